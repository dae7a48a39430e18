/*
 * Runs dictation on one shared iFlytek SpeechRecognizer. startSpeechRecognizer creates the
 * recognizer on first use, empties the segment map and starts listening. The caller's listener
 * passes each result to printResult, which returns the full text so far. The recognizer and the
 * map are static, so all callers share one session.
 */
package com.miveren.qixin.mxcloud;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.miveren.qixin.RuixinApp;
import com.miveren.rfutils.utils.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 讯飞语音听写：开始/结束识别，把识别结果（json）拼成文字
 */
public class MXCloudSpeechRecognizer {

    private static final String TAG = MXCloudSpeechRecognizer.class.getSimpleName();

    /**
     * Stays null until the first start, which is why stopSpeechRecognizer checks it before
     * stopping.
     */
    private static SpeechRecognizer mIat;

    // 本次识别中按序号(sn)保存的各段文字
    private static final Map<String, String> mIatResults = new LinkedHashMap<>();

    public static void startSpeechRecognizer(RecognizerListener listener) {
        if (mIat == null) {
            mIat = SpeechRecognizer.createRecognizer(RuixinApp.getContext(), code -> LogUtils.iTag(TAG, "SpeechRecognizer init", code));
        }
        // Clearing here drops the previous session's text, so a new dictation starts empty.
        mIatResults.clear();
        mIat.startListening(listener);
    }

    public static void stopSpeechRecognizer() {
        if (mIat != null) {
            mIat.stopListening();
        }
    }

    /**
     * 结果 json：{"sn":1,"ws":[{"cw":[{"w":"文字"}]}]}，返回本次识别到目前为止的全部文字
     */
    public static String printResult(RecognizerResult results) {
        String sn = null;
        StringBuilder text = new StringBuilder();
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
            JSONArray words = resultJson.optJSONArray("ws");
            // Only the first candidate of each "ws" entry is kept: for
            // {"ws":[{"cw":[{"w":"ab"}]},{"cw":[{"w":"c"}]}]} the segment text is "abc".
            for (int i = 0; words != null && i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).optJSONArray("cw");
                if (items != null && items.length() > 0) {
                    text.append(items.getJSONObject(0).optString("w"));
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        // A repeated sn replaces its segment rather than adding it again, and LinkedHashMap keeps
        // segments in the order their sn first arrived.
        mIatResults.put(sn, text.toString());

        StringBuilder resultBuffer = new StringBuilder();
        for (String value : mIatResults.values()) {
            resultBuffer.append(value);
        }
        return resultBuffer.toString();
    }
}
