package com.evdevex.charts.enums;

/**
 * Unit of the interval of a date-time axis or strip line.
 */
public enum DateTimeIntervalType {

    /**
     * Chosen from the range.
     */
    Auto,

    /**
     * Years.
     */
    Years,

    /**
     * Months.
     */
    Months,

    /**
     * Days.
     */
    Days,

    /**
     * Hours.
     */
    Hours,

    /**
     * Minutes.
     */
    Minutes,

    /**
     * Seconds.
     */
    Seconds,

    /**
     * Milliseconds.
     */
    Milliseconds
}
