/*
 * Draws a series on a polar chart either as one filled area through all points or as line segments
 * joining consecutive points, optionally closed back to the first point. Segment creation resets
 * two sets of bounds, and updateRange turns the set that matches the draw type into the series
 * ranges. transformVisiblePoint maps each value to a radius from the y axis and an angle from the
 * x axis. Markers, labels, connector lines, hit testing and tooltips all use that same mapping.
 * Changing the draw type or the closed flag marks segments stale so they are rebuilt.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.PolarChartDrawType;

import java.util.ArrayList;
import java.util.List;

public class PolarSeries
    extends ChartSeries
    implements AxisBase
{
    /**
     * Captured in getRenderer so later path-effect changes can switch its layer type; while it is
     * null, setPathEffect only changes the paint.
     */
    View view;
    PolarChartDrawType mDrawType;
    /**
     * White is treated as unset and is replaced by the connector style's stroke color on the next
     * marker pass, so white itself is never kept as the connector color.
     */
    int connectorLineColor = Color.WHITE;
    /**
     * Only the non-indexed line path reads this, adding a segment from the last point back to the
     * first.
     */
    boolean mIsClosed;
    /**
     * xAxisMin is used to get the minimum of xval
     */
    double xAxisMin = Double.MAX_VALUE;
    /**
     * xAxisMax is used to get the maximum of xval
     */
    double xAxisMax = -Double.MAX_VALUE;
    /**
     * yAxisMin is used to get the minimum of yval
     */
    double yAxisMin = Double.MAX_VALUE;
    /**
     * yAxisMax is used to get the maximum of yval
     */
    double yAxisMax = -Double.MAX_VALUE;
    
    /**
     * Separate bounds for the area draw type; updateRange uses these instead of the plain x and y
     * bounds when drawing as an area.
     */
    double areaXAxisMin = Double.MAX_VALUE;

    double areaXAxisMax = -Double.MAX_VALUE;
    
    double areaYAxisMin = Double.MAX_VALUE;
    
    double areaYAxisMax = -Double.MAX_VALUE;

    /**
     * xRange and yRange used to maintains the range for whole series.
     */
    DoubleRange mXRange;
    DoubleRange mYRange;
    /**
     * When null, the chart area's primary axis is used instead; see getActualXAxis.
     */
    private ChartAxis mXAxis;
    private RangeAxisBase mYAxis;
    
    /**
     * A new series draws as a closed area with anti-aliased paint.
     */
    public PolarSeries() {
        mDrawType = PolarChartDrawType.Area;
        mIsClosed = true;
        mPaint.setAntiAlias(true);
    }
    
    /**
     * Specify stroke color for the series.
     *
     * @return int
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int value) {
        // Returning early on an unchanged color skips onColorChanged.
        if (strokeColor == value) {
            return;
        }
        strokeColor = value;
        onColorChanged();
    }
    
    public PolarChartDrawType getDrawType() {
        return mDrawType;
    }
    
    /**
     * Sets and gets the type of drawing the series.
     */
    public void setDrawType(PolarChartDrawType value) {

        if (mDrawType == value) {
            return;
        }
        mDrawType = value;
        // Clearing the flag before updateArea makes the segments rebuild with the new type, since
        // createSegment picks the segment class from it.
        mSegmentsCreated = false;
        updateArea();
    }
    
    public boolean IsClosed() {
        return mIsClosed;
    }
    
    /**
     * Sets and gets value whether the line series need to be closed for Polar and Radar series.
     */
    public void setClosed(boolean value) {
        if (mIsClosed == value) {
            return;
        }
        mIsClosed = value;
        // Segments are rebuilt because the flag adds or drops the segment from the last point to
        // the first.
        mSegmentsCreated = false;
        updateArea();
    }
    
    /**
     * The dashed line of the chart series.
     */
    public PathEffect getPathEffect() {
        return mPaint.getPathEffect();
    }

    public void setPathEffect(PathEffect value) {
        // A path effect is drawn on a software layer; clearing it returns the view to its default
        // layer, drawn by the hardware where the window is accelerated.
        if (view != null) {
            if (value != null) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
        mPaint.setPathEffect(value);
    }
    
    @Override
    ChartRenderer getRenderer(Context context) {
        ChartRenderer r = super.getRenderer(context);
        // A path effect set before the renderer existed is applied to the new view here, since
        // setPathEffect could not reach it while view was null.
        if (getPathEffect() != null) {
            r.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        view = r.getView();
        return r;
    }
    
    @Override
    void internalCreateSegments() {
        // All eight bounds go back to their sentinels before segments are rebuilt, so bounds left
        // over from earlier data can't widen the new range.
        xAxisMin = areaXAxisMin = Double.MAX_VALUE;
        xAxisMax = areaXAxisMax = -Double.MAX_VALUE;
        yAxisMin = areaYAxisMin = Double.MAX_VALUE;
        yAxisMax = areaYAxisMax = -Double.MAX_VALUE;
        super.internalCreateSegments();
    }

    @Override
    void updateRange() {
        // Bounds of either set still at their starting sentinels mean no value was seen; they
        // collapse to zero so the range is 0 to 0.
        if (xAxisMin == Double.MAX_VALUE) {
            xAxisMin = 0;
        }
        if (xAxisMax == -Double.MAX_VALUE) {
            xAxisMax = 0;
        }
        if (yAxisMin == Double.MAX_VALUE) {
            yAxisMin = 0;
        }
        if (yAxisMax == -Double.MAX_VALUE) {
            yAxisMax = 0;
        }
        if (areaXAxisMin == Double.MAX_VALUE) {
            areaXAxisMin = 0;
        }
        if (areaXAxisMax == -Double.MAX_VALUE) {
            areaXAxisMax = 0;
        }
        if (areaYAxisMin == Double.MAX_VALUE) {
            areaYAxisMin = 0;
        }
        if (areaYAxisMax == -Double.MAX_VALUE) {
            areaYAxisMax = 0;
        }
        if (this.mDrawType == PolarChartDrawType.Area) {
            mXRange = new DoubleRange(areaXAxisMin, areaXAxisMax);
            mYRange = new DoubleRange(areaYAxisMin, areaYAxisMax);
         } else {
            mXRange = new DoubleRange(xAxisMin, xAxisMax);
            mYRange = new DoubleRange(yAxisMin, yAxisMax);
         }
        // With no segments and exactly one point, the range is that point itself: x 3 and y 7 give
        // 3 to 3 and 7 to 7, replacing the zero-collapsed bounds.
        if (mChartSegments.size() == 0 && mDataCount == 1
                && mChartDataManager != null) {
            double[] x = getXValues();
            double[] y = mChartDataManager.yValues;
            if (x != null && x.length > 0) {
                mXRange = new DoubleRange(x[0], x[0]);
            }
            if (y != null && y.length > 0) {
                mYRange = new DoubleRange(y[0], y[0]);
            }
        }
        // Area drawings pull the y start down to zero when it is positive: a range of 5 to 20
        // becomes 0 to 20, while -3 to 20 is left as is.
        if (this.mDrawType == PolarChartDrawType.Area) {
            if (mYRange != null) {
                double start = mYRange.mStart;
                start =  ((start > 0) ? 0 : start);
                mYRange = new DoubleRange(start, mYRange.mEnd);
            }
        }
    }
    
    @Override
    public ChartAxis getActualXAxis() {
        // Falls back to the chart area's primary axis when no own axis is set, and returns null if
        // both are missing.
        if (mXAxis == null && mArea != null) {
            return mArea.mPrimaryAxis;
        }
        return mXAxis;
    }

    @Override
    public RangeAxisBase getActualYAxis() {
        // Falls back to the chart area's secondary axis when no own axis is set, and returns null
        // if both are missing.
        if (mYAxis == null && mArea != null) {
            return mArea.mSecondaryAxis;
        }
        return mYAxis;
       
    }
    
    @Override
    void drawMarkerAndLabel() {
        double[] x = getXValues();
        double[] y = getYValues();
       
        boolean showMarker = dataMarker.showMarker;
        boolean showLabel = dataMarker.showLabel;
        float angle = dataMarker.getConnectorLineStyle().connectorRotationAngle;
        float offset = dataMarker.getConnectorLineStyle().connectorHeight;
        
        Paint fillPaint = dataMarker.markerFillPaint;
        Paint borderPaint = dataMarker.markerStrokePaint;
        float radian = (float) Math.toRadians(angle);
        Paint connLinePaint = dataMarker.connectorLineStyle.getPaint();

        // White means the color was never set, so it is taken from the connector style once and
        // then kept for later passes.
        if (connectorLineColor == Color.WHITE) {
            connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();
        }

        // k indexes the points, and on passes that reuse labels it also indexes dataMarkerLabels,
        // so the two lists must stay aligned.
        for (int k = 0; k < mDataCount; k++) {
            double xValue = x[k];
            double yValue = y[k];
            if (Double.isNaN(yValue)) {
                // An empty placeholder keeps each later label at its point's index, since reuse
                // passes fetch dataMarkerLabels.get(k).
                if (mCanCreateNewDataMarker) {
                    dataMarkerLabels.add(new DataMarkerLabel());
                }
                continue;
            }
            DataMarkerLabel label = null;
            if (mCanCreateNewDataMarker) {
                label = new DataMarkerLabel();
            } else {
                label = dataMarkerLabels.get(k);
            }

            PointF pointF = transformVisiblePoint(xValue, yValue);
            float left = pointF.x;
            float top = pointF.y;
            // A transposed chart swaps the point's screen coordinates.
            if (isActualTransposed()) {
                left = pointF.y;
                top = pointF.x;
            }
            if (showMarker) {
                setDataMarker(k, label, fillPaint, borderPaint, left, top);
            }
            if (showLabel) {
                setDataMarkerLabel(k, label, String.valueOf(yValue), left, top);
            }
            String text = null;
            if (mCanCreateNewDataMarker) {
                text = getMarkerLabelContent(k, label);
            } else {
                text = label.getLabel();
            }
            label.setLabel(text);
            View dataMarkerView = label.mView;
            Size s;
            if (dataMarkerView != null) {
                s = dataMarker.labelStyle.getViewSize(dataMarkerView);
            } else {
                s = dataMarker.labelStyle.measureLabel(text);
            }
            // A positive connector height draws a line out from the point and moves the label to
            // the line's end.
            if (offset > 0) {
                Path line = new Path();
                line.moveTo(left, top);
                // Screen y grows downward, so the sine is subtracted: with angle 90 and height 20
                // the end lies 20 pixels straight above the point.
                float endX = (float) (left + offset * Math.cos(radian));
                float endY = (float) (top - offset * Math.sin(radian));

                // In Auto position the end is kept inside the series clip rectangle, each
                // coordinate clamped to 0 through its width or height.
                if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto) {
                    endX = endX < 0 ? 0 : (endX > mArea.mSeriesClipRect.width() ? mArea.mSeriesClipRect
                            .width() : endX);
                    endY = endY < 0 ? 0
                            : (endY > mArea.mSeriesClipRect.height() ? mArea.mSeriesClipRect
                                    .height() : endY);

                }
                line.lineTo(endX, endY);
                // the label is placed at the end of the connector line
                left = endX;
                top = endY;
                // A selected point uses the selection color when selection is enabled and that
                // color isn't the Integer.MAX_VALUE unset value. Otherwise the fixed connector
                // color is used, unless the series palette applies with an unchanged stroke, in
                // which case the point's own series color is used.
                if (!dataMarker.mUseSeriesPalette
                        || dataMarker.connectorLineStyle.isStrokeColorChanged) {
                    if (k == getSelectedDataPointIndex() && mDataPointSelectionEnabled
                            && mSelectedDataPointColor != Integer.MAX_VALUE) {
                        connLinePaint.setColor(getSelectedDataPointColor());
                    } else {
                        connLinePaint.setColor(connectorLineColor);
                    }
                } else {
                    if (k == getSelectedDataPointIndex() && mDataPointSelectionEnabled
                            && mSelectedDataPointColor != Integer.MAX_VALUE) {
                        connLinePaint.setColor(getSelectedDataPointColor());
                    } else {
                        connLinePaint.setColor(getSeriesColor(k));
                    }
                }

                // The path is kept on the label only when the style can draw it.
                if (dataMarker.connectorLineStyle.canDraw()) {
                    label.connectorLinePath = line;
                    label.mConnectorLinePaint = dataMarker.connectorLineStyle.getPaint();
                }
            }
            if (showLabel) {
                drawPolarSeriesLabel(label, yValue, k, left, top, s);
            }
            // On reuse passes the label is already in the list, so only newly created labels are
            // added.
            if (!dataMarkerLabels.contains(label)) {
                dataMarkerLabels.add(label);
            }
           
            dataMarkerView = label.mView;
            // Custom label views are moved to the computed position on every pass but added to the
            // renderer only on passes that create markers.
            if (dataMarkerView != null && dataMarker.showLabel) {
                PointF dataMarkerPosition = ChartDataMarkerHelper.getDataMarkerPosition(dataMarkerView, dataMarker, label);
                dataMarkerView.setX(dataMarkerPosition.x);
                dataMarkerView.setY(dataMarkerPosition.y);
                if (mCanCreateNewDataMarker) {
                    ((DataMarkerRenderer) mDataMarkerRenderer).addView(dataMarkerView);
                }
            }
        }
    }
    
    private void drawPolarSeriesLabel(DataMarkerLabel label, double yValue, int k, float left,
            float top, Size s) {
        float labelAndMarkerPadding = 0;
        // Padding separates label and marker only when there is no connector line.
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
            labelAndMarkerPadding = dataMarker.labelStyle.getLabelPaddingWithDensity();
        }
        float offsetX = dataMarker.labelStyle.getOffsetX();
        float offsetY = dataMarker.labelStyle.getOffsetY();

        // Auto and Center both place the label at the offset point; Inner and Outer also shift it
        // by the label size according to the point's angle.
        switch (dataMarker.labelStyle.labelPosition) {
        case Auto:
            setDataMarkerLabel(k, label, getMarkerLabelContent(k, label), left + offsetX, top + offsetY);
            break;

        case Center:
            setDataMarkerLabel(k, label, getMarkerLabelContent(k, label), left + offsetX, top + offsetY);
            break;

        case Inner:
            drawInnerLabel(k, label, left + offsetX, top + offsetY, s.mWidth, s.mHeight,
                    labelAndMarkerPadding);
            break;

        case Outer:
            drawOuterLabel(k, label, left + offsetX, top + offsetY, s.mWidth, s.mHeight,
                    labelAndMarkerPadding);
            break;

        default:
            break;
        }
    }

    PointF transformVisiblePoint(double x, double y) {
        // The radius is half the smaller available dimension, minus the y axis offset and half of
        // inset. For a 400 by 300 clip and available size with a 20 pixel y axis rect, inset is
        // 300 - 40 = 260 and the radius is 150 - yAxisOffset - 130.
        float inset = (Math.min(mArea.getSeriesClipRect().width(), mArea.getSeriesClipRect().height())) - 2 * this.getActualYAxis().mRenderedRect.height() ;

        float yAxisOffset = this.getActualYAxis().valueToPoint(y);
        final float pointVal = Math.min(this.getActualXAxis().mAvailableSize.getWidth() / 2, this.getActualXAxis().mAvailableSize.getHeight() / 2)
                - yAxisOffset - inset / 2;
        // The x value sets the angle, and the x axis turns that radius and angle into a point.
        float angle = (float) this.getActualXAxis().valueToPolarAngle(x);

        return this.getActualXAxis().polarAngleToPoint(pointVal, angle);
    }
    
    void drawInnerLabel(int pointIndex, DataMarkerLabel label, float xPos, float yPos, float width, float height,
            float offSet) {
        // Without a connector the label moves by half its size plus padding, in a direction set by
        // the quadrant of the angle from getAngle; at 45 it moves left and up. With a connector it
        // only moves down by half its height plus padding. Angles outside -90 to 270 match no
        // branch and leave the position unchanged.
        if (dataMarker.getConnectorLineStyle().getConnectorHeight() == 0) {
            if ( getAngle(pointIndex) > -90 && getAngle(pointIndex) < 0) {
                xPos = xPos - width / 2 - offSet;
                yPos = yPos + height / 2 + offSet;
            } else if (getAngle(pointIndex) > 0 && getAngle(pointIndex) < 90) {
                xPos = xPos - width / 2 - offSet;
                yPos = yPos - height / 2 - offSet;
            } else if (getAngle(pointIndex) > 90 && getAngle(pointIndex) < 180) {
                xPos = xPos + width / 2 + offSet;
                yPos = yPos - height / 2 - offSet;
            } else if (getAngle(pointIndex) > 180 && getAngle(pointIndex) < 270) {
                xPos = xPos + width / 2 + offSet;
                yPos = yPos + height / 2 + offSet;
            } else if (getAngle(pointIndex) == -90 || getAngle(pointIndex) == 270) {
                yPos = yPos + height / 2 + offSet;
            } else if (getAngle(pointIndex) == 0) {
                xPos = xPos + width / 2 + offSet;
            } else if (getAngle(pointIndex) == 90) {
                yPos = yPos - height / 2 - offSet;
            } else if (getAngle(pointIndex) == 180) {
                xPos = xPos + width / 2 + offSet;
            }
        } else {
            yPos = yPos + height / 2 + offSet;
        }
        setDataMarkerLabel(pointIndex, label, getMarkerLabelContent(pointIndex, label), xPos, yPos);
    }
    void drawOuterLabel(int pointIndex, DataMarkerLabel label, float xPos, float yPos, float width, float height,
            float offSet) {
        // Mirrors drawInnerLabel for each quadrant: at 45 the label moves right and down, and with
        // a connector it moves up by half its height plus padding. At 0 and 180 it still moves
        // right.
        if (dataMarker.getConnectorLineStyle().getConnectorHeight() == 0) {
            if (getAngle(pointIndex) > -90 && getAngle(pointIndex) < 0) {
                xPos = xPos + width / 2 + offSet;
                yPos = yPos - height / 2 - offSet;
            } else if (getAngle(pointIndex) > 0 && getAngle(pointIndex) < 90) {
                xPos = xPos + width / 2 + offSet;
                yPos = yPos + height / 2 + offSet;
            } else if (getAngle(pointIndex) > 90 && getAngle(pointIndex) < 180) {
                xPos = xPos - width / 2 - offSet;
                yPos = yPos + height / 2 + offSet;
            } else if (getAngle(pointIndex) > 180 && getAngle(pointIndex) < 270) {
                xPos = xPos - width / 2 - offSet;
                yPos = yPos - height / 2 - offSet;
            } else if (getAngle(pointIndex) == -90 || getAngle(pointIndex) == 270) {
                yPos = yPos - height / 2 - offSet;
            } else if (getAngle(pointIndex) == 0) {
                xPos = xPos + width / 2 + offSet;
            } else if (getAngle(pointIndex) == 90) {
                yPos = yPos + height / 2 + offSet;
            } else if (getAngle(pointIndex) == 180) {
                xPos = xPos + width / 2 + offSet;
            }
        } else {
            yPos = yPos - height / 2 - offSet;
        }
        setDataMarkerLabel(pointIndex, label, getMarkerLabelContent(pointIndex, label), xPos, yPos);
    }
    
    /**
     * Angles are shifted by -90 so the quadrant tests in label placement see 0 as a different
     * direction. Area drawings take each point's angle from the x axis, as their single segment
     * does when it is drawn. An open line has no segment starting at its last point, which takes
     * the angle where the last segment ends.
     */
    float getAngle(int index) {
        float angle;
        if (mDrawType == PolarChartDrawType.Line) {
            angle = (index < mChartSegments.size() ? ((PolarRadarLineSegment) mChartSegments.get(index)).angle
                    : ((PolarRadarLineSegment) mChartSegments.get(index - 1)).getAngle()) - 90;
        } else {
            angle = (float) getActualXAxis().valueToPolarAngle(getXValues()[index]) - 90;
        }

        return angle;
    }

    @Override
    public int getDataPointIndex(float x, float y) {
        // The touch is moved into series-local coordinates, the space transformVisiblePoint works
        // in.
        float xPos = x - mArea.getSeriesBounds().left; 
        float yPos = y - mArea.getSeriesBounds().top; 
        for (int index = 0; index < mDataCount; index++) {
            // A point is hit when the touch falls within a box sized by the stroke width; the
            // first match in index order wins, and -1 means no hit.
            boolean isInside = ChartSegment.isRectContains(transformVisiblePoint(
                    getXValues()[index], getYValues()[index]).x, transformVisiblePoint(
                    getXValues()[index], getYValues()[index]).y, xPos, yPos,
                    getStrokeWidth());
            if (isInside) {
                return index;
            }
        }
        return -1;
    }

    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior behavior) {
        TooltipInfo tooltipInfo = null;
        RectF seriesBounds = mArea.getSeriesBounds();
        int index = getTooltipIndex(x, y);
        // A negative index means no point lies near the touch.
        if (index < 0) {
            return null;
        }
        // The data source is read as a list of ChartDataPoint, and a missing y value ends the
        // tooltip.
        ChartDataPoint data = (ChartDataPoint) ((List) getDataSource()).get(index);
        if (data.yValue == null) {
            return null;
        }
        double x1 = getXValues()[index];
        double yValue = data.yValue.doubleValue();
        // transformVisiblePoint returns series-local coordinates, so the series bounds' origin is
        // added to get view coordinates.
        float xPos = transformVisiblePoint(x1, yValue).x + seriesBounds.left;
        float yPos = transformVisiblePoint(x1, yValue).y + seriesBounds.top;
        if (!Double.isNaN(xPos)) {
            String label = null;
            label = behavior.getFormattedValue(yValue);
            if (Double.isNaN(yValue)) {
                return null;
            }

            float top = seriesBounds.top;
            float bottom = seriesBounds.bottom;
            float left = seriesBounds.left;
            float right = seriesBounds.right;

            // The position is clamped into the series bounds: with left 10, an x of 5 becomes 10.
            boolean withinXBounds = left < xPos;
            if (!withinXBounds) {
                xPos = left;
            }
            withinXBounds = right > xPos;
            if (!withinXBounds) {
                xPos = right;
            }
            boolean withinYBounds = top < yPos;
            if (!withinYBounds) {
                yPos = top;
            }
            withinYBounds = bottom > yPos;
            if (!withinYBounds) {
                yPos = bottom;
            }

            tooltipInfo = new TooltipInfo();
            tooltipInfo.mSeries = this;
            tooltipInfo.mXPosition = xPos;
            tooltipInfo.mYPosition = yPos;
            tooltipInfo.mDataPointIndex = index;
            tooltipInfo.mLabel = label;
            tooltipInfo.mChartDataPoint = data;
            // Called only after every tooltip field has been filled in.
            calculateTooltipRect(tooltipInfo, behavior);
        }
        return tooltipInfo;
    }
    
    @Override
    public DoubleRange getXRange() {
        return mXRange;
    }

    @Override
    public DoubleRange getYRange() {
        return mYRange;
    }
    
    @Override
    protected void createSegments() {
        double[] x = getXValues();
        double[] y =  getYValues();
        int dataCount = mDataCount;
        ArrayList<Double> xArray = null;
        ArrayList<Double> yArray = null;
        int i = 0;
        // An area drawing copies every point into one segment and ignores the closed flag.
        if (mDrawType == PolarChartDrawType.Area) {
            for (; i < dataCount; i++) {
                if (xArray == null) {
                    xArray = new ArrayList<>();
                    yArray = new ArrayList<>();
                }
                xArray.add(x[i]);
                yArray.add(y[i]);
            }
            // Without points there is no area to make.
            if (xArray != null) {
                PolarRadarAreaSegment segment = (PolarRadarAreaSegment) createSegment();
                segment.series = this;
                segment.setData(xArray, yArray);
                mChartSegments.add(segment);
            }
            return;
        }

        // A single point gets one line segment whose end is NaN.
        if (dataCount == 1) {
            createLineSegment(x[0], y[0], Double.NaN, Double.NaN);
            return;
        }
        // Non-indexed data joins each point to the next: 4 points give 3 segments, plus a fourth
        // from the last back to the first when closed. With no points the loop doesn't run and no
        // segments are made.
        if (!isIndexed()) {
            for (int index = 0; index < dataCount - 1; index++) {
                double xStart = x[index];
                double yStart = y[index];
                double xEnd = x[index + 1];
                double yEnd = y[index + 1];
                createLineSegment(xStart, yStart, xEnd, yEnd);
                // The closing segment is added during the final pair so that it comes last; with
                // two points this gives 0 to 1, then 1 to 0.
                if (index == dataCount - 2 && IsClosed()) {
                    createLineSegment(xEnd, yEnd, x[0], y[0]);
                }
            }
        } else {
            // Indexed data uses each point's position as x (0, 1, 2 and so on) and never adds a
            // closing segment; i is still 0 here because the area loop runs only for area
            // drawings.
            for (; i < dataCount -1; i++) {
                double xStart = i;
                double yStart = y[i];
                double xEnd = i + 1;
                double yEnd = y[i + 1];
                createLineSegment(xStart, yStart, xEnd, yEnd);
            }
        }
    }
    
    private final void createLineSegment(double xStart, double yStart,
            double xEnd, double yEnd) {
        // The cast holds because this is reached only for line drawings, where createSegment
        // returns a line segment.
        PolarRadarLineSegment segment = (PolarRadarLineSegment) createSegment();
        segment.series = this;
        segment.setData(new double[] { xStart, yStart, xEnd, yEnd });
        mChartSegments.add(segment);
    }
    
    @Override
    protected ChartSegment createSegment() {
        return (mDrawType == PolarChartDrawType.Area) ? new PolarRadarAreaSegment()
                : new PolarRadarLineSegment();
    }
    
    @Override
    boolean isIndividualSegment() {
        return false;
    }
}
