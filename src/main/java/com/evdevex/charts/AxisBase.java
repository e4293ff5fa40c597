package com.evdevex.charts;

/**
 * A series that sits on an x and a y axis.
 */
interface AxisBase {

    ChartAxis getActualXAxis();

    /**
     * The y axis is always a range axis, while the x axis may be any axis.
     */
    RangeAxisBase getActualYAxis();

    DoubleRange getXRange();

    /**
     * May be null when the series has no data.
     */
    DoubleRange getYRange();
}
