/*
 * Stores per-key text in a local SQLite table with English and French columns. addLanguage inserts
 * one entry from a Language list only when its key is absent, getText reads one column for a key,
 * and updateLanguage rewrites rows matched by id. isKeyStored is the shared existence check that
 * addLanguage and getText both run first, so each insert or read costs an extra query.
 */
package com.zenraria.bmdoctors.dblanguage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenraria.bmdoctors.dto.Language;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this above the installed version makes SQLiteOpenHelper call onUpgrade, which drops
     * the table and every stored entry.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "DOCTOR_MANAGER";

    public static final String DD_LANGUAGE_TABLE = "DD_LANGUAGE";

    private static final String LANGUAGE_ID = "language_id";
    private static final String LANGUAGE_KEY = "language_key";
    private static final String LANGUAGE_TYPE = "language_type";
    private static final String LANGUAGE_ENGLISH = "language_english";
    private static final String LANGUAGE_FRENCH = "language_french";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column is a primary key or unique. Duplicate keys are kept out only by the existence
        // check in addLanguage.
        String CREATE_LANGUAGE_TABLE = "CREATE TABLE " + DD_LANGUAGE_TABLE + "("
                + LANGUAGE_ID + " INTEGER  ,"
                + LANGUAGE_KEY + " TEXT ,"
                + LANGUAGE_TYPE + " TEXT ,"
                + LANGUAGE_ENGLISH + " TEXT ,"
                + LANGUAGE_FRENCH + " TEXT "
                + ")";

        Log.e("QUERY ", "" + CREATE_LANGUAGE_TABLE);

        db.execSQL(CREATE_LANGUAGE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // No data is migrated; after an upgrade the table is empty until entries are added again.
        db.execSQL("DROP TABLE IF EXISTS " + DD_LANGUAGE_TABLE);


        onCreate(db);
    }

    /**
     * Writes only the first item of the language's list, overwriting every row whose language_id
     * equals that item's id, and returns the number of rows changed, 0 when no row has that id.
     */
    public int updateLanguage(Language language) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(LANGUAGE_ID, (language.getData().get(0).getLanguage_id()));
        values.put(LANGUAGE_KEY, language.getData().get(0).getLanguage_key());
        values.put(LANGUAGE_TYPE, language.getData().get(0).getLanguage_type());
        values.put(LANGUAGE_ENGLISH, language.getData().get(0).getLanguage_english());
        values.put(LANGUAGE_FRENCH, language.getData().get(0).getLanguage_french());

        return db.update(DD_LANGUAGE_TABLE, values, LANGUAGE_ID + "=?",
                new String[]{String.valueOf(language.getData().get(0).getLanguage_id())});
    }

    // Adds a language entry unless its key is already stored
    public void addLanguage(Language language, int i) {

        // Index i must be within the list's bounds; a key already present leaves the table
        // untouched, so newer text for that key is never written by this method.
        if (!isKeyStored(language.getData().get(i).getLanguage_key())) {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(LANGUAGE_ID, (language.getData().get(i).getLanguage_id()));
            values.put(LANGUAGE_KEY, language.getData().get(i).getLanguage_key());
            values.put(LANGUAGE_TYPE, language.getData().get(i).getLanguage_type());
            values.put(LANGUAGE_ENGLISH, language.getData().get(i).getLanguage_english());
            values.put(LANGUAGE_FRENCH, language.getData().get(i).getLanguage_french());

            // Inserting Row
            db.insert(DD_LANGUAGE_TABLE, null, values);
            db.close(); // Closing database connection
        }
    }

    // Reads one column of the entry with the given key, or "" if the key is unknown
    public String getText(Context context, String type, String key) {
        // type is used as the column name in the query, e.g. language_french to read the French
        // text; the key is checked first so the cursor below has a row to read.
        if (isKeyStored(key)) {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.query(DD_LANGUAGE_TABLE, new String[]{type}, LANGUAGE_KEY + "=?",
                    new String[]{key}, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            String value = cursor.getString(0);
            cursor.close();
            return value;
        } else {
            return "";
        }
    }

    /**
     * Returns true when at least one row has this language_key; a failed query is logged and
     * counted as not stored.
     */
    public boolean isKeyStored(String key) {
        boolean keyStored = false;
        SQLiteDatabase sqlDB = this.getReadableDatabase();

        Cursor DB_cursor = null;

        try {

            String DB_query = "SELECT * FROM " + DD_LANGUAGE_TABLE + " WHERE " + LANGUAGE_KEY + " = ?";
            // A null key goes through String.valueOf and becomes the text "null", so it is looked
            // up as that literal string.
            DB_cursor = sqlDB.rawQuery(DB_query, new String[]{String.valueOf(key)});

            // moveToFirst is false for an empty result, so only an existing key sets the flag; the
            // cursor is closed on both branches.
            if (DB_cursor.moveToFirst()) {
                keyStored = true;
                DB_cursor.close();
            } else {
                DB_cursor.close();
            }

        } catch (Exception ex) {
            DB_cursor.close();
            ex.getMessage();
            Log.e("Error : ", ex.getMessage());
        }
        return keyStored;
    }
}
