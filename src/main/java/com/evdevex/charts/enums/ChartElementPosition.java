package com.evdevex.charts.enums;

/**
 * Specifies the position values of injectable elements
 *  * <b>Left</b> - Position the element to the left of given location.
 *  * <b>Top</b> - Position the element to the above of given location.
 *  * <b>Right</b> - Position the element to the right of given location.
 *  * <b>Bottom</b> - Position the element to the below of given location.
 */
public enum ChartElementPosition {
    /**
     * Position the element to the Left of given location.
     */
    Left,
    /**
     * Position the element to the Top of given location.
     */
    Top,
    /**
     * Position the element to the Right of given location.
     */
    Right,
    /**
     * Position the element to the Bottom of given location.
     */
    Bottom
}
