/*
 * Base adapter that, during binding, attaches click and long-click listeners to each clickable row
 * and then hands the binding to a subclass's onBindItem. The listeners read the holder's position
 * at click time and shift it by the three leading rows of HeaderFooterAdapter, so the reported
 * index matches the wrapped data even after rows move. Attach and detach events are routed through
 * overridable hooks.
 */
package com.weibo.saturn.framework.widget.pulltorefresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemClickAdapter extends RecyclerView.Adapter {

    protected ItemClickListener itemClickListener;
    public abstract void onBindItem(ItemViewHolder holder, int position);

    public void setOnItemClickListener(ItemClickListener l) {
        itemClickListener = l;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Holders must be ItemViewHolder instances, since each one is cast here before it reaches
        // the hooks.
        attachHolder((ItemViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((ItemViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    /**
     * Final, so the listener setup cannot be skipped. A subclass changes the row content through
     * onBindItem and chooses the clickable rows through isItemClickable.
     */
    public final void bindItem(final ItemViewHolder holder, final int position) {
        if (itemClickListener != null && isItemClickable(position)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the position now, less the list's refresh, header and state rows (HeaderFooterAdapter)
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(holder.getAdapterPosition() - 3);
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // NO_POSITION means the holder has no adapter position at this moment, for
                    // example while it is being removed, so the press is dropped.
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemLongClick(holder.getAdapterPosition() - 3);
                    }
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }
        onBindItem(holder, position);
    }

    /**
     * Subclasses return false to leave a row without listeners; the position is the one bindItem
     * received.
     */
    protected boolean isItemClickable(int position) {
        return true;
    }

    /**
     * attach holder.
     *
     * @param holder the holder.
     */
    public void attachHolder(ItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * detach holder.
     *
     * @param holder the holder.
     */
    public void detachHolder(ItemViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public interface ItemClickListener {

        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
