package com.evdevex.charts;

import android.graphics.RectF;
import android.view.View;

/**
 * A layer of the chart area that draws inside a clip rectangle.
 */
interface ChartRenderer {

    /**
     * Keeps the given rectangle, not a copy, as the clip of the drawing.
     */
    void setClipBounds(RectF clip);

    View getView();
}
