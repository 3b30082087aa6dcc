/*
 * Shows one image full screen on a black background, loaded with Glide from the FullImageInfo
 * passed in the route extras. The "flag" extra shows or hides the title bar that holds the back
 * and send buttons. Send returns the passed photo entity as a one-item list under "selectPhotos"
 * with RESULT_OK, the key FeedbackActivity reads. Back finishes without setting a result, so the
 * caller receives RESULT_CANCELED.
 */
package com.weibo.saturn.account.page;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;
import com.weibo.saturn.account.common.ApolloPhotoImageview;
import com.weibo.saturn.account.common.SelectPhotoAdapter;
import com.weibo.saturn.account.datasource.FullImageInfo;
import com.weibo.saturn.framework.base.BaseLayoutActivity;

import java.util.ArrayList;

/**
 * Description: 照片全屏浏览
 */
public class FullImageActivity extends BaseLayoutActivity implements View.OnClickListener {
    ApolloPhotoImageview photoView;
    FrameLayout container;
    ImageView backButton;
    TextView sendButton;
    RelativeLayout titleLayout;
    private SelectPhotoAdapter.SelectPhotoEntity entity;

    private Drawable background;

    private FullImageInfo imageInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        // The views are looked up before the extras are applied, because titleLayout must exist
        // before the flag can change its visibility.
        initViews();

        Bundle bundle = getRouteExtras();
        imageInfo = (FullImageInfo) bundle.getSerializable("fullImageInfo");
        entity = (SelectPhotoAdapter.SelectPhotoEntity) bundle.getSerializable("entity");
        // A missing flag reads as 0 and hides the title bar; values other than 0 and 1 keep the
        // layout's own visibility.
        int flag = bundle.getInt("flag");
        if (flag == 0) {
            titleLayout.setVisibility(View.GONE);
        } else if (flag == 1) {
            titleLayout.setVisibility(View.VISIBLE);
        }
        showImage(imageInfo);
    }

    private void initViews() {
        photoView = (ApolloPhotoImageview) findViewById(R.id.full_image);
        container = (FrameLayout) findViewById(R.id.full_lay);
        backButton = (ImageView) findViewById(R.id.iv_back);
        sendButton = (TextView) findViewById(R.id.tv_send);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);

        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    protected TOOLBAR_MODE getToolbarMode() {
        // Full-screen mode lets the image fill the screen.
        return TOOLBAR_MODE.FULL_SCREEN;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                Intent intent = new Intent();
                // The single entity is wrapped in a list so the result has the same list shape
                // that FeedbackActivity casts and reads the first item from.
                ArrayList<SelectPhotoAdapter.SelectPhotoEntity> list = new ArrayList<>();
                list.add(entity);
                intent.putExtra("selectPhotos", list);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    public void showImage(final FullImageInfo fullImageInfo) {
        // A new black drawable is set on the container behind the image each time an image is
        // shown.
        background = new ColorDrawable(Color.BLACK);
        container.setBackground(background);
        Glide.with(this).load(fullImageInfo.getImageUrl()).into(photoView);
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so a caller waiting for a result gets RESULT_CANCELED.
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }
}
