package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One piece of a spline: a cubic Bezier curve from a point to the next one.
 */
public class SplineSegment extends ChartSegment {

    /**
     * Data values of the start point, the two control points and the end point.
     */
    private double mX1, mY1, mCx1, mCy1, mCx2, mCy2, mX2, mY2;
    private float mX1Pos, mY1Pos, mX2Pos, mY2Pos;
    private final Path mPath = new Path();
    SplineSeries mSeries;

    /**
     * Sets the start point, the two control points and the end point. A single point passes NaN
     * for all but the start.
     */
    public void setData(double x1, double y1, double cx1, double cy1, double cx2, double cy2, double x2, double y2) {
        mX1 = x1;
        mY1 = y1;
        mCx1 = cx1;
        mCy1 = cy1;
        mCx2 = cx2;
        mCy2 = cy2;
        mX2 = x2;
        mY2 = y2;
        // Only the two end points widen the series' axis ranges; the control points are left out,
        // so the drawn curve may pass beyond those ranges.
        updateMinMax(x1, y1);
        updateMinMax(x2, y2);
    }

    private void updateMinMax(double x, double y) {
        // A NaN end, as with a single point, leaves the ranges unchanged.
        if (Double.isNaN(x) || Double.isNaN(y))
            return;
        mSeries.xAxisMin = Math.min(mSeries.xAxisMin, x);
        mSeries.xAxisMax = Math.max(mSeries.xAxisMax, x);
        mSeries.yAxisMin = Math.min(mSeries.yAxisMin, y);
        mSeries.yAxisMax = Math.max(mSeries.yAxisMax, y);
    }

    @Override
    public void onLayout() {
        // Each screen position is worked out from both values, since both transforms take x and y.
        mX1Pos = mSeries.transformToVisibleX(mX1, mY1);
        mY1Pos = mSeries.transformToVisibleY(mX1, mY1);
        mX2Pos = mSeries.transformToVisibleX(mX2, mY2);
        mY2Pos = mSeries.transformToVisibleY(mX2, mY2);
        // onLayout runs on every layout, so without the reset the path would gather one more curve
        // each time.
        mPath.reset();
        mPath.moveTo(mX1Pos, mY1Pos);
        mPath.cubicTo(mSeries.transformToVisibleX(mCx1, mCy1), mSeries.transformToVisibleY(mCx1, mCy1),
                mSeries.transformToVisibleX(mCx2, mCy2), mSeries.transformToVisibleY(mCx2, mCy2), mX2Pos, mY2Pos);
    }

    @Override
    protected Paint getStrokePaint() {
        Paint p = super.getStrokePaint();
        p.setColor(mColor);
        return p;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The single point of a one-point series has no curve to draw.
        if (mStrokeWidth > 0 && !Double.isNaN(mX2Pos) && !Double.isNaN(mY2Pos)) {
            mSeries.animateSeriesClipRect(canvas);
            canvas.drawPath(mPath, getStrokePaint());
        }
    }

    @Override
    protected int hitTest(float x, float y) {
        // indexOf searches the segment list from the start on every hit test.
        int index = mSeries.getChartSegments().indexOf(this);
        // The stroke width sets how close to the start point a touch must land.
        if (isRectContains(mX1Pos, mY1Pos, x, y, mSeries.getStrokeWidth()))
            return index;
        // The last segment also answers for the last point.
        if (index == mSeries.getChartSegments().size() - 1 && isRectContains(mX2Pos, mY2Pos, x, y, mSeries.getStrokeWidth()))
            return index + 1;
        // -1 means no point of this segment was hit.
        return -1;
    }
}
