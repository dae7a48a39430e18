/*
 * Checks the preconditions for fingerprint authentication and returns false at the first one that
 * fails.
 */
package com.miveren.qixin.utils.fingerprint;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * 指纹验证条件检查
 */
public class FingerprintUtil {

    /**
     * 能否使用指纹验证：有指纹硬件、已授权 USE_FINGERPRINT、已设置锁屏密码、已录入指纹
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isFinger(Context context, FingerprintManager fingerprintManager, KeyguardManager keyguardManager) {
        // Testing the API level first keeps FingerprintManager, which exists only from API 23,
        // from being called on older devices. Null managers also return false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (fingerprintManager == null || keyguardManager == null) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (!fingerprintManager.isHardwareDetected()) {
            return false;
        }
        // A secure lock screen is required before enrolled fingerprints are checked at all.
        if (!keyguardManager.isKeyguardSecure()) {
            return false;
        }
        return fingerprintManager.hasEnrolledFingerprints();
    }
}
