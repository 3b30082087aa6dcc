package com.weibo.saturn.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页码圆点指示器：当前页的点以 selected 状态绘制。
 */
public class PageIndicatorDrawableNew extends View {

    private static final int[] SELECTED = {android.R.attr.state_selected};
    private static final int[] NORMAL = {};

    private Drawable dot;
    private int spacing;
    private int count;
    private int current;
    private boolean needViewPager;

    public PageIndicatorDrawableNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedViewPager(boolean needViewPager) {
        this.needViewPager = needViewPager;
    }

    public void setDotSpacing(int spacing) {
        this.spacing = spacing;
        requestLayout();
    }

    public void setDotDrawable(Drawable dot) {
        this.dot = dot;
        requestLayout();
    }

    public void setIndicator(int count, int current) {
        this.count = count;
        this.current = current;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dot == null || count == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        setMeasuredDimension(count * dot.getIntrinsicWidth() + (count - 1) * spacing, dot.getIntrinsicHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dot == null) {
            return;
        }
        int w = dot.getIntrinsicWidth();
        for (int i = 0; i < count; i++) {
            int left = i * (w + spacing);
            dot.setBounds(left, 0, left + w, dot.getIntrinsicHeight());
            dot.setState(i == current ? SELECTED : NORMAL);
            dot.draw(canvas);
        }
    }
}
