package me.redwan.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.redwan.android.app.R;
import view.FavoriteFragment;
import view.HomeFragment;
import view.WordDetailFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start(Intent intent) {

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }


    static MainActivity start() {

        return start(new Intent(Intent.ACTION_MAIN));
    }


    static Fragment shown(MainActivity activity) {

        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }


    static MaterialSearchView searchView(MainActivity activity) {

        return (MaterialSearchView) activity.findViewById(R.id.search_view);
    }


    /** Robolectric draws no frames, so the drawer's slide is finished here as a frame would. */
    static void settle(DrawerLayout drawer) {

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** The first view of the type under root, depth first. */
    static <T extends View> T find(View root, Class<T> type) {

        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    @Test
    public void startShowsTheOpenSearchWithoutToolbar() {

        MainActivity activity = start();

        assertTrue(shown(activity) instanceof HomeFragment);
        assertTrue(searchView(activity).isSearchOpen());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
    }


    @Test
    public void selectedWordShowsItsDetailAndBackReturns() {

        MainActivity activity = start();

        activity.onWordSelected(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(activity) instanceof WordDetailFragment);
        assertEquals("قَلَمٌ", ((TextView) activity.findViewById(R.id.from)).getText().toString());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(activity) instanceof HomeFragment);
        assertTrue(searchView(activity).isSearchOpen());
    }


    @Test
    public void drawerOpensTheFavoritesScreen() {

        MainActivity activity = start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);

        ListView entries = (ListView) activity.findViewById(R.id.drawer_list);
        entries.performItemClick(entries.getChildAt(1), 1, 1);
        settle(drawer);

        assertTrue(shown(activity) instanceof FavoriteFragment);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }


    @Test
    public void sharedTextFillsTheSearch() {

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "قلم");
        MainActivity activity = start(send);

        assertTrue(searchView(activity).isSearchOpen());
        assertEquals("قلم", find(searchView(activity), EditText.class).getText().toString());
        assertEquals(1, find(searchView(activity), ListView.class).getAdapter().getCount());
    }


    @Test
    public void flingOnTheDetailScreenGoesBack() {

        MainActivity activity = start();
        activity.onWordSelected(1);
        shadowOf(Looper.getMainLooper()).idle();

        View detail = shown(activity).getView();
        long time = SystemClock.uptimeMillis();
        detail.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 100, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 300, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(activity) instanceof HomeFragment);
    }


    @Test
    public void backClosesTheDrawerThenTheSearchWhoseActionOpensItAgain() {

        MainActivity activity = start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View toolbar = activity.findViewById(R.id.toolbar);
        drawer.openDrawer(GravityCompat.START, false);

        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(searchView(activity).isSearchOpen());

        activity.onBackPressed();
        assertFalse(searchView(activity).isSearchOpen());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.action_search).performClick());
        assertTrue(searchView(activity).isSearchOpen());
        assertEquals(View.GONE, toolbar.getVisibility());
    }
}
