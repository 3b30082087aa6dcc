/*
 * Fragment showing one channel's feed list: newInstance stores the channel id in the arguments,
 * onCreateView builds the view and presenter from it and links them, and lifecycle callbacks pass
 * state saving, restoring and teardown to the presenter.
 */
package com.weibo.saturn.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenor.saturn.R;
import com.weibo.saturn.core.base.BaseFragment;
import com.weibo.saturn.feed.list.FeedListView;
import com.weibo.saturn.feed.list.FeedPresenter;

public class FeedListFragment extends BaseFragment {
    private FeedListView feedListView;
    private FeedPresenter feedListPresenter;

    public static FeedListFragment newInstance(String channelId) {
        FeedListFragment fragment = new FeedListFragment();
        Bundle args = new Bundle();
        // The "channel" key must match both lookups in onCreateView; a fragment built without
        // newInstance has null arguments there.
        args.putString("channel", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed_list_layout, container, false);
        feedListView = new FeedListView();
        feedListView.initView(rootView, getArguments().getString("channel"));

        // The presenter is built after initView, and setPresenter then gives the view a reference
        // back to it.
        feedListPresenter = new FeedPresenter(feedListView, this, getArguments().getString("channel"));

        feedListView.setPresenter(feedListPresenter);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the presenter exists; on a first launch savedInstanceState
        // is null and is passed on unchanged.
        feedListPresenter.restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        feedListPresenter.saveState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        feedListPresenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void refresh() {
        // Skips the call if it arrives before onCreateView has created the view and presenter.
        if (feedListView != null && feedListPresenter != null) {
            feedListView.setLoadingVisible(true);
            feedListView.restoreScroll(0, 0);
            feedListPresenter.refresh();
        }
    }
}
