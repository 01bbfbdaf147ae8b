/*
 * Registers eight activity routes under the "app" group by filling the map the router passes to
 * loadInto, keyed by route path. Each entry pairs the path with a RouteMeta built from the route
 * type, the target activity class, a lower-cased copy of the path, the group name, an optional map
 * of parameter names to integer codes, and two integers. Each call puts the same keys again, so
 * loading twice only replaces equal entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalbetor.zhongjidoctor.activity.CallDoctorActivity;
import com.dalbetor.zhongjidoctor.activity.CardPwdActivity;
import com.dalbetor.zhongjidoctor.activity.ChangePwdActivity;
import com.dalbetor.zhongjidoctor.activity.FirstOpenActivity;
import com.dalbetor.zhongjidoctor.activity.LoginActivity;
import com.dalbetor.zhongjidoctor.activity.MainActivity;
import com.dalbetor.zhongjidoctor.activity.OpenDoctorActivity;
import com.dalbetor.zhongjidoctor.activity.RegisterActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only this route declares parameters, userToken and endTime, each with code 8; the anonymous
    // HashMap subclass fills itself in its instance initializer.
    atlas.put("/app/CallDoctorActivity", RouteMeta.build(RouteType.ACTIVITY, CallDoctorActivity.class, "/app/calldoctoractivity", "app", new java.util.HashMap<String, Integer>(){{put("userToken", 8); put("endTime", 8); }}, -1, -2147483648));
    // Routes without declared parameters pass null in place of the parameter map.
    atlas.put("/app/CardPwdActivity", RouteMeta.build(RouteType.ACTIVITY, CardPwdActivity.class, "/app/cardpwdactivity", "app", null, -1, -2147483648));
    atlas.put("/app/ChangePwdActivity", RouteMeta.build(RouteType.ACTIVITY, ChangePwdActivity.class, "/app/changepwdactivity", "app", null, -1, -2147483648));
    atlas.put("/app/FirstOpenActivity", RouteMeta.build(RouteType.ACTIVITY, FirstOpenActivity.class, "/app/firstopenactivity", "app", null, -1, -2147483648));
    atlas.put("/app/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/loginactivity", "app", null, -1, -2147483648));
    atlas.put("/app/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/mainactivity", "app", null, -1, -2147483648));
    atlas.put("/app/OpenDoctorActivity", RouteMeta.build(RouteType.ACTIVITY, OpenDoctorActivity.class, "/app/opendoctoractivity", "app", null, -1, -2147483648));
    atlas.put("/app/RegisterActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/app/registeractivity", "app", null, -1, -2147483648));
  }
}
