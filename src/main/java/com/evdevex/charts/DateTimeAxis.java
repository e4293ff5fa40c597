package com.evdevex.charts;

import com.evdevex.charts.enums.DateTimeIntervalType;
import com.evdevex.charts.enums.DateTimeRangePadding;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * DateTimeAxis is used to visualize dates along x-axis or y-axis. Its values are dates in epoch
 * milliseconds; its labels stand at whole calendar intervals of years, months, days, hours,
 * minutes, seconds or milliseconds and are formatted as dates.
 */
public class DateTimeAxis extends RangeAxisBase {

    /**
     * The calendar fields of the interval types from Years to Milliseconds, in the order of
     * DateTimeIntervalType after Auto.
     */
    private static final int[] CALENDAR_FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};

    /**
     * The approximate length in milliseconds of one unit of each interval type, in the same order.
     */
    private static final double[] UNIT_LENGTHS = {365 * 86400000d, 30 * 86400000d, 86400000d, 3600000d,
            60000d, 1000d, 1d};

    // padding of the date-time axis
    DateTimeRangePadding mRangePadding = DateTimeRangePadding.Auto;

    // interval type set by the user; Auto chooses it from the range
    DateTimeIntervalType mIntervalType = DateTimeIntervalType.Auto;

    /**
     * The interval type in use: the user's, or the one chosen from the range when that is Auto.
     */
    DateTimeIntervalType mDateTimeIntervalType = DateTimeIntervalType.Auto;

    /**
     * Creates a DateTimeAxis with an empty strip line collection.
     */
    public DateTimeAxis() {
        setStripLines(new ObservableArrayList<DateTimeStripLine>());
    }

    /**
     * Gets the collection of stripLines associated with the <b>DateTimeAxis</b>.
     *
     * @return Collection of stripLines associated with the <b>DateTimeAxis</b>.
     */
    public ObservableArrayList<DateTimeStripLine> getStripLines() {
        return (ObservableArrayList<DateTimeStripLine>) (ObservableArrayList) mStripLines;
    }

    /**
     * Sets the collection of stripLines associated with the <b>DateTimeAxis</b>.
     *
     * @param stripLines strip lines of the axis, or null to remove them.
     */
    public void setStripLines(ObservableArrayList<DateTimeStripLine> stripLines) {
        updateStripLines(stripLines);
    }

    /**
     * Gets RangePadding of the DateTimeAxis.
     *
     * @return RangePadding of the DateTimeAxis.
     */
    public DateTimeRangePadding getRangePadding() {
        return mRangePadding;
    }

    /**
     * RangePadding is responsible to fill the space beyond the first and last date of the range.
     * <br>Round- Rounds the start and end of the range outwards to whole intervals.
     * <br>Additional- Same as <b>Round</b>, with one more interval on both sides.
     * <br>None- No padding; side-by-side series lose their half-width padding too.
     * <p>By default RangePadding property is set to <b>Auto</b>, which adds no padding.</p>
     *
     * @param rangePadding padding to apply to the range.
     */
    public void setRangePadding(DateTimeRangePadding rangePadding) {
        // Changing to the same padding does not lay the axis out again.
        if (mRangePadding != rangePadding) {
            mRangePadding = rangePadding;
            layoutAxis();
        }
    }

    /**
     * Gets the unit of the interval of the DateTimeAxis.
     *
     * @return unit of the interval.
     */
    public DateTimeIntervalType getIntervalType() {
        return mIntervalType;
    }

    /**
     * Sets the unit of the interval of the DateTimeAxis; the interval counts these units. By
     * default it is <b>Auto</b>, which takes the largest unit that gives whole intervals.
     *
     * @param intervalType unit of the interval.
     */
    public void setIntervalType(DateTimeIntervalType intervalType) {
        if (mIntervalType != intervalType) {
            mIntervalType = intervalType;
            layoutAxis();
        }
    }

    /**
     * Computes the interval of the range in units of the interval type, which it stores in
     * mDateTimeIntervalType. With the Auto type, the units from Years down are tried until one
     * gives an interval of at least one unit.
     */
    double calculateDateTimeIntervalType(DoubleRange range, Size availableSize) {
        double interval = 0;
        for (int i = 0; i < UNIT_LENGTHS.length; i++) {
            // values()[i + 1] skips Auto, which must stay the first constant. The enum order must
            // match CALENDAR_FIELDS and UNIT_LENGTHS.
            DateTimeIntervalType intervalType = DateTimeIntervalType.values()[i + 1];
            if (mIntervalType != DateTimeIntervalType.Auto && mIntervalType != intervalType)
                continue;
            // The range is expressed in this type's units, so the nice interval counts those
            // units. For example, a span of 90 days is about 0.25 years or 3 months.
            interval = super.calculateNiceInterval(new DoubleRange(range.mStart / UNIT_LENGTHS[i],
                    range.mEnd / UNIT_LENGTHS[i]), availableSize);
            mDateTimeIntervalType = intervalType;
            // An interval under one unit makes the loop try the next smaller unit, and
            // Milliseconds is kept whatever it gives. With a fixed type, only that type is
            // computed.
            if (interval >= 1)
                break;
        }
        return interval;
    }

    @Override
    protected double calculateNiceInterval(DoubleRange range, Size availableSize) {
        return calculateDateTimeIntervalType(range, availableSize);
    }

    @Override
    protected double calculateActualInterval(DoubleRange range, Size availableSize) {
        double interval = calculateDateTimeIntervalType(range, availableSize);
        // A NaN, zero or negative interval means automatic.
        return Double.isNaN(mInterval) || mInterval <= 0 ? interval : mInterval;
    }

    @Override
    protected DoubleRange applyRangePadding(DoubleRange range, double interval) {
        // Auto and None leave the range as it is.
        if (mRangePadding != DateTimeRangePadding.Round && mRangePadding != DateTimeRangePadding.Additional)
            return range;
        int field = CALENDAR_FIELDS[mDateTimeIntervalType.ordinal() - 1];
        // The step is at least one unit, and fractions are dropped, so 2.5 months gives steps of
        // 2.
        int step = (int) Math.max(1, interval);
        Calendar start = getIntervalStart(range.mStart, step);
        Calendar end = getIntervalStart(range.mEnd, step);
        // The end is rounded up. It moves to the next interval start unless it already lies on
        // one; for example, with 3-month steps an end in mid May becomes the first of July.
        if (end.getTimeInMillis() < range.mEnd)
            end.add(field, step);
        if (mRangePadding == DateTimeRangePadding.Additional) {
            // Additional widens the range by one more step on each side.
            start.add(field, -step);
            end.add(field, step);
        }
        return new DoubleRange(start.getTimeInMillis(), end.getTimeInMillis());
    }

    /**
     * A single date gets a range of one day.
     */
    @Override
    DoubleRange addDefaultRange(Double value) {
        // UNIT_LENGTHS[2] is the length of a day, 86400000 ms.
        return new DoubleRange(value, value + UNIT_LENGTHS[2]);
    }

    /**
     * Adds a label, with its tick, at each calendar interval from the start of the interval that
     * holds the visible start, and the minor ticks between them.
     */
    @Override
    protected void generateVisibleLabels() {
        mSmallTickPoints.clear();
        int field = CALENDAR_FIELDS[mDateTimeIntervalType.ordinal() - 1];
        int step = (int) Math.max(1, mVisibleInterval);
        Calendar calendar = getIntervalStart(mVisibleRange.mStart, step);
        // The first interval start may fall before the visible start. Only values inside the range
        // get labels, but minor ticks are added after every value.
        while (calendar.getTimeInMillis() <= mVisibleRange.mEnd) {
            double value = calendar.getTimeInMillis();
            if (mVisibleRange.inside(value)) {
                mVisibleLabels.add(new ChartAxisLabel(value, getLabelContent(value)));
                tickPositions.add(value);
            }
            calendar.add(field, step);
            // The minor ticks between this value and the next are added even when this value lies
            // outside the range.
            addSmallTicks(value, calendar.getTimeInMillis());
        }
    }

    /**
     * Formats the date with the label format, or by default with a pattern that suits the
     * interval type.
     */
    @Override
    protected Object getLabelContent(double value) {
        String labelFormat = mLabelStyle.getLabelFormat();
        if (labelFormat == null) {
            switch (mDateTimeIntervalType) {
                case Years:
                    labelFormat = "yyyy";
                    break;
                case Months:
                    labelFormat = "MMM yyyy";
                    break;
                case Days:
                    labelFormat = "dd/MM/yyyy";
                    break;
                case Hours:
                case Minutes:
                    labelFormat = "HH:mm";
                    break;
                case Seconds:
                    labelFormat = "HH:mm:ss";
                    break;
                default:
                    labelFormat = "ss.SSS";
            }
        }
        // A new format is made for each label, using the default locale and time zone.
        return new SimpleDateFormat(labelFormat).format(new Date((long) value));
    }

    /**
     * The start of the calendar interval that holds the value: the smaller fields are cleared and
     * the field of the interval type is floored to a multiple of the step, e.g. the first of
     * January, April, July or October for steps of three months.
     */
    private Calendar getIntervalStart(double value, int step) {
        // The calendar uses the default time zone, so interval starts fall on local midnights,
        // month starts and so on.
        Calendar calendar = Calendar.getInstance();
        // The value is floored, so any fraction of a millisecond rounds down.
        calendar.setTimeInMillis((long) Math.floor(value));
        int field = CALENDAR_FIELDS[mDateTimeIntervalType.ordinal() - 1];
        boolean smaller = false;
        for (int each : CALENDAR_FIELDS) {
            if (smaller)
                calendar.set(each, calendar.getActualMinimum(each));
            // Every field after the interval's field in CALENDAR_FIELDS is reset to its minimum.
            // This relies on the fields being listed from largest to smallest.
            smaller |= each == field;
        }
        // Days of the month count from 1, the other fields from 0.
        int first = field == Calendar.DAY_OF_MONTH ? 1 : 0;
        // With 3-month steps, May (field value 4) becomes 4 - 4 % 3 = 3, which is April. With
        // 5-day steps, the 13th becomes 13 - (13 - 1) % 5 = 11.
        calendar.set(field, calendar.get(field) - (calendar.get(field) - first) % step);
        return calendar;
    }
}
