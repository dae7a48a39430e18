/*
 * Stores and reads message notifications per account through a greenDAO session. A notification is
 * identified by its account and conversation id when it is updated or deleted. Write and delete
 * lookups go through queryWithCondition, which ANDs the given conditions and sorts rows by
 * TableId, highest first. insertOrUpdate then either copies the TableId of the matching row and
 * updates it, or inserts a new row. insertAll and deleteByUserId each do their work inside one
 * transaction.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.MsgNotificationEntity;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.MsgNotificationEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class MsgNotificationDBManager {

    private DaoSession daoSession;
    /**
     * Holds the single instance that getInstance returns. After this is set, the Context passed on
     * later calls is not used.
     */
    private static MsgNotificationDBManager MSG_NOTIFY_DB_MANAGER_INSTANCE = null;

    public MsgNotificationDBManager(Context context){
        DaoManager.getInstance().init(context);
        daoSession = DaoManager.getInstance().getDaoSession();
    }

    public static MsgNotificationDBManager getInstance(Context context){
        if(MSG_NOTIFY_DB_MANAGER_INSTANCE == null){
            MSG_NOTIFY_DB_MANAGER_INSTANCE = new MsgNotificationDBManager(context);
        }
        return MSG_NOTIFY_DB_MANAGER_INSTANCE;
    }

    /**
     * 初始化数据
     *
     */
    public void insertAll(final List<MsgNotificationEntity> list){
        // A null or empty list returns without opening a transaction. Each row is written with
        // insertOrReplace, so a row whose key already exists is overwritten. If any write throws,
        // runInTx ends the transaction without committing and the exception reaches the caller.
        if (list != null && !list.isEmpty()){
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (int i=0; i <list.size(); i++){
                        MsgNotificationEntity temp = list.get(i);
                        daoSession.insertOrReplace(temp);
                    }
                }
            });
        }
    }

    /**
     * 添加一条用户通知
     */
    public boolean insertEntity(MsgNotificationEntity bean){
        // Success means any row id other than -1. Unlike updateEntity, a thrown exception is not
        // caught here.
        long row_id = daoSession.insert(bean);
        return row_id != -1;
    }

    /**
     * Returns every notification whose Account equals the argument, in the order the database
     * yields them. Unlike queryWithCondition, no sort is applied.
     */
    public List<MsgNotificationEntity> queryAllNotification(String account) {
        WhereCondition cond1 = MsgNotificationEntityDao.Properties.Account.eq(account);
        return daoSession.queryBuilder(MsgNotificationEntity.class)
                .where(cond1)
                .build()
                .forCurrentThread()
                .list();
    }

    public List<MsgNotificationEntity> queryWithCondition(List<WhereCondition> conditionList) {
        List<MsgNotificationEntity> waitList = null;
        QueryBuilder<MsgNotificationEntity> qb = daoSession.queryBuilder(MsgNotificationEntity.class);
        try {
            // Each where call adds its condition with AND, so [Account = a, ConversationId = c]
            // matches only rows that have both. With no conditions, every row is returned. In both
            // branches rows come highest TableId first.
            if (conditionList != null && conditionList.size() > 0){
                for (int i = 0; i < conditionList.size(); i++){
                    qb.where(conditionList.get(i));
                }
                waitList = qb
                        .orderDesc(MsgNotificationEntityDao.Properties.TableId)
                        .build()
                        .forCurrentThread()
                        .list();
            } else{
                waitList = qb
                        .orderDesc(MsgNotificationEntityDao.Properties.TableId)
                        .build()
                        .forCurrentThread()
                        .list();
            }
        } catch (Exception e) {
            // On failure the error is logged and null is returned instead of an empty list, so
            // callers test for null.
            LogUtils.e(e);
        }
        return waitList;
    }

    /**
     * 更新一条信息
     */
    public boolean updateEntity(MsgNotificationEntity bean){
        try {
            // Success means only that update did not throw.
            daoSession.update(bean);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 插入一条数据,如果不存在就插入，存在就替换
     *
     *            唯一判断依据，账号所有者，会话ID
     */
    public boolean insertOrUpdate(MsgNotificationEntity notification){
        try {
            List<WhereCondition> conditionList = new ArrayList<>();
            conditionList.add(MsgNotificationEntityDao.Properties.Account.eq(notification.getAccount()));
            conditionList.add(MsgNotificationEntityDao.Properties.ConversationId.eq(notification.getConversationId()));
            // Because the lookup sorts by TableId descending, suppose rows with TableIds 3 and 7
            // share this account and conversation. The row with 7 is picked and overwritten, and
            // row 3 is left as it is.
            List<MsgNotificationEntity> cons = queryWithCondition(conditionList);
            if (cons != null && cons.size() > 0){
                // 查询成功，更新
                notification.setTableId(cons.get(0).getTableId());
                return updateEntity(notification);
            } else {
                // 查询失败，插入
                insertEntity(notification);
                return true;
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    public boolean deleteNotification(MsgNotificationEntity bean){
        try {
            List<WhereCondition> conditionList = new ArrayList<>();
            conditionList.add(MsgNotificationEntityDao.Properties.Account.eq(bean.getAccount()));
            conditionList.add(MsgNotificationEntityDao.Properties.ConversationId.eq(bean.getConversationId()));
            // Every row matching both Account and ConversationId is removed, one delete per row,
            // outside any transaction. True is returned even when nothing matched.
            List<MsgNotificationEntity> list = queryWithCondition(conditionList);
            for (MsgNotificationEntity temp : list) {
                daoSession.delete(temp);
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 删除某个账号下的所有通知
     */
    public boolean deleteByUserId(String account){
        try {
            // The rows are read first and then deleted together inside runInTx. Either all of this
            // account's notifications are removed, or, on failure, none are and false is returned.
            final List<MsgNotificationEntity> list = daoSession.queryBuilder(MsgNotificationEntity.class)
                    .where(MsgNotificationEntityDao.Properties.Account.eq(account))
                    .build()
                    .forCurrentThread()
                    .list();
            daoSession.runInTx(() -> {
                for (MsgNotificationEntity friendBean : list) {
                    daoSession.delete(friendBean);
                }
            });
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }
}
