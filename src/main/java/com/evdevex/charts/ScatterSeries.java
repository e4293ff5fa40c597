package com.evdevex.charts;

/**
 * Represents the scatter series in a SfChart control: an ellipse of the same size at each point.
 */
public class ScatterSeries extends XyDataSeries {

    private float mScatterWidth = 10f;
    private float mScatterHeight = 10f;

    public ScatterSeries() {
        mPaint.setAntiAlias(true);
    }

    /**
     * Gets the width of the ellipse drawn at each point.
     */
    public float getScatterWidth() {
        return mScatterWidth;
    }

    /**
     * Sets the width of the ellipse drawn at each point.
     *
     * @default 10
     */
    public void setScatterWidth(float width) {
        // The size is applied at layout, so each set schedules an update, even for an unchanged
        // value.
        mScatterWidth = width;
        updateArea();
    }

    /**
     * Gets the height of the ellipse drawn at each point.
     */
    public float getScatterHeight() {
        return mScatterHeight;
    }

    /**
     * Sets the height of the ellipse drawn at each point.
     *
     * @default 10
     */
    public void setScatterHeight(float height) {
        mScatterHeight = height;
        updateArea();
    }

    @Override
    protected void createSegments() {
        double[] x = getXValues();
        double[] y = getYValues();
        for (int i = 0; i < mDataCount; i++) {
            ScatterSegment segment = (ScatterSegment) createSegment();
            // The series is assigned before setData, which widens its bounds through it.
            segment.mSeries = this;
            // An indexed series places points at 0, 1, 2 and so on instead of at their x values.
            segment.setData(isIndexed() ? i : x[i], y[i]);
            mChartSegments.add(segment);
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new ScatterSegment();
    }
}
