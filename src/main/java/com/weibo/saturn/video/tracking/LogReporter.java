/*
 * Converts tracking events into the log SDK's LogData and hands them to LogManager, which uploads
 * them through LogSender. init must run once before pushLog, and a static flag makes any later
 * init call a no-op. pushLog first writes a pretty-printed JSON copy of the event to the debug
 * log, then builds the payload with toSendData. That method copies the typed Bundle entries
 * through putTypedValue and packs the extras map into a single "ext" string.
 */
package com.weibo.saturn.video.tracking;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.logsdk.model.LogData;
import com.sina.weibo.logsdk.upload.LogManager;
import com.sina.weibo.logsdk.utils.LogUtils;
import com.weibo.saturn.core.util.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志上传引擎类对日志的发送
 */
public class LogReporter {

    private static boolean initialized = false;

    /**
     * 日志引擎初始化，设置日志发送回调类 LogSender
     */
    public static void init(Context context) {
        // Only the first call does any setup, and later calls do nothing even when they pass a
        // different context.
        if (!initialized) {
            initialized = true;
            // The application context is cast to Application, so the context given must belong to
            // a running application.
            LogManager.init((Application) context.getApplicationContext(), new LogSender());
            LogUtils.setLogLevel(7);
        }
    }

    /**
     * 添加一条日志
     */
    public static void pushLog(LogEvent wbLog) {
        try {
            // 会话凭证不写入调试日志
            JSONObject logJson = wbLog.toJson();
            logJson.remove("gsid");
            Logger.info("WBLogManager", "pushLog -> " + logJson.toString(2));
        } catch (JSONException je) {
            Logger.logException(je);
        }
        String act = wbLog.getAction();
        Log.v("zxs", "\u53d1\u9001\u65e5\u5fd7\u5185\u5bb9  " + toSendData(wbLog));
        // The event's action goes to LogManager as its own argument next to the converted payload,
        // so it does not need to appear in the content Bundle.
        LogManager.log(act, toSendData(wbLog), false);
    }

    /**
     * Returns null only for a null event; any other event yields a LogData object, which is empty
     * if the event has no usable content or extras.
     */
    private static LogData toSendData(LogEvent log) {
        //记录日志内容为空，则返回null
        if (log == null) {
            return null;
        }
        //初始化
        LogData logInfo = new LogData();
        //获取该对象的数据内容，如果为空，则直接记录额外参数，再返回数据对象
        Bundle content = log.getContent();
        if (content != null) {
            Set<String> bundleKey = content.keySet();
            if (bundleKey != null) {
                Iterator<String> keys = bundleKey.iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Entries with a null or empty key are skipped and never reach the payload.
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    Object value = content.get(key);
                    // Values whose type putTypedValue does not handle are dropped without any
                    // error.
                    putTypedValue(logInfo, key, value);
                }
            }
        }

        Map<String, String> logExt = log.getExtras();
        if (logExt != null) {
            Set<String> extrasKey = logExt.keySet();
            if (extrasKey != null) {
                Iterator<String> keys = extrasKey.iterator();
                // Extras whose value is empty are skipped, and the rest are joined as key:value
                // pairs separated by "|". For example, {a=1, b=2} builds "a:1|b:2|", and the
                // trailing bar is removed later to give "a:1|b:2". The pair order follows the
                // map's iteration order.
                StringBuilder ext = new StringBuilder();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String value = logExt.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        ext.append(key)
                                .append(":")
                                .append(value)
                                .append("|");
                    }
                }
                // When no extra has a non-empty value the builder stays empty, so no "ext" field
                // is written at all.
                if (!TextUtils.isEmpty(ext)) {
                    ext.deleteCharAt(ext.length() - 1);
                    logInfo.put("ext", ext.toString());
                }
            }
        }
        return logInfo;
    }

    private static void putTypedValue(LogData logInfo, String key, Object value) {
        if (logInfo == null || TextUtils.isEmpty(key) || value == null) {
            return;
        }
        // String is tested before CharSequence so that plain strings use the String overload, and
        // any other CharSequence falls through to the next branch.
        if (value instanceof String) {
            logInfo.put(key, (String) value);
        } else if (value instanceof CharSequence) {
            logInfo.put(key, (CharSequence) value);
        } else if (value instanceof Integer) {
            logInfo.put(key, ((Integer) value).intValue());
        } else if (value instanceof Long) {
            logInfo.put(key, ((Long) value).intValue());
        } else if (value instanceof Byte) {
            logInfo.put(key, ((Byte) value).intValue());
        } else if (value instanceof Boolean) {
            logInfo.put(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            logInfo.put(key, ((Float) value).floatValue());
        } else if (value instanceof Double) {
            logInfo.put(key, ((Double) value).doubleValue());
        }
    }
}
