/*
 * Pull-to-refresh header that inflates a layout holding a HeadLoadingView and passes each header
 * callback on to it. Pull progress sets how many dots are drawn, startLoading spins them,
 * stopLoading plays the closing expansion, and resetState clears progress, rotation and radius.
 * Heights are given in dp and converted to pixels on every call.
 */
package com.weibo.saturn.framework.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.framework.R;
import com.weibo.saturn.framework.widget.pulltorefresh.impl.IPullHeader;

public class DefaultRefreshHeaderView extends FrameLayout implements IPullHeader {

    private HeadLoadingView headLoadingView;


    public DefaultRefreshHeaderView(Context context) {
        this(context, null);
    }

    public DefaultRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DefaultRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.refresh_default_layout, this);
        headLoadingView = (HeadLoadingView) findViewById(R.id.head_loading_view);
        // The hold time is copied once at construction, so a different getHoldTime value only
        // reaches the loading view through this line.
        headLoadingView.setHoldTime(getHoldTime());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullProgress(int progress) {
        headLoadingView.setProgress(progress);
    }

    @Override
    public void startLoading() {
        headLoadingView.startRotate();
    }

    @Override
    public void stopLoading() {
        headLoadingView.finishLoading();
    }

    @Override
    public void resetState() {
        // setProgress(0) schedules the redraw, and reset only changes fields, so together they
        // return the view to an empty, unrotated state.
        headLoadingView.setProgress(0);
        headLoadingView.reset();
    }

    @Override
    public int getContentHeight() {
        // Content height of 60 dp, below the 100 dp cap that getMaxHeight returns.
        return DensityUtils.dp2px(60.0F);
    }

    @Override
    public int getMaxHeight() {
        return DensityUtils.dp2px(100.0F);
    }

    @Override
    public long getHoldTime() {
        // This value in milliseconds becomes the duration of the centre-circle expansion in
        // HeadLoadingView.finishLoading.
        return 250L;
    }
}
