package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;

/**
 * Stores the stroke colour, width and path effect in one stroke-style Paint that drawing code
 * reads directly. The colour is also kept on its own, because drawing code recolours the shared
 * paint for each item it draws, as for a selected point's connector.
 */
public class ChartLineStyle extends ChartStyle {

    boolean isStrokeColorChanged;
    private Paint paint = new Paint();
    private int strokeColor = paint.getColor();

    public ChartLineStyle(){
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     Gets the stroke color.
     **/
    public int getStrokeColor()
    {
        return strokeColor;
    }

    /**
     Sets the stroke color.
     @param value Stroke color.
     **/
    public void setStrokeColor(int value)
    {
        // Setting the same colour again does nothing: the flag stays as it is and no listener is
        // notified.
        if (strokeColor == value)
            return;

        strokeColor = value;
        paint.setColor(value);
        // Marks the colour as set on purpose, as opposed to the Paint's default.
        isStrokeColorChanged = true;
        if(valueChangedListener != null){
            valueChangedListener.onValueChanged("ChartLineStyle.strokeColor", false);
        }
    }


    /**
     * Gets the stroke width.
     */
    public float getStrokeWidth()
    {
        return paint.getStrokeWidth();
    }

    /**
     * Sets the stroke width.
     * @param value Stroke width.
     */
    public void setStrokeWidth(float value)
    {
        if(paint.getStrokeWidth() == value)
            return;

        paint.setStrokeWidth(value);
        if(valueChangedListener != null){
            // Only width changes pass true to the listener; colour and path effect changes pass
            // false.
            valueChangedListener.onValueChanged("ChartLineStyle.strokeWidth", true);
        }
    }

    /**
     * Gets the path effect.
     */
    public PathEffect getPathEffect()
    {
        return paint.getPathEffect();
    }

    /**
     * Sets the path effect.
     * @param value Path effect.
     */
    public void setPathEffect(PathEffect value)
    {
        // Path effects are compared by reference, so an equal but separate effect still triggers a
        // change.
        if(paint.getPathEffect() == value)
            return;

        paint.setPathEffect(value);
        if(valueChangedListener != null){
            valueChangedListener.onValueChanged("ChartLineStyle.pathEffect", false);
        }
    }

    /*
    Whether the line has a visible stroke.
    */
    boolean canDraw()
    {
        // A zero width or a colour of 0, which is fully transparent black, means nothing is drawn.
        return paint.getStrokeWidth() > 0 && paint.getColor() != Color.TRANSPARENT;
    }

    /* Used internally for Paint access */
    Paint getPaint() {
        return paint;
    }
}
