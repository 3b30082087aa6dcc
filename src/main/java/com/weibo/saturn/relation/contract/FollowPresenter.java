package com.weibo.saturn.relation.contract;

public class FollowPresenter implements FollowContract.Presenter {

    FollowContract.View2 view;

    public FollowPresenter() {
    }

    public void attachView(FollowContract.View2 view) {
        this.view = view;
    }

    public void start() {

    }
}
