/*
 * Builds, measures and draws the date labels of one scale of a date-time range navigator, major or
 * minor, as an Android view. loadLayout picks a MinorLabelsLayout or a MajorLabelsLayout, and
 * onMeasure asks that layout for the view's height. The minor layout tries units from year down to
 * hour, each with ever shorter formats, until the labels fit the width; the major layout reads the
 * unit the minor renderer chose and labels the nearest coarser unit that is allowed. Each
 * set*Interval method walks a Calendar from the navigator's minimum to its maximum, adds one label
 * per step at the pixel from valueToPoint, and reports whether the labels overflow the width
 * stored by onMeasure. insertLabelRect turns label positions into adjoining rectangles, which
 * onDraw fills and captions, switching to the selected style where a rectangle overlaps the span
 * between the two thumbs.
 */
package com.evdevex.rangenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evdevex.charts.R;
import com.evdevex.rangenavigator.enums.DateTimeIntervalType;
import com.evdevex.rangenavigator.enums.LabelAlignment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The Labels Renderer class is used to manipulate labels (major/minor) of Range
 * Navigator.
 *
 *
 * @hide
 */
public class LabelsRenderer extends View {
    /**
     * Source of the minimum and maximum dates, the allowed interval units, both scale styles, the
     * label-create listeners and the value-to-pixel mapping. Every layout and every set*Interval
     * method reads it, and no constructor sets it, so it has to be assigned before the view is
     * first measured.
     */
    SfDateTimeRangeNavigator mDateTimeRangeNavigator;
    /**
     * Supplies the left and right thumb positions; onDraw compares each label rectangle against
     * them to choose between the selected and the normal style.
     */
    ThumbRenderer mThumbRenderer;
    GridLinesRenderer mGridLinesRenderer;
    /**
     * Size read from the measure specs in onMeasure. The width is the limit isOverFlow compares
     * the labels against and the right edge of the last label rectangle, so it must be stored
     * before the layout measures, which onMeasure does.
     */
    double mAvailableWidth, mAvailableHeight;
    /**
     * Size the labels were last computed for. A measure with the same size reuses the stored
     * labels, bounds and height; onLayout resets both to 0, which forces the next measure to
     * compute again.
     */
    int preWidth, preHeight;
    /**
     * Strategy chosen by loadLayout. onMeasure and onDraw call it without a null check, so
     * loadLayout must have run before the view is measured or drawn.
     */
    LabelsLayout labelsLayout;
    /**
     * Unit accepted by the last minor interval search. The major layout reads this field from the
     * navigator's minor renderer to pick its own coarser unit; it stays null until a search has
     * found a fitting unit, and a search that finds none leaves the previous value.
     */
    DateTimeIntervalType minorIntervalType;
    /**
     * Indicates the text bounds of the labels.
     */
    private Rect mLabelBound = new Rect();
    /**
     * Saves the maximum height of labels of major and minor.
     */
    float maximumLabelHeight;

    /**
     * None of the constructors sets the navigator, the thumb renderer or the labels layout;
     * measuring and drawing dereference them, so they are filled in before the view takes part in
     * layout.
     */
    public LabelsRenderer(Context context) {
        super(context);

    }

    public LabelsRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public LabelsRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A new layout starts with empty label and bounds lists. preWidth and preHeight are not reset
     * here, so the new layout computes its labels only once the size changes or onLayout has
     * zeroed them.
     */
    void loadLayout(boolean isMajor) {
        if (isMajor) {
            labelsLayout = new MajorLabelsLayout(this);
        } else {
            labelsLayout = new MinorLabelsLayout(this);
        }
    }

    /**
     * Interface listener for layout positioning.
     */
    interface LabelsLayout {
        /**
         * Computes the labels when needed and returns the height in pixels that onMeasure uses as
         * the view's measured height, 0 for a hidden scale.
         */
        public float measure(int width, int height);

        /**
         * The returned labels share their indices with the rectangles insertLabelRect built from
         * them; onDraw pairs the two lists by index.
         */
        public ArrayList<RangeNavigatorLabel> getLabels();

        /**
         * Draws every visible label of the current list with the normal or selected style of its
         * scale.
         */
        public void onDraw(Canvas canvas);
    }

    /**
     * It handles the layout positions.
     */
    class MinorLabelsLayout implements LabelsLayout {

        /**
         * Renderer that owns this layout; it gives access to the navigator's minor style and to
         * the shared helpers.
         */
        LabelsRenderer labelsRenderer;
        /**
         * Scratch list: each set*Interval call clears and refills it, so it only ever holds the
         * latest attempt, accepted or not.
         */
        ArrayList<RangeNavigatorLabel> labels;
        /**
         * Copy of the labels of the accepted attempt; a copy is needed because every later attempt
         * clears and refills the scratch list.
         */
        ArrayList<RangeNavigatorLabel> labelsStorage;
        /**
         * One rectangle per stored label, rebuilt by insertLabelRect in the same order as
         * labelsStorage.
         */
        ArrayList<RectF> labelBounds;

        MinorLabelsLayout(LabelsRenderer labelsRenderer) {
            this.labelsRenderer = labelsRenderer;
            labels = new ArrayList<RangeNavigatorLabel>();
            labelsStorage = new ArrayList<RangeNavigatorLabel>();
            labelBounds = new ArrayList<RectF>();
        }

        /**
         * Calculates the layout measurements.
         */
        @Override
        public float measure(int width, int height) {
            // Labels are computed only when the minor scale is visible and more than one unit is
            // allowed; with one unit or none the else branch runs and the minor scale reports no
            // height.
            if (mDateTimeRangeNavigator.mMinorScaleStyle.mVisibility
                    && mDateTimeRangeNavigator.mIntervals.size() > 1) {
                // When the size equals the last computed one nothing is recalculated and the
                // stored height is returned.
                if (preHeight != height || preWidth != width) {
                    ScaleStyle scaleStyle = labelsRenderer.mDateTimeRangeNavigator.mMinorScaleStyle;
                    preHeight = height;
                    preWidth = width;
                    // The order matters: the search fills labelsStorage, the listeners are raised
                    // with that list, and only then are rectangles and height derived from it, so
                    // both reflect the list as it stands after the listeners ran.
                    calculateMinorInterval();
                    mDateTimeRangeNavigator
                            .raiseOnMinorScaleLabelsCreateListener(labelsStorage);
                    labelsRenderer.insertLabelRect(labelsStorage, labelBounds,
                            scaleStyle);
                    // The result includes the normal top and bottom margins and becomes the view's
                    // measured height.
                    maximumLabelHeight = labelsRenderer.getMaximumHeight(
                            labelsStorage, scaleStyle);
                }
                return maximumLabelHeight;
            } else {
                // A hidden scale takes no height in the navigator's content area.
                maximumLabelHeight = 0;
                // The search still runs for a hidden scale, which keeps minorIntervalType
                // available to the major layout. It runs only when both width and height differ
                // from the stored ones, and preWidth and preHeight are not updated in this branch.
                if (preHeight != height && preWidth != width) {
                    calculateMinorInterval();
                    return 0;
                }
            }
            return 0;
        }

        /**
         * Renders the label onto the canvas.
         */
        @Override
        public void onDraw(Canvas canvas) {
            // Nothing is drawn for a hidden scale. The loop runs over labelBounds and reads
            // getLabels() at the same index, which holds because insertLabelRect built the bounds
            // from labelsStorage.
            if (mDateTimeRangeNavigator.mMinorScaleStyle.isVisible()) {
                for (int i = 0; i < labelBounds.size(); i++) {
                    // A label whose isVisible() is false leaves its rectangle unpainted,
                    // background included.
                    if (getLabels().get(i).isVisible()) {
                        Paint mLabelBack;
                        Paint mLabelStroke;
                        double mLabelStrokeWidth;
                        Paint mLabelTextPaint;
                        float mMarginLeft;
                        float mMarginTop;
                        float mMarginRight;
                        // A rectangle counts as selected when it overlaps the open span between
                        // the thumbs. Example: thumbs at 100 and 300, rectangle 280 to 360 gives
                        // 360 > 100 and 280 < 300, so it is selected; a rectangle 300 to 380 is
                        // not, because 300 is not below 300.
                        if ((labelBounds.get(i).right > mThumbRenderer.mLeftThumbPosition)
                                && labelBounds.get(i).left < mThumbRenderer.mRightThumbPosition) {
                            mLabelBack = mDateTimeRangeNavigator.mMinorScaleStyle
                                    .getSelectedLabelBackgroundPaint();
                            mLabelStroke = mDateTimeRangeNavigator.mMinorScaleStyle
                                    .getSelectedLabelStrokePaint();
                            mLabelStrokeWidth = mDateTimeRangeNavigator.mMinorScaleStyle
                                    .getSelectedLabelStrokeWidth();
                            mLabelTextPaint = mDateTimeRangeNavigator.mMinorScaleStyle
                                    .getSelectedLabelTextPaint();
                            mMarginLeft = mDateTimeRangeNavigator.mMinorScaleStyle
                                    .getSelectedLabelMarginLeft();
                            mMarginTop = mDateTimeRangeNavigator.mMinorScaleStyle
                                    .getSelectedLabelMarginTop();
                            mMarginRight = mDateTimeRangeNavigator.mMinorScaleStyle
                                    .getSelectedLabelMarginRight();
                        } else {
                            mLabelBack = mDateTimeRangeNavigator.mMinorScaleStyle
                                    .getLabelBackgroundPaint();
                            mLabelStroke = mDateTimeRangeNavigator.mMinorScaleStyle
                                    .getLabelStrokePaint();
                            mLabelStrokeWidth = mDateTimeRangeNavigator.mMinorScaleStyle
                                    .getLabelStrokeWidth();
                            mLabelTextPaint = mDateTimeRangeNavigator.mMinorScaleStyle
                                    .getLabelTextPaint();
                            mMarginLeft = mDateTimeRangeNavigator.mMinorScaleStyle
                                    .getLabelMarginLeft();
                            mMarginTop = mDateTimeRangeNavigator.mMinorScaleStyle
                                    .getLabelMarginTop();
                            mMarginRight = mDateTimeRangeNavigator.mMinorScaleStyle
                                    .getLabelMarginRight();
                        }
                        // The background is painted first so that the text lands on top of it.
                        drawLabelBackground(canvas, labelBounds.get(i),
                                mLabelBack, mLabelStroke, mLabelStrokeWidth);
                        drawLabelText(canvas, getLabels().get(i)
                                        .getLabelContent().toString(), labelBounds.get(i),
                                mLabelTextPaint,
                                mDateTimeRangeNavigator.mMinorScaleStyle
                                        .getLabelAlignment(), mMarginLeft, mMarginTop,
                                mMarginRight);
                    }
                }
            }
        }

        /**
         * Calculates the suitable interval. Finer intervals are tried as long as
         * the first format of the coarser one fits; the search stops once a
         * shorter format was needed or no format fits.
         */
        private void calculateMinorInterval() {
            // Example with YEAR, MONTH and DAY allowed: year factor 0 fits, so year labels are
            // stored; month factor 0 fits and replaces them; day factors 0 and 1 overflow and
            // factor 2 fits, so day labels in that format are stored, minorIntervalType becomes
            // DAY and HOUR is not tried.
            boolean shorterFormatFits = false;
            boolean canTryFinerUnit = true;
            // Labels of an earlier range are not kept when no format of any unit fits this one.
            labelsStorage = new ArrayList<RangeNavigatorLabel>();
            if (mDateTimeRangeNavigator.mIntervals
                    .contains(DateTimeIntervalType.YEAR)) {
                // Factor 0 of each set*Interval method returns true or false and never null, so
                // unboxing mResult in the test below cannot throw.
                Boolean mResult = setYearInterval(0, labels,
                        mDateTimeRangeNavigator.mMinorScaleStyle);
                // Factor 0 did not fit, so coarser-to-finer descent stops at this unit: shorter
                // formats are tried here and canTryFinerUnit is cleared so no finer unit is tried
                // afterwards.
                if (!mResult) {
                    int i = 1;
                    // The loop stops at the first fitting factor, or when the method returns null
                    // past its last factor; the last factor clears the scratch list when it
                    // overflows.
                    do {
                        mResult = setYearInterval(i, labels,
                                mDateTimeRangeNavigator.mMinorScaleStyle);
                        // A finer format of this unit fitting sets shorterFormatFits, which also
                        // blocks every later unit.
                        if (mResult != null && mResult) {
                            shorterFormatFits = true;
                            break;
                        }
                        i++;
                    } while (mResult != null);
                    canTryFinerUnit = false;
                }
                // When factor 0 fits, shorterFormatFits stays false and the next finer unit is still
                // tried, so the finest unit whose longest format fits wins and overwrites
                // labelsStorage and minorIntervalType.
                if (mResult != null && mResult || shorterFormatFits) {
                    // The scratch list is copied because the next unit's attempts clear and refill
                    // the same list object.
                    labelsStorage = new ArrayList<RangeNavigatorLabel>(labels);
                    minorIntervalType = DateTimeIntervalType.YEAR;
                }
            }
            // Skipped once a shorter year format was needed or the first year format failed; the
            // blocks for finer units below repeat the same steps with their own set*Interval
            // method.
            if (!shorterFormatFits
                    && canTryFinerUnit
                    && mDateTimeRangeNavigator.mIntervals
                    .contains(DateTimeIntervalType.QUARTER)) {
                Boolean mResult = setQuarterInterval(0, labels,
                        mDateTimeRangeNavigator.mMinorScaleStyle);
                if (!mResult) {
                    int i = 1;
                    do {
                        mResult = setQuarterInterval(i, labels,
                                mDateTimeRangeNavigator.mMinorScaleStyle);
                        if (mResult != null && mResult) {
                            shorterFormatFits = true;
                            break;
                        }
                        i++;
                    } while (mResult != null);
                    canTryFinerUnit = false;
                }
                if (mResult != null && mResult || shorterFormatFits) {
                    labelsStorage = new ArrayList<RangeNavigatorLabel>(labels);
                    minorIntervalType = DateTimeIntervalType.QUARTER;
                }
            }
            if (!shorterFormatFits
                    && canTryFinerUnit
                    && mDateTimeRangeNavigator.mIntervals
                    .contains(DateTimeIntervalType.MONTH)) {
                Boolean mResult = setMonthInterval(0, labels,
                        mDateTimeRangeNavigator.mMinorScaleStyle);
                // Example where every month format overflows: factors 0 to 3 return false, factor
                // 4 returns null and ends the loop, canTryFinerUnit is cleared, and since mResult
                // is null and shorterFormatFits is false, labelsStorage keeps what a coarser unit
                // stored.
                if (!mResult) {
                    int i = 1;
                    do {
                        mResult = setMonthInterval(i, labels,
                                mDateTimeRangeNavigator.mMinorScaleStyle);
                        if (mResult != null && mResult) {
                            shorterFormatFits = true;
                            break;
                        }
                        i++;
                    } while (mResult != null);
                    canTryFinerUnit = false;
                }
                if (mResult != null && mResult || shorterFormatFits) {
                    labelsStorage = new ArrayList<RangeNavigatorLabel>(labels);
                    minorIntervalType = DateTimeIntervalType.MONTH;
                }
            }
            if (!shorterFormatFits
                    && canTryFinerUnit
                    && mDateTimeRangeNavigator.mIntervals
                    .contains(DateTimeIntervalType.WEEK)) {
                // Week labels run from Monday to Monday, so a fitting week format replaces month
                // labels only when the first week format fits or a shorter one was needed.
                Boolean mResult = setWeekInterval(0, labels,
                        mDateTimeRangeNavigator.mMinorScaleStyle);
                if (!mResult) {
                    int i = 1;
                    do {
                        mResult = setWeekInterval(i, labels,
                                mDateTimeRangeNavigator.mMinorScaleStyle);
                        if (mResult != null && mResult) {
                            shorterFormatFits = true;
                            break;
                        }
                        i++;
                    } while (mResult != null);
                    canTryFinerUnit = false;
                }
                if (mResult != null && mResult || shorterFormatFits) {
                    labelsStorage = new ArrayList<RangeNavigatorLabel>(labels);
                    minorIntervalType = DateTimeIntervalType.WEEK;
                }
            }
            if (!shorterFormatFits
                    && canTryFinerUnit
                    && mDateTimeRangeNavigator.mIntervals
                    .contains(DateTimeIntervalType.DAY)) {
                // Day factors 0 to 3 shorten the text from weekday, month, day and year down to
                // the day number alone.
                Boolean mResult = setDayInterval(0, labels,
                        mDateTimeRangeNavigator.mMinorScaleStyle);
                if (!mResult) {
                    int i = 1;
                    do {
                        mResult = setDayInterval(i, labels,
                                mDateTimeRangeNavigator.mMinorScaleStyle);
                        if (mResult != null && mResult) {
                            shorterFormatFits = true;
                            break;
                        }
                        i++;
                    } while (mResult != null);
                    canTryFinerUnit = false;
                }
                if (mResult != null && mResult || shorterFormatFits) {
                    labelsStorage = new ArrayList<RangeNavigatorLabel>(labels);
                    minorIntervalType = DateTimeIntervalType.DAY;
                }
            }
            // HOUR is the finest unit, so canTryFinerUnit is not cleared here; nothing follows it.
            if (!shorterFormatFits
                    && canTryFinerUnit
                    && mDateTimeRangeNavigator.mIntervals
                    .contains(DateTimeIntervalType.HOUR)) {
                // For hours the factors change the step between labels, 1, 2 or 4 hours, rather
                // than the text format.
                Boolean mResult = setHourInterval(0, labels,
                        mDateTimeRangeNavigator.mMinorScaleStyle);
                if (!mResult) {
                    int i = 1;
                    do {
                        mResult = setHourInterval(i, labels,
                                mDateTimeRangeNavigator.mMinorScaleStyle);
                        if (mResult != null && mResult) {
                            shorterFormatFits = true;
                            break;
                        }
                        i++;
                    } while (mResult != null);
                }
                // If no format of any unit fits, labelsStorage stays empty and minorIntervalType
                // keeps the value from the previous calculation, or the initial null.
                if (mResult != null && mResult || shorterFormatFits) {
                    labelsStorage = new ArrayList<RangeNavigatorLabel>(labels);
                    minorIntervalType = DateTimeIntervalType.HOUR;
                }
            }
        }


        /**
         * Returns a label collection.
         */
        @Override
        public ArrayList<RangeNavigatorLabel> getLabels() {
            // Each search assigns a new list to labelsStorage, so a list returned here earlier is
            // not refilled by a later search.
            return labelsStorage;
        }
    }

    /**
     * It handles the layout positions.
     */
    class MajorLabelsLayout implements LabelsLayout {

        /**
         * Renderer that owns this layout; used to reach the shared helpers and the navigator's
         * major style.
         */
        LabelsRenderer labelsRenderer;
        /**
         * Filled directly by the set*Interval calls, so after calculateMajorInterval it holds the
         * accepted labels, or none when every format of the chosen unit overflowed.
         */
        ArrayList<RangeNavigatorLabel> labels;
        /**
         * One rectangle per label, rebuilt by insertLabelRect in the same order as labels.
         */
        ArrayList<RectF> labelBounds;

        MajorLabelsLayout(LabelsRenderer labelsRenderer) {
            this.labelsRenderer = labelsRenderer;
            labels = new ArrayList<RangeNavigatorLabel>();
            labelBounds = new ArrayList<RectF>();
        }

        /**
         * Calculates the suitable interval.
         */
        private void calculateMajorInterval() {
            // The format factor; it rises by one after each attempt that overflows.
            int i = 0;
            // minorIntervalType is set by the navigator's minor layout; the major scale uses the
            // next coarser unit present in mIntervals, or the same unit when none is coarser.
            switch (mDateTimeRangeNavigator.minorScaleLabelsRenderer.minorIntervalType) {
                case YEAR:
                    // The loop exits when a set call returns true, or null past the last format,
                    // which leaves the labels empty when no format fits.
                    do {
                        // Boolean.FALSE.equals is false for both true and null, so the negation
                        // breaks on an accepted format and on the null past the last factor
                        // without unboxing a null.
                        if (!Boolean.FALSE.equals(setYearInterval(i, labels,
                                mDateTimeRangeNavigator.mMajorScaleStyle)))
                            break;
                        i++;
                    } while (true);
                    break;

                case QUARTER:
                    do {
                        // The unit test is repeated on each pass but gives the same answer every
                        // time, so one unit's factors are walked in order 0, 1, 2 and on.
                        if (mDateTimeRangeNavigator.mIntervals
                                .contains(DateTimeIntervalType.YEAR)) {
                            if (!Boolean.FALSE.equals(setYearInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        } else {
                            if (!Boolean.FALSE.equals(setQuarterInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        }
                        i++;
                    } while (true);
                    break;

                // Example: minor unit MONTH with QUARTER absent and YEAR allowed gives year
                // labels; with both absent the major scale shows months too, starting from the
                // longest month format that fits.
                case MONTH:
                    do {
                        if (mDateTimeRangeNavigator.mIntervals
                                .contains(DateTimeIntervalType.QUARTER)) {
                            if (!Boolean.FALSE.equals(setQuarterInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        } else if (mDateTimeRangeNavigator.mIntervals
                                .contains(DateTimeIntervalType.YEAR)) {
                            if (!Boolean.FALSE.equals(setYearInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        } else {
                            if (!Boolean.FALSE.equals(setMonthInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        }
                        i++;
                    } while (true);
                    break;

                // Coarser units are checked nearest first: MONTH, then QUARTER, then YEAR, and
                // WEEK itself when none of them is allowed.
                case WEEK:
                    do {
                        if (mDateTimeRangeNavigator.mIntervals
                                .contains(DateTimeIntervalType.MONTH)) {
                            if (!Boolean.FALSE.equals(setMonthInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        } else if (mDateTimeRangeNavigator.mIntervals
                                .contains(DateTimeIntervalType.QUARTER)) {
                            if (!Boolean.FALSE.equals(setQuarterInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        } else if (mDateTimeRangeNavigator.mIntervals
                                .contains(DateTimeIntervalType.YEAR)) {
                            if (!Boolean.FALSE.equals(setYearInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        } else {
                            if (!Boolean.FALSE.equals(setWeekInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        }
                        i++;
                    } while (true);
                    break;

                // Example: minor unit DAY with WEEK absent and MONTH allowed gives
                // setMonthInterval tried with factors 0, 1, 2 and 3, taking the first that fits
                // the width.
                case DAY:
                    do {
                        if (mDateTimeRangeNavigator.mIntervals
                                .contains(DateTimeIntervalType.WEEK)) {
                            if (!Boolean.FALSE.equals(setWeekInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        } else if (mDateTimeRangeNavigator.mIntervals
                                .contains(DateTimeIntervalType.MONTH)) {
                            if (!Boolean.FALSE.equals(setMonthInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        } else if (mDateTimeRangeNavigator.mIntervals
                                .contains(DateTimeIntervalType.QUARTER)) {
                            if (!Boolean.FALSE.equals(setQuarterInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        } else if (mDateTimeRangeNavigator.mIntervals
                                .contains(DateTimeIntervalType.YEAR)) {
                            if (!Boolean.FALSE.equals(setYearInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        } else {
                            if (!Boolean.FALSE.equals(setDayInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        }
                        i++;
                    } while (true);
                    break;

                // With only HOUR allowed the major scale shows hours as well, at 1-, 2- or 4-hour
                // steps, whichever fits first.
                case HOUR:
                    do {
                        if (mDateTimeRangeNavigator.mIntervals
                                .contains(DateTimeIntervalType.DAY)) {
                            if (!Boolean.FALSE.equals(setDayInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        } else if (mDateTimeRangeNavigator.mIntervals
                                .contains(DateTimeIntervalType.WEEK)) {
                            if (!Boolean.FALSE.equals(setWeekInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        } else if (mDateTimeRangeNavigator.mIntervals
                                .contains(DateTimeIntervalType.MONTH)) {
                            if (!Boolean.FALSE.equals(setMonthInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        } else if (mDateTimeRangeNavigator.mIntervals
                                .contains(DateTimeIntervalType.QUARTER)) {
                            if (!Boolean.FALSE.equals(setQuarterInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        } else if (mDateTimeRangeNavigator.mIntervals
                                .contains(DateTimeIntervalType.YEAR)) {
                            if (!Boolean.FALSE.equals(setYearInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        } else {
                            if (!Boolean.FALSE.equals(setHourInterval(i, labels,
                                    mDateTimeRangeNavigator.mMajorScaleStyle)))
                                break;
                        }
                        i++;
                    } while (true);
                    break;

                // A unit not listed above leaves labels as they were. A null unit never gets here,
                // since switching on a null enum throws NullPointerException, which is why both
                // calls in measure check minorIntervalType first.
                default:
                    break;
            }
        }

        /**
         * Calculates the layout measurements.
         */
        @Override
        public float measure(int width, int height) {
            if (mDateTimeRangeNavigator.mMajorScaleStyle.mVisibility) {
                // Recomputed only when the size differs from the last computed one.
                if ((preHeight != height || preWidth != width)) {
                    // While the minor renderer has no unit yet, nothing is computed and preWidth
                    // and preHeight stay unchanged, so the next measure tries again; the last
                    // stored height is returned meanwhile.
                    if (mDateTimeRangeNavigator.minorScaleLabelsRenderer.minorIntervalType != null) {
                        preHeight = height;
                        preWidth = width;
                        ScaleStyle majorScaleStyle = labelsRenderer.mDateTimeRangeNavigator.mMajorScaleStyle;
                        calculateMajorInterval();
                        // Listeners see the labels before bounds and height are derived from them,
                        // so both follow the list as the listeners left it.
                        mDateTimeRangeNavigator
                                .raiseOnMajorScaleLabelsCreateListener(labels);
                        labelsRenderer
                                .insertLabelRect(labels, labelBounds,
                                        majorScaleStyle);
                        maximumLabelHeight = labelsRenderer.getMaximumHeight(
                                labels, majorScaleStyle);
                    }
                }
                // Returns the stored height, also on passes where nothing was recomputed.
                return maximumLabelHeight;
            } else if (mDateTimeRangeNavigator.minorScaleLabelsRenderer.minorIntervalType != null) {
                // With the major scale hidden the interval is still computed, once the minor
                // layout has chosen a unit.
                calculateMajorInterval();
            }
            // A hidden scale takes no height in the navigator's content area.
            maximumLabelHeight = 0;
            // A hidden major scale reports no height even though its labels may have been
            // recomputed above.
            return 0;
        }

        /**
         * Returns a label collection.
         */
        @Override
        public ArrayList<RangeNavigatorLabel> getLabels() {
            // Returns the live list that calculateMajorInterval clears and refills in place, so a
            // caller holding it sees the next calculation's labels.
            return labels;
        }

        /**
         * Renders the label onto the canvas.
         */
        @Override
        public void onDraw(Canvas canvas) {
            if (mDateTimeRangeNavigator.mMajorScaleStyle.isVisible()) {
                // Iterates the labels and reads labelBounds at the same index; both lists were
                // built together in measure.
                for (int i = 0; i < labels.size(); i++) {
                    if (getLabels().get(i).isVisible()) {
                        Paint mLabelBack;
                        Paint mLabelStroke;
                        double mLabelStrokeWidth;
                        Paint mLabelTextPaint;
                        float mMarginLeft;
                        float mMarginTop;
                        float mMarginRight;
                        // Same overlap test as the minor scale: selected when the rectangle
                        // reaches past the left thumb and starts before the right thumb.
                        if ((labelBounds.get(i).right > mThumbRenderer.mLeftThumbPosition)
                                && labelBounds.get(i).left < mThumbRenderer.mRightThumbPosition) {
                            mLabelBack = mDateTimeRangeNavigator.mMajorScaleStyle
                                    .getSelectedLabelBackgroundPaint();
                            mLabelStroke = mDateTimeRangeNavigator.mMajorScaleStyle
                                    .getSelectedLabelStrokePaint();
                            mLabelStrokeWidth = mDateTimeRangeNavigator.mMajorScaleStyle
                                    .getSelectedLabelStrokeWidth();
                            mLabelTextPaint = mDateTimeRangeNavigator.mMajorScaleStyle
                                    .getSelectedLabelTextPaint();
                            mMarginLeft = mDateTimeRangeNavigator.mMajorScaleStyle
                                    .getSelectedLabelMarginLeft();
                            mMarginTop = mDateTimeRangeNavigator.mMajorScaleStyle
                                    .getSelectedLabelMarginTop();
                            mMarginRight = mDateTimeRangeNavigator.mMajorScaleStyle
                                    .getSelectedLabelMarginRight();
                        } else {
                            mLabelBack = mDateTimeRangeNavigator.mMajorScaleStyle
                                    .getLabelBackgroundPaint();
                            mLabelStroke = mDateTimeRangeNavigator.mMajorScaleStyle
                                    .getLabelStrokePaint();
                            mLabelStrokeWidth = mDateTimeRangeNavigator.mMajorScaleStyle
                                    .getLabelStrokeWidth();
                            mLabelTextPaint = mDateTimeRangeNavigator.mMajorScaleStyle
                                    .getLabelTextPaint();
                            mMarginLeft = mDateTimeRangeNavigator.mMajorScaleStyle
                                    .getLabelMarginLeft();
                            mMarginTop = mDateTimeRangeNavigator.mMajorScaleStyle
                                    .getLabelMarginTop();
                            mMarginRight = mDateTimeRangeNavigator.mMajorScaleStyle
                                    .getLabelMarginRight();
                        }
                        // Background first, then text, as on the minor scale.
                        drawLabelBackground(canvas, labelBounds.get(i),
                                mLabelBack, mLabelStroke, mLabelStrokeWidth);
                        drawLabelText(canvas, getLabels().get(i)
                                        .getLabelContent().toString(), labelBounds.get(i),
                                mLabelTextPaint,
                                mDateTimeRangeNavigator.mMajorScaleStyle.getLabelAlignment(),
                                mMarginLeft, mMarginTop, mMarginRight);
                    }
                }
            }
        }
    }

    /**
     * Measures the labels view; its height comes from the current labels
     * layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measurement is replaced right away by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are stored before the layout measures, because isOverFlow and
        // insertLabelRect read mAvailableWidth during that call. Example: with a width of 400, ten
        // labels 40 pixels wide fit, while eleven give 440 and overflow.
        mAvailableWidth = (double) MeasureSpec.getSize(widthMeasureSpec);
        mAvailableHeight = (double) MeasureSpec.getSize(heightMeasureSpec);
        // The width is taken from the spec as it is; the height is whatever the layout returns,
        // the tallest label text plus the normal top and bottom margins, or 0 for a hidden scale.
        setMeasuredDimension(
                (int) mAvailableWidth,
                (int) labelsLayout.measure((int) mAvailableWidth,
                        (int) mAvailableHeight));
    }

    /**
     * Resets the previous size so that the labels are recalculated on the next
     * measure.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Zeroing the stored size makes the next measure recompute the labels even when the size
        // is unchanged, so changes to the navigator's range or styles reach the labels.
        preHeight = 0;
        preWidth = 0;
    }

    /**
     * Renders the Label views onto the canvas.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws the labels and rectangles produced by the last measure; nothing is recalculated
        // here.
        labelsLayout.onDraw(canvas);

    }

    /**
     * Draws the label background and its stroke onto the canvas.
     */
    private void drawLabelBackground(Canvas canvas, RectF bounds,
                                     Paint background, Paint stroke, double strokeWidth) {
        // The fill covers the whole rectangle; rectangles from insertLabelRect share edges, so
        // neighbouring fills meet without gaps.
        canvas.drawRect(bounds, background);
        if (strokeWidth > 0) {
            // The outline is inset by half the stroke width, so a line of that width centred on
            // the inset edges ends at the rectangle's edge. Example: width 2 on bounds 0 to 100
            // draws the outline at 1 to 99.
            float sw = (float) (strokeWidth / 2);
            canvas.drawRect(bounds.left + sw, bounds.top + sw, bounds.right
                    - sw, bounds.bottom - sw, stroke);
        }
    }

    /**
     * Draws a label text onto the canvas.
     */
    void drawLabelText(Canvas canvas, String text, RectF bounds, Paint textPaint, LabelAlignment labelAlignment,
                       float marginLeft, float marginTop, float marginRight) {
        // NaN stays for an alignment other than CENTER, LEFT or RIGHT; every comparison with NaN
        // is false, so such a label is not drawn.
        double x = Double.NaN;
        // mLabelBound is one Rect reused by every call, so its values hold only until the next
        // label is measured.
        textPaint.getTextBounds(text, 0, text.length(), mLabelBound);
        double mLabelSize = mLabelBound.width();
        if (labelAlignment == LabelAlignment.CENTER) {
            // Centre example: bounds 100 to 200, text width 40, margins 0 gives x = 150 - 20 =
            // 130; a left margin shifts the text right and a right margin shifts it left.
            x = (bounds.left + bounds.right) / 2.0f - mLabelSize / 2.0f + marginLeft - marginRight;
        } else if (labelAlignment == LabelAlignment.LEFT) {
            x = bounds.left + marginLeft;
        } else if (labelAlignment == LabelAlignment.RIGHT) {
            x = bounds.right - mLabelSize - marginRight;
        }
        // Text is drawn only when it lies strictly inside the rectangle: x = 130 with width 40 in
        // bounds 100 to 200 passes, as 130 > 100 and 170 < 200. LEFT alignment with a zero left
        // margin puts x on the edge, and that label is skipped.
        if (x > bounds.left && x + mLabelSize < bounds.right) {
            // The bounds' top is negative for text above the baseline, so subtracting it puts the
            // top of the text at bounds.top plus the top margin. Example: bounds top 0, text top
            // -12, margin 4 gives a baseline at 16.
            canvas.drawText(text, (float) x,
                    bounds.top - mLabelBound.top + marginTop, textPaint);
        }
    }

    /**
     * Adds label value and position to the labels collection.
     */
    private void addDateTime(double time, String labelText,
                             ArrayList<RangeNavigatorLabel> labels) {
        // Times at or after the maximum get no label. Both position arguments of the label receive
        // the same pixel from valueToPoint; insertLabelRect later reads it through
        // getLabelPosition.
        if (time < mDateTimeRangeNavigator.mMaximum.getTime()) {
            double dateTimePixel = mDateTimeRangeNavigator.valueToPoint(time);
            labels.add(new RangeNavigatorLabel(dateTimePixel, dateTimePixel,
                    labelText));
        }
    }

    /**
     * Checks whether the labels need more than the available width.
     */
    private boolean isOverFlow(ArrayList<RangeNavigatorLabel> labels,
                               ScaleStyle scaleStyle) {
        Rect textbounds = new Rect();
        double maxWidth = 0;
        // The larger of the normal and selected margins is taken on each side, together with the
        // larger text paint, so the test holds whichever style a label ends up drawn in.
        float mMarginLeft = Math.max(scaleStyle.getLabelMarginLeft(), scaleStyle.getSelectedLabelMarginLeft());
        float mMarginRight = Math.max(scaleStyle.getLabelMarginRight(), scaleStyle.getSelectedLabelMarginRight());
        for (RangeNavigatorLabel item : labels) {
            getLargerPaint(scaleStyle).getTextBounds(item.getLabelContent().toString(), 0,
                    item.getLabelContent().toString().length(), textbounds);
            maxWidth = Math.max(textbounds.width(), maxWidth);
        }
        // Stores the widest label plus margins on the scale style; the value reflects the latest
        // attempt, rejected ones included.
        scaleStyle.maximumLabelWidth = (float) (maxWidth + mMarginLeft + mMarginRight);
        // Every label is treated as being as wide as the widest. Example: 12 labels, widest text
        // 30, margins 5 and 5 gives 40 × 12 = 480, which overflows a width of 400. An empty list
        // gives 0 and does not overflow.
        if (scaleStyle.maximumLabelWidth * labels.size() > mAvailableWidth) {
            return true;
        }
        return false;
    }

    /**
     * Calculates the year interval based on the actual and available minimum
     * timing range.
     */
    private Boolean setYearInterval(int intervalFactor,
                                    ArrayList<RangeNavigatorLabel> labels,
                                    ScaleStyle scaleStyle) {
        // Clearing first means a caller only sees this attempt's labels; a factor past the last
        // returns null and leaves the list empty.
        labels.clear();
        // Calendar.getInstance uses the default time zone and locale, as do the SimpleDateFormat
        // patterns below, so year boundaries and label text follow the device settings.
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(mDateTimeRangeNavigator.mMinimum);
        SimpleDateFormat dateFormat;
        switch (intervalFactor) {
            case 0:
                dateFormat = new SimpleDateFormat("yyyy");
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    String labelText = dateFormat.format(endDate.getTime());
                    addDateTime(endDate.getTimeInMillis(), labelText, labels);
                    // Only the first label sits at the minimum itself; after it the date jumps to
                    // the start of the next year with hour, minute and second zeroed, and later
                    // steps add whole years. Example: minimum in March of year N, maximum in June
                    // of year N+3 gives labels at the minimum and at the starts of N+1, N+2 and
                    // N+3.
                    if (endDate.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum
                            .getTime()) {
                        endDate.add(Calendar.YEAR, 1);
                        endDate.set(endDate.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
                    } else {
                        endDate.add(Calendar.YEAR, 1);
                    }
                }
                // Unlike the last factor, factor 0 leaves its labels in the list when they
                // overflow.
                return !isOverFlow(labels, scaleStyle);
            case 1:
                // Same steps as factor 0, printing a two-digit year.
                dateFormat = new SimpleDateFormat("yy");
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    String labelText = dateFormat.format(endDate.getTime());
                    addDateTime(endDate.getTimeInMillis(), labelText, labels);
                    if (endDate.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum
                            .getTime()) {
                        endDate.add(Calendar.YEAR, 1);
                        endDate.set(endDate.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
                    } else {
                        endDate.add(Calendar.YEAR, 1);
                    }
                }
                boolean yearFormatFlow = isOverFlow(labels, scaleStyle);
                if (yearFormatFlow) {
                    // The last year format clears the labels on overflow, so a failed search ends
                    // with an empty list.
                    labels.clear();
                }
                return !yearFormatFlow;
            default:
                break;
        }
        // Any factor above 1 returns null, which ends the callers' factor loops.
        return null;
    }

    /**
     * Calculates the quarter interval based on the actual and available minimum
     * timing range.
     */
    private Boolean setQuarterInterval(int intervalFactor,
                                       ArrayList<RangeNavigatorLabel> labels,
                                       ScaleStyle scaleStyle) {
        // Clearing first discards the previous attempt; the same holds in every set*Interval
        // method.
        labels.clear();
        Calendar endDate = Calendar.getInstance();
        SimpleDateFormat dateFormat;
        endDate.setTime(new Date(mDateTimeRangeNavigator.mMinimum.getTime()));
        switch (intervalFactor) {
            case 0:
                dateFormat = new SimpleDateFormat("yyyy");
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    // Each pass labels the quarter containing the current date and then jumps to
                    // the first day of the next quarter with the time zeroed; only the first label
                    // may sit inside a quarter. Example: minimum in mid-May gives a quarter 2
                    // label at the minimum, then labels at the starts of July, October and the
                    // next January.
                    if (endDate.get(Calendar.MONTH) >= Calendar.JANUARY
                            && endDate.get(Calendar.MONTH) <= Calendar.MARCH) {
                        // Text is the quarter string resource, a space, the quarter number, a
                        // comma and the four-digit year.
                        String labelText = getResources().getString(R.string.quarter)
                                + " 1, " + dateFormat.format(endDate.getTime());
                        addDateTime(endDate.getTimeInMillis(), labelText, labels);
                        endDate.set(endDate.get(Calendar.YEAR), Calendar.APRIL, 1, 0, 0, 0);
                    } else if (endDate.get(Calendar.MONTH) >= Calendar.APRIL
                            && endDate.get(Calendar.MONTH) <= Calendar.JUNE) {
                        String labelText = getResources().getString(R.string.quarter)
                                + " 2, " + dateFormat.format(endDate.getTime());
                        addDateTime(endDate.getTimeInMillis(), labelText, labels);
                        endDate.set(endDate.get(Calendar.YEAR), Calendar.JULY, 1, 0, 0, 0);
                    } else if (endDate.get(Calendar.MONTH) >= Calendar.JULY
                            && endDate.get(Calendar.MONTH) <= Calendar.SEPTEMBER) {
                        String labelText = getResources().getString(R.string.quarter)
                                + " 3, " + dateFormat.format(endDate.getTime());
                        addDateTime(endDate.getTimeInMillis(), labelText, labels);
                        endDate.set(endDate.get(Calendar.YEAR), Calendar.OCTOBER, 1, 0, 0, 0);
                    } else if (endDate.get(Calendar.MONTH) >= Calendar.OCTOBER
                            && endDate.get(Calendar.MONTH) <= Calendar.DECEMBER) {
                        String labelText = getResources().getString(R.string.quarter)
                                + " 4, " + dateFormat.format(endDate.getTime());
                        addDateTime(endDate.getTimeInMillis(), labelText, labels);
                        // The fourth quarter advances the year and wraps to January.
                        endDate.set(endDate.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1, 0, 0, 0);
                    }
                }
                return !isOverFlow(labels, scaleStyle);
            case 1:
                // Same stepping as factor 0 with a two-digit year.
                dateFormat = new SimpleDateFormat("yy");
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    if (endDate.get(Calendar.MONTH) >= Calendar.JANUARY
                            && (endDate.get(Calendar.MONTH) <= Calendar.MARCH)) {
                        String labelText = getResources().getString(R.string.quarter)
                                + " 1, " + dateFormat.format(endDate.getTime());
                        addDateTime(endDate.getTimeInMillis(), labelText, labels);
                        endDate.set(endDate.get(Calendar.YEAR), Calendar.APRIL, 1, 0, 0, 0);
                    } else if ((endDate.get(Calendar.MONTH) >= Calendar.APRIL && endDate
                            .get(Calendar.MONTH) <= Calendar.JUNE)) {
                        String labelText = getResources().getString(R.string.quarter)
                                + " 2, " + dateFormat.format(endDate.getTime());
                        addDateTime(endDate.getTimeInMillis(), labelText, labels);
                        endDate.set(endDate.get(Calendar.YEAR), Calendar.JULY, 1, 0, 0, 0);
                    } else if ((endDate.get(Calendar.MONTH) >= Calendar.JULY && endDate
                            .get(Calendar.MONTH) <= Calendar.SEPTEMBER)) {
                        String labelText = getResources().getString(R.string.quarter)
                                + " 3, " + dateFormat.format(endDate.getTime());
                        addDateTime(endDate.getTimeInMillis(), labelText, labels);
                        endDate.set(endDate.get(Calendar.YEAR), Calendar.OCTOBER, 1, 0, 0, 0);
                    } else if ((endDate.get(Calendar.MONTH) >= Calendar.OCTOBER && endDate
                            .get(Calendar.MONTH) <= Calendar.DECEMBER)) {
                        String labelText = getResources().getString(R.string.quarter)
                                + " 4, " + dateFormat.format(endDate.getTime());
                        addDateTime(endDate.getTimeInMillis(), labelText, labels);
                        endDate.set(endDate.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1, 0, 0, 0);
                    }
                }
                return !isOverFlow(labels, scaleStyle);
            case 2:
                dateFormat = new SimpleDateFormat("yyyy");
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    if ((endDate.get(Calendar.MONTH) >= Calendar.JANUARY && endDate
                            .get(Calendar.MONTH) <= Calendar.MARCH)) {
                        // Uses the shorter q string resource with the number attached directly,
                        // then the four-digit year.
                        String labelText = getResources().getString(R.string.q)
                                + "1, " + dateFormat.format(endDate.getTime());
                        addDateTime(endDate.getTimeInMillis(), labelText, labels);
                        endDate.set(endDate.get(Calendar.YEAR), Calendar.APRIL, 1, 0, 0, 0);
                    } else if ((endDate.get(Calendar.MONTH) >= Calendar.APRIL && endDate
                            .get(Calendar.MONTH) <= Calendar.JUNE)) {
                        String labelText = getResources().getString(R.string.q)
                                + "2, " + dateFormat.format(endDate.getTime());
                        addDateTime(endDate.getTimeInMillis(), labelText, labels);
                        endDate.set(endDate.get(Calendar.YEAR), Calendar.JULY, 1, 0, 0, 0);
                    } else if ((endDate.get(Calendar.MONTH) >= Calendar.JULY && endDate
                            .get(Calendar.MONTH) <= Calendar.SEPTEMBER)) {
                        String labelText = getResources().getString(R.string.q)
                                + "3, " + dateFormat.format(endDate.getTime());
                        addDateTime(endDate.getTimeInMillis(), labelText, labels);
                        endDate.set(endDate.get(Calendar.YEAR), Calendar.OCTOBER, 1, 0, 0, 0);
                    } else if ((endDate.get(Calendar.MONTH) >= Calendar.OCTOBER && endDate
                            .get(Calendar.MONTH) <= Calendar.DECEMBER)) {
                        String labelText = getResources().getString(R.string.q)
                                + "4, " + dateFormat.format(endDate.getTime());
                        addDateTime(endDate.getTimeInMillis(), labelText, labels);
                        endDate.set(endDate.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1, 0, 0, 0);
                    }
                }
                return !isOverFlow(labels, scaleStyle);
            case 3:
                // Last quarter format: the q resource and the quarter number only, with no year;
                // it clears the labels on overflow.
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    if (endDate.get(Calendar.MONTH) >= Calendar.JANUARY
                            && endDate.get(Calendar.MONTH) <= Calendar.MARCH) {
                        String labelText = getResources().getString(R.string.q)
                                + "1";
                        addDateTime(endDate.getTimeInMillis(), labelText, labels);
                        endDate.set(endDate.get(Calendar.YEAR), Calendar.APRIL, 1, 0, 0, 0);
                    } else if (endDate.get(Calendar.MONTH) >= Calendar.APRIL
                            && endDate.get(Calendar.MONTH) <= Calendar.JUNE) {
                        String labelText = getResources().getString(R.string.q)
                                + "2";
                        addDateTime(endDate.getTimeInMillis(), labelText, labels);
                        endDate.set(endDate.get(Calendar.YEAR), Calendar.JULY, 1, 0, 0, 0);
                    } else if (endDate.get(Calendar.MONTH) >= Calendar.JULY
                            && endDate.get(Calendar.MONTH) <= Calendar.SEPTEMBER) {
                        String labelText = getResources().getString(R.string.q)
                                + "3";
                        addDateTime(endDate.getTimeInMillis(), labelText, labels);
                        endDate.set(endDate.get(Calendar.YEAR), Calendar.OCTOBER, 1, 0, 0, 0);
                    } else if (endDate.get(Calendar.MONTH) >= Calendar.OCTOBER
                            && endDate.get(Calendar.MONTH) <= Calendar.DECEMBER) {
                        String labelText = getResources().getString(R.string.q)
                                + "4";
                        addDateTime(endDate.getTimeInMillis(), labelText, labels);
                        endDate.set(endDate.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1, 0, 0, 0);
                    }
                }
                boolean quarterFormatFlow = isOverFlow(labels, scaleStyle);
                if (quarterFormatFlow) {
                    labels.clear();
                }
                return !quarterFormatFlow;
            default:
                // Factors above 3 return null.
                return null;
        }
    }

    /**
     * Calculates the month interval based on the actual and available minimum
     * timing range.
     */
    private Boolean setMonthInterval(int intervalFactor,
                                     ArrayList<RangeNavigatorLabel> labels,
                                     ScaleStyle scaleStyle) {
        labels.clear();
        Calendar endDate = Calendar.getInstance();
        SimpleDateFormat dateFormat;
        endDate.setTime(new Date(mDateTimeRangeNavigator.mMinimum.getTime()));
        switch (intervalFactor) {
            case 0:
                // Full month name with year; a single y in SimpleDateFormat still prints the full
                // year.
                dateFormat = new SimpleDateFormat("MMMM, y");
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    String labelText = dateFormat.format(endDate.getTime());
                    addDateTime(endDate.getTimeInMillis(), labelText, labels);
                    // The first step moves from the minimum to the 1st of the next month with the
                    // time zeroed, December rolling over to January of the next year; later steps
                    // add one month. Example: minimum on the 20th of December gives labels at the
                    // minimum and at the starts of January, February and on.
                    if (endDate.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum
                            .getTime()) {
                        if (endDate.get(Calendar.MONTH) == Calendar.DECEMBER) {
                            endDate.set(endDate.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1, 0, 0, 0);
                        } else {
                            endDate.set(endDate.get(Calendar.YEAR),
                                    endDate.get(Calendar.MONTH) + 1, 1, 0, 0, 0);
                        }
                    } else {
                        endDate.add(Calendar.MONTH, 1);
                    }
                }
                return !isOverFlow(labels, scaleStyle);
            case 1:
                // Month name only, same stepping as factor 0.
                dateFormat = new SimpleDateFormat("MMMM");
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    String labelText = dateFormat.format(endDate.getTime());
                    addDateTime(endDate.getTimeInMillis(), labelText, labels);
                    if (endDate.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum
                            .getTime()) {
                        if (endDate.get(Calendar.MONTH) == Calendar.DECEMBER) {
                            endDate.set(endDate.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1, 0, 0, 0);
                        } else {
                            endDate.set(endDate.get(Calendar.YEAR),
                                    endDate.get(Calendar.MONTH) + 1, 1, 0, 0, 0);
                        }
                    } else {
                        endDate.add(Calendar.MONTH, 1);
                    }
                }
                return !isOverFlow(labels, scaleStyle);
            case 2:
                // Abbreviated month name; factor 3 uses the same pattern.
                dateFormat = new SimpleDateFormat("MMM");
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    String labelText = dateFormat.format(endDate.getTime());
                    addDateTime(endDate.getTimeInMillis(), labelText, labels);
                    if (endDate.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum
                            .getTime()) {
                        if (endDate.get(Calendar.MONTH) == Calendar.DECEMBER) {
                            endDate.set(endDate.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1, 0, 0, 0);
                        } else {
                            endDate.set(endDate.get(Calendar.YEAR),
                                    endDate.get(Calendar.MONTH) + 1, 1, 0, 0, 0);
                        }
                    } else {
                        endDate.add(Calendar.MONTH, 1);
                    }
                }
                return !isOverFlow(labels, scaleStyle);
            case 3:
                dateFormat = new SimpleDateFormat("MMM");
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    // Keeps only the first character of the abbreviated name, so different months
                    // can show the same letter.
                    String labelText = dateFormat.format(endDate.getTime())
                            .substring(0, 1);
                    addDateTime(endDate.getTimeInMillis(), labelText, labels);

                    if (endDate.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum
                            .getTime()) {
                        if (endDate.get(Calendar.MONTH) == Calendar.DECEMBER) {
                            endDate.set(endDate.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1, 0, 0, 0);
                        } else {
                            endDate.set(endDate.get(Calendar.YEAR),
                                    endDate.get(Calendar.MONTH) + 1, 1, 0, 0, 0);
                        }
                    } else {
                        endDate.add(Calendar.MONTH, 1);
                    }
                }
                // Last month format: overflowing labels are cleared before false is returned.
                boolean monthFormatFlow = isOverFlow(labels, scaleStyle);
                if (monthFormatFlow) {
                    labels.clear();
                }
                return !monthFormatFlow;
            default:
                return null;
        }
    }

    /**
     * Calculates the week interval based on the actual and available minimum
     * timing range.
     */
    private Boolean setWeekInterval(int intervalFactor,
                                    ArrayList<RangeNavigatorLabel> labels,
                                    ScaleStyle scaleStyle) {
        labels.clear();
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date(mDateTimeRangeNavigator.mMinimum.getTime()));
        SimpleDateFormat dateFormat;
        switch (intervalFactor) {
            case 0:
                // The pattern starts with a space that separates the week number from the month
                // and year.
                dateFormat = new SimpleDateFormat(" MMMM, y");
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    // WEEK_OF_YEAR follows the default locale's first-day-of-week and minimal-days
                    // rules, so the number can differ between devices.
                    int week = endDate.get(Calendar.WEEK_OF_YEAR);
                    String labelText = dateFormat.format(endDate.getTime());
                    addDateTime(endDate.getTimeInMillis(),
                            getResources().getString(R.string.week) + week + labelText,
                            labels);
                    // From a Monday the time is zeroed and seven days are added; from any other
                    // day the date steps forward a day at a time to the next Monday, then the time
                    // is zeroed. Example: minimum on a Wednesday at 14:00 gives labels on that
                    // Wednesday, then on each following Monday with hour, minute and second
                    // zeroed.
                    if (endDate.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        endDate.set(endDate.get(Calendar.YEAR),
                                endDate.get(Calendar.MONTH),
                                endDate.get(Calendar.DATE), 0, 0, 0);
                        endDate.add(Calendar.DATE, 7);
                    } else {
                        while (endDate.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                            endDate.add(Calendar.DATE, 1);
                        }
                        endDate.set(endDate.get(Calendar.YEAR),
                                endDate.get(Calendar.MONTH),
                                endDate.get(Calendar.DATE), 0, 0, 0);
                    }
                }
                return !isOverFlow(labels, scaleStyle);
            case 1:
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    // Week string resource and number only, without month or year.
                    int week = endDate.get(Calendar.WEEK_OF_YEAR);
                    addDateTime(endDate.getTimeInMillis(),
                            getResources().getString(R.string.week) + week, labels);

                    if (endDate.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        endDate.set(endDate.get(Calendar.YEAR),
                                endDate.get(Calendar.MONTH),
                                endDate.get(Calendar.DATE), 0, 0, 0);
                        endDate.add(Calendar.DATE, 7);
                    } else {
                        while (endDate.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                            endDate.add(Calendar.DATE, 1);
                        }
                        endDate.set(endDate.get(Calendar.YEAR),
                                endDate.get(Calendar.MONTH),
                                endDate.get(Calendar.DATE), 0, 0, 0);
                    }
                }
                return !isOverFlow(labels, scaleStyle);
            case 2:
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    int week = endDate.get(Calendar.WEEK_OF_YEAR);
                    // Shorter w string resource with the number; the last week format, cleared on
                    // overflow.
                    addDateTime(endDate.getTimeInMillis(),
                            getResources().getString(R.string.w) + week, labels);

                    if (endDate.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        endDate.set(endDate.get(Calendar.YEAR),
                                endDate.get(Calendar.MONTH),
                                endDate.get(Calendar.DATE), 0, 0, 0);
                        endDate.add(Calendar.DATE, 7);
                    } else {
                        while (endDate.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                            endDate.add(Calendar.DATE, 1);
                        }
                        endDate.set(endDate.get(Calendar.YEAR),
                                endDate.get(Calendar.MONTH),
                                endDate.get(Calendar.DATE), 0, 0, 0);
                    }
                }
                boolean weekFormatFlow = isOverFlow(labels, scaleStyle);
                if (weekFormatFlow) {
                    labels.clear();
                }
                return !weekFormatFlow;
            default:
                return null;
        }
    }

    /**
     * Calculates the day interval based on the actual and available minimum
     * timing range.
     */
    private Boolean setDayInterval(int intervalFactor,
                                   ArrayList<RangeNavigatorLabel> labels,
                                   ScaleStyle scaleStyle) {
        labels.clear();
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date(mDateTimeRangeNavigator.mMinimum.getTime()));
        SimpleDateFormat dateFormat;
        switch (intervalFactor) {
            case 0:
                // Full weekday, month name, day and year.
                dateFormat = new SimpleDateFormat("EEEE, MMMM d, y");
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    String labelText = dateFormat.format(endDate.getTime());
                    addDateTime(endDate.getTimeInMillis(), labelText, labels);
                    // The first step goes to the start of the next day; later steps add one day.
                    // Example: minimum at 18:00 gives labels at 18:00 and then at the start of
                    // each following day.
                    if (endDate.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum
                            .getTime()) {
                        endDate.add(Calendar.DATE, 1);
                        endDate.set(endDate.get(Calendar.YEAR),
                                endDate.get(Calendar.MONTH),
                                endDate.get(Calendar.DATE), 0, 0, 0);
                    } else {
                        endDate.add(Calendar.DATE, 1);
                    }
                }
                return !isOverFlow(labels, scaleStyle);
            case 1:
                // Abbreviated weekday and month with day and year.
                dateFormat = new SimpleDateFormat("EEE, MMM d, y");
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    String labelText = dateFormat.format(endDate.getTime());
                    addDateTime(endDate.getTimeInMillis(), labelText, labels);

                    if (endDate.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum
                            .getTime()) {
                        endDate.add(Calendar.DATE, 1);
                        endDate.set(endDate.get(Calendar.YEAR),
                                endDate.get(Calendar.MONTH),
                                endDate.get(Calendar.DATE), 0, 0, 0);
                    } else {
                        endDate.add(Calendar.DATE, 1);
                    }
                }
                return !isOverFlow(labels, scaleStyle);
            case 2:
                // Weekday and day of month, with no month or year.
                dateFormat = new SimpleDateFormat("EEEE, d");
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    String labelText = dateFormat.format(endDate.getTime());
                    addDateTime(endDate.getTimeInMillis(), labelText, labels);
                    if (endDate.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum
                            .getTime()) {
                        endDate.add(Calendar.DATE, 1);
                        endDate.set(endDate.get(Calendar.YEAR),
                                endDate.get(Calendar.MONTH),
                                endDate.get(Calendar.DATE), 0, 0, 0);
                    } else {
                        endDate.add(Calendar.DATE, 1);
                    }
                }
                return !isOverFlow(labels, scaleStyle);
            case 3:
                // Day of month only; the last day format, cleared on overflow.
                dateFormat = new SimpleDateFormat("d");
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    String labelText = dateFormat.format(endDate.getTime());
                    addDateTime(endDate.getTimeInMillis(), labelText, labels);
                    if (endDate.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum
                            .getTime()) {
                        endDate.add(Calendar.DATE, 1);
                        endDate.set(endDate.get(Calendar.YEAR),
                                endDate.get(Calendar.MONTH),
                                endDate.get(Calendar.DATE), 0, 0, 0);
                    } else {
                        endDate.add(Calendar.DATE, 1);
                    }
                }
                boolean dayFormatFlow = isOverFlow(labels, scaleStyle);
                if (dayFormatFlow) {
                    labels.clear();
                }
                return !dayFormatFlow;
            default:
                return null;
        }
    }

    /**
     * Calculates the hours interval based on the actual and available minimum
     * timing range.
     */
    private Boolean setHourInterval(int intervalFactor,
                                    ArrayList<RangeNavigatorLabel> labels,
                                    ScaleStyle scaleStyle) {
        labels.clear();
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date(mDateTimeRangeNavigator.mMinimum.getTime()));
        SimpleDateFormat dateFormat;
        switch (intervalFactor) {
            case 0:
                // Every hour factor prints the hour with its AM/PM marker; only the step differs.
                dateFormat = new SimpleDateFormat("h a");
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    String labelText = dateFormat.format(endDate.getTime());
                    addDateTime(endDate.getTimeInMillis(), labelText, labels);
                    // The first step adds the step and zeroes minutes and seconds; later steps add
                    // the step only. Example with the 2-hour factor and minimum 9:20: labels at
                    // 9:20, 11:00, 13:00 and on.
                    if (endDate.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum
                            .getTime()) {
                        endDate.add(Calendar.HOUR_OF_DAY, 1);
                        endDate.set(endDate.get(Calendar.YEAR),
                                endDate.get(Calendar.MONTH),
                                endDate.get(Calendar.DATE),
                                endDate.get(Calendar.HOUR_OF_DAY), 0, 0);
                    } else {
                        endDate.add(Calendar.HOUR_OF_DAY, 1);
                    }
                }
                return !isOverFlow(labels, scaleStyle);
            case 1:
                dateFormat = new SimpleDateFormat("h a");
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    String labelText = dateFormat.format(endDate.getTime());
                    addDateTime(endDate.getTimeInMillis(), labelText, labels);

                    if (endDate.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum
                            .getTime()) {
                        // Two-hour step, tried when hourly labels overflow.
                        endDate.add(Calendar.HOUR_OF_DAY, 2);
                        endDate.set(endDate.get(Calendar.YEAR),
                                endDate.get(Calendar.MONTH),
                                endDate.get(Calendar.DATE),
                                endDate.get(Calendar.HOUR_OF_DAY), 0, 0);
                    } else {
                        endDate.add(Calendar.HOUR_OF_DAY, 2);
                    }
                }
                return !isOverFlow(labels, scaleStyle);
            case 2:
                dateFormat = new SimpleDateFormat("h a");
                while (endDate.getTimeInMillis() < mDateTimeRangeNavigator.mMaximum
                        .getTime()) {
                    String labelText = dateFormat.format(endDate.getTime());
                    addDateTime(endDate.getTimeInMillis(), labelText, labels);

                    if (endDate.getTimeInMillis() == mDateTimeRangeNavigator.mMinimum
                            .getTime()) {
                        // Four-hour step, the last hour factor.
                        endDate.add(Calendar.HOUR_OF_DAY, 4);
                        endDate.set(endDate.get(Calendar.YEAR),
                                endDate.get(Calendar.MONTH),
                                endDate.get(Calendar.DATE),
                                endDate.get(Calendar.HOUR_OF_DAY), 0, 0);
                    } else {
                        endDate.add(Calendar.HOUR_OF_DAY, 4);
                    }
                }
                boolean hourFormatFlow = isOverFlow(labels, scaleStyle);
                if (hourFormatFlow) {
                    labels.clear();
                }
                return !hourFormatFlow;
            default:
                break;
        }
        // Factors above 2 return null.
        return null;
    }

    /**
     * Chooses the paint having largest text size from all labels and returns the
     * paint.
     */
    Paint getLargerPaint(ScaleStyle scaleStyle) {
        // Ties go to the selected paint. The result measures both width and height, so the larger
        // text size decides the space every label gets.
        return scaleStyle.getLabelTextSize() > scaleStyle
                .getSelectedLabelTextSize() ? scaleStyle.getLabelTextPaint()
                : scaleStyle.getSelectedLabelTextPaint();
    }

    /**
     * Calculates the labels height and returns maximum height.
     */
    float getMaximumHeight(ArrayList<RangeNavigatorLabel> labels,
                           ScaleStyle scaleStyle) {
        Rect textbounds = new Rect();
        // An empty list yields only the two margins.
        float maximumLabelHeight = 0;
        for (RangeNavigatorLabel item : labels) {
            getLargerPaint(scaleStyle).getTextBounds(item.getLabelContent().toString(), 0,
                    item.getLabelContent().toString().length(), textbounds);
            maximumLabelHeight = Math.max(maximumLabelHeight,
                    textbounds.height());
        }
        // Only the normal style's top and bottom margins are added, even when the selected margins
        // differ. Example: tallest text 14, margins 3 and 5 gives 22.
        return maximumLabelHeight + scaleStyle.getLabelMarginTop() + scaleStyle.getLabelMarginBottom();
    }

    /**
     * Defines the area for rendering labels and adds rect to labelrects.
     */
    void insertLabelRect(ArrayList<RangeNavigatorLabel> labels,
                         ArrayList<RectF> labelRect, ScaleStyle scaleStyle) {
        // Rebuilt from scratch so the rectangles match the labels one to one by index.
        labelRect.clear();
        // Every rectangle gets the same height, starting at the view's top.
        float mlabelHeight = getMaximumHeight(labels, scaleStyle);
        for (int i = 0; i < labels.size(); i++) {
            // Each rectangle spans from its label's position to the next label's; the last reaches
            // the available width. Example: positions 0, 120 and 240 with width 300 give 0 to 120,
            // 120 to 240 and 240 to 300.
            if (i == labels.size() - 1) {
                labelRect.add(new RectF((float) labels.get(i).getLabelPosition(),
                        0, (float) mAvailableWidth, mlabelHeight));
            } else {
                labelRect.add(new RectF((float) labels.get(i).getLabelPosition(),
                        0, (float) labels.get(i + 1).getLabelPosition(), mlabelHeight));
            }
        }
    }
}
