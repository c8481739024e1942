/*
 * Clips its own drawing and its children to a shape and can mark itself with a red outline. When a
 * FrameElement with a fontPath is given, that path is parsed, fitted into the view and centred,
 * and used as the clip. Otherwise the clip is a rounded rectangle with cornerRadius. When
 * highlighted, the shape path is drawn as a red stroke, while the rounded rectangle gets a red
 * border set as its foreground.
 */
package com.Evtezo.PhotoVFX.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.Evtezo.PhotoVFX.image.PathParser;
import com.Evtezo.PhotoVFX.model.FrameElement;

import java.text.ParseException;

public class ShapeFrameLayout extends FrameLayout {
    private Rect clipBounds;
    private Path clipPath;
    public Region clipRegion;
    private RectF clipRect;
    /**
     * Corner radius for the rounded-rectangle clip and its border. It is only used when there is
     * no shape path, and 0 gives square corners.
     */
    public float cornerRadius = 0.0f;
    private boolean highlighted;
    private FrameElement item;
    private Path shapePath;

    public ShapeFrameLayout(Context context) {
        this(context, null);
    }

    public ShapeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default, and the clip is set up in onDraw, so drawing must
        // be turned on here.
        setWillNotDraw(false);
        this.clipBounds = new Rect();
        this.clipPath = new Path();
        this.clipRect = new RectF();
        this.clipRegion = new Region();
    }

    /**
     * shapePath stays null when fontPath is null or cannot be parsed, and onDraw then falls back
     * to the rounded rectangle.
     */
    public ShapeFrameLayout(FrameElement item, Context context) {
        this( context);
        this.item = item;

        if(item.fontPath == null)
            return;

        try {
            shapePath = new PathParser().parsePath(item.fontPath);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // Fits the shape into the view, leaving room for a red outline, and draws that outline.
    private Path buildShapePath(Canvas canvas, float width, float height, int color) {
        // The path is copied so the transform below does not build up on shapePath from one draw
        // to the next.
        Path p =  new Path(shapePath);


        // A 10 pixel margin is kept on each side only for the highlight colour, which leaves room
        // for the stroke.
        int border = color == Color.RED ? 10 : 0;

        width -= border * 2;
        height -= border * 2;

        float ratio = 0;

        // The scale comes from the tighter axis, using item.rotation for width and item.alpha for
        // height. For example, a 300 by 200 view with no border and values 100 and 50 gives
        // 300/100 = 3 against 200/50 = 4, so the ratio is 3.
        if (width / item.rotation < height/item.alpha) {
            ratio = width / item.rotation;
        } else {
            ratio = height / item.alpha;
        }

		Matrix mat = new Matrix();

        // This centres the scaled shape within the margin. In the example above, x moves by (300 -
        // 300) / 2 = 0 and y by (200 - 150) / 2 = 25.
        mat.setTranslate(border + (width - item.rotation * ratio)/2, border + (height - (item.alpha * ratio))/2);
        // The path is scaled first, then moved, so it stands in the view's own coordinates and
        // the canvas, which children draw on after the clip, is not translated.
        mat.preScale(ratio, ratio);

		p.transform(mat);
        Paint paint = new Paint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeCap(Paint.Cap.BUTT);

        paint.setStrokeJoin(Paint.Join.MITER);
        // The miter limit scales with the shape, so the corners keep the same look at any size.
        paint.setStrokeMiter(4 * ratio);

        // When not highlighted the width is 0, a hairline, and the colour is transparent, so
        // nothing visible is drawn.
        paint.setStrokeWidth(border);

        canvas.drawPath(p, paint);
        // onDraw clips with this path in the same space it was drawn in.
        return p;
    }

    private Drawable createBorderDrawable(int cornerRounded) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRounded);
        // The border is a fixed 5 pixel red stroke with a transparent fill, so only the edge
        // covers the content.
        drawable.setStroke(5, Color.RED);
        return drawable;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(shapePath != null) {

            // Color.RED is what makes buildShapePath reserve and draw the outline.
            int color = this.highlighted ? Color.RED : Color.TRANSPARENT;
            this.clipPath = buildShapePath(canvas, getWidth(),getHeight(), color);

            canvas.clipPath(this.clipPath);
        } else {
            // The current clip bounds, usually the whole view, become the rectangle that is
            // rounded and clipped to.
            canvas.getClipBounds(this.clipBounds);
            this.clipRect.set(this.clipBounds);
            this.clipPath.reset();
            this.clipPath.addRoundRect(this.clipRect, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
            canvas.clipPath(this.clipPath);
            // The foreground is set again on each draw, so it follows the latest highlighted state
            // and cornerRadius.
            setForeground(this.highlighted ? createBorderDrawable((int) this.cornerRadius) : null);
        }
        super.onDraw(canvas);
    }
}
