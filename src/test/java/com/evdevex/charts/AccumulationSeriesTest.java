package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.RectF;

import com.evdevex.charts.enums.ChartPyramidMode;
import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccumulationSeriesTest {

    private static SfChart chart(AccumulationSeries series) {
        SfChart chart = Host.chart();
        // The values 10, 30 and 20 make 60 in all: shares of 1/6, 1/2 and 1/3.
        series.setDataSource(Host.points("a", 10, "b", 30, "c", 20));
        chart.getSeries().add(series);
        return chart;
    }

    /**
     * J5: slices and pyramid blocks are proportional to the y values; the exploded slice is
     * offset along its middle angle, and a tap on a doughnut slice explodes it.
     */
    @Test
    public void slicesAndBlocksFollowTheValues() {
        PieSeries pie = new PieSeries();
        pie.setExplodeIndex(1);
        Host.show(chart(pie));
        PieSegment first = (PieSegment) pie.getChartSegments().get(0), exploded = (PieSegment) pie.getChartSegments().get(1);
        // getEndAngle gives the slice's sweep: 10/60 of 360 is 60 and 30/60 is 180.
        assertEquals(60f, first.getEndAngle(), 0.01f);
        assertEquals(180f, exploded.getEndAngle(), 0.01f);
        // The middle of slice b is at 60 + 90 = 150 degrees.
        RectF at = exploded.mCurrentBounds, from = first.mCurrentBounds;
        // The exploded slice's centre sits 10 dp from that of an unexploded one.
        double angle = Math.toRadians(150), radius = 10 * SfChart.DENSITY;
        assertEquals(from.centerX() + radius * Math.cos(angle), at.centerX(), 0.1);
        assertEquals(from.centerY() + radius * Math.sin(angle), at.centerY(), 0.1);

        DoughnutSeries doughnut = new DoughnutSeries();
        doughnut.setExplodableOnTouch(true);
        SfChart chart = chart(doughnut);
        Host.show(chart);
        DoughnutSegment slice = (DoughnutSegment) doughnut.getChartSegments().get(2);
        // A tap half way across the ring in the middle of slice c (240 + 60 = 300 degrees).
        float r = (slice.mRadius + slice.innerRadius) / 2, padding = 10;
        // Segment centres are relative to the series bounds inset by a 10 px padding, so the tap
        // adds both.
        float x = chart.getSeriesBounds().left + padding + slice.centerX + r * (float) Math.cos(Math.toRadians(300));
        float y = chart.getSeriesBounds().top + padding + slice.centerY + r * (float) Math.sin(Math.toRadians(300));
        Host.tap(chart, x, y);
        assertEquals(2, doughnut.getExplodeIndex());
        // A second tap on the exploded slice sets the index back to -1.
        Host.tap(chart, x, y);
        assertEquals(-1, doughnut.getExplodeIndex());

        for (ChartPyramidMode mode : ChartPyramidMode.values()) {
            PyramidSeries pyramid = new PyramidSeries();
            pyramid.setPyramidMode(mode);
            Host.show(chart(pyramid));
            double[] share = new double[3];
            for (int i = 0; i < 3; i++) {
                PyramidSegment block = (PyramidSegment) pyramid.getChartSegments().get(i);
                // mCurrY and mHeight are fractions of the pyramid height: a single block has 0 and
                // 1.
                double top = block.mCurrY, bottom = block.mCurrY + block.mHeight;
                // Linear blocks take their share of the height; surface blocks their share of the
                // area, which grows with the square of the depth.
                share[i] = mode == ChartPyramidMode.Linear ? bottom - top : bottom * bottom - top * top;
            }
            // b is three times a and c twice a, so the shares must keep those ratios.
            assertEquals(mode.toString(), 3, share[1] / share[0], 1e-4);
            assertEquals(mode.toString(), 2, share[2] / share[0], 1e-4);
            // A single block fills the whole pyramid.
            pyramid = new PyramidSeries();
            pyramid.setPyramidMode(mode);
            pyramid.setDataSource(Host.points("a", 10));
            SfChart chart1 = Host.chart();
            chart1.getSeries().add(pyramid);
            Host.show(chart1);
            PyramidSegment block = (PyramidSegment) pyramid.getChartSegments().get(0);
            assertEquals(mode.toString(), 0, block.mCurrY, 1e-6);
            assertEquals(mode.toString(), 1, block.mHeight, 1e-6);
        }
    }

    /**
     * A pie or doughnut whose start angle lies above its end angle runs back counterclockwise; a
     * tap half way across the middle of each slice explodes that slice.
     */
    @Test
    public void tapsOnACounterclockwisePie() {
        for (PieSeries pie : new PieSeries[]{new PieSeries(), new DoughnutSeries()}) {
            // A start of 360 and an end of 0 make the slices run counterclockwise.
            pie.setStartAngle(360);
            pie.setEndAngle(0);
            pie.setExplodableOnTouch(true);
            SfChart chart = chart(pie);
            Host.show(chart);
            for (int i = 0; i < 3; i++) {
                PieSegment slice = (PieSegment) pie.getChartSegments().get(i);
                // Slice a runs back from 360 to 300 degrees, b from 300 to 120 and c from 120 to 0.
                double middle = Math.toRadians(slice.getStartAngle() + slice.getEndAngle() / 2);
                float inner = slice instanceof DoughnutSegment ? ((DoughnutSegment) slice).innerRadius : 0;
                float r = (slice.mRadius + inner) / 2, padding = 10;
                Host.tap(chart, chart.getSeriesBounds().left + padding + slice.centerX + r * (float) Math.cos(middle),
                        chart.getSeriesBounds().top + padding + slice.centerY + r * (float) Math.sin(middle));
                // Only one slice is exploded at a time, so each tap moves the index to i.
                assertEquals(pie.getClass().getSimpleName(), i, pie.getExplodeIndex());
            }
        }
    }

    /**
     * Smart labels of forty slices in a small chart: crowded inside labels that find no free
     * spot end their search, and extended labels pushed below the chart keep one label per
     * point when the chart is laid out again.
     */
    @Test
    public void crowdedSmartLabels() throws InterruptedException {
        for (CircularSeriesDataMarkerPosition position : new CircularSeriesDataMarkerPosition[]{
                CircularSeriesDataMarkerPosition.Inside, CircularSeriesDataMarkerPosition.OutsideExtended}) {
            PieSeries pie = new PieSeries();
            ChartObservableArrayList points = new ChartObservableArrayList();
            // Forty equal values give 9-degree slices, too narrow for their labels.
            for (int i = 0; i < 40; i++)
                points.add(new ChartDataPoint("p" + i, 1));
            pie.setDataSource(points);
            pie.setSmartLabelsEnabled(true);
            pie.setDataMarkerPosition(position);
            pie.getDataMarker().setShowLabel(true);
            SfChart chart = Host.chart();
            chart.getSeries().add(pie);
            // Shown twice on a thread of its own, so that a search that never ends fails here.
            Thread show = new Thread(() -> {
                Host.show(chart, 200, 150);
                chart.requestLayout();
                Host.show(chart, 200, 150);
            });
            // As a daemon, a thread stuck in the label search does not keep the test run alive.
            show.setDaemon(true);
            show.start();
            // join waits at most 60 seconds; a thread still alive after that fails the test.
            show.join(60000);
            assertFalse(position + " is still being laid out", show.isAlive());
            // Laying out again must replace the labels, not add to them: still 40.
            assertEquals(position.toString(), 40, pie.dataMarkerLabels.size());
        }
    }
}
