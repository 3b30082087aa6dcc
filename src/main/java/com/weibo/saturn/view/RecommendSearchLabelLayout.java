/*
 * A list of tappable text rows, one per hot search item. setLabels rebuilds every row from a copy
 * of the given list and tags each row with its index. One shared click listener reads the tag
 * back, looks the item up in that copy and passes its title_sub and position to the registered
 * OnLabelClickListener.
 */
package com.weibo.saturn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.search.model.HotSearchItem;

import java.util.ArrayList;

public class RecommendSearchLabelLayout extends LinearLayout {
    /**
     * Read only while rows are built, so setTextGravity must come before setLabels to affect them.
     */
    private int textGravity = Gravity.LEFT;
    private ArrayList<HotSearchItem> items;
    private OnLabelClickListener labelClickListener;

    public RecommendSearchLabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initItems();
    }

    public RecommendSearchLabelLayout(Context context) {
        this(context, null);
    }

    public RecommendSearchLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initItems() {
        items = new ArrayList<>();
    }

    /**
     * Each call replaces all previous rows; passing null leaves the layout empty.
     */
    public void setLabels(ArrayList<HotSearchItem> labels) {
        items.clear();
        removeAllViews();
        if (labels != null) {
            // This is a shallow copy, so adding or removing entries in the caller's list
            // afterwards does not shift the positions the click listener looks up.
            items.addAll((ArrayList<HotSearchItem>) labels.clone());
            LabelClickListener clickListener = new LabelClickListener();
            for (int i = 0; i < labels.size(); i++) {
                TextView textView = new TextView(getContext());
                textView.setTextColor(getResources().getColor(R.color.theme_color_2));
                textView.setText(labels.get(i).title_sub);
                textView.setTextSize(15);
                textView.setGravity(textGravity);
                textView.setPadding(DensityUtils.dp2px(16), DensityUtils.dp2px(8), DensityUtils.dp2px(16), DensityUtils.dp2px(8));
                addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // The tag is the row's index into items; for example, the third row carries 2 and
                // reports position 2.
                textView.setTag(i);
                textView.setOnClickListener(clickListener);
            }
        }
    }

    public void setTextGravity(int gravity) {
        textGravity = gravity;
    }

    public interface OnLabelClickListener {
        void onLabelClick(String label, int position);
    }

    public void setLabelClickListener(OnLabelClickListener listener) {
        labelClickListener = listener;
    }

    private class LabelClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            // Clicks are ignored while no listener is set.
            if (labelClickListener != null) {
                labelClickListener.onLabelClick(items.get(position).title_sub, position);
            }
        }
    }
}
