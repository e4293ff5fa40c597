package com.evdevex.charts.enums;

/**
 * Denotes the drawing type of the MACD indicator.
 *  * <b>Both</b> - Draws both line and histogram.
 *  * <b>Line</b> - Draws the line alone.
 *  * <b>Histogram</b> - Draws the histogram alone.
 */
public enum MACDType {
    /**
     * Draws both line and histogram.
     */
    Both,
    /**
     * Draws the line alone.
     */
    Line,
    /**
     * Draws the histogram alone.
     */
    Histogram
}
