/*
 * Holds at most one partial wake lock in a static field that all callers share, so acquire and
 * release pair up across the whole process.
 */
package com.almero.app.LiveNotification;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a live notification is shown.
 */
public class LiveNotiWakeLock {

    private static PowerManager.WakeLock sCpuWakeLock;

    /**
     * Holds one partial wake lock until releaseCpuLock; a second call while it is held does
     * nothing.
     */
    public static void acquireCpuWakeLock(Context context) {
        if (sCpuWakeLock != null) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LiveNotification:cpu");
        // The lock is acquired with no timeout, so the CPU stays awake until releaseCpuLock runs.
        sCpuWakeLock.acquire();
    }

    public static void releaseCpuLock() {
        if (sCpuWakeLock != null) {
            sCpuWakeLock.release();
            // Clearing the field lets the next acquire build a new lock instead of returning
            // early.
            sCpuWakeLock = null;
        }
    }
}
