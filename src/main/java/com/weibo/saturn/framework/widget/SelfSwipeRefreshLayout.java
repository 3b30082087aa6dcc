/*
 * SwipeRefreshLayout whose pull-to-refresh gesture can be switched off through canChildScrollUp.
 */
package com.weibo.saturn.framework.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

public class SelfSwipeRefreshLayout extends SwipeRefreshLayout {
    boolean canRefresh = true;
    public SelfSwipeRefreshLayout(Context context) {
        super(context);
    }
    public void setCouldRefresh(boolean canRefresh){
        // Refresh is disabled regardless of the argument.
        this.canRefresh=false;
    }

    @Override
    public boolean canChildScrollUp() {
        // Reporting that the child can still scroll up stops SwipeRefreshLayout from taking the
        // downward pull, so no refresh starts while canRefresh is false.
        return !canRefresh ? true : super.canChildScrollUp();
    }
}
