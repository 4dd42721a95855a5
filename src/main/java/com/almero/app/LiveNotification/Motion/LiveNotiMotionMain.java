/*
 * Shows a full-screen translucent dialog that hosts the motion surface, and drives its life cycle
 * through static state shared with the draw thread. showLoading takes a CPU wake lock. It then
 * opens the dialog directly, or under cover state 1 first registers a proximity listener. Once the
 * dialog is up, the draw thread is held in READY until startMotion switches it to running after a
 * delay. dialogFinish tears everything down and resets the shared flags; the proximity listener
 * and the draw thread's doStop both call it.
 */
package com.almero.app.LiveNotification.Motion;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.almero.app.LiveNotification.LiveNotiUtils;
import com.almero.app.LiveNotification.LiveNotiWakeLock;
import com.almero.app.LiveNotification.R;
import com.almero.app.LiveNotification.UtilLog;

public class LiveNotiMotionMain {

    /**
     * Set by the constructor or by setContext. dialogFinish uses it for the CLOSED broadcast and
     * sensorCheck uses it to build the dialog, so it must be set before either path runs.
     */
    private static Context mContext;

    private static Dialog mDialog;
    private static LiveNotiMotionView mMotionView;
    private static LiveNotiMotionView.MotionThread mMotionThread;

    private static SensorManager m_sensor_manager=null;
    private static Sensor m_sensor=null;
    private static SensorEventListener m_proximity_listener=null;

    private static float mSensorValue = 1.0f;
    /**
     * Set true only when the delayed start in startMotion fires, and cleared by dialogFinish.
     */
    public static boolean mDrawingAni = false;
    /**
     * When true, doStop skips putting the device to sleep for the repeat-hour and missed-call
     * events. It is set by setOtherEvent or by a tap on the motion view.
     */
    public static boolean mOtherEvent = false;
    public static boolean mScreenOffEvent = false;

    /**
     * Kept so that sensorCheck, which receives only a context, can pass the event on to
     * showLoadingDialog.
     */
    private static int mEvent = 0;

    public LiveNotiMotionMain(Context context){
        super();
        mContext = context;
    }

    public static void setContext( Context context ){
        mContext = context;
    }

    public static void showLoading(Context context, int event, int animationType) {
        mEvent = event;
        // The wake lock taken here is released in dialogFinish, so each showLoading needs a
        // matching dialogFinish.
        LiveNotiWakeLock.acquireCpuWakeLock(context);

        // cover state 1: full screen, check the proximity sensor first
        if( LiveNotiUtils.getCoverState() == 1 ){
            // sensorCheck opens the dialog itself, so returning here avoids a second dialog.
            sensorCheck(context);
            return;
        }
        showLoadingDialog( context, event );
    }

    /**
     * Builds a new dialog on every call and replaces mDialog, mMotionView and mMotionThread. The
     * flip layout path also announces the opening with the OPENED broadcast.
     */
    public static void showLoadingDialog( Context context, int event){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if( LiveNotiUtils.getCoverState() == 1 ){
            view = inflater.inflate(R.layout.activity_main_full, null);
        }else{
            view = inflater.inflate(R.layout.activity_main_flip, null);
            Intent intent = new Intent("com.almero.app.LiveNotification.action.OPENED");
            context.sendBroadcast(intent);
            UtilLog.e("");
        }

        mMotionView = view.findViewById(R.id.motion);
        mMotionView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        Window window = mDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // These flags let the dialog appear over the lock screen and switch the display on, so the
        // motion is visible on a locked, dark device.
        lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_ATTACHED_IN_DECOR;

        mDialog.setContentView(  view , new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );

        lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        mDialog.show();

        // The thread is held in READY, where its loop paints black, until startMotion calls
        // doStart. The stored event later decides which exit path doStop takes.
        mMotionThread = mMotionView.getThread();
        mMotionThread.setState(LiveNotiMotionView.MotionThread.THREAD_STATE_READY);
        mMotionThread.setEvent(event);
        mMotionThread.doInitStart();
    }

    /**
     * mScreenOffEvent is raised before the dialog is dismissed so the draw thread's exit check
     * skips doStop and does not re-enter this method. Every flag is reset at the end so the next
     * showLoading starts clean.
     */
    public static void dialogFinish() {
        if( mMotionThread != null ){
            UtilLog.e("LiveNotification", "dialogFinish");
            mScreenOffEvent = true;
            mMotionThread.setState(LiveNotiMotionView.MotionThread.THREAD_STATE_FINISH);
        }

        if( mDialog != null ){
            mDialog.dismiss();
            mDialog = null;
        }

        // The CLOSED broadcast is sent only in cover state 0, which pairs with the OPENED
        // broadcast sent when the flip layout was inflated.
        if( LiveNotiUtils.getCoverState() == 0 ){
            Intent intent = new Intent("com.almero.app.LiveNotification.action.CLOSED");
            mContext.sendBroadcast(intent);
            UtilLog.e("");
        }

        LiveNotiWakeLock.releaseCpuLock();
        // The manager exists only after sensorCheck has run, hence the null check.
        if(m_sensor_manager != null)
            m_sensor_manager.unregisterListener(m_proximity_listener);

        mOtherEvent = false;
        mDrawingAni = false;
        mScreenOffEvent = false;
        mSensorValue = 1.0f;
    }

    /**
     * Needs both a thread and a dialog. The proximity listener is removed first, so a covered
     * sensor no longer closes the dialog once the animation is under way. The Handler is bound to
     * the calling thread's Looper, and after 400 ms it sets mDrawingAni and starts the motion.
     */
    public static void startMotion() {
        if( mMotionThread != null && mDialog != null ){
            if(m_sensor_manager != null)
                m_sensor_manager.unregisterListener(m_proximity_listener);

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    mDrawingAni = true;
                    mMotionThread.doStart();
                }
            }, 400);
        }
    }

    /**
     * dialogFinish does not clear mMotionThread, so this sets the flag whenever any dialog has
     * been shown since the class was loaded.
     */
    public static void setOtherEvent() {
        if( mMotionThread != null ){
            mOtherEvent = true;
        }
    }

    /**
     * Registers the listener at the fastest rate, then shows the dialog using the stored mContext
     * and mEvent rather than the context argument.
     */
    private static void sensorCheck(Context context) {
        m_sensor_manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        m_sensor = m_sensor_manager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        m_proximity_listener = new ProximityListener();
        m_sensor_manager.registerListener(m_proximity_listener, m_sensor, SensorManager.SENSOR_DELAY_FASTEST);
        showLoadingDialog( mContext, mEvent );
    }

    private static class ProximityListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            mSensorValue = event.values[0];
            UtilLog.i("LiveNotification","event.values[0] : "+event.values[0]);
            // A reading of exactly 0 closes the dialog at once. Any other reading is only stored
            // in mSensorValue.
            if(Float.compare(event.values[0], 0) == 0) {
                UtilLog.d("LiveNotification","sensor LN finish");
                dialogFinish();
                m_sensor_manager.unregisterListener(m_proximity_listener);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
            // Nothing to do
        }
    }

}
