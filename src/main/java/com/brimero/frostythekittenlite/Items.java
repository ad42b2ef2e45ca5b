/*
 * Creates the wearable hat and necklace sprites and shows at most one of each, based on the
 * indices in Globals. Hats are attached to the head's dummy1 layer so they follow its move, turn
 * and scale; necklaces go on the body's dummy0 layer. addToScene requires that Background's body
 * and head already exist, and it must run before set.
 */
package com.brimero.frostythekittenlite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Items {
	
	/**
	 * These counts size the arrays and bound the loops in set; adding an item means raising the
	 * count and creating its sprite in addToScene.
	 */
	final int HATS_COUNT = 4;
	final int NECK_COUNT = 3;
	
	private Globals globals = Globals.getInst();
	
	private Sprite[] mSpriteHats = new Sprite[HATS_COUNT];
	private Sprite[] mSpriteNecklaces = new Sprite[NECK_COUNT];
	
	public void addToScene(VertexBufferObjectManager pVertexBufferObjectManager){
		
		// hats
		mSpriteHats[0] = Utils.getInst().makeDitheredSprite(249, 147, globals.mTexRegList0.get(23), pVertexBufferObjectManager);
		Utils.getInst().resizeSpriteSize(mSpriteHats[0], 1.5f);
		Background.getInst().mBody.mHead.mHeadDummy1.attachChild(mSpriteHats[0]);
		
		mSpriteHats[1] = Utils.getInst().makeDitheredSprite(162, 86, globals.mTexRegList0.get(24), pVertexBufferObjectManager);
		Utils.getInst().resizeSpriteSize(mSpriteHats[1], 1.5f);
		Background.getInst().mBody.mHead.mHeadDummy1.attachChild(mSpriteHats[1]);
		
		mSpriteHats[2] = Utils.getInst().makeDitheredSprite(140, 99, globals.mTexRegList1.get(3), pVertexBufferObjectManager);
		Utils.getInst().resizeSpriteSize(mSpriteHats[2], 1.5f);
		Background.getInst().mBody.mHead.mHeadDummy1.attachChild(mSpriteHats[2]);
		
		mSpriteHats[3] = Utils.getInst().makeDitheredSprite(161, 87, globals.mTexRegList1.get(4), pVertexBufferObjectManager);
		Utils.getInst().resizeSpriteSize(mSpriteHats[3], 1.5f);
		Background.getInst().mBody.mHead.mHeadDummy1.attachChild(mSpriteHats[3]);
		
		// necks 
		mSpriteNecklaces[0] = Utils.getInst().makeDitheredSprite(357, 561, Globals.getInst().mTexRegList0.get(29), pVertexBufferObjectManager);
		Background.getInst().mBody.mBodyDummy0.attachChild(mSpriteNecklaces[0]);
		
		mSpriteNecklaces[1] = Utils.getInst().makeDitheredSprite(358, 561, Globals.getInst().mTexRegList0.get(30), pVertexBufferObjectManager);
		Background.getInst().mBody.mBodyDummy0.attachChild(mSpriteNecklaces[1]);
		
		mSpriteNecklaces[2] = Utils.getInst().makeDitheredSprite(358, 561, Globals.getInst().mTexRegList0.get(28), pVertexBufferObjectManager);
		Background.getInst().mBody.mBodyDummy0.attachChild(mSpriteNecklaces[2]);
		
	}
	
	/**
	 * Hides every sprite first, so after a change of mCurHat or mCurNecklace only the chosen one
	 * is left visible; call it again after any such change.
	 */
	public void set(){
		
		for(int i = 0; i < HATS_COUNT; i++){
			mSpriteHats[i].setVisible(false);
		}
		
		// An index other than -1 that lies outside 0 to 3 throws an ArrayIndexOutOfBoundsException
		// here, and likewise outside 0 to 2 for necklaces.
		if (globals.mCurHat != -1){
			mSpriteHats[globals.mCurHat].setVisible(true);
		}
		
		for(int i = 0; i < NECK_COUNT; i++){
			mSpriteNecklaces[i].setVisible(false);
		}
		
		Utils.getInst().log("mCurNecklace " + String.valueOf(globals.mCurNecklace));
		
		if (globals.mCurNecklace != -1){
			mSpriteNecklaces[globals.mCurNecklace].setVisible(true);
		}
		
	}
	
}
