/*
 * Draws a full-screen clock, with time and date text centered in the upper third of the canvas and
 * a black cover that thins out over it. init builds the paints first. setCanvasSize must then run
 * before motionInit, which reads the font dimensions and computes the text positions from the
 * canvas size; without it the positions come from the 1x1 defaults. doDraw formats the current
 * time on every call, in 24-hour or 12-hour form as the system setting says, and picks the date
 * pattern by locale. Subclasses draw their own scene and then call this doDraw, so the text and
 * the fade lie on top.
 */
package com.almero.app.LiveNotification.Motion.Full;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.almero.app.LiveNotification.LiveNotiUtils;
import com.almero.app.LiveNotification.R;

import java.util.Calendar;

public class MotionBaseForFullScreen extends MotionFrame {
    protected int        mDisplayType;
    protected float       mClockX;
    protected float      mDateX;
    protected float       mClockY;
    protected float 	  mDateY;
	
    protected TextView       mTimeTextView;
    /**
     * Alpha of the black fade cover. It starts opaque at 255 and is lowered only while in the
     * fade-in state.
     */
    private int        mAlpha;
    public static final int   DT_CLOCK     = 0; 
    

    protected int mCanvasWidth;		
    protected int mCanvasHeight;	
	
    protected Paint      mClockTextPaint;
    protected Paint      mDateTextPaint;

    protected Paint      mBackgroundPaint;

    public MotionBaseForFullScreen() {
        super();
        mAlpha        = 255;
        // A 1x1 default keeps the divisions in motionInit and Random.nextInt(mCanvasWidth) in
        // subclasses valid if setCanvasSize is never called, since nextInt throws on 0.
        mCanvasWidth  = 1;
        mCanvasHeight = 1;
    }
	
	public void init(Context context) {
        mDisplayType = DT_CLOCK;        

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setARGB(255, 255, 255, 0);

        mClockTextPaint = new Paint();
        mClockTextPaint.setAntiAlias(true);
        mClockTextPaint.setARGB(255, 255, 255, 255);
        // Placeholder size, replaced by the Clock_font dimension in motionInit.
        mClockTextPaint.setTextSize(82);
        mClockTextPaint.setTextAlign(Paint.Align.CENTER);
        mClockTextPaint.setTypeface(Typeface.create("veganum",Typeface.NORMAL));

        mDateTextPaint = new Paint();
        mDateTextPaint.setAntiAlias(true);
        mDateTextPaint.setARGB(255, 255, 255, 255);
        // Placeholder size, replaced by the Date_font dimension in motionInit.
        mDateTextPaint.setTextSize(13);
        mDateTextPaint.setTextAlign(Paint.Align.CENTER);
        mDateTextPaint.setTypeface(Typeface.create((String)null, Typeface.NORMAL));

        mTimeTextView  = new TextView(context);

        super.init(context);
    }
	
	public void setDisplayType(int type) {
        mDisplayType = DT_CLOCK;
    }
	
    public void setCanvasSize(int cWidth, int cHeight) {
        mCanvasWidth  = cWidth;
        mCanvasHeight = cHeight;
    }
	

    public void motionInit() {
        switch(mDisplayType) {
        case DT_CLOCK :
            // getDimensionPixelSize converts the dimension resource to whole pixels for the
            // current screen density.
            mClockTextPaint.setTextSize(mContext.getApplicationContext().
                    getResources().getDimensionPixelSize(R.dimen.Clock_font)); 
	
			mDateTextPaint.setTextSize(mContext.getApplicationContext().
					getResources().getDimensionPixelSize(R.dimen.Date_font));
			mDateTextPaint.setShadowLayer(3, 0.7f, 0.7f, Color.parseColor("#A5000000"));  	
	
	
            // Integer division happens before widening to float. On a 1080x1920 canvas the clock
            // is centered at x 540 with its baseline at 640 - 68 = 572.
            mClockX = mCanvasWidth/2;		 
            mClockY = (mCanvasHeight/3)-68;
	
	
			// Korean dates are shifted 5 px right of the clock center.
			if(LiveNotiUtils.isLocaleKorean()){
				mDateX = mClockX + 5;
			} else {
				mDateX = mClockX;
			}
			// On a 1920-high canvas this gives 640 + 19 = 659, putting the date baseline 87 px
			// below the clock baseline.
			mDateY = (mCanvasHeight/3)+19;
			
			break;			
        }
    }

    /**
     * Nothing changes per frame here. Subclasses override it and call super first.
     */
    public void updateMotionCommon(long last_time, long cur_time) {
        switch(mDisplayType) {
        case DT_CLOCK :
		default:
            break;
        }
    }
    public void doDraw(Canvas canvas) {
        // In STATE_NONE nothing is drawn, not even the fade cover.
        if(mState == STATE_NONE) return;

        if(mDisplayType == DT_CLOCK) {
            Calendar c  = Calendar.getInstance();
            String stclock = "kk:mm";
			String M12 = "h:mm";
	
			// The 24-hour pattern is used only when the system is set to 24-hour format.
			stclock = get24HourMode(mContext)? stclock:M12 ;
	
            // DateFormat.format returns a CharSequence, so it is cast for drawText.
            String st = (String)DateFormat.format(stclock, c);
            canvas.drawText(st, mClockX, mClockY, mClockTextPaint);
	
			String stDate;
			if(LiveNotiUtils.isLocaleKorean()){
				stDate = (String)DateFormat.format("MMMM d일 EEEE ", c);
			} else {
				stDate = (String)DateFormat.format("EEE, MMMM d", c);
			}
			canvas.drawText(stDate, mDateX, mDateY, mDateTextPaint);
        }
        

        // fade in from black
        if(mState == STATE_FADEIN) {
            // The cover is painted after the text, so text and scene fade in together.
            canvas.drawARGB(mAlpha, 0, 0, 0);
            // Each state-2 frame thins the black cover by 17, so it is gone after 15 frames
            // (255 / 17). Alpha is clamped at 0.
            mAlpha -= 17;
            if(mAlpha < 0) mAlpha = 0;
        }
    }

    /**
     * The base scene has no background layer.
     */
    public Drawable getLayerImage() {
        return null;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }
	
	boolean get24HourMode(Context context) {
		return DateFormat.is24HourFormat(context);
	}


}
