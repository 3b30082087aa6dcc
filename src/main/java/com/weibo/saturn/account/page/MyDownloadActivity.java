/*
 * Shows the download list through a presenter and a view wired in both directions. The view is
 * bound to its layout and given the presenter, the presenter is given the view, and only then is
 * the presenter started. Storage read and write permissions are requested after this setup. The
 * delete icon toggles edit mode, and onDestroy stops the presenter.
 */
package com.weibo.saturn.account.page;

import android.Manifest;
import android.os.Bundle;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.presenter.DownloadPresenter;
import com.weibo.saturn.account.presenter.DownloadView;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.framework.permission.PermissionItem;

public class MyDownloadActivity extends BaseLayoutActivity {
    private DownloadPresenter presenter;
    private DownloadView downloadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_layout);
        setTitle("我的下载");
        presenter = new DownloadPresenter(this);
        downloadView = new DownloadView();
        downloadView.bindViews(findViewById(R.id.download_root));
        downloadView.setPresenter(presenter);
        presenter.setView(downloadView);
        presenter.start();
        showRightImage(R.mipmap.ic_nav_delete);
        requestRequiredPermissions();
    }

    @Override
    protected PermissionItem[] getRequiredPermissions() {
        // Both storage permissions carry the same explanatory text.
        return new PermissionItem[]{new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE,
                "视频存储到本地需要该权限"), new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "视频存储到本地需要该权限")};
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        presenter.toggleEditMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter started in onCreate is stopped here after the base teardown.
        if (presenter != null) {
            presenter.stop();
        }
    }
}
