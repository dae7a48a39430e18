/*
 * Stores and looks up per-account pub-sub attention rows through the shared greenDAO session that
 * DaoManager provides. Rows are matched by the pair of account and attention node id, with
 * conditions on those two columns ANDed together. The write methods reuse these lookups to choose
 * between insert and update, or to find the rows to delete. A single instance is created lazily
 * and cached in a static field.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.PubSubAttention;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.PubSubAttentionDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class PubSubAttListDBManager {
    /**
     * Filled lazily by getInstance; once it is set, later calls return it and ignore their Context
     * argument.
     */
    private static PubSubAttListDBManager PUBSUB_ATTENTION_LIST_DB_MANAGER;
    private DaoSession daoSession;

    /**
     * Initialises DaoManager with the given context before taking its session, so daoSession is
     * set before any method uses it.
     */
    public PubSubAttListDBManager(Context context) {
        DaoManager mgr = DaoManager.getInstance();
        mgr.init(context);
        daoSession = mgr.getDaoSession();
    }

    public static PubSubAttListDBManager getInstance(Context context) {
        if (PUBSUB_ATTENTION_LIST_DB_MANAGER == null) {
            PUBSUB_ATTENTION_LIST_DB_MANAGER = new PubSubAttListDBManager(context);
        }
        return PUBSUB_ATTENTION_LIST_DB_MANAGER;
    }

    /**
     * Returns every row for the account and node id, duplicates included, whereas
     * queryAttentionWithNodeID keeps only the first.
     */
    public List<PubSubAttention> queryWithNodeID(String account, String attentionNodeId) {
        WhereCondition accountCondition = PubSubAttentionDao.Properties.Account.eq(account);
        WhereCondition attIDCondition = PubSubAttentionDao.Properties.AttentionNodeId.eq(attentionNodeId);
        return daoSession.queryBuilder(PubSubAttention.class).where(
                accountCondition,
                attIDCondition).list();
    }

    /**
     * Same match as queryWithNodeID, but returns only the first row, or null when nothing matches;
     * insertOrUpdateEntity relies on that null to choose an insert.
     */
    public PubSubAttention queryAttentionWithNodeID(String myJid, String pubSubId) {
        WhereCondition myCondition = PubSubAttentionDao.Properties.Account.eq(myJid);
        WhereCondition pubCondition = PubSubAttentionDao.Properties.AttentionNodeId.eq(pubSubId);
        List<PubSubAttention> entities = daoSession.queryBuilder(PubSubAttention.class).where(myCondition, pubCondition).build().forCurrentThread().list();
        if (EmptyUtils.isNotEmpty(entities) && entities.size() > 0) {
            return entities.get(0);
        }
        return null;
    }

    public List<PubSubAttention> querySelfPubsubs(String account) {
        WhereCondition accountCondition = PubSubAttentionDao.Properties.Account.eq(account);
        return daoSession.queryBuilder(PubSubAttention.class).where(accountCondition).build().forCurrentThread().list();
    }

    public List<PubSubAttention> queryPubsubsWithKey(String account, String key) {
        WhereCondition accountCondition = PubSubAttentionDao.Properties.Account.eq(account);
        // The key goes to LIKE unchanged, so any % wildcards must already be in it: "zh" matches
        // only values equal to zh, while "%zh%" matches any value containing zh.
        WhereCondition nameCondition = PubSubAttentionDao.Properties.Pinyin.like(key);
        WhereCondition idCondition = PubSubAttentionDao.Properties.AttentionNodeId.like(key);
        QueryBuilder qb = daoSession.queryBuilder(PubSubAttention.class);
        // The account must match, and then either the pinyin or the node id must match the
        // pattern; qb.or groups the two so the account test applies to both.
        qb.where(accountCondition, qb.or(nameCondition, idCondition));
        return qb.build().forCurrentThread().list();
    }

    /**
     * Each condition is added with its own where call, so they are all ANDed; a null or empty list
     * returns every row of the table. Any exception is logged and null is returned, which callers
     * iterating the result must allow for.
     */
    public List<PubSubAttention> queryWithCondition(List<WhereCondition> conditions) {
        QueryBuilder qb = daoSession.queryBuilder(PubSubAttention.class);
        List<PubSubAttention> lists = null;
        try {
            if (conditions != null && conditions.size() > 0) {
                for (int i = 0; i < conditions.size(); i++) {
                    qb.where(conditions.get(i));
                }
                lists = qb.build().forCurrentThread().list();
            } else {
                lists = qb.build().forCurrentThread().list();
            }
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
        return lists;
    }

    public boolean insertEntity(PubSubAttention mPubSubAttention) {
        // Only a -1 row id gives false; exceptions from the session are not caught here and reach
        // the caller.
        return daoSession.insert(mPubSubAttention) != -1;
    }

    private boolean updateEntity(PubSubAttention mPubSubAttention) {
        try {
            daoSession.update(mPubSubAttention);
            return true;
        } catch (Exception ex) {
            LogUtils.e(ex);
           return false;
        }
    }

    public boolean insertOrUpdateEntity(PubSubAttention mPubSubAttention) {
        try {
            PubSubAttention attention = queryAttentionWithNodeID(mPubSubAttention.getAccount(),
                    mPubSubAttention.getAttentionNodeId());
            if (EmptyUtils.isNotEmpty(attention)) {
                // Copies the stored primary key and the linked entity fields onto the incoming
                // object, so the update writes to the existing row and keeps its link to the
                // pub-sub entity.
                mPubSubAttention.setTableId(attention.getTableId());
                mPubSubAttention.setPubSubEntityID(attention.getPubSubEntityID());
                mPubSubAttention.setPubSubEntity(attention.getPubSubEntity());
                // updateEntity's result is not checked, so this branch returns true even when the
                // update fails.
                updateEntity(mPubSubAttention);
            } else {
                insertEntity(mPubSubAttention);
            }
            return true;
        } catch (Exception ex) {
            LogUtils.e(ex);
            return false;
        }
    }

    public boolean deleteEntity(PubSubAttention mPubSubAttention) {
        return deleteEntity(mPubSubAttention.getAccount(), mPubSubAttention.getAttentionNodeId());
    }

    public boolean deleteEntityByNodeId(String account, String nodeId) {
        try {
            PubSubAttention attention = queryAttentionWithNodeID(account, nodeId);
            daoSession.delete(attention);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * Deletes every row with this account and node id, so duplicates go too. If the query fails,
     * queryWithCondition returns null and the loop throws, which the catch turns into false.
     */
    public boolean deleteEntity(String account, String pubNodeId) {
        try {
            List<WhereCondition> conds = new ArrayList<>();
            conds.add(PubSubAttentionDao.Properties.Account.eq(account));
            conds.add(PubSubAttentionDao.Properties.AttentionNodeId.eq(pubNodeId));
            List<PubSubAttention> entityList = this.queryWithCondition(conds);
            for (PubSubAttention entity : entityList) {
                daoSession.delete(entity);
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }
}
