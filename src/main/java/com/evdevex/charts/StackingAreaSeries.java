/*
 * Splits a stacked area series into segments at its empty points. Each unbroken run of points
 * whose raw y is not NaN becomes a StackingAreaSegment carrying x and the stacked top and bottom
 * values, and each NaN point is handed to createEmptyPointSegment. Hit testing, tooltips and data
 * marker labels work from the stacked top values rather than the raw y. Auto-positioned labels are
 * offset by the sign of their value and kept inside the series clip rectangle.
 */
package com.evdevex.charts;

import android.content.Context;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

import java.util.ArrayList;
import java.util.List;

public class StackingAreaSeries extends StackingSeriesBase {
    public StackingAreaSeries() {
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void createSegments() {
        createStackingAreaSegment(getXValues(), topValues, bottomValues);
    }

    private final void createStackingAreaSegment(double[] xValues, double[] topY, double[] bottomY) {

        ArrayList<Double> separatedXValues = null;
        ArrayList<Double> separatedTopValues= null;
        ArrayList<Double> separatedBottomValues = null;
        double[] yValues = getYValues();

        for (int i = 0; i < mDataCount; i++) {
            // Emptiness is judged on the raw y values, while the segment stores the stacked
            // values. Example with y = 1, NaN, 2, 3: point 0 is flushed as a segment at the NaN,
            // the NaN gets an empty-point call, and points 2 and 3 flush at the last index, giving
            // two segments.
            boolean isEmpty = Double.isNaN(yValues[i]);

            if (!isEmpty) {
                // Only separatedXValues is tested, so setting it to null is what starts a fresh
                // set of three lists for the next run.
                if (separatedXValues == null) {
                    separatedXValues = new ArrayList<>();
                    separatedTopValues=new ArrayList<>();
                    separatedBottomValues = new ArrayList<>();
                }
               separatedXValues.add(xValues[i]);
               separatedTopValues.add(topY[i]);
               separatedBottomValues.add(bottomY[i]);
            }


            if (isEmpty || i == mDataCount - 1) {
                if (separatedXValues != null) {
                    StackingAreaSegment chartSegment = (StackingAreaSegment) createSegment();
                    chartSegment.series = this;
                    chartSegment.setData(separatedXValues,separatedTopValues, separatedBottomValues);
                    mChartSegments.add(chartSegment);
                    separatedXValues = null;
                }

                if (isEmpty) {
                    createEmptyPointSegment(xValues[i],topY[i],bottomY[i]);
                    separatedXValues = null;
                }
            }
        }
    }
    private void createEmptyPointSegment(double xValue, double topValue, double bottomValue) {
        ArrayList<Double> separatedXValues = new ArrayList<>();
        ArrayList<Double> separatedTopValues= new ArrayList<>();
        ArrayList<Double> separatedBottomValues = new ArrayList<>();
        separatedXValues.add(xValue);
        separatedTopValues.add(topValue);
        separatedBottomValues.add(bottomValue);
        // This one-point segment is marked empty before setData and is not added to
        // mChartSegments. Its setData call still merges its values into the series axis ranges.
        StackingAreaSegment chartSegment = (StackingAreaSegment) createSegment();
        chartSegment.series = this;
        chartSegment.isEmpty = true;
        chartSegment.setData(separatedXValues,separatedTopValues, separatedBottomValues);
    }

    protected ChartSegment createSegment() {
        return new StackingAreaSegment();
    }

    @Override
    public ChartRenderer getRenderer(Context context) {
        super.getRenderer(context);
        mSeriesRenderer.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return mSeriesRenderer;
    }

    public int getDataPointIndex(float xpos, float ypos) {
        // Touch coordinates are made relative to the series bounds. The first index whose x and
        // stacked top fall within the stroke-width tolerance wins, and -1 means no point matched.
        xpos = xpos - mArea.getSeriesBounds().left;
        ypos = ypos-mArea.getSeriesBounds().top;
        for (int i = 0; i < mDataCount; i++) {
            if (ChartSegment.isRectContains(
                    getActualXAxis().valueToPoint(getXValues()[i]),
                    getActualYAxis().valueToPoint(topValues[i]), xpos, ypos, getStrokeWidth())) {
                return i;
            }
        }
        return -1;
    }
    @Override
    void drawInnerLabel(int index, DataMarkerLabel label, String text, float x,
                        float y, float w, float h, double yvalue, float labelPadding) {
        ChartDataMarkerHelper.drawAreaInnerPosition(this, index, label, text, x,
                y, w, h, yvalue, labelPadding);
    }

    @Override
    void drawOuterLabel(int index, DataMarkerLabel label, String text, float x,
                        float y, float w, float h, double yvalue, float labelPadding) {
        ChartDataMarkerHelper.drawAreaOuterPosition(this, index, label, text, x, y,
                w, h, yvalue, labelPadding);
    }

    @Override
    void drawAutoLabel(int index, DataMarkerLabel label, String text, float x,
                       float y, float w, float h, double yvalue, float labelPadding) {

        float newX = x;
        float newY = y;

        // A positive value shifts the label left when transposed, or down otherwise, by half its
        // size plus padding. Zero or a negative value shifts it the other way.
        if (isActualTransposed()) {
            if (yvalue > 0) {
                newX = newX - w / 2 - labelPadding;
            } else {
                newX = newX + w / 2 + labelPadding;
            }

        } else {
            if (yvalue > 0) {
                newY = newY + h / 2 + labelPadding;
            } else {
                newY = newY - h / 2 - labelPadding;
            }
        }


        // Example with w=40, padding 5 and newX=10: 10-20-5=-15, so newX becomes 25 and the
        // label's left edge sits at the padding.
        if (newX - w / 2 - labelPadding <= 0) {
            newX = w / 2 + labelPadding;
        } else if (newX + w / 2 + labelPadding >= mArea.mSeriesClipRect.width()) {
            newX = mArea.mSeriesClipRect.width() - w / 2 - labelPadding;
        }

        // A label that sticks out past the top or bottom is moved just inside that edge.
        if (newY - h / 2 - labelPadding <= 0) {
            newY = h / 2 + labelPadding;
        } else if (newY + h / 2 + labelPadding >= mArea.mSeriesClipRect.height()) {
            newY = mArea.mSeriesClipRect.height() - h / 2 - labelPadding;
        }
        setDataMarkerLabel(index, label, text, newX, newY);
    }

    @Override
    float getConnectorLineEndPointX(int index, float x, double yvalue, float angle, float length) {
        return (float) (x + length * Math.cos(angle));
    }

    @Override
    float getConnectorLineEndPointY(int index, float y, double yvalue, float angle, float length) {
        float actualY;
        // Canvas y grows downward, so subtracting moves the end point up for a positive sine.
        // Outer labels go up for positive values and down for negative ones, other positions do
        // the reverse, and zero counts as positive.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (yvalue < 0) {
                actualY = (float) (y + length * Math.sin(angle));
            } else {
                actualY = (float) (y - length * Math.sin(angle));
            }
        } else{
            if (yvalue < 0) {
                actualY = (float) (y - length * Math.sin(angle));
            } else {
                actualY = (float) (y + length * Math.sin(angle));
            }
        }

        return actualY;
    }

    @Override
    double getDataMarkerLabelPosition(int i)
    {
        // Labels are anchored at the stacked top, not at the raw y value.
        return topValues[i];
    }

    @Override
    boolean isIndividualSegment() {
        return false;
    }
    @Override
    int getTooltipIndex(float xPos, float yPos) {
        List<ChartSegment> segments=getChartSegments();
        boolean found = false;
        for (ChartSegment segment : segments) {
            // Every segment built here is a StackingAreaSegment, so the cast holds. The path test
            // shifts by series bounds and padding, while the nearest-point search shifts by
            // padding only. That search must return at least one point, and indexOf gives -1 if
            // that point is not in the data source.
            AreaSegment areaSegment=(AreaSegment) segment;
            found = areaSegment.isPathSelected(xPos-(mArea.getSeriesBounds().left+mArea.getPaddingLeft()),yPos-(mArea.getPaddingTop()+mArea.getSeriesBounds().top));
            if (found) {
                List<ChartDataPoint> nearestPoints = findNearestChartPoints(xPos-mArea.getPaddingLeft(),yPos-mArea.getPaddingTop());
                ChartDataPoint nearestPoint = nearestPoints.get(0);
                return ((List) getDataSource()).indexOf(nearestPoint);
            }
        }
        return -1;
    }
}
