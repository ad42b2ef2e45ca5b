/*
 * Runs a pool of 20 heart particles. AddToScene creates a sprite for each heart with random
 * speeds. Each update moves every heart that is still on screen up and sideways, enlarging and
 * fading it. A heart that has left the top is respawned only in status 1, and only while no other
 * heart is still near the spawn point. The array is static, so a later AddToScene replaces the
 * hearts of any earlier instance.
 */
package com.brimero.frostythekittenlite;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import android.opengl.GLES20;

public class Hearts {
	
	private Globals globals = Globals.getInst();
	
	/**
	 * Every loop below assumes exactly 20 entries.
	 */
	public static particleClass mHearts[] = new particleClass[20];
	
	private Random mRandom = new Random();

	
	public class particleClass {
		private Sprite sprite;
		private float heartX, heartY, scale, rotAngle, rotSpeed, moveSpeed,  moveSideSpeed;
		private float alpha;
	}
	
	public void AddToScene(Entity pEntity, VertexBufferObjectManager pVertexBufferObjectManager){
		
		// heart
		for(int i = 0; i < 20; i++){
			mHearts[i] = new particleClass();
			// The heartX, heartY, scale and alpha fields start at 0, so on the first updates each
			// heart rises from y 0 with alpha held at 0.01 until it passes the off-screen
			// threshold.
			mHearts[i].sprite = new Sprite(0, -50, Globals.getInst().mTexRegList0.get(4), pVertexBufferObjectManager);
			pEntity.attachChild(mHearts[i].sprite);
			// Additive blending: the heart's color is added to what lies behind it, brightening
			// it.
			mHearts[i].sprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			mHearts[i].sprite.setAlpha(1);
			// Ranges: rotSpeed 0 to 10, rotAngle -5 to 4, moveSpeed 30 to 39, and moveSideSpeed
			// -25 to 20 in steps of 5.
			mHearts[i].rotSpeed = mRandom.nextFloat() * 10;
			mHearts[i].rotAngle = mRandom.nextInt(10) - 5;
			mHearts[i].moveSpeed = mRandom.nextInt(10) + 30;
			mHearts[i].moveSideSpeed = (mRandom.nextInt(10) - 5) * 5;
		}
		
	}
	
	/**
	 * A heart spawns only when no heart is above y 170. Because a new heart starts at 190, it
	 * blocks the others until it has risen 20 units, which takes about 7 updates at 30 speed and
	 * factor 0.1.
	 */
	private void reset(particleClass h){
		
		boolean freePlace = true;
		
		for (int i = 0; i < 20; i++){
			if (mHearts[i].heartY > 170){
				freePlace = false;
			}
		}
		
		if (freePlace){
			h.heartX = mRandom.nextInt(30) + 340;
			h.heartY = 190;
			h.scale = 0.5f;
			h.alpha  = 0.35f;
		}

	}

	public void update(){
		
		for(int i = 0; i < 20; i++){
			
			// A heart counts as off screen once y drops below minus (its height + 15).
			if (mHearts[i].heartY < -mHearts[i].sprite.getHeight() - 15 && Status.getInst().mStatus == 1 ){
				reset(mHearts[i]);
			}
			
			if (mHearts[i].heartY > -mHearts[i].sprite.getHeight() - 15){
				mHearts[i].heartX -= globals.mFPSFactor * mHearts[i].moveSideSpeed;
				mHearts[i].heartY -= globals.mFPSFactor * mHearts[i].moveSpeed;
				// At 0.1, scale grows by 0.01 and alpha falls by 0.006 per update, so alpha goes
				// from 0.35 to zero in about 58 updates.
				mHearts[i].scale += 0.10 * globals.mFPSFactor;
				mHearts[i].alpha -= 0.06  * globals.mFPSFactor ;
				
				if (mHearts[i].alpha < 0){
					// Clamped to a small positive value rather than 0, so alpha never goes
					// negative.
					mHearts[i].alpha = 0.01f;
				}
				
				mHearts[i].sprite.setScale(mHearts[i].scale);
				mHearts[i].sprite.setAlpha(mHearts[i].alpha);
				mHearts[i].sprite.setPosition(mHearts[i].heartX, mHearts[i].heartY);
			}
			
		}

		
	}
	
}
