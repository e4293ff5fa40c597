package com.evdevex.charts.enums;

/**
 * Where the legend docks in the chart.
 */
public enum ChartDock {

    /**
     * Above the chart area.
     */
    Top,

    /**
     * Below the chart area.
     */
    Bottom,

    /**
     * Left of the chart area.
     */
    Left,

    /**
     * Right of the chart area.
     */
    Right,

    /**
     * At the legend's own offset, over the chart area.
     */
    Floating
}
