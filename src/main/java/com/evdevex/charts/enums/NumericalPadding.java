package com.evdevex.charts.enums;

/**
 * Padding of the range of a numerical axis.
 */
public enum NumericalPadding {

    /**
     * Chosen from the axis orientation.
     */
    Auto,

    /**
     * No padding.
     */
    None,

    /**
     * Padding by the nice interval.
     */
    Normal,

    /**
     * The range is rounded out to whole intervals.
     */
    Round,

    /**
     * The range is rounded out and one interval is added on each side.
     */
    Additional
}
