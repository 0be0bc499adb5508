/*
 * Builds the Context a view should inflate with, from its XML attributes. The materialThemeOverlay
 * style, resolved through the default style attribute and resource, becomes a ContextThemeWrapper,
 * and a theme set on the view itself is applied on top of it. The two private helpers each read
 * one attribute set and recycle their TypedArray before returning.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import me.redwan.android.app.R;

public class ThemeOverlay {
    /**
     * Index 0 is the platform android:theme and index 1 is the app's theme attribute;
     * getThemeResId checks them in that order.
     */
    private static final int[] THEME_ATTRS = {
            android.R.attr.theme,
            R.attr.theme
    };

    private static final int[] STYLE_ATTRS = {
            R.attr.materialThemeOverlay
    };

    private static int getThemeResId(Context context, AttributeSet attributeSet) {
        TypedArray themeAttrs = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
        int result = themeAttrs.getResourceId(0 /* android:theme */, 0);
        if (result == 0) {
            // Falls back to the app theme attribute only when android:theme is absent or resolves
            // to 0.
            result = themeAttrs.getResourceId(1, 0);
        }

        themeAttrs.recycle();
        return result;
    }

    private static int getStyleResId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // Passing defStyleAttr and defStyleRes lets the overlay come from a default style, not
        // only from attributes written on the view.
        TypedArray styleAttr = context.obtainStyledAttributes(attributeSet, STYLE_ATTRS, defStyleAttr, defStyleRes);
        int result = styleAttr.getResourceId(0, 0);
        styleAttr.recycle();
        return result;
    }

    // Wraps the context in the overlay style unless it already carries it, then applies any theme set on the view
    public static Context createThemeContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        final int styleId = getStyleResId(context, attributeSet, defStyleAttr, defStyleRes);
        final boolean alreadyThemed = context instanceof ContextThemeWrapper;

        // Skips wrapping when there is no overlay, or when the context is already a wrapper built
        // from the same style, so the same overlay is not stacked twice.
        if (styleId != 0 && !(alreadyThemed && ((ContextThemeWrapper) context).getThemeResId() == styleId)) {
            Context themedContext = new ContextThemeWrapper(context, styleId);

            final int themeId = getThemeResId(context, attributeSet);
            if (themeId != 0) {
                // force is true, so values from the view's theme override those the overlay set.
                themedContext.getTheme().applyStyle(themeId, true);
            }
            return themedContext;
        }
        return context;
    }
}
