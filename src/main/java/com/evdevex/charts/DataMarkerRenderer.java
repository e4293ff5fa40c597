/*
 * A full-size RelativeLayout overlay that paints the connectors, markers and text labels for every
 * DataMarkerLabel in a series. Drawing happens in onDraw, clipped to the rect set through
 * setClipBounds. For each label the order is connector, then marker, then text, so later items
 * paint over earlier ones. Labels that carry their own View are skipped for text drawing.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evdevex.charts.enums.Visibility;

public class DataMarkerRenderer extends RelativeLayout implements ChartRenderer {

    ChartSeries mSeries;
    RectF mClipRect;

    public DataMarkerRenderer(Context context, ChartSeries series) {
        super(context);
        mSeries = series;
        // ViewGroups skip onDraw by default, so this call is needed for the markers to be painted
        // at all.
        setWillNotDraw(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        // Placed above its siblings so markers paint over the series.
        this.bringToFront();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // With no clip rect set, drawing is not clipped.
        if (mClipRect != null)
            canvas.clipRect(mClipRect);

        for (DataMarkerLabel dataLabel : mSeries.dataMarkerLabels) {
            // These checks are series-wide, so when one fails every label is skipped.
            if (mSeries.mDataCount <= 0 || mSeries.dataMarker == null || mSeries.mVisibility != com.evdevex.charts.enums.Visibility.Visible || getView().getVisibility() != View.VISIBLE)
                continue;

            // The connector is drawn only when labels are shown and the label has one; an empty
            // label, as for a NaN point, has none.
            if ((this.mSeries.dataMarker.isShowLabel() && dataLabel.connectorLinePath != null && ((this.mSeries.dataMarker.getConnectorLineStyle().getConnectorHeight() > 0) || ((this.mSeries instanceof CircularSeries) && this.mSeries.dataMarker.getConnectorLineStyle().canDraw())))) {
                dataLabel.mConnectorLinePaint = this.mSeries.dataMarker.connectorLineStyle.getPaint();
                // Selection color wins when the point is selected, selection is on and the
                // selected color is not the Integer.MAX_VALUE sentinel. Otherwise the palette
                // color is used only while the connector stroke color is unchanged; if it has been
                // changed, the style's stroke color is used.
                if (this.mSeries.dataMarker.mUseSeriesPalette && !this.mSeries.dataMarker.connectorLineStyle.isStrokeColorChanged) {
                    {
                        if (dataLabel.mIndex == this.mSeries.getSelectedDataPointIndex() && this.mSeries.mDataPointSelectionEnabled && this.mSeries.mSelectedDataPointColor != Integer.MAX_VALUE)
                            dataLabel.mConnectorLinePaint.setColor(this.mSeries.getSelectedDataPointColor());
                        else
                            dataLabel.mConnectorLinePaint.setColor(this.mSeries.getSeriesColor(dataLabel.mIndex));
                    }
                } else {

                    if (dataLabel.mIndex == this.mSeries.getSelectedDataPointIndex() && this.mSeries.mDataPointSelectionEnabled && this.mSeries.mSelectedDataPointColor != Integer.MAX_VALUE)
                        dataLabel.mConnectorLinePaint.setColor(this.mSeries.getSelectedDataPointColor());
                    else
                        dataLabel.mConnectorLinePaint.setColor(this.mSeries.dataMarker.connectorLineStyle.getStrokeColor());
                }
                canvas.drawPath(dataLabel.connectorLinePath, dataLabel.mConnectorLinePaint);
            }

            // Markers without a fill paint are not drawn.
            if (this.mSeries.dataMarker.isShowMarker() && dataLabel.mMarkerFillPaint != null) {

                this.mSeries.drawDataMarker(dataLabel.mIndex, canvas, dataLabel.mMarkerFillPaint, dataLabel.mMarkerStrokePaint, dataLabel.mMarkerXPos, dataLabel.mMarkerYPos);
            }
            // Text is drawn only for labels without a custom view.
            if (this.mSeries.dataMarker.isShowLabel() && dataLabel.mView == null && dataLabel.mLabel != null) {
                this.mSeries.drawDataMarkerLabel(dataLabel.mIndex, canvas, dataLabel.getLabel(), dataLabel.mXLblPos, dataLabel.mYLblPos);
            }
        }
    }

    @Override
    public void setClipBounds(RectF clip) {
        // Only the reference is stored; it takes effect on the next onDraw.
        if (mClipRect != clip)
            mClipRect = clip;

    }

    @Override
    public View getView() {
        return this;
    }
}
