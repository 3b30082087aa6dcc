/*
 * Builds the list of service fetchers the framework registers, pairing each service interface
 * class with a createService method that constructs its concrete implementation. getFetchers only
 * assembles the fetchers; when createService actually runs is decided by CachedServiceFetcher and
 * the code consuming this registry.
 */
package com.weibo.saturn.framework.common.manager;

import com.weibo.saturn.core.base.CachedServiceFetcher;
import com.weibo.saturn.core.base.ServiceRegistry;
import com.weibo.saturn.framework.base.ApolloApplication;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.framework.common.datebase.impl.DatabaseManagerImpl;
import com.weibo.saturn.framework.common.download.DownLoadDao;
import com.weibo.saturn.framework.common.network.DefaultRequestExecutor;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.storage.StorageManager;
import com.weibo.saturn.framework.common.storage.file.FileStorageManager;

import java.util.ArrayList;

public class ServiceFetcherRegistry implements ServiceRegistry {

    @Override
    public ArrayList<CachedServiceFetcher> getFetchers() {
        // A fresh list is created on every call, with the four fetchers always added in the same
        // order.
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
                // The application context is read from ApolloApplication when createService runs,
                // not when the fetcher is built.
                return new DatabaseManagerImpl(ApolloApplication.getContext());
            }
        });
        list.add(new CachedServiceFetcher(StorageManager.class) {
            @Override
            public Object createService() {
                return new FileStorageManager(ApolloApplication.getContext());
            }
        });
        list.add(new CachedServiceFetcher(DownLoadDao.class) {
            @Override
            public Object createService() {
                // DownLoadManagerImpl is not imported, so it resolves from this same package.
                return new DownLoadManagerImpl();
            }
        });
        return list;
    }

}
