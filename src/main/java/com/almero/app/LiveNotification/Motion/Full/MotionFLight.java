/*
 * Animates a full-screen scene: one of five randomly chosen gradient backgrounds with 25 particle
 * bitmaps drifting across it, and the base clock drawn on top. init creates two Mover2 instances
 * and the 25 CircleInfo records. motionInit picks a color set, decodes six particle bitmaps,
 * starts both movers on a linear 40000 ms leg and scatters the particles with a random type,
 * center and drift factor. updateMotionCommon advances the movers. doDraw offsets each particle by
 * the movers' current positions times its own factor and wraps particles that leave the right or
 * top edge. motionInit must follow init and setCanvasSize, because doDraw uses the image and
 * bitmaps it loads.
 */
package com.almero.app.LiveNotification.Motion.Full;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.almero.app.LiveNotification.Motion.Mover2;
import com.almero.app.LiveNotification.R;

import java.util.ArrayList;
import java.util.Random;

public class MotionFLight extends MotionBaseForFullScreen {
    /**
     * One shared progress value for all particles; each particle scales it by its own factor.
     */
    private Mover2 xMover;
    private Mover2 yMover;
    private Drawable layerImage;

    /**
     * The six particle bitmaps are chosen by CircleInfo.mType values 0 to 5.
     */
    private Bitmap roundBitmap1;  
	private Bitmap roundBitmap2;
	private Bitmap roundBitmap3;
	private Bitmap roundBitmap4;
	private Bitmap roundBitmap5;
	private Bitmap roundBitmap6;
	
	/**
	 * Holds exactly 25 records after init.
	 */
	private ArrayList<CircleInfo> mCircleList = new ArrayList<CircleInfo>();
	

    public MotionFLight() {
        super();
    }

    public void init(Context context) {
        super.init(context);
		
		xMover = new Mover2();
		yMover = new Mover2();
		
		// Clearing first keeps the list at 25 if init runs again.
		mCircleList.clear();
        for(int i = 0 ; i < 25 ; i++) {
            CircleInfo mCircle = new CircleInfo();
            mCircleList.add(mCircle);
        }

    }

    /**
     * Returns the gradient chosen in motionInit, or null before motionInit has run.
     */
    public Drawable getLayerImage() {
      return layerImage;
    }

    public void motionInit(){
        super.motionInit();
        // Seeded from the clock, so each run picks a different scene.
        Random rand     = new Random(System.currentTimeMillis());
		

  	       // nextInt(5) gives 0 to 4, one case per color set. Cases 1 and 3 share the same
  	       // particle bitmaps but use different backgrounds.
  	       int i = rand.nextInt(5);		
		 switch(i){
			 case 0:
				layerImage = mContext.getResources().getDrawable(R.drawable.auto_wake_up_gradient_bg);		
				roundBitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_06p);		
				roundBitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_05p);
				roundBitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_04p);
				roundBitmap4 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_03p);
				roundBitmap5 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_02p);
				roundBitmap6 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_01p);

				break;	  
		
			case 1:
				layerImage = mContext.getResources().getDrawable(R.drawable.auto_wake_up_gradient_bg_2);		
				roundBitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_06gb);		
				roundBitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_05gb);
				roundBitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_04gb);
				roundBitmap4 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_03gb);
				roundBitmap5 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_02gb);
				roundBitmap6 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_01gb);

				break;	 
			case 2:
				layerImage = mContext.getResources().getDrawable(R.drawable.auto_wake_up_gradient_bg_3);		
				roundBitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_06r);		
				roundBitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_05r);
				roundBitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_04r);
				roundBitmap4 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_03r);
				roundBitmap5 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_02r);
				roundBitmap6 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_01r);

				break;	
			case 3:
				layerImage = mContext.getResources().getDrawable(R.drawable.auto_wake_up_gradient_bg_4);		
				roundBitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_06gb);		
				roundBitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_05gb);
				roundBitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_04gb);
				roundBitmap4 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_03gb);
				roundBitmap5 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_02gb);
				roundBitmap6 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_01gb);
				break;	
			case 4:
				layerImage = mContext.getResources().getDrawable(R.drawable.auto_wake_up_gradient_bg_5);		
				roundBitmap1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_06o);		
				roundBitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_05o);
				roundBitmap3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_04o);
				roundBitmap4 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_03o);
				roundBitmap5 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_02o);
				roundBitmap6 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.particle_c_01o);
				break;	
		 }


                // setInitPos puts current and start at 0, so setDestPos begins the leg there.
                // MOVETYPE_RATIO resets the duration to INIT_RATIO_TIME, so setDuration must
                // follow it. x runs 0 to 100 and y runs 0 to -200, linearly over 40000.
                xMover.setInitPos(0);
                xMover.setDestPos(100);
                xMover.setMoveType(Mover2.MOVETYPE_RATIO);
                xMover.setDuration(40000);

                yMover.setInitPos(0);
                yMover.setDestPos(-200);
                yMover.setMoveType(Mover2.MOVETYPE_RATIO);
                yMover.setDuration(40000);


                xMover.startMove();
                yMover.startMove();

			// Each particle is re-randomized every time motionInit runs.
			for(CircleInfo mCircle : mCircleList){
				// nextInt(6) gives 0 to 5, matching the six bitmaps.
				mCircle.mType = rand.nextInt(6);
				// The center lies anywhere on the canvas. The bound must be positive, which the
				// base class's 1x1 default ensures.
				mCircle.CenterX = rand.nextInt(mCanvasWidth);			
				mCircle.CenterY = rand.nextInt(mCanvasHeight);	
				
				// Each drift factor lies in [-0.5, 0.5).
				mCircle.moveX = rand.nextFloat()-0.5f;	
				mCircle.moveY = rand.nextFloat()-0.5f;

				// The size comes from the particle's own bitmap, so it is drawn at natural size.
				switch(mCircle.mType) {
				case 0 :
					mCircle.sizeX = roundBitmap1.getWidth();
					mCircle.sizeY= roundBitmap1.getHeight();
					break;
				case 1 :
					mCircle.sizeX = roundBitmap2.getWidth();
					mCircle.sizeY= roundBitmap2.getHeight();
					break;
				case 2 :	
					mCircle.sizeX = roundBitmap3.getWidth();
					mCircle.sizeY= roundBitmap3.getHeight();
					break;
				case 3 :	
					mCircle.sizeX = roundBitmap4.getWidth();
					mCircle.sizeY= roundBitmap4.getHeight();
					break;
				case 4 :
					mCircle.sizeX = roundBitmap5.getWidth();
					mCircle.sizeY= roundBitmap5.getHeight();
					break;
				case 5 :	
					mCircle.sizeX = roundBitmap6.getWidth();
					mCircle.sizeY= roundBitmap6.getHeight();
					break;	
				}
				
				
				// The top-left corner is derived so the bitmap is centered: center 300 with size
				// 40 gives x 280.
				mCircle.x = mCircle.CenterX-(mCircle.sizeX/2);			
				mCircle.y = mCircle.CenterY-(mCircle.sizeY/2);	
			}
    }

  public void updateMotionCommon(long lasttime, long curtime) {
        super.updateMotionCommon(lasttime, curtime);
		
        // The mover adds the value passed as lasttime to its elapsed time, and doDraw then reads
        // the resulting positions.
        xMover.updatePos(lasttime);
		yMover.updatePos(lasttime);

    }

    public void doDraw(Canvas canvas) {
        if(mState != STATE_NONE) {
		   
           // The canvas is cleared to black before the gradient is stretched over it.
           canvas.drawColor(Color.BLACK);
	
           // Bounds are set on every frame so the gradient always fills the current canvas size.
           layerImage.setBounds(0, 0, mCanvasWidth, mCanvasHeight);
            layerImage.draw(canvas);
			
			int move_x, move_y;
		
			// Higher types add a larger constant to the factor, so they travel farther. Type 0
			// ranges from -0.5 to 0.5 and can drift either way, while type 5 ranges from 9.7 to
			// 10.7. Example: halfway through, the x mover is at 50 and the y mover at -100. A
			// type-2 particle with moveX 0.1 and moveY -0.2 then gets move_x = (int)(50*4.8) = 240
			// and move_y = (int)(-100*4.5) = -450, so it moves up and right.
			for(CircleInfo mCircle : mCircleList){
				switch(mCircle.mType){
					case 0 : 
					move_x = (int)(xMover.getCurPos()*mCircle.moveX);		
					move_y = (int)(yMover.getCurPos()*mCircle.moveY);		
	
					// A null source Rect draws the whole bitmap, and the destination is the
					// particle's base rectangle shifted by the offset.
					canvas.drawBitmap(roundBitmap1, null, new Rect(mCircle.x+move_x, mCircle.y+move_y,mCircle.x+mCircle.sizeX+move_x,mCircle.y+mCircle.sizeY+move_y),null);	
					break;
					case 1 : 
					move_x = (int)(xMover.getCurPos()*(mCircle.moveX+2.2f));		
					move_y = (int)(yMover.getCurPos()*(mCircle.moveY+2.2f));		
					canvas.drawBitmap(roundBitmap2, null, new Rect(mCircle.x+move_x, mCircle.y+move_y,mCircle.x+mCircle.sizeX+move_x,mCircle.y+mCircle.sizeY+move_y),null);	
					break;
					case 2 : 
					move_x = (int)(xMover.getCurPos()*(mCircle.moveX+4.7f));		
					move_y = (int)(yMover.getCurPos()*(mCircle.moveY+4.7f));		
					canvas.drawBitmap(roundBitmap3, null, new Rect(mCircle.x+move_x, mCircle.y+move_y,mCircle.x+mCircle.sizeX+move_x,mCircle.y+mCircle.sizeY+move_y),null);	
					break;
					case 3 : 
					move_x = (int)(xMover.getCurPos()*(mCircle.moveX+6.2f));		
					move_y = (int)(yMover.getCurPos()*(mCircle.moveY+6.2f));		
					canvas.drawBitmap(roundBitmap4, null, new Rect(mCircle.x+move_x, mCircle.y+move_y,mCircle.x+mCircle.sizeX+move_x,mCircle.y+mCircle.sizeY+move_y),null);	
					break;
					case 4 : 
					move_x = (int)(xMover.getCurPos()*(mCircle.moveX+8.7f));		
					move_y = (int)(yMover.getCurPos()*(mCircle.moveY+8.7f));		
					canvas.drawBitmap(roundBitmap5, null, new Rect(mCircle.x+move_x, mCircle.y+move_y,mCircle.x+mCircle.sizeX+move_x,mCircle.y+mCircle.sizeY+move_y),null);	
					break;
					// Covers type 5, since mType never exceeds 5.
					default : 
					move_x = (int)(xMover.getCurPos()*(mCircle.moveX+10.2f));		
					move_y = (int)(yMover.getCurPos()*(mCircle.moveY+10.2f));		
					canvas.drawBitmap(roundBitmap6, null, new Rect(mCircle.x+move_x, mCircle.y+move_y,mCircle.x+mCircle.sizeX+move_x,mCircle.y+mCircle.sizeY+move_y),null);	
					
				}
				// wrap particles that leave the right or top edge
				if((mCircle.x+move_x) > mCanvasWidth) mCircle.x = 0 - (mCircle.sizeX+move_x);
				// Resetting y to mCanvasHeight - move_y puts the next drawn top at mCanvasHeight,
				// just below the bottom edge. In the same way, the x rule above puts the drawn
				// left edge at -sizeX.
				if((mCircle.y+mCircle.sizeY+move_y) < 0) mCircle.y = mCanvasHeight - move_y;
			}
        } else {
          // Outside an active state only black is drawn before the base class runs.
          canvas.drawColor(Color.BLACK);
        }

        // The base class draws the clock and fade over the finished scene.
        super.doDraw(canvas);
    }

}
