package com.evdevex.charts;

/**
 * Represents the concrete class of circular charts, which displays the data in
 * the form of curve polar.
 */
public class RadarSeries extends PolarSeries {

}
