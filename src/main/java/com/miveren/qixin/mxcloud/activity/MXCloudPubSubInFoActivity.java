/*
 * Extends the shared public-account info screen and, after the parent's onCreate has built the
 * screen, sets the status bar to the deepblue1 colour via StatusBarUtil, so that call runs after
 * the parent's setup.
 */
package com.miveren.qixin.mxcloud.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.utils.StatusBarUtil;
import com.miveren.qixin.ui.activity.PubSubInfoActivity;

/**
 * MXCloudPubSubInFoActivity
 *
 * 重载ui父类PubSubInfoActivity的onCreate方法，为其增加设置顶部导航栏颜色功能
 *
 */
@Route(path = "/mxcloud/activity/PubSub_Info")
public class MXCloudPubSubInFoActivity extends PubSubInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置顶部导航栏颜色
        StatusBarUtil.setStatusBarColor(MXCloudPubSubInFoActivity.this, getResources().getColor(R.color.deepblue1));
    }
}
