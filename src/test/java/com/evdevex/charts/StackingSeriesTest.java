/*
 * Checks that stacking series are drawn on top of one another, and where a bottom-positioned
 * tooltip sits on a stacked bar. For stacking column, bar and area series, pixels probed just
 * inside and just outside each series' span must show the right colour. The pixel helper turns
 * data values into bitmap pixels through the series' axes and the chart's padding, and swaps the
 * two coordinates for bar series. The tooltip test runs once with transposed stacking columns and
 * once with stacking bars.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.evdevex.charts.enums.ChartElementPosition;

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
        // low holds the first series' values and high the second's; the second series should span
        // low[i] to low[i] + high[i].
        double[] low = {10, 20, 5, 10}, high = {30, 10, 25, 10};
        // Class.newInstance needs a public no-argument constructor, and its checked exceptions are
        // why the test declares throws Exception; creating the series by reflection lets one loop
        // cover all three types.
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
            // Only b and c are probed. At i = 1 the first series spans 0 to 20 and the second 20
            // to 30, so the probes at 18, 22, 28 and 32 should read red, blue, blue and not blue.
            for (int i = 1; i <= 2; i++) {
                String at = type.getSimpleName() + " " + i;
                assertEquals(at, Color.RED, pixel(chart, bitmap, first, i, low[i] - 2));
                assertEquals(at, Color.BLUE, pixel(chart, bitmap, second, i, low[i] + 2));
                assertEquals(at, Color.BLUE, pixel(chart, bitmap, second, i, low[i] + high[i] - 2));
                // Above the stack only "not blue" is asserted, since the background colour there
                // is not fixed by the test.
                assertNotEquals(at, Color.BLUE, pixel(chart, bitmap, second, i, low[i] + high[i] + 2));
            }
        }
    }

    /**
     * x is the category index as a double; the 10 added to both coordinates is the chart padding.
     */
    private static int pixel(SfChart chart, Bitmap bitmap, CartesianSeries series, double x, double y) {
        // Series bounds leave out the chart's padding of 10.
        float a = chart.valueToPoint(series.getActualXAxis(), x) + 10, b = chart.valueToPoint(series.getActualYAxis(), y) + 10;
        // For a bar series the category axis runs vertically, so the two converted values are
        // swapped when the pixel is read.
        return series instanceof StackingBarSeries ? bitmap.getPixel((int) b, (int) a) : bitmap.getPixel((int) a, (int) b);
    }

    /**
     * A tooltip below a stacked bar (a bar series, or a transposed column series) keeps to the
     * bar's own bottom edge, wherever the bar starts.
     */
    @Test
    public void tooltipBelowAStackedBarKeepsToItsBottom() {
        // columns = true uses transposed stacking columns and false uses plain stacking bars, so
        // both kinds of horizontal bar are covered.
        for (boolean columns : new boolean[]{true, false}) {
            SfChart chart = Host.chart();
            chart.setPrimaryAxis(new CategoryAxis());
            chart.setSecondaryAxis(new NumericalAxis());
            CartesianSeries first = columns ? new StackingColumnSeries() : new StackingBarSeries();
            CartesianSeries second = columns ? new StackingColumnSeries() : new StackingBarSeries();
            first.setTransposed(columns);
            second.setTransposed(columns);
            // The first series stands at 40 at every point and the second adds 10, so the second's
            // bars span 40 to 50.
            first.setDataSource(Host.points("a", 40, "b", 40, "c", 40));
            second.setDataSource(Host.points("a", 10, "b", 10, "c", 10));
            chart.getSeries().add(first);
            chart.getSeries().add(second);
            ChartTooltipBehavior tooltip = new ChartTooltipBehavior();
            tooltip.setTooltipPosition(ChartElementPosition.Bottom);
            chart.getBehaviors().add(tooltip);
            Host.show(chart);
            // The second series' middle bar starts right of the plot's bottom edge value.
            ChartSegment segment = second.getChartSegments().get(1);
            // The edges are read through the concrete segment class of each run.
            float left = columns ? ((ColumnSegment) segment).getLeft() : ((BarSegment) segment).getLeft();
            float right = columns ? ((ColumnSegment) segment).getRight() : ((BarSegment) segment).getRight();
            float top = columns ? ((ColumnSegment) segment).getTop() : ((BarSegment) segment).getTop();
            float bottom = columns ? ((ColumnSegment) segment).getBottom() : ((BarSegment) segment).getBottom();
            RectF bounds = chart.getSeriesBounds();
            // Makes sure this layout puts the bar's left edge past bounds.bottom, so the check
            // below can tell the bar's own bottom apart from the plot's bottom.
            assertTrue(bounds.left + left > bounds.bottom);
            // Asks for the tooltip at the segment's centre, with 10 added for the chart padding as
            // in pixel.
            TooltipInfo info = second.getTooltipInfo(bounds.left + 10 + (left + right) / 2, bounds.top + 10 + (top + bottom) / 2, tooltip);
            // The expected y is the bar's bottom in series coordinates, moved by the bounds' top,
            // within 0.01.
            assertEquals(bounds.top + bottom, info.mYPosition, 0.01f);
        }
    }
}
