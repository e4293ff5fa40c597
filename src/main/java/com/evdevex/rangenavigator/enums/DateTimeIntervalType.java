package com.evdevex.rangenavigator.enums;

/**
 * Interval of the range navigator's labels, from the largest to the smallest.
 */
public enum DateTimeIntervalType {

    /**
     * Years.
     */
    YEAR,

    /**
     * Quarters.
     */
    QUARTER,

    /**
     * Months.
     */
    MONTH,

    /**
     * Weeks.
     */
    WEEK,

    /**
     * Days.
     */
    DAY,

    /**
     * Hours.
     */
    HOUR
}
