/*
 * Returns false when the sensor service is unavailable and also when the device has no default
 * TYPE_STEP_COUNTER sensor; otherwise it returns true.
 */
package com.miveren.qixin.ui.widget.stepcounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * 检查设备是否有计步传感器
 */
public class StepCountCheckUtil {

    private StepCountCheckUtil() {
    }

    public static boolean isSupportStepCountSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
    }
}
