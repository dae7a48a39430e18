/*
 * Declares only string constants that act as storage names and keys, with no methods or state.
 * Reads and writes must use the same constant. Changing a value leaves any data saved under the
 * old string unreachable.
 */
package com.miveren.qixin.utils.constant;

/**
 * Shared Preferences 存储的键值
 */
public class SharedPConstants {
    /**
     * The value contains a dot, but it is still used as one literal key.
     */
    public static final String PUSH = "rong.push";
    public static final String SP_SIPACCOUNT = "sipaccount";


    public static final String SP_RM_CONTACTMAP = "RMCONTACTMAP";
    public static final String SP_QIXIN_PREFERENCES = "qixin_preferences";
    /**
     * The value ends with an underscore, which suggests it is a prefix and something is added to
     * it to form the full name.
     */
    public static final String SUBAPP_UNREAD_PREFS_NAME = "subapplication_unread_prefs_";
    public static final String SP_APPROVE_ISDOWNING = "rfapprove_isDowning";
    public static final String SP_VOIP = "VOIP";

    public static final String SP_COMMAND = "SP_COMMAND";
    public static final String SP_H5_RESOURCE = "h5_resource";
    public static final String SP_MAILSERVICE = "MAILSERVICE";

    public static final String SP_TODO = "TODO";
    public static final String SP_CNPC = "cnpc";
    public static final String SP_DOWNLOADAPK = "downloadApk";
    public static final String SP_JYZJL = "jyzjl";
    public static final String SP_BBSMainActivity = "BBSMainActivity";
    /**
     * This differs from the REALTIME_STARTED_STEPCOUNT value below, so the two step counts are
     * kept as separate entries.
     */
    public static final String SP_STEPSTARTCOUNT = "stepStartCount";

    public static final String SP_REALTIME_STEPSTARTCOUNT = "REALTIME_STARTED_STEPCOUNT";
    public static final String SP_ISDOWNING = "isDowning";

    public static final String POLL_UNREAD_SP_NAME = "poll_unread_sp";
    public static final String FONTS_SIZE_SP_NAME = "fontsSize";

    /**
     * These six keys share the version_ prefix, and each holds one field of a version update
     * record. Two constants with the same string would overwrite each other's entry.
     */
    public static final String SP_VERSION_UPDATE_LINK = "version_link";
    public static final String SP_VERSION_UPDATE_RELEASE = "version_release";
    public static final String SP_VERSION_UPDATE_DES = "version_des";
    public static final String SP_VERSION_UPDATE_SIZE = "version_size";
    public static final String SP_VERSION_UPDATE_MD5 = "version_md5";
    public static final String SP_VERSION_UPDATE_FORCE = "version_force";

    /**
     * The pb_private_ keys below have longer strings than this one, so none of the three entries
     * collide.
     */
    public static final String PB_PRIVATE = "pb_private";
    /**
     * 类型-好友验证
     */
    public static final String PB_PRIVATE_SETTING_ADD_FRIEND = "pb_private_add_friend";
    /**
     * 类型-新消息通知
     */
    public static final String PB_PRIVATE_SETTING_NOTIFICATION = "pb_private_notification";


    public static final String PB_FOOT_PRINT = "pb_foot_print";
}
