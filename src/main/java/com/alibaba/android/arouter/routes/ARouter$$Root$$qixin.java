/*
 * Maps the group names common, core and ruixin to their group classes, using the same names those
 * groups pass as their group argument.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$qixin implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("common", ARouter$$Group$$common.class);
    routes.put("core", ARouter$$Group$$core.class);
    routes.put("ruixin", ARouter$$Group$$ruixin.class);
  }
}
