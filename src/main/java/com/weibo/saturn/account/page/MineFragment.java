/*
 * Hosts a fragment screen that pairs a view object with a presenter and forwards lifecycle events
 * to them. onCreateView creates both and binds them, and the later callbacks use these fields, so
 * they depend on it having run first. The presenter loads login state once the activity exists,
 * receives activity results and teardown, and refreshes user info when the fragment becomes
 * visible.
 */
package com.weibo.saturn.account.page;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.presenter.MinePresenterImpl;
import com.weibo.saturn.account.presenter.MineView;
import com.weibo.saturn.framework.base.VisibilityAwareFragment;

public class MineFragment extends VisibilityAwareFragment {
    private MineView mineView;

    private MinePresenterImpl minePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is not attached here because the fragment attaches the returned view; the cast
        // below requires the layout's root to be a ViewGroup.
        View displayView = inflater.inflate(R.layout.fragment_mine_layout,
                container, false);
        mineView = new MineView();
        minePresenter = new MinePresenterImpl(mineView, this);
        // Binding after construction gives view and presenter references to each other.
        mineView.bindPresenter(minePresenter);
        Log.w("onCreateView","OnCreateView执行了");
        return mineView.createView((ViewGroup) displayView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        minePresenter.loadLoginState();
        Log.w("onActivityCreated","onActivityCreated执行了");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        minePresenter.onActivityResult(requestCode, resultCode, data);
        Log.w("onActivityResult","onActivityResult执行了");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        minePresenter.onDestroy();
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Becoming visible both redraws and refreshes user info, while onResume only redraws.
        mineView.refreshContent();
        minePresenter.refreshUserInfo();
        Log.w("show","show执行了");
    }

    @Override
    public void onResume() {
        super.onResume();
        mineView.refreshContent();
        Log.w("onResume","onResume执行了");
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.w("onPause","onPause执行了");
    }

    @Override
    protected void onChildSizeDecreased() {
        super.onChildSizeDecreased();
        mineView.refreshContent();
    }
}
