/*
 * Turns accelerometer readings into shake callbacks by checking the length of the acceleration
 * vector against gravity plus a fixed margin. The listener is optional; readings are ignored while
 * none is set.
 */
package com.braneza.jingying.accelerometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Calls onShake when an accelerometer reading's force, beyond gravity, passes THRESHOLD (m/s²).
 */
public class ShakeEventListener implements SensorEventListener {

	private static final float THRESHOLD = 12f;

	private OnShakeListener onShakeListener;

	public interface OnShakeListener {
		void onShake();
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// A device at rest reads about (0, 0, 9.81), which gives a force near 0; the magnitude has
		// to pass about 21.8 m/s² before onShake runs.
		double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		if (force > THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
