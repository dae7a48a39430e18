/*
 * Stores per-account backlog module (tag) rows in the BacklogModuleVo table through the greenDAO
 * session from DaoManager. getInstance builds one shared manager with double-checked locking.
 * queryTag reads an account's rows by their selected flag, deleteTag removes every row of an
 * account, and saveTag inserts two lists. Because saveTag only inserts, calling deleteTag first is
 * what replaces an account's tags.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.BacklogModuleVo;
import com.miveren.qixin.storage.db.greendao.dao.BacklogModuleVoDao;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class BacklogTagDBManager {
    private  static volatile BacklogTagDBManager INSTANCE  ;
    private DaoSession daoSession;

    private static Object LOCK=new Object();

    /**
     * Public, so direct construction skips the singleton, though any instance still uses
     * DaoManager's shared static session.
     */
    public BacklogTagDBManager(Context applicationContext) {
        DaoManager manager = DaoManager.getInstance();
        manager.init(applicationContext);
        daoSession = manager.getDaoSession();
    }

    /**
     * The context matters only on the call that creates the instance; later calls ignore their
     * argument.
     */
    public static BacklogTagDBManager getInstance(Context applicationContext) {
       if(INSTANCE==null){
          synchronized (LOCK){
              if(INSTANCE==null){
                  INSTANCE=new BacklogTagDBManager(applicationContext);
              }
          }
       }
        return INSTANCE;
    }


    public List<BacklogModuleVo> queryTag(String account,boolean isSelected){
        WhereCondition where = BacklogModuleVoDao.Properties.Account.eq(account);
        WhereCondition where2 = BacklogModuleVoDao.Properties.IsSelected.eq(isSelected);
        // Passing both conditions to where joins them with AND: rows of this account whose
        // selected flag equals isSelected.
        List<BacklogModuleVo> replyListTemp = daoSession.getBacklogModuleVoDao()
                .queryBuilder()
                .where(where,where2)
                .build()
                .forCurrentThread()
                .list();
        return replyListTemp;
    }

    public void deleteTag(String account){
        WhereCondition where = BacklogModuleVoDao.Properties.Account.eq(account);
        List<BacklogModuleVo> replyListTemp = daoSession.getBacklogModuleVoDao()
                .queryBuilder()
                .where(where)
                .build()
                .forCurrentThread()
                .list();
        // Rows are loaded first, then each one is deleted by its table id.
        for (int i = 0; i < replyListTemp.size(); i++) {
            daoSession.getBacklogModuleVoDao().deleteByKey(replyListTemp.get(i).getTableId());
        }
    }

    public void saveTag(List<BacklogModuleVo> backlogModuleVos , List<BacklogModuleVo> backlogModuleVos2){
        // Plain insert: rows already stored are not checked, so saving a list twice without
        // deleteTag adds the entries again.
        for (int i = 0; i < backlogModuleVos.size(); i++) {
            daoSession.getBacklogModuleVoDao()
                    .insert(backlogModuleVos.get(i));
        }

        // The second list is inserted after the first, so insertion order follows the argument
        // order.
        for (int i = 0; i < backlogModuleVos2.size(); i++) {
            daoSession.getBacklogModuleVoDao()
                    .insert(backlogModuleVos2.get(i));
        }
    }

}
