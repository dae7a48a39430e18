/*
 * Adds twelve activity routes of the mxcloud group to the caller's atlas map. Each entry pairs a
 * path key with a RouteMeta built from the activity class, the stored path, the group name
 * mxcloud, null as the fifth argument and the same two trailing numbers. The entries are
 * independent of one another, so their order would matter only if a key repeated, and none does
 * here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.miveren.qixin.mxcloud.activity.ChangeSAPPasswordActivitys;
import com.miveren.qixin.mxcloud.activity.MXCloudBrowserActivity;
import com.miveren.qixin.mxcloud.activity.MXCloudLoginActivity;
import com.miveren.qixin.mxcloud.activity.MXCloudMainActivity;
import com.miveren.qixin.mxcloud.activity.MXCloudNonFreindUserInfoActivity;
import com.miveren.qixin.mxcloud.activity.MXCloudPubSubInFoActivity;
import com.miveren.qixin.mxcloud.activity.MXCloudSettingActivity;
import com.miveren.qixin.mxcloud.activity.MXCloudUserInfoActivity;
import com.miveren.qixin.mxcloud.activity.MxCreateChatActivity;
import com.miveren.qixin.mxcloud.activity.RegisterActivity;
import com.miveren.qixin.mxcloud.activity.RegisterInputPwdActivity;
import com.miveren.qixin.mxcloud.activity.RegisterTypeChooseActivity;

import java.util.Map;

public class ARouter$$Group$$mxcloud implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Mixed-case keys keep their case while the stored path is lowercased:
    // /mxcloud/activity/Create_chat stores /mxcloud/activity/create_chat, and PubSub_Info on the
    // next line works the same way.
    atlas.put("/mxcloud/activity/Create_chat", RouteMeta.build(RouteType.ACTIVITY, MxCreateChatActivity.class, "/mxcloud/activity/create_chat", "mxcloud", null, -1, -2147483648));
    atlas.put("/mxcloud/activity/PubSub_Info", RouteMeta.build(RouteType.ACTIVITY, MXCloudPubSubInFoActivity.class, "/mxcloud/activity/pubsub_info", "mxcloud", null, -1, -2147483648));
    // From here on each key is already all lowercase, so the key and the stored path are the same
    // string.
    atlas.put("/mxcloud/activity/browser", RouteMeta.build(RouteType.ACTIVITY, MXCloudBrowserActivity.class, "/mxcloud/activity/browser", "mxcloud", null, -1, -2147483648));
    // The chang_sapp suffix also appears in the ruixin group, but the differing group prefix keeps
    // the two keys distinct, so a shared atlas holds both.
    atlas.put("/mxcloud/activity/chang_sapp", RouteMeta.build(RouteType.ACTIVITY, ChangeSAPPasswordActivitys.class, "/mxcloud/activity/chang_sapp", "mxcloud", null, -1, -2147483648));
    atlas.put("/mxcloud/activity/forget_pwd_with_type", RouteMeta.build(RouteType.ACTIVITY, RegisterTypeChooseActivity.class, "/mxcloud/activity/forget_pwd_with_type", "mxcloud", null, -1, -2147483648));
    atlas.put("/mxcloud/activity/login", RouteMeta.build(RouteType.ACTIVITY, MXCloudLoginActivity.class, "/mxcloud/activity/login", "mxcloud", null, -1, -2147483648));
    atlas.put("/mxcloud/activity/main", RouteMeta.build(RouteType.ACTIVITY, MXCloudMainActivity.class, "/mxcloud/activity/main", "mxcloud", null, -1, -2147483648));
    // Two user-detail routes lead to different activities: no_authority_user_detail to
    // MXCloudNonFreindUserInfoActivity, and user_detail on the last line to
    // MXCloudUserInfoActivity.
    atlas.put("/mxcloud/activity/no_authority_user_detail", RouteMeta.build(RouteType.ACTIVITY, MXCloudNonFreindUserInfoActivity.class, "/mxcloud/activity/no_authority_user_detail", "mxcloud", null, -1, -2147483648));
    atlas.put("/mxcloud/activity/register", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/mxcloud/activity/register", "mxcloud", null, -1, -2147483648));
    atlas.put("/mxcloud/activity/register_renew_pwd", RouteMeta.build(RouteType.ACTIVITY, RegisterInputPwdActivity.class, "/mxcloud/activity/register_renew_pwd", "mxcloud", null, -1, -2147483648));
    atlas.put("/mxcloud/activity/setting", RouteMeta.build(RouteType.ACTIVITY, MXCloudSettingActivity.class, "/mxcloud/activity/setting", "mxcloud", null, -1, -2147483648));
    atlas.put("/mxcloud/activity/user_detail", RouteMeta.build(RouteType.ACTIVITY, MXCloudUserInfoActivity.class, "/mxcloud/activity/user_detail", "mxcloud", null, -1, -2147483648));
  }
}
