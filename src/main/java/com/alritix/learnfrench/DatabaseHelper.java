/*
 * Creates the app's SQLite database from a bundled SQL script the first time it is opened, and
 * reads topics, word lists and phrases from it for the screens. SQLiteOpenHelper calls onCreate
 * only when no database file exists yet, on the first getReadableDatabase or getWritableDatabase
 * call. Each query method opens the database that way, runs one query and closes its cursor before
 * returning. The only write is a phrase's favorite flag, which both phrase queries read back.
 */
package com.alritix.learnfrench;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alritix.learnfrench.dataclasses.GeneralDataClass;
import com.alritix.learnfrench.dataclasses.LearnWithPicturesTopicDataClass;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The app's database, created on first use from the SQL script in the assets. Table main holds the
 * topics in order, each with its words and their picture names one a line; table
 * daily_conversation holds the phrases with their favorite flag, "0" or "1".
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "learn_french.db";
    private static final String SCRIPT = "learn_french.sql";
    private final Context context;

    public DatabaseHelper(Context context) {
        // Version 1 with no cursor factory; onUpgrade runs only if this number rises above the
        // version stored in an existing file.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream inputStream = context.getAssets().open(SCRIPT)) {
            // The whole script is read at once as UTF-8, so the accented French text in it is
            // kept.
            String script = new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
            // Statements end with a semicolon at the end of a line; values span lines.
            for (String statement : script.split(";\n")) {
                // The piece after the last semicolon and newline is often only whitespace; blank
                // pieces are skipped rather than run.
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable script fails the open with an unchecked exception instead of
            // leaving a database without its tables.
            throw new IllegalStateException("Cannot read " + SCRIPT, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    ArrayList<LearnWithPicturesTopicDataClass> getMainNamesAndImages() {
        ArrayList<LearnWithPicturesTopicDataClass> list = new ArrayList<>();
        // Rows come in id order, so list position p holds the topic with id p + 1 as long as ids
        // run 1, 2, 3 without gaps; the detail screen relies on this.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT image, name FROM main ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                list.add(new LearnWithPicturesTopicDataClass(cursor.getString(0), cursor.getString(1)));
            }
        }
        return list;
    }

    String getSubName(int id) {
        return getMainColumn("sub_name", id);
    }

    String getSubImage(int id) {
        return getMainColumn("sub_image", id);
    }

    private String getMainColumn(String column, int id) {
        // Only the id is bound as an argument; the column is one of the two fixed names passed by
        // getSubName and getSubImage. An id with no row gives an empty string instead of null.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + column + " FROM main WHERE id = ?", new String[]{String.valueOf(id)})) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    ArrayList<GeneralDataClass> getAllDailyConversation() {
        return getDailyConversation(null, null);
    }

    ArrayList<GeneralDataClass> getAllFavoriteDailyConversation() {
        return getDailyConversation("favorite = ?", new String[]{"1"});
    }

    /**
     * A null selection with null arguments returns every row. Both variants sort by id, so index i
     * in the full list is the phrase with the (i + 1)th smallest id.
     */
    private ArrayList<GeneralDataClass> getDailyConversation(String selection, String[] selectionArgs) {
        ArrayList<GeneralDataClass> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("daily_conversation", new String[]{"id", "french", "english", "favorite"},
                selection, selectionArgs, null, null, "id")) {
            while (cursor.moveToNext()) {
                list.add(new GeneralDataClass(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return list;
    }

    void updateDailyConversation(int id, String isFavorite) {
        ContentValues values = new ContentValues();
        // The flag is stored as the string "0" or "1", which the favorites query compares against.
        // An id with no row updates nothing and raises no error.
        values.put("favorite", isFavorite);
        getWritableDatabase().update("daily_conversation", values, "id = ?", new String[]{String.valueOf(id)});
    }
}
