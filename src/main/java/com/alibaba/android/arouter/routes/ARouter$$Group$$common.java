/*
 * Adds one activity route of the common group to the caller's atlas map, keyed by its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.miveren.qixin.ui.search.SingleTypeSearchActivity;

import java.util.Map;

public class ARouter$$Group$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its case while the stored path is lowercased: /common/SingleTypeSearchActivity
    // stores /common/singletypesearchactivity.
    atlas.put("/common/SingleTypeSearchActivity", RouteMeta.build(RouteType.ACTIVITY, SingleTypeSearchActivity.class, "/common/singletypesearchactivity", "common", null, -1, -2147483648));
  }
}
