/*
 * A FrameLayout that reports changes in its child count to one optional ChildSizeChangeListener.
 * Adding through addView and removing through removeView or removeViewAt first makes the change in
 * FrameLayout, then passes getChildCount() to the listener, so the count already includes the
 * added child or excludes the removed one.
 */
package com.weibo.saturn.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VideoContentFrameLayout extends FrameLayout {

    /**
     * The single listener; setChildSizeChange replaces it, and null turns notifications off.
     */
    private ChildSizeChangeListener listener;

    public interface ChildSizeChangeListener {
        public void onChildAdded(int count);

        public void onChildRemoved(int count);
    }

    public VideoContentFrameLayout(Context context) {
        super(context);
        init();
    }

    public VideoContentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoContentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }

    private void notifyChildAdded() {
        if (listener != null) {
            listener.onChildAdded(getChildCount());
        }
    }

    private void notifyChildRemoved() {
        if (listener != null) {
            listener.onChildRemoved(getChildCount());
        }
    }

    /**
     * The other addView overloads in ViewGroup route through this three-argument form, so they
     * notify as well.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        this.notifyChildAdded();
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        this.notifyChildRemoved();
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        this.notifyChildRemoved();
    }

    public void setChildSizeChange(ChildSizeChangeListener listener) {
        this.listener = listener;
    }
}
