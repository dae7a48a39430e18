/*
 * Stores and reads chat text-content rows through the shared greenDAO session from DaoManager,
 * which the constructor initializes with the given context. getInstance hands out one instance,
 * created lazily. Inserts return the new row id, and insertOrUpdateMessage uses the row's existing
 * id to avoid inserting a row that already has a key.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.TextContent;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ChatTextContentDBManager {

    private DaoManager daoManager;
    private static ChatTextContentDBManager CHAT_TEXT_CONTENT_DB_MANAGER_INSTANCE;
    private DaoSession daoSession;

    /**
     * DaoManager must be initialized before getDaoSession is read. The session is cached here, but
     * the methods below fetch it again from daoManager.
     */
    public ChatTextContentDBManager(Context context) {
        daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
    }

    /**
     * The instance is created on the first call only, so the context passed on later calls is
     * ignored.
     */
    public static ChatTextContentDBManager getInstance(Context context) {
        if (CHAT_TEXT_CONTENT_DB_MANAGER_INSTANCE == null) {
            CHAT_TEXT_CONTENT_DB_MANAGER_INSTANCE = new ChatTextContentDBManager(context);
        }
        return CHAT_TEXT_CONTENT_DB_MANAGER_INSTANCE;
    }

    public Long insertTextContent(TextContent content) {
        return daoManager.getDaoSession().insert(content);
    }

    /**
     * Each condition is added with its own where call, and greenDAO joins them with AND. A null or
     * empty list builds a query with no filter, which returns every row. Any exception is logged
     * and null is returned instead of a list.
     */
    public List<TextContent> queryWithCondition(List<WhereCondition> wheresCondition) {
        QueryBuilder<TextContent> queryBuilder = daoManager.getDaoSession().queryBuilder(TextContent.class);
        List<TextContent> list = null;
        try {
            if (wheresCondition != null && wheresCondition.size() > 0) {
                for (int i = 0; i < wheresCondition.size(); i++) {
                    queryBuilder.where(wheresCondition.get(i));
                }
                list = queryBuilder.build().forCurrentThread().list();
            } else {
                list = queryBuilder.build().forCurrentThread().list();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return list;
    }

    /**
     * 没有主键时新建记录，已有主键时直接返回该主键
     */
    public long insertOrUpdateMessage(TextContent o) {
        // A row that already has a table id is not written again, and its id is returned
        // unchanged. Otherwise the new row id from insert is unboxed to long.
        if (o.getTableId() == null) {
            return insertTextContent(o);
        } else {
            return o.getTableId();
        }
    }
}
