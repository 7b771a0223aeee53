/*
 * Tests of the emoji widget helpers with `EmojiCompat` both unconfigured and configured. While it
 * is unconfigured, the conditional helper must leave filters, transformations and text untouched.
 * The filter helper adds its filter and wraps the transformation once, then undoes both on
 * disable. Edit texts share one editable factory. The last test configures `EmojiCompat` with a
 * loader that never finishes, so it stays loading, and then resets it. The first test depends on
 * that reset.
 */
package helpers

import android.text.InputFilter
import android.text.method.PasswordTransformationMethod
import android.text.method.SingleLineTransformationMethod
import android.widget.EditText
import android.widget.TextView
import app.emoji.widget.EmojiEditFactory
import app.emoji.widget.EmojiEditTextHelper
import app.emoji.widget.EmojiFilter
import app.emoji.widget.EmojiTextViewHelper
import app.emoji.widget.EmojiTextWatcher
import app.emoji.widget.EmojiTransformation
import androidx.emoji2.text.EmojiCompat
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmojiTest {

    private val context get() = RuntimeEnvironment.getApplication()
    private val caps = InputFilter.AllCaps()
    private val length = InputFilter.LengthFilter(20)
    private val singleLine = SingleLineTransformationMethod.getInstance()

    /**
     * The helper installs the factory into this private `TextView` field, so reflection is used to
     * read which factory is in place.
     */
    private fun editableFactory(view: TextView) =
        TextView::class.java.getDeclaredField("mEditableFactory").apply { isAccessible = true }.get(view)

    @Test
    fun helpersDoNothingWhileEmojiCompatIsNotConfigured() {
        // This check only holds while no other test has left `EmojiCompat` initialised.
        assertFalse(EmojiCompat.isConfigured())
        val view = EditText(context).apply { filters = arrayOf(caps); transformationMethod = singleLine }
        val helper = EmojiTextViewHelper(view).helper as EmojiTextViewHelper.ConditionalTextViewHelper
        val filters = arrayOf<InputFilter>(caps)
        // Unconfigured, the helper returns the very same array rather than a copy.
        assertSame(filters, helper.processFilters(filters))
        helper.updateTransformation(true)
        helper.setEnabled(true)
        helper.setEnabled(false)
        assertSame(singleLine, view.transformationMethod)
        assertArrayEquals(arrayOf(caps), view.filters)
        // None of the calls above changed the view, and the delegate stays disabled.
        assertFalse(helper.delegate.enabled)

        val watcher = EmojiEditTextHelper(view).helper.watcher
        view.setText("cheers \uD83C\uDF7B")
        view.append("!")
        // AllCaps still applies, so only the emoji helper is inert.
        assertEquals("CHEERS \uD83C\uDF7B!", view.text.toString())
        assertNull(watcher.callback)
        // A null result from an `InputFilter` means the source is kept unchanged.
        assertNull(EmojiFilter(view).filter("\uD83C\uDF7B", 0, 2, null, 0, 0))
        // The wrapper delegates to its original: single-line turns the newline into a space, while
        // a null original returns the source as given.
        assertEquals("a b", EmojiTransformation(singleLine).getTransformation("a\nb", view).toString())
        assertEquals("a\nb", EmojiTransformation(null).getTransformation("a\nb", view))
    }

    @Test
    fun filterHelperAddsItsFilterOnceAndRemovesEveryEmojiFilter() {
        val view = TextView(context)
        val helper = EmojiTextViewHelper.TextViewFilterHelper(view)
        val added = helper.processFilters(arrayOf(caps, length))
        // The helper's filter goes at the end, after the existing ones.
        assertArrayEquals(arrayOf(caps, length, helper.emojiFilter), added)
        // An array that already holds the filter comes back as the same instance, so the filter is
        // never added twice.
        assertSame(added, helper.processFilters(added))

        helper.enabled = false
        // When disabled, every `EmojiFilter` is removed, both the helper's own and any other, and
        // the rest keep their order.
        assertArrayEquals(arrayOf(caps, length), helper.processFilters(arrayOf(caps, EmojiFilter(view), length, helper.emojiFilter)))
        val none = arrayOf<InputFilter>(caps)
        // If there is nothing to remove, the same array instance is returned.
        assertSame(none, helper.processFilters(none))
    }

    @Test
    fun filterHelperWrapsTheTransformationOnceAndUnwrapsOnDisable() {
        val view = EditText(context).apply { filters = arrayOf(caps); transformationMethod = singleLine }
        val helper = EmojiTextViewHelper.TextViewFilterHelper(view)
        // With `false`, the transformation is left alone. With `true`, it is wrapped and the
        // original stays reachable through `original`.
        helper.updateTransformation(false)
        assertSame(singleLine, view.transformationMethod)
        helper.updateTransformation(true)
        val wrapped = view.transformationMethod as EmojiTransformation
        assertSame(singleLine, wrapped.original)
        // Enabling keeps the existing wrapper instead of wrapping it again, and appends the
        // filter.
        helper.setEnabled(true)
        assertSame(wrapped, view.transformationMethod)
        assertArrayEquals(arrayOf(caps, helper.emojiFilter), view.filters)

        // Disabling unwraps back to the single-line method and drops the filter.
        helper.setEnabled(false)
        assertSame(singleLine, view.transformationMethod)
        assertArrayEquals(arrayOf(caps), view.filters)

        // A password transformation is neither wrapped on enable nor changed on disable.
        val password = PasswordTransformationMethod.getInstance()
        view.transformationMethod = password
        helper.setEnabled(true)
        assertSame(password, view.transformationMethod)
        helper.setEnabled(false)
        assertSame(password, view.transformationMethod)
    }

    @Test
    fun editTextsShareOneEditableFactory() {
        val first = EditText(context)
        val second = EditText(context)
        EmojiEditTextHelper(first)
        EmojiEditTextHelper(second)
        // Both helpers install the same singleton factory; a null view throws at construction.
        val factory = EmojiEditFactory.instance
        assertNotNull(factory)
        assertSame(factory, editableFactory(first))
        assertSame(factory, editableFactory(second))
        assertThrows<NullPointerException> { EmojiEditTextHelper(null) }
    }

    @Test
    fun onceEmojiCompatIsConfiguredTheHelpersActAndTheWatcherWaitsForTheLoad() {
        // The loader only records its callback and never completes, so `EmojiCompat` stays in the
        // loading state for the whole test.
        val loads = ArrayList<EmojiCompat.MetadataRepoLoaderCallback>()
        EmojiCompat.init(object : EmojiCompat.Config(EmojiCompat.MetadataRepoLoader { loads += it }) {})
        try {
            assertEquals(EmojiCompat.LOAD_STATE_LOADING, EmojiCompat.get().loadState)
            val view = EditText(context).apply { filters = arrayOf(caps) }
            val helper = EmojiTextViewHelper(view).helper
            helper.setEnabled(true)
            // Once configured, even while loading, enabling adds the delegate's filter and wraps
            // the view's null transformation.
            assertArrayEquals(arrayOf(caps, (helper as EmojiTextViewHelper.ConditionalTextViewHelper).delegate.emojiFilter), view.filters)
            assertSame(null, (view.transformationMethod as EmojiTransformation).original)

            val watcher: EmojiTextWatcher = EmojiEditTextHelper(view).helper.watcher
            // Setting text while loading makes the watcher register a callback that holds the view
            // through a reference.
            view.setText("cheers \uD83C\uDF7B")
            val callback = watcher.callback
            assertSame(view, callback.editTextRef.get())
            view.append("!")
            // Later edits reuse the same callback rather than registering a new one.
            assertSame(callback, watcher.callback)
            assertEquals("CHEERS \uD83C\uDF7B!", view.text.toString())
            // Only one metadata load was requested.
            assertEquals(1, loads.size)
        } finally {
            // This reset returns `EmojiCompat` to unconfigured so that other tests, including the
            // first one, see that state.
            EmojiCompat.reset(null as EmojiCompat?)
        }
    }
}
