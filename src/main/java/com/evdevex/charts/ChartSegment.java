package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * ChartSegment is the base class for all segment types available in evdevex chart.
 */

public abstract class ChartSegment {

    /**
     * Base for drawable segments. mPaint is shared by the fill and stroke getters and changed on
     * each call, so use each result before the next call.
     */
    float mAnimationValue;
    Paint mPaint;
    float mStrokeWidth;
    int mColor = Color.WHITE;
    float mAlpha = 1f;
    int mStrokeColor = Color.WHITE;
    boolean isSelected = false;

    /**
     * This method can set color property.
     *
     * @param color An integer defines the color of the segment.
     */
    public void setColor(int color) {
        mColor = color;
    }

    /**
     * This method can set alpha property.
     *
     * @param alpha A float defines the alpha of the segment.
     */
    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    /**
     * This method gives the color of the segment.
     *
     * @return color of the segment.
     */
    public int getColor() {
        return mColor;
    }

    /**
     * This method gives the Alpha value.
     *
     * @return alpha value for color.
     */
    public float getAlpha() {
        return mAlpha;
    }

    /**
     * This method sets the stroke color of the segment.
     *
     * @param color Defines the stroke color of the segment
     */
    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    /**
     * This method returns the segment stroke color.
     *
     * @return stroke color of the segment
     */
    public int getStrokeColor() {
        return mStrokeColor;
    }

    /**
     * This method returns the segment stroke width.
     *
     * @return stroke width of the segment
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * This method sets the stroke width of the segment
     *
     * @param strokeWidth float defines the strokewidth of the segment.
     */
    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    /**
     * Called when you need to define the location and size of your segment. calculate it here.
     */
    public void onLayout() {
    }

    /**
     * Implement this method to draw an segment into area, using call backed super class to draw the underlying chart ingredients
     *
     * @param canvas the new area onDraw canvas instance
     */
    public abstract void onDraw(Canvas canvas);

    /**
     * The stroke width is scaled by screen density, so a width of 2 at density 3 draws 6 pixels
     * wide.
     */
    protected Paint getStrokePaint() {
        mPaint.setColor(mStrokeColor);
        mPaint.setStrokeWidth(mStrokeWidth * SfChart.DENSITY);
        mPaint.setStyle(Paint.Style.STROKE);
        return mPaint;
    }

    protected Paint getFillPaint() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
        // The alpha is applied only when the paint is opaque or an alpha is set, and never while
        // selected, so the selected colour stays solid. A colour of 0 is left transparent.
        if (mColor != Color.TRANSPARENT && (mPaint.getAlpha() == 255 || mAlpha != 1f) && !isSelected) {
            mPaint.setAlpha((int) (getAlpha() * 255));
        }
        return mPaint;
    }

    protected abstract int hitTest(float x, float y);

    /**
     * A square hit box around the centre, at least 20 wide before density scaling. The edges are
     * excluded.
     */
    static boolean isRectContains(float centerX, float centerY, float x, float y, float width) {
        width = (width < 20) ? 20 : width;
        width = (width * SfChart.DENSITY);
        return ((centerX - width) < x && x < (centerX + width) && (centerY - width) < y && y < (centerY + width));
    }

    /**
     * Widens the rectangle by at least 20 on every side. Unlike the centre version, this is not
     * scaled by density.
     */
    boolean isRectContains(float left, float top, float right, float bottom, float x, float y, float width) {
        if (width < 20) width = 20;
        return (left - width) < x && x < (right + width) && (top - width) < y && y < (bottom + width);

    }

    static boolean isRectContains(float left, float top, float right, float bottom, float x, float y) {
        return left < x && x < right && top < y && y < bottom;
    }
}
