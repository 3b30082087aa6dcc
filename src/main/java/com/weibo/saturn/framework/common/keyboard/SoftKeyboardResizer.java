/*
 * Detects the soft keyboard by checking the window's visible frame on each global layout of the
 * content view's first child. When the gap between the root view height and the visible height,
 * minus the status and navigation bars, exceeds a quarter of the root height, the keyboard counts
 * as shown; otherwise it counts as hidden. On a change it notifies the listener and, if resizing
 * was requested, sets the child's height either to the pre-keyboard height or to the space above
 * the keyboard. attach does not store the instance; it stays reachable through the layout listener
 * it registers.
 */
package com.weibo.saturn.framework.common.keyboard;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.weibo.saturn.framework.base.BaseLayoutActivity;

/**
 * 软键盘弹出helper
 */

public class SoftKeyboardResizer {
    private boolean needResize = false;//是否需要resize contentChild的高度
    private boolean keyboardHidden = true;
    private View contentView;
    private View contentChild;//要修改高度的view
    private int fullHeight = -1;//软键盘弹出前 父View可用视图高度
    private FrameLayout.LayoutParams contentLayoutParams;
    private int originalHeight;//初始高度
    private int previousVisibleHeight;//previous visible frame height
    private int statusBarHeight;
    private int navigationBarHeight;
    private int keyboardHeight;
    private KeyboardListener listener;
    private boolean useOriginalSize = false;
    private int pendingKeyboardHeight = 0;

    /**
     * @param needResize：软键盘弹出时是否需要重新设置contentChild的高
     * @param needOriginalSize：true原始高度 false动态修复高度
     */
    public static void attach(BaseLayoutActivity activity, KeyboardListener listener, boolean needResize, boolean needOriginalSize) {
        new SoftKeyboardResizer(activity, listener, needResize, needOriginalSize);
    }


    /**
     * Before API 21 navigationBarHeight stays 0, so no navigation bar is subtracted in the
     * keyboard calculation.
     */
    private SoftKeyboardResizer(BaseLayoutActivity activity, KeyboardListener listener, boolean needResize, boolean needOriginalSize) {
        //获取状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = activity.getStatusBarHeight();
            navigationBarHeight = activity.getNavigationBarHeight();
        } else {
            statusBarHeight = activity.getStatusBarHeight();
        }

        useOriginalSize = needOriginalSize;
        this.listener = listener;
        this.needResize = needResize;
        contentView = activity.getRootView();
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Assumes android.R.id.content holds at least one child; its first child is the view that
        // is observed and resized.
        contentChild = content.getChildAt(0);
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once a keyboard height has been recorded, fullHeight is recomputed on every
                // layout as the visible height plus that keyboard height.
                if (pendingKeyboardHeight > 0) {
                    fullHeight = getVisibleHeight() + pendingKeyboardHeight;
                }
                updateLayout();
            }

        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
    }


    private void updateLayout() {
        int usableHeightNow = getVisibleHeight();
        // Runs only when the visible height changed since the last recorded value;
        // previousVisibleHeight is updated only in resize mode, so without resizing every layout
        // passes this check.
        if (usableHeightNow != previousVisibleHeight) {
            int usableHeightSansKeyboard = contentChild.getRootView().getHeight();
            // Example: root 1920, visible 1000, status bar 60, navigation bar 0 gives 860, which
            // exceeds 1920/4 = 480, so the keyboard counts as shown.
            int heightDifference = usableHeightSansKeyboard - usableHeightNow - statusBarHeight - navigationBarHeight;
            // Captured on the first changed layout unless a pending keyboard height has already
            // set it.
            if (fullHeight == -1) {
                fullHeight = usableHeightNow + heightDifference;
            }
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                if (needResize) {
                    if (useOriginalSize) {
                        // 将内容布局的高度，设置为软键盘弹出前的可用视图高度
                        contentLayoutParams.height = fullHeight;
                    } else {
                        // 弹出软键盘时修复高度
                        contentLayoutParams.height = usableHeightSansKeyboard - heightDifference - navigationBarHeight;
                    }
                }
                // Fires only when the height differs from the last reported one, so repeated
                // layouts with the same keyboard do not notify again; the stored pending height
                // then drives the fullHeight refresh in onGlobalLayout.
                if (listener != null && keyboardHeight != heightDifference) {
                    keyboardHeight = heightDifference;
                    pendingKeyboardHeight = heightDifference;
                    listener.onKeyboardShown(heightDifference);

                }
                keyboardHidden = false;
            } else {
                //软键盘隐藏 更新状态
                keyboardHeight = 0;
                // 保存初始布局高度
                if (originalHeight < contentView.getHeight())
                    originalHeight = contentView.getHeight();
                //软键盘隐藏 状态发生变化时 只回调一次 防止第一次进入页面时 重复的回调 通知当前状态
                if (listener != null && !keyboardHidden) {
                    // Passes the last shown keyboard height rather than 0, because
                    // pendingKeyboardHeight is not cleared when the keyboard hides.
                    listener.onKeyboardHidden(pendingKeyboardHeight);
                }
                if (needResize) {
                    // 将内容布局的高度，设置为原始高度
                    contentLayoutParams.height = originalHeight;
                }
                keyboardHidden = true;
            }
            if (needResize) {
                // Applies the chosen height and records the visible height only in resize mode.
                contentChild.requestLayout();
                previousVisibleHeight = usableHeightNow;
                contentChild.setLayoutParams(contentLayoutParams);
            }
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentChild.getWindowVisibleDisplayFrame(r);
        // Visible frame height, which shrinks while the keyboard covers part of the window.
        return r.bottom - r.top;
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyBoardHeight);

        void onKeyboardHidden(int keyBoardHeight);
    }
}
