/*
 * Checks the tooltip behavior on a candle series. A tap on the middle candle puts a TooltipView
 * with its values into the chart's root layout and fires the created listener; after the duration
 * and a scale-out the view is removed and the dismiss listener fires. A second test, under xhdpi,
 * checks that the label's text stays out of a top margin given in dp. tapCandle builds the series,
 * adds the behavior, shows the chart and taps, so the caller must set up the tooltip and listeners
 * before calling it.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TooltipTest {

    /**
     * The label for point b: open 30, high 50, low 25 and close 45, with its spacing exactly as
     * the view builds it.
     */
    private static final String LABEL = "High : 50\n Low : 25 \n Open : 30\n Close : 45";

    /**
     * Shows the chart with a candle series and the tooltip, and taps the middle candle.
     */
    private static void tapCandle(SfChart chart, ChartTooltipBehavior tooltip) {
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        CandleSeries series = new CandleSeries();
        ChartObservableArrayList points = new ChartObservableArrayList();
        points.add(new ChartDataPoint("a", 20, 40, 10, 30));
        points.add(new ChartDataPoint("b", 30, 50, 25, 45));
        points.add(new ChartDataPoint("c", 45, 48, 20, 22));
        series.setDataSource(points);
        series.setTooltipEnabled(true);
        chart.getSeries().add(series);
        chart.getBehaviors().add(tooltip);
        Host.show(chart);

        HiLoOpenCloseSegment segment = (HiLoOpenCloseSegment) series.getChartSegments().get(1);
        RectF bounds = chart.getSeriesBounds();
        // Taps at the candle's centre x, half way between its high and low points.
        Host.tap(chart, chart.getPaddingLeft() + bounds.left + segment.centerPointX,
                chart.getPaddingTop() + bounds.top + (segment.highPointY + segment.lowPointY) / 2);
    }

    @Test
    public void tapShowsTheCandleValuesUntilTheDurationEnds() {
        SfChart chart = Host.chart();
        final List<String> events = new ArrayList<>();
        // times[0] holds when the tooltip was created and times[1] when it was dismissed, both on
        // the clock that the idled looper advances.
        final long[] times = new long[2];
        chart.setOnTooltipCreatedListener(new SfChart.OnTooltipCreatedListener() {
            @Override
            public void onCreated(SfChart chart, TooltipView view) {
                events.add("created " + view.getLabel());
                times[0] = SystemClock.uptimeMillis();
            }
        });
        chart.setOnTooltipDismissListener(new SfChart.OnTooltipDismissListener() {
            @Override
            public void onDismiss(SfChart chart, TooltipView view) {
                events.add("dismissed " + view.getLabel());
                times[1] = SystemClock.uptimeMillis();
            }
        });
        ChartTooltipBehavior tooltip = new ChartTooltipBehavior();
        // The duration is given in seconds.
        tooltip.setDuration(1.5);
        tapCandle(chart, tooltip);

        TooltipView view = (TooltipView) tooltip.mTooltipView;
        assertEquals(LABEL, view.getLabel());
        assertSame(chart.mRootLayout, view.getParent());
        assertEquals("[created " + LABEL + "]", events.toString());

        // The view stays for the 1.5 s, then scales out in 300 ms.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Three seconds of idling runs past the 1.5 s stay and the scale-out, so the view has been
        // removed from its parent.
        assertNull(view.getParent());
        assertEquals("[created " + LABEL + ", dismissed " + LABEL + "]", events.toString());
        // 1800 ms is the 1500 ms stay plus the 300 ms scale-out; the message shows the actual gap
        // if the check fails.
        assertTrue(String.valueOf(times[1] - times[0]), times[1] - times[0] >= 1800);
    }

    /**
     * Margins are given in dp: the label is drawn inside the margins it was measured with, so
     * nothing of the text falls in a 20 dp top margin.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void textStaysOutOfTheScaledMargins() {
        ChartTooltipBehavior tooltip = new ChartTooltipBehavior();
        // Margins are given in dp; a zero bottom margin leaves only the top margin to check.
        tooltip.setMarginTop(20);
        tooltip.setMarginBottom(0);
        SfChart chart = Host.chart();
        tapCandle(chart, tooltip);
        // Shows the chart again after the tap, before the tooltip view is drawn into its own
        // bitmap.
        Host.show(chart);

        TooltipView view = (TooltipView) tooltip.mTooltipView;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int background = tooltip.getBackgroundPaint().getColor();
        // 20 · SfChart.DENSITY turns the 20 dp margin into pixels. Every pixel from row 4 up to
        // that height, across the middle third of the width, must show the tooltip's background
        // colour, which means no text is drawn there.
        for (int y = 4; y < 20 * SfChart.DENSITY; y++)
            for (int x = view.getWidth() / 3; x < view.getWidth() * 2 / 3; x++)
                assertEquals("pixel " + x + "," + y, background, bitmap.getPixel(x, y));
    }
}
