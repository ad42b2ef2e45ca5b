/* Stand-in for AndEngine (no registry serves it, and it draws with OpenGL): a scene graph with no drawing, written from what this project calls. */
package org.andengine.engine.camera;

public class Camera {
	private float mXMin, mYMin, mXMax, mYMax;
	private boolean mResizeOnSurfaceSizeChanged;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		set(pX, pY, pX + pWidth, pY + pHeight);
	}

	public void set(final float pXMin, final float pYMin, final float pXMax, final float pYMax) {
		mXMin = pXMin;
		mYMin = pYMin;
		mXMax = pXMax;
		mYMax = pYMax;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dX = pCenterX - getCenterX();
		final float dY = pCenterY - getCenterY();
		set(mXMin + dX, mYMin + dY, mXMax + dX, mYMax + dY);
	}

	public float getCenterX() {
		return (mXMin + mXMax) * 0.5f;
	}

	public float getCenterY() {
		return (mYMin + mYMax) * 0.5f;
	}

	public void setResizeOnSurfaceSizeChanged(final boolean pResize) {
		mResizeOnSurfaceSizeChanged = pResize;
	}
}
