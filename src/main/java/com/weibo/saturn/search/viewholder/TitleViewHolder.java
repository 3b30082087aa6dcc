/*
 * Shows a section title in a list row and sets the space above it from a numeric type. bindTitle
 * sets the text, then changes only the top padding of the row root and of the title.
 */
package com.weibo.saturn.search.viewholder;

import android.view.View;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;

public class TitleViewHolder extends ItemViewHolder {

    private TextView titleText;
    private View rootView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        titleText = (TextView) itemView.findViewById(R.id.title_text);
    }

    /**
     * Type 5 gives the row no top padding and the text 8 dp. Any other type gives the row 6 dp and
     * the text 12 dp. Both branches set both values, so a recycled row never keeps the other
     * spacing.
     */
    public void bindTitle(String title, int type) {
        titleText.setText(title);
        if (type == 5) {
            titleText.setPadding(titleText.getPaddingLeft(), DensityUtils.dp2px(8.0F), titleText.getPaddingRight(), titleText.getPaddingBottom());
            rootView.setPadding(0, DensityUtils.dp2px(0.0F), 0, 0);
        } else {
            rootView.setPadding(0, DensityUtils.dp2px(6.0F), 0, 0);
            titleText.setPadding(titleText.getPaddingLeft(), DensityUtils.dp2px(12.0F), titleText.getPaddingRight(), titleText.getPaddingBottom());
        }
    }
}
