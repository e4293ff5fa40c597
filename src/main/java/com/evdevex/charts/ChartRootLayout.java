/*
 * Root view of the chart. After RelativeLayout measures its children, it adds up the space taken
 * by a non-empty title and by visible legends docked outside, for each side. It then measures the
 * plot-area child at exactly the remaining size and offsets it past the top and left bands.
 * Outside legends that are not floating are also repositioned, with a top legend pushed below
 * earlier top content. A ChartAreaLayout child is required, since areaLayout is measured
 * unconditionally.
 */
package com.evdevex.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evdevex.charts.enums.ChartDock;
import com.evdevex.charts.enums.LegendPosition;
import com.evdevex.charts.utils.ChartLayoutUtils;

public class ChartRootLayout extends RelativeLayout {

    /**
     * Set to the last ChartAreaLayout child found during onMeasure.
     */
    ChartAreaLayout areaLayout;

    public ChartRootLayout(Context context) {
        super(context);
    }

    public ChartRootLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChartRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so children have measured widths and heights to read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childcount = getChildCount();
        View view;
        // The spec sizes are used whatever the measure mode is.
        Size availableSize = new Size(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;
        ChartLegendLayout legendlayout;
        // Children are visited in order, so a title before a top legend pushes that legend down,
        // while a later title does not.
        for (int i = 0; i < childcount; i++) {
            view = getChildAt(i);
            if (view instanceof ChartAreaLayout) {
                areaLayout = (ChartAreaLayout) getChildAt(i);

            } else if (view instanceof ChartTitle) {
                // An empty title reserves no space.
                if (((ChartTitle) view).getText().length() == 0)
                    continue;
                top += view.getMeasuredHeight();
            } else if (view instanceof ChartLegendLayout) {
                legendlayout = (ChartLegendLayout) view;
                // A legend with a legend object, no items and a null title is skipped entirely;
                // when legend itself is null this test is false and processing continues.
                if (legendlayout.legendItems == null && legendlayout.legend != null && legendlayout.legend.titleView.getText() == null) {
                    continue;
                }
                if (legendlayout.legendPosition == LegendPosition.Outside) {
                    // Floating legends keep their position. A top legend is placed below the top
                    // space used so far, and other docks stay at their layout position.
                    if (legendlayout.legendLayoutGravity != ChartDock.Floating) {
                        if (legendlayout.legendLayoutGravity == ChartDock.Top) {
                            legendlayout.setX(legendlayout.getLeft());
                            legendlayout.setY(legendlayout.getTop() + top);
                        } else {
                            legendlayout.setX(legendlayout.getLeft());
                            legendlayout.setY(legendlayout.getTop());
                        }
                    }
                }
                // Only visible outside legends reserve space; inside or hidden legends overlap the
                // plot area.
                if (legendlayout.legendPosition == LegendPosition.Outside && legendlayout.getVisibility() == View.VISIBLE) {
                    switch (legendlayout.getLegendLayoutGravity()) {
                        case Right:
                            right += legendlayout.getMeasuredWidth();
                            break;
                        case Bottom:
                            bottom += legendlayout.getMeasuredHeight();
                            break;
                        case Left:
                            left += legendlayout.getMeasuredWidth();
                            break;
                        case Top:
                            top += legendlayout.getMeasuredHeight();
                            break;
                    }
                }
            }
        }
        Size size = ChartLayoutUtils.subtractThickness(availableSize, left, right, top, bottom);
        // The area is measured with EXACTLY specs, so it takes the remaining size truncated to
        // int.
        areaLayout.measure(MeasureSpec.makeMeasureSpec((int) size.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) size.getHeight(), MeasureSpec.EXACTLY));
        // Only the left and top bands need an offset; right and bottom space is covered by the
        // smaller size.
        areaLayout.setX(left);
        areaLayout.setY(top);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Placement is left to RelativeLayout; the positions set in onMeasure are applied through
        // view translation.
        super.onLayout(changed, l, t, r, b);

    }
}
