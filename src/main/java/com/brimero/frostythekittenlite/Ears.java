/*
 * Animates the kitten's two ears by rotation, driven each frame by the global Status value. In
 * status 0 a randomly chosen ear flicks to 10 degrees at a fixed interval. In status 1 or 3 both
 * ears tilt gradually toward mirrored 10-degree angles. set hides both ears when a hat other than
 * 0 is worn. update writes the accumulated angles to the sprites on every call, so AddToScene must
 * run before set or update.
 */
package com.brimero.frostythekittenlite;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Ears {
	private Globals globals = Globals.getInst();
	public Sprite sprite_earLeft;
	public Sprite sprite_earRight;
	private float rotAngleLeft;
	private float rotAngleRight;
	private boolean twiching;
	private boolean earUp;
	private float earDownTimer;
	private float twichTimer;
	/**
	 * Lets SlowlyLowerEars reset both angles once each time status 1 or 3 is entered; status 0
	 * clears it.
	 */
	private boolean startPurring;
	private int twichingEar;
	Random mRandom = new Random();
	
	public Ears(){
		
	}
	
	public void AddToScene(Entity pEntity, VertexBufferObjectManager pVertexBufferObjectManager){
		sprite_earLeft = new Sprite(190,148, Globals.getInst().mTexRegList0.get(12) , pVertexBufferObjectManager);
		// The pivot is the bottom centre, so the base stays put while the ear swings.
		sprite_earLeft.setRotationCenter(sprite_earLeft.getWidth()*0.5f, sprite_earLeft.getHeight());
		pEntity.attachChild(sprite_earLeft);

		sprite_earRight = new Sprite(449,145, Globals.getInst().mTexRegList0.get(13) , pVertexBufferObjectManager);
		sprite_earRight.setRotationCenter(sprite_earRight.getWidth()*0.5f, sprite_earRight.getHeight());
		pEntity.attachChild(sprite_earRight);
	}
	

	public void set(){
		if(globals.mCurHat == -1 || globals.mCurHat == 0  ){ // ears are only shown without a hat or with hat 0
			sprite_earLeft.setVisible(true);
			sprite_earRight.setVisible(true);
		}else{
			sprite_earLeft.setVisible(false);
			sprite_earRight.setVisible(false);
		}
	}	
	
	public void update(){
		
		if(Status.getInst().mStatus==0){
			TwichEars(5);
			startPurring = false;
		}
		// In any other status the angles are left as they are and simply reapplied.
		if(Status.getInst().mStatus==1 || Status.getInst().mStatus==3 ){
			SlowlyLowerEars();
		}
		
		sprite_earLeft.setRotation(rotAngleLeft);
		sprite_earRight.setRotation(rotAngleRight);
	}
	
	
	private void TwichEars(int interval){ 
		// Snaps back any angle left past 0 by the lowering animation, which drives the left ear
		// negative and the right ear positive.
		if(rotAngleLeft<0){rotAngleLeft=0;}
		if(rotAngleRight>0){rotAngleRight=0;}

		
		// After the interval has accumulated, one ear is picked at random and raised.
		if(twichTimer<interval){
			twichTimer+=globals.mFPSFactor;
		}else{
			twichTimer=0;
			twiching=true;
			earUp=true;
			twichingEar = mRandom.nextInt(2);
		}
		if(twiching){
			if(!earUp){
				if(twichingEar==0){rotAngleLeft = 0;}
				if(twichingEar==1){rotAngleRight = 0;}
				twiching=false;
			}
			if(earUp){
				if(twichingEar==0){rotAngleLeft = -10;}
				if(twichingEar==1){rotAngleRight = 10;}
				// The raised ear holds until earDownTimer passes 0.2. The next call then sees
				// earUp false, returns that ear to 0 and ends the twitch.
				if(earDownTimer<0.2f){
					earDownTimer+=globals.mFPSFactor;
				}else{
					earDownTimer=0;
					earUp=false;
				}
			}
		}
	}
	
	private void SlowlyLowerEars(){
		if(!startPurring){
			rotAngleLeft=0;
			rotAngleRight=0;
			startPurring=true;
		}
		// Each call moves 3 times the frame factor until the angle passes 10. With a factor of 0.5
		// the left ear reaches -9 after six calls and -10.5 on the seventh, then stops.
		if(rotAngleLeft>-10){
			rotAngleLeft-=globals.mFPSFactor*3;
		}
		if(rotAngleRight<10){
			rotAngleRight+=globals.mFPSFactor*3;
		}
	}
}
