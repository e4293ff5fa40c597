package com.evdevex.charts;

import android.graphics.Canvas;

/**
 * Measures and draws the axes or grid lines of the whole chart, hosted by a ChartAxisLayout view.
 */
interface AxisLayout {

    Size measure(Size availableSize);

    void onDraw(Canvas canvas);
}
