/*
 * Checks the financial indicators computed from a candle series named "s" against hand-worked
 * values. The indicators covered are the exponential, triangular, RSI, Bollinger band and
 * accumulation/distribution. Other tests check which axis each indicator widens, how string x
 * values map to indexes, recomputation after the series list changes, periods longer than the
 * data, and wiring through each list operation. Every test builds its chart with chart(), attaches
 * indicators by series name and reads xPoints, yPoints or band values after Host.show has laid the
 * chart out.
 */
package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TechnicalIndicatorTest {

    /**
     * Eight days of closes, highs and lows; chart() sets each open to the close minus 1.
     */
    private static final double[] CLOSE = {10, 12, 11, 13, 15, 14, 16, 18};
    private static final double[] HIGH = {11, 13, 14, 14, 16, 17, 17, 19};
    private static final double[] LOW = {9, 11, 10, 12, 13, 13, 15, 16};

    /**
     * A chart with a candle series named "s" over CLOSE/HIGH/LOW, volume 100 * x, x = 1..8 (or
     * "d1".."d8" when stringX).
     */
    private static SfChart chart(ChartAxis xAxis, boolean stringX) {
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(xAxis);
        chart.setSecondaryAxis(new NumericalAxis());
        ChartObservableArrayList data = new ChartObservableArrayList();
        for (int i = 0; i < CLOSE.length; i++)
            data.add(new ChartDataPoint(stringX ? "d" + (i + 1) : i + 1, CLOSE[i] - 1, HIGH[i], LOW[i], CLOSE[i], 100 * (i + 1)));
        CandleSeries series = new CandleSeries();
        series.setName("s");
        series.setDataSource(data);
        chart.getSeries().add(series);
        return chart;
    }

    /**
     * Checks the value count and that the x values climb by 1 from firstX, all to within 1e-9.
     */
    private static void assertPoints(FinancialTechnicalIndicator indicator, double firstX, double... y) {
        assertEquals(y.length, indicator.yPoints.size());
        for (int i = 0; i < y.length; i++) {
            assertEquals(firstX + i, indicator.xPoints.get(i), 1e-9);
            assertEquals(y[i], indicator.yPoints.get(i), 1e-9);
        }
    }

    @Test
    public void indicatorsComputeTheirValuesFromTheSeriesAndDrawOnTheirAxes() {
        SfChart chart = chart(new NumericalAxis(), false);
        ExponentialMovingAverageIndicator ema = new ExponentialMovingAverageIndicator();
        ema.setPeriod(3);
        TriangularMovingAverageIndicator tma = new TriangularMovingAverageIndicator();
        tma.setPeriod(3);
        RSIIndicator rsi = new RSIIndicator();
        rsi.setPeriod(3);
        rsi.setYAxis(new NumericalAxis());
        BollingerBandIndicator bb = new BollingerBandIndicator();
        bb.setPeriod(3);
        AccumulationDistributionIndicator ad = new AccumulationDistributionIndicator();
        ad.setSignalLineColor(Color.MAGENTA);
        for (FinancialTechnicalIndicator indicator : Arrays.asList(ema, tma, rsi, bb, ad)) {
            indicator.setSeriesName("s");
            chart.getTechnicalIndicators().add(indicator);
        }
        Bitmap bitmap = Host.show(chart);

        // EMA with period 3 starts at x 3 with the mean of 10, 12 and 11, which is 11, then
        // weights each new close by 2/(3+1) = 0.5: 0.5·13 + 0.5·11 = 12, then 13.5, 13.75, 14.875
        // and 16.4375.
        assertPoints(ema, 3, 11, 12, 13.5, 13.75, 14.875, 16.4375);
        // The triangular average is a 3-point mean of a 3-point moving average whose first two
        // values average only the points so far (10, then 11), so x 3 gives (10 + 11 + 11)/3 =
        // 32/3. RSI starts at x 4: gains 2 and 2 against a loss of 1 give a ratio of 4, so 100 −
        // 100/5 = 80.
        assertPoints(tma, 3, 32 / 3.0, 34 / 3.0, 12, 13, 14, 15);
        // Average gain over average loss: 4, 7, 28/13, 55/13, 191/26.
        assertPoints(rsi, 4, 80, 87.5, 100 - 100 / (1 + 28 / 13.0), 100 - 100 / (1 + 55 / 13.0), 100 - 100 / (1 + 191 / 26.0));
        // Middle, upper and lower band: the 3-point mean and two standard deviations of the window.
        double[] middle = {11, 12, 13, 14, 15, 16};
        // Population variance of each 3-close window: 10, 12, 11 has mean 11 and squared
        // deviations 1, 1, 0, giving 2/3; 11, 13, 15 gives (4 + 0 + 4)/3 = 8/3.
        double[] variance = {2 / 3.0, 2 / 3.0, 8 / 3.0, 2 / 3.0, 2 / 3.0, 8 / 3.0};
        for (int i = 0; i < middle.length; i++) {
            // Index i + 2 is the first full window, and the list holds middle, upper and lower in
            // that order.
            List<Double> bands = bb.getDataPoints(i + 2);
            double width = 2 * Math.sqrt(variance[i]);
            assertEquals(middle[i], bands.get(0), 1e-9);
            assertEquals(middle[i] + width, bands.get(1), 1e-9);
            assertEquals(middle[i] - width, bands.get(2), 1e-9);
        }
        // Each step adds ((close − low) − (high − close))/(high − low) times the volume. Point 3
        // adds (1 − 3)/4·300 = −150, point 4 adds 0, and point 5 adds (2 − 1)/3·500, giving −150 +
        // 500/3 = 50/3.
        assertPoints(ad, 1, 0, 0, -150, -150, 50 / 3.0, -850 / 3.0, -850 / 3.0, -50 / 3.0);

        // The chart's y axis takes in the A/D values, RSI has its own axis.
        assertTrue(chart.getSecondaryAxis().getVisibleRange().getStart() <= -850 / 3.0);
        // 88.02 lies just above the largest RSI value, 100 − 100/(1 + 191/26) ≈ 88.018.
        assertTrue(rsi.getYAxis().getVisibleRange().getStart() <= 30 && rsi.getYAxis().getVisibleRange().getEnd() >= 88.02);
        // The A/D line is flat at -150 from x 3 to 4.
        float left = 0, top = 0;
        // Sums the offsets from the renderer view up through its parents to the chart, which turns
        // axis points into bitmap pixels.
        for (View view = chart.mTechnicalIndicatorRenderer; view != chart; view = (View) view.getParent()) {
            left += view.getX();
            top += view.getY();
        }
        // x 3.5 lies between two points where A/D stays at −150, so the magenta signal line
        // crosses exactly that row there.
        int x = Math.round(left + chart.getPrimaryAxis().valueToPoint(3.5));
        int y = Math.round(top + chart.getSecondaryAxis().valueToPoint(-150));
        assertEquals(Color.MAGENTA, bitmap.getPixel(x, y));
    }

    /**
     * Shows the candle chart over data, with rsi of period 3 on its series.
     */
    private static SfChart showRsi(ChartObservableArrayList data, RSIIndicator rsi) {
        // Reuses the eight-point chart but swaps in the given data for its series.
        SfChart chart = chart(new NumericalAxis(), false);
        chart.getSeries().get(0).setDataSource(data);
        rsi.setPeriod(3);
        rsi.setSeriesName("s");
        chart.getTechnicalIndicators().add(rsi);
        Host.show(chart);
        return chart;
    }

    /**
     * Wilder smoothing: an unchanged close adds a zero gain and a zero loss, so both averages decay.
     */
    @Test
    public void rsiDecaysBothAveragesOnAnUnchangedClose() {
        ChartObservableArrayList data = new ChartObservableArrayList();
        double[] close = {10, 12, 11, 13, 13, 12};
        for (int i = 0; i < close.length; i++)
            data.add(new ChartDataPoint(i + 1, close[i], close[i], close[i], close[i]));
        RSIIndicator rsi = new RSIIndicator();
        showRsi(data, rsi);

        // Closes 10, 12, 11 and 13 give average gain 4/3 and average loss 1/3 (ratio 4, RSI 80).
        // The unchanged 13 scales both by 2/3, giving 8/9 and 2/9, so the ratio and RSI stay the
        // same. The drop to 12 gives 16/27 against 13/27.
        assertPoints(rsi, 4, 80, 80, 100 - 100 / (1 + 16 / 13.0));
    }

    /**
     * RSI over unchanged closes has no value, and the y axis it shares keeps the series' range.
     */
    @Test
    public void anIndicatorWithNoRangeLeavesTheSharedAxisRange() {
        ChartObservableArrayList data = new ChartObservableArrayList();
        for (int i = 1; i <= 5; i++)
            data.add(new ChartDataPoint(i, 10, 10 + i, 10, 10));
        SfChart chart = showRsi(data, new RSIIndicator());

        DoubleRange range = chart.getSecondaryAxis().getVisibleRange();
        assertTrue(range.getStart() <= 10 && range.getEnd() >= 15);
    }

    /**
     * The indicator reads its series' string-x list again on addAll, and follows a removal and a
     * replaced point after.
     */
    @Test
    public void indicatorsFollowTheSeriesListAfterAddAll() {
        // A category axis with string x values d1 to d8.
        SfChart chart = chart(new CategoryAxis(), true);
        ExponentialMovingAverageIndicator ema = new ExponentialMovingAverageIndicator();
        ema.setPeriod(3);
        ema.setSeriesName("s");
        chart.getTechnicalIndicators().add(ema);
        Host.show(chart);
        ChartObservableArrayList data = (ChartObservableArrayList) chart.getSeries().get(0).getDataSource();
        List<ChartDataPoint> more = new ArrayList<>();
        // Five more points make 13, and a period of 3 leaves 13 − 2 = 11 averages.
        for (int i = 9; i <= 13; i++)
            more.add(new ChartDataPoint("d" + i, 19, 21, 18, 20, 100));
        data.addAll(more);
        Host.show(chart);
        assertEquals(11, ema.yPoints.size());

        // Removing d1 leaves 12 points and 10 averages; the new first point, d2, closes at 15.
        data.remove(0);
        data.set(0, new ChartDataPoint("d2", 14, 16, 13, 15, 100));
        Host.show(chart);
        // From d2, now closing at 15: the first average is that of 15, 11 and 13.
        assertEquals(10, ema.yPoints.size());
        assertEquals(13, ema.yPoints.get(0), 1e-9);
    }

    @Test
    public void indicatorsFollowTheSeriesXAndSkipPeriodsLongerThanTheData() {
        // The indicators in longPeriods keep their default periods, and over these eight points
        // the test expects them to produce nothing.
        SfChart chart = chart(new CategoryAxis(), true);
        ExponentialMovingAverageIndicator ema = new ExponentialMovingAverageIndicator();
        ema.setPeriod(3);
        List<FinancialTechnicalIndicator> longPeriods = Arrays.asList(new ExponentialMovingAverageIndicator(),
                new TriangularMovingAverageIndicator(), new RSIIndicator(), new BollingerBandIndicator());
        for (FinancialTechnicalIndicator indicator : longPeriods) {
            indicator.setSeriesName("s");
            chart.getTechnicalIndicators().add(indicator);
        }
        ema.setSeriesName("s");
        chart.getTechnicalIndicators().add(ema);
        Host.show(chart);

        // String x values sit at the series' indexes; the x range spans the points drawn.
        assertPoints(ema, 2, 11, 12, 13.5, 13.75, 14.875, 16.4375);
        // String x values map to indexes 0 to 7, so the averages from the third point on run from
        // 2 to 7.
        assertEquals(2, ema.mXRange.getStart(), 0);
        assertEquals(7, ema.mXRange.getEnd(), 0);
        for (FinancialTechnicalIndicator indicator : longPeriods)
            assertTrue(indicator.xPoints.isEmpty());
    }

    @Test
    public void indicatorsAreWiredByEveryPathOfTheList() {
        // Before setTechnicalIndicators the list holds preFilled and removed. addAll appends
        // addedAll and a spare at index 3, set replaces the spare with replacing, and remove drops
        // removed, leaving three indicators that should each give 8 − 2 = 6 values.
        SfChart chart = chart(new NumericalAxis(), false);
        ExponentialMovingAverageIndicator preFilled = new ExponentialMovingAverageIndicator();
        ExponentialMovingAverageIndicator addedAll = new ExponentialMovingAverageIndicator();
        ExponentialMovingAverageIndicator replacing = new ExponentialMovingAverageIndicator();
        ExponentialMovingAverageIndicator removed = new ExponentialMovingAverageIndicator();
        for (ExponentialMovingAverageIndicator indicator : Arrays.asList(preFilled, addedAll, replacing, removed)) {
            indicator.setPeriod(3);
            indicator.setSeriesName("s");
        }
        ObservableArrayList<FinancialTechnicalIndicator> indicators = new ObservableArrayList<>();
        indicators.add(preFilled);
        indicators.add(removed);
        chart.setTechnicalIndicators(indicators);
        indicators.addAll(Arrays.asList(addedAll, new ExponentialMovingAverageIndicator()));
        indicators.set(3, replacing);
        indicators.remove(removed);
        Host.show(chart);

        for (FinancialTechnicalIndicator indicator : Arrays.asList(preFilled, addedAll, replacing))
            assertEquals(6, indicator.yPoints.size());
        // The removed indicator must lose its chart and also leave its series' list of registered
        // indicators.
        assertNull(removed.sfChart);
        assertTrue(!removed.registeredSeries.registeredTechnicalIndicator.contains(removed));
    }
}
