package com.brimero.frostythekittenlite;

import android.content.Context;
import android.opengl.GLES20;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SceneButtons {

	private static SceneButtons instance 	= null;
	Globals globals 						= Globals.getInst();
	private Context context;
	
	ButtonSprite 				mSpriteSettingsButton;		//Settings button sprite
	ButtonSprite 				buttonCoffee;				//Sprite Tell me to collect a coffee
	Sprite 						mSpriteNew;					//Sprite to alarm a new version of the app is available
	
	private float 				mSSButtonSCale 			= 1;	
	private int 				mPulseUp 				= 1;
	
	/**
	 * Constructor.
	 */
	private SceneButtons(){
	}

  /**
   * Return the instance of the object.
   * 
   * @return the instance of the object.
   */
  public static synchronized SceneButtons getInst() {
    if (instance == null) {
      instance = new SceneButtons();
    }
     return instance;
   }
    
    /**
	 * Add buttons, coffee reminder and new version to scene.
	 * 
	 * @param pContext
	 *            - The Activity Context.
	 * @param pEntity
	 * 			  - The entity to attach this buttons to.
	 * @param pVertexBufferObjectManager
	 *            - Vertex buffers and textures loader* can't be used before the
	 *            resources are loaded to onCreateScene()
	 */
    public void AddToScene(Context pContext, Entity pEntity, VertexBufferObjectManager pVertexBufferObjectManager) {
    	this.mSpriteSettingsButton = new ButtonSprite(10,50,Globals.getInst().mTexRegList0.get(1), pEntity, pVertexBufferObjectManager);
		this.mSpriteSettingsButton.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		buttonCoffee = new ButtonSprite(0, 0, globals.mTexRegList0.get(11), pEntity, pVertexBufferObjectManager);
		buttonCoffee.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier
				(new ScaleAtModifier(0.3f, 1, 1.2f, buttonCoffee.getWidth()/2, buttonCoffee.getHeight()/2), 
				new ScaleAtModifier(0.3f, 1.2f, 1, buttonCoffee.getWidth()/2, buttonCoffee.getHeight()/2))));
		
		this.mSpriteNew = new Sprite(10, 50, Globals.getInst().mTexRegList0.get(2) ,pVertexBufferObjectManager);
		Globals.getInst().mForegroundLayer.attachChild(this.mSpriteNew);
		
		context = pContext;
    }

    public void setByScreenOrientation(){
    	// ------------------------------
	   	// Settings buttons
	   	// ------------------------------
		if (mSpriteSettingsButton != null)
			this.mSpriteSettingsButton.setButtonPosition(5 - Globals.getInst().mCameraX, (Globals.getInst().mButtonPlacement + Globals.getInst().mCameraY));
		if (buttonCoffee != null)
			this.buttonCoffee.setButtonPosition(mSpriteSettingsButton.getX(), mSpriteSettingsButton.getY() + 90);
		// New app indication sprite
		if (mSpriteNew != null)
			this.mSpriteNew.setPosition(mSpriteSettingsButton.getX(), mSpriteSettingsButton.getY() + 60);
    }
    
    public void set(){
    	// ------------------------------
    	// Settings buttons
    	// ------------------------------

    	if (this.mSpriteSettingsButton == null) {
		    Utils.getInst().log("APP NOT LAUNCHED, RETURN!!!!!");
		    return;
    	}
    	if (this.mSpriteSettingsButton != null) {
			this.mSpriteSettingsButton.setVisible(globals.mSettingsShortcut);
			this.mSpriteSettingsButton.setAlpha(globals.mSettingsButtonTransparent ? 0.3f: 1f);// Set settings button transparent
			this.mSpriteSettingsButton.setButtonPosition(5 - globals.mCameraX, globals.mButtonPlacement + globals.mCameraY);
		}
    	
    	if (buttonCoffee != null) {
    		this.buttonCoffee.setVisible(globals.mNeedCoffee);
			this.buttonCoffee.setButtonPosition(mSpriteSettingsButton.getX(), mSpriteSettingsButton.getY() + 90);
    	}
    	
		if (this.mSpriteNew != null) {
			this.mSpriteNew.setPosition(mSpriteSettingsButton.getX(), mSpriteSettingsButton.getY() + 60);
			if (globals.mSettingsShortcut)
				this.mSpriteNew.setVisible(globals.mCurAppVersion == globals.NEW_APP_VERSION?false:true);
			else
				this.mSpriteNew.setVisible(false);
		}
    }

    /**
	 * Settings button pulsing to draw attention to it.
	 */
	private void ssButtonPulsing() {
		if (this.mSSButtonSCale > 1.1f)
			this.mPulseUp = -1;
		if (this.mSSButtonSCale < 0.9f)
			this.mPulseUp = 1;

		this.mSSButtonSCale += this.globals.mFPSFactor * this.mPulseUp;
		this.mSpriteSettingsButton.setScale(this.mSSButtonSCale);
	}
    
    public void update(){
    	Status.getInst().mOnSettingButton = Status.getInst().mOnCoffeeButton = false;
    	
		if (Globals.getInst().mCurAppVersion != Globals.getInst().NEW_APP_VERSION)
			ssButtonPulsing();
		
    	// Settings button
    	if (this.mSpriteSettingsButton.OnButtonUp()) {
		   Status.getInst().mOnSettingButton = true;
	    }
    	
    	// Coffee button
    	if (this.buttonCoffee.OnButtonUp()) {
			Status.getInst().mOnCoffeeButton = true;
	    }
    }
    
    
}
