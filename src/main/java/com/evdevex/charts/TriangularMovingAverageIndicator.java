/*
 * Computes a triangular moving average of the registered series' close values by taking a simple
 * moving average of a simple moving average over the same period. generatePoints fills xPoints and
 * yPoints, getDataPoint maps a data index onto them, and onDraw strokes the path in the signal
 * line color. setPeriod clears mPointsGenerated so the values are rebuilt.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

/// <summary>
/// Implements Triangular Moving Average Indicator
///</summary>
public class TriangularMovingAverageIndicator extends FinancialTechnicalIndicator {

    private int mPeriod = 50;
    private int mSignalLineColor = Color.BLUE;
    ArrayList<Double> tmaValues;

    /**
     * Sets the value to time period
     **/
    public void setPeriod(int period) {
        if (mPeriod == period)
            return;
        mPeriod = period;
        // Marks the values stale so that the next generation pass recomputes them with the new
        // period.
        mPointsGenerated = false;
        updateArea();
    }

    /**
     * Gets the value to time period
     **/
    public int getPeriod() {
        return mPeriod;
    }

    /**
     * Sets the signal line color
     **/
    public void setSignalLineColor(int signalLineColor) {
        if (mSignalLineColor == signalLineColor)
            return;
        mSignalLineColor = signalLineColor;
        // Only a redraw is requested, because the color does not affect the computed values.
        if (sfChart != null)
            sfChart.mTechnicalIndicatorRenderer.invalidate();
    }

    /**
     * Gets the signal line color
     **/
    public int getSignalLineColor() {
        return mSignalLineColor;
    }

    @Override
    double getDataPoint(int index) {
        int period = mPeriod > 0 ? mPeriod : 1;
        // The first TMA value belongs to data index period-1, so with period 3, index 2 maps to
        // yPoints[0] and indices 0 and 1 return NaN.
        int pointIndex = (index - period) + 1;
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
        if (mChartDataManager != null) {
            path = new Path();

            double[] xValues = registeredSeries.getXValues();
            ArrayList<Double> closes = new ArrayList<>();
            ArrayList<Double> smaValues = new ArrayList<>();
            ArrayList<Double> firstSMA = new ArrayList<>();
            tmaValues = new ArrayList<>();
            xPoints = new ArrayList<>();
            yPoints = new ArrayList<>();

            int period = mPeriod > 0 ? mPeriod : 1;
            int first = period - 1;
            if (period < 1)
                return;

            //Generating SMA values
            if (period < mDataCount) {
                // NaN closes count as zero in every average below.
                for (int point = 0; point < mDataCount; point++) {
                    closes.add(Double.isNaN(mChartDataManager.closeValues[point]) ? 0
                            : mChartDataManager.closeValues[point]);
                }

                // Sliding window: each pass averages the first period entries and drops the head,
                // giving mDataCount-period+1 averages; with 5 closes and period 3 that is 3
                // values.
                while (closes.size() >= period) {
                    double total = 0;
                    for (int index = 0; index < period; index++) {
                        total += closes.get(index);
                    }

                    smaValues.add(total / (double) period);
                    closes.remove(0); // Remove the first value
                }

                for (int point = 0; point < mDataCount; point++) {
                    // Indices before period-1 have no full window, so each gets the average of all
                    // closes up to it, which keeps firstSMA as long as the data.
                    if (point < first) {
                        double total = 0;
                        for (int index = 0; index < point + 1; index++) {
                            total += Double.isNaN(mChartDataManager.closeValues[index]) ? 0
                                    : mChartDataManager.closeValues[index];
                        }
                        firstSMA.add(total / (double) (point + 1));
                    } else {
                        firstSMA.add(smaValues.get(point - first));
                    }
                }
            }

            //Generating TMA values
            while (firstSMA.size() >= period) {
                double total = 0;
                for (int index = 0; index < period; index++) {
                    total += firstSMA.get(index);
                }

                double tmaValue = total / (double) period;
                tmaValues.add(tmaValue);
                firstSMA.remove(0); // Remove the first value
                updateMinMax(xValues[first], tmaValue);
                xPoints.add(xValues[first]);
                yPoints.add(tmaValue);
                first = first + 1;
            }

            if (mDataCount > 1) {
                mXRange = new DoubleRange(xAxisMin, xAxisMax);
                mYRange = new DoubleRange(yAxisMin, yAxisMax);
            }
        }
    }

    @Override
    void onDraw(Canvas canvas) {
        //Drawing signal line
        if (getVisibility() == Visibility.Visible && mChartDataManager != null) {
            super.onDraw(canvas);
            paint.setColor(mSignalLineColor);
            animateSeriesClipRect(canvas);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public String toString() {
        return "TMA";
    }

}
