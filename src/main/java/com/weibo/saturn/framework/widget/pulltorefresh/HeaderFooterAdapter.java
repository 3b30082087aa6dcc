package com.weibo.saturn.framework.widget.pulltorefresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class HeaderFooterAdapter extends RecyclerView.Adapter {


    private final int REFRESH_VIEW = Integer.MIN_VALUE;
    private final int FOOTER_VIEW = Integer.MAX_VALUE;
    private final int HEADER_VIEW = Integer.MIN_VALUE + 1;
    private final int FOOTER_VIEW_TWO = Integer.MAX_VALUE - 1;
    private final int VIEW_STATE_VIEW = Integer.MIN_VALUE + 2;

    private RefreshContentView refreshView;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout loadMoreView;
    private FrameLayout viewStateContent;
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

        mAdapter.a(new RecyclerView.AdapterDataObserver() {
            @Override
            public void a(int positionStart, int itemCount) {
                super.a(positionStart, itemCount);
                HeaderFooterAdapter.this.a(positionStart + 3, itemCount);
                notifyDataChanged();
            }

            @Override
            public void b(int positionStart, int itemCount) {
                super.b(positionStart, itemCount);
                HeaderFooterAdapter.this.b(positionStart + 3, itemCount);
                notifyDataChanged();
            }

            @Override
            public void c(int positionStart, int itemCount) {
                super.c(positionStart, itemCount);
                HeaderFooterAdapter.this.c(positionStart + 3, itemCount);
                notifyDataChanged();
            }

            @Override
            public void onChanged() {
                super.onChanged();
                HeaderFooterAdapter.this.e();
                notifyDataChanged();
            }

            private void notifyDataChanged() {
                dataChangeListener.onDataChanged();
            }
        });
    }

    @Override
    public int b(int position) {
        if (position == 0) {
            return REFRESH_VIEW;
        }
        if (position == 1) {
            return HEADER_VIEW;
        }
        if (position == 2) {
            return VIEW_STATE_VIEW;
        }

        if (position == a() - 2) {
            return FOOTER_VIEW_TWO;
        }
        if (position == a() - 1) {
            return FOOTER_VIEW;
        }
        return adapter.b(position - 3);
    }

    @Override
    public void a(RecyclerView.ViewHolder holder, int position) {
        if (position > 2 && position < a() - 2) {
            adapter.a(holder, position - 3);
        }
    }

    @Override
    public RecyclerView.ViewHolder b(ViewGroup parent, int viewType) {
        if (viewType == REFRESH_VIEW) {
            return new RefreshHolder(refreshView);
        } else if (viewType == HEADER_VIEW) {
            return new HeaderHolder(headerLayout);
        } else if (viewType == FOOTER_VIEW_TWO) {
            return new FooterHolder(footerLayout);
        } else if (viewType == FOOTER_VIEW) {
            return new LoadMoreHolder(loadMoreView);
        } else if (viewType == VIEW_STATE_VIEW) {
            return new ViewStateHolder(viewStateContent);
        }
        return adapter.c(parent, viewType);
    }

    @Override
    public void c(RecyclerView.ViewHolder holder) {
        super.c(holder);
        if (adapter != null) {
            adapter.c(holder);
        }
    }

    @Override
    public void d(RecyclerView.ViewHolder holder) {
        super.d(holder);
        if (adapter != null) {
            adapter.d(holder);
        }
    }

    @Override
    public void a(RecyclerView.ViewHolder holder) {
        super.a(holder);
    }

    @Override
    public void a(RecyclerView recyclerView) {
        super.a(recyclerView);
    }

    @Override
    public void b(RecyclerView recyclerView) {
        super.b(recyclerView);
    }

    @Override
    public int a() {
        return adapter.a() + 5;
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
