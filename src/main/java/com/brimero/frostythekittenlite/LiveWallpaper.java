/*
 * Runs an AndEngine live wallpaper on a fixed virtual screen of 480x800 in portrait or 800x480 in
 * landscape. It loads two texture atlases and splits each into regions listed in a matching text
 * map file. It builds a scene of three layers and restores user settings from shared preferences.
 * A per-frame update handler drives the shared singletons (Status, SceneButtons, Background,
 * Sound), then clears the one-frame flags and the touch status. Touch and shake callbacks only
 * write static fields or Status flags, and the next frame consumes them.
 */
package com.brimero.frostythekittenlite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.Date;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.FPSCounter;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.IGameInterface;

public class LiveWallpaper extends BaseLiveWallpaperService implements IOnSceneTouchListener {

	/**
	 * Asset base names: ".png" is appended for the atlas image and ".txt" for the region map read
	 * by TextureMapFile.
	 */
	private final String TEX_FILE0 = "texture0";
	private final String TEX_FILE1 = "texture1";

	private Camera mCamera;
	/**
	 * Real display size in pixels, used only to derive the touch scale factors from the virtual
	 * screen size.
	 */
	public static int mRealScreenWidth;
	public static int mRealScreenHeight;
	// The latest touch in raw screen pixels; the status ("none", "down", "move" or "up") is seen
	// for one frame.
	public static String mTouchStatus = "none";
	/**
	 * Raw MotionEvent coordinates, not scene coordinates; they are reset to 0 one frame after an
	 * "up".
	 */
	public static float mTouchX;
	public static float mTouchY;
	public Display mDisplay;

	private BitmapTextureAtlas mMainTexture0;
	private BitmapTextureAtlas mMainTexture1;
	private TextureRegion mTextureRegion0;
	private TextureRegion mTextureRegion1;

	FPSCounter fpsCounter;

	private SensorManager mSensorManager;
	private ShakeDetector mSensorListener;

	private long time = System.currentTimeMillis();

	/**
	 * Hold the region rectangles parsed from the .txt maps; they are cleared in onDestroy.
	 */
	public TextureMapFile mTextureMapFile0 = new TextureMapFile();
	public TextureMapFile mTextureMapFile1 = new TextureMapFile();

	Utils mUtils = Utils.getInst();
	private Globals globals = Globals.getInst();
	Background mBackground = Background.getInst();
	SceneButtons mSceneButtons = SceneButtons.getInst();

	@Override
	public EngineOptions onCreateEngineOptions() {

		// Version info goes into Globals before any scene code runs; a missing package gives 0 and
		// null.
		Globals.getInst().NEW_APP_VERSION = getAppVersionCode();
		Globals.getInst().PREFS_NAME = getString(R.string.prefs_name);
		Globals.getInst().APP_VERSION_NAME = getAppVersionName();

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorListener = new ShakeDetector();

		// A shake only raises Status.mOnShake when the shake setting is on; the update handler
		// clears it after one frame. The listener is registered in onResume and unregistered in
		// onPause.
		mSensorListener.setOnShakeListener(new ShakeDetector.OnShakeListener() {
			@Override
			public void onShake() {
				if(Globals.getInst().mShake){
					Status.getInst().mOnShake = true;
				}
			}
		});

		// Set screen size for portrait mode --------------------------------------------------------
		if(globals.mLandScape == false){
			Globals.getInst().SCREEN_WIDTH = 480;
			Globals.getInst().SCREEN_HEIGHT = 800;
		}
		// Set screen size for landscape mode -------------------------------------------------------
		if(globals.mLandScape == true){
			Globals.getInst().SCREEN_WIDTH = 800;
			Globals.getInst().SCREEN_HEIGHT = 480;
		}
		// Touch factors convert raw pixels to virtual units: on a 1080-pixel-wide portrait
		// display, 480/1080 ≈ 0.444, so a touch at x=540 maps to x=240.
		mDisplay = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mRealScreenWidth = mDisplay.getWidth();
		mRealScreenHeight = mDisplay.getHeight();
		Globals.getInst().mTouchXFactor = (float)Globals.getInst().SCREEN_WIDTH / (float)mRealScreenWidth;
		Globals.getInst().mTouchYFactor = (float)Globals.getInst().SCREEN_HEIGHT / (float)mRealScreenHeight;

		mCamera = new Camera(0, 0, Globals.getInst().SCREEN_WIDTH, Globals.getInst().SCREEN_HEIGHT);
		mCamera.setResizeOnSurfaceSizeChanged(true);

		// RatioResolutionPolicy keeps the virtual aspect ratio, and multi-touch is off, so a
		// single touch position is tracked.
		final EngineOptions eo = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, 
				new RatioResolutionPolicy(Globals.getInst().SCREEN_WIDTH, Globals.getInst().SCREEN_HEIGHT), 
				mCamera);
		eo.getTouchOptions().setNeedsMultiTouch(false);

		return eo;
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {

		// Each atlas must be at least as large as its png, because the image is placed at 0,0.
		mMainTexture0 = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mMainTexture1 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// create the textures--------------------------------------------------
		mTextureRegion0 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMainTexture0, this, TEX_FILE0 + ".png", 0, 0);
		mTextureRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMainTexture1, this, TEX_FILE1 + ".png", 0, 0);


		// Each map entry becomes a sub-region of the whole atlas texture, and its list index is
		// how other code picks a sprite (Mouth uses index 27 of list 0).
		mTextureMapFile0.ReadFile(this, TEX_FILE0 + ".txt");
		//Load the texture
		mEngine.getTextureManager().loadTexture(mMainTexture0);

		for (int i = 0; i < mTextureMapFile0.GetSize(); i++) {

			TextureMapFile.Map map = mTextureMapFile0.GetValue(i);
			Globals.getInst().mTexRegList0.add(new TextureRegion(mTextureRegion0.getTexture(), map.X, map.Y, map.Width, map.Height));						
		}

		mTextureMapFile1.ReadFile(this, TEX_FILE1 + ".txt");
		//Load the texture
		mEngine.getTextureManager().loadTexture(mMainTexture1);

		for (int i = 0; i < mTextureMapFile1.GetSize(); i++) {

			TextureMapFile.Map map = mTextureMapFile1.GetValue(i);
			Globals.getInst().mTexRegList1.add(new TextureRegion(mTextureRegion1.getTexture(), map.X, map.Y, map.Width, map.Height));			
		}


		// The whole-atlas regions were needed only for their texture and are dropped once the
		// sub-regions exist.
		mTextureRegion0 = null;
		mTextureRegion1 = null;


		Sound.getInst().Load(this);

		// The engine moves on to onCreateScene only after this callback.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		mUtils.log("onCreateScene");

		//fps counter
		fpsCounter = new FPSCounter();
		mEngine.registerUpdateHandler(fpsCounter);

		Globals.getInst().mScene = new Scene();
		Globals.getInst().mScene.setBackgroundEnabled(false);
		Globals.getInst().mScene.setOnSceneTouchListener(this);

		// Children draw in attach order, so the foreground layer (the buttons) is drawn over the
		// middle and background layers.
		Globals.getInst().mBackgroundLayer = new Entity();
		Globals.getInst().mMidleLayer = new Entity();
		Globals.getInst().mForegroundLayer = new Entity();	

		Globals.getInst().mScene.attachChild(Globals.getInst().mBackgroundLayer);			
		Globals.getInst().mScene.attachChild(Globals.getInst().mMidleLayer);
		Globals.getInst().mScene.attachChild(Globals.getInst().mForegroundLayer);

		pOnCreateSceneCallback.onCreateSceneFinished(Globals.getInst().mScene);
	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		mUtils.log("onPopulateScene");

		// Put background on the sceene
		mBackground.AddToScene(this.getVertexBufferObjectManager()); 

		mSceneButtons.AddToScene(this,Globals.getInst().mForegroundLayer,this.getVertexBufferObjectManager());

		// Update handler
		createUpdateHandler(pScene);


		// Sets objects that dependences by screen orientation like landscape or portrait
		setSceneByScreenOrientation();

		// Load saved variables
		SharedPreferences pref = getSharedPreferences(Globals.getInst().PREFS_NAME, 0);	
		// The second argument of each get is the value used when the key was never saved, as on
		// first run.
		globals.mCurAppVersion = pref.getInt("mCurAppVersion", 0);
		globals.mSettingsShortcut = pref.getBoolean("mSettingsShortcut", true);		
		globals.mSettingsButtonTransparent = pref.getBoolean("mSettingsButtonTransparent", false);
		globals.mButtonPlacement = pref.getInt("mButtonPlacement", 60);
		globals.mTouch = pref.getBoolean("mTouch", true);
		globals.mSound = pref.getBoolean("mSound", true);

		globals.mCurLeftPupil = pref.getInt("mCurLeftPupil", 0);
		globals.mCurRightPupil = pref.getInt("mCurRightPupil", 1);

		globals.mCurNecklace = pref.getInt("mCurNecklace", -1);
		globals.mCurHat = pref.getInt("mCurHat", 0);
		globals.mCurBackGround = pref.getInt("mCurBackGround", 0);

		globals.mPet = pref.getBoolean("mPet", false);
		globals.mShake = pref.getBoolean("mShake", false);
		globals.mHide = pref.getBoolean("mHide", false);
		globals.mHunt = pref.getBoolean("mHunt", false);

		globals.mAwakeTime = pref.getInt("mAwakeTime", 10);
		globals.mSleepingMode = pref.getInt("mSleepingMode", 1);

		globals.mChristmasLights = pref.getBoolean("mChristmasLights", false);
		globals.mCandyCane = pref.getBoolean("mCandyCane", false);
		globals.mSnow = pref.getBoolean("mSnow", true);
		globals.mFireFlies = pref.getBoolean("mFireFlies", false);

		globals.mUnlockedItemCount = pref.getInt("mUnlockedItemCount", 0);
		Utils.getInst().log("onPopulateScene - mUnlockedItemCount " + globals.mUnlockedItemCount);

		// The coffee check runs only while fewer than 24 items are unlocked. The stored drink time
		// is in whole hours since the epoch, so stored 100 with now 125 gives 25 > 24 and coffee
		// is needed; exactly 24 hours is not enough.
		if(globals.mUnlockedItemCount<24){
			//is time to coffee
			globals.mCoffeeDrinkTime = pref.getLong("mCoffeeDrinkTime", 0);

			Date dateCurrent = new Date();
			// Integer division truncates milliseconds to whole hours since the epoch.
			long mCurrentHours = dateCurrent.getTime() / (1000*60*60);
			globals.mNeedCoffee = mCurrentHours - globals.mCoffeeDrinkTime > 24;

			double hours = mCurrentHours - globals.mCoffeeDrinkTime;
			Utils.getInst().log("Hours passed " + hours);
		}
		else{
			globals.mNeedCoffee = false;
		}


		// Runs after the preferences are loaded, so the background and buttons reflect the stored
		// choices.
		mBackground.set();
		mSceneButtons.set();


		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	private void createUpdateHandler(Scene sceneIn)
	{

		sceneIn.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void onUpdate(float pSecondsElapsed) {

				// Seconds since the last frame, shared as a scale for time-based motion.
				Globals.getInst().mFPSFactor = pSecondsElapsed;
				// Clamp long frame gaps to a normal frame time
				if(Globals.getInst().mFPSFactor > 0.7f)Globals.getInst().mFPSFactor = 0.04f;

				// Status updates first, so the buttons, background and sound all see this frame's
				// status.
				Status.getInst().update();
				mSceneButtons.update();

				mBackground.upadate();

				Sound.getInst().update();

				// Open the settings screen
				if(Status.getInst().mOnSettingButton || Status.getInst().mOnCoffeeButton){
					startActivity(Settings.class);
				}
				// Cleared after every consumer has run, so each flag is seen for exactly one
				// frame; a shake arriving between frames is therefore seen once.
				Status.getInst().mOnShake = false;
				Status.getInst().mOnStatus = false;
				Status.getInst().mOnStatusEnd = false;


				// After a release, the last position is visible for one frame and then zeroed.
				if(mTouchStatus.equals("up")){ 
					mTouchX = 0; 
					mTouchY = 0; 	
				}

				//set to none
				mTouchStatus = "none";

				time = System.currentTimeMillis();
			}

			@Override
			public void reset() {
			}

		});

	}


	@Override
	protected void onPause() {
		mUtils.log("onPause()");
		super.onPause();

		// Paired with the registration in onResume, so accelerometer events arrive only while the
		// wallpaper is visible.
		mSensorManager.unregisterListener(mSensorListener);

		Sound.getInst().pauseSounds();
	}

	@Override
	public void onResume() {
		mUtils.log("onResume");
		super.onResume();

		// Refreshes the hour of day, since the wallpaper may have been hidden for hours.
		Globals.getInst().mTime = GetTime();

		Body.getInst().onResume();

		mSensorManager.registerListener(mSensorListener,mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_UI);

		// Only if you need coffee ---------------------------------------------------------------
		if(globals.mUnlockedItemCount<24){
			//is time to coffee
			SharedPreferences pref = getSharedPreferences(globals.PREFS_NAME, 0);	
			// Repeats the coffee check from onPopulateScene because time has passed while the
			// wallpaper was paused. The buttons are then recomputed so the coffee state is shown.
			globals.mCoffeeDrinkTime = pref.getLong("mCoffeeDrinkTime", 0);

			Date dateCurrent = new Date();
			long mCurrentHours = dateCurrent.getTime() / (1000*60*60);
			globals.mNeedCoffee = mCurrentHours - globals.mCoffeeDrinkTime > 24;

			double hours = mCurrentHours - globals.mCoffeeDrinkTime;
			Utils.getInst().log("Hours passed " + hours);

			// recalculate buttons
			mSceneButtons.set();
		}
		else{
			globals.mNeedCoffee = false;
		}


		// mGamePaused belongs to the base service; it is cleared before the engine is restarted.
		mGamePaused = false;
		getEngine().start();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Sound.getInst().release();

		// Globals outlives this service, so without clearing, the next onCreateResources in the
		// same process would append after stale regions and shift every index.
		Globals.getInst().mTexRegList0.clear();
		Globals.getInst().mTexRegList1.clear();
		mTextureMapFile0.Clear();
		mTextureMapFile1.Clear();
	}

	@Override
	public void onSurfaceChanged(final GLState pGLState, final int pWidth, final int pHeight) {
		// Landscape means width strictly greater than height; a square surface counts as portrait.
		globals.mLandScape = false;
		if(pWidth>pHeight){
			globals.mLandScape = true;
		}
		mUtils.log("onSurfaceChanged");
		mUtils.log("Landscape = " + globals.mLandScape);

		setSceneByScreenOrientation();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Only down, move and up are recorded; any other action returns false and leaves the
		// previous status and position.
		if (pSceneTouchEvent.isActionDown()) {
			mTouchStatus = "down";
		} else if (pSceneTouchEvent.isActionMove()) {
			mTouchStatus = "move";
		} else if (pSceneTouchEvent.isActionUp()) {
			mTouchStatus = "up";
		} else {
			return false;
		}
		mTouchX = pSceneTouchEvent.getMotionEvent().getX();
		mTouchY = pSceneTouchEvent.getMotionEvent().getY();
		return true;
	}

	// Return time
	public int GetTime(){
		mUtils.log("GetTime()");

		// Returns an hour from 0 to 23 in the device's default time zone.
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.HOUR_OF_DAY);
	}

	// get version code
	private int getAppVersionCode() {
		int v = 0;
		try {
			v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			// Nothing to do
		}
		return v;
	}

	private String getAppVersionName() {
		String v = null;
		try {
			v = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			mUtils.log(e1.getMessage());
		}
		return v;
	}

	// Start a new Activity from the wallpaper service
	public void startActivity(Class pClass){
		// A service has no activity task, so FLAG_ACTIVITY_NEW_TASK is required to start an
		// activity from here.
		Intent i = new Intent(getBaseContext(), pClass);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);	
	}

	/**
	 * Mirrors the sizing in onCreateEngineOptions, but resizes the existing camera instead of
	 * creating one.
	 */
	private void setSceneByScreenOrientation(){
		// Set screen size for portrait mode ---------------------------------------------------
		if(globals.mLandScape == false){
			Globals.getInst().SCREEN_WIDTH = 480;
			Globals.getInst().SCREEN_HEIGHT = 800;			
		}
		// Set screen size for landscape mode --------------------------------------------------
		if(globals.mLandScape == true){
			Globals.getInst().SCREEN_WIDTH = 800;
			Globals.getInst().SCREEN_HEIGHT = 480;		
		}
		mRealScreenWidth = mDisplay.getWidth();
		mRealScreenHeight = mDisplay.getHeight();
		Globals.getInst().mTouchXFactor = (float)Globals.getInst().SCREEN_WIDTH / (float)mRealScreenWidth;
		Globals.getInst().mTouchYFactor = (float)Globals.getInst().SCREEN_HEIGHT / (float)mRealScreenHeight;

		// A camera centred at (400,400) spans x 160..640 and y 0..800 in portrait (480x800), or x
		// 0..800 and y 160..640 in landscape; the mCameraX/mCameraY values below carry that 160
		// shift to other code.
		mCamera.set(0, 0, Globals.getInst().SCREEN_WIDTH, Globals.getInst().SCREEN_HEIGHT);
		mCamera.setCenter(400, 400);

		if(globals.mLandScape  == false){
			Globals.getInst().mCameraX = 0-160;
			Globals.getInst().mCameraY = 0;	
		}
		if(globals.mLandScape  == true){
			Globals.getInst().mCameraX = 0;
			Globals.getInst().mCameraY = 0+160;		
		}

		mUtils.log("mCameraY " + Globals.getInst().mCameraY);

		// These singletons are fetched at construction; the checks guard the call if getInst
		// returned null.
		if(mBackground != null) mBackground.setByScreenOrientation();
		if(mSceneButtons != null) mSceneButtons.setByScreenOrientation();
	}
}
