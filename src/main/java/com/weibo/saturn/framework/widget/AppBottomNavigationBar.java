/*
 * A tab bar. Callers add BottomTabItem entries and set the selected index, the listener and the
 * inactive color through chained setters, then call buildItemViews to create one equally weighted
 * item view per entry. Each item view carries its index as a tag and reports taps back here. The
 * bar then updates selectedIndex, notifies the listener and recolors every child so only the
 * selected one looks active. The setters only change fields, so their effect shows on the next
 * state refresh, not at once.
 */
package com.weibo.saturn.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.weibo.saturn.framework.R;

import java.util.ArrayList;

public class AppBottomNavigationBar extends LinearLayout implements
        AppBottomNavigationItemView.TouchActionListener {

    private ArrayList<BottomTabItem> items;
    private int selectedIndex = 0;
    /**
     * Holds a color resource id, not a color value, because the item view resolves it with
     * getColor.
     */
    private int inActiveColor = android.R.color.white;
    private OnTabSelectedListener listener;

    public AppBottomNavigationBar(Context context) {
        this(context, null);
    }

    public AppBottomNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppBottomNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.bottom_navigation_layout,
                this, true);
        items = new ArrayList<>();
    }

    public AppBottomNavigationBar addItem(BottomTabItem item) {
        items.add(item);
        return this;
    }

    public AppBottomNavigationBar setSelectedIndex(int index) {
        selectedIndex = index;
        return this;
    }

    public AppBottomNavigationBar setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public AppBottomNavigationBar setInActiveColor(int color) {
        inActiveColor = color;
        return this;
    }

    public void buildItemViews() {
        AppBottomNavigationItemView itemView;
        for (int i = 0; i < items.size(); i++) {
            itemView = new AppBottomNavigationItemView(getContext());
            itemView.bindItem(items.get(i));
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // Weight 1 on every item splits the bar's space evenly among them.
            params.weight = 1;
            addView(itemView, params);
            // onItemClick and onItemSelect read this tag back as the index. updateItemStates
            // compares child position with selectedIndex, so the child order must match the item
            // order.
            itemView.setTag(i);
            itemView.setTouchActionListener(this);
        }

        updateItemStates();
    }

    /**
     * Called after a second tap on the same item. Example: with tab 0 selected, double-tapping tab
     * 2 reports onTabSelected(2), and double-tapping tab 2 again reports onTabReselected(2). With
     * no listener set, selectedIndex stays unchanged, but the states are still refreshed.
     */
    @Override
    public void onItemClick(View view) {
        int index = (int)view.getTag();
        if (listener != null) {
            if (index != selectedIndex) {
                selectedIndex = index;
                listener.onTabSelected(selectedIndex);
            } else {
                selectedIndex = index;
                listener.onTabReselected(selectedIndex);
            }
        }
        updateItemStates();
    }

    /**
     * Called for a single tap. Unlike onItemClick, it always reports onTabSelected, even for the
     * tab that is already selected.
     */
    @Override
    public void onItemSelect(View view) {
        int index = (int)view.getTag();
        selectedIndex = index;
        if (listener != null) {
            listener.onTabSelected(selectedIndex);
        }
        updateItemStates();
    }

    /**
     * The selected child gets its selected icon and theme_color_7. Every other child gets its
     * normal icon and inActiveColor.
     */
    private void updateItemStates() {
        int childCount = getChildCount();
        AppBottomNavigationItemView itemView;
        for (int i = 0; i < childCount; i++) {
            itemView = (AppBottomNavigationItemView)getChildAt(i);
            if (i == selectedIndex) {
                itemView.setViewState(true, R.color.theme_color_7);
            } else {
                itemView.setViewState(false, inActiveColor);
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabReselected(int position);
    }
}
