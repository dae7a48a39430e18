/*
 * Shows a hint text and listens to the accelerometer only between onResume and onPause. A reading
 * whose absolute value on any axis exceeds the threshold, arriving more than one second after the
 * previous accepted shake, vibrates the phone for 300 ms and changes the hint.
 */
package com.miveren.qixin.ui.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;

/**
 * 摇一摇：页面可见时监听加速度传感器，摇动手机时振动一下
 */
public class ShakeActivity extends BaseFingerprintActivity implements SensorEventListener {

    /**
     * 任一方向的加速度超过这个值（m/s²）算一次摇动
     */
    private static final float SHAKE_THRESHOLD = 17f;
    /**
     * 两次摇动的最小间隔（毫秒）
     */
    private static final long SHAKE_INTERVAL = 1000;

    private SensorManager sensorManager;
    private Vibrator vibrator;
    private TextView hintText;
    /**
     * Time of the last accepted shake. It starts at 0, so the first strong reading always passes
     * the interval check.
     */
    private long lastShakeTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_text);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.shake_title));
        hintText = (TextView) findViewById(R.id.content_text);
        hintText.setGravity(Gravity.CENTER);
        hintText.setText(getString(R.string.shake_hint));
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the default accelerometer; with no sensor service or no such sensor, the page
        // simply never reacts.
        Sensor sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {
            // Stops sensor updates while the page is not in the foreground, so readings never
            // arrive in the background.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each axis is compared on its own rather than as a combined magnitude. For example,
        // readings (3, 18, 9) count because 18 > 17.
        float x = Math.abs(event.values[0]);
        float y = Math.abs(event.values[1]);
        float z = Math.abs(event.values[2]);
        long now = System.currentTimeMillis();
        // The interval test is strict: a reading exactly 1000 ms after the last shake is ignored,
        // and one at 1001 ms is accepted.
        if ((x > SHAKE_THRESHOLD || y > SHAKE_THRESHOLD || z > SHAKE_THRESHOLD) && now - lastShakeTime > SHAKE_INTERVAL) {
            // The time is recorded before vibrating, so readings during the vibration fall inside
            // the interval and are ignored.
            lastShakeTime = now;
            if (vibrator != null) {
                vibrator.vibrate(300);
            }
            hintText.setText(getString(R.string.shake_detected));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
