package com.evdevex.charts.enums;

/**
 * Denotes the visibility of edge labels
 *  * <b>Default</b> - Labels will not be rendered outside of the plot area.
 *  * <b>Visible</b> - Only one label will be rendered on the edge.
 *  * <b>AlwaysVisible</b> - At the edges, all the series will be rendered with visible label regardless of the area.
 */
public enum EdgeLabelsVisibilityMode {

    /**
     * Labels will not be rendered outside of the plot area.
     */
    Default,

    /**
     * At the edges, all the series will be rendered with visible label regardless of the area.
     */
    AlwaysVisible,

    /**
     * Only one label will be rendered on the edge.
     */
    Visible
}
