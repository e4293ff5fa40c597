package com.evdevex.charts.enums;

/**
 * What an axis does with labels that overlap each other.
 */
public enum AxisLabelsIntersectAction {

    /**
     * Overlapping labels are all drawn.
     */
    None,

    /**
     * A label that overlaps the previous one is hidden.
     */
    Hide,

    /**
     * An overlapping label moves to the next row.
     */
    MultipleRows
}
