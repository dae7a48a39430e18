/*
 * Holds one schedule record as a mutable bean that greenDAO can attach to a session. The getters
 * and setters only read or write the fields and do no checks or conversion. Once the session calls
 * __setDaoSession, the entity keeps a reference to its own DAO. That lets delete, refresh and
 * update act on the stored record directly. Until that call, or after it is passed null, those
 * three methods throw DaoException instead of touching the database.
 */
package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.ScheduleEntityDao;

import org.greenrobot.greendao.DaoException;

public class ScheduleEntity {

    private Long calendarID;
    private Integer type;
    private Long firstAlertTime;
    private Integer contentID;
    private String createTime;
    /**
     * Kept as a single String. This class never parses or checks its contents, and the same holds
     * for taskTimeRange and eventIDArray.
     */
    private String notificationArray;
    private String taskTimeRange;
    private String title;
    private String source;
    private String pubsubName;
    private String shareSummary;
    private String sharePic;
    private String pubsubAvatar;
    private String meetingID;
    private String eventIDArray;
    private Long lastAlertTime;
    private String remark;
    private String jid;
    private int enableOuterShare;
    private int todoID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ScheduleEntityDao myDao;

    /**
     * Leaves every reference field null and both int fields 0. No DAO is attached here, so delete,
     * refresh and update throw until the session attaches the entity.
     */
    public ScheduleEntity() {
    }

    /**
     * Copies every argument as given, with no validation, and nulls stay null. It does not attach
     * a DAO, so an entity built this way is detached like one from the no-arg constructor.
     */
    public ScheduleEntity(Long calendarID, Integer type, Long firstAlertTime, Integer contentID, String createTime, String notificationArray,
                          String taskTimeRange, String title, String source, String pubsubName, String shareSummary, String sharePic,
                          String pubsubAvatar, String meetingID, String eventIDArray, Long lastAlertTime, String remark, String jid,
                          int enableOuterShare, int todoID) {
        this.calendarID = calendarID;
        this.type = type;
        this.firstAlertTime = firstAlertTime;
        this.contentID = contentID;
        this.createTime = createTime;
        this.notificationArray = notificationArray;
        this.taskTimeRange = taskTimeRange;
        this.title = title;
        this.source = source;
        this.pubsubName = pubsubName;
        this.shareSummary = shareSummary;
        this.sharePic = sharePic;
        this.pubsubAvatar = pubsubAvatar;
        this.meetingID = meetingID;
        this.eventIDArray = eventIDArray;
        this.lastAlertTime = lastAlertTime;
        this.remark = remark;
        this.jid = jid;
        this.enableOuterShare = enableOuterShare;
        this.todoID = todoID;
    }

    public Long getCalendarID() {
        return calendarID;
    }

    public void setCalendarID(Long calendarID) {
        this.calendarID = calendarID;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getFirstAlertTime() {
        return firstAlertTime;
    }

    public void setFirstAlertTime(Long firstAlertTime) {
        this.firstAlertTime = firstAlertTime;
    }

    public Integer getContentID() {
        return contentID;
    }

    public void setContentID(Integer contentID) {
        this.contentID = contentID;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNotificationArray() {
        return notificationArray;
    }

    public void setNotificationArray(String notificationArray) {
        this.notificationArray = notificationArray;
    }

    public String getTaskTimeRange() {
        return taskTimeRange;
    }

    public void setTaskTimeRange(String taskTimeRange) {
        this.taskTimeRange = taskTimeRange;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPubsubName() {
        return pubsubName;
    }

    public void setPubsubName(String pubsubName) {
        this.pubsubName = pubsubName;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getPubsubAvatar() {
        return pubsubAvatar;
    }

    public void setPubsubAvatar(String pubsubAvatar) {
        this.pubsubAvatar = pubsubAvatar;
    }

    public String getMeetingID() {
        return meetingID;
    }

    public void setMeetingID(String meetingID) {
        this.meetingID = meetingID;
    }

    public String getEventIDArray() {
        return eventIDArray;
    }

    public void setEventIDArray(String eventIDArray) {
        this.eventIDArray = eventIDArray;
    }

    public Long getLastAlertTime() {
        return lastAlertTime;
    }

    public void setLastAlertTime(Long lastAlertTime) {
        this.lastAlertTime = lastAlertTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public int getEnableOuterShare() {
        return enableOuterShare;
    }

    public void setEnableOuterShare(int enableOuterShare) {
        this.enableOuterShare = enableOuterShare;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // A detached entity has no DAO to delegate to, so it fails fast with DaoException rather
        // than a NullPointerException from the next line.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Deletes the stored record that matches this entity. The in-memory field values are left
        // as they are.
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the stored values into this object, overwriting any changes made through setters
        // that have not yet been saved.
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values, including any unsaved setter changes, to the stored
        // record that matches this entity.
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both the session and the DAO, which detaches the entity. After that,
        // delete, refresh and update throw DaoException.
        myDao = daoSession != null ? daoSession.getScheduleEntityDao() : null;
    }

    public int getTodoID() {
        return todoID;
    }

    public void setTodoID(int todoID) {
        this.todoID = todoID;
    }
}
