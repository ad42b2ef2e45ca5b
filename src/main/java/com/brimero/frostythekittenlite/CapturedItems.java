/*
 * Shows one of three item sprites held at the kitten's head and then drops it off the screen.
 * chooseAndGrab picks the next item in turn, resets it to its recorded rest position under the
 * head dummy (behind the table) and marks it grabbed. thorwAway is then called repeatedly to move
 * it down; it plays a sound on the first call and moves the sprites to the foreground layer once
 * the fall passes 50. isFallenOutOfScreen reports when the fall passes 800. addToScene must run
 * first, because every other method indexes the sprite array.
 */
package com.brimero.frostythekittenlite;

import java.util.Random;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CapturedItems {
	private Globals globals = Globals.getInst();
	private Random mRand = new Random();
	
	/**
	 * Slots 0 to 2 hold the items built from texture regions 33 to 35.
	 */
	private Sprite[] mSpriteItems = new Sprite[3];
	private float[] mIdleX = new float[3];
	private float[] mIdleY = new float[3];
	private boolean mBehindeTable;
	/**
	 * This starts at 0 and is incremented before use, so the first item shown is index 1, and the
	 * cycle then runs 1, 2, 0.
	 */
	private int mCurItem;
	private float mRotAngle; 
	private boolean mReadyThrow;
	/**
	 * Static, so the fall distance is shared by every instance.
	 */
	static float mItemY;
	private boolean grabed;
	public CapturedItems(){
		
	}
	
	public void addToScene(VertexBufferObjectManager pVertexBufferObjectManager){
		mSpriteItems[0] = new Sprite(336, 499, globals.mTexRegList0.get(33) , pVertexBufferObjectManager);
		mSpriteItems[1] = new Sprite(327, 496, globals.mTexRegList0.get(34) , pVertexBufferObjectManager);
		mSpriteItems[2] = new Sprite(315, 515, globals.mTexRegList0.get(35) , pVertexBufferObjectManager);
		mSpriteItems[2].setRotation(-45);
		for(int i=0;i<3;i++){
			mSpriteItems[i].setVisible(false);
			Background.getInst().mBody.mHead.mHeadDummy1.attachChild(mSpriteItems[i]);
			// Rest positions are read after construction, in the head dummy's local coordinates,
			// and chooseAndGrab returns to them each time.
			mIdleX[i] = mSpriteItems[i].getX();
			mIdleY[i] = mSpriteItems[i].getY();
		}
	
	}
	
	private void frontOfTable(){
		for(int i=0;i<3;i++){
			// Detaching first is required because an entity can have only one parent.
			if(mSpriteItems[i].hasParent()){
				mSpriteItems[i].getParent().detachChild(mSpriteItems[i]);
			}
			globals.mForegroundLayer.attachChild(mSpriteItems[i]);
		}	
		
	}
	
	private void behindTable(){
		for(int i=0;i<3;i++){
			if(mSpriteItems[i].hasParent()){
				mSpriteItems[i].getParent().detachChild(mSpriteItems[i]);
			}
			Background.getInst().mBody.mHead.mHeadDummy1.attachChild(mSpriteItems[i]);
		}	
	}
	

	public void chooseAndGrab(){
		// While an item is grabbed, repeated calls keep the current item. The flag is cleared on
		// the first thorwAway call.
		if(!grabed){
			for(int i=0;i<3;i++){
				mSpriteItems[i].setVisible(false);
			}
			mCurItem += 1;
			if(mCurItem > 2){
				mCurItem = 0;
			}
			mItemY = 0;
			mRotAngle = 0;
			mReadyThrow = false;
			mBehindeTable = true;
			mSpriteItems[mCurItem].setPosition(mIdleX[mCurItem], mIdleY[mCurItem]);
			mSpriteItems[mCurItem].setVisible(true);
			mBehindeTable = true;
			grabed = true;
			behindTable();
		}

	}
	
	public void thorwAway(){
		if(!mReadyThrow){
			mReadyThrow = true;
			Sound.getInst().playSound(3);
			grabed = false;
		}

		// For example, a frame factor of 0.016 adds 12.8 per call, so the item passes 50 and moves
		// in front of the table on the fourth call.
		mItemY += 800 * globals.mFPSFactor;

		mSpriteItems[mCurItem].setPosition(mIdleX[mCurItem], mIdleY[mCurItem] + mItemY);
		
		if(mItemY > 50 && mBehindeTable == true){
			frontOfTable();
			mBehindeTable = false;
		}
		
	}
	
	public boolean isFallenOutOfScreen(){
		boolean r = false;
		
		// mItemY is only zeroed by chooseAndGrab, so once past 800 this keeps returning true until
		// the next grab.
		if(mItemY > 800){
			r = true;
			mBehindeTable = true;
		}
		
		return r;
	}
	
	
	
}
