/* Stand-in for AndEngine (no registry serves it, and it draws with OpenGL): a scene graph with no drawing, written from what this project calls. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
