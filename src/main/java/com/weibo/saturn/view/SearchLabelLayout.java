/*
 * Arranges text labels in rows inside a frame, left to right, starting a new row when the next
 * label would overflow the measured width. setLabels builds one TextView per string and tags each
 * with its index. All of them share one click handler, which maps the tag back to the stored
 * string. onMeasure measures the children, then computeLayout sums the row heights; while
 * layoutOpen is true it stops at the first label that would begin a third row and records it in
 * hiddenIndex. onLayout places the children with the same spacing rules and reads measuredWidth
 * and hiddenIndex, which are set during measuring.
 */
package com.weibo.saturn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrenor.saturn.R;

import java.util.ArrayList;

public class SearchLabelLayout extends FrameLayout {
    /**
     * When true, onMeasure skips computeLayout, so the height stays whatever totalHeight last
     * held. After setLabels, that is 0.
     */
    private boolean fixedHeight = false;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int totalHeight;
    private int measuredWidth;
    /**
     * -1 keeps the background from the inflated item layout; any other value is applied as a
     * background resource to each new label.
     */
    private int itemBackground = -1;
    private boolean layoutOpen = true;
    /**
     * Stays -1 when every label fits; otherwise it holds the index of the first label cut off by
     * the two-row limit.
     */
    private int hiddenIndex = -1;
    private LayoutInflater inflater;
    private ArrayList<String> labels;

    public SearchLabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        horizontalSpacing = 30;
        verticalSpacing = horizontalSpacing;
        labels = new ArrayList<>();
    }

    public SearchLabelLayout(Context context) {
        this(context, null);
    }

    public SearchLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setLayoutOpen(boolean isOpen) {
        layoutOpen = isOpen;
        requestLayout();
    }

    public void setLabels(ArrayList<String> labels) {
        if (labels != null) {
            // Resets the height so the next measure pass recomputes it from the new children.
            totalHeight = 0;
            this.labels.clear();
            // Keeps a separate list so the click handler can look up strings by position even if
            // the caller changes its list later.
            this.labels.addAll(labels);
            removeAllViews();
            LabelItemClickListener clickListener = new LabelItemClickListener();
            int num = labels.size();
            for (int i = 0; i < num; i++) {
                String subLabel = labels.get(i);

                TextView label = (TextView) inflater.inflate(R.layout.card_layout_label_item, null);
                if (itemBackground != -1)
                    label.setBackgroundResource(itemBackground);
                addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                label.setText(subLabel);
                // The index stored here is what the click handler uses to find the label's string.
                label.setTag(i);
                label.setOnClickListener(clickListener);
            }
            requestLayout();
        }
    }

    public void setItemPadding(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    private void computeLayout() {
        int height = 0;
        int lineWidth = -1;
        hiddenIndex = -1;
        int line = 1;
        for (int i = 0; i < getChildCount(); i++) {
            if (i == 0) {
                height = getChildAt(i).getMeasuredHeight();
                // The row width includes a trailing spacing, so the wrap test below counts one gap
                // after every label already placed in the row.
                lineWidth = getChildAt(i).getMeasuredWidth() + horizontalSpacing;
            } else {
                if (layoutOpen && line > 2){
                    hiddenIndex = i;
                    break;
                }
                // Example: width 300, spacing 30, labels 100 wide. After the first label the row
                // is 130, after the second it is 260. The third label gives 100 + 260 = 360, which
                // is over 300, so it starts a new row.
                if (getChildAt(i).getMeasuredWidth() + lineWidth > measuredWidth) {
                    // While layoutOpen is true, a wrap from the second row ends the scan and marks
                    // this label as the first hidden one.
                    if(layoutOpen && line==2){
                        hiddenIndex = i;
                        break;
                    }
                    // Each new row adds this child's height plus the vertical gap to the total.
                    height += getChildAt(i).getMeasuredHeight() + verticalSpacing;
                    lineWidth = getChildAt(i).getMeasuredWidth() + horizontalSpacing;
                    line++;
                } else {
                    lineWidth += getChildAt(i).getMeasuredWidth() + horizontalSpacing;
                }
            }
        }
        if (height != totalHeight) {
            totalHeight = height;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the spec's size whatever its mode.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        if (!fixedHeight)
            computeLayout();
        setMeasuredDimension(measuredWidth, totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childleft = 0;
        int childtop = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (layoutOpen && i>=hiddenIndex)
                getChildAt(i).layout(0, 0, 0, 0);
            if (childleft + getChildAt(i).getMeasuredWidth() > measuredWidth) {
                // The row advances by the previous child's height, so rows assume the labels share
                // a height.
                childtop += (i >= 1 ? getChildAt(i - 1).getMeasuredHeight() : 0) + verticalSpacing;
                childleft = 0;
                getChildAt(i).layout(childleft, childtop, childleft + getChildAt(i).getMeasuredWidth(),
                        childtop + getChildAt(i).getMeasuredHeight());
                childleft += getChildAt(i).getMeasuredWidth() + horizontalSpacing;
            } else {
                getChildAt(i).layout(childleft, childtop, childleft + getChildAt(i).getMeasuredWidth(),
                        childtop + getChildAt(i).getMeasuredHeight());
                childleft += getChildAt(i).getMeasuredWidth() + horizontalSpacing;
            }
        }
    }

    public interface OnLabelItemClickListener {
        void onLabelItemClick(String keyword, int position);
    }

    private OnLabelItemClickListener labelItemClickListener;

    public void setLabelItemClickListener(OnLabelItemClickListener listener) {
        labelItemClickListener = listener;
    }

    private class LabelItemClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Casting the tag back to an int relies on setLabels having tagged every child with
            // its index.
            int position = (int) v.getTag();
            if (labelItemClickListener != null) {
                String key = labels.get(position);
                labelItemClickListener.onLabelItemClick(key, position);
            }
        }
    }

}
