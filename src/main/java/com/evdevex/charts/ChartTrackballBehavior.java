package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.Visibility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Interaction logic for the trackball: a long press, and the moves after it, show the labels and
 * markers of the data points nearest to the touch, and the axis labels of axes that show trackball
 * info. Lifting the finger hides them.
 */
public class ChartTrackballBehavior extends ChartBehavior {

    /**
     * The labels of the nearest points, sorted along the axis their positions vary on.
     */
    ArrayList<ChartPointInfo> mPointInfos = new ArrayList<>();

    /**
     * The style of the labels; each label gets a copy of it, which the OnLabelsGenerated listener
     * may change.
     */
    ChartTrackballLabelStyle mLabelStyle = new ChartPointInfo().mLabelStyle;

    ChartTrackballMarkerStyle mMarkerStyle = new ChartTrackballMarkerStyle();

    /**
     * One format is reused for every label, and the label format pattern is applied to it again on
     * each call.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat();

    /**
     * @return the style of the trackball labels, whose label format formats the values.
     */
    public ChartTrackballLabelStyle getLabelStyle() {
        return mLabelStyle;
    }

    /**
     * @return the style of the markers drawn on the nearest points.
     */
    public ChartTrackballMarkerStyle getMarkerStyle() {
        return mMarkerStyle;
    }

    @Override
    protected void onLongPress(float x, float y) {
        sfChart.mTrackballActive = true;
        // The padding is taken off so that show gets positions inside the chart's padded area.
        show(x - sfChart.getPaddingLeft(), y - sfChart.getPaddingTop());
    }

    /**
     * While the trackball is shown it follows the move; otherwise the move is marked unhandled
     * and passed on when zoom and pan are off.
     */
    @Override
    protected void onTouchMove(float x, float y) {
        if (sfChart.mTrackballActive)
            show(x - sfChart.getPaddingLeft(), y - sfChart.getPaddingTop());
        else if (!sfChart.isZoomPanEnabled)
            sfChart.handled = false;
    }

    @Override
    protected void onTouchUp(float x, float y) {
        super.onTouchUp(x, y);
        // The trackball is ended before clearing, so later moves are passed on instead of showing
        // it again.
        sfChart.mTrackballActive = false;
        mPointInfos.clear();
        invalidate();
    }

    /**
     * Collects the points nearest to (x, y), given in the chart's root layout, with the values
     * of the indicators registered to financial series, and places their labels.
     */
    void show(float x, float y) {
        mPointInfos.clear();
        for (ChartSeries series : sfChart.mVisibleSeries) {
            // Only Cartesian series that have data take part.
            if (!(series instanceof CartesianSeries) || series.mDataCount <= 0)
                continue;
            CartesianSeries cartesianSeries = (CartesianSeries) series;
            for (ChartDataPoint point : cartesianSeries.findNearestChartPoints(x, y)) {
                // The same position is passed as both x and y; updateDataPointInfo uses the one
                // that fits the series' orientation.
                float position = sfChart.valueToPoint(cartesianSeries.getActualXAxis(), series.getXValues()[point.index]);
                double yValue = point.yValue.doubleValue();
                updateDataPointInfo(cartesianSeries, point.index, getFormattedValue(yValue), yValue, position, position);
                // Indicators get the same index and position, so their labels line up with the
                // series point.
                if (series instanceof FinancialSeriesBase && ((FinancialSeriesBase) series).registeredTechnicalIndicator != null) {
                    for (FinancialTechnicalIndicator indicator : ((FinancialSeriesBase) series).registeredTechnicalIndicator) {
                        if (indicator.getVisibility() == Visibility.Visible)
                            indicator.addTrackballInfo(this, cartesianSeries, point.index, position, position);
                    }
                }
            }
        }
        // Sorting comes before the listener and before placing. Overlap is checked only against
        // the previous visible label, so the labels must be in order.
        Collections.sort(mPointInfos);
        // The listener runs before placing, so its changes to visibility, text and style are what
        // get measured.
        sfChart.raiseOnLabelsGeneratedListener(mPointInfos);

        // Each label sits above its marker, inside the series area; a label that overlaps the one
        // before it is moved past it along the axis the labels are sorted on.
        RectF seriesBounds = sfChart.getSeriesBounds();
        RectF previous = null;
        for (ChartPointInfo pointInfo : mPointInfos) {
            if (!pointInfo.mVisible)
                continue;
            Size size = pointInfo.mLabelStyle.measureLabel(pointInfo.mLabel);
            // The label's bottom sits one marker height above the point.
            float bottom = pointInfo.mYPosition - mMarkerStyle.getMarkerHeightWithDensity();
            pointInfo.mLabelRect = new RectF(pointInfo.mXPosition - size.mWidth / 2, bottom - size.mHeight,
                    pointInfo.mXPosition + size.mWidth / 2, bottom);
            // The label is shifted back inside the series bounds on the left, right and top. For
            // example, a label spanning 5 to 45 with bounds starting at 10 moves 5 to the right.
            pointInfo.mLabelRect.offset(Math.max(0, seriesBounds.left - pointInfo.mLabelRect.left)
                    + Math.min(0, seriesBounds.right - pointInfo.mLabelRect.right),
                    Math.max(0, seriesBounds.top - pointInfo.mLabelRect.top));
            if (previous != null) {
                // A transposed series sorts its labels across the chart, so an overlapping label
                // is pushed right. An upright series pushes it down.
                if (pointInfo.mSeries.isActualTransposed() && pointInfo.mLabelRect.left < previous.right)
                    pointInfo.mLabelRect.offset(previous.right - pointInfo.mLabelRect.left, 0);
                else if (!pointInfo.mSeries.isActualTransposed() && pointInfo.mLabelRect.top < previous.bottom)
                    pointInfo.mLabelRect.offset(0, previous.bottom - pointInfo.mLabelRect.top);
            }
            // Hidden labels never become the previous one.
            previous = pointInfo.mLabelRect;
        }
        invalidate();
    }

    /**
     * Returns the label value based on the label style's format.
     */
    String getFormattedValue(double value) {
        // Without a label format, the value takes Double's own string form, such as 12.5 or 1.0E7.
        if (mLabelStyle.getLabelFormat() != null) {
            mDecimalFormat.applyPattern(mLabelStyle.getLabelFormat());
            return mDecimalFormat.format(value);
        }
        return String.valueOf(value);
    }

    /**
     * Adds a label for the y value at the data point index of the series. x and y are the position
     * of the point's x value: x is used when the series is upright, y when it is transposed.
     */
    void updateDataPointInfo(CartesianSeries series, int index, String label, double yValue, float x, float y) {
        // A NaN value adds no label.
        if (Double.isNaN(yValue))
            return;
        ChartPointInfo pointInfo = new ChartPointInfo();
        pointInfo.mSeries = series;
        pointInfo.mDataPointIndex = index;
        pointInfo.mChartDataPoint = ((List<ChartDataPoint>) series.getDataSource()).get(index);
        pointInfo.mLabel = label;
        pointInfo.mColor = series.getSeriesColor(index);
        // Each label gets its own copy, so the listener's changes to one label reach neither the
        // others nor the shared style.
        pointInfo.mLabelStyle = new ChartTrackballLabelStyle(mLabelStyle);
        float position = sfChart.valueToPoint(series.getActualYAxis(), yValue);
        // When transposed, the y value sets the horizontal position, and the given y is the
        // position of the x value.
        pointInfo.mXPosition = series.isActualTransposed() ? position : x;
        pointInfo.mYPosition = series.isActualTransposed() ? y : position;
        mPointInfos.add(pointInfo);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (ChartPointInfo pointInfo : mPointInfos) {
            if (!pointInfo.mVisible)
                continue;
            // The marker paint is shared, so its colour is set again for each point.
            if (mMarkerStyle.isShowMarker()) {
                // A marker with no colour of its own takes the series colour.
                mMarkerStyle.mPaint.setColor(pointInfo.mColor);
                mMarkerStyle.drawMarker(canvas, pointInfo.mXPosition, pointInfo.mYPosition);
            }
            // Unless set, the background takes the series colour and the text its contrast colour.
            ChartTrackballLabelStyle labelStyle = pointInfo.mLabelStyle;
            // These flags live on the label's copy, so a colour set by the user or the listener is
            // kept.
            if (!labelStyle.isBackgroundColorUpdated)
                labelStyle.getBackgroundPaint().setColor(pointInfo.mColor);
            if (!labelStyle.isTextColorUpdated)
                labelStyle.getTextPaint().setColor(ChartColorModel.getContrastColor(labelStyle.getBackgroundColor()));
            labelStyle.drawBackground(canvas, pointInfo.mLabelRect.centerX(), pointInfo.mLabelRect.centerY());
            labelStyle.drawLabel(canvas, pointInfo.mLabel, pointInfo.mLabelRect.centerX(), pointInfo.mLabelRect.centerY());

            CartesianSeries series = (CartesianSeries) pointInfo.mSeries;
            // The positions are swapped back, so xPosition is always the position along the x
            // axis.
            float xPosition = series.isActualTransposed() ? pointInfo.mYPosition : pointInfo.mXPosition;
            float yPosition = series.isActualTransposed() ? pointInfo.mXPosition : pointInfo.mYPosition;
            if (series.getActualXAxis().getShowTrackballInfo())
                drawAxisLabel(canvas, series.getActualXAxis(), series.getXValues()[pointInfo.mDataPointIndex], xPosition);
            // The y axis label shows the value read back from the label's screen position.
            if (series.getActualYAxis().getShowTrackballInfo())
                drawAxisLabel(canvas, series.getActualYAxis(),
                        sfChart.pointToValue(series.getActualYAxis(), pointInfo.mXPosition, pointInfo.mYPosition), yPosition);
        }
    }

    /**
     * Draws the axis label of the value at the position along the axis, on the side of the series
     * area the axis is on.
     */
    private void drawAxisLabel(Canvas canvas, ChartAxis axis, double value, float position) {
        String label = String.valueOf(axis.getLabelContent(value));
        ChartTrackballAxisLabelStyle labelStyle = axis.getTrackballLabelStyle();
        Size size = labelStyle.measureLabel(label);
        RectF seriesBounds = sfChart.getSeriesBounds();
        float x = position;
        float y = position;
        // The axis label is centred on the position and sits half its size outside the series
        // area, on the side the axis is on.
        if (axis.mOrientation == Orientation.Horizontal)
            y = axis.mOpposedPosition ? seriesBounds.top - size.mHeight / 2 : seriesBounds.bottom + size.mHeight / 2;
        else
            x = axis.mOpposedPosition ? seriesBounds.right + size.mWidth / 2 : seriesBounds.left - size.mWidth / 2;
        labelStyle.drawBackground(canvas, x, y);
        PointF point = labelStyle.updateLabelAlignment(x, y);
        labelStyle.drawLabel(canvas, label, point.x, point.y);
    }
}
