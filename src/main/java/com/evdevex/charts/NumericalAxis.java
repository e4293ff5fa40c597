package com.evdevex.charts;

import com.evdevex.charts.enums.NumericalPadding;
import com.evdevex.charts.enums.Orientation;

/**NumericalAxis is used to visualize data in numerical values along x-axis or y-axis.
 */
public class NumericalAxis extends RangeAxisBase
{
  boolean mStartRangeFromZero;
  // padding of the numerical axis
  NumericalPadding mRangePadding = NumericalPadding.Auto;
  // minimum of the numerical axis
  double mMinimum = Double.NaN;
  // maximum of the numerical axis
  double mMaximum = Double.NaN;
  /**Creates a NumericalAxis with an empty strip line collection.
   */
  public NumericalAxis()
  {
    // The setter registers the change listener and triggers a layout, so the default list behaves
    // like one that was assigned.
    this.setStripLines(new ObservableArrayList<NumericalStripLine>());
  }
  
  /**Gets the collection of stripLines associated with the <b>NumericalAxis</b> .
   * 
   * @return Collection of stripLines associated with the <b>NumericalAxis</b> .
   */
  public ObservableArrayList<NumericalStripLine> getStripLines()
  {
    return (ObservableArrayList<NumericalStripLine>) (ObservableArrayList) mStripLines;
  }
  
  /** Sets the collection of stripLines associated with the <b>NumericalAxis</b> 
   * 
   * @param stripLines strip lines of the axis, or null to remove them.
   */
  public void setStripLines(ObservableArrayList<NumericalStripLine> stripLines)
  {
    updateStripLines(stripLines);
  }
  
  /** Gets RangePadding of the NumericalAxis
   
   * @return RangePadding of the NumericalAxis
   */
  public NumericalPadding getRangePadding()
  {
    return mRangePadding;
  }
  
  /** RangePadding is responsible to fill the space beyond the min and max value of the range.
   * <br>Normal- Extends the range by a share of its length and rounds it to the interval.
   * <br>Round- Rounds the start and end of the range outwards to multiples of the interval.
   * <br>Additional- Same as <b>Round</b>, with one more interval on both sides.
   * <p>By default RangePadding property is set to <b>Auto</b>.
  </p>
   * 
   * @param rangePadding padding to apply to the range.
   */
  public void setRangePadding(NumericalPadding rangePadding)
  {
    if (mRangePadding != rangePadding) {
      mRangePadding = rangePadding;
      layoutAxis();
    }
  }
  
  /** Gets the minimum value of the NumericalAxis.
   * 
   * @return minimum value of the NumericalAxis.
   */
  public double getMinimum()
  {
    return mMinimum;
  }
  
  /** Sets the minimum value of the <b>NumericalAxis</b>.
   * 
   * @param value Minimum value of the <b>NumericalAxis</b> .
   */
  public void setMinimum(double value)
  {
    mMinimum = value;
    onMinMaxChanged();
  }
  
  /** Gets the maximum value of the NumericalAxis.
   * @return Maximum value of the NumericalAxis.
   */
  public double getMaximum()
  {
    return mMaximum;
  }
  
  final void onMinMaxChanged()
  {
    // An axis bound is set only when at least one of minimum and maximum is set. A missing side
    // becomes Double.MIN_VALUE (the smallest positive double, not the most negative) or
    // Double.MAX_VALUE. Setting both back to NaN leaves the previous mActualRange in place, and
    // the layout then takes the range of the data again.
    if(!Double.isNaN(mMinimum)|| !Double.isNaN(mMaximum)) {
      double min = (Double.isNaN(mMinimum)? Double.MIN_VALUE:mMinimum);
      double max = (Double.isNaN(mMaximum)? Double.MAX_VALUE:mMaximum);
      mActualRange =  new DoubleRange(min, max);
    }
    layoutAxis();
  }
  /** Sets the maximum value of the <b>NumericalAxis</b>.
   * @param value Maximum value of the NumericalAxis. 
   */
  public void setMaximum(double value)
  {
    mMaximum = value;
    onMinMaxChanged();
  }
  
  private DoubleRange calculateNumericalRangePadding(DoubleRange range,
  double interval)
  {
    NumericalPadding padding = actualRangePadding();
    if (padding == NumericalPadding.Normal) {
      double rangeDeltaDivisor = 20;
      double rangeStart = range.mStart;
      double rangeEnd = range.mEnd;
      double viewRangeStart;    
      double delta = rangeEnd - rangeStart;
      viewRangeStart = rangeStart;
      // Negative start: it is pushed out by a twentieth of itself and then snapped down to a
      // multiple of the interval. For -40 with interval 10 this gives -42, which snaps to -50.
      // rangeStart is then reset to 0, so the end padding below uses only rangeEnd.
      if (rangeStart < 0.0) {
        viewRangeStart += (rangeStart / rangeDeltaDivisor);
        double startRemainder = (viewRangeStart % interval);
        // When the remainder leaves less than 36.5% of an interval, one extra interval is added so
        // the data does not sit right at the edge.
        if (interval * 0.365 >= interval + startRemainder) {
          viewRangeStart -= interval;
          startRemainder = viewRangeStart % interval;
        }
        if (startRemainder < 0) {
          viewRangeStart = viewRangeStart - interval - startRemainder;
        }
        rangeStart = 0.0;
      }
      else {
        double zeroAnchorRatio = 0.8333333333333334;
        // Positive start: the axis is anchored at 0 unless the start is at least 5/6 of the end.
        // Otherwise it starts half the data span below the start, floored to the interval. For
        // 90..100 that is 85, which floors to 80.
        if (rangeStart < (zeroAnchorRatio * rangeEnd)) {
          viewRangeStart = 0;
        }
        else {
          viewRangeStart = ((rangeStart - (delta / 2.0)));
        }
        double viewRangeStartRemainder = viewRangeStart % interval;
        if (viewRangeStartRemainder > 0) {
          viewRangeStart -= viewRangeStartRemainder;
        }
      }
      double viewRangeEnd;    
      // The end grows by a twentieth of the span and is raised to a multiple of the interval. For
      // 0..93 with interval 10: 97.65, which is within 36.5% of 100, so it becomes 107.65 and then
      // rounds up to 110.
      viewRangeEnd = (rangeEnd + ((rangeEnd - rangeStart) / rangeDeltaDivisor));
      double endRemainder = (viewRangeEnd % interval);
      if (interval * 0.365 >= interval - endRemainder) {
        viewRangeEnd += interval;
        endRemainder = viewRangeEnd % interval;
      }
      if (endRemainder > 0) {
        viewRangeEnd = viewRangeEnd + interval - endRemainder;
      }
      range = new DoubleRange(viewRangeStart, viewRangeEnd);
      // When anchored at 0, the interval is recomputed for the padded range and the end is rounded
      // up to that new interval. This also updates mActualInterval as a side effect.
      if (viewRangeStart == 0) {
        mActualInterval = calculateActualInterval(range, mAvailableSize);
        viewRangeEnd = Math.ceil(viewRangeEnd / mActualInterval) *
            mActualInterval;
        range = new DoubleRange(0.0, viewRangeEnd);
      }
    }
    else if (padding == NumericalPadding.Round || padding ==
        NumericalPadding.Additional) {
      // Round First and Last values based on the Interval.
      double startOverflow = Math.floor(range.mStart / interval) * interval;
      double endOverflow = Math.ceil(range.mEnd / interval) * interval;
      if (padding == NumericalPadding.Additional) {
        startOverflow -= interval;
        endOverflow += interval;
      }
      range = new DoubleRange(startOverflow, endOverflow);
    }
    return range;
  }
  
  @Override
  protected DoubleRange calculateActualRange()
  {
    DoubleRange dataRange;    
    if (mActualRange == null) return super.calculateActualRange();
    else {
      // Both bounds set: the user range is used as is, and the data range and start-from-zero are
      // ignored.
      if (!Double.isNaN(mMinimum) &&
          !Double.isNaN(mMaximum))
        return mActualRange;
      else {
        dataRange = super.calculateActualRange();
      }
    }
    // Start-from-zero is checked before the minimum, so with both active the user minimum is not
    // applied.
    if (mStartRangeFromZero && dataRange.mStart > 0) {
      return new DoubleRange(0, dataRange.mEnd);
    }
    if (!Double.isNaN(mMinimum)) {
      return new DoubleRange(mMinimum, dataRange.mEnd);
    }
    if (!Double.isNaN(mMaximum)) {
      return new DoubleRange(dataRange.mStart, mMaximum);
    }
    return dataRange;
  }
  
  @Override
  protected DoubleRange applyRangePadding(DoubleRange range, double interval)
  {
    if (!Double.isNaN(mMinimum) &&
        !Double.isNaN(mMaximum)) return range;
    else {
      // With neither bound set, the whole padded range is used. With one bound set, only the free
      // side is padded. For example, a minimum of 5 on data 5..93 with interval 10 keeps 5 as the
      // start and takes the padded end.
      if (Double.isNaN(mMinimum) &&
          Double.isNaN(mMaximum))
        return calculateNumericalRangePadding((super.applyRangePadding(range,
            interval)), interval);
      else {
        DoubleRange actualRange = calculateNumericalRangePadding((super
            .applyRangePadding(range, interval)), interval);
        if (!Double.isNaN(mMinimum)) {
          actualRange = new DoubleRange(range.mStart, actualRange.mEnd);
        }
        else
          actualRange = new DoubleRange(actualRange.mStart, range.mEnd);
        return actualRange;
      }
    }
  }
  
  /** Gets the range padding actually applied to the NumericalAxis.
   * <br>When the padding is <b>Auto</b> and the axis is the value axis of the first visible series,
   * <b>Round</b> is used.
   *  @return NumericalPadding  
   */
  final NumericalPadding actualRangePadding()
  {
    if(mRangePadding == NumericalPadding.Auto){
      SfChart chart = mSfChart;
      // Auto becomes Round only for the value axis of the first visible series: vertical when that
      // series is not transposed, horizontal when it is. Any other axis keeps Auto, which matches
      // neither branch of the padding, so it gets only the base padding.
      if(chart!= null && chart.mVisibleSeries.size()>0 &&
          ((mOrientation == Orientation.Vertical && !mSfChart.mVisibleSeries.
              get(0).isActualTransposed())||(mOrientation ==Orientation.Horizontal && 
                  mSfChart.mVisibleSeries.get(0).isActualTransposed()))){
        return NumericalPadding.Round;
      }
    }
    return mRangePadding;
  }
  
  // Method to calculate Interval for the Axis.
  @Override
  protected double calculateActualInterval(DoubleRange currentRange, Size availableSize)
  {
    
    // A NaN, zero or negative interval means automatic, so a nice interval is computed from the
    // range and the available size.
    if (Double.isNaN (mInterval) || mInterval <= 0) {
      return super.calculateNiceInterval(currentRange, availableSize);
    }
    else return mInterval;
  }
}
