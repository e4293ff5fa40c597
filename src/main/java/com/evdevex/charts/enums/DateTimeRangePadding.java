package com.evdevex.charts.enums;

/**
 * Padding of the range of a date-time axis.
 */
public enum DateTimeRangePadding {

    /**
     * No padding is added.
     */
    Auto,

    /**
     * No padding; side-by-side series lose their half-width padding too.
     */
    None,

    /**
     * The range is rounded out to whole intervals.
     */
    Round,

    /**
     * The range is rounded out and one interval is added on each side.
     */
    Additional
}
