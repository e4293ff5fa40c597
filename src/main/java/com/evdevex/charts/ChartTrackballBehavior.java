package com.evdevex.charts;

/**
 * SKELETON
 */
public class ChartTrackballBehavior extends ChartBehavior {

    String getFormattedValue(double value) {
        return String.valueOf(value);
    }

    void updateDataPointInfo(CartesianSeries series, int index, String label, double yValue, float x, float y) {
    }
}
