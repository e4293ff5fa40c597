/*
 * Computes an exponential moving average of the close values held by mChartDataManager and draws
 * it as one line in the signal line color. generatePoints seeds the average with a simple mean of
 * the first period closes and applies the smoothing recurrence to each later close. Each average
 * is paired with the registered series' x value, starting at the period-th point. getDataPoint
 * maps a series index onto that shorter list.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

/**
 *
 * To represents the Exponential Moving Average.
 */
public class ExponentialMovingAverageIndicator extends FinancialTechnicalIndicator {

    private int mPeriod = 50;

    /**
     * Period of the Exponential Moving Average.
     */
    public void setPeriod(int value) {
        if (mPeriod == value) {
            return;
        }
        this.mPeriod = value;
        // Marks the averages for recomputation, since a new period shifts every value.
        mPointsGenerated = false;
        updateArea();
    }

    public int getPeriod() {
        return mPeriod;
    }

    private int mSignalLineColor = Color.BLUE;

    public void setSignalLineColor(int value) {
        if (mSignalLineColor == value) {
            return;
        }
        this.mSignalLineColor = value;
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
        // The average list starts at series index period - 1, so with period 3, index 2 maps to 0
        // and index 1 has no value and gives NaN; a period of 0 or less counts as 1.
        int pointIndex = index - (mPeriod > 0 ? mPeriod : 1) + 1;
        if (pointIndex >= 0) {
            return yPoints.get(pointIndex);
        }

        return Double.NaN;
    }

    @Override
    int getPeriodValue() {
        return mPeriod;
    }

    @Override
    protected void generatePoints() {
        super.generatePoints();

        if (mChartDataManager == null) {
            return;
        }

        path = new Path();

        double[] xData = registeredSeries.getXValues();

        ArrayList<Double> closePts = new ArrayList<>();
        ArrayList<Double> ema = new ArrayList<>();

        xPoints = new ArrayList<>();
        yPoints = new ArrayList<>();

        int period = mPeriod > 0 ? mPeriod : 1;
        // Fewer data points than the period give no average.
        if (mDataCount < period)
            return;
        double sumClosePrice = 0;
        // Smoothing factor: period 3 gives 0.5, and the default 50 gives about 0.039.
        double k = 2.0 / (period + 1);

        // Seeds the average with a simple mean of the first period closes, NaN counted as 0.
        for (int i = 0; i < period; i++) {
            closePts.add(Double.isNaN(this.mChartDataManager.closeValues[i]) ? 0 : this.mChartDataManager.closeValues[i]);
            sumClosePrice += closePts.get(i);
        }

        ema.add(sumClosePrice / period);

        for (int i = period; i < mDataCount; i++) {
            double data = Double.isNaN(this.mChartDataManager.closeValues[i]) ? 0 : this.mChartDataManager.closeValues[i];
            // ema.get(i - period) is the previous average, because ema holds i - period + 1
            // entries here; with period 3 and closes 1, 2, 3, 4 the seed is 2 and the next value
            // is (4 - 2) * 0.5 + 2 = 3.
            ema.add(((data - ema.get(i - period)) * k) + ema.get(i - period));
        }

        for (int i = 0; i < mDataCount; i++) {
            // The first period - 1 points have no average and are left out, so xPoints and yPoints
            // are period - 1 shorter than the data.
            if (i < period - 1) {
                continue;
            }
            int index = i - (period - 1);
            updateMinMax(xData[i], ema.get(index));
            xPoints.add(xData[i]);
            yPoints.add(ema.get(index));
        }

        // The ranges are rebuilt from the bounds collected by updateMinMax only when there are at
        // least two data points.
        if (mDataCount > 1) {
            mXRange = new DoubleRange(xAxisMin, xAxisMax);
            mYRange = new DoubleRange(yAxisMin, yAxisMax);
        }
    }

    @Override
    void onDraw(Canvas canvas) {
        if (getVisibility() != Visibility.Visible || mChartDataManager == null) {
            return;
        }
        super.onDraw(canvas);

        // The signal color is set after the base draw, so this line is stroked with it.
        paint.setColor(mSignalLineColor);

        animateSeriesClipRect(canvas);

        canvas.drawPath(path, paint);
    }

    /**
     * To return the name of the series.
     */
    @Override
    public String toString() {
        return "EMA";
    }

}
