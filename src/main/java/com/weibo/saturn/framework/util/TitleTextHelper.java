package com.weibo.saturn.framework.util;

import android.content.Context;

/**
 * Feed 标题：表情名显示为表情图片。
 */
public class TitleTextHelper {

    public static CharSequence buildTitle(Context context, String title, int start, int size, boolean gif, int count) {
        return SpanUtils.format(context, title, start, size, gif, count);
    }
}
