package com.evdevex.rangenavigator;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;

/*
* Help class used to customize the range navigator thumb
* and it have public getter and setter methods.
*
* @ ThumbStyle will hold the properties of the ThumbStyle.
*
* @ Properties such as ThumbWidth, ThumbHeight, Color, StrokeWidth, PathEffect,
*       BackgroundColor.
*
*/
public class ThumbStyle {
    SfDateTimeRangeNavigator mDateTimeRangeNavigator;

    ThumbRenderer mThumbRenderer;

    private Paint mLinePaint;

    private Paint mStrokePaint;

    private Paint mBackgroundPaint;

    /**
     * Default thumb size is 16 by 33 density-independent units, scaled to pixels by the
     * navigator's density.
     */
    float mWidth = 16 * SfDateTimeRangeNavigator.DENSITY, mHeight = 33 * SfDateTimeRangeNavigator.DENSITY;

    /**
     * Line and stroke default to the same blue; the background is a white fill. The line paint
     * keeps Paint's default stroke width.
     */
    ThumbStyle() {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(0xFF007AFF);

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(0xFF007AFF);
        // Stroke width is 0.7 density units, so it scales with screen density.
        mStrokePaint.setStrokeWidth(SfDateTimeRangeNavigator.DENSITY * 0.7f);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(Color.WHITE);
    }

    //region Getter Setters for Strokecolor,Strokewidth,BackgroundColor,Width,Height,Linecolor,Linewidth and LinePathEffect

    /**
     * Gets the stroke color of the selection thumb.
     *
     * @return int of color value
     */
    public int getStrokeColor() {
        return mStrokePaint.getColor();
    }

    /**
     * Sets the stroke color of the selection thumb.
     *
     * @param color contains int value of thumbs stroke color.
     */
    public void setStrokeColor(int color) {
        mStrokePaint.setColor(color);
        // Colour changes need only a thumb redraw, not a layout pass.
        onThumbValueChanged(false);
    }

    /**
     * Gets the stroke width of the selection thumb.
     *
     * @return float value of stroke width of the selection thumb.
     */
    public float getStrokeWidth() {
        return mStrokePaint.getStrokeWidth();
    }

    /**
     * Sets the stroke width of the selection thumb.
     *
     * @param width contains float value of thumbs stroke width.
     */
    public void setStrokeWidth(float width) {
        mStrokePaint.setStrokeWidth(width);
        // Stroke width is treated as paint-only, so changing it redraws without rescheduling
        // layout.
        onThumbValueChanged(false);
    }

    /**
     * Gets the background color of the selection thumb.
     *
     * @return int of color value
     */
    public int getBackgroundColor() {
        return mBackgroundPaint.getColor();
    }

    /**
     * Sets the background color of the selection thumb.
     *
     * @param color contains int value of thumbs background color.
     */
    public void setBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        onThumbValueChanged(false);
    }

    /**
     * Gets the width of the thumb.
     *
     * @return float value of width.
     */
    public float getWidth() {
        return mWidth;
    }

    /**
     * Sets the width of the thumb.
     *
     * @param width contains float value of thumbs width.
     */
    public void setWidth(float width) {
        mWidth = width;
        // Width feeds the thumb rectangles and overlay extents, so changing it schedules a full
        // navigator update instead of a plain redraw.
        onThumbValueChanged(true);
    }

    /**
     * Gets the height of the thumb.
     *
     * @return float value of height.
     */
    public float getHeight() {
        return mHeight;
    }

    /**
     * Sets the height of the thumb.
     *
     * @param height contains float value of thumbs height.
     */
    public void setHeight(float height) {
        mHeight = height;
        // Height sets the thumb rectangle, so it triggers the same full update as width.
        onThumbValueChanged(true);
    }

    /**
     * Gets the line color of the selection thumb.
     *
     * @return int of color value
     */
    public int getLineColor() {
        return mLinePaint.getColor();
    }

    /**
     * Sets the line color of the selection thumb.
     *
     * @param color contains int value of thumbs line color.
     */
    public void setLineColor(int color) {
        mLinePaint.setColor(color);
        onThumbValueChanged(false);
    }

    /**
     * Gets the line width of the selection thumb.
     *
     * @return float value of line width.
     */
    public float getLineWidth() {
        return mLinePaint.getStrokeWidth();
    }

    /**
     * Sets the line width of the selection thumb.
     *
     * @param width contains float value of thumbs line width.
     */
    public void setLineWidth(float width) {
        mLinePaint.setStrokeWidth(width);
        onThumbValueChanged(false);
    }

    /**
     * Gets the path effect of the selection thumb.
     *
     * @return pathEffect reference
     */
    public PathEffect getLinePathEffect() {
        return mLinePaint.getPathEffect();
    }

    /**
     * Sets the path effect of the selection thumb.
     *
     * @param pathEffect contains PathEffects to  style.
     */
    public void setLinePathEffect(PathEffect pathEffect) {
        mLinePaint.setPathEffect(pathEffect);
        // A null path effect is passed straight to the paint.
        onThumbValueChanged(false);
    }

    //endregion

    //region Get the paint of thumbs
    Paint getLinePaint() {
        // The returned Paint is the live instance; changes made through it skip
        // onThumbValueChanged and no redraw is requested.
        return mLinePaint;
    }

    Paint getStrokePaint() {
        return mStrokePaint;
    }

    Paint getBackgroundPaint() {
        return mBackgroundPaint;
    }
    //endregion

    //region private setters
    private void onThumbValueChanged(boolean isLayoutUpdated) {
        // Requires mDateTimeRangeNavigator for size changes and mThumbRenderer for paint changes;
        // calling a setter before these are assigned throws NullPointerException.
        if (isLayoutUpdated)
            mDateTimeRangeNavigator.scheduleUpdate();
        else
            mThumbRenderer.invalidate();
    }
    //endregion
}
