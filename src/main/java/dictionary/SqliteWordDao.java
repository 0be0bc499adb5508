/*
 * Wraps an already opened SQLiteDatabase and turns reads and writes on the table named by
 * WordUtils.getTableName() into Word objects and favorite flag updates. Favorite state lives in
 * the integer column _favorite: addFavorite writes 1, removeFavorite writes 0, and the readers
 * treat only 1 as favorite. Every query closes its cursor before returning. The database
 * connection is shared by all methods until destroy closes it.
 */
package dictionary;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import model.Word;
import util.WordUtils;

public class SqliteWordDao implements WordDao {

    /**
     * Supplied by the caller; this class never opens it, but destroy closes it.
     */
    private SQLiteDatabase database;


    public SqliteWordDao(SQLiteDatabase database) {

        this.database = database;
    }


    /**
     * Clears the word's `_favorite` field.
     */
    @Override
    public void removeFavorite(int id) {

        ContentValues values = new ContentValues();
        values.put("_favorite", 0);
        // Matches by id only; an id with no row updates nothing and raises no error.
        database.update(WordUtils.getTableName(), values, "id = ?", new String[]{String.valueOf(id)});
    }


    /**
     * Reads the word's `id`, '_from', '_to' and `_favorite` fields.
     */
    @Override
    public Word getWord(int id) {

        Cursor cursor = database.query(WordUtils.getTableName(), new String[]{"id",
                        "_from", "_to", "_favorite"}, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null, null);


        // Column indices are looked up by name, so they stay correct whatever the projection
        // order.
        int ID = cursor.getColumnIndex("id");
        int FROM_WORD = cursor.getColumnIndex("_from");
        int TO_WORD = cursor.getColumnIndex("_to");
        int FAVORITE = cursor.getColumnIndex("_favorite");

        Word word = null;

        // The first moveToNext lands on the first row. If no row has this id, word stays null and
        // null is returned, so callers get null for a missing id.
        if (cursor.moveToNext()) {

            // Any _favorite value other than 1 reads as not favorite; for example, 0 and 2 both
            // give false.
            word = new Word(cursor.getInt(ID), cursor.getString(FROM_WORD), cursor.getString(TO_WORD), cursor.getInt(FAVORITE) == 1);
        }
        cursor.close();
        return word;
    }


    /**
     * Reads the `id`, '_from' and '_to' fields of all favorite words.
     */
    @Override
    public List<Word> getFavorites() {

        // Selects favorites only, capped at 25000 rows by the limit argument. _favorite is not
        // projected because every matching row has it set to 1.
        Cursor cursor = database.query(WordUtils.getTableName(), new String[]{"id",
                        "_from", "_to",}, "_favorite = ?",
                new String[]{String.valueOf(1)}, null, null, null, String.valueOf(25000));


        List<Word> favorites = new ArrayList<Word>();

        int ID = cursor.getColumnIndex("id");
        int FROM_WORD = cursor.getColumnIndex("_from");
        int TO_WORD = cursor.getColumnIndex("_to");


        while (cursor.moveToNext()) {

            // The flag is passed as true because the where clause admitted only rows with
            // _favorite = 1.
            favorites.add(new Word(cursor.getInt(ID), cursor.getString(FROM_WORD), cursor.getString(TO_WORD),
                    true));
        }
        cursor.close();

        return favorites;
    }


    /**
     * Sets the word's `_favorite` field.
     */
    @Override
    public void addFavorite(int id) {

        ContentValues values = new ContentValues();
        values.put("_favorite", 1);
        database.update(WordUtils.getTableName(), values, "id = ?", new String[]{String.valueOf(id)});
    }


    @Override
    public void destroy() {

        // Closing here ends the connection for every holder of this database object.
        database.close();
    }


    /**
     * Matches the text against the `_search` field or the start of the bracketed `_to` field.
     */
    @Override
    public List<Word> searchWords(String searchText) {

        // For example, searchText "boo" binds "boo%" for _search and "[boo%" for _to, matching
        // values that start with boo or with "[boo". There is no limit or ordering, and any % or _
        // typed by the user acts as a LIKE wildcard.
        Cursor cursor = database.query(WordUtils.getTableName(), new String[]{"id",
                        "_from", "_to", "_favorite"},
                "_search LIKE ? OR _to LIKE ?",
                new String[]{searchText + "%", "[" + searchText + "%"}, null, null, null);

        List<Word> words = new ArrayList<>();

        int ID = cursor.getColumnIndex("id");
        int FROM_WORD = cursor.getColumnIndex("_from");
        int TO_WORD = cursor.getColumnIndex("_to");
        int FAVORITE = cursor.getColumnIndex("_favorite");

        while (cursor.moveToNext()) {

            words.add(new Word(cursor.getInt(ID), cursor.getString(FROM_WORD), cursor.getString(TO_WORD),
                    cursor.getInt(FAVORITE) == 1));
        }
        cursor.close();

        return words;
    }
}
