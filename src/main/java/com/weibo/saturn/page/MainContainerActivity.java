/*
 * Hosts three bottom tabs, each backed by a fragment that is created on first use and afterwards
 * hidden or shown rather than replaced. The tab index selects from both fragmentClasses and
 * tabTags, and it is saved across recreation so the same tab is selected and shown again.
 * Selecting another tab stops feed playback and logs that tab's event, while selecting the home
 * tab again refreshes its current channel. Back first leaves full-screen video, then lets the
 * visible fragments handle it, and otherwise sends the user to the home screen instead of closing.
 */
package com.weibo.saturn.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.page.MineFragment;
import com.weibo.saturn.core.base.BaseFragment;
import com.weibo.saturn.feed.ChannelTabFragment;
import com.weibo.saturn.feed.FeedPlaybackHelper;
import com.weibo.saturn.feed.SearchFragment;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.statistics.EventTracker;
import com.weibo.saturn.framework.widget.AppBottomNavigationBar;
import com.weibo.saturn.framework.widget.BottomTabItem;
import com.weibo.saturn.video.VideoPlayManager;

import java.util.List;

public class MainContainerActivity extends BaseLayoutActivity {

    /**
     * Kept in the same order as the tab items added in onCreate and as tabTags, so position i in
     * the bar shows fragmentClasses[i].
     */
    private Class[] fragmentClasses = {ChannelTabFragment.class, SearchFragment.class, MineFragment.class};
    private AppBottomNavigationBar tabBar;
    private int currentIndex = 0;
    private BaseFragment currentFragment;
    private String[] tabTags = {"tab_main", "tab_search", "tab_mine"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabBar = (AppBottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        if (savedInstanceState != null) {
            // Restored before the bar is built, so setSelectedIndex and showFragment both use the
            // saved tab.
            currentIndex = savedInstanceState.getInt("currentIndex", 0);
        }
        tabBar.addItem(new BottomTabItem(R.mipmap.ic_home_default, R.mipmap.ic_home_select, "首页").setColorResource(R.color.theme_color_7))
                .addItem(new BottomTabItem(R.mipmap.ic_search_default, R.mipmap.ic_search_select, "搜索").setColorResource(R.color.theme_color_7))
                .addItem(new BottomTabItem(R.mipmap.ic_profile_default, R.mipmap.ic_profile_select, "我的").setColorResource(R.color.theme_color_7))
                .setInActiveColor(R.color.theme_color_3)
                .setSelectedIndex(currentIndex)
                .buildItemViews();
        showFragment(currentIndex);
        tabBar.setOnTabSelectedListener(new AppBottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabReselected(int position) {
                if (position == 0) {
                    if (currentFragment != null && currentFragment instanceof ChannelTabFragment) {
                        ((ChannelTabFragment) currentFragment).refreshCurrentChannel();
                    }
                }
            }

            @Override
            public void onTabSelected(int position) {
                // Compared before currentIndex is updated below. Moving that update earlier would
                // stop both the playback stop and the tab tracking from ever firing.
                if (position != currentIndex) {
                    FeedPlaybackHelper.stopPlayback();
                } else if (position == 0) {
                    if (currentFragment != null && currentFragment instanceof ChannelTabFragment) {
                        ((ChannelTabFragment) currentFragment).refreshCurrentChannel();
                    }
                }
                if (currentIndex != position) {
                    EventTracker.trackEvent(tabTags[position]);
                }
                currentIndex = position;
                showFragment(position);
            }
        });
    }

    private void showFragment(int position) {
        currentIndex = position;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        // Fragments are tagged with their position as a string, for example "1" for search. After
        // recreation, the fragment manager's restored instance is therefore found and shown
        // instead of a duplicate being added.
        BaseFragment targetFragment = (BaseFragment) fragmentManager.findFragmentByTag(String.valueOf(position));
        if (targetFragment == null) {
            targetFragment = (BaseFragment) Fragment.instantiate(this, fragmentClasses[position].getName());
            fragmentTransaction.add(R.id.main_content, targetFragment, String.valueOf(position));
        } else {
            fragmentTransaction.show(targetFragment);
        }
        currentFragment = targetFragment;
        // commitAllowingStateLoss lets the switch go through even after the state has been saved;
        // once the activity is finishing, the transaction is dropped.
        if (!isFinishing()) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected TOOLBAR_MODE getToolbarMode() {
        return TOOLBAR_MODE.OVERLY;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            // Only the visible tab fragment receives the result.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentIndex", currentIndex);
    }

    @Override
    public void onBackPressed() {
        //判断全局的视频播放器
        if (VideoPlayManager.getInstance().exitFullscreen()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            // Walks from the last fragment backwards, so the most recently added visible one gets
            // the first chance; hidden tabs are skipped.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof BaseFragment && !fragment.isHidden() && ((BaseFragment) fragment).onBackPressed()) {
                    return;
                }
            }
        }

        try {
            // Launching the home screen moves the app to the background while keeping this
            // activity alive; only if that launch throws does the normal back behaviour finish it.
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(homeIntent);
        } catch (Exception e) {
            super.onBackPressed();
        }
    }
}
