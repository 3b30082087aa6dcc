/*
 * Pull-to-refresh header that inflates a layout holding an icon and a title. It flips the icon
 * with an animation each time the pull crosses a threshold, swaps in a frame animation while
 * loading, and restores the arrow image on reset. pullState records which side of the threshold
 * the last flip went to. That way each crossing starts the flip once instead of on every progress
 * call. A container drives it through onPullProgress, startLoading, stopLoading and resetState.
 */
package com.weibo.saturn.framework.widget.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.framework.R;
import com.weibo.saturn.framework.widget.pulltorefresh.impl.IPullHeader;

public class SelfRefreshHeadView extends FrameLayout implements IPullHeader{
    private Animation animation;
    private AnimationDrawable animationDrawable;
    private ImageView loadingView;

    /**
     * -1 means below the release threshold and 0 means past it; stopLoading and resetState both
     * put it back to -1.
     */
    private int pullState = -1;
    private TextView titleView;

    public SelfRefreshHeadView(Context context) {
        this(context, null);
    }

    public SelfRefreshHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfRefreshHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.self_refresh_layout, this);
        loadingView = (ImageView) findViewById(R.id.refresh_loading_view);
        titleView = (TextView) findViewById(R.id.refresh_title);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullProgress(int val) {
        // For example, a progress of 75 coming from -1 sets the release text and plays the up flip
        // once; a following 80 only sets the text again.
        if (val >= 60) {
            titleView.setText("释放更新");
            if(pullState == -1) {
                pullState = 0;
                startArrowAnimation(R.anim.refresh_load_anim_change_up);
            }
        } else {
            titleView.setText("下拉刷新");
            // Only a reverse crossing from state 0 plays the down flip, so staying below 60 never
            // starts an animation.
            if(pullState == 0) {
                pullState = -1;
                startArrowAnimation(R.anim.refresh_load_anim_change_down);
            }
        }
    }

    private void startArrowAnimation(int resId) {
        animation = AnimationUtils.loadAnimation(this.getContext(), resId);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        // Fill-after keeps the icon in its flipped pose after the animation ends instead of
        // snapping back.
        animation.setFillAfter(true);
        loadingView.startAnimation(animation);
    }

    private void cancelAnimation() {
        if (animation != null) {
            animation.cancel();
        }
    }

    @Override
    public void startLoading() {
        titleView.setText("加载中");
        loadingView.setImageResource(R.drawable.tableview_loading);
        // The cast succeeds only if the loading drawable resource is an AnimationDrawable; the
        // reference is kept so stopLoading can halt it.
        animationDrawable = (AnimationDrawable) loadingView.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void stopLoading() {
        pullState = -1;
        // The null check covers stopLoading being called before any startLoading.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    @Override
    public void resetState() {
        // Resetting pullState here means the next pull past 60 flips the arrow again.
        cancelAnimation();
        pullState = -1;
        titleView.setText("下拉刷新");
        loadingView.setImageResource(R.mipmap.tableview_pull_refresh_arrow_down);
    }

    @Override
    public int getContentHeight() {
        // The dp values are converted to pixels on each call, so the result follows the screen
        // density.
        return DensityUtils.dp2px(60.0F);
    }

    @Override
    public int getMaxHeight() {
        return DensityUtils.dp2px(100.0F);
    }

    @Override
    public long getHoldTime() {
        return 250L;
    }
}
