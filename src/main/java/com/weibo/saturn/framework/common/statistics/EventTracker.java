/*
 * Static helpers that forward an analytics event id to Umeng's MobclickAgent with the application
 * context, either alone, with a label, or with a string map of attributes. Each call catches and
 * drops any Exception, so a failed report never reaches the caller.
 */
package com.weibo.saturn.framework.common.statistics;

import com.umeng.analytics.MobclickAgent;
import com.weibo.saturn.framework.base.ApolloApplication;

import java.util.Map;

/**
 * 统计事件发送器
 */

public class EventTracker {
    public static void trackEvent(String id) {
        try {
            MobclickAgent.onEvent(ApolloApplication.getContext(), id);
        } catch (Exception e) {
            // do nothing
        }
    }

    public static void trackEvent(String id, String label) {
        try {
            MobclickAgent.onEvent(ApolloApplication.getContext(), id, label);
        } catch (Exception e) {
            // do nothing
        }
    }

    public static void trackEvent(String id, Map<String, String> map) {
        try {
            MobclickAgent.onEvent(ApolloApplication.getContext(), id, map);
        } catch (Exception e) {
            // do nothing
        }
    }
}
