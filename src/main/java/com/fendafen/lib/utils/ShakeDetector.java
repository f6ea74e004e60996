/*
 * Detects shakes by registering for accelerometer events in the constructor and comparing each
 * sample with the previous one. Samples less than the minimum interval after the last accepted one
 * are dropped. For the rest, the size of the change is divided by the elapsed milliseconds, scaled
 * by 10000 and tested against the threshold. A hit calls the listener and plays a vibration
 * pattern. pause and resume only gate event handling and leave the sensor registered; unregister
 * releases it.
 */
package com.fendafen.lib.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

/**
 * 摇一摇
 */
public final class ShakeDetector implements SensorEventListener {
	private static final int MIN_SHAKE_INTERVAL_MS = 70;// 间隔
	private static final int SHAKE_THRESHOLD = 3500;

	/**
	 * 摇一摇事件回调接口
	 */
	public static interface OnShakeListener {
		public void onShake();
	}

	private OnShakeListener listener;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private boolean paused = false;
	private Vibrator vibrator;
	private Context context;

	private float lastX, lastY, lastZ;
	/**
	 * Time of the last accepted sample, not of the last detected shake.
	 */
	private long lastShakeTime;

	public ShakeDetector(Context context) {
		this.context = context;
		register();
	}

	/**
	 * 暂停检测
	 */
	public void pause() {
		paused = true;
	}

	/**
	 * 继续检测
	 */
	public void resume() {
		paused = false;
	}

	/**
	 * 注册传感器监听
	 */
	public void register() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void unregister() {
		sensorManager.unregisterListener(this);
	}

	/**
	 * 设置注册监听事件
	 */
	public void setOnShakeListener(OnShakeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// ignore
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (paused) {
			return;
		}

		long curTime = System.currentTimeMillis();
		long timeDiff = (curTime - lastShakeTime);
		if (timeDiff < MIN_SHAKE_INTERVAL_MS) {// 摇动间隔小于70毫秒，忽略
			return;
		}
		// Updated for every accepted sample, so the next timeDiff measures the gap between samples
		// rather than between shakes.
		lastShakeTime = curTime;

		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Example: with samples 80 ms apart, a change of length 28 gives 28 / 80 * 10000 = 3500,
		// which just reaches the threshold.
		double speed = (Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY) + (z - lastZ) * (z - lastZ)) / timeDiff) * 10000;
		lastX = x;
		lastY = y;
		lastZ = z;
		if (speed >= SHAKE_THRESHOLD) {
			// The listener must be set before a shake is detected, because it is called here
			// without a null check.
			listener.onShake();
			// The pattern waits 100 ms, vibrates for 10 ms, waits 100 ms, then vibrates for 1000
			// ms; -1 plays it once without repeating.
			vibrator.vibrate(new long[] { 100, 10, 100, 1000 }, -1);
		}
	}
}
