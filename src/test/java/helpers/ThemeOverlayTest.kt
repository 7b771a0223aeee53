/*
 * Tests ThemeOverlayUtils.wrapWithThemeOverlay on contexts themed with AppTheme under Robolectric.
 * The overlay can come from the context's theme, from a default style, or from a
 * materialThemeOverlay attribute in the attribute set. The helpers read the wrapper's themeResId
 * and resolve attributes through its theme. The second test settles which theme attribute wins
 * when both the platform one and the app one are given.
 */
package helpers

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.view.ContextThemeWrapper
import app.ui.theme.ThemeOverlayUtils
import com.belmerix.belmerix.belmerix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemeOverlayTest {

    private fun themed() = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun resolve(context: Context, attr: Int) =
        TypedValue().also { context.theme.resolveAttribute(attr, it, false) }.data

    private fun overlay(context: Context) = (context as ContextThemeWrapper).themeResId

    @Test
    fun wrapsOnlyWhenAnOverlayIsSetAndNeverTwice() {
        val plain = themed()
        // With no overlay in the theme, the attributes or a default style, the very same context
        // object comes back unwrapped.
        assertSame(plain, ThemeOverlayUtils.wrapWithThemeOverlay(plain, null, 0, 0))

        // Applying the outlined TextInputLayout style to the theme with force set is enough for
        // the wrapper to choose the matching TextInputEditText overlay.
        val styled = themed().apply { theme.applyStyle(R.style.Widget_MaterialComponents_TextInputLayout_OutlinedBox, true) }
        val wrapped = ThemeOverlayUtils.wrapWithThemeOverlay(styled, null, 0, 0)
        assertEquals(R.style.ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox, overlay(wrapped))
        // The wrapper keeps the styled context as its base, so the overlay layers on top of the
        // existing theme rather than replacing it.
        assertSame(styled, (wrapped as ContextThemeWrapper).baseContext)
        assertEquals(R.style.Widget_MaterialComponents_TextInputEditText_OutlinedBox, resolve(wrapped, R.attr.editTextStyle))
        // A context that already carries the overlay is returned as is, so repeated calls never
        // stack wrappers.
        assertSame(wrapped, ThemeOverlayUtils.wrapWithThemeOverlay(wrapped, null, 0, 0))

        val byDefaultStyle = ThemeOverlayUtils.wrapWithThemeOverlay(plain, null, 0, R.style.Widget_MaterialComponents_TextInputLayout_OutlinedBox)
        assertEquals(R.style.ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox, overlay(byDefaultStyle))
    }

    @Test
    fun androidThemeWinsOverAppThemeOnTopOfTheOverlay() {
        fun wrap(vararg themes: Pair<Int, String>): Context {
            val attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.TextInputEditText.OutlinedBox")
            themes.forEach { attrs.addAttribute(it.first, it.second) }
            return ThemeOverlayUtils.wrapWithThemeOverlay(themed(), attrs.build(), 0, 0)
        }
        val blue = R.color.dw_blue
        val green = R.color.db_green
        // With no theme attribute, colorPrimary still comes from AppTheme under the overlay.
        assertEquals(blue, resolve(wrap(), R.attr.colorPrimary))
        assertEquals(R.style.ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox, overlay(wrap()))
        assertEquals(green, resolve(wrap(R.attr.theme to "@style/AlertDialogAlertThemeDrunkBall"), R.attr.colorPrimary))
        // android:theme outranks the app's theme attribute. In both pairs the colour follows the
        // style named by the android attribute, whichever style the other one names.
        assertEquals(green, resolve(wrap(android.R.attr.theme to "@style/AlertDialogAlertThemeDrunkBall",
            R.attr.theme to "@style/AlertDialogAlertThemeBelmeRix"), R.attr.colorPrimary))
        assertEquals(blue, resolve(wrap(android.R.attr.theme to "@style/AlertDialogAlertThemeBelmeRix",
            R.attr.theme to "@style/AlertDialogAlertThemeDrunkBall"), R.attr.colorPrimary))
    }
}
