/*
 * Builds an Intent from the stored route parameters and starts it from a Context or a Fragment,
 * reporting progress through an optional callback. Builder methods write into a RouteParams.
 * buildIntent resolves the target in the order path, then class name, then Uri, and both launch
 * methods call it unless an Intent is already held. Before starting, the first registry
 * interceptor that is not ignored is asked, then, unless interceptors are skipped, each
 * interceptor in this request's own list; any true result stops the launch. Callbacks run onBegin,
 * then onIntercepted or onSuccess, or only onNotFound when no Intent is built.
 */
package com.weibo.saturn.core.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.weibo.saturn.core.util.UriParamUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Router内部组件
 */

public class RouteRequest implements Router {

    /**
     * Request-local interceptors, asked in list order by isIntercepted after the registry
     * interceptor has had its turn.
     */
    private List<RouteInterceptor> interceptors = new ArrayList<>();
    /**
     * Holds every value set through the builder methods; buildIntent and both launch methods read
     * from it.
     */
    private RouteParams params = new RouteParams();
    private Intent intent;

    public Router withPath(String path) {
        params.setPath(path);
        return this;
    }

    @Override
    public Router withRequestCode(int requestCode) {
        params.setRequestCode(requestCode);
        return this;
    }

    @Override
    public Router withExtras(Bundle extras) {
        params.setExtras(extras);
        return this;
    }

    /**
     * Returns null only when a path is set but the registry has no page for it; with no path,
     * class name or Uri the result is a bare Intent carrying only extras and flags.
     */
    public Intent buildIntent(Context context) {
        Intent intent;
        // A held Intent is returned as is, so the extras, flags and NEW_TASK steps below are not
        // applied to it.
        if (this.intent != null) {
            intent = this.intent;
        } else {
            intent = new Intent();
            String path = params.getPath();
            String className = params.getClassName();
            Uri uri = params.getUri();
            Bundle bundle = params.getExtras();

            if (!TextUtils.isEmpty(path)) {//path路由
                RoutePage routePage = RouteRegistry.getInstance().findRoutePage(path);
                if (routePage == null) {
                    return null;
                }
                // Query parameters from the path become the extras only when no extras were set;
                // if extras were already given, the path parameters are not added to them.
                Bundle transBundle = UriParamUtils.parseParams(path);
                if (transBundle != null && bundle == null) {
                    bundle = new Bundle();
                    bundle.putAll(transBundle);
                }
                // Page type 1 is shown inside the registry's container Activity, which gets the
                // RoutePage under the fragmentData key; other types open their own Activity class,
                // fall back to its class name string, and throw when neither is configured.
                if (routePage.getPageType() == 1) {
                    //页面
                    intent.setClass(context, RouteRegistry.getInstance().getContainerActivity());
                    intent.putExtra("fragmentData", routePage);
                } else {
                    if (routePage.getPageClass() != null) {
                        intent.setClass(context, routePage.getPageClass());
                    } else if (!TextUtils.isEmpty(routePage.getClassPath())) {
                        intent.setClassName(context, routePage.getClassPath());
                    } else {
                        throw new RuntimeException("没有找到相应的activity配置，请检查Application中的注册");
                    }
                }
            } else if (!TextUtils.isEmpty(className)) {//intent.setClassName
                intent.setClassName(context, className);
            } else if (uri != null) {//Scheme Uri
                // Extra Uri parameters are appended to the Uri before it is set as the Intent
                // data.
                Bundle uriParams = params.getUriParams();
                if (uriParams != null) {
                    uri = UriParamUtils.appendParams(uri, uriParams);
                }
                intent.setData(uri);
                String scheme = uri.getScheme();
                String newPath = uri.getPath();

                if (TextUtils.isEmpty(newPath)) {
                }
                resolveRoute(scheme);
            }
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // A value of -1 means no flags were requested; any other value is added to the
            // Intent's flags rather than replacing them.
            int flags = params.getFlags();
            if (flags != -1) {
                intent.addFlags(flags);
            }
            // Starting an Activity from a non-Activity Context needs FLAG_ACTIVITY_NEW_TASK, so it
            // is added for any other context, such as an Application.
            if (!(context instanceof Activity)) {//不是activity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        return intent;
    }

    private RouteRegistry resolveRoute(String scheme) {

        return null;
    }

    @Override
    public void launch(Context context) {
        // The callback is optional; each notification below is skipped when it is null.
        RouteCallback callback = params.getCallback();
        Intent intent;
        if (this.intent != null) {
            intent = this.intent;
        } else {
            intent = buildIntent(context);
        }

        if (intent == null) {
            if (callback != null) {
                callback.onNotFound(this);
            }
        } else {
            if (callback != null) {
                callback.onBegin(this);
            }

            // Only one registry interceptor is asked: the first that is not ignored. For example,
            // with registry ids 3 and 7 and id 3 ignored, index 1 is returned and the interceptor
            // with id 7 decides.
            int interceptorIndex = findFirstNotIgnoredInterceptor();
            if (interceptorIndex >= 0) {
                RouteInterceptor interceptor = RouteRegistry.getInstance().getInterceptor(interceptorIndex);
                if (interceptor != null && interceptor.intercept(context, this)) {
                    if (callback != null) {
                        callback.onIntercepted(this);
                    }
                    return;
                }
            }
            // The skip flag bypasses only this request's own list; the registry interceptor above
            // has already been asked.
            if (!params.isSkipInterceptors()) {//判断是否跳过拦截器
                if (isIntercepted(context)) {//判断是否拦截
                    if (callback != null) {
                        callback.onIntercepted(this);
                    }
                    return;
                }
            }
            int requestCode = params.getRequestCode();
            Bundle options = null;
            if (params.getActivityOptions() != null) {
                options = params.getActivityOptions().toBundle();
            }
            // Custom enter and exit animations are merged into any given activity options; zero
            // for both leaves the options as they are, and where both set a key the animation
            // value wins.
            if (params.getEnterAnim() != 0 || params.getExitAnim() != 0) {
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context, params.getEnterAnim(), params.getExitAnim());
                if (options == null) {
                    options = activityOptionsCompat.toBundle();
                } else {
                    options.putAll(activityOptionsCompat.toBundle());
                }
            }

            // A positive request code requires the context to be an Activity because of the cast;
            // for example withRequestCode(5) starts for a result with code 5, while 0 or a
            // negative value starts normally.
            if (requestCode > 0) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, options);
            } else {
                ActivityCompat.startActivity(context, intent, options);
            }

            // onSuccess fires as soon as the start call returns, not when the target Activity
            // appears.
            if (callback != null) {
                callback.onSuccess(this);
            }
        }

    }

    private boolean isIntercepted(Context context) {
        for (RouteInterceptor interceptor : interceptors) {
            if (interceptor.intercept(context, this)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 when the registry has no interceptors or when each one is null or ignored.
     */
    private int findFirstNotIgnoredInterceptor() {
        int interceptorIndex = -1;
        if (RouteRegistry.getInstance().getInterceptors() != null && RouteRegistry.getInstance().getInterceptors().size() > 0) {
            ArrayList<RouteInterceptor> interceptors = RouteRegistry.getInstance().getInterceptors();
            if (interceptors != null) {
                for (int i = 0; i < interceptors.size(); i++) {
                    if (!isInterceptorIgnored(interceptors.get(i))) {
                        interceptorIndex = i;
                        break;
                    }
                }
            }
        }
        return interceptorIndex;
    }

    /**
     * Null entries count as ignored, so they are never chosen; otherwise an interceptor is ignored
     * when its id is in the request's ignored list.
     */
    private boolean isInterceptorIgnored(RouteInterceptor interceptor) {
        if (interceptor == null) {
            return true;
        }
        ArrayList<Integer> ignoreInterceptors = params.getIgnoredInterceptors();
        if (ignoreInterceptors != null && ignoreInterceptors.size() > 0) {
            for (int ignore : ignoreInterceptors) {
                if (ignore == interceptor.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works like launch(Context) but uses the Fragment's context for building, interception and
     * animations, and starts through the Fragment so that results come back to it.
     */
    @Override
    public void launch(Fragment fragment) {
        RouteCallback callback = params.getCallback();
        Intent intent;
        if (this.intent != null) {
            intent = this.intent;
        } else {
            intent = buildIntent(fragment.getContext());
        }

        if (intent == null) {
            if (callback != null) {
                callback.onNotFound(this);
            }
        } else {
            if (callback != null) {
                callback.onBegin(this);
            }

            int interceptorIndex = findFirstNotIgnoredInterceptor();
            if (interceptorIndex >= 0) {
                RouteInterceptor interceptor = RouteRegistry.getInstance().getInterceptor(interceptorIndex);
                if (interceptor != null && interceptor.intercept(fragment.getContext(), this)) {
                    if (callback != null) {
                        callback.onIntercepted(this);
                    }
                    return;
                }
            }

            if (!params.isSkipInterceptors()) {//判断是否跳过拦截器
                if (isIntercepted(fragment.getContext())) {//判断是否拦截
                    if (callback != null) {
                        callback.onIntercepted(this);
                    }
                    return;
                }
            }
            int requestCode = params.getRequestCode();
            Bundle options = null;
            if (params.getActivityOptions() != null) {
                options = params.getActivityOptions().toBundle();
            }
            if (params.getEnterAnim() != 0 || params.getExitAnim() != 0) {
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(fragment.getContext(), params.getEnterAnim(), params.getExitAnim());
                if (options == null) {
                    options = activityOptionsCompat.toBundle();
                } else {
                    options.putAll(activityOptionsCompat.toBundle());
                }
            }

            if (requestCode > 0) {
                fragment.startActivityForResult(intent, requestCode, options);
            } else {
                fragment.startActivity(intent, options);
            }
            if (callback != null) {
                callback.onSuccess(this);
            }
        }
    }
}
