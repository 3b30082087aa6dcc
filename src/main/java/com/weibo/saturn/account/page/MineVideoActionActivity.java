/*
 * Hosts a video list split into a presenter and a passive view. The presenter is created with the
 * route extras, the view is bound to the layout and then given the presenter, and the presenter is
 * started last. The delete icon in the title bar toggles delete mode.
 */
package com.weibo.saturn.account.page;

import android.os.Bundle;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.presenter.HistoryListView;
import com.weibo.saturn.account.presenter.MineVideoListPresenter;
import com.weibo.saturn.framework.base.BaseLayoutActivity;
import com.weibo.saturn.video.VideoPlayManager;

public class MineVideoActionActivity extends BaseLayoutActivity {
    private MineVideoListPresenter presenter;
    private HistoryListView actionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_action_layout);
        actionView = new HistoryListView();
        presenter = new MineVideoListPresenter(this, actionView, getRouteExtras());
        actionView.initViews(findViewById(R.id.action_root_view));
        actionView.bindPresenter(presenter);
        presenter.start();
        showRightImage(R.mipmap.ic_nav_delete);
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        presenter.toggleDeleteMode();
    }

    /**
     * 点击返回键时，先交给播放器和删除模式处理
     */
    @Override
    public void onBackPressed() {
        // exitFullscreen returning true means the back press was used up, so delete mode and
        // closing are not reached.
        if (VideoPlayManager.getInstance().exitFullscreen()) {
            return;
        }
        //退出删除模式
        if (presenter.exitDeleteMode()) {
            return;
        }
        super.onBackPressed();
    }
}
