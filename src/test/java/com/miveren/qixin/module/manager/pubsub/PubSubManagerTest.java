package com.miveren.qixin.module.manager.pubsub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.impl.RongMessageBody;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.SignIn;
import com.miveren.qixin.storage.db.entity.RecentMessage;

import org.junit.Test;

import java.util.List;

/** A message the IM server pushes to the user goes through the filters into the manager, the database and the chat list. */
public class PubSubManagerTest extends AppTestCase {

    private static final String ME = "zhangwei____cnpc.com.cn";

    /** A message to the user over the app's IM connection, as the server hands it on. */
    static void push(String domain, String event, String data) {
        RuixinMessage message = new RuixinMessage();
        message.setMsgid("m" + System.nanoTime());
        message.setFrom(ME);
        message.setTo(ME);
        message.setmDirection(RuixinMessage.Direction.SEND);
        message.setmMsgStatus(RuixinMessage.MsgStatus.SENDING);
        message.setMsgBody(new RongMessageBody(message.getMsgid(), domain, event, data));
        RuixinInstance.getInstance().getConnectionManager().getConnection()
                .sendMessage(message, null, null, RuixinMessage.RuixinConversationType.PRIVATE, null);
    }

    private static RecentMessage recent() {
        List<RecentMessage> all = RuixinInstance.getInstance().getRecentMsgManager().queryAllMsgs();
        return all.isEmpty() ? null : all.get(0);
    }

    @Test
    public void pushedArticleIsStoredAndShownInTheChatList() throws Exception {
        long t0 = System.currentTimeMillis();
        Activity main = SignIn.toMain("zhangwei@cnpc.com.cn", "Zw@123456");
        System.out.println("T main " + (System.currentTimeMillis() - t0));
        assertTrue(AppRun.waitFor(() -> RuixinInstance.getInstance().isReady(), 10000));
        AppRun.tap(main, "消息");

        push("rx.pubsub", "pushPubsubItem@rx.pubsub", "{\"nodeId\":\"80000480\",\"itemsData\":[{\"groupId\":2001,\"type\":4,"
                + "\"enableOuterShare\":\"0\",\"items\":[{\"itemId\":\"i2001\",\"index\":0,\"title\":\"新版本发布\",\"summary\":\"\"}]}]}");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(main).contains("新版本发布"), 10000));
        System.out.println("T shown " + (System.currentTimeMillis() - t0));
        RecentMessage recent = recent();
        assertEquals("移动服务", recent.getConversationName());
        assertEquals(1, (int) recent.getUnRead());
        System.out.println("TEXTS " + AppRun.texts(main));

        // the user's other client read the conversation: the sync event marks it read here
        push("rx.pubsub", "ConversationQuitEvent@commonEvent", "{\"chatType\":50,\"conversationId\":\"80000480\"}");
        // messages of no module, or with no event, reach no listener and break nothing
        push("rx.unknown", "pushPubsubItem@rx.pubsub", "{\"nodeId\":\"80000481\",\"itemsData\":[]}");
        push("rx.pubsub", null, "{}");
        assertTrue(AppRun.waitFor(() -> recent().getUnRead() == 0, 10000));
        assertEquals(1, RuixinInstance.getInstance().getRecentMsgManager().queryAllMsgs().size());
        System.out.println("T end " + (System.currentTimeMillis() - t0));
    }
}
