/*
 * Pins and unpins recent conversations for the current account by editing topState, topSequence
 * and the top timestamps on RecentMessage rows. It then copies the same values onto the caller's
 * RecentMsgTopBean. A lower topSequence places a pinned row higher in
 * RecentMsgManager.queryAllMsgs.
 */
package com.miveren.qixin.module.manager.recentmsg;

import android.content.Context;

import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.module.model.RecentMsgTopBean;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.greendao.dao.RecentMessageDao;
import com.miveren.qixin.storage.db.manager.RecentMsgDBManager;
import com.miveren.qixin.utils.constant.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 最近会话置顶
 */
public class RecentMsgTopManager {

    private static RecentMsgTopManager INSTANCE;
    private Context mContext;

    private RecentMsgTopManager(Context context) {
        // Keeps only the application context. The context from the first getInstance call is the
        // one used.
        this.mContext = context.getApplicationContext();
    }

    public static synchronized RecentMsgTopManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new RecentMsgTopManager(context);
        }
        return INSTANCE;
    }

    private String account() {
        return RuixinInstance.getInstance().getRuixinAccount().userId();
    }

    /**
     * 把会话置顶到指定位置，原来在该位置及之后的置顶会话顺延一位
     */
    public void moveToTop(int position, RecentMsgTopBean bean) {
        // A null bean, or an entry id with no recent row, leaves both the database and the bean
        // untouched.
        if (bean == null) {
            return;
        }
        RecentMsgDBManager dbManager = RecentMsgDBManager.getInstance(mContext);
        RecentMessage recentMessage = dbManager.queryRecentMsgWithId(account(), bean.getEntryId());
        if (recentMessage == null) {
            return;
        }
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(RecentMessageDao.Properties.Account.eq(account()));
        conditions.add(RecentMessageDao.Properties.TopState.eq(Constants.TOP_STATE_TRUE));
        List<RecentMessage> tops = dbManager.queryWithCondition(conditions);
        if (tops != null) {
            // Makes room at the target position. For example, with pinned rows at 0, 1 and 2,
            // moving X to 1 shifts the rows at 1 and 2 to 2 and 3, leaves 0 alone, and then gives
            // X the value 1. The moved row itself and rows with a null sequence are skipped.
            for (RecentMessage top : tops) {
                if (!bean.getEntryId().equals(top.getConversationId())
                        && top.getTopSequence() != null && top.getTopSequence() >= position) {
                    top.setTopSequence(top.getTopSequence() + 1);
                    dbManager.updateEntity(top);
                }
            }
        }
        // One timestamp is shared by the update time, the operate time and the bean, so all three
        // match exactly.
        long now = TimeManager.getInstance().getCurrentTimeMillis();
        recentMessage.setTopState(Constants.TOP_STATE_TRUE);
        recentMessage.setTopSequence(position);
        recentMessage.setTopUpdateTime(now);
        recentMessage.setTopOperateTime(now);
        dbManager.updateEntity(recentMessage);

        // Only the state, sequence and update time are copied to the bean. Its other fields keep
        // their values.
        bean.setTopState(Constants.TOP_STATE_TRUE);
        bean.setTopSequence(position);
        bean.setTopUpdateTime(now);
    }

    /**
     * 取消置顶
     */
    public void removeTop(RecentMsgTopBean bean) {
        if (bean == null) {
            return;
        }
        RecentMsgDBManager dbManager = RecentMsgDBManager.getInstance(mContext);
        RecentMessage recentMessage = dbManager.queryRecentMsgWithId(account(), bean.getEntryId());
        if (recentMessage == null) {
            return;
        }
        long now = TimeManager.getInstance().getCurrentTimeMillis();
        recentMessage.setTopState(Constants.TOP_STATE_FALSE);
        // The remaining pinned rows are not renumbered, so their sequences can keep a gap where
        // this row was.
        recentMessage.setTopSequence(-1);
        recentMessage.setTopUpdateTime(now);
        recentMessage.setTopOperateTime(now);
        dbManager.updateEntity(recentMessage);

        bean.setTopState(Constants.TOP_STATE_FALSE);
        bean.setTopSequence(-1);
        bean.setTopUpdateTime(now);
    }
}
