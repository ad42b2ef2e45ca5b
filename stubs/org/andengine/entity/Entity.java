/* Stand-in for AndEngine (no registry serves it, and it draws with OpenGL): a scene graph with no drawing, written from what this project calls. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.modifier.IEntityModifier;

/** A node of the scene graph: position, rotation and scale with their centres, visibility and colour. */
public class Entity {
	private Entity mParent;
	private final List<Entity> mChildren = new ArrayList<Entity>();
	private final List<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	protected float mX, mY;
	private float mRotation, mRotationCenterX, mRotationCenterY;
	private float mScale = 1, mScaleCenterX, mScaleCenterY;
	private boolean mVisible = true;
	private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public void attachChild(final Entity pEntity) {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		mChildren.add(pEntity);
		pEntity.mParent = this;
	}

	public boolean detachChild(final Entity pEntity) {
		if (!mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.mParent = null;
		return true;
	}

	public Entity getParent() {
		return mParent;
	}

	public boolean hasParent() {
		return mParent != null;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public Entity getChildByIndex(final int pIndex) {
		return mChildren.get(pIndex);
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public void setPosition(final Entity pOtherEntity) {
		setPosition(pOtherEntity.getX(), pOtherEntity.getY());
	}

	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	public void setScale(final float pScale) {
		mScale = pScale;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	/** Kept, not run: animating modifiers is the renderer's part. */
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	/**
	 * Maps a local point to the scene: scaled about the scale centre, rotated about the rotation
	 * centre and moved by the position, for this entity and then each ancestor.
	 */
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		float x = pX, y = pY;
		for (Entity e = this; e != null; e = e.mParent) {
			x = e.mScaleCenterX + (x - e.mScaleCenterX) * e.mScale;
			y = e.mScaleCenterY + (y - e.mScaleCenterY) * e.mScale;
			final double rad = Math.toRadians(e.mRotation);
			final float dx = x - e.mRotationCenterX, dy = y - e.mRotationCenterY;
			x = e.mRotationCenterX + (float) (dx * Math.cos(rad) - dy * Math.sin(rad));
			y = e.mRotationCenterY + (float) (dx * Math.sin(rad) + dy * Math.cos(rad));
			x += e.mX;
			y += e.mY;
		}
		return new float[] { x, y };
	}
}
