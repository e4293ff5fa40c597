package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerType;
import com.evdevex.charts.enums.LabelContent;

/**
 * The class ChartDataMarker
 * <P>
 * The ChartDataMarker class enables you to provide the informative text near
 * the desired data points in a series. It can be customized by using the
 * {@link ChartDataMarkerLabelStyle}. The labels available are:
 * <ul>
 * <li>LabelContent.Default
 * <p>
 * Marks the data and shows the default value as a label.</li>
 * <li>LabelContent.Percentage
 * <p>
 * Marks the data and shows its percentage as a label.</li>
 * </ul>
 * <p>
 * The position of the markers and labels can be modified by using the
 * following <px>ChartLabelStyle</px> properties:
 * <ul>
 * <li>offsetX
 * <p>
 * Used to change the label position along the x axis.</li>
 * <li>offsetY
 * <p>
 * Used to change the label position along the y axis.</li>
 * <li>labelPosition
 * <p>
 * Used to set whether the label should be placed at the inner or outer side of
 * the corresponding marker.</li>
 * <li>labelPadding
 * <p>
 * Used to set the distance between the labels and the markers.</li>
 * </ul>
 */
public class ChartDataMarker {
    /**
     * Back-reference to the owning series; setLabelContent reaches its area and label cache
     * through it, so it must be set before that setter runs.
     */
    ChartSeries chartSeries;
    /**
     * Specifies the enumeration value of labels
     * <p>
     * The available enumeration are: {@link LabelContent}
     */
    LabelContent labelContent = LabelContent.YValue;

    /**
     * Specifies whether to show the label
     */
    boolean showLabel;

    /**
     * Specifies the type of the marker
     * <p>
     * The available types of the markers are: {@link DataMarkerType}
     */
    DataMarkerType markerType = DataMarkerType.Ellipse;

    /**
     * Specifies the width of the marker
     */
    float markerWidth = 7f;

    /**
     * Specifies the height of the marker
     */
    float markerHeight = 7f;

    /**
     * Specifies the whether to show the marker (or) not (Visible or collapsed)
     */
    boolean showMarker;

    /**
     * When true, the series colour is used for the marker instead of markerFillPaint's colour, so
     * setMarkerColor has no visible effect until this is turned off.
     */
    boolean mUseSeriesPalette = true;

    /** @exclude */
    Paint markerStrokePaint;
    /** @exclude */
    Paint markerFillPaint;
    /** @exclude */
    ChartDataMarkerLabelStyle labelStyle;
    ConnectorLineStyle connectorLineStyle;

    /** @exclude */
    public ChartDataMarker(ChartSeries chartSeries) {
        // Both paints are created once here and changed in place by the setters, so getters always
        // read the live paint state rather than separate fields.
        markerStrokePaint = new Paint();
        markerStrokePaint.setAntiAlias(true);
        markerStrokePaint.setStyle(Paint.Style.STROKE);
        markerFillPaint = new Paint();
        markerFillPaint.setStyle(Paint.Style.FILL);
        markerFillPaint.setAntiAlias(true);
        markerFillPaint.setColor(Color.BLUE);
        // Label margins are in density-independent units; getViewSize and getDataMarkerPosition
        // multiply them by SfChart.DENSITY when measuring.
        labelStyle = new ChartDataMarkerLabelStyle();
        labelStyle.setMarginTop(3.5f);
        labelStyle.setMarginBottom(3.5f);
        labelStyle.setMarginLeft(3.5f);
        labelStyle.setMarginRight(3.5f);
        labelStyle.setStrokeWidth(0);
        labelStyle.setTextSize(11);
        // The label style reports its own property changes through this listener, which redraws
        // the marker view.
        labelStyle.valueChangedListener = valueChangedListener;
        // Default pattern keeps at most two decimals; setLabelContent appends or strips a quoted
        // percent sign on it unless the user has set a format.
        labelStyle.labelFormat = "#.##";

        connectorLineStyle = new ConnectorLineStyle();
        connectorLineStyle.setStrokeWidth(1);
        // The connector line shares the same redraw listener, so changing its style also
        // invalidates the marker view.
        connectorLineStyle.valueChangedListener = valueChangedListener;
        connectorLineStyle.getPaint().setAntiAlias(true);
        this.chartSeries = chartSeries;
    }

    /**
     * Gets the series associated with this DataMarker.
     */
    public ChartSeries getSeries() {
        return chartSeries;
    }

    /**
     * if set to true, then marker color be similarly to the series color.
     * <p>Default value : <b>true</b>
     * if set to false means, you can customize the marker color by using
     * {@link #setMarkerColor(int)}
     */
    public boolean getUseSeriesPalette() {
        return mUseSeriesPalette;
    }

    /**
     * Specify whether to show marker color similar to series color or any particular color.
     */
    public void setUseSeriesPalette(boolean useSeriesPalette) {
        // Setting the same value returns early, so repeated assignments cause no redraw.
        if (mUseSeriesPalette == useSeriesPalette) {
            return;
        }
        mUseSeriesPalette = useSeriesPalette;
        invalidate();
    }

    /**
     * Gets the label content type of the marker labels
     * <p>Default value : <b>LabelContent.YValue</b>
     * <p>
     * The available label content types are:
     * {@link LabelContent}
     */
    public LabelContent getLabelContent() {
        return labelContent;
    }

    /**
     * Sets the label content type of the marker labels
     * <p>
     * The available label content types are:
     * {@link LabelContent}
     */
    public void setLabelContent(LabelContent labelContent) {
        if (this.labelContent == labelContent) {
            return;
        }
        // The percent suffix is only added or removed automatically while isLabelFormatUpdated is
        // false, so a user-supplied format is never rewritten. The contains check stops a second
        // "'%'" being appended when switching to Percentage again.
        if (labelContent == LabelContent.Percentage && !labelStyle.isLabelFormatUpdated) {
            if (!labelStyle.labelFormat.contains("'%'"))
                labelStyle.labelFormat = labelStyle.labelFormat + "'%'";
        } else if (!labelStyle.isLabelFormatUpdated && labelStyle.labelFormat.contains("'%'")) {
            // Leaving Percentage for any other content strips every "'%'" occurrence from the
            // automatic format.
            labelStyle.labelFormat = labelStyle.labelFormat.replace("'%'", "");
        }

        this.labelContent = labelContent;
        // Without a chart area the series is not yet attached; the new content is stored and used
        // on the first layout.
        if (chartSeries.mArea == null)
            return;
        // Cached label entries hold text built for the old content, so they are cleared and a
        // rebuild is flagged before the area update is scheduled.
        chartSeries.dataMarkerLabels.clear();
        chartSeries.mCanCreateNewDataMarker = true;
        chartSeries.mArea.scheduleUpdateArea();
    }

    /**
     * Gets the connector line style of the marker labels
     * <p>
     * <p> The properties associated with the connector line style includes ,size,,stroke-width,
     * color,,padding and angle-rotation.
     * <p>Default value : <b>ConnectorLineStyle</b>
     * <p>Refer {@link ConnectorLineStyle} for the available properties.
     */
    public ConnectorLineStyle getConnectorLineStyle() {
        return connectorLineStyle;
    }

    /**
     * Gets Common property of the DataMarkerLabels.
     <p>
     * <p> The properties associated with the label style includes ,size,,stroke-width,
     * color,,padding and margins.
     * Default value: {ChartLabelStyle}
     */
    public ChartDataMarkerLabelStyle getLabelStyle() {
        return labelStyle;
    }

    /**
     * Specifies the thickness of the marker
     */
    public float getMarkerStrokeWidth() {
        return markerStrokePaint.getStrokeWidth();
    }

    /**
     * Set the  thickness of the marker
     */
    public void setMarkerStrokeWidth(float markerStrokeWidth) {
        // The stroke width takes effect on the next draw, as this setter calls no invalidate.
        markerStrokePaint.setStrokeWidth(markerStrokeWidth);
    }

    /**
     * Get the fill color of the marker
     * <p>
     * Default value : <b>Color.BLUE</b>
     */
    public int getMarkerColor() {
        return markerFillPaint.getColor();
    }

    /**
     * Set the fill color of the marker
     * <p>
     * The available colors are pre-defined colors
     */
    public void setMarkerColor(int markerColor) {
        markerFillPaint.setColor(markerColor);
        invalidate();
    }

    /**
     * Gets the stroke color of the marker labels
     */
    public int getMarkerStrokeColor() {
        return markerStrokePaint.getColor();
    }

    /**
     * Set the stroke color of marker labels
     * <p>
     * The stroke color can be set to pre-defined colors
     */
    public void setMarkerStrokeColor(int strokeColor) {
        markerStrokePaint.setColor(strokeColor);
        invalidate();
    }

    /**
     * Gets the width of the marker
     * <p>
     * Default value : <b>7.0</b>
     */
    public float getMarkerWidth() {
        return markerWidth;
    }

    /**
     * Set the width of the marker
     * <p>
     * Default value : <b>7.0</b>
     */
    public void setMarkerWidth(float markerWidth) {
        // Equal values return early and skip the redraw; marker size is read at draw time from
        // this field.
        if (this.markerWidth == markerWidth) {
            return;
        }
        this.markerWidth = markerWidth;
        this.invalidate();
    }

    /**
     * Get the height of the marker
     * <p>
     * Default value : <b>7.0</b>
     */
    public float getMarkerHeight() {
        return markerHeight;
    }

    /**
     * Set the height of the marker
     * <p>
     * Default value : <b>7</b>
     */
    public void setMarkerHeight(float markerHeight) {
        if (this.markerHeight == markerHeight) {
            return;
        }
        this.markerHeight = markerHeight;
        this.invalidate();
    }

    /**
     * Get the shape of the marker
     * <p>
     * The available shapes of the markers are: {@link DataMarkerType}
     */
    public DataMarkerType getMarkerType() {
        return markerType;
    }

    /**
     * Set the shape of the marker
     * <p>
     * The available shapes of the markers are: {@link DataMarkerType}
     */
    public void setMarkerType(DataMarkerType markerType) {
        if (this.markerType == markerType) {
            return;
        }
        this.markerType = markerType;
        this.invalidate();
    }

    /**
     * Enables or disables the data marker label
     * <p>
     * Default value : <b>false</b>
     * <p>This is used to show or hide the data marker label.
     */
    public void setShowLabel(boolean showLabel) {
        if (this.showLabel == showLabel) {
            return;
        }
        this.showLabel = showLabel;
        invalidate();
    }

    /**
     * Determines whether to show the data marker label
     */
    public boolean isShowLabel() {
        return showLabel;
    }

    /**
     * Determines whether to show the data marker
     */

    public boolean isShowMarker() {
        return showMarker;
    }

    /**
     * Enables or disables the data marker.
     * <p>
     * Default value : <b>false</b>
     * <p>This is used to show or hide the data marker.
     */
    public void setShowMarker(boolean showMarker) {
        if (this.showMarker == showMarker) {
            return;
        }
        this.showMarker = showMarker;
        invalidate();
    }

    /** @exclude */
    View view;

    /**
     * Every property change, whatever its key or update flag, just asks the marker view to redraw.
     */
    ChartStyle.OnValueChangedListener valueChangedListener = new ChartStyle.OnValueChangedListener() {
        @Override
        public void onValueChanged(String key, boolean update) {
            ChartDataMarker.this.invalidate();
        }
    };

    /**
     * Drawing is delegated to the series, which owns the point positions needed to place markers
     * and labels.
     */
    void onDraw(Canvas canvas) {
        chartSeries.drawMarkerAndLabel();
    }

    /**
     * Before a view is assigned, invalidation does nothing; values set earlier are picked up on
     * the first draw.
     */
    void invalidate() {
        if (view != null)
            view.invalidate();
    }
}
