package com.evdevex.charts;

import android.view.MotionEvent;

import java.util.List;

/**
 * Base of the series that divide a whole among their points, such as pie and pyramid series.
 * One point can be exploded, that is drawn apart from the others.
 */
public abstract class AccumulationSeries extends ChartSeries {

    /**
     * The index of the exploded point, or -1 when none is.
     */
    int mExplodeIndex = -1;

    boolean mExplodableOnTouch;

    private int mTouchDownIndex = -1;

    /**
     * Gets the index of the exploded point.
     *
     * @return the index, or -1 when no point is exploded.
     */
    public int getExplodeIndex() {
        return mExplodeIndex;
    }

    /**
     * Sets the index of the point to explode; -1 explodes none.
     *
     * @param explodeIndex
     */
    public void setExplodeIndex(int explodeIndex) {
        // Setting the index it already has does no update.
        if (mExplodeIndex == explodeIndex)
            return;
        mExplodeIndex = explodeIndex;
        updateArea();
    }

    /**
     * Gets whether a tap on a point explodes it.
     *
     * @return boolean
     */
    public boolean isExplodableOnTouch() {
        return mExplodableOnTouch;
    }

    /**
     * Sets whether a tap on a point explodes it, and a second tap brings it back.
     *
     * @param explodableOnTouch
     */
    public void setExplodableOnTouch(boolean explodableOnTouch) {
        mExplodableOnTouch = explodableOnTouch;
    }

    @Override
    void onTouchDown(MotionEvent event) {
        // The point under the finger is kept so that onTouchUp acts only on a tap that starts and
        // ends on the same point.
        mTouchDownIndex = getDataPointIndex(event.getX(), event.getY());
    }

    @Override
    void onTouchUp(MotionEvent event) {
        int index = getDataPointIndex(event.getX(), event.getY());
        // A tap on the exploded point brings it back (-1). A tap on any other point explodes that
        // one instead.
        if (index >= 0 && index == mTouchDownIndex) {
            mExplodeIndex = mExplodeIndex == index ? -1 : index;
            updateArea();
        }
        // Cleared so that a later up with no matching down never counts as a tap.
        mTouchDownIndex = -1;
    }

    /**
     * Gives the point under the given position; the subclasses place the tooltip on their
     * segment.
     */
    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltipBehavior) {
        int index = getTooltipIndex(x, y);
        // No tooltip is given off the points or for a NaN y value.
        if (index < 0 || Double.isNaN(getYValues()[index]))
            return null;
        TooltipInfo tooltipInfo = new TooltipInfo();
        tooltipInfo.mSeries = this;
        tooltipInfo.mXPosition = x;
        tooltipInfo.mYPosition = y;
        tooltipInfo.mDataPointIndex = index;
        tooltipInfo.mLabel = tooltipBehavior.getFormattedValue(getYValues()[index]);
        // The data source is read as a list of ChartDataPoint whose indexes match the y values.
        tooltipInfo.mChartDataPoint = (ChartDataPoint) ((List) getDataSource()).get(index);
        return tooltipInfo;
    }
}
