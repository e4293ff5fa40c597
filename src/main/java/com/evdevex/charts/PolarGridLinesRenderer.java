/*
 * Draws the grid of a polar or radar chart by walking every chart axis. The horizontal axis gets
 * spokes from the centre. The vertical axis gets a ring per tick, drawn as a circle or as a
 * polygon depending on the first series. measure stores the size whose centre all lines use, so it
 * must run before onDraw. totalSpokes is set in onDraw for each axis and read by
 * drawPrimaryAxisGridLine.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;

public class PolarGridLinesRenderer implements AxisLayout {
    private Size desiredSize;
    SfChart mArea;

    private float totalSpokes = 0;

    @Override
    public Size measure(Size availableSize) {
        desiredSize = new Size(availableSize.getWidth(), availableSize.getHeight());
        return availableSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A category axis gives one spoke per visible label, any other axis one fewer. For
        // example, five numeric labels give four spokes.
        for (ChartAxis axis : mArea.mAxes) {
            if (axis instanceof CategoryAxis)  {
                totalSpokes = axis.getVisibleLabels().size();
            } else {
           totalSpokes = axis.getVisibleLabels().size() - 1;}
            if (axis.mOrientation == Orientation.Vertical) {
                drawSecondaryAxisGridLine(axis, canvas);
            } else {
                drawPrimaryAxisGridLine(axis, canvas);
            }
        }
    }
    /**
     * Spokes are evenly spaced: four spokes sit at 0, 90, 180 and 270 degrees. Their length is the
     * secondary axis's desired height. With zero spokes the loop never runs.
     */
    private void drawPrimaryAxisGridLine(ChartAxis primaryAxis, Canvas canvas) {
        Paint paint = primaryAxis.mMajorGridLineStyle.getPaint();
        int labelCount = (int) totalSpokes;
        float angle = (float) 360 / totalSpokes;
        float radius = mArea.getSecondaryAxis().mComputedDesiredSize.getHeight();
        for (int i = 0; i < labelCount; i++) {
            PointF position = primaryAxis.polarAngleToPoint(radius, i * angle);
            canvas.drawLine(desiredSize.getWidth()/2, desiredSize.getHeight()/2, position.x, position.y, paint);
        }
    }

    private void drawSecondaryAxisGridLine(ChartAxis axis, Canvas canvas) {
        ArrayList<Double> tickPositions = axis.tickPositions;
        if (tickPositions.size() > 0) {
            Paint paint = axis.mMajorGridLineStyle.getPaint();
            Paint smallPaint = null;
            // smallPaint stays null unless small ticks are required, and the minor-line block
            // below is guarded by the same flag.
            if (axis.mSmallTickRequired) {
                smallPaint = ((RangeAxisBase)axis).mMinorGridLineStyle.getPaint();
            }

            // mAxisTop cancels out, so this is the rendered height of the vertical axis.
            float maxRadius = (axis.mRenderedRect.bottom - mArea.mAxisTop) - (axis.mRenderedRect.top - mArea.mAxisTop);
            if (axis.canDrawMajorGridLines()) {
                for (double position : tickPositions) {
                    float coefficient = axis.valueToCoefficient(position);
                    // A tick at coefficient 0.25 with a height of 200 gets radius 150, so higher
                    // values sit nearer the centre.
                    float radius = (1 - coefficient) * maxRadius;
                    // Circles are drawn only when a series exists and the first one is not a
                    // RadarSeries. Otherwise the ring is a polygon.
                    if (mArea.getSeries().size() > 0 && !(mArea.getSeries().get(0) instanceof RadarSeries)) {
                        canvas.drawCircle(desiredSize.getWidth() / 2, desiredSize.getHeight() / 2, radius, paint);
                    } else {
                        drawRadarAxisGridLine(canvas,axis, radius, paint);

                    }
                }
            }
            if (axis.mSmallTickRequired) {
                if (((RangeAxisBase)axis).canDrawMinorGridLines()) {
                    for (double position : ((RangeAxisBase)axis).mSmallTickPoints) {
                        float coefficient = axis.valueToCoefficient(position);
                        float radius = (1 - coefficient) * maxRadius;
                        // As for the major lines, polygons are drawn with no series at all.
                        if (mArea.getSeries().size() == 0 || mArea.getSeries().get(0) instanceof RadarSeries) {
                            drawRadarAxisGridLine(canvas,axis, radius, smallPaint);
                        } else {
                            canvas.drawCircle(desiredSize.getWidth() / 2, desiredSize.getHeight() / 2, radius, smallPaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one ring as a closed polygon whose vertices match the spokes. For a category axis with
     * no visible series but some series, the vertex count is the first series' data count.
     * Otherwise it is the visible label count, or that count minus one for a non-category axis.
     * Six vertices give a hexagon with 60 degree steps from 0.
     */
    private void drawRadarAxisGridLine(Canvas canvas, ChartAxis axis, float radius, Paint paint) {
        Path path = new Path();
        int size = 0;
        if (mArea.mPrimaryAxis instanceof CategoryAxis) {
            if (mArea.mVisibleSeries.size() == 0 && mArea.mSeries.size() > 0) {
                size = mArea.mSeries.get(0).mDataCount;
            } else {
                size = mArea.mPrimaryAxis.mVisibleLabels.size();
            }
        } else
        {
            size = mArea.getPrimaryAxis().getVisibleLabels().size() - 1;
        }

        float angle = 360f / size;
        //moveTo
        PointF position = axis.polarAngleToPoint(radius, 0);
        path.moveTo(position.x, position.y);

        //lineTo
        for (int i = 1; i < size; i += 1) {
            position = axis.polarAngleToPoint(radius, i * angle);
            path.lineTo(position.x, position.y);
        }
        //Close the path.
        path.close();
        canvas.drawPath(path, paint);
    }
}
