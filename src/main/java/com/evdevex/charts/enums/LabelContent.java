package com.evdevex.charts.enums;

/**
 * What a data marker label shows.
 */
public enum LabelContent {

    /**
     * The y value.
     */
    YValue,

    /**
     * The y value as a percentage of the total.
     */
    Percentage
}
