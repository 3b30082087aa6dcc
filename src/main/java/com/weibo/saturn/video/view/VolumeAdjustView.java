/*
 * Draws a row of small filled bars, one for each unit of rating, to show a level. setRating stores
 * the count and triggers a redraw, and onDraw lays out the bars from the left edge.
 */
package com.weibo.saturn.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.weibo.saturn.core.util.DensityUtils;

public class VolumeAdjustView extends View {
    private int color = 0xff434343;
    private Paint paint;
    private int rating;

    public VolumeAdjustView(Context context) {
        super(context);
        initPaint();
    }

    public VolumeAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public void setRating(int value) {
        this.rating = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int startWidth = 0;
        // Each bar is 7dp wide and 5dp tall, and each start moves by 8dp, which leaves a 1dp gap.
        // A rating of 3 draws bars over 0–7, 8–15 and 16–23dp, while a rating of 0 or less draws
        // nothing.
        for (int i = 0; i < rating; i++) {
            final float rightWidth = DensityUtils.dp2px(7.0F) + startWidth;
            final float rightHeight = DensityUtils.dp2px(5.0F);
            canvas.drawRect(startWidth, 0, rightWidth, rightHeight, paint);
            startWidth += DensityUtils.dp2px(8.0F);
        }
    }
}
