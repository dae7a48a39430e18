/*
 * Stores and reads to-do items of two kinds, BacklogInfo and BacklogBean (the OA methods), through
 * a greenDAO session taken once in the constructor. Reads filter by login id. Writes are upserts:
 * each item is matched to a stored row by backlog code or instance id, and that row's table id is
 * copied onto the item so update overwrites it; otherwise the item is inserted. Deletes go by
 * table id.
 */
package com.miveren.qixin.storage.db.manager;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.network.model.BacklogBean;
import com.miveren.qixin.storage.db.greendao.dao.BacklogBeanDao;
import com.miveren.qixin.storage.db.greendao.dao.BacklogInfoDao;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.subapps.backlog.umapp.vo.BacklogInfo;

import java.util.List;

/**
 * 单实例模式
 * 将待办数据存放到SQLite
 */

public class BackLogInfoDBManager {

    private DaoSession daoSession;
    private static BackLogInfoDBManager backLogInfoDBManager;
    /**
     * Lazily creates one shared instance on the first call.
     */
    public static BackLogInfoDBManager getInstance(){
        if (backLogInfoDBManager==null){
            backLogInfoDBManager=new BackLogInfoDBManager();
        }
        return backLogInfoDBManager;
    }


    public BackLogInfoDBManager() {
        DaoManager manager = DaoManager.getInstance();
        manager.init(RuixinApp.getContext());
        // Captured once here and used by every method below.
        daoSession = manager.getDaoSession();
    }

    /**
     * 取待办信息
     */
    public List<BacklogInfo> getBacklogInfoList(String loginid) {
        // A null login id gives null, not an empty list, so callers must check for null.
        if (loginid==null){
            return null;
        }
        // forCurrentThread gives a query instance bound to the calling thread, because greenDAO
        // queries may only be used on the thread that owns them.
        return daoSession.getBacklogInfoDao().queryBuilder()
                .where(BacklogInfoDao.Properties.Loginid.eq(loginid))
                .build()
                .forCurrentThread()
                .list();
    }
    /**
     * 取待办信息
     */
    public List<BacklogBean> getBacklogInfoListOA(String loginid) {
        if (loginid==null){
            return null;
        }
        return daoSession.getBacklogBeanDao().queryBuilder()
                .where(BacklogBeanDao.Properties.Loginid.eq(loginid))
                .build()
                .forCurrentThread()
                .list();
    }

    /**
     * 存储待办信息
     */
    public void setBacklogInfoList(List<BacklogInfo> list) {
        if (list==null){
            return;
        }
        // Example: an item with code "A" already stored with table id 5 gets table id 5 and
        // replaces row 5, while an item with an unseen code is inserted. The loginid each item
        // carries is kept as is, because this variant does not set it.
        for(int i=0;i<list.size();i++) {
            if (getPrimaryKey(list.get(i).getBacklogCode())!=null){
                list.get(i).setTableId(getPrimaryKey(list.get(i).getBacklogCode()));
                daoSession.getBacklogInfoDao().update(list.get(i));
            }else {
                daoSession.getBacklogInfoDao().insert(list.get(i));
            }
        }
    }

    /**
     * 存储待办信息
     */
    public void setBacklogInfoListOA(List<BacklogBean> list,String loginid) {
        if (list==null||loginid==null){
            return;
        }
        for(int i=0;i<list.size();i++) {
            // The login id is set before saving, so the stored rows match the filter in
            // getBacklogInfoListOA.
            list.get(i).setLoginid(loginid);
            if (getPrimaryKeyOA(list.get(i).getInstance_id())!=null){
                list.get(i).setTableId(getPrimaryKeyOA(list.get(i).getInstance_id()));
                daoSession.getBacklogBeanDao().update(list.get(i));
            }else {
                daoSession.getBacklogBeanDao().insert(list.get(i));
            }
        }
    }

    /**
     * 获取主键id
     * @param code
     */
    public Long getPrimaryKey(String code){

        // The match is by code alone, not by login id, so a row saved for any user counts. If
        // several rows share the code, the first one returned wins.
        List<BacklogInfo> list = daoSession.getBacklogInfoDao().queryBuilder()
                .where(BacklogInfoDao.Properties.BacklogCode.eq(code))
                .build()
                .forCurrentThread()
                .list();
        if (list!=null&&list.size()>0){
            return list.get(0).getTableId();
        }

        return null;
    }
    /**
     * 获取主键id
     * @param instance_id
     */
    public Long getPrimaryKeyOA(String instance_id){

        // Same lookup as getPrimaryKey, keyed on instance_id in the BacklogBean table.
        List<BacklogBean> list = daoSession.getBacklogBeanDao().queryBuilder()
                .where(BacklogBeanDao.Properties.Instance_id.eq(instance_id))
                .build()
                .forCurrentThread()
                .list();
        if (list!=null&&list.size()>0){
            return list.get(0).getTableId();
        }

        return null;
    }

    /**
     * 删除待办
     * @param id
     */
    public void deleteBacklogInfoOne(Long id){
        // The id is the table id, as returned by getPrimaryKey.
        daoSession.getBacklogInfoDao().deleteByKey(id);
    }
    /**
     * 删除待办
     * @param id
     */
    public void deleteBacklogInfoOneOA(Long id){
        // The id is the BacklogBean table id, as returned by getPrimaryKeyOA.
        daoSession.getBacklogBeanDao().deleteByKey(id);
    }

}
