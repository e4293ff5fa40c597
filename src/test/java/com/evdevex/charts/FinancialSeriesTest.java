/*
 * Tests that candle, hi-lo-open-close and range column series put their segments at the y
 * positions of their values and colour them by whether a point rises or falls. A shared helper
 * builds a category and numerical chart from one table, as four-value points or as high and low
 * only. Each test then shows the chart through Host and compares segment coordinates with the y
 * axis's valueToPoint, or samples bitmap pixels at chosen values.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinancialSeriesTest {

    /**
     * Rows are open, high, low, close, as the assertions below read them. Row 0 rises from 20 to
     * 30, row 1 falls from 30 to 15, and row 2 rises from 15 to 25.
     */
    private static final double[][] OHLC = {{20, 40, 10, 30}, {30, 35, 5, 15}, {15, 30, 10, 25}};

    /**
     * The chart is returned unshown, so callers must pass it to Host.show before reading segments
     * or the bitmap.
     */
    private static SfChart chart(CartesianSeries series, boolean range) {
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        ChartObservableArrayList points = new ChartObservableArrayList();
        for (int i = 0; i < OHLC.length; i++) {
            double[] p = OHLC[i];
            // With range set, only high and low are kept: row 1 becomes a point from 35 down to 5,
            // which the range column asserts expect.
            points.add(range ? new ChartDataPoint("p" + i, p[1], p[2]) : new ChartDataPoint("p" + i, p[0], p[1], p[2], p[3]));
        }
        series.setDataSource(points);
        chart.getSeries().add(series);
        return chart;
    }

    /**
     * J4: candle wicks span high to low and bodies open to close; a falling candle is filled in
     * the bear colour, a rising one is hollow with a bull wick; hi-lo bars and range columns span
     * their values.
     */
    @Test
    public void financialSeriesSpanTheirValues() {
        CandleSeries candles = new CandleSeries();
        SfChart chart = chart(candles, false);
        Bitmap bitmap = Host.show(chart);
        ChartAxis y = candles.getActualYAxis();
        for (int i = 0; i < OHLC.length; i++) {
            CandleSegment segment = (CandleSegment) candles.getChartSegments().get(i);
            assertEquals(y.valueToPoint(OHLC[i][1]), segment.getHighPointY(), 0.01f);
            assertEquals(y.valueToPoint(OHLC[i][2]), segment.getLowPointY(), 0.01f);
            assertEquals(y.valueToPoint(OHLC[i][0]), segment.getOpenPointY(), 0.01f);
            assertEquals(y.valueToPoint(OHLC[i][3]), segment.getClosePointY(), 0.01f);
        }
        // The series area starts 10 px in, at the chart's padding.
        float left = chart.getSeriesBounds().left + 10, top = chart.getSeriesBounds().top + 10;
        // Segment 1 is the falling row (open 30, close 15) and segment 2 the rising one (open 15,
        // close 25).
        CandleSegment bear = (CandleSegment) candles.getChartSegments().get(1), bull = (CandleSegment) candles.getChartSegments().get(2);
        // 22 lies between close 15 and open 30, inside the filled bear body.
        assertEquals(candles.getBearFillColor(), bitmap.getPixel((int) (left + bear.getCenterPointX()), (int) (top + y.valueToPoint(22))));
        // 28 lies above row 2's body (15 to 25) and below its high of 30, so this pixel is on the
        // wick.
        assertEquals(candles.getBullFillColor(), bitmap.getPixel((int) (left + bull.getCenterPointX()), (int) (top + y.valueToPoint(28))));
        // 20 lies inside the rising body, which must not be filled in the bull colour.
        assertNotEquals(candles.getBullFillColor(), bitmap.getPixel((int) (left + bull.getCenterPointX()), (int) (top + y.valueToPoint(20))));

        HiLoOpenCloseSeries hiLo = new HiLoOpenCloseSeries();
        Host.show(chart(hiLo, false));
        // Bar 1 is the falling row, so it spans 35 to 5 and takes the bear colour, while bar 2
        // rises and takes the bull colour.
        HiLoOpenCloseSegment bar = (HiLoOpenCloseSegment) hiLo.getChartSegments().get(1);
        y = hiLo.getActualYAxis();
        assertEquals(y.valueToPoint(35), bar.getHighPointY(), 0.01f);
        assertEquals(y.valueToPoint(5), bar.getLowPointY(), 0.01f);
        assertEquals(hiLo.getBearFillColor(), bar.getColor());
        assertEquals(hiLo.getBullFillColor(), hiLo.getChartSegments().get(2).getColor());

        RangeColumnSeries rangeColumns = new RangeColumnSeries();
        Host.show(chart(rangeColumns, true));
        // For row 1 the column's top is the high of 35 and its bottom the low of 5.
        ColumnSegment column = (ColumnSegment) rangeColumns.getChartSegments().get(1);
        y = rangeColumns.getActualYAxis();
        assertEquals(y.valueToPoint(35), column.getTop(), 0.01f);
        assertEquals(y.valueToPoint(5), column.getBottom(), 0.01f);
    }

    /**
     * A colour set on a shown candle series strokes the wicks in that colour, not in white.
     */
    @Test
    public void candleWicksTakeASetSeriesColour() {
        CandleSeries candles = new CandleSeries();
        SfChart chart = chart(candles, false);
        Host.show(chart);
        // The colour is set only after a first show, so the second show must pick it up.
        candles.setColor(Color.BLUE);
        Bitmap bitmap = Host.show(chart);
        float left = chart.getSeriesBounds().left + 10, top = chart.getSeriesBounds().top + 10;
        CandleSegment segment = (CandleSegment) candles.getChartSegments().get(0);
        // 38 lies on row 0's upper wick, between close 30 and high 40, above the body.
        assertEquals(Color.BLUE, bitmap.getPixel((int) (left + segment.getCenterPointX()), (int) (top + candles.getActualYAxis().valueToPoint(38))));
    }
}
