package com.evdevex.charts.enums;

/**
 * Where a data marker label goes relative to its point.
 */
public enum DataMarkerLabelPosition {

    /**
     * Chosen by the series.
     */
    Auto,

    /**
     * Inside the segment.
     */
    Inner,

    /**
     * Outside the segment.
     */
    Outer,

    /**
     * At the centre of the segment.
     */
    Center
}
