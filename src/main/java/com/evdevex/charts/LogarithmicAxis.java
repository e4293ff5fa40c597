package com.evdevex.charts;

/**
 * LogarithmicAxis is used to visualize values that span several orders of magnitude. Equal
 * distances on the axis stand for equal ratios of the values: its labels are the powers of its
 * base, and its interval counts powers. Its ranges hold the values themselves, not their logarithms.
 */
public class LogarithmicAxis extends RangeAxisBase {
    double mLogarithmicBase = 10;

    /**
     * Creates a LogarithmicAxis with an empty strip line collection.
     */
    public LogarithmicAxis() {
        setStripLines(new ObservableArrayList<NumericalStripLine>());
    }

    /**
     * Gets the collection of stripLines associated with the <b>LogarithmicAxis</b>.
     *
     * @return Collection of stripLines associated with the <b>LogarithmicAxis</b>.
     */
    public ObservableArrayList<NumericalStripLine> getStripLines() {
        return (ObservableArrayList<NumericalStripLine>) (ObservableArrayList) mStripLines;
    }

    /**
     * Sets the collection of stripLines associated with the <b>LogarithmicAxis</b>. A strip line
     * that repeats steps by powers of the base: a repeat of 1 puts one on each power.
     *
     * @param stripLines strip lines of the axis, or null to remove them.
     */
    public void setStripLines(ObservableArrayList<NumericalStripLine> stripLines) {
        updateStripLines(stripLines);
    }

    /**
     * Gets the base of the logarithm of the LogarithmicAxis.
     *
     * @return base of the logarithm.
     */
    public double getLogarithmicBase() {
        return mLogarithmicBase;
    }

    /**
     * Sets the base of the logarithm of the LogarithmicAxis. By default it is 10.
     *
     * @param value base of the logarithm.
     */
    public void setLogarithmicBase(double value) {
        if (mLogarithmicBase != value) {
            mLogarithmicBase = value;
            layoutAxis();
        }
    }

    /**
     * The logarithm of the value to the base; taken with log10, so the powers of 10 come out whole.
     */
    double getLogValue(double value) {
        // The base changes through log10: base 2 and value 8 give log10(8) / log10(2) = 3. Zero
        // gives negative infinity, and negatives give NaN.
        return Math.log10(value) / Math.log10(mLogarithmicBase);
    }

    double getPowValue(double value) {
        return Math.pow(mLogarithmicBase, value);
    }

    /**
     * The data range widened to whole powers of the base; values of zero or less start the range
     * at 1.
     */
    @Override
    protected DoubleRange calculateActualRange() {
        DoubleRange range = super.calculateActualRange();
        if (range.isEmpty())
            return range;
        // The logarithm of a value of zero or less is not finite, so the start becomes 1. A range
        // of 3 to 450 with base 10 gives floor(0.48) = 0 and ceil(2.65) = 3, so the range is 1 to
        // 1000.
        double start = Math.floor(getLogValue(range.mStart > 0 ? range.mStart : 1));
        double end = Math.ceil(getLogValue(range.mEnd));
        return new DoubleRange(getPowValue(start), getPowValue(end));
    }

    /**
     * An empty range or a single value gets a range of one power.
     */
    @Override
    DoubleRange addDefaultRange(Double value) {
        double start = value > 0 ? value : 1;
        // A value of 5 gives 5 to 50. A value of 0 gives 1 to 10.
        return new DoubleRange(start, start * mLogarithmicBase);
    }

    @Override
    protected double calculateActualInterval(DoubleRange range, Size availableSize) {
        // A NaN, zero or negative interval means automatic.
        return Double.isNaN(mInterval) || mInterval <= 0 ? calculateNiceInterval(range, availableSize) : mInterval;
    }

    /**
     * The nice interval of the logarithms of the range, in powers of the base, at least one power.
     */
    @Override
    protected double calculateNiceInterval(DoubleRange range, Size availableSize) {
        DoubleRange logRange = new DoubleRange(getLogValue(range.mStart), getLogValue(range.mEnd));
        // An interval of at least 1 keeps labels on whole powers. A range of 1 to 1000 is measured
        // as 0 to 3.
        return Math.max(1, super.calculateNiceInterval(logRange, availableSize));
    }

    /**
     * The range already ends on whole powers and gets no padding.
     */
    @Override
    protected DoubleRange applyRangePadding(DoubleRange range, double interval) {
        // Padding the values would move the ends off whole powers.
        return range;
    }

    /**
     * The zoom window is taken on the logarithms of the actual range.
     */
    @Override
    DoubleRange getZoomedRange() {
        double start = getLogValue(mActualRange.mStart);
        double delta = getLogValue(mActualRange.mEnd) - start;
        // A factor capped at 1 keeps the window no wider than the range.
        double zoomFactor = Math.min(mZoomFactor, 1);
        // A window that would run past either end is moved back inside the range.
        double zoomStart = start + Math.max(0, Math.min(mZoomPosition, 1 - zoomFactor)) * delta;
        return new DoubleRange(getPowValue(zoomStart), getPowValue(zoomStart + zoomFactor * delta));
    }

    @Override
    public float valueToCoefficient(double value) {
        double start = getLogValue(mVisibleRange.mStart);
        // Values of zero or less map to the start. With a visible range of 1 to 1000, the value 10
        // maps to 1/3.
        double coefficient = value > 0 ? (getLogValue(value) - start) / (getLogValue(mVisibleRange.mEnd) - start) : 0;
        return (float) (mIsInversed ? 1 - coefficient : coefficient);
    }

    @Override
    public double coefficientToValue(double normalize) {
        double coefficient = mIsInversed ? 1 - normalize : normalize;
        double start = getLogValue(mVisibleRange.mStart);
        return getPowValue(start + (getLogValue(mVisibleRange.mEnd) - start) * coefficient);
    }

    /**
     * Adds a label, with its tick, at each interval of powers in the visible range, and the minor
     * ticks between them, evenly spaced in values.
     */
    @Override
    protected void generateVisibleLabels() {
        mSmallTickPoints.clear();
        double start = getLogValue(mVisibleRange.mStart);
        double interval = mVisibleInterval;
        // The loop needs a positive interval to end. It starts at the multiple of the interval at
        // or below the start: a start of 1.5 with an interval of 1 begins at 10, which gets no
        // label, but its minor ticks up to 100 still count.
        for (double power = Math.floor(start / interval) * interval; getPowValue(power) <= mVisibleRange.mEnd; power += interval) {
            double value = getPowValue(power);
            if (mVisibleRange.inside(value)) {
                mVisibleLabels.add(new ChartAxisLabel(value, getLabelContent(value)));
                tickPositions.add(value);
            }
            // Minor ticks split the values evenly: 10 to 100 with 4 ticks gives 28, 46, 64 and 82.
            addSmallTicks(value, getPowValue(power + interval));
        }
    }
}
