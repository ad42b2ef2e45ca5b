/* Stand-in for AndEngine (no registry serves it, and it draws with OpenGL): a scene graph with no drawing, written from what this project calls. */
package org.andengine.entity.modifier;

public class ScaleAtModifier implements IEntityModifier {
	private final float mDuration, mFromScale, mToScale, mScaleCenterX, mScaleCenterY;

	public ScaleAtModifier(final float pDuration, final float pFromScale, final float pToScale,
			final float pScaleCenterX, final float pScaleCenterY) {
		mDuration = pDuration;
		mFromScale = pFromScale;
		mToScale = pToScale;
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}
}
