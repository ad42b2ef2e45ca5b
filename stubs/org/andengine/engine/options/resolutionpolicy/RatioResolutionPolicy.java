/* Stand-in for AndEngine (no registry serves it, and it draws with OpenGL): a scene graph with no drawing, written from what this project calls. */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		mRatio = pWidthRatio / pHeightRatio;
	}
}
