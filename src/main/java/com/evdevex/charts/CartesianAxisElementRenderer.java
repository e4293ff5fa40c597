/*
 * Measures and draws a Cartesian axis's line and tick marks inside a strip that measure sizes,
 * while layout code places it through the left and top setters. measure must run before onDraw,
 * because drawTick and drawAxisLine read mDesiredSize, which stays null until then. onDraw draws
 * the axis line, then a major tick at each of the axis's tickPositions. Minor ticks at
 * mSmallTickPoints are added only when mSmallTickRequired is set, and only then is the axis cast
 * to RangeAxisBase.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;

public class CartesianAxisElementRenderer implements LayoutCalculator {

    float mLeft, mTop;
    /**
     * Set by measure and used as the strip size for placing ticks and the axis line.
     */
    private Size mDesiredSize;
    ChartAxis mChartAxis;

    CartesianAxisElementRenderer(ChartAxis chartAxis) {
        mChartAxis = chartAxis;
    }

    @Override
    public final void onDraw(Canvas canvas, Size clipRect) {
        if (mChartAxis.mLineStyle.canDraw()) drawAxisLine(canvas);
        if (mChartAxis.mMajorTickStyle.canDraw()) drawMajorTicks(canvas);
        // The && short-circuits, so the RangeAxisBase cast only happens when mSmallTickRequired is
        // true.
        if (mChartAxis.mSmallTickRequired && ((RangeAxisBase) mChartAxis).getMinorTickStyle().canDraw())
            drawMinorTicks(canvas);
    }

    @Override
    public final float getLeft() {
        return mLeft;
    }

    @Override
    public final void setLeft(float value) {
        mLeft = value;
    }

    @Override
    public final float getTop() {
        return mTop;
    }

    @Override
    public final void setTop(float value) {
        mTop = value;
    }

    @Override
    public final Size getDesiredSize() {
        return mDesiredSize;
    }

    @Override
    public final Size measure(Size availableSize) {

        // The desired thickness is the larger of the major and minor tick lengths (both scaled by
        // screen density), plus the axis line stroke width. The other dimension is taken
        // unchanged from availableSize.
        float minorTickSize = mChartAxis.mSmallTickRequired ? ((RangeAxisBase) mChartAxis).mMinorTickStyle.size * SfChart.DENSITY : 0;
        Size desiredSize;
        if (mChartAxis.mOrientation == Orientation.Vertical) {
            desiredSize = new Size(Math.max(mChartAxis.mMajorTickStyle.size * SfChart.DENSITY, minorTickSize) + mChartAxis.mLineStyle.getStrokeWidth(), availableSize.mHeight);
        } else {
            desiredSize = new Size(availableSize.mWidth, Math.max(mChartAxis.mMajorTickStyle.size * SfChart.DENSITY, minorTickSize) + mChartAxis.mLineStyle.getStrokeWidth());
        }

        mDesiredSize = desiredSize;
        return desiredSize;
    }

    private void drawMajorTicks(Canvas canvas) {
        Orientation orientation = mChartAxis.mOrientation;
        AxisElementPosition position = mChartAxis.tickPosition;
        boolean opposedPosition = mChartAxis.mOpposedPosition;
        float tickSize = mChartAxis.mMajorTickStyle.size * SfChart.DENSITY;
        for (double value : mChartAxis.tickPositions) {
            drawTick(canvas, mChartAxis.mMajorTickStyle.getPaint(), orientation, position, opposedPosition, tickSize, value);
        }
    }

    private void drawMinorTicks(Canvas canvas) {
        RangeAxisBase axis = (RangeAxisBase) mChartAxis;
        Orientation orientation = this.mChartAxis.mOrientation;
        AxisElementPosition position = axis.tickPosition;
        boolean opposedPosition = this.mChartAxis.mOpposedPosition;
        float tickSize = axis.mMinorTickStyle.size * SfChart.DENSITY;
        ArrayList<Double> smallTickPoints = axis.mSmallTickPoints;
        int pointCount = smallTickPoints.size();
        for (int i = 0; i < pointCount; i++) {
            double value = smallTickPoints.get(i);
            drawTick(canvas, axis.mMinorTickStyle.getPaint(), orientation, position, opposedPosition, tickSize, value);
        }
    }

    private void drawTick(Canvas canvas, Paint paint, Orientation orientation, AxisElementPosition position, boolean opposedPosition, float tickSize, double value) {
        float offset = mChartAxis.mLineStyle.getPaint().getStrokeWidth();
        float x1 = 0, y1 = 0, x2 = 0, y2 = 0;
        // coefficient is the value's fraction along the axis. Horizontal x grows with it. Vertical
        // y uses 1 − coefficient so larger values sit higher; for example, a height of 200 and a
        // coefficient of 0.25 give y = offset + 150.
        double coefficient = mChartAxis.valueToCoefficient(value);
        if (orientation == Orientation.Horizontal) {

            x1 = mChartAxis.mActualPlotOffset + Math.round(mChartAxis.mRenderedRect.width() * coefficient);
            // Places the tick against one edge of the strip, held in from that edge by the axis
            // line's stroke width. For example, a height of 11, a tick of 10 and an offset of 1
            // give a span of 0–10 at the far edge or 1–11 at the near edge.
            if (position == AxisElementPosition.Inside)
                y1 = opposedPosition ? offset : mDesiredSize.mHeight - tickSize - offset;
            else
                y1 = opposedPosition ? (mDesiredSize.mHeight - tickSize - offset) : offset;
            y2 = y1 + tickSize;
            x2 = x1;
        } else {
            y1 = mChartAxis.mActualPlotOffset + (float) Math.round(mChartAxis.mRenderedRect.height() * (1 - coefficient));
            // Vertical version: Inside with no opposed position, or Outside with opposed position,
            // puts the tick at x = offset; the other two cases put it at the far side.
            if (position == AxisElementPosition.Inside)
                x1 = opposedPosition ? (mDesiredSize.mWidth - tickSize - offset) : offset;
            else
                x1 = opposedPosition ? offset : (mDesiredSize.mWidth - tickSize - offset);
            y2 = y1;
            x2 = x1 + tickSize;
        }

        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    private void drawAxisLine(Canvas canvas) {
        float x1, y1, x2, y2;
        float width = mChartAxis.mArrangeRect.width();
        float height = mChartAxis.mArrangeRect.height();
        Orientation orientation = mChartAxis.mOrientation;
        AxisElementPosition elementPosition = mChartAxis.tickPosition;
        // XOR flips the side when ticks are Inside. For example, a non-opposed axis with Inside
        // ticks draws its line where an opposed axis would.
        boolean opposedPosition = mChartAxis.isOpposedPosition() ^ (elementPosition == AxisElementPosition.Inside);
        float axisLineOffset = mChartAxis.axisLineOffset;
        // Insetting by half the stroke width keeps the whole centered line inside the strip.
        float offsetValue = mChartAxis.mLineStyle.getStrokeWidth() / 2;
        if (orientation == Orientation.Horizontal) {
            // axisLineOffset shortens the line equally at both ends.
            x1 = axisLineOffset;
            y1 = opposedPosition ? mDesiredSize.mHeight - offsetValue : offsetValue;
            x2 = width - axisLineOffset;
            y2 = y1;
        } else {
            x1 = opposedPosition ? offsetValue : mDesiredSize.mWidth - offsetValue;
            y1 = axisLineOffset;
            x2 = x1;
            y2 = height - axisLineOffset;
        }

        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        canvas.drawPath(path, mChartAxis.mLineStyle.getPaint());
    }
}
