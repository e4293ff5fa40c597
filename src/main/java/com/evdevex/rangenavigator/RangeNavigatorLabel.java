package com.evdevex.rangenavigator;

/**
 *
 * Represents default label of the SfDateTimeRangeNavigator and holds information about label postion, grid line position and label content.
 **/
public class RangeNavigatorLabel {
    /**
     * Both positions are used directly as x coordinates when drawing grid lines and ticks.
     */
    private double labelPosition;
    private double gridLinePosition;
    /**
     * Labels are visible by default.
     */
    boolean isVisible = true;

    /**This method will check label is visible or not */
    public boolean isVisible()
    {
        return this.isVisible;
    }

    /**This method is used to set visibility for each label.
     * @param value is used to set visibility.
     * */
    public void setIsVisible(boolean value) {
        this.isVisible = value;
    }


    /**This property holds the label content. */
    private Object labelContent;

    /**
     * Initializes a new instance of RangeNavigatorLabel class.
     *
     * @param labelPosition   represents position of the label in range navigator.
     * @param gridLinePosition represents position of the grid line in range navigator.
     * @param labelContent represents the label content.
     **/
    public RangeNavigatorLabel(double labelPosition, double gridLinePosition, Object labelContent) {
        // The grid line position is stored separately from the label position, so a line need not
        // sit where the label text starts.
        this.labelPosition = labelPosition;
        this.gridLinePosition = gridLinePosition;
        this.labelContent = labelContent;
    }

    /**
     * Initializes a new instance of RangeNavigatorLabel class.
     * @param labelContent represents the label content.
     **/
    RangeNavigatorLabel(Object labelContent) {
        // Both positions stay 0 here. GridLinesRenderer draws no grid line for a label at position
        // 0.
        this.labelContent = labelContent;
    }

    /**
     * Gets the content to be displayed for the label.
     **/
    public Object getLabelContent() {
        return labelContent;
    }

    /**
     * Sets the content to be displayed for the label.
     **/
    public void setLabelContent(Object labelContent) {
        this.labelContent = labelContent;
    }

    /**
     * Gets the start position of this label in range navigator.
     **/
    double getLabelPosition() {
        return labelPosition;
    }

    /**
     * Gets the position of this grid line in range navigator.
     **/
    double getGridLinePosition() {
        return gridLinePosition;
    }
}
