/*
 * Builds a chart and a date-time range navigator and writes each to a PNG. The chart plots monthly
 * sales as columns and targets as a line over six month categories, with a legend and tooltip
 * behavior. The navigator spans one year, and its content chart carries a line of one point per
 * day. Both views go through draw, which gives the view its exact size and bounds before
 * rendering, because a view that has not been measured and laid out has no size to draw into.
 */
package com.evdevex.example;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evdevex.charts.CategoryAxis;
import com.evdevex.charts.ChartDataPoint;
import com.evdevex.charts.ChartObservableArrayList;
import com.evdevex.charts.ChartTooltipBehavior;
import com.evdevex.charts.ColumnSeries;
import com.evdevex.charts.LineSeries;
import com.evdevex.charts.NumericalAxis;
import com.evdevex.charts.SfChart;
import com.evdevex.charts.enums.Visibility;
import com.evdevex.rangenavigator.SfDateTimeRangeNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * What an app does with the library, with Robolectric as the Android host: a chart and a range
 * navigator are built, laid out at a fixed size and drawn into target/example-chart.png and
 * target/example-navigator.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void drawChartAndNavigator() throws IOException {
        Context context = RuntimeEnvironment.getApplication();

        SfChart chart = new SfChart(context);
        chart.getTitle().setText("Monthly sales");
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        // The three arrays pair up by index and the loop runs over months.length, so sales and
        // target need at least that many entries.
        String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun"};
        double[] sales = {42, 55, 38, 61, 70, 64};
        double[] target = {45, 48, 50, 55, 60, 65};
        ChartObservableArrayList salesData = new ChartObservableArrayList();
        ChartObservableArrayList targetData = new ChartObservableArrayList();
        // Each month adds one point to each list under the same category label, so each column and
        // the line point for that month sit at the same x position.
        for (int i = 0; i < months.length; i++) {
            salesData.add(new ChartDataPoint(months[i], sales[i]));
            targetData.add(new ChartDataPoint(months[i], target[i]));
        }
        ColumnSeries salesSeries = new ColumnSeries();
        salesSeries.setLabel("Sales");
        salesSeries.setDataSource(salesData);
        LineSeries targetSeries = new LineSeries();
        targetSeries.setLabel("Target");
        targetSeries.setDataSource(targetData);
        chart.getSeries().add(salesSeries);
        chart.getSeries().add(targetSeries);
        chart.getLegend().setVisibility(Visibility.Visible);
        chart.getBehaviors().add(new ChartTooltipBehavior());
        draw(chart, 800, 500, "target/example-chart.png");

        SfDateTimeRangeNavigator navigator = new SfDateTimeRangeNavigator(context);
        Calendar calendar = Calendar.getInstance();
        // The minimum is midnight on 1 January 2026, and the maximum is the same moment one year
        // later.
        calendar.set(2026, Calendar.JANUARY, 1, 0, 0, 0);
        navigator.setMinimum(calendar.getTime());
        calendar.add(Calendar.YEAR, 1);
        navigator.setMaximum(calendar.getTime());
        // The navigator's own content chart, with a date-time x axis, shows a line over the year.
        ChartObservableArrayList daily = new ChartObservableArrayList();
        // Steps the calendar back to the minimum, so the first daily point lands on the
        // navigator's first day.
        calendar.add(Calendar.YEAR, -1);
        // 2026 is not a leap year, so 365 steps of one day cover the whole range. Values stay
        // within 20 to 80: day 0 gives 50, and day 31 gives 50 + 30·sin(1.55) ≈ 80.
        for (int day = 0; day < 365; day++, calendar.add(Calendar.DAY_OF_YEAR, 1))
            daily.add(new ChartDataPoint(calendar.getTime(), 50 + 30 * Math.sin(day / 20.0)));
        LineSeries dailySeries = new LineSeries();
        dailySeries.setDataSource(daily);
        ((SfChart) navigator.getContent()).getSeries().add(dailySeries);
        draw(navigator, 800, 200, "target/example-navigator.png");
    }

    /**
     * EXACTLY specs force the view to exactly width × height, and layout then places it at the
     * origin. The target directory must exist, or FileOutputStream throws.
     */
    private static void draw(View view, int width, int height, String file) throws IOException {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap is transparent, so it is painted opaque white first and the PNG
        // gets a white background.
        bitmap.eraseColor(0xFFFFFFFF);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
