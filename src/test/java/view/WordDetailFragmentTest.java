/*
 * Checks the detail screen opened through onWordSelected: the shown text, the favorite star, and
 * sharing through a chooser. Each test starts a fresh activity, and open() runs the main looper so
 * the detail is committed before its views are read.
 */
package view;

import static me.redwan.android.app.Screens.idle;
import static me.redwan.android.app.Screens.start;
import static me.redwan.android.app.Screens.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.redwan.android.app.R;
import me.redwan.android.app.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WordDetailFragmentTest {

    private final MainActivity activity = start();


    private void open(int wordId) {

        activity.onWordSelected(wordId);
        idle();
    }


    private String text(int id) {

        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    @Test
    public void theDetailShowsTheWordAndItsMeaningsOneALine() {

        open(1);
        assertEquals("كِتَابٌ", text(R.id.from));
        // The meanings are shown one to a line, unlike the one-line row of the search screen.
        assertEquals("[কিতাব]\nবই\nগ্রন্থ", text(R.id.to));

        open(9);
        assertEquals("বই", text(R.id.from));
        // For word 9 the meaning text starts with a line break.
        assertEquals("\nكِتَابٌ\nسِفْرٌ", text(R.id.to));
    }


    @Test
    public void theStarWritesTheFavorite() {

        open(4);
        ImageView star = activity.findViewById(R.id.favorite);
        assertEquals(R.drawable.not_favorite, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();

        // The click writes the favorite to the database, which is read back through a new access
        // object, and swaps the image.
        assertTrue(words(activity).getWord(4).isFavorite());
        assertEquals(R.drawable.favorite, shadowOf(star.getDrawable()).getCreatedFromResId());
    }


    @Test
    public void shareSendsTheWordAndItsMeaningsThroughAChooser() {

        open(1);
        activity.findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));

        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the from text, a line break, then the meanings exactly as the detail
        // shows them.
        assertEquals("كِتَابٌ\n[কিতাব]\nবই\nগ্রন্থ", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
