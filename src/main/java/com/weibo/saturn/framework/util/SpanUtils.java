package com.weibo.saturn.framework.util;

import android.content.Context;
import android.text.SpannableString;

/**
 * 标题文字：表情名显示为 size 像素大小的表情图片。
 */
public class SpanUtils {

    public static CharSequence format(Context context, String text, int start, int size, boolean gif, int count) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        EmotionSpanUtils.applySpans(context, spannable, start, count, size);
        return spannable;
    }
}
