package com.weibo.saturn.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.common.AccountManager;
import com.weibo.saturn.core.base.BaseFragment;
import com.weibo.saturn.core.event.EventBus;
import com.weibo.saturn.core.router.RouteFactory;
import com.weibo.saturn.core.util.ScreenUtils;
import com.weibo.saturn.feed.model.CommentLoginData;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.feed.detail.view.VideoDetailPresenter;
import com.weibo.saturn.feed.detail.view.VideoDetailView;
import com.weibo.saturn.framework.common.statistics.EventTracker;

import java.util.HashMap;

public class VideoDetailFragment extends BaseFragment {

    private VideoDetailPresenter detailPresenter;
    private VideoDetailView detailView;

    public static VideoDetailFragment newInstance(FeedItem info) {
        return newInstance(info, -1, -1);
    }

    public static VideoDetailFragment newInstanceByVid(String vid) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle b = new Bundle();
        b.putString("vid", vid);
        fragment.b(b);
        return fragment;
    }

    public static VideoDetailFragment newInstance(FeedItem info, int x, int y) {
        return newInstance(info, x, y, false);
    }

    public static VideoDetailFragment newInstance(FeedItem info, int x, int y, boolean comment) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle b = new Bundle();
        b.putSerializable("videoInfo", info);
        b.putInt("view_x", x);
        b.putInt("view_y", y);
        b.putBoolean("comment", comment);
        fragment.b(b);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_detail, container, false);
        detailView = new VideoDetailView();
        detailPresenter = new VideoDetailPresenter(detailView, getRouteExtras(), this, this);
        detailView.setPresenter(detailPresenter);
        detailView.initView(rootView);
        return rootView;
    }

    @Override
    public void h(Bundle savedInstanceState) {
        super.h(savedInstanceState);
        detailPresenter.init();
        EventBus.getInstance().a(this);
        ScreenUtils.setImmersiveMode(e(), true);
    }

    @Override
    public void s() {
        detailPresenter.release();
        super.s();
        EventBus.getInstance().b(this);
    }

    @Override
    public void u() {
        super.u();
        ScreenUtils.setImmersiveMode(e(), false);
    }

    @Override
    public void o() {
        super.o();
    }

    @Override
    public void q() {
        super.q();
    }

    @Override
    public boolean isPageTrackingEnabled() {
        return detailPresenter.onBackPressed();
    }

    @com.a.a.h
    public void loginAccount(CommentLoginData d) {
        detailPresenter.setPendingComment(d.replaceComment);
        RouteFactory.getInstance()
                .createRequest("login_activity")
                .setRequestCode(1001)
                .navigate(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "comment");
        EventTracker.trackEvent("enter_login", params);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        if (requestCode == 1001 && AccountManager.hasLoginUser(this)) {
            detailPresenter.sendPendingComment();
        }
    }
}
