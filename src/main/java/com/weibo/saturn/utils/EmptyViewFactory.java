package com.weibo.saturn.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.weibo.saturn.feed.view.EmptyView;

/**
 * 列表空状态：图标 + 标题（可无）+ 说明
 */
public class EmptyViewFactory {

    public static View createEmptyView(Context context, int iconRes, String title, String message) {
        EmptyView emptyView = new EmptyView(context);
        ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(iconRes);
        setText((TextView) emptyView.findViewById(R.id.empty_title), title);
        setText((TextView) emptyView.findViewById(R.id.empty_message), message);
        return emptyView;
    }

    private static void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
