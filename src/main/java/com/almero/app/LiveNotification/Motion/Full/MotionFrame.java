/*
 * Runs a timed fade-in, show and fade-out sequence. doStart calls motionInit and starts the clock.
 * Each later updateMotion call reads the time, advances the state and calls the hook for the
 * current phase. Subclasses override the empty hooks. Once started, updateMotionCommon is called
 * on every tick, whatever the phase.
 */
package com.almero.app.LiveNotification.Motion.Full;

import android.content.Context;

public class MotionFrame {
	protected Context mContext;

	protected long mFadeInDuration;
	protected long mShowDuration;
	protected long mFadeOutDuration;

	private long mStartTime;
	private long mLastTime;

	private long mFadeInEntryTime;
	private long mShowEntryTime;
	private long mFadeOutEntryTime;

	static protected final int STATE_NONE = 0;
	static protected final int STATE_INIT = 1;
	static protected final int STATE_FADEIN = 2;
	static protected final int STATE_SHOW = 3;
	static protected final int STATE_FADEOUT = 4;
	static protected final int STATE_FINISH = 5;
	static protected final int STATE_MAX = 6;

	protected int mState;

	protected static final long TIME_FADEIN = 700;		// 0.7 sec
	static protected final long TIME_SHOW = 18800;		// 18.8 sec
	protected static final long TIME_FADEOUT = 500;		// 0.5 sec

	
	public void init(Context context)
	{
		mContext = context;

		// init resets the durations to these defaults, so the setters take effect only when called
		// after init.
		mFadeInDuration = TIME_FADEIN;
		mShowDuration = TIME_SHOW;
		mFadeOutDuration = TIME_FADEOUT;

		mState = STATE_NONE;
	}
	
	public void setFadeInDuration(long time) { mFadeInDuration = time; }
	public void setShowDuration(long time) { mShowDuration = time; }
	public void setFadeOutDuration(long time) { mFadeOutDuration = time; }
	
	// interface

	public void doStart()
	{
		long curtime;
		
		motionInit();
		curtime = System.currentTimeMillis();
		mLastTime = mStartTime = curtime;
		mState = STATE_INIT;
	}

	public void motionInit() { }		// override init
	public void motionInFadeIn(long fadeInElapsed) {} // override fadein
	public void motionBeforeShow() { }	// override beforecall of show
	public void motionInShow(long showElapsed) {} // override show progress
	public void motionBeforeFadeOut() { } // override beforecall of fadeout
	public void motionInFadeOut(long fadeOutElapsed) { } //override fadeout progress
	public void motionAfterFadeOut() { } // override aftercall of fadeout
	public void updateMotionCommon(long lastcallElapsed, long startElapsed) { }

	public void updateMotion()
	{
		long curtime;
		long lastcallElapsed, startElapsed;
		
		curtime = System.currentTimeMillis();

		// Before doStart, only the last-call time is refreshed, so no hook runs.
		if(mState == STATE_NONE)
		{
			mLastTime = curtime;
		}
		else
		{
			lastcallElapsed = curtime - mLastTime;
			startElapsed = curtime - mStartTime;
			
			switch (mState) {
			// The first tick after doStart only enters fade-in; no phase hook runs on it.
			case STATE_INIT:
				mState = STATE_FADEIN;
				mFadeInEntryTime = curtime;
				break;
			case STATE_FADEIN:
				long fadeinElapsed = curtime - mFadeInEntryTime;
				motionInFadeIn(fadeinElapsed);
				// Each phase ends only on the first tick whose elapsed time exceeds its duration.
				// With the defaults, fade-in lasts just over 700 ms.
				if (fadeinElapsed > mFadeInDuration) {
					motionBeforeShow();
					mState = STATE_SHOW;
					mShowEntryTime = curtime;
				}
				break;
			case STATE_SHOW:
				long showElapsed = curtime - mShowEntryTime;
				motionInShow(showElapsed);
				
				if(showElapsed > mShowDuration)
				{
					motionBeforeFadeOut();
					mState = STATE_FADEOUT;
					mFadeOutEntryTime = curtime;
				}			
				break;
			case STATE_FADEOUT:
				long fadeoutElapsed = curtime - mFadeOutEntryTime;
				motionInFadeOut(fadeoutElapsed);

				// STATE_FINISH has no case, so after fade-out only updateMotionCommon keeps
				// running on each tick.
				if(fadeoutElapsed > mFadeOutDuration)
				{
					motionAfterFadeOut();
					mState = STATE_FINISH;
				}
			}

			// lastcallElapsed covers the time since the previous tick, or since doStart on the
			// first tick.
			updateMotionCommon(lastcallElapsed, startElapsed);
			mLastTime = curtime;
		}
	}
}
