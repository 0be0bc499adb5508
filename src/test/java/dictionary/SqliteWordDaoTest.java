/*
 * Checks the SQLite word access under Robolectric. It tests which ids a prefix search returns,
 * that favorites survive reopening the database, and that each read closes the one cursor it
 * opens.
 */
package dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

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

        // The Arabic prefix matches only word 2, and the Bengali prefix matches words 2 and 6 in
        // that order. A Bengali word with no match gives an empty list, and an id with no row
        // gives null rather than throwing.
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
        // The first connection is finished before a new DictionaryDatabase opens; the second still
        // sees favorite 5 and not 7, so a later open keeps the written file.
        first.destroy();

        WordDao second = new SqliteWordDao(new DictionaryDatabase(context).getReadableDatabase());

        assertEquals(Arrays.asList(5), ids(second.getFavorites()));
        assertTrue(second.getWord(5).isFavorite());
    }


    @Test
    public void everyReadClosesItsCursor() {

        List<Cursor> cursors = new ArrayList<>();
        // Built only for its side effect: the file at getDatabasePath must exist before it is
        // opened directly below.
        new DictionaryDatabase(context);
        WordDao dao = new SqliteWordDao(SQLiteDatabase.openDatabase(
                context.getDatabasePath("dictionary-v3.db").getPath(), (database, driver, table, query) -> {
                    cursors.add(new SQLiteCursor(driver, table, query));
                    return cursors.get(cursors.size() - 1);
                }, SQLiteDatabase.OPEN_READONLY));

        dao.getWord(2);
        dao.getFavorites();
        dao.searchWords("قل");

        // One cursor per read, and all of them closed: three calls give three cursors.
        assertEquals(3, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }
}
