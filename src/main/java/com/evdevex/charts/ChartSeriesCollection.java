package com.evdevex.charts;

/**
 * The series of a chart.
 */
public class ChartSeriesCollection extends ObservableArrayList<ChartSeries> {
}
