/*
 * Shows the open-mouth sprite (region 27 of texture list 0) on two timers driven by
 * Status.mStatus. In status 3 it chomps twice with sound 2, and in status 5 it meows with sound 4.
 * AddToScene must run before update, since update uses the sprite.
 */
package com.brimero.frostythekittenlite;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Mouth {
	
	private boolean mReadyToChamp;
	private long mTimer;
	private long mMeowTimer;
	public Sprite mSpriteMouth;
	private boolean mShowTongue;
	private boolean mMakeSlug;
	private boolean mReadyToMeow;

	public void AddToScene(Entity pScene, VertexBufferObjectManager pVertexBufferObjectManager){
		mSpriteMouth = new Sprite(353, 513, Globals.getInst().mTexRegList0.get(27), pVertexBufferObjectManager);					
		pScene.attachChild(mSpriteMouth);
		
	}
	
	public void update(){
		// Hidden first each frame, so the mouth shows only when a timer window reopens it this
		// frame.
		mSpriteMouth.setVisible(false);
		champWhenGoingSleep();
		meowWhenAngry();
	}
	
	public void showTonque(boolean pShow){
		mShowTongue = pShow;
	}
	public void makeSlug(){
		mMakeSlug = true;
	}
	private void mouthClose(){
		mSpriteMouth.setVisible(false);
		
	}
	private void mouthOpen(){
		mSpriteMouth.setVisible(true);
		
	}
	
	// Mouth time ------------------------------------------------------------------------------
	// Champs when need to sleep
	private void champWhenGoingSleep(){
	
		// The timer starts once on entering status 3. The mouth is open from 2200 to 2400 ms
		// (sound 2), closed to 2600, open to 2800, and closed after that.
		if(Status.getInst().mStatus == 3 && !mReadyToChamp){
			mReadyToChamp = true;
			mTimer = System.currentTimeMillis();
		}
				
		if(Status.getInst().mStatus != 3){
			mReadyToChamp = false;
		}
		
		if(mReadyToChamp){
			if(System.currentTimeMillis() - mTimer > 2200 && System.currentTimeMillis() - mTimer < 2400){
				Sound.getInst().playSound(2);
				mouthOpen();
			} 
			if(System.currentTimeMillis() - mTimer > 2400 && System.currentTimeMillis() - mTimer < 2600) mouthClose();
			if(System.currentTimeMillis() - mTimer > 2600 && System.currentTimeMillis() - mTimer < 2800) mouthOpen();
			if(System.currentTimeMillis() - mTimer > 2800) mouthClose();
		} 
	}
	
	// Meow when angry (status 5)
	private void meowWhenAngry(){
		
		if(Status.getInst().mStatus == 5){
			// mOnStatus is true only on the frame a status starts, so the meow timer restarts
			// then. The mouth is open from 1800 to 2300 ms, and mReadyToMeow makes sound 4 play
			// once.
			if(Status.getInst().mOnStatus){
				mMeowTimer = System.currentTimeMillis();
				mReadyToMeow = true;
			}
			
			
			if(System.currentTimeMillis() - mMeowTimer > 2300){
				mouthClose();
			} else	if(System.currentTimeMillis() - mMeowTimer > 1800){ 
				mouthOpen();
				if(mReadyToMeow) Sound.getInst().playSound(4);
				mReadyToMeow = false;
			} 
				
		}
	}
}
