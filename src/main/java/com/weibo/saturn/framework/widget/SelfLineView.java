/*
 * Draws a light-gray bar that can be inset from the left, with the inset strip showing white.
 * setLeftMargin changes the inset at runtime and triggers a redraw.
 */
package com.weibo.saturn.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SelfLineView extends View {
    private Paint paint;
    private int leftMargin=0;

    public SelfLineView(Context context) {
        this(context,null);
    }

    public SelfLineView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SelfLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();

    }
    private void initPaint(){
        paint=new Paint();
        paint.setColor(Color.LTGRAY);
    }

    public void setLeftMargin(int leftMargin){
        this.leftMargin=leftMargin;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The white fill comes first so that the strip left of leftMargin, which the gray
        // rectangle skips, is not transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawRect(leftMargin,0,getWidth(),getHeight(),paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size comes from normal View measuring, so the layout params decide how thick the line
        // is.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
