/*
 * Draws an indeterminate spinner: a rotating arc with round dots at both ends, whose length grows
 * and shrinks in turn. Each onDraw measures the time since the last frame, lets updateSweep
 * advance the grow or shrink phase, rotates startAngle and paints. While animating is true it then
 * posts message 1, which invalidates the view and so calls onDraw again. Visibility changes drive
 * the animating flag through the same handler.
 */
package com.weibo.saturn.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.framework.R;

public class WbProgressBar extends View {

    private final int minSize = 20;

    private int size;
    private int strokeWidth;
    private int padding;

    private Paint progressPaint;
    private RectF arcBounds;

    private final int cycleDuration = 300;

    private long lastFrameTime = 0;
    private float startAngle;
    private float sweepLength;
    private float sweepSpeed = 200;

    private long minPhaseTime = 180;
    private long phaseElapsed = 0;
    private double elapsedInCycle;
    private double phaseDuration = 490;
    private boolean shrinking = false;

    private Paint dotPaint;

    private Handler handler;
    private boolean animating = true;

    int mode = 0;

    public WbProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // what 0: stop animating, what 1: redraw
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        animating = false;
                        break;
                    case 1:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            WbProgressBar.this.postInvalidate();
                        } else {
                            WbProgressBar.this.invalidate();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WbProgressBar, defStyleAttr, defStyleAttr);
        // The styleable mode sets size, stroke and padding: 0 gives 45/3/3 dp, 1 gives 25/2/3 dp,
        // and any other value gives 18/1.5/2 dp.
        int mode = typedArray.getInteger(R.styleable.WbProgressBar_mode, 0);
        if (mode == 0) {
            size = DensityUtils.dp2px(45.0f);
            strokeWidth = DensityUtils.dp2px(3.0f);
            padding = DensityUtils.dp2px(3.0f);
        } else if (mode == 1) {
            size = DensityUtils.dp2px(25.0f);
            strokeWidth = DensityUtils.dp2px(2.0f);
            padding = DensityUtils.dp2px(3.0f);
        } else {
            size = DensityUtils.dp2px(18);
            strokeWidth = DensityUtils.dp2px(1.5f);
            padding = DensityUtils.dp2px(2.0f);
        }
        int color = typedArray.getColor(R.styleable.WbProgressBar_barColor, getResources().getColor(R.color.theme_color_3));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        arcBounds = new RectF(padding, padding, size - padding, size - padding);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(color);
    }

    public WbProgressBar(Context context) {
        this(context, null);
    }

    public WbProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setPaintColor(int color) {
        if (progressPaint != null) progressPaint.setColor(color);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        long deltaTime = Math.abs(SystemClock.uptimeMillis() - lastFrameTime);
        // The modulo keeps the step below 360 ms, so the first frame (when lastFrameTime is still
        // 0) or a long pause does not make the arc jump.
        deltaTime %= 360;
        // At 200 degrees per second, a 16 ms frame turns the arc by 3.2 degrees.
        float deltaProgress = sweepSpeed * deltaTime / 1000;

        updateSweep(deltaTime);

        lastFrameTime = SystemClock.uptimeMillis();

        startAngle += deltaProgress;

        if (startAngle >= 360)
            startAngle -= 360;

        float add = 20f;

        // Canvas angle 0 points right, so subtracting 90 makes startAngle count clockwise from the
        // top. The extra 20 degrees keep the arc visible when sweepLength is 0.
        canvas.drawArc(arcBounds, startAngle - 90f, add + sweepLength, false, progressPaint);

        // The dot centres use the same clockwise-from-top angle on the arc's radius (sin for x,
        // minus cos for y), so they sit on both ends of the arc.
        float startX = (float) (size / 2 + Math.sin(Math.PI * 2 * startAngle / 360d) * ((size - 2 * padding) / 2));
        float startY = (float) (size / 2 - Math.cos(Math.PI * 2 * startAngle / 360f) * ((size - 2 * padding) / 2));

        float endX = (float) (size / 2 + Math.sin(Math.PI * 2 * (startAngle + add + sweepLength) / 360d) * ((size - 2 * padding) / 2));
        float endY = (float) (size / 2 - Math.cos(Math.PI * 2 * (startAngle + add + sweepLength) / 360f) * ((size - 2 * padding) / 2));

        canvas.drawCircle(startX, startY, (strokeWidth / 2), dotPaint);
        canvas.drawCircle(endX, endY, (strokeWidth / 2), dotPaint);

        // This gives about 60 frames per second. Once animating is false, no further frame is
        // scheduled and the last drawing stays.
        if (animating) handler.sendEmptyMessageDelayed(1, 16);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (handler != null) {
            if (visibility == View.GONE) {
                // The stop is delayed by 1000 ms, and becoming visible removes that pending stop.
                // INVISIBLE matches neither branch, so the loop keeps running.
                handler.sendEmptyMessageDelayed(0, 1000);
            } else if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
                handler.removeMessages(0);
                animating = true;
                invalidate();
            }
        }
    }

    private void updateSweep(long deltaTime) {

        // During the hold, while phaseElapsed is under minPhaseTime, the arc length stays fixed
        // and only the rotation continues.
        if (phaseElapsed < minPhaseTime) {
            phaseElapsed += deltaTime;
        } else {
            elapsedInCycle += deltaTime;

            if (elapsedInCycle >= phaseDuration) {
                elapsedInCycle -= phaseDuration;
                phaseElapsed = 0;
                shrinking = !shrinking;
            }

            // Eases from 0 to 1 across the 490 ms phase: t = 0 gives cos π, so 0; t = 245 ms gives
            // 0.5; t = 490 ms gives 1.
            float phase = (float) Math.cos(Math.PI * (1 + elapsedInCycle / phaseDuration)) / 2 + 0.5f;
            int angleDiff = 280;
            if (!shrinking) {
                sweepLength = (angleDiff * phase);
            } else {
                float newLength = (angleDiff * (1 - phase));
                // While shrinking, the start moves forward by the length removed, so the leading
                // end stays put and the tail catches up. For example, a drop from 280 to 140 moves
                // startAngle 140 degrees in total.
                startAngle += (sweepLength - newLength);
                sweepLength = newLength;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is always size by size pixels, whatever the parent's measure specs.
        setMeasuredDimension(size, size);
    }
}
