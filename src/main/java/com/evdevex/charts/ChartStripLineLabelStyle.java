package com.evdevex.charts;

import com.evdevex.charts.enums.ChartLabelAlignment;

/**
 * Class that represents the style of striplines rendered in chart.
 * <br/>
 * The style for the striplines label will be applied using the {@link ChartLabelStyle} and this class is
 * used to provide labels angle, horizontal and vertical alignment.
 *
 */
public class ChartStripLineLabelStyle extends ChartLabelStyle
{
    /**
     * To store the angle for labels
     */
    float mAngle;

    /**
     * The instance of {@link ChartAxis} to update the striplines
     */
    ChartAxis mAxis;

    /**
     * To store the horizontal alignment for labels
     */
    ChartLabelAlignment mHorizontalLabelAlignment = ChartLabelAlignment.Center;

    /**
     * To store the vertical alignment for labels
     */
    ChartLabelAlignment mVerticalLabelAlignment = ChartLabelAlignment.Center;

    /**
     * Get angle for label view. The degree value is default to 0
     *
     */
    public float getAngle() {
        return mAngle;
    }

    /**
     * Get horizontal alignment for label view. It accepts one of the value from {@link ChartLabelAlignment}
     *
     * Based on the type of axis, the alignment of the horizontal label will be adjusted. If the axis is horizontal, the alignment
     * is adjusted in start, center and end. If the axis is vertical, the alignment is adjusted in bottom, center and top.
     */
    public ChartLabelAlignment getHorizontalLabelAlignment() {
        return mHorizontalLabelAlignment;
    }

    /**
     * Get vertical alignment for label view. It accepts one of the value from {@link ChartLabelAlignment}
     *
     * Based on the type of axis, the alignment of the vertical label will be adjusted. If the axis is horizontal, the alignment
     * is adjusted in top, center and bottom. If the axis is vertical, the alignment is adjusted in left, center and right.
     */
    public ChartLabelAlignment getVerticalLabelAlignment() {
        return mVerticalLabelAlignment;
    }

    /**
     * Set angle for label view. The degree value is default to 0
     * @param angle specifies the angle for strip line label
     *
     */
    public void setAngle(float angle) {
        // Equal values return early so an unchanged angle never forces the strip lines to redraw.
        if(mAngle == angle)
        {
            return;
        }
        mAngle = angle;
        // The axis is null until this style is attached to one; before that only the field is
        // stored and nothing is redrawn.
        if(mAxis != null) {
            mAxis.mSfChart.mChartStripLinesRenderer.invalidate();
        }
    }

    /**
     * Set horizontal alignment for label view. It accepts one of the value from {@link ChartLabelAlignment}
     *
     * Based on the type of axis, the alignment of the horizontal label will be adjusted. If the axis is horizontal, the alignment
     * is adjusted in start, center and end. If the axis is vertical, the alignment is adjusted in bottom, center and top.
     * @param alignment One of the value from {@link ChartLabelAlignment}
     */
    public void setHorizontalLabelAlignment(ChartLabelAlignment alignment) {
        // Re-setting the same alignment is a no-op and skips the redraw.
        if(mHorizontalLabelAlignment == alignment)
        {
            return;
        }
        mHorizontalLabelAlignment = alignment;
        // Only an attached style can reach the chart's strip line renderer; a detached one just
        // keeps the value for later.
        if(mAxis != null) {
            mAxis.mSfChart.mChartStripLinesRenderer.invalidate();
        }
    }

    /**
     * Set vertical alignment for label view. It accepts one of the value from {@link ChartLabelAlignment}
     *
     * Based on the type of axis, the alignment of the vertical label will be adjusted. If the axis is horizontal, the alignment
     * is adjusted in top, center and bottom. If the axis is vertical, the alignment is adjusted in left, center and right.
     * @param alignment One of the value from {@link ChartLabelAlignment}
     */
    public void setVerticalLabelAlignment(ChartLabelAlignment alignment) {
        // Same early return as the other setters, so only a real change triggers invalidate().
        if(mVerticalLabelAlignment == alignment)
        {
            return;
        }
        mVerticalLabelAlignment = alignment;
        // Without an axis there is no chart to redraw, so the new value waits until the style is
        // attached.
        if(mAxis != null) {
            mAxis.mSfChart.mChartStripLinesRenderer.invalidate();
        }
    }

}
