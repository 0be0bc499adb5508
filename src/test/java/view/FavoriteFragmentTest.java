/*
 * Checks the favorites screen, whose list is loaded by an AsyncTask. Each test starts a fresh
 * activity, sets favorites directly in the database, opens the screen from the drawer and runs the
 * paused background executor to finish the load.
 */
package view;

import static me.redwan.android.app.Screens.background;
import static me.redwan.android.app.Screens.controller;
import static me.redwan.android.app.Screens.idle;
import static me.redwan.android.app.Screens.shown;
import static me.redwan.android.app.Screens.start;
import static me.redwan.android.app.Screens.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.redwan.android.app.R;
import me.redwan.android.app.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {

    private final MainActivity activity = start();


    private void openFavorites() {

        ListView entries = activity.findViewById(R.id.drawer_list);
        entries.performItemClick(entries.getChildAt(1), 1, 1);
        // The first idle commits the screen, runAll runs its queued load, and the second idle
        // delivers the result on the main thread.
        idle();
        background.runAll();
        idle();
    }


    @Test
    public void theFavoritesAreListedAndATapOpensTheWord() {

        words(activity).addFavorite(3);
        openFavorites();

        ListView list = activity.findViewById(R.id.list);
        assertEquals(1, list.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.no_favorite_word_found).getVisibility());

        // The row is clicked with id 3, matching the favorite added above.
        list.performItemClick(list.getChildAt(0), 0, 3);
        idle();

        assertTrue(shown(activity) instanceof WordDetailFragment);
        assertEquals("بَيْتٌ", ((TextView) activity.findViewById(R.id.from)).getText().toString());
    }


    @Test
    public void noFavoriteShowsItsText() {

        openFavorites();

        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_favorite_word_found).getVisibility());
    }


    @Test
    public void aFavoriteAddedWhileAwayHidesTheTextOnReturn() {

        openFavorites();
        // The favorite is written while the screen is paused, and the test expects the resume to
        // start a new load, which runAll then finishes.
        controller.pause();
        words(activity).addFavorite(3);
        controller.resume();
        background.runAll();
        idle();

        assertEquals(1, ((ListView) activity.findViewById(R.id.list)).getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.no_favorite_word_found).getVisibility());
    }


    @Test
    public void leavingBeforeTheLoadEndsGoesHome() {

        ListView entries = activity.findViewById(R.id.drawer_list);
        entries.performItemClick(entries.getChildAt(1), 1, 1);
        idle();
        // Home is chosen before the favorites load has run; its late result must leave the home
        // screen in place and show no list.
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        background.runAll();
        idle();

        assertTrue(shown(activity) instanceof HomeFragment);
        assertNull(activity.findViewById(R.id.list));
    }
}
