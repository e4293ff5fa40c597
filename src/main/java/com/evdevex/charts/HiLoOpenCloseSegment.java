/*
 * Represents one price bar of a high-low-open-close series. setData unpacks a ten-value array,
 * picks the bar's colours and widens the owning series' axis ranges. onLayout orders high and low
 * and turns the values into screen coordinates. onDraw strokes a high-low line with an open tick
 * and a close tick, and hitTest checks the same three strokes. chartSeries must be set before
 * setData, because both helpers read it. onLayout must run before onDraw or hitTest, since they
 * only read the coordinates it stores.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class HiLoOpenCloseSegment extends ChartSegment {

    /**
     * Screen coordinates are filled by onLayout; until then they keep Java's default of 0.
     */
    float lowPointY;
    FinancialSeriesBase chartSeries;

    double endX;
    double low;
    double startX;
    double close;
    double open;
    double high;
    double previousClose;

    float openPointX;
    float centerLow;
    float centerHigh;
    float openPointY;
    float closePointX;
    float highPointY;
    float closePointY;

    /**
     * The data point's position in the series, stored as a double because it arrives in the same
     * array as the prices.
     */
    double index;
    double centerX;

    float centerPointX;

    ChartDataMarker chartDataMarker;

    public float getClosePointX() {
        return closePointX;
    }

    public float getHighPointY() {
        return highPointY;
    }

    public float getLowPointY() {
        return lowPointY;
    }
    public float getOpenPointY() {
        return openPointY;
    }

    public float getClosePointY() {
        return closePointY;
    }

    public float getOpenPointX() {
        return openPointX;
    }

    public float getCenterPointX() {
        return centerPointX;
    }

    /**
     * Expects exactly the order built by the series: start, center, end, high, low, open, close,
     * previousClose, xValue, index; a shorter array throws ArrayIndexOutOfBoundsException.
     * Colouring runs before min/max so both see the new prices.
     */
    public void setData(double[] ranges) {
        startX = ranges[0];
        centerX = ranges[1];
        endX = ranges[2];
        high = ranges[3];
        low = ranges[4];
        open = ranges[5];
        close = ranges[6];
        previousClose = ranges[7];
        double xValue = ranges[8];
        index = ranges[9];
        updateBullFillBearFill();
        updateMinMax(xValue);
    }

    /**
     * A selected point takes the selection colour and no bull/bear logic. Otherwise an mColor of
     * Integer.MAX_VALUE turns on bull/bear colouring. An explicit colour sets only the stroke, and
     * only for non-candle series.
     */
    final void updateBullFillBearFill() {
        if (chartSeries.mSelectedDataPointIndex != -1
                && chartSeries.getSegmentIndex(chartSeries.mSelectedDataPointIndex) == chartSeries.mChartSegments
                .indexOf(this)) {
            mStrokeColor = chartSeries.mSelectedDataPointColor;
        } else {
            if (chartSeries.mColor == Integer.MAX_VALUE){
                // Bars after the first compare close with the previous bar's close: close 10,
                // previousClose 12, open 8 gives bear. The first bar and solid candles compare
                // close with open instead, so that same bar would be bull.
                if (index != 0 && !(chartSeries instanceof CandleSeries
                        && ((CandleSeries) chartSeries).mSolidCandlesEnabled)) {
                    if (close >= previousClose) {
                        this.setColor(chartSeries.bullFillColor);
                        mStrokeColor = chartSeries.bullFillColor;
                    } else {
                        this.setColor(chartSeries.bearFillColor);
                        mStrokeColor = chartSeries.bearFillColor;
                    }
                } else {
                    if (close >= open) {
                        this.setColor(chartSeries.bullFillColor);
                        mStrokeColor = chartSeries.bullFillColor;
                    } else {
                        this.setColor(chartSeries.bearFillColor);
                        mStrokeColor = chartSeries.bearFillColor;
                    }
                }
            } else{
                if(!(chartSeries instanceof  CandleSeries)) {
                    mStrokeColor = chartSeries.mColor;
                }
            }
        }
    }

    /**
     * Only widens the series ranges, never narrows them. A NaN value fails every comparison and
     * leaves the ranges unchanged.
     */
    final void updateMinMax(double xValue) {
        if (xValue < chartSeries.xAxisMin)
            chartSeries.xAxisMin = xValue;
        if (xValue > chartSeries.xAxisMax)
            chartSeries.xAxisMax = xValue;
        if (high > chartSeries.yAxisMax)
            chartSeries.yAxisMax = high;
        if (high < chartSeries.yAxisMin)
            chartSeries.yAxisMin = high;
        if (low > chartSeries.yAxisMax)
            chartSeries.yAxisMax = low;
        if (low < chartSeries.yAxisMin)
            chartSeries.yAxisMin = low;
        if (open < chartSeries.yAxisMin)
            chartSeries.yAxisMin = open;
        if (open > chartSeries.yAxisMax)
            chartSeries.yAxisMax = open;
        if (close < chartSeries.yAxisMin)
            chartSeries.yAxisMin = close;
        if (close > chartSeries.yAxisMax)
            chartSeries.yAxisMax = close;
    }

    @Override
    public void onLayout() {
        double temp;
        // Normalises the prices so low ≤ open, close ≤ high. For example, high 5, low 8, open 9,
        // close 7 swaps to high 8, low 5, then open raises high to 9.
        if (high < low) {
            temp = high;
            high = low;
            low = temp;
        }

        if (high < close) {
            high = close;
        }

        if (high < open) {
            high = open;
        }

        if (low > high) {
            temp = close;
            high = low;
            low = temp;
        }

        if (low > open) {
            low = open;
        }

        if (low > close) {
            low = close;
        }

        // Each point maps a value axis and a category axis through both transforms, so drawing
        // works whether or not the chart is transposed. The data marker is captured here for later
        // label placement.
        centerPointX = centerLow = chartSeries.transformToVisibleX(centerX, low);
        centerHigh = chartSeries.transformToVisibleX(centerX, high);
        openPointX = chartSeries.transformToVisibleX(startX, open);
        closePointX = chartSeries.transformToVisibleX(endX, close);
        highPointY = chartSeries.transformToVisibleY(centerX, high);
        lowPointY = chartSeries.transformToVisibleY(centerX, low);
        openPointY = chartSeries.transformToVisibleY(startX, open);
        closePointY = chartSeries.transformToVisibleY(endX, close);
        chartDataMarker = chartSeries.dataMarker;
    }

    @Override
    protected Paint getStrokePaint() {
        // The colour comes from mColor, not from any stroke colour set earlier. Alpha is scaled by
        // getAlpha() unless the bar is transparent or selected, and only when the paint is opaque
        // or mAlpha differs from 1.
        Paint paint = super.getStrokePaint();
        paint.setColor(mColor);

        if (mColor != Color.TRANSPARENT && (paint.getAlpha() == 255 || mAlpha != 1) && !isSelected)
            paint.setAlpha((int) (getAlpha() * 255));

        return paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A NaN in any price would give undefined coordinates, so the whole bar is skipped.
        if(Double.isNaN(open) || Double.isNaN(high)
                || Double.isNaN(low) || Double.isNaN(close))
            return;
        if (mStrokeWidth > 0) {
            float ratio;
            Paint paint = getStrokePaint();
            if (!chartSeries.canAnimate()) {
                canvas.drawLine(centerHigh, highPointY, centerLow, lowPointY, paint);
                // When transposed, the ticks run vertically between the bar's start or end
                // position and its center. An inversed X axis swaps which side open and close are
                // drawn on.
                if (chartSeries.isActualTransposed()) {
                    if (chartSeries.getActualXAxis().isInversed()) {
                        canvas.drawLine(closePointX, openPointY, closePointX,
                                highPointY, paint);
                        canvas.drawLine(openPointX, highPointY, openPointX,
                                closePointY, paint);
                    } else {
                        canvas.drawLine(openPointX, openPointY, openPointX,
                                highPointY, paint);
                        canvas.drawLine(closePointX, highPointY, closePointX,
                                closePointY, paint);
                    }
                } else {
                    if (chartSeries.getActualXAxis().isInversed()) {
                        canvas.drawLine(closePointX, openPointY, centerLow,
                                openPointY, paint);
                        canvas.drawLine(centerLow, closePointY, openPointX,
                                closePointY, paint);
                    } else {
                        canvas.drawLine(openPointX, openPointY, centerHigh,
                                openPointY, paint);
                        canvas.drawLine(centerLow, closePointY, closePointX,
                                closePointY, paint);
                    }
                }
            } else {
                if (chartSeries.isActualTransposed()) {
                    // While animating, ratio is half the gap between the open and close positions.
                    // Each stroke is offset by ratio at animation value 0 and by nothing at 1. For
                    // example, a gap of 40 gives ratio 20, so the middle line starts 20 px shorter
                    // at each end and grows to full length.
                    ratio = Math.abs(closePointX - openPointX) / 2;
                    canvas.drawLine(
                            centerHigh - ratio + mAnimationValue * ratio, highPointY,
                            centerLow + ratio - (mAnimationValue * ratio), lowPointY, paint);
                    // The offset's sign flips for falling bars and again for an inversed axis.
                    // This keeps the ticks sliding in from the correct side.
                    if (open > close)
                        ratio = ratio * -1;
                    if (chartSeries.getActualXAxis().isInversed()) {
                        ratio *= -1;
                        canvas.drawLine(
                                closePointX + ratio - (mAnimationValue * ratio), openPointY,
                                closePointX + ratio - (mAnimationValue * ratio), highPointY,
                                paint);
                        canvas.drawLine(
                                openPointX - ratio + (mAnimationValue * ratio), highPointY,
                                openPointX - ratio + (mAnimationValue * ratio), closePointY,
                                paint);
                    } else {
                        canvas.drawLine(
                                openPointX + ratio - (mAnimationValue * ratio), openPointY,
                                openPointX + ratio - (mAnimationValue * ratio), highPointY,
                                paint);
                        canvas.drawLine(
                                closePointX - ratio + (mAnimationValue * ratio),
                                highPointY, closePointX - ratio + (mAnimationValue * ratio),
                                closePointY, paint);
                    }
                } else {
                    ratio = Math.abs(closePointY - openPointY) / 2;
                    canvas.drawLine(centerHigh, highPointY + ratio - (mAnimationValue * ratio),
                            centerLow, lowPointY - ratio + (mAnimationValue * ratio),
                            paint);
                    if (open > close)
                        ratio = ratio * -1;
                    if (chartSeries.getActualXAxis().isInversed()) {
                        ratio *= -1;
                        canvas.drawLine(closePointX, openPointY - ratio + (ratio * mAnimationValue),
                                centerLow, openPointY - ratio + (ratio * mAnimationValue),
                                paint);
                        canvas.drawLine(centerLow, closePointY + ratio - (ratio * mAnimationValue),
                                openPointX, closePointY + ratio - (ratio * mAnimationValue),
                                paint);
                    } else {
                        canvas.drawLine(openPointX, openPointY - ratio + (ratio * mAnimationValue),
                                centerHigh, openPointY - ratio + (ratio * mAnimationValue),
                                paint);
                        canvas.drawLine(centerLow, closePointY + ratio - (ratio * mAnimationValue),
                                closePointX, closePointY + ratio - (ratio * mAnimationValue),
                                paint);
                    }
                }
            }
        }
    }

    @Override
    protected int hitTest(float x, float y) {
        // The series stroke width is the tolerance around each stroke. Only the non-inversed
        // layout of the open and close ticks is tested. The result is this bar's position in the
        // segment list, or -1 on a miss.
        float stroke = chartSeries.getStrokeWidth();
        boolean isMid = isRectContains(centerHigh, highPointY, centerLow, lowPointY,
                x, y, stroke);
        boolean isOpen = isRectContains(openPointX, openPointY, centerHigh,
                openPointY, x, y, stroke);
        boolean isClose = isRectContains(centerLow, closePointY, closePointX,
                closePointY, x, y, stroke);
        if (isMid || isOpen || isClose)
            return chartSeries.getChartSegments().indexOf(this);
        else
            return -1;
    }

}
