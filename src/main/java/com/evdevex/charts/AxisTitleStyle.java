package com.evdevex.charts;

import android.graphics.Canvas;

/**
 * SKELETON
 */
public class AxisTitleStyle extends ChartLabelStyle {
    ChartAxis axis;
    String text;
    float left, top;
    private Size mDesiredSize;

    void measure() {
        mDesiredSize = new Size(0, 0);
    }

    Size getDesiredSize() {
        return mDesiredSize;
    }

    void draw(Canvas canvas) {
    }
}
