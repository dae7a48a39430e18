/*
 * Resolves and stores user avatars. getAvatarFile maps a name to a .jpg in the current account's
 * avatar directory, and storeAvatarInLocal and getUserAvatarUriByUserInfo write into that file.
 * getPersonAvatarByJid fetches the user's card through the VCard manager, resolves a URI with
 * getUserAvatarUriByUserInfo and falls back to a bundled default image. The directory is computed
 * from the account logged in at call time.
 */
package com.miveren.qixin.module.manager.contact;

import android.graphics.Bitmap;
import android.net.Uri;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.mxcloud.widget.PersonAvatarView;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.StorageUtils;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像管理：本地头像文件放在当前账号的头像目录（qixin/账号hash/.avatar）下，以用户ID命名
 */
public class AvatarManager extends RuixinBaseModuleManager {

    /**
     * 头像查询结果
     */
    public interface IPersonAvatarCallback {
        void onResult(Uri uri, PersonAvatarView.AvatarState state);

        void onError(int code, String message);
    }

    /**
     * 用户激活状态对应的头像状态："1" 为未使用，其余为已使用
     */
    public static PersonAvatarView.AvatarState getAvatarState(String isActive) {
        // A null or any other value counts as used.
        if ("1".equals(isActive)) {
            return PersonAvatarView.AvatarState.UNUSED;
        }
        return PersonAvatarView.AvatarState.USED;
    }

    /**
     * 本地头像文件
     *
     * @param name 文件名（用户ID）
     */
    public static File getAvatarFile(String name) {
        String dir = StorageUtils.getStorageDir(RuixinInstance.getInstance().getRuixinAccount().userId(), Constants.STORAGE_MODE_USER_ENCRYPT_UNDELETE, Constants.STORAGE_FUN_COMMON_AVATAR);
        // Example: name "u1" gives u1.jpg in that directory; later writes overwrite an existing
        // file.
        return new File(dir, name + ".jpg");
    }

    /**
     * 把头像保存为该用户的本地头像文件
     */
    public static void storeAvatarInLocal(Bitmap avatar, String userId) {
        if (avatar == null) {
            return;
        }
        File file = getAvatarFile(userId);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 JPEG; an IOException is only logged, and the caller gets no signal.
            avatar.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }

    /**
     * 用户头像地址：有头像URL时用URL，否则把名片里的头像数据写成本地文件后返回文件地址，
     * 都没有时返回已有的本地头像文件，再没有返回 null
     */
    public static String getUserAvatarUriByUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        if (EmptyUtils.isNotEmpty(userInfo.getAvatarUrl())) {
            return userInfo.getAvatarUrl();
        }
        // The file is named by the username here, while storeAvatarInLocal names it by its userId
        // argument.
        File file = getAvatarFile(userInfo.getUsername());
        byte[] blob = userInfo.getAvatarBlob();
        // The card's image bytes are rewritten to disk on every call that finds them; if that
        // write fails, null is returned even when an older file exists.
        if (blob != null && blob.length > 0) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(blob);
                out.flush();
            } catch (IOException e) {
                LogUtils.e(e);
                return null;
            }
            return Uri.fromFile(file).toString();
        }
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        return null;
    }

    /**
     * 根据用户ID获取头像，没有头像时返回默认头像
     */
    public static void getPersonAvatarByJid(String jid, IPersonAvatarCallback callback) {
        RuixinInstance.getInstance().getVCardManager().getUserInfo(jid, false, new IResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo userInfo) {
                // A missing card is reported as error code -1 rather than falling back to the
                // default avatar.
                if (userInfo == null) {
                    callback.onError(-1, "用户信息为空");
                    return;
                }
                String uri = getUserAvatarUriByUserInfo(userInfo);
                // Only a null URI falls back to common_avatar; the state comes from the card's
                // active flag either way.
                callback.onResult(uri != null ? Uri.parse(uri) : FileUtils.getResourceUri(R.drawable.common_avatar),
                        getAvatarState(userInfo.getIsActive()));
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }
}
