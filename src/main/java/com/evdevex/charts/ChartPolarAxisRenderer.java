/*
 * Draws the angular axis of a polar chart: evenly spaced tick spokes around the center, with a
 * label past the end of each spoke. The number of spokes comes from the visible labels, and the
 * inner radius comes from the chart's secondary axis desired height. Each label is offset
 * according to its angle so that it sits outside the circle, with mirrored offsets when the axis
 * is inversed. mArea must be set before onDraw, and point positions come from the axis's
 * polarAngleToPoint.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.evdevex.charts.enums.Visibility;

class ChartPolarAxisRenderer {

    SfChart mArea;
    ChartAxis axis;
    /**
     * Kept as a float so that 360 / mTotalSpokes is a float division.
     */
    private float mTotalSpokes;

    public ChartPolarAxisRenderer() {

    }

    public void onDraw(Canvas canvas, ChartAxis axis) {
        // A category axis gets one spoke per label; other axes get one fewer, so their last
        // visible label is never drawn.
        if (axis instanceof CategoryAxis)
            mTotalSpokes = axis.getVisibleLabels().size();
        else
            mTotalSpokes = axis.getVisibleLabels().size() - 1;

        this.axis = axis;
        // The spoke count and axis are still updated when the axis is not Visible, but nothing is
        // drawn.
        if (axis.getVisibility() == Visibility.Visible) {
            drawMajorTick(canvas);
            drawAxisLabel(canvas);
        }
    }

    void drawMajorTick(Canvas canvas) {
        // With 8 spokes the ticks are 45 degrees apart; with zero or fewer spokes the loop does
        // not run.
        float angle = 360 / mTotalSpokes;
        // Ticks start at the radial axis height, so they extend outward from its outer ring, e.g.
        // 130 plus tick size 6 reaches 136.
        double innerRadius = mArea.getSecondaryAxis().mComputedDesiredSize.getHeight();
        double outerRadius = innerRadius + axis.mMajorTickStyle.getTickSize();
        for (int i = 0; i < mTotalSpokes; i++) {
            PointF start = axis.polarAngleToPoint((float) innerRadius, i * angle);
            PointF end = axis.polarAngleToPoint((float) outerRadius, i * angle);

            canvas.drawLine(start.x, start.y, end.x, end.y, axis.getMajorTickStyle().getPaint());
        }
    }

    void drawAxisLabel(Canvas canvas) {
        float angle = 360 / mTotalSpokes;
        float labelWidth = 0;
        float labelHeight = 0;
        // This loop uses the same spacing as the ticks, so label i sits at the end of tick i.
        for (int i = 0; i < mTotalSpokes; i++) {
            ChartAxisLabelStyle labelStyle = axis.getLabelStyle();

            Size size = axis.getLabelStyle().measureLabel(axis.getVisibleLabels().get(i).getLabelContent().toString());
            labelWidth = size.getWidth() + axis.getLabelStyle().getMarginLeft() + axis.getLabelStyle().getMarginRight();
            labelHeight = size.getHeight() + axis.getLabelStyle().getMarginTop() + axis.getLabelStyle().getMarginBottom();
            // Labels are anchored at the outer end of the tick.
            float radius = mArea.mSecondaryAxis.mComputedDesiredSize.getHeight() + axis.getMajorTickStyle().getTickSize();
            PointF startpoint = axis.polarAngleToPoint(radius, i * angle);
            // labelAngle is the spoke angle minus 90, so spoke 0 maps to -90. Exact values -90, 0,
            // 90 and 180 get fixed offsets and the rest fall into inclusive ranges; a value in a
            // gap such as 89.5 matches no branch and keeps the raw point. With 7 spokes, i=1 gives
            // about -38.6 and uses the -90..0 branch.
            float labelAngle = i * angle - 90;
            // The inversed offsets mirror the normal ones horizontally: 0 and 180 swap, 1..89
            // swaps with 91..179, and 181..269 swaps with -90..0.
            if (axis.isInversed()) {
                if (labelAngle == -90) {
                    startpoint.x -= labelWidth / 2 - labelStyle.marginLeft;
                    startpoint.y -= labelHeight / 2;
                } else if (labelAngle == 0) {
                    startpoint.x -= labelWidth - labelStyle.getMarginLeft();
                    startpoint.y += labelStyle.getMarginTop();
                } else if (labelAngle == 90) {
                    startpoint.x -= labelWidth / 2 - labelStyle.marginLeft;
                    startpoint.y += labelHeight / 2 + labelStyle.getMarginTop();
                } else if (labelAngle == 180) {
                    startpoint.x += labelStyle.getMarginLeft();
                    startpoint.y += labelStyle.getMarginTop();
                } else if (isBetween(labelAngle, 1, 89)) {
                    startpoint.x -= labelWidth - labelStyle.getMarginRight();
                    startpoint.y += labelHeight / 2 + labelStyle.getMarginTop();

                } else if (isBetween(labelAngle, 91, 179)) {
                    startpoint.x += labelStyle.getMarginLeft();
                    startpoint.y += labelHeight / 2;

                } else if (isBetween(labelAngle, 181, 269)) {
                    startpoint.x += labelStyle.getMarginLeft();
                    startpoint.y += labelStyle.getMarginTop();

                } else if (isBetween(labelAngle, -90, 0)) {
                    startpoint.x -= labelWidth - labelStyle.getMarginLeft();
                    startpoint.y -= labelStyle.getMarginBottom();
                }
            } else {
                // Normally, angles -90 to 90 shift the label right by its left margin, angles 91
                // to 269 pull it left by its width so it ends at the point, and -90 and 90 center
                // it.
                if (labelAngle == -90) {
                    startpoint.x -= labelWidth / 2 - labelStyle.marginLeft;
                    startpoint.y -= labelHeight / 2;
                } else if (labelAngle == 0) {
                    startpoint.x += labelStyle.getMarginLeft();
                    startpoint.y += labelStyle.getMarginTop();
                } else if (labelAngle == 90) {
                    startpoint.x -= labelWidth / 2 - labelStyle.marginLeft;
                    startpoint.y += labelHeight / 2 + labelStyle.getMarginTop();
                } else if (labelAngle == 180) {
                    startpoint.x -= labelWidth - labelStyle.getMarginLeft();
                    startpoint.y += labelStyle.getMarginTop();
                } else if (isBetween(labelAngle, 1, 89)) {
                    startpoint.x += labelStyle.getMarginLeft();
                    startpoint.y += labelHeight / 2;
                } else if (isBetween(labelAngle, 91, 179)) {
                    startpoint.x -= labelWidth - labelStyle.getMarginRight();
                    startpoint.y += labelHeight / 2 + labelStyle.getMarginTop();
                } else if (isBetween(labelAngle, 181, 269)) {
                    startpoint.x -= labelWidth - labelStyle.getMarginLeft();
                    startpoint.y -= labelStyle.getMarginBottom();
                } else if (isBetween(labelAngle, -90, 0)) {
                    startpoint.x += labelStyle.getMarginLeft();
                    startpoint.y += labelStyle.getMarginTop();
                }
            }
            // The label content is cast to String here, while measuring above used toString, so
            // non-String content fails only at draw time.
            labelStyle.drawAxisLabel(canvas, (String) axis.getVisibleLabels().get(i).getLabelContent(), startpoint.x, startpoint.y);
        }
    }

    /**
     * Both bounds are inclusive.
     */
    boolean isBetween(float x, float lower, float upper) {
        return lower <= x && x <= upper;
    }
}
