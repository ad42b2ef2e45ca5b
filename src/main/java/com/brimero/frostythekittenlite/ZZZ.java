/*
 * Animates eight rising, growing, fading and swaying sprites tied to the sleeping state.
 * AddToScene must run first: it fills the static mParticles array and attaches each sprite to the
 * given entity. update runs per frame: a particle that has left the top respawns near the bottom
 * only while status is 3 and mHeadRotAngle is below -25. It respawns only if no other particle is
 * still near the spawn line, which spaces the particles out. Live particles move up, grow, fade
 * and swing, and outside state 3 they fade faster.
 */
package com.brimero.frostythekittenlite;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ZZZ {

	private Random mRandom;
	private Globals globals = Globals.getInst();

	public class particleClass {
		private Sprite sprite;
		private float x;
		private float y;
		private float scale;
		private float alpha;

		private float rotSpeed;
		private boolean rotLeft;
		private float rotAngle;
	}

	/**
	 * Static, so every instance shares it, and each AddToScene call replaces all eight entries.
	 */
	public static particleClass[] mParticles = new particleClass[8];

	public ZZZ() {

		mRandom = new Random();

	}

	public void AddToScene(Entity pEntity, VertexBufferObjectManager pVertexBufferObjectManager) {
		for (int i = 0; i < 8; i++) {
			mParticles[i] = new particleClass();
			mParticles[i].sprite = new Sprite(0, -50, Globals.getInst().mTexRegList0.get(5), pVertexBufferObjectManager);
			pEntity.attachChild(mParticles[i].sprite);

			// Source-alpha with GL_ONE blending adds the sprite's colour onto what is behind it.
			mParticles[i].sprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			mParticles[i].sprite.setAlpha(0.3f);
			mParticles[i].rotSpeed = mRandom.nextFloat() * 10;
			mParticles[i].rotAngle = mRandom.nextInt(10) - 5;
		}
	}

	private void reset(particleClass p) {
		boolean freePlace = true;
		for (int i = 0; i < 8; i++) {
			// Example: with height 40 the line is 345, so a particle at y 360 blocks respawning.
			if (mParticles[i].y > 400 - mParticles[i].sprite.getHeight() - 15) {
				freePlace = false;
			}
		}

		if (freePlace) {
			// Respawn x is 350 to 379, at y 400.
			p.x = mRandom.nextInt(30) + 350;
			p.y = 400;
			p.scale = 0.5f;
			p.alpha = 0.35f;
		}
	}

	private void rotate(particleClass p) {
		// The angle swings between about -5 and 5 at rotSpeed + 10 per frame factor, which is 10
		// to 20.
		if (p.rotAngle > 5) {
			p.rotLeft = true;
		}
		if (p.rotAngle < -5) {
			p.rotLeft = false;
		}
		if (p.rotLeft) {
			p.rotAngle -= globals.mFPSFactor * (p.rotSpeed + 10);
		}
		if (!p.rotLeft) {
			p.rotAngle += globals.mFPSFactor * (p.rotSpeed + 10);
		}
	}

	public void update() {

		for (int i = 0; i < 8; i++) {
			
			// A particle counts as gone once it is more than its height plus 15 above the top.
			if (mParticles[i].y < -mParticles[i].sprite.getHeight() - 15) {
				if (Status.getInst().mStatus == 3 && Globals.getInst().mHeadRotAngle < -25) {
					reset(mParticles[i]);
				}
			}

			if (mParticles[i].y > -mParticles[i].sprite.getHeight() - 15) {
				mParticles[i].y -= 20 * globals.mFPSFactor;
				mParticles[i].scale += 0.05 * globals.mFPSFactor;
				mParticles[i].alpha -= 0.02 * globals.mFPSFactor;
				if (mParticles[i].alpha < 0) {
					// Alpha is held at 0.01 instead of going negative.
					mParticles[i].alpha = 0.01f;
				}
				rotate(mParticles[i]);
				mParticles[i].sprite.setScale(mParticles[i].scale);
				mParticles[i].sprite.setAlpha(mParticles[i].alpha);
				mParticles[i].sprite.setRotation(mParticles[i].rotAngle);
				mParticles[i].sprite.setPosition(mParticles[i].x, mParticles[i].y);
			}
			if (Status.getInst().mStatus != 3) {
				// The extra fade applies only if alpha stays above zero.
				if (mParticles[i].alpha - 0.1f * globals.mFPSFactor > 0) {
					mParticles[i].alpha -= 0.1f * globals.mFPSFactor;
				}
			}
		}
	}
}
