package com.evdevex.charts;

/**
 * SKELETON
 */
public class LogarithmicAxis extends RangeAxisBase {
    double mLogarithmicBase = 10;

    double getLogValue(double value) {
        return Math.log(value) / Math.log(mLogarithmicBase);
    }

    double getPowValue(double value) {
        return Math.pow(mLogarithmicBase, value);
    }
}
