/*
 * Places sixteen additively blended glow sprites at fixed background points and fades each one up
 * and down on its own. addToScene builds the lights with a random starting alpha, direction and
 * speed. set shows or hides all of them according to the global mChristmasLights flag, and update
 * advances their alpha only while that flag is on. The lights array is static, so it holds the set
 * built most recently.
 */
package com.brimero.frostythekittenlite;

import java.util.Random;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import android.opengl.GLES20;

public class ChristmasLights {
	private Globals globals = Globals.getInst();
	private Random mRandom = new Random();
	
	public class XmasLight{
		private Sprite sprite;
		float X;
		float Y;
		float Alpha;
		float alphaSpeed;
		boolean alphaUp;
	}
	
	static int MAX_COUNT = 16;
	public static XmasLight [] mLights = new XmasLight[MAX_COUNT]; 
	
	/**
	 * Entries pair by index as light points; each sprite's top-left corner is placed 75 units left
	 * of and above its point.
	 */
	private int [] mX = {63,134,150,89,211,258,372,485,581,647,627,739,650,709,305,400};
	private int [] mY = {445,422,330,223,130,58,56,96,57,121,227,282,354,454,240,163};
			
	public void addToScene(VertexBufferObjectManager pVbom){
		TextureRegion lTex = globals.mTexRegList0.get(26);	
		for(int i=0;i<MAX_COUNT;i++){			
			mLights[i] = new XmasLight();
			mLights[i].X = mX[i];
			mLights[i].Y = mY[i];
			// Speeds fall between 0.1 and 1.1 alpha per unit of frame factor.
			mLights[i].alphaSpeed = mRandom.nextFloat()+0.1f;
			// The two draws are independent, so alphaUp ends up true only when both return 0,
			// which is one chance in four.
			if(mRandom.nextInt(2)==0){mLights[i].alphaUp=true;}
			if(mRandom.nextInt(2)==1){mLights[i].alphaUp=false;}
			mLights[i].Alpha = mRandom.nextFloat();
			mLights[i].sprite = new Sprite(mLights[i].X-75, mLights[i].Y-75, lTex, pVbom);
			Utils.getInst().resizeSpriteSize(mLights[i].sprite, 1.5f);
			// Source-alpha with GL_ONE gives additive blending, so overlapping glows brighten each
			// other.
			mLights[i].sprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			Utils.getInst().resizeSpriteSize(mLights[i].sprite, 1.0f);
			globals.mBackgroundLayer.attachChild(mLights[i].sprite);
		}
		
	}
	
	public void set(){
		for(int i=0;i<MAX_COUNT;i++){
			mLights[i].sprite.setVisible(globals.mChristmasLights);
		}

	}
	
	private void DynamicAlpha(XmasLight light){
			if(light.alphaUp){light.Alpha += globals.mFPSFactor * light.alphaSpeed;}
			if(!light.alphaUp){light.Alpha -= globals.mFPSFactor * light.alphaSpeed;}
			// Clamps to 0 to 1, reverses direction and draws a new speed so that each cycle
			// differs. For example, alpha 0.95 with speed 0.5 and factor 0.2 reaches 1.05 and is
			// clamped to 1, now falling.
			if(light.Alpha > 1){light.alphaUp=false;light.Alpha=1;light.alphaSpeed=mRandom.nextFloat()+0.1f;}
			if(light.Alpha < 0){light.alphaUp=true;light.Alpha=0;light.alphaSpeed=mRandom.nextFloat()+0.1f;}		
		
		light.sprite.setAlpha(light.Alpha);
	}
	
	public void update(){
		if(globals.mChristmasLights){
			for(int i=0;i<MAX_COUNT;i++){
				DynamicAlpha(mLights[i]);
			}
		}
	}

}
