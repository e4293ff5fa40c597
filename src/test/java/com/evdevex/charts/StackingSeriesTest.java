package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StackingSeriesTest {

    /**
     * J3: a second stacking series stands on the first at each x.
     */
    @Test
    public void stackingSeriesStandOnTheSeriesBelow() throws Exception {
        double[] low = {10, 20, 5, 10}, high = {30, 10, 25, 10};
        for (Class<?> type : new Class<?>[]{StackingColumnSeries.class, StackingBarSeries.class, StackingAreaSeries.class}) {
            SfChart chart = Host.chart();
            chart.setPrimaryAxis(new CategoryAxis());
            chart.setSecondaryAxis(new NumericalAxis());
            StackingSeriesBase first = (StackingSeriesBase) type.newInstance(), second = (StackingSeriesBase) type.newInstance();
            first.setDataSource(Host.points("a", low[0], "b", low[1], "c", low[2], "d", low[3]));
            second.setDataSource(Host.points("a", high[0], "b", high[1], "c", high[2], "d", high[3]));
            first.setColor(Color.RED);
            second.setColor(Color.BLUE);
            chart.getSeries().add(first);
            chart.getSeries().add(second);
            Bitmap bitmap = Host.show(chart);
            for (int i = 1; i <= 2; i++) {
                String at = type.getSimpleName() + " " + i;
                assertEquals(at, Color.RED, pixel(chart, bitmap, first, i, low[i] - 2));
                assertEquals(at, Color.BLUE, pixel(chart, bitmap, second, i, low[i] + 2));
                assertEquals(at, Color.BLUE, pixel(chart, bitmap, second, i, low[i] + high[i] - 2));
                assertNotEquals(at, Color.BLUE, pixel(chart, bitmap, second, i, low[i] + high[i] + 2));
            }
        }
    }

    private static int pixel(SfChart chart, Bitmap bitmap, CartesianSeries series, double x, double y) {
        // Series bounds leave out the chart's padding of 10.
        float a = chart.valueToPoint(series.getActualXAxis(), x) + 10, b = chart.valueToPoint(series.getActualYAxis(), y) + 10;
        return series instanceof StackingBarSeries ? bitmap.getPixel((int) b, (int) a) : bitmap.getPixel((int) a, (int) b);
    }
}
