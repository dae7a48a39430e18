/*
 * Builds storage folder paths for an account and clears cached data by category. getRootDir picks
 * the top folder on external storage, and getStorageDir adds a storage mode, the account's
 * hashCode and a function subtype to it, creating the folder before returning it. clearStorageDir
 * sends each cache category to its own routine. The all-category routine runs the normal, pubsub
 * and IM routines with null listeners, then deletes pubsub session rows and base messages, and
 * reports to its own listener only once. IM clearing deletes the local file of each file message
 * before its database row, then removes common and group session rows.
 */
package com.miveren.qixin.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.listener.ClearCacheListener;
import com.miveren.qixin.service.listener.StorageListener;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.storage.db.manager.RecentMsgDBManager;
import com.miveren.qixin.subapps.backlog.umapp.engine.FileEngine;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.EmptyUtils;

import java.io.File;
import java.util.List;

/**
 * Holds only static helpers and keeps no state, so every call recomputes its paths from AppConfig,
 * Environment and the account string.
 */
public class StorageUtils {



    /**
     * The folder name comes from AppConfig.clientType() when APP_EVIROMENT_PARTY is set, and is
     * the fixed "miveren" otherwise. For example, if the external storage directory is /sdcard,
     * the fixed case gives /sdcard/miveren.
     */
    public static String getRootDir() {
        if (AppConfig.APP_EVIROMENT_PARTY){
            return Environment.getExternalStorageDirectory() + File.separator + AppConfig.clientType();
        }
        return Environment.getExternalStorageDirectory() + File.separator + "miveren";
    }

    /**
     * 外部存储可用时返回应用外部文件目录，否则返回内部文件目录
     */
     public static String getAndroidDataDir(String account) {
        // An empty account falls back to the "miveren" folder name.
        if (EmptyUtils.isEmpty(account)) {
            account = "miveren";
        }
        // The app's external files directory is used when storage is mounted or when the primary
        // external storage is not removable. Otherwise the path is a folder named after the
        // account under the internal files directory, and this method does not create that folder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return RuixinApp.getContext().getExternalFilesDir(account).getPath();
        } else {
            return RuixinApp.getContext().getFilesDir().getPath() + File.separator + account;
        }
    }

    /**
     * 按类型和子类型返回存储目录，目录不存在时创建
     */
    public static String getStorageDir(String account, int type, int subType) {
        // Every caller without an account shares the folders derived from the hashCode of
        // "miveren".
        if (EmptyUtils.isEmpty(account)) {
            account = "miveren";
        }
        // If storage is not mounted, or the type and subtype match no branch, the path stays empty
        // and is returned as is.
        String path = "";
        // Only mounted external storage produces a non-empty path.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            // The account's String.hashCode is used as the folder name and can be negative, so a
            // folder such as "cache/-42/" is a normal result. The same account always maps to the
            // same folder.
            if (type == Constants.STORAGE_MODE_ALL_NOENCRYPT_DELETABLE) {
                if (subType == Constants.STORAGE_FUN_COMPANYBRIEF_COVER){
                    //rootdir/cache/账号hash/
                    path = getRootDir() + File.separator + "cache" + File.separator + account.hashCode() + File.separator;
                } else if (subType == Constants.STORAGE_FUN_PUBSUB_AVATAR || subType == Constants.STORAGE_FUN_SUBAPP_AVATAR || subType == Constants.STORAGE_FUN_TOP_AVATAR) {
                    //rootdir/cache/账号hash/.icon
                    path = getRootDir() + File.separator + "cache" + File.separator + account.hashCode() + File.separator + ".icon";
                } else if (subType == Constants.STORAGE_FUN_LOG) {
                    //rootdir/cache/log
                    path = getRootDir() + File.separator + "cache" + File.separator + "log";
                } else {
                    path = getRootDir() + File.separator + "cache";
                }
            } else if (type == Constants.STORAGE_MODE_USER_ENCRYPT_DELETABLE) {
                // Only the cover subtype gives a path in this mode, so any other subtype leaves it
                // empty.
                if (subType == Constants.STORAGE_FUN_PUBSUB_COVER) {
                    //rootdir/cache/账号hash/.cover
                    path = getRootDir() + File.separator + "cache" + File.separator + account.hashCode() + File.separator + ".cover";
                }
            } else if (type == Constants.STORAGE_MODE_USER_ENCRYPT_UNDELETE) {
                // The per-account roots for qixin, im and rmail are built before the subtype is
                // checked. Each branch below adds a Constants folder name to one of them.
                String qixinPath = getRootDir() + File.separator + "qixin" + File.separator + account.hashCode();
                String imPath = getRootDir() + File.separator + "im" + File.separator + account.hashCode();
                String rmailPath = getRootDir() + File.separator + "rmail" + File.separator + account.hashCode();
                // Most branches end with a separator, so callers can append a file name directly.
                // IM_SHARE uses the same image folder as IM_IMAGE, and the avatar, .icon and
                // .cover folders have no trailing separator.
                if (subType == Constants.STORAGE_FUN_IM_FILE) {
                    //im/账号hash/file/
                    path = imPath + File.separator + Constants.STORAGE_DIR_FILE + File.separator;
                } else if (subType == Constants.STORAGE_FUN_IM_VOICE) {
                    //im/账号hash/voice/
                    path = imPath + File.separator + Constants.STORAGE_DIR_VOICE + File.separator;
                } else if (subType == Constants.STORAGE_FUN_COMMON_IMAGE) {
                    //qixin/账号hash/image/
                    path = qixinPath + File.separator + Constants.STORAGE_DIR_IMAGE + File.separator;
                } else if (subType == Constants.STORAGE_FUN_IM_IMAGE) {
                    //im/账号hash/image/
                    path = imPath + File.separator + Constants.STORAGE_DIR_IMAGE + File.separator;
                } else if (subType == Constants.STORAGE_FUN_IM_SHARE) {
                    //im/账号hash/image/
                    path = imPath + File.separator + Constants.STORAGE_DIR_IMAGE + File.separator;
                } else if (subType == Constants.STORAGE_FUN_COMMON_VIDEO) {
                    //qixin/账号hash/video/
                    path = qixinPath + File.separator + Constants.STORAGE_DIR_VIDEO + File.separator;
                } else if (subType == Constants.STORAGE_FUN_COMMON_AVATAR) {
                    //qixin/账号hash/.avatar
                    path = qixinPath + File.separator + ".avatar";
                } else if (subType == Constants.STORAGE_FUN_VCARD_GAUSSIAN) {
                    //qixin/账号hash/gaussian/
                    path = qixinPath + File.separator + Constants.STORAGE_DIR_GAUSSIAN + File.separator;
                } else if (subType == Constants.STORAGE_FUN_VCARD_GAUSSIAN) {
                    //qixin/账号hash/gaussian/
                    path = qixinPath + File.separator + Constants.STORAGE_DIR_GAUSSIAN + File.separator;
                } else if (subType == Constants.STORAGE_FUN_IM_OLDFILE) {
                    //qixin/账号hash/旧文件目录/
                    path = qixinPath + File.separator + Constants.STORAGE_DIR_IM_OLDFILE + File.separator;
                } else if (subType == Constants.STORAGE_FUN_MAIL_ATTA) {
                    //rmail/账号hash/attachment/
                    path = rmailPath + File.separator + Constants.STORAGE_DIR_ATTACHMENT + File.separator;
                }
            }
        }
        // mkdirs also creates missing parent folders such as the root and cache levels. Its
        // boolean result is not checked.
        File destDir = new File(path);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        return path;
    }


    /**
     * 按类型清除缓存，始终返回 false
     */
    public static boolean clearStorageDir(Context context, String account, int type, StorageListener storageListener) {
        // A type that matches no case clears nothing and never calls the listener.
        switch (type) {
            case Constants.STORAGE_CACHE_ALL:
                clearAllStorageDir(context, account, storageListener);
                break;
            case Constants.STORAGE_CACHE_NORMAL:
                clearNormalStorageDir(context,account,storageListener);
                break;
            case Constants.STORAGE_CACHE_IM:
                clearIMStorageDir(context,account, storageListener);
                break;
            case Constants.STORAGE_CACHE_PUBSUB:
                clearPubsubStorageDir(context,account, storageListener);
                break;
        }
        return false;
    }


    /**
     * 清除所有缓存
     */
    private static void clearAllStorageDir(Context context, String account, StorageListener storageListener) {
        // The inner routines get null listeners, so the caller hears back only once. Success is
        // reported after all five calls return without throwing. clearNormalStorageDir catches its
        // own exceptions, so a failure inside it still ends here as success.
        try {
            clearNormalStorageDir(context, account, null);
            clearPubsubStorageDir(context, account, null);
            clearIMStorageDir(context, account, null);
            // After the IM and pubsub messages, this removes the account's PUBSUB rows from the
            // recent-session table and then its base chat messages.
            clearPubSub(context, account, null);
            clearBaseMsg(context, account, null);
            if (storageListener != null) {
                storageListener.onSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (storageListener != null) {
                // getMessage() can be null for some exceptions, so onFailed may receive null.
                storageListener.onFailed(e.getMessage());
            }
        }
    }

    /**
     * 清除基础化缓存
     */
    private static void clearBaseMsg(Context context, String account, Object o) {
        //基础消息
        DaoManager.getInstance().getDaoSession().getBaseChatMessageDao().detachAll();
        // The detachAll call above clears greenDAO's identity scope for this DAO, so entities
        // cached before the bulk delete are not handed out again afterwards.
        BaseChatMsgDBManager.getInstance(context).deleteBaseMsg(account);
    }

    /**
     * 清除普通缓存
     */
    private static void clearNormalStorageDir(Context context, String account, StorageListener storageListener) {
        // A null account makes account.hashCode() throw inside the try block. The failure is
        // reported with e.toString(), and the steps after the failing one are skipped.
        try {
            // Fresco's clearCaches empties both its memory and disk image caches, so images are
            // decoded again on next display.
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            if (imagePipeline != null) {
                imagePipeline.clearCaches();
            }
            //清除icon
            StorageConstantsUtils.deleteDir(getRootDir() + File.separator + "cache" + File.separator + account.hashCode() + File.separator + ".icon");
            //清除log
            StorageConstantsUtils.deleteDir(getRootDir() + File.separator + "cache" + File.separator + "log");
            //清除umapp文件目录
            StorageConstantsUtils.deleteDir(FileEngine.getBaseDir());
            //清除vCard、pubsub更新时间及缓存
            RuixinInstance.getInstance().getVCardManager().clearAllLastUpdateTime();
            // Clears the vCard cache after its update times are reset, and the pubsub time is
            // reset last. These calls run only if every directory delete above did not throw.
            RuixinInstance.getInstance().getVCardManager().clearCache();
            RuixinInstance.getInstance().getPubSubManager().clearLastUpdateTime();
            if (storageListener != null) {
                storageListener.onSuccess();
            }
        } catch (Exception e) {
            if (storageListener != null) {
                storageListener.onFailed(e.toString());
            }
        }
    }


    /**
     * 清除IM所有缓存
     */
    private static void clearIMStorageDir(Context context, String account, StorageListener storageListener) {
        // Wraps the caller's StorageListener in a ClearCacheListener that forwards a result only
        // when a listener was given. Exceptions thrown by clearIM are not caught here and reach
        // the caller of clearStorageDir.
        clearIM(context, account, new ClearCacheListener() {
            @Override
            public void onSuccess() {
                if (storageListener == null) return;
                storageListener.onSuccess();
            }

            @Override
            public void onFailed(String msg) {
                if (storageListener == null) return;
                storageListener.onFailed(msg);
            }
        });

    }
    /**
     * 清除公众号所有缓存
     */
    private static void clearPubsubStorageDir(Context context, String account, StorageListener storageListener) {
        // On success the pubsub last-update time is reset before the caller is told. On failure
        // only the message is forwarded and the timestamp is left as it was.
        RuixinInstance.getInstance().getPubSubManager().clearPubSubMessage(new ClearCacheListener() {
            @Override
            public void onSuccess() {
                RuixinInstance.getInstance().getPubSubManager().clearLastUpdateTime();
                if (storageListener == null) return;
                storageListener.onSuccess();

            }

            @Override
            public void onFailed(String msg) {
                if (storageListener == null) return;
                storageListener.onFailed(msg);
            }
        });

    }





    /**
     * Detaches cached recent-message entities, then deletes only the account's session rows of
     * chat type PUBSUB. The messages themselves are cleared through the pubsub manager.
     */
    private static void clearPubSub(Context context, String account,
                                    com.miveren.qixin.service.listener.ClearCacheListener cacheListener) {
        DaoManager.getInstance().getDaoSession().getRecentMessageDao().detachAll();
        RecentMsgDBManager.getInstance(context).deleteRecentMsgByChatType(account,
                RuixinMessage.ChatType.PUBSUB.getIndex());
    }

    /**
     * 清理会话列表和消息表中该账号的所有聊天记录
     */
    private static void clearIM(Context context, String account,
                                com.miveren.qixin.service.listener.ClearCacheListener cacheListener) {
        // An empty or null account reports "account is empty" and deletes nothing.
        if (TextUtils.isEmpty(account)){
            if (cacheListener == null) return;
            cacheListener.onFailed("account is empty");
            return;
        }
        // Loads every IM message of the account at once, then deletes them one by one so that file
        // messages can have their local files removed first.
        List<BaseChatMessage> chatMessageList = BaseChatMsgDBManager.getInstance(context).queryIMMessagesByAccount(account);
        if (chatMessageList != null && chatMessageList.size() > 0) {
            for (BaseChatMessage message : chatMessageList) {
                // Null entries in the list are skipped without being deleted.
                if (message == null) {
                    continue;
                }
                //判断消息类型，如果是文件类型的消息，把相关文件删掉
                if (message.getMsgContentType() != null && message.getMsgContentType() == RuixinMessage.MsgContentType.FILE) {
                    //删掉本地文件
                    String filePath = message.getFileMsgContent().getFilePath();
                    String fileUri = message.getFileMsgContent().getFileUri();
                    // The local file path takes priority over the URI, and only one of the two is
                    // deleted. A message with both empty keeps no file on disk to remove.
                    if (EmptyUtils.isNotEmpty(filePath)) {
                        StorageConstantsUtils.deleteFile(filePath);
                    } else if (EmptyUtils.isNotEmpty(fileUri)) {
                        StorageConstantsUtils.deleteFile(fileUri);
                    }
                }
                // The row is deleted for every non-null message, whether or not it is a file
                // message.
                BaseChatMsgDBManager.getInstance(context).deleteMessage(message);
            }
        }
        //删掉会话记录
        RecentMsgDBManager.getInstance(context).deleteRecentMsgByChatType(account,
                RuixinMessage.ChatType.COMMON.getIndex());
        // Removes common sessions first and then group sessions. Pubsub sessions are left for
        // clearPubSub.
        RecentMsgDBManager.getInstance(context).deleteRecentMsgByChatType(account,
                RuixinMessage.ChatType.GROUP.getIndex());

        // Success is reported only after every message and session delete has returned. Any
        // exception from the database managers propagates before this point, so the listener is
        // not called.
        if (cacheListener == null) return;
        cacheListener.onSuccess();
    }

}
