/*
 * A no-results panel for search, on a white background. It stacks a centered notice, a centered
 * heading and a RecommendSearchLabelLayout of suggested searches. The two setters pass items and
 * the click listener straight to that label layout, so a tapped suggestion reaches the listener as
 * its label text and position.
 */
package com.weibo.saturn.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.search.model.HotSearchItem;

import java.util.ArrayList;

public class SearchNoDataLayout extends LinearLayout {

    private RecommendSearchLabelLayout labelLayout;

    public SearchNoDataLayout(Context context) {
        this(context, null);
    }

    public SearchNoDataLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchNoDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        labelLayout = new RecommendSearchLabelLayout(getContext());
        TextView textView = new TextView(getContext());
        textView.setText("抱歉，没有找到相关内容");
        textView.setTextColor(getResources().getColor(R.color.theme_color_2));
        textView.setTextSize(15);
        // The large top and bottom padding separates the notice from the heading below it.
        textView.setPadding(0, DensityUtils.dp2px(32), 0, DensityUtils.dp2px(66));
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView bottomTV = new TextView(getContext());
        bottomTV.setText("猜你喜欢");
        bottomTV.setTextColor(getResources().getColor(R.color.theme_color_4));
        bottomTV.setTextSize(15);
        bottomTV.setPadding(0, 0, 0, DensityUtils.dp2px(10));
        bottomTV.setGravity(Gravity.CENTER);
        addView(bottomTV, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        labelLayout = new RecommendSearchLabelLayout(getContext());
        // Label gravity must be set before any setLabels call, because rows read it only when they
        // are built; the layout's own gravity centers the rows.
        labelLayout.setTextGravity(Gravity.CENTER);
        labelLayout.setGravity(Gravity.CENTER);
        labelLayout.setOrientation(LinearLayout.VERTICAL);
        // Added last, so the suggestions appear below the heading.
        addView(labelLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Each call replaces the previous suggestions; null clears them.
     */
    public void setHotSearchItems(ArrayList<HotSearchItem> labels) {
        labelLayout.setLabels(labels);
    }

    public void setLabelClickListener(RecommendSearchLabelLayout.OnLabelClickListener listener) {
        labelLayout.setLabelClickListener(listener);
    }
}
