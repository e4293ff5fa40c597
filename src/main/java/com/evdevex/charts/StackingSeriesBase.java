package com.evdevex.charts;

/**
 * Base of the series that stack on the series below them at each x. The chart works out where
 * each point starts and ends (SfChart.updateStackingValues); the series holds the result.
 */
public abstract class StackingSeriesBase extends XyDataSeries {

    /**
     * Where each point of the series ends: its value added to those below it.
     */
    double[] topValues;

    /**
     * Where each point of the series starts: the sum of the values below it.
     */
    double[] bottomValues;

    /**
     * Series with different grouping labels form separate stacks.
     */
    Object mGroupingLabel;

    @Override
    double[] getYValues() {
        // The arrays are regrown only when too short, so they may be longer than mDataCount;
        // regrowing drops the stacked values held so far.
        if (topValues == null || topValues.length < mDataCount) {
            topValues = new double[mDataCount];
            bottomValues = new double[mDataCount];
        }
        return super.getYValues();
    }

    /**
     * Gets the label of the stack this series belongs to.
     *
     * @return Object
     */
    public Object getGroupingLabel() {
        return mGroupingLabel;
    }

    /**
     * Sets the label of the stack this series belongs to; series with the same label stack on
     * each other.
     *
     * @param groupingLabel
     */
    public void setGroupingLabel(Object groupingLabel) {
        mGroupingLabel = groupingLabel;
        // Before the series has a chart area there is nothing to reset, though updateArea still
        // runs.
        if (mArea != null) {
            // A new label changes which series stack together, so side-by-side positions, stacking
            // values and the segments of every visible series are marked stale.
            mArea.sideBySideSeriesPosition = null;
            mArea.stackingValuesCalculated = false;
            for (ChartSeries series : mArea.mVisibleSeries)
                series.mSegmentsCreated = false;
        }
        updateArea();
    }
}
