/*
 * Records that an account follows one official-account node: the node's id, name, pinyin and alpha
 * values, plus a foreign key into the PubSubEntity table. getPubSubEntity loads the linked
 * PubSubEntity lazily through the attached DaoSession and caches it with the key it was loaded
 * for. setPubSubEntity updates the object and the key together. __setDaoSession must run before
 * any lazy load can happen; until then the getter only returns the cached object.
 */
package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.PubSubEntityDao;

/**
 * 已关注的公众号
 */
public class PubSubAttention {

    /**
     * 主键
     */
    private Long tableId;

    private String account;

    /**
     * 公众号ID
     */
    private String attentionNodeId;

    /**
     * 公众号名称
     */
    private String attentionNodeName;

    /**
     * Stored as given; nothing here derives it from attentionNodeName.
     */
    private String pinyin;

    /**
     * Stored as given, like pinyin; this class never computes it.
     */
    private String alpha;

    /**
     * 公众号实体（pubsub_entity 表的主键）
     */
    private Long pubSubEntityID;

    /**
     * Cached target of the to-one link. It is only current while pubSubEntity__resolvedKey equals
     * pubSubEntityID.
     */
    private PubSubEntity pubSubEntity;

    /**
     * Key that the cached pubSubEntity was loaded or set for. A null value means nothing has been
     * resolved yet. The field is transient, so Java serialisation skips it.
     */
    private transient Long pubSubEntity__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public PubSubAttention() {
    }

    public PubSubAttention(Long tableId, String account, String attentionNodeId, String attentionNodeName,
                           String pinyin, String alpha, Long pubSubEntityID) {
        this.tableId = tableId;
        this.account = account;
        this.attentionNodeId = attentionNodeId;
        this.attentionNodeName = attentionNodeName;
        this.pinyin = pinyin;
        this.alpha = alpha;
        this.pubSubEntityID = pubSubEntityID;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAttentionNodeId() {
        return attentionNodeId;
    }

    public void setAttentionNodeId(String attentionNodeId) {
        this.attentionNodeId = attentionNodeId;
    }

    public String getAttentionNodeName() {
        return attentionNodeName;
    }

    public void setAttentionNodeName(String attentionNodeName) {
        this.attentionNodeName = attentionNodeName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getAlpha() {
        return alpha;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public Long getPubSubEntityID() {
        return pubSubEntityID;
    }

    public void setPubSubEntityID(Long pubSubEntityID) {
        this.pubSubEntityID = pubSubEntityID;
    }

    /**
     * To-one relationship, resolved on first access. An attention that is not attached to a
     * session only returns what was set or resolved before.
     */
    public PubSubEntity getPubSubEntity() {
        // The foreign key is read once into a local, so the comparison, the load and the cached
        // key all use the same value even if the field changes in between.
        Long __key = this.pubSubEntityID;
        // Loads only when nothing has been resolved yet or the key has changed. For example, a
        // resolvedKey of 5 with a pubSubEntityID of 7 causes row 7 to be loaded.
        if (pubSubEntity__resolvedKey == null || !pubSubEntity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // With no session there is nothing to load with, so the current cache is returned and
            // resolvedKey is left unchanged.
            if (daoSession == null) {
                return pubSubEntity;
            }
            PubSubEntityDao targetDao = daoSession.getPubSubEntityDao();
            // The result is cached under __key even when it is null, so the same key is not loaded
            // again.
            PubSubEntity pubSubEntityNew = targetDao.load(__key);
            // The object and its key are written together under the lock, which setPubSubEntity
            // also takes, so neither writer leaves one updated without the other.
            synchronized (this) {
                pubSubEntity = pubSubEntityNew;
                pubSubEntity__resolvedKey = __key;
            }
        }
        return pubSubEntity;
    }

    public void setPubSubEntity(PubSubEntity pubSubEntity) {
        synchronized (this) {
            this.pubSubEntity = pubSubEntity;
            // Keeps the foreign key in step with the object. A null entity clears the key;
            // otherwise the key is the entity's tableId, which is null for an entity that has not
            // been stored yet.
            pubSubEntityID = pubSubEntity == null ? null : pubSubEntity.getTableId();
            // Marks the new value as resolved, so the next getPubSubEntity call returns it without
            // a database load.
            pubSubEntity__resolvedKey = pubSubEntityID;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
