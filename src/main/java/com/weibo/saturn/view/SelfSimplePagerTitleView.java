/*
 * A pager title that draws its text in fake bold while selected and in normal weight otherwise.
 * The bold flag is layered on the base title's own selection handling.
 */
package com.weibo.saturn.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SelfSimplePagerTitleView extends SimplePagerTitleView {

    private int index;

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // Called after super, so the base class's selection styling is applied first and the bold
        // flag is set on top.
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        getPaint().setFakeBoldText(false);
    }

    public SelfSimplePagerTitleView(Context context) {
        super(context);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }
}
