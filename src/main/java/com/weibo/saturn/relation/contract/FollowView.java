/*
 * View side of the follow contract that stores the presenter given to setPresenter; its click
 * handler does nothing.
 */
package com.weibo.saturn.relation.contract;

import android.view.View;

public class FollowView implements FollowContract.View {

    private FollowContract.Presenter presenter;

    public FollowView() {
    }

    public void setPresenter(FollowContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void onClick(View view) {
    }

}
