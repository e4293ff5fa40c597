package com.evdevex.charts.enums;

/**
 * Specifies the animation type of the tool tip to show. Values they can take
 * are:<br>
 * <br>
 * Pop - The tooltip will show up suddenly. <br>
 * Fade - The tooltip will show up slowly. <br>
 * None - The tooltip will not show up at all.<br>
 */
public enum TooltipAnimation {

    /**
     * The tooltip will show up suddenly.
     */
    Pop,

    /**
     * The tooltip will show up slowly.
     */
    Fade,

    /**
     * The tooltip will not show up at all.
     */
    None
}
