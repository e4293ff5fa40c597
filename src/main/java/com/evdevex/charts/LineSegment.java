package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Class LineSegment.
 */
public class LineSegment extends ChartSegment {

    /**
     * Data values. The fields below hold their screen positions from onLayout.
     */
    private double mX1, mX2, mY1, mY2;
    private float mX1Pos, mX2Pos, mY1Pos, mY2Pos;
    LineSeries series;
    ChartAxis xAxis, yAxis;

    /**
     * Returns start x position.
     */
    public float getX1() {
        return mX1Pos;
    }

    /**
     * Returns start y position.
     */
    public float getY1() {
        return mY1Pos;
    }

    /**
     * Returns end x position.
     */
    public float getX2() {
        return mX2Pos;
    }

    /**
     * Returns end y position.
     */
    public float getY2() {
        return mY2Pos;
    }

    /**
     * Set values.
     */
    public void setData(double[] values) {
        // values must hold at least four entries: x1, y1, x2, y2.
        mX1 = values[0];
        mY1 = values[1];
        mX2 = values[2];
        mY2 = values[3];
        updateMinMax();
    }

    /**
     * Widens the series ranges with both ends. A NaN end, as in the single-point segment, widens
     * nothing.
     */
    private void updateMinMax() {
        // min-max - x-axis
        if (mX1 < series.xAxisMin) {
            series.xAxisMin = mX1;
        }
        if (mX1 > series.xAxisMax) {
            series.xAxisMax = mX1;
        }
        if (mX2 < series.xAxisMin) {
            series.xAxisMin = mX2;
        }
        if (mX2 > series.xAxisMax) {
            series.xAxisMax = mX2;
        }

        // min-max - y-axis
        if (mY1 < series.yAxisMin) {
            series.yAxisMin = mY1;
        }
        if (mY1 > series.yAxisMax) {
            series.yAxisMax = mY1;
        }
        if (mY2 < series.yAxisMin) {
            series.yAxisMin = mY2;
        }
        if (mY2 > series.yAxisMax) {
            series.yAxisMax = mY2;
        }
    }

    /**
     * Process on layout.
     */
    @Override
    public void onLayout() {
        xAxis = series.getActualXAxis();
        yAxis = series.getActualYAxis();

        boolean inVisibleRange = false;
        DoubleRange range = xAxis.mVisibleRange;
        double axisEnd = range.mEnd;

        // The segment is laid out if either end falls in the visible x range, or if the range
        // starts inside the segment.
        if (mX1 >= range.mStart && mX1 <= axisEnd) {
            inVisibleRange = true;
        } else if (mX2 >= range.mStart && mX2 <= axisEnd) {
            inVisibleRange = true;
        } else if (range.mStart >= mX1 && range.mStart <= mX2) {
            inVisibleRange = true;
        }

        if (inVisibleRange) {
            mX1Pos = series.transformToVisibleX(mX1, mY1);
            mY1Pos = series.transformToVisibleY(mX1, mY1);
            mX2Pos = series.transformToVisibleX(mX2, mY2);
            mY2Pos = series.transformToVisibleY(mX2, mY2);
        } else {
            // A segment outside the visible range gets no positions, so it is neither drawn nor hit.
            mX1Pos = mY1Pos = mX2Pos = mY2Pos = Float.NaN;
        }
    }

    @Override
    protected Paint getStrokePaint() {
        Paint p = super.getStrokePaint();
        p.setColor(mColor);
        return p;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A NaN end comes from an empty point, a segment outside the visible range or the
        // single-point segment built with NaN ends, and such segments are not drawn.
        if (mStrokeWidth > 0 && !Double.isNaN(mY1Pos) && !Double.isNaN(mY2Pos)) {
            series.animateSeriesClipRect(canvas);
            canvas.drawLine(mX1Pos, mY1Pos, mX2Pos, mY2Pos, getStrokePaint());
        }
    }

    @Override
    protected int hitTest(float x, float y) {

        if (isRectContains(mX1Pos, mY1Pos, x, y, series.getStrokeWidth())) {
            return series.getChartSegments().indexOf(this);
        } else if (series.getChartSegments().indexOf(this) == series.getChartSegments().size() - 1) {
            // Hittest for last point
            if (isRectContains(mX2Pos, mY2Pos, x, y, series.getStrokeWidth())) {
                return series.getChartSegments().indexOf(this) + 1;
            }
        }
        return -1;
    }
}
