package com.evdevex.charts.enums;

/**
 * Denotes the pre-defined color palette that applies to <b>series</b> and <b>chartArea</b>.
 *  * <b>None</b> - No palette is applied.
 *  * <b>Metro</b> - Series in the chart area are drawn with windows metro color palette.
 *  * <b>Custom</b> - Series in the chart area are drawn with custom color set by user.
 *  * <b>TomatoSpectrum</b> - Series in the chart area are drawn with tomato spectrum color palette.
 *  * <b>Pineapple</b> - Series in the chart area are drawn with Pineapple color palette.
 */
public enum ChartColorPalette {

    /**
     * No palette is applied.
     */
  None,

    /**
     * Series in the chart area are drawn with windows metro color palette.
     */
  Metro,  
    
    /**
     * Series in the chart area are drawn with custom color set by user.
     */
  Custom,

    /**
     * Series in the chart area are drawn with tomato spectrum color palette.
     */
  TomatoSpectrum,

    /**
     * Series in the chart area are drawn with Pineapple color palette.
     */
  Pineapple
}
