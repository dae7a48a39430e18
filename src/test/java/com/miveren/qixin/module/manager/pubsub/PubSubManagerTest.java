package com.miveren.qixin.module.manager.pubsub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.SignIn;
import com.miveren.qixin.storage.db.entity.RecentMessage;

import org.junit.Test;

import java.util.List;

/** A message the IM server pushes to the user goes through the filters into the manager, the database and the chat list. */
public class PubSubManagerTest extends AppTestCase {

    private static RecentMessage recent() {
        List<RecentMessage> all = RuixinInstance.getInstance().getRecentMsgManager().queryAllMsgs();
        return all.isEmpty() ? null : all.get(0);
    }

    @Test
    public void pushedArticleIsStoredAndShownInTheChatList() throws Exception {
        Activity main = SignIn.toMain("zhangwei@cnpc.com.cn", "Zw@123456");
        assertTrue(AppRun.waitFor(() -> RuixinInstance.getInstance().isReady(), 10000));
        AppRun.tap(main, "消息");

        SignIn.push("rx.pubsub", "pushPubsubItem@rx.pubsub", "{\"nodeId\":\"80000480\",\"itemsData\":[{\"groupId\":2001,\"type\":4,"
                + "\"enableOuterShare\":\"0\",\"items\":[{\"itemId\":\"i2001\",\"index\":0,\"title\":\"新版本发布\",\"summary\":\"\"}]}]}");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(main).contains("新版本发布"), 10000));
        RecentMessage recent = recent();
        assertEquals("移动服务", recent.getConversationName());
        assertEquals(1, (int) recent.getUnRead());

        // the user's other client read the conversation: the sync event marks it read here
        SignIn.push("rx.pubsub", "ConversationQuitEvent@commonEvent", "{\"chatType\":50,\"conversationId\":\"80000480\"}");
        // messages of no module, or with no event, reach no listener and break nothing
        SignIn.push("rx.unknown", "pushPubsubItem@rx.pubsub", "{\"nodeId\":\"80000481\",\"itemsData\":[]}");
        SignIn.push("rx.pubsub", null, "{}");
        assertTrue(AppRun.waitFor(() -> recent().getUnRead() == 0, 10000));
        assertEquals(1, RuixinInstance.getInstance().getRecentMsgManager().queryAllMsgs().size());
    }

    @Test
    public void pushesWithoutTypeOrOfAnAccountTheServerDoesNotKnowBreakNothing() throws Exception {
        Activity main = SignIn.toMain("zhangwei@cnpc.com.cn", "Zw@123456");
        assertTrue(AppRun.waitFor(() -> RuixinInstance.getInstance().isReady(), 10000));
        AppRun.tap(main, "消息");

        // an item without a type is left out (the loop ends)
        SignIn.push("rx.pubsub", "pushPubsubItem@rx.pubsub", "{\"nodeId\":\"80000480\",\"itemsData\":[{\"groupId\":2002,"
                + "\"items\":[{\"itemId\":\"i2002\",\"index\":0,\"title\":\"无类型\"}]}]}");
        // an account the server answers no info for: the message is kept under its node
        SignIn.push("rx.pubsub", "pushPubsubItem@rx.pubsub", "{\"nodeId\":\"80000999\",\"itemsData\":[{\"groupId\":2003,\"type\":4,"
                + "\"items\":[{\"itemId\":\"i2003\",\"index\":0,\"title\":\"停电通知\"}]}]}");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(main).contains("停电通知"), 10000));
        assertEquals("80000999", recent().getConversationId());
        // neither crashed the app into a restart
        assertNull(AppRun.nextStarted(main));
    }
}
