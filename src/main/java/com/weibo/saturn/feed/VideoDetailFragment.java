/*
 * Video detail screen assembled from a VideoDetailView and a VideoDetailPresenter, with arguments
 * packed by the static factories. The view is created in onCreateView, the presenter is
 * initialised in onActivityCreated and released in onDestroy, so presenter calls depend on that
 * order. Back presses go to the presenter. A CommentLoginData event parks the comment in the
 * presenter and launches login with request code 1001. The comment is sent once the result returns
 * and a user is logged in.
 */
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
        // Defaults are -1 for both view coordinates and comment off.
        return newInstance(info, -1, -1);
    }

    /**
     * Only the vid argument is packed; no videoInfo, coordinates or comment flag.
     */
    public static VideoDetailFragment newInstanceByVid(String vid) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle b = new Bundle();
        b.putString("vid", vid);
        fragment.setArguments(b);
        return fragment;
    }

    public static VideoDetailFragment newInstance(FeedItem info, int x, int y) {
        return newInstance(info, x, y, false);
    }

    /**
     * Packs the item under videoInfo, which putSerializable requires to be Serializable, together
     * with view_x, view_y and the comment flag.
     */
    public static VideoDetailFragment newInstance(FeedItem info, int x, int y, boolean comment) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle b = new Bundle();
        b.putSerializable("videoInfo", info);
        b.putInt("view_x", x);
        b.putInt("view_y", y);
        b.putBoolean("comment", comment);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_detail, container, false);
        detailView = new VideoDetailView();
        detailPresenter = new VideoDetailPresenter(detailView, getRouteExtras(), this, this);
        detailView.setPresenter(detailPresenter);
        detailView.initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        detailPresenter.init();
        EventBus.getInstance().register(this);
        // Immersive mode is switched on here and switched off again in onDetach.
        ScreenUtils.setImmersiveMode(getActivity(), true);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base teardown and before this fragment leaves the
        // EventBus.
        detailPresenter.release();
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ScreenUtils.setImmersiveMode(getActivity(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onBackPressed() {
        return detailPresenter.onBackPressed();
    }

    @com.squareup.otto.Subscribe
    public void loginAccount(CommentLoginData loginData) {
        // Holds the comment in the presenter so it can be sent after login returns.
        detailPresenter.setPendingComment(loginData.replaceComment);
        RouteFactory.getInstance()
                .createRequest("login_activity")
                .withRequestCode(1001)
                .launch(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "comment");
        EventTracker.trackEvent("enter_login", params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 1001 request launched above counts, and the result code is not checked; the
        // pending comment is sent only if a user is now logged in.
        if (requestCode == 1001 && AccountManager.hasLoginUser(this)) {
            detailPresenter.sendPendingComment();
        }
    }
}
