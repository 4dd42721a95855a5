/*
 * Draws a full-screen effect in which 30 sparkle bitmaps rise from the bottom edge over a randomly
 * chosen gradient background and pulse in alpha as they fly. init builds the sparkle list once.
 * motionInit picks one of five colour sets and places each sparkle at a random point of its 8500
 * ms flight. updateMotionCommon advances each sparkle and respawns it when its flight ends, and
 * doDraw paints the background and each sparkle at its current position and alpha. The bitmaps and
 * layerImage are set only in motionInit, so it must run before the other two read them.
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

public class MotionFSparkle2 extends MotionBaseForFullScreen {
	
	/**
	 * Length of one sparkle flight in ms. Both movers use it, and doDraw derives the blink period
	 * (8000 ms split into pulses), the final 500 ms fade and the extra rise accY from it.
	 */
	private static long SPARKLETIME = 8500;

	/**
	 * Filled once in init and reused afterwards, so motionInit and respawns only reset each
	 * entry's fields instead of allocating new ones.
	 */
	private ArrayList<SparkleInfo> mSparkleList = new ArrayList<SparkleInfo>();
	
	/**
	 * Seven particle images of the palette chosen in motionInit; SparkleInfo.mType 0 to 6 selects
	 * one of them.
	 */
	private Bitmap sparkleBitmap1;
	private Bitmap sparkleBitmap2;
	private Bitmap sparkleBitmap3;
	private Bitmap sparkleBitmap4;
	private Bitmap sparkleBitmap5;
	private Bitmap sparkleBitmap6;
	private Bitmap sparkleBitmap7;
	/**
	 * Gradient background of the chosen palette, returned by getLayerImage and stretched over the
	 * whole canvas in doDraw.
	 */
	private Drawable layerImage;

	@Override
	public void init(Context context)
	{
		super.init(context);

		// Clearing first keeps the count at 30 even if init runs more than once.
		mSparkleList.clear();
		
		int num = 30;
		
		for (int i = 0; i < num; i++) 
		{
			SparkleInfo mSparkle = new SparkleInfo();
			// The movers are created here but get positions and durations only in motionInit.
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
	public void motionInit()
	{
		super.motionInit();
		
		// One seeded generator drives both the palette choice and every sparkle's first setup.
		Random rand = new Random(System.currentTimeMillis());
		

		// nextInt(5) yields 0 to 4, so one case always runs and sets layerImage and all seven
		// bitmaps. Each case pairs a gradient with the particle set of the same suffix.
		switch(rand.nextInt(5)) // 5 color
		{
		case 0:
			layerImage = mContext.getResources().getDrawable(R.drawable.auto_wake_up_gradient_bg);
			sparkleBitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_01p);
			sparkleBitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_02p);
			sparkleBitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_03p);
			sparkleBitmap4 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_04p);
			sparkleBitmap5 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_05p);
			sparkleBitmap6 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_06p);
			sparkleBitmap7 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_07p);
			break;
		case 1:
			layerImage = mContext.getResources().getDrawable(R.drawable.auto_wake_up_gradient_bg_2);
			sparkleBitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_01b);
			sparkleBitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_02b);
			sparkleBitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_03b);
			sparkleBitmap4 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_04b);
			sparkleBitmap5 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_05b);
			sparkleBitmap6 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_06b);
			sparkleBitmap7 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_07b);
			break;
		case 2:
			layerImage = mContext.getResources().getDrawable(R.drawable.auto_wake_up_gradient_bg_3);
			sparkleBitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_01r);
			sparkleBitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_02r);
			sparkleBitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_03r);
			sparkleBitmap4 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_04r);
			sparkleBitmap5 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_05r);
			sparkleBitmap6 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_06r);
			sparkleBitmap7 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_07r);
			break;
		case 3:
			layerImage = mContext.getResources().getDrawable(R.drawable.auto_wake_up_gradient_bg_4);
			sparkleBitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_01g);
			sparkleBitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_02g);
			sparkleBitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_03g);
			sparkleBitmap4 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_04g);
			sparkleBitmap5 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_05g);
			sparkleBitmap6 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_06g);
			sparkleBitmap7 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_07g);
			break;
		case 4:
			layerImage = mContext.getResources().getDrawable(R.drawable.auto_wake_up_gradient_bg_5);
			sparkleBitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_01o);
			sparkleBitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_02o);
			sparkleBitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_03o);
			sparkleBitmap4 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_04o);
			sparkleBitmap5 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_05o);
			sparkleBitmap6 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_06o);
			sparkleBitmap7 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_a2_07o);
			break;
		}		

		for (SparkleInfo mSparkle : mSparkleList) {

			// mType picks one of the seven bitmaps. mBlinkCount is 2 or 3 and sets the number of
			// alpha pulses per flight in doDraw.
			mSparkle.mType = rand.nextInt(7);
			mSparkle.mBlinkCount = rand.nextInt(2) + 2;

			// Caches the chosen bitmap's size so doDraw can centre the draw rectangle on the
			// sparkle's position.
			switch(mSparkle.mType)
			{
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
			case 6:
				mSparkle.sizeX = sparkleBitmap7.getWidth();
				mSparkle.sizeY = sparkleBitmap7.getHeight();
				break;
			}
			
			float xPos = rand.nextFloat();
			
			// Start X lies in the middle half of the canvas and end X mirrors it outward. With a
			// width of 1080 and xPos 0.5 both are 540; xPos 0 goes from 270 to -270 and xPos 1
			// from 810 to 1350, so sparkles fan out from the centre.
			mSparkle.moveX.setInitPos(mCanvasWidth*xPos/2 + mCanvasWidth/4);
			mSparkle.moveX.setDestPos(mCanvasWidth*xPos*3/2 - mCanvasWidth/4);
			mSparkle.moveX.setMoveType(Mover2.MOVETYPE_RATIO);
			mSparkle.moveX.setDuration(SPARKLETIME);
			// Every flight starts at the bottom edge and ends between 300 px above and 200 px
			// below mid-height. With a height of 1920 the end lies from 1160 down to just above
			// 660.
			mSparkle.moveY.setInitPos(mCanvasHeight);
			mSparkle.moveY.setDestPos(mCanvasHeight/2+200 - rand.nextFloat() * 500);
			mSparkle.moveY.setMoveType(Mover2.MOVETYPE_RATIO);
			mSparkle.moveY.setDuration(SPARKLETIME);
			
			mSparkle.moveX.startMove();
			mSparkle.moveY.startMove();
			
			// nextInt bounds the offset to 0 to 7999 ms. The same offset goes to both movers so X
			// and Y stay paired.
			long skipTime = rand.nextInt((int)(SPARKLETIME - 500));
			
			mSparkle.moveX.skipMove(skipTime);
			mSparkle.moveY.skipMove(skipTime);
		}
	}

	@Override 
	public void updateMotionCommon(long lastcallElapsed, long startElapsed)
	{	
		super.updateMotionCommon(lastcallElapsed, startElapsed);
		
		for (SparkleInfo mSparkle : mSparkleList) {
			// Only moveX is checked because both movers share SPARKLETIME. mBlinkCount is left as
			// it was, so a sparkle keeps its blink count across respawns.
			if(mSparkle.moveX.isFinish())
			{
				// A finished sparkle is stopped and restarted with a new bitmap and path, so the
				// list never grows or shrinks.
				mSparkle.moveX.stopMove();
				mSparkle.moveY.stopMove();
				
				// Each respawn uses a fresh unseeded generator. Unlike motionInit, no skip offset
				// is applied, so a respawned sparkle starts from the bottom edge.
				Random rand = new Random();
				
				mSparkle.mType = rand.nextInt(7);

				switch(mSparkle.mType)
				{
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
				case 6:
					mSparkle.sizeX = sparkleBitmap7.getWidth();
					mSparkle.sizeY = sparkleBitmap7.getHeight();
					break;
				}

				float xPos = rand.nextFloat();
				
				mSparkle.moveX.setInitPos(mCanvasWidth*xPos/2 + mCanvasWidth/4);
				mSparkle.moveX.setDestPos(mCanvasWidth*xPos*3/2 - mCanvasWidth/4);
				mSparkle.moveX.setMoveType(Mover2.MOVETYPE_RATIO);
				mSparkle.moveX.setDuration(SPARKLETIME);
				mSparkle.moveY.setInitPos(mCanvasHeight);
				// This end band sits 100 px higher than the one in motionInit. With a height of
				// 1920 it spans 1060 down to just above 560.
				mSparkle.moveY.setDestPos(mCanvasHeight/2+100 - rand.nextFloat() * 500);
				mSparkle.moveY.setMoveType(Mover2.MOVETYPE_RATIO);
				mSparkle.moveY.setDuration(SPARKLETIME);

				mSparkle.moveX.startMove();
				mSparkle.moveY.startMove();
			} 
			else
			{
				// A sparkle still in flight only advances by the time since the last call.
				mSparkle.moveX.updatePos(lastcallElapsed);
				mSparkle.moveY.updatePos(lastcallElapsed);
			}
		}
	}

	@Override
	public void doDraw(Canvas canvas)
	{
		int destTime;
		// Outside STATE_NONE, layerImage must already have been set by motionInit, or the
		// setBounds call below fails on null.
		if(mState != STATE_NONE)
		{

			Paint layerPaint = null;

			canvas.drawColor(Color.BLACK);
			layerImage.setBounds(0, 0, mCanvasWidth, mCanvasHeight);
			layerImage.draw(canvas);

			// One Paint is shared by all sparkles, and its alpha is set again before each draw.
			layerPaint = new Paint();

			int loopTime;
			int runTime;

			for (SparkleInfo mSparkle : mSparkleList) 
			{
				// While more than 500 ms of the flight remains, the sparkle blinks; in the last
				// 500 ms it fades out instead.
				if(SPARKLETIME - mSparkle.moveX.getMovingTime() > 500)
				{
					int movingTime = (int)(mSparkle.moveX.getMovingTime());

					switch(mSparkle.mBlinkCount)
					{
					// Two pulses: loopTime is 4000, so each half lasts 2000 ms. Alpha climbs from
					// 50 to 255 and falls back. At runTime 1000 it is 50+1000*205/2000 = 152, and
					// at runTime 3000 it is 255-1000*205/2000 = 153.
					case 2:
						destTime = (int) (SPARKLETIME - 500);
						loopTime = destTime/2;
						runTime = movingTime%loopTime;
						if(runTime < loopTime/2)
						{
							layerPaint.setAlpha(50+ runTime*205/(loopTime/2));
						}
						else
						{
							layerPaint.setAlpha(255-(runTime-loopTime/2)*205/(loopTime/2));
						}		
						break;
					// Covers mBlinkCount 3. Here loopTime = 8000/3 = 2666, so each half-pulse lasts
					// 1333 ms.
					default:
						destTime = (int) (SPARKLETIME - 500);
						loopTime = destTime/3;
						runTime = movingTime%loopTime;
						if(runTime < loopTime/2)
						{
							layerPaint.setAlpha(50+ runTime*205/(loopTime/2));
						}
						else
						{
							layerPaint.setAlpha(255-(runTime-loopTime/2)*205/(loopTime/2));
						}		
						break;
					}
				}
				else
				{
					// Alpha is half the remaining ms, so it drops from 250 at 500 ms left toward
					// 0. A moving time past 8500 is clamped to 0.
					if(SPARKLETIME - mSparkle.moveX.getMovingTime() < 0)
					{
						layerPaint.setAlpha(0);
					}
					else
					{
						layerPaint.setAlpha((int)((SPARKLETIME - mSparkle.moveX.getMovingTime())/2));
					}
				}

				
				// Extra upward offset that grows with flight time: 0 at the start, 100 px at 4250
				// ms and 200 px at 8500 ms. It is subtracted from Y below.
				int accY = (int)(mSparkle.moveX.getMovingTime()*200/SPARKLETIME );
				
				// Each case draws the sparkle's bitmap scaled into a rectangle of its cached size,
				// centred on the X position and on the Y position minus accY.
				switch(mSparkle.mType)
				{
				case 0:
					canvas.drawBitmap(sparkleBitmap1, null, new Rect((int)mSparkle.moveX.getCurPos() - mSparkle.sizeX/2, (int)mSparkle.moveY.getCurPos() - mSparkle.sizeY/2 - accY,(int)mSparkle.moveX.getCurPos() + mSparkle.sizeX/2, (int)mSparkle.moveY.getCurPos() + mSparkle.sizeY/2 - accY), layerPaint);
					break;
				case 1:
					canvas.drawBitmap(sparkleBitmap2, null, new Rect((int)mSparkle.moveX.getCurPos() - mSparkle.sizeX/2, (int)mSparkle.moveY.getCurPos() - mSparkle.sizeY/2 - accY,(int)mSparkle.moveX.getCurPos() + mSparkle.sizeX/2, (int)mSparkle.moveY.getCurPos() + mSparkle.sizeY/2 - accY), layerPaint);
					break;
				case 2:
					canvas.drawBitmap(sparkleBitmap3, null, new Rect((int)mSparkle.moveX.getCurPos() - mSparkle.sizeX/2, (int)mSparkle.moveY.getCurPos() - mSparkle.sizeY/2 - accY,(int)mSparkle.moveX.getCurPos() + mSparkle.sizeX/2, (int)mSparkle.moveY.getCurPos() + mSparkle.sizeY/2 - accY), layerPaint);
					break;
				case 3:
					canvas.drawBitmap(sparkleBitmap4, null, new Rect((int)mSparkle.moveX.getCurPos() - mSparkle.sizeX/2, (int)mSparkle.moveY.getCurPos() - mSparkle.sizeY/2 - accY,(int)mSparkle.moveX.getCurPos() + mSparkle.sizeX/2, (int)mSparkle.moveY.getCurPos() + mSparkle.sizeY/2 - accY), layerPaint);
					break;
				case 4:
					canvas.drawBitmap(sparkleBitmap5, null, new Rect((int)mSparkle.moveX.getCurPos() - mSparkle.sizeX/2, (int)mSparkle.moveY.getCurPos() - mSparkle.sizeY/2 - accY,(int)mSparkle.moveX.getCurPos() + mSparkle.sizeX/2, (int)mSparkle.moveY.getCurPos() + mSparkle.sizeY/2 - accY), layerPaint);
					break;
				case 5:
					canvas.drawBitmap(sparkleBitmap6, null, new Rect((int)mSparkle.moveX.getCurPos() - mSparkle.sizeX/2, (int)mSparkle.moveY.getCurPos() - mSparkle.sizeY/2 - accY,(int)mSparkle.moveX.getCurPos() + mSparkle.sizeX/2, (int)mSparkle.moveY.getCurPos() + mSparkle.sizeY/2 - accY), layerPaint);
					break;
				case 6:
					canvas.drawBitmap(sparkleBitmap7, null, new Rect((int)mSparkle.moveX.getCurPos() - mSparkle.sizeX/2, (int)mSparkle.moveY.getCurPos() - mSparkle.sizeY/2 - accY,(int)mSparkle.moveX.getCurPos() + mSparkle.sizeX/2, (int)mSparkle.moveY.getCurPos() + mSparkle.sizeY/2 - accY), layerPaint);
					break;
				default:
					break;
				}
			}
		}
		else
		{
			canvas.drawColor(Color.BLACK);
		}
		// The superclass draws after the sparkles, so anything it paints lies on top of them.
		super.doDraw(canvas);

	}
	
	/**
	 * Per-sparkle state: paired X and Y movers, bitmap index, blink count and cached bitmap size.
	 */
	private class SparkleInfo 
	{
		Mover2 moveX;	
		Mover2 moveY;	

		int mBlinkCount = 0;
		int mType = 0;

		int sizeX = 0;
		int sizeY = 0;
	}
}
