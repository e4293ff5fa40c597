package com.evdevex.charts;

/**
 * To represents the Doughnut Series. <br/> To set Doughnut Coefficient value for the Doughnut.
 */
public class DoughnutSeries extends PieSeries {

    /**
     * Internal properties *
     */
    float mDoughnutCoefficient = 0.4f;

    /* Public properties for DoughnutSeries */

    /**
     * Gets the doughnut coefficient of the Doughnut.
     */
    public float getDoughnutCoefficient() {
        return mDoughnutCoefficient;
    }

    /**
     * Changing the coefficient resizes the hole, so the area is refreshed.
     */
    public void setDoughnutCoefficient(float value) {
        if (this.mDoughnutCoefficient != value) {
            this.mDoughnutCoefficient = value;
            updateArea();
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new DoughnutSegment();
    }

}
