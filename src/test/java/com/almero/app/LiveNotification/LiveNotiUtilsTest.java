/*
 * Calls LiveNotiUtils directly against the app's own provider and the two providers that Settings
 * installs, with the clock pinned near 12:30. Whole-hour windows then give clear answers: 11 to 13
 * holds 12:30 and 13 to 14 does not. Each test writes only the keys it needs, so the rest either
 * keep the values seeded by LiveNotiProvider or are missing from the other provider.
 */
package com.almero.app.LiveNotification;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/** The settings rules that the receiver rests on, with the local time at about 12:30. */
@RunWith(RobolectricTestRunner.class)
public class LiveNotiUtilsTest {

    private static final String SMS = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * The calendar reminder action string that the receiver matches.
     */
    private static final String CALENDAR = "android.intent.action.EVENT_REMINDER";

    private Application app;
    /**
     * Saved so that tearDown can undo the JVM-wide change made in setUp.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Settings.installOutsideProviders();
        Settings.pinLocalTimeNearHalfPastTwelve();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * The last path segment names the package; the provider keeps one "true" or "false" string for
     * each package.
     */
    private void notificationsEnabled(String pkg, String enabled) {
        ContentValues values = new ContentValues();
        values.put("enabled", enabled);
        app.getContentResolver().insert(Uri.parse("content://notifications_enabled/" + pkg), values);
    }

    private void reservation(String startHour, String stopHour) {
        // Minutes are set to 0, so the window runs from startHour:00 to stopHour:00.
        Settings.setSky(app, "blk_strt_h", startHour);
        Settings.setSky(app, "blk_strt_m", "0");
        Settings.setSky(app, "blk_stop_h", stopHour);
        Settings.setSky(app, "blk_stop_m", "0");
    }

    @Test
    public void appSettingsStartWithDefaultsAndFollowOtherApps() {
        assertTrue(LiveNotiUtils.getIsEnable(app));
        assertTrue(LiveNotiUtils.getIsAlways(app));
        // These values are read from the rows that LiveNotiProvider seeds.
        assertEquals(22, LiveNotiUtils.getTime(app, "s_hour"));
        assertEquals(7, LiveNotiUtils.getTime(app, "e_hour"));

        ContentValues off = new ContentValues();
        off.put("_value", "0");
        // The row exists, so update changes exactly one row.
        assertEquals(1, app.getContentResolver().update(LiveNotiProvider.LiveNoti_CONTENT_URI, off,
                "_name = ?", new String[] {"enable"}));
        assertFalse(LiveNotiUtils.getIsEnable(app));
        // A value of 2 reads as false, as 0 does.
        Settings.setApp(app, "is_always", "2");
        assertFalse(LiveNotiUtils.getIsAlways(app));
    }

    @Test
    public void onlyTheFourFlowsUnderTheMainBlockAreChecked() {
        Settings.setSky(app, "blk_resv_always", "1");
        Settings.setSky(app, "blk_al", "0");
        // With blk_al at 0 nothing is blocked, even though blk_resv_always is on.
        assertFalse(LiveNotiUtils.checkNotiBlock(app, SMS));
        Settings.setSky(app, "blk_al", "1");
        // With blk_al on, an action outside the checked flows is still let through, while the
        // literal "missed_call_msg" is blocked.
        assertFalse(LiveNotiUtils.checkNotiBlock(app, "android.intent.action.BOOT_COMPLETED"));
        assertTrue(LiveNotiUtils.checkNotiBlock(app, "missed_call_msg"));
    }

    @Test
    public void appSelectionLetsMessagesAndRemindersThrough() {
        Settings.setSky(app, "blk_al", "1");
        Settings.setSky(app, "blk_resv_always", "1");
        Settings.setSky(app, "blk_app_al", "0");
        assertFalse(LiveNotiUtils.checkNotiBlock(app, SMS));
        // With blk_app_al at 0, the SMS passes and "repeat_hour" is blocked.
        assertTrue(LiveNotiUtils.checkNotiBlock(app, "repeat_hour"));

        Settings.setSky(app, "blk_app_al", "2");
        // With blk_app_al at 2, blk_others_al decides. At 0 the calendar passes; at 1 each action
        // follows its own package's flag.
        Settings.setSky(app, "blk_others_al", "0");
        assertFalse(LiveNotiUtils.checkNotiBlock(app, CALENDAR));
        Settings.setSky(app, "blk_others_al", "1");
        // No flag has been stored for com.almero.app.mms yet, so the SMS is blocked.
        assertTrue(LiveNotiUtils.checkNotiBlock(app, SMS));
        notificationsEnabled("com.almero.app.mms", "true");
        assertFalse(LiveNotiUtils.checkNotiBlock(app, SMS));
        // The SMS flag does not carry over to the calendar, which follows com.android.calendar.
        assertTrue(LiveNotiUtils.checkNotiBlock(app, CALENDAR));
        notificationsEnabled("com.almero.app.mms", "false");
        notificationsEnabled("com.android.calendar", "true");
        assertFalse(LiveNotiUtils.checkNotiBlock(app, CALENDAR));
        assertTrue(LiveNotiUtils.checkNotiBlock(app, SMS));

        Settings.setSky(app, "blk_app_al", "1");
        // At this point blk_app_al is 1 and the mms flag is "false", and the SMS is blocked.
        assertTrue(LiveNotiUtils.checkNotiBlock(app, SMS));
    }

    @Test
    public void reservationWindowsBlockOnlyInsideThem() {
        Settings.setSky(app, "blk_al", "1");
        Settings.setSky(app, "blk_app_al", "1");
        // With blk_resv_always at 0, the reservation window alone decides.
        Settings.setSky(app, "blk_resv_always", "0");
        reservation("11", "13");
        // 12:30 lies between 11:00 and 13:00.
        assertTrue(LiveNotiUtils.checkNotiBlock(app, SMS));
        reservation("13", "14");
        assertFalse(LiveNotiUtils.checkNotiBlock(app, SMS));
        // A window from 22:00 to 13:00 wraps past midnight and takes in 12:30.
        reservation("22", "13");                    // past midnight
        assertTrue(LiveNotiUtils.checkNotiBlock(app, SMS));
        // Ending at 12:00 leaves 12:30 outside the wrapped window.
        reservation("22", "12");
        assertFalse(LiveNotiUtils.checkNotiBlock(app, SMS));
    }

    @Test
    public void missingSettingsAreWrittenBackWithTheirDefaults() {
        // With every key missing, the written defaults give a 1:00 to 5:00 window that leaves out
        // 12:30. The second call reads the stored rows and gives the same answer.
        assertFalse(LiveNotiUtils.checkNotiBlock(app, SMS));
        assertFalse(LiveNotiUtils.checkNotiBlock(app, SMS));

        Map<String, String> stored = new HashMap<>();
        // Reads every row of the other provider. The exact map equality below also proves that no
        // other key was written.
        try (Cursor c = app.getContentResolver().query(LiveNotiUtils.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                stored.put(c.getString(c.getColumnIndexOrThrow("_name")), c.getString(c.getColumnIndexOrThrow("_value")));
            }
        }
        Map<String, String> defaults = new HashMap<>();
        defaults.put("blk_al", "1");
        defaults.put("blk_app_al", "0");
        defaults.put("blk_resv_always", "0");
        defaults.put("blk_strt_h", "1");
        defaults.put("blk_strt_m", "0");
        defaults.put("blk_stop_h", "5");
        defaults.put("blk_stop_m", "0");
        assertEquals(defaults, stored);
    }

    @Test
    public void checkTimeAllowsOnlyInsideTheAppWindowUnlessAlways() {
        Settings.setApp(app, "s_hour", "13");
        Settings.setApp(app, "e_hour", "14");
        // is_always at 1 passes even though 13:00 to 14:00 leaves out 12:30.
        assertTrue(LiveNotiUtils.checkTime(app));

        Settings.setApp(app, "is_always", "0");
        assertFalse(LiveNotiUtils.checkTime(app));
        Settings.setApp(app, "s_hour", "12");
        // From 12:00 to 14:00 takes in 12:30.
        assertTrue(LiveNotiUtils.checkTime(app));
        Settings.setApp(app, "s_hour", "22");       // past midnight
        Settings.setApp(app, "e_hour", "13");
        // From 22:00 to 13:00 wraps midnight and takes in 12:30; ending at 12:00 instead leaves it
        // out.
        assertTrue(LiveNotiUtils.checkTime(app));
        Settings.setApp(app, "e_hour", "12");
        assertFalse(LiveNotiUtils.checkTime(app));
        Settings.setApp(app, "e_hour", "13");
        // With s_hour gone, the window becomes 0:00 to 13:00, which holds 12:30.
        app.getContentResolver().delete(LiveNotiProvider.LiveNoti_CONTENT_URI, "_name = ?", new String[] {"s_hour"});
        assertTrue(LiveNotiUtils.checkTime(app));   // a missing hour reads as 0
    }

    @Test
    public void livePreferenceKeepsTheLastValue() {
        String from = LiveNotiUtils.PREFERENCE_LIVENOTIFICATION;
        // The value is false before any set, then follows the last value set.
        assertFalse(LiveNotiUtils.getLiveNotificationPreference(app, from));
        LiveNotiUtils.setLiveNotificationPreference(app, from, true);
        assertTrue(LiveNotiUtils.getLiveNotificationPreference(app, from));
        LiveNotiUtils.setLiveNotificationPreference(app, from, false);
        assertFalse(LiveNotiUtils.getLiveNotificationPreference(app, from));
    }
}
