/*
 * Opens the SQLCipher database that stores pending survey elements and defines the schema of its
 * single table.
 */
package es.ixvaro.honduras.database;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class IxvaroDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ixvaro.db";
    /**
     * Raising this value makes onUpgrade run on existing installs.
     */
    private static final int DATABASE_VERSION = 4;

    public IxvaroDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The media columns hold file paths, and the DAO writes an empty string when an attachment
        // is absent.
        database.execSQL("CREATE TABLE elements (" +
                "_id INTEGER PRIMARY KEY," +
                "date INT," +
                "surveyId TEXT," +
                "lat REAL," +
                "lng REAL," +
                "name TEXT," +
                "description TEXT," +
                "type TEXT," +
                "subtype TEXT," +
                "typeother TEXT," +
                "subtypeother TEXT," +
                "photo1 TEXT," +
                "photo2 TEXT," +
                "photo3 TEXT," +
                "photo4 TEXT," +
                "video TEXT," +
                "file TEXT" +
                " )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any upgrade drops the table and recreates it, so every stored element is lost and older
        // versions are not migrated.
        if (newVersion > oldVersion) {
            database.execSQL("DROP TABLE IF EXISTS elements");
            onCreate(database);
        }
    }
}
