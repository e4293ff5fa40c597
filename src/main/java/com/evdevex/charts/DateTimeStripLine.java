/*
 * Describes a chart strip line whose start, repeat limit, repeat period and width are given as
 * dates and calendar intervals instead of plain numbers. The setters keep each Date field and its
 * millisecond copy in mActualStart or mActualRepeatUntil in step. They ask for a redraw only once
 * the strip line is attached to an axis. The inherited getActualPeriodStrip and getActualEnd hooks
 * turn the repeat and width counts into milliseconds by adding calendar units with
 * GregorianCalendar, so a month or year step follows the real calendar. An Auto interval type is
 * resolved through the owning DateTimeAxis each time a span is computed.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.DateTimeIntervalType;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimeStripLine extends ChartStripLine {
    
    /**
     * Start date as given; setStart copies its millisecond value into mActualStart, which the
     * period computation reads.
     */
    Date mStart;
    
    /* Public Properties */
    public Date getStart() {
        return this.mStart;
    }

    Date mRepeatUntil;
    
    /**
     * Gets the date until which the DateTimeStripLine repeats.
     */
    public Date getRepeatUntil() {
        return this.mRepeatUntil;
    }

    DateTimeIntervalType mRepeatEveryType = DateTimeIntervalType.Auto;
    
    /**
     * Gets the interval type of the recurring period of the DateTimeStripLine.
     */
    public DateTimeIntervalType getRepeatEveryType() {
        return this.mRepeatEveryType;
    }

    DateTimeIntervalType mWidthType = DateTimeIntervalType.Auto;
    
    /**
     * Gets the interval type of the width of the DateTimeStripLine.
     */
    public DateTimeIntervalType getWidthType() {
        return this.mWidthType;
    }
    
    
    public void setStart(Date val) {
        // Compares references, so a different Date object holding the same instant still passes
        // and triggers a redraw.
        if (this.mStart == val) {
            return;
        }
        this.mStart = val;
        this.mActualStart = this.mStart.getTime();

        // A redraw is requested only when attached to an axis, but the millisecond copy is stored
        // either way.
        if (this.mAxis != null) {
            invalidate();
        }
    }
    
    public void setRepeatUntil(Date val) {
        if (this.mRepeatUntil == val) {
            return;
        }
        this.mRepeatUntil = val;
        this.mActualRepeatUntil = this.mRepeatUntil.getTime();

        if (this.mAxis != null) {
            invalidate();
        }
    }
    
    public void setRepeatEveryType(DateTimeIntervalType val) {
        if (this.mRepeatEveryType == val) {
            return;
        }
        this.mRepeatEveryType = val;

        if (this.mAxis != null) {
            invalidate();
        }
    }

    public void setWidthType(DateTimeIntervalType val) {
        if (this.mWidthType == val) {
            return;
        }
        this.mWidthType = val;

        if (this.mAxis != null) {
            invalidate();
        }
    }

    /* Internal properties */

    @Override
    double getActualEnd(double value) {
        // The end of a strip placed at value is found by stepping mWidth calendar units from that
        // value, so the width stays calendar-correct wherever the strip starts.
        return getEnd(value);
    }
    
    @Override
    double getActualPeriodStrip() {
        return getPeriodStrip();
    }

    double getPeriodStrip() {
        // Auto defers to the interval type the DateTimeAxis picks for its current actual range and
        // available size, so the period can change as that range or size changes; the cast
        // requires the axis to be a DateTimeAxis.
        DateTimeIntervalType intervalType = this.mRepeatEveryType;
        if (this.mRepeatEveryType == DateTimeIntervalType.Auto) {
            DateTimeAxis dateTimeAxis = (DateTimeAxis) this.mAxis;
            dateTimeAxis.calculateDateTimeIntervalType(this.mAxis.mActualRange, this.mAxis.mAvailableSize);
            intervalType = dateTimeAxis.mDateTimeIntervalType;
        }

        // The period is measured from mActualStart by adding mRepeatEvery calendar units and
        // taking the difference, so its length depends on where the start falls: from 31 January
        // one month clamps to the end of February, giving 28 or 29 days in milliseconds, while
        // from 1 March it gives 31 days.
        double period = 0;
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis((long)this.mActualStart);

        // mRepeatEvery is truncated to int, so 1.5 repeats every 1 unit; any interval type without
        // a case here yields a period of 0.
        switch (intervalType) {
            case Years:
                calendar.add(Calendar.YEAR, (int)this.mRepeatEvery);
                period = calendar.getTimeInMillis() - this.mActualStart;
                break;
            case Months:
                calendar.add(Calendar.MONTH, (int)this.mRepeatEvery);
                period = calendar.getTimeInMillis() - this.mActualStart;
                break;
            case Days:
                calendar.add(Calendar.DAY_OF_MONTH, (int)this.mRepeatEvery);
                period = calendar.getTimeInMillis() - this.mActualStart;
                break;
            case Hours:
                calendar.add(Calendar.HOUR, (int)this.mRepeatEvery);
                period = calendar.getTimeInMillis() - this.mActualStart;
                break;
            case Minutes:
                calendar.add(Calendar.MINUTE, (int)this.mRepeatEvery);
                period = calendar.getTimeInMillis() - this.mActualStart;
                break;
            case Seconds:
                calendar.add(Calendar.SECOND, (int)this.mRepeatEvery);
                period = calendar.getTimeInMillis() - this.mActualStart;
                break;
            case Milliseconds:
                calendar.add(Calendar.MILLISECOND, (int)this.mRepeatEvery);
                period = calendar.getTimeInMillis() - this.mActualStart;
                break;
            default:
                return 0;
        }

        return period;
    }

    /**
     * Despite the local name width, this returns the absolute end instant: position plus mWidth
     * calendar units of the chosen type, e.g. a position at 10:00 with mWidth 2 and Hours gives
     * the 12:00 value. Types without a case return 0, not position.
     */
    double getEnd(double position) {
        DateTimeIntervalType intervalType = mWidthType;
        if (mWidthType == DateTimeIntervalType.Auto) {
            DateTimeAxis dateTimeAxis = (DateTimeAxis) this.mAxis;
            dateTimeAxis.calculateDateTimeIntervalType(this.mAxis.mActualRange, this.mAxis.mAvailableSize);
            intervalType = dateTimeAxis.mDateTimeIntervalType;
        }

        double width = 0;
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis((long)position);

        switch (intervalType) {
            case Years:
                calendar.add(Calendar.YEAR, (int)mWidth);
                width = calendar.getTimeInMillis();
                break;
            case Months:
                calendar.add(Calendar.MONTH, (int)mWidth);
                width = calendar.getTimeInMillis();
                break;
            case Days:
                calendar.add(Calendar.DAY_OF_MONTH, (int)mWidth);
                width = calendar.getTimeInMillis();
                break;
            case Hours:
                calendar.add(Calendar.HOUR, (int)mWidth);
                width = calendar.getTimeInMillis();
                break;
            case Minutes:
                calendar.add(Calendar.MINUTE, (int)mWidth);
                width = calendar.getTimeInMillis();
                break;
            case Seconds:
                calendar.add(Calendar.SECOND, (int)mWidth);
                width = calendar.getTimeInMillis();
                break;
            case Milliseconds:
                calendar.add(Calendar.MILLISECOND, (int)mWidth);
                width = calendar.getTimeInMillis();
                break;
            default:
                return 0;
        }

        return width;
    }
}
