package com.evdevex.charts;

/**
 * Represents the range column series in a SfChart control: a column from the low to the high
 * value of each point.
 */
public class RangeColumnSeries extends RangeSeriesBase
{
    private double mSpacing = 0d;
    private double mWidth = 0.8d;

    /**
     * gets the spacing applied between the data points and this spacing is applied
     * in between data points only. The value varies from 0 to 1.0.
     */
    public double getSpacing()
    {
        return mSpacing;
    }

    /**
     * sets the spacing applied between the data points and this spacing is applied
     * in between data points only. The value varies from 0 to 1.0.
     */
    public void setSpacing(double value)
    {
        if (mSpacing != value)
        {
            mSpacing = value;
            // Spacing changes the column geometry, so the segments are rebuilt and the
            // side-by-side values are recomputed before relayout.
            mSegmentsCreated = false;
            updateSbsValues();
            updateArea();
        }
    }

    @Override
    double getActualSpacing()
    {
        return mSpacing;
    }

    /**
     * Gets the width of the columns in the Series and accepts double values between 0 and 1.
     */
    public double getWidth()
    {
        return mWidth;
    }

    /**
     * Specifies the width of the columns in the Series. Accepts double values between 0 and 1.
     *
     * @default 0.8
     */
    public void setWidth(double value)
    {
        if (mWidth != value)
        {
            mWidth = value;
            updateSbsSeries();
        }
    }

    @Override
    double getActualWidth()
    {
        return mWidth;
    }

    @Override
    protected void createSegments()
    {
        double[] x = getXValues();
        double[] high = getHighValues();
        double[] low = getLowValues();
        // One segment per point, so a segment's index is its point's index.
        for (int i = 0; i < mDataCount; i++)
        {
            ColumnSegment segment = (ColumnSegment) createSegment();
            segment.columnSeries = this;
            // The data holds the left edge, the high, the right edge, the low, and the point's own
            // x. With x of 2 and side-by-side bounds of -0.4 and 0.4, the column spans 1.6 to 2.4.
            segment.setData(new double[]{x[i] + sbsInfo.mStart, high[i], x[i] + sbsInfo.mEnd, low[i], x[i]});
            mChartSegments.add(segment);
        }
    }

    @Override
    protected ChartSegment createSegment()
    {
        return new ColumnSegment();
    }

    @Override
    boolean isSideBySide()
    {
        // Taking part in side-by-side placement supplies the sbsInfo bounds used for each column.
        return true;
    }
}
