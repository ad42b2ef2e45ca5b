/*
 * Builds the kitten's head from three Entity layers that share one rotation center, and puts the
 * head sprite, eyes, ears, mouth and a mouth cover onto them. Each upadate call first passes the
 * scaled touch point to the eyes, then updates the ears and mouth, then runs a fixed sequence of
 * status-driven pose steps. Those steps adjust the head X, Y, angle and scale stored in Globals,
 * and the final values are copied onto all three layers. AddToScene must run before upadate,
 * because the layers are null until then. A step later in the sequence can override an earlier one
 * in the same update.
 */
package com.brimero.frostythekittenlite;

import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Head {

	private Globals globals = Globals.getInst();
	
	/**
	 * dummy0 carries the ears and part of the eyes; dummy1 carries the head sprite, eyes, mouth
	 * and, from Items, the hats; dummy2 carries only the mouth cover.
	 */
	public Entity mHeadDummy0, mHeadDummy1, mHeadDummy2;
	
	/**
	 * Start time in milliseconds of the status-12 sequence; it is set only while mOnStatus is
	 * true.
	 */
	long mLickTimer;
	
	Eyes mEyes = new Eyes();
	Ears mEars = new Ears();
	Mouth mMouth = new Mouth();
	
	class SmoothSwing{
		
	}
	
	private SmoothSwing mSmoothSwing;
	
	private Random mRnd = new Random();
	
	public float targetX = 0;
	
	private float mHeadRotSpeed;
	
	private Sprite spriteMouthCover;
	
	public void AddToScene(Entity pEntity, VertexBufferObjectManager pVertexBufferObjectManager){
		
		mHeadDummy0 = new Entity(0, 0);	
		// All three layers use the same center (390, 540), so they rotate as one head.
		mHeadDummy0.setRotationCenter(390, 540);
		pEntity.attachChild(mHeadDummy0);
		
		mHeadDummy1 = new Entity(0, 0);	
		mHeadDummy1.setRotationCenter(390, 540);
		pEntity.attachChild(mHeadDummy1);
		
		mHeadDummy2 = new Entity(0, 0);	
		mHeadDummy2.setRotationCenter(390, 540);
		pEntity.attachChild(mHeadDummy2);
		
		// The head sprite is stored in Globals so that its bounds can fix the scale center below.
		globals.mSpriteHead = MakeDitheredSprite(110, 179, Globals.getInst().mTexRegList0.get(25), pVertexBufferObjectManager);
		mHeadDummy1.attachChild(Globals.getInst().mSpriteHead);
		
		globals.mHeadScale = 1.0f;
		// The scale center is the middle of the head sprite; for example, a sprite 300 wide at x
		// 110 gives a center X of 260.
		globals.mHeadScaleCenterX = globals.mSpriteHead.getX() +  globals.mSpriteHead.getWidth() * 0.5f;
		globals.mHeadScaleCenterY = globals.mSpriteHead.getY() +  globals.mSpriteHead.getHeight() * 0.5f;
		
		// The eyes receive two layers, unlike the ears and mouth, which receive one each.
		mEyes.AddToScene(mHeadDummy0, mHeadDummy1, pVertexBufferObjectManager);
		
		mEars.AddToScene(mHeadDummy0, pVertexBufferObjectManager);
		
		// mouth
		mMouth.AddToScene(mHeadDummy1, pVertexBufferObjectManager);
				
		// The mouth cover goes on dummy2, which is attached last, so AndEngine draws it above the
		// other two layers.
		spriteMouthCover = new Sprite(321, 488, Globals.getInst().mTexRegList0.get(36), pVertexBufferObjectManager); 
		mHeadDummy2.attachChild(spriteMouthCover);
		
		mSmoothSwing = new SmoothSwing();
		
		globals.mHeadX = 0;
		globals.mHeadY = 0;
		globals.mHeadRotAngle = 0;
		
	}
	
	/**
	 * Re-applies the ears and eyes and recenters the pose; mHeadScale is left unchanged.
	 */
	public void set(){
		
		mEars.set();
		mEyes.set();
		
		globals.mHeadX = 0;
		globals.mHeadY = 0;
		globals.mHeadRotAngle = 0;
		
	}
	
	public void onResume(){
		
		globals.mHeadX = 0;
		globals.mHeadY = 0;
		globals.mHeadRotAngle = 0;

	}
	
	/**
	 * Runs only in status 3. Each limit is checked before the step is added, so X stops below 40,
	 * Y below 50 and the angle above -30. At 0.1, Y climbs 5 per update and settles at 45, while
	 * the angle drops 2 per update to -28. X moves only once Y exceeds 20.
	 */
	private void sleep(){
		
		if (Status.getInst().mStatus == 3){
	
			// smooth neck
			if (globals.mHeadY > 20 && globals.mHeadX + globals.mFPSFactor * 50 < 40){
				globals.mHeadX += globals.mFPSFactor * 50;
			}
			
			if (globals.mHeadY +globals.mFPSFactor * 50 < 50){
				globals.mHeadY += globals.mFPSFactor * 50;
			}
			
			if (globals.mHeadRotAngle -globals.mFPSFactor * 20 > -30){
				globals.mHeadRotAngle -= globals.mFPSFactor * 20;
			}
			else{
				
				// Once the angle reaches its limit, Y bobs by 1 per update at 0.1 in the direction
				// set by mOnBreezeIn; this bob is not held to the 50 cap.
				if (Status.getInst().mOnBreezeIn){
					Globals.getInst().mHeadY -= globals.mFPSFactor * 10;
				}
				
				if (!Status.getInst().mOnBreezeIn){
					Globals.getInst().mHeadY += globals.mFPSFactor * 10;
				}
				
			}
		}	
	}
	
	/**
	 * Runs in status 4. It acts only on a positive X or Y and a negative angle, stepping each
	 * toward 0 by the frame factor times 10 times Utils.getABSDiference(0, value).
	 */
	private void strightTheHeadOnWakeUp(){

		if (Status.getInst().mStatus == 4){
			
			if (globals.mHeadX > 0){
				globals.mHeadX -= globals.mFPSFactor * Utils.getInst().getABSDiference(0, globals.mHeadX) * 10;
			}
			
			if (globals.mHeadY > 0){
				globals.mHeadY -= globals.mFPSFactor * Utils.getInst().getABSDiference(0, globals.mHeadY) * 10;
			}
			
			if (globals.mHeadRotAngle < 0){
				globals.mHeadRotAngle += globals.mFPSFactor * Utils.getInst().getABSDiference(0, globals.mHeadRotAngle) * 10;
			}
			
		}
		
	}
	
	/**
	 * Static, so it is shared by all Head instances. A value of -1 means no countdown is running.
	 */
	static float mFingerMoveTimer = -1;
	
	/**
	 * Runs in status 0. While a finger moves, the target is the scaled touch X and the timer is
	 * reset to 2; after release it counts down (20 updates at 0.1) before the target returns to
	 * the eyes' mCurTargetX.
	 */
	private void moveHeadOnTargetMove(){
		
		if (Status.getInst().mStatus == 0){
			
			if (Status.getInst().mOnFingerMove){
				mFingerMoveTimer = 2f;
				targetX = LiveWallpaper.mTouchX  * Globals.getInst().mTouchXFactor;
			} else if (mFingerMoveTimer > 0){
				mFingerMoveTimer -= globals.mFPSFactor;
			}
			
			if (mFingerMoveTimer < 0){
				targetX = Background.getInst().mBody.mHead.mEyes.mCurTargetX;
			}
			
			// A target exactly at 240 matches neither branch, so the previous speed is kept.
			if (targetX < Globals.getInst().SCREEN_WIDTH * 0.5){
				mHeadRotSpeed = 40;
			}
			
			if (targetX > Globals.getInst().SCREEN_WIDTH * 0.5){
				mHeadRotSpeed = -40;
			}
			
			float tmp = globals.mHeadRotAngle + globals.mFPSFactor * mHeadRotSpeed;
			// The step is applied only if the result stays inside (-5, 5). At 0.1 the step is 4,
			// so from 0 the angle reaches 4 and then stops, because 8 is rejected.
			if ( tmp > -5 && tmp < 5){
				globals.mHeadRotAngle += globals.mFPSFactor * mHeadRotSpeed;
			}

		}
		
	}
	
	/**
	 * Acts outside statuses 0, 1 and 3. The ±0.5 dead zone lets the angle stop near zero.
	 */
	private void straightTheHead(){
		
		if (Status.getInst().mStatus != 0 &&
				Status.getInst().mStatus != 1 &&
				Status.getInst().mStatus != 3){
			
			if (globals.mHeadRotAngle > 0.5f){
				globals.mHeadRotAngle -= globals.mFPSFactor * Utils.getInst().getABSDiference(0, globals.mHeadRotAngle) * 10;
			}
			
			if (globals.mHeadRotAngle < -0.5f){
				globals.mHeadRotAngle += globals.mFPSFactor * Utils.getInst().getABSDiference(0, globals.mHeadRotAngle) * 10;
			}
			
		}
		
	}
	
	/**
	 * Runs after the straightening steps, so in status 6 the body angle overrides them for this
	 * update.
	 */
	private void SwingHead(){
		if (Status.getInst().mStatus == 6){
			globals.mHeadRotAngle = Globals.getInst().mBodyRotAngle;
		}
	}
	
	/**
	 * These accumulate how long the finger stays in the right zone (scaled X above 300) or the
	 * left zone (below 180); the middle zone adds to neither.
	 */
	static float mTurnLeft;
	static float mTurnRight; 
	
	/**
	 * Builds up to about 0.5 while a finger moves and drains after release; straightening waits
	 * until it drops below 0.
	 */
	float timer = 0.0f;
	
	private void turnTheHeadWhileHappy(){
		
		// Entering status 1 clears both counters, so earlier turns do not carry over.
		if (Status.getInst().mStatus == 1 && Status.getInst().mOnStatus){
			mTurnLeft = 0;
			mTurnRight = 0;
		}
		
		if (Status.getInst().mStatus == 1 && Status.getInst().mOnFingerMove){
			
			if (timer < 0.5){
				timer += globals.mFPSFactor;
			}
			
			if (LiveWallpaper.mTouchX * globals.mTouchXFactor > 300){
				mTurnRight += globals.mFPSFactor;
			}
			
			if (LiveWallpaper.mTouchX * Globals.getInst().mTouchXFactor < 180){
				mTurnLeft += globals.mFPSFactor;
			}
			
			// At 0.1 the head turns 1 degree per update toward the zone with more accumulated
			// time, within ±15; equal counters cause no turn.
			if (mTurnLeft > mTurnRight  &&  globals.mHeadRotAngle < 15){
				globals.mHeadRotAngle += globals.mFPSFactor * 10;
			}
			
			if (mTurnLeft < mTurnRight &&  globals.mHeadRotAngle > -15){
				globals.mHeadRotAngle -= globals.mFPSFactor * 10;
			}
			
		}
		
		if (Status.getInst().mStatus == 1 && LiveWallpaper.mTouchStatus.equals("none")){
			
			if (timer > 0){
				timer -= globals.mFPSFactor;
			}
			
			mTurnLeft = 0;
			mTurnRight = 0;
			
			if (timer < 0){
				
				if (globals.mHeadRotAngle > 0.5f){
					globals.mHeadRotAngle -= globals.mFPSFactor * Utils.getInst().getABSDiference(0, globals.mHeadRotAngle) * 10;
				}
				
				if (globals.mHeadRotAngle < -0.5f){
					globals.mHeadRotAngle += globals.mFPSFactor * Utils.getInst().getABSDiference(0, globals.mHeadRotAngle) * 10;
				}
				
			}
			
		}
		
	}
	
	/**
	 * Runs in status 12 and picks a phase from the milliseconds since mLickTimer: nothing up to
	 * 200; from 200 to 500, scale toward 1.5 and Y toward 70; from 500 to 1500, raise Y toward
	 * -50, show the tongue and call makeSlug on each update; after 1500, return. If mOnStatus was
	 * never true in this status, mLickTimer keeps an older value (0 at first), so it goes straight
	 * to the return phase.
	 */
	private void lickScreen(){
		
		if (Status.getInst().mStatus == 12){
			
			if (Status.getInst().mOnStatus){
				mLickTimer = System.currentTimeMillis();
			}
			
			if (System.currentTimeMillis() - mLickTimer > 1500){
			
				mMouth.showTonque(false);
				
				if (globals.mHeadScale > 1){
					globals.mHeadScale -= globals.mFPSFactor * 3;
				} else{
					// Snapping to exactly 1, and Y to exactly 0 below, lets the exact equality
					// check end the sequence.
					globals.mHeadScale = 1;
				}
				
				if (globals.mHeadY < 0){
					globals.mHeadY += globals.mFPSFactor * 400;
				} else{
					globals.mHeadY = 0;
				}
				
				// Status goes back to 0 only after both scale and Y have been snapped.
				if (globals.mHeadScale == 1 && globals.mHeadY == 0){
					Status.getInst().mStatus = 0;
				}
					
			} else if (System.currentTimeMillis() - mLickTimer > 500){
				
				if (globals.mHeadY > -50){
					globals.mHeadY -= globals.mFPSFactor * 150;
				}
				mMouth.showTonque(true);
				mMouth.makeSlug();
								
			} else if (System.currentTimeMillis() - mLickTimer > 200){
				
				if (globals.mHeadScale < 1.5){
					globals.mHeadScale += globals.mFPSFactor * 3;
				}
				
				if (globals.mHeadY < 70){
					globals.mHeadY += globals.mFPSFactor * 400;
				}	
				
			}	
		}
		
	}
	
	public void setIdleAtRunTime(){	
		
		if (Status.getInst().mStatus == 0){
			
		}
	}
	 
	/**
	 * The order of steps matters: sleep and wake easing come first, then status-0 tracking, the
	 * status-6 swing, status-1 turning and the status-12 sequence, and only then are the values
	 * applied.
	 */
	public void upadate(){	
		
		mEyes.update(LiveWallpaper.mTouchX * Globals.getInst().mTouchXFactor, LiveWallpaper.mTouchY * Globals.getInst().mTouchYFactor, LiveWallpaper.mTouchStatus);
		
		mEars.update();
		
		mMouth.update();
		
		setIdleAtRunTime();
		
		sleep();
		
		strightTheHeadOnWakeUp();
					
		straightTheHead();
		
		moveHeadOnTargetMove();
		
		SwingHead();
		
		turnTheHeadWhileHappy();
		
		lickScreen();
		
		// All three layers receive the same transform, so the parts stay aligned; the scale center
		// comes from AddToScene.
		mHeadDummy0.setPosition(globals.mHeadX, Globals.getInst().mHeadY);
		mHeadDummy0.setRotation(globals.mHeadRotAngle);
		mHeadDummy0.setScale(globals.mHeadScale);
		mHeadDummy0.setScaleCenter(globals.mHeadScaleCenterX, globals.mHeadScaleCenterY);
		
		mHeadDummy1.setPosition(globals.mHeadX, globals.mHeadY);
		mHeadDummy1.setRotation(globals.mHeadRotAngle);
		mHeadDummy1.setScale(globals.mHeadScale);
		mHeadDummy1.setScaleCenter(globals.mHeadScaleCenterX, globals.mHeadScaleCenterY);

		mHeadDummy2.setPosition(globals.mHeadX, Globals.getInst().mHeadY);
		mHeadDummy2.setRotation(globals.mHeadRotAngle);
		mHeadDummy2.setScale(globals.mHeadScale);
		mHeadDummy2.setScaleCenter(globals.mHeadScaleCenterX, globals.mHeadScaleCenterY);
		
	}
	
	/**
	 * Returns a sprite that turns on GL dithering before each of its draws and then draws
	 * normally.
	 */
	private Sprite MakeDitheredSprite(int pX, int pY, TextureRegion pTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
		
		return new Sprite(pX, pY, pTextureRegion, pVertexBufferObjectManager) {
			               @Override
			               protected void preDraw(GLState pGLState, Camera pCamera) {
			                       pGLState.enableDither();
			                       
			                       super.preDraw(pGLState, pCamera);
			               }
			       };
	}
	
}
