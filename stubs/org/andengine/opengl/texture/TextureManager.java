/* Stand-in for AndEngine (no registry serves it, and it draws with OpenGL): a scene graph with no drawing, written from what this project calls. */
package org.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	private final List<BitmapTextureAtlas> mLoaded = new ArrayList<BitmapTextureAtlas>();

	/** Returns false when the texture was loaded already. */
	public boolean loadTexture(final BitmapTextureAtlas pTexture) {
		if (mLoaded.contains(pTexture)) {
			return false;
		}
		return mLoaded.add(pTexture);
	}
}
