/*
 * Implements a date range selector view: chart content with major and minor scale labels, grid
 * lines and two draggable thumbs whose pixel positions correspond to dates between a minimum and a
 * maximum. init inflates the layout and gives the label, grid line and thumb renderers and the
 * style objects references to each other and to this view. Property setters store a value and call
 * scheduleUpdate, which requests one layout pass; onMeasure then fills in default dates, puts them
 * in order, computes the content clip area and clears the schedule flag. onTouchEvent hit-tests
 * the thumbs and moves them by the finger's horizontal delta, or snaps them to a tapped scale
 * interval. While dragging, it posts a delayed range-changed notification.
 */
package com.evdevex.rangenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evdevex.charts.DateTimeAxis;
import com.evdevex.charts.NumericalAxis;
import com.evdevex.charts.R;
import com.evdevex.charts.SfChart;
import com.evdevex.rangenavigator.enums.DateTimeIntervalType;
import com.evdevex.rangenavigator.enums.ScalePosition;
import com.evdevex.rangenavigator.enums.TooltipDisplayMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;

/**
 * Defines attributes of date range navigator control.
 */

public class SfDateTimeRangeNavigator extends FrameLayout {
    /**
     * Largest distance in pixels, on each axis separately, that the pointer may travel between
     * ACTION_DOWN and ACTION_UP for the gesture to count as a tap on the scales.
     */
    static final float TOUCH_DELTA = 10f;
    /**
     * Screen density shared by every instance. It stays -1 until init reads it from the display
     * metrics, and it scales the 3.5 corner radius of tooltips and thumbs.
     */
    static float DENSITY = -1f;
    Handler handler;
    /**
     * Posted through handler on the thread that created this view. It reads mViewRangeStart and
     * mViewRangeEnd when it runs, not when it is posted.
     */
    Runnable updateRangeNavigator;
    Date mMinimum;
    Date mMaximum;
    Date mViewRangeStart;
    Date mViewRangeEnd;
    /**
     * Set by the first scheduleUpdate and cleared at the end of onMeasure, so any number of setter
     * calls between layout passes request layout only once.
     */
    private boolean mIsScheduled;
    Paint mOverlayPaint;
    private OnRangeChangedListener mOnRangeChangedListener;
    private OnMajorScaleLabelsCreateListener mOnMajorScaleLabelsCreateListener;
    private OnMinorScaleLabelsCreateListener mOnMinorScaleLabelsCreateListener;
    private View mRangeNavigatorContent;
    View rangeNavigatorRootView;
    RelativeLayout rootLayout;
    FrameLayout contentLayout;
    /**
     * Seconds, not milliseconds; ACTION_MOVE multiplies it by 1000 when posting the notification.
     */
    private double mDeferredUpdateDelay;
    /**
     * Rectangle of the most recently drawn left tooltip. The right tooltip tests against it to
     * decide whether to move down.
     */
    private RectF mLeftToolTip;
    /**
     * Thumb hit areas supplied through setRightThumbBounds and setLeftThumbBounds. onTouchEvent
     * tests touches against them and compares their centers.
     */
    private RectF rightRect;
    private RectF leftRect;
    /**
     * Pointer position at ACTION_DOWN, truncated to whole pixels, with x already shifted by the
     * paddings. ACTION_UP compares against it to tell a tap from a drag.
     */
    private float mDownYPosition;
    private float mDownXPosition;

    SimpleDateFormat mToolTipFormat;
    boolean mEnableTooltip;
    TooltipDisplayMode mTooltipDisplayMode;
    /**
     * Enables deferred notification of range changes while dragging.
     *
     * @Default {@value true}
     */
    boolean mIsDeferredUpdateEnabled;
    /**
     * Tooltip styles keep only a reference to the thumb renderer; drawToolTip reads their margins
     * and paints.
     */
    TooltipStyle mLeftTooltipStyle;
    TooltipStyle mRightTooltipStyle;
    ThumbStyle mLeftThumbStyle;
    /**
     * Defines thumb style of right thumb of range navigator.
     */
    ThumbStyle mRightThumbStyle;
    ScaleStyle mMajorScaleStyle;
    /**
     * Defines scale style of the minor scale of range navigator.
     */
    ScaleStyle mMinorScaleStyle;
    /**
     * Pointer position of the event being handled. x is shifted left by both paddings so it shares
     * the coordinate space of the thumb rectangles and grid line positions.
     */
    private float mPositionX;
    private float mPositionY;
    /**
     * Only mRightThumbWidth is read here, as the gap left before the right edge when a tap selects
     * the last label interval.
     */
    float mLeftThumbWidth;
    float mRightThumbWidth;
    /**
     * A tap inside the content area selects a minor scale interval only when this set has more
     * than one entry.
     */
    EnumSet<DateTimeIntervalType> mIntervals;
    /**
     * Within the ACTION_DOWN branch, at most one of the three capture flags is set; ACTION_UP
     * clears all three before the shared movement code runs.
     */
    boolean mIsRangeCaptured;
    /**
     * Vertical band occupied by the chart content, rebuilt by measure. Thumb lines span it, and a
     * touch between the thumbs grabs the range only inside it.
     */
    RectF mContentClipRect;
    /**
     * mPrevX is the x of the previous event. mDeltaX is the horizontal movement since then: zero
     * after ACTION_DOWN and recomputed on each ACTION_MOVE.
     */
    private float mPrevX;
    private float mDeltaX;
    boolean mIsLeftThumbCaptured;
    boolean mIsRightThumbCaptured;

    LabelsRenderer majorScaleLabelsRenderer;
    LabelsRenderer minorScaleLabelsRenderer;
    private GridLinesRenderer mGridLinesRenderer;
    private ThumbRenderer mThumbRenderer;

    /**
     * Each constructor sets the same defaults: deferred updates and tooltips on, tooltips shown on
     * demand, a 0.5 second delay, and a Runnable that reports the current view range. init then
     * builds the child views.
     */
    public SfDateTimeRangeNavigator(Context context) {
        super(context);
        mIsDeferredUpdateEnabled = true;
        mEnableTooltip = true;
        mTooltipDisplayMode = TooltipDisplayMode.ON_DEMAND;

        handler = new Handler();
        mDeferredUpdateDelay = 0.5;
        updateRangeNavigator = new Runnable() {
            @Override
            public void run() {
                raiseOnRangeChangedListener(mViewRangeStart, mViewRangeEnd);
            }
        };
        init();
    }

    /**
     * Same defaults as the single-argument constructor; attrs only reaches the FrameLayout
     * superclass.
     */
    public SfDateTimeRangeNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsDeferredUpdateEnabled = true;
        mEnableTooltip = true;
        mTooltipDisplayMode = TooltipDisplayMode.ON_DEMAND;

        handler = new Handler();
        mDeferredUpdateDelay = 0.5;
        updateRangeNavigator = new Runnable() {
            @Override
            public void run() {
                raiseOnRangeChangedListener(mViewRangeStart, mViewRangeEnd);
            }
        };
        init();
    }

    /**
     * Same defaults again; attrs and defStyleAttr are passed only to the superclass.
     */
    public SfDateTimeRangeNavigator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIsDeferredUpdateEnabled = true;
        mEnableTooltip = true;
        mTooltipDisplayMode = TooltipDisplayMode.ON_DEMAND;
        handler = new Handler();
        mDeferredUpdateDelay = 0.5;
        updateRangeNavigator = new Runnable() {
            @Override
            public void run() {
                raiseOnRangeChangedListener(mViewRangeStart, mViewRangeEnd);
            }
        };
        init();
    }

    /**
     * Holds the minimum date of range navigator.
     */
    public Date getMinimum() {
        return mMinimum;
    }

    /**
     * Stored without checks. onMeasure later supplies a default when it is null and swaps it with
     * the maximum if the two arrive reversed.
     */
    public void setMinimum(Date value) {
        mMinimum = value;
        scheduleUpdate();
    }

    /**
     * Holds the maximum date of range navigator.
     */
    public Date getMaximum() {
        return mMaximum;
    }

    /**
     * Null is replaced in onMeasure by the time of that measure pass.
     */
    public void setMaximum(Date value) {
        mMaximum = value;
        scheduleUpdate();
    }

    /**
     * Holds the left thumb handle position of range navigator.
     *
     * @Default Null
     */
    public Date getViewRangeStart() {
        return mViewRangeStart;
    }

    /**
     * During measure, a null start or one before the minimum becomes the minimum. onMeasure swaps
     * a start that lies after the end with the end.
     */
    public void setViewRangeStart(Date value) {
        mViewRangeStart = value;
        scheduleUpdate();
    }

    /**
     * Holds the right thumb handle position of range navigator.
     *
     * @Default Null
     */
    public Date getViewRangeEnd() {
        return mViewRangeEnd;
    }

    /**
     * During measure, a null end or one after the maximum becomes the maximum.
     */
    public void setViewRangeEnd(Date value) {
        mViewRangeEnd = value;
        scheduleUpdate();
    }

    /**
     * Defaults to all {@link DateTimeIntervalType} values.
     */
    public EnumSet<DateTimeIntervalType> getIntervals() {
        return mIntervals;
    }

    /**
     * Shrinking the set to one entry changes tap handling: taps inside the content area then go to
     * the major scale branch of ACTION_UP.
     */
    public void setIntervals(EnumSet<DateTimeIntervalType> value) {
        mIntervals = value;
        scheduleUpdate();
    }

    /**
     * Sets the listener notified when the selected range changes.
     *
     * @param listener {@link SfDateTimeRangeNavigator.OnRangeChangedListener}
     */
    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        // Null skips both the callback and the posting of the delayed Runnable in ACTION_MOVE.
        mOnRangeChangedListener = listener;
    }

    /**
     * Helps to initialize the Major scale labels before initialization to the range navigator by allowing customization of labels.
     *
     * @param listener {@link SfDateTimeRangeNavigator.OnMajorScaleLabelsCreateListener}
     */
    public void setOnMajorScaleLabelsCreateListener(OnMajorScaleLabelsCreateListener listener) {
        mOnMajorScaleLabelsCreateListener = listener;
    }

    /**
     * Helps to initialize the minor scale labels before initialization to the range navigator by allowing customization of labels.
     *
     * @param listener {@link SfDateTimeRangeNavigator.OnMinorScaleLabelsCreateListener}
     */
    public void setOnMinorScaleLabelsCreateListener(OnMinorScaleLabelsCreateListener listener) {
        mOnMinorScaleLabelsCreateListener = listener;
    }

    /**
     * Helps to provide the content for the range navigator control.
     */
    public View getContent() {

        // Lazily creates a chart whose date-time primary axis and numerical secondary axis are
        // hidden with no major grid lines. Later calls return that same view, or whatever
        // setContent installed.
        if (mRangeNavigatorContent == null) {

            SfChart sfChart = new SfChart(getContext());

            // The double-brace anonymous subclasses configure each axis in an instance initializer
            // before it is assigned.
            sfChart.setPrimaryAxis(new DateTimeAxis() {
                {
                    setVisibility(com.evdevex.charts.enums.Visibility.Gone);
                    setShowMajorGridLines(false);
                }
            });
            sfChart.setSecondaryAxis(new NumericalAxis() {
                {
                    setVisibility(com.evdevex.charts.enums.Visibility.Gone);
                    setShowMajorGridLines(false);
                }
            });
            setContent(sfChart);
        }

        return mRangeNavigatorContent;

    }

    /**
     * {@link SfChart} from com.evdevex.charts package is supported in this control as content view.
     */
    public void setContent(View contentView) {
        // Searches this FrameLayout's own children, not contentLayout's. A view found there is
        // recorded as content but not added to contentLayout.
        int contentPosition = -1;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).equals(contentView)) {
                contentPosition = i;
            }
        }
        // Only SfChart content has its padding reset to zero; other views keep theirs.
        if (contentView instanceof SfChart)
            contentView.setPadding(0, 0, 0, 0);
        // The previous content is removed before the new one is recorded. Passing the current
        // content again removes it and, since it is not a direct child of this view, adds it back.
        if (mRangeNavigatorContent != null)
            contentLayout.removeView(mRangeNavigatorContent);
        if (contentPosition == -1) {
            contentLayout.addView(contentView);
        }
        mRangeNavigatorContent = contentView;
    }

    public int getOverlayColor() {
        return mOverlayPaint.getColor();
    }

    /**
     * The color lives in mOverlayPaint, a filled, anti-aliased paint, so getOverlayColor reads it
     * back from the paint.
     */
    public void setOverlayColor(int value) {
        mOverlayPaint.setColor(value);
        scheduleUpdate();
    }

    /**
     * Defines the visibility of tooltip in range navigator.
     *
     * @Default {@value true}
     */
    public boolean getTooltipEnabled() {
        return mEnableTooltip;
    }

    public void setTooltipEnabled(boolean enabled) {
        mEnableTooltip = enabled;
        scheduleUpdate();
    }

    /**
     * Defines the delay in seconds between the actual thumb dragging position and the time taken to update the resultant values back to the chart.
     *
     * @Default {@value 0.5}
     */
    public double getDeferredUpdateDelay() {
        return mDeferredUpdateDelay;
    }

    /**
     * ACTION_MOVE skips the notification for positive or negative infinity. Other values are
     * multiplied by 1000 and cast to int milliseconds, so 0.5 gives 500 ms.
     */
    public void setDeferredUpdateDelay(double value) {
        mDeferredUpdateDelay = value;
        scheduleUpdate();
    }

    /**
     * Defines display mode of tooltip in range navigator.
     *
     * @Default {@link TooltipDisplayMode#ON_DEMAND}
     */
    public TooltipDisplayMode getTooltipDisplayMode() {
        return mTooltipDisplayMode;
    }

    public void setTooltipDisplayMode(TooltipDisplayMode value) {
        mTooltipDisplayMode = value;
        scheduleUpdate();
    }

    /**
     * Formatting of tooltip values to be applied.
     */
    public String getTooltipFormat() {
        // Returns the pattern currently applied to the shared SimpleDateFormat instance.
        return mToolTipFormat.toPattern();
    }

    /**
     * Formatting of tooltip values to be applied.
     */
    public void setTooltipFormat(String format) {
        // SimpleDateFormat.applyPattern throws IllegalArgumentException for an invalid pattern.
        mToolTipFormat.applyPattern(format);
        scheduleUpdate();
    }

    /**
     * Enables deferred notification of range changes while dragging.
     *
     * @Default {@value true}
     */
    public boolean isDeferredUpdateEnabled() {
        return mIsDeferredUpdateEnabled;
    }

    /*
     * Enables deferred notification of range changes while dragging.
     */
    public void setDeferredUpdateEnabled(boolean value) {
        // Unlike the other setters, this one does not schedule layout; the flag is read on the
        // next ACTION_MOVE.
        mIsDeferredUpdateEnabled = value;
    }

    /**
     * Defines scale style of the major scale of range navigator.
     */
    public ScaleStyle getMajorScaleStyle() {
        return mMajorScaleStyle;
    }

    /**
     * Defines scale style of the minor scale of range navigator.
     */
    public ScaleStyle getMinorScaleStyle() {
        return mMinorScaleStyle;
    }

    /**
     * Defines thumb style of left thumb of range navigator.
     */
    public ThumbStyle getLeftThumbStyle() {
        return mLeftThumbStyle;
    }

    /**
     * Defines thumb style of right thumb of range navigator.
     */
    public ThumbStyle getRightThumbStyle() {
        return mRightThumbStyle;
    }

    public TooltipStyle getLeftTooltipStyle() {
        return mLeftTooltipStyle;
    }

    public TooltipStyle getRightTooltipStyle() {
        return mRightTooltipStyle;
    }

    /**
     * Inflates range_navigator_layout into this view and cross-links the renderers and style
     * objects. Every reference made here must exist before onMeasure, which reads the thumb style
     * widths and the scale style positions.
     */
    private void init() {
        // The static field is overwritten by every instance's init.
        SfDateTimeRangeNavigator.DENSITY = getContext().getResources().getDisplayMetrics().density;
        rangeNavigatorRootView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.range_navigator_layout, this, true);
        rootLayout = rangeNavigatorRootView.findViewById(R.id.rootLayout);
        ((ViewGroup) rangeNavigatorRootView).setClipToPadding(false);
        ((ViewGroup) rangeNavigatorRootView).setClipChildren(false);
        contentLayout = rangeNavigatorRootView.findViewById(R.id.content);
        majorScaleLabelsRenderer = rangeNavigatorRootView.findViewById(R.id.top_labels);
        // true loads the top, major scale label layout; false on the bottom renderer loads the
        // minor one.
        majorScaleLabelsRenderer.loadLayout(true);
        majorScaleLabelsRenderer.bringToFront();
        minorScaleLabelsRenderer = rangeNavigatorRootView.findViewById(R.id.bottom_labels);
        minorScaleLabelsRenderer.loadLayout(false);
        minorScaleLabelsRenderer.bringToFront();

        mOverlayPaint = new Paint();
        mOverlayPaint.setStyle(Paint.Style.FILL);
        mOverlayPaint.setAntiAlias(true);
        mOverlayPaint.setColor(0xA0F9F9FB);
        mToolTipFormat = new SimpleDateFormat("yyyy/MM/dd");

        mGridLinesRenderer = rangeNavigatorRootView.findViewById(R.id.gridLinesLayout);
        // Each bringToFront moves its view to the end of its parent's child list. Among views
        // sharing a parent, the grid lines and then the thumbs, raised last, draw above the label
        // renderers.
        mGridLinesRenderer.bringToFront();
        mThumbRenderer = rangeNavigatorRootView.findViewById(R.id.thumbLayout);
        mThumbRenderer.bringToFront();

        // All four renderers get a back reference to this view. The thumb and label renderers also
        // reach each other and the grid line renderer directly.
        majorScaleLabelsRenderer.mDateTimeRangeNavigator = this;
        minorScaleLabelsRenderer.mDateTimeRangeNavigator = this;
        mThumbRenderer.mDateTimeRangeNavigator = this;
        mGridLinesRenderer.mDateTimeRangeNavigator = this;
        mGridLinesRenderer.mMajorScaleLabelsRenderer = majorScaleLabelsRenderer;
        mGridLinesRenderer.mMinorScaleLabelsRenderer = minorScaleLabelsRenderer;
        mThumbRenderer.mGridLinesRenderer = mGridLinesRenderer;
        majorScaleLabelsRenderer.mGridLinesRenderer = mGridLinesRenderer;
        minorScaleLabelsRenderer.mGridLinesRenderer = mGridLinesRenderer;
        mThumbRenderer.mMajorLabelsRenderer = majorScaleLabelsRenderer;
        mThumbRenderer.mMinorLabelsRenderer = minorScaleLabelsRenderer;
        majorScaleLabelsRenderer.mThumbRenderer = mThumbRenderer;
        minorScaleLabelsRenderer.mThumbRenderer = mThumbRenderer;

        // Each scale style gets this view, the grid line renderer and only the label renderer of
        // its own scale.
        mMajorScaleStyle = new ScaleStyle();
        mMajorScaleStyle.mDateTimeRangeNavigator = this;
        mMajorScaleStyle.mMajorScaleLabelsRenderer = majorScaleLabelsRenderer;
        mMajorScaleStyle.mGridLinesRenderer = mGridLinesRenderer;

        mMinorScaleStyle = new ScaleStyle();
        mMinorScaleStyle.mDateTimeRangeNavigator = this;
        mMinorScaleStyle.mMinorScaleLabelsRenderer = minorScaleLabelsRenderer;
        mMinorScaleStyle.mGridLinesRenderer = mGridLinesRenderer;

        mLeftThumbStyle = new ThumbStyle();
        mLeftThumbStyle.mDateTimeRangeNavigator = this;
        mLeftThumbStyle.mThumbRenderer = mThumbRenderer;

        mRightThumbStyle = new ThumbStyle();
        mRightThumbStyle.mDateTimeRangeNavigator = this;
        mRightThumbStyle.mThumbRenderer = mThumbRenderer;

        mLeftTooltipStyle = new TooltipStyle();
        mLeftTooltipStyle.mThumbRenderer = mThumbRenderer;
        mRightTooltipStyle = new TooltipStyle();
        mRightTooltipStyle.mThumbRenderer = mThumbRenderer;

        // By default every interval type is enabled, so the minor interval tap path is active.
        mIntervals = EnumSet.allOf(DateTimeIntervalType.class);
    }

    /**
     * Only the first call after a layout pass requests layout; later calls are absorbed until
     * onMeasure clears mIsScheduled.
     */
    void scheduleUpdate() {
        if (!mIsScheduled) {
            mIsScheduled = true;
            refreshLayout();
        }
    }

    /**
     * Requests layout from the two label renderers, this view, the grid lines and the thumbs; the
     * real work happens in onMeasure.
     */
    void refreshLayout() {
        majorScaleLabelsRenderer.requestLayout();
        minorScaleLabelsRenderer.requestLayout();
        requestLayout();
        mGridLinesRenderer.requestLayout();
        mThumbRenderer.requestLayout();
    }

    /**
     * Requires non-null mMinimum and mMaximum, which onMeasure guarantees before calling it.
     * Example: minimum at 1000 ms, view start at 400 ms gives a start of 1000 ms.
     */
    private void measure() {
        if (mViewRangeStart == null || mViewRangeStart.getTime() < mMinimum.getTime())
            mViewRangeStart = mMinimum;
        if (mViewRangeEnd == null || mViewRangeEnd.getTime() > mMaximum.getTime())
            mViewRangeEnd = mMaximum;
        // Tallest label on each scale; an OUTSIDE scale removes this much height from the clip
        // band.
        final float maxMajorLabelHeight = majorScaleLabelsRenderer.maximumLabelHeight;
        final float maxMinorLabelHeight = minorScaleLabelsRenderer.maximumLabelHeight;

        final float availableWidth = (float) (minorScaleLabelsRenderer).mAvailableWidth;
        final float availableHeight = (float) (minorScaleLabelsRenderer).mAvailableHeight;

//      The content clip area depends on the INSIDE / OUTSIDE position of the major and minor scales
        if (mMajorScaleStyle.getPosition() == ScalePosition.INSIDE && mMinorScaleStyle.getPosition() == ScalePosition.INSIDE) {
            // With both scales INSIDE they overlay the content, so the clip band covers the whole
            // area and subject 0 clears the BELOW and ABOVE anchors.
            mContentClipRect = new RectF(0, 0, availableWidth, availableHeight);
            ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
            ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.ABOVE, 0);
        } else if (mMajorScaleStyle.getPosition() == ScalePosition.OUTSIDE && mMinorScaleStyle.getPosition() == ScalePosition.OUTSIDE) {

            ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.top_labels);
            ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.bottom_labels);
            // Example: width 400, height 120, major labels 20 tall, minor labels 16 tall gives a
            // clip band from y 20 to 104.
            mContentClipRect = new RectF(0, maxMajorLabelHeight, availableWidth, availableHeight - maxMinorLabelHeight);
        } else if (mMajorScaleStyle.getPosition() == ScalePosition.INSIDE && mMinorScaleStyle.getPosition() == ScalePosition.OUTSIDE) {
            ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
            ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.bottom_labels);
            mContentClipRect = new RectF(0, 0, availableWidth, availableHeight - maxMinorLabelHeight);
        } else if (mMajorScaleStyle.getPosition() == ScalePosition.OUTSIDE && mMinorScaleStyle.getPosition() == ScalePosition.INSIDE) {
            ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.ABOVE, 0);
            ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.top_labels);
            mContentClipRect = new RectF(0, maxMajorLabelHeight, availableWidth, availableHeight);
        }
        // Runs after mContentClipRect is rebuilt, so the thumb renderer initializes against the
        // current content band.
        mThumbRenderer.initializeSlider();
    }

    /**
     * Order matters: the padding comes from the thumb widths, then dates are defaulted and
     * ordered, and super.onMeasure measures the children. Only then does measure clamp the view
     * range and rebuild the clip band.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int top = rangeNavigatorRootView.getPaddingTop();
        final int bottom = rangeNavigatorRootView.getPaddingBottom();
        // The cast binds before the division, so this is integer division. A thumb width of 15
        // gives 7 px of padding, letting a thumb centred at either end extend past the content
        // edge.
        final int left = (int) mLeftThumbStyle.mWidth / 2;
        final int right = (int) mRightThumbStyle.mWidth / 2;

        rootLayout.setPadding(left,
                top,
                right,
                bottom);
        // Missing dates fall back to now for the maximum and to exactly one day before now for the
        // minimum, even when a maximum was set.
        if (mMinimum == null || mMaximum == null) {
            Calendar calendar = Calendar.getInstance();
            if (mMaximum == null)
                mMaximum = calendar.getTime();
            if (mMinimum == null) {
                calendar.add(Calendar.DATE, -1);
                mMinimum = calendar.getTime();
            }
        }
        // Reversed bounds are swapped. A minimum of March 5 and a maximum of March 1 become March
        // 1 to March 5.
        if (mMinimum.getTime() > mMaximum.getTime()) {
            Date tempDate = mMaximum;
            mMaximum = mMinimum;
            mMinimum = tempDate;
        }
        // The view range is reordered only when both ends are set; a single null end is filled in
        // later by measure.
        if (mViewRangeStart != null && mViewRangeEnd != null && mViewRangeStart.getTime() > mViewRangeEnd.getTime()) {
            Date tempDate = mViewRangeEnd;
            mViewRangeEnd = mViewRangeStart;
            mViewRangeStart = tempDate;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measure();
        // In ALWAYS mode the tooltip is drawn once the layout has been measured.
        if (mTooltipDisplayMode == TooltipDisplayMode.ALWAYS)
            mThumbRenderer.canDrawTooltip = true;
        // Cleared last, so setters called during this pass do not request another layout.
        mIsScheduled = false;
    }


    /**
     * Each raise method does nothing when its listener is null.
     */
    void raiseOnMajorScaleLabelsCreateListener(ArrayList<RangeNavigatorLabel> labels) {
        if (mOnMajorScaleLabelsCreateListener != null)
            mOnMajorScaleLabelsCreateListener.onMajorScaleLabelsGenerated(labels);
    }

    void raiseOnMinorScaleLabelsCreateListener(ArrayList<RangeNavigatorLabel> labels) {
        if (mOnMinorScaleLabelsCreateListener != null) {
            mOnMinorScaleLabelsCreateListener.onMinorScaleLabelsGenerated(labels);
        }
    }

    /**
     * Also run by updateRangeNavigator with the field values current when the delayed post fires.
     */
    void raiseOnRangeChangedListener(Date start, Date end) {
        if (mOnRangeChangedListener != null) {
            mOnRangeChangedListener.onRangeChanged(start, end);
        }
    }

    /**
     * Converts the actual {@code value} to coefficient.
     *
     * @param value The value to convert as coefficient.
     */
    private double valueToCoefficient(double value) {
        // Fraction of the way from minimum to maximum. With minimum 0, maximum 1000 and value 250
        // the result is 0.25. Equal bounds make the double division by zero yield NaN or infinity.
        double minimum = mMinimum.getTime();
        double range = mMaximum.getTime() - mMinimum.getTime();
        return (value - minimum) / range;
    }

    /**
     * Converts the actual {@code value} to point.
     *
     * @param value The value to convert as point.
     */
    double valueToPoint(double value) {
        // Scales the coefficient by the content width: 0.25 of a 400 px width gives x 100,
        // measured from the left of the content.
        double valueCoeff = valueToCoefficient(value);
        return minorScaleLabelsRenderer.mAvailableWidth * valueCoeff;
    }

    /**
     * where 0 marks the left tooltip, so drawToolTip records its rectangle for the right tooltip's
     * overlap test.
     */
    protected void drawLeftTooltip(Canvas canvas, String value, float x,
                                   float y) {
        drawToolTip(canvas, value, mLeftTooltipStyle, x, y, 0);
    }

    protected void drawRightTooltip(Canvas canvas, String value, float x,
                                    float y) {
        // where 1 places this tooltip against the right edge limit and stacks it under the left
        // tooltip when they would overlap.
        drawToolTip(canvas, value, mRightTooltipStyle, x, y, 1);
    }

    /**
     * Builds one path from the rounded box plus a triangular arrow running from (x2, startY) to
     * the target (x, y) to (x3, y3) and back. The stroke is drawn first and the fill over it.
     */
    private void drawTooltipBackground(Canvas canvas, RectF rect,
                                       Paint paint, float x, float y, float x2, float startY,
                                       float x3, float y3, Paint strokePaint, Path.Direction dir) {
        final float radius = 3.5f;
        Path path = new Path();
        path.reset();
        path.addRoundRect(rect, radius * DENSITY, radius * DENSITY, dir);
        path.moveTo(x2, startY);
        path.lineTo(x, y);
        path.lineTo(x3, y3);
        path.lineTo(x2, startY);
        canvas.drawPath(path, strokePaint);
        canvas.drawPath(path, paint);
    }

    /**
     * Positions a box sized to the measured text plus margins beside x, with the arrow pointing at
     * (x, y). It keeps the left box on screen and moves the right box below the left one when they
     * collide.
     */
    private void drawToolTip(Canvas canvas, String value, TooltipStyle tooltipStyle,
                             float x, float y, int where) {

        // offsetX is both the horizontal gap between the target and the box and the arrow's leg
        // length; offsetY is the gap used when stacking.
        int offsetX = 10;
        int offsetY = 5;

        // Arrows
        boolean isLeftArrow = true;

        final float mLeftMargin = tooltipStyle.getMarginLeft();
        final float mTopMargin = tooltipStyle.getMarginTop();
        final float mRightMargin = tooltipStyle.getMarginRight();
        final float mBottomMargin = tooltipStyle.getMarginBottom();

        final Rect textBounds = new Rect();
        // Bounds of the text alone, measured with the label paint; the margins are added
        // separately.
        tooltipStyle.getLabelTextPaint().getTextBounds(value, 0, value.length(), textBounds);

        int textWidth = textBounds.width();
        int textHeight = textBounds.height();

        // Left edge of the tooltip box; x stays the point the arrow targets.
        float tooltipX;

        // Left tooltip example: text 60 wide, margins 5 and 5, x 100. Since 100 > 80, the box goes
        // left of x at tooltipX 20 with the arrow on its right corner; at x 50 it would start at
        // 60.
        if (where == 0) {

            if (x > textWidth + mLeftMargin + mRightMargin + offsetX) {

                isLeftArrow = false;

                tooltipX = x - textWidth - (mLeftMargin + mRightMargin) - offsetX;
            } else {

                isLeftArrow = true;

                tooltipX = x + offsetX;
            }

        } else {

            // The right tooltip flips to the left side of x when a box to its right would pass the
            // content width.
            if (x > minorScaleLabelsRenderer.mAvailableWidth - textWidth - (mLeftMargin + mRightMargin) - offsetX) {

                isLeftArrow = false;

                tooltipX = x - textWidth - (mLeftMargin + mRightMargin) - offsetX;
            } else
                tooltipX = x + offsetX;

            // Moves the right tooltip below the left one when they overlap.
            if (mLeftToolTip.right >= tooltipX && mLeftToolTip.bottom > y && mLeftToolTip.top < y + (textHeight + mLeftMargin + mRightMargin)) {
                // The new top sits offsetY below the left tooltip's bottom, and the arrow's target
                // y moves down with it.
                y = mLeftToolTip.bottom + offsetY;
            }
        }

        // Width is the text width plus the left and right margins; height is the text height plus
        // the top and bottom margins.
        RectF tooltipRect = new RectF(tooltipX, y, tooltipX + textWidth + mLeftMargin + mRightMargin,
                y + textHeight + mTopMargin + mBottomMargin);

        // Only the left tooltip's rectangle is kept.
        if (where == 0) {
            mLeftToolTip = tooltipRect;
        }

        // The arrow leaves from the box's top-right corner when the box is left of x, and from the
        // top-left corner otherwise.
        if (!isLeftArrow) {
            drawTooltipBackground(
                    canvas,
                    tooltipRect,
                    tooltipStyle.getLabelBackgroundPaint(),
                    x,
                    y,
                    tooltipRect.right - offsetX,
                    tooltipRect.top,
                    tooltipRect.right,
                    tooltipRect.top + offsetX,
                    tooltipStyle.getLabelStrokePaint(),
                    Path.Direction.CW);
        } else {
            drawTooltipBackground(
                    canvas,
                    tooltipRect,
                    tooltipStyle.getLabelBackgroundPaint(),
                    x,
                    y,
                    tooltipRect.left + offsetX,
                    tooltipRect.top,
                    tooltipRect.left,
                    tooltipRect.top + offsetX,
                    tooltipStyle.getLabelStrokePaint(),
                    Path.Direction.CCW);
        }

        // Draw text value
        canvas.drawText(value, tooltipRect.left + mLeftMargin, tooltipRect.bottom - mBottomMargin,
                tooltipStyle.getLabelTextPaint());
    }

    protected void drawLeftThumb(Canvas canvas, float left, float top,
                                 float x, float startY) {
        // Draws with the thumb renderer's left rectangle and left stroke path, using the left
        // thumb style.
        drawSlider(canvas, mThumbRenderer.mLeftThumb, mThumbRenderer.mLeftThumbStrokePath, mLeftThumbStyle);
    }

    protected void drawRightThumb(Canvas canvas, float left, float top,
                                  float x, float startY) {
        drawSlider(canvas, mThumbRenderer.mRightThumb, mThumbRenderer.mRightThumbStrokePath, mRightThumbStyle);
    }

    /**
     * Stores the rectangle reference itself; onTouchEvent hit-tests against it and compares
     * centers with the right bounds.
     */
    protected void setLeftThumbBounds(RectF left) {
        leftRect = left;
    }

    protected void setRightThumbBounds(RectF right) {
        rightRect = right;
    }

    /**
     * Draws the vertical thumb line through the content band, then a rounded body with a 3.5
     * density-scaled radius and two grip lines. The path is reset each time, so the renderer's
     * path is reused.
     */
    private void drawSlider(Canvas canvas, RectF rect, Path path, ThumbStyle thumbStyle) {
        path.reset();
        path.moveTo(rect.centerX(), mContentClipRect.top);
        path.lineTo(rect.centerX(), mContentClipRect.bottom);
        canvas.drawPath(path, thumbStyle.getLinePaint());
        canvas.drawRoundRect(rect, 3.5f * DENSITY, 3.5f * DENSITY, thumbStyle.getBackgroundPaint());
        // Outline drawn only for a stroke width above zero; the grip lines below use the same
        // paint regardless.
        if (thumbStyle.getStrokePaint().getStrokeWidth() > 0)
            canvas.drawRoundRect(rect, 3.5f * DENSITY, 3.5f * DENSITY, thumbStyle.getStrokePaint());
        // Grips sit midway between each edge and the center and span the middle 60 percent of the
        // height. A rect 0 to 20 wide and 40 tall gives grips at x 5 and 15 from y 8 to 32.
        final float leftGripX = (rect.left + rect.centerX()) * 0.5f;
        final float gripTop = rect.top + rect.height() * 0.2f;
        final float rightGripX = (rect.right + rect.centerX()) * 0.5f;
        final float gripBottom = rect.bottom - rect.height() * 0.2f;

        canvas.drawLine(leftGripX, gripTop, leftGripX, gripBottom, thumbStyle.getStrokePaint());
        canvas.drawLine(rightGripX, gripTop, rightGripX, gripBottom, thumbStyle.getStrokePaint());

    }

    /**
     * Always consumes the event. ACTION_DOWN decides what is captured, ACTION_MOVE computes the
     * delta and reschedules the notification, and ACTION_UP handles taps. Shared code then moves
     * the captured thumbs within bounds and realigns the thumb rectangles.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mPositionX = (int) event.getX();
        // The padding shift puts x in the same space as the thumb rectangles and grid line
        // positions.
        mPositionX = mPositionX - rootLayout.getPaddingLeft() - rangeNavigatorRootView.getPaddingLeft();
        mPositionY = (int) event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                mDownXPosition = (int) mPositionX;
                mDownYPosition = (int) mPositionY;
                /*
                 * Setting the default values for captured Left and Right Thumbs
                 */
                mIsLeftThumbCaptured = false;
                mIsRightThumbCaptured = false;
                mIsRangeCaptured = false;

                mPrevX = mPositionX;
                mDeltaX = 0;

                // Hit priority is left thumb, then right thumb, then the strip between the two
                // thumb centers inside the content band.
                if (leftRect.contains(mPositionX, mPositionY)) {
                    mIsLeftThumbCaptured = true;
                } else if (rightRect.contains(mPositionX, mPositionY)) {
                    mIsRightThumbCaptured = true;
                } else if ((mPositionX > mThumbRenderer.mLeftThumb.centerX() && mPositionX < mThumbRenderer.mRightThumb.centerX()) && mPositionY > mContentClipRect.top && mPositionY < mContentClipRect.bottom)
                    mIsRangeCaptured = true;
                break;

            case MotionEvent.ACTION_MOVE:

                mDeltaX = mPositionX - mPrevX;
                mPrevX = mPositionX;
                // Removing the pending Runnable before reposting means only the last move within
                // the delay produces a notification; a 0.5 delay fires 500 ms after the final
                // move.
                if (mOnRangeChangedListener != null && mIsDeferredUpdateEnabled && mDeferredUpdateDelay != Double.POSITIVE_INFINITY && mDeferredUpdateDelay != Double.NEGATIVE_INFINITY) {
                    handler.removeCallbacks(updateRangeNavigator);
                    handler.postDelayed(updateRangeNavigator, (int) (mDeferredUpdateDelay * 1000));
                }

                break;

            case MotionEvent.ACTION_UP:
                // Both label lists are read before deciding which scale the tap targets.
                ArrayList<RangeNavigatorLabel> majorLabels = (majorScaleLabelsRenderer.labelsLayout).getLabels();
                ArrayList<RangeNavigatorLabel> minorLabels = (minorScaleLabelsRenderer.labelsLayout).getLabels();

                // A tap selects the minor or major scale interval that contains the tapped position
                if ((mPositionX <= mDownXPosition + TOUCH_DELTA && mPositionX >= mDownXPosition - TOUCH_DELTA) &&
                        (event.getY() <= mDownYPosition + TOUCH_DELTA && event.getY() >= mDownYPosition - TOUCH_DELTA) &&
                        (((event.getY() > mContentClipRect.top && mMinorScaleStyle.getShowGridLines() && mIntervals.size() > 1)
                        || event.getY() > mContentClipRect.bottom)
                        && (mIsLeftThumbCaptured == false && mIsRightThumbCaptured == false)))
                {

                    for (int i = 0; i < minorLabels.size(); i++) {
                        if (mPositionX > (minorLabels.get(i)).getGridLinePosition()) {
                            mThumbRenderer.mLeftThumbPosition = (minorLabels.get(i)).getGridLinePosition();
                            if (i == minorLabels.size() - 1) {
                                // Past the last grid line, the right thumb goes to the content
                                // width minus mRightThumbWidth.
                                mThumbRenderer.mRightThumbPosition = minorScaleLabelsRenderer.mAvailableWidth - mRightThumbWidth;
                            }
                            else
                            mThumbRenderer.mRightThumbPosition = (minorLabels.get(i + 1)).getGridLinePosition();
                        }
                    }

                    mThumbRenderer.invalidate();
                } else if ((mPositionX <= mDownXPosition + TOUCH_DELTA && mPositionX >= mDownXPosition - TOUCH_DELTA) &&
                            (event.getY() <= mDownYPosition + TOUCH_DELTA && event.getY() >= mDownYPosition - TOUCH_DELTA) &&
                            (mIsLeftThumbCaptured == false && mIsRightThumbCaptured == false)) {
                    {
                        // Same selection as the minor branch, using major scale grid lines, for
                        // any other tap with no thumb captured.
                        for (int i = 0; i < majorLabels.size(); i++) {
                            if (mPositionX > (majorLabels.get(i)).getGridLinePosition()) {
                                mThumbRenderer.mLeftThumbPosition = (majorLabels.get(i)).getGridLinePosition();
                                if (i == majorLabels.size() - 1)
                                    mThumbRenderer.mRightThumbPosition = minorScaleLabelsRenderer.mAvailableWidth - mRightThumbWidth;
                                else
                                    mThumbRenderer.mRightThumbPosition = (majorLabels.get(i + 1)).getGridLinePosition();
                            }
                        }
                    }
                }
                // Capture flags cleared after ACTION_UP, so the shared movement code below moves
                // nothing unless the proximity check sets a flag again.
                mIsLeftThumbCaptured = false;
                mIsRightThumbCaptured = false;
                mIsRangeCaptured = false;
                mThumbRenderer.invalidate();
                break;
        }

        // When the thumb centers are within 10 px, a captured left thumb is exchanged for the
        // right one; in every other case, including no capture, the left thumb becomes captured.
        if(leftRect.centerX() + 10 >= rightRect.centerX() || rightRect.centerX() - 10 <= leftRect.centerX())
        {
            if (mIsLeftThumbCaptured)
            {
                mIsRightThumbCaptured = true;
                mIsLeftThumbCaptured = false;
            }
            else
            {
                mIsLeftThumbCaptured = true;
                mIsRightThumbCaptured = false;
            }
        }

        if (mIsLeftThumbCaptured) {
            // The left thumb moves only if its center stays at or above 0 and strictly left of the
            // right thumb's center; otherwise the position is unchanged.
            if (mThumbRenderer.mLeftThumb.centerX() + mDeltaX >= 0 && mThumbRenderer.mLeftThumb.centerX() + mDeltaX < mThumbRenderer.mRightThumb.centerX()) {
                mThumbRenderer.mLeftThumbPosition = mThumbRenderer.mLeftThumb.centerX() + mDeltaX;
            }
        mThumbRenderer.invalidate();
        }
        if (mIsRightThumbCaptured) {
            // The right thumb moves only if it stays within the content width and strictly right
            // of the left thumb's center.
            if (mThumbRenderer.mRightThumb.centerX() + mDeltaX <= minorScaleLabelsRenderer.mAvailableWidth) {
                if(mThumbRenderer.mLeftThumb.centerX() < mThumbRenderer.mRightThumb.centerX() + mDeltaX)
                mThumbRenderer.mRightThumbPosition = mThumbRenderer.mRightThumb.centerX() + mDeltaX;
            }
            mThumbRenderer.invalidate();
        }
        if (mIsRangeCaptured) {
            // The range moves both thumbs by the same delta, only when both stay within 0 and the
            // content width, so its width never changes.
            if (mThumbRenderer.mLeftThumb.centerX() + mDeltaX >= 0 && (mThumbRenderer.mRightThumb.centerX() + mDeltaX) <= minorScaleLabelsRenderer.mAvailableWidth) {
                mThumbRenderer.mLeftThumbPosition = mThumbRenderer.mLeftThumb.centerX() + mDeltaX;
                mThumbRenderer.mRightThumbPosition = mThumbRenderer.mRightThumb.centerX() + mDeltaX;
            }
            mThumbRenderer.invalidate();
        }

        // Re-centers each thumb rectangle on its stored position while keeping its top, so the
        // drawn thumbs and the next hit tests follow the new positions.
        mThumbRenderer.mLeftThumb.offsetTo((int) mThumbRenderer.mLeftThumbPosition - mLeftThumbStyle.mWidth / 2, mThumbRenderer.mLeftThumb.top);
        mThumbRenderer.mRightThumb.offsetTo((int) mThumbRenderer.mRightThumbPosition - mRightThumbStyle.mWidth / 2, mThumbRenderer.mRightThumb.top);
        majorScaleLabelsRenderer.invalidate();
        minorScaleLabelsRenderer.invalidate();

        // While a thumb or the range is held, ancestors are asked not to intercept, so a parent
        // cannot take over the drag.
        if (mIsLeftThumbCaptured || mIsRightThumbCaptured || mIsRangeCaptured)
            requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event routes touches on the child renderers and content to this
        // view's onTouchEvent.
        return true;
    }

    /**
     * Listened each time when scale values has changed.
     */
    public interface OnRangeChangedListener {
        /**
         * Listened each time when scale values has changed.
         *
         * @param start left thumb handle position of range navigator.
         * @param end   right thumb handle position of range navigator.
         */
        void onRangeChanged(Date start, Date end);
    }

    /**
     * Allows the customization of labels.
     */
    public interface OnMajorScaleLabelsCreateListener {
        /**
         * Allows the customization of major scale labels.
         *
         * @param labels list of labels.
         */
        void onMajorScaleLabelsGenerated(ArrayList<RangeNavigatorLabel> labels);
    }

    /**
     * Receives the minor scale label list passed to raiseOnMinorScaleLabelsCreateListener.
     */
    public interface OnMinorScaleLabelsCreateListener {

        /**
         * Allows the customization of minor scale labels.
         *
         * @param labels list of labels.
         */
        void onMinorScaleLabelsGenerated(ArrayList<RangeNavigatorLabel> labels);
    }
}
