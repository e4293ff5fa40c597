/*
 * Each axis owns one renderer, which holds the axis's layout calculators and a link back to that
 * axis. computeSize measures every calculator and the title, totals their sizes and stores the
 * inside padding on the axis. layout then stacks the same elements across the axis thickness using
 * those desired sizes, so it must follow a measure. onDraw translates to the offsets that layout
 * set and draws each element, then the title.
 */
package com.evdevex.charts;

import android.graphics.Canvas;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Measures, lays out and draws the elements of an axis in the Chart.
 * Elements are the labels, the ticks and the title.
 */
public class ChartCartesianAxisRenderer {

    /**
     * layout reads index 0 as the labels and index 1 as the ticks, so both must be present in that
     * order.
     */
    ArrayList<LayoutCalculator> mLayoutCalculators;

    ChartAxis mChartAxis;

    ChartCartesianAxisRenderer(ChartAxis chartAxis) {
        mLayoutCalculators = new ArrayList<>();
        mChartAxis = chartAxis;
    }

    /**
     * Compute the sizes of all the elements in axis.
     *
     * @param availableSize maximum size of Chart area.
     */
    Size computeSize(Size availableSize) {
        Size desiredSize, size;
        float desiredHeight = 0, desiredWidth = 0, insideWidth = 0, insideHeight = 0;
        AxisTitleStyle title = mChartAxis.mTitle;
        for (LayoutCalculator calculator : mLayoutCalculators) {
            // Offsets are cleared before measuring; layout sets them again.
            calculator.setLeft(0);
            calculator.setTop(0);
            calculator.measure(availableSize);
            size = calculator.getDesiredSize();

            // Inside labels and inside ticks are totaled in both directions; below, only the total
            // across the axis's thickness is kept.
            if (calculator instanceof CartesianAxisLabelsRenderer) {
                if (mChartAxis.mLabelStyle.labelsPosition == AxisElementPosition.Inside) {
                    insideWidth += size.mWidth;
                    insideHeight += size.mHeight;
                }
            }

            if (calculator instanceof CartesianAxisElementRenderer) {
                if (mChartAxis.tickPosition == AxisElementPosition.Inside) {
                    // Example: inside ticks 8 wide with a line stroke of 2 add 6.
                    insideWidth += size.mWidth - mChartAxis.mLineStyle.getStrokeWidth();
                    insideHeight += size.mHeight - mChartAxis.mLineStyle.getStrokeWidth();
                }

            }

            // Every element adds to the desired total, whether it is drawn inside or outside.
            desiredWidth += size.mWidth;
            desiredHeight += size.mHeight;
        }

        if (title != null && title.text != null) {
            title.measure();

            size = title.getDesiredSize();
            desiredWidth += size.mWidth;
            desiredHeight += size.mHeight;
        }

        // A vertical axis keeps its inside width total and takes the full available height; a
        // horizontal axis keeps its inside height total and takes the full available width.
        if (mChartAxis.mOrientation == Orientation.Vertical) {
            mChartAxis.mInsidePadding = insideWidth;
            desiredSize = new Size(desiredWidth, availableSize.mHeight);
        } else {
            mChartAxis.mInsidePadding = insideHeight;
            desiredSize = new Size(availableSize.mWidth, desiredHeight);
        }

        return desiredSize;
    }

    /**
     * The children list runs from the series side outward: inside labels, inside ticks, outside
     * ticks, outside labels, then the title. isOpposed, the XOR of opposed and vertical, is true
     * for left and top axes, and then the list is reversed so offsets still grow from zero.
     * Example: a left axis with outside ticks 6 wide, labels 30 and title 20 places title, labels
     * and ticks at 0, 20 and 50.
     */
    final void layout(Size finalSize) {
        LayoutCalculator label = mLayoutCalculators.get(0);
        LayoutCalculator tick = mLayoutCalculators.get(1);
        ArrayList<Object> children = new ArrayList<>();
        ArrayList<Size> desiredSize = new ArrayList<>();
        boolean isVertical = (mChartAxis.mOrientation == Orientation.Vertical);
        boolean isOpposed = mChartAxis.mOpposedPosition ^ isVertical;

        Object axisObject;
        AxisTitleStyle titleStyle = mChartAxis.mTitle;
        if (mChartAxis.tickPosition == AxisElementPosition.Inside) {
            children.add(0, tick);
            desiredSize.add(0, tick.getDesiredSize());
        } else {
            children.add(tick);
            desiredSize.add(tick.getDesiredSize());
        }
        if (mChartAxis.mLabelStyle.labelsPosition == AxisElementPosition.Inside) {
            children.add(0, label);
            desiredSize.add(0, label.getDesiredSize());
        } else {
            children.add(label);
            desiredSize.add(label.getDesiredSize());
        }
        if (titleStyle != null && titleStyle.text != null) {
            children.add(titleStyle);
            desiredSize.add(titleStyle.getDesiredSize());
        }

        if (isOpposed) {
            Collections.reverse(children);
            Collections.reverse(desiredSize);
        }

        int index = 0;
        float currentLength = 0;

        while (index < children.size()) {

            axisObject = children.get(index);
            if (isVertical) {
                if (axisObject == titleStyle) {
                    // The title is centered along the axis and placed at the running offset across
                    // it.
                    titleStyle.top = finalSize.mHeight / 2f;
                    titleStyle.left = currentLength;
                } else {
                    ((LayoutCalculator) axisObject).setLeft(currentLength);
                }
                // desiredSize is kept parallel to children, so the same index gives the size of
                // the element being placed.
                currentLength += desiredSize.get(index).mWidth;
            } else {
                if (axisObject == titleStyle) {
                    titleStyle.left = finalSize.mWidth / 2;
                    titleStyle.top = currentLength;
                } else {
                    ((LayoutCalculator) axisObject).setTop(currentLength);

                }
                currentLength += desiredSize.get(index).mHeight;
            }
            index++;
        }
    }

    /**
     * Draws all axis elements.
     */
    void onDraw(Canvas canvas) {
        // Each calculator draws after a translation to its laid-out offset; the title is drawn on
        // the untranslated canvas.
        for (LayoutCalculator axisElement : mLayoutCalculators) {
            canvas.save();
            canvas.translate(axisElement.getLeft(), axisElement.getTop());
            axisElement.onDraw(canvas, axisElement.getDesiredSize());
            canvas.restore();
        }
        AxisTitleStyle title = mChartAxis.mTitle;
        if (title != null && title.text != null) {
            title.draw(canvas);
        }
    }
}
