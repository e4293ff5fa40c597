package com.evdevex.charts.enums;

/**
 * How a pyramid series sizes its blocks.
 */
public enum ChartPyramidMode {

    /**
     * Block heights follow the values.
     */
    Linear,

    /**
     * Block areas follow the values.
     */
    Surface
}
