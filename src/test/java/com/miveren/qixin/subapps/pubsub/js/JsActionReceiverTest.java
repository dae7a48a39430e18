/*
 * Signs in, broadcasts a JSON command to JsActionReceiver and checks that the copyUrl command took
 * effect: the URL lands on the clipboard and the copy-success toast appears. interactiveName
 * chooses the command, and url_copy carries the text to copy.
 */
package com.miveren.qixin.subapps.pubsub.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.MXCloudLoginActivityTest;

import org.junit.Test;

/** An H5 command broadcast to JsActionReceiver reaches the command manager the main screen set up. */
public class JsActionReceiverTest extends AppTestCase {

    @Test
    public void copyUrlCommandIsCarriedOutOnTheMainScreen() throws Exception {
        Activity main = MXCloudLoginActivityTest.logIn("lina@cnpc.com.cn", "Ln@123456");
        String url = "http://127.0.0.1/h5/notice.html?id=7";
        // An explicit intent names the receiver class, so it is delivered without matching any
        // intent filter.
        main.sendBroadcast(new Intent(main, JsActionReceiver.class)
                .putExtra("command", "{\"interactiveName\":\"copyUrl\",\"interactiveID\":\"1\",\"url_copy\":\"" + url + "\"}"));
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        // The clipboard is set after the broadcast is handled, so it is polled for up to 10 s.
        assertTrue(AppRun.waitFor(() -> clipboard.hasPrimaryClip(), 10000));
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.fuzhichenggong), AppRun.toast());
    }
}
