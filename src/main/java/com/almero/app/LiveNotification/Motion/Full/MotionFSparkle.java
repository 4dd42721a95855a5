/*
 * Animates a full-screen effect in which 30 sparkle bitmaps rise from the bottom edge over a
 * tinted background, and each sparkle is reused when its path ends. init builds the sparkle
 * records once. motionInit picks one of five colour sets (a background drawable plus six bitmaps)
 * and gives each sparkle a random bitmap, path and start offset. updateMotionCommon advances or
 * respawns the sparkles each tick, and doDraw paints the background and then the sparkles. The
 * bitmaps and canvas size are shared state, so motionInit must run after mCanvasWidth and
 * mCanvasHeight are set and before any update or draw reads bitmap sizes.
 */
package com.almero.app.LiveNotification.Motion.Full;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.almero.app.LiveNotification.Motion.Mover2;
import com.almero.app.LiveNotification.R;

import java.util.ArrayList;
import java.util.Random;

public class MotionFSparkle extends MotionBaseForFullScreen{
	/**
	 * Length of one sparkle's path, passed as the duration of both movers; doDraw also measures
	 * the fade-out window and the extra lift against it.
	 */
	private static long SPARKLETIME = 8500;
	private Bitmap sparkleBitmap1;
	private Bitmap sparkleBitmap2;
	private Bitmap sparkleBitmap3;
	private Bitmap sparkleBitmap4;
	private Bitmap sparkleBitmap5;
	private Bitmap sparkleBitmap6;
	/**
	 * Background for the chosen colour set; it stays null until motionInit runs, and so does
	 * getLayerImage's result.
	 */
	private Drawable layerImage;

	/**
	 * One particle: two movers for its horizontal and vertical path, the pixel size of its bitmap,
	 * and mType 0 to 5, which selects sparkleBitmap1 to sparkleBitmap6.
	 */
	private class SparkleInfo {
		Mover2 moveX;
		Mover2 moveY;
		int sizeX;
		int sizeY;
		int mType;
	}

	private ArrayList<SparkleInfo> mSparkleList = new ArrayList<SparkleInfo>();
	@Override
	public void init(Context context) {
		super.init(context);
		// Clearing first keeps a repeated init from growing the list past 30 records.
		mSparkleList.clear();

		// create sparkle info.
		for (int i = 0; i < 30; i++) {
			SparkleInfo mSparkle = new SparkleInfo();
			mSparkle.moveX = new Mover2();
			mSparkle.moveY = new Mover2();

			mSparkleList.add(mSparkle);
		}
	}

	@Override
	public Drawable getLayerImage() {
		return layerImage;
	}

	@Override
	public void motionInit() {
		super.motionInit();
		// Seeded from the clock, so the colour set and layout differ between runs; the same
		// generator then feeds every sparkle below.
		Random rand = new Random(System.currentTimeMillis());

		// create sparkle image.
		switch (rand.nextInt(5)) {
		case 0:
			layerImage = mContext.getResources().getDrawable(R.drawable.auto_wake_up_gradient_bg);
			sparkleBitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_06p);
			sparkleBitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_05p);
			sparkleBitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_04p);
			sparkleBitmap4 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_03p);
			sparkleBitmap5 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_02p);
			sparkleBitmap6 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_01p);
			break;
		case 1:
			layerImage = mContext.getResources().getDrawable(R.drawable.auto_wake_up_gradient_bg_2);
			sparkleBitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_06b);
			sparkleBitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_05b);
			sparkleBitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_04b);
			sparkleBitmap4 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_03b);
			sparkleBitmap5 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_02b);
			sparkleBitmap6 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_01b);
			break;
		case 2:
			layerImage = mContext.getResources().getDrawable(R.drawable.auto_wake_up_gradient_bg_3);
			sparkleBitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_06r);
			sparkleBitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_05r);
			sparkleBitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_04r);
			sparkleBitmap4 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_03r);
			sparkleBitmap5 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_02r);
			sparkleBitmap6 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_01r);
			break;
		case 3:
			layerImage = mContext.getResources().getDrawable(R.drawable.auto_wake_up_gradient_bg_4);
			sparkleBitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_06g);
			sparkleBitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_05g);
			sparkleBitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_04g);
			sparkleBitmap4 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_03g);
			sparkleBitmap5 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_02g);
			sparkleBitmap6 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_01g);
			break;
		case 4:
			layerImage = mContext.getResources().getDrawable(R.drawable.auto_wake_up_gradient_bg_5);
			sparkleBitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_06o);
			sparkleBitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_05o);
			sparkleBitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_04o);
			sparkleBitmap4 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_03o);
			sparkleBitmap5 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_02o);
			sparkleBitmap6 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a1_01o);
			break;
		}

		for (SparkleInfo mSparkle : mSparkleList) {
			// The size is copied from the chosen bitmap so that doDraw can draw it at its natural
			// size around the mover position.
			mSparkle.mType = rand.nextInt(6);
			switch (mSparkle.mType) {
			case 0:
				mSparkle.sizeX = sparkleBitmap1.getWidth();
				mSparkle.sizeY = sparkleBitmap1.getHeight();
				break;
			case 1:
				mSparkle.sizeX = sparkleBitmap2.getWidth();
				mSparkle.sizeY = sparkleBitmap2.getHeight();
				break;
			case 2:
				mSparkle.sizeX = sparkleBitmap3.getWidth();
				mSparkle.sizeY = sparkleBitmap3.getHeight();
				break;
			case 3:
				mSparkle.sizeX = sparkleBitmap4.getWidth();
				mSparkle.sizeY = sparkleBitmap4.getHeight();
				break;
			case 4:
				mSparkle.sizeX = sparkleBitmap5.getWidth();
				mSparkle.sizeY = sparkleBitmap5.getHeight();
				break;
			case 5:
				mSparkle.sizeX = sparkleBitmap6.getWidth();
				mSparkle.sizeY = sparkleBitmap6.getHeight();
				break;
			}
			float xPos = rand.nextFloat();
			// The destination is 3*init - W, so the horizontal distance from the centre triples.
			// With width W: xPos 0 goes from W/4 to -W/4, xPos 0.5 stays at W/2, and xPos 1 goes
			// from 3W/4 to 5W/4, so sparkles start in the middle half and fan outward.
			mSparkle.moveX.setInitPos((mCanvasWidth*xPos)/2 + mCanvasWidth/4);
			mSparkle.moveX.setDestPos((mCanvasWidth*xPos*3)/2 - mCanvasWidth/4);
			mSparkle.moveX.setMoveType(Mover2.MOVETYPE_RATIO);
			mSparkle.moveX.setDuration(SPARKLETIME);

			mSparkle.moveY.setInitPos(mCanvasHeight);
			// The end height falls between H/2 - 350 and H/2 + 150, and every start is at the
			// bottom edge mCanvasHeight.
			mSparkle.moveY.setDestPos((mCanvasHeight / 2 + 150 - rand.nextFloat() * 500));// 별 위로 뜨게하는 부분
			mSparkle.moveY.setMoveType(Mover2.MOVETYPE_RATIO);
			mSparkle.moveY.setDuration(SPARKLETIME);

			mSparkle.moveX.startMove();
			mSparkle.moveY.startMove();

			// Offsets each sparkle by a random 0 to 7999, a bound kept 500 below SPARKLETIME (the
			// length of the fade-out window in doDraw); the same offset goes to both movers so X
			// and Y stay in step.
			long skipTime = rand.nextInt((int)(SPARKLETIME-500));
			mSparkle.moveX.skipMove(skipTime);
			mSparkle.moveY.skipMove(skipTime);
		}
	}

	@Override
	public void updateMotionCommon(long lastcallElapsed, long startElapsed) {
		// The base class is updated first, and the sparkles follow in list order.
		super.updateMotionCommon(lastcallElapsed, startElapsed);

		for (SparkleInfo mSparkle : mSparkleList) {
			// Only moveX is checked; moveY got the same duration and was started in the same step,
			// so both are treated as ending together.
			if (mSparkle.moveX.isFinish()) {
				mSparkle.moveX.stopMove();
				mSparkle.moveY.stopMove();

				// Respawning repeats motionInit's setup but draws from a fresh unseeded generator.
				Random rand = new Random();
				mSparkle.mType = rand.nextInt(6);
				switch (mSparkle.mType) {
				case 0:
					mSparkle.sizeX = sparkleBitmap1.getWidth();
					mSparkle.sizeY = sparkleBitmap1.getHeight();
					break;
				case 1:
					mSparkle.sizeX = sparkleBitmap2.getWidth();
					mSparkle.sizeY = sparkleBitmap2.getHeight();
					break;
				case 2:
					mSparkle.sizeX = sparkleBitmap3.getWidth();
					mSparkle.sizeY = sparkleBitmap3.getHeight();
					break;
				case 3:
					mSparkle.sizeX = sparkleBitmap4.getWidth();
					mSparkle.sizeY = sparkleBitmap4.getHeight();
					break;
				case 4:
					mSparkle.sizeX = sparkleBitmap5.getWidth();
					mSparkle.sizeY = sparkleBitmap5.getHeight();
					break;
				case 5:
					mSparkle.sizeX = sparkleBitmap6.getWidth();
					mSparkle.sizeY = sparkleBitmap6.getHeight();
					break;
				}
				float xPos = rand.nextFloat();
				mSparkle.moveX.setInitPos((mCanvasWidth*xPos)/2 + mCanvasWidth/4);
				mSparkle.moveX.setDestPos((mCanvasWidth*xPos*3)/2 - mCanvasWidth/4);
				mSparkle.moveX.setMoveType(Mover2.MOVETYPE_RATIO);
				mSparkle.moveX.setDuration(SPARKLETIME);

				mSparkle.moveY.setInitPos(mCanvasHeight);
				// Here the end height lies between H/2 - 400 and H/2 + 100, which is 50 pixels
				// higher than the range used in motionInit.
				mSparkle.moveY.setDestPos((mCanvasHeight / 2 + 100 - rand.nextFloat() * 500));// 별 위로 뜨게하는 부분
				mSparkle.moveY.setMoveType(Mover2.MOVETYPE_RATIO);
				mSparkle.moveY.setDuration(SPARKLETIME);

				// No skipMove follows, so a respawned sparkle starts again from the bottom edge.
				mSparkle.moveX.startMove();
				mSparkle.moveY.startMove();
			} else {
				// Both movers get the same elapsed time so the sparkle follows its path without X
				// and Y drifting apart.
				mSparkle.moveX.updatePos(lastcallElapsed);
				mSparkle.moveY.updatePos(lastcallElapsed);
			}
		}
	}

	@Override
	public void doDraw(Canvas canvas) {
		// While the state is STATE_NONE only black is painted; the base class draws in both cases.
		if (mState != STATE_NONE) {
			int accY;
			Paint sparklePaint;		

			canvas.drawColor(Color.BLACK);

			// The background is stretched to the full canvas on every frame, so it also covers a
			// size change.
			layerImage.setBounds(0, 0, mCanvasWidth, mCanvasHeight);
			layerImage.draw(canvas);

			// One Paint is shared by all sparkles, and each one sets its alpha before it is drawn.
			sparklePaint = new Paint();
			for (SparkleInfo mSparkle : mSparkleList) {
				// fade out during the last 500 ms of the move
				if (SPARKLETIME - mSparkle.moveX.getMovingTime() > 500) {
					// Alpha follows the time left, remaining = SPARKLETIME - getMovingTime(): full
					// above 500, remaining/2 from 500 down to 0 (500 gives 250, 100 gives 50), and
					// 0 once remaining is negative.
					sparklePaint.setAlpha(255);
				} else {
					if (SPARKLETIME - mSparkle.moveX.getMovingTime() < 0) {
						sparklePaint.setAlpha(0);
					} else {
						sparklePaint.setAlpha((int) ((SPARKLETIME - mSparkle.moveX.getMovingTime())/2));
					}
				}

				// Extra upward lift on top of moveY, growing with time: 0 at the start, 100 at
				// 4250 and 200 at 8500, subtracted from both the top and the bottom edge.
				accY = (int)((mSparkle.moveX.getMovingTime()*200)/SPARKLETIME);
				switch (mSparkle.mType) {
				// The rect is centred on the mover position, for example sizeX 40 at x 300 gives
				// left 280 and right 320; passing a null source rect draws the whole bitmap.
				case 0:
					canvas.drawBitmap(sparkleBitmap1, null, new Rect(((int) mSparkle.moveX.getCurPos() - mSparkle.sizeX / 2), (int) mSparkle.moveY
							.getCurPos() - (mSparkle.sizeY / 2)- accY, ((int) mSparkle.moveX.getCurPos() + mSparkle.sizeX / 2), (int) mSparkle.moveY
							.getCurPos() + (mSparkle.sizeY / 2) - accY), sparklePaint);
					break;
				case 1:
					canvas.drawBitmap(sparkleBitmap2, null, new Rect(((int) mSparkle.moveX.getCurPos() - mSparkle.sizeX / 2), (int) mSparkle.moveY
							.getCurPos() - (mSparkle.sizeY / 2)- accY, ((int) mSparkle.moveX.getCurPos() + mSparkle.sizeX / 2), (int) mSparkle.moveY
							.getCurPos() + (mSparkle.sizeY / 2) - accY), sparklePaint);
					break;
				case 2:
					canvas.drawBitmap(sparkleBitmap3, null, new Rect(((int) mSparkle.moveX.getCurPos() - mSparkle.sizeX / 2), (int) mSparkle.moveY
							.getCurPos() - (mSparkle.sizeY / 2)- accY, ((int) mSparkle.moveX.getCurPos() + mSparkle.sizeX / 2), (int) mSparkle.moveY
							.getCurPos() + (mSparkle.sizeY / 2) - accY), sparklePaint);
					break;
				case 3:
					canvas.drawBitmap(sparkleBitmap4, null, new Rect(((int) mSparkle.moveX.getCurPos() - mSparkle.sizeX / 2), (int) mSparkle.moveY
							.getCurPos() - (mSparkle.sizeY / 2)- accY, ((int) mSparkle.moveX.getCurPos() + mSparkle.sizeX / 2), (int) mSparkle.moveY
							.getCurPos() + (mSparkle.sizeY / 2) - accY), sparklePaint);
					break;
				case 4:
					canvas.drawBitmap(sparkleBitmap5, null, new Rect(((int) mSparkle.moveX.getCurPos() - mSparkle.sizeX / 2), (int) mSparkle.moveY
							.getCurPos() - (mSparkle.sizeY / 2)- accY, ((int) mSparkle.moveX.getCurPos() + mSparkle.sizeX / 2), (int) mSparkle.moveY
							.getCurPos() + (mSparkle.sizeY / 2) - accY), sparklePaint);
					break;
				case 5:
					canvas.drawBitmap(sparkleBitmap6, null, new Rect(((int) mSparkle.moveX.getCurPos() - mSparkle.sizeX / 2), (int) mSparkle.moveY
							.getCurPos() - (mSparkle.sizeY / 2)- accY, ((int) mSparkle.moveX.getCurPos() + mSparkle.sizeX / 2), (int) mSparkle.moveY
							.getCurPos() + (mSparkle.sizeY / 2) - accY), sparklePaint);
					break;
				}

			}

		} else {
			canvas.drawColor(Color.BLACK);
		}
		// Called after the sparkles, so anything the base class draws ends up on top of them.
		super.doDraw(canvas);
	}
}
