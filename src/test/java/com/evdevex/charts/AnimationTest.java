package com.evdevex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

    /**
     * J15: an animated column series grows from the axis to its full height.
     */
    @Test
    public void columnsGrowToTheirFullHeight() {
        // Animation frames then come only as the looper's clock is advanced.
        ShadowChoreographer.setPaused(true);
        SfChart chart = Host.chart();
        chart.setPrimaryAxis(new CategoryAxis());
        chart.setSecondaryAxis(new NumericalAxis());
        ColumnSeries series = new ColumnSeries();
        series.setDataSource(Host.points("a", 10, "b", 20));
        series.setAnimationEnabled(true);
        chart.getSeries().add(series);
        Host.show(chart);
        ColumnSegment segment = (ColumnSegment) series.getChartSegments().get(1);
        // Screen y grows downward, so bottom - full is the full height of the 20 column.
        float bottom = series.getActualYAxis().valueToPoint(0), full = series.getActualYAxis().valueToPoint(20);

        // One frame runs per step: the first one starts the clock of the animation.
        for (int frame = 0; frame < 6; frame++)
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        Host.show(chart);
        float early = segment.getBottom() - segment.getTop();
        // Five frames after the first, about 80 ms, the column stands above zero but below half
        // its height.
        assertTrue("early height " + early, early > 0 && early < (bottom - full) / 2);

        // Two seconds pass the end of the animation; the frame after it draws the final state.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        Host.show(chart);
        assertEquals(full, segment.getTop(), 0.5f);
        assertEquals(bottom, segment.getBottom(), 0.5f);
    }
}
