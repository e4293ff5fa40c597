package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;

public class PieSegment extends ChartSegment
{
  // yValue of the segment.
  float yValue;
  // Stores the start angle of the segment.
  float mStartAngle;
  // Stores the end angle of the segment.
  float mEndAngle;
  // Center X of the segment.
  float centerX;
  // Center Y of the segment.
  float centerY;
  //Actual radius of the segment that is initially calculated.
  float mRadius;
  //Represents  the left,top,right and bottom of the segment.
  RectF mActualBounds, mCurrentBounds;
  //Stores the x-position of the tooltip.
  float tooltipX;
  //Stores the y-position of the tooltip.
  float tooltipY;
  //PieSeries of the segment.
  PieSeries series;
  //Stores the x-position of the datamarker label.
  float labelX;
  //Stores the y-position of the datamarker label.
  float labelY;
  float centerAngle;
  //Actual start angle of the segment.
  float mActualStartAngle;
  //Actual end angle of the segment.
  float mActualEndAngle;
  /** Gets start angle of the segment.
   * @return start angle of the segment.
   * 
   */
  public float getStartAngle()
  {
    return mStartAngle;
  }
  
  /** Get the end angle of the segment.
   * @return end angle of the segment.
   */
  public float getEndAngle()
  {
    return mEndAngle;
  }
  
  /** Gets the yValue of the segment.
   * @return yValue of the segment.
   */
  public float getYValue()
  {
    return yValue;
  }
  
  public float getRadius()
  {
    return mRadius;
  }
  
  /** Sets the start and end angle of the segment.
   * @param startAngle start Angle of the segment.
   * @param endAngle end angle of the segment.
   * @param yValue y-Value of the segment.
   */
  public void setData(float startAngle, float endAngle, float yValue)
  {
    mStartAngle = startAngle;
    mEndAngle = endAngle;
    this.yValue = yValue;
  }
  
  
  @Override
  public void onLayout()
  {
  // Only one segment is exploded by index, unless mExplodeAll explodes every segment. The diameter
  // is the smaller side of the area scaled by the circular coefficient.
  int explodeIndex = series.mExplodeIndex;
  int index = series.mChartSegments.indexOf(this);
  boolean explodeAll = series.mExplodeAll;
  Size size = series.mArea.mAvailableSize;
  float diameter =(Math.min(size.mWidth,size.mHeight) *series.mCircularCoefficient);
  mRadius = diameter/2;
  float left = ((series.center.x * 2) - diameter)/2;
  float top = ((series.center.y * 2) - diameter)/2;
  mActualBounds = new RectF(left,top,left+diameter,top+diameter);
  centerX = series.center.x;
  centerY = series.center.y;
  // The center is taken from the bounds before explosion, so labels and tooltips are placed from
  // the unexploded center and then pushed outward by the explode radius.
  mCurrentBounds = new RectF(mActualBounds);
  centerX = mCurrentBounds.centerX();
  centerY = mCurrentBounds.centerY();
  if (explodeIndex == index || explodeAll) {
    series.explodeBounds(mActualBounds ,(2*mStartAngle*(float)(Math.PI/180)+mEndAngle*(float)(Math.PI/180))/2);
    mCurrentBounds = new RectF(mActualBounds);
  }
  centerAngle = (mStartAngle + mEndAngle/2) * (float)(Math.PI / 180);
  // This writes the shared series radius. It is reduced to a quarter of the diameter for inside
  // data markers before the label position is computed, so each segment resets it before the
  // tooltip position is calculated.
  series.radius = mRadius;
  float currentRadius = (index == series.getExplodeIndex() || explodeAll ?
      (series.radius + series.mExplodeRadius) : series.radius);
  RectF seriesRect = series.mArea.getSeriesBounds();
  tooltipX =
      centerX + (float)Math.cos(centerAngle) * (currentRadius) + seriesRect.left;
  tooltipY =
        centerY + (float)Math.sin(centerAngle) * (currentRadius)+seriesRect.top;
  if (series.mDataMarkerPosition == CircularSeriesDataMarkerPosition.Inside) {
    series.radius = diameter/4;
  }
  currentRadius = (index == series.getExplodeIndex() || explodeAll ?
      (series.radius + series.mExplodeRadius) : series.radius);
  labelX =
      centerX + (float)Math.cos(centerAngle) * (currentRadius) ;
  labelY =
        centerY + (float)Math.sin(centerAngle) * (currentRadius);
  }
  @Override public void onDraw(Canvas canvas)
  {
    if (mCurrentBounds == null || Double.isNaN(yValue)) return;
    float bottom;
    float top;
    float right;
    float left;
    // The animation scales the bounds about their center and sweeps from the series start angle.
    // mEndAngle is passed to drawArc as the sweep, not as an absolute end angle.
    float width =  (mActualBounds.width()) * mAnimationValue;
    float height = (mActualBounds.height())* mAnimationValue;
    left = mActualBounds.left + (mActualBounds.width() - width) / 2;
    top = mActualBounds.top + (mActualBounds.height() - height) / 2;
    right = left + width;
    bottom = top + height;
    mCurrentBounds.set(left, top, right, bottom);
    float startAngle = series.mStartAngle + (mStartAngle - series.mStartAngle) *
        mAnimationValue;
    float sweepAngle = mEndAngle *mAnimationValue;
    canvas.drawArc(mCurrentBounds,
        startAngle,
        sweepAngle, true,
        getFillPaint());
    // A stroke is drawn only when it has both a positive width and a non-zero color.
    if(mStrokeWidth > 0 && mStrokeColor!=Color.TRANSPARENT){
      canvas.drawArc(mCurrentBounds,
          startAngle,
          sweepAngle, true, getStrokePaint());
    }
  }

  @Override
  protected int hitTest(float x, float y)
  {
    int index = -1;
    // The hit test uses the unexploded radius and the current (possibly exploded) center.
    if (isPointInPieSegment(mRadius, x, y)) {
      index = series.getChartSegments().indexOf(this);
    }
    return index;
  }

  boolean isPointInPieSegment(double radius, double x, double y)
  {
    double startAngle;
    double endAngle;
    double centerX = mCurrentBounds.centerX();
    double centerY = mCurrentBounds.centerY();
    double x1 = x - centerX;
    double y1 = y - centerY;
    double distance = Math.sqrt((x1 * x1 + y1 * y1));
    double angle = getAngle((float) x, (float) y);
    // mEndAngle acts as the sweep, so the absolute end is start plus sweep. Angles below the
    // series start are moved up by 360 so that segments crossing 0° still match.
    endAngle = mStartAngle + mEndAngle;
    if (series.mStartAngle < series.mEndAngle) {
      if ((series.mStartAngle > 0) &&
          (endAngle > 360) && (angle < series.mStartAngle))
        angle += 360.0;
    } else if (mEndAngle > 0 && endAngle < 360 && angle > mStartAngle) {
      angle += 360.0;
    }
    if ((distance <= radius)) {
      if (series.mStartAngle > series.mEndAngle) {
        if (mStartAngle > angle && angle > endAngle) {
          return true;
        }
      } else {
        if (mStartAngle < angle && angle < endAngle) {
          return true;
        }
      }
    }
    return false;
  }

  double getAngle(float x, float y)
  {
    float centerX = mCurrentBounds.centerX();
    float centerY = mCurrentBounds.centerY();
    double x1 = x - centerX;
    double y1 = y - centerY;
    double radians = Math.atan2(-y1, x1);
    // atan2 uses a negated y so the angle grows clockwise in screen coordinates, in the range 0 to
    // 360. For a point directly below the center, radians is -π/2 and the result is 90.
    return Math.toDegrees(radians < 0 ? Math.abs(radians) : 2 * Math.PI - radians);
  }
}
