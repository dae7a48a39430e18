/*
 * Lets a page in the X5 web view start and stop speech recognition and get the recognized text
 * back. startTalking sends the command's param object to the handler as a message, with a callback
 * object stored in it under "objectAudioCounterBack". When that callback's String success method
 * runs, recognition starts with a listener that passes each result or error to the shared
 * mOpenAPICallback field. endTalking fills that field with a callback that stops the recognizer
 * and answers its own command. Because the listener checks the field when each event arrives,
 * results and errors are only returned once endTalking has been called.
 */
package com.miveren.qixin.mxcloud;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.miveren.qixin.subapps.backlog.umapp.plugin.PluginAnnotation;
import com.miveren.qixin.subapps.pubsub.js.RXJSCommand;
import com.miveren.qixin.subapps.pubsub.js.RXJSHandler;
import com.miveren.qixin.subapps.pubsub.js.X5RXOpenAPIPlugin;
import com.miveren.qixin.utils.util.X5WebView;
import com.miveren.rfutils.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MXCloud OpenAPI 插件
 *
 */
public class MXCloudJSPlugin extends X5RXOpenAPIPlugin {
    /**
     * Set only by endTalking, and each call replaces the previous value; while it is null, results
     * are only logged and errors are ignored.
     */
    private OpenAPICallback mOpenAPICallback;

    public MXCloudJSPlugin(X5WebView mWebView, RXJSHandler mHandler) {
        super(mWebView, mHandler);
    }

    /**
     * 开始录音，初始化语音识别对象
     * @param command
     */
    @PluginAnnotation
    public void startTalking(final RXJSCommand command) {
        // A command without a param object is ignored, so no message is sent and the page gets no
        // reply.
        if (command.getParam() != null) {

            // The handler gets the command's param object as msg.obj, with the callback put into
            // that object under objectAudioCounterBack before the message is sent.
            Message msg = new Message();
            msg.obj = command.getParam();
            msg.what = RXJSHandler.RXJS_START_TAKLKING;

            try {
                // Only the String success method does anything: it starts recognition. The JSON,
                // location and fail overrides are empty, so calling them has no effect.
                X5RXOpenAPIPlugin.OpenAPICallback objectAudioCounterBack = new X5RXOpenAPIPlugin.OpenAPICallback() {
                    @Override
                    public void successcCallback(String s) {
                        MXCloudSpeechRecognizer.startSpeechRecognizer(new RecognizerListener() {
                            @Override
                            public void onVolumeChanged(int i, byte[] bytes) {
                                Log.d("tag", "返回音频数据：" + bytes.length);
                            }

                            @Override
                            public void onBeginOfSpeech() {

                            }

                            @Override
                            public void onEndOfSpeech() {

                            }

                            @Override
                            public void onResult(RecognizerResult results, boolean isLast) {
                                Log.d("tag", results.getResultString());
                                // This is checked on every onResult call, including partial ones
                                // where isLast is false. Each call that finds a callback forwards
                                // the printed result, so one session can reply more than once.
                                if (mOpenAPICallback != null) {
                                    mOpenAPICallback.successcCallback(MXCloudSpeechRecognizer.printResult(results));
                                }
                            }

                            @Override
                            public void onEvent(int i, int i1, int i2, Bundle bundle) {

                            }

                            @Override
                            public void onError(SpeechError speechError) {
                                if (mOpenAPICallback == null) {
                                    return;
                                }
                                int i = speechError.getErrorCode();
                                // Error code 14002 gets an extra hint appended to its description,
                                // and any other code passes its description through unchanged.
                                // Both go through the success path, so the page receives errors as
                                // an ordinary result string.
                                if (i == 14002) {
                                    mOpenAPICallback.successcCallback(speechError.getPlainDescription(true) + "请确认是否已开通翻译功能");
                                } else {
                                    mOpenAPICallback.successcCallback(speechError.getPlainDescription(true));
                                }
                            }
                        });
                    }

                    @Override
                    public void successCallback(JSONObject jsonObject) {

                    }

                    @Override
                    public void successcCallback(BDLocation bdLocation) {

                    }

                    @Override
                    public void failCallback() {

                    }
                };
                // If put throws, the error is only logged and the message below is still sent, but
                // its param lacks the callback, so recognition is never started by it.
                command.getParam().put("objectAudioCounterBack", objectAudioCounterBack);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 调用讯飞语音结束，讯飞语音对象释放，并返回语序识别结果
     * @param command
     */
    @PluginAnnotation
    public void endTalking(final RXJSCommand command) {
        if (command.getParam() != null) {
            // The lambda captures this command, so every later result or error is answered to the
            // most recent endTalking caller as {"result": text}.
            setmOpenAPICallback(result -> {
                Map<String, Object> keyValueMap = new HashMap<>();
                keyValueMap.put("result", result);
                JSONObject jsonObject = new JSONObject(keyValueMap);
                // The recognizer is stopped before the reply, on whichever result or error arrives
                // first after this callback is installed.
                MXCloudSpeechRecognizer.stopSpeechRecognizer();
                sendSuccessResoult(command, jsonObject);
            });
        }
    }

    public void setmOpenAPICallback(OpenAPICallback mOpenAPICallback) {
        this.mOpenAPICallback = mOpenAPICallback;
    }

    /**
     * Has a single method, which lets endTalking supply it as a lambda.
     */
    public interface OpenAPICallback {
        void successcCallback(String s);
    }
}
