/*
 * Moves two empty entities, which start at the pupils' positions and are attached to the given
 * entity, along circular paths. Each call to Roll adds a step of length pRadius in the direction
 * of a turning angle. The right angle starts at 90 and is negated, so the two circles turn in
 * opposite senses and out of phase.
 */
package com.brimero.frostythekittenlite;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;

public class RollingDummies {
	
	private Globals globals = Globals.getInst();
	private float mRightAngle = 90;
	private float mLeftAngle;
	private float mRightX;
    private float mRightY;
    private float mLeftX;
    private float mLeftY;
    
    public Entity leftDummy = new Entity();	
	public Entity rightDummy;	
    
	public RollingDummies(Entity pEntity, Sprite pLeftPupil, Sprite pRightPupil){
		leftDummy.setPosition(pLeftPupil.getX(), pLeftPupil.getY());
		pEntity.attachChild(leftDummy);

		rightDummy = new Entity();
		rightDummy.setPosition(pRightPupil.getX(), pRightPupil.getY());
		pEntity.attachChild(rightDummy);

		this.mLeftX = pLeftPupil.getX();
		this.mLeftY = pLeftPupil.getY();
		this.mRightX = pRightPupil.getX();
		this.mRightY = pRightPupil.getY();
		
	}
	
	/**
	 * Because pRadius is a step length and not the circle's radius, the real radius depends on the
	 * turn per call. At 1 degree per call with pRadius 1, 360 unit steps make a circle of radius
	 * about 57. Once an angle passes 359 it wraps to 0.
	 */
	public void Roll( float pRadius, float pSpeed){
		
		// reloop after 360 degrees
		this.mLeftAngle += this.globals.mFPSFactor * pSpeed;
		if (this.mLeftAngle > 359)
		    this.mLeftAngle = 0;

		this.mLeftX += (float) Math.cos(Math.toRadians(this.mLeftAngle))
			* pRadius;
		this.mLeftY += (float) Math.sin((Math.toRadians(mLeftAngle)))
			* pRadius;
		
		// -------------------
		// Applay movement
		// -------------------

		this.leftDummy.setPosition(this.mLeftX, this.mLeftY);

		// Right pupil

		// reloop after 360 degrees
		this.mRightAngle += this.globals.mFPSFactor * pSpeed;
		if (this.mRightAngle > 359)
		    this.mRightAngle = 0;

		this.mRightX += (float) Math.cos(Math.toRadians(-this.mRightAngle))
			* pRadius;
		this.mRightY += (float) Math.sin((Math.toRadians(-this.mRightAngle)))
			* pRadius;
		

		// -------------------
		// Applay movement
		// -------------------

		rightDummy.setPosition(this.mRightX, this.mRightY);
		
	}	
}
