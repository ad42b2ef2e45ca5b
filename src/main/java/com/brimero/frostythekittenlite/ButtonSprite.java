/*
 * A sprite that works as a press button: it attaches itself to the given parent entity and
 * hit-tests the shared LiveWallpaper touch point against its own bounds. While it is held, it sits
 * 2 units right and down from its rest position. Callers poll OnButtonUp, which first runs
 * OnButtonDown so that a "down" touch over the button sets the pressed flag. It then reports a
 * release on an "up" touch that follows a press, and restores the rest position.
 */
package com.brimero.frostythekittenlite;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends Sprite{
	private boolean mOnButtonUp;
	private boolean mOnButtonDown;
	private boolean mOnButton;
	private boolean mButtonPressed;
	private float mIdleX;
	private float mIdleY;
	
	public ButtonSprite(float pX, float pY,
			TextureRegion pTextureRegion, Entity pEntity,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		pEntity.attachChild(this);
		mIdleX = pX;
		mIdleY = pY;

	}
	
	/**
	 * Moves the button and also records this as the rest position, so the press offset and the
	 * return on release use the new spot.
	 */
	public void setButtonPosition(float pX, float pY){
		setPosition(pX, pY);
		mIdleX = pX;
		mIdleY = pY;
	}
	
	
	private boolean OnButton(){
		mOnButton = false;
		if(isVisible()){
			// Converts the touch to scene space using the global scale factors and camera offset;
			// x subtracts the camera value while y adds it.
			float lTouchX = LiveWallpaper.mTouchX * Globals.getInst().mTouchXFactor - Globals.getInst().mCameraX;
			float lTouchY = LiveWallpaper.mTouchY * Globals.getInst().mTouchYFactor + Globals.getInst().mCameraY;
			// The comparisons are strict, so a touch exactly on an edge does not count as a hit.
			if(lTouchX > getX() && lTouchX < getX() + getWidth() 
				&& lTouchY > getY() && lTouchY < getY() + getHeight()){
					mOnButton = true;
			}
		}
		
		return mOnButton;
	}
	
	
	
	public boolean OnButtonDown(){
		mOnButtonDown = false;
		if(LiveWallpaper.mTouchStatus.equals("down") && OnButton()){
			mButtonPressed = true;
			mOnButtonDown = true;
			// The offset is taken from the rest position, not the current one, so repeated "down"
			// frames do not drift the sprite further.
			setPosition(mIdleX + 2, mIdleY + 2);
		}
		return mOnButtonDown;
	}
	
	public boolean OnButtonUp(){
		OnButtonDown(); // refresh the pressed state before checking for release
		mOnButtonUp = false;
		// Release does no hit test, so lifting the finger anywhere after a press counts as a
		// button-up.
		if(LiveWallpaper.mTouchStatus.equals("up") && isVisible() && mButtonPressed){
			mButtonPressed = false;
			setPosition(mIdleX, mIdleY);
			mOnButtonUp = true;
		}
		return mOnButtonUp;
	}
	

}
