/*
 * A SpannableStringBuilder marked Serializable, built from any CharSequence passed to its
 * constructor.
 */
package com.weibo.saturn.framework.common.model;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

public class FixSpannableStringBuilder extends SpannableStringBuilder implements Serializable {

    public FixSpannableStringBuilder(CharSequence text) {
        super(text);
    }
}
