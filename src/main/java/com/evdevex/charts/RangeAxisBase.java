package com.evdevex.charts;

import java.util.ArrayList;

/**
 * SKELETON: base of the axes whose values are a continuous range.
 */
public abstract class RangeAxisBase extends ChartAxis {
    ChartAxisTickStyle mMinorTickStyle = new ChartAxisTickStyle();
    ChartLineStyle mMinorGridLineStyle = new ChartLineStyle();
    ArrayList<Double> mSmallTickPoints = new ArrayList<>();

    public ChartAxisTickStyle getMinorTickStyle() {
        return mMinorTickStyle;
    }

    boolean canDrawMinorGridLines() {
        return false;
    }
}
