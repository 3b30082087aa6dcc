package com.syrenor.saturn.settings.common;

import com.syrenor.saturn.settings.page.MineInfoRemindActivity;
import com.syrenor.saturn.settings.page.MineSettingsActivity;
import com.syrenor.saturn.settings.page.MineSettingsPlayModeActivity;
import com.weibo.saturn.core.router.RouteManager;
import com.weibo.saturn.core.router.RoutePage;

import java.util.ArrayList;

public class MineRouteProvider implements RouteManager{
    @Override
    public ArrayList<RoutePage> getRoutePages() {
        ArrayList<RoutePage> pageList = new ArrayList<>();
        addRoutes(pageList);
        return pageList;
    }

    private void addRoutes(ArrayList<RoutePage> list){
        list.add(new RoutePage("mineInfoRemind", MineInfoRemindActivity.class));
        list.add(new RoutePage("mineSettings", MineSettingsActivity.class));
        list.add(new RoutePage("minePlayModel", MineSettingsPlayModeActivity.class));
    }

    @Override
    public String getScheme() {
        return "apollo";
    }
}
