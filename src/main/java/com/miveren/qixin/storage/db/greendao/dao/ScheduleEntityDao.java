/*
 * Maps ScheduleEntity objects to rows of the SQLite table "schedule" and back, working under
 * greenDAO's AbstractDao base class, which runs the queries and inserts. The bindValues overloads
 * copy twenty entity fields into statement parameters, and readKey and the readEntity overloads
 * read the same twenty columns from a cursor at a caller-given offset. The column order in
 * createTable, the Property ordinals, the bind positions and the cursor offsets must all stay
 * aligned. Unlike a plain mapping, this class keeps the DaoSession it was built with and hands it
 * to each entity in attachEntity. After an insert, the base class calls updateKeyAfterInsert so
 * the entity learns its new CALENDAR_ID.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.ScheduleEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "schedule".
 */
public class ScheduleEntityDao extends AbstractDao<ScheduleEntity, Long> {

    /**
     * The same name is written out literally in createTable and dropTable, so a rename must touch
     * all three places.
     */
    public static final String TABLENAME = "schedule";

    /**
     * Properties of entity ScheduleEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is both the cursor offset when reading and one less than the 1-based bind
         * position when writing. CalendarID is the only property flagged as the primary key.
         */
        public final static Property CalendarID = new Property(0, Long.class, "calendarID", true, "CALENDAR_ID");
        /**
         * Type and ContentID are boxed Integers, so they may be null. They are bound with bindLong
         * after widening and are read back with getInt.
         */
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        /**
         * FirstAlertTime and LastAlertTime are boxed Longs kept in nullable INTEGER columns, so a
         * missing time round-trips as null rather than 0.
         */
        public final static Property FirstAlertTime = new Property(2, Long.class, "firstAlertTime", false, "FIRST_ALERT_TIME");
        public final static Property ContentID = new Property(3, Integer.class, "contentID", false, "CONTENT_ID");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        public final static Property NotificationArray = new Property(5, String.class, "notificationArray", false, "NOTIFICATION_ARRAY");
        public final static Property TaskTimeRange = new Property(6, String.class, "taskTimeRange", false, "TASK_TIME_RANGE");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Source = new Property(8, String.class, "source", false, "SOURCE");
        public final static Property PubsubName = new Property(9, String.class, "pubsubName", false, "PUBSUB_NAME");
        public final static Property ShareSummary = new Property(10, String.class, "shareSummary", false, "SHARE_SUMMARY");
        public final static Property SharePic = new Property(11, String.class, "sharePic", false, "SHARE_PIC");
        public final static Property PubsubAvatar = new Property(12, String.class, "pubsubAvatar", false, "PUBSUB_AVATAR");
        public final static Property MeetingID = new Property(13, String.class, "meetingID", false, "MEETING_ID");
        public final static Property EventIDArray = new Property(14, String.class, "eventIDArray", false, "EVENT_ID_ARRAY");
        public final static Property LastAlertTime = new Property(15, Long.class, "lastAlertTime", false, "LAST_ALERT_TIME");
        public final static Property Remark = new Property(16, String.class, "remark", false, "REMARK");
        public final static Property Jid = new Property(17, String.class, "jid", false, "JID");
        public final static Property EnableOuterShare = new Property(18, int.class, "enableOuterShare", false, "ENABLE_OUTER_SHARE");
        public final static Property TodoID = new Property(19, int.class, "todoID", false, "TODO_ID");
    }

    /**
     * Set only by the two-argument constructor. When the config-only constructor is used it stays
     * null, and attachEntity then passes null to every entity it attaches.
     */
    private DaoSession daoSession;

    public ScheduleEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is stored here so that attachEntity can give it to entities later.
     */
    public ScheduleEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS "schedule" (...),
        // so running it on a database that already has the table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CALENDAR_ID is INTEGER PRIMARY KEY AUTOINCREMENT, so a NULL key on insert makes SQLite
        // assign an id higher than any used before. Only the last two columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"schedule\" (" + //
                "\"CALENDAR_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: calendarID
                "\"TYPE\" INTEGER," + // 1: type
                "\"FIRST_ALERT_TIME\" INTEGER," + // 2: firstAlertTime
                "\"CONTENT_ID\" INTEGER," + // 3: contentID
                "\"CREATE_TIME\" TEXT," + // 4: createTime
                "\"NOTIFICATION_ARRAY\" TEXT," + // 5: notificationArray
                "\"TASK_TIME_RANGE\" TEXT," + // 6: taskTimeRange
                "\"TITLE\" TEXT," + // 7: title
                "\"SOURCE\" TEXT," + // 8: source
                "\"PUBSUB_NAME\" TEXT," + // 9: pubsubName
                "\"SHARE_SUMMARY\" TEXT," + // 10: shareSummary
                "\"SHARE_PIC\" TEXT," + // 11: sharePic
                "\"PUBSUB_AVATAR\" TEXT," + // 12: pubsubAvatar
                "\"MEETING_ID\" TEXT," + // 13: meetingID
                "\"EVENT_ID_ARRAY\" TEXT," + // 14: eventIDArray
                "\"LAST_ALERT_TIME\" INTEGER," + // 15: lastAlertTime
                "\"REMARK\" TEXT," + // 16: remark
                "\"JID\" TEXT," + // 17: jid
                "\"ENABLE_OUTER_SHARE\" INTEGER NOT NULL ," + // 18: enableOuterShare
                "\"TODO_ID\" INTEGER NOT NULL);"); // 19: todoID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"schedule\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleEntity entity) {
        // Statements are reused across entities. Clearing first makes every field skipped below
        // become NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // A null key stays unbound, so SQLite picks the id. For example, a new schedule with
        // calendarID null might be stored as row 12, and updateKeyAfterInsert then sets calendarID
        // to 12.
        Long calendarID = entity.getCalendarID();
        if (calendarID != null) {
            stmt.bindLong(1, calendarID);
        }

        // The Integer is unboxed and widened to long for bindLong; a null type leaves position 2
        // as NULL.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }

        Long firstAlertTime = entity.getFirstAlertTime();
        if (firstAlertTime != null) {
            stmt.bindLong(3, firstAlertTime);
        }

        Integer contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindLong(4, contentID);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }

        String notificationArray = entity.getNotificationArray();
        if (notificationArray != null) {
            stmt.bindString(6, notificationArray);
        }

        String taskTimeRange = entity.getTaskTimeRange();
        if (taskTimeRange != null) {
            stmt.bindString(7, taskTimeRange);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(9, source);
        }

        String pubsubName = entity.getPubsubName();
        if (pubsubName != null) {
            stmt.bindString(10, pubsubName);
        }

        String shareSummary = entity.getShareSummary();
        if (shareSummary != null) {
            stmt.bindString(11, shareSummary);
        }

        String sharePic = entity.getSharePic();
        if (sharePic != null) {
            stmt.bindString(12, sharePic);
        }

        String pubsubAvatar = entity.getPubsubAvatar();
        if (pubsubAvatar != null) {
            stmt.bindString(13, pubsubAvatar);
        }

        String meetingID = entity.getMeetingID();
        if (meetingID != null) {
            stmt.bindString(14, meetingID);
        }

        String eventIDArray = entity.getEventIDArray();
        if (eventIDArray != null) {
            stmt.bindString(15, eventIDArray);
        }

        Long lastAlertTime = entity.getLastAlertTime();
        if (lastAlertTime != null) {
            stmt.bindLong(16, lastAlertTime);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(17, remark);
        }

        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(18, jid);
        }
        stmt.bindLong(19, entity.getEnableOuterShare());
        stmt.bindLong(20, entity.getTodoID());
    }

    /**
     * Binds the same values at the same positions as the DatabaseStatement overload, so any column
     * change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleEntity entity) {
        stmt.clearBindings();

        Long calendarID = entity.getCalendarID();
        if (calendarID != null) {
            stmt.bindLong(1, calendarID);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }

        Long firstAlertTime = entity.getFirstAlertTime();
        if (firstAlertTime != null) {
            stmt.bindLong(3, firstAlertTime);
        }

        Integer contentID = entity.getContentID();
        if (contentID != null) {
            stmt.bindLong(4, contentID);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }

        String notificationArray = entity.getNotificationArray();
        if (notificationArray != null) {
            stmt.bindString(6, notificationArray);
        }

        String taskTimeRange = entity.getTaskTimeRange();
        if (taskTimeRange != null) {
            stmt.bindString(7, taskTimeRange);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(9, source);
        }

        String pubsubName = entity.getPubsubName();
        if (pubsubName != null) {
            stmt.bindString(10, pubsubName);
        }

        String shareSummary = entity.getShareSummary();
        if (shareSummary != null) {
            stmt.bindString(11, shareSummary);
        }

        String sharePic = entity.getSharePic();
        if (sharePic != null) {
            stmt.bindString(12, sharePic);
        }

        String pubsubAvatar = entity.getPubsubAvatar();
        if (pubsubAvatar != null) {
            stmt.bindString(13, pubsubAvatar);
        }

        String meetingID = entity.getMeetingID();
        if (meetingID != null) {
            stmt.bindString(14, meetingID);
        }

        String eventIDArray = entity.getEventIDArray();
        if (eventIDArray != null) {
            stmt.bindString(15, eventIDArray);
        }

        Long lastAlertTime = entity.getLastAlertTime();
        if (lastAlertTime != null) {
            stmt.bindLong(16, lastAlertTime);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(17, remark);
        }

        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(18, jid);
        }
        stmt.bindLong(19, entity.getEnableOuterShare());
        stmt.bindLong(20, entity.getTodoID());
    }

    /**
     * The base class attaches an entity to this DAO first, and then the entity receives the stored
     * session. The session is whatever the two-argument constructor supplied, or null.
     */
    @Override
    protected final void attachEntity(ScheduleEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The entity's columns begin at offset in the cursor row, so the key is read from offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ScheduleEntity readEntity(Cursor cursor, int offset) {
        ScheduleEntity entity = new ScheduleEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // calendarID
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // firstAlertTime
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // contentID
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // notificationArray
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // taskTimeRange
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // source
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pubsubName
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shareSummary
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sharePic
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pubsubAvatar
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // meetingID
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // eventIDArray
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // lastAlertTime
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // remark
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // jid
                cursor.getInt(offset + 18), // enableOuterShare
                cursor.getInt(offset + 19) // todoID
        );
        return entity;
    }

    /**
     * Refreshes an existing entity in place through its setters, using the same offsets and null
     * handling as the overload above, so no new object is created.
     */
    @Override
    public void readEntity(Cursor cursor, ScheduleEntity entity, int offset) {
        entity.setCalendarID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setFirstAlertTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContentID(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNotificationArray(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTaskTimeRange(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSource(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPubsubName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShareSummary(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSharePic(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPubsubAvatar(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMeetingID(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEventIDArray(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLastAlertTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setRemark(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setJid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setEnableOuterShare(cursor.getInt(offset + 18));
        entity.setTodoID(cursor.getInt(offset + 19));
    }

    /**
     * CALENDAR_ID is an INTEGER PRIMARY KEY and therefore aliases the SQLite rowid, so the rowId
     * passed in becomes the entity's key before being returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(ScheduleEntity entity, long rowId) {
        entity.setCalendarID(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one whose calendarID has not been assigned yet.
     */
    @Override
    public Long getKey(ScheduleEntity entity) {
        if (entity != null) {
            return entity.getCalendarID();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls the getter directly, so the entity must not be null. A result of
     * false means it has no key yet.
     */
    @Override
    public boolean hasKey(ScheduleEntity entity) {
        return entity.getCalendarID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
