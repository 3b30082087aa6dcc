/*
 * Hosts a single VideoDetailFragment for the "vid" route extra and finishes at once when the vid
 * is empty. The fragment is looked up by the "videoDetail" tag first, so after the activity is
 * recreated the restored fragment is reused rather than a second one being added.
 */
package com.weibo.saturn.feed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.syrenor.saturn.R;
import com.weibo.saturn.framework.base.BaseLayoutActivity;

public class VideoDetailActivity extends BaseLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String vid = getRouteExtras().getString("vid");
        if (TextUtils.isEmpty(vid)) {
            finish();
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        VideoDetailFragment fragment = (VideoDetailFragment) fragmentManager.findFragmentByTag("videoDetail");
        if (fragment == null) {
            fragment = VideoDetailFragment.newInstanceByVid(vid);
            // commitAllowingStateLoss lets the add go through even if the activity's state has
            // already been saved.
            fragmentManager.beginTransaction()
                    .add(R.id.base_root_content_layout, fragment, "videoDetail")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected TOOLBAR_MODE getToolbarMode() {
        return TOOLBAR_MODE.FULL_SCREEN;
    }
}
