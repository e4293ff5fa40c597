package com.evdevex.charts;

/**
 * To specify the selection event arguments.
 */
public class ChartSelectionEvent {

    /**
     * -1 means no data point was selected before this event; both index fields start at -1 until
     * the setters assign them.
     */
    int mPreviousSelectedIndex = -1;

    int mSelectedDataPointIndex = -1;

    /**
     * Null until the chart assigns a series, so readers should check for null before use.
     */
    ChartSeries mSelectedSeries;

    ChartSegment mSelectedSegment;

    /**
     * To get the previously selected data's index.
     */
    public int getPreviousSelectedIndex() {
        return mPreviousSelectedIndex;
    }

    /**
     * Setters are package-private, so only chart code fills the event; callers outside the package
     * can only read it.
     */
    void setPreviousSelectedIndex(int value) {
        if (mPreviousSelectedIndex == value) {
            return;
        }
        mPreviousSelectedIndex = value;
    }

    /**
     * To get selected data point's index.
     */
    public int getSelectedDataPointIndex() {
        return mSelectedDataPointIndex;
    }

    void setSelectedDataPointIndex(int value) {
        if (mSelectedDataPointIndex == value) {
            return;
        }
        mSelectedDataPointIndex = value;
    }

    /**
     * To get the series in which the segment is selected.
     */
    public ChartSeries getSelectedSeries() {
        return mSelectedSeries;
    }

    void setSelectedSeries(ChartSeries series) {
        if (mSelectedSeries == series) {
            return;
        }
        mSelectedSeries = series;
    }

    /**
     * To get the selected segment.
     */
    public ChartSegment getSelectedSegment() {
        return mSelectedSegment;
    }

    void setSelectedSegment(ChartSegment segment) {
        if (mSelectedSegment == segment) {
            return;
        }
        mSelectedSegment = segment;
    }
}
