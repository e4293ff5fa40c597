package com.evdevex.rangenavigator.enums;

/**
 * Where a range navigator scale sits.
 */
public enum ScalePosition {

    /**
     * Over the content.
     */
    INSIDE,

    /**
     * Above or below the content.
     */
    OUTSIDE
}
