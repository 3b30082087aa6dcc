/*
 * Presenter that keeps the View passed to attachView, null before that call; start does nothing.
 */
package com.weibo.saturn.relation.contract;

public class FollowPresenter implements FollowContract.Presenter {

    FollowContract.View view;

    public FollowPresenter() {
    }

    public void attachView(FollowContract.View view) {
        this.view = view;
    }

    public void start() {

    }
}
