/*
 * Same loading, empty and error contract, plus setSelfView to supply a custom view for one of the
 * enum's states.
 */
package com.weibo.saturn.framework.widget.pulltorefresh.impl;

import android.view.View;

public interface IViewState {

    void showLoading();
    void showEmpty();
    void showError();
    View getView();
    void setSelfView(View view, VIEW_STATE state);

    enum VIEW_STATE {
        LOADING,
        EMPTY,
        ERROR
    }
}
