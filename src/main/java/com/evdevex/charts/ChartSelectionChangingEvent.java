package com.evdevex.charts;

/**
 * The event raised before a selection is applied. Setting cancel keeps the current selection and
 * suppresses the changed event.
 */
public class ChartSelectionChangingEvent extends ChartSelectionEvent {

    /**
     * Returns whether the selection interaction gets cancelled or not.
     *
     * @return true if the selection gets cancelled; false otherwise.
     */
    public boolean isCancel() {
        return mCancel;
    }

    /**
     * Used to set whether the selection behavior is cancelled or not.
     *
     * @param value - Used to set whether to cancel the selection behavior.
     */
    public void setCancel(boolean value) {
        if (mCancel == value) return;
        mCancel = value;
    }

    boolean mCancel;
}
