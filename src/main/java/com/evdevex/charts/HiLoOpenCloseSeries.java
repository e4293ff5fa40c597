/*
 * Builds one HiLoOpenCloseSegment per data point and lays the bars out side by side using the
 * sbsInfo start and end offsets. It chains each close into the next bar as previousClose. It also
 * nudges or clamps the open and close data-marker labels according to the label position setting.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

public class HiLoOpenCloseSeries extends FinancialSeriesBase {
    private double mSpacing = 0;
    private double mWidth = 0.8;

    public double getSpacing() {
        return mSpacing;
    }

    /**
     * Sets the spacing between the series (Hi-Lo-Open-Close Series Group).
     */
    public void setSpacing(double spacing) {
        // Setters act only on a real change. Spacing forces segment re-creation and side-by-side
        // recalculation, while width only triggers updateSbsSeries.
        if (this.mSpacing != spacing) {
            this.mSpacing = spacing;
            mSegmentsCreated = false;
            updateSbsValues();
            updateArea();
        }
    }

    @Override
    double getActualSpacing() {
        return mSpacing;
    }

    public double getWidth() {
        return mWidth;
    }

    /**
     * Sets the Width of the Hi-Lo-Open-Close segment when multiple
     * series are drawn side by side.
     */
    public void setWidth(double width) {
        if (this.mWidth != width) {
            this.mWidth = width;
            updateSbsSeries();
        }
    }

    @Override
    double getActualWidth() {
        return mWidth;
    }

    @Override
    protected void createSegments() {
        double[] xValues = getXValues();
        double[] high = getHighValues();
        double[] low = getLowValues();
        double[] open = getOpenValues();
        double[] close = getCloseValues();
        double previousClose = 0;
        for (int i = 0; i < mDataCount; i++) {
            double xValue = xValues[i];
            // chartSeries must be assigned before setData, whose colour and range helpers
            // dereference it.
            HiLoOpenCloseSegment segment = (HiLoOpenCloseSegment) createSegment();
            segment.chartSeries = this;
            mChartSegments.add(segment);

            // With xValue 3, mStart -0.4 and mEnd 0.4, start is 2.6, end is 3.4 and centerX is
            // 3.0.
            double start = xValue + sbsInfo.mStart;
            double end = xValue + sbsInfo.mEnd;
            double centerX = start + (end - start) / 2;
            // The first bar passes previousClose 0, but its segment compares close with open, so
            // the 0 is never used there.
            if (i > 0)
                    previousClose = close[i - 1];

            segment.setData(new double[] {start, centerX, end, high[i], low[i],
                    open[i], close[i], previousClose, xValue, i});
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new HiLoOpenCloseSegment();
    }

    @Override
    boolean isSideBySide() {
        return true;
    }

    @Override
    void drawCloseValue(int index, DataMarkerLabel markerLabel, String displayText, float x,
                        float y, Size labelSize) {
        float connectorHeight = dataMarker.getConnectorLineStyle().connectorHeight;
        // Padding applies only when there is no connector line, that is, when connectorHeight is
        // 0.
        float markerLabelPadding = (connectorHeight == 0) ? dataMarker.labelStyle.getLabelPaddingWithDensity()
                : 0;
        // To handle the clipping issue for auto-label position
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (isActualTransposed()) {
                y = y + labelSize.mHeight / 2 + markerLabelPadding;
            } else {
                x = x - labelSize.mWidth / 2 - markerLabelPadding;
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed()) {
                y = y - labelSize.mHeight / 2 - markerLabelPadding;
            } else {
                x = x + labelSize.mWidth / 2 + markerLabelPadding;
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
            // Auto clamps only when neither axis is zoomed in (zoom factor below 1). For example,
            // a label 40 wide at x 10 moves to x 20 plus padding so it stays inside the clip
            // rectangle. The y clamp adds no padding.
            if (!(getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1)) {
                if (x <= labelSize.mWidth / 2) {
                    x = (labelSize.mWidth / 2 + markerLabelPadding);
                } else if (x >= mArea.mSeriesClipRect.width() - labelSize.mWidth / 2) {
                    x = (mArea.mSeriesClipRect.width() - labelSize.mWidth / 2 - markerLabelPadding);
                }
                if (y <= labelSize.mHeight / 2) {
                    y = (labelSize.mHeight / 2);
                } else if (y >= mArea.mSeriesClipRect.height() - labelSize.mHeight / 2) {
                    y = (mArea.mSeriesClipRect.height() - labelSize.mHeight / 2);
                }
            }
        }
        setDataMarkerLabel(index, markerLabel, displayText, x, y);
    }

    @Override
    void drawOpenValue(int index, DataMarkerLabel markerLabel, String displayText, float x,
                       float y, Size labelSize) {
        // Mirrors drawCloseValue with the Inner and Outer directions reversed, so the open and
        // close labels sit on opposite sides of the bar.
        float connectorHeight = dataMarker.getConnectorLineStyle().connectorHeight;
        float markerLabelPadding = (connectorHeight == 0) ? dataMarker.labelStyle.getLabelPaddingWithDensity()
                : 0;
        // To handle the clipping issue for auto-label position
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (isActualTransposed()) {
                y = y - labelSize.mHeight / 2 - markerLabelPadding;
            } else {
                x = x + labelSize.mWidth / 2 + markerLabelPadding;
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed()) {
                y = y + labelSize.mHeight / 2 + markerLabelPadding;
            } else {
                x = x - labelSize.mWidth / 2 - markerLabelPadding;
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
            if (!(getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1)) {
                if (x <= labelSize.mWidth / 2) {
                    x = (labelSize.mWidth / 2 + markerLabelPadding);
                } else if (x >= mArea.mSeriesClipRect.width() - labelSize.mWidth / 2) {
                    x = (mArea.mSeriesClipRect.width() - labelSize.mWidth / 2 - markerLabelPadding);
                }
                if (y <= labelSize.mHeight / 2) {
                    y = (labelSize.mHeight / 2);
                } else if (y >= mArea.mSeriesClipRect.height() - labelSize.mHeight / 2) {
                    y = (mArea.mSeriesClipRect.height() - labelSize.mHeight / 2);
                }
            }
        }
        setDataMarkerLabel(index, markerLabel, displayText, x, y);
    }

}
