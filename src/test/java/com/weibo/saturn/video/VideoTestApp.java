package com.weibo.saturn.video;

import com.syrenor.saturn.settings.common.MineServiceRegistry;
import com.weibo.saturn.core.base.BaseActivity;
import com.weibo.saturn.core.base.BaseApplication;
import com.weibo.saturn.core.base.CachedServiceFetcher;
import com.weibo.saturn.core.base.ServiceRegistry;
import com.weibo.saturn.core.router.RouteInterceptor;
import com.weibo.saturn.core.router.RouteManager;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.framework.common.datebase.impl.DatabaseManagerImpl;
import com.weibo.saturn.framework.common.network.DefaultRequestExecutor;
import com.weibo.saturn.framework.common.network.RequestExecutor;

import java.util.ArrayList;

/** The services the video/log/settings code asks the app for, registered the way the Application registers them. */
public class VideoTestApp extends BaseApplication {
    public static class Page extends BaseActivity {
    }

    @Override
    public void onCreate() {
        try { // a fresh service registry per test (the registry is a JVM-wide singleton)
            java.lang.reflect.Field f = Class.forName("com.weibo.saturn.core.base.ServiceManager").getField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    protected ServiceRegistry getCommonServiceRegistry() {
        return new ServiceRegistry() {
            @Override
            public ArrayList<CachedServiceFetcher> getFetchers() {
                ArrayList<CachedServiceFetcher> list = new ArrayList<>();
                list.add(new CachedServiceFetcher(RequestExecutor.class) {
                    @Override
                    public Object createService() {
                        return new DefaultRequestExecutor();
                    }
                });
                list.add(new CachedServiceFetcher(DatabaseManager.class) {
                    @Override
                    public Object createService() {
                        return new DatabaseManagerImpl(VideoTestApp.this);
                    }
                });
                return list;
            }
        };
    }

    @Override
    protected ServiceRegistry getSelfServiceRegistry() {
        return new ServiceRegistry() {
            @Override
            public ArrayList<CachedServiceFetcher> getFetchers() {
                return MineServiceRegistry.createServiceFetchers();
            }
        };
    }

    @Override
    public String getAppScheme() {
        return "apollo";
    }

    @Override
    public Class<? extends BaseActivity> getFragmentContainerActivity() {
        return Page.class;
    }

    @Override
    public ArrayList<RouteManager> getRouteManagers() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<RouteInterceptor> getGlobalRouteInterceptor() {
        return new ArrayList<>();
    }
}
