/*
 * A follow button that swaps its text label for a progress bar while a request is pending. Every
 * constructor ends in initView, which inflates the layout and keeps the label and progress bar.
 * setFollow sets the selected state and text, and setLoading switches which child shows and
 * records the flag that isLoading returns.
 */
package com.weibo.saturn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.weibo.saturn.framework.widget.WbProgressBar;

public class FollowLoadingView extends FrameLayout{
    private View container;
    private WbProgressBar progressBar;
    private TextView followText;

    private boolean loading = false;
    
    public FollowLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FollowLoadingView(Context context) {
        this(context, null);
    }

    public FollowLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }    
    
    private void initView() {
        // Inflated with no parent, so the layout root's own params are dropped and addView gives
        // it default FrameLayout params.
        container = LayoutInflater.from(getContext()).inflate(R.layout.follow_loading_layout, null);
        progressBar = container.findViewById(R.id.follow_progress);
        progressBar.setPaintColor(0xFF000000);
        followText = container.findViewById(R.id.follow_text);
        addView(container);
    }

    public void setThemeBg(int bg) {
        container.setBackgroundResource(bg);
    }

    public void setFollow(boolean follow) {
        // Selecting both this view and the label lets state-based backgrounds and text colors
        // follow the follow state.
        setSelected(follow);
        followText.setSelected(follow);
        followText.setText(follow ? "已关注" : "关注");
    }

    public void setLoading(boolean isLoading) {
        this.loading = isLoading;
        // INVISIBLE keeps the label's space while the bar shows, so the button does not change
        // size during loading.
        followText.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    public boolean isLoading() {
        return loading;
    }
}
