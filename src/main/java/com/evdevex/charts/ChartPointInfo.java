package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

/**
 * Describes one trackball label: its position, data point, series, text and style. Sorting orders
 * labels along the axis their positions vary on.
 */
public class ChartPointInfo implements Comparable<Object>{

    /**
     * Specifies the alignment.
     */
    RectAlignment mAlignment = RectAlignment.Top;

    /**
     * Specifies the axis value at x-axis.
     */
    float mXPosition;

    /**
     * Specifies the axis value at y-axis.
     */
    float mYPosition;

    /**
     * Specifies the rectangle of the label.
     */
    RectF mLabelRect;

    /**
     * Specifies the marker position at x-axis.
     */
    float mMarkerXPos;

    /**
     * Specifies the marker position at y-axis.
     */
    float mMarkerYPos;

    /**
     * Specifies the color of the label.
     */
    int mColor = Color.WHITE;

    /**
     * Datapoint Index.
     */
    int mDataPointIndex;

    /**
     * Datapoint value.
     */
    ChartDataPoint mChartDataPoint;

    /**
     * Series reference.
     */
    ChartSeries mSeries;

    /**
     * Label text.
     */
    String mLabel;

    /**
     * Visibility of the pointInfo
     */
    boolean mVisible = true;

    /**
     * This anonymous subclass sets trackball label defaults in an instance initialiser.
     * isTextColorUpdated is reset after setTextColor, so white counts as a default rather than a
     * user choice.
     */
    ChartTrackballLabelStyle mLabelStyle = new ChartTrackballLabelStyle(){
        {
            setTextSize(13);
            setStrokeColor(Color.BLACK);
            setTextColor(Color.WHITE);
            isTextColorUpdated = false;
            setStrokeWidth(1.0f);
            setMarginBottom(5);
            setMarginLeft(5);
            setMarginRight(5);
            setMarginTop(5);
        }
    };

    /**
     * MarkerView of the pointInfo
     */
    View mTrackballView;

    /**
     * Gets the Label text.
     */
    public String getLabel(){
        return mLabel;
    }

    /**
     * Gets the Color text.
     */
    public int getColor(){
        return mColor;
    }

    /**
     * Gets the axis value at x-axis.
     */
    public float getXPosition(){
        return mXPosition;
    }

    /**
     * Gets the axis value at y-axis.
     */
    public float getYPosition(){
        return mYPosition;
    }

    /**
     * Gets the ChartDataPoint.
     */
    public ChartDataPoint getChartDataPoint(){
        return mChartDataPoint;
    }

    /**
     * Gets the label style.
     */
    public ChartLabelStyle getLabelStyle(){
        return mLabelStyle;
    }

    /**
     * Gets the series.
     */
    public ChartSeries getSeries(){
        return mSeries;
    }

    /**
     * Gets the Data point index.
     */
    public int getDataPointIndex(){
        return mDataPointIndex;
    }

    /**
     * Gets the visibility of the point info
     */
    public boolean isVisible(){
        return mVisible;
    }
    /**
     * Sets visibility of the point info
     */
    public void setVisible(boolean value){
        if(mVisible == value)
            return;
        mVisible = value;
    }
    /**
     * Sets text to the Label
     */
    public void setLabel(String value){
        // This compares references, so an equal string that is a different instance is still
        // assigned.
        if(mLabel == value)
            return;
        mLabel = value;
    }

    /**
     * Transposed series sort by x position, others by y. The difference is truncated to int, so
     * points less than one pixel apart compare as equal; for example, 10.4 and 10.9 give 0.
     */
    @Override
    public int compareTo(Object other) {
        if(this.mSeries.isActualTransposed()) {
            // Assumes other is a ChartPointInfo; any other type throws ClassCastException.
            return (int) (this.mXPosition - ((ChartPointInfo)other).mXPosition);
        } else {
            return (int) (this.mYPosition - ((ChartPointInfo)other).mYPosition);
        }
    }
}
