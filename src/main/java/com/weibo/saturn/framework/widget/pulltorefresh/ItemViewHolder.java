/*
 * Abstract RecyclerView view holder base that only hands its item view to the superclass.
 */
package com.weibo.saturn.framework.widget.pulltorefresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View view) {
        super(view);
    }
}
