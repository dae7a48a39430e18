/*
 * Maps the group name mxcloud to its group class; this root registers no other group, so its
 * entries cover mxcloud alone.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("mxcloud", ARouter$$Group$$mxcloud.class);
  }
}
