/*
 * Lazily created singleton that holds a two-level route table (scheme, then scheme path, to
 * RoutePage), plus a default scheme, a container activity class and an ordered list of
 * interceptors. registerManagers fills the table, and findRoutePage parses a URI string and looks
 * up its scheme and host. An empty scheme falls back to defaultScheme at both stages, so the
 * default must be set before registration and keep the same value for lookups to match.
 */
package com.weibo.saturn.core.router;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 路由注册
 */

class RouteRegistry {
    private static RouteRegistry instance;
    private String defaultScheme;

    /**
     * The outer key is the scheme and the inner key is the page's scheme path.
     */
    private Map<String, HashMap<String, RoutePage>> schemeRoutes = new HashMap<>();
    private Class containerActivity;
    private ArrayList<RouteInterceptor> interceptors = new ArrayList<>();

    private RouteRegistry() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RouteRegistry getInstance() {
        if (instance == null) {
            instance = new RouteRegistry();
        }
        return instance;
    }

    public void setDefaultScheme(String defaultScheme) {
        this.defaultScheme = defaultScheme;
    }

    public void addInterceptors(ArrayList<RouteInterceptor> interceptors) {
        if (interceptors != null) {
            this.interceptors.addAll(interceptors);
        }
    }

    public ArrayList<RouteInterceptor> getInterceptors() {
        return interceptors;
    }

    public void setContainerActivity(Class containerActivity) {
        this.containerActivity = containerActivity;
    }

    public Class getContainerActivity() {
        return containerActivity;
    }

    /**
     * Returns null for an out-of-range index, e.g. index 3 when only two interceptors are held.
     */
    public RouteInterceptor getInterceptor(int index) {
        return interceptors != null && index >= 0 && index < interceptors.size() ? interceptors.get(index) : null;
    }

    public void registerManagers(ArrayList<RouteManager> managers) {
        if (schemeRoutes == null) {
            schemeRoutes = new HashMap<>();
        }
        if (managers != null && managers.size() > 0) {
            for (RouteManager routeManager : managers) {
                String scheme = routeManager.getScheme();
                // If defaultScheme is also null, the pages go under a null key, which HashMap
                // allows.
                if (TextUtils.isEmpty(scheme)) {
                    scheme = defaultScheme;
                }
                HashMap<String, RoutePage> schemePageMap = schemeRoutes.get(scheme);
                if (schemePageMap == null) {
                    schemePageMap = new HashMap<>();
                    schemeRoutes.put(scheme, schemePageMap);
                }
                ArrayList<RoutePage> pages = routeManager.getRoutePages();
                if (pages != null && pages.size() > 0) {
                    for (RoutePage page : pages) {
                        if (page != null && !TextUtils.isEmpty(page.getSchemePath())) {
                            // A later page with the same scheme path replaces the earlier one.
                            schemePageMap.put(page.getSchemePath(), page);
                        }
                    }
                }
            }
        }

    }

    public RoutePage findRoutePage(String path) {
        RoutePage page = null;
        if (!TextUtils.isEmpty(path)) {
            Uri uri = Uri.parse(path);
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme)) {
                scheme = defaultScheme;
            }
            String host = uri.getHost();
            // A string with no host, such as a bare "home", is looked up by its path instead,
            // under the default scheme.
            if (TextUtils.isEmpty(host)) {
                host = uri.getPath();
            }
            if (schemeRoutes.containsKey(scheme)) {
                HashMap<String, RoutePage> schemeMap = schemeRoutes.get(scheme);
                if (schemeMap.containsKey(host)) {
                    page = schemeMap.get(host);
                }
            }
        }
        // Null when the path is empty or no registered page matches.
        return page;
    }

}
