/*
 * Custom-drawn refresh indicator made of a filled circle, a ring of dots spaced 30 degrees apart,
 * and a smaller centre circle drawn on top. setProgress sets how many dots appear, one per 8
 * units. startRotate spins the whole dot group with a repeating 0 to 360 animator. finishLoading
 * stops the spin and grows the centre circle over holdTime, and reset restores rotation and
 * radius. Size comes straight from the measure specs, and all drawing is centred on half the
 * measured width and height.
 */
package com.weibo.saturn.framework.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.framework.R;

public class HeadLoadingView extends View {

    private int viewWidth;
    private int viewHeight;

    private Paint centerPaint;
    //外弧
    private Paint arcPaint;
    //小点
    private Paint dotPaint;
    //外弧尺寸
    private RectF arcRect;
    //小点尺寸
    private RectF dotRect;
    //外弧宽度
    private int arcWidth;
    //外弧高度
    private int arcHeight;
    //小点的宽与高
    private int dotWidth;
    /**
     * dotWidth also serves as the gap between the top of the arc rectangle and each dot.
     */
    private int dotHeight;
    //下拉进度，每8个单位画一个小点
    private int progress;
    //小点的旋转角度
    private int rotation = 0;
    //动画
    private ValueAnimator animator;
    //中心点的半径
    private int centerRadius;

    /**
     * Duration in ms of the finishLoading expansion. It stays 0 until setHoldTime is called.
     */
    private long holdTime;

    public HeadLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadLoadingView(Context context) {
        this(context, null);
    }

    public HeadLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        arcPaint = new Paint();
        dotPaint = new Paint();
        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(0xffebb840);
        centerPaint.setColor(0xffeee4b9);

        arcPaint.setColor(getResources().getColor(R.color.theme_color_3));
        arcPaint.setAntiAlias(true);


        arcRect = new RectF(0, 0, 0, 0);
        dotRect = new RectF(0, 0, 0, 0);

        // All sizes are converted to pixels once here. reset repeats the centreRadius conversion
        // because finishLoading overwrites that value.
        arcWidth = DensityUtils.dp2px(40.0F);
        arcHeight = DensityUtils.dp2px(40.0F);
        dotWidth = DensityUtils.dp2px(4.0F);
        dotHeight = DensityUtils.dp2px(8.0F);
        centerRadius = DensityUtils.dp2px(6.0F);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xffebeaf6);
        // This is a centred square of arcWidth by arcHeight. For example, with a 200 by 100 px
        // view and a 40 px arc, the rect is (80, 30, 120, 70).
        arcRect.set(viewWidth / 2 - arcWidth / 2, viewHeight / 2 - arcHeight / 2, viewWidth / 2 + arcWidth / 2,
                viewHeight / 2 + arcHeight / 2);
        // The sweep is a full 360 degrees and the paint keeps the default FILL style, so this
        // draws a filled disc.
        canvas.drawArc(arcRect, -180, 360, false, arcPaint);

        // Integer division gives the dot count: progress 50 gives 6 dots. Progress 96 gives 12, a
        // full circle, and past that the 13th dot lands on the first.
        int num = progress / 8;
        // save and restore confine the rotation to the dots, so the centre circle below is drawn
        // unrotated.
        canvas.save();
        canvas.rotate(rotation, viewWidth / 2, viewHeight / 2);
        for (int i = 0; i < num; i++) {
            drawDot(canvas, i);
        }
        canvas.restore();

        // The centre circle is drawn last so it covers the dots. While finishLoading enlarges it,
        // it spreads over the rest of the drawing.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, centerRadius, centerPaint);


    }

    private void drawDot(Canvas canvas, int position) {
        canvas.save();
        // Dot i is turned i times 30 degrees around the centre. Dot 0 sits at the top and dot 3 is
        // a quarter turn clockwise.
        canvas.rotate(position * 30, viewWidth / 2, viewHeight / 2);
        // Each dot is a dotWidth by dotHeight oval whose top sits dotWidth/2 below the top edge of
        // the arc rectangle.
        dotRect.set(viewWidth / 2 - dotWidth / 2, viewHeight / 2 - arcHeight / 2 + dotWidth / 2, viewWidth / 2 + dotWidth / 2,
                viewHeight / 2 - arcHeight / 2 + dotHeight + dotWidth / 2);
        canvas.drawArc(dotRect, -180, 360, true, dotPaint);
        canvas.restore();
    }

    /**
     * reset does not invalidate on its own, so the new values appear only at the next redraw.
     */
    public void reset() {
        rotation = 0;
        centerRadius = DensityUtils.dp2px(6.0F);
    }


    public void setProgress(int pro) {
        progress = pro;
        invalidate();
    }

    public void startRotate() {
        // The previous spin is cancelled so two animators never write rotation at once.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        // One cycle runs 0 to 360 in 1200 ms, and repeatCount 100 adds 100 more cycles. That makes
        // 101 cycles, about 121 s, unless it is cancelled earlier.
        animator = ValueAnimator.ofInt(0,360);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });

        animator.setRepeatCount(100);
        animator.setDuration(1200);
        animator.start();

    }

    public void finishLoading() {
        // rotation is zeroed so the next frame draws the dots at their unrotated positions.
        rotation = 0;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        invalidate();

        // The radius grows from its current value to half the width plus arcHeight, speeding up as
        // it goes. For example, a 300 px wide view with a 40 px arc ends at 190 px.
        final ValueAnimator va = ValueAnimator.ofInt(centerRadius, viewWidth / 2 + arcHeight);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                centerRadius = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        va.setInterpolator(new AccelerateInterpolator());
        va.setDuration(holdTime);
        va.start();


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are taken whatever the mode, so wrap_content receives the full size the
        // parent offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setHoldTime(long holdTime) {
        this.holdTime = holdTime;
    }
}
