/*
 * Tests of SfDateTimeRangeNavigator under Robolectric. They cover the scale labels chosen for a
 * range length, where grid lines fall, where the content sits between the scales, thumb dragging
 * with its range events, and scales hidden at runtime. show sizes, lays out and draws the view;
 * draw alone redraws it and records every text passed to drawText into mDrawnTexts. Each test sets
 * the minimum and maximum, calls show, and only then reads labels or drawn texts. gridLine reads a
 * label's pixel position from the major or minor renderer's layout.
 */
package com.evdevex.rangenavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evdevex.charts.SfChart;
import com.evdevex.rangenavigator.enums.DateTimeIntervalType;
import com.evdevex.rangenavigator.enums.ScalePosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RangeNavigatorTest {

    /** The texts drawn by the last show or draw. */
    private final List<String> mDrawnTexts = new ArrayList<>();

    /** Measures and lays the view out at the given size, as the charts' Host does, and draws it. */
    private void show(View view, int width, int height) {
        // Measuring with EXACTLY forces the given size. Label generation and content placement are
        // read only after this measure and layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        draw(view);
    }

    /** Draws the view as an invalidate does, without a new layout, and keeps the texts drawn. */
    private void draw(View view) {
        // Cleared first, so assertions see only the texts of this draw and not earlier ones.
        mDrawnTexts.clear();
        // The bitmap takes the view's current size, so the view must already be laid out;
        // createBitmap rejects a zero width or height. Only the drawText(String, float, float,
        // Paint) overload is recorded.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                mDrawnTexts.add(text);
                super.drawText(text, x, y, paint);
            }
        });
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the meta state is 0. The event comes from a
        // pool, so it is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Date date(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, minutes, seconds and milliseconds included, so these dates
        // equal the exact boundaries the navigator works with. Months are zero-based: 0 is
        // January.
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTime();
    }

    private static String texts(List<RangeNavigatorLabel> labels) {
        StringBuilder texts = new StringBuilder();
        for (RangeNavigatorLabel label : labels)
            texts.append(texts.length() > 0 ? "|" : "").append(label.getLabelContent());
        return texts.toString();
    }

    private static double gridLine(SfDateTimeRangeNavigator navigator, boolean major, int index) {
        return (major ? navigator.majorScaleLabelsRenderer : navigator.minorScaleLabelsRenderer)
                .labelsLayout.getLabels().get(index).getGridLinePosition();
    }

    @Test
    public void labelsFollowTheRangeAndADraggedThumbChangesTheViewRange() {
        SfDateTimeRangeNavigator navigator = new SfDateTimeRangeNavigator(RuntimeEnvironment.getApplication());
        // created[0] holds the major labels and created[1] the minor labels of the latest
        // generation. ranges keeps every range-change event in order.
        final String[] created = new String[2];
        final List<Date[]> ranges = new ArrayList<>();
        navigator.setOnMajorScaleLabelsCreateListener(new SfDateTimeRangeNavigator.OnMajorScaleLabelsCreateListener() {
            @Override
            public void onMajorScaleLabelsGenerated(ArrayList<RangeNavigatorLabel> labels) {
                created[0] = texts(labels);
            }
        });
        navigator.setOnMinorScaleLabelsCreateListener(new SfDateTimeRangeNavigator.OnMinorScaleLabelsCreateListener() {
            @Override
            public void onMinorScaleLabelsGenerated(ArrayList<RangeNavigatorLabel> labels) {
                created[1] = texts(labels);
            }
        });
        navigator.setOnRangeChangedListener(new SfDateTimeRangeNavigator.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(Date start, Date end) {
                ranges.add(new Date[]{start, end});
            }
        });
        SfChart chart = new SfChart(RuntimeEnvironment.getApplication());
        navigator.setContent(chart);

        // Three months: months on top, weeks (Mondays) at the bottom.
        navigator.setMinimum(date(2024, 0, 1, 0));
        navigator.setMaximum(date(2024, 3, 1, 0));
        show(navigator, 640, 200);
        assertEquals("January, 2024|February, 2024|March, 2024", created[0]);
        // 1 January 2024 is a Monday, so Week 1 starts there. Week 13 starts 84 days later, on 25
        // March, the last Monday before April.
        assertTrue(created[1], created[1].startsWith("Week 1|Week 2|Week 3|") && created[1].endsWith("|Week 13"));
        // Minor label 1 is the second Monday, 8 January, and its grid line falls at that date's
        // pixel.
        assertEquals(navigator.valueToPoint(date(2024, 0, 8, 0).getTime()), gridLine(navigator, false, 1), 1e-6);
        assertTrue(mDrawnTexts.contains("February, 2024") && mDrawnTexts.contains("Week 7"));
        // The content lies between the two scales.
        assertEquals((int) navigator.mContentClipRect.top, navigator.contentLayout.getTop());
        // The content chart fills the content layout's full height.
        assertEquals(navigator.contentLayout.getHeight(), chart.getHeight());

        // Three years: years on top, quarters at the bottom; the thumbs hold the whole range.
        navigator.setMinimum(date(2020, 0, 1, 0));
        navigator.setMaximum(date(2023, 0, 1, 0));
        // Setting the view range to the full range makes the drag below start from the whole span.
        navigator.setViewRangeStart(navigator.getMinimum());
        navigator.setViewRangeEnd(navigator.getMaximum());
        show(navigator, 640, 200);
        assertEquals("2020|2021|2022", created[0]);
        assertEquals("Q1, 2020|Q2, 2020|Q3, 2020|Q4, 2020|Q1, 2021|Q2, 2021|Q3, 2021|Q4, 2021|"
                + "Q1, 2022|Q2, 2022|Q3, 2022|Q4, 2022", created[1]);
        assertEquals(navigator.valueToPoint(date(2021, 0, 1, 0).getTime()), gridLine(navigator, true, 1), 1e-6);
        // Minor labels 0 to 3 are the quarters of 2020, so label 4, Q1 2021, shares its grid line
        // with major label 1, the year 2021.
        assertEquals(gridLine(navigator, true, 1), gridLine(navigator, false, 4), 1e-6);
        assertEquals(date(2020, 0, 1, 0), navigator.getViewRangeStart());
        assertEquals(date(2023, 0, 1, 0), navigator.getViewRangeEnd());

        // The left thumb (centred on the left padding of half a thumb width) is dragged to 2021.
        float left = navigator.getLeftThumbStyle().getWidth() / 2;
        // Grid positions are measured from the scale's left edge, so the thumb padding is added
        // back to get a view x. Casting truncates, so the drop lands at or just before 2021; that
        // is why the start is checked only to lie after 30 December 2020 and not after 1 January
        // 2021.
        float to = left + (int) gridLine(navigator, true, 1);
        // The touches run down at the thumb, move to the target, then up, all at the vertical
        // centre of the content area.
        float y = navigator.mContentClipRect.centerY();
        touch(navigator, MotionEvent.ACTION_DOWN, left, y);
        touch(navigator, MotionEvent.ACTION_MOVE, to, y);
        touch(navigator, MotionEvent.ACTION_UP, to, y);
        // Redrawn after the drag, so the thumb tooltips appear in mDrawnTexts.
        draw(navigator);
        Date start = navigator.getViewRangeStart();
        assertTrue(start.toString(), start.after(date(2020, 11, 30, 0)) && !start.after(date(2021, 0, 1, 0)));
        assertEquals(date(2023, 0, 1, 0), navigator.getViewRangeEnd());
        // The last range event must carry the same start and end the navigator now reports.
        Date[] raised = ranges.get(ranges.size() - 1);
        assertEquals(start, raised[0]);
        assertEquals(navigator.getViewRangeEnd(), raised[1]);
        // The thumbs' tooltips show the dates.
        assertTrue(mDrawnTexts.contains(new SimpleDateFormat("yyyy/MM/dd").format(start)));
        assertTrue(mDrawnTexts.contains("2023/01/01"));
        // A second touch on the thumb that does not move leaves the range as it was.
        touch(navigator, MotionEvent.ACTION_DOWN, to, y);
        touch(navigator, MotionEvent.ACTION_UP, to, y);
        draw(navigator);
        assertEquals(start, navigator.getViewRangeStart());
    }

    @Test
    public void quarterLabelsStartAtMidnightOfTheQuarterAndShareOneSeparator() {
        SfDateTimeRangeNavigator navigator = new SfDateTimeRangeNavigator(RuntimeEnvironment.getApplication());
        // Only quarters are allowed, so the major scale has to express this range in quarters.
        navigator.setIntervals(EnumSet.of(DateTimeIntervalType.QUARTER));
        // A minimum at noon in the fourth quarter; the next label is the first quarter's.
        navigator.setMinimum(date(2023, 10, 15, 12));
        navigator.setMaximum(date(2024, 2, 1, 0));
        // Wide enough for the two labels' "Quarter 4, 23" form but not for "Quarter 4, 2023".
        Paint paint = navigator.majorScaleLabelsRenderer.getLargerPaint(navigator.getMajorScaleStyle());
        Rect fourth = new Rect(), first = new Rect();
        paint.getTextBounds("Quarter 4, 23", 0, 13, fourth);
        paint.getTextBounds("Quarter 1, 24", 0, 13, first);
        // The width is two label slots, each the wider text plus 8, plus one thumb width for the
        // half-thumb padding on each side. That is enough for the short year form but not the
        // four-digit one.
        show(navigator, 2 * (Math.max(fourth.width(), first.width()) + 8) + (int) navigator.getLeftThumbStyle().getWidth(), 200);

        assertEquals("Quarter 4, 23|Quarter 1, 24", texts(navigator.majorScaleLabelsRenderer.labelsLayout.getLabels()));
        // The minimum is at noon, yet the second label's grid line sits at midnight on 1 January
        // 2024, the quarter's start.
        assertEquals(navigator.valueToPoint(date(2024, 0, 1, 0).getTime()), gridLine(navigator, true, 1), 1e-6);
    }

    @Test
    public void contentFollowsTheScalePositions() {
        SfDateTimeRangeNavigator navigator = new SfDateTimeRangeNavigator(RuntimeEnvironment.getApplication());
        navigator.setMinimum(date(2024, 0, 1, 0));
        navigator.setMaximum(date(2024, 3, 1, 0));
        ScaleStyle major = navigator.getMajorScaleStyle();
        // The content's layout rules are set while measuring, so they take effect on the next
        // layout the navigator asks for.
        major.setPosition(ScalePosition.INSIDE);
        show(navigator, 640, 200);
        // The first show applies the new rules; refreshLayout and a second show lay the content
        // out under them.
        navigator.refreshLayout();
        show(navigator, 640, 200);
        // With the major scale INSIDE, the content starts at the very top.
        assertEquals(0, navigator.contentLayout.getTop());
        assertEquals(0, navigator.mContentClipRect.top, 0);

        major.setPosition(ScalePosition.OUTSIDE);
        show(navigator, 640, 200);
        navigator.refreshLayout();
        show(navigator, 640, 200);
        // With the major scale OUTSIDE, the content moves down to the clip rectangle's top, below
        // the scale.
        assertTrue(navigator.mContentClipRect.top > 0);
        assertEquals((int) navigator.mContentClipRect.top, navigator.contentLayout.getTop());
    }

    @Test
    public void aScaleHiddenOrShownAtRuntimeIsLaidOutAgain() {
        SfDateTimeRangeNavigator navigator = new SfDateTimeRangeNavigator(RuntimeEnvironment.getApplication());
        navigator.setMinimum(date(2024, 0, 1, 0));
        navigator.setMaximum(date(2024, 3, 1, 0));
        show(navigator, 640, 200);
        ScaleStyle major = navigator.getMajorScaleStyle();
        major.setVisible(false);
        show(navigator, 640, 200);
        // A hidden scale takes no height, so the content moves up to the top.
        assertEquals(0, navigator.majorScaleLabelsRenderer.getHeight());
        assertEquals(0, navigator.contentLayout.getTop());
        assertEquals(0, navigator.mContentClipRect.top, 0);

        major.setVisible(true);
        show(navigator, 640, 200);
        // Shown again, the scale regains its height and its labels are drawn again.
        assertTrue(navigator.majorScaleLabelsRenderer.getHeight() > 0);
        assertTrue(mDrawnTexts.contains("February, 2024"));
    }

    @Test
    public void aRangeTooLongForAnyLabelShowsNoLabels() {
        SfDateTimeRangeNavigator navigator = new SfDateTimeRangeNavigator(RuntimeEnvironment.getApplication());
        // Fifty-four years: not even two-digit years fit at this width, so the minor scale chooses
        // no unit for the hidden major scale to follow.
        navigator.setMinimum(date(1970, 0, 1, 0));
        navigator.setMaximum(date(2024, 0, 1, 0));
        // With the major scale hidden, only the minor scale chooses a unit, and at this width it
        // finds none.
        navigator.getMajorScaleStyle().setVisible(false);
        show(navigator, 640, 200);
        assertEquals("", texts(navigator.minorScaleLabelsRenderer.labelsLayout.getLabels()));

        // After a range whose labels fit, the long range again leaves both scales empty.
        navigator.getMajorScaleStyle().setVisible(true);
        // A three-month range fits, so the major scale gets month labels first.
        navigator.setMaximum(date(1970, 3, 1, 0));
        show(navigator, 640, 200);
        assertEquals("January, 1970|February, 1970|March, 1970", texts(navigator.majorScaleLabelsRenderer.labelsLayout.getLabels()));
        navigator.setMaximum(date(2024, 0, 1, 0));
        show(navigator, 640, 200);
        // Returning to the long range leaves both scales empty, with no labels left over from the
        // short range.
        assertEquals("", texts(navigator.majorScaleLabelsRenderer.labelsLayout.getLabels()));
        assertEquals("", texts(navigator.minorScaleLabelsRenderer.labelsLayout.getLabels()));
    }
}
