/*
 * Static helpers that move a data marker label's centre away from its data point and then pass the
 * final coordinates to series.setDataMarkerLabel. Line helpers choose the direction with isTop,
 * which compares a point with its neighbours. Area, column and bar helpers choose it from the sign
 * of yValue. For transposed series the shift is applied along x instead of y.
 * getDataMarkerPosition turns a stored label centre into the top-left corner used to place a child
 * view.
 */
package com.evdevex.charts;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerPosition;

/** @exclude Not included in documentation
 <p>
 */

public class ChartDataMarkerHelper {

    /** @exclude */
    static final void drawLineAutoPosition(CartesianSeries series, int index, DataMarkerLabel label,
                                           String value, float labelXPos, float labelYPos,
                                           float labelWidth, float labelHeight,
                                           float labelPadding, RectF area) {
        // The cast requires a series that is an XyDataSeries; any other CartesianSeries throws
        // ClassCastException here.
        XyDataSeries xySeries = (XyDataSeries) series;
        // A transposed series has its value direction along x, so a peak's label moves right by
        // half the label width plus padding, and any other point's label moves left.
        if(series.isActualTransposed()) {
            if (isTop(xySeries, index))
                labelXPos = labelXPos + labelWidth / 2 + labelPadding;
            else
                labelXPos = labelXPos - labelWidth / 2 - labelPadding;
        } else {
            // Screen y grows downward, so a peak's label moves up. Example: labelYPos 100,
            // labelHeight 20, labelPadding 3 gives 100 - 10 - 3 = 87.
            if (isTop(xySeries, index))
                labelYPos = labelYPos - labelHeight / 2 - labelPadding;
            else
                labelYPos = labelYPos + labelHeight / 2 + labelPadding;
        }
        // Keeps the padded label inside the area horizontally. Example: labelWidth 30, padding 3,
        // labelXPos 10 gives 10 - 15 - 3 = -8, so labelXPos becomes 18 and the padded left edge
        // sits at 0. The right edge is tested only when the left edge fit.
        if (labelXPos - labelWidth / 2 - labelPadding <= 0) {
            labelXPos = labelWidth / 2 + labelPadding;
        } else if (labelXPos + labelWidth / 2 + labelPadding >= area.width()) {
            labelXPos = area.width() - labelWidth / 2 - labelPadding;
        }
        // The same clamp applied vertically against area.height(); a label taller than the area
        // keeps the top clamp.
        if (labelYPos - labelHeight / 2 - labelPadding <= 0) {
            labelYPos = labelHeight / 2 + labelPadding;
        } else if (labelYPos + labelHeight / 2 + labelPadding >= area.height()) {
            labelYPos = area.height() - labelHeight / 2 - labelPadding;
        }
        // The coordinates stored here are the label centre, because every shift and clamp above
        // works with half sizes.
        series.setDataMarkerLabel(index, label, value, labelXPos, labelYPos);
    }

    /** @exclude */
    static final void drawLineInnerPosition(CartesianSeries series, int index, DataMarkerLabel label,
                                            String value, float labelXPos, float labelYPos,
                                            float labelWidth, float labelHeight, float labelPadding) {
        // Inner placement is the mirror of outer placement: a peak's label moves down or left,
        // toward the inside of the line. There is no clamping to the plot area.
        XyDataSeries xySeries = (XyDataSeries) series;
        if(series.isActualTransposed()){
            if (isTop(xySeries, index))
                labelXPos = labelXPos - labelWidth / 2 - labelPadding;
            else
                labelXPos = labelXPos + labelWidth / 2 + labelPadding;
        } else {
            if (isTop(xySeries, index))
                labelYPos = labelYPos + labelHeight / 2 + labelPadding;
            else
                labelYPos = labelYPos - labelHeight / 2 - labelPadding;
        }
        series.setDataMarkerLabel(index, label, value, labelXPos, labelYPos);
    }

    /** @exclude */
    static final void drawLineOuterPosition(CartesianSeries series, int index, DataMarkerLabel label,
                                            String value, float labelXPos, float labelYPos,
                                            float labelWidth, float labelHeight, float labelPadding) {
        // Uses the same directions as the auto placement but skips clamping, so labels near the
        // edges can extend past the area.
        XyDataSeries xySeries = (XyDataSeries) series;
        if(series.isActualTransposed()) {
            if (isTop(xySeries, index))
                labelXPos = labelXPos + labelWidth / 2 + labelPadding;
            else
                labelXPos = labelXPos - labelWidth / 2 - labelPadding;
        } else {
            if (isTop(xySeries, index))
                labelYPos = labelYPos - labelHeight / 2 - labelPadding;
            else
                labelYPos = labelYPos + labelHeight / 2 + labelPadding;
        }
        series.setDataMarkerLabel(index, label, value, labelXPos, labelYPos);
    }

    /** @exclude */
    static final void drawAreaInnerPosition(CartesianSeries series, int index, DataMarkerLabel label,
                                            String value, float labelXPos, float labelYPos,
                                            float labelWidth, float labelHeight, double yValue, float labelPadding) {
        // The sign of the value decides the side. A positive value moves the label down, into the
        // filled region. A zero or negative value moves it up.
        if(series.isActualTransposed()) {
            if (yValue > 0.0)
                labelXPos = labelXPos - labelWidth / 2 - labelPadding;
            else
                labelXPos = labelXPos + labelWidth / 2 + labelPadding;
        } else {
            if (yValue > 0.0)
                labelYPos = labelYPos + labelHeight / 2 + labelPadding;
            else
                labelYPos = labelYPos - labelHeight / 2 - labelPadding;
        }
        series.setDataMarkerLabel(index, label, value, labelXPos, labelYPos);
    }

    /** @exclude */
    static final void drawAreaOuterPosition(CartesianSeries series, int index, DataMarkerLabel label,
                                            String value, float labelXPos, float labelYPos,
                                            float labelWidth, float labelHeight, double yValue, float labelPadding) {
        // Outer placement for areas: a positive value moves the label away from the fill, up or
        // right. A zero or negative value moves it the other way.
        if(series.isActualTransposed()) {
            if (yValue > 0.0)
                labelXPos = labelXPos + labelWidth / 2 + labelPadding;
            else
                labelXPos = labelXPos - labelWidth / 2 - labelPadding;
        } else {
            if(yValue > 0.0)
                labelYPos = labelYPos - labelHeight / 2 - labelPadding;
            else
                labelYPos = labelYPos + labelHeight / 2 + labelPadding;
        }
        series.setDataMarkerLabel(index, label, value, labelXPos, labelYPos);
    }

    /** @exclude */
    static final void drawColumnOuterPosition(ChartSeries series, int index, DataMarkerLabel label,
                                              String value, float labelXPos, float labelYPos,
                                              float labelHeight, double yValue, float labelPadding,
                                              DataMarkerPosition markerPosition) {
        // Choosing Bottom flips the direction that the sign alone would give. yValue 5 with Top
        // gives true != false, so the label moves up. yValue 5 with Bottom gives true != true, so
        // it moves down. yValue -5 with Bottom gives false != true, so it moves up.
        if((yValue > 0.0) != (markerPosition == DataMarkerPosition.Bottom))
            labelYPos = labelYPos - labelHeight / 2 - labelPadding;
        else
            labelYPos = labelYPos + labelHeight / 2 + labelPadding;
        series.setDataMarkerLabel(index, label, value, labelXPos, labelYPos);
    }

    /** @exclude */
    static final void drawColumnInnerPosition(ChartSeries series, int index, DataMarkerLabel label,
                                              String value, float labelXPos, float labelYPos,
                                              float labelHeight, double yValue, float labelPadding,
                                              DataMarkerPosition markerPosition) {
        // With Bottom, a positive column's label moves up and a non-positive one moves down. Any
        // other position reverses both.
        if(markerPosition == DataMarkerPosition.Bottom) {
            if (yValue > 0.0)
                labelYPos = labelYPos - labelHeight / 2 - labelPadding / 2;
            else
                labelYPos = labelYPos + labelHeight / 2 + labelPadding;
        } else {
            if (yValue > 0.0)
                labelYPos = labelYPos + labelHeight / 2 + labelPadding;
            else
                labelYPos = labelYPos - labelHeight / 2 - labelPadding;
        }
        series.setDataMarkerLabel(index, label, value, labelXPos, labelYPos);
    }

    /** @exclude */
    static final void drawBarInnerPosition(ChartSeries series, int index, DataMarkerLabel label,
                                           String value, float labelXPos, float labelYPos,
                                           float labelWidth, double yValue, float labelPadding,
                                           DataMarkerPosition markerPosition) {
        // Bars shift only along x and use the same exclusive-or of value sign and Bottom as
        // columns.
        if((yValue > 0.0) != (markerPosition == DataMarkerPosition.Bottom))
            labelXPos = labelXPos - labelWidth / 2 - labelPadding;
        else
            labelXPos = labelXPos + labelWidth / 2 + labelPadding;
        series.setDataMarkerLabel(index, label, value, labelXPos, labelYPos);
    }

    /** @exclude */
    static final void drawBarOuterPosition(ChartSeries series, int index, DataMarkerLabel label,
                                           String value, float labelXPos, float labelYPos,
                                           float labelWidth, double yValue, float labelPadding,
                                           DataMarkerPosition markerPosition) {
        // Outer bar placement moves in the opposite direction from drawBarInnerPosition for the
        // same inputs.
        if ((yValue > 0.0) != (markerPosition == DataMarkerPosition.Bottom))
            labelXPos = labelXPos + labelWidth / 2 + labelPadding;
        else
            labelXPos = labelXPos - labelWidth / 2 - labelPadding;
        series.setDataMarkerLabel(index, label, value, labelXPos, labelYPos);
    }

    /**
     * Reports whether the point at index stands above its neighbours, which the line helpers read
     * as "label goes on the upper side". The point's own y is read before the NaN checks, and the
     * neighbour tests guard only certain cases.
     */
    static boolean isTop(XyDataSeries series, int index) {
        // Returns false when there are fewer than two points, so a single point's label goes on
        // the lower side.
        if (series.mDataCount > 1) {
            final double[] yValues = series.getYValues();
            final double yValue = yValues[index];
            // The first point has only a next neighbour. It counts as top when strictly higher
            // than that neighbour, or when either value is NaN.
            if (index == 0) {
                final double nextY = yValues[index + 1];
                if (!Double.isNaN(yValue) && !Double.isNaN(nextY))
                    return yValue > nextY;
                else
                    return true;
            } else if (index == series.mDataCount - 1) {
                // The last point is tested the same way against its previous neighbour.
                final double prevY = yValues[index - 1];
                if (!Double.isNaN(yValue) && !Double.isNaN(prevY))
                    return yValue > prevY;
                else
                    return true;
            } else {
                final double prevY = yValues[index - 1];
                final double nextY = yValues[index + 1];
                if (!Double.isNaN(nextY) && !Double.isNaN(prevY)) {
                    // Compare the point with the line through its two neighbours.
                    final double[] xValues = series.getXValues();
                    final double prevX = xValues[index - 1];
                    final double nextX = xValues[index + 1];
                    final double indexX = xValues[index];

                    // Computes the line through the two neighbours and checks whether the point
                    // lies above it. Example: neighbours (0,2) and (2,4) with the point at (1,5)
                    // give m = 1 and c = 2. The line's height at x = 1 is 3, and 3 < 5, so the
                    // result is true.
                    final double m = (nextY - prevY) / (nextX - prevX);
                    final double c = nextY - m * nextX;
                    return (m * indexX) + c < yValue;
                } else if (Double.isNaN(nextY) && Double.isNaN(prevY)) {
                    // When both neighbours are gaps, the point is treated as top.
                    return true;
                } else if (Double.isNaN(nextY)) {
                    // With only the previous neighbour known, a tie counts as top (<=). This
                    // differs from the strict > used at the endpoints.
                    return prevY <= yValue;
                } else if (Double.isNaN(prevY)) {
                    return nextY <= yValue;
                } else
                    return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Measures the view with no size limits. It adds the left and top margins scaled by density,
     * then subtracts half of the result from the stored centre. Example: a 40x20 view, margins 3.5
     * and density 2 give 47x27. A centre at (100,50) then yields (76.5,36.5).
     */
    static PointF getDataMarkerPosition(View childView, ChartDataMarker marker,
                                        DataMarkerLabel label) {
        childView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final ChartLabelStyle labelStyle = marker.labelStyle;
        final float left = labelStyle.marginLeft * SfChart.DENSITY;
        float top = labelStyle.marginTop * SfChart.DENSITY;
        final float width = (childView.getMeasuredWidth() + left);
        final float height = (childView.getMeasuredHeight() + top);
        Size size = new Size(width, height);
        float xPosition = label.mXLblPos - size.getWidth() /2;
        float yPosition = label.mYLblPos - size.getHeight() /2;
        return new PointF(xPosition, yPosition);
    }

}
