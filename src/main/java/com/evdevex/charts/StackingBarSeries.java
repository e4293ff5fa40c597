/*
 * Draws stacked values as bars along the axis that isActualTransposed selects, which is the
 * inverse of mTransposed. createSegments builds one BarSegment per data index from the x values,
 * the sbsInfo start and end offsets and the stacked topValues and bottomValues arrays. The segment
 * list index therefore matches the data index, and marker, label and tooltip code relies on that.
 * The dataMarkerPosition field selects the top, the midpoint or the bottom of each stack for
 * marker and label placement. The static auto-label and connector helpers here are shared with
 * StackingColumnSeries, which calls them in its own bar orientation.
 */
package com.evdevex.charts;

import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * Represents the stacking bar series that can split the overall bar into variety of dimensions corresponding to
 * segment values based on their proportion.
 * <br/>For example, To represent the no of students in two different colleges stratified by gender.
 * <br/>
 * @see StackingColumnSeries
 * @see BarSeries
 * @see ColumnSeries
 *
 */

public class StackingBarSeries extends StackingSeriesBase
{

    /**
     * Returned unchanged by getActualSpacing; setSpacing is the only writer after construction.
     */
    private double mSpacing = 0;
    /**
     * Width ratio, returned unchanged by getActualWidth; changing it goes through setWidth so
     * updateSbsSeries runs.
     */
    private double mWidth = 0.8;
    /**
     * Package-private and read directly by getMarkerYPos and getDataMarkerLabelPosition; any value
     * other than Bottom or Center takes the Top path, which uses the base behaviour.
     */
    DataMarkerPosition dataMarkerPosition = DataMarkerPosition.Top;

    /**
     * Indicates the data marker position for data points
     * <br/>Default value:  DataMarkerPosition.Top;
     */
    public DataMarkerPosition getDataMarkerPosition()
    {
        return this.dataMarkerPosition;
    }

    /**
     * An equal value returns early so the marker is not invalidated for nothing; dataMarker stays
     * null until getDataMarker first creates it, so there may be nothing to invalidate.
     */
    public void setDataMarkerPosition(DataMarkerPosition dataMarkerPosition)
    {
        if (this.dataMarkerPosition == dataMarkerPosition)
            return;

        this.dataMarkerPosition = dataMarkerPosition;
        if(dataMarker != null)
            dataMarker.invalidate();
    }

    /**
     * Indicates the spacing between two adjacent  column series
     * <br/>Default value: 0;
     * */
    public double getSpacing()
    {
        return mSpacing;
    }

    public void setSpacing(double mSpacing)
    {
        if (this.mSpacing != mSpacing)
        {
            // The field is set before updateSbsValues and updateArea run, so the recomputation
            // sees the new spacing; clearing mSegmentsCreated marks the existing segments for
            // rebuilding.
            this.mSpacing = mSpacing;
            this.mSegmentsCreated = false;
            
            updateSbsValues();
            updateArea();
        }
    }

    @Override
    double getActualSpacing()
    {
        return mSpacing;
    }

    /**
     * Indicates the width ratio of the column series
     * <br/>Default value: 0.8;
     */
    public double getWidth()
    {
        return mWidth;
    }

    /**
     * Unlike setSpacing, a width change goes through updateSbsSeries and does not clear
     * mSegmentsCreated here.
     */
    public void setWidth(double mWidth)
    {
        if (this.mWidth != mWidth)
        {
            this.mWidth = mWidth;
            updateSbsSeries();
        }
    }

    @Override
    double getActualWidth()
    {
        return mWidth;
    }

    /**
     * With mTransposed false this returns true, so the label and connector methods below take
     * their bar branches by default.
     */
    @Override boolean isActualTransposed()
    {
        return !mTransposed;
    }


    @Override
    protected void createSegments()
    {
        // Each segment spans center + sbsInfo.mStart to center + sbsInfo.mEnd along x; for example
        // x = 2 with mStart -0.4 and mEnd 0.4 gives 1.6 to 2.4. values, topValues and bottomValues
        // must each hold at least mDataCount entries.
        double values[] = getXValues();
        getYValues();
        for (int i = 0; i < this.mDataCount; i++)
        {
            double center = values[i];
            createBarSegment(center + sbsInfo.mStart, topValues[i], center + sbsInfo.mEnd,
        bottomValues[i], center);
        }
    }

    private final void createBarSegment(double left, double top, double right, double bottom, double center)
    {
        // The back-reference is set before setData; the data array order is left, top, right,
        // bottom, center.
        BarSegment bs = (BarSegment)createSegment();
        bs.barSeries = this;
        bs.setData(new double[]{left, top, right, bottom, center});
        mChartSegments.add(bs);
    }

    @Override
    protected ChartSegment createSegment()
    {
        return new BarSegment();
    }


    /**
     * Gets the ChartDataMarker instance.
     *
     * @return the ChartDataMarker instance
     */
    @Override
    public ChartDataMarker getDataMarker()
    {
        // The marker is created lazily with a connector rotation angle of 0; later calls skip this
        // block, so an angle set after creation is not overwritten here.
        if (dataMarker == null)
        {
            dataMarker = new ChartDataMarker(this);
            dataMarker.getConnectorLineStyle().connectorRotationAngle = 0;
        }
        return super.getDataMarker();
    }

    @Override
    protected float getMarkerXPos(int index, double xValue)
    {
        // The segment center replaces xValue, so the marker lines up with the bar's category
        // center; this needs one segment per data index.
        return super.getMarkerXPos(index,((BarSegment)mChartSegments.get(index)).center);
    }

    @Override
    protected float getMarkerYPos(int index, double yValue)
    {
        // The y position is mapped through the actual y axis. For Bottom, bottomValues[index] is
        // used; for Center, the midpoint is used, so bottom 10 and top 30 map the value 20. Any
        // other position passes yValue to the base.
        if(dataMarkerPosition == DataMarkerPosition.Bottom)
            return  getActualYAxis().valueToPoint(bottomValues[index]);
        else if(dataMarkerPosition == DataMarkerPosition.Center)
            return  getActualYAxis().valueToPoint((topValues[index] + bottomValues[index])/2F);
        else
            return super.getMarkerYPos(index,yValue);
    }

    @Override
    void drawInnerLabel(int index, DataMarkerLabel label, String xyString, float cx,
        float cy, float actualMarkerWidth, float actualMarkerHeight, double yValue, float padding) {
        // Both branches pass actualMarkerWidth as the size argument; the orientation only picks
        // the bar or the column helper.
        if (isActualTransposed())
            ChartDataMarkerHelper.drawBarInnerPosition(this, index, label, xyString, cx, cy, actualMarkerWidth, yValue, padding, getDataMarkerPosition());
        else
            ChartDataMarkerHelper.drawColumnInnerPosition(this, index, label, xyString, cx, cy, actualMarkerWidth, yValue, padding, getDataMarkerPosition());
    }

    @Override
    void drawOuterLabel(int index, DataMarkerLabel label, String xyString, float cx,
        float cy, float actualMarkerWidth, float actualMarkerHeight, double yValue, float padding) {
        if (isActualTransposed())
            ChartDataMarkerHelper.drawBarOuterPosition(this, index, label, xyString, cx, cy, actualMarkerWidth, yValue, padding, getDataMarkerPosition());
        else
            ChartDataMarkerHelper.drawColumnOuterPosition(this, index, label, xyString, cx, cy, actualMarkerWidth, yValue, padding, getDataMarkerPosition());
    }

    @Override void drawAutoLabel(int index, DataMarkerLabel label, String xyString, float cx,
        float cy, float actualMarkerWidth, float actualMarkerHeight, double yValue, float padding) {

        // The column helper lives in StackingColumnSeries, so both stacking series share one
        // column and one bar auto-label routine.
        if (!isActualTransposed()) {
            StackingColumnSeries.drawStackingColumnAutoLabel(this, getDataMarkerPosition(), index, label, xyString, cx,
                cy, actualMarkerWidth, actualMarkerHeight, yValue, padding);
        }else {
            drawStackingBarAutoLabel(this, getDataMarkerPosition(), index, label, xyString, cx, cy, actualMarkerWidth,
                actualMarkerHeight, yValue, padding);
        }
    }

    static void drawStackingBarAutoLabel(CartesianSeries series, DataMarkerPosition dataMarkerPosition, int index,
        DataMarkerLabel label, String xyString, float cx, float cy,
        float actualMarkerWidth, float actualMarkerHeight, double yValue, float padding) {
        // When either axis is zoomed below 1, the label is only moved sideways by half its width
        // plus padding. The direction comes from the sign of yValue, which Bottom reverses.
        // Example: cx 100, width 40, padding 5, yValue 3 at Top gives cx 75.
        if (series.getXAxis().getZoomFactor() < 1 || series.getYAxis().getZoomFactor() < 1) {
            boolean yisgreater = yValue > 0;
            if (dataMarkerPosition == DataMarkerPosition.Bottom) {
                yisgreater = !yisgreater;
            }
            if (yisgreater)
                cx = cx - actualMarkerWidth / 2 - padding;
            else
                cx = actualMarkerWidth / 2 + cx + padding;
        } else {
            // A label that would spill past the left edge is pinned so that its left side sits
            // exactly at padding.
            if (cx - actualMarkerWidth / 2 - padding <= 0) {
                cx = actualMarkerWidth / 2 + padding;
            } else {
                // x is the centre that would place the label just to the right of cx. Example: cx
                // 100, width 40, padding 5, clip width 300, yValue -2 at Top gives x 125 < 300, so
                // cx becomes 125. A yValue of zero counts as not greater.
                float x = actualMarkerWidth / 2 + cx + padding;
                boolean yisgreater = yValue > 0;
                if (dataMarkerPosition == DataMarkerPosition.Bottom) {
                    yisgreater = !yisgreater;
                }

                // The label moves past the bar end only while it still fits inside the clip rect.
                if (x < series.mArea.mSeriesClipRect.width() && !yisgreater) {
                    cx = x;
                } else
                    cx = cx - actualMarkerWidth / 2 - padding;
            }

            // The vertical adjustment is a clamp only. A label crossing the top is pinned to half
            // its height plus padding, and one at or beyond the clip height is pulled back. For
            // example, height 200, label height 20, padding 5 and cy 210 give cy 185.
            if (cy - actualMarkerHeight / 2 - padding <= 0)
                cy = actualMarkerHeight / 2 + padding;
            else {
                if (cy >= series.mArea.mSeriesClipRect.height())
                    cy = series.mArea.mSeriesClipRect.height() - actualMarkerHeight / 2 - padding;
            }
        }
        series.setDataMarkerLabel(index, label, series.getMarkerLabelContent(index ,label), cx , cy );
    }

    @Override float getConnectorLineEndPointX(int index, float previousMarkerXPos,
        double yValue, float markerAngle,
        float connectorLineLength) {
        // Only the bar orientation needs a sign table for x; the column orientation always adds
        // the cosine term.
        if (isActualTransposed()) {
            return getStackingBarConnectorLineEndPointX(getDataMarker(),getDataMarkerPosition(), index, previousMarkerXPos, yValue, markerAngle, connectorLineLength);
        } else
            return (float) (previousMarkerXPos + connectorLineLength * Math.cos(markerAngle));
    }

    @Override float getConnectorLineEndPointY(int index, float previousMarkerYPos,
        double yValue, float markerAngle,
        float connectorLineLength) {
        // In the bar orientation, y always subtracts the sine term; the column orientation
        // delegates to the shared column helper.
        if (isActualTransposed())
            return (float) (previousMarkerYPos - connectorLineLength * Math.sin(markerAngle));
        else
            return StackingColumnSeries.getStackingColumnConnectorLineEndPointY(getDataMarker(),getDataMarkerPosition(), index, previousMarkerYPos, yValue,
                markerAngle, connectorLineLength);
    }

    /**
     * Sign table for the connector's x end point. With Top or Center and Outer labels, a positive
     * yValue adds the cosine term and any other value subtracts it. Inner labels swap these, and
     * Bottom swaps both again. Example: prev 100, length 10, angle 0, Top, Outer, yValue 5 gives
     * 110.
     */
    static float getStackingBarConnectorLineEndPointX(ChartDataMarker dataMarker, DataMarkerPosition dataMarkerPosition,
        int index, float previousMarkerXPos,
        double yValue, float markerAngle,
        float connectorLineLength) {
        if (dataMarkerPosition == DataMarkerPosition.Bottom) {
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
                if (yValue > 0) {
                    return (float) (previousMarkerXPos - connectorLineLength * Math.cos(markerAngle));
                } else
                    return (float) (previousMarkerXPos + connectorLineLength * Math.cos(markerAngle));
            }
            else {
                if (yValue > 0) {
                    return (float) (previousMarkerXPos + connectorLineLength * Math.cos(markerAngle));
                } else
                    return (float) (previousMarkerXPos - connectorLineLength * Math.cos(markerAngle));
            }
        }
        else {
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
                if (yValue > 0) {
                    return (float) (previousMarkerXPos + connectorLineLength * Math.cos(markerAngle));
                } else
                    return (float) (previousMarkerXPos - connectorLineLength * Math.cos(markerAngle));
            }
            else {
                if (yValue > 0) {
                    return (float) (previousMarkerXPos - connectorLineLength * Math.cos(markerAngle));
                } else
                    return (float) (previousMarkerXPos + connectorLineLength * Math.cos(markerAngle));
            }
        }
    }

    /**
     * Returns a data-space value, not a pixel position: the top of the stack by default, the
     * bottom for Bottom, or their mean for Center, so bottom 10 and top 30 gives 20.
     */
    @Override double getDataMarkerLabelPosition(int index){
        double yValue = topValues[index];
        double bottomValue = bottomValues[index];
        if(dataMarkerPosition == DataMarkerPosition.Bottom)
            yValue = bottomValue;
        else if(dataMarkerPosition == DataMarkerPosition.Center)
            yValue = (bottomValue + yValue)/2.0;
        return yValue;
    }

    @Override TooltipInfo getTooltipInfo(float pointX, float pointY, ChartTooltipBehavior tb) {
        // The custom placement runs only when isTransposed is false; otherwise the base tooltip is
        // returned unchanged.
        if (!isTransposed()) {
            RectF seriesBound = mArea.getSeriesBounds();
            TooltipInfo tooltipInfo = super.getTooltipInfo(pointX, pointY, tb);
            RectF markerBounds;
            float left, right, top, bottom, markerWidth = 0.0f, markerHeight = 0.0f;

            if (tooltipInfo == null || Double.isNaN(tooltipInfo.mYPosition)
                || Double.isNaN(tooltipInfo.mXPosition))
                return null;

            // calculateTooltipRect runs before the segment bounds are read, and the segment is
            // looked up by mDataPointIndex, which relies on one segment per data index.
            calculateTooltipRect(tooltipInfo, tb);
            left = ((BarSegment) getChartSegments().get(tooltipInfo.mDataPointIndex)).getLeft() + seriesBound.left;
            right = ((BarSegment) getChartSegments().get(tooltipInfo.mDataPointIndex)).getRight() + seriesBound.left;
            top = ((BarSegment) getChartSegments().get(tooltipInfo.mDataPointIndex)).getTop() + seriesBound.top;
            bottom = ((BarSegment) getChartSegments().get(tooltipInfo.mDataPointIndex)).getBottom() + seriesBound.top;

            // The segment rect is shifted into view coordinates and clamped to the series bounds.
            // For example, bounds.left 50 and a segment left of -30 give -30 + 50 = 20, which is
            // raised to 50.
            if (left < seriesBound.left)
                left = seriesBound.left;
            if (right > seriesBound.right)
                right = seriesBound.right;
            if (top < seriesBound.top)
                top = seriesBound.top;
            if (bottom > seriesBound.bottom)
                bottom = seriesBound.bottom;

            markerBounds = new RectF(left, top, right, bottom);
            // Marker size is added only when markers are shown at the Top position; otherwise zero
            // width and height go to arrangeBarSeriesTooltip.
            if (getDataMarker().isShowMarker() && getDataMarkerPosition() == DataMarkerPosition.Top) {
                markerWidth = getDataMarker().markerWidth;
                markerHeight = getDataMarker().markerHeight;
            }
            BarSeries.arrangeBarSeriesTooltip(tb, tooltipInfo, markerBounds, seriesBound,
                markerWidth,markerHeight);

            return tooltipInfo;
        }else
            return super.getTooltipInfo(pointX, pointY, tb);
    }

    @Override boolean isSideBySide(){
        return  true;
    }

}
