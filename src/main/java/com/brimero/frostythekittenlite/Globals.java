/*
 * Holds one process-wide shared instance of mutable app state that the other classes read and
 * write directly, with no copying: screen size, frame-rate factor, texture lists, feature toggles,
 * the chosen items and the current head pose. Head writes the head position, angle and scale here
 * on every update, then reads them back to place its layers. The instance is created lazily by
 * getInst.
 */
package com.brimero.frostythekittenlite;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class Globals {
	
	// prefs, FPS
	String PREFS_NAME;
	/**
	 * Multiplies every per-update speed in Head and Hearts; for example a speed of 50 at 0.1 moves
	 * 5 units per update.
	 */
	public float mFPSFactor = 0.1f;
	
	int mCameraX, mCameraY;
	int mTime;
	int mAwakeTime;
	
	// version
	int mCurAppVersion, NEW_APP_VERSION;
	String APP_VERSION_NAME = "";
	
	// scene.
	Scene mScene;
	/**
	 * Head compares its target X against half of this width (240) to choose which way to turn.
	 */
	int SCREEN_WIDTH = 480;
	int SCREEN_HEIGHT = 800;

	// textures
	ArrayList<TextureRegion> mTexRegList0 = new ArrayList<TextureRegion>();
	/**
	 * Read by fixed index: Head uses 25 and 36 of list 0, Hearts uses 4, and Items uses 23, 24 and
	 * 28 to 30 of list 0 plus 3 and 4 of list 1. Both lists must be filled before any AddToScene
	 * runs.
	 */
	ArrayList<TextureRegion> mTexRegList1 = new ArrayList<TextureRegion>();
	
	boolean mHunt, mPet, mCandyCane, mChristmasLights, mShake, mSnow, mHide;
	
	int mCurBackGround, mCurRightPupil, mCurLeftPupil, mUnlockedItemCount;
	boolean mLandScape; 
	
	// layers.
	Entity mBackgroundLayer, mMidleLayer, mForegroundLayer;
	
	// bodyParts
	float mHeadX, mHeadY, mHeadRotAngle, mBodyRotAngle;
	/**
	 * Head.AddToScene sets this to 1; the lick sequence in Head grows it and then returns it to
	 * exactly 1.
	 */
	float mHeadScale;
	float mHeadScaleCenterX, mHeadScaleCenterY;
	Sprite mSpriteHead;

	/**
	 * Raw touch coordinates are multiplied by these before Head compares them with its screen
	 * positions.
	 */
	float mTouchXFactor, mTouchYFactor;
	
	boolean mNeedCoffee;
	long mCoffeeDrinkTime;
	
	boolean mSettingsButtonTransparent;
	
	int adChoise = 0;
	
	boolean mGrass = true;
	boolean mFireFlies = true;
	int mSleepingMode = 1;
	boolean mSettingsShortcut = true;
	boolean mTouch = true;	
	boolean mSound = true;
	int mButtonPlacement = 60;
	
	// items
	int mCurNecklace = -1;
	/**
	 * A value of -1 means nothing is worn; any other value indexes the sprite arrays in Items and
	 * must stay below 4 for hats and 3 for necklaces.
	 */
	int mCurHat = -1;
	
	private static Globals instance = null;	
	
	private Globals(){}
	
	/**
	 * Synchronized so that two threads calling at the same time cannot both see null and create
	 * two instances.
	 */
	public static synchronized Globals getInst(){
		
		if(instance == null){
			instance = new Globals();	
		}
		
		return instance;
	}

	
	
}
