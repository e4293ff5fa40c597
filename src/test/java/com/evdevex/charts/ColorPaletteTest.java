/*
 * Checks that series colours follow the chart's colour model. Two column series are drawn to a
 * bitmap by Host.show, and the pixel at the middle of each series' second column is compared,
 * first with a built-in palette and then with a custom list of colours. The same chart is shown
 * again after each change of palette.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evdevex.charts.enums.ChartColorPalette;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ColorPaletteTest {

    /**
     * J16: each series is drawn in the colour of its place in the chosen, then a custom, palette.
     */
    @Test
    public void seriesTakeTheirColoursFromThePalette() {
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        ColumnSeries[] series = {new ColumnSeries(), new ColumnSeries()};
        for (ColumnSeries column : series) {
            column.setDataSource(Host.points("a", 10, "b", 20));
            chart.getSeries().add(column);
        }
        ChartColorModel colorModel = chart.getColorModel();
        // The asserts expect the palette's first and second entries to go to the series in the
        // order they were added.
        colorModel.setColorPalette(ChartColorPalette.TomatoSpectrum);
        Bitmap bitmap = Host.show(chart);
        assertEquals(0xFFE6DC96, pixel(chart, bitmap, series[0]));
        assertEquals(0xFFB4B565, pixel(chart, bitmap, series[1]));

        // The custom list is set before the palette is switched to Custom; series 0 and 1 are then
        // expected to take the list's first and second entries.
        colorModel.setCustomColors(new ArrayList<>(Arrays.asList(Color.RED, Color.BLUE)));
        colorModel.setColorPalette(ChartColorPalette.Custom);
        bitmap = Host.show(chart);
        assertEquals(Color.RED, pixel(chart, bitmap, series[0]));
        assertEquals(Color.BLUE, pixel(chart, bitmap, series[1]));
    }

    /**
     * The colour in the middle of the series' second column; the series area starts at the
     * chart's padding of 10.
     */
    private static int pixel(SfChart chart, Bitmap bitmap, ColumnSeries series) {
        ColumnSegment column = (ColumnSegment) series.getChartSegments().get(1);
        // Segment coordinates are relative to the series area, so the offsets of the series bounds
        // are added, and the middle point is cast down to whole pixels.
        return bitmap.getPixel((int) (chart.getSeriesBounds().left + 10 + (column.getLeft() + column.getRight()) / 2),
                (int) (chart.getSeriesBounds().top + 10 + (column.getTop() + column.getBottom()) / 2));
    }
}
