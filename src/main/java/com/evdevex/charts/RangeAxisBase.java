package com.evdevex.charts;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * Base of the axes whose values form a continuous range. Besides the major ticks and grid lines
 * at its labels, such an axis can draw minor ticks and grid lines between them.
 */
public abstract class RangeAxisBase extends ChartAxis {

    ChartAxisTickStyle mMinorTickStyle;
    ChartLineStyle mMinorGridLineStyle;
    ArrayList<Double> mSmallTickPoints = new ArrayList<>();
    private int mMinorTicksPerInterval;
    private boolean mShowMinorGridLines = true;

    public RangeAxisBase() {
        mMinorTickStyle = new ChartAxisTickStyle();
        mMinorTickStyle.valueChangedListener = this;
        mMinorGridLineStyle = new ChartLineStyle();
        mMinorGridLineStyle.valueChangedListener = this;
        mMinorGridLineStyle.setStrokeColor(Color.rgb(184, 184, 184));
        mMinorGridLineStyle.setStrokeWidth(0.5f);
        mMinorGridLineStyle.getPaint().setAntiAlias(true);
    }

    /**
     * Gets the style of the minor ticks.
     *
     * @return ChartAxisTickStyle
     */
    public ChartAxisTickStyle getMinorTickStyle() {
        return mMinorTickStyle;
    }

    /**
     * Gets the style of the minor grid lines.
     *
     * @return ChartLineStyle
     */
    public ChartLineStyle getMinorGridLineStyle() {
        return mMinorGridLineStyle;
    }

    /**
     * Gets the number of minor ticks between two labels.
     *
     * @return int
     */
    public int getMinorTicksPerInterval() {
        return mMinorTicksPerInterval;
    }

    /**
     * Sets the number of minor ticks between two labels; 0, the default, draws none.
     *
     * @param value
     */
    public void setMinorTicksPerInterval(int value) {
        if (mMinorTicksPerInterval == value)
            return;
        mMinorTicksPerInterval = value;
        // Zero or a negative count turns off minor ticks, so addSmallTicks returns at once.
        mSmallTickRequired = value > 0;
        layoutAxis();
    }

    public boolean getShowMinorGridLines() {
        return mShowMinorGridLines;
    }

    /**
     * Sets whether grid lines are drawn at the minor ticks.
     *
     * @param value
     */
    public void setShowMinorGridLines(boolean value) {
        if (mShowMinorGridLines == value)
            return;
        mShowMinorGridLines = value;
        layoutAxis();
    }

    @Override
    protected void calculateVisibleRange(Size availableSize) {
        super.calculateVisibleRange(availableSize);

        // The visible range and interval are replaced only when zoomed or panned. A user interval
        // is kept unless auto-interval-on-zoom is enabled.
        if (mZoomFactor < 1 || mZoomPosition > 0) {
            mVisibleRange = getZoomedRange();
            if (!Double.isNaN(mInterval)) {
                mVisibleInterval = mAutoIntervalOnZoomingEnabled ? calculateNiceInterval(mVisibleRange, availableSize) : mInterval;
            } else {
                mVisibleInterval = calculateNiceInterval(mVisibleRange, availableSize);
            }
        }
    }

    /**
     * The zoom window of the actual range; by default the one ChartAxis has taken.
     */
    DoubleRange getZoomedRange() {
        return mVisibleRange;
    }

    boolean canDrawMinorGridLines() {
        return (mShowMinorGridLines && mMinorGridLineStyle.canDraw());
    }

    /**
     * Adds a label, with its tick, at each interval of the visible range, and the minor ticks
     * between them.
     */
    @Override
    protected void generateVisibleLabels() {
        mSmallTickPoints.clear();
        double interval = mVisibleInterval;
        double value = mVisibleRange.getStart();
        // This snaps the start down to a multiple of the actual interval: 13 with an interval of 5
        // gives 10. With Java's remainder, a negative start rounds toward zero, so -13 gives -10.
        value = value - value % mActualInterval;
        // The interval must be positive, or the loop never ends.
        for (; value <= mVisibleRange.getEnd(); value += interval) {
            // Positions outside the range get no label but still add the minor ticks that fall
            // inside it.
            if (mVisibleRange.inside(value)) {
                mVisibleLabels.add(new ChartAxisLabel(value, getLabelContent(value)));
                tickPositions.add(value);
            }
            addSmallTicks(value, value + interval);
        }
    }

    /**
     * Adds the minor ticks that fall in the visible range between two major positions.
     */
    void addSmallTicks(double start, double end) {
        if (!mSmallTickRequired)
            return;
        // For 0 to 10 with 4 minor ticks, the step is 2, giving ticks at 2, 4, 6 and 8.
        double step = (end - start) / (mMinorTicksPerInterval + 1);
        for (int i = 1; i <= mMinorTicksPerInterval; i++) {
            double tick = start + step * i;
            if (mVisibleRange.inside(tick))
                mSmallTickPoints.add(tick);
        }
    }
}
