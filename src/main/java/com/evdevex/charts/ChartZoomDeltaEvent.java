package com.evdevex.charts;

/**
 * It's holds the information about the zooming delta event arguments.
 *
 */
public class ChartZoomDeltaEvent extends ChartZoomEvent
{
    boolean cancel;
    /**
     * These hold the zoom factor and position from before this delta.
     */
    float previousZoomFactor;
    float previousZoomPosition;

    /**
     * To set the cancel value for cancelling the zooming delta event.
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
     * Get the cancel value of the zooming delta event.
     * @return The value specifies the cancel value. The default value is false.
     *
     */
    public boolean isCancel() {
        return cancel;
    }

    /**
     * It specifies the previous zoom factor
     *
     */
    public float getPreviousZoomFactor() {
        return previousZoomFactor;
    }

    /**
     * It specifies the previous zoom position.
     *
     */
    public float getPreviousZoomPosition() {
        return previousZoomPosition;
    }



}
