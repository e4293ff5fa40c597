package com.evdevex.charts;

/**
 * The event of a zoom reset.
 */
public class ChartResetZoomEvent {
}
