package com.brimero.frostythekittenlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.MotionEvent;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays Android's part for the wallpaper: creates LiveWallpaper and its engine as the picker does,
 * then feeds it the steps of -Dinput=FILE (down/move/up X Y, shake, turn W H, hide, show,
 * wait SECONDS), printing the kitten's status and any activity it starts after each step.
 * Run with: mvn -q test -Dtest=WallpaperHost -Dinput=FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = WallpaperHost.DEVICE)
public class WallpaperHost {
	static final String DEVICE = "w1080dp-h1920dp-port-mdpi";
	static final long FRAME_MILLIS = 33;

	LiveWallpaper service;
	WallpaperService.Engine engine;
	SensorManager sensors;

	/** The app keeps its state in singletons and statics; clear them so a run starts afresh. */
	static void resetApp() {
		for (Class<?> c : new Class<?>[] { Globals.class, Status.class, Utils.class, Background.class,
				SceneButtons.class, Body.class, FireFlies.class, Sound.class, NetworkStatus.class }) {
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		LiveWallpaper.mTouchStatus = "none";
		LiveWallpaper.mTouchX = 0;
		LiveWallpaper.mTouchY = 0;
		Head.mFingerMoveTimer = -1;
		Settings.userIsLocatedInEuropeUnion = false;
		Settings.userConsentStatus = com.google.ads.consent.ConsentStatus.UNKNOWN;
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Creates the service and its engine, gives it a 1080x1920 surface and shows it. */
	void start() {
		resetApp();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		service = Robolectric.buildService(LiveWallpaper.class).create().get();
		engine = service.onCreateEngine();
		engine.onCreate(null);
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
	}

	void waitSeconds(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** A touch in screen pixels, then one frame so the wallpaper sees it. */
	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		engine.onTouchEvent(event);
		event.recycle();
		waitSeconds(FRAME_MILLIS / 1000.0);
	}

	/** An accelerometer reading of about 3 g. */
	void shake() {
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0, 0, 3 * SensorManager.GRAVITY_EARTH })
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		waitSeconds(FRAME_MILLIS / 1000.0);
	}

	/** The display turns with the surface, as a phone's does. */
	void turn(int width, int height) {
		ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "w" + width + "dp-h" + height + "dp");
		waitSeconds(FRAME_MILLIS / 1000.0);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, width, height);
	}

	/** Runs one step of the input; returns the started activity's intent, if any. */
	Intent step(String line) {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
		case "down":
			touch(MotionEvent.ACTION_DOWN, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			break;
		case "move":
			touch(MotionEvent.ACTION_MOVE, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			break;
		case "up":
			touch(MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			break;
		case "shake":
			shake();
			break;
		case "turn":
			turn(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
			break;
		case "hide":
			engine.onVisibilityChanged(false);
			break;
		case "show":
			engine.onVisibilityChanged(true);
			break;
		case "wait":
			waitSeconds(Double.parseDouble(w[1]));
			break;
		default:
			throw new IllegalArgumentException("Unknown step: " + line);
		}
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void run() throws Exception {
		String input = System.getProperty("input");
		List<String> lines = input == null || input.isEmpty() ? Collections.singletonList("wait 10")
				: Files.readAllLines(Paths.get(input));
		start();
		for (String line : lines) {
			if (line.trim().isEmpty() || line.trim().startsWith("#")) {
				continue;
			}
			Intent started = step(line);
			String name = started == null || started.getComponent() == null ? "-"
					: started.getComponent().getShortClassName();
			System.out.println(line.trim() + " | status " + Status.getInst().mStatus + " | started " + name
					+ (Globals.getInst().mLandScape ? " | landscape" : ""));
			if (started != null && started.getComponent() != null
					&& started.getComponent().getClassName().equals(Settings.class.getName())) {
				PreferenceScreen screen = Robolectric.buildActivity(Settings.class, started).setup().get()
						.getPreferenceScreen();
				for (int i = 0; i < screen.getPreferenceCount(); i++) {
					Preference p = screen.getPreference(i);
					System.out.println("  " + p.getTitle() + ": " + p.getSummary());
				}
			}
		}
	}
}
