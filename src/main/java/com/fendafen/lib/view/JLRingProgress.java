/*
 * Draws a full ring and a 90-degree arc over it, and turns the arc while running. start() posts
 * the spin runnable to the view's queue. Each run moves startAngle on by 10 degrees, invalidates
 * so onDraw repaints at the new angle, and posts itself again 30 ms later. This goes on until
 * stop() clears running and removes the pending callback. Detaching from the window calls stop.
 */
package com.fendafen.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形加载进度: a ring with an arc that turns while started.
 */
public class JLRingProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int startAngle = 0;
    private boolean running = false;

    private final Runnable spin = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // The modulo keeps the angle within 0 to 350, so 350 plus 10 wraps to 0 instead of
                // growing.
                startAngle = (startAngle + 10) % 360;
                invalidate();
                postDelayed(this, 30);
            }
        }
    };

    public JLRingProgress(Context context) {
        this(context, null);
    }

    public JLRingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 3 dp to pixels so the stroke width matches across screen densities; both paints
        // use it.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0xFFDDDDDD);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(0xFFE8541E);
    }

    public void start() {
        if (!running) {
            running = true;
            post(spin);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(spin);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on the oval's edge, so insetting by half its width keeps it inside
        // the view. Using the smaller side keeps the ring round, placed at the top-left of a
        // non-square view.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        bounds.set(half, half, size - half, size - half);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        canvas.drawArc(bounds, startAngle, 90, false, arcPaint);
    }
}
