/*
 * Adds nothing to ViewPager's page-change callbacks; it gives this package its own listener type.
 */
package com.weibo.saturn.framework.widget;

import android.support.v4.view.ViewPager;

public interface  PageChangeListener extends ViewPager.OnPageChangeListener{


}
