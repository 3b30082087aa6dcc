/*
 * Shows the video channels as a swipeable pager with a title strip above it. Once the activity
 * exists it shows a loading panel and reads the cached channels from the local "channel" database
 * on a background pool. If the cache has items, they are displayed at once and the network list is
 * fetched quietly to overwrite the cache. Otherwise the network result fills the pager, and a
 * failure shows the error panel, whose image retries. The loading, error and content panels are
 * switched only by the three show methods, which use the views bound in onCreateView, so those
 * views must exist before loadChannels runs.
 */
package com.weibo.saturn.feed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.syrenor.saturn.R;
import com.weibo.saturn.core.common.exttask.AsyncUtils;
import com.weibo.saturn.core.common.exttask.ExtendedAsyncTask;
import com.weibo.saturn.core.common.exttask.ThreadPoolManager;
import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.feed.adapter.ChannelPagerAdapter;
import com.weibo.saturn.feed.database.channel.ChannelDao;
import com.weibo.saturn.feed.database.channel.ChannelDataBase;
import com.weibo.saturn.feed.list.FeedPresenter;
import com.weibo.saturn.feed.model.ChannelData;
import com.weibo.saturn.feed.model.ChannelItem;
import com.weibo.saturn.framework.base.VisibilityAwareFragment;
import com.weibo.saturn.framework.common.datebase.DatabaseManager;
import com.weibo.saturn.framework.common.network.IRequestParam;
import com.weibo.saturn.framework.common.network.RequestExecutor;
import com.weibo.saturn.framework.common.network.request.RequestParams;
import com.weibo.saturn.framework.common.network.response.JsonResponseHandler;
import com.weibo.saturn.framework.util.KeyboardUtils;
import com.weibo.saturn.view.SelfSimplePagerTitleView;
import com.weibo.saturn.wbfunction.request.DefaultRequestParams;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Acts as its own click listener, and only taps on the error image are handled, as a retry.
 */
public class ChannelTabFragment extends VisibilityAwareFragment implements View.OnClickListener {
    private ViewPager viewPager;

    private MagicIndicator magicIndicator;

    /**
     * Shared by the pager, the title strip and both loaders; setChannels replaces its pages, and
     * the strip reads its count and titles from it.
     */
    private ChannelPagerAdapter pagerAdapter;
    private View loadingLayout;
    private View errorLayout;
    private ImageView errorImage;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreate because showLoading needs the views bound in
        // onCreateView.
        loadChannels();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.main_viewpager);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        errorLayout = rootView.findViewById(R.id.load_error_layout);
        errorImage = (ImageView) rootView.findViewById(R.id.load_error_image);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);

        errorImage.setOnClickListener(this);

        // The child fragment manager makes each channel page a child of this fragment.
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // stop playback when switching away from the channel that is playing
                if (pagerAdapter != null && pagerAdapter.getCount() > 0 && !TextUtils.equals(pagerAdapter.getContainerId(position), FeedPresenter.currentChannel)) {
                    FeedPlaybackHelper.stopPlayback();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return rootView;

    }

    /**
     * Builds a fresh navigator on each call and reads pagerAdapter as it is at that moment, so it
     * must run after setChannels, as both loaders do.
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                SelfSimplePagerTitleView simplePagerTitleView = new SelfSimplePagerTitleView(context);
                simplePagerTitleView.setIndex(index);
                TextPaint paint = simplePagerTitleView.getPaint();
                // Bold is set from the pager's current item at the time the title view is built.
                if (viewPager.getCurrentItem() == index) {
                    paint.setFakeBoldText(true);
                } else {
                    paint.setFakeBoldText(false);
                }
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setText(pagerAdapter.getPageTitle(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.theme_color_2));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color_7));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is captured per title, so tapping a title moves the pager to
                        // that page and the bound indicator follows.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In MODE_EXACTLY the line keeps this fixed 14dp width under each title, whatever
                // the text width.
                indicator.setLineWidth(DensityUtils.dp2px(14));
                indicator.setLineHeight(DensityUtils.dp2px(3));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 1.0));
                indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 5.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.theme_color_7));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection events to the strip so the line tracks
        // swipes.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Shows the loading panel first, then hands the cache read to the high-IO pool; the result
     * comes back through ChannelCacheTask.onPostExecute.
     */
    private void loadChannels() {
        showLoading();
        ChannelCacheTask task = new ChannelCacheTask();
        ThreadPoolManager.getInstance().executeWithType(task, AsyncUtils.Business.HIGH_IO);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        magicIndicator.setVisibility(View.GONE);
    }

    private void showError() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        magicIndicator.setVisibility(View.GONE);
    }

    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        magicIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * refreshView is true when nothing is on screen yet (empty cache or retry), so the response
     * must fill the pager; it is false when cached channels are already shown, so only the
     * database is rewritten and the pager keeps its list.
     */
    private void fetchChannels(final boolean refreshView) {
        RequestExecutor requestService = getAppService(RequestExecutor.class);
        RequestParams.Builder builder = new RequestParams.Builder(this);
        builder.setUrl("video/channels");
        builder.setRequestType(IRequestParam.RequestType.GET);
        builder.addInterceptor(new DefaultRequestParams());
        requestService.executeAsync(builder.build(), new JsonResponseHandler<ChannelData>() {
            @Override
            public void onSuccess(ChannelData response) {
                // The content panel is shown on any success, before the data is checked.
                showContent();
                DatabaseManager databaseManager = getAppService(DatabaseManager.class);
                ChannelDataBase dataBase = databaseManager.createDatabase(ChannelDataBase.class, "channel");
                ChannelDao channelDao = dataBase.getChannelDao();
                // The cache is replaced as a whole: deleteAll runs first, so a null or empty
                // response leaves the table empty, and the next start then goes straight to the
                // network.
                channelDao.deleteAll();
                if (response != null && response.data != null && response.data.size() > 0) {
                    for (ChannelItem item : response.data) {
                        channelDao.insert(item);
                    }
                    // With refreshView false the new channels are only stored and show up on the
                    // next load from cache.
                    if (refreshView) {
                        pagerAdapter.setChannels(response.data);
                        initIndicator();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onApiError(String message, String code) {

            }

            // Only a load that has nothing on screen shows the error panel; a failed background
            // refresh leaves the cached channels in place.
            @Override
            public void onFailureHandled() {
                super.onFailureHandled();
                if (refreshView) {
                    showError();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_error_image:
                showLoading();
                // The retry goes straight to the network with refreshView true, skipping the
                // cache.
                fetchChannels(true);
                break;
        }
    }

    /**
     * Asks the adapter for the page at the current index and casts it, so every page must be a
     * FeedListFragment.
     */
    public void refreshCurrentChannel() {
        Object object = pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        if (object != null) {
            FeedListFragment fragment = (FeedListFragment) object;
            fragment.refresh();
        }
    }


    /**
     * Runs the database read in doInBackground and hands the result to onChannelsLoaded on
     * completion.
     */
    private class ChannelCacheTask extends ExtendedAsyncTask {

        @Override
        protected void onPostExecute(Object result) {
            onChannelsLoaded((ChannelData) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadChannelsFromDb(params);
        }

        protected ChannelData loadChannelsFromDb(Object... params) {
            DatabaseManager databaseManager = getAppService(DatabaseManager.class);
            ChannelDataBase dataBase = databaseManager.createDatabase(ChannelDataBase.class, "channel");
            ChannelDao channelDao = dataBase.getChannelDao();
            List<ChannelItem> channelItemList = channelDao.getAll();
            ChannelData data = new ChannelData();
            // The cast requires the DAO's getAll to return an ArrayList.
            data.data = (ArrayList<ChannelItem>) channelItemList;
            return data;
        }

        protected void onChannelsLoaded(ChannelData channelData) {
            // Still calls the base class's onPostExecute, since the override replaces it.
            super.onPostExecute(channelData);
            // show cached channels first, then refresh them from the network
            if (channelData.data != null && channelData.data.size() > 0) {
                showContent();
                pagerAdapter.setChannels(channelData.data);
                initIndicator();
                fetchChannels(false);
            } else {
                // An empty or null cache keeps the loading panel up until the network answers,
                // which then either fills the pager or shows the error panel.
                fetchChannels(true);
            }
        }
    }

}
