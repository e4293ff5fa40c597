package com.evdevex.charts.enums;

/**
 * Shape of a data marker.
 */
public enum DataMarkerType {

    /**
     * An ellipse.
     */
    Ellipse,

    /**
     * A square.
     */
    Square,

    /**
     * A triangle.
     */
    Triangle,

    /**
     * A triangle pointing down.
     */
    InvertedTriangle,

    /**
     * A diamond.
     */
    Diamond,

    /**
     * A cross.
     */
    Cross,

    /**
     * A pentagon.
     */
    Pentagon,

    /**
     * A hexagon.
     */
    Hexagon,

    /**
     * A plus sign.
     */
    Plus,

    /**
     * A horizontal line.
     */
    HorizontalLine,

    /**
     * A vertical line.
     */
    VerticalLine
}
