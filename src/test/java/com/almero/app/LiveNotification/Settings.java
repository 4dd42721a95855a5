/*
 * Gives the tests a fixed environment. It installs the two stub providers under the authorities
 * that LiveNotiUtils queries, writes settings into either settings table, and moves the default
 * time zone so that the local clock reads about 12:30.
 */
package com.almero.app.LiveNotification;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import org.robolectric.Robolectric;

import java.util.TimeZone;

import stubs.NotificationsEnabledProvider;
import stubs.SkySettingsOracle;

/** Writes settings as the other apps would, and pins the local clock for time-window rules. */
final class Settings {

    static void installOutsideProviders() {
        // Registers under LiveNotiUtils.AUTHORITY, so LiveNotiUtils.CONTENT_URI resolves to this
        // stub.
        Robolectric.setupContentProvider(SkySettingsOracle.class, LiveNotiUtils.AUTHORITY);
        Robolectric.setupContentProvider(NotificationsEnabledProvider.class, "notifications_enabled");
    }

    /** A row of the app's own settings, written through its provider. */
    static void setApp(Context context, String name, String value) {
        ContentValues values = new ContentValues();
        values.put("_name", name);
        values.put("_value", value);
        // An existing row with the same _name is replaced, because LiveNotiProvider inserts with
        // CONFLICT_REPLACE.
        context.getContentResolver().insert(LiveNotiProvider.LiveNoti_CONTENT_URI, values);
    }

    /** A row of the SkySettings app's settings. */
    static void setSky(Context context, String name, String value) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("_name", name);
        values.put("_value", value);
        // Update runs first and insert only when no row matched, so a name never gets a second
        // row.
        if (resolver.update(LiveNotiUtils.CONTENT_URI, values, "_name = ?", new String[] {name}) == 0) {
            resolver.insert(LiveNotiUtils.CONTENT_URI, values);
        }
    }

    /** Moves the default time zone so that the local time is now about 12:30. */
    static void pinLocalTimeNearHalfPastTwelve() {
        // The UTC minute of the day. Example: at 20:00 UTC it is 1200, so offset = 750 - 1200 =
        // -450 and the zone becomes GMT-07:30, which reads 12:30. Seconds are dropped, so the
        // result is only about 12:30.
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        long offset = 12 * 60 + 30 - utcMinute;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }
}
