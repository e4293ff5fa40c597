/*
 * A single column in a cartesian series. setData takes its corner values in data units and widens
 * the series' running axis minimum and maximum. onDraw converts those values to pixels, scales
 * them by the animation value, and stores the sorted rectangle that hitTest later checks against a
 * touch point. columnSeries must be set before setData or onDraw runs, since both read it.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;

public class ColumnSegment extends ChartSegment
{
    /**
     * x1/y1 and x2/y2 are opposite corners in data units; center is the x midpoint.
     */
    double x1,x2, y1,y2, center, actualHeight;
    /**
     * The series that owns this segment
     */
    CartesianSeries columnSeries;

    float mLeft, mRight, mBottom, mTop;

    public ColumnSegment()
    {
        // Empty Ctor
    }

    public float getLeft() {
        return mLeft;
    }

    public float getRight() {
        return mRight;
    }

    public float getBottom() {
        return mBottom;
    }

    public float getTop() {
        return mTop;
    }

    /**
     * Keeps the bottom edge and moves the top, e.g. bottom 300 and height 120 give top 180.
     */
    void updateHeight(float height){
        mTop = mBottom  - height;
    }

    /**
     * values needs five entries: x1, y1, x2, y2, then the x value used for the axis range; e.g. x1
     * 2.6 and x2 3.4 give center 3.0.
     */
    public void setData(double[] values) {
        x1 = values[0];
        y1 = values[1];
        x2 = values[2];
        y2 = values[3];
        double xValue = values[4];
        center = (x1 + (x2- x1)/2);
        updateMinMax(xValue);
    }

    /**
     * Only widens the series range; both y values are checked, so a column from -5 to 8 stretches
     * the y range both ways.
     */
    private void updateMinMax(double xValue)
    {
        if(xValue < columnSeries.xAxisMin)
        {
            columnSeries.xAxisMin = xValue;
        }

        if(xValue > columnSeries.xAxisMax)
        {
            columnSeries.xAxisMax = xValue;
        }

        if(y1 > columnSeries.yAxisMax)
        {
            columnSeries.yAxisMax = y1;
        }

        if(y1 < columnSeries.yAxisMin)
        {
            columnSeries.yAxisMin = y1;
        }

        if(y2 > columnSeries.yAxisMax)
        {
            columnSeries.yAxisMax = y2;
        }

        if(y2 < columnSeries.yAxisMin)
        {
            columnSeries.yAxisMin = y2;
        }
    }

    public void onDraw(Canvas canvas)
    {
        if(Double.isNaN(mTop) || columnSeries.getActualYAxis() == null)
            return;
        ChartAxis xAxis = columnSeries.getActualXAxis();
        // The visible range is widened to whole numbers, e.g. 2.3 to 7.8 becomes 2 to 8, so a
        // column partly inside still counts.
        double rangeStart = Math.floor(xAxis.mVisibleRange.mStart);
        double rangeEnd = Math.ceil(xAxis.mVisibleRange.mEnd);
        // Kept if either x edge lies in the range, or the range start lies inside the column,
        // which catches a column wider than the whole range.
        if((x1 >= rangeStart && x1 <= rangeEnd) || (x2 >= rangeStart && x2 <= rangeEnd) || (rangeStart >= x1 && rangeStart <= x2))
        {
            float top,bottom,left,right;
            // Range columns grow from their middle: top 100 and bottom 200 give 125 and 175 at
            // animation value 0.5, and both 150 at 0.
            if (columnSeries.canAnimate() && columnSeries instanceof RangeSeriesBase)
            {
                left = columnSeries.transformToVisibleX(x1, y1);
                top = columnSeries.transformToVisibleY(x1, y1);
                right = columnSeries.transformToVisibleX(x2, y2);
                bottom = columnSeries.transformToVisibleY(x2, y2);
                // When transposed the value axis is horizontal, so the width grows instead of the
                // height.
                if(columnSeries.isActualTransposed())
                {
                    float halfWidth = (right - left) / 2;
                    left = left + halfWidth - halfWidth * mAnimationValue;
                    right = right - halfWidth + halfWidth * mAnimationValue;
                }else
                {
                    float halfHeight = (bottom - top) / 2;
                    top = top + halfHeight - halfHeight * mAnimationValue;
                    bottom = bottom - halfHeight + halfHeight * mAnimationValue;
                }
            }else
            {
                // Y values are scaled by the animation value, so the column rises from the
                // position of y = 0 as the value goes from 0 to 1.
                left = columnSeries.transformToVisibleX(x1, y1 * mAnimationValue);
                top = columnSeries.transformToVisibleY(x1, y1 * mAnimationValue);
                right = columnSeries.transformToVisibleX(x2, y2 * mAnimationValue);
                bottom = columnSeries.transformToVisibleY(x2, y2 * mAnimationValue);
            }
            mBottom = bottom;
            mTop = top;
            // Edges are sorted so left is below right and top below bottom, whatever the axis
            // direction or the sign of the values.
            if(left > right)
            {
                mLeft = right;
                mRight = left;
            }else
            {
                mRight = right;
                mLeft = left;
            }
            if(top > bottom)
            {
                mTop = bottom;
                mBottom = top;
            }
        }else
        {
            // A NaN left edge marks a column outside the visible range.
            mLeft = Float.NaN;
        }
        canvas.drawRect(mLeft, mTop, mRight, mBottom, getFillPaint());
        // The outline is inset by half the stroke width so the stroke stays inside the fill, e.g.
        // width 4 moves each edge in by 2.
        if(mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT) {
            float halfX = mStrokeWidth/2;
            canvas.drawRect(mLeft + halfX, mTop + halfX, mRight - halfX, mBottom - halfX, getStrokePaint());
        }
    }

    @Override
    protected int hitTest(float x, float y)
    {
        boolean intersected = isRectContains(mLeft ,mTop, mRight, mBottom, x, y);
        if(intersected)
        {
            // Returns this segment's index in the series' segment list, or -1 when the point lies
            // outside the stored rectangle.
            return columnSeries.getChartSegments().indexOf(this);
        }
        return -1;
    }
}
