package com.evdevex.charts.enums;

/**
 * Where category axis labels sit.
 */
public enum LabelPlacement {

    /**
     * On the ticks.
     */
    OnTicks,

    /**
     * Between the ticks.
     */
    BetweenTicks
}
