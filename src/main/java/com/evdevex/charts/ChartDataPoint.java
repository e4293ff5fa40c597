package com.evdevex.charts;

/**
 * One data point of a series: an x value with a y value, a high and low (range), a y and size
 * (bubble), or open, high, low and close values with an optional volume (financial).
 */
public class ChartDataPoint implements DataPoint<Comparable, Number> {

    Comparable xValue;

    Number yValue;

    Number high;

    Number low;

    Number open;

    Number close;

    Number volume;

    Number size;

    /**
     * The point's position in its series' list, kept by the series that searches its points.
     */
    int index;

    public ChartDataPoint(Comparable x, Number y) {
        xValue = x;
        yValue = y;
    }

    /**
     * A range series reads the two values as high and low; a bubble series reads them as y and
     * size.
     */
    public ChartDataPoint(Comparable x, Number high, Number low) {
        // The y value is set to the high, so a range point's y is its high.
        this(x, high);
        this.high = high;
        this.low = low;
        // The third argument is always stored as the size too, which a bubble point reads.
        size = low;
    }

    public ChartDataPoint(Comparable x, Number open, Number high, Number low, Number close) {
        // The y value of an open-high-low-close point is its high. In this form the volume stays
        // null.
        this(x, high);
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
    }

    public ChartDataPoint(Comparable x, Number open, Number high, Number low, Number close, Number volume) {
        this(x, open, high, low, close);
        this.volume = volume;
    }

    @Override
    public Comparable getX() {
        return xValue;
    }

    @Override
    public Number getY() {
        return yValue;
    }

    @Override
    public Number getHigh() {
        return high;
    }

    @Override
    public Number getLow() {
        return low;
    }

    @Override
    public Number getOpen() {
        return open;
    }

    @Override
    public Number getClose() {
        return close;
    }

    @Override
    public Number getVolume() {
        return volume;
    }

    @Override
    public Number getSize() {
        return size;
    }
}
