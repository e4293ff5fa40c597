package com.evdevex.charts;

/**
 * Holds the range that an axis computed from its data, for its OnActualRangeChangedListener.
 * The listener may replace the actual range and set a visible range.
 */
public class ActualRangeChangedEvent {

    ChartAxis axis;

    private double actualMinimum;

    private double actualMaximum;

    /**
     * NaN marks an end the listener has not set.
     */
    private double visibleMinimum = Double.NaN;

    private double visibleMaximum = Double.NaN;

    ActualRangeChangedEvent(ChartAxis axis) {
        this.axis = axis;
    }

    public double getActualMinimum() {
        return actualMinimum;
    }

    public void setActualMinimum(double actualMinimum) {
        this.actualMinimum = actualMinimum;
    }

    public double getActualMaximum() {
        return actualMaximum;
    }

    public void setActualMaximum(double actualMaximum) {
        this.actualMaximum = actualMaximum;
    }

    /**
     * Sets the start of the visible range; the axis shows the whole range while either end is unset.
     */
    public void setVisibleMinimum(double visibleMinimum) {
        this.visibleMinimum = visibleMinimum;
    }

    /**
     * Sets the end of the visible range; the axis shows the whole range while either end is unset.
     */
    public void setVisibleMaximum(double visibleMaximum) {
        this.visibleMaximum = visibleMaximum;
    }

    /**
     * @return the axis's own range when the listener left it unchanged, else a new range.
     */
    DoubleRange getActualRange() {
        DoubleRange range = axis.mActualRange;
        // A NaN end never compares equal, so it always gives a new range.
        if (range != null && range.getStart() == actualMinimum && range.getEnd() == actualMaximum)
            return range;
        return new DoubleRange(actualMinimum, actualMaximum);
    }

    /**
     * @return the range the listener set, or an empty range.
     */
    DoubleRange getVisibleRange() {
        // Ends the listener left unset stay NaN.
        return new DoubleRange(visibleMinimum, visibleMaximum);
    }
}
