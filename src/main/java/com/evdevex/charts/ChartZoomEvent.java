package com.evdevex.charts;

/**
 * Base of the events of a zoom.
 */
public class ChartZoomEvent {
}
