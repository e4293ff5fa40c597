package com.evdevex.charts.enums;

/**
 * Orientation of a legend or axis.
 */
public enum Orientation {

    /**
     * Chosen from the position.
     */
    Auto,

    /**
     * Horizontal.
     */
    Horizontal,

    /**
     * Vertical.
     */
    Vertical
}
