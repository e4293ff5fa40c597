/*
 * Draws one filled area of a series together with a stroke along its edge. Subclasses build
 * fillPath, and generateStrokePoints builds strokePath through the series' visible transforms.
 * onDraw clips both paths to the series' animation rectangle and draws the stroke only when it has
 * width and colour. isPathSelected hit-tests fillPath.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;

/**
 * A filled area over one run of points, with a stroke along its edge.
 */
public abstract class AreaSegment extends ChartSegment {

    XyDataSeries series;
    ArrayList<Double> xValues;
    int dataCount;
    final Path fillPath = new Path();
    final Path strokePath = new Path();
    boolean isEmpty;

    /**
     * Builds fillPath from the segment's values.
     */
    abstract void generateInteriorPoints();

    /**
     * Builds strokePath through the given values.
     */
    void generateStrokePoints(ArrayList<Double> xValues, ArrayList<Double> yValues) {
        strokePath.reset();
        // At least one value is needed, and both lists must hold dataCount entries.
        strokePath.moveTo(series.transformToVisibleX(xValues.get(0), yValues.get(0)),
                series.transformToVisibleY(xValues.get(0), yValues.get(0)));
        for (int i = 1; i < dataCount; i++) {
            strokePath.lineTo(series.transformToVisibleX(xValues.get(i), yValues.get(i)),
                    series.transformToVisibleY(xValues.get(i), yValues.get(i)));
        }
    }

    /**
     * Whether the point, in series coordinates, lies inside the area.
     */
    boolean isPathSelected(float x, float y) {
        RectF rect = new RectF();
        fillPath.computeBounds(rect, true);
        Region region = new Region();
        // The region is clipped to the path's bounds truncated to whole pixels, so the test uses
        // integer coordinates.
        region.setPath(fillPath, new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
        return region.contains((int) x, (int) y);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isEmpty)
            return;
        // The save and restore keep the animation clip from reaching later drawing.
        canvas.save();
        series.animateSeriesClipRect(canvas);
        canvas.drawPath(fillPath, getFillPaint());
        if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT)
            canvas.drawPath(strokePath, getStrokePaint());
        canvas.restore();
    }
}
