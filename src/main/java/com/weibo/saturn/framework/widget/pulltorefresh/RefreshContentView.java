package com.weibo.saturn.framework.widget.pulltorefresh;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 下拉刷新头的容器，高度只由 LayoutParams.height 决定（未下拉时为 0）。
 */
public class RefreshContentView extends FrameLayout {

    public RefreshContentView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.max(getLayoutParams().height, 0);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
