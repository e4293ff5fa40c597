package com.evdevex.charts;

/**
 * It's holds the information about the zooming start event arguments.
 *
 */
public class ChartZoomStartEvent extends ChartZoomEvent
{
    /**
     * Stays false unless a handler calls setCancel(true).
     */
    boolean cancel;



    /**
     * To set the cancel value for cancelling the zooming start event.
     * @param cancel Specifies the cancel value. The default value is false.
     *
     */
    public void setCancel(boolean cancel) {
        // Setting the same value again returns early and changes nothing.
        if(this.cancel == cancel)
        {
            return;
        }

        this.cancel = cancel;
    }

    /**
     * Get the cancel value of the zooming start event.
     * @return The value specifies the cancel value. The default value is false.
     *
     */
    public boolean isCancel() {
        return cancel;
    }

}
