/*
 * Singleton that builds and drives the scene's scenery: six full-size backgrounds, of which one is
 * shown, a foreground strip, a candy-cane sprite, and the animated parts it owns or shares (Body,
 * Snow, lights, hearts, ZZZ, fireflies, items). AddToScene() must run once before set() or
 * upadate(); set() detects a scene that was never built by its empty first slot. set() applies the
 * current choices held in Globals and forwards to the parts, while upadate() is the per-frame
 * step.
 */
package com.brimero.frostythekittenlite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Background
{
	/**
	 * Sizes the background array, and set() loops over that many.
	 */
	final int BG_COUNT = 6;
	private Globals globals = Globals.getInst();
	private static Background instance;
	Body mBody = Body.getInst();
	Items mItems = new Items();
	private Hearts mHearts = new Hearts();
	private ZZZ mZZZ = new ZZZ();
	private FireFlies mFireFlies = FireFlies.getInst();
	private Snow mSnow = new Snow();
	public Sprite[] mSpriteBackground;
	public Sprite mSpriteForeground;
	private ChristmasLights christmasLights = new ChristmasLights();
	private Sprite spriteCandyCane;

	private Background()
	{
		mSpriteBackground = new Sprite[BG_COUNT];
	}
	
	public static synchronized Background getInst()
	{
		if (instance == null)
		{
			instance = new Background();
		}
		return instance;
	}
		
	public void AddToScene(VertexBufferObjectManager pVertexBufferObjectManager)
	{		
		// set backgrounds
		mSpriteBackground[0] = Utils.getInst().makeDitheredSprite(0, 0, Globals.getInst().mTexRegList1.get(0), pVertexBufferObjectManager);
		// Slots 1 and 2 take texture regions 2 and 1, so globals.mCurBackGround indexes this
		// array, not the texture list.
		mSpriteBackground[1] = Utils.getInst().makeDitheredSprite(0, 0, Globals.getInst().mTexRegList1.get(2), pVertexBufferObjectManager);
		mSpriteBackground[2] = Utils.getInst().makeDitheredSprite(0, 0, Globals.getInst().mTexRegList1.get(1), pVertexBufferObjectManager);
		mSpriteBackground[3] = Utils.getInst().makeDitheredSprite(0, 0, Globals.getInst().mTexRegList0.get(8), pVertexBufferObjectManager);		// new snow backgruond
		mSpriteBackground[4] = Utils.getInst().makeDitheredSprite(0, 0, Globals.getInst().mTexRegList0.get(7), pVertexBufferObjectManager);		// new snow backgruond
		mSpriteBackground[5] = Utils.getInst().makeDitheredSprite(0, 0, Globals.getInst().mTexRegList0.get(6), pVertexBufferObjectManager);		// new snow backgruond
		
		for (int i=0; i < mSpriteBackground.length; i++)
		{
			// 804 by 804 at (-2, -2) spans -2 to 802 on both axes, which is two pixels past a 0 to
			// 800 square on every side.
			mSpriteBackground[i].setSize(804,804);
			mSpriteBackground[i].setPosition(-2,-2);
			
			// on start make all bg invisible
			mSpriteBackground[i].setVisible(false);
			
			// add to scene
			Globals.getInst().mBackgroundLayer.attachChild(mSpriteBackground[i]);
		}
		
		// set foreground		
		mSpriteForeground = Utils.getInst().makeDitheredSprite(0, 638, Globals.getInst().mTexRegList0.get(22), pVertexBufferObjectManager);
		globals.mForegroundLayer.attachChild(mSpriteForeground);
		Utils.getInst().resizeSpriteSize(mSpriteForeground, 2f);
		
		
		// Attach order sets draw order inside a layer. Hearts and ZZZ draw over the foreground
		// sprite, and the candy cane, attached last to that layer, draws over all of them.
		mSnow.addToScene(pVertexBufferObjectManager);
		christmasLights.addToScene(pVertexBufferObjectManager);
		mBody.AddToScene(pVertexBufferObjectManager);
		mHearts.AddToScene(Globals.getInst().mForegroundLayer, pVertexBufferObjectManager);	
		mZZZ.AddToScene(Globals.getInst().mForegroundLayer, pVertexBufferObjectManager);	
		mFireFlies.AddToScene(pVertexBufferObjectManager);		
		mItems.addToScene(pVertexBufferObjectManager);
		
		spriteCandyCane = new Sprite(195, 636, globals.mTexRegList0.get(10), pVertexBufferObjectManager);
		globals.mForegroundLayer.attachChild(spriteCandyCane);
    }
	
	public void set()
	{
		// APP NOT LAUNCHED, RETURN
		if (mSpriteBackground[0] == null)
		{
			Utils.getInst().log("APP NOT LAUNCHED, RETURN!!!!!");
			return;
		}
		
		// set background
		for (int i=0; i < BG_COUNT; i++)
		{
			// Hiding all six first leaves exactly one visible; globals.mCurBackGround must be 0 to
			// 5, or this index throws.
			mSpriteBackground[i].setVisible(false);
		}
		mSpriteBackground[globals.mCurBackGround].setVisible(true);
		
		mFireFlies.set();
		mSnow.set();
		mItems.set();
		mBody.set();
		christmasLights.set();
		spriteCandyCane.setVisible(globals.mCandyCane);
	}
	
	public void setByScreenOrientation()
	{
	}
	
	public void upadate()
	{
		mBody.update();		
		mHearts.update();
		mZZZ.update();		
		mFireFlies.update();
		mSnow.update();
		christmasLights.update();
	}
	

}
