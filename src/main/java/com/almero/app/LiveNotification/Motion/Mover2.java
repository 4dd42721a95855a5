/*
 * Interpolates one float from a start position to a destination over time. Callers set positions
 * with setInitPos and setDestPos, then choose a move type, which also resets the duration, so
 * setDuration must come after it. They then call startMove and feed elapsed time to updatePos or
 * skipMove. RATIO moves linearly, NOBOUNCE and BOUNCE scale the distance by table entries divided
 * by DEST_VALUE, and UNIT adds mUnit per second with no end point. mFinish becomes true once
 * elapsed time reaches the duration, but mMoving stays true until stopMove.
 */
package com.almero.app.LiveNotification.Motion;

public class Mover2 {

    // animation type
    static final int MOVETYPE_NOBOUNCE = 0;
    static final int MOVETYPE_BOUNCE   = 1;
    public static final int MOVETYPE_RATIO    = 2;
    static final int MOVETYPE_UNIT     = 3;
    static final int MOVETYPE_MAX      = 4;

    // default pos val
    static final float SRC_VALUE = 0.f;		// start position
    static final float DEST_VALUE = 500.f;	// dest position

    // default time val
    static final long INIT_BOUNCE_TIME   = 500;
    static final long INIT_NOBOUNCE_TIME = 400;
    static final long INIT_RATIO_TIME = 600;
    static final long INIT_UNIT_TIME   = 0;

    static final int  MAX_DATA_SIZE = 50;
    /**
     * The code reads this table with indices 0 to 39. For example, with duration 400 and 200 ms
     * elapsed the index is 20, and progress is NoBounceVal[20] / 500.
     */
    static final float[] NoBounceVal =
    {0.00000f, 38.108f, 88.648f, 140.4537f, 193.10323f, 241.06328f, 286.85217f, 326.04065f, 
     360.83480f, 391.23460f, 415.22485f, 436.31006f, 452.18454f, 465.95627f, 476.57388f, 
     484.13740f, 490.66556f, 494.74753f, 498.09160f, 500.32883f, 502.07180f, 502.93304f,
     503.23276f, 503.41520f, 503.32407f, 503.06510f, 502.77545f, 502.43765f, 502.10480f,
     501.77948f, 501.48825f, 501.21106f, 500.98334f, 500.77744f, 500.60434f, 500.46854f, 500.34595f, 
     500.25787f, 500.18170f, 500.12332f,
    };

    /**
     * Fifty entries, read with indices 0 to MAX_DATA_SIZE - 1.
     */
    static final float[] BounceVal =
    {0.00000f, 45.000f, 112.950f, 181.9121f, 240.64922f, 319.22638f, 387.90524f, 433.67184f, 
	473.51614f, 499.33026f, 527.229f, 544.95807f, 551.54926f, 555.8331f, 554.92725f, 
	550.96533f, 545.419f, 538.0035f, 530.6039f, 524.2463f, 516.65924f, 512.8108f, 
	505.54306f, 501.53436f, 499.20953f, 496.4576f, 494.96027f, 494.46768f, 493.82736f, 
	494.02463f, 494.4852f, 495.1954f, 495.94763f, 496.8886f, 497.4737f, 498.98373f, 
	499.08456f, 499.52942f, 499.9992f, 500.22284f, 500.50415f, 500.6363f, 500.6689f, 
	500.6717f, 500.64117f, 500.57608f, 500.49594f, 500.40906f, 500.31302f, 500.2511f,
    };

    private int    mMoveType;
    private boolean mMoving;
    private boolean mFinish;

    private float mDestPos;
    private float mStartPos;
    private float mCurPos;

    private float mUnit;

    private long mMovingTime;
    private long mDuration;

    public Mover2() {
        mMoveType    = MOVETYPE_NOBOUNCE;
        mMoving       = false;
        // An idle mover reports finished.
        mFinish       = true;
        mDuration     = INIT_NOBOUNCE_TIME;
    }

    public void setMoveType(int type) {
        // Types at or above MOVETYPE_MAX fall back to NOBOUNCE. A negative type matches no case
        // and leaves mDuration unchanged.
        if(type >= MOVETYPE_MAX) {
            mMoveType = MOVETYPE_NOBOUNCE;
            mDuration = INIT_NOBOUNCE_TIME;

    } else {
            mMoveType = type;
            switch(mMoveType) {
            case MOVETYPE_NOBOUNCE :
                mDuration = INIT_NOBOUNCE_TIME;
                break;
            case MOVETYPE_BOUNCE :
                mDuration = INIT_BOUNCE_TIME;
                break;
            case MOVETYPE_RATIO :
                mDuration = INIT_RATIO_TIME;
                break;
            case MOVETYPE_UNIT :
                mDuration = INIT_UNIT_TIME;
                break;
            }
        }
    }

    /**
     * All three positions are set, so the mover rests at pos until a new destination is set.
     */
    public void setInitPos(float pos) {
        mDestPos  = pos;
        mCurPos   = pos;
        mStartPos = pos;
    }

    public void moveStartPos(float pos) {
        mStartPos = pos;
    }

    /* use before start */
    public void setDestPos(float pos) {
        mDestPos   = pos;
        // The leg starts from wherever the mover currently is, and the clock restarts.
        mStartPos = mCurPos;
        mMovingTime = 0;
    }

    /**
     * Retargets without resetting the start or the elapsed time, so a running leg continues toward
     * the new end.
     */
    public void moveDestPos(float pos) {
        mDestPos  = pos;
    }

    public void setDuration(long time) {
        mDuration = time;
    }

    public void setUnit(float unit) {
        mUnit = unit;
    }

    public float getCurPos() {
        return mCurPos;
    }

    public long getMovingTime() {
        return mMovingTime;
    }

    /**
     * Ignored while already moving, so a restart needs stopMove first.
     */
    public void startMove() {
        if(mMoving == false) {
            mCurPos = mStartPos;
            mMovingTime = 0;
            mMoving = true;
            mFinish = false;
        }
    }

    public void stopMove() {
        mMoving = false;
    }

    /**
     * Same stepping as updatePos, without returning the position.
     */
    public void skipMove(long t) {
        if(mMoving) {
            mMovingTime += t;
            int index = 0;
            switch(mMoveType) {
            case MOVETYPE_NOBOUNCE :
				if(mMovingTime >= mDuration) {
					mCurPos = mDestPos;
				} else {
					// While mMovingTime < mDuration the index stays at 39 or below.
					index = (int)((float)mMovingTime*40/mDuration);	
					mCurPos = mStartPos+(mDestPos-mStartPos)*NoBounceVal[index]/DEST_VALUE;
				}
                break;
            case MOVETYPE_BOUNCE :
				if(mMovingTime >= mDuration) {
					mCurPos = mDestPos;
				} else {
					index = (int)((float)mMovingTime*MAX_DATA_SIZE/mDuration);	
					mCurPos = mStartPos+(mDestPos-mStartPos)*BounceVal[index]/DEST_VALUE;
				}
                break;
            case MOVETYPE_RATIO :
				if(mMovingTime >= mDuration) {
					mCurPos = mDestPos;
				} else {
					mCurPos = mStartPos+(mDestPos-mStartPos)*mMovingTime/mDuration;
				}
                break;
            case MOVETYPE_UNIT :
                // t is in ms and mUnit is per second: t 16 with unit 300 adds 4.8.
                mCurPos += t*mUnit/1000;
                break;
            }

            if(mMovingTime >= mDuration) {
                mFinish = true;
            }
        }
    }

    public boolean isMove() {
        return mMoving;
    }

    public boolean isFinish() {
        return mFinish;
    }

    public float updatePos(long t) {
        // A stopped mover neither accrues time nor moves.
        if(!mMoving) return mCurPos;

        mMovingTime += t;
        int index = 0;
        switch(mMoveType) {
        case MOVETYPE_NOBOUNCE :
			if(mMovingTime >= mDuration) {
				mCurPos = mDestPos;
			} else {
				index = (int)((float)mMovingTime*40/mDuration);	
				mCurPos = mStartPos+(mDestPos-mStartPos)*NoBounceVal[index]/DEST_VALUE;
			}
            break;
        case MOVETYPE_BOUNCE :
			if(mMovingTime >= mDuration) {
				mCurPos = mDestPos;
			} else {
				index = (int)((float)mMovingTime*MAX_DATA_SIZE/mDuration);	
				mCurPos = mStartPos+(mDestPos-mStartPos)*BounceVal[index]/DEST_VALUE;
			}
            break;
        case MOVETYPE_RATIO :
			if(mMovingTime >= mDuration) {
				mCurPos = mDestPos;
			} else {
				// Long elapsed time is promoted to float. With 0 to 100 over 40000 ms, 10000 ms
				// gives 25.
				mCurPos = mStartPos+(mDestPos-mStartPos)*mMovingTime/mDuration;
			}
            break;
        case MOVETYPE_UNIT :
            mCurPos += t*mUnit/1000;
            break;
        }

        // Finishing does not clear mMoving, so later calls keep returning mDestPos for the timed
        // types, while UNIT keeps growing.
        if(mMovingTime >= mDuration) {
            mFinish = true;
        }
        return mCurPos;
    }
}
