/*
 * Draws a single legend marker that fills this view's bounds. In onDraw, the series' mLegendIcon
 * chooses a fixed shape, and the fill colour comes from mColor. The SeriesType option hands off to
 * loadSeriesIcon, which picks a shape from the runtime class name of the series. The shape helpers
 * all receive the view centre and the full width and height. ChartLegendItem greys an icon out by
 * swapping mColor and then calling invalidate.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evdevex.charts.utils.ChartShapeUtils;

public class ChartLegendIconView extends View {
    /**
     * One Paint is reused for every draw, so a style or stroke width set in one branch stays on it
     * for later draws.
     */
    Paint paint;

    /**
     * Colour used by onDraw; when the series is hidden, ChartLegendItem sets it to a grey.
     */
    int mColor;
    /**
     * Keeps the colour that mColor held before it was greyed, so ChartLegendItem can put it back
     * when the series is shown again.
     */
    int mActualColor;
    /**
     * Must be assigned before the first draw, because onDraw reads its mLegendIcon with no null
     * check.
     */
    ChartSeries mSeries;

    public ChartLegendIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChartLegendIconView(Context context) {
        super(context);
        init();
    }

    public ChartLegendIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(mColor);
        // All coordinates below use integer division, so a height of 15 gives a centre of 7.
        switch (mSeries.mLegendIcon) {
            case Circle:
                // A 360-degree arc drawn with useCenter true gives a filled oval that touches all
                // four edges.
                canvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), 0, 360, true, paint);
                break;
            case Rectangle:
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                break;
            case StraightLine:
                // The series stroke width is applied only here, because drawLine needs it for the
                // line to have thickness.
                paint.setStrokeWidth(mSeries.mStrokeWidth);
                canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
                break;
            case Cross:
                Path cross = new Path();
                ChartShapeUtils.drawCross(cross, getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
                canvas.drawPath(cross, paint);
                break;
            case Diamond:
                Path diamond = new Path();
                ChartShapeUtils.drawDiamond(diamond, getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
                canvas.drawPath(diamond, paint);
                break;
            case Pentagon:
                Path pentagon = new Path();
                ChartShapeUtils.drawPentagon(pentagon, getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
                canvas.drawPath(pentagon, paint);
                break;
            case Triangle:
                Path triangle = new Path();
                ChartShapeUtils.drawTriangle(triangle, getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
                canvas.drawPath(triangle, paint);
                break;
            case InvertedTriangle:
                Path invertedTriangle = new Path();
                ChartShapeUtils.drawInvertedTriangle(invertedTriangle, getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
                canvas.drawPath(invertedTriangle, paint);
                break;
            case SeriesType:
                Path seriesShape = new Path();
                // An empty path is passed in; loadSeriesIcon adds the shape to it and draws it.
                loadSeriesIcon(canvas, seriesShape, paint);
                break;
            case None:
                // Hiding the view from inside onDraw takes it out of layout, so nothing is drawn
                // for this icon.
                setVisibility(View.GONE);
                break;
        }
    }

    void loadSeriesIcon(Canvas canvas, Path shape, Paint paint) {
        ChartSeries series = mSeries;
        // The chosen branch depends on the simple class name. A subclass with a different name can
        // fall into a contains() branch or match none, and then nothing is drawn.
        String seriesType = series.getClass().getSimpleName();
        // Tested before the contains("LineSeries") check, because "StepLineSeries" also contains
        // that text and would otherwise get the plain line shape.
        if (seriesType.equals("StepLineSeries")) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(series.mStrokeWidth);
            paint.setAntiAlias(true);
            ChartShapeUtils.drawStepLineSeriesShape(shape, getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesType.equals("SplineSeries")) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(series.mStrokeWidth);
            paint.setAntiAlias(true);
            ChartShapeUtils.drawSplineSeriesShape(shape, getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesType.contains("LineSeries")) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(series.mStrokeWidth);
            paint.setAntiAlias(true);
            ChartShapeUtils.drawLineSeriesShape(shape, getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesType.contains("Column") || seriesType.contains("Bar")) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        } else if (seriesType.equals("StepAreaSeries")) {
            ChartShapeUtils.drawStepAreaSeriesShape(shape, getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesType.contains("Area") || seriesType.equals("RangeAreaSeries")) {
            ChartShapeUtils.drawAreaSeriesShape(shape, getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesType.equals("PieSeries")) {
            ChartShapeUtils.drawPieSeriesShape(shape, getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesType.equals("BubbleSeries") || seriesType.equals("ScatterSeries")) {
            canvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), 0, 360, true, paint);
        } else if (seriesType.equals("CandleSeries")) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(series.mStrokeWidth);
            ChartShapeUtils.drawCandleSeriesShape(shape, getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesType.equals("HiLoOpenCloseSeries")) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(series.mStrokeWidth);
            ChartShapeUtils.drawHiLoOpenCloseSeriesShape(shape, getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesType.equals("DoughnutSeries")) {
            ChartShapeUtils.drawDoughnutSeriesShape(shape, getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
            // Closes the current contour of the doughnut path before it is drawn.
            shape.close();
            canvas.drawPath(shape, paint);
        } else if (seriesType.equals("PyramidSeries")) {
            ChartShapeUtils.drawTriangle(shape, getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesType.equals("FunnelSeries")) {
            ChartShapeUtils.drawInvertedTriangle(shape, getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
            canvas.drawPath(shape, paint);
        } else if (seriesType.equals("PolarSeries")) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(series.mStrokeWidth);
            paint.setAntiAlias(true);
            // Pulling in the radius by half the stroke keeps the outer edge of the stroke inside
            // the view. For example, a height of 20 and a stroke of 2 give a radius of 9, so the
            // stroke reaches 10 from the centre.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2 - series.getStrokeWidth() / 2.0F, paint);
        } else if (seriesType.equals("RadarSeries")) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(series.mStrokeWidth);
            paint.setAntiAlias(true);
            // The width and height passed in are each reduced by the stroke width, so that the
            // stroked outline has room inside the bounds.
            ChartShapeUtils.drawPentagon(shape, getWidth() / 2, getHeight() / 2, getWidth() - series.getStrokeWidth(), getHeight() - series.getStrokeWidth());
            canvas.drawPath(shape, paint);
        }
    }
}
