package com.evdevex.charts;

import com.evdevex.charts.enums.LabelPlacement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * The CategoryAxis class is used to plot "Categorical" values in a chart. Each category is placed
 * at the index of its data point, so the axis interval is never smaller than 1.
 * <p/>
 * The position of the category axis labels can be modified as follows:
 *
 *<li> OnTicks – Places the labels along the major tick position such that the labels will represent
 * as the same as the major tick value. </li>
 *
 *<li>BetweenTicks – Places the labels between the intervals of major ticks so that labels will represent
 * between the major tick value. </li>
 */
public class CategoryAxis extends ChartAxis
{

    // The visible series bound to this axis that has the most data points.
    private final ChartSeries getActualSeries()
    {
        // Ties keep the first series found, and series with zero points are never chosen, so the
        // result is null when no bound series has data.
        ChartSeries actualSeries = null;
        int maxPointCount = 0;
        for (ChartSeries series : mSfChart.mVisibleSeries)
        {

            if (series instanceof AxisBase)
            {
                AxisBase axisbase = (AxisBase) series;

                if (axisbase.getActualXAxis() == this)
                {
                    if (series.mDataCount > maxPointCount)
                    {
                        actualSeries = series;
                        maxPointCount = series.mDataCount;
                    }
                }
            }

        }
        return actualSeries;
    }

    public CategoryAxis()
    {
        setStripLines(new ObservableArrayList<NumericalStripLine>());
    }

    /**
     * Gets the collection of strip lines rendered on the series area.
     */
    public ObservableArrayList<NumericalStripLine> getStripLines()
    {
        return (ObservableArrayList<NumericalStripLine>) (Object) mStripLines;
    }

    /**
     * Sets the collection of strip lines rendered on the series area.
     */
    public void setStripLines(ObservableArrayList<NumericalStripLine> value)
    {
        if (value != null)
        {
            mStripLines = (ObservableArrayList<ChartStripLine>) (Object) value;
            value.setOnCollectionChangedListener(stripLinesCollectionChanged);
            if (mStripLines.size() > 0)
                mStripLines.get(0).invalidate();
            else
                layoutAxis();
        }
        else
        {
            mStripLines = null;
            layoutAxis();
        }
    }

    /**
     * Gets the placement of the axis labels.
     */
    public LabelPlacement getLabelPlacement()
    {
        return mLabelPlacement;
    }

    /**
     * Sets the placement of the axis labels.
     */
    public void setLabelPlacement(LabelPlacement value)
    {
        if (mLabelPlacement != value)
        {
            mLabelPlacement = value;
            layoutAxis();
        }
    }

    LabelPlacement mLabelPlacement = LabelPlacement.OnTicks;
    ChartSeries mActualSeries;

    @Override
    protected double calculateActualInterval(DoubleRange actualRange, Size actualSize)
    {
        // An explicit interval is used as given. Otherwise the range is split into the desired
        // count and floored, never below 1, because categories sit at whole indices. For example,
        // a delta of 23 with 5 desired intervals gives floor(4.6) = 4.
        return Double.isNaN(mInterval) || mInterval <= 0 ? Math.max(1.0d, Math.floor(actualRange.mDelta / getActualDesiredIntervalsCount(actualSize)))
                : mInterval;
    }

    @Override
    protected void generateVisibleLabels()
    {
        // Labels are text from the series' x values, so an axis with no data series produces none.
        if (mActualSeries == null)
            return;
        DoubleRange actualRange = mVisibleRange;
        double actualInterval = mActualInterval;
        double labelInterval = mVisibleInterval;
        double current;
        double startValue = actualRange.mStart;
        // Snaps the first candidate down to a multiple of the interval, so labels stay aligned
        // however far the range is scrolled. For example, start 7.3 with interval 2 begins at 6.
        current = startValue - startValue % actualInterval;
        int dataPointCount = mActualSeries.mDataCount;
        for (double value = current; value <= actualRange.mEnd; value += labelInterval)
        {
            // Skips values outside the visible range and indices that have no data point.
            if (!actualRange.inside(value) || value >= dataPointCount || value <= -1.0)
                continue;
            ChartAxisLabel label = new ChartAxisLabel((int) Math.round(value), getLabelContent((int) Math.round(value)));
            mVisibleLabels.add(label);
            if (mLabelPlacement != LabelPlacement.BetweenTicks)
                tickPositions.add((double) (int) Math.round(value));
        }
        // With BetweenTicks, the ticks sit half a step before each category. So the category at
        // index 3 gets a tick at 2.5, and labels fall between ticks.
        if (mLabelPlacement == LabelPlacement.BetweenTicks)
        {
            double betweenTickValue = 0;
            double startBetweenTick = mVisibleRange.mStart;
            double currentBetweenTicks = startBetweenTick - startBetweenTick % actualInterval;
            for (double value = currentBetweenTicks; value <= actualRange.mEnd; value += 1)
            {
                betweenTickValue = (int) Math.round(value) - 0.5;
                if (!actualRange.inside(betweenTickValue) || betweenTickValue >= dataPointCount || betweenTickValue <= -1.0)
                    continue;
                tickPositions.add(betweenTickValue);
            }
            // Adds the closing tick after the last category, so the final label is bounded on both
            // sides.
            if (actualRange.inside(betweenTickValue + 1) && betweenTickValue + 1 < dataPointCount && betweenTickValue + 1 > -1.0)
                tickPositions.add(betweenTickValue + 1);
        }
    }

    @Override
    protected Object getLabelContent(double value)
    {
        double[] xValues = mActualSeries.mChartDataManager.xValues;
        // Numeric x values are used while the index is within them. Otherwise the series' string
        // categories are tried, and null is returned when neither covers the index.
        if (xValues != null && xValues.length > value && value >= 0)
        {

            switch (mActualSeries.mXAxisValueType)
            {
                case Date:

                    String format = mLabelStyle.getLabelFormat();
                    // Falls back to day/month/year when no label format is set. The x value is
                    // read as epoch milliseconds.
                    if (format == null)
                        format = "dd/MM/yyyy";
                    SimpleDateFormat dateFormat = new SimpleDateFormat(format);
                    long dateValue = (long) xValues[(int) value];
                    return dateFormat.format(new Date(dateValue));

                case Double:
                    return super.getLabelContent(xValues[(int) value]);
            }
        }
        else
        {
            ArrayList<String> xStringValues = mActualSeries.mChartDataManager.mXStringValues;
            if (xStringValues != null && xStringValues.size() > value && value >= 0)
            {
                return xStringValues.get((int) value);
            }

        }
        return null;
    }

    @Override
    protected DoubleRange applyRangePadding(DoubleRange range, double interval)
    {
        // Refreshes the series that labels are read from. Range padding runs before label
        // generation, so this keeps labels in step with the current series set.
        mActualSeries = getActualSeries();
        DoubleRange newRange = range;
        if (mLabelPlacement == LabelPlacement.BetweenTicks)
            newRange = new DoubleRange(-0.5, (int) range.mEnd + 0.5);
        return newRange;

    }
}
