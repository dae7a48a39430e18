/*
 * Resolves the current user's default mail account from the local account-config database, falling
 * back to profile data when none is stored. The lifecycle overrides only hand off to the base
 * module manager, and both lookups key records by the base class's userId().
 */
package com.miveren.qixin.subapps.rxmail.manager;

import android.content.Context;
import android.text.TextUtils;

import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBAccountConfigManager;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBAccountConfig;
import com.miveren.rfutils.utils.EmptyUtils;

public class RMMailManager extends RuixinBaseModuleManager {

    @Override
    public void init(Context pContext, IRuixinIM pRuixinIM) {
        super.init(pContext, pRuixinIM);
    }

    @Override
    public void onLogin(String userId, String password) {
        super.onLogin(userId, password);
    }

    @Override
    public void onLogout(String userId) {
        super.onLogout(userId());
    }

    /**
     * Resolves in three steps: the stored default account name for userId(); if that is empty, the
     * signed-in user's profile email; if that is also empty, the login name. A stored name
     * therefore always wins over profile data.
     */
    public String getCurrentUserLocalDefaultMailAccount() {
        String defaultAccountName = new RMDBAccountConfigManager(mContext).getDefaultMailAccountName(userId());
        if (EmptyUtils.isEmpty(defaultAccountName)) {
            defaultAccountName = RuixinInstance.getInstance().getRuixinAccount().selfUserInfo().getEmail();
            if (TextUtils.isEmpty(defaultAccountName)) {
                defaultAccountName = RuixinInstance.getInstance().getRuixinAccount().selfAccount().getLoginName();
            }
        }
        return defaultAccountName;
    }

    /**
     * Builds a fresh config manager on mContext for each call and returns the record it marks as
     * default for userId().
     */
    public RMDBAccountConfig getCurrentUserLocalDefaultMailConfig() {
        return new RMDBAccountConfigManager(mContext).getDefaultRecordByAccountId(userId());
    }

}
