package com.evdevex.charts;

import android.graphics.Canvas;

/**
 * One band of a Cartesian axis, such as its labels or its line and ticks, measured and drawn at
 * its own left and top.
 */
interface LayoutCalculator {

    Size measure(Size availableSize);

    Size getDesiredSize();

    float getLeft();

    void setLeft(float value);

    float getTop();

    void setTop(float value);

    /**
     * Drawn at the left and top given through setLeft and setTop.
     */
    void onDraw(Canvas canvas, Size clipRect);
}
