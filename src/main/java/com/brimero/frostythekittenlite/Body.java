/*
 * Singleton that animates the cat's body. AddToScene() builds four Entity pivots in the background
 * layer, hangs the body sprite on the first and the head on the second, and adds paws and captured
 * items. Each frame, update() steps head and paws and then runs one handler per Status.mStatus
 * value (3 sleep, 4 wakeUp, 5 hide, 6 swingBody, 7 slope, 10 goHunt, 0 resetOnRunTime). It then
 * copies the resulting vertical offset and globals.mBodyRotAngle onto all four pivots. The timed
 * handlers latch a flag and a start time when their status first appears, and set the status back
 * to 0 when their sequence ends.
 */
package com.brimero.frostythekittenlite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Body
{
	Globals globals = Globals.getInst();
	private float mBodySpriteW, mBodySpriteIdleW;
	private float mBodySpriteIdleX, mBodySpriteIdleY;
	/**
	 * Vertical offset of the pivots, applied each frame in update(); addSpeed is a scratch step
	 * recomputed before each use.
	 */
	static float mBodyDummyY, addSpeed;
	private float mBodyDummyIdleX, mBodyDummyIdelY;
	private float mBodyDummyX;
	private boolean mReadyForHunt;
	public boolean mRedyToHide;
	private static Body instance;
	private Sprite mSpriteBody;
	public Entity mBodyDummy0;
    public Entity mBodyDummy1; 
	public Entity mBodyDummy2;
	public Entity mBodyDummy3;
	/**
	 * Start time in milliseconds of the current timed sequence; hide(), slope() and goHunt() all
	 * write it.
	 */
	public long mTimer;
	Head mHead = new Head();
	Paws mPaws = new Paws();
	CapturedItems mCapturedItems = new CapturedItems();

	private SmoothSwing mSmoothSwing;
    private float mBodyBlowFactor = 1f;
	public boolean mReadyToFly = false;
	private Body()
	{
	}
	
	public static synchronized Body getInst()
	{
		if (instance == null)
		{
			instance = new Body();
		}
		return instance;
	}		

	public void AddToScene(VertexBufferObjectManager pVertexBufferObjectManager)
	{
		// set dummys
		mBodyDummy0 = new Entity(0,0);
		Globals.getInst().mBackgroundLayer.attachChild(mBodyDummy0);	
		mBodyDummy1 = new Entity(0,0);
		Globals.getInst().mBackgroundLayer.attachChild(mBodyDummy1);	
		mBodyDummy2 = new Entity(0,0);
		Globals.getInst().mBackgroundLayer.attachChild(mBodyDummy2);	
		mBodyDummy3 = new Entity(0,0);
		Globals.getInst().mBackgroundLayer.attachChild(mBodyDummy3);	
		// Pivot for setRotation() in update(), so the body turns around (400, 850) rather than the
		// entity origin.
		setBodyDummysRotationCenter(400, 850);
		
		// body
		mBodyDummy0.attachChild(mSpriteBody = MakeDitheredSprite(148, 439, globals.mTexRegList0.get(9), pVertexBufferObjectManager));
		
		// head
		mHead.AddToScene(mBodyDummy1, pVertexBufferObjectManager);
		
		// paws
		mPaws.AddToScene(Globals.getInst().mMidleLayer, pVertexBufferObjectManager);
		
		mCapturedItems.addToScene(pVertexBufferObjectManager);
		
		// other
		mSmoothSwing = new SmoothSwing();
		mReadyForHunt = false;
		// The idle width and position give sleep() a fixed base to stretch from.
		mBodySpriteIdleW = mSpriteBody.getWidth();
		mBodySpriteIdleX = mSpriteBody.getX();
		mBodySpriteIdleY = mSpriteBody.getY();
		mBodyDummyX = 0;
		mBodyDummyY = 0;
		globals.mBodyRotAngle = 0;
	}
	
	public void set()
	{
		mHead.set();
		mPaws.set();
		mBodyDummyX = 0;
		mBodyDummyY = 0;
		globals.mBodyRotAngle = 0;
	}
	
    public void onResume()
    {
    	mHead.onResume();  
		mBodyDummyX = 0;
		mBodyDummyY = 0;
		mPaws.attachToTable();
		globals.mBodyRotAngle = 0;
    }
	
	private void sleep()
    {
		if (Status.getInst().mStatus == 3)
		{	
			// First sinks by 100 × mFPSFactor per frame until the next step would reach 100. Then
			// it breathes: mBodySpriteW climbs by 20 × mFPSFactor until it is above 10, flips, and
			// falls until it is below -10.
			if (mBodyDummyY + 100* globals.mFPSFactor < 100)
			{
				mBodyDummyY += 100* globals.mFPSFactor;
			}
			else
			{
				if (mBodySpriteW > 10){
					Status.getInst().mOnBreezeIn = false;}
				if (mBodySpriteW < -10){
					Status.getInst().mOnBreezeIn = true;}
					
				if (Status.getInst().mOnBreezeIn) mBodySpriteW += 20 * globals.mFPSFactor;
				if (!Status.getInst().mOnBreezeIn) mBodySpriteW -= 20 * globals.mFPSFactor;			

				// set body w h x y
				mSpriteBody.setWidth(mBodySpriteIdleW + mBodySpriteW);				
				// Shifting x by half the width change keeps the sprite centred: at mBodySpriteW =
				// 10 the sprite is 10 wider and sits 5 further left.
				mSpriteBody.setPosition(mBodySpriteIdleX - 0.5f*mBodySpriteW, mBodySpriteIdleY);
			}
		}
    }
	
	private void wakeUp()
    {
		if (Status.getInst().mStatus == 4)
		{	
			// move body up
			addSpeed = (Utils.getInst().getABSDiference(0, mBodyDummyY)*8);
			mBodyDummyY -= addSpeed*globals.mFPSFactor;
		}	
    }

	private void hide()
    {
		if (Status.getInst().mStatus == 5)
		{	
			// The latch makes the paws attach and the timer start only once per entry into status
			// 5; after that the timeline below runs on the flag alone.
			if (mRedyToHide == false)
			{
				mRedyToHide = true;
				mPaws.attachToBody();
				mTimer = System.currentTimeMillis(); 
			}
		}	
		
		if (mRedyToHide)
		{
			// Branches are checked from the latest threshold down, so elapsed time picks one
			// phase. From 0 to 500 ms the offset rises toward 900; from 500 to 1000 it is set to
			// -2000 with the body turned 180 degrees; from 1000 to 2500 it rises toward -1100;
			// from 2500 to 3000 it falls toward -2000; from 3000 to 3300 it is set to 900 upright;
			// from 3300 to 3800 it falls toward -50, putting the paws back once below 5; after
			// 3800 it rises toward 0.
			if (System.currentTimeMillis() - mTimer > 3800)
			{
				// move body down
				addSpeed = (Utils.getInst().getABSDiference(0, mBodyDummyY)*8);
				mBodyDummyY += addSpeed*globals.mFPSFactor;
				
				if (mBodyDummyY > -5)
				{
					mRedyToHide = false;
					// Ends once the offset passes -5, clearing the latch and handing control to
					// resetOnRunTime().
					Status.getInst().mStatus = 0;
				}
				
			}
			else 
				if (System.currentTimeMillis() - mTimer > 3300)
				{
					addSpeed = (Utils.getInst().getABSDiference(0, mBodyDummyY+50)*8);
					mBodyDummyY -= addSpeed*globals.mFPSFactor;
					
					if (mBodyDummyY < 5)
					{						
						mPaws.attachToTable();
					}
				}
				else
					if (System.currentTimeMillis() - mTimer > 3000)
					{
						mBodyDummyY = 900;
						globals.mBodyRotAngle = 0;
					}
					else
						if (System.currentTimeMillis() - mTimer > 2500)
						{
							addSpeed = (Utils.getInst().getABSDiference(-2000, mBodyDummyY)*2);
							mBodyDummyY -= addSpeed*globals.mFPSFactor;
						}
						else
							if (System.currentTimeMillis() - mTimer > 1000)
							{
								addSpeed = (Utils.getInst().getABSDiference(-1100, mBodyDummyY)*8);
								mBodyDummyY += addSpeed*globals.mFPSFactor;
							}
							else
								if (System.currentTimeMillis() - mTimer > 500)
								{
									mBodyDummyY = -2000;
									globals.mBodyRotAngle = 180;
								}
								else
									if (System.currentTimeMillis() - mTimer > 0)
									{
										addSpeed = (Utils.getInst().getABSDiference(900, mBodyDummyY)*2.5f);
										mBodyDummyY += addSpeed*globals.mFPSFactor;
									}
											
		}
	}

	boolean readyToSlope;
	private void slope()
    {
		if (Status.getInst().mStatus == 7)
		{	
			if (readyToSlope == false)
			{
				mTimer = System.currentTimeMillis(); 
				readyToSlope = true;
			}
		}	
		
		if (readyToSlope)
		{
			// For the first second the offset moves toward 200. After that it steps back toward 0,
			// taking a step only while the step leaves the offset above 0, and the sequence ends
			// once the offset is below 5.
			if (System.currentTimeMillis() - mTimer > 1000)
			{
				// move body down
				addSpeed = (Utils.getInst().getABSDiference(0, mBodyDummyY)*8);
				if (mBodyDummyY - addSpeed*globals.mFPSFactor > 0)
				{
					mBodyDummyY -= addSpeed*globals.mFPSFactor;
				}
					
				
				if (mBodyDummyY < 5)
				{
					Status.getInst().mStatus = 0;
					readyToSlope = false;
				}
				
			}
			else 
				if (System.currentTimeMillis() - mTimer > 0)
				{
					addSpeed = (Utils.getInst().getABSDiference(200, mBodyDummyY)*8);
					mBodyDummyY += addSpeed*globals.mFPSFactor;
				}					
		}
	}

	private void goHunt()
    {
		if (Status.getInst().mStatus == 10)
		{	
			if (mReadyForHunt == false)
			{				
				mPaws.attachToBody();
				mTimer = System.currentTimeMillis(); 
				mReadyForHunt = true;
			}
		}	
		
		if (mReadyForHunt)
		{
			// Phases by elapsed time: from 0 to 1000 ms the offset moves toward 900; from 1000 to
			// 1500 chooseAndGrab() runs each frame; from 1500 to 2000 the offset falls toward -50,
			// putting the paws back once below 5; from 2000 to 3700 it returns toward 0. After
			// 3700 the captured items are thrown away until they have fallen off screen, which
			// ends the hunt.
			if (System.currentTimeMillis() - mTimer > 3700)
			{
				mCapturedItems.thorwAway();
				
				if (mCapturedItems.isFallenOutOfScreen())
				{
					Status.getInst().mStatus = 0;
					mReadyForHunt = false;			
				}
			}
			else 
				if (System.currentTimeMillis() - mTimer > 2000)
				{
					addSpeed = (Utils.getInst().getABSDiference(0, mBodyDummyY)*8);
					mBodyDummyY += addSpeed*globals.mFPSFactor;	
				}
				else 
					if (System.currentTimeMillis() - mTimer > 1500)
					{
						addSpeed = (Utils.getInst().getABSDiference(0, mBodyDummyY+50)*8);
						mBodyDummyY -= addSpeed*globals.mFPSFactor;
						
						if (mBodyDummyY < 5)
						{
							// attach paws to the table
							mPaws.attachToTable();
						}
					}
					else
						if (System.currentTimeMillis() - mTimer > 1000)
						{					
							mCapturedItems.chooseAndGrab();
						}
						else
							if (System.currentTimeMillis() - mTimer > 0)
							{
								addSpeed = (Utils.getInst().getABSDiference(900, mBodyDummyY)*2.5f);
								mBodyDummyY += addSpeed*globals.mFPSFactor;																							
							}
							
			}
	}
	
	private void swingBody()
    {
		if(Status.getInst().mStatus == 6)
		{
			// The swing runs from 0 to about 10, so subtracting 5 centres it on 0. While
			// Status.mOnStatus is set, the angle is held at 0 and the swing restarts from its
			// midpoint.
			globals.mBodyRotAngle = mSmoothSwing.Angle(10, 4);
			globals.mBodyRotAngle -= 5;
			
			if (Status.getInst().mOnStatus)
			{
				globals.mBodyRotAngle = 0;
				mSmoothSwing.mAngle = 5;
				mSmoothSwing.mMoveUp = true;
			}
		}
    }
	
	public void resetOnRunTime()
	{
		if (Status.getInst().mStatus == 0)
		{
			// mBodyDummyY,
			if (mBodyDummyY > 0.1f) mBodyDummyY -= 30* globals.mFPSFactor;
			if (mBodyDummyY < 0.1f) mBodyDummyY += 30* globals.mFPSFactor;
			
			// mBodyRoAngle
			if (globals.mBodyRotAngle > 0.5f)
			{
				globals.mBodyRotAngle -= globals.mFPSFactor * Utils.getInst().getABSDiference(0, globals.mBodyRotAngle)*10;
			}
			if (globals.mBodyRotAngle < -0.5f) 
			{
				globals.mBodyRotAngle += globals.mFPSFactor * Utils.getInst().getABSDiference(0, globals.mBodyRotAngle)*10;
			}		
		}
	}
	
    public void update()
    {
		mHead.upadate();
		mPaws.update();

		// The handlers run before the pivots are moved, so the offset and angle they compute this
		// frame are applied below.
		slope();
		sleep();
		wakeUp();
		hide();
		swingBody();	
		resetOnRunTime();
		goHunt();
		
		mBodyDummy0.setPosition(mBodyDummyX + mBodyDummyIdleX, mBodyDummyY + mBodyDummyIdelY);
		mBodyDummy0.setRotation(Globals.getInst().mBodyRotAngle);
		
		// The other pivots copy dummy0's position and the shared angle, which keeps the head and
		// body together.
		mBodyDummy1.setPosition(mBodyDummy0);
		mBodyDummy1.setRotation(Globals.getInst().mBodyRotAngle);
		
		mBodyDummy2.setPosition(mBodyDummy0);
		mBodyDummy2.setRotation(Globals.getInst().mBodyRotAngle);
		
		mBodyDummy3.setPosition(mBodyDummy0);
		mBodyDummy3.setRotation(Globals.getInst().mBodyRotAngle);
    }
	


	private void setBodyDummysRotationCenter(float pX, float pY)
	{

		mBodyDummy0.setRotationCenter(pX, pY);
		mBodyDummy1.setRotationCenter(pX, pY);
		mBodyDummy2.setRotationCenter(pX, pY);
	}

	private Sprite MakeDitheredSprite(int pX, int pY, TextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
	{
	    return new Sprite(pX, pY, pTextureRegion, pVertexBufferObjectManager) 
	    {
	        @Override
	        protected void preDraw(GLState pGLState, Camera pCamera) 
	        {
	            pGLState.enableDither();
	            super.preDraw(pGLState, pCamera);
	        }
	    };
	}
	
	class SmoothSwing
	{
		private float mAngle;
		private boolean mMoveUp;
		private float mSpeed;
		
		/**
		 * Bounces mAngle between 0 and pRange, reversing once past either end. The speed is
		 * computed after the move and used on the next call: |(|mAngle - pRange/2|) - pRange/2| +
		 * 1, times pSeed. With pRange 10 and pSeed 4 that gives 4 at 0 or 10 and 24 at 5, so the
		 * swing eases at the ends. The first call moves nothing, because mSpeed starts at 0.
		 */
		public float Angle(int pRange, float pSeed)
		{
			if (mAngle > pRange)
			{
				mMoveUp = true;
			}
			if (mAngle < 0)
			{
				mMoveUp = false;
			}
			if (mMoveUp == false && mAngle < pRange)
			{
				mAngle += mSpeed * globals.mFPSFactor;
			}
			if (mMoveUp && mAngle > 0)
			{
				mAngle -= mSpeed * globals.mFPSFactor;
			}
			
			mSpeed = Math.abs(mAngle - pRange*0.5f);
			mSpeed = Math.abs((mSpeed-pRange*0.5f)) + 1;
			mSpeed *= pSeed;
			
			return mAngle;
		}
	}
}
