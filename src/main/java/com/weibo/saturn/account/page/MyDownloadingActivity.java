/*
 * Runs the in-progress downloads screen: it cross-links a CacheManagePresenter and
 * CacheManageView, sends right-button clicks to the presenter's delete-mode toggle, and
 * unregisters the presenter on destroy.
 */
package com.weibo.saturn.account.page;

import android.os.Bundle;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.presenter.CacheManagePresenter;
import com.weibo.saturn.account.presenter.CacheManageView;
import com.weibo.saturn.framework.base.BaseLayoutActivity;

public class MyDownloadingActivity extends BaseLayoutActivity {

    private CacheManagePresenter presenter;
    private CacheManageView downloadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading_layout);
        setTitle("正在下载");
        presenter = new CacheManagePresenter(this);
        downloadingView = new CacheManageView();
        // findViewById only finds the root after setContentView has inflated the layout.
        downloadingView.initViews(findViewById(R.id.loading_root_layout));
        downloadingView.setPresenter(presenter);
        presenter.setView(downloadingView);
        // Called after the presenter and view hold references to each other, so init can reach the
        // view.
        presenter.init();
        showRightImage(R.mipmap.ic_nav_delete);
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        presenter.toggleDeleteMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unregister();
        }
    }
}
