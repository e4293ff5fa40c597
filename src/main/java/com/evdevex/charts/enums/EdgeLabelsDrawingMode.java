package com.evdevex.charts.enums;

/**
 * How the first and last labels of an axis are placed.
 */
public enum EdgeLabelsDrawingMode {

    /**
     * Centred on their ticks.
     */
    Center,

    /**
     * Shifted inside the axis.
     */
    Shift,

    /**
     * Hidden when they do not fit.
     */
    Hide
}
