/*
 * Draws the notification motion on a SurfaceView from a worker thread, and turns the first tap
 * into an expanding cleared square that reveals a layer image. MotionThread picks one of two
 * full-screen motions at random and loops, locking the canvas and painting according to its mode.
 * When the loop ends it may call doStop, which can put the device to sleep before
 * LiveNotiMotionMain.dialogFinish closes the dialog. Mode, event and surface size are guarded by
 * the surface holder's lock. The view's SurfaceHolder callbacks start the loop's thread and join
 * it, and static flags in LiveNotiMotionMain decide whether power-off happens and whether the
 * loop's exit calls doStop.
 */
package com.almero.app.LiveNotification.Motion;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.almero.app.LiveNotification.LiveNotiProvider;
import com.almero.app.LiveNotification.LiveNotiUtils;
import com.almero.app.LiveNotification.Motion.Full.MotionBaseForFullScreen;
import com.almero.app.LiveNotification.Motion.Full.MotionFLight;
import com.almero.app.LiveNotification.Motion.Full.MotionFSparkle;
import com.almero.app.LiveNotification.UtilLog;

import java.util.Random;

class LiveNotiMotionView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * A single instance is created with the view and outlives surface re-creation. Its run loop
     * may be executed on a wrapper thread, as surfaceCreated shows.
     */
    class MotionThread extends Thread {
        /*
         * Thread states
         */
        public static final int THREAD_STATE_NONE = 0;
        /**
         * READY paints black and RUNNING draws the motion. PAUSE, FINISH and NONE match no branch
         * in run, so the canvas is locked and posted with nothing drawn while the loop keeps
         * going.
         */
        public static final int THREAD_STATE_READY = 1;
        public static final int THREAD_STATE_RUNNING = 2;
        public static final int THREAD_STATE_PAUSE = 3;
        public static final int THREAD_STATE_FINISH = 4;

        /*
        TOUCH Paint
         */
        private Drawable layerImage = null;
        private RectF backRect;
        private Paint backPaint;

        private Resources mRes;
        private Handler mHandler;
        private SurfaceHolder mSurfaceHolder;

        /*
         * Current mode of the thread, as defined by constants in this class.
         */
        private int mMode;

        /*
         * Whether the thread is running or not.
         */
        private boolean mRun = false;

        /**
         * LNMotionSet
         */
        private MotionBaseForFullScreen mMotionFull;

        /*
         * Current height of the surface/canvas.
         */
        private int mCanvasHeight = 1;

        /*
         * Current width of the surface/canvas.
         */
        private int mCanvasWidth = 1;

        /**
         * Set by the first tap and never cleared in this class. Once set, run uses the touch
         * branch, later taps are ignored, and the loop's exit no longer calls doStop.
         */
        private boolean mDrawCircle = false;

        /**
         * Read once in the constructor; run, setMotionState, setSurfaceSize and onTouchEvent all
         * branch on it.
         */
        private int mCoverState = 0;

        private int mEvent;
        private int mAniEvent;

        /**
         * mSurfaceHolder must be assigned before getCoverState, which synchronizes on it.
         * pickMotionType must run before init, because mMotionFull is null until then.
         */
        public MotionThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {
            mSurfaceHolder = surfaceHolder;
            mHandler = handler;
            LiveNotiMotionView.this.mContext = context;
            mCoverState = getCoverState();
            pickMotionType();
            mMotionFull.init( context );
            mRes = context.getResources();

            backPaint = new Paint();
            backPaint.setAntiAlias(true);
            backPaint.setARGB(255, 0, 0, 0 );
            backRect = new RectF( 0, 0, 0, 0 );

            initTouchEffectPool();
        }

        public void pickMotionType(){

            // nextInt(2) returns only 0 or 1, so one of the two branches always assigns
            // mMotionFull.
            int type = new Random().nextInt(2);
            if(type == 0){
                mMotionFull = new MotionFLight();
            }else if(type == 1){
                mMotionFull = new MotionFSparkle();
            }
        }

        public void setMotionDisplayType(){

            mMotionFull.setDisplayType(MotionBaseForFullScreen.DT_CLOCK);
        }

        /**
         * Runs under the holder lock, which run also holds for each frame, so the loop never draws
         * a motion that is half re-initialized. The motion is set to the clock display type before
         * it starts.
         */
        public void doStart() {
            synchronized (mSurfaceHolder) {
                mMotionFull.init( LiveNotiMotionView.this.getContext() );
                setMotionDisplayType();
                mMotionFull.doStart();
                setState(THREAD_STATE_RUNNING);
            }
        }

        public void doInitStart() {
            synchronized (mSurfaceHolder) {
                setState(THREAD_STATE_READY);
            }
        }

        /**
         * Pauses only from RUNNING; any other mode is left unchanged.
         */
        public void pause() {
            synchronized (mSurfaceHolder) {
                if (mMode == THREAD_STATE_RUNNING)
                    setState(THREAD_STATE_PAUSE);
            }
        }

        /**
         * For events 2 and 3 the device goes to sleep and the dialog closes, unless another event
         * was flagged. In that case the break is skipped and control falls through to
         * dialogFinish alone. Every other event closes the dialog directly.
         */
        public void doStop() {
            UtilLog.e("LiveNotification", "doStop");
            // Setting FINISH first makes any later frame of the loop paint nothing before the
            // dialog closes.
            setState(THREAD_STATE_FINISH);
            switch (getEvent()) {
                case LiveNotiUtils.LIVE_NOTIFICATION_EVENT_REPEAT_HOUR:
                case LiveNotiUtils.LIVE_NOTIFICATION_EVENT_MISSED_CALL_MSG:
                    UtilLog.e("LiveNotiMotionMain.mOtherEvent : " + LiveNotiMotionMain.mOtherEvent);
                    if( !LiveNotiMotionMain.mOtherEvent ) {
                        powerOff();
                        LiveNotiMotionMain.dialogFinish();
                        break;
                    }
                default:
                    LiveNotiMotionMain.dialogFinish();
            }
        }

        /**
         * Rebinds the holder and context and rebuilds the paints. It also creates a fresh effect
         * pool in which no effect is alive.
         */
        public void touchPlay(SurfaceHolder surfaceHolder, Context context)  {
            mSurfaceHolder = surfaceHolder;
            LiveNotiMotionView.this.mContext = context;
            mRes = context.getResources();

            backPaint = new Paint();
            backPaint.setAntiAlias(true);
            backPaint.setARGB(255, 0, 0, 0 );
            backRect = new RectF( 0, 0, 0, 0 );

            initTouchEffectPool();
        }

        /**
         * Acts only on the first ACTION_DOWN. It claims a pooled effect sized to reach the
         * farthest screen corner and sets mOtherEvent, so doStop will not power off. It then
         * captures the motion's layer image stretched to the canvas, and mDrawCircle switches run
         * to the touch branch.
         */
        boolean doTouchEvent(MotionEvent event)  {
            if (event.getAction() == MotionEvent.ACTION_DOWN && !mDrawCircle) {
                TouchEffect effect = getEffect();
                if (effect!=null) {
                    effect.set(event.getX(),  event.getY());
                    effect.setMaxCircleSize(getMaxCircleSize(event.getX(), event.getY()));
                }
                LiveNotiMotionMain.mOtherEvent = true;
                UtilLog.e("LiveNotiMotionMain.mOtherEvent : " + LiveNotiMotionMain.mOtherEvent);
                layerImage = mMotionFull.getLayerImage();
                layerImage.setBounds(0, 0, mCanvasWidth, mCanvasHeight);
                mDrawCircle = true;
                return true;
            } else
                return false;
        }

        /**
         * Always returns 1, so mCoverState is 1 and run always takes the full-screen branch.
         */
        private int coverState(){

            return 1;
        }

        /**
         * One tap's expanding cleared square plus four guide lines, reused from a fixed pool.
         */
        class TouchEffect {
            private float x;
            private float y;
            private int maxFrame;
            private int cntFrame;
            private int maxCircleSize;

            /**
             * The guide lines always span 1080 by 1920, whatever the canvas size.
             */
            private int Max_XAxis = 1080;
            private int Max_YAxis = 1920;

            private int boxSize = 0;

            private Paint touchPaint;
            private Paint linePaint;

            private float frameSpeed;
            boolean alive;
            private PathEffect pathEffect;

            TouchEffect() {
                maxFrame = 7;
                cntFrame = 1;
                frameSpeed = 9;

                touchPaint = new Paint();
                touchPaint.setAntiAlias(true);
                pathEffect = new PathEffect();

                linePaint = new Paint();
                linePaint.setAntiAlias(true);
            }

            private void set(float x, float y) {
                alive = true;
                this.x = x;
                this.y = y;
                // Restarting at 0 means the first draw after a tap clears a zero-sized square.
                cntFrame = 0;
            }

            private void setMaxCircleSize(int x) {
                this.maxCircleSize = x;
            }

            /**
             * Growth per frame depends on the tap's vertical band of 384 pixels: 12 in the outer
             * bands, 9 in the next ones and 8 in the middle. For example, y = 1000 adds 8 per
             * frame.
             */
            void countFrame() {
                if (y < 384) {
                    cntFrame += 12;
                }else if ((384 <= y) && (y < 768)) {
                    cntFrame += 9;
                }else if((768 <= y) && (y < 1152)) {
                    cntFrame += 8;
                }else if ((1152 <= y) && (y < 1536)) {
                    cntFrame += 9;
                }else{
                    cntFrame += 12;
                }
            }

            void doDraw(Canvas canvas) {
                if (alive) {

                    touchPaint.setARGB(255, 0, 0, 0);
                    touchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    // Equals cntFrame * 8, while the square's half-width is cntFrame * 9. For a
                    // tap at (540, 960) the maximum is 1101 and cntFrame grows by 8 per frame. The
                    // draw at cntFrame 144 gives 1152 > 1101, on the 19th frame, when the square's
                    // half-width is 1296.
                    int circleSize = cntFrame * 10 - cntFrame * 2;
                    RectF drawing_rect = new RectF( x - cntFrame * frameSpeed, y - cntFrame * frameSpeed,
                            x + cntFrame * frameSpeed, y + cntFrame * frameSpeed);

                    if (circleSize > maxCircleSize) {
                        // doStop runs from inside the draw, and the rest of this frame is still
                        // drawn.
                        doStop();
                    }

                    // The CLEAR transfer mode punches this square transparent, so what lies under
                    // the surface shows through the layer image.
                    canvas.drawRect( drawing_rect, touchPaint);

                    linePaint.setARGB( 86, 255, 255, 255 );
                    linePaint.setStrokeWidth(6.0f);

                    // With boxSize 0, the four lines follow the edges of the cleared square,
                    // extended across the fixed span.
                    canvas.drawLine( 0, y - boxSize - (cntFrame * frameSpeed) ,  Max_XAxis, y - boxSize - (cntFrame * frameSpeed) , linePaint );

                    canvas.drawLine(0, y + boxSize + (cntFrame * frameSpeed), Max_XAxis, y + boxSize + (cntFrame * frameSpeed), linePaint);

                    canvas.drawLine( x - boxSize - (cntFrame * frameSpeed) , 0, x - boxSize - (cntFrame * frameSpeed) ,  Max_YAxis,  linePaint );
                    canvas.drawLine( x + boxSize + (cntFrame * frameSpeed) , 0, x + boxSize + (cntFrame * frameSpeed) ,  Max_YAxis,  linePaint );
                }

            }
        }

        private TouchEffect[] effectPool;

        /**
         * Preallocates 50 effects; none is alive until set is called.
         */
        private void initTouchEffectPool() {
            effectPool = new TouchEffect[50];
            for (int i=0; i<effectPool.length; i++)
                effectPool[i] = new TouchEffect();
        }

        /**
         * Returns the first effect that is not alive, or null when all 50 are. doTouchEvent then
         * skips setting an effect but still switches to the circle branch.
         */
        private TouchEffect getEffect() {
            for (int i = 0; i < effectPool.length; i++) {
                if (!effectPool[i].alive) {
                    return effectPool[i];
                }
            }
            return null;
        }

        private void countEffectFrame() {
            for (int i=0; i < effectPool.length;i++) {
                if (effectPool[i].alive) effectPool[i].countFrame();
            }
        }
        /**
         * Returns the distance, truncated to int, from (x, y) to the farthest corner of a 1075 by
         * 1915 rectangle. For (540, 960) the top-left corner gives 540² + 960² = 1213200, and its
         * square root of about 1101.45 becomes 1101.
         */
        int getMaxCircleSize( float x, float y ){
            double vertex_top_left = (Math.pow( 0.0f - x,2 )) + (Math.pow( 0.0f - y,2 ));
            double vertex_top_right = (Math.pow( ( 1075.0f - x ),2 )) + (Math.pow( 0.0f - y,2 ));
            double vertex_bot_left =  (Math.pow( ( 0.0f   - x),2 )) + (Math.pow( ( 1915.0f   - y),2 ));
            double vertex_bot_right = (Math.pow( ( 1075.0f   - x),2 )) + (Math.pow( ( 1915.0f   - y),2 ));

            double vertex_max = Math.max(Math.max(vertex_top_left,vertex_top_right),Math.max(vertex_bot_left,vertex_bot_right));
            return (int) Math.sqrt(vertex_max);
        }

        @Override
        public void run() {
            // Ends when setRunning(false) clears mRun or when the motion reports state 5. Each
            // pass locks the canvas and paints under the holder lock, so mode changes from other
            // threads happen only between frames.
            while (mRun) {
                Canvas c = null;
                try {
                    c = mSurfaceHolder.lockCanvas(null);
                    synchronized (mSurfaceHolder) {
                        if (mMode == THREAD_STATE_READY) {
                            c.drawColor(Color.BLACK);
                        } else if (mMode == THREAD_STATE_RUNNING) {

                            switch(mCoverState){
                                case 1:
                                    if ( !mDrawCircle ) {
                                        mMotionFull.updateMotion();
                                        try {
                                            // Adds about 5 ms to every animation frame between
                                            // updating and drawing.
                                            Thread.sleep(5);
                                        } catch (Exception e) {
                                        }
                                        mMotionFull.doDraw(c);
                                    }else if(mDrawCircle){
                                        // Layer first, then the cleared squares, then advance.
                                        // Each frame draws the current cntFrame before it grows.
                                        layerImage.draw(c);
                                        c.drawRect(backRect, backPaint);
                                        for (int i=0; i<effectPool.length; i++)
                                            effectPool[i].doDraw(c);
                                        countEffectFrame();
                                    }
                                    break;
                                case 0:
                                default:
                                    break;
                            }

                        }

                        // motion state 5: the motion has finished
                        if(mMotionFull.getState() == 5)
                            break;
                    }

                } finally {
                    if (c != null) {
                        mSurfaceHolder.unlockCanvasAndPost(c);
                    }
                }
            }
            UtilLog.e("mScreenOffEvent : "+LiveNotiMotionMain.mScreenOffEvent);
            UtilLog.e("mDrawCircle : "+mDrawCircle);
            // Skipped after a screen-off teardown, to avoid re-entering dialogFinish. Also skipped
            // after a tap, because the touch effect has already called doStop from doDraw.
            if( !LiveNotiMotionMain.mScreenOffEvent && !mDrawCircle){
                doStop();
            }
        }

        /**
         * Stores nothing and returns the bundle unchanged.
         */
        public Bundle saveState(Bundle map) {
            synchronized (mSurfaceHolder) {
            }
            return map;
        }

        /**
         * Restoring only forces PAUSE; no values are read from the bundle.
         */
        public synchronized void restoreState(Bundle savedState) {
            synchronized (mSurfaceHolder) {
                setState(THREAD_STATE_PAUSE);
            }
        }

        public void setRunning(boolean running) {
            mRun = running;
        }

        /**
         * Forwards the state to the motion only in cover state 1.
         */
        public void setMotionState(int state){
            if(mCoverState == 1)
                mMotionFull.setState( state );
        }

        public void setState(int mode) {
            synchronized (mSurfaceHolder) {
                setState(mode, null);
            }
        }

        /**
         * The message argument is ignored; only the mode is stored.
         */
        public void setState(int mode, CharSequence message) {
            synchronized (mSurfaceHolder) {
                mMode = mode;
            }
        }

        /**
         * Any mode outside READY to FINISH is reported as NONE.
         */
        public int getThreadState(){
            if( mMode == THREAD_STATE_READY
                    || mMode == THREAD_STATE_RUNNING
                    || mMode == THREAD_STATE_PAUSE
                    || mMode == THREAD_STATE_FINISH )
                return mMode;
            else
                return THREAD_STATE_NONE;
        }

        public void setEvent( int event ){
            synchronized (mSurfaceHolder) {
                mEvent = event;
            }
        }

        public int getEvent(){
            synchronized (mSurfaceHolder) {
                return mEvent;
            }
        }


        public int getCoverState(){
            synchronized (mSurfaceHolder) {
                return coverState();
            }
        }

        /**
         * The stored size is what a later tap uses as the layer image bounds.
         */
        public void setSurfaceSize(int width, int height) {
            synchronized (mSurfaceHolder) {
                mCanvasWidth = width;
                mCanvasHeight = height;
                if(mCoverState == 1)
                    mMotionFull.setCanvasSize( width, height );
            }
        }

        /**
         * Resumes from a pause.
         */
        public void unpause() {
            synchronized (mSurfaceHolder) {
            }
            setState(THREAD_STATE_RUNNING);
        }
    }

    private MotionThread thread;
    private Thread mRunner;

    private Context mContext;

    public LiveNotiMotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);

        // The thread is created here, not on surface creation, so getThread returns it right after
        // inflation, which showLoadingDialog relies on.
        thread = new MotionThread(holder, context, new Handler() {
            @Override
            public void handleMessage(Message m) {
            }
        });
        setFocusable(true);
    }

    public MotionThread getThread() {
        return thread;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        thread.setSurfaceSize(width, height);
    }

    /**
     * A thread starts only once, so a surface created again runs the same MotionThread's loop on
     * a new thread and the motion or touch effect goes on where it stopped.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        thread.setRunning(true);
        mRunner = thread.getState() == Thread.State.NEW ? thread : new Thread(thread);
        mRunner.start();
    }

    /**
     * Must be called only while the thread is NEW, because Thread.start throws
     * IllegalThreadStateException on a second call.
     */
    public void surfaceStart() {
        thread.setRunning(true);
        thread.start();
    }

    /**
     * Retries join until it returns without interruption.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;
        // Clearing mRun first lets the loop finish its current frame and exit. mRunner is
        // whichever thread surfaceCreated started.
        thread.setRunning(false);
        while (retry) {
            try {
                UtilLog.e("join");
                mRunner.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action==MotionEvent.ACTION_DOWN) {
            if( thread.mCoverState == 1 ) {
                thread.doTouchEvent(event);
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the PowerManager to put the device to sleep as of the current uptime.
     */
    private void powerOff() {
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        pm.goToSleep(SystemClock.uptimeMillis());

        UtilLog.e("Poweroff");
    }


    /**
     * True only when the provider's keep_screen row has the value "1". A null cursor, an empty
     * cursor (where getString throws and the exception is caught) or any other value gives false.
     */
    private boolean getIsKeepScreen(){
        ContentResolver cr = getContext().getContentResolver();
        Uri uri = LiveNotiProvider.LiveNoti_CONTENT_URI;
        String where = "_name= 'keep_screen'";
        String[] projection = new String[]{"_name", "_value"};
        String sValue = null;
        Cursor c = cr.query(uri, projection, where, null, null);
        try{
            if(c != null){
                c.moveToFirst();
                sValue = c.getString(c.getColumnIndexOrThrow("_value"));
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(c != null && !c.isClosed()){
                c.close();
            }
        }
        UtilLog.e("getIsKeepScreen : "+sValue);
        return "1".equals(sValue);
    }

}
