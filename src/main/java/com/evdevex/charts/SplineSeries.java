/*
 * Draws a series as smooth curves: createSegments gets the second derivative at each point from
 * naturalSpline, then turns each pair of neighbouring points into one cubic Bézier segment whose
 * inner control points come from those derivatives. getNaturalSpline solves the natural-spline
 * system with a forward sweep and a back substitution, and takes the point count from the series
 * rather than from the arrays. Data marker labels are placed by the line-style helpers.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.PathEffect;
import android.view.View;

/**
 * Chart series whose data points are joined by smooth spline curves.
 */
public class SplineSeries extends XyDataSeries {

    /**
     * Gets path effect.
     *
     * @return The path effect.
     */
    public PathEffect getPathEffect() {
        return mPaint.getPathEffect();
    }

    /**
     * Sets path effect.
     *
     * @param effect The path effect.
     */
    public void setPathEffect(PathEffect effect) {
        mPaint.setPathEffect(effect);
    }

    public SplineSeries() {
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void createSegments() {

        // Segments are rebuilt from scratch on every call, and with zero points the list is left
        // empty.
        mChartSegments.clear();
        if (mDataCount > 0) {
            double[] xValues = getXValues();
            double[] yValues = getYValues();
            double[] secondDerivatives = naturalSpline(xValues, yValues);

            double cx1;
            double cx2;
            double cy1;
            double cy2;
            double h;
            if (mDataCount == 1) {
                // With one point there is no neighbour to curve toward, so only the start
                // coordinates are real and the rest are NaN.
                createSplineSegment(xValues[0], yValues[0], Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN);
            } else {
                for (int i = 0, j = 1; i < mDataCount - 1; i++, j++) {
                    double y2k = secondDerivatives[i], y2k1 = secondDerivatives[j];
                    double x1 = xValues[i];
                    double y1 = yValues[i];
                    double x2 = xValues[j];
                    double y2 = yValues[j];
                    h = x2 - x1;

                    // The control x values split the interval into thirds, and each control y is
                    // the end value plus a third of h times the spline's slope there. Example with
                    // zero second derivatives from (0,0) to (3,3): cx1=1, cy1=1, cx2=2, cy2=2, so
                    // the curve is the straight line.
                    cx1 = (2 * x1 + x2) / 3.0f;
                    cx2 = (x1 + 2 * x2) / 3.0f;
                    cy1 = (2 * y1 + y2 - (h * h) * (y2k + 0.5 * y2k1) / 3.0f) / 3.0f;
                    cy2 = (y1 + 2 * y2 - (h * h) * (0.5 * y2k + y2k1) / 3.0f) / 3.0f;

                    createSplineSegment(x1, y1, cx1, cy1, cx2, cy2, x2, y2);
                }
            }
        }
    }

    private final void createSplineSegment(double firstX, double firstY, double xPoint1, double yPoint1, double xPoint2, double yPoint2, double lastX, double lastY) {
        // The cast requires createSegment to return a SplineSegment, so a subclass override
        // returning another type fails here with a ClassCastException.
        SplineSegment chartSegment = (SplineSegment) createSegment();
        chartSegment.mSeries = this;
        chartSegment.setData(firstX, firstY, xPoint1, yPoint1, xPoint2, yPoint2, lastX, lastY);
        mChartSegments.add(chartSegment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new SplineSegment();
    }

    protected double[] naturalSpline(double[] xValues, double[] yValues) {
        return getNaturalSpline(this, xValues, yValues);
    }

    /**
     * Computes the second derivatives of a natural spline through the given points.
     * @param series the series providing the data count
     * @param xValues the x values
     * @param yValues the y values
     * @return the second derivative at each point
     */
    static double[] getNaturalSpline(ChartSeries series, double[] xValues, double[] yValues) {
        // Both arrays must hold at least mDataCount values. An n of zero would fail at y2[n - 1],
        // which createSegments avoids by calling this only when there is data.
        final int n = series.mDataCount;

        double[] y2 = new double[n];
        double[] temp = new double[n];

        //natural spline: second derivative is zero at the first and last point
        temp[0] = 0;
        y2[0] = 0;
        y2[n - 1] = 0;

        double h1, h2;
        int k;
        int j;
        for (int i = 1; i < n - 1; i++) {
            j = i + 1;
            k = i - 1;


            // An interior point next to a NaN y keeps the zero defaults in y2 and temp, so it gets
            // no curvature.
            if (Double.isNaN(yValues[j]) || Double.isNaN(yValues[k]) || Double.isNaN(yValues[i])) {
                continue;
            }


            h1 = xValues[i] - xValues[k];
            h2 = xValues[j] - xValues[k];
            double width1 = xValues[j] - xValues[i];
            double diff1 = yValues[j] - yValues[i];
            double diff2 = yValues[i] - yValues[k];

            if (xValues[i] == xValues[k] || xValues[i] == xValues[j]) {
                // A repeated X value gets no curvature.
                y2[i] = 0;
                temp[i] = 0;
                continue;
            }
            // During this sweep y2 holds elimination coefficients, not yet second derivatives.
            // Example with x=0,1,2 and y=0,1,0: h1=1, h2=2, width1=1, sig=4, p=0.25, y2[1]=-0.25,
            // temp[1]=0.25*6*(-1-1)=-3.
            double sig = 2 * h2 + h1 * y2[k];
            double p = 1.0 / sig;
            y2[i] = -p * width1;
            temp[i] = p * (6.0 * (diff1 / width1 - diff2 / h1) - h1 * temp[k]);

        }
        // Back substitution from the end, where y2[n - 1] is zero, turns the coefficients into
        // second derivatives. In the example y2[1]=-0.25*0-3=-3 and y2[0]=0, giving 0, -3, 0.
        for (k = n - 2; k >= 0; k--) {
            y2[k] = y2[k] * y2[k + 1] + temp[k];
        }
        return y2;
    }

    @Override
    public ChartRenderer getRenderer(Context context) {
        super.getRenderer(context);
        // The superclass result is not used; mSeriesRenderer is read after that call, its view is
        // set to software layer rendering, and it is returned.
        mSeriesRenderer.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return mSeriesRenderer;
    }

    @Override
    void drawAutoLabel(int index, DataMarkerLabel label, String text, float x,
                              float y, float w, float h, double yvalue, float labelPadding) {
        ChartDataMarkerHelper.drawLineAutoPosition(this, index, label, text, x, y, w, h,labelPadding,mArea.mSeriesClipRect);
    }

    @Override
    void drawInnerLabel(int index, DataMarkerLabel label, String text, float x,
                               float y, float w, float h, double yvalue, float labelPadding) {
        ChartDataMarkerHelper.drawLineInnerPosition(this, index, label, text, x, y, w, h,labelPadding);
    }

    @Override
    void drawOuterLabel(int index, DataMarkerLabel label, String text, float x,
                               float y, float w, float h, double yvalue, float labelPadding) {
        ChartDataMarkerHelper.drawLineOuterPosition(this, index, label, text, x, y, w, h,labelPadding);
    }

    @Override
    boolean isIndividualSegment() {
        return false;
    }
}
