package com.evdevex.charts;

/**
 * Provides the values of a data point.
 */
public interface DataPoint<Tx extends Comparable, Ty extends Number> {

  /**
   * Getting DataPoint value of X
   */
  Tx getX();

  /**
   * Getting DataPoint value of Y
   */
  Ty getY();

  /**
   * Getting DataPoint High value
   */
  Ty getHigh();

  /**
   * Getting DataPoint Low value
   */
  Ty getLow();

  /**
   * Getting DataPoint Open value
   */
  Ty getOpen();

  /**
   * Getting DataPoint Close value
   */
  Ty getClose();

  /**
   * Getting DataPoint Volume value
   */
  Ty getVolume();

  /**
   * Getting DataPoint Size value
   */
  Ty getSize();
}
