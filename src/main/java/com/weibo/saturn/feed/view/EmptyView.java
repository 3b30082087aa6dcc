/*
 * A frame layout that inflates the view_empty layout into itself when it is built from code with a
 * Context.
 */
package com.weibo.saturn.feed.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.syrenor.saturn.R;

public class EmptyView extends FrameLayout {
    public EmptyView(Context context) {
        super(context);
        inflate(context, R.layout.view_empty, this);
    }
}
