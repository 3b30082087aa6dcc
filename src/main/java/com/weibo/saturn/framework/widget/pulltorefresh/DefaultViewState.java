/*
 * Overlay that inflates one layout with loading, error and empty children and shows exactly one of
 * them at a time. The three show methods each set all three visibilities, so the call order never
 * leaves two states visible. setSelfView swaps the loading or empty child for a view the caller
 * supplies. The new view keeps the old child's visibility, so later show calls toggle it. Any
 * other state passed to setSelfView leaves the layout unchanged.
 */
package com.weibo.saturn.framework.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weibo.saturn.framework.R;
import com.weibo.saturn.framework.widget.pulltorefresh.impl.IViewState;

public class DefaultViewState extends FrameLayout implements IViewState {
    private View loadingLayout;
    private View loadErrorLayout;
    private View emptyDataLayout;

    public DefaultViewState(Context context) {
        this(context, null);
    }

    public DefaultViewState(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultViewState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        // These lookups must run after inflateLayout. Each id must exist in the inflated layout,
        // or the show methods fail on a null field.
        loadingLayout = findViewById(R.id.loading_layout);
        loadErrorLayout = findViewById(R.id.load_error_layout);
        emptyDataLayout = findViewById(R.id.empty_data_layout);
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.default_view_state, this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(VISIBLE);
        loadErrorLayout.setVisibility(GONE);
        emptyDataLayout.setVisibility(GONE);
    }

    @Override
    public void showEmpty() {
        loadingLayout.setVisibility(GONE);
        loadErrorLayout.setVisibility(GONE);
        emptyDataLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showError() {
        loadingLayout.setVisibility(GONE);
        loadErrorLayout.setVisibility(VISIBLE);
        emptyDataLayout.setVisibility(GONE);
    }

    @Override
    public void setSelfView(View view, VIEW_STATE state) {
        switch(state){
            case EMPTY:
                // Visibility is read before removal so the replacement inherits it. For example,
                // if showEmpty was the last call, the new view appears VISIBLE at once.
                int visiable = emptyDataLayout.getVisibility();
                getChildCount();
                removeView(emptyDataLayout);
                emptyDataLayout = null;
                // Reassigning the field makes later showEmpty, showLoading and showError calls act
                // on the new view rather than the removed one.
                emptyDataLayout = view;
                emptyDataLayout.setVisibility(visiable);
                // The replacement fills the frame and is centred, so it occupies the same area as
                // the other state views stacked in this FrameLayout.
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                addView(view, params);
                requestLayout();
                break;
            case LOADING:
                // Same swap as the empty case, but for the loading child. The new view inherits
                // the current loading visibility.
                int loadVisibility = loadingLayout.getVisibility();
                removeView(loadingLayout);
                loadingLayout = null;
                loadingLayout = view;
                loadingLayout.setVisibility(loadVisibility);
                LayoutParams loadParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                loadParam.gravity = Gravity.CENTER;
                addView(view, loadParam);
                requestLayout();
                break;
        }
    }
}
