/*
 * Provides the fixed "更多应用" (more apps) tile for the sub-application list and, when tapped, opens
 * MoreSubAppActivity limited to the "app" group. It holds no state: setSubApplication discards its
 * argument, getSubApplication builds a fresh entity on each call, and the jump, intent, logout and
 * unread-count hooks do nothing or return null.
 */
package com.miveren.qixin.subapps.moresubapp;

import android.content.Context;
import android.content.Intent;

import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationUnreadNumEntity;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.subapps.api.model.SubAppJumpModel;
import com.miveren.qixin.ui.activity.MoreSubAppActivity;
import com.miveren.rfutils.utils.AppUtils;

/**
 * 标题：更多应用子应用
 * <p>
 * 功能：打开展示"app"分组应用的更多应用页面
 */
public class MoreSubApplication implements ISubApplication {
    private final static String RUIXIN_SUBAPP_GROUP_NAME = "app";

    public MoreSubApplication() {

    }

    /**
     * The given entity is ignored, so getSubApplication keeps returning its own fixed name and
     * icon.
     */
    @Override
    public void setSubApplication(SubApplication subApplication) {
    }

    @Override
    public SubApplication getSubApplication() {
        SubApplication subApplication = new SubApplication();
        subApplication.setSubAppName("更多应用");
        subApplication.setSubAppIcon("res://" + AppUtils.getAppPackageName() + "/" + R.drawable.more_subapp_icon);
        return subApplication;
    }

    @Override
    public void enterSubApplication(Context context) {
        Intent intent = new Intent(context, MoreSubAppActivity.class);
        intent.putExtra("displayGroups", RUIXIN_SUBAPP_GROUP_NAME);
        intent.putExtra("displayGroupsName", "应用");
        context.startActivity(intent);
    }

    @Override
    public void enterSubAppWithMoudleName(SubAppJumpModel subAppJumpModel, Context context) {

    }

    @Override
    public Intent getIntent(Context context, String name, String ideogramStr, int jid) {
        return null;
    }


    @Override
    public void userLogout() {

    }

    /**
     * 获取应用未读消息数（用于信息飘红）
     *
     * @param context 上下文
     * @return 应用未读消息模型
     */
    @Override
    public SubApplicationUnreadNumEntity getUnreadMsgCount(Context context) {
        return null;
    }
}
