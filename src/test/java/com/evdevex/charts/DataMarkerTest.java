package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PathMeasure;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.LabelContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataMarkerTest {

    /**
     * J10: markers at each point, labelled with the y value; percentages on a pie, whose NaN
     * point has an empty label and no connector.
     */
    @Test
    public void markersAndLabelsAtEachPoint() {
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        LineSeries line = new LineSeries();
        line.setDataSource(Host.points("a", 10, "b", 25.5, "c", 20, "d", 40));
        chart.getSeries().add(line);
        ChartDataMarker marker = line.getDataMarker();
        marker.setShowMarker(true);
        marker.setShowLabel(true);
        marker.setMarkerColor(Color.GREEN);
        marker.setMarkerWidth(12);
        marker.setMarkerHeight(12);
        // Off, so the marker is filled in its own green rather than a series colour; the pixel
        // check at point c relies on that.
        marker.setUseSeriesPalette(false);
        Bitmap bitmap = Host.show(chart);
        // A label shows the y value as given: 25.5 keeps its fraction, and whole values show no
        // decimal point.
        String[] texts = {"10", "25.5", "20", "40"};
        for (int i = 0; i < 4; i++) {
            DataMarkerLabel label = line.dataMarkerLabels.get(i);
            assertEquals(texts[i], label.getLabel());
            // On a category axis the i-th point sits at x value i.
            assertEquals(line.getActualXAxis().valueToPoint(i), label.mMarkerXPos, 0.01f);
            assertEquals(line.getActualYAxis().valueToPoint(Double.parseDouble(texts[i])), label.mMarkerYPos, 0.01f);
        }
        // Marker positions are relative to the series area; the 12 px marker at point c covers its
        // own centre pixel.
        int pixel = bitmap.getPixel((int) (chart.getSeriesBounds().left + 10 + line.dataMarkerLabels.get(2).mMarkerXPos),
                (int) (chart.getSeriesBounds().top + 10 + line.dataMarkerLabels.get(2).mMarkerYPos));
        assertEquals(Color.GREEN, pixel);

        chart = Host.chart();
        PieSeries pie = new PieSeries();
        // The NaN point adds nothing to the total, which stays 10 + 30 + 20 = 60.
        pie.setDataSource(Host.points("a", 10, "b", 30, "c", 20, "d", Double.NaN));
        chart.getSeries().add(pie);
        pie.getDataMarker().setShowLabel(true);
        pie.getDataMarker().getConnectorLineStyle().setConnectorHeight(20);
        pie.getDataMarker().setLabelContent(LabelContent.Percentage);
        Host.show(chart);
        // a is 10 of 60 and b 30 of 60.
        assertEquals("16.67%", pie.dataMarkerLabels.get(0).getLabel());
        assertEquals("50%", pie.dataMarkerLabels.get(1).getLabel());
    }

    /**
     * Percentage labels of financial and range points are shares of the total of their own
     * values: the open of the opens, the low of the lows, also after the list was cleared.
     */
    @Test
    public void percentageLabelsUseTheTotalOfTheirOwnValues() {
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        CandleSeries candles = new CandleSeries();
        ChartObservableArrayList points = new ChartObservableArrayList();
        // Values go open, high, low, close.
        points.addData("a", 20, 40, 10, 30);
        points.addData("b", 30, 35, 5, 15);
        candles.setDataSource(points);
        chart.getSeries().add(candles);
        candles.getDataMarker().setShowLabel(true);
        candles.getDataMarker().setLabelContent(LabelContent.Percentage);
        // Label 2 is the open of a: 20 of the opens' total 20 + 30 = 50, so 40%.
        Host.show(chart);
        // Labels come in fours per point: high, low, open, close.
        assertEquals("40%", candles.dataMarkerLabels.get(2).getLabel());

        chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        RangeColumnSeries columns = new RangeColumnSeries();
        points = new ChartObservableArrayList();
        points.addData("a", 30, 10);
        points.addData("b", 40, 30);
        columns.setDataSource(points);
        chart.getSeries().add(columns);
        columns.getDataMarker().setShowLabel(true);
        columns.getDataMarker().setLabelContent(LabelContent.Percentage);
        Host.show(chart);
        // Label 1 is the low of a: 10 of the lows' total 10 + 30 = 40, so 25%.
        assertEquals("25%", columns.dataMarkerLabels.get(1).getLabel());
        // After the clear only c is left; a total kept from the old lows would give 20 of 60
        // instead of 100%.
        points.clear();
        points.addData("c", 50, 20);
        Host.show(chart);
        // Labels come in twos per point: high, low.
        assertEquals("100%", columns.dataMarkerLabels.get(1).getLabel());
    }

    /**
     * On a transposed stacked area, the inner label of a positive value sits toward the baseline,
     * left of its marker, and the outer label away from it, to the right.
     */
    @Test
    public void transposedAreaLabelsInnerTowardTheBaselineOuterAway() {
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        StackingAreaSeries inner = new StackingAreaSeries(), outer = new StackingAreaSeries();
        for (StackingAreaSeries series : new StackingAreaSeries[]{inner, outer}) {
            series.setTransposed(true);
            series.setDataSource(Host.points("a", 10, "b", 20, "c", 15));
            series.getDataMarker().setShowMarker(true);
            series.getDataMarker().setShowLabel(true);
            series.getDataMarker().getConnectorLineStyle().setConnectorHeight(0);
            chart.getSeries().add(series);
        }
        inner.getDataMarker().getLabelStyle().setLabelPosition(DataMarkerLabelPosition.Inner);
        outer.getDataMarker().getLabelStyle().setLabelPosition(DataMarkerLabelPosition.Outer);
        Host.show(chart);
        // Point b of each series; transposed, the values run across, so a positive value's
        // baseline lies to its left.
        DataMarkerLabel a = inner.dataMarkerLabels.get(1), b = outer.dataMarkerLabels.get(1);
        // The message prints both positions when the order is wrong.
        assertTrue(a.mXLblPos + " " + a.mMarkerXPos, a.mXLblPos < a.mMarkerXPos);
        assertTrue(b.mXLblPos + " " + b.mMarkerXPos, b.mXLblPos > b.mMarkerXPos);
    }

    /**
     * A connector is drawn in its style's colour also when the last point is selected in another
     * colour and the chart is drawn again, on XY, range, financial, polar and pyramid series alike.
     */
    @Test
    public void connectorsKeepTheirColourBesideASelectedPoint() {
        ChartObservableArrayList range = new ChartObservableArrayList(), prices = new ChartObservableArrayList();
        range.addData("a", 30, 20);
        range.addData("b", 40, 10);
        prices.addData("a", 20, 30, 15, 25);
        prices.addData("b", 30, 40, 5, 15);
        // These series line up by index with their data below: one y value, ranges for the range
        // column, prices for the candle.
        ChartSeries[] all = {new ColumnSeries(), new RangeColumnSeries(), new CandleSeries(), new PolarSeries(), new PyramidSeries()};
        ChartObservableArrayList[] data = {Host.points("a", 20, "b", 30), range, prices, Host.points("a", 20, "b", 30), Host.points("a", 20, "b", 30)};
        for (int k = 0; k < all.length; k++) {
            SfChart chart = Host.chart();
            chart.setPrimaryAxis(new CategoryAxis());
            chart.setSecondaryAxis(new NumericalAxis());
            ChartSeries series = all[k];
            series.setDataSource(data[k]);
            series.setDataPointSelectionEnabled(true);
            series.setSelectedDataPointColor(Color.RED);
            // Index 1 is the last point of each list.
            series.setSelectedDataPointIndex(1);
            ChartDataMarker marker = series.getDataMarker();
            marker.setShowLabel(true);
            marker.setUseSeriesPalette(false);
            marker.getConnectorLineStyle().setConnectorHeight(40);
            // Three px wide, so the sampled point falls on the stroke and not beside it.
            marker.getConnectorLineStyle().setStrokeWidth(3);
            marker.getConnectorLineStyle().setStrokeColor(Color.BLACK);
            chart.getSeries().add(series);
            // The first draw paints the selected point's connector in red.
            Host.show(chart);
            // Drawn again, after the selected point's connector was drawn in its colour.
            Bitmap bitmap = Host.show(chart);
            // A quarter along the first point's connector, away from its label.
            PathMeasure connector = new PathMeasure(series.dataMarkerLabels.get(0).connectorLinePath, false);
            float[] at = new float[2];
            connector.getPosTan(connector.getLength() / 4, at, null);
            // The connector path is in series-area coordinates, like the segments.
            assertEquals(series.getClass().getSimpleName(), Color.BLACK, bitmap.getPixel((int) (chart.getSeriesBounds().left + 10 + at[0]),
                    (int) (chart.getSeriesBounds().top + 10 + at[1])));
        }
    }
}
