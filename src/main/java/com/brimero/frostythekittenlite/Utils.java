/*
 * Shared helpers for sprites and numbers, reached through a lazily made singleton.
 * makeDitheredSprite returns a Sprite subclass that turns on GL dithering before each draw,
 * resizeSpriteSize scales a sprite's current size, log ignores its argument, and getABSDiference
 * compares magnitudes.
 */
package com.brimero.frostythekittenlite;

import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Utils {

	private static Utils instance;
	private Globals mGlobals = Globals.getInst();
	private Random mRandom = new Random();
	private float[] coord = new float[2];

	long mFirstTapTime = 0;
	long mSecondTapTime = 0;

	private Utils() {

	}

	public synchronized static Utils getInst() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	Sprite makeDitheredSprite(final int pX, final int pY, final TextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		return new Sprite(pX, pY, pTextureRegion, pVertexBufferObjectManager) {
			@Override
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				// Dithering is enabled before super.preDraw, so it is on when this sprite is
				// drawn.
				pGLState.enableDither();

				super.preDraw(pGLState, pCamera);
			}
		};
	}

	public void resizeSpriteSize(Sprite pSprite, float Size) {
		// Scaling multiplies the current size, so two calls with 0.5 leave a quarter.
		pSprite.setWidth(pSprite.getWidth() * Size);
		pSprite.setHeight(pSprite.getHeight() * Size);
	}

	public void log(String pStr) {
	}

	public float getABSDiference(float a, float b) {
		// Example: a = -3, b = 5 gives |3 - 5| = 2.
		return Math.abs(Math.abs(a) - Math.abs(b));
	}
}
