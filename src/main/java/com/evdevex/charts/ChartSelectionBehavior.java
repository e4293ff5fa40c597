/*
 * Turns taps into data-point selection. A touch that ends near where it began counts as a click
 * and is hit-tested against visible series, last to first. The first selection-enabled series that
 * reports a point gets a cancellable changing event, which applies the recoloring, then a changed
 * event. That changed event records the new index as the previous one, so tapping the selected
 * point again clears it and restores segment colors.
 */
package com.evdevex.charts;

public class ChartSelectionBehavior extends ChartBehavior {

    /**
     * -1 means no data point is selected.
     */
    int selectedDataPointIndex = -1;
    boolean isDefaultBehavior ;
    float previousX;
    float previousY;

    /**
     * With selection enabled, this applies the index as a toggle and raises the changed event with
     * that index's segment; otherwise it only records the index as previous.
     */
    void updateSelection(ChartSeries series, int previousSelectedDataPointIndex) {
        if (series.mDataPointSelectionEnabled) {
            updateSegmentSelection(series, previousSelectedDataPointIndex);
            raiseSelectionChangedListener(series, series.getChartSegments().get(series.getSegmentIndex(previousSelectedDataPointIndex)));
        } else
            series.mPreviousSelectedDataPointIndex = previousSelectedDataPointIndex;
    }


    @Override
    protected void onTouchDown(float x, float y) {
        super.onTouchUp(x, y);
        // The start point is kept for the tap test in onTouchUp.
        previousX = x;
        previousY = y;
    }

    @Override
    protected void onTouchMove(float x, float y) {
        // Unless zoom and pan are enabled, the move is marked as not handled.
        if(!sfChart.isZoomPanEnabled)
        sfChart.handled = false;
    }

    @Override
    protected void onTouchUp(float x, float y) {
        super.onTouchUp(x, y);
        // The tolerance is 35 dp horizontally and 50 dp vertically; at density 2 that is 70 and
        // 100 pixels.
        if (Math.abs(x - previousX) <= 35 * SfChart.DENSITY && Math.abs(y - previousY) <= 50 * SfChart.DENSITY)
            onPointerClicked(x, y);
    }


    void onPointerClicked(float x, float y) {
        // The last visible series is checked first, and the break stops at the first hit, so at
        // most one series changes per tap.
        for (int i = sfChart.mVisibleSeries.size() - 1; i >= 0; i--) {
            ChartSeries series = sfChart.mVisibleSeries.get(i);
            if (series.mDataPointSelectionEnabled) {

                selectedDataPointIndex = series.getDataPointIndex(x, y);
                if (selectedDataPointIndex >= 0) {
                    // The segment passed is mSelectedSegment as read before the update. The
                    // changed event is raised only if no listener cancelled.
                    if(raiseSelectionChangingListener(series, series.mSelectedSegment))
                        raiseSelectionChangedListener(series, series.mSelectedSegment);
                    break;
                }
            }
        }

    }

    void updateSegmentSelection(ChartSeries series, int selectedDataPointIndex) {
        // Selecting the previous index again toggles it off: both indices become -1 and its
        // original color is restored.
        if(selectedDataPointIndex==series.mPreviousSelectedDataPointIndex){
            this.selectedDataPointIndex = series.mSelectedDataPointIndex=-1;
            resetColor(series, selectedDataPointIndex);
            if (series instanceof AccumulationSeries) {
                sfChart.updateLegendColor(series);
            }
            series.updateSeries();
            return;
        }
        // The colors of the previous and current selections are restored before the new selection
        // is colored.
        if (series.mPreviousSelectedDataPointIndex != -1) {
            resetColor(series, series.mPreviousSelectedDataPointIndex);
        }
        if (series.mSelectedDataPointIndex != selectedDataPointIndex) {
            if (series.mSelectedDataPointIndex != -1)
                resetColor(series, series.mSelectedDataPointIndex);
            series.mSelectedDataPointIndex = selectedDataPointIndex;
        }
        this.selectedDataPointIndex = selectedDataPointIndex;
        if (series.isIndividualSegment()) {
            updateSegmentColor(series, selectedDataPointIndex);
        }
        // The legend of an accumulation series is refreshed so it matches the new segment colors.
        if (series instanceof AccumulationSeries) {
            sfChart.updateLegendColor(series);
        }
        series.updateSeries();
    }

    void resetColor(ChartSeries chartSeries, int segmentIndex) {
        // Indices past the segment list are ignored. Clearing isSelected lets getFillPaint apply
        // the alpha again.
        if (chartSeries.isIndividualSegment() && chartSeries.getChartSegments().size() > segmentIndex) {
            ChartSegment segment = chartSeries.getChartSegments().get(segmentIndex);
            segment.isSelected = false;
            segment.setColor(chartSeries.getSeriesColor(segmentIndex));
            if (segment instanceof HiLoOpenCloseSegment && !(segment instanceof CandleSegment)) {
                segment.setStrokeColor(chartSeries.getSeriesColor(segmentIndex));
            }
        }
    }

    /**
     * Chart listeners run before the overridable hook; the result is true when nobody cancelled.
     */
    boolean raiseSelectionChangingListener(ChartSeries series, ChartSegment segment) {
        ChartSelectionChangingEvent args = new ChartSelectionChangingEvent();
        args.setSelectedDataPointIndex(selectedDataPointIndex);
        args.setPreviousSelectedIndex(series.mPreviousSelectedDataPointIndex);
        args.setSelectedSeries(series);
        args.setSelectedSegment(segment);
        sfChart.raiseOnSelectionChangingListener(args);
        onSelectionChanging(args);
        return !args.isCancel();
    }

    /**
     * The selection is applied here, so an override that skips super leaves colors unchanged.
     */
    protected void onSelectionChanging(ChartSelectionChangingEvent args) {
        if(!args.isCancel())
            updateSegmentSelection(args.getSelectedSeries(), selectedDataPointIndex);
    }

    protected void onSelectionChanged(ChartSelectionEvent args) {

    }

    void raiseSelectionChangedListener(ChartSeries series, ChartSegment segment) {
        ChartSelectionEvent args = new ChartSelectionEvent();
        args.setSelectedDataPointIndex(selectedDataPointIndex);
        args.setPreviousSelectedIndex(series.mPreviousSelectedDataPointIndex);
        // When nothing is selected, the event carries a null series.
        if (selectedDataPointIndex != -1)
            args.setSelectedSeries(series);
        else
            args.setSelectedSeries(null);
        args.setSelectedSegment(segment);
        sfChart.raiseOnSelectionChangedListener(args);
        onSelectionChanged(args);
        // The current index becomes the previous one, so the next tap on the same point toggles it
        // off.
        series.mPreviousSelectedDataPointIndex = series.mSelectedDataPointIndex;
    }

    void updateSegmentColor(ChartSeries series, int selectedDataPointIndex) {
        // Integer.MAX_VALUE means no selection color is set, so the segment keeps its color and
        // isSelected stays false.
        if (series.mSelectedDataPointColor != Integer.MAX_VALUE) {
            series.getChartSegments().get(selectedDataPointIndex).isSelected = true;
            series.getChartSegments().get(selectedDataPointIndex).setColor(series.getSelectedDataPointColor());
            if (series instanceof HiLoOpenCloseSeries)
                series.getChartSegments().get(selectedDataPointIndex).setStrokeColor(series.getSelectedDataPointColor());
        }
    }

}
