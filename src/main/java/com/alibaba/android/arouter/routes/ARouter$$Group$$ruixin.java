/*
 * Adds three activity routes of the ruixin group to the caller's atlas map, each keyed by its
 * path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.miveren.qixin.ui.activity.ChangeSAPPasswordActivity;
import com.miveren.qixin.ui.activity.CreateChatActivity;
import com.miveren.qixin.ui.activity.PubSubInfoActivity;

import java.util.Map;

public class ARouter$$Group$$ruixin implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The first two keys end in mixed-case class names but their stored paths are lowercased,
        // so /ruixin/activity/CreateChatActivity stores /ruixin/activity/createchatactivity.
        atlas.put("/ruixin/activity/CreateChatActivity", RouteMeta.build(RouteType.ACTIVITY, CreateChatActivity.class, "/ruixin/activity/createchatactivity", "ruixin", null, -1, -2147483648));
        atlas.put("/ruixin/activity/PubSubInfoActivity", RouteMeta.build(RouteType.ACTIVITY, PubSubInfoActivity.class, "/ruixin/activity/pubsubinfoactivity", "ruixin", null, -1, -2147483648));
        // This key differs from the mxcloud chang_sapp route only by its group prefix, and it
        // leads to ChangeSAPPasswordActivity instead.
        atlas.put("/ruixin/activity/chang_sapp", RouteMeta.build(RouteType.ACTIVITY, ChangeSAPPasswordActivity.class, "/ruixin/activity/chang_sapp", "ruixin", null, -1, -2147483648));
    }
}
