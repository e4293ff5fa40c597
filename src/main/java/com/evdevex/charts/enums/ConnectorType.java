package com.evdevex.charts.enums;

/**
 * Shape of the connector line from a slice to its label.
 */
public enum ConnectorType {

    /**
     * A straight line.
     */
    Line,

    /**
     * A curve.
     */
    Bezier
}
