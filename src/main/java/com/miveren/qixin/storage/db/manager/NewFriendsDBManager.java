/*
 * Keeps each account's friend list in the local greenDAO database as FriendBean rows, looked up by
 * Account and Login_id. Reads use the session's query builder, and writes go through the
 * FriendBeanDao taken from the same session. insertOrUpdateUser finds an existing row for the
 * account and login id, then either copies its TableId and updates or inserts a new row.
 * insertFriend runs it for a whole list inside one transaction. Deletes read the matching rows
 * first and then remove them inside runInTx.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.module.model.FriendBean;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.FriendBeanDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class NewFriendsDBManager {

    private DaoSession daoSession;
    private FriendBeanDao dao;
    /**
     * Holds the single instance that getInstance returns. After this is set, the Context passed on
     * later calls is not used.
     */
    private static NewFriendsDBManager INSTANCE = null;

    public NewFriendsDBManager(Context context){
        DaoManager.getInstance().init(context);
        daoSession = DaoManager.getInstance().getDaoSession();
        // The dao comes from the same session the queries use, so reads and writes share one
        // session.
        dao = daoSession.getFriendBeanDao();
    }

    public static NewFriendsDBManager getInstance(Context context){
        if(INSTANCE == null){
            INSTANCE = new NewFriendsDBManager(context);
        }
        return INSTANCE;
    }

    /**
     * 根据当前登录用户的id,返回好友列表
     */
    public List<FriendBean> queryAllFriends(String account) {
        WhereCondition cond1 = FriendBeanDao.Properties.Account.eq(account);
        return daoSession.queryBuilder(FriendBean.class)
                .where(cond1)
                .build()
                .forCurrentThread()
                .list();
    }


    /**
     * 根据LoginId进行查询
     */
    public FriendBean queryFriendByLoginId(String account, String loginId) {
        // uniqueOrThrow throws when no friend matches and also when more than one does. Callers
        // must expect an exception, never null.
        return daoSession.queryBuilder(FriendBean.class)
                .where(
                        FriendBeanDao.Properties.Account.eq(account),
                        FriendBeanDao.Properties.Login_id.eq(loginId)
                ).build()
                .forCurrentThread()
                .uniqueOrThrow();
    }

    /**
     * 查询待确认的好友
     */
    public FriendBean queryWaitFriendByLoginId(String account, String loginId) {
        // Same lookup as above, limited to rows whose Status is "wait". A friend in any other
        // status throws as if absent.
        return daoSession.queryBuilder(FriendBean.class)
                .where(
                        FriendBeanDao.Properties.Account.eq(account),
                        FriendBeanDao.Properties.Login_id.eq(loginId),
                        FriendBeanDao.Properties.Status.eq("wait")
                ).build()
                .forCurrentThread()
                .uniqueOrThrow();
    }

    /**
     * 添加一位好友
     */
    public boolean insertEntity(FriendBean bean){
        // Returns true for any row id other than -1. An insert that throws is not caught here.
        long row_id = dao.insert(bean);
        return row_id != -1;
    }
    /**
     * 更新一位好友的信息
     */
    public boolean updateEntity(FriendBean bean){
        try {
            dao.update(bean);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 查询该用户的好友里，是否存在该好友，如果不存在就插入，如果存在就更新
     */
    public boolean insertOrUpdateUser(String account, FriendBean user){
        try {
            // A friend without an account is filed under the given one, and that account is then
            // used for the lookup.
            if (user.getAccount() == null) {
                user.setAccount(account);
            }
            // unique returns null when no row matches and throws when two or more do. The catch
            // below turns the throw into false.
            FriendBean found = daoSession.queryBuilder(FriendBean.class)
                    .where(FriendBeanDao.Properties.Account.eq(user.getAccount()), FriendBeanDao.Properties.Login_id.eq(user.getLogin_id()))
                    .build()
                    .forCurrentThread()
                    .unique();
            if (EmptyUtils.isNotEmpty(found)){
                user.setTableId(found.getTableId());
                // The stored TableId is copied so that update writes over the existing row instead
                // of adding a second one.
                return updateEntity(user);
            }
            return insertEntity(user);
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 删除一个好友
     */
    public boolean deleteFriend(FriendBean user){
        try {
            // deleteFriendByLoginId catches its own failures and reports them through its result,
            // which is returned here.
            return deleteFriendByLoginId(user.getAccount(),user.getLogin_id());
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }


    /**
     * 删除一个好友
     */
    public boolean deleteFriendByLoginId(String account, String loginId){
        try {
            // Every row with this account and login id is removed, not only the first. When none
            // match, true is still returned.
            final List<FriendBean> deleteFriendBeanList = daoSession.queryBuilder(FriendBean.class)
                    .where(FriendBeanDao.Properties.Account.eq(account), FriendBeanDao.Properties.Login_id.eq(loginId))
                    .build()
                    .forCurrentThread()
                    .list();
            try {
                daoSession.runInTx(() -> {
                    for (FriendBean friendBean : deleteFriendBeanList) {
                        dao.delete(friendBean);
                    }
                });
                return true;
            } catch (Exception e) {
                LogUtils.e(e);
                return false;
            }

        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 清除某个账号下的所有好友
     *
     */
    public void deleteSelfFriend(String account){
        // The query sits outside the try, so a failure while reading reaches the caller. Only the
        // deletes are caught.
        final List<FriendBean> list = daoSession.queryBuilder(FriendBean.class)
                .where(FriendBeanDao.Properties.Account.eq(account))
                .build()
                .forCurrentThread()
                .list();
        try {
            daoSession.runInTx(() -> {
                for (FriendBean friendBean : list) {
                    dao.delete(friendBean);
                }
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void insertFriend(String account, List<FriendBean> friends){
        // insertOrUpdateUser catches its own failures, so one bad friend is logged and skipped
        // while the others still commit in this transaction. Friends with no account are filed
        // under this one.
        daoSession.runInTx(() -> {
            for (FriendBean friend : friends) {
                insertOrUpdateUser(account, friend);
            }
        });
    }
}
