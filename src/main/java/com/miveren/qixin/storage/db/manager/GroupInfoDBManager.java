/*
 * Stores group records (GroupInfo) per account through the shared DaoManager session and its
 * GroupInfoDao. Each row is keyed by account plus Group_id. insertOrUpdateUser merges incoming
 * data into an existing row field by field, or inserts a new row, and insertGroupInfos runs that
 * merge for a whole list in one transaction. Queries sort by Update_date, newest first, and search
 * names either directly or through a pinyin column. Most read methods catch exceptions and return
 * null instead of throwing.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.GroupInfoDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.utils.util.PinYinUtil;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class GroupInfoDBManager {

    /**
     * Created on the first getInstance call; later calls reuse it and ignore their Context.
     */
    private static GroupInfoDBManager GROUPINFO_DB_MANAGER_INSTANCE;

    private DaoSession daoSession;
    /**
     * The Dao handles single-row insert, update and detach, while queries go through the session.
     */
    private GroupInfoDao dao;

    public GroupInfoDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
        dao = daoSession.getGroupInfoDao();
    }

    public static GroupInfoDBManager getInstance(Context context) {
        if (GROUPINFO_DB_MANAGER_INSTANCE == null) {
            GROUPINFO_DB_MANAGER_INSTANCE = new GroupInfoDBManager(context);
        }
        return GROUPINFO_DB_MANAGER_INSTANCE;
    }

    public List<GroupInfo> queryGroups(String account) {
        try {
            WhereCondition whereCondition_account = GroupInfoDao.Properties.Account.eq(account);
            // Sorted by Update_date descending, so the most recently updated groups come first;
            // null is returned if the query throws.
            List<GroupInfo> groupInfos = daoSession.queryBuilder(GroupInfo.class).where(whereCondition_account).orderDesc(GroupInfoDao.Properties.Update_date).build()
                    .forCurrentThread().list();
            return groupInfos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<GroupInfo> queryGroups(String account, String groupName) {
        try {
            WhereCondition whereCondition_account = GroupInfoDao.Properties.Account.eq(account);
            WhereCondition whereCondition_groupName;
            // Chinese input is matched against Group_name and anything else against
            // Group_name_pinyin. For example, "abc" becomes the pattern "%abc%", which matches any
            // pinyin that contains abc.
            if (PinYinUtil.isChinese(groupName)) {
                whereCondition_groupName = GroupInfoDao.Properties.Group_name.like("%" + groupName + "%");
            } else {
                whereCondition_groupName = GroupInfoDao.Properties.Group_name_pinyin.like("%" + groupName + "%");
            }
            List<GroupInfo> groupInfos = daoSession.queryBuilder(GroupInfo.class).where(whereCondition_account, whereCondition_groupName).orderDesc(GroupInfoDao.Properties.Update_date)
                    .build().forCurrentThread().list();
            return groupInfos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads the account's groups and deletes each one through delete, which queries the row again
     * and detaches it from the Dao.
     */
    public void deleteGroupsOfAccount(String account) {

        WhereCondition whereCondition_account = GroupInfoDao.Properties.Account.eq(account);
        QueryBuilder<GroupInfo> groupinfoQueryBuilder = daoSession.queryBuilder(GroupInfo.class);
        try {
            List<GroupInfo> list = groupinfoQueryBuilder.where(whereCondition_account).list();
            if (list != null && list.size() > 0) {
                for (GroupInfo group : list) {
                    delete(account, group.getGroup_id());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GroupInfo queryGroupMembers(String account, String groupId) {
        try {
            WhereCondition whereCondition_account = GroupInfoDao.Properties.Account.eq(account);
            WhereCondition whereCondition_groupId = GroupInfoDao.Properties.Group_id.eq(groupId);
            // unique() returns null when nothing matches and throws when more than one row
            // matches; that exception is caught and null is returned.
            return daoSession.queryBuilder(GroupInfo.class).where(whereCondition_account, whereCondition_groupId).build().forCurrentThread().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 批量保存群
     *
     * @param entities list 群对象集合
     */
    public void insertGroupInfos(final String userName, final List<GroupInfo> entities) {
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (final GroupInfo entity : entities) {
                    // Each entity's account is overwritten with userName before merging, so the
                    // whole list is stored under that account whatever the entities carried.
                    entity.setAccount(userName);
                    insertOrUpdateUser(entity);
                }
            }
        });
    }

    /**
     * Reports success unless insert returns -1.
     */
    public boolean insertEntity(GroupInfo entity) {
        return dao.insert(entity) != -1;
    }

    public boolean updateEntity(GroupInfo entity) {
        try {
            dao.update(entity);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }


    public boolean insertOrUpdateUser(GroupInfo entity) {
        try {
            // unique() throws if the account and Group_id match more than one row; the catch below
            // then returns false.
            GroupInfo updateEntity = daoSession.queryBuilder(GroupInfo.class).where(GroupInfoDao.Properties.Account.eq(entity.getAccount())
                    , GroupInfoDao.Properties.Group_id.eq(entity.getGroup_id())).unique();

            // A field is copied only when it holds a real value: a null name or user list, a count
            // of -1 and an update date of 0 all keep the stored value. Changing the name also
            // recomputes Group_name_pinyin, so pinyin searches in queryGroups match the new name.
            if (EmptyUtils.isNotEmpty(updateEntity)) {
                if (entity.getGroup_name() != null) {
                    updateEntity.setGroup_name(entity.getGroup_name());
                    updateEntity.setGroup_name_pinyin(PinYinUtil.getPinYin(entity.getGroup_name()));
                }
                if (entity.getCount() != -1) {
                    updateEntity.setCount(entity.getCount());
                }
                if (entity.getUpdate_date() != 0) {
                    updateEntity.setUpdate_date(entity.getUpdate_date());
                }
                if (entity.getUserListJson() != null) {
                    updateEntity.setUserListJson(entity.getUserListJson());
                }
                //已经存在的更新
                return updateEntity(updateEntity);
            } else {
                //新增
                return insertEntity(entity);

            }
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    public GroupInfo queryGroup(String account, String group_id) {
        try {
            WhereCondition whereCondition_account = GroupInfoDao.Properties.Account.eq(account);
            WhereCondition whereCondition_group_id = GroupInfoDao.Properties.Group_id.eq(group_id);
            return daoSession.queryBuilder(GroupInfo.class).where(whereCondition_account, whereCondition_group_id).build().forCurrentThread().unique();
        } catch (Exception e) {
            LogUtils.e("GroupInfoDBManager", "delete error " + e.getMessage());
        }
        return null;
    }

    /**
     * The group is deleted and then detached from the Dao, so a cached copy in greenDAO's identity
     * scope is not handed out again.
     */
    public void delete(String account, String group_id) {
        GroupInfo groupInfo = queryGroup(account, group_id);
        if (groupInfo != null) {
            daoSession.delete(groupInfo);
            dao.detach(groupInfo);
        }
    }

    /**
     * 判断是否是群主
     *
     * @param accountJid
     */
    public boolean isGroupManager(String group_id, String accountJid) {
        // Returns true only when a row exists for this account and group and its creator equals
        // accountJid; a missing row gives false.
        WhereCondition whereCondition_account = GroupInfoDao.Properties.Account.eq(accountJid);
        WhereCondition whereCondition_group_id = GroupInfoDao.Properties.Group_id.eq(group_id);
        GroupInfo groupInfo = daoSession.queryBuilder(GroupInfo.class).where(whereCondition_account, whereCondition_group_id).build().forCurrentThread().unique();
        if (groupInfo == null) {
            return false;
        }
        String creator = groupInfo.getCreator();
        if (accountJid.equals(creator)) {
            return true;
        }
        return false;
    }
}
