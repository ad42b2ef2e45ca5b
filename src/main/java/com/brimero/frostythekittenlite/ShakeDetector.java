package com.brimero.frostythekittenlite;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that calls onShake when the acceleration passes SHAKE_THRESHOLD_GRAVITY
 * (in g, so 1 is the phone at rest), at most once every SHAKE_SLOP_TIME_MS.
 */
public class ShakeDetector implements SensorEventListener {

	static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
	static final int SHAKE_SLOP_TIME_MS = 500;

	private OnShakeListener mListener;
	private long mShakeTimestamp;

	public interface OnShakeListener {
		void onShake();
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mListener = listener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (mListener == null) {
			return;
		}
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);

		if (gForce > SHAKE_THRESHOLD_GRAVITY) {
			final long now = System.currentTimeMillis();
			// Shakes closer together than the slop time count as one.
			if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
				return;
			}
			mShakeTimestamp = now;
			mListener.onShake();
		}
	}
}
