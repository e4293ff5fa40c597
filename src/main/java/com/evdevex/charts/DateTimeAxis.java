package com.evdevex.charts;

import com.evdevex.charts.enums.DateTimeIntervalType;
import com.evdevex.charts.enums.DateTimeRangePadding;

/**
 * SKELETON
 */
public class DateTimeAxis extends RangeAxisBase {
    DateTimeRangePadding mRangePadding = DateTimeRangePadding.Auto;
    DateTimeIntervalType mDateTimeIntervalType = DateTimeIntervalType.Auto;

    double calculateDateTimeIntervalType(DoubleRange range, Size size) {
        return 1;
    }
}
