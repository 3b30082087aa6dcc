/*
 * Hosts one routed page as a full-screen fragment. onCreate reads the RoutePage stored under
 * "fragmentData" in the route extras. It then reuses a fragment already tagged with that page's
 * scheme path, or creates the page class by reflection. The route extras are passed to the
 * fragment as its arguments, and the fragment is added to the root content layout. A missing
 * route, or a page class that cannot be created, finishes the activity instead.
 */
package com.weibo.saturn.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.syrenor.saturn.R;
import com.weibo.saturn.core.router.RoutePage;
import com.weibo.saturn.framework.base.BaseLayoutActivity;

public class FragmentContainerActivity extends BaseLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RoutePage routePage = (RoutePage) getRouteExtras().get("fragmentData");

        if (routePage == null) {
            finish();
        } else {

            FragmentManager fragmentManager = getSupportFragmentManager();

            // Looking up by tag first means that, when the activity is recreated and the fragment
            // manager has restored the earlier fragment, that fragment is reused rather than built
            // again.
            Fragment newFragment = fragmentManager.findFragmentByTag(routePage.getSchemePath());
            if (newFragment == null) {
                Class<?> cls = routePage.getPageClass();
                try {
                    newFragment = (Fragment) cls.newInstance();
                } catch (Exception e) {
                    // a page that cannot be instantiated closes the activity below
                }

            }

            if (newFragment == null) {
                finish();
            } else {
                if (getRouteExtras() != null) {
                    newFragment.setArguments(getRouteExtras());
                }
                fragmentManager.beginTransaction().add(R.id.base_root_content_layout, newFragment, routePage.getSchemePath()).commit();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected TOOLBAR_MODE getToolbarMode() {
        return TOOLBAR_MODE.FULL_SCREEN;
    }
}
