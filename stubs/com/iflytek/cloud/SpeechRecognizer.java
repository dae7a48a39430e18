// Stand-in for iflytek speech (not served), written from its callers: a recognizer with no speech
// engine behind it; each startListening reports ERROR_NO_ENGINE to its listener on the main thread
// once NO_SPEECH_TIMEOUT has passed with nothing heard, as a recognizer ends a session that hears
// no speech (callers such as a page's talk button get their reply after letting go).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {

    /** Code reported when no speech engine is there to listen. */
    public static final int ERROR_NO_ENGINE = 21001;

    /** How long a session listens before it reports that it heard nothing, in milliseconds. */
    public static final long NO_SPEECH_TIMEOUT = 5000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mHandler.post(() -> listener.onInit(0));
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Returns 0 (the request is taken); the failure reaches the listener. */
    public int startListening(RecognizerListener listener) {
        mHandler.postDelayed(() -> listener.onError(new SpeechError(ERROR_NO_ENGINE, "没有可用的语音识别引擎")), NO_SPEECH_TIMEOUT);
        return 0;
    }

    public void stopListening() {
    }
}
