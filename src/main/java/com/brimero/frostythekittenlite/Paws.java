/*
 * Animates two paw sprites by keeping a vertical offset for each paw, plus a horizontal one for
 * the right paw, and adding these offsets to saved idle positions every frame. update() runs the
 * status-driven movers in a fixed order: happy bounce, random idle bursts, sleep slide, easing
 * back toward zero, then a shake override. It then writes the offsets to the sprites.
 * mPawsAreMowing is set by movers during the frame, read by resetPaws() to skip easing, and
 * cleared before positions are applied. AddToScene must run before update() or attachToBody(),
 * which dereference the sprites without a null check.
 */
package com.brimero.frostythekittenlite;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Paws {
	
	public Sprite 				mLeftPawSprite;
	public Sprite 				mRightPawSprite;	
	
	/**
	 * Only the right paw gets an idle X, because only its X offset changes; the left paw keeps
	 * whatever X it already has.
	 */
	public float 				mPawRightIdleX;		
	public float 				mPawLeftIdleY;			//Paw Sprites idle positions
	public float 				mPawRightIdleY;
	
	/**
	 * Set by movePaws() and onSleep() within a frame and cleared at the end of update(), so
	 * resetPaws() only sees moves made in the current frame.
	 */
	private boolean				mPawsAreMowing;			//Paws are moving this frame
	final int 					PAW_MOVE_SPEED 	= 10;
	final int 					PAW_MOVE_RANGE 	= 3;
	/**
	 * Horizontal offset of the right paw; onSleep() drives it negative, resetPaws() eases it back
	 * at 50 per FPS unit.
	 */
	public float 				mDeltaXRight 	= 0;
	public float 				mDeltaYLeft;
	public float 				mDeltaYRight;
	
	/**
	 * Counts FPS-scaled time since the last idle burst started; a new burst starts once it exceeds
	 * mMovePawsTime, a random wait of 5 to 14 set at each start.
	 */
	private float 				mMovePawsTimer;			//Paw moving on idle
	private boolean 			mReadyToMovePaws;
	private float 				mPawsMovingTimer;
	private int 				mMovePawsTime;
	/**
	 * Starting the two signs opposite makes the paws move in opposite directions.
	 */
	private int 				mMoveUpLeft 	= -1;	//These 2 vars rotates between positive and negative values.
	private int					mMoveUpRight 	= 1;
	private Globals 			globals;
	private Random mRandom 	= new Random();
	

	public Paws(){
		this.globals		= Globals.getInst();
	}

    /**
     * Both sprites are built at fixed coordinates from texture entries 31 and 32, scaled by 1.5
     * and attached, and only then are their positions read as the idle base for all offsets.
     */
    public void AddToScene(Entity pEntity, VertexBufferObjectManager pVertexBufferObjectManager) {

	// Paws sprites

	this.mLeftPawSprite = new Sprite(216, 606, Globals.getInst().mTexRegList0.get(31), pVertexBufferObjectManager);
	Utils.getInst().resizeSpriteSize(this.mLeftPawSprite, 1.5f);
	pEntity.attachChild(this.mLeftPawSprite);

	this.mRightPawSprite = new Sprite(433, 624, Globals.getInst()
		.mTexRegList0.get(32), pVertexBufferObjectManager);
	Utils.getInst().resizeSpriteSize(this.mRightPawSprite, 1.5f);
	pEntity.attachChild(this.mRightPawSprite);

	// -------------------------------
	// Saving original positions
	// -------------------------------

	this.mPawRightIdleX = this.mRightPawSprite.getX();

	// -------------------------------
	// Saving default values
	// -------------------------------

	this.mPawLeftIdleY = this.mLeftPawSprite.getY();
	this.mPawRightIdleY = this.mRightPawSprite.getY();

	// Moving Paws
	this.mMoveUpLeft = -1;
	this.mMoveUpRight = 1;
}
    
   public void set(){
	   
	   attachToTable();
   }
   
   public void attachToTable(){

	// Returns quietly if AddToScene has not yet created the sprites.
	if (this.mLeftPawSprite == null || this.mRightPawSprite == null)
	    return;

	// Moves the paws Z location behind the table.
	if (this.mLeftPawSprite.getParent().hasParent())
	    this.mLeftPawSprite.getParent().detachChild(this.mLeftPawSprite);
	if (this.mRightPawSprite.getParent().hasParent())
	    this.mRightPawSprite.getParent().detachChild(this.mRightPawSprite);

	// Attach paws to the layer MidleLayer
	Globals.getInst().mMidleLayer.attachChild(this.mLeftPawSprite);
	Globals.getInst().mMidleLayer.attachChild(this.mRightPawSprite);
}
   
   public void attachToBody(){
	
	// Same detach rule as attachToTable(), but with no null guard, so the sprites must already
	// exist.
	if (this.mLeftPawSprite.getParent().hasParent())
		this.mLeftPawSprite.getParent().detachChild(this.mLeftPawSprite);
	if (this.mRightPawSprite.getParent().hasParent())
		this.mRightPawSprite.getParent().detachChild(this.mRightPawSprite);
	
	// Moves the paws Z location back to normal by attaching them to the 'Body'
	Background.getInst().mBody.mBodyDummy3.attachChild(this.mLeftPawSprite);
	Background.getInst().mBody.mBodyDummy3.attachChild(this.mRightPawSprite);
	
}
   
/**
 * Produces a triangle wave: the limit checks run before the step, so an offset can overshoot by
 * one step. With range 10, speed 100 and FPS factor 0.02 (step 2), the left offset goes 0, -2, …,
 * -10, -12, then turns and returns to -10.
 */
public void movePaws(int pMoveRange, int pmoveSpeed){

	// -------------------------------
	// Set top and bottom limits for the paw movements.
	// -------------------------------

	this.mPawsAreMowing = true;

	if (this.mDeltaYLeft > pMoveRange)
	    this.mMoveUpLeft = -1;
	if (this.mDeltaYLeft < -pMoveRange)
	    this.mMoveUpLeft = 1;

	if (this.mDeltaYRight > pMoveRange)
	    this.mMoveUpRight = -1;
	if (this.mDeltaYRight < -pMoveRange)
	    this.mMoveUpRight = 1;

	this.mDeltaYLeft += this.globals.mFPSFactor * pmoveSpeed
		* this.mMoveUpLeft;
	this.mDeltaYRight += this.globals.mFPSFactor * pmoveSpeed
		* this.mMoveUpRight;
}
   
   /**
    * Status 1 gives a small, slow bounce (range 5, speed 15) on every frame.
    */
   private void movePawsWhenHappy(){

		//------------------------------------------------
		// Moving paws while the cat is happy.
		//------------------------------------------------
		if (Status.getInst().mStatus == 1)
		    movePaws(5, 15);
	}
   
   	private void movePawsOnIdle() {
   		if (Status.getInst().mStatus == 0) {

   			// This timer also keeps running during a burst; it was zeroed when the burst began, so
   			// the wait is measured from the start of the burst. Its first check fires on the first
   			// idle frame because mMovePawsTime starts at 0.
   			this.mMovePawsTimer += this.globals.mFPSFactor;

   			if (this.mMovePawsTimer > this.mMovePawsTime
   					&& this.mReadyToMovePaws == false) {
   				this.mMovePawsTime = this.mRandom.nextInt(10) + 5;
   				this.mMovePawsTimer = 0;
   				this.mReadyToMovePaws = true;
   			}

   			if (this.mReadyToMovePaws) {
   				this.mPawsMovingTimer += this.globals.mFPSFactor;

   				// The burst ends once it has lasted more than 2 FPS units, and movePaws() still
   				// runs on that last frame.
   				if (this.mPawsMovingTimer > 2) {
   					this.mReadyToMovePaws = false;
   					this.mPawsMovingTimer = 0;
   				}

   				movePaws(10, 100);
   			}
   		}
	}
   
   /**
    * Eases each offset toward zero at a fixed rate and leaves it alone within 0.1 of zero. It does
    * nothing on frames where a mover ran. Afterwards it resets the directions so the next bounce
    * starts the same way as the first.
    */
   public void resetPaws(){

		//------------------------------------------------
		// Resets the paws y move to zero unless paws are mowing
		//------------------------------------------------

		if (!this.mPawsAreMowing) {

			if (mDeltaYLeft > 0.1)
				this.mDeltaYLeft -= this.globals.mFPSFactor * 30;
			if (mDeltaYLeft < -0.1)
				this.mDeltaYLeft += this.globals.mFPSFactor * 30;

			if (mDeltaYRight > 0.1)
				this.mDeltaYRight -= this.globals.mFPSFactor * 30;
			if (mDeltaYRight < -0.1)
				this.mDeltaYRight += this.globals.mFPSFactor * 30;

			if (mDeltaXRight > 0.1)
				this.mDeltaXRight -= this.globals.mFPSFactor * 50;
			if (mDeltaXRight < -0.1)
				this.mDeltaXRight += this.globals.mFPSFactor * 50;

			this.mLeftPawSprite.setPosition(this.mLeftPawSprite.getX(),
					this.mPawLeftIdleY + this.mDeltaYLeft);
			this.mRightPawSprite.setPosition(this.mPawRightIdleX
					+ this.mDeltaXRight, this.mPawRightIdleY + this.mDeltaYRight);

			// Resets moving paws
			this.mMoveUpLeft = -1;
			this.mMoveUpRight = 1;
		}
	}
   
   /**
    * Status 3 slides the right paw sideways and stops before the offset would pass -20. With a
    * step of 3: 0, -3, …, -18; then -21 is not above -20, so it stays at -18. Setting the flag
    * keeps resetPaws() from undoing the slide.
    */
   private void onSleep() {
   		if (Status.getInst().mStatus == 3) {
   			this.mPawsAreMowing = true;
   			if (this.mDeltaXRight - this.globals.mFPSFactor * 30 > -20)
   				this.mDeltaXRight -= this.globals.mFPSFactor * 30;
   		}
   	}
   
   /**
    * Status 6 sets the offsets directly to plus and minus the body angle, overriding the easing
    * done earlier in this frame. It does not set the flag, so resetPaws() still runs every frame
    * before this override.
    */
   private void onShake() { 
		// On Shake Paws
		if (Status.getInst().mStatus == 6) {
			this.mDeltaYLeft = -Globals.getInst().mBodyRotAngle;
			this.mDeltaYRight = Globals.getInst().mBodyRotAngle;
		}
	}
   
   public void update(){
	   // ------------------------------
	   // Paws
	   // ------------------------------
		   // -------------------------------
		   // Start the paws Loop and reset
		   // -------------------------------
		   movePawsWhenHappy();
	   
		   // ------------------------------
		   // Move Paws on idle
		   // ------------------------------
		   movePawsOnIdle();
		   
		   // ------------------------------
		   // Paws on sleep
		   // ------------------------------
		   onSleep();
		   
		   resetPaws();
		   
		   // ------------------------------
		   // Paws on Shake
		   // ------------------------------
		   onShake();
		   
		   // Cleared only after resetPaws() has read it, so each frame's decision depends on that
		   // frame's movers alone.
		   this.mPawsAreMowing = false;
		   
		   // -------------------------------
		   // Paws mowing call
		   // -------------------------------
	   
		    this.mLeftPawSprite.setPosition(this.mLeftPawSprite.getX(),
					this.mPawLeftIdleY + this.mDeltaYLeft);
			this.mRightPawSprite.setPosition(this.mPawRightIdleX
					+ this.mDeltaXRight, this.mPawRightIdleY + this.mDeltaYRight);
   }
}
