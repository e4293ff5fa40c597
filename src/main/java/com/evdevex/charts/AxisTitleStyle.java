package com.evdevex.charts;

import android.graphics.Canvas;

import com.evdevex.charts.enums.Orientation;

/**
 * The style and text of an axis title. The title of a vertical axis is drawn turned a quarter.
 */
public class AxisTitleStyle extends ChartLabelStyle {

    ChartAxis axis;
    String text;

    /**
     * Set by the axis layout: the middle of the title along the axis and the start of its slot
     * across it.
     */
    float left, top;

    private Size mDesiredSize;

    /**
     * Gets the title text; null shows no title.
     *
     * @return String
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        onValueChanged("AxisTitleStyle.text", true);
    }

    void measure() {
        Size size = measureLabel(text);
        // A turned title takes the height of its text across the axis.
        mDesiredSize = axis.mOrientation == Orientation.Vertical ? new Size(size.mHeight, size.mWidth) : size;
    }

    Size getDesiredSize() {
        return mDesiredSize;
    }

    void draw(Canvas canvas) {
        boolean vertical = axis.mOrientation == Orientation.Vertical;
        // The coordinate across the axis moves to the middle of the title's slot, and the other
        // coordinate stays at the middle along the axis.
        float x = vertical ? left + mDesiredSize.mWidth / 2 : left;
        float y = vertical ? top : top + mDesiredSize.mHeight / 2;
        canvas.save();
        if (vertical)
            canvas.rotate(axis.mOpposedPosition ? 90 : -90, x, y);
        if (canDraw())
            drawBackground(canvas, x, y);
        drawLabel(canvas, text, x, y);
        // Undoes the rotation so that later drawing is upright.
        canvas.restore();
    }
}
