package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import com.evdevex.charts.enums.ChartLabelAlignment;

public class ChartTrackballAxisLabelStyle extends ChartLabelStyle
{
    /**
     * To store the associated axis
     */
    ChartAxis mAxis;
    /**
     * To store the label alignment value
     */
    ChartLabelAlignment mLabelAlignment;

    public ChartLabelAlignment getLabelAlignment() {
        return mLabelAlignment;
    }

    /**
     * To set the label alignment of the corresponding axis. By default the alignment will set according to the axis view i.e. if the axis is horizontal the alignment will  modified in left, center and right or if the axis is vertical, the alignment is modified in top, center and  bottom
     *
     * @param labelAlignment The values of labelAlignment is One of the value from {@link ChartLabelAlignment} enum and it is default to Center
     */
    public void setLabelAlignment(ChartLabelAlignment labelAlignment) {
        // Setting the same alignment again returns early and changes nothing.
        if(mLabelAlignment == labelAlignment)
        {
            return;
        }
        mLabelAlignment = labelAlignment;
    }

    /**
     * Default look: white 9-size text on black with a white 1-wide stroke, 5 margin on each side,
     * and centred alignment.
     */
    public ChartTrackballAxisLabelStyle()
    {
        setTextColor(Color.WHITE);
        setTextSize(9);
        setStrokeWidth(1);
        setStrokeColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
        setMarginBottom(5);
        setMarginTop(5);
        setMarginRight(5);
        setMarginLeft(5);
        setLabelAlignment(ChartLabelAlignment.Center);
    }

    @Override
    void drawBackground(Canvas canvas, float x, float y)
    {
        PointF point = updateLabelAlignment(x, y);
        super.drawBackground(canvas, point.x, point.y);
    }

    /**
     * Updates the label alignment values based on parent axis
     */
    PointF updateLabelAlignment(float xPos, float yPos)
    {
        // mAxis must be set before drawing; an axis with no registered series keeps the given
        // position unchanged.
        if(mAxis.mRegisteredSeries.size() > 0) {
            // The first registered series decides the orientation; when transposed, Near and Far
            // move the label along y, otherwise along x.
            if (mAxis.mRegisteredSeries.get(0).isActualTransposed()) {
                if (mLabelAlignment == ChartLabelAlignment.Near) {
                    // Near moves the label by half its height plus the bottom margin, e.g. height
                    // 20 and margin 5 give yPos - 15.
                    yPos = yPos - rect.height() / 2 - marginBottom;
                } else if (mLabelAlignment == ChartLabelAlignment.Far) {
                    yPos = yPos + rect.height() / 2 + marginTop;
                }
            } else {
                if (mLabelAlignment == ChartLabelAlignment.Near) {
                    // Near moves the label left by half its width plus the right margin, e.g.
                    // width 40 and margin 5 give xPos - 25.
                    xPos = xPos - rect.width() / 2 - marginRight;
                } else if (mLabelAlignment == ChartLabelAlignment.Far) {
                    xPos = xPos + rect.width() / 2 + marginLeft;
                }
            }
        }
       return  new PointF(xPos, yPos);
    }
}
