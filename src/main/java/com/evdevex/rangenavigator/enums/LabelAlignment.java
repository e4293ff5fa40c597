package com.evdevex.rangenavigator.enums;

/**
 * Alignment of a range navigator label in its interval.
 */
public enum LabelAlignment {

    /**
     * Centred.
     */
    CENTER,

    /**
     * At the left.
     */
    LEFT,

    /**
     * At the right.
     */
    RIGHT
}
