package com.syrenor.saturn.settings.common;

import com.weibo.saturn.core.base.CachedServiceFetcher;

import java.util.ArrayList;

public class MineServiceRegistry {
    public static ArrayList<CachedServiceFetcher> createServiceFetchers(){
        ArrayList<CachedServiceFetcher>  cachedServiceFetchers = new ArrayList<CachedServiceFetcher>();
        cachedServiceFetchers.add(new CachedServiceFetcher(MineSettings.class) {
            @Override
            public Object createService() {
                return new MineSettingsStore();
            }

            @Override
            public boolean isEager(){
                return true;
            }
        });
        return cachedServiceFetchers;
    }
}
