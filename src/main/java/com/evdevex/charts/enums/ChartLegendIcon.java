package com.evdevex.charts.enums;

/**
 * Shape of the icon beside a legend item.
 */
public enum ChartLegendIcon {

    /**
     * A circle.
     */
    Circle,

    /**
     * No icon.
     */
    None,

    /**
     * A rectangle.
     */
    Rectangle,

    /**
     * A horizontal line.
     */
    StraightLine,

    /**
     * A cross.
     */
    Cross,

    /**
     * A diamond.
     */
    Diamond,

    /**
     * A pentagon.
     */
    Pentagon,

    /**
     * A triangle.
     */
    Triangle,

    /**
     * A triangle pointing down.
     */
    InvertedTriangle,

    /**
     * A shape chosen from the series type.
     */
    SeriesType
}
