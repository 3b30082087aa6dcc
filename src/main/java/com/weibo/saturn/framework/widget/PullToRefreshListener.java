package com.weibo.saturn.framework.widget;

public interface PullToRefreshListener {
    public void onStart();

    public void onStop();

    public void onReset();

}
