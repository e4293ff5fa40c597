/*
 * Draws the chart's financial indicators one after another on a single view, inside any clip
 * bounds the chart sets. The clip is applied before anything else, so it holds even when nothing
 * is drawn. Both constructors leave the chart field null, and onDraw draws nothing until it is
 * assigned.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view that draws the chart's technical indicators.
 */
public class TechnicalIndicatorRenderer extends View implements ChartRenderer {

    SfChart sfChart;
    private RectF mClipRect;

    public TechnicalIndicatorRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TechnicalIndicatorRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setClipBounds(RectF clipRect) {
        mClipRect = clipRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mClipRect != null)
            canvas.clipRect(mClipRect);
        if (sfChart == null)
            return;
        // Indicators are drawn in list order, so later ones paint over earlier ones; an indicator
        // that is not Visible or has no data manager is skipped.
        for (FinancialTechnicalIndicator indicator : sfChart.mIndicators) {
            if (indicator.getVisibility() != com.evdevex.charts.enums.Visibility.Visible || indicator.mChartDataManager == null)
                continue;
            // Each indicator clips to its own animation, so that clip is undone after it.
            canvas.save();
            indicator.onDraw(canvas);
            canvas.restore();
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
