/*
 * Checks ThemeOverlay.createThemeContext. With an overlay style named in the attributes, it
 * returns a ContextThemeWrapper built on that style with the view's own theme applied over it;
 * otherwise it returns the given context unchanged.
 */
package theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.redwan.android.app.R;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayTest {

    private final Context context = RuntimeEnvironment.getApplication();


    @Test
    public void theOverlayStyleWrapsTheContextAndTheViewsThemeIsApplied() {

        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/Theme.AppCompat.Light")
                .addAttribute(R.attr.theme, "@style/ThemeOverlay.AppCompat.Dark")
                .build();

        Context themed = ThemeOverlay.createThemeContext(context, attributes, 0, 0);

        // The wrapper's resource is the overlay style, not the view's theme.
        assertEquals(R.style.Theme_AppCompat_Light, ((ContextThemeWrapper) themed).getThemeResId());
        TypedValue light = new TypedValue();
        themed.getTheme().resolveAttribute(R.attr.isLightTheme, light, true);
        // isLightTheme resolves to 0, or false: the dark theme was applied after the light overlay
        // and wins.
        assertEquals(0, light.data);
    }


    @Test
    public void aContextIsKeptWhenNoOverlayIsNamedOrItCarriesItAlready() {

        assertSame(context, ThemeOverlay.createThemeContext(context, Robolectric.buildAttributeSet().build(), 0, 0));

        Context themed = new ContextThemeWrapper(context, R.style.AppTheme);
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/AppTheme").build();
        // A context that already wraps the same style as the named overlay comes back as the same
        // instance rather than a second wrapper.
        assertSame(themed, ThemeOverlay.createThemeContext(themed, attributes, 0, 0));
    }
}
