/*
 * Draws the filled area of a polar or radar series as one segment that holds every point. setData
 * stores the value lists and widens the series-wide range fields. Each onDraw fetches the current
 * axes, rebuilds the fill path and, if needed, the stroke path, then paints them.
 * transformVisiblePoint maps a value pair to screen through the x axis's polar angle and a radius
 * scaled by mAnimationValue. hitTest always returns -1, so this segment never claims a touch.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public class PolarRadarAreaSegment extends ChartSegment {

    public ArrayList<Double> getXValues() {
        return xValues;
    }

    ArrayList<Double> xValues;
    ArrayList<Double> yValues;

    public ArrayList<Double> getYValues() {
        return yValues;
    }
    ArrayList<Float> angles;
    PolarSeries            series;
    ChartAxis xAxis;
    RangeAxisBase yAxis;
    int dataCount;
    /**
     * Holds the angle of the latest transformVisiblePoint call, which generateInteriorPoints
     * copies into angles after each point.
     */
    float angle = 0;
    final Path fillPath = new Path();
    final Path strokePath = new Path();
    boolean isEmpty;

    /**
     * Widens the series-wide accumulators areaXAxisMin and friends with this segment's range, so
     * setData must run before the series reads them.
     */
    public void setData(ArrayList<Double> xValues, ArrayList<Double> yValues) {

        // dataCount comes from xValues, so yValues must be at least as long.
        this.dataCount = xValues.size();
        this.xValues = xValues;
        this.yValues = yValues;

        // With empty lists these sentinels lose every min/max below, so the series range is
        // unchanged unless the series is indexed.
        double xMin = Double.MAX_VALUE;
        double xMax = -Double.MAX_VALUE;
        double yMin = Double.MAX_VALUE;
        double yMax = -Double.MAX_VALUE;
        // An indexed series takes its x range from the point count alone: five points give 0 to 4.
        // Only the y values are scanned.
        if(series.isIndexed()){
            xMax = series.mDataCount - 1;
            xMin = 0;
            for (int index = 0; index < dataCount; index++) {
                double yValue = yValues.get(index);
                if(yValue > yMax){
                    yMax = yValue;
                }
                if(yValue < yMin){
                    yMin = yValue;
                }
            }
        }else{
            for (int index = 0; index < dataCount; index++) {
                double xValue = xValues.get(index);
                double yValue = yValues.get(index);
                if(xValue > xMax){
                    xMax = xValue;
                }
                if(xValue < xMin){
                    xMin = xValue;
                }
                if(yValue > yMax){
                    yMax = yValue;
                }
                if(yValue < yMin){
                    yMin = yValue;
                }
            }
        }
        series.areaXAxisMin = Math.min(xMin, series.areaXAxisMin);
        series.areaXAxisMax = Math.max(xMax, series.areaXAxisMax);
        series.areaYAxisMin = Math.min(yMin, series.areaYAxisMin);
        series.areaYAxisMax = Math.max(yMax, series.areaYAxisMax);
    }

    /**
     * Fetches the axes that transformVisiblePoint reads. generateStrokePoints depends on this
     * having run first.
     */
    void generateInteriorPoints() {
        xAxis = series.getActualXAxis();
        yAxis = series.getActualYAxis();


        angles = new ArrayList<Float>();
        PointF point;
        // The fill starts at the first x on the lowest visible y label, so the area is anchored at
        // the baseline.
        point = transformVisiblePoint(xValues.get(0), ((ChartAxis.ChartAxisLabel) yAxis.getVisibleLabels().get(0)).position);
        angles.add(angle);
        fillPath.reset();
        fillPath.moveTo(point.x, point.y);
        // angles gets one entry for the baseline anchor plus one per data point.
        for (int index = 0; index < dataCount; index++) {
            point = transformVisiblePoint(xValues.get(index), yValues.get(index));
            angles.add(angle);
            fillPath.lineTo(point.x, point.y);
        }
        // A closed series ends the fill on the first data point. An open one closes back to the
        // baseline anchor.
        if (series.IsClosed()) {
            point = transformVisiblePoint(xValues.get(0), yValues.get(0));
            fillPath.lineTo(point.x, point.y);
        } else {
            fillPath.close();
        }
    }

    /**
     * The outline passes through the data points only. For an open series it then drops to the
     * baseline anchor, taken from the stored xValues, before closing.
     */
    void generateStrokePoints(ArrayList<Double> xValues, ArrayList<Double> yValues) {

        PointF point;
        strokePath.reset();
        point = transformVisiblePoint(xValues.get(0), yValues.get(0));
        strokePath.moveTo(point.x, point.y);
        for (int index = 1; index < dataCount; index++) {
            point = transformVisiblePoint(xValues.get(index), yValues.get(index));
            strokePath.lineTo(point.x, point.y);
        }
        if (!series.IsClosed()) {
            point = transformVisiblePoint(this.xValues.get(0), ((ChartAxis.ChartAxisLabel) yAxis.getVisibleLabels().get(0)).position);
            strokePath.lineTo(point.x, point.y);
        }
        strokePath.close();
    }

    /* returns the transformed visible point */
    PointF transformVisiblePoint(double x, double y) {
        float clipRadius = Math.min(series.mArea.getSeriesClipRect().width(), series.mArea.getSeriesClipRect().height());
        float gaugeRadius = clipRadius - (yAxis.mRenderedRect.height()*2);
        float currentAvailableRadius = yAxis.valueToPoint(y);
        float availableWidth = xAxis.mAvailableSize.getWidth();
        float availableHeight = xAxis.mAvailableSize.getHeight();
        float availableRadius = Math.min(availableWidth/2, availableHeight/2);
        currentAvailableRadius = availableRadius - currentAvailableRadius;
        float calculatedRadius = currentAvailableRadius - (gaugeRadius/2);
        angle =  (float)xAxis.valueToPolarAngle(x);
        return xAxis.polarAngleToPoint(calculatedRadius * mAnimationValue, angle);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Paths are rebuilt only for series with more than one point. With a single point,
        // whatever the paths already hold is drawn.
        if (series.mDataCount > 1 && !isEmpty) {
            generateInteriorPoints();
            if (mStrokeWidth > 0) {
                generateStrokePoints(xValues, yValues);
            }
        }
        if (isEmpty)
            return;
        canvas.drawPath(fillPath, getFillPaint());
        if (mStrokeWidth > 0.0f && mStrokeColor != Color.TRANSPARENT) {
            canvas.save();
            Paint strokePaint = getStrokePaint();
            // The width comes from the series. The segment's own mStrokeWidth only decides whether
            // the stroke is drawn at all.
            strokePaint.setStrokeWidth(series.getStrokeWidth());
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawPath(strokePath, strokePaint);
            canvas.restore();
        }
    }

    @Override
    protected int hitTest(float x, float y) {
        return -1;
    }

    @Override
    public void onLayout() {

    }
}
