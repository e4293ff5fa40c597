/*
 * Splits a pie into slices, one PieSegment per data point. Each slice's sweep is proportional to
 * the absolute value of its point. createSegments builds the slices and appends them to
 * mChartSegments. The angle, marker and tooltip getters then read positions back from those
 * segments by data index, so segments must exist before any of them is called. generateTooltipRect
 * picks the tooltip's side (right, bottom, left or top) from the slice's mid angle and slides the
 * box along that side in some angle bands.
 */
package com.evdevex.charts;

import android.graphics.RectF;

import com.evdevex.charts.enums.ChartColorPalette;
import com.evdevex.charts.enums.ChartElementPosition;

/**
 * Represents the class that contains the properties of the <b>PieSeries</b>.
 **/
public class PieSeries extends CircularSeries {

    /**
     * Pie slices are drawn anti-aliased and coloured from the Metro palette unless changed later.
     */
    public PieSeries() {
        mPaint.setAntiAlias(true);
        mColorModel.setColorPalette(ChartColorPalette.Metro);
    }

    @Override
    protected ChartSegment createSegment() {
        return new PieSegment();
    }

    /**
     * Looks up the segment at the data index. This works because createSegments adds a segment for
     * every index, NaN values included.
     */
    @Override
    protected float getAngle(int index)
    {
        return (float) ((PieSegment)mChartSegments.get(index)).centerAngle;
    }

    @Override
    protected float getMarkerXPos(int index, double auxData)
    {
        return (float) ((PieSegment)mChartSegments.get(index)).labelX;
    }

    @Override
    protected float getMarkerYPos(int index, double auxData)
    {
        return (float) ((PieSegment)mChartSegments.get(index)).labelY;
    }

    /**
     * The base class finds the touched point, and a null result passes straight through. Otherwise
     * the touch position is swapped for the slice's stored tooltip anchor before
     * calculateTooltipRect runs, so the box is placed around that anchor.
     */
    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltipBehavior) {

        TooltipInfo info = super.getTooltipInfo(x, y, tooltipBehavior);
        if (info == null) {
            return info;
        }
        info.mXPosition = ((PieSegment) getChartSegments().get(info.mDataPointIndex)).tooltipX;
        info.mYPosition = ((PieSegment) getChartSegments().get(info.mDataPointIndex)).tooltipY;
        calculateTooltipRect(info, tooltipBehavior);

        return info;
    }

    @Override
    void generateTooltipRect(ChartTooltipBehavior tooltipBehavior, Size renderedSize) {
        float startAngle, endAngle,currentAngle;
        PieSegment pieSegment = (PieSegment) getChartSegments().get(tooltipBehavior.mTooltipInfo.mDataPointIndex);
        startAngle = pieSegment.getStartAngle();
        // the segment's end angle is stored relative to its start angle
        endAngle = pieSegment.getEndAngle() + startAngle;
        // Gives the slice's mid angle. For example, start 30 and sweep 60 give an end of 90 and a
        // mid angle of 60, which picks the bottom branch.
        currentAngle = (startAngle + endAngle) / 2;
        // Java's % keeps the sign, so a negative mid angle stays negative, matches no band below
        // and ends in the top branch.
        currentAngle %= 360;
        float top;
        float bottom;
        float offset = 0;

        // For Right Position Of Tooltip
        if((currentAngle >= 0 && currentAngle < 55) || (currentAngle > (305) && currentAngle <= 360)){

            top = tooltipBehavior.mTooltipInfo.mYPosition - renderedSize.mHeight / 2;
            bottom = tooltipBehavior.mTooltipInfo.mYPosition + renderedSize.mHeight / 2;
            if (currentAngle >= 15 && currentAngle < 35) {
                offset = (renderedSize.mHeight / 2) - 5;
            } else if (currentAngle >= 35 && currentAngle < 55) {
                offset = (renderedSize.mHeight / 2) - 5;
            } else if (currentAngle >= 325 && currentAngle <= 345) {
                offset = -(renderedSize.mHeight / 2) + 5;
            } else if (currentAngle >= 305 && currentAngle < 325) {
                offset = -(renderedSize.mHeight) / 2;
            }


            tooltipBehavior.mTooltipInfo.mLabelRect.set(tooltipBehavior.mTooltipInfo.mXPosition + tooltipBehavior.mPointerLength, top + offset,
                    tooltipBehavior.mTooltipInfo.mXPosition + renderedSize.mWidth + tooltipBehavior.mPointerLength,
                    bottom + offset);
            tooltipBehavior.mActualPosition = ChartElementPosition.Right;

        }
        // For Bottom Position Of Tooltip
        else if((currentAngle >= 55 && currentAngle < 135)){

            if (currentAngle >= 55 && currentAngle < 75) {
                offset = (renderedSize.mWidth / 2) - 5;
            } else if (currentAngle >= 105 && currentAngle <= 135) {
                offset = -(renderedSize.mWidth / 2) + 5;
            }
            tooltipBehavior.mTooltipInfo.mLabelRect.set(tooltipBehavior.mTooltipInfo.mXPosition - renderedSize.mWidth / 2 + offset,
                    tooltipBehavior.mTooltipInfo.mYPosition + tooltipBehavior.mPointerLength, tooltipBehavior.mTooltipInfo.mXPosition + renderedSize.mWidth / 2 + offset,
                    tooltipBehavior.mTooltipInfo.mYPosition + renderedSize.mHeight + tooltipBehavior.mPointerLength);
            tooltipBehavior.mActualPosition = ChartElementPosition.Bottom;

        }
       // For Left Position Of Tooltip
        else if((currentAngle >= 135 && currentAngle < 235)){

            top = tooltipBehavior.mTooltipInfo.mYPosition - renderedSize.mHeight / 2;
            bottom = tooltipBehavior.mTooltipInfo.mYPosition + renderedSize.mHeight / 2;
            if (currentAngle >= 155 && currentAngle < 165) {
                offset = (renderedSize.mHeight / 2);
            } else if (currentAngle >= 135 && currentAngle < 155) {
                offset = (renderedSize.mHeight / 2) + 5;
            } else if (currentAngle >= 195 && currentAngle <= 215) {
                offset = -(renderedSize.mHeight / 2) - 5;
            } else if (currentAngle >= 215 && currentAngle < 235) {
                offset = -(renderedSize.mHeight ) / 2;
            }

            tooltipBehavior.mTooltipInfo.mLabelRect.set(tooltipBehavior.mTooltipInfo.mXPosition - tooltipBehavior.mPointerLength - renderedSize.mWidth, top + offset,
                    tooltipBehavior.mTooltipInfo.mXPosition-tooltipBehavior.mPointerLength ,
                    bottom + offset );
            tooltipBehavior.mActualPosition = ChartElementPosition.Left;
        }
        // For Top Position Of Tooltip
        else {
            if (currentAngle >= 235 && currentAngle < 255) {
                offset = -(renderedSize.mWidth / 2) + 5;
            } else if (currentAngle >= 285 && currentAngle <= 305) {
                offset = (renderedSize.mWidth / 2) - 5;
            }
            tooltipBehavior.mTooltipInfo.mLabelRect.set(tooltipBehavior.mTooltipInfo.mXPosition - renderedSize.mWidth / 2 + offset,
                    tooltipBehavior.mTooltipInfo.mYPosition - tooltipBehavior.mPointerLength - renderedSize.mHeight,
                    tooltipBehavior.mTooltipInfo.mXPosition + renderedSize.mWidth / 2 +offset,
                    tooltipBehavior.mTooltipInfo.mYPosition - tooltipBehavior.mPointerLength);
            tooltipBehavior.mActualPosition = ChartElementPosition.Top;


        }
    }

    @Override
    protected void createSegments() {
        float startAngle = this.mStartAngle;
        int dataCount = mDataCount;
        float endAngle = mEndAngle;
        float totalRotationAngle = endAngle - startAngle;

        // Rounding to two decimals keeps a span like 360.004 from being reduced. A span beyond 360
        // either way is wrapped: 450 becomes 90 and -450 becomes -90.
        double roundedRotationAngle = Math.round(totalRotationAngle * 100.0) / 100.0d;
        if (Math.abs(roundedRotationAngle) > 360) {
            totalRotationAngle = totalRotationAngle % 360;
        }

        // A null array creates no segments. Otherwise the array must hold at least mDataCount
        // entries, since both loops index up to that.
        double[] yValues = getYValues();
        float sum = 0;

        if (yValues != null) {
            for (int i = 0; i < dataCount; i++) {
                double value = yValues[i];

                if (Double.isNaN(value))
                    continue;

                // Absolute values are summed, so negative points still get slices that grow in the
                // span's direction.
                sum += Math.abs(yValues[i]);
            }
            for (int i = 0; i < dataCount; i++) {
                float value = (float) yValues[i];
                // Each sweep is |value| * span / sum; with values 1 and 3 over 360, that gives 90
                // and 270. NaN values get a zero sweep but still get a segment, so segment indexes
                // keep matching data indexes. If every value is NaN or zero, sum is 0 and every
                // sweep is 0.
                float sweepAngle = sum == 0 ? 0 : Math.abs(Double.isNaN(value) ? 0 : value) * (totalRotationAngle / sum);

                PieSegment segment = (PieSegment) createSegment();
                segment.series = this;
                // The raw value, which may be NaN or negative, goes to the segment. The start then
                // advances by the sweep, so each slice begins where the previous one ended.
                segment.setData(startAngle, sweepAngle, value);
                mChartSegments.add(segment);
                startAngle = startAngle + sweepAngle;
            }
        }
    }
}
