/*
 * A text view that keeps every visual setting in one TextStyle, and draws its text as an outline
 * with a fill on top. Each setter writes its value into style and applies whatever the view itself
 * can show. Position and timing are only stored, for callers to read back. applyStyle copies a
 * whole style in, then runs each setter so the view matches it. onDraw reads the stroke settings
 * from style every time it draws.
 */
package com.Evtezo.PhotoVFX.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.Evtezo.PhotoVFX.model.TextStyle;

public class ShadowTextView extends AppCompatTextView {
    public Alignment alignment;
    /**
     * This is the view's own TextStyle. applyStyle copies into it rather than keeping the caller's
     * object, so later setter calls do not change the caller's style.
     */
    public TextStyle style;

    public enum Alignment {
        ALIGN_LEFT,
        ALIGN_CENTER,
        ALIGN_RIGHT
    }

    public ShadowTextView(Context context) {
        this(context, null);
    }

    public ShadowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.style = new TextStyle();
    }

    private void updateShadow() {
        // Every shadow setter calls this, so all four shadow values are applied together from
        // style.
        setShadowLayer(this.style.shadowBlur, this.style.shadowX, this.style.shadowY, this.style.shadowColor);
    }

    public void applyStyle(String text, TextStyle style) {
        // The setters below write the same values back into this.style after the copy, and they
        // also apply them to the view.
        this.style.copyFrom(style);
        setText(text);
        setTypeface(style.typeface);
        setTextColor(style.textColor);
        setShadowColor(style.shadowColor);
        setShadowBlur(style.shadowBlur);
        setShadowX(style.shadowX);
        setShadowY(style.shadowY);
        setStrokeColor(style.strokeColor);
        setStrokeWidth(style.strokeWidth);
        setBackgroundColor(style.backgroundColor);
        // This goes through the overridden setTextSize, so the value is truncated to a whole
        // number and read as dip.
        setTextSize(style.textSize);
        setPositionX(style.positionX);
        setPositionY(style.positionY);
        setStartTime(style.startTime);
        setStopTime(style.stopTime);
    }

    public Point getPositionXY() {
        return new Point(this.style.positionX, this.style.positionY);
    }

    public int getStartTime() {
        return this.style.startTime;
    }

    public int getStopTime() {
        return this.style.stopTime;
    }

    /**
     * Narrowing the return type to String lets callers use the text directly. The result is a copy
     * of the text at the time of the call.
     */
    @Override
    public String getText() {
        return super.getText().toString();
    }

    // Draws the text twice: first as a stroke outline, then filled with the text colour.
    @Override
    protected void onDraw(Canvas canvas) {
        // The fill colours are saved first because the stroke pass replaces the view's text
        // colour.
        ColorStateList textColor = getTextColors();
        TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeMiter(10.0f);
        // The stroke colour is set through super so that style.textColor still holds the fill
        // colour.
        super.setTextColor(this.style.strokeColor);
        paint.setStrokeWidth(this.style.strokeWidth);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        // This ColorStateList overload is not the overridden int setter, so restoring the fill
        // leaves style untouched.
        setTextColor(textColor);
        super.onDraw(canvas);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.style.backgroundColor = color;
        super.setBackgroundColor(this.style.backgroundColor);
    }

    /**
     * The calls inside pass an int, so they reach TextView.setGravity and not this overload. A
     * null alignment is stored but changes no gravity.
     */
    public void setGravity(Alignment alignment) {
        this.alignment = alignment;
        if (alignment == Alignment.ALIGN_LEFT) {
            setGravity(Gravity.TOP | Gravity.LEFT);
        } else if (alignment == Alignment.ALIGN_CENTER) {
            setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else if (alignment == Alignment.ALIGN_RIGHT) {
            setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    public void setPositionX(int position) {
        this.style.positionX = position;
        invalidate();
    }

    public void setPositionY(int position) {
        this.style.positionY = position;
        invalidate();
    }

    @Override
    public void setRotation(float rotation) {
        // Rotation is kept in whole degrees, so 12.7 is stored and applied as 12.
        this.style.rotation = (int) rotation;
        super.setRotation(this.style.rotation);
    }

    public void setShadowBlur(int shadowBlur) {
        // Shadow values are ints, so a blur radius or offset can only be set in whole units.
        this.style.shadowBlur = shadowBlur;
        updateShadow();
        invalidate();
    }

    public void setShadowColor(int shadowColor) {
        this.style.shadowColor = shadowColor;
        updateShadow();
        invalidate();
    }

    public void setShadowX(int shadowX) {
        this.style.shadowX = shadowX;
        updateShadow();
        invalidate();
    }

    public void setShadowY(int shadowY) {
        this.style.shadowY = shadowY;
        updateShadow();
        invalidate();
    }

    public void setStartTime(int startTime) {
        this.style.startTime = startTime;
        invalidate();
    }

    public void setStopTime(int stopTime) {
        this.style.stopTime = stopTime;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.style.strokeColor = strokeColor;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        // This value is read in the next onDraw as the outline's stroke width.
        this.style.strokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        this.style.textColor = color;
    }

    @Override
    public void setTextSize(float size) {
        // The size is truncated and then applied in dip instead of TextView's default sp, so 18.5
        // becomes 18 dip.
        this.style.textSize = (int) size;
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.style.textSize);
    }

    public void setTypeface(String path) {
        this.style.typeface = path;
        // The path is relative to the app's assets. createFromAsset fails if no font exists there.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), this.style.typeface));
    }
}
