/* Stand-in for AndEngine (no registry serves it, and it draws with OpenGL): a scene graph with no drawing, written from what this project calls. */
package org.andengine.extension.ui.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * A wallpaper service that runs the game: onCreate makes the engine from onCreateEngineOptions();
 * the wallpaper engine builds the scene when its surface is created, and hands on size changes,
 * visibility and touches.
 */
public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {
	protected org.andengine.engine.Engine mEngine;
	protected boolean mGamePaused = true;
	private final GLState mGLState = new GLState();

	@Override
	public void onCreate() {
		super.onCreate();
		mEngine = new org.andengine.engine.Engine(onCreateEngineOptions());
	}

	public org.andengine.engine.Engine getEngine() {
		return mEngine;
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mEngine.getVertexBufferObjectManager();
	}

	protected void onPause() {
		mGamePaused = true;
		mEngine.stop();
	}

	/**
	 * Empty in this stub, so showing the wallpaper neither starts the engine nor clears
	 * mGamePaused, and no frame or update handler ever runs; AndEngine instead resumes its engine
	 * here.
	 */
	protected void onResume() {
	}

	public void onSurfaceChanged(final GLState pGLState, final int pWidth, final int pHeight) {
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new BaseWallpaperGLEngine();
	}

	private void onCreateGame() throws Exception {
		onCreateResources(new OnCreateResourcesCallback() {
			@Override
			public void onCreateResourcesFinished() {
				try {
					onCreateScene(new OnCreateSceneCallback() {
						@Override
						public void onCreateSceneFinished(final Scene pScene) {
							mEngine.setScene(pScene);
							try {
								onPopulateScene(pScene, new OnPopulateSceneCallback() {
									@Override
									public void onPopulateSceneFinished() {
									}
								});
							} catch (final Exception e) {
								throw new IllegalStateException(e);
							}
						}
					});
				} catch (final Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	protected class BaseWallpaperGLEngine extends WallpaperService.Engine {
		@Override
		public void onSurfaceCreated(final SurfaceHolder pHolder) {
			super.onSurfaceCreated(pHolder);
			if (mEngine.getScene() == null) {
				try {
					onCreateGame();
				} catch (final Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}

		@Override
		public void onSurfaceChanged(final SurfaceHolder pHolder, final int pFormat, final int pWidth, final int pHeight) {
			super.onSurfaceChanged(pHolder, pFormat, pWidth, pHeight);
			BaseLiveWallpaperService.this.onSurfaceChanged(mGLState, pWidth, pHeight);
		}

		@Override
		public void onVisibilityChanged(final boolean pVisible) {
			super.onVisibilityChanged(pVisible);
			if (pVisible) {
				onResume();
			} else {
				onPause();
			}
		}

		@Override
		public void onTouchEvent(final MotionEvent pEvent) {
			super.onTouchEvent(pEvent);
			mEngine.onTouchEvent(pEvent);
		}
	}
}
