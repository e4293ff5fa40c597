/*
 * Robolectric tests that lay out a chart with Host.show and then read what its axes computed:
 * visible label text, tick positions, visible ranges and arranged rectangles. Each test changes an
 * axis setting such as zoom, interval type or range padding, shows the chart again, and checks
 * that the result moves accordingly. The labels helper turns an axis's visible labels into
 * strings, so most asserts compare the label text as a list.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.DateTimeIntervalType;
import com.evdevex.charts.enums.DateTimeRangePadding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.evdevex.charts.Host.date;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AxisTest {

    /**
     * Reads the labels left by the last layout, in axis order; labels hidden by the axis do not
     * appear in the list.
     */
    static List<String> labels(ChartAxis axis) {
        List<String> texts = new ArrayList<>();
        for (ChartAxis.ChartAxisLabel label : axis.getVisibleLabels())
            texts.add(label.getLabelContent().toString());
        return texts;
    }

    @Test
    public void categoryAndNumericalAxesFollowTheDataAndZoom() {
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        NumericalAxis yAxis = new NumericalAxis();
        String title = "Sales of the year in thousands";
        yAxis.getTitle().setText(title);
        // One minor tick per interval puts a single tick half way between two labels, which is 2.5
        // between 0 and 5.
        yAxis.setMinorTicksPerInterval(1);
        chart.setSecondaryAxis(yAxis);
        ColumnSeries series = new ColumnSeries();
        // With a largest value of 40, the expected range is 0 to 40 with an interval of 5, which
        // gives nine labels.
        series.setDataSource(Host.points("a", 10, "b", 25, "c", 40, "d", 33));
        chart.getSeries().add(series);
        Host.show(chart);

        assertEquals(Arrays.asList("a", "b", "c", "d"), labels(chart.getPrimaryAxis()));
        assertEquals(Arrays.asList("0", "5", "10", "15", "20", "25", "30", "35", "40"), labels(yAxis));
        // Every label has its tick and grid line, with a minor one halfway between.
        assertEquals(Arrays.asList(0d, 5d, 10d, 15d, 20d, 25d, 30d, 35d, 40d), yAxis.tickPositions);
        assertEquals(2.5, yAxis.mSmallTickPoints.get(0), 0);
        // The title of a vertical axis is turned: it widens the axis by its height, not its length.
        assertTrue(yAxis.mArrangeRect.width() < yAxis.getTitle().measureLabel(title).mWidth);

        // A zoom factor of 0.5 shows half of the 0 to 40 range, and a zoom position of 0.5 starts
        // it half way along, so the visible range is 20 to 40.
        yAxis.setZoomFactor(0.5f);
        yAxis.setZoomPosition(0.5f);
        Host.show(chart);
        assertEquals(20, yAxis.getVisibleRange().getStart(), 0);
        assertEquals(40, yAxis.getVisibleRange().getEnd(), 0);
        assertEquals("20", labels(yAxis).get(0));
    }

    @Test
    public void zoomedCategoryAxisTakesAFinerInterval() {
        SfChart chart = Host.chart();
        CategoryAxis xAxis = new CategoryAxis();
        chart.setPrimaryAxis(xAxis);
        chart.setSecondaryAxis(new NumericalAxis());
        ChartObservableArrayList points = new ChartObservableArrayList();
        for (int i = 0; i < 60; i++)
            points.add(new ChartDataPoint("c" + i, i));
        ColumnSeries series = new ColumnSeries();
        series.setDataSource(points);
        chart.getSeries().add(series);
        Host.show(chart);
        // Unzoomed, the 60 categories are labelled every fourth one, so the second label is c4.
        assertEquals("c4", labels(xAxis).get(1));

        // A tenth of the 60 categories shows each of its 6 with a label, not every fourth.
        xAxis.setZoomFactor(0.1f);
        Host.show(chart);
        assertEquals(Arrays.asList("c0", "c1", "c2", "c3", "c4", "c5"), labels(xAxis));
    }

    @Test
    public void dateTimeAxisStepsByCalendarMonths() {
        DateTimeAxis xAxis = new DateTimeAxis();
        // Host.monthsOf2020 builds the chart on this axis; the asserts below expect its data to
        // give twelve monthly labels.
        SfChart chart = Host.monthsOf2020(xAxis);
        Host.show(chart);

        assertEquals(DateTimeIntervalType.Months, xAxis.mDateTimeIntervalType);
        List<String> texts = labels(xAxis);
        assertEquals(12, texts.size());
        // The expected text is formatted with the same pattern and the default locale, so the
        // assert does not depend on how month names are spelled.
        assertEquals(new SimpleDateFormat("MMM yyyy").format(date(2020, 0, 1)), texts.get(0));
        assertEquals(new SimpleDateFormat("MMM yyyy").format(date(2020, 11, 1)), texts.get(11));

        // A yearly interval with Round padding rounds the range out to whole years, from the start
        // of 2020 to the start of 2021, and the yy format gives two labels.
        xAxis.setIntervalType(DateTimeIntervalType.Years);
        xAxis.getLabelStyle().setLabelFormat("yy");
        xAxis.setRangePadding(DateTimeRangePadding.Round);
        Host.show(chart);
        assertEquals(date(2020, 0, 1).getTime(), xAxis.getVisibleRange().getStart(), 0);
        assertEquals(date(2021, 0, 1).getTime(), xAxis.getVisibleRange().getEnd(), 0);
        assertEquals(Arrays.asList("20", "21"), labels(xAxis));
    }

    @Test
    public void logarithmicAxisStepsByPowers() {
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        LogarithmicAxis yAxis = new LogarithmicAxis();
        // Eight minor ticks per decade fall on 2 through 9 between 1 and 10; the assert below
        // checks the first three.
        yAxis.setMinorTicksPerInterval(8);
        chart.setSecondaryAxis(yAxis);
        ColumnSeries series = new ColumnSeries();
        // Values from 3 to 90000 are covered by the powers 10^0 to 10^5, so six labels appear,
        // from 1 to 100,000, with grouping separators.
        series.setDataSource(Host.points("a", 3, "b", 250, "c", 4000, "d", 90000));
        chart.getSeries().add(series);
        Host.show(chart);

        assertEquals(Arrays.asList("1", "10", "100", "1,000", "10,000", "100,000"), labels(yAxis));
        assertEquals(Arrays.asList(2d, 3d, 4d), yAxis.mSmallTickPoints.subList(0, 3));
        // The column of 4000 reaches log10(4000) of the five powers shown.
        float height = yAxis.mRenderedRect.height();
        // Tops are measured down from the top of the axis. log10(4000) is about 3.6 of the 5
        // decades, so the top is about 0.28 of the height down.
        assertEquals(height * (1 - Math.log10(4000) / 5), ((ColumnSegment) series.mChartSegments.get(2)).getTop(), 1);
    }

    @Test
    public void secondaryAxisOnTheRightAndDatesOnANumericalAxis() {
        SfChart chart = Host.chart();
        NumericalAxis xAxis = new NumericalAxis();
        chart.setPrimaryAxis(xAxis);
        NumericalAxis yAxis = new NumericalAxis();
        // An axis without a strip line list draws no strip lines.
        yAxis.setStripLines(null);
        chart.setSecondaryAxis(yAxis);
        ChartObservableArrayList points = new ChartObservableArrayList();
        // Weekly dates are used as x values on a numerical axis, not a date-time axis.
        for (int week = 0; week < 5; week++)
            points.add(new ChartDataPoint(date(2021, 0, 1 + week * 7), 10 + week));
        LineSeries series = new LineSeries();
        series.setDataSource(points);
        chart.getSeries().add(series);
        LineSeries other = new LineSeries();
        other.setDataSource(points);
        NumericalAxis rightAxis = new NumericalAxis();
        // The opposed position puts this y axis on the right; only the second series uses it.
        rightAxis.setOpposedPosition(true);
        other.setYAxis(rightAxis);
        chart.getSeries().add(other);
        Host.show(chart);

        // The right axis sits just right of the series area, with its own width.
        assertEquals(chart.mSeriesClipRect.right, rightAxis.mArrangeRect.left, 1);
        assertEquals(rightAxis.mComputedDesiredSize.mWidth, rightAxis.mArrangeRect.width(), 0);
        // Date values on a numerical axis without a label format are shown as dates.
        Date first = new Date((long) xAxis.getVisibleLabels().get(0).getPosition());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(first), labels(xAxis).get(0));
    }
}
