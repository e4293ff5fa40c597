package com.evdevex.charts;

/**
 * Handlers set cancel to true to stop the zoom or selection; it starts false, so the operation
 * proceeds by default.
 */
public class ChartSelectionZoomDeltaEvent extends ChartSelectionZoomEvent {

    /**
     * To set the cancel value for zooming or selection operations.
     */
    public void setCancel(boolean value) {
        if (cancel == value) {
            return;
        }
        cancel = value;
    }

    boolean cancel;

    /**
     * To get the zooming or selection operation cancel value.
     */
    public boolean isCancel() {
        return cancel;
    }
}
