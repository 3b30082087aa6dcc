package com.weibo.saturn.account;

import com.weibo.saturn.core.base.CachedServiceFetcher;
import com.weibo.saturn.core.base.ServiceRegistry;
import com.weibo.saturn.framework.TestApp;
import com.weibo.saturn.framework.common.network.DefaultRequestExecutor;
import com.weibo.saturn.framework.common.network.RequestExecutor;

import java.util.ArrayList;

/** TestApp plus the HTTP client, as the Application's common registry provides it. */
public class AccountTestApp extends TestApp {
    @Override protected ServiceRegistry getSelfServiceRegistry() {
        return new ServiceRegistry() {
            @Override public ArrayList<CachedServiceFetcher> getFetchers() {
                ArrayList<CachedServiceFetcher> list = new ArrayList<>();
                list.add(new CachedServiceFetcher(RequestExecutor.class) {
                    @Override public Object createService() { return new DefaultRequestExecutor(); }
                });
                return list;
            }
        };
    }
}
