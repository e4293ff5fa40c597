package com.evdevex.charts;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evdevex.charts.Host.date;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class StripLineTest {

    /**
     * The colour of the chart's pixel at a value of the vertical axis, near the left of the plot.
     */
    static int colorAtY(Bitmap bitmap, SfChart chart, ChartAxis axis, double value) {
        RectF bounds = chart.getSeriesBounds();
        // Samples 5 px in from the plot's left edge so the pixel lies inside the plot.
        return bitmap.getPixel(chart.getPaddingLeft() + (int) bounds.left + 5,
                chart.getPaddingTop() + (int) (bounds.top + axis.valueToPoint(value)));
    }

    /**
     * The colour of the chart's pixel at a value of the horizontal axis, near the top of the plot.
     */
    static int colorAtX(Bitmap bitmap, SfChart chart, ChartAxis axis, double value) {
        RectF bounds = chart.getSeriesBounds();
        return bitmap.getPixel(chart.getPaddingLeft() + (int) (bounds.left + axis.valueToPoint(value)),
                chart.getPaddingTop() + (int) bounds.top + 5);
    }

    @Test
    public void numericalStripLineIsDrawnAtItsValueAndRepeated() {
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        NumericalAxis yAxis = new NumericalAxis();
        chart.setSecondaryAxis(yAxis);
        LineSeries series = new LineSeries();
        series.setDataSource(Host.points("a", 0, "b", 40));
        chart.getSeries().add(series);
        NumericalStripLine stripLine = new NumericalStripLine();
        // Start 5, width 5, repeat 20 gives bands 5..10 and 25..30 over data from 0 to 40. Samples
        // at 7.5 and 27.5 fall inside them, 17.5 between them and 2.5 before the first.
        stripLine.setStart(5);
        stripLine.setWidth(5);
        stripLine.setRepeatEvery(20);
        stripLine.setFillColor(Color.RED);
        yAxis.getStripLines().add(stripLine);
        Bitmap bitmap = Host.show(chart);

        assertEquals(Color.RED, colorAtY(bitmap, chart, yAxis, 7.5));
        assertEquals(Color.RED, colorAtY(bitmap, chart, yAxis, 27.5));
        assertNotEquals(Color.RED, colorAtY(bitmap, chart, yAxis, 17.5));
        assertNotEquals(Color.RED, colorAtY(bitmap, chart, yAxis, 2.5));
    }

    @Test
    public void dateTimeStripLineSpansTheAxisIntervalType() {
        DateTimeAxis xAxis = new DateTimeAxis();
        SfChart chart = Host.monthsOf2020(xAxis);
        // Width and repeat count the months the axis steps by.
        DateTimeStripLine stripLine = new DateTimeStripLine();
        // The band covers the month that begins on this date and repeats six months on. The 16th
        // of month 2 and of month 8 lie inside it; months 1 and 3 lie outside.
        stripLine.setStart(date(2020, 2, 1));
        stripLine.setWidth(1);
        stripLine.setRepeatEvery(6);
        stripLine.setFillColor(Color.BLUE);
        xAxis.getStripLines().add(stripLine);
        Bitmap bitmap = Host.show(chart);

        assertEquals(Color.BLUE, colorAtX(bitmap, chart, xAxis, date(2020, 2, 16).getTime()));
        assertEquals(Color.BLUE, colorAtX(bitmap, chart, xAxis, date(2020, 8, 16).getTime()));
        assertNotEquals(Color.BLUE, colorAtX(bitmap, chart, xAxis, date(2020, 3, 16).getTime()));
        assertNotEquals(Color.BLUE, colorAtX(bitmap, chart, xAxis, date(2020, 1, 16).getTime()));
    }

    /**
     * On a polar chart a strip line of the angular axis across the left side fills only its
     * wedge; on a radar chart one of the radial axis fills its band between every two spokes.
     */
    @Test
    public void polarStripLinesFillTheirWedgeAndBand() {
        for (PolarSeries series : new PolarSeries[]{new PolarSeries(), new RadarSeries()}) {
            SfChart chart = Host.chart();
            CategoryAxis xAxis = new CategoryAxis();
            NumericalAxis yAxis = new NumericalAxis();
            chart.setPrimaryAxis(xAxis);
            chart.setSecondaryAxis(yAxis);
            // A transparent series leaves the strip line as the only fill at the sampled pixels.
            series.setColor(Color.TRANSPARENT);
            series.setDataSource(Host.points("a", 10, "b", 20, "c", 30, "d", 40));
            chart.getSeries().add(series);
            boolean radar = series instanceof RadarSeries;
            NumericalStripLine stripLine = new NumericalStripLine();
            // Labels a to d lie a quarter turn apart clockwise from the top, d on the left.
            stripLine.setStart(radar ? 15 : 2.5);
            stripLine.setWidth(radar ? 10 : 1);
            stripLine.setFillColor(Color.RED);
            if (radar)
                yAxis.getStripLines().add(stripLine);
            else
                xAxis.getStripLines().add(stripLine);
            Bitmap bitmap = Host.show(chart);

            // On d's spoke and, opposite it, on b's; for the radar half way from c to d.
            PointF in = radar ? middle(series.transformVisiblePoint(2, 20), series.transformVisiblePoint(3, 20))
                    : series.transformVisiblePoint(3, 20);
            assertEquals(Color.RED, colorAt(bitmap, chart, in));
            if (!radar)
                assertNotEquals(Color.RED, colorAt(bitmap, chart, series.transformVisiblePoint(1, 20)));
        }
    }

    static PointF middle(PointF a, PointF b) {
        return new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);
    }

    /**
     * The colour of the chart's pixel at a point of the series area.
     */
    static int colorAt(Bitmap bitmap, SfChart chart, PointF point) {
        RectF bounds = chart.getSeriesBounds();
        // Points are in series-area coordinates, so the bounds and the padding are added.
        return bitmap.getPixel(chart.getPaddingLeft() + (int) (bounds.left + point.x),
                chart.getPaddingTop() + (int) (bounds.top + point.y));
    }
}
