/*
 * A candle series that creates a CandleSegment for each point and holds the solid-candle flag and
 * stroke color those segments read while drawing. drawOpenValue and drawCloseValue choose a
 * placement helper by the candle's direction. On a rising candle the open value uses drawOpenLabel
 * and the close value uses drawCloseLabel, and on a falling candle they swap. When close equals
 * open, both values use drawCloseLabel. Each helper shifts or clamps the label by the label
 * position and then calls setDataMarkerLabel.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

public class CandleSeries extends HiLoOpenCloseSeries {
    /**
     * Defaults to false, which is hollow mode: CandleSegment fills only falling candles.
     */
    boolean mSolidCandlesEnabled;

    /**
     * getter property to get bool value based on that fill close
     *
     * @return return true if set solid Candles enabled
     */
    public boolean isSolidCandlesEnabled() {
        return mSolidCandlesEnabled;
    }

    /**
     * setter property to set bool value based on that close fill
     *
     * @param solidCandlesEnabled is to set to true or false
     */
    public void setSolidCandlesEnabled(boolean solidCandlesEnabled) {
        // An unchanged value returns early, so updateArea runs only on a real change.
        if (mSolidCandlesEnabled == solidCandlesEnabled) return;
        mSolidCandlesEnabled = solidCandlesEnabled;
        updateArea();
    }

    public void setStrokeColor( int strokeColor) {
        // onColorChanged runs only when the color actually changes.
        if (this.strokeColor == strokeColor) return;
        this.strokeColor = strokeColor;
        onColorChanged();
    }

    /**
     * Returns Integer.MAX_VALUE while the stroke color is still unset.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    public CandleSeries() {
        // Integer.MAX_VALUE marks the stroke color as unset; CandleSegment then strokes each
        // candle in its own color.
        this.strokeColor = Integer.MAX_VALUE;
    }

    @Override
    protected ChartSegment createSegment() {
        return new CandleSegment();
    }

    @Override
    void drawCloseValue(int index, DataMarkerLabel marker, String text, float x, float y, Size desiredSize) {
        CandleSegment segment = (CandleSegment) mChartSegments.get(index);
        float padding = 0;
        // Label padding applies only when the connector line has zero height; otherwise labels are
        // offset by zero.
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0)
            padding = dataMarker.labelStyle.getLabelPaddingWithDensity();
        if (segment.close < segment.open) drawOpenLabel(index, marker, text, x, y, desiredSize, padding);
        else drawCloseLabel(index, marker, text, x, y, desiredSize, padding);
    }

    private void drawCloseLabel(int index, DataMarkerLabel marker, String text, float x, float y, Size desiredSize, float padding) {
        // For Inner or Outer, the label shifts by half its size plus padding along the value
        // direction. For example, with y=100, a height of 20 and padding of 4 on a non-transposed
        // chart, Inner gives 114 and Outer gives 86.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            // Draw close value label inside of the series
            if (isActualTransposed()) x = x - desiredSize.mWidth / 2 - padding;
            else y = y + desiredSize.mHeight / 2 + padding;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            // Draw close value label outer of the series
            if (isActualTransposed()) x = x + desiredSize.mWidth / 2 + padding;
            else y = y - desiredSize.mHeight / 2 - padding;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto && !(getXAxis().getZoomFactor() < 1) && !(getYAxis().getZoomFactor() < 1)) {
            // Auto placement clamps only when neither axis is zoomed in (zoom factor below 1). It
            // keeps the label's center at least half its size inside the clip rect. For example, a
            // width of 40 at x=10 becomes x=20.
            if (x <= desiredSize.mWidth/2) x = desiredSize.mWidth / 2;
            else if (x >= (mArea.mSeriesClipRect.width() - desiredSize.mWidth / 2))
                x = (mArea.mSeriesClipRect.width() - desiredSize.mWidth / 2);
            if (y <= desiredSize.mHeight/2+padding) y = desiredSize.mHeight / 2+padding;
            else if (y >= (mArea.mSeriesClipRect.height() - desiredSize.mHeight / 2))
                y = mArea.mSeriesClipRect.height() - desiredSize.mHeight / 2 - padding;
        }
        // The label's final position, adjusted or not, is passed to setDataMarkerLabel.
        setDataMarkerLabel(index, marker, text, x, y);
    }

    private void drawOpenLabel(int index, DataMarkerLabel marker, String text, float x, float y, Size desiredSize, float padding) {
        // This mirrors drawCloseLabel with the directions reversed: Inner moves up, or right when
        // transposed, and Outer moves down, or left when transposed.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            // Draw open value label inside of the series
            if (isActualTransposed()) x = x + desiredSize.mWidth / 2 + padding;
            else y = y - desiredSize.mHeight / 2 - padding;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            // Draw open value label outer of the series
            if (isActualTransposed()) x = x - desiredSize.mWidth / 2 - padding;
            else y = y + desiredSize.mHeight / 2 + padding;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto && !(getXAxis().getZoomFactor() < 1) && !(getYAxis().getZoomFactor() < 1)) {
            if (x <= desiredSize.mWidth/2) x = desiredSize.mWidth / 2;
            else if (x >= (mArea.mSeriesClipRect.width() - desiredSize.mWidth / 2))
                x = (mArea.mSeriesClipRect.width() - desiredSize.mWidth / 2);
            if (y <= desiredSize.mHeight/2+padding) y = desiredSize.mHeight / 2+padding;
            else if (y >= (mArea.mSeriesClipRect.height() - desiredSize.mHeight / 2-padding))
                y = mArea.mSeriesClipRect.height() - desiredSize.mHeight / 2 - padding;
        }
        setDataMarkerLabel(index, marker, text, x, y);
    }

    @Override
    void drawOpenValue(int index, DataMarkerLabel marker, String text, float x, float y, Size desiredSize) {
        CandleSegment segment = (CandleSegment) mChartSegments.get(index);
        float padding = 0;
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0)
            padding = dataMarker.labelStyle.getLabelPaddingWithDensity();
        // This test is the reverse of the one in drawCloseValue, so the open and close labels take
        // opposite helpers on rising and falling candles.
        if (segment.close > segment.open) drawOpenLabel(index, marker, text, x, y, desiredSize, padding);
        else drawCloseLabel(index, marker, text, x, y, desiredSize, padding);
    }
}
