package com.evdevex.charts.enums;

/**
 * Whether the legend takes room from the chart area.
 */
public enum LegendPosition {

    /**
     * Outside the chart area.
     */
    Outside,

    /**
     * Over the chart area.
     */
    Inside
}
