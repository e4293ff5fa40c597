/*
 * Checks how the chart legend is built and placed: one item per series with the series' label and
 * colour, docked below the area or inside the series area, and an empty title that takes no
 * height. It also covers a legend layout built straight from the legend, and a series removed
 * while the legend is hidden. Tests read package-visible fields such as legendLayout, mAreaLayout,
 * mSeriesClipRect and mVisibleSeries after Host.show, and sample bitmap pixels at positions summed
 * from nested view offsets.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.evdevex.charts.enums.ChartDock;
import com.evdevex.charts.enums.ChartLegendIcon;
import com.evdevex.charts.enums.LegendPosition;
import com.evdevex.charts.enums.Visibility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegendTest {

    /**
     * Each item is matched to the series at the same index, so legend items must keep the order of
     * the series list.
     */
    @Test
    public void legendShowsAnItemPerSeriesDockedBelowTheTitledChart() {
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        ColumnSeries sales = new ColumnSeries();
        sales.setLabel("Sales");
        sales.setDataSource(Host.points("Jan", 10, "Feb", 20));
        LineSeries target = new LineSeries();
        target.setLabel("Target");
        target.setDataSource(Host.points("Jan", 12, "Feb", 18));
        chart.getSeries().add(sales);
        chart.getSeries().add(target);
        chart.getTitle().setText("Revenue");
        chart.getLegend().setVisibility(Visibility.Visible);
        chart.getLegend().setDockPosition(ChartDock.Bottom);
        Bitmap bitmap = Host.show(chart);

        // Read after the chart is shown, when the layout has been measured and placed.
        ChartLegendLayout legend = chart.getLegend().legendLayout;
        assertEquals(2, legend.legendItems.size());
        for (int i = 0; i < 2; i++) {
            ChartLegendItem item = legend.legendItems.get(i);
            ChartSeries series = chart.getSeries().get(i);
            assertEquals(series.getLabel(), item.labelView.getText().toString());
            assertEquals(series.getSeriesColor(i), item.legendIcon.mColor);
        }
        // The title sits on top, the chart area below it, the legend below the area.
        ChartAreaLayout area = chart.mAreaLayout;
        // A non-zero height makes the position comparisons below meaningful.
        assertTrue(area.getMeasuredHeight() > 0);
        assertTrue(area.getY() >= chart.getTitle().getBottom());
        // The legend's top must be at or below the area's bottom edge.
        assertTrue(legend.getY() >= area.getY() + area.getMeasuredHeight());
        ChartLegendIconView icon = legend.legendItems.get(0).legendIcon;
        // The first icon, drawn in the first series' colour.
        int iconX = (int) legend.getX() + chart.getPaddingLeft() + legend.itemsLayout.getLeft()
                + legend.legendItems.get(0).getLeft() + icon.getLeft() + icon.getWidth() / 2;
        // Coordinates add each nested offset in turn: the legend's x and y, the chart padding, the
        // items layout, the item and the icon. Half the icon's size is then added to land on its
        // centre.
        int iconY = (int) legend.getY() + chart.getPaddingTop() + legend.itemsLayout.getTop()
                + legend.legendItems.get(0).getTop() + icon.getTop() + icon.getHeight() / 2;
        assertEquals(sales.getSeriesColor(0), bitmap.getPixel(iconX, iconY));
    }

    /**
     * Position and dock are set before the first show, so the first layout must already place the
     * legend inside.
     */
    @Test
    public void insideLegendSetBeforeLayoutSitsOverTheSeriesAreaWithTheChosenIcon() {
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        ColumnSeries sales = new ColumnSeries();
        sales.setLabel("Sales");
        // The rectangle icon is chosen here and checked below by a corner pixel.
        sales.setLegendIcon(ChartLegendIcon.Rectangle);
        sales.setDataSource(Host.points("Jan", 10, "Feb", 20));
        chart.getSeries().add(sales);
        chart.getTitle().setText("Revenue");
        chart.getLegend().setVisibility(Visibility.Visible);
        chart.getLegend().setLegendPosition(LegendPosition.Inside);
        chart.getLegend().setDockPosition(ChartDock.Right);
        Bitmap bitmap = Host.show(chart);

        // Docked right inside the series area, below the title.
        ChartLegendLayout legend = chart.getLegend().legendLayout;
        // The legend's right edge must meet the series clip rect's right edge to within half a
        // pixel.
        assertEquals(chart.mSeriesClipRect.right, legend.getX() + legend.getMeasuredWidth(), 0.5f);
        assertTrue(legend.getY() > chart.getTitle().getBottom());
        // The clip rect's bottom is shifted by the area's y, putting it in the same coordinates as
        // the legend's y.
        assertTrue(legend.getY() + legend.getMeasuredHeight() < chart.mAreaLayout.getY() + chart.mSeriesClipRect.bottom);
        // A rectangle icon fills its corner, which a circle would leave empty.
        ChartLegendIconView icon = legend.legendItems.get(0).legendIcon;
        // One pixel in from the icon's top-left corner.
        int cornerX = (int) legend.getX() + chart.getPaddingLeft() + legend.itemsLayout.getLeft()
                + legend.legendItems.get(0).getLeft() + icon.getLeft() + 1;
        int cornerY = (int) legend.getY() + chart.getPaddingTop() + legend.itemsLayout.getTop()
                + legend.legendItems.get(0).getTop() + icon.getTop() + 1;
        assertEquals(sales.getSeriesColor(0), bitmap.getPixel(cornerX, cornerY));
    }

    /**
     * A title set to "" takes no height, above the area or above an inside legend.
     */
    @Test
    public void emptyTitleTakesNoHeight() {
        SfChart chart = Host.chart();
        // An empty string rather than null, which must still take no height.
        chart.getTitle().setText("");
        chart.getLegend().setVisibility(Visibility.Visible);
        chart.getLegend().setLegendPosition(LegendPosition.Inside);
        Host.show(chart);

        // With no title above it, the area starts at the very top.
        assertEquals(0, chart.mAreaLayout.getY(), 0);
        // With no title, an inside legend's top coincides with the series clip rect's top.
        assertEquals(chart.mSeriesClipRect.top, chart.getLegend().legendLayout.getY(), 0);
    }

    /**
     * Another legend layout of the chart's legend takes the legend's title in place of its own
     * header.
     */
    @Test
    public void anotherLegendLayoutTakesTheTitle() {
        SfChart chart = Host.chart();
        ChartLegend legend = chart.getLegend();
        legend.getTitle().setText("Series");
        // Built directly from the legend, without showing the chart.
        ChartLegendLayout layout = new ChartLegendLayout(chart.getContext(), legend);

        // The group holds exactly two views, and the first is the legend's own title view
        // instance.
        assertEquals(2, layout.legendGroupView.getChildCount());
        assertSame(legend.getTitle(), layout.legendGroupView.getChildAt(0));
    }

    /**
     * A series leaves a chart whose legend is set up but not shown.
     */
    @Test
    public void seriesLeavesAChartWithAHiddenLegend() {
        SfChart chart = Host.chart();
        // The dock is set but the legend is never made visible.
        chart.getLegend().setDockPosition(ChartDock.Bottom);
        LineSeries series = new LineSeries();
        series.setDataSource(Host.points("a", 10, "b", 20));
        chart.getSeries().add(series);
        // The series is removed before the chart is ever shown.
        chart.getSeries().remove(series);
        Host.show(chart);

        // After the show, no series is left among the visible ones.
        assertEquals(0, chart.mVisibleSeries.size());
    }
}
