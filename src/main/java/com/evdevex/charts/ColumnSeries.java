/*
 * Builds a column series in which each data point becomes a ColumnSegment. The segment runs
 * horizontally from the point's x plus the side-by-side start offset (sbsInfo) to x plus the end
 * offset, and vertically from the y value down to a zero baseline. The spacing and width setters
 * trigger recomputation of that side-by-side layout, and updateRange stretches the y range down to
 * zero when it starts above it. dataMarkerPosition (Top, Center or Bottom) decides the marker y
 * positions, label values, auto-label clamping and connector end points. When the series is
 * transposed, label, connector and tooltip work goes to BarSeries or the bar helpers instead.
 */
package com.evdevex.charts;

import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * Represents the column series in a SfChart control.
 */
public class ColumnSeries extends XyDataSeries
{
    /**
     * Stored spacing, default 0, handed unchanged to the side-by-side layout through
     * getActualSpacing.
     */
    private double mSpacing = 0d;
    /**
     * Stored column width, default 0.8, handed unchanged to the side-by-side layout through
     * getActualWidth.
     */
    private double mWidth = 0.8d;

    /**
     * Package-private and read directly by the marker position, label position and tooltip code
     * below, so a change here affects all of them.
     */
    DataMarkerPosition dataMarkerPosition = DataMarkerPosition.Top;

    /**
     * Gets the position of the data marker.
     */
    public DataMarkerPosition getDataMarkerPosition() {
        return this.dataMarkerPosition;
    }

    /**
     * Sets the position of the data marker.
     * 
     * @default DataMarkerPosition.Top
     */
    public void setDataMarkerPosition(DataMarkerPosition value) {
        // Returning early on an equal value skips the marker invalidation.
        if (dataMarkerPosition == value)
            return;

        dataMarkerPosition = value;
        // dataMarker may be null, in which case only the field is updated.
        if (dataMarker != null)
            dataMarker.invalidate();
    }

    /**
     * Sets the border color.
     */
    public void setStrokeColor(int value)
    {
        // Same color returns early, so onColorChanged fires only on a real change.
        if (strokeColor == value)
            return;

        strokeColor = value;
        onColorChanged();
    }
    
    /**
     * Gets the border color.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * gets the spacing applied between the data points and this spacing is applied
     * in between data points only. The value varies from 0 to 1.0.
     */
    public double getSpacing()
    {
        return mSpacing;
    }

    /**
     * sets the spacing applied between the data points and this spacing is applied
     * in between data points only. The value varies from 0 to 1.0.
     */
    public void setSpacing(double value)
    {
        // On a change, segments are flagged for recreation and the side-by-side values are
        // recomputed before updateArea is called.
        if (mSpacing != value)
        {
            mSpacing = value;
            mSegmentsCreated = false;
            updateSbsValues();
            updateArea();
        }       
    }

    @Override
    double getActualSpacing()
    {
        return mSpacing;
    }

    /**
     * Gets the width of the columns in the Series and accepts double values between 0 and 1.
     */
    public double getWidth()
    {
        return mWidth;
    }

    /**
     * Specifies the width of the columns in the Series. Accepts double values between 0 and 1.
     * 
     * @default 0.8
     */
    public void setWidth(double value)
    {
        // A width change takes the updateSbsSeries path rather than the flag-and-recompute
        // sequence that setSpacing uses.
        if (mWidth != value)
        {
            mWidth = value;
            updateSbsSeries();
        }
    }

    @Override
    double getActualWidth()
    {
        return mWidth;
    }

    /**
     * After the base range is computed, a start above zero is replaced by 0 and the end is kept.
     * For example, 5..20 becomes 0..20, while -3..20 stays as it is. A null range is left
     * untouched.
     */
    @Override
    void updateRange()
    {
        // this allows all column series to begin from zero.
        super.updateRange();
        if (mYRange != null)
        {
            double start = (mYRange.mStart > 0) ? 0 : mYRange.mStart;
            mYRange = new DoubleRange(start, mYRange.mEnd);
        }
    }

    /**
     * Creates one segment per point, up to mDataCount, so the x and y arrays must hold at least
     * that many values. For example, with x = 10 and sbsInfo running from -0.4 to 0.4, the segment
     * spans 9.6 to 10.4, rises to y[i] from 0, and its center is 10.
     */
    @Override
    protected void createSegments()
    {
        double[] x =  getXValues();
        double[] y =  getYValues();
        int count = mDataCount;

        // non-indexed data. 0,5,9,15 etc
        if (!isIndexed() && x != null)
        {
            for (int i = 0; i < count; i++)
            {
                double x1 = x[i];
                createColumnSegment(x1 + sbsInfo.mStart, y[i], x1 + sbsInfo.mEnd, 0, x1);
            }
        }

        // indexed data 0,1,2,3
        else
        {
            // For indexed data the point index stands in for x, so points sit at 0, 1, 2 and so
            // on.
            for (int i = 0; i < count; i++)
            {
                double x1 = i;
                createColumnSegment(x1 + sbsInfo.mStart, y[i], x1 + sbsInfo.mEnd, 0, x1);
            }
        }
    }

    /**
     * The data array order is {left x, top y, right x, bottom y, center}. Segments are appended in
     * data-point order, and getMarkerXPos relies on the segment at an index belonging to that data
     * point.
     */
    private final void createColumnSegment(double x1, double y1, double x2, double y2, double center)
    {
        ColumnSegment segment = (ColumnSegment) createSegment();
        segment.columnSeries = this;
        segment.setData(new double[] {x1, y1, x2, y2, center });
        mChartSegments.add(segment);
    }

    /**
     * createColumnSegment and other methods cast this result to ColumnSegment, so an override must
     * keep returning one.
     */
    @Override
    protected ChartSegment createSegment()
    {
        return new ColumnSegment();
    }
     
    /**
     * Bottom puts the marker at the pixel for y = 0, and Center at the pixel for half the value (y
     * = 10 maps to 5). Top uses the inherited position.
     */
    @Override
    protected float getMarkerYPos(int index, double yval)
    {
        if (dataMarkerPosition == DataMarkerPosition.Bottom)
            return getActualYAxis().valueToPoint(0d);
        else if (dataMarkerPosition == DataMarkerPosition.Center)
            return getActualYAxis().valueToPoint(yval / 2);
        else
            return super.getMarkerYPos(index, yval);
    }

    /**
     * Uses the segment's center instead of the raw x value, so segments must already exist for
     * this index.
     */
    @Override
    protected float getMarkerXPos(int index, double xValue)
    {
        ColumnSegment columnSegment = (ColumnSegment) mChartSegments.get(index);
        return super.getMarkerXPos(index, columnSegment.center);
    }
    
    /**
     * A transposed series places its labels with the bar rules; otherwise the column rules apply.
     */
    @Override
    void drawAutoLabel(int index, DataMarkerLabel label, String text, float x, float y, float textWidth, float textHeight, double yVal, float padding) {
        if (isActualTransposed()) {
            BarSeries.drawBarAutoLabel(this, getDataMarkerPosition(), index, label, text, x, y, textWidth, textHeight, yVal, padding);
        }
        else {
            drawColumnAutoLabel(this, getDataMarkerPosition(), index, label, text, x, y, textWidth, textHeight, yVal, padding);
        }
    }

    /**
     * Clamps a label's center point inside the series clip rect. For x, a label whose left half
     * would reach 0 is moved to half its width: textWidth 40 at x = 10 gives x = 20. The right
     * edge is handled the same way.
     */
    static void drawColumnAutoLabel(
            CartesianSeries series, DataMarkerPosition position, int index, DataMarkerLabel label, String text,
            float x, float y,
            float textWidth, float textHeight, double yVal, float padding) {
        // Top and Center share this branch, and the sign of yVal decides whether the label sits
        // above or below the point.
        if (position == DataMarkerPosition.Top || position == DataMarkerPosition.Center) {
            if (yVal > 0) {
                float template = textWidth / 2;
                if ((x - template <= 0)) {
                    // label overflows the left edge
                    x = template;
                } else if (x + template >= series.mArea.mSeriesClipRect.width()) {
                    x = series.mArea.mSeriesClipRect.width() - template;
                }
                // Near the top edge, y becomes padding plus half the text height, plus the
                // original y when there is no connector. Otherwise the label is lifted by half the
                // height plus padding: y = 100, textHeight 20 and padding 5 give 85.
                if (y - textHeight - padding <= 0) {
                    template = (series.dataMarker.getConnectorLineStyle().getConnectorHeight() > 0) ? textHeight / 2 : (textHeight / 2) + y;
                    y = padding + template;
                } else if (y + (textHeight / 2) + padding >= series.mArea.mSeriesClipRect.height()) {
                    // At the bottom edge, padding is not subtracted here.
                    y = series.mArea.mSeriesClipRect.height() - (textHeight / 2);
                } else
                    y = y - (textHeight / 2) - padding;
            } else {
                // Zero and negative values put the label below the point: y = 100, textHeight 20
                // and padding 5 give 115.
                float template = textWidth / 2;
                if (x - template <= 0) {
                    // label overflows the left edge
                    x = template;
                } else if (x + template >= series.mArea.mSeriesClipRect.width()) {
                    x = series.mArea.mSeriesClipRect.width() - template;
                }
                template = textHeight / 2;
                if (y - template <= 0) {
                    y = template;
                } else if (y + textHeight + padding >= series.mArea.mSeriesClipRect.height()) {
                    // Near the bottom edge, a connector pins the label to the clip height minus
                    // half the text height and padding. Without a connector, the label is moved
                    // above the point instead.
                    template = (series.dataMarker.getConnectorLineStyle().getConnectorHeight() > 0) ? series.mArea.mSeriesClipRect.height() - template : y - template;
                    y = template - padding;
                } else
                    y = padding + ((textHeight / 2) + y);
            }
        } else { //DataMarkerPosition.Bottom
            // x pos
            float template = textWidth / 2;
            // The Bottom position uses the same horizontal clamping as the other branches.
            if (x - template <= 0) {
                // label overflows the left edge
                x = template;
            } else if (x + template >= series.mArea.mSeriesClipRect.width()) {
                x = series.mArea.mSeriesClipRect.width() - template;
            }

            // The y value is clamped within padding of both edges. Otherwise it moves by half the
            // height plus padding: down the screen for positive values and up for the rest.
            if (y - (textHeight / 2) - padding <= 0) {
                y = padding + (textHeight / 2);
            } else if (y + (textHeight / 2) + padding >= series.mArea.mSeriesClipRect.height()) {
                y = series.mArea.mSeriesClipRect.height() - (textHeight / 2) - padding;
            } else
                y = (yVal > 0) ? y + (textHeight / 2) + padding : y - (textHeight / 2) - padding;
        }
        // The final clamped coordinates are handed to the series to store on the label.
        series.setDataMarkerLabel(index, label, text, x, y);
    }

    /**
     * The column helper receives textHeight and the bar helper receives textWidth.
     */
    @Override
    void drawInnerLabel(int index, DataMarkerLabel label, String text, float x, float y, float textWidth, float textHeight, double yVal, float padding)
    {
        if (isActualTransposed()) {
            ChartDataMarkerHelper.drawBarInnerPosition(this, index, label, text, x, y, textWidth, yVal, padding, getDataMarkerPosition());
        }
        else {
            ChartDataMarkerHelper.drawColumnInnerPosition(this, index, label, text, x, y, textHeight, yVal, padding, getDataMarkerPosition());
        }
    }

    /**
     * Same split as drawInnerLabel, for the outer label position.
     */
    @Override
    void drawOuterLabel(int index, DataMarkerLabel label, String text, float x, float y, float textWidth, float textHeight, double yVal, float padding)
    {
		if (isActualTransposed()) {
			ChartDataMarkerHelper.drawBarOuterPosition(this, index, label, text, x, y, textWidth, yVal, padding, getDataMarkerPosition());
		}
		else {
            ChartDataMarkerHelper.drawColumnOuterPosition(this, index, label, text, x, y, textHeight, yVal, padding, getDataMarkerPosition());
		}
	}

    /**
     * Math.cos takes radians, so an angle of π/2 gives a cosine of about 0 and leaves x unchanged.
     */
    @Override
    float getConnectorLineEndPointX(int index, float x1, double y1, float angle, float length) {
        if (isActualTransposed()) {
            return BarSeries.getBarConnectorLineEndPointX(getDataMarker(), getDataMarkerPosition(), index, x1, y1, angle, length);
        }

        return (float) ((x1) + (length * Math.cos(angle)));
    }

    /**
     * When transposed, y always moves by minus length·sin(angle); otherwise the column rules
     * decide the sign.
     */
    @Override
    float getConnectorLineEndPointY(int index, float y1, double yVal, float angle, float length) {
        if (isActualTransposed()) {
            return (float) ((y1) - (length * Math.sin(angle)));
        }

        return getColumnConnectorLineEndPointY(getDataMarker(), getDataMarkerPosition(), index, y1, yVal, angle, length);
    }

    /**
     * Bottom with Inner, or any other position with a non-Inner label, subtracts for positive
     * values. The two remaining cases add. Non-positive values flip the sign in every case. For
     * example, y1 = 200, length 10 and angle π/2 give 190 when subtracting and 210 when adding.
     */
    static float getColumnConnectorLineEndPointY(ChartDataMarker marker, DataMarkerPosition position, int index, float y1, double yVal, float angle, float length) {
        double value;
        if (position == DataMarkerPosition.Bottom) {
            if (marker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
                if (yVal > 0) {
                    value = (y1) - (length * Math.sin(angle));
                } else {

                    value = (y1) + (length * Math.sin(angle));
                }

            } else {

                if (yVal > 0) {
                    value = (y1) + (length * Math.sin(angle));
                } else {

                    value = (y1) - (length * Math.sin(angle));
                }
            }
        } else if (marker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (yVal > 0) {
                value = (y1) + (length * Math.sin(angle));
            } else {

                value = (y1) - (length * Math.sin(angle));
            }
        } else {
            if (yVal > 0) {
                value = (y1) - (length * Math.sin(angle));
            } else {

                value = (y1) + (length * Math.sin(angle));
            }
        }

        return (float) value;
    }

    /**
     * Returns the value the label is anchored to: 0 for Bottom, half the value for Center (8 gives
     * 4), and the raw value for Top.
     */
    @Override
    double getDataMarkerLabelPosition(int index)
    {
        double yValue = getYValues()[index];

	    if(dataMarkerPosition == DataMarkerPosition.Bottom)
		yValue =  0;
	    else if(dataMarkerPosition == DataMarkerPosition.Center){
		yValue /= 2 ;
	    }
	    return yValue;
    }

    /**
     * This path is keyed on isTransposed, unlike the label methods, which use isActualTransposed.
     */
    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior behavior)
    {
        if (isTransposed()) {
            RectF seriesBounds = mArea.getSeriesBounds();
            TooltipInfo tooltipInfo = super.getTooltipInfo(x, y, behavior);
            // A missing tooltip or NaN positions means there is nothing to show.
            if (tooltipInfo == null || Double.isNaN(tooltipInfo.mYPosition) || Double.isNaN(tooltipInfo.mXPosition))
                return null;
            calculateTooltipRect(tooltipInfo, behavior);
            // The tooltip's data point index is used directly as the segment index.
            ColumnSegment segment = (ColumnSegment) (getChartSegments().get(tooltipInfo.mDataPointIndex));
            // Segment coordinates are shifted into view coordinates by the series bounds origin
            // and then clipped to those bounds.
            float left = segment.getLeft() + seriesBounds.left;
            float right = segment.getRight() + seriesBounds.left;
            float top = segment.getTop() + seriesBounds.top;
            float bottom = segment.getBottom() + seriesBounds.top;
            if (left < seriesBounds.left)
                left = seriesBounds.left;
            if (right > seriesBounds.right)
                right = seriesBounds.right;
            if (top < seriesBounds.top)
                top = seriesBounds.top;
            if (bottom > seriesBounds.bottom)
                bottom = seriesBounds.bottom;

            // Marker size counts toward tooltip placement only when markers are shown at Top.
            float markerWidth = getDataMarker().isShowMarker() && getDataMarkerPosition() == DataMarkerPosition.Top ?
                    getDataMarker().markerWidth : 0;
            float markerHeight = getDataMarker().isShowMarker() && getDataMarkerPosition() == DataMarkerPosition.Top ?
                    getDataMarker().markerHeight : 0;

            BarSeries.arrangeBarSeriesTooltip(behavior, tooltipInfo, new RectF(left, top, right, bottom), seriesBounds,
                    markerWidth, markerHeight);

            return tooltipInfo;
        } else
            return super.getTooltipInfo(x, y, behavior);
    }

    /**
     * Returning true makes column series take part in the side-by-side layout that supplies
     * sbsInfo.
     */
    @Override
    boolean isSideBySide() {
        return true;
    }
}
