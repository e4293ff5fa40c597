package com.evdevex.charts;

/**
 * Side of a point on which a trackball label is placed.
 */
public enum RectAlignment {

    /**
     * Above the point.
     */
    Top
}
