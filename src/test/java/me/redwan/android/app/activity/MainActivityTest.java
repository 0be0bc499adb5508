/*
 * Drives MainActivity end to end under Robolectric: start, a search row opening the detail, drawer
 * navigation, shared text, the fling back, and the order in which back closes things. Each test
 * starts a fresh activity through Screens and runs the main looper where the app posts work.
 */
package me.redwan.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static me.redwan.android.app.Screens.find;
import static me.redwan.android.app.Screens.idle;
import static me.redwan.android.app.Screens.searchView;
import static me.redwan.android.app.Screens.settle;
import static me.redwan.android.app.Screens.shown;
import static me.redwan.android.app.Screens.start;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.redwan.android.app.R;
import view.FavoriteFragment;
import view.HomeFragment;
import view.WordDetailFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheOpenSearchWithoutToolbar() {

        MainActivity activity = start();

        assertTrue(shown(activity) instanceof HomeFragment);
        // Start opens the search at once, and an open search hides the toolbar.
        assertTrue(searchView(activity).isSearchOpen());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
    }


    @Test
    public void aTappedSearchRowShowsItsWordAndBackReturns() {

        MainActivity activity = start();
        find(searchView(activity), EditText.class).setText("قلم");
        // The typed text runs the adapter's filter, whose results reach the list only after the
        // main looper runs.
        idle();

        find(searchView(activity), ListView.class).getChildAt(0).performClick();
        idle();

        assertTrue(shown(activity) instanceof WordDetailFragment);
        // The detail shows the entry's stored form, which differs from the typed query.
        assertEquals("قَلَمٌ", ((TextView) activity.findViewById(R.id.from)).getText().toString());

        // Back pops the detail's back-stack entry, and the returning search screen opens its
        // search again.
        activity.onBackPressed();
        idle();

        assertTrue(shown(activity) instanceof HomeFragment);
        assertTrue(searchView(activity).isSearchOpen());
    }


    @Test
    public void theDrawerGoesToTheFavoritesAndTheToolbarsButtonBringsItBackHome() {

        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ListView entries = activity.findViewById(R.id.drawer_list);
        // Opened without animation, so the drawer is open at once; the close after a drawer click
        // animates, hence settle.
        drawer.openDrawer(GravityCompat.START, false);

        entries.performItemClick(entries.getChildAt(1), 1, 1);
        settle(drawer);

        assertTrue(shown(activity) instanceof FavoriteFragment);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        View toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // The first image button under the toolbar is taken to be the drawer toggle's navigation
        // button.
        find(toolbar, ImageButton.class).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        entries.performItemClick(entries.getChildAt(0), 0, 0);
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);
    }


    @Test
    public void sharedTextFillsTheSearch() {

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "قلم");
        // ACTION_SEND passes its extras to the home screen as arguments, and the test expects the
        // shared text as the query with one matching row.
        MainActivity activity = start(send);

        assertTrue(searchView(activity).isSearchOpen());
        assertEquals("قلم", find(searchView(activity), EditText.class).getText().toString());
        assertEquals(1, find(searchView(activity), ListView.class).getAdapter().getCount());
    }


    @Test
    public void flingOnTheDetailScreenGoesBack() {

        MainActivity activity = start();
        activity.onWordSelected(1);
        idle();

        View detail = shown(activity).getView();
        long time = SystemClock.uptimeMillis();
        // The touch goes down at x 50, moves to 150 and comes up at 300 within 20 ms at a fixed y.
        // That is a fast sideways fling with no vertical speed, which the activity's detector
        // turns into back.
        detail.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 100, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 300, 100, 0));
        idle();

        assertTrue(shown(activity) instanceof HomeFragment);
    }


    @Test
    public void backClosesTheDrawerThenTheSearchWhoseActionOpensItAgain() {

        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View toolbar = activity.findViewById(R.id.toolbar);
        drawer.openDrawer(GravityCompat.START, false);

        // The first back closes only the drawer; the search stays open.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(searchView(activity).isSearchOpen());

        activity.onBackPressed();
        // The second back is consumed by closing the search, so the toolbar returns and the
        // activity keeps running.
        assertFalse(searchView(activity).isSearchOpen());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertFalse(activity.isFinishing());

        idle();
        // performClick returns true when the menu item's listener handled it; that listener
        // reopens the search and hides the toolbar.
        assertTrue(activity.findViewById(R.id.action_search).performClick());
        assertTrue(searchView(activity).isSearchOpen());
        assertEquals(View.GONE, toolbar.getVisibility());
    }
}
