/*
 * Sets up process-wide state when the app starts: a static context and core object, route
 * defaults, and services from two registries loaded into the shared ServiceManager. The scheme,
 * route managers, interceptors and container activity come from the RouteConfig methods, and
 * onCreate reads them in that order. Startup fails before routing or services are set up if the
 * scheme is empty. The static getters return null until onCreate has run, and getAppService reads
 * from the same ServiceManager singleton that initService fills.
 */
package com.weibo.saturn.core.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.weibo.saturn.core.router.RouteConfig;
import com.weibo.saturn.core.router.RouteInitializer;
import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.core.util.Logger;

import java.util.List;

public abstract class BaseApplication extends Application implements ApolloProvider, RouteConfig {

    public static float screenBrightness;

    private static Context context;
    private static ApolloCore apolloCore;
    private static boolean isDebug = false;

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;
        // The static core gets the application as both of its context arguments; getSysCore
        // returns this one instance.
        apolloCore = new ApolloCore(context, context);
        AppUtils.init(context);

        // TextUtils.isEmpty is true for both null and "", so either one stops startup with a
        // RuntimeException.
        if (TextUtils.isEmpty(getAppScheme())) {
            throw new RuntimeException("必须设置默认的scheme");
        }

        RouteInitializer.setDefaultScheme(getAppScheme());
        RouteInitializer.registerManagers(getRouteManagers());
        RouteInitializer.addInterceptors(getGlobalRouteInterceptor());
        RouteInitializer.setContainerActivity(getFragmentContainerActivity());

        //init special service
        initService();

        // This runs after initService, so any service built during initAll sees isDebug() return
        // false. Any exception leaves the flag false.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            isDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignore) {
        }

        Logger.d("zxs", "debug state " + isDebug);
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static Context getContext() {
        return context;
    }

    public static ApolloCore getSysCore() {
        return apolloCore;
    }

    /**
     * Fetchers from the common registry are registered before those from the app's own registry,
     * each under its getServiceClass() key. A null registry, or a null or empty list, is skipped.
     */
    protected void initService() {
        ServiceRegistry registry = getCommonServiceRegistry();
        if (registry != null) {
            List<CachedServiceFetcher> serviceFetcherList = registry.getFetchers();
            if (serviceFetcherList != null && serviceFetcherList.size() > 0) {
                for (CachedServiceFetcher fetcher : serviceFetcherList) {
                    ServiceManager.getInstance().register(fetcher.getServiceClass(), fetcher);
                }
            }
        }
        ServiceRegistry serviceRegistry = getSelfServiceRegistry();
        if (serviceRegistry != null) {
            List<CachedServiceFetcher> serviceFetcherList = serviceRegistry.getFetchers();
            if (serviceFetcherList != null && serviceFetcherList.size() > 0) {
                for (CachedServiceFetcher fetcher : serviceFetcherList) {
                    ServiceManager.getInstance().register(fetcher.getServiceClass(), fetcher);
                }
            }
        }
        // Runs only after both registries have been registered.
        ServiceManager.getInstance().initAll();
    }

    protected abstract ServiceRegistry getCommonServiceRegistry();

    protected abstract ServiceRegistry getSelfServiceRegistry();

    @Override
    public ApolloCore getApolloCore() {
        // Unlike getSysCore, this builds a new ApolloCore on every call.
        return new ApolloCore(this, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getAppService(Class<T> tClass) {
        // isAssignableFrom is true when tClass is ApolloService itself or one of its supertypes.
        // For example, ApolloService.class or Object.class throws here, while any other class goes
        // to the ServiceManager.
        if (tClass.isAssignableFrom(ApolloService.class)) {
            throw new RuntimeException("无法获取该服务，需要设置 implement ApolloService Class");
        } else {
            return (T) ServiceManager.getInstance().getService(tClass);
        }
    }

    protected void watchInner(Context context, Object obj) {
    }

    /**
     * Throws ClassCastException if the application is not a BaseApplication. The activity is
     * passed as both arguments to watchInner, which does nothing unless overridden.
     */
    public static void watchActivity(Context context) {
        BaseApplication apolloApplication = (BaseApplication) context.getApplicationContext();
        apolloApplication.watchInner(context, context);
    }

    public static void watchFragment(Fragment fragment) {
        // fragment.getContext() must be non-null, so the fragment has to be attached. The static
        // application context is passed along with the fragment.
        BaseApplication apolloApplication = (BaseApplication) fragment.getContext().getApplicationContext();
        apolloApplication.watchInner(BaseApplication.context, fragment);
    }

}
