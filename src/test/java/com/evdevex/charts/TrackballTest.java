/*
 * Checks the trackball behavior. A long press at an x value turns it on and reports labels for the
 * nearest points, a move updates them, and lifting the finger turns it off and clears them. A
 * second test checks that a financial series adds its indicators' labels and that those labels do
 * not overlap. The longPress helper registers a listener, sends ACTION_DOWN and idles the main
 * looper so the press counts as a long press before the labels are returned.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrackballTest {

    /**
     * Adds a trackball to the chart, shows it and long presses at the x value; returns the labels
     * the chart reports, as "x label".
     */
    private static List<String> longPress(SfChart chart, ChartTrackballBehavior trackball, double x) {
        // The listener appends every point it is given on every call, so labels from the press and
        // from later moves pile up in one list.
        chart.getBehaviors().add(trackball);
        final List<String> labels = new ArrayList<>();
        chart.setOnLabelsGeneratedListener(new SfChart.OnLabelsGeneratedListener() {
            @Override
            public void onLabelsGenerated(SfChart chart, List<ChartPointInfo> infos) {
                for (ChartPointInfo info : infos)
                    labels.add(info.getChartDataPoint().getX() + " " + info.getLabel());
            }
        });
        Host.show(chart);
        Host.touch(chart, MotionEvent.ACTION_DOWN, chart.getPaddingLeft() + chart.valueToPoint(chart.getPrimaryAxis(), x),
                chart.getPaddingTop() + chart.getSeriesBounds().centerY());
        // Idles the main looper for one second so work the chart posted with a shorter delay runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return labels;
    }

    @Test
    public void longPressAndMoveLabelTheNearestPoint() {
        SfChart chart = Host.chart();
        CategoryAxis xAxis = new CategoryAxis();
        chart.setPrimaryAxis(xAxis);
        chart.setSecondaryAxis(new NumericalAxis());
        LineSeries series = new LineSeries();
        series.setDataSource(Host.points("a", 10, "b", 30, "c", 20));
        chart.getSeries().add(series);
        ChartTrackballBehavior trackball = new ChartTrackballBehavior();

        // 0.9 is nearest index 1 (b, 30) and the move to 1.7 is nearest index 2 (c, 20), which
        // gives one label per event.
        List<String> labels = longPress(chart, trackball, 0.9);
        float y = chart.getPaddingTop() + chart.getSeriesBounds().centerY();
        Host.touch(chart, MotionEvent.ACTION_MOVE, chart.getPaddingLeft() + chart.valueToPoint(xAxis, 1.7), y);

        assertTrue(chart.mTrackballActive);
        assertEquals("[b 30.0, c 20.0]", labels.toString());
        // After the move the point info is c's point, at x 2 and y 20, within half a pixel.
        ChartPointInfo info = trackball.mPointInfos.get(0);
        assertEquals(chart.valueToPoint(xAxis, 2), info.getXPosition(), 0.5);
        assertEquals(chart.valueToPoint(chart.getSecondaryAxis(), 20), info.getYPosition(), 0.5);
        // The label is drawn on the series colour.
        RectF label = info.mLabelRect;
        // The label rect is in series coordinates plus padding; the pixel 2 px inside its left
        // edge at mid-height must be the series colour for point 2.
        assertEquals(series.getSeriesColor(2), Host.show(chart).getPixel(chart.getPaddingLeft() + (int) label.left + 2,
                chart.getPaddingTop() + (int) label.centerY()));

        // Lifting the finger ends the trackball and clears its point infos.
        Host.touch(chart, MotionEvent.ACTION_UP, chart.getPaddingLeft() + chart.valueToPoint(xAxis, 1.7), y);
        assertFalse(chart.mTrackballActive);
        assertTrue(trackball.mPointInfos.isEmpty());
    }

    /**
     * A financial series brings the labels of its indicators; the labels come sorted by position
     * and one that would overlap the label above it is moved below it.
     */
    @Test
    public void indicatorsAddTheirLabelsWhichDoNotOverlap() {
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(new NumericalAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        CandleSeries series = new CandleSeries();
        series.setName("prices");
        ChartObservableArrayList points = new ChartObservableArrayList();
        double[] close = {10, 50, 30, 30, 30, 30};
        for (int i = 0; i < close.length; i++)
            points.add(new ChartDataPoint((double) i, close[i] - 1, close[i] + 1, close[i] - 10, close[i]));
        series.setDataSource(points);
        chart.getSeries().add(series);
        ExponentialMovingAverageIndicator average = new ExponentialMovingAverageIndicator();
        average.setSeriesName("prices");
        // EMA with period 2 starts at the mean of 10 and 50, which is 30, and stays at 30 over the
        // following closes of 30. At x 3 its label therefore sits close to the candle's, which is
        // what forces one label to move.
        average.setPeriod(2);
        chart.getTechnicalIndicators().add(average);
        ChartTrackballBehavior trackball = new ChartTrackballBehavior();

        // 3.2 is nearest the point at x 3.
        List<String> labels = longPress(chart, trackball, 3.2);

        assertEquals(2, labels.size());
        // The candle's label shows 31.0, its high, and comes first.
        assertEquals("3.0 31.0", labels.get(0));
        assertTrue(labels.get(1), labels.get(1).startsWith("3.0 EMA [2] : "));
        // The EMA label has been moved so that it starts at or below the bottom of the candle's
        // label.
        assertTrue(trackball.mPointInfos.get(1).mLabelRect.top >= trackball.mPointInfos.get(0).mLabelRect.bottom);
    }
}
