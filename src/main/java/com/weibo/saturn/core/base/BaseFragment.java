/*
 * Base fragment that merges route parameters into one Bundle, offers service lookup, and reports
 * page start and end to the Umeng analytics agent on resume and pause. onCreate fills routeExtras
 * from the saved state and builds the ApolloCore. onActivityCreated then adds the arguments, so
 * where keys are equal the arguments win. onSaveInstanceState writes the arguments into the saved
 * state, so after the fragment is recreated they reach routeExtras again.
 */
package com.weibo.saturn.core.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment implements ApolloProvider {

    /**
     * route params
     */
    private Bundle routeExtras = new Bundle();
    private ApolloCore apolloCore;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app context comes from a static field that is only set in BaseApplication.onCreate.
        apolloCore = new ApolloCore(getContext(), BaseApplication.getContext());
        if (savedInstanceState != null) {
            this.routeExtras.putAll(savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            this.routeExtras.putAll(getArguments());
        }
    }


    protected Bundle getRouteExtras() {
        return this.routeExtras;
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getArguments() != null) {
            outState.putAll(getArguments());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the simple class name, so every instance of the same subclass is
        // reported under one name.
        final String pageName = this.getClass().getSimpleName();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        final String pageName = this.getClass().getSimpleName();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public ApolloCore getApolloCore() {
        return apolloCore;
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leak watching runs only in debuggable builds and goes through watchFragment, which needs
        // the application to be a BaseApplication.
        if (BaseApplication.isDebug()) {
            BaseApplication.watchFragment(this);
        }
    }
}
