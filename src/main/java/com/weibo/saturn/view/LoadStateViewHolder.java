/*
 * Holder for the loading-state row of a pull-to-refresh list. It is built only through create,
 * which inflates the row with its parent's layout params without attaching it.
 */
package com.weibo.saturn.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenor.saturn.R;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;

/**
 * 在加载中显示的Holder
 */
public class LoadStateViewHolder extends ItemViewHolder {
    public static LoadStateViewHolder create(ViewGroup parent) {
        View loadView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_state_layout, parent, false);
        return new LoadStateViewHolder(loadView);
    }

    private LoadStateViewHolder(View itemView) {
        super(itemView);
    }
}
