/*
 * Supplies the router with the account pages reachable under the "apollo" scheme, here a single
 * entry mapping "login_activity" to LoginActivity.
 */
package com.weibo.saturn.account.common;

import com.weibo.saturn.account.page.LoginActivity;
import com.weibo.saturn.core.router.RouteManager;
import com.weibo.saturn.core.router.RoutePage;

import java.util.ArrayList;

public class AccountRouteProvider implements RouteManager {

    @Override
    public String getScheme() {
        return "apollo";
    }

    @Override
    public ArrayList<RoutePage> getRoutePages() {
        // Built fresh on each call, so callers can alter it without affecting later calls.
        ArrayList<RoutePage> pageList = new ArrayList<RoutePage>();
        addLoginRoute(pageList);
        return pageList;
    }

    private void addLoginRoute(ArrayList<RoutePage> list) {
        list.add(new RoutePage("login_activity", LoginActivity.class));
    }

}
