/*
 * Checks that tapping a column of a column series selects it through a selection behavior. The
 * listeners hear a changing event and then a changed event, the series records the selected index,
 * and the column is drawn in the selected colour. A second test adds the behavior to the chart's
 * list by three routes and checks that each one still joins the behavior to the chart and lets it
 * select. Both tests build the chart with the same helper and show it before tapping, since the
 * tap point is worked out from the drawn segments and the series bounds.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    /**
     * Gives the chart category and numerical axes and adds one column series with three points,
     * a=10, b=30 and c=20. Selection is enabled with red as the selected colour, so a selected
     * column can be told apart by colour; the series is returned so tests can read its segments.
     */
    private static ColumnSeries columns(SfChart chart) {
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        ColumnSeries series = new ColumnSeries();
        series.setDataSource(Host.points("a", 10, "b", 30, "c", 20));
        series.setDataPointSelectionEnabled(true);
        series.setSelectedDataPointColor(Color.RED);
        chart.getSeries().add(series);
        return series;
    }

    /**
     * Taps the middle of the column at the index, in the chart's coordinates.
     */
    private static void tapColumn(SfChart chart, ColumnSeries series, int index) {
        // The segment edges are taken as relative to the series bounds, so the centre adds the
        // bounds' origin and then the chart's padding to reach view coordinates.
        ColumnSegment segment = (ColumnSegment) series.getChartSegments().get(index);
        RectF bounds = chart.getSeriesBounds();
        Host.tap(chart, chart.getPaddingLeft() + bounds.left + (segment.mLeft + segment.mRight) / 2,
                chart.getPaddingTop() + bounds.top + (segment.mTop + segment.mBottom) / 2);
    }

    @Test
    public void tapSelectsAndRecoloursTheColumn() {
        SfChart chart = Host.chart();
        ColumnSeries series = columns(chart);
        chart.getBehaviors().add(new ChartSelectionBehavior());
        // Records listener calls in the order they happen, so the test can check the event order
        // as well as the indexes.
        final List<String> events = new ArrayList<>();
        chart.setOnSelectionChangingListener(new SfChart.OnSelectionChangingListener() {
            @Override
            public void onSelectionChanging(SfChart chart, ChartSelectionChangingEvent args) {
                events.add("changing " + args.getSelectedDataPointIndex());
            }
        });
        chart.setOnSelectionChangedListener(new SfChart.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(SfChart chart, ChartSelectionEvent args) {
                events.add("changed " + args.getSelectedDataPointIndex());
            }
        });
        Host.show(chart);

        tapColumn(chart, series, 1);

        // The changing event comes before the changed event, and both carry index 1, the b column.
        assertEquals("[changing 1, changed 1]", events.toString());
        assertEquals(1, series.getSelectedDataPointIndex());
        ColumnSegment segment = (ColumnSegment) series.getChartSegments().get(1);
        RectF bounds = chart.getSeriesBounds();
        // Same centre point as tapColumn, cast to int for getPixel.
        int x = (int) (chart.getPaddingLeft() + bounds.left + (segment.mLeft + segment.mRight) / 2);
        int y = (int) (chart.getPaddingTop() + bounds.top + (segment.mTop + segment.mBottom) / 2);
        // Showing the chart again renders it after the selection, so the column's centre pixel
        // shows the selected colour.
        assertEquals(Color.RED, Host.show(chart).getPixel(x, y));
    }

    /**
     * A behavior put in the list with add(index, b), addAll, or in a list given to setBehaviors
     * is joined to the chart like one added with add(b).
     */
    @Test
    public void behaviorsJoinTheChartByEveryAddPath() {
        // Path 0 inserts at index 0 of the empty list, path 1 uses addAll, and path 2 replaces the
        // whole list through setBehaviors; each pass uses a fresh chart.
        for (int path = 0; path < 3; path++) {
            SfChart chart = Host.chart();
            ColumnSeries series = columns(chart);
            ChartSelectionBehavior selection = new ChartSelectionBehavior();
            if (path == 0) {
                chart.getBehaviors().add(0, selection);
            } else if (path == 1) {
                chart.getBehaviors().addAll(Collections.singletonList(selection));
            } else {
                ObservableArrayList<ChartBehavior> behaviors = new ObservableArrayList<>();
                behaviors.add(selection);
                chart.setBehaviors(behaviors);
            }
            Host.show(chart);

            // Index 2 is the c column.
            tapColumn(chart, series, 2);

            assertEquals(chart, selection.getChart());
            assertEquals(2, series.getSelectedDataPointIndex());
            // Checks the segment's colour field, not pixels.
            assertEquals(Color.RED, series.getChartSegments().get(2).mColor);
        }
    }
}
