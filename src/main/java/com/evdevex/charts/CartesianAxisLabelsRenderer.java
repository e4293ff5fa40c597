/*
 * Measures and draws axis labels by handing both jobs to an AxisLabelLayout. Each measure builds a
 * fresh layout from the axis and stores its desired size, and onDraw draws nothing until measure
 * has run at least once.
 */
package com.evdevex.charts;

import android.graphics.Canvas;

public class CartesianAxisLabelsRenderer implements LayoutCalculator {

    // Fields
    private ChartAxis mChartAxis;
    private Size mDesiredSize;
    private float mTop, mLeft;
    private AxisLabelLayout mLabelLayout;

    // Constructor
    public CartesianAxisLabelsRenderer(ChartAxis axis) {
        this.mChartAxis = axis;
    }

    @Override
    public void onDraw(Canvas canvas, Size clipRect) {
        if (mLabelLayout != null)
            mLabelLayout.onDraw(canvas, clipRect);
    }

    @Override
    public float getLeft() {
        return mLeft;
    }

    @Override
    public void setLeft(float value) {
        mLeft = value;
    }

    @Override
    public float getTop() {
        return mTop;
    }

    @Override
    public void setTop(float value) {
        mTop = value;
    }

    @Override
    public Size getDesiredSize() {
        return mDesiredSize;
    }

    @Override
    public Size measure(Size availableSize) {
        // A new layout is made on every measure, so label changes on the axis are picked up and
        // onDraw always draws the layout last measured.
        mLabelLayout = AxisLabelLayout.createAxisLayout(mChartAxis);
        mDesiredSize = mLabelLayout.measure(availableSize);
        return mDesiredSize;
    }
}
