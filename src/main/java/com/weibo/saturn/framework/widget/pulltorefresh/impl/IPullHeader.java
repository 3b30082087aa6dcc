/*
 * Contract for a pull-to-refresh header covering progress, loading start and stop, reset, heights,
 * hold time and its view.
 */
package com.weibo.saturn.framework.widget.pulltorefresh.impl;

import android.view.View;

public interface IPullHeader {

    void startLoading();

    void onPullProgress(int val);

    void stopLoading();

    void resetState();

    int getContentHeight();

    int getMaxHeight();

    long getHoldTime();

    View getView();
}
