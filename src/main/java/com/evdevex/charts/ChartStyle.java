package com.evdevex.charts;

/**
 * Base class for the styles used in chart objects such as axis, labels, fonts and color.
 *
 * @hide
 *
 */
public abstract class ChartStyle
{

    OnValueChangedListener valueChangedListener;

    /**
     * The listener is optional; with none set, value changes are dropped silently.
     */
    protected void onValueChanged(String property, boolean oldValue){
        if(valueChangedListener != null){
            valueChangedListener.onValueChanged(property, oldValue);
        }
    }

    /**
     * Internal interface definition for a callback to be invoked when value is changed.
     *
     * @hide
     */
    public interface OnValueChangedListener{
        void onValueChanged(String property, boolean oldValue);
    }
}
