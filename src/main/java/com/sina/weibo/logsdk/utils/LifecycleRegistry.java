package com.sina.weibo.logsdk.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志组件的生命周期回调登记
 */
public class LifecycleRegistry {

    private static final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();

    public static void register(Callback callback) {
        callbacks.add(callback);
    }

    public interface Callback {
    }
}
