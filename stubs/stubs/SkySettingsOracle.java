/*
 * Keeps settings rows in an in-memory SQLite table made in onCreate, passing each call's
 * projection, selection and values straight to it and ignoring the uri.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the SkySettings app's settings provider (authority
 * com.almero.apps.SkySetting.SkySettingsOracle): rows of _name, _value and _isPro in an in-memory
 * table, answered with the projection and selection that the caller passes and changed by
 * insert, update and delete as the settings app's own screens would.
 */
public class SkySettingsOracle extends ContentProvider {

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE settings (_name TEXT, _value TEXT, _isPro TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return mDb.query("settings", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, mDb.insert("settings", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDb.update("settings", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDb.delete("settings", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
