package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

/**
 * The view that draws the segments of one series.
 */
class SeriesRenderer extends View implements ChartRenderer {

    ChartSeries mSeries;
    RectF mClipRect;

    SeriesRenderer(Context context, ChartSeries series) {
        super(context);
        mSeries = series;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is applied before the early return, so a hidden or empty series still draws
        // under it; a null clip leaves the whole view drawable.
        if (mClipRect != null)
            canvas.clipRect(mClipRect);
        // A series with no points or not Visible draws none of its segments.
        if (mSeries.mDataCount <= 0 || mSeries.mVisibility != com.evdevex.charts.enums.Visibility.Visible)
            return;
        // Segments scale their values by the series' animation value, which is 1 when no
        // animation runs.
        float animationValue = mSeries.getAnimator().getAnimationValue();
        for (ChartSegment segment : mSeries.mChartSegments) {
            // All segments get the same value before drawing, so they grow in step.
            segment.mAnimationValue = animationValue;
            segment.onDraw(canvas);
        }
    }

    @Override
    public void setClipBounds(RectF clip) {
        mClipRect = clip;
    }

    @Override
    public View getView() {
        return this;
    }
}
