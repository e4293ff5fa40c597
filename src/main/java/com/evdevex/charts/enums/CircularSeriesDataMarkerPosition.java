package com.evdevex.charts.enums;

/**
 * Where the data marker labels of a circular series go.
 */
public enum CircularSeriesDataMarkerPosition {

    /**
     * Inside the slice.
     */
    Inside,

    /**
     * Just outside the slice.
     */
    Outside,

    /**
     * Outside the slice, lined up in columns on either side.
     */
    OutsideExtended
}
