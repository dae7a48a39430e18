/*
 * Reads user-facing settings from the custom config and falls back to a built-in value when the
 * result is empty. Flags come back as strings such as "0" or "1", and callers parse them.
 */
package com.miveren.qixin.utils.constant;

import android.content.Context;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.rfutils.utils.EmptyUtils;

public class UniteConstants {

    /**
     * 页面返回给 H5 的结果 Bundle 的 key
     */
    public static final String JAVASCRIPTFUNCTION = "javascriptFunction";

    /**
     * This field is not final, so if it is reassigned, the fallback returned by
     * getPasswordStrengthHint changes too.
     */
    public static String PASSWORD_STRENGTH_HINT = "密码长度至少12位，至少包含数字、大写字母、小写字母、符号中的3种";

    /**
     * The FORBID_SCREENSHOTS flag is returned as text, with "0" as both the default and the
     * fallback for an empty result.
     */
    public static String getScreenShot(Context context) {
        String url = RuixinInstance.getInstance().getCustomConfigManager()
                .optString("FORBID_SCREENSHOTS", "0");
        if (EmptyUtils.isNotEmpty(url)) {
            return url;
        }
        return "0";
    }

    /**
     * The allowedAdd key is read as text, and an empty result gives "1".
     */
    public static String addFriendEnable(Context context) {
        String url = RuixinInstance.getInstance().getCustomConfigManager()
                .optString("allowedAdd", "1");
        if (EmptyUtils.isNotEmpty(url)) {
            return url;
        }
        return "1";
    }


    public static String getPasswordStrengthHint() {
        String url = RuixinInstance.getInstance().getCustomConfigManager()
                .optString("PASSWORD_STRENGTH_HINT", PASSWORD_STRENGTH_HINT);
        if (EmptyUtils.isNotEmpty(url)) {
            return url;
        }
        return PASSWORD_STRENGTH_HINT;
    }

}
