package com.evdevex.charts.enums;

/**
 * Denotes the type of the Polar Series. Values they can take are<br />
 * <b>Area</b> - The series will be drawn in the form of an area. <br />
 * <b>Line</b> - The series will be drawn in the form of an line.
 * */

public enum PolarChartDrawType {

    /**
     * The series will be drawn in the form of an area.
     */
  Area,

    /**
     * The series will be drawn in the form of an line.
     */ 
    Line
}
