/*
 * Runs the kitten's behaviour as a state machine in mStatus, moved forward by one update call per
 * frame. Each call first derives this frame's touch flags from LiveWallpaper's static touch state
 * and Globals, detects double taps, then runs the pet, sleep, hide, dizzy, slope and hunt sections
 * in that order. Most transitions start only from state 0, so a section that leaves state 0 blocks
 * the later ones in the same frame. Each new state sets mOnStatus, and timers grow by
 * Globals.mFPSFactor per frame.
 */
package com.brimero.frostythekittenlite;

import java.util.Random;

import org.andengine.entity.sprite.Sprite;
import org.andengine.util.Constants;

public class Status {

	private static Status instance;

	/**
	 * Threshold for the slope timer; it starts at 5 and is then redrawn at random.
	 */
	int mSlopeTime;
	boolean mOnHead;
	boolean mOnFingerMove;
	boolean mOnDoubleTap;
	boolean mOnTouch;
	boolean mOnTouchUp;
	boolean mOnBreezeIn;
	boolean mOnCoffeeButton;
	boolean mOnButtonEat;
	boolean mOnSettingButton;
	boolean mOnStatus;
	boolean mOnStatusEnd;
	boolean mOnShake;
	int mDoubleTapType;
	int MEOW_TIME = 4;

	float mSadStartTimer;
	float msadIntervalTimer;
	private float mDizzyTimer;
	private Random mRandom;

	private Globals globals = Globals.getInst();

	private Status() {
		mRandom = new Random();
		mSlopeTime = 5;
		actionType = new boolean[3];
	}

	public synchronized static Status getInst() {
		if (instance == null) {
			instance = new Status();
		}
		return instance;
	}

	int mStatus = 0;
	float mMeowStartTimer = 0;
	float mMeowIntervalTimer = 0;
	float mGoingToSleepTimer = 0;
	private String mTouchStatus = "";
	public long mFirstTapTime = 0;
	private long mSecondTapTime = 0;
	private int mTapCounter;
	private float mSlopeTimer = 0;
	public float mWakeUpTimer;
	public float mPetTimer;
	boolean[] actionType;

	public void update() {
		mOnHead = false;
		if (Globals.getInst().mTouch) {
			// The head hit test runs only while a touch is active; otherwise mOnHead stays false.
			Status.getInst().mOnHead = Status.getInst().onSprite(Globals.getInst().mSpriteHead);
		}

		mOnFingerMove = false;
		if (Globals.getInst().mTouch && LiveWallpaper.mTouchStatus.equals("move")) {
			mOnFingerMove = true;
		}

		mOnTouch = false;
		if (Globals.getInst().mTouch && LiveWallpaper.mTouchStatus.equals("down")) {
			mOnTouch = true;
		}

		mOnTouchUp = false;
		if (Globals.getInst().mTouch && LiveWallpaper.mTouchStatus.equals("up")) {
			mOnTouchUp = true;
		}

		// mOnDoubleTap lasts one update: the next call clears it along with both tap times.
		if (mOnDoubleTap) {
			mOnDoubleTap = false;
			mFirstTapTime = 0;
			mSecondTapTime = 0;
		}

		// Touch-ups are counted in pairs; the first stamps mFirstTapTime and the second stamps
		// mSecondTapTime and resets the counter.
		if (mOnTouchUp) {
			mTapCounter++;

			if (mTapCounter == 1) {
				mFirstTapTime = System.currentTimeMillis();
			}
			if (mTapCounter == 2) {
				mSecondTapTime = System.currentTimeMillis();
				mTapCounter = 0;
			}

			// Example: ups at 1000 and 1300 ms differ by 300, so this is a double tap; after only
			// one up, mSecondTapTime is still 0 and the difference is negative.
			if (mSecondTapTime - mFirstTapTime > 10 && mSecondTapTime - mFirstTapTime < 500) {
				mOnDoubleTap = true;

				Utils.getInst().log("mHide " + Globals.getInst().mHide);
				Utils.getInst().log("mHunt " + Globals.getInst().mHunt);

				// mDoubleTapType picks what a double tap does: 0 feeds the hide section and 1 the
				// hunt section. With both enabled and the kitten idle it cycles 0 to 1 to 2 to 0,
				// and 2 triggers neither.
				if (globals.mHide && !globals.mHunt) {
					mDoubleTapType = 0;
				} else if (!globals.mHide && globals.mHunt) {
					mDoubleTapType = 1;
				} else if (globals.mHide && globals.mHunt) {
					if (mStatus == 0) {
						mDoubleTapType++;
						if (mDoubleTapType > 2) {
							mDoubleTapType = 0;
						}
					}
				}
			}
		}

		// With no first tap stored, mFirstTapTime is 0 and this always holds, keeping the counters
		// cleared between taps.
		if ((System.currentTimeMillis() - mFirstTapTime) > 500) {
			mTapCounter = 0;
			mFirstTapTime = 0;
			mSecondTapTime = 0;
		}

		mOnButtonEat = false;
		// The eat button is a screen-relative box: e.g. on a 1000 by 2000 screen, x between 380
		// and 640 and y between 1320 and 1620.
		if (Globals.getInst().mTouch && LiveWallpaper.mTouchX > LiveWallpaper.mRealScreenWidth * 0.38
				&& LiveWallpaper.mTouchX < LiveWallpaper.mRealScreenWidth * 0.64f
				&& LiveWallpaper.mTouchY > LiveWallpaper.mRealScreenHeight * 0.66f
				&& LiveWallpaper.mTouchY < LiveWallpaper.mRealScreenHeight * 0.81) {
			mOnButtonEat = true;
		}

		// Pet
		if (mStatus == 1) {
			// Petting ends once the decaying timer drops below zero; stopping sound 1 ends the
			// looping purr slot.
			if (mPetTimer < 0) {
				mStatus = 0;
				Sound.getInst().stopSound(1);
			}
		}
		if (mStatus == 0 || mStatus == 1) {
			if (mOnHead && mOnFingerMove && Globals.getInst().mPet) {
				// Stroking the head builds the timer; crossing 1.5 enters state 1.
				if (mPetTimer < 1.5f) {
					mPetTimer += globals.mFPSFactor;
				}
			}
		}
		if (!mOnFingerMove) {
			if (mPetTimer > 0) {
				// Without finger movement the timer decays at 0.8 of the frame factor, so a stroke
				// must be kept up to hold state 1.
				mPetTimer -= globals.mFPSFactor * 0.8f;
			}
		}
		if (mPetTimer > 1.5f && mStatus != 1) {
			mOnStatus = true;
			mStatus = 1;
			mSadStartTimer = 0;
		}
		if (mStatus == 1) {
			// Called every frame in state 1; Sound's playing flag makes the clip restart only
			// after it finishes.
			Sound.getInst().playSound(1);
		}
		// end Pet

		// sleeping
		if (Globals.getInst().mSleepingMode != 2) {
			if (mStatus == 0) {
				// Mode 0 counts only while mTime is between 0 and 6 exclusive or above 19; mode 1
				// always counts; mode 2 skips sleeping entirely.
				if (Globals.getInst().mSleepingMode == 0) {
					if (Globals.getInst().mTime > 0 && Globals.getInst().mTime < 6
							|| Globals.getInst().mTime > 19) {
						if (mStatus == 0) {
							mGoingToSleepTimer += globals.mFPSFactor;
						}
					}
				}
				if (Globals.getInst().mSleepingMode == 1) {
					mGoingToSleepTimer += globals.mFPSFactor;
				}
				if (mStatus == 0) {
					// Needing coffee sends the kitten straight to sleep (state 3) regardless of
					// the timer.
					if (mGoingToSleepTimer > globals.mAwakeTime || globals.mNeedCoffee) {
						mOnStatus = true;
						mStatus = 3;
						mGoingToSleepTimer = 0;
					}
				}
			}
		}

		// State 4 lasts until mWakeUpTimer passes 1, then returns to idle.
		if (mStatus == 4) {
			mWakeUpTimer += globals.mFPSFactor;
			if (mWakeUpTimer > 1) {
				mWakeUpTimer = 0;
				mStatus = 0;
			}
		}

		if (mOnFingerMove || mOnTouch) {
			if (mStatus == 3) {
				if (mOnHead) {
					// Waking needs a touch or move on the head with mHeadRotAngle below -25 and no
					// coffee needed.
					if (globals.mHeadRotAngle < -25 && !globals.mNeedCoffee) {
						mOnStatus = true;
						mStatus = 4;
						Sound.getInst().playSound(0);
					}
				}
			}
		}
		// end sleeping

		// Hide
		if (mStatus == 0) {
			if (Globals.getInst().mHide) {
				if (mOnHead && mOnDoubleTap && mDoubleTapType == 0) {
					mOnStatus = true;
					mStatus = 5;
				}
			}
		}

		// Dizzy
		if (mStatus == 6) {
			mDizzyTimer += globals.mFPSFactor;
			if (mDizzyTimer > 5) {
				mStatus = 0;
				mDizzyTimer = 0;
				mOnStatusEnd = true;
			}
		}

		if (mStatus == 0) {
			if (mOnShake && Globals.getInst().mShake) {
				mOnStatus = true;
				mStatus = 6;
			}
		}

		// slope
		if (mStatus == 0) {
			mSlopeTimer += globals.mFPSFactor;
			if (mSlopeTimer > mSlopeTime) {
				mSlopeTimer = 0;
				// nextInt(5) + 2 gives a new threshold from 2 to 6.
				mSlopeTime = mRandom.nextInt(5) + 2;
				mOnStatus = true;
				mStatus = 7;
			}
		}

		// hunt
		if (mStatus == 0) {
			if (mOnHead) {
				if (mOnDoubleTap) {
					if (Globals.getInst().mHunt) {
						if (mDoubleTapType == 1) {
							mOnStatus = true;
							mStatus = 10;
						}
					}
				}
			}
		}
	}

	/**
	 * Maps the touch point into scene space with the touch factors and camera offsets, then tests
	 * it against a box from the scene position of the sprite's local origin, extending its width
	 * and height. Points exactly on an edge return false.
	 */
	public boolean onSprite(Sprite pSpriteToCheck) {
		final float mX = LiveWallpaper.mTouchX * Globals.getInst().mTouchXFactor - Globals.getInst().mCameraX;
		final float mY = LiveWallpaper.mTouchY * Globals.getInst().mTouchYFactor + Globals.getInst().mCameraY;

		if (mX > pSpriteToCheck.convertLocalToSceneCoordinates(0, 0)[Constants.VERTEX_INDEX_X]
				&& mX < pSpriteToCheck.convertLocalToSceneCoordinates(0, 0)[Constants.VERTEX_INDEX_X]
						+ pSpriteToCheck.getWidth()) {
			if (mY > pSpriteToCheck.convertLocalToSceneCoordinates(0, 0)[Constants.VERTEX_INDEX_Y]
					&& mY < pSpriteToCheck.convertLocalToSceneCoordinates(0, 0)[Constants.VERTEX_INDEX_Y]
							+ pSpriteToCheck.getHeight()) {
				return true;
			}
		}
		return false;
	}

}
