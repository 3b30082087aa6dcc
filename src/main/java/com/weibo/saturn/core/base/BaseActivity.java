/*
 * Base activity that records itself as the current activity, builds an ApolloCore on creation and
 * keeps route data across recreation. onCreate reads a "routeIntent" parcelable and the extras
 * bundle from saved state when there is one, and from the launching intent otherwise.
 * onSaveInstanceState writes both back so the next onCreate finds them. A screen brightness
 * captured once into BaseApplication is copied into the window attributes on every resume, and
 * analytics resume and pause calls follow the lifecycle in pairs.
 */
package com.weibo.saturn.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager.LayoutParams;

import com.umeng.analytics.MobclickAgent;
import com.weibo.saturn.core.util.AppUtils;

public abstract class BaseActivity extends AppCompatActivity implements ApolloProvider {

    private ApolloCore apolloCore;

    /**
     * route params
     */
    private Intent routeIntent;
    private Bundle routeExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so AppUtils.getCurrentActivity sees this activity during
        // creation; onResume and onActivityResult set it again because another activity may have
        // replaced it meanwhile.
        AppUtils.setCurrentActivity(this);
        apolloCore = new ApolloCore(BaseActivity.this, BaseApplication.getContext());
        if (savedInstanceState != null) {
            this.routeIntent = savedInstanceState.getParcelable("routeIntent");
        } else {
            final Bundle intentExtras = this.getIntent().getExtras();
            if (intentExtras != null) {
                this.routeIntent = intentExtras.getParcelable("routeIntent");
            }
        }
        // After recreation the saved bundle also holds the intent extras copied in
        // onSaveInstanceState, so it can serve as the extras.
        if (savedInstanceState != null) {
            routeExtras = savedInstanceState;
        } else {
            routeExtras = this.getIntent().getExtras();
        }

        initScreenBrightness();
    }

    private void initScreenBrightness() {
        // Zero means the shared value has not been captured yet, so only the first activity to get
        // here reads its own window brightness.
        if (BaseApplication.screenBrightness == 0f) {
            //初次启动，获取当前亮度并保存下来,全局使用
            final LayoutParams lp = this.getWindow().getAttributes();
            BaseApplication.screenBrightness = lp.screenBrightness;
        }
    }

    protected Bundle getRouteExtras() {
        // Gives a fresh empty Bundle when there are no extras, so callers need no null check;
        // anything put into that bundle is not kept.
        return routeExtras == null ? new Bundle() : routeExtras;
    }

    // 默认不处理，子类按需覆盖以应用 SystemUiVisibility
    public void applySystemUiVisibility(int visibility) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only routeIntent is updated here; getIntent and routeExtras still hold the data from the
        // earlier launch.
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            this.routeIntent = extras.getParcelable("routeIntent");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        final Bundle intentExtras = this.getIntent().getExtras();
        if (intentExtras != null) {
            outState.putAll(intentExtras);
        }
        if (this.routeIntent != null) {
            outState.putParcelable("routeIntent", this.routeIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.routeIntent != null) {
        }
        if (BaseApplication.isDebug()) {
            BaseApplication.watchActivity(this);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getAppService(Class<T> managerClass) {
        if (managerClass.isAssignableFrom(ApolloService.class)) {
            throw new RuntimeException("无法获取该服务，需要设置 implement ApolloService Class");
        } else {
            return (T) ServiceManager.getInstance().getService(managerClass);
        }
    }

    @Override
    public ApolloCore getApolloCore() {
        return apolloCore;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.setCurrentActivity(this);
        final LayoutParams lp = this.getWindow().getAttributes();
        lp.screenBrightness = BaseApplication.screenBrightness;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.setCurrentActivity(this);
    }

    public void onUiReady() {

    }
}
