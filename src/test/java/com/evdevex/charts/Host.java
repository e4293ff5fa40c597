package com.evdevex.charts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;

/**
 * Does for the tests what Android does for an app's views: measures, lays out, draws and touches
 * them.
 */
final class Host {

    static SfChart chart() {
        // Built on the Robolectric application as its context.
        return new SfChart(RuntimeEnvironment.getApplication());
    }

    /**
     * Measures and lays the view out at the given size and draws it into a bitmap.
     */
    static Bitmap show(View view, int width, int height) {
        // EXACTLY makes the view take this size whatever it would ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Laid out at the origin, so view coordinates are bitmap pixels.
        view.layout(0, 0, width, height);
        // ARGB_8888 keeps full colours, so getPixel can be compared with Color values.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static Bitmap show(View view) {
        return show(view, 600, 400);
    }

    /**
     * Sends the view a touch of the given action at (x, y), in the view's coordinates.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool and is not touched after this.
        event.recycle();
    }

    /**
     * A tap: down and up at (x, y); then runs what the tap posted.
     */
    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // Runs what the view posted to the main looper in response to the touches.
        ShadowLooper.idleMainLooper();
    }

    static Date date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field first, so the date falls at midnight with no leftover time;
        // the month counts from 0.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /**
     * A chart with a line through the first of each month of 2020, valued 0 to 11, on the x axis.
     */
    static SfChart monthsOf2020(DateTimeAxis xAxis) {
        SfChart chart = chart();
        chart.setPrimaryAxis(xAxis);
        chart.setSecondaryAxis(new NumericalAxis());
        ChartObservableArrayList points = new ChartObservableArrayList();
        for (int month = 0; month < 12; month++)
            points.add(new ChartDataPoint(date(2020, month, 1), month));
        LineSeries series = new LineSeries();
        series.setDataSource(points);
        chart.getSeries().add(series);
        return chart;
    }

    /**
     * Data points with string x values from alternating x, y arguments.
     */
    static ChartObservableArrayList points(Object... xy) {
        ChartObservableArrayList list = new ChartObservableArrayList();
        // xy needs an even length, with Comparable x and Number y; otherwise the index or the
        // casts throw.
        for (int i = 0; i < xy.length; i += 2)
            list.add(new ChartDataPoint((Comparable) xy[i], (Number) xy[i + 1]));
        return list;
    }
}
