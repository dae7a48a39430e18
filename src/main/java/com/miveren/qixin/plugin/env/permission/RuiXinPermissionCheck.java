package com.miveren.qixin.plugin.env.permission;

import android.content.Context;

/**
 * MdmManager 默认使用的权限检查
 */
public class RuiXinPermissionCheck implements RuiXinPermissionCheckInterface {

    private Context mContext;

    public RuiXinPermissionCheck(Context context) {
        mContext = context;
    }
}
