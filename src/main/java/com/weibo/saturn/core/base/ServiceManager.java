/*
 * Process-wide registry that maps a class to the fetcher supplying its instance; getInstance
 * creates the single manager on first call. Fetchers flagged eager are asked for their service at
 * registration and again by initAll. Any exception from them is discarded, so one failing service
 * does not stop the rest.
 */
package com.weibo.saturn.core.base;

import java.util.HashMap;

class ServiceManager {

    public static ServiceManager instance;

    private final HashMap<Class<?>, ServiceFetcher<?>> fetchers = new HashMap<Class<?>, ServiceFetcher<?>>();

    protected final HashMap<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    public <T> void register(final Class<T> managerClass, final ServiceFetcher<T> managerFetcher) {
        // Registering the same class again replaces the earlier fetcher.
        this.fetchers.put(managerClass, managerFetcher);
        if (managerFetcher.isEager()) {
            try {
                managerFetcher.getService(this);
            } catch (Exception e) {
                //Ignored
            }
        }
    }

    public void initAll() {
        for (ServiceFetcher<?> serviceFetcher : this.fetchers.values()) {
            if (serviceFetcher.isEager()) {
                try {
                    serviceFetcher.getService(ServiceManager.this);
                } catch (Exception e) {
                    //Ignored
                }
            }
        }
    }

    public Object getService(Class<?> tClass) {
        final ServiceFetcher<?> serviceFetcher = this.fetchers.get(tClass);
        // A class with no registered fetcher yields null rather than an exception.
        return serviceFetcher != null ? serviceFetcher.getService(this) : null;
    }
}
