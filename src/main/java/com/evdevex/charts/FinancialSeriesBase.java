/*
 * Base class for series that plot four values per point (high, low, open and close) and are
 * treated as range series. It keeps a bull and a bear fill color, which getSeriesColor assigns to
 * each segment by comparing close with open or with the previous close. It lays out four
 * data-marker labels per point, using connector lines, label offsets and edge clamping. It also
 * links chart-area technical indicators whose series name matches this series' name, forwarding
 * data-source and visibility changes to them. Tooltips combine all four values into one label
 * anchored at the highest of them.
 */
package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.LabelContent;
import com.evdevex.charts.enums.Visibility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class FinancialSeriesBase extends CartesianSeries {
    /**
     * Fill applied by getSeriesColor when a point is rising: close at or above open for the first
     * point or solid candles, otherwise close strictly above the previous close.
     */
    int bullFillColor = 0xff90A74F;
    /**
     * Fill applied by getSeriesColor in every other case, including a close equal to the previous
     * close.
     */
    int bearFillColor = 0xffC15146;
    String mName;
    /**
     * Connector color used by updateConnectorLine when the series palette is off or the connector
     * style's stroke color was changed, except for the highlighted selected point.
     */
    int connectorLineColor = Color.WHITE;
    /**
     * Indicators whose series name equals mName; null until onAttachedToChart creates it and reset
     * to null when the name is cleared, so setDataSource and setVisibility then forward to
     * nothing.
     */
    ArrayList<FinancialTechnicalIndicator> registeredTechnicalIndicator;

    public void setName(String name) {
        // == compares references, so only the same String object (or null twice) returns early; an
        // equal but distinct string still re-registers indicators and refreshes the area.
        if(mName == name)
            return;

        this.mName = name;
        if (mName != null) {
            if (mArea != null) {
                // Each chart-area indicator naming this series is told about it through
                // registerSeries; indicators naming a different series are left alone.
                for (FinancialTechnicalIndicator indicator : mArea.mIndicators) {
                    if (mName.equals(indicator.getSeriesName())) {
                        indicator.registerSeries(this);
                    }
                }
            }
        }
        else
            registeredTechnicalIndicator = null;

        // The area is refreshed only when the series already belongs to one; before attachment the
        // name is just stored.
        if (mArea != null)
            updateArea();
    }

    public String getName() {
        return mName;
    }

    @Override
    public void setDataSource(Iterable data) {
        // The base class takes the new data first; each registered indicator is then rebound to
        // this series.
        super.setDataSource(data);
        if (registeredTechnicalIndicator != null) {
            for (FinancialTechnicalIndicator indicator : registeredTechnicalIndicator) {
                indicator.bindDataSource(this);
            }
        }
    }

    @Override
    protected void onAttachedToChart() {
        super.onAttachedToChart();
        // The list survives detach and re-attach, so it is created only once.
        if (registeredTechnicalIndicator == null) {
            registeredTechnicalIndicator = new ArrayList<>();
        }

        // mArea is used without a null check here, so this runs only once the series has an area.
        for (FinancialTechnicalIndicator indicator : mArea.mIndicators) {
            // The contains check keeps an indicator from being registered and bound twice when the
            // series is attached again.
            if (mName != null && mName.equals(indicator.getSeriesName()) && !registeredTechnicalIndicator.contains(indicator)) {
                registeredTechnicalIndicator.add(indicator);
                indicator.bindDataSource(this);
            }
        }
    }

    @Override
    public void setVisibility(Visibility visibility)
    {
        // Indicators take the new visibility before the series itself does.
        if (registeredTechnicalIndicator != null)
        {
            for (FinancialTechnicalIndicator indicator : registeredTechnicalIndicator)
            {
                indicator.setVisibility(visibility);
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * Sets a value to fill the bearFillColor
     * @param color Color for Bear FillColor.
     */
    public void setBearFillColor(int color) {
        if(bearFillColor == color)
            return;

        bearFillColor = color;
        updateColors();
    }

    /**
     * Sets a value to fill the bullFillColor
     * @param color Color for Bull FillColor.
     */
    public void setBullFillColor(int color) {
        if(bullFillColor == color)
            return;

        bullFillColor = color;
        updateColors();
    }

    /** Returns the color used for bear fill.  */
    public int getBearFillColor() {
        return bearFillColor;
    }

    /** Returns the color used for bull fill.  */
    public int getBullFillColor() {
        return bullFillColor;
    }

    /**
     * Returns the data manager's array field itself, or null while no data manager exists; the
     * three getters below work the same way.
     */
    double[] getHighValues() {
        if(mChartDataManager != null)
            return mChartDataManager.highValues;
        return null;
    }

    double[] getLowValues() {
        if(mChartDataManager != null)
            return mChartDataManager.lowValues;
        return null;
    }

    double[] getOpenValues() {
        if(mChartDataManager != null)
            return mChartDataManager.openValues;
        return null;
    }

    double[] getCloseValues() {
        if(mChartDataManager != null)
            return mChartDataManager.closeValues;
        return null;
    }

    /**
     * Builds the connector from (x, y) out to a length of connectorHeight at
     * connectorRotationAngle degrees and returns its end point as the label anchor. The angle runs
     * counterclockwise from the positive x direction because y is subtracted on screen: height 10
     * at 90° ends at (x, y - 10), and at 0° it ends at (x + 10, y).
     */
    final PointF updateConnectorLine(int index, DataMarkerLabel dataMarkerLabel, float x, float y) {
        float connectorHeight = dataMarker.getConnectorLineStyle().connectorHeight;
        float connectorAngle = (float) Math.toRadians(dataMarker.getConnectorLineStyle().connectorRotationAngle);
        Paint paint = dataMarker.connectorLineStyle.getPaint();
        // A new Path per call, so each label can keep its own connector path.
        Path connectorLinePath = new Path();
        connectorLinePath.reset();
        float endX;
        float endY;

        connectorLinePath.moveTo(x, y);
        endX = (float)(x + connectorHeight * Math.cos(connectorAngle));
        endY = (float)(y - connectorHeight * Math.sin(connectorAngle));
        // In Auto placement with neither axis zoomed, the end is clamped into the clip rect; for
        // example x = 5, height 20 and angle 180° give endX = -15, which becomes 0.
        if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto && getXAxis().getZoomFactor() == 1 && getYAxis().getZoomFactor() == 1) {
            if (endX < 0) {
                endX = 0;
            }
            else if (endX > mArea.mSeriesClipRect.width()) {
                endX = mArea.mSeriesClipRect.width();
            }
            if (endY < 0) {
                endY = 0;
            }
            else if (endY > mArea.mSeriesClipRect.height()) {
                endY = mArea.mSeriesClipRect.height();
            }
        }

        connectorLinePath.lineTo(endX, endY);
        // With the series palette in use and no custom stroke color, the connector takes the
        // segment's color.
        if (dataMarker.mUseSeriesPalette && !dataMarker.connectorLineStyle.isStrokeColorChanged) {
            paint.setColor(mChartSegments.get(index).getColor());
        }
        else {
            // Integer.MAX_VALUE is treated here as "no selection color", so the selected point
            // keeps its segment color only when a selection color was set.
            if (index == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE)
                paint.setColor(mChartSegments.get(index).getColor());
            else
                paint.setColor(connectorLineColor);
        }
        // The path and paint are attached to the label only when the style can draw; otherwise the
        // label's connector fields are left as they were, and the end point is returned either
        // way.
        if (dataMarker.connectorLineStyle.canDraw()) {
            dataMarkerLabel.connectorLinePath = connectorLinePath;
            dataMarkerLabel.mConnectorLinePaint = paint;
        }

        return new PointF(endX, endY);
    }

    /**
     * Lays out four labels per point, kept in dataMarkerLabels at indices 4i to 4i+3 in high, low,
     * open, close order; point 2, for example, uses indices 8 to 11. When mCanCreateNewDataMarker
     * is true, new labels are created and their text is computed; otherwise the stored labels are
     * reused with their existing text.
     */
    @Override
    @SuppressWarnings("SuspiciousNameCombination")
    void drawMarkerAndLabel() {
        // Color.WHITE is the field's initial value and acts as "not yet set"; only then is the
        // connector style's stroke color copied in. A connector color of opaque white can
        // therefore never be kept, because it is re-read from the style on every pass.
        if (connectorLineColor == Color.WHITE) {
            connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();
        }
        // One PointF is reused and changed in place by drawMarkerAndOffsetLabels, so its x and y
        // are set again before each of the four labels.
        PointF point = new PointF();
        for (int i = 0; i < mDataCount; i++) {
            HiLoOpenCloseSegment segment = (HiLoOpenCloseSegment)mChartSegments.get(i);
            // A point with any NaN value still gets four placeholder labels on the first build, so
            // the 4i indexing stays aligned for the points after it.
            if (Double.isNaN(segment.high) || Double.isNaN(segment.low) || Double.isNaN(segment.open) || Double.isNaN(segment.close)) {
                if (mCanCreateNewDataMarker) {
                    dataMarkerLabels.add(new DataMarkerLabel());
                    dataMarkerLabels.add(new DataMarkerLabel());
                    dataMarkerLabels.add(new DataMarkerLabel());
                    dataMarkerLabels.add(new DataMarkerLabel());
                }
                continue;
            }

            DataMarkerLabel highLabel;
            DataMarkerLabel lowLabel;
            DataMarkerLabel openLabel;
            DataMarkerLabel closeLabel;
            if (mCanCreateNewDataMarker) {
                highLabel = new DataMarkerLabel();
                lowLabel = new DataMarkerLabel();
                openLabel = new DataMarkerLabel();
                closeLabel = new DataMarkerLabel();
            } else {
                highLabel = dataMarkerLabels.get(i * 4);
                lowLabel = dataMarkerLabels.get(i * 4 + 1);
                openLabel = dataMarkerLabels.get(i * 4 + 2);
                closeLabel = dataMarkerLabels.get(i * 4 + 3);
            }

            // High and low come from the data manager's arrays, while open and close below are
            // read from the segment.
            final double highValue = mChartDataManager.highValues[i];
            final double lowValue = mChartDataManager.lowValues[i];
            Size highSize;

            //draw the high and low values.
            point.x = transformToVisibleX(segment.centerX, highValue);

            // The larger of high and low takes this first, upper position. For example, with high
            // 5 and low 8 the low label is drawn here and placed by drawHighValue.
            final double highPoint = (highValue > lowValue) ? highValue : lowValue;
            point.y = transformToVisibleY(segment.centerX, highPoint);

            String highLabelText;
            if(highValue > lowValue)//drawing high value.
            {
                if(dataMarker.showMarker)
                    setDataMarker(i, highLabel, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, point.x, point.y);
                if(dataMarker.showLabel)
                    setDataMarkerLabel(i, highLabel, String.valueOf(highValue),  point.x, point.y);

                // Text is computed from the data only on the first build; on later passes the
                // label keeps its earlier text, including any set by the creation listener.
                if (mCanCreateNewDataMarker)
                    highLabelText = getHighLabel(i, highLabel);
                else
                    highLabelText = highLabel.getLabel();
                highLabel.setLabel(highLabelText);
                // A label with a custom view is sized by that view; otherwise its text is
                // measured.
                highSize = highLabel.mView != null ? dataMarker.labelStyle.getViewSize(highLabel.mView) : dataMarker.labelStyle.measureLabel(highLabelText);

                // Without a marker or a connector height, the label is positioned at the raw data
                // point.
                if(dataMarker.showMarker || (dataMarker.connectorLineStyle.connectorHeight > 0)){
                    drawMarkerAndOffsetLabels(i, highLabel, point);
                }
                if(dataMarker.showLabel) {
                    drawHighValue(i, highLabel, highLabelText, point.x, point.y, highSize);
                }
            }
            else//drawing low value.
            {
                if(dataMarker.showMarker)
                    setDataMarker(i, lowLabel, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, point.x, point.y);
                if(dataMarker.showLabel)
                    setDataMarkerLabel(i, lowLabel, String.valueOf(lowValue),  point.x, point.y);

                String lowLabelText;
                if (mCanCreateNewDataMarker)
                    lowLabelText = getLowLabel(i, lowLabel);
                else
                    lowLabelText = lowLabel.getLabel();
                lowLabel.setLabel(lowLabelText);
                Size lowSize;
                lowSize = lowLabel.mView != null ? dataMarker.labelStyle.getViewSize(lowLabel.mView) : dataMarker.labelStyle.measureLabel(lowLabelText);
                if(dataMarker.showMarker || dataMarker.connectorLineStyle.connectorHeight > 0){
                    drawMarkerAndOffsetLabels(i, lowLabel, point);
                }
                if(dataMarker.showLabel) {
                    drawHighValue(i, lowLabel, lowLabelText, point.x, point.y, lowSize);
                }
            }

            // Second pass: the smaller of high and low is drawn at the lower position and placed
            // with drawLowValue's directions.
            point.x = transformToVisibleX(segment.centerX, lowValue);
            final double lowPoint = (highValue < lowValue) ? highValue : lowValue;
            point.y = transformToVisibleY(segment.centerX, lowPoint);

            if(highValue < lowValue)//drawing high value.
            {
                if(dataMarker.showMarker)
                    setDataMarker(i, highLabel, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, point.x, point.y);
                if(dataMarker.showLabel)
                    setDataMarkerLabel(i, highLabel, String.valueOf(highValue),  point.x, point.y);


                if (mCanCreateNewDataMarker)
                    highLabelText = getHighLabel(i, highLabel);
                else
                    highLabelText = highLabel.getLabel();
                highLabel.setLabel(highLabelText);
                highSize = highLabel.mView != null ? dataMarker.labelStyle.getViewSize(highLabel.mView) : dataMarker.labelStyle.measureLabel(highLabelText);
                if (dataMarker.showMarker || (dataMarker.connectorLineStyle.connectorHeight > 0)) {
                    drawMarkerAndOffsetLabels(i, highLabel, point);
                }
                if(dataMarker.showLabel) {
                    drawLowValue(i, highLabel, highLabelText, point.x, point.y, highSize);
                }
            }
            else//drawing low value.
            {
                if(dataMarker.showMarker)
                    setDataMarker(i, lowLabel, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, point.x, point.y);
                if(dataMarker.showLabel)
                    setDataMarkerLabel(i, lowLabel, String.valueOf(lowValue),  point.x, point.y);

                String lowLabelText;
                if (mCanCreateNewDataMarker)
                    lowLabelText = getLowLabel(i, lowLabel);
                else
                    lowLabelText = lowLabel.getLabel();
                lowLabel.setLabel(lowLabelText);
                Size lowSize;
                lowSize = lowLabel.mView != null ? dataMarker.labelStyle.getViewSize(lowLabel.mView) : dataMarker.labelStyle.measureLabel(lowLabelText);

                if(dataMarker.showMarker || dataMarker.connectorLineStyle.connectorHeight > 0){
                    drawMarkerAndOffsetLabels(i, lowLabel, point);
                }
                if(dataMarker.showLabel) {
                    drawLowValue(i, lowLabel, lowLabelText, point.x, point.y, lowSize);
                }
            }


            //draw the open value.
            point.x = (this instanceof CandleSeries && !isActualTransposed())? segment.centerLow : segment.openPointX;
            point.y = (this instanceof CandleSeries && isActualTransposed())? segment.lowPointY : segment.openPointY;
            if(dataMarker.showMarker)
                setDataMarker(i, openLabel, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, point.x, point.y);
            if(dataMarker.showLabel)
                setDataMarkerLabel(i, openLabel, String.valueOf(segment.open),  point.x, point.y);

            Size openSize;
            String openLabelText;
            if (mCanCreateNewDataMarker)
                openLabelText = getOpenLabel(i, openLabel);
            else
                openLabelText = openLabel.getLabel();
            openLabel.setLabel(openLabelText);
            openSize = openLabel.mView != null ? dataMarker.labelStyle.getViewSize(openLabel.mView) : dataMarker.labelStyle.measureLabel(openLabelText);

            if(dataMarker.showMarker || dataMarker.connectorLineStyle.connectorHeight > 0){
                drawMarkerAndOffsetLabels(i, openLabel, point);
            }

            if(dataMarker.showLabel) {
                drawOpenValue(i, openLabel, openLabelText, point.x, point.y, openSize);
            }

            //draw the close value.
            point.x = (this instanceof CandleSeries && !isActualTransposed())? segment.centerHigh : segment.closePointX;
            point.y = (this instanceof CandleSeries && isActualTransposed())? segment.highPointY : segment.closePointY;
            if(dataMarker.showMarker)
                setDataMarker(i, closeLabel, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, point.x, point.y);
            if(dataMarker.showLabel)
                setDataMarkerLabel(i, closeLabel, String.valueOf(segment.close),  point.x, point.y);

            String closeLabelText;
            if (mCanCreateNewDataMarker)
                closeLabelText = getCloseLabel(i, closeLabel);
            else
                closeLabelText = closeLabel.getLabel();

            closeLabel.setLabel(closeLabelText);
            Size closeSize;
            closeSize = closeLabel.mView != null ? dataMarker.labelStyle.getViewSize(closeLabel.mView) : dataMarker.labelStyle.measureLabel(closeLabelText);

            if(dataMarker.showMarker || dataMarker.connectorLineStyle.connectorHeight > 0){
                drawMarkerAndOffsetLabels(i, closeLabel, point);
            }
            if(dataMarker.showLabel)
                drawCloseValue(i, closeLabel, closeLabelText, point.x, point.y, closeSize);

            // On reuse the label is already in the list and is not added again; on the first build
            // the adds here happen in high, low, open, close order, which gives the 4i layout.
            if (!dataMarkerLabels.contains(highLabel))
            {
                dataMarkerLabels.add(highLabel);
            }

            // Custom views are moved to the helper's computed position on every pass, but they are
            // added to the renderer only on the first build so that no view is added twice.
            if (highLabel.mView != null && dataMarker.showLabel)
            {
                PointF position = ChartDataMarkerHelper.getDataMarkerPosition(highLabel.mView, dataMarker, highLabel);
                highLabel.mView.setX(position.x);
                highLabel.mView.setY(position.y);
                if (mCanCreateNewDataMarker)
                    ((DataMarkerRenderer)mDataMarkerRenderer).addView(highLabel.mView);
            }


            if (!dataMarkerLabels.contains(lowLabel))
            {
                dataMarkerLabels.add(lowLabel);
            }

            if (lowLabel.mView != null && dataMarker.showLabel)
            {
                PointF position = ChartDataMarkerHelper.getDataMarkerPosition(lowLabel.mView, dataMarker, lowLabel);
                lowLabel.mView.setX(position.x);
                lowLabel.mView.setY(position.y);
                if (mCanCreateNewDataMarker)
                    ((DataMarkerRenderer)mDataMarkerRenderer).addView(lowLabel.mView);
            }

            if (!dataMarkerLabels.contains(openLabel))
            {
                dataMarkerLabels.add(openLabel);
            }

            if (openLabel.mView != null && dataMarker.showLabel)
            {
                PointF position = ChartDataMarkerHelper.getDataMarkerPosition(openLabel.mView, dataMarker, openLabel);
                openLabel.mView.setX(position.x);
                openLabel.mView.setY(position.y);
                if (mCanCreateNewDataMarker)
                    ((DataMarkerRenderer)mDataMarkerRenderer).addView(openLabel.mView);
            }

            if (!dataMarkerLabels.contains(closeLabel))
            {
                dataMarkerLabels.add(closeLabel);
            }

            if (closeLabel.mView != null && dataMarker.showLabel)
            {
                PointF position = ChartDataMarkerHelper.getDataMarkerPosition(closeLabel.mView, dataMarker, closeLabel);
                closeLabel.mView.setX(position.x);
                closeLabel.mView.setY(position.y);
                if (mCanCreateNewDataMarker)
                    ((DataMarkerRenderer)mDataMarkerRenderer).addView(closeLabel.mView);
            }
        }
    }

    /**
     * This is called for all four labels. It updates point in place to
     * the label anchor: the connector end when connectorHeight > 0, plus the label style offset.
     */
    private void drawMarkerAndOffsetLabels(int i, DataMarkerLabel markerLabel, PointF point)
    {
        float x = point.x;
        float y = point.y;
        if (dataMarker.showMarker)
            setDataMarker(i, markerLabel, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, x,
                    y);

        // With a connector, the label anchor moves to the connector's end point instead of the
        // data point.
        if (dataMarker.getConnectorLineStyle().connectorHeight > 0)
        {
            PointF connectorEndPoint = updateConnectorLine(i, markerLabel, x, y);
            x = connectorEndPoint.x;
            y = connectorEndPoint.y;
        }

        // For example, a connector ending at (110, 40) with a label offset of (0, -5) leaves the
        // point at (110, 35).
        point.x = x + dataMarker.labelStyle.getOffsetX();
        point.y = y + dataMarker.labelStyle.getOffsetY();
    }

    /**
     * Places the label at the upper position. Padding applies only when there is no connector.
     * Inner moves the label down, or left when transposed, by half its size plus padding, and
     * Outer moves it the opposite way. Auto clamps it inside the clip rect unless an axis is
     * zoomed below 1; for example, a 40×20 label at y = 4 with padding 3 moves to y = 13.
     */
    private void drawHighValue(int i, DataMarkerLabel dataMarkerLabel, String labelText, float x, float y, Size size) {
        float padding = 0;

        if (dataMarker.getConnectorLineStyle().connectorHeight == 0)
            padding = dataMarker.labelStyle.getLabelPaddingWithDensity();

        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (isActualTransposed())
                x -= (size.mWidth / 2 + padding);
            else
                y += (size.mHeight / 2 + padding);
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed())
                x += (size.mWidth / 2 + padding);
            else
                y -= (size.mHeight / 2 + padding);
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto && !(getXAxis().getZoomFactor() < 1) && !(getYAxis().getZoomFactor() < 1)) {
            if (x - size.mWidth / 2 <= 0) {
                x = size.mWidth / 2;
            } else if (x >= mArea.mSeriesClipRect.width() - size.mWidth / 2) {
                x = mArea.mSeriesClipRect.width() - size.mWidth / 2;
            }
            if (y <= size.mHeight / 2) {
                y = size.mHeight / 2 + padding;
            } else if (y >= mArea.mSeriesClipRect.height() - size.mHeight / 2) {
                y = mArea.mSeriesClipRect.height() - size.mHeight / 2 - padding;
            }
        }

        setDataMarkerLabel(i, dataMarkerLabel, labelText, x, y);
    }

    /**
     * Mirror of drawHighValue for the lower position: Inner moves the label up, or right when
     * transposed, and Outer moves it down or left; Auto clamping works the same way.
     */
    private void drawLowValue(int i, DataMarkerLabel dataMarkerLabel, String labelText, float x, float y, Size size) {
        float padding = 0;

        if (dataMarker.getConnectorLineStyle().connectorHeight == 0)
            padding = dataMarker.labelStyle.getLabelPaddingWithDensity();

        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (isActualTransposed())
                x += (size.mWidth / 2 + padding);
            else
                y -= (size.mHeight / 2 + padding);
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed())
                x-=(size.mWidth/2+padding);
            else
                y+=(size.mHeight/2+padding);
        }
        else if(dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto && !(getXAxis().getZoomFactor() < 1) && !(getYAxis().getZoomFactor()< 1))
        {
            if (x <= size.mWidth / 2) {
                x = size.mWidth / 2;
            } else if (x >= mArea.mSeriesClipRect.width() - size.mWidth / 2) {
                x = mArea.mSeriesClipRect.width() - size.mWidth / 2;
            }
            if (y <= size.mHeight / 2) {
                y = size.mHeight / 2 + padding;
            } else if (y >= mArea.mSeriesClipRect.height() - size.mHeight / 2 - padding) {
                y = mArea.mSeriesClipRect.height() - size.mHeight / 2 - padding;
            }
        }

        setDataMarkerLabel(i, dataMarkerLabel, labelText, x, y);

    }

    /**
     * The text is the raw high for YValue, or its share of the high total times 100 for
     * Percentage; for example, 25 of 200 gives "12.5". A set labelFormat re-formats the value
     * after parsing the text back to a double.
     */
    private String getHighLabel(int i, DataMarkerLabel dataMarkerLabel)
    {
        if (mChartDataManager == null)
            return null;
        String seriesValue = "";
        if (dataMarker.labelContent == LabelContent.YValue)
            seriesValue = String.valueOf(mChartDataManager.highValues[i]);
        else if (dataMarker.labelContent == LabelContent.Percentage)
            seriesValue = String.valueOf((mChartDataManager.highValues[i] / mChartDataManager.getTotalHigh()) * 100);
        if (dataMarker.labelStyle.labelFormat != null)
            seriesValue = new DecimalFormat(dataMarker.labelStyle.labelFormat).format(Double.parseDouble(seriesValue));

        // The listener receives the label, and whatever mLabel holds afterwards replaces the
        // computed text, so the listener's choice wins.
        if (onDataMarkerLabelCreatedListener != null) {
             onDataMarkerLabelCreatedListener.onLabelCreated(dataMarkerLabel);
             seriesValue = dataMarkerLabel.mLabel;
        }

        return seriesValue;
    }

    /**
     * Same steps as getHighLabel, using the low values and their total.
     */
    private String getLowLabel(int i, DataMarkerLabel dataMarkerLabel)
    {
        if (mChartDataManager == null)
            return null;
        String seriesValue = "";
        if (dataMarker.labelContent == LabelContent.YValue)
            seriesValue = String.valueOf(mChartDataManager.lowValues[i]);
        else if (dataMarker.labelContent == LabelContent.Percentage)
            seriesValue = String.valueOf((mChartDataManager.lowValues[i] / mChartDataManager.getTotalLow()) * 100);

        if (dataMarker.labelStyle.labelFormat != null)
            seriesValue = new DecimalFormat(dataMarker.labelStyle.labelFormat).format(Double.parseDouble(seriesValue));

        if (onDataMarkerLabelCreatedListener != null) {
             onDataMarkerLabelCreatedListener.onLabelCreated(dataMarkerLabel);
             seriesValue = dataMarkerLabel.mLabel;
        }

        return seriesValue;
    }

    /**
     * Same steps as getHighLabel, using the open values and their total.
     */
    private String getOpenLabel(int i, DataMarkerLabel dataMarkerLabel)
    {
        if (mChartDataManager == null)
            return null;
        String seriesValue = "";
        if (dataMarker.labelContent == LabelContent.YValue)
            seriesValue = String.valueOf(mChartDataManager.openValues[i]);
        else if (dataMarker.labelContent == LabelContent.Percentage)
            seriesValue = String.valueOf((mChartDataManager.openValues[i] / mChartDataManager.getTotalOpen()) * 100);
        if (dataMarker.labelStyle.labelFormat != null)
            seriesValue = new DecimalFormat(dataMarker.labelStyle.labelFormat).format(Double.parseDouble(seriesValue));

        if (onDataMarkerLabelCreatedListener != null) {
             onDataMarkerLabelCreatedListener.onLabelCreated(dataMarkerLabel);
             seriesValue = dataMarkerLabel.mLabel;
        }

        return seriesValue;
    }

    /**
     * Same steps as getHighLabel, using the close values and their total.
     */
    private String getCloseLabel(int i, DataMarkerLabel dataMarkerLabel)
    {
        if (mChartDataManager == null)
            return null;
        String seriesValue = "";
        if (dataMarker.labelContent == LabelContent.YValue)
            seriesValue = String.valueOf(mChartDataManager.closeValues[i]);
        else if (dataMarker.labelContent == LabelContent.Percentage)
            seriesValue = String.valueOf((mChartDataManager.closeValues[i] / mChartDataManager.getTotalClose()) * 100);
        if (dataMarker.labelStyle.labelFormat != null)
            seriesValue = new DecimalFormat(dataMarker.labelStyle.labelFormat).format(Double.parseDouble(seriesValue));

        if (onDataMarkerLabelCreatedListener != null) {
             onDataMarkerLabelCreatedListener.onLabelCreated(dataMarkerLabel);
             seriesValue = dataMarkerLabel.mLabel;
        }

        return seriesValue;
    }

    /**
     * Empty in this class, so with these versions the open and close labels keep the position
     * already given by setDataMarkerLabel.
     */
    void drawOpenValue(int index, DataMarkerLabel dataMarkerLabel, String labelText, float x, float y, Size size)
    {

    }

    void drawCloseValue(int index, DataMarkerLabel dataMarkerLabel, String labelText, float x, float y, Size size)
    {

    }

    @Override
    boolean isRangeSeries() {
        return true;
    }


    /**
     * Each HiLoOpenCloseSegment recomputes its fills from the current bull and bear colors, and
     * other segment types are skipped. Both renderer views are then invalidated so the new colors
     * get drawn.
     */
    private void updateColors(){
        for (ChartSegment segment: mChartSegments) {
            if(segment instanceof HiLoOpenCloseSegment)
                ((HiLoOpenCloseSegment)segment).updateBullFillBearFill();
        }

        if(mSeriesRenderer != null)
            mSeriesRenderer.getView().invalidate();
        if(mDataMarkerRenderer != null)
            mDataMarkerRenderer.getView().invalidate();
    }

    /**
     * Sets each segment's fill and stroke as a side effect as well as returning the color; an
     * index out of range falls back to the base class. An explicit mColor, with Integer.MAX_VALUE
     * meaning unset, overrides bull and bear; it is copied into the stroke for series that are not
     * candle series.
     */
    @Override
    int getSeriesColor(int index) {
        if ((getChartSegments().size() <= index ) || index < 0)
            return super.getSeriesColor(index);

        int color;
        HiLoOpenCloseSegment segment = (HiLoOpenCloseSegment)getChartSegments().get(index);
        if (mColor != Integer.MAX_VALUE) {
            if (!(this instanceof CandleSeries)) {
                segment.mStrokeColor = mColor;
            }
            return mColor;
        }
        else {
            // The first point, and every point of a solid-candle series, compares close with open;
            // for example, open 10 and close 10 give bull.
            if(index==0 || (this instanceof CandleSeries && ((CandleSeries) this).mSolidCandlesEnabled))
            {
                color = (segment.close >= segment.open) ? bullFillColor : bearFillColor;
                segment.setColor(color);
            }
            else
            {
                // Other points compare with the previous close and need a strict rise for bull, so
                // a previous close of 10 and a close of 10 give bear.
                if(segment.previousClose < segment.close) {
                    color = bullFillColor;
                    segment.setColor(bullFillColor);
                }
                else {
                    color = bearFillColor;
                    segment.setColor(bearFillColor);
                }
            }
            segment.mStrokeColor = color;
            return color;
        }
    }

    /**
     * Returns null when the touch lies outside the series bounds, when no point index is found, or
     * when the point's x value maps to NaN. The data source is read as a List of ChartDataPoint.
     */
    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltipBehavior) {
        if (!(this.mArea.getSeriesBounds().contains(x, y))) {
            return null;
        }
        int index = getTooltipIndex(x, y);
        if (index < 0) {
            return null;
        }
        ChartDataPoint dataPoint = ((List<ChartDataPoint>)getDataSource()).get(index);
        double xValue = getXValues()[index];
        if (!Double.isNaN(mArea.valueToPoint(getXAxis(), xValue))) {
            double highVal = this.mChartDataManager.highValues[index];
            double lowVal = this.mChartDataManager.lowValues[index];
            double openVal = this.mChartDataManager.openValues[index];
            double closeVal = this.mChartDataManager.closeValues[index];
            double top, highLowMax, openCloseMax;
            // The tooltip is anchored at the highest of the four values; for example, high 12, low
            // 8, open 9 and close 11 give a top of 12.
            highLowMax = highVal > lowVal ? highVal : lowVal;
            openCloseMax = openVal > closeVal ? openVal : closeVal;
            top = highLowMax > openCloseMax ? highLowMax : openCloseMax;
            float pointY = mArea.valueToPoint(getYAxis(), top);
            float pointX = mArea.valueToPoint(getXAxis(), getXValues()[index]);
            // The label lists high, low, open and close in that order on separate lines, using
            // localized names and the tooltip behavior's number format.
            String label = mArea.getResources().getString(R.string.sfchart_high_label) + " : " + tooltipBehavior.getFormattedValue(highVal) + "\n " + mArea.getResources().getString(R.string.sfchart_low_label) + " : " + tooltipBehavior.getFormattedValue(lowVal) + " \n " + mArea.getResources().getString(R.string.sfchart_open_label) + " : " + tooltipBehavior.getFormattedValue(openVal) + "\n " + mArea.getResources().getString(R.string.sfchart_close_label) + " : " + tooltipBehavior.getFormattedValue(closeVal);
            TooltipInfo tooltipInfo = new TooltipInfo();
            float xPos, yPos;
            // In a transposed series the value axis runs horizontally, so the screen coordinates
            // are swapped.
            if (isActualTransposed()) {
                xPos = pointY;
                yPos = pointX;
            }
            else {
                xPos = pointX;
                yPos = pointY;
            }
            tooltipInfo.mSeries = this;
            tooltipInfo.mXPosition = xPos;
            tooltipInfo.mYPosition = yPos;
            tooltipInfo.mDataPointIndex = index;
            tooltipInfo.mLabel = label;
            tooltipInfo.mChartDataPoint = dataPoint;
            // The tooltip's rectangle is computed from the filled-in position and label before the
            // info is returned.
            this.calculateTooltipRect(tooltipInfo, tooltipBehavior);
            return tooltipInfo;
        }
        return null;
    }


}
