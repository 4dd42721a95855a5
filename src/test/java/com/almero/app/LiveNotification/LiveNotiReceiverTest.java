/*
 * Runs the receiver under Robolectric by sending real broadcasts and idling the main looper. The
 * settings providers come from Settings, and the clock is pinned near 12:30. The drawing thread
 * runs in real time while posted tasks wait on the looper's fake clock, so the tests mix
 * Thread.sleep with looper idling. await polls with a real-time ceiling, and tearDown closes any
 * dialog left open and restores the time zone.
 */
package com.almero.app.LiveNotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.almero.app.LiveNotification.Motion.LiveNotiMotionMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubs.ShadowDisplaySurfaceView.DisplayHolder;

/** The app as Android runs it: broadcasts delivered to the receiver that the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class LiveNotiReceiverTest {

    /**
     * This is the SMS action string that the receiver matches.
     */
    private static final String SMS = "android.provider.Telephony.SMS_RECEIVED";

    private Application app;
    /**
     * Captured when the test object is built, before setUp moves the JVM-wide default, so tearDown
     * can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // Also prints logs to the console. logged reads ShadowLog's own store, which keeps the
        // logs either way.
        ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        Settings.installOutsideProviders();
        Settings.pinLocalTimeNearHalfPastTwelve();      // outside the default do-not-disturb hours
    }

    @After
    public void tearDown() {
        // Closes whatever motion dialog the test left open.
        LiveNotiMotionMain.dialogFinish();
        TimeZone.setDefault(zone);
    }

    private Dialog receive(String action) {
        // Delivery goes through the receiver that the manifest declares, and the looper idle runs
        // onReceive. getLatestDialog keeps the last dialog even after it is dismissed, so a null
        // here means no dialog was shown earlier in the same test.
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void idleFor(long millis) {
        // Advances only the looper's fake clock and runs the tasks it makes due; the drawing
        // thread needs real time as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the drawing thread run in real time, handing what it posts to the main looper. */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        // A 30-second real-time ceiling makes a motion that never ends fail the assertion instead
        // of hanging the test. Each 100 ms poll idles the looper so that work posted by the
        // drawing thread runs.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    private static boolean logged(String msg) {
        // The message must match exactly; the tag and level are ignored.
        return ShadowLog.getLogs().stream().anyMatch(log -> msg.equals(log.msg));
    }

    private static int topLeft(Dialog dialog) {
        // The cast holds only while ShadowDisplaySurfaceView shadows SurfaceView. The read happens
        // under the holder's monitor, as DisplayHolder's comment asks.
        DisplayHolder screen = (DisplayHolder) ((SurfaceView) dialog.findViewById(R.id.motion)).getHolder();
        synchronized (screen) {
            return screen.getBitmap().getPixel(0, 0);
        }
    }

    @Test
    public void smsOpensTheMotionAndItsEndClosesTheDialog() throws Exception {
        Dialog dialog = receive(SMS);
        assertTrue(dialog.isShowing());
        idleFor(100);                       // laid out: the surface exists and READY paints black
        // Real time for the drawing thread to paint the READY frame.
        Thread.sleep(200);
        assertEquals(Color.BLACK, topLeft(dialog));

        idleFor(300);                       // startMotion's delay
        Thread.sleep(1000);
        // After a second of real drawing, the top-left pixel is no longer the READY black.
        assertNotEquals(Color.BLACK, topLeft(dialog));
        assertTrue(LiveNotiMotionMain.mDrawingAni);

        assertTrue(await(() -> !dialog.isShowing()));
        // The latest wake lock is taken to be the one LiveNotiWakeLock acquired for this
        // notification.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(LiveNotiMotionMain.mDrawingAni);
    }

    @Test
    public void repeatHourEndsBySleepingAndClosesTheDialog() throws Exception {
        Dialog dialog = receive(LiveNotiUtils.LIVE_NOTIFICATION_REPEAT_HOUR);
        idleFor(400);
        assertTrue(await(() -> !dialog.isShowing()));
        // The "Poweroff" log line marks the sleep path, which the next test shows is skipped when
        // another event came in.
        assertTrue(logged("Poweroff"));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(LiveNotiMotionMain.mDrawingAni);
    }

    @Test
    public void anotherEventDuringTheMotionMakesTheEndCloseInsteadOfSleep() throws Exception {
        Dialog dialog = receive(LiveNotiUtils.LIVE_NOTIFICATION_MISSED_CALL_MSG);
        idleFor(400);
        // The SMS reaches setOtherEvent instead of a new showLoading, so the latest dialog is
        // still the first one.
        assertSame(dialog, receive(SMS));
        assertTrue(await(() -> !dialog.isShowing()));
        assertFalse(logged("Poweroff"));
    }

    @Test
    public void touchOpensTheSquareAndClosesTheDialog() throws Exception {
        Dialog dialog = receive(SMS);
        idleFor(400);
        Thread.sleep(300);
        long touched = System.currentTimeMillis();
        View motion = dialog.findViewById(R.id.motion);
        // A touch down at (160, 235) inside the motion view, given after the motion has started.
        motion.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 235, 0));
        ViewGroup window = (ViewGroup) motion.getParent();
        // Detaching and re-attaching drives the shadow's surfaceDestroyed, then surfaceCreated and
        // surfaceChanged with a fresh bitmap.
        window.removeView(motion);          // the surface is destroyed and created again
        window.addView(motion);
        assertTrue(await(() -> !dialog.isShowing()));
        // Ten real seconds is the bound the test uses to tell a touch close from the motion's own
        // end.
        assertTrue(System.currentTimeMillis() - touched < 10000);   // well before the motion's end
    }

    /** The receiver's startMotion drops the listener at once, so the test starts at showLoading. */
    @Test
    public void coveredProximitySensorClosesTheDialog() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // Without a registered proximity sensor, getDefaultSensor finds none.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        LiveNotiMotionMain.setContext(app);
        LiveNotiMotionMain.showLoading(app, LiveNotiUtils.LIVE_NOTIFICATION_EVENT_MSG, 0);
        LiveNotiMotionMain.dialogFinish();              // closed before the sensor reads anything
        // Closing the dialog has unregistered the proximity listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        LiveNotiMotionMain.showLoading(app, LiveNotiUtils.LIVE_NOTIFICATION_EVENT_MSG, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        idleFor(100);

        Sensor proximity = sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // A reading of 5 leaves the dialog open; the reading of 0 below closes it and releases the
        // wake lock.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(proximity, new float[] {5f}).build());
        assertTrue(dialog.isShowing());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        assertFalse(dialog.isShowing());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void settingsKeepTheDialogShut() {
        // Each case shows that the receiver stops before showLoading, because no dialog appears.
        Settings.setApp(app, "enable", "0");
        assertNull(receive(SMS));

        Settings.setApp(app, "enable", "1");
        Settings.setApp(app, "is_always", "0");
        // With is_always off, the 13:00 to 14:00 window leaves out the pinned 12:30.
        Settings.setApp(app, "s_hour", "13");
        Settings.setApp(app, "e_hour", "14");
        assertNull(receive(SMS));

        Settings.setApp(app, "is_always", "1");
        // The last case turns on blk_al and blk_resv_always in the other provider, with no
        // blk_app_al written.
        Settings.setSky(app, "blk_al", "1");
        Settings.setSky(app, "blk_resv_always", "1");
        assertNull(receive(SMS));
    }
}
