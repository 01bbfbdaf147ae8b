/*
 * Registers a single activity route, /core/WebViewActivity, in the "core" group when the router
 * calls loadInto with its route map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalbetor.core.activity.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$core implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Six parameter names are declared here: canShare carries code 0 while the other five carry 8.
    atlas.put("/core/WebViewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/core/webviewactivity", "core", new java.util.HashMap<String, Integer>(){{put("userSign", 8); put("canShare", 0); put("description", 8); put("thumbBmp", 8); put("title", 8); put("url", 8); }}, -1, -2147483648));
  }
}
