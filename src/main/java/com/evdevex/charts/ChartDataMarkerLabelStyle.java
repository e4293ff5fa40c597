package com.evdevex.charts;

import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * This class provides the properties to represent the data point label style in series.
 * <p> The properties associated with the label style includes size,stroke-width,
 * color, padding and margins.
 */


public class ChartDataMarkerLabelStyle extends ChartLabelStyle {

    /** Default marker label positions */
    DataMarkerLabelPosition labelPosition = DataMarkerLabelPosition.Auto;

    /** Dafault padding between marker and label */
    float labelPadding = 3;
    /**
     * Offsets are kept as raw values; this class only stores them and announces the change.
     */
    float offsetX;
    float offsetY;
    float mLabelAngle;

    /**
     * Gets the enumeration value that specifies the position of the marker labels.
     * <p>This is used to set the position of the marker label easily to adjust
     * the position of the data marker.
     * <p> Default value: <b>Auto</b>
     * <p>The available data marker label positions are:
     * {@link DataMarkerLabelPosition}
     */
    public DataMarkerLabelPosition getLabelPosition() {
        return labelPosition;
    }

    /**
     * Sets the enumeration value that specifies the position of the marker labels.
     * <p>This is used to set the position of the marker label easily to adjust
     * the position of the data marker.
     * <p>The available data marker label positions are:
     * {@link DataMarkerLabelPosition}
     */
    public void setLabelPosition(DataMarkerLabelPosition labelPosition) {
        if (this.labelPosition == labelPosition){
            return;
        }
        this.labelPosition = labelPosition;
        // The key names the changed property; listeners such as the marker's redraw it regardless
        // of the key.
        onValueChanged("ChartLabelStyle.labelPosition", true);
    }

    /**
     * Returns the padding between the label and the data marker.
     * <p>This is used to set the position of the marker label easily to adjust
     * the position of the data marker.
     * <p> Default value: <b>3</b>
     * <p></>To customize the padding between the label and the corresponding data
     * marker, setLabelPosition {@link DataMarkerLabelPosition} to any one of the following options:
     * <p><b>Auto -</b> Internally sets the position of the label based on whether
     * the series point is closer to the plot area.
     * <p><b>Top -</b> Sets the position of the label above the series point.
     * <p><b>Bottom -</b> Sets the position of the label below the series point.
     * <p><b>Outer -</b> Sets the position of the label to the outer side of the
     * series point.
     * <p><b>Inner -</b> Sets the position of the label to the inner side of the
     * series point.
     * </p>
     */
    public float getLabelPadding(){
        return labelPadding;
    }

    /**
     * Padding is stored in dp and scaled to pixels here; with density 2, the default 3 becomes 6.
     */
    float getLabelPaddingWithDensity(){
        return labelPadding * SfChart.DENSITY;
    }

    /**
     * Sets the padding between the label and the data marker.
     * <p>This is used to set the position of the marker label easily to adjust
     * the position of the data marker.
     * <p> Default value: <b>3</b>
     * <p></>To customize the padding between the label and the corresponding data
     * marker, setLabelPosition {@link DataMarkerLabelPosition} to any one of the following options:
     * <p><b>Auto -</b> Internally sets the position of the label based on whether
     * the series point is closer to the plot area.
     * <p><b>Top -</b> Sets the position of the label above the series point.
     * <p><b>Bottom -</b> Sets the position of the label below the series point.
     * <p><b>Outer -</b> Sets the position of the label to the outer side of the
     * series point.
     * <p><b>Inner -</b> Sets the position of the label to the inner side of the
     * series point.
     * </p>
     */
    public void setLabelPadding(float labelPadding) {
        if (this.labelPadding == labelPadding) {
            return;
        }
        this.labelPadding = labelPadding;
        onValueChanged("ChartLabelStyle.labelPadding", true);
    }

    /**
     * Determines the positioning of the label on the scroll area of the axis.
     * <p>This is used to set the position of the marker label easily to adjust
     * the position of the data marker.
     * <p> This can be negative or positive value based on the requirement.
     * <p> Default value: <b>0</b>
     * <p>To customize the space between the data marker and the label along the x(or) horizontal axis
     * for labelPosition set to any one of the following options:
     * <p><b>Auto -</b> Places the label based on whether the series point is closer
     * to the plot area.
     * <p><b>Top -</b> Sets the position of the label above the series point.
     *  <p><b>Bottom</b> -Sets the position of the label below the series point.
     */
    public float getOffsetX() {
        return offsetX;
    }

    /**
     * Determines the positioning of the label on the scroll area of the axis.
     * <p>This is used to set the position of the marker label easily to adjust
     * the position of the data marker.
     * <p> This can be negative or positive value based on the requirement.
     * <p> Default value: <b>0</b>
     * <p>Positive value enables to shift the label to the specified point along the x axis in the Right direction.
     * <p>Negative value enables to shift the label to specified point along the x axis in the Left direction.
     * <p>To customize the space between the data marker and the label along the x(or) horizontal axis
     * for labelPosition set to any one of the following options:
     * <p><b>Auto -</b> Places the label based on whether the series point is closer
     * to the plot area.
     * <p><b>Top -</b> Sets the position of the label above the series point.
     * <p><b>Bottom -</b> Sets the position of the label below the series point.
     */
    public void setOffsetX(float offsetX) {
        if (this.offsetX == offsetX) {
            return;
        }

        this.offsetX = offsetX;
        onValueChanged("ChartLabelStyle.offsetX", true);
    }

    /**
     * Determines the positioning of the label on the scroll area of the axis.
     * <p>This is used to set the position of the marker label easily to adjust
     * the position of the data marker.
     * <p> This can be negative or positive value based on the requirement.
     * <p> Default value: <b>0</b>
     * <p>Positive value enables to shift the label to the specified point along the y axis in the Outward direction.
     * <p>Negative value enables to shift the label to specified point along the y axis in the Inward direction.
     * <p>To customize the offset of the label along the y axis (or) vertical axis,
     * for labelPosition set to any one of the following options:
     * <p><b>Auto -</b> Positiones the label based on whether the series point is closer to the plot area.
     * <p><b>Top -</b> Sets the position of the label above the series point.
     * <p><b>Bottom -</b> Sets the position of the label below the series point.
     */
    public float getOffsetY() {
        return offsetY;
    }

    /**
     * Determines the positioning of the label on the scroll area of the axis.
     * <p>This is used to set the position of the marker label easily to adjust
     * the position of the data marker.
     * <p> This can be negative or positive value based on the requirement.
     * <p> Default value: <b>0</b>
     * <p>Positive value enables to shift the label to the specified point along the y axis in the Outward direction.
     * <p>Negative value enables to shift the label to specified point along the y axis in the Inward direction.
     * <p>To customize the offset of the label along the y axis (or) vertical axis,
     * for labelPosition set to any one of the following options:
     * <p><b>Auto -</b> Positiones the label based on whether the series point is closer to the plot area.
     * <p><b>Top -</b> Sets the position of the label above the series point.
     * <p><b>Bottom -</b> Sets the position of the label below the series point.
     */
    public void setOffsetY(float offsetY) {
        if (this.offsetY == offsetY) {
            return;
        }

        this.offsetY = offsetY;
        onValueChanged("ChartLabelStyle.offsetY", true);
    }

    /**
     * Gets the angle for rotating the series point along the label position.
     *
     * <p>Default value : <b>0</b>
     */
    public float getAngle() {
        return mLabelAngle;
    }

    /**
     * Sets the angle for rotating the series point along the label position.
     * <p>Default value : <b>0</b>
     */
    public void setAngle(float angle) {
        if (mLabelAngle == angle) {
            return;
        }

        mLabelAngle = angle;
        onValueChanged("ChartLabelStyle.mLabelAngle", true);
    }

    @Override
    Size measureLabel(String label) {
        // A non-zero angle returns the bounding size of the rotated text so placement leaves room
        // for the tilt. A zero angle skips the rotation maths.
        if (mLabelAngle != 0) {
            final Size size = super.measureLabel(label);
            return AxisLabelLayout.getRotatedSize(mLabelAngle, size);
        }
        return super.measureLabel(label);
    }

    Size getViewSize(View childView) {
        childView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Both margin pairs are included and scaled by density: a 40x20 view with 3.5 dp margins
        // at density 2 becomes 54x34.
        final float left = (marginLeft + marginRight) * SfChart.DENSITY;
        float top = (marginTop + marginBottom) * SfChart.DENSITY;
        final float width = (childView.getMeasuredWidth() + left);
        final float height = (childView.getMeasuredHeight() + top);
        return new Size(width, height);
    }

    /**
     * The rect is centred on the position; for (100,50) with a 20x10 size it spans 90..110 by
     * 45..55.
     */
    RectF getLabelRect(float xPos, float yPos, float width, float height) {
        return new RectF(xPos - width / 2, yPos - height / 2,
                xPos + width / 2, yPos + height / 2);
    }
}
