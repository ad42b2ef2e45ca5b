/*
 * Keeps a pool of 50 snowflake sprites that share one texture, each with its own position, scale,
 * sideways direction and drift factor. addToScene must run first to create the flakes. set() hides
 * them all and, when snow is on in Globals, shows and scatters them. update() moves each flake and
 * respawns any that leave the screen at a random edge. Smaller flakes go on the background layer
 * and larger ones on the foreground.
 */
package com.brimero.frostythekittenlite;

import java.util.Random;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Snow {
	private Globals globals = Globals.getInst();
	private float 				snowFlakeWidth;
	private float 				snowFlakeHeight;
	private Random 				mRandom = new Random();
	public SnowFlake[] 	mSnowFlake;
	private TextureRegion 		textureRegion;
	
	
	/**
	 * Sets the pool size; the constructor allocates the array from it, and every loop iterates
	 * over it.
	 */
	static int 					SNOWFLAKE_MAX_COUNT = 50;
	
	public Snow(){
		mSnowFlake = new SnowFlake[SNOWFLAKE_MAX_COUNT];
	}
	
	public class SnowFlake
	{
	    /**
	     * Positions are in scene coordinates with the camera offset subtracted; the boundary test
	     * adds the offset back.
	     */
	    public float 		X;
	    public float 		Y;
	    float 				Scale;
	    private TextureRegion textureRegion;	//used per snow flake
	    private int 		direction;	        //1 right, -1 left
	    /**
	     * Sideways speed as a fraction (0 to 1) of the fall speed.
	     */
	    private float 		fallAngle;
	    /**
	     * Edge chosen at the last respawn: 0 left, 1 or 2 top, 3 right.
	     */
	    private int 		startPos;
	    
	    public Sprite 		sprite;		        //used per snow flake
	    
	}
	
	public void addToScene(VertexBufferObjectManager pVbom){
		this.textureRegion = this.globals.mTexRegList0.get(37);
		this.snowFlakeWidth = this.textureRegion.getWidth();
		this.snowFlakeHeight = this.textureRegion.getHeight();

		for (int i = 0; i < SNOWFLAKE_MAX_COUNT; i++)
			{
		        mSnowFlake[i] = new SnowFlake();
		        // Random.nextInt throws unless its bound is positive, so the screen size must
		        // exceed the camera offset.
		        mSnowFlake[i].X = 	mRandom.nextInt
		        (this.globals.SCREEN_WIDTH-this.globals.mCameraX);
		        mSnowFlake[i].Y = 	mRandom.nextInt
		        (this.globals.SCREEN_HEIGHT-this.globals.mCameraY);
		        // Scale ranges from 0.3 to 1.3 and also sets fall speed and layer.
		        mSnowFlake[i].Scale = mRandom.nextFloat()+0.3f;
		        mSnowFlake[i].direction = mRandom.nextInt(2);
		        
		        //change 0 to -1
		        if (mSnowFlake[i].direction == 0)
		            mSnowFlake[i].direction = -1;
		        
		        mSnowFlake[i].fallAngle = mRandom.nextFloat();
		        
		        //Sprite whose color darkens together with its alpha
		        mSnowFlake[i].textureRegion = this.textureRegion;
		        mSnowFlake[i].sprite = new Sprite(0, 0, mSnowFlake[i].textureRegion, pVbom){
		        @Override
		        public void setAlpha(final float pAlpha){
		            super.setAlpha(pAlpha);
		            super.setColor(pAlpha, pAlpha, pAlpha);
		        }
		        };
		        mSnowFlake[i].sprite.setScale(mSnowFlake[i].Scale);

		        
		        // Flakes below 0.75 scale are drawn behind the scene, larger ones in front.
		        if (mSnowFlake[i].Scale < 0.75) {
		            this.globals.mBackgroundLayer.attachChild(mSnowFlake[i].sprite);
		        }
		        else{
		            this.globals.mForegroundLayer.attachChild(mSnowFlake[i].sprite);
		        }
		      
		    }
	}
	
	public void set(){
		enable();
	}
	
	/**
	 * Does nothing while snow is off, so hidden flakes also stay still.
	 */
	public void update(){
		if(this.globals.mSnow){
		    for (int i = 0; i < SNOWFLAKE_MAX_COUNT; i++){
		    	//Move Obj.
		    	Move(i);
		    	
		    	//Loop Boundary
		    	CheckBoundary(mSnowFlake[i], this.snowFlakeWidth * mSnowFlake[i].Scale, this.snowFlakeHeight * mSnowFlake[i].Scale);
		    }
		}
	}
	
	//ENABLE BASED ON A BOOL
    private void enable(){
    
        // Hides every flake first, so turning snow off in Globals and calling set() clears the
        // screen.
        for (int i = 0; i < SNOWFLAKE_MAX_COUNT; i++)
        {
             mSnowFlake[i].sprite.setVisible(false);
        }
        
        if (this.globals.mSnow)
        {
             for (int i = 0; i < SNOWFLAKE_MAX_COUNT; i++)
             {
                 //Initiate on
                 mSnowFlake[i].sprite.setVisible(true);
                 //Reset Loop
                 mSnowFlake[i].X = mRandom.nextInt(this.globals.SCREEN_WIDTH) - this.globals.mCameraX;
                 // Scatters flakes over the whole screen at once rather than starting them all at
                 // the top edge.
                 mSnowFlake[i].Y = mRandom.nextInt(this.globals.SCREEN_HEIGHT - this.globals.mCameraY);
                 mSnowFlake[i].sprite.setPosition(mSnowFlake[i].X, mSnowFlake[i].Y);
             }
        }
    }
    
    //MOVE
    private void Move(int i){
       
        // Fall speed is 90 per FPS unit times scale, so bigger flakes fall faster. With factor
        // 0.016 and scale 1, a flake falls 1.44 per frame and drifts 1.44 times fallAngle
        // sideways.
        mSnowFlake[i].X += this.globals.mFPSFactor * 90 * 
        mSnowFlake[i].Scale * mSnowFlake[i].fallAngle * mSnowFlake[i].direction;
      
        mSnowFlake[i].Y += this.globals.mFPSFactor * 90 * 
        mSnowFlake[i].Scale;
         
        mSnowFlake[i].sprite.setPosition(mSnowFlake[i].X, mSnowFlake[i].Y);
    }
    
    //TAKE CARE OF THE BOUNDARY
    private void CheckBoundary(SnowFlake p, float width, float height)
    {
        // Out of screen movement

        if ( p.X + this.snowFlakeWidth * p.Scale + this.globals.mCameraX < 0  
        || p.X + this.globals.mCameraX > this.globals.SCREEN_WIDTH
        || p.Y - this.globals.mCameraY > this.globals.SCREEN_HEIGHT)
        {
             //Loop Particles

             p.startPos = mRandom.nextInt(4);

             //Left
             if (p.startPos == 0)
             {
                 // A flake is respawned once it is fully past the left edge, past the right edge
                 // or below the bottom. Its new position reaches the sprite at the next Move().
                 p.direction = 1;
                 p.fallAngle = mRandom.nextFloat();
                 // Puts the flake's right edge exactly at the left boundary; that is not below 0,
                 // so it is not respawned again at once and drifts right into view.
                 p.X = -this.snowFlakeWidth * p.Scale - this.globals.mCameraX;
                 
                 p.Y = mRandom.nextInt((int) (this.globals.SCREEN_HEIGHT*0.5))
                + this.globals.mCameraY;
             }

             //Top
             if (p.startPos == 1)
             {
                 // Two of the four startPos values lead here, so half of all respawns are at the
                 // top.
                 p.direction = mRandom.nextInt(2);
                 //change 0 to -1
                 if (p.direction == 0)
                     p.direction = -1;
                 // Near-zero drift makes top-spawned flakes fall almost straight down.
                 p.fallAngle = 0.001f;
                 p.X = mRandom.nextInt(this.globals.SCREEN_WIDTH) 
                 - this.globals.mCameraX;
                 p.Y = -this.snowFlakeHeight * p.Scale + this.globals.mCameraY;

             }
            //Top
            if (p.startPos == 2)
            {
                 p.direction = mRandom.nextInt(2);
                 //change 0 to -1
                 if (p.direction == 0)
                      p.direction = -1;
                 p.fallAngle = 0.001f;
                 p.X = mRandom.nextInt(this.globals.SCREEN_WIDTH) 
                 - this.globals.mCameraX;
                 p.Y = -this.snowFlakeHeight * p.Scale + this.globals.mCameraY;
            }

            //Right
            if (p.startPos == 3)
            {
                 p.direction = -1;
                 p.fallAngle = mRandom.nextFloat();
                 // X plus the camera offset equals the screen width exactly, which is not greater
                 // than it, so the flake survives the next check and drifts left.
                 p.X = this.globals.SCREEN_WIDTH - this.globals.mCameraX;
                 p.Y = mRandom.nextInt((int) 
                 (this.globals.SCREEN_HEIGHT*0.5)) + this.globals.mCameraY;
            }
        }
    }
	
}
