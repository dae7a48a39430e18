/*
 * Reads the battery charge as a whole percentage from the sticky battery broadcast, returning -1
 * when the broadcast or its level and scale extras are missing or invalid.
 */
package com.daltalix.sdk.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 电量信息
 */
public class BatteryManager {

    /**
     * 当前电量百分比（0-100），取不到时为 -1。读取系统粘性广播 ACTION_BATTERY_CHANGED，不注册接收者
     */
    public static int getLevel(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return -1;
        }
        int level = intent.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(android.os.BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Integer division truncates, so a level of 45 on a scale of 50 gives 45*100/50 = 90.
        return level * 100 / scale;
    }
}
