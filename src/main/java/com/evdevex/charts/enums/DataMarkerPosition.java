package com.evdevex.charts.enums;

/**
 * Where a data marker label goes on a column or bar.
 */
public enum DataMarkerPosition {

    /**
     * At the top.
     */
    Top,

    /**
     * At the centre.
     */
    Center,

    /**
     * At the bottom.
     */
    Bottom
}
