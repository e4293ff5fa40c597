package com.evdevex.charts;

/** Represents a strip line along a numerical axis.
 **/
public class NumericalStripLine extends ChartStripLine
{
  double mStart = Double.NaN;// Start position of the stripline.
  double mRepeatUntil;  // value for repeating the stripline in entire numerical axis length.
  /** Gets Start of the NumericalStripLine.
   * @return Start of the NumericalStripLine.
   * 
   */
  public double getStart()
  {
    return mStart;
    
  }
  /** Gets RepeatUntil of the NumericalStripLine.
   * @return RepeatUntil of the NumericalStripLine.
   */
  public double getRepeatUntil()
  {
    return mRepeatUntil;
  }
  
  /** Sets Start of the NumericalStripLine.
   *<p> It represents the start position of the stripline.
   *</p>
   */
  public void setStart(double value)
  {
    // Exact equality; because NaN never equals itself, setting NaN always invalidates again.
    if(mStart == value) return;
    mStart = value;
    // The actual start follows the user value directly. Invalidation waits until the strip line is
    // attached to an axis.
    mActualStart = value;
    if(mAxis!=null) invalidate();
  }
  
  /** Sets RepeatUntil of the NumericalStripLine.
   *<p> It represents the value for repeating the stripline in 
   * entire chart axis length.
   *</p>
   */
  public void setRepeatUntil(double value)
  {
    if(mRepeatUntil == value) return;
    mRepeatUntil = value;
    mActualRepeatUntil = value;
    if(mAxis!=null ) invalidate();
  }
  
  @Override double getActualPeriodStrip()
  {
    return mRepeatEvery;
  }
  
  @Override double getActualEnd(double startPosition)
  {
    // The value returned is the end position (start plus width), not a width.
    return startPosition + mWidth;
  }
}
