/*
 * A flat usage bar. The whole view is filled with the background color, then a rectangle from the
 * left edge covers percent hundredths of the width. setPercent stores the value and invalidates,
 * so the next onDraw repaints.
 */
package com.weibo.saturn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SdCardUseSizeView extends View {
    private int percent = 0;
    private int backgroundColor = 0xffebecee;
    private int progressColor = 0xffcfcfcf;
    private Paint paint;
    
    public SdCardUseSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(progressColor);
    }

    public SdCardUseSizeView(Context context) {
        this(context, null);
    }

    public SdCardUseSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        // Width is multiplied before dividing to keep integer precision: width 300 and percent 33
        // give 9900/100 = 99 pixels.
        canvas.drawRect(0, 0, getWidth() * percent/100, getHeight(), paint);
    }
    
    public void setPercent(int percent){
        this.percent = percent;
        invalidate();
    }

}
