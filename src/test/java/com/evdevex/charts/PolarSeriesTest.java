package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.PolarChartDrawType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolarSeriesTest {

    /**
     * J6: polar (area) and radar (line) points lie on their angle at the distance the y axis
     * gives, and the series is drawn there.
     */
    @Test
    public void polarAndRadarPointsLieOnThePolarAxis() {
        for (PolarSeries series : new PolarSeries[]{new PolarSeries(), new RadarSeries()}) {
            SfChart chart = Host.chart();
            chart.setPrimaryAxis(new CategoryAxis());
            chart.setSecondaryAxis(new NumericalAxis());
            // The area is anchored at the lowest label's value, whatever its text.
            chart.getSecondaryAxis().getLabelStyle().setLabelFormat("#,##0 'kWh'");
            // RadarSeries extends PolarSeries; a plain PolarSeries is drawn as an area here.
            boolean area = !(series instanceof RadarSeries);
            if (!area)
                series.setDrawType(PolarChartDrawType.Line);
            series.setColor(Color.RED);
            // Six px wide, so the sample at the middle of the line falls on the stroke.
            series.setStrokeWidth(6);
            series.setDataSource(Host.points("a", 10, "b", 20, "c", 30, "d", 40));
            chart.getSeries().add(series);
            Bitmap bitmap = Host.show(chart);
            PointF center = chart.polarAxisCenter, p;
            RangeAxisBase y = series.getActualYAxis();
            // The largest value lies on the outer circle; the others in proportion, a quarter
            // turn apart clockwise from the top.
            p = series.transformVisiblePoint(3, 40);
            float outer = (float) Math.hypot(p.x - center.x, p.y - center.y);
            for (int i = 0; i < 4; i++) {
                p = series.transformVisiblePoint(i, 10 * (i + 1));
                // The value's fraction of the y range scales that radius.
                float r = outer * y.valueToCoefficient(10 * (i + 1));
                // Angles go clockwise from the top with screen y pointing down; for i = 1, 90
                // degrees places the point at center.x + r.
                double angle = Math.toRadians(90 * i);
                assertEquals(center.x + r * Math.sin(angle), p.x, 0.01);
                assertEquals(center.y - r * Math.cos(angle), p.y, 0.01);
            }
            // Inside the area half way to the middle of edge b-c; on the line at that middle.
            PointF b = series.transformVisiblePoint(1, 20), c = series.transformVisiblePoint(2, 30);
            // The middle of b-c is center + 0.5 * (b + c - 2 * center), so t = 0.25 is half way
            // there, inside the area.
            float t = area ? 0.25f : 0.5f, padding = 10;
            int pixel = bitmap.getPixel((int) (chart.getSeriesBounds().left + padding + center.x + t * (b.x + c.x - 2 * center.x)),
                    (int) (chart.getSeriesBounds().top + padding + center.y + t * (b.y + c.y - 2 * center.y)));
            // Loose limits allow for blending at the edges, but the pixel must be clearly red.
            assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60);
        }
    }

    /**
     * The polar ranges follow the data when a value shrinks, the list is cleared or filled again
     * with values below zero, in both draw types.
     */
    @Test
    public void polarRangesFollowTheData() {
        // Both draw types are checked.
        for (PolarChartDrawType drawType : PolarChartDrawType.values()) {
            SfChart chart = Host.chart();
            chart.setPrimaryAxis(new CategoryAxis());
            chart.setSecondaryAxis(new NumericalAxis());
            PolarSeries series = new PolarSeries();
            series.setDrawType(drawType);
            ChartObservableArrayList list = Host.points("a", 10, "b", 20, "c", 30, "d", 40);
            series.setDataSource(list);
            chart.getSeries().add(series);
            Host.show(chart);
            // With d lowered from 40 to 25, the largest value is c at 30.
            list.replaceData(3, "d", 25);
            Host.show(chart);
            assertEquals(drawType.toString(), 30, series.getYRange().mEnd, 0);
            list.clear();
            Host.show(chart);
            // An empty list gives a range ending at 0.
            assertEquals(drawType.toString(), 0, series.getYRange().mEnd, 0);
            // With every value below zero the range ends at the largest of them.
            list.add(new ChartDataPoint("a", -10));
            list.add(new ChartDataPoint("b", -20));
            Host.show(chart);
            assertEquals(drawType.toString(), -10, series.getYRange().mEnd, 0);
        }
    }

    /**
     * Inner labels move in toward the centre by the angle of their own point, in an area and in an
     * open line, whose last point starts no segment and takes the angle where the last one ends.
     */
    @Test
    public void innerLabelsMoveTowardTheCentre() {
        for (PolarChartDrawType drawType : PolarChartDrawType.values()) {
            SfChart chart = Host.chart();
            chart.setPrimaryAxis(new CategoryAxis());
            chart.setSecondaryAxis(new NumericalAxis());
            PolarSeries series = new PolarSeries();
            series.setDrawType(drawType);
            // Open, so the last point starts no segment.
            series.setClosed(false);
            series.setDataSource(Host.points("a", 10, "b", 20, "c", 30, "d", 40));
            series.getDataMarker().setShowLabel(true);
            series.getDataMarker().getLabelStyle().setLabelPosition(DataMarkerLabelPosition.Inner);
            chart.getSeries().add(series);
            Host.show(chart);
            // Laid out again once the line's segments have been drawn and know their angles.
            chart.requestLayout();
            Host.show(chart);
            // d lies left of the centre, so its label is moved right of it.
            DataMarkerLabel d = series.dataMarkerLabels.get(3);
            assertEquals(drawType.toString(), "40", d.getLabel());
            // d is at 270 degrees; the extra pixel makes sure the label has really moved right of
            // its point.
            assertTrue(drawType.toString(), d.mXLblPos > series.transformVisiblePoint(3, 40).x + 1);
        }
    }

    /**
     * A polar chart whose series are cleared still draws its minor grid lines and strip lines.
     */
    @Test
    public void polarChartWithoutSeriesStillDraws() {
        SfChart chart = Host.chart();
        CategoryAxis xAxis = new CategoryAxis();
        chart.setPrimaryAxis(xAxis);
        NumericalAxis yAxis = new NumericalAxis();
        // One minor tick per interval, so minor grid lines are drawn.
        yAxis.setMinorTicksPerInterval(1);
        chart.setSecondaryAxis(yAxis);
        // Strip lines on both axes, so both are drawn once the series are gone.
        xAxis.getStripLines().add(new NumericalStripLine());
        yAxis.getStripLines().add(new NumericalStripLine());
        PolarSeries series = new PolarSeries();
        series.setDataSource(Host.points("a", 10, "b", 20, "c", 30));
        chart.getSeries().add(series);
        Host.show(chart);
        chart.getSeries().clear();
        // The test passes if this draw without series completes without throwing.
        Host.show(chart);
    }
}
