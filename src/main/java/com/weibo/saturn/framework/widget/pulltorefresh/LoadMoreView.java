/*
 * A footer for loading more list items: it inflates a fixed layout with a progress view, an error
 * text and an end-of-data text, and each show call makes exactly one of them visible. Callers
 * switch states through the IStateView methods and attach the view returned by getView. Until a
 * show method runs, the children keep the visibility the layout gives them.
 */
package com.weibo.saturn.framework.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.weibo.saturn.framework.R;
import com.weibo.saturn.framework.widget.pulltorefresh.impl.IStateView;

public class LoadMoreView extends FrameLayout implements IStateView {
    private View loadingProgress;
    private View loadErrorText;
    private View endDataText;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so every instance inflates its children before any
     * show call.
     */
    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout is attached under this FrameLayout, so the lookups below must run after it.
        inflate(getContext(), R.layout.load_more_default_view, this);
        loadingProgress = findViewById(R.id.layout_load_more_progress);
        loadErrorText = findViewById(R.id.tv_load_more_error);
        endDataText = findViewById(R.id.tv_end_data_text);
    }

    @Override
    public void showLoading() {
        loadingProgress.setVisibility(VISIBLE);
        loadErrorText.setVisibility(GONE);
        endDataText.setVisibility(GONE);
    }

    @Override
    public void showError() {
        loadingProgress.setVisibility(GONE);
        loadErrorText.setVisibility(VISIBLE);
        endDataText.setVisibility(GONE);
    }

    /**
     * The empty state shows the end-of-data text; there is no separate empty view.
     */
    @Override
    public void showEmpty() {
        loadingProgress.setVisibility(GONE);
        loadErrorText.setVisibility(GONE);
        endDataText.setVisibility(VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }
}
