/*
 * Shows recommended-user channels as scrollable tabs over a ViewPager, filling them first from a
 * local channel table and then from the network. onCreate links a FollowPresenter and FollowView
 * and builds the tab and pager views. loadChannels then shows the loading state and runs
 * ChannelCacheTask on a background pool. When the cache holds channels they are shown at once, and
 * fetchChannels(false) only rewrites the table. When the cache is empty, fetchChannels(true) also
 * fills the adapter and shows the error state if the request fails.
 */
package com.weibo.saturn.relation.page;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syrenor.saturn.R;
import com.weibo.saturn.core.common.exttask.AsyncUtils;
import com.weibo.saturn.core.common.exttask.ExtendedAsyncTask;
import com.weibo.saturn.core.common.exttask.ThreadPoolManager;
import com.weibo.saturn.feed.FeedPlaybackHelper;
import com.weibo.saturn.feed.database.channel.ChannelDao;
import com.weibo.saturn.feed.database.channel.ChannelDataBase;
import com.weibo.saturn.feed.list.FeedPresenter;
import com.weibo.saturn.feed.model.ChannelData;
import com.weibo.saturn.feed.model.ChannelItem;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.passbook.PassbookProvider;
import com.weibo.saturn.relation.adapter.ChannelPagerAdapter;
import com.weibo.saturn.relation.contract.FollowPresenter;
import com.weibo.saturn.relation.contract.FollowView;

import java.util.ArrayList;

/**
 * 全部推荐用户页
 */
public class AllRecommendUserActivity extends BaseLayoutActivity implements View.OnClickListener {

    private FollowPresenter presenter;
    private FollowView followView;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ChannelPagerAdapter adapter;
    private ImageView errorImage;
    private View loadingView;
    private View errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_recomment_user);
        // The presenter and view are linked both ways before the presenter is started.
        presenter = new FollowPresenter();
        followView = new FollowView();
        followView.setPresenter(presenter);
        followView.onClick(findViewById(R.id.main_root));
        presenter.attachView(followView);
        presenter.start();
        // initViews must run before loadChannels, because showLoading and the cache task's
        // callbacks use the views and adapter it creates.
        initViews();
        loadChannels();
    }

    @Override
    protected TOOLBAR_MODE getToolbarMode() {
        return TOOLBAR_MODE.FULL_SCREEN;
    }

    @Override
    public void onClick(View v) {

    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.feed_page_tab);
        loadingView = findViewById(R.id.loading_layout);
        errorView = findViewById(R.id.load_error_layout);
        errorImage = (ImageView) findViewById(R.id.load_error_image);
        errorImage.setOnClickListener(this);

        // Scrollable mode lets any number of channel tabs scroll sideways instead of being
        // squeezed into the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.tab_color),
                ContextCompat.getColor(this, R.color.tab_color_select));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.tab_color_select));
        adapter = new ChannelPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The tabs are built from the pager's adapter, so they reflect the channels later passed
        // to setChannels.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Playback stops only when the selected page's container id differs from
                // FeedPresenter.currentChannel; the count check keeps getContainerId from being
                // called while the adapter is empty.
                if (adapter != null && adapter.getCount() > 0 && !TextUtils.equals(adapter.getContainerId(position), FeedPresenter.currentChannel)) {
                    FeedPlaybackHelper.stopPlayback();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows the loading state, then reads cached channels off the main thread on the HIGH_IO pool;
     * ChannelCacheTask decides what is shown next.
     */
    private void loadChannels() {
        showLoading();
        ChannelCacheTask channelCacheTask = new ChannelCacheTask();
        ThreadPoolManager.getInstance().executeWithType(channelCacheTask, AsyncUtils.Business.HIGH_IO);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
    }

    private void showError() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
    }

    private void showContent() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
    }

    private class ChannelCacheTask extends ExtendedAsyncTask<Object, Void, ChannelData> {

        @Override
        protected ChannelData doInBackground(Object... params) {
            DatabaseManager dbManager = getAppService(DatabaseManager.class);
            // The name "channel" and ChannelPassbook match the call in fetchChannels, so both
            // places read and write the same table.
            ChannelDataBase channelDataBase = dbManager.createDatabase(ChannelDataBase.class, "channel", new AllRecommendUserActivity.ChannelPassbook());
            ChannelDao channelDao = channelDataBase.getChannelDao();
            // getAll's result is cast to ArrayList, so the DAO's list must be that concrete type.
            ArrayList<ChannelItem> channelItemList = (ArrayList<ChannelItem>) channelDao.getAll();
            ChannelData channelData = new ChannelData();
            channelData.data = channelItemList;
            return channelData;
        }

        @Override
        protected void onPostExecute(ChannelData channelData) {
            super.onPostExecute(channelData);
            // With a non-empty cache, the channels are shown now and the table is refreshed
            // quietly. With an empty or null list, the loading view stays up until
            // fetchChannels(true) fills the pager or shows the error state.
            if (null != channelData.data && channelData.data.size() > 0) {
                showContent();
                adapter.setChannels(channelData.data);
                fetchChannels(false);
            } else {
                fetchChannels(true);
            }
        }
    }

    /**
     * Supplies the passbook string used both times the channel database is created.
     */
    private class ChannelPassbook implements PassbookProvider {

        @Override
        public String getPassbook() {
            return "recommendUserChannel";
        }
    }

    /**
     * refreshView is true only when nothing was cached; only then does this request drive the
     * pager and the error view.
     */
    private void fetchChannels(final boolean refreshView) {
        RequestExecutor requestService = getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setUrl("video/recommend/userchannels");
        builder.setRequestType(IRequestParam.RequestType.GET);
        requestService.executeAsync(builder.build(), new JsonResponseHandler<ChannelData>() {
            @Override
            public void onSuccess(ChannelData response) {
                // Content is shown on any success; with refreshView true and an empty response,
                // the pager is made visible with no channels set.
                showContent();
                DatabaseManager dbManager = getAppService(DatabaseManager.class);
                ChannelDataBase channelDataBase = dbManager.createDatabase(ChannelDataBase.class, "channel", new AllRecommendUserActivity.ChannelPassbook());
                final ChannelDao channelDao = channelDataBase.getChannelDao();
                // Rows are cleared before inserting, so the table holds only the latest response;
                // an empty or null response leaves it empty.
                channelDao.deleteAll();
                if (response != null && response.data != null && response.data.size() > 0) {
                    for (ChannelItem channelItem : response.data) {
                        channelDao.insert(channelItem);
                    }
                    // When the cache already filled the pager, the fresh list only goes to the
                    // table and is seen by a later ChannelCacheTask.
                    if (refreshView) {
                        adapter.setChannels(response.data);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onApiError(String message, String code) {

            }

            @Override
            public void onFailureHandled() {
                super.onFailureHandled();
                // Only the no-cache path shows the error view; when cached channels are on screen,
                // a failed refresh leaves them in place.
                if (refreshView) {
                    showError();
                }
            }
        });
    }
}
