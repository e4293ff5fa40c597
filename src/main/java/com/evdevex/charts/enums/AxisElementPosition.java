package com.evdevex.charts.enums;

/**
 * Position of axis elements such as labels and ticks relative to the axis line.
 */
public enum AxisElementPosition {

    /**
     * Drawn inside the plot area.
     */
    Inside,

    /**
     * Drawn outside the plot area.
     */
    Outside
}
