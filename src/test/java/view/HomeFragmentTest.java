/*
 * Checks the search screen through the search view: typed prefixes fill the list, a row's star
 * writes the favorite, and voice input fills the query. The fields are read once from the activity
 * started for each test, and type() runs the main looper so filter results reach the list.
 */
package view;

import static me.redwan.android.app.Screens.find;
import static me.redwan.android.app.Screens.idle;
import static me.redwan.android.app.Screens.searchView;
import static me.redwan.android.app.Screens.start;
import static me.redwan.android.app.Screens.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.redwan.android.app.R;
import me.redwan.android.app.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private final MainActivity activity = start();

    /**
     * The search view's only text field and only list, found by type.
     */
    private final EditText searchText = find(searchView(activity), EditText.class);

    private final ListView list = find(searchView(activity), ListView.class);


    private void type(String text) {

        searchText.setText(text);
        idle();
    }


    private String rowText(int position, int id) {

        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }


    @Test
    public void typingAPrefixListsTheMatchingWordsAndBlankListsNone() {

        type("ক");

        // One Bengali letter matches four rows; each row shows the entry's from text and its
        // translation on one line, as formatTranslation gives it.
        assertEquals(4, list.getChildCount());
        assertEquals("كِتَابٌ", rowText(0, R.id.from_word));
        assertEquals("[কিতাব] বই, গ্রন্থ", rowText(0, R.id.to_word));
        assertEquals("কলম", rowText(3, R.id.from_word));

        type("  ");

        // Blank text empties the list rather than matching everything.
        assertEquals(0, list.getAdapter().getCount());
    }


    @Test
    public void theStarOfARowWritesTheFavoriteAndFlipsItsImage() {

        type("قلم");
        ImageView star = list.getChildAt(0).findViewById(R.id.favorite);

        // The star both writes the flag for word 2 to the database and swaps its own image; a
        // second click undoes both.
        star.performClick();
        assertTrue(words(activity).getWord(2).isFavorite());
        assertEquals(R.drawable.favorite, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        assertFalse(words(activity).getWord(2).isFavorite());
        assertEquals(R.drawable.not_favorite, shadowOf(star.getDrawable()).getCreatedFromResId());
    }


    @Test
    public void theVoiceButtonStartsTheRecognizerAndItsMatchFillsTheSearch() {

        // The search bar's only image button is the voice button.
        find(searchView(activity), ImageButton.class).performClick();

        Intent recognizer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());

        // Of the two matches, only the first fills the query.
        shadowOf(activity).receiveResult(recognizer, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("বই", "বল"))));
        idle();

        assertEquals("বই", searchText.getText().toString());
        assertEquals(1, list.getAdapter().getCount());
    }
}
