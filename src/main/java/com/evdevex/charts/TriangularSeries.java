/*
 * Base for pyramid and funnel series, whose points are drawn as triangular segments.
 * drawMarkerAndLabel walks each data point and asks overridable hooks for the marker position and
 * connector start. It extends a connector line by angle and length, picks the line's color from
 * selection state and palette, and places the label at the connector's end. The gap ratio and
 * explode offset setters clear mSegmentsCreated and call updateArea so the segments are rebuilt,
 * and tooltips take their anchor from the hit TriangularSegment.
 */
package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/// <summary>
/// <para>Represents an abstract base class for TriangularPyramid and Funnel series.
/// This series have triangle as its basic visual representation.</para>
/// </summary>
public abstract class TriangularSeries extends AccumulationSeries {

    float mExplodeOffset = 26f, mGapRatio;
    /**
     * White acts as an unset value here: while it stays white, drawMarkerAndLabel replaces it with
     * the connector line style's stroke color.
     */
    int mConnectorLineColor=Color.WHITE;

    /// <summary>
    /// <para>Returns the space between the two triangles in pyramid and funnel chart.
    /// The default value is 0.0.</para>
    /// </summary>
    public float getGapRatio() {
        return mGapRatio;
    }

    /// <summary>
    /// <para>Returns the offset value between the segments when it is exploded.</para>
    /// </summary>
    public float getExplodeOffset() {
        return mExplodeOffset;
    }

    /// <summary>
    /// Sets the gap ratio value. Space between the two triangles in pyramid and funnel chart.
    /// </summary>
    public void setGapRatio(float value) {
        if (mGapRatio == value)
            return;
        mGapRatio = value;
        // Segment geometry depends on the gap, so segments are flagged for rebuilding before the
        // area is updated.
        mSegmentsCreated = false;
        updateArea();
    }

    /// <summary>
    /// Sets the explode offset
    /// </summary>
    public void setExplodeOffset(float value) {

        if (mExplodeOffset == value)
            return;
        mExplodeOffset = value;
         mSegmentsCreated = false;
         updateArea();
    }

    // Handle the Marker Generation
    @Override
    void drawMarkerAndLabel() {
        double[] xValues = getXValues();
        double[] yValues = getYValues();
        ChartDataMarker itemStyle = dataMarker;
        boolean isVisible = itemStyle.showMarker;
        boolean isVisibleLabel = itemStyle.showLabel;
        float angle = itemStyle.getConnectorLineStyle().connectorRotationAngle;
        float connectorLength = itemStyle.getConnectorLineStyle().connectorHeight;
        Paint fillMarkerPaint = itemStyle.markerFillPaint;
        Paint strokeMarkerPaint = itemStyle.markerStrokePaint;

        float xOffsetValue,yOffsetValue;
        float angleValue = (float) Math.toRadians(angle);
        Paint connectLinePaint = dataMarker.connectorLineStyle.getPaint();
        if (mConnectorLineColor == Color.WHITE)
            mConnectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();
        // When labels are reused, dataMarkerLabels is read by point index, so every point,
        // including skipped ones, must keep a slot.
        for (int i = 0; i < mDataCount; i++) {

            double xValue = xValues[i];
            double yValue = yValues[i];
            if (Double.isNaN(yValue)) {
                // A blank label keeps the list aligned with point indices even though nothing is
                // drawn for a NaN value.
                if (mCanCreateNewDataMarker)
                    dataMarkerLabels.add(new DataMarkerLabel());
                continue;
            }
            // When markers already exist, the stored label for this index is reused and its
            // existing text is kept below.
            DataMarkerLabel label = mCanCreateNewDataMarker ? new DataMarkerLabel() : dataMarkerLabels.get(i);
            int anchorColor = mChartSegments.get(i).getColor();
            float xPos = getMarkerXPos(i, xValue);
            float yPos = getMarkerYPos(i, yValue);
            // Transposed charts swap the axes, so each coordinate comes from the other hook.
            if (isActualTransposed()) {
                xPos = getMarkerYPos(i, yValue);
                yPos = getMarkerXPos(i, xValue);
            }
            // Drawing the markers
            if (isVisible)
                setDataMarker(i, label, fillMarkerPaint, strokeMarkerPaint, xPos, yPos);
            if (isVisibleLabel) {
                setDataMarkerLabel(i, label, String.valueOf(yValue), xPos, yPos);
            }
            String labelText = mCanCreateNewDataMarker ? getMarkerLabelContent(i, label) : label.getLabel();
            label.setLabel(labelText);

            // A custom label view is measured as a view and otherwise the text is measured; the
            // size feeds the connector start and the label clamping.
            Size labelSize = label.mView != null ? itemStyle.labelStyle.getViewSize(label.mView) :itemStyle.labelStyle.measureLabel(labelText);

            // Connector line drawing
            if (connectorLength > 0) {
                Path path = new Path();
                xOffsetValue = getConnectorLineStartPointX(i, xPos, labelSize);
                yOffsetValue = getConnectorLineStartPointY(i, yPos, labelSize);
                path.moveTo(xOffsetValue, yOffsetValue);

                // The end point lies length pixels away at the given angle. y is subtracted
                // because screen y grows downward, so 90 degrees with length 10 ends 10 pixels
                // above the start.
                xPos = getConnectorLineEndPointX(i, xOffsetValue, yValue, angleValue, connectorLength);
                yPos = getConnectorLineEndPointY(i, yOffsetValue, yValue, angleValue, connectorLength);
                // In Auto mode the end point, which also becomes the label position, is held
                // inside the series clip rect.
                if (itemStyle.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto) {
                    if (xPos < 0) {
                        xPos = 0;
                    } else if (xPos > mArea.mSeriesClipRect.width()) {
                        xPos = mArea.mSeriesClipRect.width();
                    }

                    if (yPos < 0) {
                        yPos = 0;
                    } else if (yPos > mArea.mSeriesClipRect.height()) {
                        yPos = mArea.mSeriesClipRect.height();
                    }
                }

                path.lineTo(xPos, yPos);

                // The selected point's color wins whenever selection is enabled and a selection
                // color is set. Otherwise the palette color is used, unless the connector style's
                // stroke color was changed, in which case mConnectorLineColor applies.
                if (dataMarker.mUseSeriesPalette && !itemStyle.connectorLineStyle.isStrokeColorChanged) {
                    if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE)
                        connectLinePaint.setColor(getSelectedDataPointColor());
                    else
                        connectLinePaint.setColor(getSeriesColor(i));

                } else {
                    if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE)
                        connectLinePaint.setColor(getSelectedDataPointColor());
                    else
                        connectLinePaint.setColor(mConnectorLineColor);
                }

                // To draw the connector line
                if (dataMarker.connectorLineStyle.canDraw()) {
                    // The path and paint are stored on the label for drawing later rather than
                    // drawn here.
                    label.connectorLinePath = path;
                    label.mConnectorLinePaint = dataMarker.connectorLineStyle.getPaint();
                }
            }
            //Draws data label
            if (isVisibleLabel) {
                // xPos and yPos now hold the connector end when a connector exists, and otherwise
                // the marker position.
                drawTriangularSeriesLabel(label,labelText,i,xPos,yPos,labelSize,anchorColor);
            }
            // Keeps a reused label from being added a second time.
            if (!dataMarkerLabels.contains(label))
                dataMarkerLabels.add(label);

            //Adding child to the chart
            if (label.mView != null && dataMarker.showLabel) {
                PointF position = ChartDataMarkerHelper.getDataMarkerPosition(label.mView, dataMarker, label);
                label.mView.setX(position.x);
                label.mView.setY(position.y);
                // Views are added to the renderer only on the creation pass; reused labels are
                // just repositioned.
                if (mCanCreateNewDataMarker)
                    ((DataMarkerRenderer) mDataMarkerRenderer).addView(label.mView);
            }
        }
    }

    private void drawTriangularSeriesLabel(DataMarkerLabel label, String labelText, int i, float xPos, float yPos, Size labelSize, int anchorColor) {

        // Padding is used only when the connector height is zero; when a connector exists, the
        // label sits at its end without padding.
        float padding = dataMarker.getConnectorLineStyle().connectorHeight == 0.0f ? dataMarker.labelStyle.getLabelPaddingWithDensity() : 0;
        // we have to assign Label for text and Label View position for Label View.
        float offsetX = dataMarker.labelStyle.getOffsetX();
        float offsetY = dataMarker.labelStyle.getOffsetY();
        switch (dataMarker.labelStyle.labelPosition) {
            case Auto:
                // With no gap, the label centre is pushed inward so the label plus padding fits
                // the clip rect. A 40-wide label with padding 4 at xPos 10 gives 10-20-4 = -14, so
                // xPos becomes 24.
                if (getGapRatio() == 0) {
                    if (xPos - labelSize.mWidth / 2 - padding <= 0)
                        xPos = labelSize.mWidth / 2 + padding;
                    else if (xPos + labelSize.mWidth / 2 + padding >= mArea.mSeriesClipRect.width())
                        xPos = mArea.mSeriesClipRect.width() - labelSize.mWidth / 2 - padding;

                    if (yPos - labelSize.mHeight / 2 - padding <= 0)
                        yPos = labelSize.mHeight / 2 + padding;
                    else if (yPos + labelSize.mHeight / 2 + padding >= mArea.mSeriesClipRect.height())
                        yPos = mArea.mSeriesClipRect.height() - labelSize.mHeight / 2 - padding;
                }
                setDataMarkerLabel(i, label, labelText, xPos + offsetX, yPos + offsetY);
                break;
            case Outer:
                // Outer and Inner placement is delegated to hooks that do nothing in this class.
                drawOuterLabel(i, label, labelText, xPos + offsetX, yPos + offsetY, labelSize.mWidth, labelSize.mHeight, padding);
                break;
            case Inner:
                drawInnerLabel(i, label, labelText, xPos + offsetX, yPos + offsetY, labelSize.mWidth, labelSize.mHeight, padding);
                break;
            case Center:
                setDataMarkerLabel(i, label, labelText, xPos + offsetX, yPos + offsetY);
                break;
        }
    }

    void drawInnerLabel(int i, DataMarkerLabel label, String labelText, float xPos, float yPos, float labelWidth, float labelHeight, float padding) {

    }

    void drawOuterLabel(int i, DataMarkerLabel label, String labelText, float xPos, float yPos, float labelWidth, float labelHeight, float padding) {

    }

    /**
     * The default connector start is the marker position itself, and the label size is unused
     * here.
     */
    float getConnectorLineStartPointX(int i, float xPos, Size labelSize) {
        return xPos;
    }

    float getConnectorLineStartPointY(int i, float yPos, Size labelSize) {
        return yPos;
    }

    /**
     * The marker position hooks return 0 in this class, placing every marker at the origin unless
     * they are overridden.
     */
    protected float getMarkerXPos(int point, double xVal) {
        return 0f;
    }

    protected float getMarkerYPos(int point, double yVal) {
        return 0f;
    }

    float getConnectorLineEndPointX(int point, float startX, double yVal, float angle, float length) {
        return (float) (startX + Math.cos(angle) * length);
    }

    float getConnectorLineEndPointY(int point, float startY, double yVal, float angle, float length) {
        return (float) (startY - Math.sin(angle) * length);
    }

    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior behavior) {
        TooltipInfo info = super.getTooltipInfo(x, y, behavior);
        if (info == null)
            return info;

        // The segment at the hit index must be a TriangularSegment. Its stored tooltip point
        // replaces the position from the base class before the tooltip rect is calculated.
        info.mXPosition = ((TriangularSegment) getChartSegments().get(info.mDataPointIndex)).tooltipX;
        info.mYPosition = ((TriangularSegment) getChartSegments().get(info.mDataPointIndex)).tooltipY;
        calculateTooltipRect(info,behavior);

        return info;
    }
}
