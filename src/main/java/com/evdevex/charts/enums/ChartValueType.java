package com.evdevex.charts.enums;

/**
 * Type of the x values of a series.
 */
public enum ChartValueType {

    /**
     * Not yet known.
     */
    None,

    /**
     * Numbers.
     */
    Double,

    /**
     * Dates.
     */
    Date,

    /**
     * Strings, placed by index.
     */
    String
}
