/*
 * Places data markers, value labels and optional connector lines for each point of an x/y series.
 * drawMarkerAndLabel walks the points and maps each value to pixels through the actual x and y
 * axes. Depending on mCanCreateNewDataMarker, it either creates a new DataMarkerLabel or reuses
 * the one stored at the same index in dataMarkerLabels. A connector runs from a start point for
 * connectorHeight at the configured angle, and drawXYSeriesLabel places the label at its end. The
 * package-private hooks below supply default positions and empty label placement that series types
 * can override.
 */
package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

public abstract class XyDataSeries extends CartesianSeries {
    /**
     * White counts as unset: drawMarkerAndLabel replaces it with the connector style's stroke
     * colour, which connectors use when the series palette does not apply.
     */
    int connectorLineColor = Color.WHITE;

    @Override
    void drawMarkerAndLabel() {
        double[] xValues = getXValues();
        double[] yValues = getYValues();

        boolean showDataMarker = dataMarker.showMarker;
        boolean showLabel = dataMarker.showLabel;

        float rotationAngle = dataMarker.getConnectorLineStyle().connectorRotationAngle, connectorHeight = dataMarker.getConnectorLineStyle().connectorHeight;
        Paint markerFill = dataMarker.markerFillPaint, markerStroke = dataMarker.markerStrokePaint;
        // Converted once per call, because the connector end point uses its cosine and sine.
        float radians = (float) Math.toRadians(rotationAngle);
        Paint connectorPaint = dataMarker.connectorLineStyle.getPaint();

        if (connectorLineColor == Color.WHITE)
            connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();

        for (int i = 0; i < mDataCount; i++) {
            double x = xValues[i];
            double y = yValues[i];

            // A NaN y still gets an empty DataMarkerLabel when creating new labels, so on a later
            // reuse pass dataMarkerLabels.get(i) finds point i's label at index i.
            if (Double.isNaN(y)) {
                if (mCanCreateNewDataMarker) {
                    dataMarkerLabels.add(new DataMarkerLabel());
                }
                continue;
            }

            float connectorLineStartPointX, connectorLineStartPointY, connectorLineEndPointX, connectorLineEndPointY;
            DataMarkerLabel markerLabel;
            if (mCanCreateNewDataMarker) {
                markerLabel = new DataMarkerLabel();
            } else {
                markerLabel = dataMarkerLabels.get(i);
            }

            float markerX = getMarkerXPos(i, x);
            float markerY = getMarkerYPos(i, y);
            // When transposed, the horizontal pixel comes from the y value and the vertical pixel
            // from the x value.
            if (isActualTransposed()) {
                markerX = getMarkerYPos(i, y);
                markerY = getMarkerXPos(i, x);
            }

            DoubleRange xRange = getActualXAxis().mVisibleRange;
            DoubleRange yRange = getActualYAxis().mVisibleRange;

            if (showDataMarker) {
                setDataMarker(i, markerLabel, markerFill, markerStroke, markerX, markerY);
            }

            if (showLabel) {
                setDataMarkerLabel(i, markerLabel, String.valueOf(y), markerX, markerY);
            }

            String markerLabelText;
            // New labels take fresh content, while reused labels keep the text they already hold.
            if (mCanCreateNewDataMarker) {
                markerLabelText = getMarkerLabelContent(i, markerLabel);
            } else {
                markerLabelText = markerLabel.getLabel();
            }
            markerLabel.setLabel(markerLabelText);
            // The default position is NaN, and every comparison with NaN is false, so unless a
            // subclass overrides it the range test below depends only on x lying in the visible x
            // range.
            double position = getDataMarkerLabelPosition(i);
            // Labels backed by a view always enter this branch so their visibility can be updated;
            // text labels enter only when inside both visible ranges.
            if (markerLabel.mView != null || !(x < xRange.mStart || x > xRange.mEnd || position < yRange.mStart || position > yRange.mEnd)) {
                Size size;
                if (markerLabel.mView != null) {
                    size = dataMarker.labelStyle.getViewSize(markerLabel.mView);
                } else {
                    size = dataMarker.labelStyle.measureLabel(markerLabelText);
                }

                // Without a connector line the label is placed at the marker position.
                connectorLineEndPointX = markerX;
                connectorLineEndPointY = markerY;
                // A height of zero or less means no connector, and the label stays at the marker.
                if (connectorHeight > 0) {
                    Path labelPath = new Path();
                    connectorLineStartPointX = getConnectorLineStartPointX(i, markerX, radians, size);
                    connectorLineStartPointY = getConnectorLineStartPointY(i, markerY, radians, size);
                    labelPath.moveTo(connectorLineStartPointX, connectorLineStartPointY);
                    // The default end is start + (cos * h, -sin * h), negated in y because screen
                    // y grows downward. For example, start (50, 100), angle 90 and height 10 give
                    // about (50, 90).
                    connectorLineEndPointX = getConnectorLineEndPointX(i, connectorLineStartPointX, y, radians, connectorHeight);
                    connectorLineEndPointY = getConnectorLineEndPointY(i, connectorLineStartPointY, y, radians,
                            connectorHeight);

                    // Only for the Auto position at zoom factor 1 on both axes, the end point is
                    // clamped into the clip rect's width and height, so an end X of -6 becomes 0.
                    if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto && (getXAxis().getZoomFactor() == 1 && getYAxis().getZoomFactor() == 1)) {
                        if (connectorLineEndPointX < 0) {
                            connectorLineEndPointX = 0;
                        } else if (connectorLineEndPointX > mArea.mSeriesClipRect.width()) {
                            connectorLineEndPointX = mArea.mSeriesClipRect.width();
                        }
                        if (connectorLineEndPointY < 0) {
                            connectorLineEndPointY = 0;
                        } else if (connectorLineEndPointY > mArea.mSeriesClipRect.height()) {
                            connectorLineEndPointY = mArea.mSeriesClipRect.height();
                        }
                    }
                    labelPath.lineTo(connectorLineEndPointX, connectorLineEndPointY);
                    // In both cases the selected point's colour wins when selection is enabled and
                    // mSelectedDataPointColor is not Integer.MAX_VALUE. Otherwise the per-point
                    // series colour is used only if the palette is on and the connector stroke
                    // colour was never changed.
                    if (dataMarker.mUseSeriesPalette && !dataMarker.connectorLineStyle.isStrokeColorChanged) {
                        if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled
                                && mSelectedDataPointColor != Integer.MAX_VALUE) {
                            connectorPaint.setColor(getSelectedDataPointColor());
                        } else {
                            connectorPaint.setColor(getSeriesColor(i));
                        }
                    } else{
                        if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled
                                && mSelectedDataPointColor != Integer.MAX_VALUE) {
                            connectorPaint.setColor(getSelectedDataPointColor());
                        } else {
                            connectorPaint.setColor(connectorLineColor);
                        }
                    }

                    // Path and paint are stored on the label only when the style can draw;
                    // otherwise the label keeps whatever path it had before.
                    if (dataMarker.connectorLineStyle.canDraw()) {
                        markerLabel.connectorLinePath = labelPath;
                        markerLabel.mConnectorLinePaint = dataMarker.connectorLineStyle.getPaint();
                    }
                }

                if (showLabel) {
                    drawXYSeriesLabel(markerLabel, y, i, connectorLineEndPointX, connectorLineEndPointY, size);
                }

                // contains scans the list, so each label object is stored once across passes that
                // reuse labels.
                if (!(dataMarkerLabels.contains(markerLabel))) {
                    dataMarkerLabels.add(markerLabel);
                }

                if (markerLabel.mView != null) {
                    if (dataMarker.showLabel) {
                        PointF viewPosition = ChartDataMarkerHelper.getDataMarkerPosition(markerLabel.mView, dataMarker, markerLabel);
                        markerLabel.mView.setX(viewPosition.x);
                        markerLabel.mView.setY(viewPosition.y);

                        // Views are added to the renderer only when the label is new; reused
                        // labels are just repositioned.
                        if (mCanCreateNewDataMarker) {
                            ((DataMarkerRenderer) mDataMarkerRenderer).addView(markerLabel.mView);
                        }
                    }
                }

                if (markerLabel.getView() != null) {
                    // Out-of-range view labels keep their position but are hidden rather than
                    // removed.
                    if (x < xRange.mStart || x > xRange.mEnd || position < yRange.mStart || position > yRange.mEnd) {
                        markerLabel.getView().setVisibility(View.INVISIBLE);
                    } else {
                        markerLabel.getView().setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Out of range with no view: the stored connector path is emptied, and the label
                // still goes into the list so indices stay aligned with points.
                if (markerLabel.connectorLinePath != null) {
                    markerLabel.connectorLinePath.reset();
                }
                if (!(dataMarkerLabels.contains(markerLabel))) {
                    dataMarkerLabels.add(markerLabel);
                }
            }
        }
    }

    /**
     * Hook for the value tested against the visible y range; NaN turns that test off.
     */
    double getDataMarkerLabelPosition(int index) {
        return Double.NaN;
    }

    /**
     * The connector starts at the marker by default; i, radians and size are not used here.
     */
    float getConnectorLineStartPointX(int i, float xPos, float radians, Size size) {
        return xPos;
    }

    float getConnectorLineStartPointY(int i, float yPos, float radians, Size size) {
        return yPos;
    }

    float getConnectorLineEndPointX(int i, float xPos, double yValue, float radians, float height) {
        return (float) (xPos + Math.cos(radians) * height);
    }

    float getConnectorLineEndPointY(int i, float yPos, double yValue, float radians, float height) {
        return (float) (yPos - Math.sin(radians) * height);
    }

    /**
     * Empty, so the Auto, Outer and Inner positions place nothing unless a subclass overrides
     * these.
     */
    void drawAutoLabel(int index, DataMarkerLabel markerLabel, String labelText, float x, float y, float labelWidth,
                       float labelHeight, double yValue, float padding) {

    }

    void drawInnerLabel(int index, DataMarkerLabel markerLabel, String labelText, float x, float y, float labelWidth,
                        float labelHeight, double yValue, float padding) {

    }

    void drawOuterLabel(int index, DataMarkerLabel markerLabel, String labelText, float x, float y, float labelWidth,
                        float labelHeight, double yValue, float padding) {

    }

    /**
     * Value-to-pixel mapping on the actual axes; drawMarkerAndLabel swaps the two results when the
     * series is transposed.
     */
    protected float getMarkerXPos(int i, double x) {
        return getActualXAxis().valueToPoint(x);
    }

    protected float getMarkerYPos(int i, double y) {
        return getActualYAxis().valueToPoint(y);
    }

    private void drawXYSeriesLabel(DataMarkerLabel markerLabel, double y, int i, float x,
                                   float yPos, Size labelSize) {
        float padding = 0;
        // Padding applies only when connectorHeight is exactly zero; with a connector it stays 0.
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0) {
            padding = dataMarker.labelStyle.getLabelPaddingWithDensity();
        }
        float offsetX = dataMarker.labelStyle.getOffsetX();
        float offsetY = dataMarker.labelStyle.getOffsetY();

        // Each case receives the point plus the style offsets; Center calls setDataMarkerLabel
        // directly, and any position without a case places nothing.
        switch (dataMarker.labelStyle.labelPosition) {
            case Center:
                setDataMarkerLabel(i, markerLabel, markerLabel.getLabel(), x + offsetX, yPos + offsetY);
                break;
            case Auto:
                drawAutoLabel(i, markerLabel, markerLabel.getLabel(), x + offsetX, yPos + offsetY, labelSize.mWidth,
                        labelSize.mHeight, y, padding);
                break;
            case Outer:
                drawOuterLabel(i, markerLabel, markerLabel.getLabel(), x + offsetX, yPos + offsetY, labelSize.mWidth,
                        labelSize.mHeight, y, padding);
                break;
            case Inner:
                drawInnerLabel(i, markerLabel, markerLabel.getLabel(), x + offsetX, yPos + offsetY, labelSize.mWidth,
                        labelSize.mHeight, y, padding);
                break;
        }
    }
}
