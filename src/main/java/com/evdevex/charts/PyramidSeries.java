package com.evdevex.charts;

import com.evdevex.charts.enums.ChartColorPalette;
import com.evdevex.charts.enums.ChartPyramidMode;
import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * PyramidSeries is a TriangularSeries that displays its data as pyramid segments.
 */
public class PyramidSeries extends TriangularSeries {

  float mRoot1;
  float mRoot2;
  ChartPyramidMode mPyramidMode = ChartPyramidMode.Linear;

  /**
   * Initializes a new instance of the pyramid series class
   */
  public PyramidSeries() {
    mPaint.setAntiAlias(true);
    mColorModel.setColorPalette(ChartColorPalette.Metro);
  }

  /**
   * Gets or sets the pyramid mode (surface or linear) in pyramid series.
   * 
   * @return the pyramid mode (surface or linear) in pyramid series.
   */
  public ChartPyramidMode getPyramidMode() {
    return mPyramidMode;
  }

  public void setPyramidMode(ChartPyramidMode value) {
    if (mPyramidMode == value) return;
    mPyramidMode = value;
    mSegmentsCreated = false;
    updateArea();
  }

  protected void createSegments() {
    int dataCount = mDataCount;
    double[] yValues = getYValues();
    float gapRatio = mGapRatio;
    ChartPyramidMode pyramidMode = mPyramidMode;

    if (yValues == null) return;

    float totalArea = 0;
    for (int i = 0; i < dataCount; i++) {
      if (!Double.isNaN(yValues[i])) totalArea += Math.abs(yValues[i]);
    }

    // create segment for each yValues; a single point has no gap to share out
    double deltaRange = dataCount > 1 ? gapRatio / (dataCount - 1) : 0;

    if (pyramidMode == ChartPyramidMode.Linear)
      calculateLinearSegment(totalArea, gapRatio, dataCount, yValues);
    else
      calculateSurfaceSegment(totalArea, deltaRange, dataCount, yValues);
  }

  /**
   * Linear mode gives each segment a height proportional to its absolute value, scaled so all
   * heights plus all gaps sum to 1. Gaps are spaced only between non-NaN points, so
   * actualDataPoint excludes NaN entries.
   */
  private void calculateLinearSegment(float totalArea, float gapRatio,
      int dataCount, double[] yValues) {
    // Heights plus gaps fill the unit height: totalArea * (1 + g/(1-g)) times baseProportion gives
    // 1 - g for heights, leaving gapRatio for gaps. With totalArea 10 and gapRatio 0.2 this is
    // 12.5, so a value of 5 gets height 0.4. If every value is zero or NaN, every height is 0.
    double totalProportionSpace = totalArea * (gapRatio / (1 - gapRatio) + 1);
    double baseProportion = totalProportionSpace == 0 ? 0 : 1 / (totalProportionSpace);
    int actualDataPoint = dataCount;
    for (int i = 0; i < dataCount; i++) {
      if (Double.isNaN(yValues[i])) actualDataPoint--;
    }
    double top = 0;
    for (int index = 0; index < dataCount; index++) {
      double actualValues = Double.isNaN(yValues[index]) ? 0 : yValues[index];
      double baseHeight = Math.abs(actualValues) * baseProportion;
      createPyramidSegment(top, baseHeight);
      // A NaN point still gets a zero-height segment so segment indexes match data indexes, but it
      // does not advance the top.
      if (!Double.isNaN(yValues[index])) {
        // With only one non-NaN point this divides by zero; the result is added only after that
        // point's segment is created, so it never reaches a segment.
        double deltaRange = gapRatio / (actualDataPoint - 1);
        top = top + deltaRange + baseHeight;
      }
    }
  }

  /**
   * Surface mode sizes segments by area, not height: each height solves h^2 + 2*r*h = |value|,
   * where r is the height already used above it.
   */
  private void calculateSurfaceSegment(float totalArea, double deltaRange,
      int dataCount, double[] yValues) {
    float[] startPoint = new float[dataCount];
    float[] actualRoot = new float[dataCount];
    float previousIndexRadius = 0;

    float baseHeight = getSurfaceHeight(previousIndexRadius, totalArea);
    for (int i = 0; i < dataCount; i++) {
      startPoint[i] = previousIndexRadius;
      double actualValue = Double.isNaN(yValues[i]) ? 0 : yValues[i];
      actualRoot[i] = getSurfaceHeight(previousIndexRadius,
          Math.abs(actualValue));
      if (!Double.isNaN(yValues[i]))
        previousIndexRadius = (float) (previousIndexRadius
            + (actualRoot[i] + baseHeight * deltaRange));
    }
    // The last loop adds one gap after the final point, so it is taken off before heights are
    // normalized to the 0..1 range; if every value is zero or NaN, every height is 0.
    double totalProportion = previousIndexRadius
        - (deltaRange * baseHeight);
    double baseProportion = totalProportion == 0 ? 0 : 1 / totalProportion;
    double top = 0;
    for (int index = 0; index < dataCount; index++) {
      // NaN points start at 0 with zero height, keeping one segment per data index.
      top = Double.isNaN(yValues[index]) ? 0 : (startPoint[index] * baseProportion);
      createPyramidSegment(top, actualRoot[index] * baseProportion);
    }
  }

  /**
   * Returns the larger root of h^2 + a*h + b = 0, the positive height for a non-negative area. For
   * r = 1 and area 3 the roots are 1 and -3, so the height is 1.
   */
  private float getSurfaceHeight(float previousIndexRadius, double area) {
    float a = previousIndexRadius * 2;
    float b = (float)area * -1;
    if (solveQuadraticEquation(a, b)) {
      return Math.max(mRoot1, mRoot2);
    } else {
      return Float.NaN;
    }
  }

  /**
   * The parameter named c is the constant term of a monic quadratic. The discriminant a^2 - 4c is
   * never negative here, since c is zero or negative. Results go to mRoot1 and mRoot2 rather than
   * a return value.
   */
  private boolean solveQuadraticEquation(float a, float c) {
    mRoot1 = mRoot2 = 0;
    double d = (Math.pow(a, 2) - 4 * c);
    if (d >= 0) {
      float temp = (float)Math.sqrt(d);
      mRoot1 = (-a - temp) / 2;
      mRoot2 = (-a + temp) / 2;
      return true;
    }
    return false;
  }

  private void createPyramidSegment(double y, double height) {
    PyramidSegment segment = (PyramidSegment)createSegment();
    segment.mSeries = this;
    segment.setData(y, height, mExplodeOffset);
    mChartSegments.add(segment);
  }

  protected ChartSegment createSegment() {
    return new PyramidSegment();
  }

  @Override
  protected float getMarkerXPos(int index, double xValue) {
    return ((PyramidSegment)mChartSegments.get(index)).mLabelX;
  }

  @Override
  protected float getMarkerYPos(int index, double yValue) {
    return ((PyramidSegment)mChartSegments.get(index)).mLabelY;
  }

  @Override
  void drawOuterLabel(int i, DataMarkerLabel dataMarkerLabel, String drawText,
      float x, float y, float labelWidth, float labelHeight,
      float padding) {
    float verticalOffset = 0;
    // Without a connector the label shifts by the segment's height so it sits at the segment edge;
    // otherwise it centres on the connector end.
    if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0)
      verticalOffset = y - ((PyramidSegment)mChartSegments.get(i)).mActualHeight
          + labelHeight / 2 + padding;
    else
      verticalOffset = y - labelHeight / 2;
    setDataMarkerLabel(i, dataMarkerLabel, drawText, x, verticalOffset);
  }

  @Override
  void drawInnerLabel(int i, DataMarkerLabel dataMarkerLabel, String drawText,
      float x, float y, float labelWidth, float labelHeight,
      float padding) {
    float verticalOffset = 0;
    if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0)
      verticalOffset = y + ((PyramidSegment)mChartSegments.get(i)).mActualHeight
          - labelHeight / 2 - padding;
    else
      verticalOffset = y + labelHeight / 2;
    setDataMarkerLabel(i, dataMarkerLabel, drawText, x, verticalOffset);
  }

  @Override
  float getConnectorLineStartPointY(int i, float y, Size labelSize) {
    float value = y;
    if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner)
      value = y + ((PyramidSegment)mChartSegments.get(i)).mActualHeight
          - labelSize.mHeight / 2;
    else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer)
      value = y - ((PyramidSegment)mChartSegments.get(i)).mActualHeight
          + labelSize.mHeight / 2;
    return value;
  }
}
