/*
 * Custom view whose progress setter only requests a redraw; it draws nothing of its own, keeps no
 * progress value, and its hold-time setter does nothing.
 */
package com.weibo.saturn.framework.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义加载视图
 */
public class SelfHeadLoadingView extends View {

    public SelfHeadLoadingView(Context context) {
        this(context, null);
    }

    public SelfHeadLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfHeadLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(int val) {
        invalidate();
    }

    public void setHoldTime(long timestamp) {
    }
}
