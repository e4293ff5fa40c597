/*
 * Computes the Accumulation Distribution line of the registered series and draws it.
 * generatePoints walks the data manager's high, low, close and volume arrays, adds each point's
 * weighted volume to a running sum, and stores the x value with that sum in xPoints and yPoints
 * while widening the min/max bounds. getDataPoint reads yPoints to give trackball labels, and
 * onDraw strokes the inherited path in the signal line colour.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;

import com.evdevex.charts.enums.Visibility;

/**
 * To represent the Accumulation Distribution: the running sum of each point's volume weighted by
 * where its close lies between its low and high.
 */
public class AccumulationDistributionIndicator extends FinancialTechnicalIndicator {

    private int mSignalLineColor = Color.BLUE;

    public void setSignalLineColor(int value) {
        if (mSignalLineColor == value) {
            return;
        }
        this.mSignalLineColor = value;
        // Redrawing happens only once the indicator is attached to a chart.
        if (sfChart != null) {
            sfChart.mTechnicalIndicatorRenderer.invalidate();
        }
    }

    /**
     * Stroke Color of the Signal Line in Indicator
     */
    public int getSignalLineColor() {
        return mSignalLineColor;
    }

    @Override
    double getDataPoint(int index) {
        // An index past the computed points gives NaN, which addTrackballInfo skips.
        return index < yPoints.size() ? yPoints.get(index) : Double.NaN;
    }

    @Override
    void addTrackballInfo(ChartTrackballBehavior trackballBehavior, CartesianSeries series, int index, float x, float y) {
        double value = getDataPoint(index);
        if (!Double.isNaN(value))
            trackballBehavior.updateDataPointInfo(series, index, toString() + " : " + trackballBehavior.getFormattedValue(value), value, x, y);
    }

    @Override
    protected void generatePoints() {
        super.generatePoints();

        // Both lists are cleared so that a regeneration does not append to the previous points.
        xPoints.clear();
        yPoints.clear();
        double[] xData = registeredSeries.getXValues();
        double sum = 0;
        for (int i = 0; i < mDataCount; i++) {
            double high = mChartDataManager.highValues[i];
            double low = mChartDataManager.lowValues[i];
            double close = mChartDataManager.closeValues[i];
            // A point whose high equals its low moves nothing.
            if (high != low)
                sum += ((close - low) - (high - close)) / (high - low) * mChartDataManager.volumeValues[i];
            // A flat point still records the running sum, repeating the previous value; e.g. high
            // 10, low 6, close 9 and volume 100 add ((9 - 6) - (10 - 9)) / 4 * 100 = 50.
            updateMinMax(xData[i], sum);
            xPoints.add(xData[i]);
            yPoints.add(sum);
        }

        // With no points the ranges keep their former values.
        if (mDataCount > 0) {
            mXRange = new DoubleRange(xAxisMin, xAxisMax);
            mYRange = new DoubleRange(yAxisMin, yAxisMax);
        }
    }

    @Override
    void onDraw(Canvas canvas) {
        // A hidden indicator, or one with no data manager, draws nothing.
        if (getVisibility() != Visibility.Visible || mChartDataManager == null) {
            return;
        }
        super.onDraw(canvas);

        paint.setColor(mSignalLineColor);

        animateSeriesClipRect(canvas);

        canvas.drawPath(path, paint);
    }

    /**
     * To return the name of the series.
     */
    @Override
    public String toString() {
        return "AD";
    }
}
