/*
 * Records microphone audio to an AMR file in the current account's voice storage directory and
 * reports a smoothed input level while recording. start or start16K creates and starts a
 * MediaRecorder, getAmplitudeEMA can then be polled, pause and start() pause and resume, and stop
 * or release end the recording. mRecorder and isStart are shared by all these methods, and a new
 * recorder is created only after the previous one has been released.
 */
package com.miveren.qixin.utils;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.rfutils.utils.LogUtils;

import java.io.IOException;

public class SoundMeter {
    /**
     * Set by each start call, even when recording never begins.
     */
    private String filePathName;
    private MediaRecorder mRecorder = null;
    /**
     * Smoothed amplitude, reset to 0 whenever a recorder is prepared.
     */
    private double mEMA = 0.0;
    private static final double EMA_FILTER = 0.6;
    /**
     * True only after MediaRecorder.start succeeded. stop and pause check it so they never stop a
     * recorder that was never started.
     */
    private boolean isStart = false;
    private static final String TAG = "SoundMeter";

    public SoundMeter() {

    }

    /**
     * 存储音频文件
     *
     * @param name 音频文件名称
     */
    public void start(String name, String path) {
        // 录音存储的地址
        filePathName = StorageUtils.getStorageDir(RuixinApp.getInstance().getAccountName(), Constants.STORAGE_MODE_USER_ENCRYPT_UNDELETE, Constants.STORAGE_FUN_IM_VOICE) + name;
        // The path is computed before this check, so getFilePathName returns it even when storage
        // is not mounted and nothing is recorded.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        // A start call while a recorder already exists does nothing.
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setAudioChannels(1);// after 2.2 version
            // Narrowband AMR; start16K uses wideband AMR instead.
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            mRecorder.setOutputFile(filePathName);
            try {
                mRecorder.prepare();
                mEMA = 0;
            } catch (IllegalStateException e) {
                LogUtils.d("ERROR ", "IllegalStateException");
                // Releasing on a prepare failure clears mRecorder, so a later start can build a
                // fresh recorder.
                release();
                return;
            } catch (IOException e) {
                LogUtils.d("ERROR ", "IOException");
                release();
                return;
            }
            try {
                mRecorder.start();
                isStart = true;
            } catch (Exception e) {
                // If start throws, the recorder is kept with isStart false; stop then releases it
                // without calling MediaRecorder.stop.
                LogUtils.i(TAG, e);
            }

        }
    }

    public void start16K(String name) {
        // 录音存储的地址
        filePathName = StorageUtils.getStorageDir(RuixinApp.getInstance().getAccountName(), Constants.STORAGE_MODE_USER_ENCRYPT_UNDELETE, Constants.STORAGE_FUN_IM_VOICE) + name;

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setAudioChannels(1);// after 2.2 version
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
            mRecorder.setOutputFile(filePathName);
            try {
                mRecorder.prepare();
                mEMA = 0;
            } catch (IllegalStateException e) {
                LogUtils.d("ERROR ", "IllegalStateException");
                release();
                return;
            } catch (IOException e) {
                LogUtils.d("ERROR ", "IOException");
                release();
                return;
            }
            try {
                mRecorder.start();
                isStart = true;
            } catch (Exception e) {
                LogUtils.i(TAG, e);
            }
        }
    }
    public void stop() {
        if (mRecorder != null) {
            if (isStart) {
                try {
                    mRecorder.stop();
                } catch (Exception e) {
                    LogUtils.i(TAG, "" + e.getStackTrace());
                }
            }
            // Released and cleared in every case, so the next start creates a new recorder.
            mRecorder.release();
            mRecorder = null;
            isStart = false;
        }
    }

    /**
     * On API 24 and later the recorder is paused and isStart stays true, so start() can resume it.
     * On older levels it is stopped and isStart is cleared, and stop or release must still be
     * called to free it.
     */
    public void pause() {
        if (mRecorder != null) {
            if (isStart) {
                // Android 7.0 起暂停后可用 start() 继续录音，stop() 时照常停止；之前只能停止
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mRecorder.pause();
                    return;
                }
                mRecorder.stop();
            }
            isStart = false;
        }
    }

    /**
     * Resumes only a paused recorder on API 24 and later; it never creates one.
     */
    public void start() {
        if (mRecorder != null && isStart && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mRecorder.resume();
        }

    }

    public void release() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
            isStart = false;
        }
    }

    /**
     * getMaxAmplitude ranges from 0 to 32767, so the result ranges from 0 to about 12.14 (32767 /
     * 2700).
     */
    public double getAmplitude() {
        if (mRecorder != null)
            return (mRecorder.getMaxAmplitude() / 2700.0);
        else
            return 0;

    }

    public double getAmplitudeEMA() {
        double amp = getAmplitude();
        // Weights the new reading 0.6 and the previous value 0.4. From 0 with two readings of 5:
        // 3.0, then 3.0 + 1.2 = 4.2.
        mEMA = EMA_FILTER * amp + 0.4 * mEMA;
        return mEMA;
    }

    public String getFilePathName() {
        return filePathName;
    }

}
