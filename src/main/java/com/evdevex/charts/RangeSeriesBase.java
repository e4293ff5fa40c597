/*
 * Computes the markers, labels, connector lines and tooltip for a series that plots a high and a
 * low value at each x value. drawMarkerAndLabel walks the points and maps both values to screen
 * coordinates through the axes. It can draw a connector from each point to a rotated end point,
 * then hands the positions to drawShowLabel. drawShowLabel routes the value that is not smaller to
 * drawRangeSeriesHighLabel and the other to drawRangeSeriesLowLabel for Inner, Outer or Auto
 * placement. The labels live in the shared dataMarkerLabels list, two per point; they are created
 * on a pass where mCanCreateNewDataMarker is set and reused by index afterwards. getTooltipInfo
 * builds a combined high and low text anchored at the touched point's high value.
 */
package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.LabelContent;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Base type for range series: each point has an x value plus a high and a low value held by
 * mChartDataManager, and each point owns two data marker labels.
 */
public abstract class RangeSeriesBase extends CartesianSeries {
    /// Stores the current connector line color
    int connectorLineColor = Color.WHITE;

    @Override
    boolean isRangeSeries() {
        return true;
    }

    /**
     * Returns the data manager's high array itself, or null when no data manager exists.
     * drawMarkerAndLabel indexes the result without a null check, so it relies on a data manager
     * being set.
     */
    double[] getHighValues() {
        if (mChartDataManager != null) {
            return mChartDataManager.highValues;
        }
        return null;
    }

    /**
     * Low counterpart of getHighValues, with the same null result when no data manager exists.
     */
    double[] getLowValues() {
        if (mChartDataManager != null) {
            return mChartDataManager.lowValues;
        }
        return null;
    }

    /**
     * Lays out markers, labels and connector lines for every point. On a pass with
     * mCanCreateNewDataMarker set it creates two labels per point and appends them. On other
     * passes it fetches them at positions i*2 and i*2+1, so the list must hold exactly two entries
     * per point in point order.
     */
    @Override
    void drawMarkerAndLabel()
    {
        double[] xValues;
        xValues = getXValues();
        double[] highValues = getHighValues();
        double[] lowValues = getLowValues();

        boolean showMarker = dataMarker.showMarker;
        boolean showLabel = dataMarker.showLabel;
        float connectorLineAngle = dataMarker.getConnectorLineStyle().connectorRotationAngle;
        float connectorLineSize = dataMarker.getConnectorLineStyle().connectorHeight;

        Paint markerFill = dataMarker.markerFillPaint;
        Paint markerStroke = dataMarker.markerStrokePaint;
        // The style angle is in degrees, but Math.cos and Math.sin in the end-point helpers need
        // radians; for example, 90 becomes about 1.5708.
        float connectorRotationAngle = (float) Math.toRadians(connectorLineAngle);
        Paint connectorPaint = dataMarker.connectorLineStyle.getPaint();

        // White means no color saved yet; the style color is captured once so later passes can
        // restore it after palette or selection colors were set on the shared paint.
        if (connectorLineColor == Color.WHITE) /// Saving Connector line color from style.
            connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();

        // Each array is read up to mDataCount, so all three must have at least that many entries.
        for (int i = 0; i < mDataCount; i++) {
            double xValue = xValues[i];
            double high = highValues[i];
            double low = lowValues[i];
            // A point with NaN in either value gets no marker, label or connector; the else branch
            // keeps the label indexing aligned.
            if (!(Double.isNaN(high) || Double.isNaN(low))) {
                // (x1, y1) is the high point, (x2, y2) the low point
                float x1 = 0, y1 = 0, x2 = 0, y2 = 0;
                String highDataLabel = "";
                String lowDataLabel = "";
                Size highSize, lowSize;
                // Point 3, for example, uses labels 6 (high) and 7 (low).
                int index = i * 2;
                DataMarkerLabel highDataMarker, lowDataMarker;
                if (mCanCreateNewDataMarker) {
                    highDataMarker = new DataMarkerLabel();
                    lowDataMarker = new DataMarkerLabel();
                }
                else {
                    highDataMarker = dataMarkerLabels.get(index);
                    lowDataMarker = dataMarkerLabels.get(index + 1);
                }

                // When transposed, the value axis runs horizontally: high and low set the x
                // coordinates, and the shared x value sets both y coordinates.
                if (isActualTransposed()) {
                    x2 = getMarkerLowPos(i, low);
                    x1 = getMarkerHighPos(i, high);
                    y1 = getMarkerXPos(i, xValue);
                    y2 = getMarkerXPos(i, xValue);
                }
                else {
                    x1 = getMarkerXPos(i, xValue);
                    x2 = getMarkerXPos(i, xValue);
                    y1 = getMarkerHighPos(i, high);
                    y2 = getMarkerLowPos(i, low);
                }

                // Both markers use the same fill and stroke paints and are placed at the mapped
                // high and low points.
                if (showMarker) {
                    setDataMarker(i, highDataMarker, markerFill, markerStroke, x1, y1);
                    setDataMarker(i, lowDataMarker, markerFill, markerStroke, x2, y2);
                }
                // This first call places each label at its raw point with the unformatted value.
                // When labels are shown, drawShowLabel later calls setDataMarkerLabel again with
                // the final text and a shifted position.
                if (showLabel) {
                    setDataMarkerLabel(i, highDataMarker, String.valueOf(high), x1, y1);
                    setDataMarkerLabel(i, lowDataMarker, String.valueOf(low), x2, y2);
                }

                // Label text is computed only when the markers are new. Reused markers keep the
                // text they got on the creation pass, so later formatting or listener changes show
                // only after a new creation pass.
                if (mCanCreateNewDataMarker) {
                    highDataLabel = getHighLabel(i, highDataMarker);
                    lowDataLabel = getLowLabel(i, lowDataMarker);
                } else {
                    highDataLabel = highDataMarker.getLabel();
                    lowDataLabel = lowDataMarker.getLabel();
                }
                highDataMarker.setLabel(highDataLabel);
                lowDataMarker.setLabel(lowDataLabel);

                // A marker with a custom view is sized from that view; otherwise the label style
                // measures the text. The size drives the half-width and half-height offsets in the
                // placement helpers.
                highSize = highDataMarker.mView != null
                        ? dataMarker.labelStyle.getViewSize(highDataMarker.mView)
                        : dataMarker.labelStyle.measureLabel(highDataLabel);
                lowSize = lowDataMarker.mView != null
                        ? dataMarker.labelStyle.getViewSize(lowDataMarker.mView)
                        : dataMarker.labelStyle.measureLabel(lowDataLabel);

                // Connector lines exist only for a positive height. Each path starts at its data
                // point, and x1..y2 are then moved to the connector ends, so labels are placed
                // there instead of at the points.
                if(connectorLineSize > 0){

                    Path labelPath1 = new Path();
                    Path labelPath2 = new Path();
                    labelPath1.moveTo(x1, y1);
                    labelPath2.moveTo(x2, y2);

                    // The label positions move to the connector line end points
                    x1 = getConnectorLineEndPointX(i, x1, high, connectorRotationAngle, connectorLineSize);
                    x2 = getConnectorLineEndPointX(i, x2, low, connectorRotationAngle, connectorLineSize);
                    // The larger value's end is computed with the high helper. Example, not Inner,
                    // angle 90° and height 10: sin is 1 and cos about 0, so a high point at y 100
                    // ends at y 90 and its x hardly moves.
                    if(high > low) {
                        y1 = getConnectorLineEndPointHighY(i, y1, high, connectorRotationAngle, connectorLineSize);
                        y2 = getConnectorLineEndPointLowY(i, y2, low, connectorRotationAngle, connectorLineSize);
                    }
                    else {
                        y1 = getConnectorLineEndPointLowY(i, y1, high, connectorRotationAngle, connectorLineSize);
                        y2 = getConnectorLineEndPointHighY(i, y2, low, connectorRotationAngle, connectorLineSize);
                    }

                    // In Auto mode at zoom factor 1, the connector end is clamped to the clip rect
                    // so labels stay visible; e.g. y1 = -5 becomes 0.
                    if(dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto) {
                        // Clamping is skipped while either axis is zoomed, so connector ends may
                        // then leave the clip rect.
                        if (getXAxis().getZoomFactor() == 1 && getYAxis().getZoomFactor() == 1) {
                            if (x1 < 0) {
                                x1 = 0;
                            } else if (x1 > mArea.mSeriesClipRect.width()) {
                                x1 = mArea.mSeriesClipRect.width();
                            }
                            if (x2 < 0) {
                                x2 = 0;
                            } else if (x2 > mArea.mSeriesClipRect.width()) {
                                x2 = mArea.mSeriesClipRect.width();
                            }
                            if (y1 < 0) {
                                y1 = 0;
                            } else if (y1 > mArea.mSeriesClipRect.height()) {
                                y1 = mArea.mSeriesClipRect.height();
                            }
                            if (y2 < 0) {
                                y2 = 0;
                            } else if (y2 > mArea.mSeriesClipRect.height()) {
                                y2 = mArea.mSeriesClipRect.height();
                            }
                        }
                    }
                    labelPath1.lineTo(x1, y1);
                    labelPath2.lineTo(x2, y2);

                    // Palette colouring applies only when the style's stroke colour was not
                    // changed. The selected colour wins whenever this point is selected, selection
                    // is enabled and mSelectedDataPointColor is not Integer.MAX_VALUE; otherwise
                    // the colour saved in connectorLineColor is used.
                    if(dataMarker.mUseSeriesPalette && !dataMarker.connectorLineStyle.isStrokeColorChanged) {
                        if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE)
                            connectorPaint.setColor(getSelectedDataPointColor());
                        else
                            connectorPaint.setColor(getSeriesColor(i));
                    }
                    else if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE)
                        connectorPaint.setColor(getSelectedDataPointColor());
                    else
                        connectorPaint.setColor(connectorLineColor);

                    // Both markers keep the shared paint; the renderer colours each connector as it
                    // draws it.
                    if(dataMarker.connectorLineStyle.canDraw()) {
                        highDataMarker.connectorLinePath = labelPath1;
                        lowDataMarker.connectorLinePath = labelPath2;
                        highDataMarker.mConnectorLinePaint = dataMarker.connectorLineStyle.getPaint();
                        lowDataMarker.mConnectorLinePaint = dataMarker.connectorLineStyle.getPaint();
                    }
                }

                if(showLabel){
                    // drawShowLabel takes the low x before the high x.
                    drawShowLabel(highDataMarker, lowDataMarker, i, x2, x1, y1, y2, high, low, highDataLabel, lowDataLabel,
                        highSize, lowSize);
                }
                // Reused markers are already in the list, so the contains check keeps each marker
                // from being appended twice. New markers are appended high first, then low, which
                // gives the i*2 layout.
                if (!dataMarkerLabels.contains(highDataMarker))
                    dataMarkerLabels.add(highDataMarker);
                // A custom view is positioned by ChartDataMarkerHelper on every pass but added to
                // the renderer only on the creation pass, so a reused view is not added again.
                if (highDataMarker.mView != null && dataMarker.showLabel) {
                    PointF position = ChartDataMarkerHelper.getDataMarkerPosition(highDataMarker.mView, dataMarker, highDataMarker);
                    highDataMarker.mView.setX(position.x);
                    highDataMarker.mView.setY(position.y);
                    if(mCanCreateNewDataMarker)
                        ((DataMarkerRenderer)mDataMarkerRenderer).addView(highDataMarker.mView);
                }
                if (!dataMarkerLabels.contains(lowDataMarker))
                    dataMarkerLabels.add(lowDataMarker);
                if (lowDataMarker.mView != null && dataMarker.showLabel) {
                    PointF position = ChartDataMarkerHelper.getDataMarkerPosition(lowDataMarker.mView, dataMarker, lowDataMarker);
                    lowDataMarker.mView.setX(position.x);
                    lowDataMarker.mView.setY(position.y);
                    if (mCanCreateNewDataMarker)
                        ((DataMarkerRenderer) mDataMarkerRenderer).addView(lowDataMarker.mView);
                }
            }
            else {
                // Two empty placeholder labels keep later points at positions i*2 and i*2+1 even
                // though this point shows nothing.
                if (mCanCreateNewDataMarker) {
                    dataMarkerLabels.add(new DataMarkerLabel());
                    dataMarkerLabels.add(new DataMarkerLabel());
                }
            }
        }
    }

    /**
     * Adds the style offsets to both positions, then sends the greater value to the high routine.
     * If high is not above low, including equal values, the high marker receives the low text and
     * position and the low marker receives the high ones. The upper placement rules therefore
     * always handle the value that is not smaller.
     */
    private void drawShowLabel(DataMarkerLabel highMarkerLabel, DataMarkerLabel lowMarkerLabel, int i, float lowX, float highX, float highY, float lowY, double high, double low, String highDataLabel, String lowDataLabel, Size highSize, Size lowSize) {
        float offsetX = dataMarker.labelStyle.getOffsetX();
        float offsetY = dataMarker.labelStyle.getOffsetY();
        lowX += offsetX;
        highX += offsetX;
        highY += offsetY;
        lowY += offsetY;
        if(high > low){
            drawRangeSeriesHighLabel(highMarkerLabel, highDataLabel, i, highX, highY, highSize);
            drawRangeSeriesLowLabel(lowMarkerLabel, lowDataLabel, i, lowX, lowY, lowSize);
        }
        else{
            drawRangeSeriesHighLabel(highMarkerLabel, lowDataLabel, i, lowX, lowY, highSize);
            drawRangeSeriesLowLabel(lowMarkerLabel, highDataLabel, i, highX, highY, lowSize);
        }


    }

    private void drawRangeSeriesHighLabel(DataMarkerLabel highMarkerLabel, String highLabel, int i, float x1, float y1, Size highSize){

        // Padding applies only without a connector line; with a connector, the label is placed at
        // the connector end with no padding. Both placement routines compute padding this way.
        float labelPadding = dataMarker.getConnectorLineStyle().connectorHeight == 0 ? dataMarker.labelStyle.getLabelPaddingWithDensity() : 0;
        // Inner moves the high label by half its size plus padding in the positive screen
        // direction (down, or right when transposed). Outer moves it the opposite way, so the
        // label's centre sits next to the point rather than on it.
        if(dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (!isActualTransposed())
                y1 = y1 + (highSize.mHeight / 2) + labelPadding;
            else
                x1 = x1 + (highSize.mWidth / 2) + labelPadding;
        }
        else if(dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer){
            if (isActualTransposed())
                x1 = x1 - (highSize.mWidth / 2) - labelPadding;
            else
                y1 = y1 - (highSize.mHeight / 2) - labelPadding;
        }
        else if(dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto){
            // In Auto, while either zoom factor is below 1, the label is only offset; at other
            // zoom factors it is also kept inside the clip rect.
            if(isActualTransposed()){
                if(getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1)
                    x1 = x1 + (highSize.mWidth / 2) + labelPadding;
                else{
                    // Transposed case: a label at or past the left edge is pinned half its width
                    // plus padding in. One whose full width would cross the right edge is pinned
                    // to that edge when a connector exists, or flipped to the left of the point
                    // without one. Otherwise it sits to the right.
                    if(x1 <= 0){
                        x1 = (highSize.mWidth / 2) + labelPadding;
                    }
                    else if(x1 + highSize.mWidth + labelPadding >= mArea.mSeriesClipRect.width()){
                        if(dataMarker.getConnectorLineStyle().connectorHeight > 0)
                            x1 = mArea.mSeriesClipRect.width() - (highSize.mWidth / 2);
                        else
                            x1 = x1 - (highSize.mWidth / 2) - labelPadding;
                    }
                    else{
                        x1 = x1 + (highSize.mWidth / 2) + labelPadding;
                    }

                    // Only a y at or beyond the edges is changed here; a y strictly inside the
                    // clip height stays centred on the point.
                    if(y1 <= 0)
                        y1 = (highSize.mHeight / 2) + labelPadding;
                    else if(y1 >= mArea.mSeriesClipRect.height()){
                        y1 = mArea.mSeriesClipRect.height() - (highSize.mHeight / 2) - labelPadding;
                    }
                }
            }
            else{
                if(getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1)
                    y1 = y1 - (highSize.mHeight / 2) - labelPadding;
                else{
                    // x is clamped so half the label width fits on each side; for example, width
                    // 40 at x 5 becomes x 20.
                    if((x1 - (highSize.mWidth / 2)) <= 0){
                        x1 = (highSize.mWidth / 2);
                    }
                    else if(x1 >= mArea.mSeriesClipRect.width() - (highSize.mWidth / 2)){
                        x1 = mArea.mSeriesClipRect.width() - (highSize.mWidth / 2);
                    }

                    // Example without connector, label height 20, padding 4, y1 15: 15 - 20 - 4 =
                    // -9, so the label flips below the point to y 15 + 10 + 4 = 29. With a
                    // connector it is pinned so its top touches the clip top.
                    if((y1 - highSize.mHeight) - labelPadding <= 0){
                        if(dataMarker.getConnectorLineStyle().getConnectorHeight() > 0)
                            y1 = (highSize.mHeight / 2) + labelPadding;
                        else {
                            y1 = y1 + (highSize.mHeight / 2);
                            y1 = y1 + labelPadding;
                        }
                    }
                    else if(y1 + (highSize.mHeight / 2) + labelPadding >= mArea.mSeriesClipRect.height()){
                        y1 = mArea.mSeriesClipRect.height() - (highSize.mHeight / 2) - labelPadding;
                    }
                    else{
                        y1 = y1 - (highSize.mHeight / 2);
                        y1 = y1 - labelPadding;
                    }
                }
            }
        }
        // Applies the final centre position and text to the marker label.
        setDataMarkerLabel(i, highMarkerLabel, highLabel, x1, y1);
    }

    /**
     * Mirror of drawRangeSeriesHighLabel for the value that is not larger: the Inner, Outer and
     * zoomed Auto offsets go the opposite way, with similar edge checks.
     */
    private void drawRangeSeriesLowLabel(DataMarkerLabel lowMarkerLabel, String lowLabel, int i, float x1, float y1, Size lowSize) {

        float labelPadding = dataMarker.getConnectorLineStyle().connectorHeight == 0 ? dataMarker.labelStyle.getLabelPaddingWithDensity() : 0;
        if(dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (!isActualTransposed())
                y1 = y1 - (lowSize.mHeight / 2) - labelPadding;
            else
                x1 = x1 - (lowSize.mWidth / 2) - labelPadding;
        }
        else if(dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed())
                x1 = x1 + (lowSize.mWidth / 2) + labelPadding;
            else
                y1 = y1 + (lowSize.mHeight / 2) + labelPadding;
        }
        else if(dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto){
            if(isActualTransposed()){
                if(getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1)
                    x1 = x1 - (lowSize.mWidth / 2) - labelPadding;
                else{
                    // Transposed case: if the label's full width plus padding would cross the left
                    // edge, it is pinned near that edge when a connector exists or flipped right
                    // of the point without one. Near the right edge it is pinned inside; otherwise
                    // it sits to the left of the point.
                    if((x1 - lowSize.mWidth) - labelPadding <= 0){
                        if(dataMarker.getConnectorLineStyle().connectorHeight > 0)
                            x1 = (lowSize.mWidth / 2) + labelPadding;
                        else
                            x1 = x1 + (lowSize.mWidth / 2) + labelPadding;
                    }
                    else if(x1 + (lowSize.mWidth / 2) + labelPadding >= mArea.mSeriesClipRect.width()){
                        x1 = mArea.mSeriesClipRect.width() - (lowSize.mWidth / 2);
                        x1 = x1 - labelPadding;
                    }
                    else{
                        x1 = x1 - (lowSize.mWidth / 2);
                        x1 = x1 - labelPadding;
                    }

                    // y is pinned to the top when the full label height would cross it, and to the
                    // bottom when half the height plus padding would. Other y values are left
                    // unchanged.
                    if(y1 - lowSize.mHeight <= 0)
                        y1 = (lowSize.mHeight / 2) + labelPadding;
                    else if(y1 + (lowSize.mHeight / 2) + labelPadding >= mArea.mSeriesClipRect.height()){
                        y1 = mArea.mSeriesClipRect.height() - (lowSize.mHeight / 2) - labelPadding;
                    }
                }
            }
            else{
                if(getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1)
                    y1 = y1 + (lowSize.mHeight / 2) + labelPadding;
                else{
                    // x is clamped so half the label width fits on each side of the clip rect, as
                    // for the high label.
                    if(x1 <= (lowSize.mWidth / 2)){
                        x1 = (lowSize.mWidth / 2);
                    }
                    else if(x1 >= mArea.mSeriesClipRect.width() - (lowSize.mWidth / 2)){
                        x1 = mArea.mSeriesClipRect.width() - (lowSize.mWidth / 2);
                    }

                    if((y1 - (lowSize.mHeight / 2)) - labelPadding <= 0)
                        y1 = (lowSize.mHeight / 2) + labelPadding;
                    else if(y1 + lowSize.mHeight + labelPadding >= mArea.mSeriesClipRect.height()){
                        // Both cases fall through to the two subtractions below. With a connector,
                        // y first jumps to the clip bottom, so the label ends pinned half a height
                        // above it. Without one, e.g. clip height 300, height 20, padding 4, y1
                        // 290: 290 + 20 + 4 = 314, so y becomes 290 - 10 - 4 = 276, above the
                        // point.
                        if(dataMarker.getConnectorLineStyle().getConnectorHeight() > 0)
                            y1 = mArea.mSeriesClipRect.height();
                        y1 = y1 - (lowSize.mHeight / 2);
                        y1 = y1 - labelPadding;
                    }
                    else{
                        y1 = y1 + (lowSize.mHeight / 2);
                        y1 = y1 + labelPadding;
                    }
                }
            }
        }
        setDataMarkerLabel(i, lowMarkerLabel, lowLabel, x1, y1);
    }

    /**
     * Builds the high text: null without a data manager, the raw value for YValue, and the value
     * as a percent of getTotalHigh for Percentage (25 of 200 gives 12.5). Other content gives an
     * empty string.
     */
    private final String getHighLabel(int i, DataMarkerLabel dataMarkerLabel) {

        String highDataLabel = "";
        if(mChartDataManager == null)
            return null;
        if(dataMarker.labelContent == LabelContent.YValue)
            highDataLabel = String.valueOf(mChartDataManager.highValues[i]);
        else if (dataMarker.labelContent == LabelContent.Percentage) {
            highDataLabel = String.valueOf((mChartDataManager.highValues[i] / mChartDataManager.getTotalHigh()) * 100);
        }
        // With labelFormat set, the text is parsed back to a double and reformatted with
        // DecimalFormat; for example, pattern 0.0 keeps one decimal digit.
        if(dataMarker.labelStyle.labelFormat != null)
        {
            DecimalFormat format = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            highDataLabel = format.format(Double.parseDouble(highDataLabel));
        }

        // The callback receives the marker, and afterwards the returned text is the marker's
        // mLabel. A listener therefore decides the final text by setting it on the marker.
        if(onDataMarkerLabelCreatedListener != null){
            onDataMarkerLabelCreatedListener.onLabelCreated(dataMarkerLabel);
            highDataLabel = dataMarkerLabel.mLabel;
        }
        return highDataLabel;
    }

    /**
     * Low counterpart of getHighLabel, using lowValues and getTotalLow for percentages.
     */
    private final String getLowLabel(int i, DataMarkerLabel dataMarkerLabel) {

        String lowDataLabel = "";
        if(mChartDataManager == null)
            return null;
        if(dataMarker.labelContent == LabelContent.YValue)
            lowDataLabel = String.valueOf(mChartDataManager.lowValues[i]);
        else if (dataMarker.labelContent == LabelContent.Percentage) {
            lowDataLabel = String.valueOf((mChartDataManager.lowValues[i] / mChartDataManager.getTotalLow()) * 100);
        }
        if(dataMarker.labelStyle.labelFormat != null)
        {
            DecimalFormat format = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            lowDataLabel = format.format(Double.parseDouble(lowDataLabel));
        }

        if(onDataMarkerLabelCreatedListener != null){
            onDataMarkerLabelCreatedListener.onLabelCreated(dataMarkerLabel);
            lowDataLabel = dataMarkerLabel.mLabel;
        }
        return lowDataLabel;
    }

    /**
     * Default mapping through the actual x axis. The index is not used here, but overriding
     * classes can shift positions per point.
     */
    protected float getMarkerXPos(int i, double value){
        return getActualXAxis().valueToPoint(value);
    }

    /**
     * High and low positions both map through the actual y axis; being separate protected methods,
     * they can be overridden independently.
     */
    protected float getMarkerHighPos(int i, double value){
        return getActualYAxis().valueToPoint(value);
    }

    protected float getMarkerLowPos(int i, double value){
        return getActualYAxis().valueToPoint(value);
    }

    /**
     * Moves by the connector height times the cosine of the angle; an angle of 0 moves x by the
     * full height.
     */
    private float getConnectorLineEndPointX(int i, float pos, double value, float angle, float size) {
        return (float) (pos + size * Math.cos(angle));
    }

    /**
     * Outside Inner, moves the high end up the screen by height times sine; Inner reverses the
     * direction.
     */
    private float getConnectorLineEndPointHighY(int i, float pos, double value, float angle, float size)
    {
        if(dataMarker.getLabelStyle().getLabelPosition() == DataMarkerLabelPosition.Inner)
            return (float) (pos + size * Math.sin(angle));
        else
            return (float) (pos - size * Math.sin(angle));
    }

    /**
     * Mirror of the high helper: outside Inner it moves down by height times sine, and Inner moves
     * it up.
     */
    private float getConnectorLineEndPointLowY(int i, float pos, double value, float angle, float size)
    {
        if(dataMarker.getLabelStyle().getLabelPosition() == DataMarkerLabelPosition.Inner)
            return (float) (pos - size * Math.sin(angle));
        else
            return (float) (pos + size * Math.sin(angle));
    }

    /**
     * Returns null when the touch is outside the series bounds, no point is found, or the x
     * position maps to NaN. Otherwise it anchors the tooltip at the touched point's high value.
     */
    @Override
    TooltipInfo getTooltipInfo(float touchX, float touchY, ChartTooltipBehavior tooltipBehavior) {

        if (!mArea.getSeriesBounds().contains(touchX, touchY))
            return null;

        int tooltipDataPointIndex = getTooltipIndex(touchX, touchY);
        if (tooltipDataPointIndex < 0)
            return null;

        // The data source is cast to a List and the entry to ChartDataPoint, so this expects a
        // list of ChartDataPoint items.
        ChartDataPoint dataPoint = (ChartDataPoint) ((List) getDataSource()).get(tooltipDataPointIndex);
        double xValue = getXValues()[tooltipDataPointIndex];
        float xPosition = mArea.valueToPoint(getXAxis(), xValue);
        if(!Double.isNaN(xPosition)) {
            double highValue = mChartDataManager.highValues[tooltipDataPointIndex];
            double lowValue = mChartDataManager.lowValues[tooltipDataPointIndex];
            float yPosition = mArea.valueToPoint(getYAxis(), highValue);

            // Side-by-side points sit in a slot from mStart to mEnd around x, and the tooltip
            // moves to the slot centre; e.g. start 0.1 and end 0.3 put it at x + 0.2.
            if(isSideBySide()) {
                double centerX = xValue + sbsInfo.mStart + (sbsInfo.mEnd - sbsInfo.mStart) / 2;
                xPosition = mArea.valueToPoint(getXAxis(), centerX);
            }

            // The text shows high and low on two lines, each value formatted by the tooltip
            // behavior.
            String text = mArea.getResources().getString(R.string.sfchart_high_label) + " : " +
                    tooltipBehavior.getFormattedValue(highValue) + "\n " +
                    " " + mArea.getResources().getString(R.string.sfchart_low_label) + " : " +
                    tooltipBehavior.getFormattedValue(lowValue);
            // Transposed charts swap the coordinates so the anchor still lands on the high point.
            float cx = isActualTransposed() ? yPosition : xPosition;
            float cy = isActualTransposed() ? xPosition : yPosition;

            TooltipInfo tooltipInfo = new TooltipInfo();
            tooltipInfo.mSeries = this;
            tooltipInfo.mXPosition = cx;
            tooltipInfo.mYPosition = cy;
            tooltipInfo.mDataPointIndex = tooltipDataPointIndex;
            tooltipInfo.mChartDataPoint = dataPoint;
            tooltipInfo.mLabel = text;
            calculateTooltipRect(tooltipInfo, tooltipBehavior);
            return tooltipInfo;
        }
        return null;
    }
}
