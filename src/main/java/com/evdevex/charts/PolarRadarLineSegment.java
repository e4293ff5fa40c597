/*
 * Draws one straight piece of a polar or radar line, between two consecutive data points. setData
 * takes x1, y1, x2, y2 and widens the series' axis range, so series must be set first. onDraw maps
 * both ends through the polar transform and caches the screen positions for hitTest and the
 * getters.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

public class PolarRadarLineSegment extends ChartSegment {
    PolarSeries series;
    SfChart                mArea;
     /**
      * After onDraw, getAngle reports the second endpoint's angle because that endpoint is
      * transformed last. angle keeps the first angle ever computed, since angleFlag is never
      * cleared.
      */
     float    mPolarAngle       = 0;
     float angle =0;
    private Boolean angleFlag = false;

    private double mX1;
    private double mX2;
    private double mY1;
    private double mY2;
    private float          mX1Pos;
    private float          mY1Pos;
    private float          mX2Pos;
    private float          mY2Pos;

    public float getX1() {
        return mX1Pos;
    }

    public float getY1() {
        return mY1Pos;
    }

    public float getX2() {
        return mX2Pos;
    }

    public float getY2() {
        return mY2Pos;
    }

    public float getAngle() {
        return mPolarAngle;
    }

    Path             path;

    ChartAxis xAxis;
    ChartAxis yAxis;

    public void setData(double[] xyxy) {
        mX1 = xyxy[0];
        mY1 = xyxy[1];
        mX2 = xyxy[2];
        mY2 = xyxy[3];
        updateMinMax();
    }

    /**
     * The x range is widened only below by mX1 and only above by mX2. Both y values are checked
     * both ways.
     */
    private void updateMinMax() {
        if (mX1 < series.xAxisMin)
            series.xAxisMin = mX1;
        if (mX2 > series.xAxisMax)
            series.xAxisMax = mX2;

        if (mY1 < series.yAxisMin)
            series.yAxisMin = mY1;
        if (mY1 > series.yAxisMax)
            series.yAxisMax = mY1;

        if (mY2 < series.yAxisMin)
            series.yAxisMin = mY2;
        if (mY2 > series.yAxisMax)
            series.yAxisMax = mY2;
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
        float polarAngle =  (float)xAxis.valueToPolarAngle(x);
        // keep the first computed angle, track the latest one separately
        if(!angleFlag){
            angle = polarAngle;
            angleFlag = true;
        }
        mPolarAngle = polarAngle;
        return xAxis.polarAngleToPoint(calculatedRadius * mAnimationValue, polarAngle);
    }

    /**
     * Both paints are forced to the segment colour and anti-aliasing.
     */
    @Override
    protected Paint getStrokePaint() {
        Paint paint = super.getStrokePaint();
        paint.setAntiAlias(true);
        paint.setColor(mColor);
        return paint;
    }

    @Override
    protected Paint getFillPaint() {
        Paint paint = super.getFillPaint();
        paint.setAntiAlias(true);
        paint.setColor(mColor);
        return paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        xAxis = series.getActualXAxis();
        yAxis = series.getActualYAxis();

        // Each endpoint is transformed twice, and both calls give the same point. Doing the second
        // endpoint last leaves mPolarAngle on its angle.
        mX1Pos = transformVisiblePoint(mX1, mY1).x;
        mY1Pos =  transformVisiblePoint(mX1, mY1).y;
        mX2Pos = transformVisiblePoint(mX2, mY2).x;
        mY2Pos =  transformVisiblePoint(mX2, mY2).y;

        // Positions are stored before the early return, so hitTest uses fresh coordinates even
        // when nothing is drawn.
        if (canvas == null || mStrokeWidth <= 0 || Double.isNaN(mY1Pos))
            return;
        canvas.drawLine(mX1Pos, mY1Pos, mX2Pos, mY2Pos, getStrokePaint());
    }

    /**
     * A touch near the first endpoint, within the stroke width, returns this segment's index. Only
     * the last segment also tests its second endpoint and returns index+1, so the final point can
     * be hit: with four segments for five points, it yields 4.
     */
    @Override
    protected int hitTest(float x, float y) {
        if (isRectContains(mX1Pos, mY1Pos, x, y, series.getStrokeWidth())) {
            return series.getChartSegments().indexOf(this);
        } else if (series.getChartSegments().indexOf(this) == series.getChartSegments().size() - 1) {
            if (isRectContains(mX2Pos, mY2Pos, x, y, series.getStrokeWidth())) {
                return series.getChartSegments().indexOf(this) + 1;
            }
        }
        return -1;
    }

    @Override
    public void onLayout() {

    }
}
