/*
 * An interval of doubles with a cached length, where a NaN bound marks the range empty. Each
 * constructor and union pass through validateRange, which sets the empty flag, orders the bounds
 * unless the caller marks them as a delta pair, and recomputes mDelta. Callers can therefore read
 * start, end and delta without checking their order.
 */
package com.evdevex.charts;

public class DoubleRange {

    boolean mIsEmpty;

    public boolean isEmpty() {
        return this.mIsEmpty;
    }

    double mStart;

    public double getStart() {
        return this.mStart;
    }

    double mEnd;

    public double getEnd() {
        return this.mEnd;
    }

    double mDelta;

    public double getDelta() {
        return this.mDelta;
    }

    public static DoubleRange getEmpty() {
        return new DoubleRange(Double.NaN, Double.NaN);
    }

    public boolean inside(double value) {
        // An empty range contains nothing; otherwise both bounds are inclusive.
        if (this.mIsEmpty)
            return false;

        return (value <= this.mEnd && value >= this.mStart);
    }

    public DoubleRange(double start, double end) {
        this.mStart = start;
        this.mEnd = end;
        validateRange(this.mStart, this.mEnd, false);
    }

    public DoubleRange(double start, double end, boolean isDelta) {
        this.mStart = start;
        this.mEnd = end;
        validateRange(this.mStart, this.mEnd, isDelta);
    }

    /**
     * Starts from inverted sentinels and keeps the min and max; NaN entries fail both comparisons
     * and are skipped. With an empty array the sentinels survive and are swapped by validateRange,
     * so the range spans -MAX_VALUE to MAX_VALUE with an infinite delta and is not flagged empty.
     */
    public DoubleRange(double[] values) {
        this.mStart = Double.MAX_VALUE;
        this.mEnd = -Double.MAX_VALUE;

        for (double value : values) {
            if (this.mStart > value) {
                this.mStart = value;
            }

            if (this.mEnd < value) {
                this.mEnd = value;
            }
        }
        validateRange(this.mStart, this.mEnd, false);
    }

    /**
     * A NaN bound on this range is replaced by the other range's bound before min and max. When
     * range is empty or null nothing changes.
     */
    public void union(DoubleRange range) {
        if (range != null && !range.mIsEmpty) {
            this.mStart = Math.min(Double.isNaN(this.mStart) ? range.mStart : this.mStart, range.mStart);
            this.mEnd = Math.max(Double.isNaN(this.mEnd) ? range.mEnd : this.mEnd, range.mEnd);

            validateRange(this.mStart, this.mEnd, false);
        }
    }

    private void validateRange(double start, double end, boolean isDelta) {
        if (Double.isNaN(start) || Double.isNaN(end)) {
            this.mIsEmpty = true;
            return;
        }
        this.mIsEmpty = false;

        // when isDelta is set, the bounds are kept in the given order
        if (!isDelta) {
            if (start > end) {
                this.mStart = end;
                this.mEnd = start;
            } else {
                this.mStart = start;
                this.mEnd = end;
            }
        }

        // With isDelta, (5, 2) keeps start 5 and end 2, giving delta -3; the ordered form gives 2,
        // 5 and 3.
        this.mDelta = this.mEnd - this.mStart;
    }
}
