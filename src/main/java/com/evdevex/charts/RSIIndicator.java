package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import java.util.ArrayList;

/**
 * RSI is a momentum technical analysis indicator that pits the average price
 * change of an asset's up periods against the average price change of the
 * asset's down periods. Its value fluctuates in the range of 0 to 100.
 */
public class RSIIndicator extends FinancialTechnicalIndicator {

  private int mPeriod = 14;
  private int mSignalLineColor = Color.BLUE;
  private int mUpperLineColor = Color.parseColor("#ff0000");
  private int mLowerLineColor = Color.parseColor("#008000");

  /**
   * Gets or sets a value specifying period to calculate the Relative Strength
   * Index value.
   */
  public void setPeriod(int value) {
    if (mPeriod == value) return;
    mPeriod = value;
    mPointsGenerated = false;
    updateArea();
  }

  public int getPeriod() {
    return mPeriod;
  }

  /**
   * Gets or sets the color of the signal line.
   */
  public void setSignalLineColor(int signalLineColor) {
    if (mSignalLineColor == signalLineColor) return;
    mSignalLineColor = signalLineColor;
    if (sfChart != null)
      sfChart.mTechnicalIndicatorRenderer.invalidate();
  }

  public int getSignalLineColor() {
    return mSignalLineColor;
  }

  /**
   * Gets or sets the color of the upper line.
   */
  public void setUpperLineColor(int upperLineColor) {
    if (mUpperLineColor == upperLineColor) return;
    mUpperLineColor = upperLineColor;
    if (sfChart != null)
      sfChart.mTechnicalIndicatorRenderer.invalidate();
  }

  public int getUpperLineColor() {
    return mUpperLineColor;
  }

  /**
   * Gets or sets the color of the lower line.
   */
  public void setLowerLineColor(int lowerLineColor) {
    if (mLowerLineColor == lowerLineColor) return;
    mLowerLineColor = lowerLineColor;
    if (sfChart != null)
      sfChart.mTechnicalIndicatorRenderer.invalidate();
  }

  public int getLowerLineColor() {
    return mLowerLineColor;
  }

  double getDataPoint(int index) {
    // RSI output starts at data index period, so data index i maps to yPoints[i - period]. Earlier
    // indexes have no value.
    int signalOffset = index - (mPeriod <= 0 ? 1 : mPeriod);
    if (signalOffset >= 0)
      return yPoints.get(signalOffset);
    else
      return Double.NaN;
  }

  int getPeriodValue() {
    return mPeriod;
  }

  protected void generatePoints() {
    super.generatePoints();
    path = new Path();
    // Fixed 30 and 70 are the standard oversold and overbought bands drawn in onDraw. Seeding them
    // keeps both bands inside the y range before updateMinMax widens it.
    yAxisMax = 70;
    yAxisMin = 30;

    double[] xValues;
    ArrayList<Double> closeValues;

    xValues = registeredSeries.getXValues();

    closeValues = new ArrayList<Double>();
    xPoints = new ArrayList<Double>();
    yPoints = new ArrayList<Double>();

    // A non-positive period is treated as 1, the same as in getDataPoint.
    int days = mPeriod <= 0 ? 1 : mPeriod;
    // The first value needs period + 1 closes.
    if (mDataCount <= days)
      return;
    double value = 0;
    for (int index = 0; index < mDataCount; index++) {
      // Missing closes count as 0, which registers as a drop followed by a rise around the gap.
      value = Double.isNaN(mChartDataManager.closeValues[index]) ? 0
          : mChartDataManager.closeValues[index];
      closeValues.add(value);
    }

    int index = 1;
    double avgGain = 0;
    double avgLoss = 0;
    double rs;
    double rsi;
    double previousValue = closeValues.get(index - 1);
    double currentValue;

    while (index <= days) {
      currentValue = closeValues.get(index);
      if (currentValue > previousValue)
        avgGain += (currentValue - previousValue);
      else if (currentValue < previousValue)
        avgLoss += (previousValue - currentValue);
      previousValue = currentValue;
      index++;
    }

    // The first averages are plain means of the gains and losses over the first period changes.
    avgGain /= days;
    avgLoss /= days;
    // When there are no losses, rs is infinite and rsi becomes exactly 100. When there are no
    // gains or losses, 0/0 gives NaN.
    rs = avgGain / avgLoss;
    rsi = 100 - (100 / (1 + rs));
    xPoints.add(xValues[days]);
    yPoints.add(rsi);
    // index - 1 equals days here, the same x as the first point added.
    updateMinMax(xValues[index - 1], rsi);

    while (index < mDataCount) {
      currentValue = closeValues.get(index);
      if (currentValue > previousValue) {
        // Wilder smoothing: with period 14 the new average is (old * 13 + change) / 14, and the
        // opposite side decays by 13/14. An unchanged close decays both.
        avgGain = ((avgGain * (days - 1)) + (currentValue - previousValue))
            / days;
        avgLoss = (avgLoss * (days - 1)) / days;
      } else {
        avgLoss = ((avgLoss * (days - 1)) + (previousValue - currentValue))
            / days;
        avgGain = (avgGain * (days - 1)) / days;
      }

      rs = avgGain / avgLoss;
      rsi = 100 - (100 / (1 + rs));
      updateMinMax(xValues[index], rsi);
      xPoints.add(xValues[index]);
      yPoints.add(rsi);
      previousValue = currentValue;
      index++;
    }
    mXRange = new DoubleRange(xAxisMin, xAxisMax);
    mYRange = new DoubleRange(yAxisMin, yAxisMax);
  }

  void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    animateSeriesClipRect(canvas);
    paint.setColor(mUpperLineColor);
    boolean isTransposed = isTransposed();
    ChartAxis yAxis = getActualYAxis();

    if (isTransposed)
      canvas.drawLine(yAxis.valueToPoint(70), 0, yAxis.valueToPoint(70),
          sfChart.mSeriesClipRect.bottom, paint);
    else
      canvas.drawLine(0, yAxis.valueToPoint(70), sfChart.mSeriesClipRect.right,
          yAxis.valueToPoint(70), paint);

    paint.setColor(mLowerLineColor);

    if (isTransposed)
      canvas.drawLine(yAxis.valueToPoint(30), 0, yAxis.valueToPoint(30),
          sfChart.mSeriesClipRect.bottom, paint);
    else
      canvas.drawLine(0, yAxis.valueToPoint(30), sfChart.mSeriesClipRect.right,
          yAxis.valueToPoint(30), paint);

    paint.setColor(mSignalLineColor);
    canvas.drawPath(path, paint);
  }

  @Override
  public String toString() {
    return "RSI"; //$NON-NLS-1$
  }

}
