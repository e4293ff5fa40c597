/*
 * Holds the connector line height and rotation angle (default 90) for data markers. Each setter
 * ignores equal values and otherwise notifies valueChangedListener with a property key when one is
 * set.
 */
package com.evdevex.charts;

public class ConnectorLineStyle extends ChartLineStyle {
    float connectorHeight;
    float connectorRotationAngle = 90.0f;
    boolean isConnectorAngleChanged = false;

    public float getConnectorHeight() {
        return connectorHeight;
    }

    public void setConnectorHeight(float connectorHeight) {
        if (this.connectorHeight == connectorHeight) {
            return;
        }
        this.connectorHeight = connectorHeight;
        if (valueChangedListener != null)
            valueChangedListener.onValueChanged("ConnectorLineStyle.connectorHeight", true);
    }

    public float getConnectorRotationAngle() {
        return connectorRotationAngle;
    }

    public void setConnectorRotationAngle(float connectorRotationAngle) {
        if (this.connectorRotationAngle == connectorRotationAngle) {
            return;
        }
        this.connectorRotationAngle = connectorRotationAngle;
        // The flag is set only on a real change and is not cleared anywhere in this class.
        isConnectorAngleChanged = true;
        if (valueChangedListener != null)
            valueChangedListener.onValueChanged("ConnectorLineStyle.connectorRotationAngle", true);
    }
}
