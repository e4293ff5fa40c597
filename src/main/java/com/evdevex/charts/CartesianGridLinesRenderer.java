/*
 * Draws the grid lines of every axis in a chart area onto a canvas. onDraw clips to the series
 * clip rectangle when one is set and moves the origin to the area's axis corner, so every
 * coordinate in drawGridLines is made relative to mAxisLeft and mAxisTop. For each axis, major and
 * minor lines are gathered into two paths that span the arrange rectangle of each perpendicular
 * axis, and each path is then drawn once with the axis's grid paints.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;

/**
 * This class has the logic to draw grid lines.
 */
public class CartesianGridLinesRenderer implements AxisLayout {

    /**
     * Chart area that supplies the axes, the clip rectangle and the axis origin; onDraw draws
     * nothing while it is null.
     */
    SfChart mArea;

    /**
     * Draws the grid lines of all axes of the area onto the canvas.
     *
     * @param canvas The canvas to draw .
     */
    public void onDraw(Canvas canvas) {
        if (this.mArea != null) {
            // Saving before the clip and the translate lets the restore below undo both, so later
            // drawing on the same canvas is not clipped or shifted.
            canvas.save();
            if (mArea.mSeriesClipRect != null)
                canvas.clipRect(mArea.mSeriesClipRect);
            canvas.translate(mArea.mAxisLeft, mArea.mAxisTop);
            for (ChartAxis axis : mArea.mAxes) {
                drawGridLines(axis, canvas);
            }
            canvas.restore();
        }
    }

    private void drawGridLines(ChartAxis axis, Canvas canvas) {
        ArrayList<Double> tickPositions = axis.tickPositions;
        // An axis with no major ticks draws nothing at all, not even its minor lines.
        if (tickPositions.size() > 0) {
            RectF axisRect;
            Path majorPath = new Path();
            Path minorPath = new Path();
            float tickStart, tickEnd;
            double location;
            axisRect = axis.mRenderedRect;
            // Moves the axis span into the translated space, e.g. a rendered left of 60 with
            // mAxisLeft 40 gives a tickStart of 20.
            tickStart = axisRect.left - mArea.mAxisLeft;
            tickEnd = axisRect.right - mArea.mAxisLeft;
            float top = axisRect.top - mArea.mAxisTop;
            float bottom = axisRect.bottom - mArea.mAxisTop;
            float tickAxisStartPosition, tickAxisEndPoint;
            Paint majorPaint = axis.mMajorGridLineStyle.getPaint();
            Paint minorPaint = null;
            // The minor paint is fetched only when small ticks are required, and the cast assumes
            // such an axis is a RangeAxisBase.
            if (axis.mSmallTickRequired) {
                minorPaint = ((RangeAxisBase) axis).mMinorGridLineStyle.getPaint();
            }
            ArrayList<ChartAxis> associatedAxes;
            if (axis.mOrientation == Orientation.Horizontal) {
                float axisLength = tickEnd - tickStart;
                // An axis with no series draws across the area's secondary axis; otherwise a
                // segment is added for each associated axis, so several associated axes stack
                // segments in the same path.
                if (axis.mRegisteredSeries.size() > 0) {
                    associatedAxes = axis.getAssociatedAxes();
                } else {
                    associatedAxes = new ArrayList<ChartAxis>();
                    associatedAxes.add(mArea.mSecondaryAxis);
                }
                for (ChartAxis associatedAxis : associatedAxes) {
                    if (associatedAxis == null) {
                        continue;
                    }
                    tickAxisStartPosition = associatedAxis.mArrangeRect.top - mArea.mAxisTop;
                    tickAxisEndPoint = tickAxisStartPosition + associatedAxis.mArrangeRect.height();
                    // Major grid lines
                    if (axis.canDrawMajorGridLines()) {
                        for (Double value : tickPositions) {
                            location = axis.valueToCoefficient(value);
                            // The coefficient is the fraction along the axis, e.g. a length of 400
                            // and a coefficient of 0.25 give round(100) + tickStart 20 = 120.
                            float lineLocation = (float) Math
                                    .round(axisLength * location) + tickStart;
                            majorPath.moveTo(lineLocation, tickAxisStartPosition);
                            majorPath.lineTo(lineLocation, tickAxisEndPoint);
                        }
                    }
                    // Minor grid lines
                    if (axis.mSmallTickRequired) {
                        RangeAxisBase rangeAxisBase = (RangeAxisBase) axis;
                        if (rangeAxisBase.canDrawMinorGridLines()) {
                            for (Double value : rangeAxisBase.mSmallTickPoints) {
                                location = axis.valueToCoefficient(value);
                                float lineLocation = (float) Math
                                        .round(axisLength * location) + tickStart;
                                minorPath.moveTo(lineLocation, tickAxisStartPosition);
                                minorPath.lineTo(lineLocation, tickAxisEndPoint);
                            }
                        }
                    }
                }
            } else {
                // A vertical axis draws horizontal lines and falls back to the area's primary axis
                // when it has no series.
                float axisLength = bottom - top;
                if (axis.mRegisteredSeries.size() > 0) {
                    associatedAxes = axis.getAssociatedAxes();
                } else {
                    associatedAxes = new ArrayList<ChartAxis>();
                    associatedAxes.add(mArea.mPrimaryAxis);
                }
                for (ChartAxis associatedAxis : associatedAxes) {
                    if (associatedAxis == null) {
                        continue;
                    }
                    tickAxisStartPosition = associatedAxis.mArrangeRect.left - mArea.mAxisLeft;
                    tickAxisEndPoint = tickAxisStartPosition + associatedAxis.mArrangeRect.width();
                    // Major grid lines
                    if (axis.canDrawMajorGridLines()) {
                        for (Double value : tickPositions) {
                            location = axis.valueToCoefficient(value);
                            // Coefficient 0 lies at the bottom, hence 1 - location; e.g. a length
                            // of 300, a coefficient of 0.25 and top 10 give round(225) + 10 = 235.
                            float lineLocation = (float) Math.round((1 - location) * axisLength)
                                    + top;
                            majorPath.moveTo(tickAxisStartPosition, lineLocation);
                            majorPath.lineTo(tickAxisEndPoint, lineLocation);
                        }
                    }
                    // Minor grid lines
                    if (axis.mSmallTickRequired) {
                        RangeAxisBase rangeAxisBase = (RangeAxisBase) axis;
                        if (rangeAxisBase.canDrawMinorGridLines()) {
                            for (Double value : rangeAxisBase.mSmallTickPoints) {
                                location = axis.valueToCoefficient(value);
                                float lineLocation = (float) Math
                                        .round((1 - location) * axisLength) + top;
                                minorPath.moveTo(tickAxisStartPosition, lineLocation);
                                minorPath.lineTo(tickAxisEndPoint, lineLocation);
                            }
                        }
                    }
                }
            }
            // Both paths are drawn once, after every associated axis has added its segments; the
            // minor path is drawn only when its paint was fetched above.
            canvas.drawPath(majorPath, majorPaint);
            if (axis.mSmallTickRequired) {
                canvas.drawPath(minorPath, minorPaint);
            }
        }
    }

    /**
     * Returns the offered size unchanged.
     */
    public Size measure(Size availableSize){
        return availableSize;
    }
}
