/*
 * Tests of the application class's shared store: int and long preferences, the ordered value map
 * and the static accessor. Each test reads the current application from Robolectric, so values
 * written here stay within this test's fresh app.
 */
package helpers

import com.belmerix.belmerix.belmerix.toplevel.DrunkApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DrunkAppTest {

    private val app get() = RuntimeEnvironment.getApplication() as DrunkApp

    @Test
    fun preferencesRoundTripWithZeroForAMissingKey() {
        // A missing key reads as zero, which the home screens treat as "not positive" and replace
        // with defaults.
        assertEquals(0, app.getIntPreference("ROUND_NUMBER_DRUNK_WORLD"))
        assertEquals(0L, app.getLongPreference("COUNT_DOWN_TIMER_DRUNK_WORLD"))
        app.putIntPreference("ROUND_NUMBER_DRUNK_WORLD", 7)
        app.putLongPreference("COUNT_DOWN_TIMER_DRUNK_WORLD", 45000L)
        // Writing the same key again overwrites it.
        app.putIntPreference("ROUND_NUMBER_DRUNK_WORLD", 9)
        assertEquals(9, app.getIntPreference("ROUND_NUMBER_DRUNK_WORLD"))
        assertEquals(45000L, app.getLongPreference("COUNT_DOWN_TIMER_DRUNK_WORLD"))
        // one store for both kinds: a key written as an int is no long
        assertThrows<ClassCastException> { app.getLongPreference("ROUND_NUMBER_DRUNK_WORLD") }
    }

    @Test
    fun putValueKeepsInsertionOrderAndRejectsNull() {
        // Rewriting "b" keeps its first position, and a null key is accepted like any other key.
        app.putValue("b", 1)
        app.putValue("a", "two")
        app.putValue("c", 3L)
        app.putValue("b", 4)
        app.putValue(null, 5)
        // The cast to `Map<*, *>` lets the entries be read with a null key.
        assertEquals(listOf("b" to 4, "a" to "two", "c" to 3L, null to 5), (app.valueMap as Map<*, *>).entries.map { it.key to it.value })
        // A null value throws and is not stored, so the size stays 4.
        assertThrows<NullPointerException> { app.putValue("d", null) }
        assertEquals(4, app.valueMap.size)
    }

    @Test
    fun accessorGivesTheAppOnlyAfterOnCreate() {
        assertSame(app, DrunkApp.accessor.instance)
        // `instance` is saved first and restored in `finally`, so later tests still find the app.
        val created = DrunkApp.instance
        try {
            DrunkApp.instance = null
            // With `instance` cleared, as before `onCreate`, the accessor throws instead of
            // returning null.
            assertThrows<UninitializedPropertyAccessException> { DrunkApp.accessor.instance }
        } finally {
            DrunkApp.instance = created
        }
    }
}
