/*
 * Gives access to one-to-one chat operations and clears stored chat history. getChat wraps the
 * inherited im connection in a new CommonChat bound to the given account on each call;
 * deleteMessageByJid works on the local databases for the current userId().
 */
package com.miveren.qixin.module.manager.commonchat;

import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.storage.db.manager.RecentMsgDBManager;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.rfutils.utils.EmptyUtils;

import java.io.File;

/**
 * 单聊管理
 */
public class ChatManager extends RuixinBaseModuleManager {

    /**
     * 获取当前账号的单聊对象
     *
     * @param account 当前登录账号
     */
    public IChat getChat(String account) {
        return new CommonChat(account);
    }

    /**
     * 清空与该联系人的聊天记录，最近会话保留但不再显示最后一条消息
     */
    public void deleteMessageByJid(String jid) {
        // Returns silently without a logged-in user or with an empty jid.
        if (EmptyUtils.isEmpty(userId()) || EmptyUtils.isEmpty(jid)) {
            return;
        }
        BaseChatMsgDBManager.getInstance(mContext).deleteMessageByJid(userId(), jid);
        // Messages are removed first; the recent-session row is then kept with its last text
        // blanked rather than deleted.
        RecentMessage recentMessage = RecentMsgDBManager.getInstance(mContext).queryRecentMsgWithId(userId(), jid);
        if (recentMessage != null) {
            recentMessage.setLastMsgText("");
            RecentMsgDBManager.getInstance(mContext).updateEntity(recentMessage);
        }
    }

    /**
     * Inner class, so it reads the outer manager's im at call time while the account stays fixed
     * from getChat.
     */
    private class CommonChat implements IChat {

        private String account;

        CommonChat(String account) {
            this.account = account;
        }

        @Override
        public void downloadHDImage(String messageId, String fileId, String url, RuiXinEnum.FileType fileType, IProcessListener<File> listener) {
            // 以消息ID作为下载任务的标识，文件以文件ID命名
            im.downloadFile(messageId, account, null, url, fileType, fileId, fileId, true, listener);
        }

        @Override
        public boolean isReady() {
            return im != null && im.isReady();
        }
    }
}
