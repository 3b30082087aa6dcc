/*
 * Overlays a video player with three states: a loading spinner, an error panel that offers a
 * retry, and a mobile-data prompt that shows the video size with a continue button. inflateLayout
 * builds the child views and stores them in fields, so it must run before any show method; each
 * constructor calls it. Callers switch states with showLoading, showError, showVideoSize and hide.
 * User taps reach the caller through the LoadingListener given to setLoadingListener.
 */
package com.weibo.saturn.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weibo.saturn.core.util.AppUtils;
import com.weibo.saturn.core.util.NetworkUtils;
import com.weibo.saturn.framework.widget.WbProgressBar;

public class VideoLoadingView extends RelativeLayout {
    private final int defaultLayoutId = R.layout.video_layout_loading;
    private WbProgressBar loadingProgressBar;
    private TextView loadingText;
    private TextView retryText;
    private RelativeLayout errorLayout;
    private RelativeLayout loadingLayout;
    private TextView continuePlayButton;
    private TextView videoSizeText;
    private View mobileControlLayout;

    LoadingListener loadingListener;

    public VideoLoadingView(Context context) {
        super(context);
        inflateLayout(defaultLayoutId);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(defaultLayoutId);
    }

    public VideoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(defaultLayoutId);
    }

    public void inflateLayout(int layoutId){
        inflateLayout(layoutId, -1);
    }

    /**
     * Removing the old children first means a second call replaces the layout instead of stacking
     * a new one on top, and the lookups below rebind every field to the new views.
     */
    public void inflateLayout(int layoutId, int marginTop) {
        //remove all subViews
        removeAllViews();

        //inflate new layout
        inflate(getContext(), layoutId, this);

        errorLayout = findViewById(R.id.rt_video_load_error);
        loadingLayout = findViewById(R.id.rt_video_loading);
        loadingProgressBar = findViewById(R.id.iv_video_loading_view);

        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, so a tap before setLoadingListener is ignored.
                if (loadingListener != null)
                    loadingListener.onRetryClick();
            }
        });
        loadingText = findViewById(R.id.tv_loading);
        continuePlayButton = findViewById(R.id.continue_play_btn);
        videoSizeText = findViewById(R.id.video_size_text);
        mobileControlLayout = findViewById(R.id.mobile_control_layout);
        continuePlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the data prompt but keeps this view visible, so the caller can show
                // loading once onContinueClick fires.
                mobileControlLayout.setVisibility(GONE);
                setVisibility(VISIBLE);
                if (loadingListener != null)
                    loadingListener.onContinueClick();
            }
        });
    }

    public void setVideoSizeText(String text) {
    }

    public void setLoadingListener(LoadingListener loadingListener){
        this.loadingListener = loadingListener;
    }

    /**
     * invoke set loading/ buffering view visible
     */
    public void showLoading() {
        // The spinner, error panel and data prompt are made exclusive here, and the transparent
        // background lets the video show through while buffering.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setBackgroundColor(Color.TRANSPARENT);
        loadingText.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        mobileControlLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void showVideoSize(String size) {
        videoSizeText.setText(size);
        // Only the prompt's visibility changes here, so the size is seen only if this view itself
        // is already visible.
        mobileControlLayout.setVisibility(VISIBLE);
    }


    public void showError() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        mobileControlLayout.setVisibility(GONE);
        // The retry text is looked up on the first error and reused by later calls.
        if (retryText == null){
            retryText = errorLayout.findViewById(R.id.tv_video_retry);
        }
        retryText.setVisibility(View.VISIBLE);
        // A connected device gets the generic retry message; otherwise the network error wording
        // is shown.
        if (NetworkUtils.isNetworkConnected(AppUtils.getContext())){
            retryText.setText(getContext().getString(R.string.video_error_retry));
        }else {
            retryText.setText(getContext().getString(R.string.video_network_error_retry));
        }
        setVisibility(View.VISIBLE);
    }

    public void reset(){
    }

    public void hide(){
        setVisibility(GONE);
    }

    public void setErrorClickable(VideoPlayManager.PlayType playType) {
        // 自动播放时点击无反应
        if (playType == VideoPlayManager.PlayType.AUTO) {
            errorLayout.setClickable(false);
        } else {
            errorLayout.setClickable(true);
        }
    }

    public interface LoadingListener{
        void onRetryClick();
        void onContinueClick();
    }
}
