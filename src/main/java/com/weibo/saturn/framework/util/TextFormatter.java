package com.weibo.saturn.framework.util;

import android.content.Context;

import com.weibo.saturn.core.util.DensityUtils;

/**
 * 评论、私信内容：表情名显示为表情图片。
 */
public class TextFormatter {

    public static CharSequence format(Context context, String text) {
        return SpanUtils.format(context, text, -1, DensityUtils.dp2px(20), false, -1);
    }
}
