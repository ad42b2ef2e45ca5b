package com.brimero.frostythekittenlite;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Eight floating particles that rise while the kitten is asleep and the head is tilted below -25.
 */
public class ZZZ {

	private Random mRandom;
	private Globals globals = Globals.getInst();

	public class particleClass {
		private Sprite sprite;
		private float heartX;
		private float heartY;
		private float scale;
		private float alpha;

		private float rotSpeed;
		private boolean rotLeft;
		private float rotAngle;
	}

	/**
	 * This array is static and shared. AddToScene must run before update(), or the entries are
	 * null.
	 */
	public static particleClass[] mHeatClass = new particleClass[8];

	public ZZZ() {

		mRandom = new Random();

	}

	public void AddToScene(Entity pEntity, VertexBufferObjectManager pVertexBufferObjectManager) {
		for (int i = 0; i < 8; i++) {
			mHeatClass[i] = new particleClass();
			mHeatClass[i].sprite = new Sprite(0, -50, Globals.getInst().mTexRegList0.get(5), pVertexBufferObjectManager);
			pEntity.attachChild(mHeatClass[i].sprite);

			// Additive blending, so overlapping particles brighten.
			mHeatClass[i].sprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			mHeatClass[i].sprite.setAlpha(0.3f);
			mHeatClass[i].rotSpeed = mRandom.nextFloat() * 10;
			mHeatClass[i].rotAngle = mRandom.nextInt(10) - 5;
		}
	}

	private void reset(particleClass h) {
		boolean freePlace = true;
		for (int i = 0; i < 8; i++) {
			// A particle spawns only if no other is within its height plus 15 of the spawn line
			// y=400. Otherwise it stays parked and retries next frame.
			if (mHeatClass[i].heartY > 400 - mHeatClass[i].sprite.getHeight() - 15) {
				freePlace = false;
			}
		}

		if (freePlace) {
			// x is in 350 to 379.
			h.heartX = mRandom.nextInt(30) + 350;
			h.heartY = 400;
			h.scale = 0.5f;
			h.alpha = 0.35f;
		}
	}

	private void rotate(particleClass h) {
		// The angle swings between about -5 and 5, reversing once past either bound, at a speed of
		// 10 to 20 times mFPSFactor.
		if (h.rotAngle > 5) {
			h.rotLeft = true;
		}
		if (h.rotAngle < -5) {
			h.rotLeft = false;
		}
		if (h.rotLeft) {
			h.rotAngle -= globals.mFPSFactor * (h.rotSpeed + 10);
		}
		if (!h.rotLeft) {
			h.rotAngle += globals.mFPSFactor * (h.rotSpeed + 10);
		}
	}

	public void update() {

		for (int i = 0; i < 8; i++) {
			
			// A particle above the top is respawned only in status 3 with the head below -25.
			if (mHeatClass[i].heartY < -mHeatClass[i].sprite.getHeight() - 15) {
				if (Status.getInst().mStatus == 3 && Globals.getInst().mHeadRotAngle < -25) {
					reset(mHeatClass[i]);
				}
			}

			if (mHeatClass[i].heartY > -mHeatClass[i].sprite.getHeight() - 15) {
				mHeatClass[i].heartY -= 20 * globals.mFPSFactor;
				mHeatClass[i].scale += 0.05 * globals.mFPSFactor;
				mHeatClass[i].alpha -= 0.02 * globals.mFPSFactor;
				if (mHeatClass[i].alpha < 0) {
					// Alpha is held just above zero instead of going negative.
					mHeatClass[i].alpha = 0.01f;
				}
				rotate(mHeatClass[i]);
				mHeatClass[i].sprite.setScale(mHeatClass[i].scale);
				mHeatClass[i].sprite.setAlpha(mHeatClass[i].alpha);
				mHeatClass[i].sprite.setRotation(mHeatClass[i].rotAngle);
				mHeatClass[i].sprite.setPosition(mHeatClass[i].heartX, mHeatClass[i].heartY);
			}
			// Outside sleep, particles fade by 0.1 per factor but never reach zero.
			if (Status.getInst().mStatus != 3) {
				if (mHeatClass[i].alpha - 0.1f * globals.mFPSFactor > 0) {
					mHeatClass[i].alpha -= 0.1f * globals.mFPSFactor;
				}
			}
		}
	}
}
