/*
 * Wraps the cache screen's widgets: it finds the list, the delete and select-all buttons, the
 * delete bar and the storage indicator in a root view, and exposes setters for the presenter.
 * initViews() must run before any other method, since every field it fills is then used without
 * null checks. setPresenter() must be called before the buttons are tapped, because their clicks
 * go straight to deleteSelected() and selectAll().
 */
package com.weibo.saturn.account.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.weibo.saturn.framework.widget.pulltorefresh.ApolloRecyclerView;
import com.weibo.saturn.framework.widget.pulltorefresh.impl.IViewState;
import com.weibo.saturn.utils.EmptyViewFactory;
import com.weibo.saturn.view.SdCardUseSizeView;

public class CacheManageView {
    private DeleteDialogContract.Confirmation presenter;
    private ApolloRecyclerView recyclerView;
    private TextView deleteButton;
    private TextView allChoiceButton;
    private View deleteContentLayout;

    private SdCardUseSizeView sdCardSizeView;
    private TextView sdSizeText;
    private View sizeContent;

    private View deleteLine;

    public void setPresenter(DeleteDialogContract.Confirmation presenter) {
        this.presenter = presenter;
    }

    public void setAdapter(com.weibo.saturn.account.adapter.DownloadAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void initViews(View rootView) {
        recyclerView = (ApolloRecyclerView) rootView.findViewById(R.id.refresh_layout);
        // Pull-to-refresh is turned off; reloads come from the presenter instead.
        recyclerView.setRefreshEnabled(false);
        deleteButton = (TextView) rootView.findViewById(R.id.delete_choice_btn);
        allChoiceButton = (TextView) rootView.findViewById(R.id.all_choice_btn);

        deleteLine = rootView.findViewById(R.id.delete_line);

        deleteContentLayout = rootView.findViewById(R.id.delete_content_layout);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteSelected();
            }
        });
        allChoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectAll();
            }
        });

        sdCardSizeView = (SdCardUseSizeView) rootView.findViewById(R.id.sd_size_view);
        sdSizeText = (TextView) rootView.findViewById(R.id.sd_size_text);
        sizeContent = rootView.findViewById(R.id.size_content);
        // Registers the empty-state view, with its icon and two lines of text, as the EMPTY state
        // that showEmpty() switches to.
        recyclerView.setStateView(EmptyViewFactory.createEmptyView(rootView.getContext(), R.mipmap.ic_download_empty, "下载视频到本地", "随时随地看查看离线视频"), IViewState.VIEW_STATE.EMPTY);
    }

    public void setDeleteModeVisible(boolean deleteModel) {
        // GONE, not INVISIBLE, so the hidden delete bar takes up no layout space.
        deleteContentLayout.setVisibility(deleteModel ? View.VISIBLE : View.GONE);
    }

    public void showNormal() {
        recyclerView.setNormal();
    }

    public void showEmpty() {
        recyclerView.setEmpty();
    }

    public void setDeleteButtonText(String size) {
        // A null or empty size shows the bare label; otherwise the size is added in parentheses,
        // e.g. "4.2 MB" gives label(4.2 MB).
        if (TextUtils.isEmpty(size)) {
            deleteButton.setText("删除");
        } else {
            deleteButton.setText("删除(" + size + ")");
        }
    }

    public void setSizeInfo(String info, int percent) {
        sdCardSizeView.setPercent(percent);
        sdSizeText.setText(info);
        // The size area becomes visible once the presenter supplies storage info.
        sizeContent.setVisibility(View.VISIBLE);
    }
}
