/*
 * Draws a chart tooltip as an Android view. The fields hold the series, data point, position and
 * label that the tooltip shows. onDraw hands the canvas back to the owning ChartTooltipBehavior,
 * which does the painting from this view's state.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.FrameLayout;

public class TooltipView extends FrameLayout {

    ChartTooltipBehavior mTooltipBehavior;
    ChartSeries mSeries;
    ChartDataPoint mChartDataPoint;
    float mXPosition;
    float mYPosition;
    String mLabel;
    float mCornerRadius = 3.5f;
    private RectF mRect;

    public TooltipView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default, so clearing this flag is what makes the tooltip get
        // painted at all.
        setWillNotDraw(false);
        mRect=new RectF();
    }

    public void setLabel(String label) {
        if (mLabel == label)
            return;
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setCornerRadius(float cornerRadius) {
        if (mCornerRadius == cornerRadius)
            return;
        mCornerRadius = cornerRadius;
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    public ChartSeries getSeries() {
        return mSeries;
    }

    public ChartDataPoint getChartDataPoint() {
        return mChartDataPoint;
    }

    public float getXPosition() {
        return mXPosition;
    }

    public float getYPosition() {
        return mYPosition;
    }

    public RectF getLabelRect()
    {
        return mRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        TooltipInfo info = mTooltipBehavior.mTooltipInfo;

        if (info == null)
            return;
        // Adopts the label rectangle held by the current TooltipInfo, then resets it to the
        // behavior's label size anchored at this view's origin, so getLabelRect reports local
        // coordinates.
        mRect=info.mLabelRect;
        mRect.set(0,0,mTooltipBehavior.mLabelRect.width(),mTooltipBehavior.mLabelRect.height());
        if(mTooltipBehavior.mTooltipView!=null)
        mTooltipBehavior.drawTooltip(canvas,this);
    }

}
