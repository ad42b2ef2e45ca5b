package com.brimero.frostythekittenlite;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import android.opengl.GLES20;

public class Hearts {
	
	private Globals globals = Globals.getInst();
	
	/**
	 * Static pool of 20 shared by all instances; AddToScene refills it.
	 */
	public static particleClass mHeatClass[] = new particleClass[20];
	
	private Random mRandom = new Random();

	
	public class particleClass {
		private Sprite sprite;
		private float heartX, heartY, scale, rotAngle, rotSpeed, moveSpeed,  moveSideSpeed;
		private float alpha;
	}
	
	public void AddToScene(Entity pEntity, VertexBufferObjectManager pVertexBufferObjectManager){
		
		// heart
		for(int i = 0; i < 20; i++){
			mHeatClass[i] = new particleClass();
			mHeatClass[i].sprite = new Sprite(0, -50, Globals.getInst().mTexRegList0.get(4), pVertexBufferObjectManager);
			pEntity.attachChild(mHeatClass[i].sprite);
			// Additive blending, so overlapping hearts brighten instead of covering each other.
			mHeatClass[i].sprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			mHeatClass[i].sprite.setAlpha(1);
			mHeatClass[i].rotSpeed = mRandom.nextFloat() * 10;
			mHeatClass[i].rotAngle = mRandom.nextInt(10) - 5;
			mHeatClass[i].moveSpeed = mRandom.nextInt(10) + 30;
			mHeatClass[i].moveSideSpeed = (mRandom.nextInt(10) - 5) * 5;
		}
		
	}
	
	private void reset(particleClass h){
		
		boolean freePlace = true;
		
		// A heart still below 170 was spawned recently; no new one starts until it has moved on,
		// which spaces the hearts out. A blocked heart retries next frame.
		for (int i = 0; i < 20; i++){
			if (mHeatClass[i].heartY > 170){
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
			
			// Only recycled in state 1 and once 15 px past the top.
			if (mHeatClass[i].heartY < -mHeatClass[i].sprite.getHeight() - 15 && Status.getInst().mStatus == 1 ){
				reset(mHeatClass[i]);
			}
			
			if (mHeatClass[i].heartY > -mHeatClass[i].sprite.getHeight() - 15){
				mHeatClass[i].heartX -= globals.mFPSFactor * mHeatClass[i].moveSideSpeed;
				mHeatClass[i].heartY -= globals.mFPSFactor * mHeatClass[i].moveSpeed;
				// At factor 0.1 scale grows 0.01 and alpha drops 0.006 per frame, so 0.35 reaches
				// the 0.01 floor after about 58 frames.
				mHeatClass[i].scale += 0.10 * globals.mFPSFactor;
				mHeatClass[i].alpha -= 0.06  * globals.mFPSFactor ;
				
				if (mHeatClass[i].alpha < 0){
					mHeatClass[i].alpha = 0.01f;
				}
				
				mHeatClass[i].sprite.setScale(mHeatClass[i].scale);
				mHeatClass[i].sprite.setAlpha(mHeatClass[i].alpha);
				mHeatClass[i].sprite.setPosition(mHeatClass[i].heartX, mHeatClass[i].heartY);
			}
			
		}

		
	}
	
}
