package com.evdevex.rangenavigator.enums;

/**
 * When the range navigator's thumb tooltips show.
 */
public enum TooltipDisplayMode {

    /**
     * Always.
     */
    ALWAYS,

    /**
     * While a thumb is dragged.
     */
    ON_DEMAND
}
