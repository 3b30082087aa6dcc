package com.syrenor.saturn;

import com.syrenor.saturn.settings.common.MineRouteProvider;
import com.syrenor.saturn.settings.common.MineServiceRegistry;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.account.common.AccountRouteProvider;
import com.weibo.saturn.common.FragmentContainerActivity;
import com.weibo.saturn.common.interceptor.GuestSignInterceptor;
import com.weibo.saturn.common.interceptor.InstallIdInterceptor;
import com.weibo.saturn.common.interceptor.TokenRefreshInterceptor;
import com.weibo.saturn.common.interceptor.UserAuthInterceptor;
import com.weibo.saturn.common.interceptor.VersionInterceptor;
import com.weibo.saturn.core.base.CachedServiceFetcher;
import com.weibo.saturn.core.base.ServiceRegistry;
import com.weibo.saturn.core.router.RouteInterceptor;
import com.weibo.saturn.core.router.RouteManager;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.network.config.RequestConfigManager;
import com.weibo.saturn.share.AppModule;
import com.weibo.saturn.video.tracking.LogReporter;

import java.util.ArrayList;

/**
 * The app: scheme "apollo", its route managers, its own services and the network interceptors.
 */
public class SaturnApplication extends ApolloApplication {

    @Override
    public String getAppScheme() {
        return "apollo";
    }

    @Override
    public ArrayList<RouteManager> getRouteManagers() {
        ArrayList<RouteManager> managers = new ArrayList<>();
        managers.add(new AccountRouteProvider());
        managers.add(new MineRouteProvider());
        managers.add(new AppRouteProvider());
        return managers;
    }

    @Override
    public ArrayList<RouteInterceptor> getGlobalRouteInterceptor() {
        return new ArrayList<>();
    }

    @Override
    public Class<? extends BaseLayoutActivity> getFragmentLayoutContainerActivity() {
        return FragmentContainerActivity.class;
    }

    @Override
    protected ServiceRegistry getSelfServiceRegistry() {
        return new ServiceRegistry() {
            @Override
            public ArrayList<CachedServiceFetcher> getFetchers() {
                ArrayList<CachedServiceFetcher> fetchers = MineServiceRegistry.createServiceFetchers();
                fetchers.add(new CachedServiceFetcher<AppModule>(AppModule.class) {
                    @Override
                    public AppModule createService() {
                        return new AppModule();
                    }
                });
                return fetchers;
            }
        };
    }

    @Override
    protected void doInit() {
        // signed requests only: avatar uploads, Weibo calls and downloads opt out of these
        RequestConfigManager config = RequestConfigManager.getInstance();
        config.addRequestInterceptor(new UserAuthInterceptor());
        config.addRequestInterceptor(new TokenRefreshInterceptor());
        config.addRequestInterceptor(new VersionInterceptor());
        config.addRequestInterceptor(new InstallIdInterceptor());
        config.addRequestInterceptor(new GuestSignInterceptor());
        LogReporter.init(this);
        AccountManager.initUsers();
    }
}
