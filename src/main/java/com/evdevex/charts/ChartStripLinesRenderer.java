/*
 * A view that paints the strip lines of every axis of its chart in one onDraw pass, after clipping
 * the canvas to the rectangle last passed to setClipBounds. The strip line label style setters
 * call invalidate on this renderer, and that is what makes onDraw run again with the new settings.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

public class ChartStripLinesRenderer extends View implements ChartRenderer
{
    SfChart sfChart;
    private RectF mClipRect;

    public ChartStripLinesRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartStripLinesRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor sets the chart; views built through the layout constructors keep
     * sfChart null and draw nothing.
     */
    public ChartStripLinesRenderer(Context context, SfChart sfChart)
    {
        super(context);
        this.sfChart = sfChart;
    }

    /**
     * Only stores the rectangle and does not request a redraw, so a new clip applies from the next
     * onDraw; null turns clipping off.
     */
    public void setClipBounds(RectF clipRect) {
        if(mClipRect != clipRect)
        {
            mClipRect = clipRect;
        }
    }

    protected void onDraw(Canvas canvas)
    {
        if(mClipRect != null)
        {
            canvas.clipRect(mClipRect);
        }
        if(sfChart != null) {
            // Axes are walked in mAxes order and lines in list order, so later lines paint over
            // earlier ones.
            for (ChartAxis axis : sfChart.mAxes) {
                ArrayList<ChartStripLine> stripLines = axis.mStripLines;
                // Axes without strip lines are skipped.
                if (stripLines != null) {
                    for (ChartStripLine stripLine : stripLines) {
                        // Only lines whose visibility is Gone are skipped; any other value is
                        // drawn.
                        if(stripLine.getVisibility() != com.evdevex.charts.enums.Visibility.Gone)
                            stripLine.drawStripLines(canvas, axis, stripLine);
                    }
                }
            }
        }
    }

    public View getView()
    {
        return this;
    }
}
