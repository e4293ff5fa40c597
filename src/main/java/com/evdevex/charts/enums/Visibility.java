package com.evdevex.charts.enums;

/**
 * Whether an element is shown.
 */
public enum Visibility {

    /**
     * Shown.
     */
    Visible,

    /**
     * Not shown and takes no room.
     */
    Gone
}
