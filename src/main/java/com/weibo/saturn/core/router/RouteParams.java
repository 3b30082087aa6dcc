/*
 * Mutable holder for the data of one navigation request: target path, request code, extras, flags,
 * URI parameters, activity options, animations and a callback. Only path, request code and extras
 * have setters in this class. The other fields keep their initial values.
 */
package com.weibo.saturn.core.router;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;

import java.util.ArrayList;

/**
 * 路由参数
 */

public class RouteParams {

    private String path;
    private String className;
    private Uri uri;

    private int requestCode;
    private Bundle extras;
    /**
     * Starts at -1, unlike the other int fields, which default to 0.
     */
    private int flags = -1;
    /**
     * Created empty and never reassigned, so its getter always returns a non-null list.
     */
    private ArrayList<Integer> ignoredInterceptors = new ArrayList<>();
    private boolean skipInterceptors;
    private Bundle uriParams;
    private ActivityOptionsCompat activityOptions;
    private int enterAnim;
    private int exitAnim;

    private RouteCallback callback;

    public RouteParams() {
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getUriParams() {
        return uriParams;
    }

    public String getPath() {
        return path;
    }

    public boolean isSkipInterceptors() {
        return skipInterceptors;
    }

    public String getClassName() {
        return className;
    }

    public Uri getUri() {
        return uri;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public ActivityOptionsCompat getActivityOptions() {
        return activityOptions;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public RouteCallback getCallback() {
        return callback;
    }

    /**
     * Returns the field itself rather than a copy, so additions made through it stay on this
     * object.
     */
    public ArrayList<Integer> getIgnoredInterceptors() {
        return ignoredInterceptors;
    }
}
