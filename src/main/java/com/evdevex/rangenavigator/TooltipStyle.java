/*
 * Holds the paints and margins for the range navigator's tooltips and repaints the thumb renderer
 * when any of them changes. Each setter returns early when the new value equals the current one,
 * so repeated calls with the same value cause no redraw; otherwise it updates the field or paint
 * and calls OnToolTipValueChanged. mThumbRenderer must be assigned before a setter changes a
 * value, because that method invalidates it without a null check.
 */
package com.evdevex.rangenavigator;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/*
* Help class used to customize the range navigator tooltip
* and it have public getter and setter methods.
*
* @ TooltipStyle will hold the properties of the TooltipStyle.
*
* @ Properties such as MarginLeft, MarginRight, MarginTop,
*        MarginBottom, LabelTextSize, LabelTextColor, LabelBackgroundColor,
*        LabelStrokeColor, LabelStrokeWidth.
*
*/
public class TooltipStyle {
    /**
     * Defaults are in density-independent units and become pixels in the constructor; with DENSITY
     * 2, left and right margins become 7 px and top and bottom 13 px.
     */
    private float mLabelMarginLeft = 3.5f, mLabelMarginTop = 6.5f, mLabelMarginBottom = 6.5f, mLabelMarginRight = 3.5f;

    private Paint mLabelTextPaint, mLabelBackgroundPaint, mLabelStrokePaint;

    ThumbRenderer mThumbRenderer;

    /**
     * Text starts white at 9 times DENSITY on a filled blue background, and the stroke paint
     * starts transparent, so no outline shows until setStrokeColor is called.
     */
    public TooltipStyle() {
        mLabelTextPaint = new Paint();
        mLabelTextPaint.setStyle(Paint.Style.FILL);
        mLabelTextPaint.setAntiAlias(true);
        mLabelTextPaint.setColor(Color.WHITE);
        mLabelTextPaint.setTextSize(9 * SfDateTimeRangeNavigator.DENSITY);

        mLabelBackgroundPaint = new Paint();
        mLabelBackgroundPaint.setStyle(Paint.Style.FILL);
        mLabelBackgroundPaint.setAntiAlias(true);
        mLabelBackgroundPaint.setColor(0xFF007AFF);

        mLabelStrokePaint = new Paint();
        mLabelStrokePaint.setStyle(Paint.Style.STROKE);
        mLabelStrokePaint.setAntiAlias(true);
        mLabelStrokePaint.setColor(Color.TRANSPARENT);

        // Scaling happens only here; the margin setters store their argument as given, so
        // setMarginLeft(3.5f) with DENSITY 2 yields 3.5 px, half the default.
        mLabelMarginLeft = mLabelMarginLeft * SfDateTimeRangeNavigator.DENSITY;
        mLabelMarginTop = mLabelMarginTop * SfDateTimeRangeNavigator.DENSITY;
        mLabelMarginBottom = mLabelMarginBottom * SfDateTimeRangeNavigator.DENSITY;
        mLabelMarginRight = mLabelMarginRight * SfDateTimeRangeNavigator.DENSITY;
    }

    //region Getters Setters for MarginLeft,MarginTop,MarginBottom,MarginRight,TextSize,TextFont,BackgroundColor,strokeWidth,

    public Typeface getTypeface() {
        return mLabelTextPaint.getTypeface();
    }

    public void setTypeface(Typeface font) {
        // Compares by reference, so an equal but distinct Typeface instance still counts as a
        // change and triggers a redraw.
        if(mLabelTextPaint.getTypeface() == font) return;
        mLabelTextPaint.setTypeface(font);
        OnToolTipValueChanged();
    }

    public float getMarginLeft() {
        return mLabelMarginLeft;
    }

    public void setMarginLeft(float left) {
        // Exact float comparison; a value that differs only by rounding still counts as a change.
        if(mLabelMarginLeft == left) return;
        mLabelMarginLeft = left;
        OnToolTipValueChanged();
    }

    public float getMarginTop() {
        return mLabelMarginTop;
    }

    public void setMarginTop(float top) {
        if(mLabelMarginTop == top) return;
        mLabelMarginTop = top;
        OnToolTipValueChanged();
    }

    public float getMarginBottom() {
        return mLabelMarginBottom;
    }

    public void setMarginBottom(float bottom) {
        if(mLabelMarginBottom == bottom) return;
        mLabelMarginBottom = bottom;
        OnToolTipValueChanged();
    }

    public float getMarginRight() {
        return mLabelMarginRight;
    }

    public void setMarginRight(float right) {
        if(mLabelMarginRight == right) return;
        mLabelMarginRight = right;
        OnToolTipValueChanged();
    }

    public float getTextSize() {
        return mLabelTextPaint.getTextSize();
    }

    public void setTextSize(float textSize) {
        if(mLabelTextPaint.getTextSize() == textSize) return;
        mLabelTextPaint.setTextSize(textSize);
        OnToolTipValueChanged();
    }

    public int getTextColor() {
        return mLabelTextPaint.getColor();
    }

    public void setTextColor(int textColor) {
        if(mLabelTextPaint.getColor() == textColor) return;
        mLabelTextPaint.setColor(textColor);
        OnToolTipValueChanged();
    }

    public int getBackgroundColor() {
        return mLabelBackgroundPaint.getColor();
    }

    public void setBackgroundColor(int color) {
        if(mLabelBackgroundPaint.getColor() == color) return;
        mLabelBackgroundPaint.setColor(color);
        OnToolTipValueChanged();
    }

    public int getStrokeColor() {
        return mLabelStrokePaint.getColor();
    }

    public void setStrokeColor(int color) {
        if(mLabelStrokePaint.getColor() == color) return;
        mLabelStrokePaint.setColor(color);
        OnToolTipValueChanged();
    }

    public float getStrokeWidth() {
        return mLabelStrokePaint.getStrokeWidth();
    }

    public void setStrokeWidth(float width) {
        if(mLabelStrokePaint.getStrokeWidth() == width) return;
        mLabelStrokePaint.setStrokeWidth(width);
        OnToolTipValueChanged();
    }

    //endregion

    //region Get the paint of tooltip text,background,strokecolor
    Paint getLabelTextPaint() {
        return mLabelTextPaint;
    }

    Paint getLabelBackgroundPaint() {
        return mLabelBackgroundPaint;
    }

    Paint getLabelStrokePaint() {
        return mLabelStrokePaint;
    }

    //endregion

    //region private setters
    private void OnToolTipValueChanged() {
        // Only invalidates and schedules no layout update, so the renderer's onDraw runs again and
        // redraws the tooltips with the current values.
        mThumbRenderer.invalidate();
    }
    //endregion
}
