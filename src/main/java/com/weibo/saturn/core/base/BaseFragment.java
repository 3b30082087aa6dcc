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
    public void f(final Bundle savedInstanceState) {
        super.f(savedInstanceState);
        apolloCore = new ApolloCore(d(), BaseApplication.getContext());
        if (savedInstanceState != null) {
            this.routeExtras.putAll(savedInstanceState);
        }
    }

    @Override
    public void h(final Bundle savedInstanceState) {
        super.h(savedInstanceState);
        if (b() != null) {
            this.routeExtras.putAll(b());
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
    public void j(Bundle outState) {
        super.j(outState);
        if (b() != null) {
            outState.putAll(b());
        }
    }

    @Override
    public void o() {
        super.o();
        final String pageName = this.getClass().getSimpleName();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void p() {
        super.p();
        final String pageName = this.getClass().getSimpleName();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public ApolloCore getApolloCore() {
        return apolloCore;
    }

    public boolean isPageTrackingEnabled() {
        return false;
    }

    @Override
    public void s() {
        super.s();
        if (BaseApplication.isDebug()) {
            BaseApplication.watchFragment(this);
        }
    }
}
