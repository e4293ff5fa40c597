package com.evdevex.charts;

import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class DataMarkerLabel {

    /**
     *    Gets the index value of the created DataMarkerLabel.
     */
    public int getIndex() {
        return mIndex;
    }

    public DataMarkerLabel() {
    }

    public DataMarkerLabel(int index, String label) {
        mIndex = index;
        mLabel = label;
    }
    /**
     * These fields are filled by setDataMarkerLabel during layout. The renderer then reads them
     * directly at draw time.
     */
    int mIndex;
    String mLabel;
    float mXLblPos;
    float mYLblPos;

    /**
     *    Gets the label text of the created DataMarkerLabel.
     */

    public String getLabel() {
        return mLabel;
    }

    /**
     *    Sets the label text of the created DataMarkerLabel.
     */
    public void setLabel(String value) {
        // The comparison is by reference, and the assignment would produce the same result either
        // way.
        if (mLabel != value) {
            mLabel = value;
        }
    }

    public float getXPos() {
        return mXLblPos;
    }

    public void setXPos(float value) {
        mXLblPos = value;

    }

    public float getYPos() {
        return mYLblPos;
    }

    public void setYPos(float value) {
        mYLblPos = value;
    }

    /**
     * A non-null view replaces text drawing: the renderer draws the text label only when mView is
     * null.
     */
    View mView;
    float mMarkerXPos;
    float mMarkerYPos;
    Paint mMarkerStrokePaint;
    Paint mMarkerFillPaint;
    /**
     * The connector path is drawn only when the connector height is positive, or for circular
     * series when a path exists. Paint colour is reassigned on every draw.
     */
    Path connectorLinePath;
    Paint mConnectorLinePaint;


    /**
     *    Gets the data marker view in the created DataMarkerLabel.
     */
    public View getView() {
        return mView;
    }

    /**
     *    Sets the data marker view in the created DataMarkerLabel.
     */
    public void setView(View value) {
        mView = value;

    }

}
