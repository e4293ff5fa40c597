package com.evdevex.charts;

import android.graphics.PathEffect;

/**
 * The Class LineSeries.
 */
public class LineSeries extends XyDataSeries {

    /**
     * Returns line type like solid , dashed. By default,it is null and displays solid line. Apply the stroke pattern to LineSeries by using #setPathEffect().
     */
    public PathEffect getPathEffect() {
        // The path effect lives on the shared series paint, so it applies to every segment.
        return mPaint.getPathEffect();
    }

    /**
     * It denotes line type like solid , dashed. By default, it is null and displays solid line. Apply the stroke pattern to LineSeries by using #DashPathEffect(float[] intervals ,float phase).
     */
    public void setPathEffect(PathEffect pathEffect) {
        mPaint.setPathEffect(pathEffect);
    }

    /**
     * Constructor of LineSeries.
     */
    public LineSeries() {
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void createSegments() {
        // One point gives one segment with a NaN end, and N points give N-1 segments joining
        // neighbours.
        double[] xValues = getXValues(), yValues = getYValues();
        int dataCount = mDataCount;

        // Zero points make no segments.
        if (dataCount == 1) {
            createLineSegment(xValues[0], yValues[0], Double.NaN, Double.NaN);
        } else if (!isIndexed()) {
            for (int i = 0; i < dataCount - 1; i++) {
                createLineSegment(xValues[i], yValues[i], xValues[i + 1], yValues[i + 1]);
            }
        } else {
            // Indexed mode uses the point index as x, so points are evenly spaced whatever their x
            // values.
            for (int i = 0; i < dataCount - 1; i++) {
                createLineSegment(i, yValues[i], i + 1, yValues[i + 1]);
            }
        }
    }

    private final void createLineSegment(double x1, double y1, double x2, double y2) {
        // The series must be set before setData, because setData updates the series min and max.
        LineSegment segment = (LineSegment) createSegment();
        segment.series = this;
        segment.setData(new double[]{x1, y1, x2, y2});
        mChartSegments.add(segment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new LineSegment();
    }

    @Override
    void drawAutoLabel(int i, DataMarkerLabel marker, String text, float x, float y, float labelWidth, float labelHeight, double yValue, float padding) {
        ChartDataMarkerHelper.drawLineAutoPosition(this, i, marker, text, x, y, labelWidth, labelHeight, padding, mArea.mSeriesClipRect);
    }

    @Override
    void drawInnerLabel(int i, DataMarkerLabel marker, String text, float x, float y, float labelWidth, float labelHeight, double yValue, float padding) {
        ChartDataMarkerHelper.drawLineInnerPosition(this, i, marker, text, x, y, labelWidth, labelHeight, padding);
    }

    @Override
    void drawOuterLabel(int i, DataMarkerLabel marker, String text, float x, float y, float labelWidth, float labelHeight, double yValue, float padding) {
        ChartDataMarkerHelper.drawLineOuterPosition(this, i, marker, text, x, y, labelWidth, labelHeight, padding);
    }

    @Override
    boolean isIndividualSegment() {
        return false;
    }
}
