package com.evdevex.charts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LiveDataTest {

    /**
     * J2: the columns, their x labels and the y range follow every change of the bound list.
     */
    @Test
    public void seriesFollowsTheBoundList() {
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        ColumnSeries series = new ColumnSeries();
        ChartObservableArrayList list = Host.points("a", 10, "b", 20, "c", 30);
        series.setDataSource(list);
        chart.getSeries().add(series);
        assertFollows(chart, series, list);

        list.addData("d", 40);
        assertFollows(chart, series, list);
        list.insertData(1, "e", 50);
        assertFollows(chart, series, list);
        list.remove(0);
        assertFollows(chart, series, list);
        list.remove(list.get(1));
        assertFollows(chart, series, list);
        list.replaceData(0, "f", 15);
        assertFollows(chart, series, list);
        list.addAll(Arrays.asList(new ChartDataPoint("g", 60), new ChartDataPoint("h", 5)));
        assertFollows(chart, series, list);
        list.clear();
        assertFollows(chart, series, list);
        list.addData("i", 35);
        assertFollows(chart, series, list);
    }

    private static void assertFollows(SfChart chart, ColumnSeries series, ChartObservableArrayList list) {
        Host.show(chart);
        assertEquals(list.size(), series.mDataCount);
        assertEquals(list.size(), series.getChartSegments().size());
        double max = 0;
        for (int i = 0; i < list.size(); i++) {
            ChartDataPoint point = (ChartDataPoint) list.get(i);
            ColumnSegment column = (ColumnSegment) series.getChartSegments().get(i);
            assertEquals(point.getX(), series.getActualXValues(i));
            assertEquals(series.getActualXAxis().valueToPoint(i), (column.getLeft() + column.getRight()) / 2, 0.01f);
            assertEquals(series.getActualYAxis().valueToPoint(point.getY().doubleValue()), column.getTop(), 0.01f);
            max = Math.max(max, point.getY().doubleValue());
        }
        if (list.size() > 0)
            assertEquals(max, series.getYRange().mEnd, 0);
    }
}
