package dictionary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gives access to the bundled dictionary database. The file is copied out of the assets the first
 * time it is missing, so SQLite can open it as a normal file.
 */
public class DictionaryDatabase {

    private static final String TAG = "DictionaryDatabase";

    private Context context;


    public DictionaryDatabase(Context context) {

        this.context = context;

        // The copy runs only when the file is absent, so favorite flags already written to an
        // existing copy are kept.
        if (!databaseExists()) {
            try {
                copyDatabase();
            } catch (IOException e) {
                // A failed copy is logged and its partial file deleted, so the next open copies
                // again. The constructor still returns normally.
                context.getDatabasePath("dictionary-v3.db").delete();
                Log.d(TAG, "Can't copy data base");
                e.printStackTrace();
            }
        }

    }


    /**
     * Copy the database from assets to the app's database directory.
     *
     * @throws IOException
     */
    private void copyDatabase() throws IOException {

        // Open your locally named database as the input stream
        InputStream databaseInputStream = context.getAssets().open("dictionary-v3.db");

        File outputDatabaseFile = context.getDatabasePath("dictionary-v3.db");

        // FileOutputStream cannot create missing parent directories, so they are made before the
        // stream is opened.
        if (!outputDatabaseFile.exists()) {

            // create a parent directory for the file
            outputDatabaseFile.getParentFile().mkdirs();

            // Create an empty file
            outputDatabaseFile.createNewFile();
        }

        // Open the empty db as the output stream
        FileOutputStream databaseOutputStream = new FileOutputStream(outputDatabaseFile);

        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream. Only the bytes actually read are written, so
        // the last short buffer is not padded.
        try {
            while ((length = databaseInputStream.read(buffer)) > 0) {
                databaseOutputStream.write(buffer, 0, length);
            }

            databaseOutputStream.flush();
        } finally {
            // Close the streams
            databaseOutputStream.close();
            databaseInputStream.close();
        }
    }


    private SQLiteDatabase openDatabase(int flags) {

        // NO_LOCALIZED_COLLATORS is added to every open so opening does not depend on the
        // android_metadata locale table, which a read-only open could not create.
        return SQLiteDatabase.openDatabase(
                context.getDatabasePath("dictionary-v3.db").getPath(), null,
                flags | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }


    private boolean databaseExists() {

        return context.getDatabasePath("dictionary-v3.db").exists();
    }


    public SQLiteDatabase getWritableDatabase() {

        return openDatabase(SQLiteDatabase.OPEN_READWRITE);
    }


    public SQLiteDatabase getReadableDatabase() {

        return openDatabase(SQLiteDatabase.OPEN_READONLY);
    }
}
