package com.evdevex.charts;

/**
 *
 * ChartScrollEvent holds the data for the pan interaction performed on the chart.<br/>
 *
 *
 **/
public class ChartScrollEvent {
    ChartAxis chartAxis;
    /**
     * This property controls whether the pan interaction on the chart is canceled.
     */
    boolean cancel;
    /**
     * Set by the chart; there is no public setter.
     */
    float zoomPosition;
    /**
     * This method returns the axis.
     *
     * @return axis to which the pan interaction is performed.
     */
    public ChartAxis getChartAxis() {
        return chartAxis;
    }

    /**
     * This method can set cancel property.
     *
     * @param cancel This property controls whether the pan interaction on the chart is canceled.
     */
    public void setCancel(boolean cancel) {
        // Setting the same value again does nothing.
        if (this.cancel == cancel) return;
        this.cancel = cancel;
    }

    /**
     * This method indicates whether pan interactivity is canceled or not.
     *
     * @return true if the pan interaction on the chart is canceled , false otherwise.
     */
    public boolean isCancel() {
        return cancel;
    }
    public float getZoomPosition() {
        return zoomPosition;
    }
}
