/*
 * Holds one scatter point: setData stores the point and widens the series' axis extremes, onLayout
 * centers a fixed-size rectangle on the point's screen position, and onDraw fills and outlines an
 * ellipse in it. The series must be assigned before setData, and onLayout must run before drawing
 * or hit testing.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

/**
 * The ellipse of one point of a scatter series.
 */
public class ScatterSegment extends ChartSegment {

    ScatterSeries mSeries;
    double mX1, mY1;
    final RectF mRect = new RectF();

    public void setData(double x, double y) {
        mX1 = x;
        mY1 = y;
        // Expand the series' axis ranges to include this point
        mSeries.xAxisMin = Math.min(mSeries.xAxisMin, x);
        mSeries.xAxisMax = Math.max(mSeries.xAxisMax, x);
        mSeries.yAxisMin = Math.min(mSeries.yAxisMin, y);
        mSeries.yAxisMax = Math.max(mSeries.yAxisMax, y);
    }

    @Override
    public void onLayout() {
        float x = mSeries.transformToVisibleX(mX1, mY1);
        float y = mSeries.transformToVisibleY(mX1, mY1);
        // With width 10 and a point at (50, 80), the rectangle spans 45 to 55 horizontally.
        float halfWidth = mSeries.getScatterWidth() / 2, halfHeight = mSeries.getScatterHeight() / 2;
        mRect.set(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A point with a NaN y value is not drawn.
        if (Double.isNaN(mY1))
            return;
        // The ellipse grows from its center as the animation runs.
        canvas.save();
        canvas.scale(mAnimationValue, mAnimationValue, mRect.centerX(), mRect.centerY());
        canvas.drawOval(mRect, getFillPaint());
        if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT)
            canvas.drawOval(mRect, getStrokePaint());
        canvas.restore();
    }

    @Override
    protected int hitTest(float x, float y) {
        // The test uses the bounding rectangle, so its corners count as hits; the index matches
        // the point's, since the series adds one segment per point in order.
        if (isRectContains(mRect.left, mRect.top, mRect.right, mRect.bottom, x, y))
            return mSeries.getChartSegments().indexOf(this);
        return -1;
    }
}
