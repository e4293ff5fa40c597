/*
 * Checks that a series redraws from its bound ChartObservableArrayList after each kind of change:
 * add, insert, remove by index and by object, replace, addAll and clear. A helper shows the chart,
 * then compares the segment count, x values, column centres and tops with the list, and the y
 * range's end with the largest y. The second test traces percentage labels of line, range column
 * and candle series sharing one chart after points are replaced or inserted.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;

import com.evdevex.charts.enums.LabelContent;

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
        // After this insert the list is a, e, b, c, d.
        list.insertData(1, "e", 50);
        assertFollows(chart, series, list);
        // After this remove the list is e, b, c, d.
        list.remove(0);
        assertFollows(chart, series, list);
        // Removes by object: get(1) is b, leaving e, c, d.
        list.remove(list.get(1));
        assertFollows(chart, series, list);
        // Replacing f for e gives f 15, c 30, d 40.
        list.replaceData(0, "f", 15);
        assertFollows(chart, series, list);
        // Adds f, c, d, g, h, so the y range must end at 60.
        list.addAll(Arrays.asList(new ChartDataPoint("g", 60), new ChartDataPoint("h", 5)));
        assertFollows(chart, series, list);
        // An empty list must leave no segments and a data count of zero.
        list.clear();
        assertFollows(chart, series, list);
        // After the clear the list refills to the single point i 35.
        list.addData("i", 35);
        assertFollows(chart, series, list);
    }

    /**
     * Percentage labels follow a replaced point, which leaves the totals, and an inserted one.
     */
    @Test
    public void percentageLabelsFollowReplacedAndInsertedPoints() {
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        ChartObservableArrayList ys = Host.points("a", 10, "b", 30);
        ChartObservableArrayList ranges = new ChartObservableArrayList();
        ranges.addData("a", 30, 10);
        ranges.addData("b", 40, 30);
        ChartObservableArrayList candles = new ChartObservableArrayList();
        candles.addData("a", 20, 40, 10, 30);
        candles.addData("b", 30, 35, 5, 15);
        // Each series has its own list, so each percentage is a share of that list's values alone.
        ChartSeries[] series = {new LineSeries(), new RangeColumnSeries(), new CandleSeries()};
        ChartObservableArrayList[] lists = {ys, ranges, candles};
        for (int i = 0; i < 3; i++) {
            series[i].setDataSource(lists[i]);
            series[i].getDataMarker().setShowLabel(true);
            series[i].getDataMarker().setLabelContent(LabelContent.Percentage);
            chart.getSeries().add(series[i]);
        }
        Host.show(chart);

        ys.replaceData(0, "a", 20);
        ranges.replaceData(0, "a", 20, 10);
        // For candles, the open of point b becomes 10.
        candles.replaceData(1, "b", 10, 60, 10, 20);
        Host.show(chart);
        // 20 of 50; high 40 of 60; open 20 of 30 (labels per point: high, low, open, close).
        assertEquals("40%", series[0].dataMarkerLabels.get(0).getLabel());
        assertEquals("66.67%", series[1].dataMarkerLabels.get(2).getLabel());
        assertEquals("66.67%", series[2].dataMarkerLabels.get(2).getLabel());

        // Inserted at index 0, this moves the old point a to index 1, so its labels start at 4 and
        // label 6 is its open.
        candles.insertData(0, "c", 10, 50, 10, 30);
        Host.show(chart);
        // The inserted open of 10 joins the total: 20 of 40.
        assertEquals("50%", series[2].dataMarkerLabels.get(6).getLabel());
    }

    /**
     * The chart is shown first so the segments reflect the list's current contents. Column i must
     * be centred on category i, with its top at the point's y.
     */
    private static void assertFollows(SfChart chart, ColumnSeries series, ChartObservableArrayList list) {
        Host.show(chart);
        assertEquals(list.size(), series.mDataCount);
        assertEquals(list.size(), series.getChartSegments().size());
        // Starting at 0 fits because every value in these lists is positive.
        double max = 0;
        for (int i = 0; i < list.size(); i++) {
            ChartDataPoint point = (ChartDataPoint) list.get(i);
            ColumnSegment column = (ColumnSegment) series.getChartSegments().get(i);
            assertEquals(point.getX(), series.getActualXValues(i));
            assertEquals(series.getActualXAxis().valueToPoint(i), (column.getLeft() + column.getRight()) / 2, 0.01f);
            assertEquals(series.getActualYAxis().valueToPoint(point.getY().doubleValue()), column.getTop(), 0.01f);
            max = Math.max(max, point.getY().doubleValue());
        }
        // The range end is checked only for a non-empty list, since an empty one has no largest
        // value.
        if (list.size() > 0)
            assertEquals(max, series.getYRange().mEnd, 0);
    }
}
