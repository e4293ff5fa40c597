/*
 * Draws stacked values as columns, building one ColumnSegment per data index from the x values,
 * the sbsInfo offsets and the stacked topValues and bottomValues arrays. The segment list index
 * matches the data index, which getMarkerXPos and the tooltip code rely on. The dataMarkerPosition
 * field picks the top, midpoint or bottom of each stack for markers and labels. Label and
 * connector methods branch on isActualTransposed, calling the column helpers defined here or the
 * bar helpers in StackingBarSeries. StackingBarSeries calls this file's static helpers in turn for
 * its own column orientation.
 */
package com.evdevex.charts;

import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * Represents the stacking column series that can split the overall column into variety of dimensions corresponding to
 * segment values based on their proportion.
 * <br/>For example, To represent the no of students in two different colleges stratified by gender.
 * <br/>
 * @see StackingBarSeries
 * @see BarSeries
 * @see ColumnSeries
 *
 */

public class StackingColumnSeries extends StackingSeriesBase
{

    /**
     * Returned unchanged by getActualSpacing and changed only through setSpacing.
     */
    private double mSpacing = 0D;
    /**
     * Width ratio returned by getActualWidth; setWidth calls updateSbsSeries when it changes.
     */
    private double mWidth = 0.8;
    /**
     * Read directly by marker and label placement; any value other than Bottom or Center follows
     * the base Top behaviour.
     */
    DataMarkerPosition dataMarkerPosition = DataMarkerPosition.Top;
    /**
     * Indicates the data marker position for data points
     * <br/>Default value: DataMarkerPosition.Top;
     */
    public DataMarkerPosition getDataMarkerPosition()
    {
        return this.dataMarkerPosition;
    }

    /**
     * An equal value returns early; dataMarker is invalidated only if a marker already exists.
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
            // mSegmentsCreated is cleared and the field is set before updateSbsValues and
            // updateArea run, so the rebuilt layout uses the new spacing.
            this.mSegmentsCreated = false;
            this.mSpacing = mSpacing;
            
            updateSbsValues();
            updateArea();
        }
    }

    @Override double getActualSpacing()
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

    public void setWidth(double mWidth)
    {
        if (this.mWidth != mWidth)
        {
            this.mWidth = mWidth;
            updateSbsSeries();
        }
    }

    @Override
    double getActualWidth() {
        return mWidth;
    }

    @Override
    protected void createSegments()
    {
        // Unlike the bar series, getYValues is not called here; the loop reads topValues and
        // bottomValues directly, which must hold mDataCount entries each.
        double values[] = getXValues();
        for (int i = 0; i < this.mDataCount; i++)
        {
            double center = values[i];
            createColumnSegment(center + sbsInfo.mStart, topValues[i], center + sbsInfo.mEnd,
        bottomValues[i], center);
        }
    }

    /**
     * Data order is left, top, right, bottom, center; center is read back by getMarkerXPos.
     */
    private final void createColumnSegment(double left, double top, double right, double bottom, double center)
    {
        ColumnSegment cs = (ColumnSegment)createSegment();
        cs.columnSeries = this;
        cs.setData(new double[]{left, top, right, bottom, center});
        mChartSegments.add(cs);
    }

    @Override protected ChartSegment createSegment()
    {
        return new ColumnSegment();
    }

    /**
     * Bottom maps bottomValues[index] and Center maps the midpoint of top and bottom through the
     * actual y axis; other positions use the base with yValue.
     */
    @Override
    protected float getMarkerYPos(int index, double yValue)
    {
        if(dataMarkerPosition == DataMarkerPosition.Bottom)
            return  getActualYAxis().valueToPoint(bottomValues[index]);
        else if(dataMarkerPosition == DataMarkerPosition.Center)
            return  getActualYAxis().valueToPoint((topValues[index] + bottomValues[index])/2F);
        else
            return super.getMarkerYPos(index,yValue);
    }

    /**
     * The segment's stored center replaces xValue, so the marker aligns with the column's category
     * center.
     */
    @Override
    protected float getMarkerXPos(int index, double xValue)
    {
        return super.getMarkerXPos(index,((ColumnSegment)mChartSegments.get(index)).center);
    }

    @Override
    void drawInnerLabel(int index, DataMarkerLabel label, String xyString, float cx, float cy,
        float actualMarkerWidth, float actualMarkerHeight, double yValue, float padding) {
        // The column branch passes actualMarkerHeight as the size argument, while the bar branch
        // passes actualMarkerWidth.
        if (isActualTransposed())
            ChartDataMarkerHelper.drawBarInnerPosition(this, index, label, xyString, cx, cy, actualMarkerWidth, yValue, padding, getDataMarkerPosition());
        else
            ChartDataMarkerHelper.drawColumnInnerPosition(this, index, label, xyString, cx, cy, actualMarkerHeight, yValue, padding, getDataMarkerPosition());
    }

    @Override
    void drawOuterLabel(int index, DataMarkerLabel label, String xyString, float cx, float cy,
        float actualMarkerWidth, float actualMarkerHeight, double yValue, float padding) {
        if (isActualTransposed())
            ChartDataMarkerHelper.drawBarOuterPosition(this, index, label, xyString, cx, cy, actualMarkerWidth, yValue, padding, getDataMarkerPosition());
        else
            ChartDataMarkerHelper.drawColumnOuterPosition(this, index, label, xyString, cx, cy, actualMarkerHeight, yValue, padding, getDataMarkerPosition());
    }

    @Override void drawAutoLabel(int index, DataMarkerLabel label, String xyString, float cx, float cy,
        float actualMarkerWidth, float actualMarkerHeight, double yValue, float padding) {

        if (!isActualTransposed()) {
        drawStackingColumnAutoLabel(this, getDataMarkerPosition(), index, label, xyString, cx, cy, actualMarkerWidth,
            actualMarkerHeight, yValue, padding);
        }else {
            StackingBarSeries.drawStackingBarAutoLabel(this, getDataMarkerPosition(),index, label, xyString, cx, cy,
                actualMarkerWidth, actualMarkerHeight, yValue ,padding);
        }
    }

    /**
     * When either axis is zoomed below 1, only cy moves, by half the label height plus padding. It
     * moves down if yValue is positive and up otherwise, with Bottom reversing that choice.
     */
    static void drawStackingColumnAutoLabel(CartesianSeries series, DataMarkerPosition dataMarkerPosition, int index, DataMarkerLabel label, String xyString, float cx, float cy,
        float actualMarkerWidth, float actualMarkerHeight, double yValue, float padding) {
        if(series.getXAxis().getZoomFactor() < 1 || series.getYAxis().getZoomFactor() < 1){
            boolean yisgreater = yValue > 0;
            if(dataMarkerPosition == DataMarkerPosition.Bottom){
                yisgreater = !yisgreater;
            }
            if (yisgreater)
                cy = actualMarkerHeight / 2 + cy + padding;
            else
                cy = cy - actualMarkerHeight / 2 - padding;
        }else {
            // Horizontally, the label is pinned so its left side sits at padding, or pulled left
            // so its right side stays padding away from the clip width.
            if (cx - actualMarkerWidth / 2 - padding <= 0) {
                cx = actualMarkerWidth / 2 + padding;
            } else {
                float x = actualMarkerWidth / 2 + cx + padding;
                if (x >= series.mArea.mSeriesClipRect.width()) {
                    cx = series.mArea.mSeriesClipRect.width() - actualMarkerWidth / 2 - padding;
                }
            }

            // Near the top edge the label is moved down by half its height plus padding, not
            // pinned to a fixed position.
            if (cy - actualMarkerHeight / 2 - padding <= 0)
                cy = actualMarkerHeight / 2 + cy + padding;
            else {
                // y is the centre that would place the label just below cy. Example: cy 100,
                // height 20, padding 5, clip height 300, yValue 4 at Top gives y 115 < 300, so cy
                // becomes 115. A yValue of zero is not greater, so the label moves up to 85.
                float y = cy + actualMarkerHeight / 2 + padding;
                if (y >= series.mArea.mSeriesClipRect.height()) {
                    cy = series.mArea.mSeriesClipRect.height() - actualMarkerHeight / 2 - padding;
                } else {
                    boolean yisgreater = yValue > 0;
                    if(dataMarkerPosition == DataMarkerPosition.Bottom){
                        yisgreater = !yisgreater;
                    }

                    if (yisgreater)
                        cy = y;
                    else
                        cy = cy - actualMarkerHeight / 2 - padding;
                }
            }
        }
        series.setDataMarkerLabel(index, label, series.getMarkerLabelContent(index,label), cx, cy );
    }

    @Override float getConnectorLineEndPointX(int index, float previousMarkerXPos,
        double yValue, float markerAngle,
        float connectorLineLength) {
        // In the bar orientation, x uses the shared StackingBarSeries sign table; the column
        // orientation always adds the cosine term.
        if (isActualTransposed()) {
            return StackingBarSeries.getStackingBarConnectorLineEndPointX(getDataMarker(),getDataMarkerPosition(),index, previousMarkerXPos, yValue, markerAngle, connectorLineLength);
        }
        return (float) (previousMarkerXPos + connectorLineLength * Math.cos(markerAngle));

    }

    @Override float getConnectorLineEndPointY(int index, float previousMarkerYPos,
        double yValue, float markerAngle,
        float connectorLineLength) {
        // In the bar orientation, y always subtracts the sine term; the column orientation uses
        // the sign table below.
        if (isActualTransposed())
            return (float) (previousMarkerYPos - connectorLineLength * Math.sin(markerAngle));
        return getStackingColumnConnectorLineEndPointY(getDataMarker(),getDataMarkerPosition(), index, previousMarkerYPos, yValue,
            markerAngle, connectorLineLength);
    }

    /**
     * Sign table for the connector's y end point. With Top or Center, Outer subtracts the sine
     * term for a positive yValue and Inner adds it. With Bottom, a negative yValue takes these
     * signs instead. Zero therefore follows the negative case at Top and the positive case at
     * Bottom.
     */
    static float getStackingColumnConnectorLineEndPointY(ChartDataMarker dataMarker, DataMarkerPosition dataMarkerPosition,
        int index, float previousMarkerYPos,
        double yValue, float markerAngle,
        float connectorLineLength) {
        if (dataMarkerPosition == DataMarkerPosition.Bottom) {
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
                if (yValue < 0) {
                    return (float) (previousMarkerYPos - connectorLineLength * Math.sin(markerAngle));
                } else
                    return (float) (previousMarkerYPos + connectorLineLength * Math.sin(markerAngle));
            }
            else {
                if (yValue < 0) {
                    return (float) (previousMarkerYPos + connectorLineLength * Math.sin(markerAngle));
                } else
                    return (float) (previousMarkerYPos - connectorLineLength * Math.sin(markerAngle));
            }
        }
        else {
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
                // Example: prev 100, length 10, angle pi/2, Outer, yValue 5 gives 100 - 10 = 90.
                if (yValue > 0) {
                    return (float) (previousMarkerYPos - connectorLineLength * Math.sin(markerAngle));
                } else
                    return (float) (previousMarkerYPos + connectorLineLength * Math.sin(markerAngle));
            }
            else {
                if (yValue > 0) {
                    return (float) (previousMarkerYPos + connectorLineLength * Math.sin(markerAngle));
                } else
                    return (float) (previousMarkerYPos - connectorLineLength * Math.sin(markerAngle));
            }
        }
    }
    /**
     * Returns a data-space value: the stack top by default, the bottom for Bottom, or their mean
     * for Center.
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
        // The custom placement runs only when isTransposed is true, the reverse of the bar series
        // test; otherwise the base tooltip is returned.
        if (isTransposed()) {
            RectF seriesClip = mArea.getSeriesBounds();
            TooltipInfo tooltipInfo = super.getTooltipInfo(pointX, pointY, tb);
            RectF markerBounds;
            float left, right, top, bottom, markerWidth = 0.0f, markerHeight = 0.0f;

            if (tooltipInfo == null || Double.isNaN(tooltipInfo.mYPosition)
                || Double.isNaN(tooltipInfo.mXPosition))
                return null;

            calculateTooltipRect(tooltipInfo, tb);
            // Looked up by mDataPointIndex after calculateTooltipRect, relying on one segment per
            // data index.
            ColumnSegment segment = (ColumnSegment) getChartSegments().get(tooltipInfo.mDataPointIndex);
            left = segment.getLeft() + seriesClip.left;
            right = segment.getRight() + seriesClip.left;
            top = segment.getTop() + seriesClip.top;
            bottom = segment.getBottom() + seriesClip.top;

            // Each edge is clamped to the series bounds, so a segment partly outside the view
            // still yields a rect inside it.
            if (left < seriesClip.left)
                left = seriesClip.left;
            if (right > seriesClip.right)
                right = seriesClip.right;
            if (top < seriesClip.top)
                top = seriesClip.top;
            if (bottom > seriesClip.bottom)
                bottom = seriesClip.bottom;

            markerBounds = new RectF(left, top, right, bottom);
            // Marker size counts only when markers are shown at Top; otherwise zero size is passed
            // to the shared BarSeries arrangement.
            if (getDataMarker().isShowMarker() && getDataMarkerPosition() == DataMarkerPosition.Top) {
                markerWidth = getDataMarker().markerWidth;
                markerHeight = getDataMarker().markerHeight;
            }
            BarSeries.arrangeBarSeriesTooltip(tb, tooltipInfo , markerBounds, seriesClip,
                markerWidth,markerHeight);

            return tooltipInfo;
        }else
            return super.getTooltipInfo(pointX, pointY, tb);
    }

    @Override boolean isSideBySide(){
        return  true;
    }

}
