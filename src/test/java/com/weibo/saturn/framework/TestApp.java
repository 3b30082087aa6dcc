package com.weibo.saturn.framework;

import com.weibo.saturn.core.base.BaseActivity;
import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.core.base.CachedServiceFetcher;
import com.weibo.saturn.core.base.ServiceRegistry;
import com.weibo.saturn.core.router.RouteInterceptor;
import com.weibo.saturn.core.router.RouteManager;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.framework.common.datebase.impl.DatabaseManagerImpl;

import java.util.ArrayList;

/** Stands in for the app's Application until it exists: inits the core and registers the Room factory. */
public class TestApp extends BaseApplication {
    @Override protected ServiceRegistry getCommonServiceRegistry() {
        return new ServiceRegistry() {
            @Override public ArrayList<CachedServiceFetcher> getFetchers() {
                ArrayList<CachedServiceFetcher> list = new ArrayList<>();
                list.add(new CachedServiceFetcher(DatabaseManager.class) {
                    @Override public Object createService() { return new DatabaseManagerImpl(TestApp.this); }
                });
                return list;
            }
        };
    }
    @Override protected ServiceRegistry getSelfServiceRegistry() { return null; }
    @Override public String getAppScheme() { return "apollo"; }
    @Override public Class<? extends BaseActivity> getFragmentContainerActivity() { return null; }
    @Override public ArrayList<RouteManager> getRouteManagers() { return new ArrayList<>(); }
    @Override public ArrayList<RouteInterceptor> getGlobalRouteInterceptor() { return new ArrayList<>(); }
}
