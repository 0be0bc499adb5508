package dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.Word;

@RunWith(RobolectricTestRunner.class)
public class SqliteWordDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();


    private static List<Integer> ids(List<Word> words) {

        List<Integer> ids = new ArrayList<>();
        for (Word word : words) {
            ids.add(word.getId());
        }
        return ids;
    }


    @Test
    public void searchMatchesTheSearchPrefixOrTheBracketedTranslationPrefix() {

        WordDao dao = new SqliteWordDao(new DictionaryDatabase(context).getReadableDatabase());

        assertEquals(Arrays.asList(2), ids(dao.searchWords("قل")));
        assertEquals(Arrays.asList(2, 6), ids(dao.searchWords("কা")));
        assertEquals(Arrays.asList(), ids(dao.searchWords("লেখনী")));
        assertNull(dao.getWord(999));
    }


    @Test
    public void aLaterOpenKeepsTheCopyAndItsFavorites() {

        WordDao first = new SqliteWordDao(new DictionaryDatabase(context).getWritableDatabase());
        first.addFavorite(5);
        first.addFavorite(7);
        first.removeFavorite(7);
        first.destroy();

        WordDao second = new SqliteWordDao(new DictionaryDatabase(context).getReadableDatabase());

        assertEquals(Arrays.asList(5), ids(second.getFavorites()));
        assertTrue(second.getWord(5).isFavorite());
    }
}
