package com.evdevex.charts;

import android.graphics.RectF;

/**
 * Class which is contains information about the tooltip .
 */
class TooltipInfo{

    /**
     * Specifies the ChartSeries on which the event is triggered.
     */
    ChartSeries mSeries;

    /**
     * Specifies the index of the DataPoint on which the event is triggered
     * in the DataPoint collection.
     */
    int mDataPointIndex;

    /**
     * Specifies the current instance of the ChartDataPoint on which
     * the event is triggered.
     */
    ChartDataPoint mChartDataPoint;

    /**
     * Specifies the XPosition of the ChartDataPoint on which the event is
     * triggered.
     */
    float mXPosition;

    /**
     * Specifies the Rect of the corresponding Tooltip Label.
     */
    RectF mLabelRect;

    /**
     * Specifies the YPosition of the ChartDataPoint on which the event is
     * triggered.
     */
    float mYPosition;

    /**
     * Specifies the Tooltip Label which is to appear in the Tooltip
     */
    String mLabel;
}
