package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.evdevex.charts.enums.Visibility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class XySeriesTest {

    /**
     * J1: each XY series on category / numerical axes gets a segment per point at the pixels its
     * axes give, drawn in its colour.
     */
    @Test
    public void xySeriesPlaceTheirPointsOnTheAxes() {
        // Each of the seven XY types runs the same checks on a fresh chart, so no series shares
        // axes or segments with another.
        XyDataSeries[] all = {new LineSeries(), new SplineSeries(), new FastLineSeries(), new ColumnSeries(),
                new BarSeries(), new ScatterSeries(), new BubbleSeries()};
        double[] y = {30, 40, 50, 10};
        for (XyDataSeries series : all) {
            SfChart chart = Host.chart();
            // Scatter points carry a numeric x (0 to 3), so scatter needs a numerical x axis. The
            // others use string categories "p0" to "p3".
            chart.setPrimaryAxis(series instanceof ScatterSeries ? new NumericalAxis() : new CategoryAxis());
            chart.setSecondaryAxis(new NumericalAxis());
            ChartObservableArrayList points = new ChartObservableArrayList();
            // The third argument gives each bubble the same size of 5.
            for (int i = 0; i < y.length; i++)
                points.add(series instanceof BubbleSeries ? new ChartDataPoint("p" + i, y[i], 5)
                        : series instanceof ScatterSeries ? new ChartDataPoint((double) i, y[i])
                        : new ChartDataPoint("p" + i, y[i]));
            series.setDataSource(points);
            // A red stroke 6 wide makes the pixel at point 1 read as red (red above 200, green
            // below 60) after antialiasing.
            series.setColor(Color.RED);
            series.setStrokeWidth(6);
            chart.getSeries().add(series);
            Bitmap bitmap = Host.show(chart);
            String name = series.getClass().getSimpleName();
            for (int i = 0; i < y.length; i++) {
                // Columns and bars are hit half way up; the others at the point. Series bounds
                // leave out the chart's padding of 10.
                float a = chart.valueToPoint(series.getActualXAxis(), i) + 10;
                // Side-by-side series are hit at half their value. For example, 40 is hit at 20,
                // which lies inside the column.
                float b = chart.valueToPoint(series.getActualYAxis(), series.isSideBySide() ? y[i] / 2 : y[i]) + 10;
                // Bars are transposed: the category position gives the pixel's y, and the value
                // gives its x.
                float px = series instanceof BarSeries ? b : a, py = series instanceof BarSeries ? a : b;
                // The hit test at each point's own pixel must give back that point's index.
                assertEquals(name + " " + i, i, series.getDataPointIndex(px, py));
                // Point 1 is away from the clipped edges of the plot; lines are smoothed at joins.
                int pixel = bitmap.getPixel((int) px, (int) py);
                if (i == 1)
                    assertTrue(name + " " + Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60);
            }
        }
    }

    /**
     * Bubbles scale by the size's magnitude: the largest magnitude, here a negative size, gets the
     * maximum radius.
     */
    @Test
    public void bubblesScaleByTheLargestSizeMagnitude() {
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        BubbleSeries series = new BubbleSeries();
        ChartObservableArrayList points = new ChartObservableArrayList();
        // The magnitudes are 4 and 2. The size of -4 gives the maximum radius, and the size of 2,
        // half of 4, gives the radius midway between the minimum and maximum.
        points.add(new ChartDataPoint("a", 10, -4));
        points.add(new ChartDataPoint("b", 20, 2));
        series.setDataSource(points);
        chart.getSeries().add(series);
        Host.show(chart);
        // The radii are set in density-independent units and scaled by DENSITY to pixels before
        // they are compared.
        float max = series.getMaximumRadius() * SfChart.DENSITY, min = series.getMinimumRadius() * SfChart.DENSITY;
        assertEquals(max, ((BubbleSegment) series.getChartSegments().get(0)).getRadius(), 0.01f);
        assertEquals((min + max) / 2, ((BubbleSegment) series.getChartSegments().get(1)).getRadius(), 0.01f);
    }

    /**
     * A line of negative values over columns on categories: the line's y range ends at its largest
     * value, and a touch left of the first or right of the last category finds that end point.
     * Bars of negative values still reach up to their zero baseline.
     */
    @Test
    public void negativeLineRangeAndNearestPointsBesideTheEnds() {
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        ColumnSeries columns = new ColumnSeries();
        LineSeries line = new LineSeries();
        columns.setDataSource(Host.points("a", -5, "b", -2, "c", -8));
        line.setDataSource(Host.points("a", -5, "b", -2, "c", -8));
        chart.getSeries().add(columns);
        chart.getSeries().add(line);
        Host.show(chart);
        // A line does not stretch its range to zero: -2 is the largest of -5, -2 and -8.
        assertEquals(-2, line.getYRange().getEnd(), 0);
        float y = chart.getSeriesBounds().centerY();
        // x of 0 lies left of category a, and the series width lies right of c. Each end point
        // comes back as (index, value).
        PointF first = line.findNearestChartPoint(new PointF(0, y));
        PointF last = line.findNearestChartPoint(new PointF(chart.getWidth() - chart.getPaddingLeft() - chart.getPaddingRight(), y));
        assertEquals("0.0,-5.0 2.0,-8.0", first.x + "," + first.y + " " + last.x + "," + last.y);

        chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        BarSeries bars = new BarSeries();
        bars.setDataSource(Host.points("a", -5, "b", -2));
        chart.getSeries().add(bars);
        Host.show(chart);
        // A bar range always ends at least at zero, even when every value is negative.
        assertEquals(0, bars.getYRange().getEnd(), 0);
    }

    /**
     * Setting a series in the chart's list behind a hidden one takes out the series it replaces:
     * its line and legend item go, and the others stay.
     */
    @Test
    public void settingASeriesReplacesTheOneAtItsIndex() {
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        chart.getLegend().setVisibility(Visibility.Visible);
        int[] colors = {Color.BLACK, Color.RED, Color.GREEN, Color.BLUE};
        LineSeries[] series = new LineSeries[4];
        for (int i = 0; i < 4; i++) {
            series[i] = new LineSeries();
            series[i].setLabel("s" + i);
            series[i].setColor(colors[i]);
            series[i].setStrokeWidth(6);
            series[i].setDataSource(Host.points("a", 0, "b", 10 * i, "c", 40));
            // series[3] is kept out of the list here; it only enters through set at index 1.
            if (i < 3)
                chart.getSeries().add(series[i]);
        }
        // The hidden s0 keeps its list slot and legend item, so index 1 lies behind it.
        series[0].setVisibility(Visibility.Gone);
        chart.getSeries().set(1, series[3]);
        Bitmap bitmap = Host.show(chart);

        ArrayList<ChartLegendItem> items = chart.getLegend().legendLayout.legendItems;
        // The three items are s0, s3 and s2: set drops s1's item and adds s3's item in its place.
        assertEquals(3, items.size());
        for (int i = 0; i < 3; i++)
            assertEquals(chart.getSeries().get(i), items.get(i).mSeries);
        for (int i = 1; i < 4; i++) {
            // Half way from b to c, where each line lies at its own value.
            int pixel = bitmap.getPixel((int) chart.valueToPoint(chart.getPrimaryAxis(), 1.5) + 10,
                    (int) chart.valueToPoint(chart.getSecondaryAxis(), 5 * i + 20) + 10);
            // Only s1 must be missing from its pixel; s2 and s3 must be drawn there.
            assertEquals("s" + i, i != 1, pixel == colors[i]);
        }
    }
}
