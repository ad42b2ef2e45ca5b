/*
 * Robolectric tests of the running wallpaper through WallpaperHost. Each test starts the service
 * and engine, saving preferences first where a case needs them. It then drives touches, shakes,
 * turns, visibility and clock time, and checks Status, Globals, sprites, sounds and started
 * activities. Touch points come from a sprite's scene position mapped back to screen pixels with
 * the camera offset and touch factors held in Globals. The helpers that read saved preferences,
 * count hours and find sprites by region are shared with SettingsTest.
 */
package com.brimero.frostythekittenlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = WallpaperHost.DEVICE)
public class WallpaperTest {
	private final WallpaperHost host = new WallpaperHost();
	private final Globals g() { return Globals.getInst(); }

	/**
	 * Mode 0 is private mode; FrostyPrefs is the store the tests seed before start and read back
	 * after a save.
	 */
	static SharedPreferences prefs() {
		return WallpaperHost.app().getSharedPreferences("FrostyPrefs", 0);
	}

	/** Whole hours since the epoch, as the app counts them. */
	static long hoursNow() {
		// Integer division drops the part of an hour; 5,400,000 ms, an hour and a half, gives 1.
		return new Date().getTime() / (1000 * 60 * 60);
	}

	/** Starts with the coffee drunk this hour, so the kitten stays awake. */
	private void startAwake(SharedPreferences.Editor choices) {
		// The caller's other choices ride on the same editor, so a single commit saves them all
		// before start reads them.
		choices.putLong("mCoffeeDrinkTime", hoursNow()).putInt("mAwakeTime", 300).commit();
		host.start();
	}

	private int status() {
		return Status.getInst().mStatus;
	}

	/** Screen pixels of a scene point, the inverse of the app's touch mapping. */
	private float[] screen(float sceneX, float sceneY) {
		// This undoes sceneX = screenX * mTouchXFactor - mCameraX and sceneY = screenY *
		// mTouchYFactor + mCameraY. For example, with a Y factor of 0.5 and mCameraY at 160, scene
		// Y 260 maps to screen Y (260 - 160) / 0.5 = 200.
		return new float[] { (sceneX + g().mCameraX) / g().mTouchXFactor, (sceneY - g().mCameraY) / g().mTouchYFactor };
	}

	private float[] centreOf(Sprite s) {
		// The local point (0, 0) converts to the sprite's top-left corner in the scene, including
		// any parent's offset, so half the size is added to reach the centre.
		float[] corner = s.convertLocalToSceneCoordinates(0, 0);
		return screen(corner[0] + s.getWidth() / 2, corner[1] + s.getHeight() / 2);
	}

	/**
	 * Each touch is followed by one frame, so down and up land about 33 ms apart.
	 */
	private void tap(float[] at) {
		host.touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		host.touch(MotionEvent.ACTION_UP, at[0], at[1]);
	}

	private ShadowSoundPool sounds() {
		// The Sound singleton's private pool is read so the shadow can report which raw resources
		// were played.
		return shadowOf((SoundPool) ReflectionHelpers.getField(Sound.getInst(), "mSoundPool"));
	}

	/**
	 * Walks the whole entity tree depth first and compares regions by identity, so it finds only
	 * sprites made from that exact region object.
	 */
	static List<Sprite> spritesOf(Entity root, TextureRegion region) {
		List<Sprite> found = new ArrayList<>();
		for (int i = 0; i < root.getChildCount(); i++) {
			Entity child = root.getChildByIndex(i);
			if (child instanceof Sprite && ((Sprite) child).getTextureRegion() == region) {
				found.add((Sprite) child);
			}
			found.addAll(spritesOf(child, region));
		}
		return found;
	}

	@Test
	public void startBuildsTheSceneAndAppliesSavedChoices() {
		// Hat 2, background 3 and snow off are saved before start to check that start applies
		// them.
		prefs().edit().putInt("mCurHat", 2).putInt("mCurBackGround", 3).putBoolean("mSnow", false).commit();
		host.start();

		assertEquals(38, g().mTexRegList0.size());
		assertEquals(5, g().mTexRegList1.size());
		assertEquals(580, g().mSpriteHead.getWidth(), 0);
		assertEquals(3, g().mScene.getChildCount());
		// Of the six background sprites, only index 3 must be visible.
		for (int i = 0; i < 6; i++) {
			assertEquals(i == 3, Background.getInst().mSpriteBackground[i].isVisible());
		}
		assertTrue(spritesOf(g().mScene, g().mTexRegList1.get(3)).get(0).isVisible());
		assertFalse(spritesOf(g().mScene, g().mTexRegList0.get(23)).get(0).isVisible());
		List<Sprite> flakes = spritesOf(g().mScene, g().mTexRegList0.get(37));
		// All 50 flake sprites exist, but each stays hidden while snow is off.
		assertEquals(50, flakes.size());
		for (Sprite flake : flakes) {
			assertFalse(flake.isVisible());
		}
		assertTrue(host.service.getEngine().isRunning());
	}

	@Test
	public void sleepsWhileCoffeeIsNeeded() {
		host.start();
		host.waitSeconds(1);
		// With no drink time saved, coffee is needed within a second, status is 3 and the coffee
		// button shows.
		assertTrue(g().mNeedCoffee);
		assertEquals(3, status());
		assertTrue(SceneButtons.getInst().buttonCoffee.isVisible());

		// Asleep for coffee, a touch on the head does not wake the kitten.
		host.waitSeconds(3);
		tap(centreOf(g().mSpriteHead));
		assertEquals(3, status());
	}

	@Test
	public void coffeeIsNeededOnceMoreThan24WholeHoursHavePassed() {
		// A drink exactly 24 whole hours ago still counts as fresh. Saving 25 hours ago while
		// hidden and showing again makes the check run anew and find coffee needed.
		prefs().edit().putLong("mCoffeeDrinkTime", hoursNow() - 24).commit();
		host.start();
		assertFalse(g().mNeedCoffee);

		host.engine.onVisibilityChanged(false);
		prefs().edit().putLong("mCoffeeDrinkTime", hoursNow() - 25).commit();
		host.engine.onVisibilityChanged(true);
		assertTrue(g().mNeedCoffee);
		assertTrue(SceneButtons.getInst().buttonCoffee.isVisible());

		// With 24 items unlocked coffee is never needed.
		host.engine.onVisibilityChanged(false);
		// host.start resets the app's statics, so the saved unlock count is read afresh.
		prefs().edit().putInt("mUnlockedItemCount", 24).commit();
		host.start();
		assertFalse(g().mNeedCoffee);
	}

	@Test
	public void fallsAsleepByModeAndWakesWhenTheHeadIsTouched() {
		startAwake(prefs().edit().putInt("mSleepingMode", 1));
		// mAwakeTime is cut to 2 after start so that sleep comes within the test's few seconds.
		g().mAwakeTime = 2;
		host.waitSeconds(1);
		assertEquals(0, status());
		host.waitSeconds(3);
		assertEquals(3, status());
		assertTrue(g().mHeadRotAngle < -25);

		tap(centreOf(g().mSpriteHead));
		// A head tap must lead to status 4 with the award sound, then back to 0 two seconds later.
		assertEquals(4, status());
		assertTrue(sounds().wasResourcePlayed(R.raw.award));
		host.waitSeconds(2);
		assertEquals(0, status());
	}

	@Test
	public void neverSleepsInSleepModeTwo() {
		prefs().edit().putInt("mSleepingMode", 2).commit();
		host.start();
		host.waitSeconds(2);
		// In mode 2, coffee is still needed, yet status must not reach 3.
		assertTrue(g().mNeedCoffee);
		assertTrue(status() != 3);
	}

	@Test
	public void strokingTheHeadPetsTheKitten() {
		startAwake(prefs().edit().putBoolean("mPet", true));
		float[] head = centreOf(g().mSpriteHead);
		host.touch(MotionEvent.ACTION_DOWN, head[0], head[1]);
		// Sixty moves that step 20 pixels right and back, one frame each, make about 1980 ms of
		// stroking.
		for (int i = 0; i < 60; i++) {
			host.touch(MotionEvent.ACTION_MOVE, head[0] + (i % 2) * 20, head[1]);
		}
		assertEquals(1, status());
		assertTrue(sounds().wasResourcePlayed(R.raw.cry));
		// At least one heart sprite must sit between y 100 and 190 for the petting to count as
		// shown.
		boolean heartRising = false;
		for (Hearts.particleClass heart : Hearts.mHearts) {
			Sprite s = ReflectionHelpers.getField(heart, "sprite");
			heartRising |= s.getY() > 100 && s.getY() < 190;
		}
		assertTrue(heartRising);

		// Without the pet choice the same strokes do nothing.
		host.engine.onVisibilityChanged(false);
		startAwake(prefs().edit().putBoolean("mPet", false));
		for (int i = 0; i < 60; i++) {
			host.touch(MotionEvent.ACTION_MOVE, head[0] + (i % 2) * 20, head[1]);
		}
		assertEquals(0, status());
	}

	@Test
	public void doubleTapOnTheHeadHides() {
		startAwake(prefs().edit().putBoolean("mHide", true));
		float[] head = centreOf(g().mSpriteHead);

		// Taps more than 500 ms apart are no double tap.
		tap(head);
		// The 0.6 s wait between the two taps keeps them from pairing, so status stays 0.
		host.waitSeconds(0.6);
		tap(head);
		assertEquals(0, status());

		// A second 0.6 s wait keeps the next pair from pairing with the earlier tap. The two taps
		// that follow land one frame apart and must give status 5.
		host.waitSeconds(0.6);
		tap(head);
		tap(head);
		assertEquals(5, status());
	}

	@Test
	public void doubleTapOnTheHeadHuntsAndThrowsTheItem() {
		startAwake(prefs().edit().putBoolean("mHunt", true));
		float[] head = centreOf(g().mSpriteHead);
		tap(head);
		tap(head);
		assertEquals(10, status());
		// 4.5 s must be long enough for the yummy sound to have played.
		host.waitSeconds(4.5);
		assertTrue(sounds().wasResourcePlayed(R.raw.yummy));
	}

	@Test
	public void shakingMakesTheKittenDizzyOnlyWhenChosen() {
		startAwake(prefs().edit().putBoolean("mShake", false));
		host.shake();
		assertEquals(0, status());

		host.engine.onVisibilityChanged(false);
		startAwake(prefs().edit().putBoolean("mShake", true));
		// The 0.6 s wait moves the clock past ShakeDetector's 500 ms slop from a zero timestamp,
		// as in RulesTest, so the shake is not dropped.
		host.waitSeconds(0.6);
		host.shake();
		assertEquals(6, status());
	}

	@Test
	public void settingsAndCoffeeButtonsOpenSettings() {
		host.start();
		host.waitSeconds(0.5);
		tap(centreOf(SceneButtons.getInst().mSpriteSettingsButton));
		// step runs one more wait and then takes the next started activity, which picks up the one
		// the tap started. The following step finds none, so one tap starts Settings only once.
		Intent started = host.step("wait 0.1");
		assertEquals(Settings.class.getName(), started.getComponent().getClassName());
		assertNull(host.step("wait 0.5"));

		tap(centreOf(SceneButtons.getInst().buttonCoffee));
		assertEquals(Settings.class.getName(), host.step("wait 0.1").getComponent().getClassName());

		// A hidden button takes no taps.
		g().mSettingsShortcut = false;
		// set() applies Globals to the buttons again, so the cleared shortcut hides the settings
		// button before the tap.
		SceneButtons.getInst().set();
		tap(centreOf(SceneButtons.getInst().mSpriteSettingsButton));
		assertNull(host.step("wait 0.1"));
	}

	@Test
	public void widerSurfaceSwitchesToLandscape() {
		host.start();
		assertFalse(g().mLandScape);
		assertEquals(165, SceneButtons.getInst().mSpriteSettingsButton.getX(), 0);

		// A 1920 by 1080 surface is expected to give a scene 800 wide with mCameraY 160. The
		// settings button moves from x 165 to x 5 and to y 60 + 160, and a tap on it still starts
		// Settings.
		host.turn(1920, 1080);
		host.waitSeconds(1);
		assertTrue(g().mLandScape);
		assertEquals(1920, LiveWallpaper.mRealScreenWidth);
		assertEquals(800, g().SCREEN_WIDTH);
		assertEquals(0, g().mCameraX);
		assertEquals(160, g().mCameraY);
		assertEquals(5, SceneButtons.getInst().mSpriteSettingsButton.getX(), 0);
		assertEquals(60 + 160, SceneButtons.getInst().mSpriteSettingsButton.getY(), 0);
		tap(centreOf(SceneButtons.getInst().mSpriteSettingsButton));
		assertEquals(Settings.class.getName(), host.step("wait 0.1").getComponent().getClassName());
	}

	@Test
	public void hidingStopsSoundsAndSensorAndShowingRestarts() {
		host.start();
		host.waitSeconds(3);
		assertTrue(shadowOf(host.sensors).getListeners().size() > 0);
		// The flag array is kept live, so after hiding the test can check that every entry has
		// gone false.
		boolean[] playing = ReflectionHelpers.getField(Sound.getInst(), "mSoundIsPlaying");
		assertTrue(playing[2]);

		host.engine.onVisibilityChanged(false);
		assertFalse(host.service.getEngine().isRunning());
		assertTrue(shadowOf(host.sensors).getListeners().isEmpty());
		for (boolean stillPlaying : playing) {
			assertFalse(stillPlaying);
		}

		prefs().edit().putLong("mCoffeeDrinkTime", hoursNow()).commit();
		// mTime is set to -1 before showing, so a value of 0 or more afterwards proves that
		// showing resets it. The fresh drink time saved just above must clear the coffee need.
		g().mTime = -1;
		host.engine.onVisibilityChanged(true);
		assertTrue(host.service.getEngine().isRunning());
		assertTrue(shadowOf(host.sensors).getListeners().size() > 0);
		assertTrue(g().mTime >= 0);
		assertFalse(g().mNeedCoffee);
		assertFalse(SceneButtons.getInst().buttonCoffee.isVisible());
	}
}
