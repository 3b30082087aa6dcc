/*
 * Contract for a view that switches among loading, empty and error displays.
 */
package com.weibo.saturn.framework.widget.pulltorefresh.impl;

import android.view.View;

public interface IStateView {

    void showLoading();
    void showEmpty();
    void showError();
    View getView();
}
