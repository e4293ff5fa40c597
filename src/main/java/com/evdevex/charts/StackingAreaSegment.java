/*
 * Holds one run of stacked-area points, an x list with a top and a bottom y for each, and draws it
 * as a filled band. setData stores the lists and widens the owning series' axis ranges. onLayout
 * then builds the fill path between bottom and top, and when a visible stroke is set, a stroke
 * along the top. hitTest always returns -1.
 */
package com.evdevex.charts;

import android.graphics.Color;

import java.util.ArrayList;

public class StackingAreaSegment extends AreaSegment {
    private ArrayList<Double> bottomValues;
    private ArrayList<Double> topValues;

    @Override
    protected int hitTest(float x, float y)
    {
        return -1;
    }

    public ArrayList<Double> getTopValues() {
        return topValues;
    }

    public ArrayList<Double> getBottomValues() {
        return bottomValues;
    }

    public void setData(ArrayList<Double> xValues,ArrayList<Double> topValues, ArrayList<Double> bottomValues) {
        this.xValues = xValues;
        this.topValues = topValues;
        this.bottomValues = bottomValues;
        dataCount = xValues.size();

        double dataXMin = 0;
        double dataXMax = 0;
        double dataYMin = Double.MAX_VALUE;
        double dataYMax = -Double.MAX_VALUE;


        // For an indexed series the x range covers 0 to the whole series' count minus one, not
        // just this segment's points. The y range covers both top and bottom values.
        if (series.isIndexed()) {
            dataXMin = 0;
            dataXMax = series.mDataCount - 1;
            // NaN values fail every comparison, so they never become a minimum or maximum.
            for (int i = 0; i < dataCount; i++) {

                double yvalue = topValues.get(i);
                double yvalueBottom = bottomValues.get(i);

                if (yvalue > dataYMax) {
                    dataYMax = yvalue;
                }
                if (yvalue < dataYMin) {
                    dataYMin = yvalue;
                }
                if (yvalueBottom > dataYMax) {
                    dataYMax = yvalueBottom;
                }
                if (yvalueBottom < dataYMin) {
                    dataYMin = yvalueBottom;
                }
            }
        } else {
            dataXMin = Double.MAX_VALUE;
            dataXMax = -Double.MAX_VALUE;
            dataYMin = Double.MAX_VALUE;

            for (int i = 0; i < dataCount; i++) {

                double xvalue = xValues.get(i);
                double yvalue = topValues.get(i);
                double yvalueBottom = bottomValues.get(i);

                if (xvalue > dataXMax) {
                    dataXMax = xvalue;
                }
                if (xvalue < dataXMin) {
                    dataXMin = xvalue;
                }
                if (yvalue > dataYMax) {
                    dataYMax = yvalue;
                }
                if (yvalue < dataYMin) {
                    dataYMin = yvalue;
                }
                if (yvalueBottom > dataYMax) {
                    dataYMax = yvalueBottom;
                }
                if (yvalueBottom < dataYMin) {
                    dataYMin = yvalueBottom;
                }
            }
        }

        // Merging with min and max means the series ranges only grow as segments are added. With
        // empty lists the non-indexed bounds stay at their extremes and leave the series values
        // unchanged.
        series.xAxisMin = Math.min(dataXMin, series.xAxisMin);
        series.xAxisMax = Math.max(dataXMax, series.xAxisMax);
        series.yAxisMin = Math.min(dataYMin, series.yAxisMin);
        series.yAxisMax = Math.max(dataYMax, series.yAxisMax);
    }

    @Override
    void generateInteriorPoints()
    {
        fillPath.reset();
        // At least one point is needed. The path runs forward along the bottom and back along the
        // top, so three points give b0, b1, b2, t2, t1, t0, and the band closes when filled.
        fillPath.moveTo(series.transformToVisibleX(xValues.get(0), bottomValues.get(0)),
                        series.transformToVisibleY(xValues.get(0), bottomValues.get(0)));
        for (int i = 1; i < dataCount; i++)
        {
            fillPath.lineTo(series.transformToVisibleX(xValues.get(i), bottomValues.get(i)),
                            series.transformToVisibleY(xValues.get(i), bottomValues.get(i)));
        }
        for (int i = dataCount - 1; i >= 0; i--)
        {
            fillPath.lineTo(series.transformToVisibleX(xValues.get(i), topValues.get(i)),
                            series.transformToVisibleY(xValues.get(i), topValues.get(i)));
        }
    }

    @Override
    public void onLayout()
    {
        // Empty-point segments and series with fewer than two points get no path at all.
        if (series.mDataCount > 1 && !isEmpty)
        {
            generateInteriorPoints();
            if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT)
            {
                generateStrokePoints(xValues, topValues);

            }
        }
    }
}
