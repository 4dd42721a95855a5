package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the system's notifications_enabled provider: content://notifications_enabled/PACKAGE
 * answers one row whose first column is the "true" or "false" that insert stored for PACKAGE
 * (value "enabled"), and no row for a package never stored.
 */
public class NotificationsEnabledProvider extends ContentProvider {

    private final Map<String, String> mEnabled = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"enabled"});
        String enabled = mEnabled.get(uri.getLastPathSegment());
        if (enabled != null) {
            cursor.addRow(new Object[] {enabled});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        mEnabled.put(uri.getLastPathSegment(), values.getAsString("enabled"));
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
