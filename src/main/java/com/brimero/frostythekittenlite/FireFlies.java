/*
 * Runs one shared set of 35 drifting, flickering firefly sprites. AddToScene must run before set
 * or update. It gives each firefly a random position, size, speed, flicker and sway, and puts
 * smaller ones on the background layer and larger ones on the foreground layer. While
 * Globals.mFireFlies is on, each update moves every firefly, respawns any that left the visible
 * area, steps its alpha and copies its position to its sprite. Eyes reads the same array to choose
 * a firefly to watch.
 */
package com.brimero.frostythekittenlite;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class FireFlies
{
	private static FireFlies instance = null;
	private TextureRegion textureRegion;
	private Globals globals = Globals.getInst();
	private Random mRandom = new Random();

	public FireFly []mFF= new FireFly[35];

	public static synchronized FireFlies getInst()
	{
		if (instance == null)
		{
			instance = new FireFlies();
		}
		return instance;
	}

	private FireFlies()
	{
	}

	public void AddToScene(VertexBufferObjectManager pVertexBufferObjectManager)
	{
		textureRegion = Globals.getInst().mTexRegList0.get(3);

		for(int i = 0; i < 35; i++)
		{
			mFF[i] = new FireFly();

			mFF[i].X = mRandom.nextInt(Globals.getInst().SCREEN_WIDTH);
			mFF[i].Y = mRandom.nextInt(Globals.getInst().SCREEN_HEIGHT);
			// Scale runs from 0.1 to just under 1.1, and Size and Speed both derive from it, so
			// larger fireflies are also faster.
			mFF[i].Scale = mRandom.nextFloat() + 0.1f;
			mFF[i].Size = textureRegion.getWidth() * mFF[i].Scale;
			mFF[i].Speed = mFF[i].Scale * 3;
			// These are two separate draws, so alphaUp ends true only when both give 0, one case
			// in four.
			if(mRandom.nextInt(2) == 0) mFF[i].alphaUp = true;
			if(mRandom.nextInt(2) == 1) mFF[i].alphaUp = false;
			mFF[i].Alpha = mRandom.nextFloat();

			mFF[i].startQuadrant = mRandom.nextInt(2);
			mFF[i].mSideAmplitude = (float) ((mRandom.nextInt(20)) * 0.5);
			// Sway amplitude is 0 to 9.5 in steps of 0.5, and the sway phase starts between 1.56
			// and 2.55.
			mFF[i].mSinCounter = (mRandom.nextInt(100)) * 0.01 + 1.56; 
			mFF[i].mSideDir = mRandom.nextInt(2);

			mFF[i].sprite = new Sprite(mFF[i].X, mFF[i].Y, textureRegion, pVertexBufferObjectManager);
			// Additive blending makes overlapping glows brighter.
			mFF[i].sprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			mFF[i].sprite.setScale(mFF[i].Scale);

			if(mFF[i].Scale < 0.5f){
				Globals.getInst().mBackgroundLayer.attachChild(mFF[i].sprite);
			}
			else
			{
				Globals.getInst().mForegroundLayer.attachChild(mFF[i].sprite);
			}
		}
	}

	public void set()
	{
		for(int i = 0; i < 35; i++)
		{
			mFF[i].sprite.setVisible(Globals.getInst().mFireFlies);
		}
	}

	private void DynamicAlpha(FireFly ff)
	{
		// Alpha moves by mFPSFactor per frame and reverses, clamped, at 0 and 1, so one full fade
		// takes one accumulated unit.
		if(ff.alphaUp) ff.Alpha += globals.mFPSFactor;
		if(!ff.alphaUp) ff.Alpha -= globals.mFPSFactor;

		if(ff.Alpha > 1){
			ff.alphaUp = false;
			ff.Alpha = 1;
		}
		if(ff.Alpha < 0)
		{
			ff.alphaUp = true;
			ff.Alpha = 0;
		}

		ff.sprite.setAlpha(ff.Alpha);
	}
	
	private void Move(FireFly ff)
	{
		// Vertical speed is Speed + 30 per unit. The side sway follows the sine or cosine of a
		// phase that advances at the same rate.
		if(ff.startQuadrant == 0) ff.Y += globals.mFPSFactor * (ff.Speed + 30);
		if(ff.startQuadrant == 1) ff.Y -= globals.mFPSFactor * (ff.Speed + 30);
		ff.mSinCounter += globals.mFPSFactor * (ff.Speed + 30) * 0.01;
		
		if(ff.mSideDir == 0) ff.X += Math.sin(ff.mSinCounter) * ff.mSideAmplitude * globals.mFPSFactor * (ff.Speed + 30) * 0.25;
		if(ff.mSideDir == 1) ff.X += Math.cos(ff.mSinCounter) * ff.mSideAmplitude * globals.mFPSFactor * (ff.Speed + 30) * 0.25;
	}
	
	private void CheckBoundary(FireFly ff, float width, float height)
	{
		float mScrXCorr = Globals.getInst().mScene.getX();
		float mScrYCorr = Globals.getInst().mScene.getY();
		
		if (ff.startQuadrant == 0)
		{
			// Bounds are the screen shifted by the scene offset. SCREEN_WIDTH minus that offset
			// must stay positive, since Random.nextInt rejects a bound of zero or less.
			if(ff.X > Globals.getInst().SCREEN_WIDTH - mScrXCorr || ff.X + width - mScrXCorr < 0 || ff.Y > Globals.getInst().SCREEN_HEIGHT - mScrYCorr)
			{
				ff.X = mRandom.nextInt((int) (Globals.getInst().SCREEN_WIDTH - mScrXCorr));
				// Respawns just past the edge it moves away from, so it flies back into view.
				ff.Y = -ff.Size;
				ff.Alpha = mRandom.nextFloat();
			}
		}

		if (ff.startQuadrant == 1)
		{
			if(ff.X > Globals.getInst().SCREEN_WIDTH - mScrXCorr || ff.X + width - mScrXCorr < 0 || ff.Y + height - mScrYCorr < 0)
			{
				ff.X = mRandom.nextInt((int) (Globals.getInst().SCREEN_WIDTH - mScrXCorr));
				ff.Y = Globals.getInst().SCREEN_HEIGHT - mScrYCorr;
				ff.Alpha = mRandom.nextFloat();
			}
		}
	}

	public void update()
	{
		if(Globals.getInst().mFireFlies)
		{
			for(int i = 0; i < 35; i++)		
			{
				Move(mFF[i]);
				CheckBoundary(mFF[i], mFF[i].Size, mFF[i].Size);
				DynamicAlpha(mFF[i]);
				mFF[i].sprite.setPosition(mFF[i].X, mFF[i].Y);
			}
		}
	}

	class FireFly
	{
		float X;
		float Y;
		float Scale;
		Sprite sprite;
		float Speed;
		float Alpha;
		float Size;
		boolean alphaUp;
		int startQuadrant;
		double mSinCounter;
		float mSideAmplitude;
		int mSideDir;
	}
}
