/*
 * Passive view for the downloads screen. bindViews looks up the widgets in an inflated layout and
 * forwards button clicks to the presenter. The other methods are setters that the presenter calls
 * to switch states and fill in text. setPresenter must be called before any click or any
 * showDownloadingCount call, because both use the presenter.
 */
package com.weibo.saturn.account.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.adapter.VideoSaveAdapter;
import com.weibo.saturn.framework.widget.pulltorefresh.ApolloRecyclerView;
import com.weibo.saturn.framework.widget.pulltorefresh.impl.IViewState;
import com.weibo.saturn.utils.EmptyViewFactory;
import com.weibo.saturn.view.SdCardUseSizeView;

public class DownloadView {

    private View gotoDownloadingButton;
    private ApolloRecyclerView recyclerView;
    private SdCardUseSizeView sdCardUseSizeView;
    private TextView sdSizeText;
    private TextView downloadVideoTitle;
    private TextView downloadProcess;

    private TextView deleteChoiceButton;
    private TextView allChoiceButton;

    private DownloadContract.Callbacks presenter;

    private View deleteLayout;
    private View deleteLine;
    private View sizeContent;
    private TextView downloadCount;


    public void bindViews(View view) {
        gotoDownloadingButton = view.findViewById(R.id.goto_downloading_btn);
        gotoDownloadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openDownloading();
            }
        });
        recyclerView = (ApolloRecyclerView) view.findViewById(R.id.load_listview);
        // Pull-to-refresh is turned off; the list changes only when the presenter sets the
        // adapter's data.
        recyclerView.setRefreshEnabled(false);
        deleteChoiceButton = (TextView) view.findViewById(R.id.delete_choice_btn);
        allChoiceButton = (TextView) view.findViewById(R.id.all_choice_btn);
        deleteLine=view.findViewById(R.id.delete_line);
        deleteLayout = view.findViewById(R.id.delete_content_layout);
        deleteChoiceButton.setOnClickListener(new View.OnClickListener() {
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

        sdCardUseSizeView = (SdCardUseSizeView) view.findViewById(R.id.sd_size_view);
        sdSizeText = (TextView) view.findViewById(R.id.sd_size_text);
        sizeContent = view.findViewById(R.id.size_content);
        downloadCount = (TextView) view.findViewById(R.id.download_count);
        downloadVideoTitle = (TextView) view.findViewById(R.id.download_video_title);
        downloadProcess = (TextView) view.findViewById(R.id.download_process);

        // Registers the view for the EMPTY state, which showEmptyState switches to through
        // setEmpty.
        recyclerView.setStateView(EmptyViewFactory.createEmptyView(view.getContext(),
                R.mipmap.ic_download_empty,
                "下载视频到本地",
                "随时随地看查看离线视频"), IViewState.VIEW_STATE.EMPTY);
    }

    /**
     * An empty string means nothing is selected and shows the plain delete label; otherwise the
     * formatted size is appended in parentheses.
     */
    public void setDeleteButtonText(String str) {
        if (TextUtils.isEmpty(str)) {
            deleteChoiceButton.setText("删除");
        } else {
            deleteChoiceButton.setText("删除(" + str + ")");
        }
    }

    /**
     * Calls back into the presenter, which may fill the progress line at once from the unfinished
     * records.
     */
    public void showDownloadingCount(int size) {
        gotoDownloadingButton.setVisibility(View.VISIBLE);
        downloadCount.setText("下载中 " + size);
        presenter.updateProgress();
    }

    public void hideDownloadingButton() {
        gotoDownloadingButton.setVisibility(View.GONE);
    }


    public void setPresenter(DownloadContract.Callbacks presenter) {
        this.presenter = presenter;
    }

    public void setAdapter(VideoSaveAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only toggles the bottom delete bar; per-row check marks are handled by the adapter's own
     * delete mode.
     */
    public void setDeleteMode(boolean deleteModel) {

        deleteLayout.setVisibility(deleteModel ? View.VISIBLE : View.GONE);
    }

    public void setNormalState() {
        recyclerView.setNormal();
    }

    /**
     * Hides the storage section as well; setSdCardUsage shows it again on the next non-empty load.
     */
    public void showEmptyState() {
        recyclerView.setEmpty();
        sizeContent.setVisibility(View.GONE);
    }

    /**
     * The percent drives the usage bar, and the presenter passes the free-space share.
     */
    public void setSdCardUsage(String info, int percent) {
        sdCardUseSizeView.setPercent(percent);
        sdSizeText.setText(info);
        sizeContent.setVisibility(View.VISIBLE);
    }

    public void setDownloadProgress(String videoName, String process) {
        downloadVideoTitle.setText(videoName);
        downloadProcess.setText(process);
    }


}
