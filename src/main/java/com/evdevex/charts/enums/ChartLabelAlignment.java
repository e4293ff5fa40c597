package com.evdevex.charts.enums;

/**
 *Used to represent ChartLabelAlignment Enum
 * *  * <b>Center</b> - Renders the label in the center of an axis.
 *  * <b>Far</b> - Renders the label in the far end of the axis.
 *  * <b>Near</b> - Renders the label in the near end of the axis.
 */
public enum ChartLabelAlignment {

    /**
     * Renders the label in the center of an axis.
     */
    Center,

    /**
     * Renders the label in the far end of the axis.
     */
    Far,

    /**
     * Renders the label in the near end of the axis.
     */
    Near
}
