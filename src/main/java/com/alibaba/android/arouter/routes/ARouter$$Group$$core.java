/*
 * Adds three activity routes of the core group to the caller's atlas map, each keyed by its path
 * and tagged with the group name core.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.miveren.qixin.ui.activity.BrowserActivity;
import com.miveren.qixin.ui.activity.GuideActivity;
import com.miveren.qixin.ui.activity.X5BrowserActivity;

import java.util.Map;

public class ARouter$$Group$$core implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key here equals its stored path, so no case difference arises; Map.put replaces any
    // earlier entry under the same key.
    atlas.put("/core/common/browser", RouteMeta.build(RouteType.ACTIVITY, BrowserActivity.class, "/core/common/browser", "core", null, -1, -2147483648));
    atlas.put("/core/common/guide", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/core/common/guide", "core", null, -1, -2147483648));
    atlas.put("/core/common/x5browser", RouteMeta.build(RouteType.ACTIVITY, X5BrowserActivity.class, "/core/common/x5browser", "core", null, -1, -2147483648));
  }
}
