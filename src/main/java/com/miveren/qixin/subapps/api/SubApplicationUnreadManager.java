package com.miveren.qixin.subapps.api;

import android.content.Context;

import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationUnreadNumEntity;
import com.miveren.qixin.storage.db.greendao.dao.SubApplicationUnreadNumEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.storage.db.manager.SubAppDBManager;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * <dl><dd>描述:子应用未读数管理。未读数按账号、应用保存在 subapplication_unread_num 表中，
 * 并同步到应用列表中对应应用的未读数（unReadCount、displayType），变化时通知应用列表刷新。</dd>
 * <dl>
 */
public class SubApplicationUnreadManager {

    /**
     * 通知应用列表从数据库重新加载（见 SubApplicationManager.notifyDataChanged）
     */
    private static final int NOTIFY_RELOAD = 1;

    private static SubApplicationUnreadManager sharedInstance;

    private Context mContext;

    private SubApplicationUnreadManager(Context context) {
        mContext = context.getApplicationContext();
        DaoManager.getInstance().init(mContext);
    }

    public static synchronized SubApplicationUnreadManager getInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new SubApplicationUnreadManager(context);
        }
        return sharedInstance;
    }

    private SubApplicationUnreadNumEntityDao getDao() {
        return DaoManager.getInstance().getDaoSession().getSubApplicationUnreadNumEntityDao();
    }

    private String userId() {
        return RuixinInstance.getInstance().getRuixinAccount().userId();
    }

    private SubApplicationUnreadNumEntity query(String account, String subAppId) {
        List<SubApplicationUnreadNumEntity> list = getDao().queryBuilder()
                .where(SubApplicationUnreadNumEntityDao.Properties.Account.eq(account),
                        SubApplicationUnreadNumEntityDao.Properties.SubAppId.eq(subAppId))
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    private List<SubApplicationUnreadNumEntity> queryByType(int chatType) {
        return getDao().queryBuilder()
                .where(SubApplicationUnreadNumEntityDao.Properties.Account.eq(userId()),
                        SubApplicationUnreadNumEntityDao.Properties.ChatType.eq(chatType))
                .list();
    }

    /**
     * 由网页重置未读数的参数生成未读模型：{"subAppId":应用id, "unReadNum":未读数（缺省为 0，即清零）,
     * "displayType":显示方式（缺省为 1）}。param 为 null 时返回 null
     */
    public SubApplicationUnreadNumEntity getUnreadNumEntity(JSONObject param) {
        if (param == null) {
            return null;
        }
        SubApplicationUnreadNumEntity entity = new SubApplicationUnreadNumEntity();
        entity.setSubAppId(param.optString("subAppId"));
        entity.setAccount(userId());
        entity.setChatType(RuixinMessage.ChatType.SUBAPP.getIndex());
        entity.setSubMsgType(-1);
        entity.setUnreadMessageCount(param.optInt("unReadNum", 0));
        entity.setDisplayType(param.optInt("displayType", 1));
        entity.setLastMsgTime(TimeUtils.getNowString());
        return entity;
    }

    /**
     * 保存未读模型（同一账号、应用只保留一条），并同步到应用列表
     */
    public synchronized void insertOrUpdateUnreadEntity(SubApplicationUnreadNumEntity entity) {
        if (entity == null || entity.getSubAppId() == null) {
            return;
        }
        try {
            if (entity.getAccount() == null) {
                entity.setAccount(userId());
            }
            SubApplicationUnreadNumEntity stored = query(entity.getAccount(), entity.getSubAppId());
            entity.setTableId(stored != null ? stored.getTableId() : null);
            getDao().insertOrReplace(entity);
            syncSubApplication(entity);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 把未读数写入应用列表中的应用，有变化时通知应用列表刷新
     */
    private void syncSubApplication(SubApplicationUnreadNumEntity entity) {
        SubAppDBManager subAppDBManager = SubAppDBManager.getInstance(mContext);
        SubApplication application = subAppDBManager.querySubAppById(entity.getAccount(), entity.getSubAppId());
        if (application == null) {
            return;
        }
        if (application.getUnReadCount() != entity.getUnreadMessageCount()
                || application.getDisplayType() != entity.getDisplayType()) {
            application.setUnReadCount(entity.getUnreadMessageCount());
            application.setDisplayType(entity.getDisplayType());
            subAppDBManager.updateApplication(application);
            SubApplicationManager.getInstance().notifyDataChanged(
                    SubApplicationManager.getInstance().getISubApplication(entity.getSubAppId()), NOTIFY_RELOAD);
        }
    }

    /**
     * 保存某个应用的未读模型
     */
    public void setUnreadMessageModel(String subAppId, SubApplicationUnreadNumEntity model) {
        if (model == null) {
            return;
        }
        model.setSubAppId(subAppId);
        model.setChatType(RuixinMessage.ChatType.SUBAPP.getIndex());
        insertOrUpdateUnreadEntity(model);
    }

    /**
     * 更新子应用的未读数
     */
    public void updateUnreadNum(ISubApplication subApplication, int unreadNum, Context context) {
        if (subApplication == null || subApplication.getSubApplication() == null
                || subApplication.getSubApplication().getSubAppId() == null) {
            return;
        }
        SubApplication application = subApplication.getSubApplication();
        String account = application.getAccount() != null ? application.getAccount() : userId();
        SubApplicationUnreadNumEntity entity = query(account, application.getSubAppId());
        if (entity == null) {
            entity = new SubApplicationUnreadNumEntity();
            entity.setSubAppId(application.getSubAppId());
            entity.setAccount(account);
            entity.setChatType(RuixinMessage.ChatType.SUBAPP.getIndex());
            entity.setSubMsgType(-1);
            entity.setDisplayType(application.getDisplayType());
        }
        entity.setUnreadMessageCount(unreadNum);
        entity.setLastMsgTime(TimeUtils.getNowString());
        insertOrUpdateUnreadEntity(entity);
    }

    /**
     * 当前账号某种会话类型（如子应用 3）的未读总数
     */
    public int getTotalUnReadNumByType(int chatType) {
        int total = 0;
        try {
            for (SubApplicationUnreadNumEntity entity : queryByType(chatType)) {
                total += entity.getUnreadMessageCount();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return total;
    }

    /**
     * 当前账号所有子应用的未读统计：[0] 未读总数，[1] 有未读的应用个数
     */
    public int[] filterAllAppUnReadNum() {
        int[] counts = new int[2];
        try {
            for (SubApplicationUnreadNumEntity entity : queryByType(RuixinMessage.ChatType.SUBAPP.getIndex())) {
                if (entity.getUnreadMessageCount() > 0) {
                    counts[0] += entity.getUnreadMessageCount();
                    counts[1]++;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return counts;
    }
}
