/*
 * Maps four broadcast actions to LiveNotiUtils event codes and ignores every other action before
 * it reads any setting. An event that passes the settings either marks itself through
 * setOtherEvent, when the static mDrawingAni shows a motion is already running, or starts a new
 * live notification. A new one gives LiveNotiMotionMain the context first, then shows the loading
 * dialog, and only then starts the motion.
 */
package com.almero.app.LiveNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.almero.app.LiveNotification.Motion.LiveNotiMotionMain;

/**
 * The start: each incoming event that the settings let through opens the live notification. An
 * event that comes while a motion is drawing only marks itself, so that the motion's end closes
 * the dialog instead of putting the device to sleep.
 */
public class LiveNotiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int event;
        if ("android.provider.Telephony.SMS_RECEIVED".equals(action)) {
            event = LiveNotiUtils.LIVE_NOTIFICATION_EVENT_MSG;
        } else if ("android.intent.action.EVENT_REMINDER".equals(action)) {
            event = LiveNotiUtils.LIVE_NOTIFICATION_EVENT_CALENDAR;
        } else if (LiveNotiUtils.LIVE_NOTIFICATION_REPEAT_HOUR.equals(action)) {
            event = LiveNotiUtils.LIVE_NOTIFICATION_EVENT_REPEAT_HOUR;
        } else if (LiveNotiUtils.LIVE_NOTIFICATION_MISSED_CALL_MSG.equals(action)) {
            event = LiveNotiUtils.LIVE_NOTIFICATION_EVENT_MISSED_CALL_MSG;
        } else {
            return;
        }

        // The checks stop at the first refusal: the enable switch, then the app's time window,
        // then the block rules. The block rules get the raw action string, not the event code.
        if (!LiveNotiUtils.getIsEnable(context) || !LiveNotiUtils.checkTime(context)
                || LiveNotiUtils.checkNotiBlock(context, action)) {
            return;
        }
        if (LiveNotiMotionMain.mDrawingAni) {
            LiveNotiMotionMain.setOtherEvent();
            return;
        }
        LiveNotiMotionMain.setContext(context);
        LiveNotiMotionMain.showLoading(context, event, 0);
        LiveNotiMotionMain.startMotion();
    }
}
