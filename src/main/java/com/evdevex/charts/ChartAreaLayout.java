/*
 * A frame layout that, after each measure pass, stores its measured width and height as the
 * chart's actual size, so the chart lays out against the space this container was given.
 */
package com.evdevex.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ChartAreaLayout extends FrameLayout
{

    public ChartAreaLayout(final Context context)
    {
        super(context);
    }

    public ChartAreaLayout(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ChartAreaLayout(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    SfChart area;

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The area field is assigned from outside this class; until then, measuring leaves the
        // chart unchanged.
        if (area != null)
            area.mActualSize = new Size(this.getMeasuredWidth(), this.getMeasuredHeight());
    }

}
