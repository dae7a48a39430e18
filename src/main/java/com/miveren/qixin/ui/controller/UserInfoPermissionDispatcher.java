/*
 * Looks up a user asynchronously and sends the app to one of two profile screens through ARouter,
 * depending on whether the current account may see the full profile. The decision and the
 * navigation both happen inside the lookup callback, so nothing opens until the contact manager
 * answers. On error only a toast with the returned message appears.
 */
package com.miveren.qixin.ui.controller;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.util.ToastUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.Map;

/**
 * 按查看权限打开用户资料：本人、好友和超级用户打开资料页，其他人打开非好友资料页。
 * 两个页面都以 "contactJid" 接收用户 ID，非好友资料页另有 "friend_permit"
 */
public class UserInfoPermissionDispatcher {

    /**
     * @param userId 用户 ID（JID）
     * @param params 额外传给资料页的参数（按字符串传递），可为 null
     */
    public static void startActivity(final Context context, final String userId, final Map<String, ?> params) {
        RuixinInstance.getInstance().getContactManager().getUserById(userId, new IResultCallback<ContactBean>() {
            @Override
            public void onResult(ContactBean contact) {
                String selfId = RuixinInstance.getInstance().getRuixinAccount().userId();
                // Viewing yourself is allowed even when the lookup returns null. Otherwise a null
                // contact counts as not permitted and goes to the non-friend screen.
                boolean permitted = userId.equals(selfId)
                        || (contact != null && (contact.isFriend() || contact.isSuper()));
                Postcard postcard = ARouter.getInstance()
                        .build(permitted ? ARouterConfig.getUserInfoActivityRouter()
                                : ARouterConfig.getNonFreindUserInfoActivityRouter())
                        .withString("contactJid", userId);
                // Without a contact there is no friend_permit value, so that extra is left out.
                if (!permitted && contact != null) {
                    postcard.withInt("friend_permit", contact.getFriend_permit());
                }
                if (params != null) {
                    for (Map.Entry<String, ?> entry : params.entrySet()) {
                        // Each value is sent as its String.valueOf text, so numbers arrive as
                        // strings and a null value becomes "null". A key named contactJid would
                        // replace the user ID set above, since a later put with the same key
                        // overwrites the earlier one.
                        postcard.withString(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                postcard.navigation(context);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        });
    }
}
