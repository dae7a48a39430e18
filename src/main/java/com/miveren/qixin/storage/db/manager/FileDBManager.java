/*
 * Maintains the FileEntity table for group file transfers and updates related chat records, using
 * the DaoSession from the shared DaoManager. Lookups key files by Group_id plus File_id, by
 * sender, or by the table Id. Rows are split by whether File_status equals 1 and whether
 * File_progress equals the string "100". The single-row write methods post a FileManagerEventBus
 * event with the affected row id to the default EventBus; insertOrUpdateEntity,
 * updateMessageFilePath and the bulk clear methods post nothing. The singleton is built with
 * double-checked locking on LOCK.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.module.eventbus.FileManagerEventBus;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.FileContent;
import com.miveren.qixin.storage.db.entity.FileEntity;
import com.miveren.qixin.storage.db.greendao.dao.BaseChatMessageDao;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.FileContentDao;
import com.miveren.qixin.storage.db.greendao.dao.FileEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class FileDBManager {

    /**
     * volatile, so a thread that reads a non-null INSTANCE outside the lock also sees a fully
     * constructed object.
     */
    private static volatile FileDBManager INSTANCE;
    private static Object LOCK = new Object();
    private DaoSession daoSession;

    public FileDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each building one. The Context of the first
     * successful call is the one used.
     */
    public static FileDBManager getInstance(Context context) {

        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new FileDBManager(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns true when at least one row in the group has this file id and this sender.
     */
    public boolean isFileSender(String groupId, String fileID, String account, String fileName) {
        WhereCondition whereCondition_groupId = FileEntityDao.Properties.Group_id.eq(groupId);
        WhereCondition whereCondition_account = FileEntityDao.Properties.Sender.eq(account);
        WhereCondition whereCondition_fileID = FileEntityDao.Properties.File_id.eq(fileID);
        List<FileEntity> entities = daoSession.queryBuilder(FileEntity.class)
                .where(whereCondition_account, whereCondition_fileID, whereCondition_groupId).build().forCurrentThread().list();
        if (entities != null && entities.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Counts the group's rows sent by the account whose File_status is not 1 and whose
     * File_progress is not "100". queryAllUploadingData uses the same filter, so this count equals
     * the size of its list.
     */
    public int queryUploadCount(String groupId, String account) {
        WhereCondition whereCondition_groupId = FileEntityDao.Properties.Group_id.eq(groupId);
        WhereCondition whereCondition_account = FileEntityDao.Properties.Sender.eq(account);
        WhereCondition whereCondition_fail = FileEntityDao.Properties.File_status.notEq(1);
        // File_progress is compared as a string, so only the exact text "100" is excluded; a value
        // such as "100.0" would still be counted.
        WhereCondition whereCondition_progress = FileEntityDao.Properties.File_progress.notEq("100");
        List<FileEntity> entities = daoSession.queryBuilder(FileEntity.class)
                .where(whereCondition_groupId, whereCondition_account, whereCondition_fail, whereCondition_progress)
                .build().forCurrentThread().list();
        return entities.size();
    }

    public void clearAllData() {
        // Deletes every FileEntity row in all groups and posts no event.
        daoSession.getFileEntityDao().deleteAll();
    }

    public void clearAllDataExceptUploadFail(String groupId) {
        // Deletes only the group's rows with File_status 1, as returned by queryAllData. Rows with
        // any other status stay, and no delete events are posted.
        List<FileEntity> entities = queryAllData(groupId);
        for (Iterator<FileEntity> iterator = entities.iterator(); iterator.hasNext(); ) {
            daoSession.delete(iterator.next());
        }
    }


    public List<FileEntity> queryAllData(String groupId) {
        QueryBuilder<FileEntity> builder = daoSession.queryBuilder(FileEntity.class);
        WhereCondition whereCondition_groupId = FileEntityDao.Properties.Group_id.eq(groupId);
        WhereCondition whereCondition_isUploadSuccess = FileEntityDao.Properties.File_status.eq(1);
        // Unlike the other queries, this one does not call forCurrentThread, so a new query is
        // built on each call.
        return builder.where(whereCondition_groupId, whereCondition_isUploadSuccess).build().list();
    }

    public List<FileEntity> queryGroupAllData(String groupId) {
        WhereCondition whereCondition_groupId = FileEntityDao.Properties.Group_id.eq(groupId);
        // Sorted by Id descending, so rows with larger ids come first.
        return daoSession.queryBuilder(FileEntity.class).orderDesc(FileEntityDao.Properties.Id).where(whereCondition_groupId).build().forCurrentThread().list();
    }


    public List<FileEntity> queryAllUploadingData(String groupId, String account) {
        WhereCondition whereCondition_groupId = FileEntityDao.Properties.Group_id.eq(groupId);
        WhereCondition whereCondition_account = FileEntityDao.Properties.Sender.eq(account);
        WhereCondition whereCondition_status = FileEntityDao.Properties.File_status.notEq(1);
        WhereCondition whereCondition_progress = FileEntityDao.Properties.File_progress.notEq("100");
        // Uses the same four conditions as queryUploadCount, with rows sorted by Id descending.
        List<FileEntity> entities = daoSession.queryBuilder(FileEntity.class).orderDesc(FileEntityDao.Properties.Id).
                where(whereCondition_groupId, whereCondition_account, whereCondition_status, whereCondition_progress).
                build().forCurrentThread().list();
        return entities;
    }

    public void deleteEntityAndUpdate(String groupId) {

    }


    public FileEntity querySingleFileEntity(String groupId, String fileId) {
        WhereCondition whereCondition_getID = FileEntityDao.Properties.Group_id.eq(groupId);
        WhereCondition whereCondition_fileID = FileEntityDao.Properties.File_id.eq(fileId);
        // Several rows can share a group and file id; only the first one returned is used, and
        // null is returned when none match.
        List<FileEntity> entities = daoSession.queryBuilder(FileEntity.class).where(whereCondition_getID, whereCondition_fileID)
                .build().forCurrentThread().list();
        if (entities.isEmpty()) {
            return null;
        }
        return entities.get(0);
    }

    /**
     * Looks up by table Id and returns null when no row has it.
     */
    public FileEntity querySingleFileEntity(long id) {
        WhereCondition whereCondition_getID = FileEntityDao.Properties.Id.eq(id);
        List<FileEntity> entities = daoSession.queryBuilder(FileEntity.class).where(whereCondition_getID).build().forCurrentThread().list();
        if (entities.isEmpty()) {
            return null;
        }
        return entities.get(0);
    }


    /**
     * Returns a boxed Boolean that is true only when the group has a row for this file id whose
     * File_status is 1.
     */
    public Boolean isFileDownSuccess(String groupId, String fid) {
        WhereCondition whereCondition_getID = FileEntityDao.Properties.Group_id.eq(groupId);
        WhereCondition whereCondition_fidID = FileEntityDao.Properties.File_id.eq(fid);
        WhereCondition whereCondition_fileStatus = FileEntityDao.Properties.File_status.eq(1);
        List<FileEntity> entities = daoSession.queryBuilder(FileEntity.class).where(whereCondition_getID, whereCondition_fidID, whereCondition_fileStatus).build().forCurrentThread().list();
        if (entities.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Upserts by Group_id plus File_id without posting any event, and returns whether the write
     * succeeded.
     */
    public boolean insertOrUpdateEntity(FileEntity entity) {
        WhereCondition whereCondition_getID = FileEntityDao.Properties.Group_id.eq(entity.getGroup_id());
        WhereCondition whereCondition_fidID = FileEntityDao.Properties.File_id.eq(entity.getFile_id());
        List<FileEntity> entities = daoSession.queryBuilder(FileEntity.class).where(whereCondition_getID, whereCondition_fidID).build().forCurrentThread().list();
        if (entities.isEmpty()) {
            // greenDAO insert returns the new row id; a result of -1 is treated as a failed
            // insert.
            long result = daoSession.insert(entity);
            if (result == -1) {
                return false;
            } else {
                return true;
            }
        } else {
            try {
                // Only fields that are non-null in the incoming entity are copied onto the stored
                // row, so a partial entity updates just what it carries. File_status and
                // File_progress are not among the copied fields, so their stored values stay.
                FileEntity updateEntity = entities.get(0);
                if (entity.getRemark() != null)
                    updateEntity.setRemark(entity.getRemark());
                if (entity.getUpload_time() != null)
                    updateEntity.setUpload_time(entity.getUpload_time());
                if (entity.getSender() != null)
                    updateEntity.setSender(entity.getSender());
                if (entity.getFile_type() != null)
                    updateEntity.setFile_type(entity.getFile_type());
                if (entity.getFile_size() != null)
                    updateEntity.setFile_size(entity.getFile_size());
                if (entity.getFile_name() != null)
                    updateEntity.setFile_name(entity.getFile_name());
                if (entity.getExpiration() != null)
                    updateEntity.setExpiration(entity.getExpiration());
                if (entity.getDownload_url() != null)
                    updateEntity.setDownload_url(entity.getDownload_url());
                if (entity.getThumbnail_url() != null)
                    updateEntity.setThumbnail_url(entity.getThumbnail_url());
                if (entity.getFile_type() != null)
                    updateEntity.setFile_type(entity.getFile_type());
                daoSession.update(updateEntity);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Posts INSERT_SINGLE with the new row id, then UPLOAD_COUNT with an empty id string.
     */
    public long insertEntity(FileEntity entity) {
        long insertId = daoSession.insert(entity);
        sendEventBus(FileManagerEventBus.FileUpdateType.INSERT_SINGLE, String.valueOf(insertId));
        sendEventBus(FileManagerEventBus.FileUpdateType.UPLOAD_COUNT, "");
        return insertId;
    }

    /**
     * Posts UPDATE_SINGLE with the entity id only after the update succeeds. On an exception no
     * event is sent and false is returned.
     */
    public boolean updateEntity(FileEntity entity) {
        try {
            daoSession.update(entity);
            sendEventBus(FileManagerEventBus.FileUpdateType.UPDATE_SINGLE, String.valueOf(entity.getId()));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same flow as updateEntity, but posts the UPLPAD_FAIL type, built directly rather than
     * through sendEventBus.
     */
    public boolean uploadFailupdateEntity(FileEntity entity) {
        try {
            daoSession.update(entity);
            EventBus.getDefault().post(new FileManagerEventBus(FileManagerEventBus.FileUpdateType.UPLPAD_FAIL, String.valueOf(entity.getId())));
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Matches File_id across all groups and deletes only the first match. The id is read before
     * the delete so that the DELETE_SINGLE event names the removed row. Nothing is posted when no
     * row matches.
     */
    public void deleteEntity(String fieldId) {
        WhereCondition whereCondition_getID = FileEntityDao.Properties.File_id.eq(fieldId);
        List<FileEntity> entities = daoSession.queryBuilder(FileEntity.class).where(whereCondition_getID).build().forCurrentThread().list();
        if (!entities.isEmpty()) {
            FileEntity entity = entities.get(0);
            String deleteId = String.valueOf(entity.getId());
            daoSession.delete(entity);
            sendEventBus(FileManagerEventBus.FileUpdateType.DELETE_SINGLE, deleteId);
        }
    }


    /**
     * Deletes the given entity directly and posts DELETE_SINGLE with its id.
     */
    public void deleteEntity(FileEntity entity) {
        String deleteId = String.valueOf(entity.getId());
        daoSession.delete(entity);
        sendEventBus(FileManagerEventBus.FileUpdateType.DELETE_SINGLE, deleteId);
    }

    /**
     * Same flow as deleting by file id, but keyed on the table Id.
     */
    public void deleteEntityByTableId(long id) {
        WhereCondition whereCondition_getID = FileEntityDao.Properties.Id.eq(id);
        List<FileEntity> entities = daoSession.queryBuilder(FileEntity.class).where(whereCondition_getID).build().forCurrentThread().list();
        if (!entities.isEmpty()) {
            FileEntity entity = entities.get(0);
            String deleteId = String.valueOf(entity.getId());
            daoSession.delete(entity);
            sendEventBus(FileManagerEventBus.FileUpdateType.DELETE_SINGLE, deleteId);
        }
    }

    /**
     * The first FileContent with this FileId gets the local path and progress 100. Then every
     * BaseChatMessage whose FileMsgContent equals that content's table id is loaded.
     */
    public void updateMessageFilePath(String fileId, String path) {
        WhereCondition whereCondition_fileID = FileContentDao.Properties.FileId.eq(fileId);
        List<FileContent> entities = daoSession.queryBuilder(FileContent.class).where(whereCondition_fileID).build().forCurrentThread().list();
        if (!entities.isEmpty()) {
            FileContent fileContent = entities.get(0);
            fileContent.setFilePath(path);
            fileContent.setFileProgress(100);
            daoSession.update(fileContent);
            WhereCondition whereCondition_id = BaseChatMessageDao.Properties.FileMsgContent.eq(fileContent.getTableId());
            List<BaseChatMessage> messages = daoSession.queryBuilder(BaseChatMessage.class).where(whereCondition_id).build().forCurrentThread().list();
            if (!messages.isEmpty()) {
                for (int i = 0; i < messages.size(); i++) {
                    BaseChatMessage message = messages.get(i);
                    // Only messages with RECEIVE direction are changed to RECEIVESUCCESS; messages
                    // in the other direction keep their status, and no event is posted.
                    if (message.getDirection().equals(RuixinMessage.Direction.RECEIVE)) {
                        message.setMsgStatus(RuixinMessage.MsgStatus.RECEIVESUCCESS);
                        daoSession.update(message);
                    }
                }
            }
        }
    }

    /**
     * Wraps the type and id in a FileManagerEventBus and posts it to the default EventBus.
     */
    private void sendEventBus(FileManagerEventBus.FileUpdateType type, String id) {
        EventBus.getDefault().post(new FileManagerEventBus(type, id));
    }
}
