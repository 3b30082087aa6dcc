package com.weibo.saturn.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrenor.saturn.R;

/**
 * 列表空状态：图标、标题、副标题（为空则不显示）
 */
public class EmptyViewFactory {

    public static View createEmptyView(Context context, int icon, String title, String sub) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null);
        ((ImageView) view.findViewById(R.id.empty_icon)).setImageResource(icon);
        setText((TextView) view.findViewById(R.id.empty_title), title);
        setText((TextView) view.findViewById(R.id.empty_sub), sub);
        return view;
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
