// Stand-in for the sectorprogressview library's ColorfulRingProgressView: a View that draws a
// grey ring track with a coloured arc for the current percent.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sizes the ring to the shorter padded side with a stroke a twelfth of that (at least 2 px), then
 * draws the grey track and a clockwise arc from the top for percent clamped to 0–100.
 */
public class ColorfulRingProgressView extends View {

    private static final int FG_COLOR = 0xFFFF4081;
    private static final int TRACK_COLOR = 0xFFE0E0E0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;

    public ColorfulRingProgressView(Context context) {
        super(context);
        init();
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float size = Math.min(right - left, bottom - top);
        if (size <= 0) {
            return;
        }
        float stroke = Math.max(2f, size / 12f);
        paint.setStrokeWidth(stroke);

        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        float radius = (size - stroke) / 2f;

        paint.setColor(TRACK_COLOR);
        canvas.drawCircle(cx, cy, radius, paint);

        float clamped = Math.max(0f, Math.min(100f, percent));
        if (clamped > 0f) {
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            paint.setColor(FG_COLOR);
            canvas.drawArc(oval, -90f, clamped / 100f * 360f, false, paint);
        }
    }
}
