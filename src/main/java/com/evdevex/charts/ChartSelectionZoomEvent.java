package com.evdevex.charts;

/**
 * Base of the events of a selection zoom.
 */
public class ChartSelectionZoomEvent {
}
