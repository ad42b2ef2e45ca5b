/*
 * Tests of two rules that need no running wallpaper. One is the texture map parser, run on a
 * packaged asset and on a name with no file. The other is the shake detector's threshold and slop
 * time, fed directly with built accelerometer events and driven by the test clock.
 */
package com.brimero.frostythekittenlite;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void textureMapFileReadsOneRegionALineInFileOrder() {
		TextureMapFile map = new TextureMapFile();
		map.ReadFile(WallpaperHost.app(), "texture0.txt");
		// texture0.txt is expected to give 38 regions. GetValue indexes them in the order the file
		// lists them, so entry 25 must be 580 by 420 and entry 17 must be 57 wide.
		assertEquals(38, map.GetSize());
		TextureMapFile.Map head = map.GetValue(25);
		assertEquals(580, head.Width);
		assertEquals(420, head.Height);
		TextureMapFile.Map pupil = map.GetValue(17);
		assertEquals(57, pupil.Width);

		// A missing file leaves the map empty.
		TextureMapFile missing = new TextureMapFile();
		// Reading a name with no file must not throw; it only leaves the map at size zero.
		missing.ReadFile(WallpaperHost.app(), "missing.txt");
		assertEquals(0, missing.GetSize());
	}

	@Test
	public void shakeDetectorFiresAboveTheThresholdAtMostOnceAnInterval() {
		final int[] shakes = { 0 };
		ShakeDetector detector = new ShakeDetector();
		detector.setOnShakeListener(() -> shakes[0]++);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		float g = SensorManager.GRAVITY_EARTH;
		// The test clock starts near zero, where a first shake would fall in the interval.
		ShadowLooper.idleMainLooper(ShakeDetector.SHAKE_SLOP_TIME_MS + 10, TimeUnit.MILLISECONDS);

		// The magnitude is sqrt(0 + 1 + 4), about 2.24 g, which is below the 2.7 threshold, so no
		// shake fires.
		detector.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, g, 2 * g }).build());
		assertEquals(0, shakes[0]);
		// A reading of exactly 3 g passes 2.7. Because the clock already stands more than 500 ms
		// past the zero timestamp, this first shake fires.
		detector.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 3 * g }).build());
		assertEquals(1, shakes[0]);
		// A second 3 g reading at the same clock time falls within 500 ms of the last shake and is
		// dropped.
		detector.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] { 3 * g, 0, 0 }).build());
		assertEquals(1, shakes[0]);

		// Advancing 510 ms puts the last shake more than the slop time behind, so the next reading
		// counts again.
		ShadowLooper.idleMainLooper(ShakeDetector.SHAKE_SLOP_TIME_MS + 10, TimeUnit.MILLISECONDS);
		detector.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] { 3 * g, 0, 0 }).build());
		assertEquals(2, shakes[0]);
	}
}
