/*
 * Plain JVM tests for small helpers: GeneratorSequence, MigrationMessages, ArrayInterpolator and
 * GamesDiffCallback. A reified assertThrows wrapper sits at the end. The sequence tests fix when
 * the seed and the transform run, and that an ended iterator stays ended. The interpolator test
 * traces inputs through a five-point table, and the diff test separates item identity from
 * content.
 */
package helpers

import app.animation.ArrayInterpolator
import app.migration.MigrationContext
import app.migration.MigrationMessages
import app.sequence.GeneratorSequence
import app.ui.adapters.GamesDiffCallback
import com.belmerix.belmerix.belmerix.model.Game
import com.belmerix.belmerix.belmerix.model.Games
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UtilTest {

    @Test
    fun generatorSequenceFeedsEachValueToTheTransformUntilNull() {
        val fed = ArrayList<Int>()
        // The transform sees every element, the last one included: it is called on 3 only to learn
        // that the sequence ends there.
        val sequence = GeneratorSequence({ 1 }, { fed += it; if (it < 3) it + 1 else null })
        assertEquals(listOf(1, 2, 3), sequence.toList())
        assertEquals(listOf(1, 2, 3), fed)
    }

    @Test
    fun generatorSequenceIteratorsSeedAnewAndEndForGood() {
        var seeds = 0
        var calls = 0
        // Each iterator calls the seed again, so the first iteration yields 1 and the later toList
        // yields 2.
        val sequence = GeneratorSequence({ ++seeds }, { calls++; null })
        val it = sequence.iterator()
        assertEquals(1, it.next())
        assertFalse(it.hasNext())
        assertFalse(it.hasNext())
        assertThrows<NoSuchElementException> { it.next() }
        // The two hasNext calls and the failed next together cost a single transform call, so the
        // end is remembered instead of being asked for again.
        assertEquals(1, calls)
        assertEquals(listOf(2), sequence.toList())
        assertTrue(GeneratorSequence<Int>({ null }, { it }).none())
    }

    @Test
    fun migrationMessagesListCurrentPendingAndEntries() {
        val entries = linkedMapOf("a" to MigrationContext.Entry("first"), "b" to MigrationContext.Entry("second"))
        val current = MigrationContext.Entry("v2")
        // Expected order: the current entry, then the pending one prefixed under-migration:, then
        // each entry as @key:value in the map's order.
        assertArrayEquals(arrayOf("v2", "under-migration:v3", "@a:first", "@b:second"),
            MigrationMessages(MigrationContext(current, MigrationContext.Entry("v3"), entries))())
        assertArrayEquals(arrayOf("v2", "@a:first", "@b:second"),
            MigrationMessages(MigrationContext(current, null, entries))())
        assertArrayEquals(arrayOf("v2"), MigrationMessages(MigrationContext(current, null, emptyMap()))())
    }

    @Test
    fun arrayInterpolatorIsZeroAndOneAtTheEndsAndLinearThroughTheTable() {
        // Five points spread over [0,1] give a step of 1/(5-1) = 0.25, with point i at i × 0.25.
        val interpolator = object : ArrayInterpolator(floatArrayOf(0.2f, 0.6f, 0.4f, 0.8f, 0.9f)) {}
        assertEquals(0.25f, interpolator.step, 0f)
        // Inputs at or below 0 give 0, and inputs at or above 1 give 1. Just inside the ends the
        // table applies: 0.1 is 0.4 of a step from 0.2 toward 0.6, giving 0.36, and 0.999 gives
        // 0.8 + 0.1 × 0.996 = 0.8996.
        for ((input, expected) in listOf(-1f to 0f, 0f to 0f, 1f to 1f, 2f to 1f,
                0.25f to 0.6f, 0.5f to 0.4f, 0.75f to 0.8f,
                0.3f to 0.56f, 0.625f to 0.6f, 0.999f to 0.8996f, 0.1f to 0.36f)) {
            assertEquals("at $input", expected, interpolator.getInterpolation(input), 1e-5f)
        }
    }

    @Test
    fun gamesDiffMatchesItemsByNameAndContentsByIconAndNotification() {
        val old = Games(listOf(Game("A", 1, "a", true, "x"), Game("B", 2, "b", false, "y")))
        val renamed = Games(listOf(Game("B", 9, "other", true, "z"), Game("C", 3, "c", null, null)))
        val diff = GamesDiffCallback(old, renamed)
        // Items match by name alone: old index 1 and new index 0 are both B even though every
        // other field differs.
        assertTrue(diff.areItemsTheSame(1, 0))
        assertFalse(diff.areItemsTheSame(0, 0))
        assertEquals(2, diff.oldListSize)
        assertEquals(2, diff.newListSize)
        // A changed description alone still counts as the same contents, while the loop below
        // shows that the image id, showNotification or notification each count as a change.
        assertTrue(GamesDiffCallback(old, Games(listOf(Game("A", 1, "other", true, "x"), old.games[1]))).areContentsTheSame(0, 0))
        for (changed in listOf(Game("A", 5, "a", true, "x"), Game("A", 1, "a", false, "x"), Game("A", 1, "a", true, "new"))) {
            assertFalse(GamesDiffCallback(old, Games(listOf(changed, old.games[1]))).areContentsTheSame(0, 0))
        }
    }
}

/**
 * Wraps JUnit's assertThrows so the expected exception type comes from the type argument, and
 * returns the caught exception.
 */
inline fun <reified T : Throwable> assertThrows(noinline block: () -> Unit): T =
    org.junit.Assert.assertThrows(T::class.java, block)
