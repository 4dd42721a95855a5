/*
 * Keeps the app's settings in one SQLite table of _name/_value pairs behind a ContentProvider, and
 * seeds the rows of DEFAULTS when the database file is first created. Every method ignores its uri
 * and passes projection, selection and arguments straight to SQLite, so callers pick rows with a
 * where clause such as "_name = ?". Because _name is unique and insert replaces on conflict, an
 * insert works as a set. Update changes only rows that already exist.
 */
package com.almero.app.LiveNotification;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's own settings: one table of _name/_value rows, read by LiveNotiUtils and the motion
 * view and written by other apps through insert and update.
 */
public class LiveNotiProvider extends ContentProvider {

    /**
     * Insert appends the new row id to this uri. The other methods never look at the uri, so any
     * path under it reaches the same table.
     */
    public static final Uri LiveNoti_CONTENT_URI =
            Uri.parse("content://com.almero.app.LiveNotification.LiveNotiProvider");

    private static final String TABLE = "livenoti";

    /** A fresh install holds every key that the code reads. */
    private static final String[][] DEFAULTS = {
            {"enable", "1"}, {"is_always", "1"}, {"keep_screen", "0"},
            {"s_hour", "22"}, {"s_minute", "0"}, {"e_hour", "7"}, {"e_minute", "0"},
    };

    private SQLiteOpenHelper mHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // SQLiteOpenHelper calls onCreate only when this file does not exist yet, so the
            // defaults are written once per install.
            super(context, "livenoti.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The UNIQUE constraint on _name is what insert's CONFLICT_REPLACE relies on: SQLite
            // deletes the old row and inserts a new one, and the new row gets a fresh _id.
            db.execSQL("CREATE TABLE " + TABLE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _name TEXT UNIQUE, _value TEXT)");
            for (String[] row : DEFAULTS) {
                ContentValues values = new ContentValues();
                values.put("_name", row[0]);
                values.put("_value", row[1]);
                db.insert(TABLE, null, values);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        // The helper opens no database here; the file is created on the first getReadableDatabase
        // or getWritableDatabase call.
        mHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // A null projection returns _id, _name and _value. The caller must close the cursor.
        return mHelper.getReadableDatabase()
                .query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** A row whose _name already stands is replaced, so an insert sets the value. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertWithOnConflict returns -1 on failure, and that value is then appended to the
        // returned uri.
        long id = mHelper.getWritableDatabase()
                .insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // When no row matches, this returns 0 and adds nothing, so a key that was deleted comes
        // back only through insert.
        return mHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection empties the table, and the defaults are not written again until the
        // database file is recreated.
        return mHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
