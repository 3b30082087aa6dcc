package com.weibo.saturn.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.framework.widget.emotion.Emotion;
import com.weibo.saturn.framework.widget.emotion.EmotionCache;
import com.weibo.saturn.framework.widget.emotion.EmotionManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字中的 "[表情名]" 显示为表情图片。
 */
public class EmotionSpanUtils {

    private static final Pattern EMOTION = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * 处理 start 起 count 个字符所涉及的表情（start 为 -1 时处理全文）。gif 表情暂无，按静态图显示。
     */
    public static void applySpans(Context context, Spannable text, boolean gif, int start, int count) {
        applySpans(context, text, start, count, DensityUtils.dp2px(20));
    }

    static void applySpans(Context context, Spannable text, int start, int count, int size) {
        int from = 0, to = text.length();
        if (start >= 0) {
            from = Math.max(0, TextUtils.lastIndexOf(text, '[', start));
            int close = TextUtils.indexOf(text, ']', Math.max(start + count - 1, 0));
            to = close < 0 ? Math.min(to, start + count) : close + 1;
        }
        Matcher matcher = EMOTION.matcher(text).region(from, to);
        while (matcher.find()) {
            if (text.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length > 0) {
                continue;
            }
            Emotion emotion = EmotionCache.findEmotion(matcher.group());
            if (emotion == null) {
                continue;
            }
            Drawable drawable = EmotionManager.isInvalidResId(emotion.getResId())
                    ? EmotionManager.loadDrawable(emotion) : context.getResources().getDrawable(emotion.getResId());
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 删除光标前的一个表情，不是表情时删除一个字符。
     */
    public static void removeEmotion(Editable text, int end) {
        int start = end - 1;
        if (text.charAt(start) == ']') {
            int open = TextUtils.lastIndexOf(text, '[', start);
            if (open >= 0 && EmotionCache.findEmotion(text.subSequence(open, end).toString()) != null) {
                start = open;
            }
        }
        text.delete(start, end);
    }
}
