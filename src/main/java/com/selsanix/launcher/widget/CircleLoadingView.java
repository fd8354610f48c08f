/*
 * Custom View that draws a progress ring from an int held between 0 and 100, redrawing only when
 * that value changes.
 */
package com.selsanix.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress ring: a faint full circle with the done part (0..100) drawn over it
 * clockwise from the top.
 */
public class CircleLoadingView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4 dp in pixels, for example 8 px at density 2, and both paints share it.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, so 150 gives 100 and -5 gives 0.
        progress = Math.max(0, Math.min(100, progress));
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half its width keeps it inside the
        // padding.
        float half = trackPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        float size = Math.min(oval.width(), oval.height());
        // Squares the box around its centre: a 200 by 100 area insets 50 on each side to 100 by
        // 100, so the ring stays circular.
        oval.inset((oval.width() - size) / 2, (oval.height() - size) / 2);
        canvas.drawOval(oval, trackPaint);
        // An angle of -90 starts the arc at the top; progress 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
    }
}
