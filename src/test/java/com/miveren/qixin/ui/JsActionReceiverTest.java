/*
 * Sends broadcasts straight to JsActionReceiver from the main screen. A command that is not JSON
 * must start nothing, while a JSON command naming enterPubSub with a node id must open the account
 * chat for that node.
 */
package com.miveren.qixin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.subapps.pubsub.js.JsActionReceiver;
import com.miveren.qixin.ui.activity.RuixinPubSubChatActivity;

import org.junit.Test;

/** E8: a command sent by broadcast runs on the main screen through the menu command plugin. */
public class JsActionReceiverTest extends AppTestCase {

    @Test
    public void broadcastCommandRuns() throws Exception {
        Activity main = SignedIn.zhangwei();
        // not json: nothing runs
        main.sendBroadcast(new Intent(main, JsActionReceiver.class).putExtra("command", "enterPubSub"));
        // A condition that never holds turns the wait into a one-second pause, giving a wrongly
        // accepted command time to start an activity before the check.
        AppRun.waitFor(() -> false, 1000);
        assertNull(AppRun.nextStarted(main));

        main.sendBroadcast(new Intent(main, JsActionReceiver.class)
                .putExtra("command", "{\"interactiveName\":\"enterPubSub\",\"nodeId\":\"80000480\"}"));
        Activity chat = AppRun.follow(main, 20000);
        assertTrue(chat instanceof RuixinPubSubChatActivity);
        assertEquals("80000480", chat.getIntent().getStringExtra("NODEID"));
    }
}
