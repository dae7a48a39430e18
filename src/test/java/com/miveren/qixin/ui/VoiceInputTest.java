package com.miveren.qixin.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.cloud.SpeechRecognizer;
import com.miveren.qixin.mxcloud.AppRun;

import com.miveren.qixin.mxcloud.AppTestCase;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** E6: voice input of the mxcloud browser: the recognizer's answer (here: no speech engine) reaches the page. */
@Config(qualifiers = "w360dp-h1280dp")
public class VoiceInputTest extends AppTestCase {

    @Test
    public void talkingAnswersThePage() throws Exception {
        Bridge page = Bridge.fromAccountCard();
        // a page holds the talk button down, then lets go; the recognizer answers when its session ends
        page.send("imwebviewjs::startTalking&{}");
        String before = page.loadedUrl();
        assertNull(page.call("endTalking", "{\"success\":\"heard\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SpeechRecognizer.NO_SPEECH_TIMEOUT));
        assertTrue(AppRun.waitFor(() -> page.loadedUrl() != before, 10000));
        String reply = page.loadedUrl();
        assertTrue(reply, reply.contains("\"result\":\"没有可用的语音识别引擎(21001)\"") && reply.contains("heard("));
    }
}
