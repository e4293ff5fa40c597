/*
 * Turns a series' x/y arrays into one flat list of pixel line endpoints and draws them with a
 * single Canvas.drawLines call. setData stores the arrays and pushes their data bounds to the
 * owning series. onLayout then reads the visible axis ranges, drops lines away from the view and
 * points too close to the last drawn one, and caches the axes. onDraw and hitTest use what
 * onLayout left, so mSeries must be set before setData, and onLayout must run before onDraw or
 * hitTest.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Represent a group of continuous straight lines to draw linear series optimally.
 */
public class FastLineSegment extends ChartSegment {

    /**
     * Pixel coordinates in groups of four (start x, start y, end x, end y), each line starting
     * where the previous kept line ended; null until onLayout runs.
     */
    float[] mPoints;
    FastLineSeries mSeries;
    /**
     * Cached by onLayout from the series' actual axes and read again by hitTest.
     */
    ChartAxis xAxis;
    ChartAxis yAxis;

    /**
     * Raw data held by reference; only the first mSeries.mDataCount entries are read, and
     * updateMinMax and onLayout ignore xValues when the series is indexed.
     */
    double[] xValues;
    double[] yValues;

    /**
     * Sets the double[] values as the data for this segment.
     * 
     * @param xValues An array of x value to plot the point in chart.
     * @param yValues An array of y value to plot the point in chart.
     */
    public void setData(double[] xValues, double[] yValues) {
        this.xValues = xValues;
        this.yValues = yValues;
        updateMinMax();
    }

    /**
     * Indexed series get x bounds 0 to count-1, so 5 points give 0..4. With no data, non-indexed
     * bounds stay at the inverted starting values (min MAX_VALUE, max -MAX_VALUE), and indexed x
     * becomes 0..-1.
     */
    final void updateMinMax() {
        int dataCount = mSeries.mDataCount;
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;

        if (mSeries.isIndexed()) {
            minX = 0;
            maxX = dataCount - 1;
            for (int i = 0; i < dataCount; i++) {
                if (yValues[i] > maxY)
                    maxY = yValues[i];
                if (yValues[i] < minY)
                    minY = yValues[i];
            }
        } else {
            for (int i = 0; i < dataCount; i++) {
                if (xValues[i] > maxX)
                    maxX = xValues[i];
                if (xValues[i] < minX)
                    minX = xValues[i];
                if (yValues[i] > maxY)
                    maxY = yValues[i];
                if (yValues[i] < minY)
                    minY = yValues[i];
            }
        }
        mSeries.xAxisMin = minX;
        mSeries.xAxisMax = maxX;
        mSeries.yAxisMin = minY;
        mSeries.yAxisMax = maxY;
    }

    @Override
    public void onLayout() {
        xAxis = mSeries.getActualXAxis();
        yAxis = mSeries.getActualYAxis();
        final double delX = xAxis.mVisibleRange.mDelta;
        final double delY = yAxis.mVisibleRange.mDelta;
        final double xStart = xAxis.mVisibleRange.mStart, xEnd = xAxis.mVisibleRange.mEnd;
        final double yEnd = yAxis.mVisibleRange.mEnd, yStart = yAxis.mVisibleRange.mStart;
        // Points closer than this distance (in data units) to the previous drawn point are skipped.
        final double xTolerance = mSeries.toleranceCoefficient * (delX > 0 ? delX : -delX)
                / xAxis.mArrangeRect.width();
        // With coefficient 1, a visible x span of 100 over 500 px gives 0.2 data units, so a point
        // is drawn only if it moves at least about one pixel's worth on either axis from the last
        // drawn point.
        final double yTolerance = mSeries.toleranceCoefficient * (delY > 0 ? delY : -delY)
                / yAxis.mArrangeRect.height();
        int dataCount = mSeries.mDataCount;

        // Each kept point adds one line of four floats and at most dataCount-1 lines are made, so
        // this size is enough; the array is trimmed to its used length at the end.
        float[] floats = new float[dataCount * 4];
        boolean isVisible = false;
        int index = 0;

        double prevX = 0, prevY = 0, x, y;
        float firstPixX = 0, firstPixY = 0, pixX = 0, pixY = 0, prevPxX = 0, prevPxY = 0;
        // Points carry their own x only when xValues exist and the series is not indexed;
        // otherwise the array index serves as x.
        if (xValues != null && !mSeries.isIndexed()) {
            if (dataCount > 0) {
                // The first point is never drawn alone; it only becomes the start of the first
                // line.
                prevX = xValues[index];
                prevY = yValues[index];
                firstPixX = mSeries.transformToVisibleX(prevX, prevY);
                firstPixY = mSeries.transformToVisibleY(prevX, prevY);
                prevPxX = firstPixX;
                prevPxY = firstPixY;
            }
            for (int i = 1; i < dataCount; i++) {
                x = xValues[i];
                y = yValues[i];
                // A line is kept when its points or the next point touch the visible range.
                if ((x <= xEnd && x >= xStart) || (y >= yStart && y <= yEnd) || (prevX <= xEnd && prevX >= xStart)
                        || (prevY <= yEnd && prevY >= yStart)
                        || (i < dataCount - 1
                                && ((xValues[i + 1] <= xEnd && xValues[i + 1] >= xStart)
                                        || (yValues[i + 1] >= yStart && yValues[i + 1] <= yEnd)))) {
                    isVisible = true;
                } else {
                    isVisible = false;
                }
                if (isVisible) {
                    final double dX = prevX - x;
                    final double dY = prevY - y;
                    final boolean hasNaN = Double.isNaN(dX) || Double.isNaN(dY);
                    // A skipped point does not move prevX/prevY, so small steps add up until their
                    // total reaches the tolerance; a NaN difference always forces a line. The
                    // indexed branch below thins points the same way.
                    if ((dX > 0 ? dX : -dX) >= xTolerance || (dY > 0 ? dY : -dY) >= yTolerance || hasNaN) {

                        pixX = mSeries.transformToVisibleX(x, y);
                        pixY = mSeries.transformToVisibleY(x, y);

                        floats[index++] = prevPxX;
                        floats[index++] = prevPxY;
                        floats[index++] = pixX;
                        floats[index++] = pixY;

                        prevX = x;
                        prevY = y;
                        prevPxX = pixX;
                        prevPxY = pixY;
                    }
                }
            }
        } else {
            if (dataCount > 0) {
                prevY = yValues[index];
                prevX = 0;
                firstPixX = mSeries.transformToVisibleX(prevX, prevY);
                firstPixY = mSeries.transformToVisibleY(prevX, prevY);
                prevPxX = firstPixX;
                prevPxY = firstPixY;
            }

            for (int i = 1; i < dataCount; i++)
            {
                x = i;
                y = yValues[i];

                // Indices one step past either edge are kept so lines crossing the border still
                // reach it; for a visible range of 10 to 20, indices 9 through 21 pass.
                if ((x <= xEnd + 1 && x >= xStart - 1)) {
                    final double dX = prevX - x;
                    final double dY = prevY - y;
                    final boolean hasNaN = Double.isNaN(dX) || Double.isNaN(dY);

                    if ((dX > 0 ? dX : -dX) >= xTolerance || (dY > 0 ? dY : -dY) >= yTolerance || hasNaN) {

                        pixX = mSeries.transformToVisibleX(x, y);
                        pixY = mSeries.transformToVisibleY(x, y);

                        floats[index++] = prevPxX;
                        floats[index++] = prevPxY;
                        floats[index++] = pixX;
                        floats[index++] = pixY;

                        prevX = x;
                        prevY = y;
                        prevPxX = pixX;
                        prevPxY = pixY;
                    }
                }
            }
        }

        // Copy to the exact length because drawLines reads the whole array in groups of four.
        float[] points = new float[index];
        System.arraycopy(floats, 0, points, 0, index);
        this.mPoints = points;
    }

    @Override
    protected Paint getStrokePaint() {
        // Takes the base stroke paint and overrides its color with this segment's color.
        Paint paint = super.getStrokePaint();
        paint.setColor(mColor);
        return paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A zero or negative stroke width draws nothing; the series' animation clip is applied
        // before the lines are drawn.
        if (this.mStrokeWidth > 0) {
            mSeries.animateSeriesClipRect(canvas);
            canvas.drawLines(mPoints, getStrokePaint());
        }
    }

    @Override
    protected int hitTest(float x, float y) {
        // Linear scan of the raw data through the axes cached by onLayout, returning the first
        // index whose point isRectContains accepts for the touch using the stroke width, or -1
        // when none does.
        for (int index = 0; index < mSeries.mDataCount; index++) {
            float tx = xAxis.valueToPoint(xValues[index]);
            float ty = yAxis.valueToPoint(yValues[index]);
            if (isRectContains(tx, ty, x, y, mSeries.getStrokeWidth())) {
                return index;
            }
        }

        return -1;
    }
}
