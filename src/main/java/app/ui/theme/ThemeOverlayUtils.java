/*
 * Wraps a context in the theme overlay named by materialThemeOverlay, which is read from the
 * view's attributes, its style attribute or its default style. A theme set on the view itself
 * through android:theme or the app theme attribute is then reapplied on top, with force on, so
 * that theme wins. When no overlay is set, or the context already carries it, the same context is
 * returned.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.belmerix.belmerix.belmerix.R;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlayUtils {

    public static final int[] themeAttrs;
    public static final int[] overlayAttrs;

    public static Context wrapWithThemeOverlay(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, ThemeOverlayUtils.overlayAttrs, defStyleAttr, defStyleRes);

        int overlayThemeId = styledAttributes.getResourceId(0,0);

        styledAttributes.recycle();

        // Checking the wrapper's theme id keeps the same overlay from stacking when views nest.
        final boolean contextAlreadyWrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == overlayThemeId;

        if (overlayThemeId != 0 && !contextAlreadyWrapped) {
            final ContextThemeWrapper overlayContext = new ContextThemeWrapper(context, overlayThemeId);

            styledAttributes = context.obtainStyledAttributes(attributeSet, themeAttrs);

            final int themeId = styledAttributes.getResourceId(0, 0);
            // Index 0 is android:theme and index 1 is the app theme attribute, matching their
            // order in themeAttrs, so android:theme takes priority.
            final int themeIdFallback = styledAttributes.getResourceId(1, 0);

            styledAttributes.recycle();
            int applyThemeId = themeId != 0 ? themeId : themeIdFallback;

            if(applyThemeId != 0) {
                overlayContext.getTheme().applyStyle(applyThemeId, true);
            }

            return overlayContext;
        }
        return context;
    }

    static {
        final int[] array = new int[2];
        array[0] = android.R.attr.theme;
        array[1] = R.attr.theme;
        themeAttrs = array;
        final int[] array2 = new int[1];
        array2[0] = R.attr.materialThemeOverlay;
        overlayAttrs = array2;
    }
}
