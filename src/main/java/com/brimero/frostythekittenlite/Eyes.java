/*
 * Drives a character's eye sprites each frame: pupils, eye fill, reflection, eyelids and a
 * closed-eyes overlay. AddToScene must run first. It builds and attaches the sprites and records
 * the idle pupil and lid positions that all later movement is measured from, and set then shows
 * one pupil sprite per eye. On each update, the pupil target comes from a touch, a nearby
 * background firefly, a random screen point or the rolling dummies, chosen by the shared
 * Status.mStatus value and the touch state. fallowEyes turns a target into a pupil position close
 * to idle, and lid and overlay visibility are re-decided from the same status every frame.
 */
package com.brimero.frostythekittenlite;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Eyes {
	final int	EYE_FILL_COUNT	= 1;
	final int	PUPIL_COUNT		= 4;
	/**
	 * Distance in pixels that the pupil moves from its idle point toward a target.
	 */
	final int	PUPIL_MOVE_RADIUS	= 10;
	final int	EYELIDS_DOWN_Y	= 45;
	final int	PUPIL_SIZE		= 57;
	/**
	 * Only the left pupil position is computed; the right pupil is drawn this far to its right at
	 * the same Y.
	 */
	final int	GAP_BETWEEN_PUPILS_X = 138;
	/**
	 * Subtracted from the idle pupil position in fallowEyes to get the point the look direction is
	 * measured from.
	 */
	final int	PUPIL_CORRECTION_X	= 97;
	final int	PUPIL_CORRECTION_Y	= 28;
	
	Status mStatus = Status.getInst();
	Random mRandom = new Random();
	Globals globals = Globals.getInst();
	
	public Sprite[]	mEyeFillSprite		= new Sprite[EYE_FILL_COUNT];
	public Sprite	mEyesClosedSprite;
	public Sprite	mSpriteEyesLids;
	public Sprite	mEyeReflectionSprite;
	public Sprite[]	mLeftPupilSprite 	= new Sprite[PUPIL_COUNT];
	public Sprite[]	mRightPupilSprite 	= new Sprite[PUPIL_COUNT];

	float mEyeLidX;
	float mEyeLidY;
	float mEyeLidIdleX, mEyeLidIdleY;
	private float[]	coord		= new float[2];
	public float	mCurTargetX;
	private int		mTargetXCorr, mTargetYCorr;
	private float	mPupilsX, mPupilsY;
	private float	mRollPupilXLeft, mRollPupilYLeft;
	private float	mRollPupilXRight, mRollPupilYRight;
	/**
	 * Counts down after touch movement stops; idle looking resumes only once it is below zero, and
	 * the starting -1 lets it begin at once.
	 */
	public float mTouchReleaseTimer = -1f;
	private float	blinkTimer;
	public int		mSeeAtFireFlyIndex = -1;
	public int		mSeeAtSnowFlakeIndex = 0;
	public int		mSeeAtSnowLeafIndex = 0;
	float mPupilsIdleWidth, mPupilsIdleHeight;
	private float pupilIdleX, pupilIdleY;
	private boolean blinking = false;
	private boolean eyesOpen = true;
	private float watchRndTimer;
	private int watchRndTime = 3;
	private long twitchTimer = 0;
	private float eyesCloseTimer;
	private int twich = 0;
	private RollingDummies mRollingDummies;
	private float tmpW = 0f, tmpH = 0f;
	boolean mStartEyeBlinking;
	
	/**
	 * Must run before set or update. All four pupil variants of each eye share one position and
	 * are attached together, and set decides which one is visible. The closed-eye overlay goes on
	 * the separate pEyesClosed entity. Idle lid and pupil positions are read back from the freshly
	 * created sprites, so later movement is relative to them.
	 */
	public void AddToScene(Entity pEyes, Entity pEyesClosed, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		
		mEyeFillSprite[0] = new Sprite(263, 362, Globals.getInst().mTexRegList0.get(15), pVertexBufferObjectManager);
		for(int j = 0; j < EYE_FILL_COUNT; j++)
		{
			// Doubles the sprite's width and height while leaving its position as given.
			ResizeSpriteSize(mEyeFillSprite[j], 2);
			pEyes.attachChild(mEyeFillSprite[j]);
		}
		
		mLeftPupilSprite[0] = new Sprite(302, 384, Globals.getInst().mTexRegList0.get(17), pVertexBufferObjectManager);
		mRightPupilSprite[0] = new Sprite(440, 384, Globals.getInst().mTexRegList0.get(17), pVertexBufferObjectManager);
		
		mLeftPupilSprite[1] = new Sprite(302, 384, Globals.getInst().mTexRegList0.get(18), pVertexBufferObjectManager);
		mRightPupilSprite[1] = new Sprite(440, 384, Globals.getInst().mTexRegList0.get(18), pVertexBufferObjectManager);
		
		mLeftPupilSprite[2] = new Sprite(302, 384, Globals.getInst().mTexRegList0.get(20), pVertexBufferObjectManager);
		mRightPupilSprite[2] = new Sprite(440, 384, Globals.getInst().mTexRegList0.get(20), pVertexBufferObjectManager);
		
		mLeftPupilSprite[3] = new Sprite(302, 384, Globals.getInst().mTexRegList0.get(19), pVertexBufferObjectManager);
		mRightPupilSprite[3] = new Sprite(440, 384, Globals.getInst().mTexRegList0.get(19), pVertexBufferObjectManager);
		
		for(int i = 0; i < PUPIL_COUNT; i++)
		{
			pEyes.attachChild(mLeftPupilSprite[i]);
			pEyes.attachChild(mRightPupilSprite[i]);
		}
		
		mEyeReflectionSprite =new Sprite(290, 379, Globals.getInst().mTexRegList0.get(21), pVertexBufferObjectManager);
		
		pEyes.attachChild(mEyeReflectionSprite);
		
		mSpriteEyesLids =new Sprite(280, 350, Globals.getInst().mTexRegList0.get(16), pVertexBufferObjectManager);	//eyes lids
		
		// Lids start hidden; eyesEmotions shows them for statuses 1 and 3.
		mSpriteEyesLids.setVisible(false);
		
		pEyes.attachChild(mSpriteEyesLids);

		mEyesClosedSprite =new Sprite(280, 369, Globals.getInst().mTexRegList0.get(14), pVertexBufferObjectManager); //eyes closed
		mEyesClosedSprite.setVisible(false);
		
		ResizeSpriteSize(mEyesClosedSprite, 2);
		
		pEyesClosed.attachChild(mEyesClosedSprite);
		
		mEyeLidX = mSpriteEyesLids.getX();
		mEyeLidY = mSpriteEyesLids.getY();
		
		mEyeLidIdleX = mEyeLidX;
		mEyeLidIdleY = mEyeLidY;
		
		// Left pupil 0 defines the idle point, which holds for every variant because all were
		// placed at the same spot.
		pupilIdleX = mLeftPupilSprite[0].getX();
		pupilIdleY = mLeftPupilSprite[0].getY();
		
		mPupilsX = pupilIdleX;
		mPupilsY = pupilIdleY;
		
		mPupilsIdleWidth = mLeftPupilSprite[0].getWidth();
		mPupilsIdleHeight = mLeftPupilSprite[0].getHeight();
		
		tmpW = mPupilsIdleWidth;
		tmpH = mPupilsIdleHeight;
		
		// The dummies start from pupil 0 of each eye; RollEyes reads their positions during status
		// 6.
		mRollingDummies = new RollingDummies(pEyes, mLeftPupilSprite[0], mRightPupilSprite[0]);
	}
	
	/**
	 * Shows only the variants indexed by globals.mCurLeftPupil and mCurRightPupil, which must lie
	 * in 0 to 3; update moves only those same indices.
	 */
	public void set()
	{
		for(int i = 0; i < PUPIL_COUNT; i++)
		{
			mLeftPupilSprite[i].setVisible(false);
			mRightPupilSprite[i].setVisible(false);
		}
		mLeftPupilSprite[globals.mCurLeftPupil].setVisible(true);
		mRightPupilSprite[globals.mCurRightPupil].setVisible(true);
	}
	
	public static float GetDistanceBetweenTwoPoints(float x1, float y1, float x2, float y2) {
		float a = x1 - x2;
		float b = y1 - y2;
		return (float) Math.sqrt(a * a + b * b);
	}
	
	/**
	 * Moves the pupils towards a target point, keeping them at a fixed radius
	 * from the pupil idle position.
	 * 
	 * @param pEyeX idle X of the pupil
	 * @param pEyeY idle Y of the pupil
	 * @param targetX
	 * @param targetY
	 * @param eyeRadius distance of the pupil from its idle position
	 * 
	 * Results are stored in mPupilsX and mPupilsY
	 */
	public void fallowEyes(float pEyeX, float pEyeY, float targetX, float targetY, int eyeRadius)
	{
		// The direction is measured from the idle point shifted by the correction constants, with
		// the target shifted by mTargetXCorr and mTargetYCorr, but the result is added to the
		// unshifted idle point. Example with both target corrections at 0, idle (302, 384) and
		// target (505, 756): x = 300, y = 400, R = 500, ratio = 0.02, so the pupil lands at (308,
		// 392).
		float eyeX = pEyeX - PUPIL_CORRECTION_X;
		float eyeY = pEyeY - PUPIL_CORRECTION_Y;
		
		float x = targetX - mTargetXCorr - eyeX;
		float y = targetY - mTargetYCorr - eyeY;
	
		float R = (float) Math.sqrt((x * x + y * y));
		float ratio = (eyeRadius / R );
	
		mPupilsX = x * ratio + pEyeX;
		mPupilsY = y * ratio + pEyeY;
	}
	
	private void FollowNearestFF()
	{
		// Index -1 means search again; if none qualifies it stays -1 and the pupils stay idle. The
		// loop does not break, so the last qualifying firefly in array order wins. Only small ones
		// (scale < 0.5, the background layer) within 190 of the idle pupil qualify.
		if(mSeeAtFireFlyIndex == -1)
		{
			mPupilsX = pupilIdleX;
			mPupilsY = pupilIdleY;
			
			int i = 0;
			for(i = 0; i < 35; i++) {
				if(GetDistanceBetweenTwoPoints(mPupilsX, mPupilsY, FireFlies.getInst().mFF[i].X, FireFlies.getInst().mFF[i].Y) < 190) {
					if(FireFlies.getInst().mFF[i].Scale < 0.5f) {
						mSeeAtFireFlyIndex = i;
					}
				}
			}
		}
		
		if(mSeeAtFireFlyIndex > -1)
		{
			// Needs FireFlies.AddToScene to have filled all 35 slots.
			float tempX = FireFlies.getInst().mFF[mSeeAtFireFlyIndex].X;
			float tempY = FireFlies.getInst().mFF[mSeeAtFireFlyIndex].Y;
			
			mCurTargetX = tempX;
			mCurTargetX = tempY;
			
			fallowEyes(pupilIdleX, pupilIdleY, tempX, tempY, PUPIL_MOVE_RADIUS);
			
			// The pupil stays within 10 of idle, so this drops the firefly once it drifts more
			// than about 150 away, and the next idle frame searches again.
			if(GetDistanceBetweenTwoPoints(mPupilsX, mPupilsY, tempX, tempY) > 150)
			{
				mSeeAtFireFlyIndex = -1;
			}
		}
	}
	
	private void WatchOnRandomPlaces()
	{
		// Waits watchRndTime units of accumulated mFPSFactor, then picks a new wait of 0 to 5 and
		// a new gaze: 5 returns the pupils to idle, and any other value looks toward a random
		// screen point. A wait of 0 makes the next call choose again at once.
		if(watchRndTimer < watchRndTime)
		{
			watchRndTimer += globals.mFPSFactor;
		}
		else
		{
			watchRndTimer = 0;
			watchRndTime = mRandom.nextInt(6);

			if (watchRndTime == 5)
			{
				mPupilsX = pupilIdleX;
				mPupilsY = pupilIdleY;
			}
			else
			{
				int tempX = mRandom.nextInt(Globals.getInst().SCREEN_WIDTH);
				int tempY = mRandom.nextInt(Globals.getInst().SCREEN_HEIGHT);

				mCurTargetX = tempX;
				mCurTargetX = tempY;

				fallowEyes(pupilIdleX, pupilIdleY, tempX, tempY, PUPIL_MOVE_RADIUS);
			}
		}
	}
	
	private void BlinkEyes()
	{
		// The threshold is redrawn on every call as a value from 5 to 14, so a blink starts once
		// blinkTimer reaches whatever value is drawn that frame.
		if(blinkTimer < mRandom.nextInt(10) + 5)
		{
			blinkTimer += globals.mFPSFactor;
		}
		else
		{
			blinking = true;
		}
		
		if(blinking)
		{
			// update calls eyesEmotions first, which hides the overlay each frame, so the overlay
			// is reshown here each frame until eyesCloseTimer reaches 0.2. On that frame the
			// timers and flags reset and the overlay is hidden again.
			if(eyesOpen && eyesCloseTimer < 0.2)
			{
				mEyesClosedSprite.setVisible(true);
				eyesCloseTimer += globals.mFPSFactor;
			}
			else{
				eyesCloseTimer = 0;
				eyesOpen = false;
			}
			
			if(!eyesOpen)
			{
				mEyesClosedSprite.setVisible(false);
				eyesOpen = true;
				blinking = false;
				blinkTimer = 0;
			}
		}
	}
	
	private void RollEyes()
	{
		// Dummy positions are copied only in status 6; update then places the pupils at them
		// instead of at mPupilsX and mPupilsY.
		if (Status.getInst().mStatus == 6)
		{
			mRollingDummies.Roll(0.6f, 300);

			mRollPupilXLeft = mRollingDummies.leftDummy.getX();
			mRollPupilYLeft = mRollingDummies.leftDummy.getY();
			mRollPupilXRight = mRollingDummies.rightDummy.getX();
			mRollPupilYRight = mRollingDummies.rightDummy.getY();
		}
	}
	
	private void CloseEyesHalfway()
	{
		// Outside statuses 1 and 3 the lids are pinned at 35 less than their idle Y on every
		// frame, whether or not they are visible.
		if(Status.getInst().mStatus != 1 && Status.getInst().mStatus != 3)
		{
			mEyeLidY = mEyeLidIdleY - 35;
			mSpriteEyesLids.setPosition(mEyeLidIdleX, mEyeLidY);
		}

		// In status 1 the lids move back toward idle Y at 10 per unit of mFPSFactor, so from the
		// offset of 35 they need 3.5 units. The last step can pass idle Y by up to one step, since
		// nothing clamps it.
		if(Status.getInst().mStatus == 1 && mSpriteEyesLids.getY() < mEyeLidIdleY)
		{
			mEyeLidY += globals.mFPSFactor * 10f * 1;
			mSpriteEyesLids.setPosition(mEyeLidIdleX, mEyeLidY);
			
		}
	}
	
	private void eyesEmotions()
	{
		// Cleared every frame, so the overlay shows only when this method or BlinkEyes sets it
		// again later in the same update.
		mEyesClosedSprite.setVisible(false);

		if(mStatus.mStatus == 1)
		{
			mSpriteEyesLids.setVisible(true);
		}

		if(mStatus.mStatus == 3)
		{
			// In status 3, a head angle above -28 shows the lids at idle; at -28 or below the
			// closed overlay is shown instead.
			if(Globals.getInst().mHeadRotAngle > -28)
			{
				mSpriteEyesLids.setPosition(mEyeLidIdleX, mEyeLidIdleY);
				mSpriteEyesLids.setVisible(true);
			}
			else
			{
				mEyesClosedSprite.setVisible(true);
			}
		}
		if(mStatus.mStatus == 12)
		{
			mEyesClosedSprite.setVisible(true);
		}
	}
	
	public Eyes()
	{
	}
	
	public void update(float TouchX, float TouchY, String TouchStatus)
	{
		// Each touch movement resets this to 2, so idle looking waits two units after the last
		// move.
		if(mTouchReleaseTimer > 0) mTouchReleaseTimer -= globals.mFPSFactor;

		if(Status.getInst().mOnFingerMove){
			mTouchReleaseTimer = 2;
			fallowEyes(pupilIdleX, pupilIdleY, TouchX, TouchY, PUPIL_MOVE_RADIUS);
		}

		if(!Status.getInst().mOnFingerMove && mTouchReleaseTimer < 0 && Status.getInst().mStatus == 0)
		{
			if(Globals.getInst().mFireFlies)
			{
				FollowNearestFF();
			}
			else
			{
				WatchOnRandomPlaces();
			}
		}
		
		// These statuses force the pupils back to idle, overriding any touch target set above.
		if(Status.getInst().mStatus == 1 || Status.getInst().mStatus == 2 || Status.getInst().mStatus == 3 || Status.getInst().mStatus == 4 || Status.getInst().mStatus == 5 || Status.getInst().mStatus == 10 || Status.getInst().mStatus == 11 || Status.getInst().mStatus == 13)
		{
			mPupilsX = pupilIdleX;
			mPupilsY = pupilIdleY;
		}
		
		// Order matters: eyesEmotions clears the closed overlay before BlinkEyes may show it
		// again, and lid placement runs after visibility is decided.
		eyesEmotions();

		CloseEyesHalfway();

		if(Status.getInst().mStatus == 0) BlinkEyes();
		
		RollEyes();

		// Hidden pupil variants are never moved and keep their old positions.
		if(Status.getInst().mStatus != 6)
		{
			mLeftPupilSprite[globals.mCurLeftPupil].setPosition(mPupilsX, mPupilsY);
			mRightPupilSprite[globals.mCurRightPupil].setPosition(mPupilsX + GAP_BETWEEN_PUPILS_X, mPupilsY);
		}

		if(Status.getInst().mStatus == 6)
		{
			mLeftPupilSprite[globals.mCurLeftPupil].setPosition(mRollPupilXLeft, mRollPupilYLeft);
			mRightPupilSprite[globals.mCurRightPupil].setPosition(mRollPupilXRight, mRollPupilYRight);
		}
	}
	
	private void ResizeSpriteSize(Sprite pSprite, float Size)
	{
		pSprite.setWidth(pSprite.getWidth() * Size);
		pSprite.setHeight(pSprite.getHeight() * Size);
	}
	
}
