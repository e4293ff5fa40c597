/*
 * Clamps a value into the range min to max; for example, 12 with 0 to 10 gives 10.
 */
package com.evdevex.charts.utils;

public class ChartMath {
    public static double minMax(double value, double min, double max) {
        if (value > max) {
            value = max;
        } else if (value < min) {
            value = min;
        }

        return value;
    }
}
