/*
 * Default base for sub-applications, holding the SubApplication record that concrete subclasses
 * use. It reports an unread count with display type 0 and returns an empty Intent, and it does
 * nothing on logout. Entry points resolve the module name to the current user's stored record
 * through checkSubApplicationInfo. They then report usage through SubApplicationManager, but only
 * while the application list is not refreshing.
 */
package com.miveren.qixin.subapps.api;

import android.content.Context;
import android.content.Intent;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationUnreadNumEntity;
import com.miveren.qixin.storage.db.manager.SubAppDBManager;
import com.miveren.qixin.subapps.api.model.SubAppJumpModel;
import com.miveren.qixin.ui.fragment.ApplicationFragment;
import com.miveren.rfutils.utils.StringUtils;

public abstract class SubApplicationAdapter implements ISubApplication {

    /**
     * Null until set directly or filled by a successful checkSubApplicationInfo lookup.
     */
    protected SubApplication applicationInfo = null;

    @Override
    public void setSubApplication(SubApplication info) {
        applicationInfo = info;
    }

    @Override
    public SubApplicationUnreadNumEntity getUnreadMsgCount(Context context) {
        SubApplicationUnreadNumEntity subAppUnreadNumEntity = new SubApplicationUnreadNumEntity();
        subAppUnreadNumEntity.setDisplayType(0);
        return subAppUnreadNumEntity;
    }

    @Override
    public SubApplication getSubApplication() {
        return applicationInfo;
    }

    @Override
    public Intent getIntent(Context context, String moduleName, String param, int isBindCorp) {
        //获取当前子应用的信息 将此信息更新推送到云端
        if (checkSubApplicationInfo(moduleName, context)) {
            // Usage is reported only when the lookup succeeds; the empty Intent is returned either
            // way.
            SubApplicationManager.getInstance().statisticsApplicationClient(applicationInfo);
        }
        return new Intent();
    }

    @Override
    public void enterSubAppWithMoudleName(SubAppJumpModel model, Context context) {
        if (checkSubApplicationInfo(model, context)) {
            // enterSubApplication checks the refresh flag again before reporting.
            enterSubApplication(context);
        }
    }

    @Override
    public void enterSubApplication(Context context) {
        //应用列表刷新中时不处理
        if (ApplicationFragment.isRefresh) return;
        SubApplicationManager.getInstance().statisticsApplicationClient(applicationInfo);
    }

    @Override
    public void userLogout() {

    }

    /**
     * Returns false while the list refreshes, for a blank name, or when no stored row matches the
     * current user id and module name; on a match applicationInfo is replaced.
     */
    protected boolean checkSubApplicationInfo(String moduleName, Context context) {
        //应用列表刷新中时不处理
        if (ApplicationFragment.isRefresh) return false;
        if (StringUtils.isTrimEmpty(moduleName)) return false;
        SubApplication mSubApplication = SubAppDBManager.getInstance(context).queryFirstWhitSubAppId(RuixinInstance.getInstance().getRuixinAccount().userId(), moduleName);
        if (mSubApplication != null) {
            applicationInfo = mSubApplication;
            return true;
        }
        return false;
    }

    protected boolean checkSubApplicationInfo(SubAppJumpModel model, Context context) {
        // A null model is rejected; otherwise its sub-app id is used as the module name.
        if (model == null) return false;
        return checkSubApplicationInfo(model.getSubAppId(), context);
    }
}
