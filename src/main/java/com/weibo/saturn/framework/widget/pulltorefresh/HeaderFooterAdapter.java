/*
 * Wraps another RecyclerView adapter so its items appear between fixed rows. Position 0 holds the
 * refresh view, 1 the header layout and 2 the view-state frame, followed by every inner item, then
 * the footer layout and finally the load-more frame, so the count is the inner count plus five.
 * View types, binding and the inner adapter's change events are all translated by the same offset
 * of three, and each change also triggers the supplied data-changed callback. The fixed rows use
 * views passed in by the caller rather than inflated ones.
 */
package com.weibo.saturn.framework.widget.pulltorefresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class HeaderFooterAdapter extends RecyclerView.Adapter {


    /**
     * The five fixed-row view types sit at the ends of the int range, away from typical small type
     * values. An inner view type equal to one of them would be created as that fixed row instead.
     */
    private final int REFRESH_VIEW = Integer.MIN_VALUE;
    private final int LOAD_MORE_VIEW = Integer.MAX_VALUE;
    private final int HEADER_VIEW = Integer.MIN_VALUE + 1;
    private final int FOOTER_VIEW = Integer.MAX_VALUE - 1;
    private final int VIEW_STATE_VIEW = Integer.MIN_VALUE + 2;

    private RefreshContentView refreshView;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout loadMoreView;
    private FrameLayout viewStateContent;
    /**
     * The wrapped adapter; inner position p is shown at outer position p + 3.
     */
    private final RecyclerView.Adapter adapter;

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    public HeaderFooterAdapter(RecyclerView.Adapter mAdapter, final OnDataChangedListener dataChangeListener,
                               RefreshContentView refreshView, LinearLayout headerLayout,
                               LinearLayout footerLayout, FrameLayout loadMoreView, FrameLayout viewStateContent) {
        this.adapter = mAdapter;
        this.refreshView = refreshView;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.loadMoreView = loadMoreView;
        this.viewStateContent = viewStateContent;

        // Re-publishes the inner adapter's change events at shifted positions, so an insert of 2
        // items at inner 0 becomes an insert of 2 at outer 3; without this the list would not
        // update when the inner data changes.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                HeaderFooterAdapter.this.notifyItemRangeChanged(positionStart + 3, itemCount);
                notifyDataChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                HeaderFooterAdapter.this.notifyItemRangeInserted(positionStart + 3, itemCount);
                notifyDataChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                HeaderFooterAdapter.this.notifyItemRangeRemoved(positionStart + 3, itemCount);
                notifyDataChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                HeaderFooterAdapter.this.notifyItemMoved(fromPosition + 3, toPosition + 3);
                notifyDataChanged();
            }

            @Override
            public void onChanged() {
                super.onChanged();
                HeaderFooterAdapter.this.notifyDataSetChanged();
                notifyDataChanged();
            }

            // Called after each forwarded event with no null check, so a listener must be passed
            // to the constructor.
            private void notifyDataChanged() {
                dataChangeListener.onDataChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return REFRESH_VIEW;
        }
        if (position == 1) {
            return HEADER_VIEW;
        }
        if (position == 2) {
            return VIEW_STATE_VIEW;
        }

        if (position == getItemCount() - 2) {
            return FOOTER_VIEW;
        }
        if (position == getItemCount() - 1) {
            return LOAD_MORE_VIEW;
        }
        return adapter.getItemViewType(position - 3);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only inner rows are bound, shifted back by three; the fixed-row holders already wrap
        // finished views.
        if (position > 2 && position < getItemCount() - 2) {
            adapter.onBindViewHolder(holder, position - 3);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == REFRESH_VIEW) {
            return new RefreshHolder(refreshView);
        } else if (viewType == HEADER_VIEW) {
            return new HeaderHolder(headerLayout);
        } else if (viewType == FOOTER_VIEW) {
            return new FooterHolder(footerLayout);
        } else if (viewType == LOAD_MORE_VIEW) {
            return new LoadMoreHolder(loadMoreView);
        } else if (viewType == VIEW_STATE_VIEW) {
            return new ViewStateHolder(viewStateContent);
        }
        return adapter.createViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Every holder, including the fixed-row ones, is handed to the inner adapter as well.
        super.onViewAttachedToWindow(holder);
        if (adapter != null) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (adapter != null) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // Five is the number of fixed rows, and the position checks above depend on it.
        return adapter.getItemCount() + 5;
    }


    private static class LoadMoreHolder extends ItemViewHolder {

        public LoadMoreHolder(View view) {
            super(view);
        }
    }

    private static class RefreshHolder extends ItemViewHolder {

        public RefreshHolder(View view) {
            super(view);
        }
    }

    private static class HeaderHolder extends ItemViewHolder {

        public HeaderHolder(View view) {
            super(view);
        }
    }

    private static class FooterHolder extends ItemViewHolder {

        public FooterHolder(View view) {
            super(view);
        }
    }

    private static class ViewStateHolder extends ItemViewHolder {
        public ViewStateHolder(View view) {
            super(view);
        }
    }


}
