/*
 * Shared test helpers. start builds and resumes MainActivity with its AsyncTasks held in a paused
 * executor, and static fields keep that executor and the activity controller for tests to drive;
 * each start replaces both. The other helpers run the main looper, finish a drawer slide, and look
 * up the shown screen, the search view, a view by type, or a fresh word access on the app's
 * database.
 */
package me.redwan.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import dictionary.DictionaryDatabase;
import dictionary.SqliteWordDao;
import dictionary.WordDao;
import me.redwan.android.app.activity.MainActivity;

/** Starts the app under Robolectric and reads what its screens show. */
public final class Screens {

    /** Runs the AsyncTasks of the app when a test calls runAll(). */
    public static PausedExecutorService background;

    /** Pauses and resumes the started activity, as leaving and returning to the app does. */
    public static ActivityController<MainActivity> controller;


    public static MainActivity start(Intent intent) {

        // The executor is installed before the activity is built, so AsyncTasks a screen starts
        // during setup wait in it until runAll.
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // setup() takes the activity through create, start and resume, so it is showing when start
        // returns.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        idle();
        return activity;
    }


    public static MainActivity start() {

        return start(new Intent(Intent.ACTION_MAIN));
    }


    public static void idle() {

        // Runs every task already due on the main looper, such as published filter results or
        // committed fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** Robolectric draws no frames, so the drawer's slide is finished here as a frame would. */
    public static void settle(DrawerLayout drawer) {

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
    }


    public static Fragment shown(MainActivity activity) {

        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }


    public static MaterialSearchView searchView(MainActivity activity) {

        return activity.findViewById(R.id.search_view);
    }


    /** The first view of the type under root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {

        // Checks the root itself first, then the children in order; it returns the first match, or
        // null when none is found.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    public static WordDao words(Context context) {

        // Makes a new access object over a new writable connection on each call, so tests can
        // write favorites beside the screens.
        return new SqliteWordDao(new DictionaryDatabase(context).getWritableDatabase());
    }
}
