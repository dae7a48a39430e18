/*
 * Keeps per-account pub-sub entity rows, identified by account and node id, in the shared greenDAO
 * session from DaoManager. Reads AND conditions on those two columns. Writes first look the pair
 * up, then either update the found row under its table id or insert a new one, and return that
 * table id or -1. insertOrUpdate is the main write path, called for one entity or, through
 * insertorUpdateList, for a whole list inside a single transaction. A single instance is created
 * lazily and cached in a static field.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.PubSubEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class PubSubEntityDBManager {
    /**
     * Filled lazily by getInstance; later calls return it and ignore their Context argument.
     */
    private static PubSubEntityDBManager PUBSUB_ENTITY_DB_MANAGER_INSTANCE;
    private DaoSession daoSession;

    public PubSubEntityDBManager(Context context) {
        DaoManager mgr = DaoManager.getInstance();
        mgr.init(context);
        daoSession = mgr.getDaoSession();
    }

    public static PubSubEntityDBManager getInstance(Context context) {
        if (PUBSUB_ENTITY_DB_MANAGER_INSTANCE == null) {
            PUBSUB_ENTITY_DB_MANAGER_INSTANCE = new PubSubEntityDBManager(context);
        }
        return PUBSUB_ENTITY_DB_MANAGER_INSTANCE;
    }

    /**
     * Returns all rows matching the account and node id; queryEntityWithNodeID returns only the
     * first of them.
     */
    public List<PubSubEntity> queryListWithNodeID(String accountCondition, String nodeIDCondition){
        WhereCondition accountCond = PubSubEntityDao.Properties.Account.eq(accountCondition);
        WhereCondition nodeIDCond = PubSubEntityDao.Properties.NodeId.eq(nodeIDCondition);
        return daoSession.queryBuilder(PubSubEntity.class).where(
                accountCond,
                nodeIDCond).build().forCurrentThread().list();
    }

    public PubSubEntity queryEntityWithNodeID(String accountCondition, String nodeIDCondition) {
        WhereCondition accountCond = PubSubEntityDao.Properties.Account.eq(accountCondition);
        WhereCondition nodeIDCond = PubSubEntityDao.Properties.NodeId.eq(nodeIDCondition);
        List<PubSubEntity> entityList = daoSession.queryBuilder(PubSubEntity.class).where(
                accountCond,
                nodeIDCond).build().forCurrentThread().list();
        // An empty result gives null, so callers must check for null before using the row.
        if (null != entityList && entityList.size() > 0) {
            return entityList.get(0);
        }
        return null;
    }

    public List<PubSubEntity> querySelfPubsubs(String account) {
        WhereCondition accountCondition = PubSubEntityDao.Properties.Account.eq(account);
        return daoSession.queryBuilder(PubSubEntity.class).where(accountCondition).build().forCurrentThread().list();
    }

    /**
     * Conditions are ANDed through repeated where calls; a null or empty list means no filter, so
     * the whole table is returned. On any exception it logs and returns null, which is why callers
     * test the result for null.
     */
    public List<PubSubEntity> queryWithCondition(List<WhereCondition> conditions) {
        QueryBuilder qb = daoSession.queryBuilder(PubSubEntity.class);
        List<PubSubEntity> lists = null;
        try{
            if (conditions != null && conditions.size() > 0) {
                for (int i = 0; i < conditions.size(); i++) {
                    qb.where(conditions.get(i));
                }
                lists = qb.build().forCurrentThread().list();
            } else{
                lists = qb.build().forCurrentThread().list();
            }
        }catch (Exception ex){
            LogUtils.e(ex);
        }
        return lists;  }

    public boolean insertEntityReturnBool(PubSubEntity entity) {
        // False only when insertEntityReturnLong yields -1, that is, when the insert threw and no
        // stored row with the same account and node id was found.
        return insertEntityReturnLong(entity) != -1l;
    }

    public Long insertEntityReturnLong(PubSubEntity entity) {
        // Stays -1 when the insert throws and the fallback lookup finds nothing; callers test for
        // this value as failure.
        Long index = -1l;
        try {
            index = daoSession.insert(entity);
        } catch (Exception e) {
            e.printStackTrace();
            PubSubEntity pubSubEntity = queryEntityWithNodeID(entity.getAccount(),entity.getNodeId());
            if(pubSubEntity!=null){
                // Insert failed because the row already exists: update it instead
                entity.setTableId(pubSubEntity.getTableId());
                daoSession.update(entity);
                // Returns the existing row's key, so callers get an id just as after a successful
                // insert. An exception from this update is not caught and reaches the caller.
                index = pubSubEntity.getTableId();
            }
        }
        return index;
    }

    public boolean updateEntity(PubSubEntity entity){
        try{
            daoSession.update(entity);
            return true;
        } catch (Exception e){
            return false;
        }
    }

    /**
     * Has the same body as updateEntity: the whole entity, update time included, is written under
     * its table id.
     */
    public boolean updateEntityExceptTime(PubSubEntity entity){
        try{
            daoSession.update(entity);
            return true;
        } catch (Exception e){
            return false;
        }
    }

    /**
     * Looks the row up by account and node id, changes only subState and writes it back. Returns
     * false when no row matches or an exception occurs; updateEntity's result is not checked.
     */
    public boolean updateEntityState(String account, String nodeId, int subState) {
        try{
            PubSubEntity entity = this.queryEntityWithNodeID(account, nodeId);
            if (null != entity) {
                entity.setSubState(subState);
                this.updateEntity(entity);
                return true;
            }
        } catch (Exception e){
            LogUtils.e(e);
        }
        return false;
    }

    public boolean insertOrUpdateReturnBool(PubSubEntity entity,int type){
        return insertOrUpdate(entity,type) != -1;
    }

    /**
     * If a matching row exists, this returns the table id read from the query.
     * Otherwise it inserts the argument and returns the new id. It returns -1
     * on an exception.
     */
    public Long getPubsubEntityTableId(PubSubEntity entity) {
        try {
            List<WhereCondition> conds = new ArrayList<>();
            conds.add(PubSubEntityDao.Properties.Account.eq(entity.getAccount()));
            conds.add(PubSubEntityDao.Properties.NodeId.eq(entity.getNodeId()));
            List<PubSubEntity> entityList = this.queryWithCondition(conds);
            if (entityList != null && entityList.size() > 0) {
                return entityList.get(0).getTableId();
            }
            // insertEntityReturnLong can still fall back to updating a matching row if the insert
            // throws, so the id returned may belong to a row found by that fallback.
            return insertEntityReturnLong(entity);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return -1L;
    }

    /**
     * Matches on the argument's account and node id rather than its table id, so a copy without a
     * key still removes the stored rows, duplicates included. If the query fails it returns null,
     * the loop throws, and the method returns false.
     */
    public boolean deleteEntity(PubSubEntity localEntity) {
        try {
            List<WhereCondition> conds = new ArrayList<>();
            conds.add(PubSubEntityDao.Properties.Account.eq(localEntity.getAccount()));
            conds.add(PubSubEntityDao.Properties.NodeId.eq(localEntity.getNodeId()));
            List<PubSubEntity> entityList = this.queryWithCondition(conds);
            for (PubSubEntity entity : entityList) {
                daoSession.delete(entity);
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    public long insertOrUpdate(PubSubEntity entity, int type){
        long tableId = -1l;
        // Works on a field-by-field copy, so setting the stored table id below leaves the caller's
        // object unchanged.
        PubSubEntity newPubsubEntity = new PubSubEntity(entity.getTableId(),
                                                   entity.getNodeId(),
                                                    entity.getAccount(),
                                                    entity.getSubState(),
                                                  entity.getDescription(),
                                                   entity.getNodeName(),
                                                   entity.getNodePinyin(),
                                                  entity.getSubCount(),
                                                    entity.getNodeType(),
                                                    entity.getAvatar(),
                                                    entity.getCategoryId(),
                                                    entity.getPublisher(),
                                                 entity.getMenu(),
                                                    entity.getMenuState(),
                                                entity.getIsClick(),
                                                    entity.getAdministrator(),
                                                    entity.getUpdateTime());
        List<WhereCondition> conds = new ArrayList<>();
        conds.add(PubSubEntityDao.Properties.Account.eq(newPubsubEntity.getAccount()));
        conds.add(PubSubEntityDao.Properties.NodeId.eq(newPubsubEntity.getNodeId()));
        List<PubSubEntity> entityList = this.queryWithCondition(conds);
        if(entityList != null &&entityList.size()> 0){
            PubSubEntity pubsubEntity = entityList.get(0);
            newPubsubEntity.setTableId(pubsubEntity.getTableId());
            // A null incoming menu keeps both the stored menu and the stored update time. For
            // example, stored menu M with time T and an incoming null menu writes M and T, while a
            // non-null incoming menu writes the incoming menu and time.
            if (null == newPubsubEntity.getMenu()) {
                newPubsubEntity.setMenu(pubsubEntity.getMenu());
                newPubsubEntity.setUpdateTime(pubsubEntity.getUpdateTime());
            }
            LogUtils.d("PubSubEntityDBManager insertOrUpdate", "根据type判断是更新公众号列表而诱发的更新公众号实体", EmptyUtils.isNotEmpty(newPubsubEntity.getNodeName()) ? newPubsubEntity.getNodeName() : "", type);
            // insertorUpdateList passes 0; any other value calls updateEntity, which has the same
            // body.
            if(type==0) {
                this.updateEntityExceptTime(newPubsubEntity);
            } else{
                this.updateEntity(newPubsubEntity);
            }
            // Returns the key of the first match; if several rows share the account and node id,
            // only that first one is updated.
            tableId = pubsubEntity.getTableId();
        } else{
            tableId = this.insertEntityReturnLong(newPubsubEntity);
        }
        return tableId;
    }

    public void insertorUpdateList(List<PubSubEntity> entityList){
        // runInTx places every upsert of the list in one transaction. Each upsert still queries
        // first, so an entity that appears twice in the list is inserted once and then updated.
        daoSession.runInTx(() -> {
            if(null != entityList && entityList.size() > 0){
                for(PubSubEntity entity: entityList){
                    this.insertOrUpdate(entity, 0);
                }
            }
        });
    }

}
