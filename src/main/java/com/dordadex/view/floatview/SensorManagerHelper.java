/*
 * Registers itself for accelerometer updates when constructed. It calls the shake listener when
 * two consecutive readings less than 200 ms apart differ by more than 15 in summed absolute change
 * across the three axes.
 */
package com.dordadex.view.floatview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

// 摇一摇：短时间内加速度变化超过阈值
public class SensorManagerHelper implements SensorEventListener {
    private static final float SHAKE_THRESHOLD = 15f;
    private static final long SHAKE_INTERVAL_NANOS = 200 * 1000000L;
    private OnShakeListener onShakeListener;
    private float[] last = new float[3];
    private long lastTime;

    public SensorManagerHelper(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float change = 0;
        for (int i = 0; i < 3; i++) {
            // For example, going from (0, 9.8, 0) to (10, 0, 6) sums 10 + 9.8 + 6 = 25.8, which is
            // above the threshold.
            change += Math.abs(event.values[i] - last[i]);
        }
        // On the first event lastTime is 0, so the gap is far over 200,000,000 ns and no shake
        // fires. The listener is called without a null check, so it must be set before readings
        // arrive.
        if (event.timestamp - lastTime < SHAKE_INTERVAL_NANOS && change > SHAKE_THRESHOLD) {
            onShakeListener.onShake();
        }
        last = event.values.clone();
        lastTime = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
