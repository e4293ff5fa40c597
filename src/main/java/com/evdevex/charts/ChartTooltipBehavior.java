/*
 * Shows one tooltip for the chart data point under a tap. The tooltip is drawn as a bubble with a
 * pointer, inside a view that is added to the chart's root layout. A tap, meaning a touch up
 * within 5 dp of the touch down, calls show. show searches the visible series from last to first
 * for tooltip info, builds a TooltipView, measures its text or custom content, and runs edge
 * detection. Edge detection moves the label rect and may switch mActualPosition away from the
 * preferred mTooltipPosition so the bubble stays inside the series bounds. updateTooltip then
 * sizes and places the view, and drawTooltip paints it from the same shared mTooltipInfo and
 * mActualPosition. A touch move, a double tap, a layout update before placement, or the mDuration
 * timer hides it and clears that shared state; pointer length, text size and margins are taken in
 * density-independent units and scaled by SfChart.DENSITY.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.evdevex.charts.enums.ChartElementPosition;
import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;
import com.evdevex.charts.enums.DataMarkerPosition;
import com.evdevex.charts.enums.TooltipAnimation;
import com.evdevex.charts.utils.ChartShapeUtils;

import java.text.DecimalFormat;

/**
 * Interaction logic for tooltip functionality.
 */
public class ChartTooltipBehavior extends ChartBehavior {

    /**
     * Holds the label text color and the text size in pixels; drawTooltip may overwrite the color
     * with a contrast color.
     */
    private Paint mTextPaint;

    /**
     * Outline paint for the bubble; its color and width go to ChartShapeUtils.drawBackground.
     */
    private Paint mStrokePaint;

    /**
     * Pointer length in pixels once the constructor has scaled the 8 dp default; getPointerLength
     * and setPointerLength convert between dp and pixels.
     */
    int mPointerLength = 8;

    /**
     * One formatter shared by every getFormattedValue call; the pattern is applied again on each
     * call.
     */
    private DecimalFormat mDecimalFormat;

    /**
     * DecimalFormat pattern for values; when null, getFormattedValue falls back to String.valueOf.
     */
    private String mLabelFormat;

    /**
     * Side the caller asked for; show copies it into mActualPosition before edge detection, which
     * may change only the copy.
     */
    ChartElementPosition mTooltipPosition = ChartElementPosition.Top;

    /**
     * We have used this element to make the drawing call based on the
     * ChartElementPosition.
     */
    ChartElementPosition mActualPosition = ChartElementPosition.Top;

    /**
     * Hit result for the tooltip currently shown, including its series, data point index, anchor
     * position and label rect; null when nothing is shown or nothing was hit.
     */
    TooltipInfo mTooltipInfo;

    /**
     * Runs mHideRunnable after the display duration; the no-argument Handler binds to the looper
     * of the thread that builds this behavior.
     */
    private Handler mHandler = new Handler();

    /**
     * Runs the delayed view removal at the end of a hide animation.
     */
    private Handler mAnimationHandler = new Handler();

    /**
     * Whether the tooltip was activated by a tap.
     */
    private boolean mIsTooltipActivate;

    /**
     * Fill paint for the bubble; when no background color has been set, drawTooltip writes the
     * segment color into it.
     */
    private Paint mBackgroundPaint;

    /**
     * Pop scales the view in and out, Fade fades it, and None skips both the start and end
     * animations.
     */
    private TooltipAnimation mAnimationType = TooltipAnimation.Pop;

    /**
     * Scratch Rect reused for text bounds by measureLabel and drawTooltip, so those two calls must
     * not overlap.
     */
    Rect rect = new Rect();

    /**
     * Seconds the tooltip stays up after a tap; onTouchUp converts it to milliseconds.
     */
    private double mDuration = 2.0;

    /**
     * True once setTextColor has run after construction; when false, drawTooltip derives the text
     * color from the background.
     */
    private boolean mIsTextColorUpdated;

    /**
     * True once a background color has been set after construction; when false, drawTooltip uses
     * the segment color.
     */
    private boolean mIsBackgroundColorUpdated;

    /**
     * Set by setStrokeColor only when the color actually changes; canDraw reads it.
     */
    private boolean mIsStrokeColorUpdated;

    /**
     * Public constructor for the tool tip behavior for chart.
     */
    public ChartTooltipBehavior() {
        // Background and stroke paints start transparent, so the setter calls below see a
        // different color and apply their values.
        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(Color.TRANSPARENT);
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(Color.TRANSPARENT);
        mDecimalFormat = new DecimalFormat();
        // The compound assignment scales 8 dp to whole pixels: at DENSITY 2 the length is 16, and
        // at DENSITY 1.5 it is 12.
        mPointerLength *= SfChart.DENSITY;
        setTextSize(13);
        // Black differs from the transparent start color, so this call sets mIsStrokeColorUpdated.
        // That flag is not cleared below, so canDraw returns true on a fresh behavior.
        setStrokeColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
        // The two setters above marked the text and background colors as set. Clearing the flags
        // lets drawTooltip take the background from the segment and the text from its contrast
        // color until a caller sets them.
        mIsTextColorUpdated = false;
        mIsBackgroundColorUpdated = false;
        // Stroke width goes to the paint as pixels and is not scaled by density, unlike text size
        // and margins.
        setStrokeWidth(0.3f);
        // Margins are stored in dp and scaled by DENSITY wherever the label is measured or drawn.
        setMarginBottom(5.5f);
        setMarginLeft(5.5f);
        setMarginRight(5.5f);
        setMarginTop(5.5f);
        // "#.##" keeps at most two decimals and drops trailing zeros: 3.14159 gives "3.14" and 2.0
        // gives "2".
        setLabelFormat("#.##");
    }

    /**
     * @return PointerLength.
     */
    public int getPointerLength() {
        // Converts the stored pixels back to dp and truncates, so the result may be one less than
        // the value last set.
        return (int) (this.mPointerLength / SfChart.DENSITY);
    }

    /**
     * Gets or sets a value that used to set the tooltip pointer length.
     * @param value pointer length.
     */
    public void setPointerLength(int value) {
        // The incoming density-independent value is scaled before it is compared with the stored
        // pixel value.
        if (this.mPointerLength == (int) (value * SfChart.DENSITY)) {
            return;
        }
        // Truncates to whole pixels, so a round trip can lose a unit: setPointerLength(5) at
        // DENSITY 1.5 stores 7, and getPointerLength then returns 4.
        this.mPointerLength = (int) (value * SfChart.DENSITY);
    }

    /**
     * @return Typeface.
     */
    public Typeface getTypeface() {
        return this.mTextPaint.getTypeface();
    }

    /**
     * Gets or sets a value that used to set the tooltip Typeface.
     * @param value typeface.
     */
    public void setTypeface(Typeface value) {
        // Compares typeface references, so only the same instance counts as unchanged.
        if (this.mTextPaint.getTypeface() == value) {
            return;
        }
        this.mTextPaint.setTypeface(value);
    }

    /**
     * The padding space between left border and left edge of label.
     */
    float mMarginLeft;

    /**
     * The padding space between top border and top edge of label.
     */
    float mMarginTop;

    /**
     * The padding space between bottom border and bottom edge of label.
     */
    float mMarginBottom;

    /**
     * The padding space between right border and right edge of label.
     */
    float mMarginRight;

    /**
     * @return MarginLeft.
     */
    public float getMarginLeft() {
        // Margins are read in dp and scaled when used; setting one redraws nothing, and the new
        // value takes effect at the next measure or draw.
        return this.mMarginLeft;
    }

    /**
     * Sets the value for left margin.
     * @param value The margin value for left edge.
     */
    public void setMarginLeft(float value) {
        if (this.mMarginLeft == value) {
            return;
        }
        // Affects measureLabel, measureView and drawLabel, which all add the left margin times
        // DENSITY to the label width.
        this.mMarginLeft = value;
    }

    /**
     * @return MarginTop.
     */
    public float getMarginTop() {
        return this.mMarginTop;
    }

    /**
     * Sets the value for top margin.
     * @param value The margin value for top edge.
     */
    public void setMarginTop(float value) {
        if (this.mMarginTop == value) {
            return;
        }
        this.mMarginTop = value;
    }

    /**
     * @return MarginBottom.
     */
    public float getMarginBottom() {
        return this.mMarginBottom;
    }

    /**
     * Sets the value for bottom margin.
     * @param value The margin value for bottom edge.
     */
    public void setMarginBottom(float value) {
        if (this.mMarginBottom == value) {
            return;
        }
        this.mMarginBottom = value;
    }

    /**
     * @return MarginRight.
     */
    public float getMarginRight() {
        return this.mMarginRight;
    }

    /**
     * Sets the value for right margin.
     * @param value The margin value for right edge.
     */
    public void setMarginRight(float value) {
        if (this.mMarginRight == value) {
            return;
        }
        this.mMarginRight = value;
    }

    /**
     * Text size in dp as given by the caller; the paint holds the pixel value.
     */
    private float mTextSize;

    /**
     * @return TextSize.
     */
    public float getTextSize() {
        return this.mTextSize;
    }

    /**
     * Gets or sets a value that used to set the tooltip text size.
     * @param value text size.
     */
    public void setTextSize(float value) {
        if (this.mTextSize == value) {
            return;
        }
        this.mTextSize = value;
        // The paint gets pixels: 13 dp at DENSITY 2 becomes 26 px.
        this.mTextPaint.setTextSize(value * SfChart.DENSITY);
    }

    /**
     * @return TextColor.
     */
    public int getTextColor() {
        // Returns the paint color, which drawTooltip replaces with a contrast color when no text
        // color was set, so it can reflect the last drawn tooltip.
        return this.mTextPaint.getColor();
    }

    /**
     * Gets or sets a value that used to set the tooltip text color.
     * @param value text color.
     */
    public void setTextColor(int value) {
        // The flag is set before the equality check, so passing the current color still marks the
        // text color as chosen.
        this.mIsTextColorUpdated = true;
        if (this.mTextPaint.getColor() == value) {
            return;
        }
        this.mTextPaint.setColor(value);
    }

    /**
     * @return BackgroundColor.
     */

    public int getBackgroundColor() {
        // When no background was set, this returns the segment color that drawTooltip last wrote
        // into the paint.
        return this.mBackgroundPaint.getColor();
    }

    /**
     * Gets or sets a value that used to set the tooltip background color.
     * @param value background color.
     */
    public void setBackgroundColor(int value) {
        // As with text color, the flag is raised even when the value matches the current color.
        this.mIsBackgroundColorUpdated = true;
        if (this.mBackgroundPaint.getColor() == value) {
            return;
        }
        this.mBackgroundPaint.setColor(value);

    }

    /**
     * @return StrokeColor.
     */

    public int getStrokeColor() {
        return this.mStrokePaint.getColor();
    }

    /**
     * Gets or sets a value that used to set the tooltip stroke color.
     * @param value stroke color.
     */
    public void setStrokeColor(int value) {
        // Unlike the text and background setters, the flag here is raised only when the value
        // differs from the current stroke color.
        if (this.mStrokePaint.getColor() == value) {
            return;
        }
        this.mIsStrokeColorUpdated = true;
        this.mStrokePaint.setColor(value);
    }

    /**
     * @return StrokeWidth.
     */
    public float getStrokeWidth() {
        return this.mStrokePaint.getStrokeWidth();
    }

    /**
     * Gets or sets a value that used to set the tooltip stroke width.
     * @param value stroke width.
     */
    public void setStrokeWidth(float value) {
        // Compared and stored in pixels as given.
        if (this.mStrokePaint.getStrokeWidth() == value) {
            return;
        }
        this.mStrokePaint.setStrokeWidth(value);
    }

    /**
     * @return LabelFormat.
     */
    public String getLabelFormat() {
        return this.mLabelFormat;
    }

    /**
     * Gets or sets a value that used to set the tooltip label format.
     * @param value label format.
     */
    public void setLabelFormat(String value) {
        // Compares references, so an equal pattern held in a different String object is
        // reassigned, which has no visible effect. A null pattern is allowed.
        if (this.mLabelFormat == value) {
            return;
        }
        this.mLabelFormat = value;
    }

    /**
     * @return TooltipPosition.
     */
    public ChartElementPosition getTooltipPosition() {
        return this.mTooltipPosition;
    }

    /**
     * Gets or sets a value that used to set the tooltip position.
     * @param value tooltip position.
     */
    public void setTooltipPosition(ChartElementPosition value) {
        if (this.mTooltipPosition == value) {
            return;
        }
        // Both fields are updated so the next draw uses the new side. The next show copies
        // mTooltipPosition again and edge detection may still switch the actual side.
        mTooltipPosition = value;
        mActualPosition = value;
    }

    /**
     * @return AnimationType.
     */
    public TooltipAnimation getAnimationType() {
        return this.mAnimationType;
    }

    /**
     * Gets or sets a value that used to set the tooltip animation type.
     * @param value animation type.
     */
    public void setAnimationType(TooltipAnimation value) {
        if (mAnimationType == value) {
            return;
        }
        // Read when the tooltip is shown or hidden; a tooltip already on screen keeps its running
        // animation.
        mAnimationType = value;
    }

    private float mOffsetX;

    /**
     * @return OffsetX.
     */
    public float getOffsetX() {
        return mOffsetX;
    }

    /**
     * Gets or sets a value that used to set the tooltip offset on x position.
     * @param value offset x.
     */
    public void setOffsetX(float value) {
        // Pixel offset added only to the pointer tip x in drawTooltip; the label rect and the view
        // position do not move.
        this.mOffsetX = value;
        invalidate();
    }

    private float mOffsetY;

    /**
     * @return OffsetY.
     */
    public float getOffsetY() {
        return mOffsetY;
    }

    /**
     * Gets or sets a value that used to set the tooltip offset on y position.
     * @param value offset y.
     */
    public void setOffsetY(float value) {
        // Pixel offset added only to the pointer tip y in drawTooltip.
        this.mOffsetY = value;
        invalidate();
    }

    /**
     * @return Duration.
     */
    public double getDuration() {
        return mDuration;
    }

    /**
     * Gets or sets a value that used to set the tooltip duration.
     * @param value duration.
     */
    public void setDuration(double value) {
        // In seconds: 2.0 schedules the hide after 2000 ms, and either infinity turns the timed
        // hide off.
        this.mDuration = value;
    }

    /**
     * Touch down x position with respect of SfChart.
     */
    float mTouchXPos;

    /**
     * Touch down y position with respect of SfChart.
     */
    float mTouchYPos;

    /**
     * @return TextPaint.
     */
    Paint getTextPaint() {
        return mTextPaint;
    }

    /**
     * @return StrokePaint.
     */
    Paint getStrokePaint() {
        return mStrokePaint;
    }

    /**
     * @return BackgroundPaint.
     */
    Paint getBackgroundPaint() {
        return mBackgroundPaint;
    }

    /**
     * @return Whether the ChartTooltipBehavior can be drawn.
     */
    Boolean canDraw() {
        // True when a background or stroke color has been set; the constructor's stroke color call
        // already makes this true.
        return mIsBackgroundColorUpdated || mIsStrokeColorUpdated;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayoutUpdated() {
        // Removes the tooltip without animation on layout changes until updateTooltip has set
        // mUpdateTooltipPosition.
        if (!mUpdateTooltipPosition) {
            hide(false);
        }
    }

    /** Callback function when an event of touch down occurs. */
    @Override
    protected void onTouchDown(float x, float y) {
        // Records the down position that onTouchUp compares against to decide whether the gesture
        // was a tap.
        mTouchXPos = x;
        mTouchYPos = y;
        super.onTouchDown(x, y);
    }

    /** Callback function when an event of touch moved. */
    @Override
    protected void onTouchMove(float x, float y) {
        // Any drag removes the tooltip at once, without animation. When zoom and pan are off, the
        // chart's handled flag is cleared.
        hide(false);
        if (!sfChart.isZoomPanEnabled) {
            sfChart.handled = false;
        }
    }

    /** Callback function when an event of touch up occurs. */
    @Override
    protected void onTouchUp(float x, float y) {
        super.onTouchUp(x, y);
        // Counts as a tap only if the finger moved at most 5 dp on each axis: at DENSITY 2 the
        // limit is 10 px, so a 12 px horizontal drift shows nothing.
        if (Math.abs(mTouchXPos - x) <= (5 * SfChart.DENSITY)
                && Math.abs(mTouchYPos - y) <= (5 * SfChart.DENSITY)) {
            // Set before show so generateAllPoints skips series whose tooltip is disabled.
            mIsTooltipActivate = true;
            show(x, y, true);
            // The down position is cleared after use; the next onTouchDown records it again.
            mTouchXPos = 0;
            mTouchYPos = 0;
            // The timed hide is scheduled only when a point was hit and the duration is finite.
            if (mTooltipInfo != null && mDuration != Double.POSITIVE_INFINITY
                    && mDuration != Double.NEGATIVE_INFINITY) {
                // Removing first keeps at most one pending hide, so each new tap restarts the full
                // duration instead of inheriting an earlier timer.
                mHandler.removeCallbacks(mHideRunnable);
                mHandler.postDelayed(mHideRunnable, (long) (mDuration * 1000));
            }
        }
    }

    /** Callback function when an event of double tap occurs. */
    @Override
    protected void onDoubleTap(float x, float y) {
        // Hides without animation before the base class handles the double tap.
        hide(false);
        super.onDoubleTap(x, y);
    }

    /**
     * OnTooltipListner which raise OnTooltipCreated event.
     */
    private void onTooltipGenerated(TooltipView tooltipView) {
        // Raised before the label is measured. Edge detection reads the view's label after the
        // listener returns.
        sfChart.raiseOnTooltipCreatedListener(tooltipView);
        if (mTooltipInfo != null) {

            // Financial and range column series place the label around their segment extent; every
            // other series uses the general edge detection.
            if (mTooltipInfo.mSeries instanceof FinancialSeriesBase) {
                mLabelRect = edgeDetectionForFinancialSeries(mTooltipInfo);
            } else if (mTooltipInfo.mSeries instanceof RangeColumnSeries) {
                mLabelRect = edgeDetectionForRangeSeries(mTooltipInfo);
            } else {
                mLabelRect = edgeDetection(mTooltipInfo);
            }
            // Marker-sized shifts apply only when markers are shown and drawn outside the segment.
            // The edge detection paths return mTooltipInfo.mLabelRect itself, so the shift also
            // reaches mLabelRect, which updateTooltip uses.
            if (!isDataMarkerInsideSeries(mTooltipInfo.mSeries) && mTooltipInfo.mSeries.getDataMarker().isShowMarker()) {
                offsetDataMarkerSize();
            }
        }
    }

    /**
     * Measures the size of the text in pixels.
     * @param text Text value
     * @return Size structure
     */
    Size measureLabel(String text) {
        // Margins are converted from dp to pixels here; the returned size includes them around the
        // text bounds.
        return ChartLabelStyle.measureLabel(text, rect, mTextPaint,
                mMarginLeft * SfChart.DENSITY,
                mMarginTop * SfChart.DENSITY,
                mMarginRight * SfChart.DENSITY,
                mMarginBottom * SfChart.DENSITY);
    }

    /**
     * Method used for show the tool tip.
     * @param touchXPos touchX
     * @param touchYPos touchY
     * @param animate   boolean value
     */

    public void show(float touchXPos, float touchYPos, boolean animate) {
        // Starts again from the preferred side, so a side chosen by edge detection for an earlier
        // tooltip does not carry over.
        mActualPosition = mTooltipPosition;
        if (mTooltipView != null) {
            // The earlier view is removed at once, with no dismiss event and no hide animation.
            sfChart.mRootLayout.removeView(mTooltipView);
        }
        mTooltipView = null;
        mTouchXPos = touchXPos;
        mTouchYPos = touchYPos;
        // Cleared so the search begins with no hit. If nothing is found it stays null and no view
        // is placed.
        mTooltipInfo = null;
        // When show is called directly rather than through a tap, mIsTooltipActivate is false and
        // series are searched whether or not their tooltip is enabled.
        generateTooltip(touchXPos, touchYPos);
        if (mTooltipInfo != null) {
            updateTooltip(animate);
        }
    }

    /**
     * Method used for hide the tool tip.
     * @param animation boolean value
     */
    public void hide(boolean animation) {
        if (mTooltipView != null) {
            // The animated path leaves the view and state in place; animationEnd removes them
            // after the animation.
            if (animation && mAnimationType != TooltipAnimation.None) {
                animationEnd(mTooltipView);
            } else {
                // The immediate path removes the view, raises the dismiss event and clears all
                // tooltip state together.
                sfChart.mRootLayout.removeView(mTooltipView);
                if (mTooltipView instanceof TooltipView) {
                    sfChart.raiseOnTooltipDismissListener((TooltipView) mTooltipView);
                }
                mTooltipView = null;
                mTooltipInfo = null;
                mUpdateTooltipPosition = false;
                mIsTooltipActivate = false;
            }
        }
    }

    /**
     * Method used for generate the tool tip.
     * @param x touchX
     * @param y touchY
     */

    private void generateTooltip(float x, float y) {
        if (sfChart == null) {
            return;
        }
        RectF bound = sfChart.getSeriesBounds();
        // Series bounds exclude the chart padding, so the touch is shifted first: with left
        // padding 20, a touch at x 120 is tested at 100.
        if (bound.contains(x - sfChart.getPaddingLeft(), y - sfChart.getPaddingTop())) {
            // Fills mTooltipInfo from the first series that reports a hit.
            generateAllPoints();
            if (mTooltipInfo != null) {
                // When reached from show this is always null, because show clears the view before
                // calling.
                if (mTooltipView == null) {
                    TooltipView tooltipView = new TooltipView(sfChart.getContext());
                    tooltipView.mTooltipBehavior = this;
                    tooltipView.mSeries = mTooltipInfo.mSeries;
                    tooltipView.mLabel = mTooltipInfo.mLabel;
                    tooltipView.mChartDataPoint = mTooltipInfo.mChartDataPoint;
                    tooltipView.mXPosition = mTooltipInfo.mXPosition;
                    tooltipView.mYPosition = mTooltipInfo.mYPosition;
                    // getView lets a subclass return its own view; only the default TooltipView
                    // path feeds onTooltipGenerated.
                    mTooltipView = getView(tooltipView);
                }
                // A view that is not a TooltipView skips the created event and edge detection, so
                // mLabelRect keeps its previous value.
                if (mTooltipView instanceof TooltipView) {
                    onTooltipGenerated((TooltipView) mTooltipView);
                }
            }
        }
    }

    /**
     * Returns the label value based on format.
     */
    String getFormattedValue(double value) {
        if (mLabelFormat != null) {
            // The pattern is applied again on every call because mLabelFormat may have changed
            // since the last call.
            mDecimalFormat.applyPattern(mLabelFormat);
            return mDecimalFormat.format(value);
        }
        // Without a pattern the full double text is used, such as "3.14159" or "2.0".
        return String.valueOf(value);
    }

    /**
     * Finds the tooltip info from the topmost visible series at the touch position.
     */
    private void generateAllPoints() {
        // Walks from the last visible series to the first, so the series checked first wins when
        // several series have a point at the touch.
        for (int index = sfChart.mVisibleSeries.size() - 1; index >= 0; index--) {
            ChartSeries series = sfChart.mVisibleSeries.get(index);
            if (series.mIsAnimationActive) {
                // Reaching a series that is still animating ends the search with no tooltip.
                return;
            }
            // Outside tap activation the per-series tooltip setting is ignored.
            if (!mIsTooltipActivate || series.isTooltipEnabled()) {
                if (series.mDataCount > 0) {
                    // A null result leaves mTooltipInfo null and the loop moves on to the next
                    // series.
                    if ((mTooltipInfo = series.getTooltipInfo(mTouchXPos, mTouchYPos, this)) != null) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Method used for draw the tool tip in canvas.
     * @param canvas      The canvas on which the background will be drawn
     * @param tooltipView TooltipView
     */
    protected void drawTooltip(Canvas canvas, TooltipView tooltipView) {
        // The label rect comes from the view; the bubble body is drawn around it.
        RectF bound = tooltipView.getLabelRect();
        RectF seriesBounds = sfChart.getSeriesBounds();
        int backgroundColor;
        if (!mIsBackgroundColorUpdated) {
            // Uses the color of the segment at the data point index, or the last segment when the
            // index is past the end. For example, index 7 with 5 segments uses segment 4.
            if (mTooltipInfo.mSeries.getChartSegments().size() > mTooltipInfo.mDataPointIndex) {
                backgroundColor = mTooltipInfo.mSeries.getChartSegments().get(mTooltipInfo.mDataPointIndex).mColor;
            } else {
                backgroundColor = mTooltipInfo.mSeries.getChartSegments()
                        .get(mTooltipInfo.mSeries.getChartSegments().size() - 1).mColor;
            }
            // Written into the paint, so getBackgroundColor reports this segment color afterwards.
            getBackgroundPaint().setColor(backgroundColor);
        } else {
            backgroundColor = getBackgroundColor();
        }
        if (!mIsTextColorUpdated) {
            // Picks a text color that contrasts with the chosen background unless a text color was
            // set.
            getTextPaint().setColor(ChartColorModel.getContrastColor(backgroundColor));
        }
        // Clamps the anchor into the series bounds and writes it back into mTooltipInfo, so the
        // clamp persists: with bounds right 300, x 320 becomes 300.
        mTooltipInfo.mXPosition =
                mTooltipInfo.mXPosition > seriesBounds.right ? seriesBounds.right : mTooltipInfo.mXPosition;
        mTooltipInfo.mXPosition =
                mTooltipInfo.mXPosition < seriesBounds.left ? seriesBounds.left : mTooltipInfo.mXPosition;
        mTooltipInfo.mYPosition =
                mTooltipInfo.mYPosition > seriesBounds.bottom ? seriesBounds.bottom : mTooltipInfo.mYPosition;
        mTooltipInfo.mYPosition =
                mTooltipInfo.mYPosition < seriesBounds.top ? seriesBounds.top : mTooltipInfo.mYPosition;
        // Converts the anchor into the view's local coordinates by subtracting the view's own
        // position, then adds the offsets.
        float x = mTooltipInfo.mXPosition - tooltipView.getX() + mOffsetX;
        float y = mTooltipInfo.mYPosition - tooltipView.getY() + mOffsetY;
        // Draws the bubble with its pointer on the mActualPosition side, reaching toward (x, y);
        // the corner radius is scaled from dp to pixels.
        ChartShapeUtils.drawBackground(canvas, bound, x, y, this.getBackgroundPaint(),
                this.getStrokePaint(), mActualPosition, this.mPointerLength, tooltipView.getCornerRadius()
                        * SfChart.DENSITY, 4 * SfChart.DENSITY, 4 * SfChart.DENSITY);
        // Centers the text in the label rect, with the margins converted to pixels.
        ChartLabelStyle.drawLabel(canvas, tooltipView.getLabel(), bound.centerX(), bound.centerY(),
                rect, mTextPaint, this.mMarginLeft * SfChart.DENSITY, this.mMarginTop * SfChart.DENSITY,
                this.mMarginRight * SfChart.DENSITY, this.mMarginBottom * SfChart.DENSITY);
    }

    /**
     * Returns whether the data marker sits inside the segment. Accumulation series count as
     * inside, but a PieSeries only when its marker position is Inside. Column and bar series count
     * as inside for Center or Bottom, Bubble and Scatter are always inside, and all others are
     * outside.
     */
    private boolean isDataMarkerInsideSeries(ChartSeries series) {
        boolean isInside = false;
        if (series instanceof AccumulationSeries) {
            isInside = true;
            if (series instanceof PieSeries) {
                isInside = ((PieSeries) series).getDataMarkerPosition()
                        == CircularSeriesDataMarkerPosition.Inside;
            }
        } else if (series instanceof BarSeries || series instanceof ColumnSeries) {
            if (series instanceof ColumnSeries) {
                isInside = ((ColumnSeries) series).getDataMarkerPosition() == DataMarkerPosition.Center ||
                        ((ColumnSeries) series).getDataMarkerPosition() == DataMarkerPosition.Bottom;
            } else if (series instanceof BarSeries) {
                isInside = ((BarSeries) series).getDataMarkerPosition() == DataMarkerPosition.Center ||
                        ((BarSeries) series).getDataMarkerPosition() == DataMarkerPosition.Bottom;
            } else if (series instanceof StackingColumnSeries) {
                isInside = ((StackingColumnSeries) series).getDataMarkerPosition() == DataMarkerPosition.Center ||
                        ((StackingColumnSeries) series).getDataMarkerPosition() == DataMarkerPosition.Bottom;
            } else if (series instanceof StackingBarSeries) {
                isInside = ((StackingBarSeries) series).getDataMarkerPosition() == DataMarkerPosition.Center ||
                        ((StackingBarSeries) series).getDataMarkerPosition() == DataMarkerPosition.Bottom;
            }
        } else if (series instanceof BubbleSeries || series instanceof ScatterSeries) {
            isInside = true;
        }

        return isInside;

    }

    private void offsetDataMarkerSize() {
        // Half the marker size, used as given with no density scaling.
        float markerWidth = mTooltipInfo.mSeries.getDataMarker().getMarkerWidth() / 2;
        float markerHeight = mTooltipInfo.mSeries.getDataMarker().getMarkerHeight() / 2;
        // Pushes the anchor and label rect out by half a marker, toward the side the bubble is on.
        // For example, on Top with marker height 10, anchor y 100 becomes 95 and the rect moves up
        // 5.
        if (mActualPosition == ChartElementPosition.Left) {
            mTooltipInfo.mXPosition -= markerWidth;
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left - markerWidth,
                    mTooltipInfo.mLabelRect.top,
                    mTooltipInfo.mLabelRect.right - markerWidth,
                    mTooltipInfo.mLabelRect.bottom);
        } else if (mActualPosition == ChartElementPosition.Right) {
            mTooltipInfo.mXPosition += markerWidth;
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left + markerWidth,
                    mTooltipInfo.mLabelRect.top,
                    mTooltipInfo.mLabelRect.right + markerWidth,
                    mTooltipInfo.mLabelRect.bottom);
        } else if (mActualPosition == ChartElementPosition.Top) {
            mTooltipInfo.mYPosition -= markerHeight;
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left,
                    mTooltipInfo.mLabelRect.top - markerHeight,
                    mTooltipInfo.mLabelRect.right,
                    mTooltipInfo.mLabelRect.bottom - markerHeight);
        } else {
            // Bottom and any other value move the anchor and label down.
            mTooltipInfo.mYPosition += markerHeight;
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left,
                    mTooltipInfo.mLabelRect.top + markerHeight,
                    mTooltipInfo.mLabelRect.right,
                    mTooltipInfo.mLabelRect.bottom + markerHeight);
        }
    }

    /**
     * Whether the tooltip is placed and its position kept on layout updates.
     */
    boolean mUpdateTooltipPosition;

    private void updateTooltip(boolean animate) {
        // Marks the tooltip as placed so onLayoutUpdated stops hiding it.
        mUpdateTooltipPosition = true;
        // The pointer length is added only along the pointer's axis. A 100 by 40 label with a 16
        // px pointer on Top gives a 100 by 56 view, and on Left gives 116 by 40.
        int width = (int) mLabelRect.width()
                + (mActualPosition == ChartElementPosition.Left || mActualPosition == ChartElementPosition.Right ?
                mPointerLength : 0);
        int height = (int) mLabelRect.height()
                + (mActualPosition == ChartElementPosition.Top || mActualPosition == ChartElementPosition.Bottom ?
                mPointerLength : 0);
        RelativeLayout.LayoutParams params = new RelativeLayout
                .LayoutParams(width, height);
        // The view's top-left corner is set from the label rect's top-left corner through
        // RelativeLayout margins.
        params.leftMargin = (int) mTooltipInfo.mLabelRect.left;
        params.topMargin = (int) mTooltipInfo.mLabelRect.top;
        mTooltipView.setLayoutParams(params);
        // The view is added only once; a view already in the layout just takes the new parameters.
        if (sfChart.mRootLayout.indexOfChild(mTooltipView) == -1) {
            sfChart.mRootLayout.addView(mTooltipView);
        }
        // Keeps the tooltip above the other children of the root layout and requests a redraw.
        mTooltipView.bringToFront();
        mTooltipView.invalidate();
        if (animate) {
            animationStart(mTooltipView);
        }
    }

    private void measureView(TooltipInfo tooltipInfo) {
        // Used for custom content: when the label is empty, the tooltip view's first child is
        // measured instead of text.
        TooltipView view = (TooltipView) mTooltipView;
        if (view != null && view.getChildCount() > 0) {
            View layout = view.getChildAt(0);
            // Unspecified specs let the child report its natural size.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            layout.measure(widthMeasureSpec, heightMeasureSpec);
            // Adds the pixel margins on each axis: an 80 by 30 child with 5.5 dp margins at
            // DENSITY 2 gives 102 by 52.
            Size size = new Size(
                    layout.getMeasuredWidth() + (mMarginLeft + mMarginRight) * SfChart.DENSITY,
                    layout.getMeasuredHeight() + (mMarginTop + mMarginBottom) * SfChart.DENSITY);
            // Places the child inside the tooltip offset by the top and left margins.
            layout.setX(mMarginLeft * SfChart.DENSITY);
            layout.setY(mMarginTop * SfChart.DENSITY);
            // The series places the label rect for this size; callers then read it from
            // tooltipInfo.
            tooltipInfo.mSeries.generateTooltipRect(this, size);
        }

    }

    /**
     * Edge detection for constraints the tooltip rendering.
     */
    private RectF edgeDetection(TooltipInfo tooltipInfo) {
        RectF seriesBounds = sfChart.getSeriesBounds();
        TooltipView tooltipView = (TooltipView) mTooltipView;
        // An empty label means custom content is measured; otherwise the label text is measured.
        if (tooltipView != null && tooltipView.getLabel().equals("")) {
            measureView(tooltipInfo);
        } else {
            Size size = measureLabel(((TooltipView) mTooltipView).getLabel());
            tooltipInfo.mSeries.generateTooltipRect(this, size);
        }
        // Corrections run only when the label rect is not fully inside the series bounds.
        if (!seriesBounds.contains(tooltipInfo.mLabelRect)) {
            // Pie series re-anchor on the slice rim; all other series move the rect beside their
            // point.
            if (tooltipInfo.mSeries instanceof PieSeries) {
                edgeDetectionForCircularSeries(seriesBounds);
            } else {
                edgeDetectionForSeries(seriesBounds);
            }
        }
        return tooltipInfo.mLabelRect;
    }

    void edgeDetectionForSeries(RectF seriesBounds) {
        float markerHeight = 0;
        float markerWidth = 0;

        // Bubble and scatter extents are added so a moved label clears the marker. A bubble uses
        // its diameter, radius times 2, on both axes.
        if (mTooltipInfo.mSeries instanceof BubbleSeries) {
            markerWidth = markerHeight = ((BubbleSegment) ((BubbleSeries) mTooltipInfo.mSeries).getChartSegments()
                    .get(mTooltipInfo.mDataPointIndex)).getRadius() * 2;
        } else if (mTooltipInfo.mSeries instanceof ScatterSeries) {
            markerHeight = ((ScatterSeries) mTooltipInfo.mSeries).getScatterHeight();
            markerWidth = ((ScatterSeries) mTooltipInfo.mSeries).getScatterWidth();
        }
        // Top overflow: Top becomes Bottom, and the rect goes below the anchor by pointer length
        // plus marker height. With top 50, anchor y 60, height 40, pointer 16 and no marker, the
        // Top rect starts at 4, which overflows, so it moves to 76..116.
        if (mTooltipInfo.mLabelRect.top < seriesBounds.top) {
            mActualPosition = ChartElementPosition.Top == mActualPosition ?
                    ChartElementPosition.Bottom : mActualPosition;
            // For Bottom the anchor is at least the bounds top. For Left or Right the side is kept
            // and the rect still moves below the anchor.
            float tooltipYpos = mActualPosition == ChartElementPosition.Bottom ?
                    Math.max(seriesBounds.top, mTooltipInfo.mYPosition) : Math.min(seriesBounds.top,
                    mTooltipInfo.mYPosition);
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left, tooltipYpos
                            + mPointerLength + markerHeight, mTooltipInfo.mLabelRect.right,
                    tooltipYpos + mPointerLength + mTooltipInfo.mLabelRect.height() + markerHeight);
            // The anchor moves down by the marker height so the pointer meets the marker edge.
            mTooltipInfo.mYPosition += markerHeight;
        } else if (mTooltipInfo.mLabelRect.bottom > seriesBounds.bottom) {
            // Mirror of the top case: Bottom becomes Top and the rect goes above the anchor.
            mActualPosition = ChartElementPosition.Bottom == mActualPosition ?
                    ChartElementPosition.Top : mActualPosition;
            float tooltipYpos = mActualPosition == ChartElementPosition.Top ?
                    Math.min(seriesBounds.bottom, mTooltipInfo.mYPosition) : Math.max(seriesBounds.bottom,
                    mTooltipInfo.mYPosition);
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mLabelRect.left, tooltipYpos
                            - mPointerLength - mTooltipInfo.mLabelRect.height() - markerHeight
                    , mTooltipInfo.mLabelRect.right, tooltipYpos - mPointerLength - markerHeight);
            mTooltipInfo.mYPosition -= markerHeight;
        }
        // Horizontal checks run after the vertical ones, so a label can be corrected on both axes.
        if (mTooltipInfo.mLabelRect.right > seriesBounds.right) {
            // Right becomes Left and the rect is put left of the anchor by pointer length plus
            // marker width; the anchor moves left by the marker width.
            mActualPosition = ChartElementPosition.Right == mActualPosition ?
                    ChartElementPosition.Left : mActualPosition;
            float tooltipXpos = mActualPosition == ChartElementPosition.Left ?
                    Math.min(seriesBounds.right, mTooltipInfo.mXPosition)
                    : Math.max(seriesBounds.right, mTooltipInfo.mXPosition);
            mTooltipInfo.mLabelRect.set(tooltipXpos - mPointerLength - mTooltipInfo.mLabelRect.width() - markerWidth
                    , mTooltipInfo.mLabelRect.top, tooltipXpos - mPointerLength - markerWidth,
                    mTooltipInfo.mLabelRect.bottom);
            mTooltipInfo.mXPosition -= markerWidth;
        } else if (mTooltipInfo.mLabelRect.left < seriesBounds.left) {
            // Left becomes Right and the rect is put right of the anchor; the anchor moves right
            // by the marker width.
            mActualPosition = ChartElementPosition.Left == mActualPosition ?
                    ChartElementPosition.Right : mActualPosition;
            float tooltipXpos = mActualPosition == ChartElementPosition.Right ?
                    Math.max(seriesBounds.left, mTooltipInfo.mXPosition)
                    : Math.min(seriesBounds.left, mTooltipInfo.mXPosition);
            mTooltipInfo.mLabelRect.set(tooltipXpos + mPointerLength + markerWidth
                    , mTooltipInfo.mLabelRect.top, tooltipXpos + mPointerLength +
                            mTooltipInfo.mLabelRect.width() + markerWidth,
                    mTooltipInfo.mLabelRect.bottom);
            mTooltipInfo.mXPosition += markerWidth;
        }
    }

    void edgeDetectionForCircularSeries(RectF seriesBounds) {
        // The segment is looked up by data point index and cast to PieSegment, so this path
        // expects a pie series.
        PieSegment segment = (PieSegment) mTooltipInfo.mSeries.getChartSegments()
                .get(mTooltipInfo.mDataPointIndex);
        float start = segment.getStartAngle();
        float end = segment.getEndAngle();
        // A start angle in (45, 225] or (260, 290] uses start plus end; any other start uses start
        // alone. For example, start 90 and end 180 give 270, and start 10 gives 10.
        float angle = start > 45 && start <= 225 || start > 260 && start <= 290 ? start + end : start;
        // Degrees to radians.
        angle = angle % 360 * 0.017453292f;
        PieSeries series = (PieSeries) mTooltipInfo.mSeries;
        // The anchor is put on the slice rim and shifted into chart coordinates; screen y grows
        // downward, so 270 degrees lands at the top of the circle.
        mTooltipInfo.mXPosition = series.center.x + (float) Math.cos(angle) * series.radius + seriesBounds.left;
        mTooltipInfo.mYPosition = series.center.y + (float) Math.sin(angle) * series.radius + seriesBounds.top;
        // Each of the four overflow checks puts the label centered above the anchor on Top. Later
        // checks test the rect left by earlier ones.
        if (mTooltipInfo.mLabelRect.top < seriesBounds.top) {
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mXPosition - mTooltipInfo.mLabelRect.width() / 2,
                    mTooltipInfo.mYPosition - mTooltipInfo.mLabelRect.height() - mPointerLength,
                    mTooltipInfo.mXPosition + mTooltipInfo.mLabelRect.width() / 2, mTooltipInfo.mYPosition
                            - mPointerLength);
            mActualPosition = ChartElementPosition.Top;
        }
        if (mTooltipInfo.mLabelRect.bottom > seriesBounds.bottom) {
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mXPosition - mTooltipInfo.mLabelRect.width() / 2,
                    mTooltipInfo.mYPosition - mTooltipInfo.mLabelRect.height() - mPointerLength,
                    mTooltipInfo.mXPosition + mTooltipInfo.mLabelRect.width() / 2, mTooltipInfo.mYPosition
                            - mPointerLength);
            mActualPosition = ChartElementPosition.Top;
        }
        if (mTooltipInfo.mLabelRect.right > seriesBounds.right) {
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mXPosition - mTooltipInfo.mLabelRect.width() / 2,
                    mTooltipInfo.mYPosition - mTooltipInfo.mLabelRect.height() - mPointerLength,
                    mTooltipInfo.mXPosition + mTooltipInfo.mLabelRect.width() / 2, mTooltipInfo.mYPosition
                            - mPointerLength);
            mActualPosition = ChartElementPosition.Top;
        }
        if (mTooltipInfo.mLabelRect.left < seriesBounds.left) {
            mTooltipInfo.mLabelRect.set(mTooltipInfo.mXPosition - mTooltipInfo.mLabelRect.width() / 2,
                    mTooltipInfo.mYPosition - mTooltipInfo.mLabelRect.height() - mPointerLength,
                    mTooltipInfo.mXPosition + mTooltipInfo.mLabelRect.width() / 2, mTooltipInfo.mYPosition
                            - mPointerLength);
            mActualPosition = ChartElementPosition.Top;
        }

    }

    /**
     * Edge detection for financial series.
     */
    private RectF edgeDetectionForFinancialSeries(TooltipInfo tooltipInfo) {
        RectF seriesBounds = sfChart.getSeriesBounds();
        // Financial series default to Top, and to Right when the chart is transposed.
        mActualPosition = ChartElementPosition.Top;
        TooltipView tooltipView = (TooltipView) mTooltipView;
        // Text is measured up front; the size is used only when the label is not empty.
        Size size = measureLabel(((TooltipView) mTooltipView).getLabel());
        if (tooltipInfo.mSeries.isActualTransposed()) {
            mActualPosition = ChartElementPosition.Right;
            if (tooltipView  != null && tooltipView.getLabel().equals("")) {
                measureView(tooltipInfo);
            } else {
                // When transposed, the rect starts one pointer length right of the anchor and
                // extends down from the anchor y.
                tooltipInfo.mLabelRect.set(tooltipInfo.mXPosition + mPointerLength, tooltipInfo.mYPosition,
                        tooltipInfo.mXPosition + size.mWidth + mPointerLength,
                        tooltipInfo.mYPosition + size.mHeight);
            }

        } else {
            if (tooltipView != null && tooltipView.getLabel().equals("")) {
                measureView(tooltipInfo);
            } else {
                // Otherwise the rect is centered above the anchor, one pointer length up.
                tooltipInfo.mLabelRect.set(tooltipInfo.mXPosition - size.mWidth / 2,
                        tooltipInfo.mYPosition - size.mHeight - mPointerLength,
                        tooltipInfo.mXPosition + size.mWidth / 2,
                        tooltipInfo.mYPosition - mPointerLength);
            }
        }

        // Builds the segment's extent in chart coordinates by adding the bounds' left and top.
        HiLoOpenCloseSegment segment = (HiLoOpenCloseSegment) tooltipInfo.mSeries.getChartSegments()
                .get(tooltipInfo.mDataPointIndex);
        // Candles span from high to low when upright. Other financial series span from high to
        // close. When transposed, both span from centerLow to centerHigh at the anchor y, with
        // zero height.
        if (tooltipInfo.mSeries instanceof CandleSeries) {
            if (tooltipInfo.mSeries.isActualTransposed()) {
                calculateRangeSeriesEdge(new RectF(seriesBounds.left + segment.centerLow, tooltipInfo.mYPosition,
                        seriesBounds.left + segment.centerHigh, tooltipInfo.mYPosition));
            } else {
                calculateRangeSeriesEdge(new RectF(seriesBounds.left + segment.centerPointX,
                        seriesBounds.top + segment.highPointY,
                        seriesBounds.left + segment.centerPointX, seriesBounds.top + segment.lowPointY));
            }
        } else {
            if (tooltipInfo.mSeries.isActualTransposed()) {
                calculateRangeSeriesEdge(new RectF(seriesBounds.left + segment.centerLow, tooltipInfo.mYPosition,
                        seriesBounds.left + segment.centerHigh, tooltipInfo.mYPosition));
            } else {
                calculateRangeSeriesEdge(new RectF(seriesBounds.left + segment.centerPointX,
                        seriesBounds.top + segment.highPointY,
                        seriesBounds.left + segment.centerPointX, seriesBounds.top + segment.closePointY));
            }

        }
        return tooltipInfo.mLabelRect;
    }

    private RectF edgeDetectionForRangeSeries(TooltipInfo tooltipInfo) {
        RectF seriesBounds = sfChart.getSeriesBounds();
        // Range columns default to Top, and to Right when transposed.
        mActualPosition = ChartElementPosition.Top;
        TooltipView tooltipView = (TooltipView) mTooltipView;
        Size size = measureLabel(((TooltipView) mTooltipView).getLabel());

        if (tooltipInfo.mSeries.isActualTransposed()) {
            mActualPosition = ChartElementPosition.Right;
            if (tooltipView != null && tooltipView.getLabel().equals("")) {
                measureView(tooltipInfo);
            } else {
                // When transposed, the rect is centered vertically on the anchor, unlike the
                // financial path, which extends down from it.
                tooltipInfo.mLabelRect.set(tooltipInfo.mXPosition + mPointerLength,
                        tooltipInfo.mYPosition - size.mHeight / 2,
                        tooltipInfo.mXPosition + size.mWidth + mPointerLength,
                        tooltipInfo.mYPosition + size.mHeight / 2);
            }

        } else {
            if (tooltipView != null && tooltipView.getLabel().equals("")) {
                measureView(tooltipInfo);
            } else {
                tooltipInfo.mLabelRect.set(tooltipInfo.mXPosition - size.mWidth / 2,
                        tooltipInfo.mYPosition - size.mHeight - mPointerLength,
                        tooltipInfo.mXPosition + size.mWidth / 2,
                        tooltipInfo.mYPosition - mPointerLength);
            }
        }
        ColumnSegment segment = (ColumnSegment) ((RangeSeriesBase) tooltipInfo.mSeries)
                .getChartSegments().get(mTooltipInfo.mDataPointIndex);
        // The segment rect is offset by the series bounds so it is in the same coordinates as the
        // label rect.
        RectF rect = new RectF(seriesBounds.left + segment.mLeft,
                seriesBounds.top + segment.mTop,
                seriesBounds.left + segment.mRight,
                seriesBounds.top + segment.mBottom);
        calculateRangeSeriesEdge(rect);
        // This is the same object as tooltipInfo.mLabelRect, because the caller passes
        // mTooltipInfo.
        return mTooltipInfo.mLabelRect;
    }

    private void calculateRangeSeriesEdge(RectF rect) {
        RectF seriesBounds = sfChart.getSeriesBounds();
        // A fixed extra gap of 10 is used for HiLoOpenCloseSeries and 0 for every other series. It
        // is added in the horizontal placements and the anchor.
        float markerSize = 0;
        if (mTooltipInfo.mSeries instanceof HiLoOpenCloseSeries) {
            markerSize = 10;
        }
        if (mTooltipInfo.mSeries.isActualTransposed()) {
            // Transposed: overflow on the right, left or top puts the label centered below the
            // segment as Bottom. Overflow at the bottom puts it centered above as Top. Each check
            // tests the rect the previous one left.
            if (mTooltipInfo.mLabelRect.right > seriesBounds.right) {
                mActualPosition = ChartElementPosition.Bottom;
                mTooltipInfo.mLabelRect.set(
                        rect.centerX() - mTooltipInfo.mLabelRect.width() / 2,
                        rect.bottom + mPointerLength,
                        rect.centerX() + mTooltipInfo.mLabelRect.width() / 2,
                        rect.bottom + mPointerLength + mTooltipInfo.mLabelRect.height());
            }
            if (mTooltipInfo.mLabelRect.left < seriesBounds.left) {
                mActualPosition = ChartElementPosition.Bottom;
                mTooltipInfo.mLabelRect.set(
                        rect.centerX() - mTooltipInfo.mLabelRect.width() / 2,
                        rect.bottom + mPointerLength,
                        rect.centerX() + mTooltipInfo.mLabelRect.width() / 2,
                        rect.bottom + mPointerLength + mTooltipInfo.mLabelRect.height());
            }
            if (mTooltipInfo.mLabelRect.top < seriesBounds.top) {
                mActualPosition = ChartElementPosition.Bottom;
                mTooltipInfo.mLabelRect.set(
                        rect.centerX() - mTooltipInfo.mLabelRect.width() / 2,
                        rect.bottom + mPointerLength,
                        rect.centerX() + mTooltipInfo.mLabelRect.width() / 2,
                        rect.bottom + mPointerLength + mTooltipInfo.mLabelRect.height());
            }
            if (mTooltipInfo.mLabelRect.bottom > seriesBounds.bottom) {
                mActualPosition = ChartElementPosition.Top;
                mTooltipInfo.mLabelRect.set(
                        rect.centerX() - mTooltipInfo.mLabelRect.width() / 2,
                        rect.top - mPointerLength - mTooltipInfo.mLabelRect.height(),
                        rect.centerX() + mTooltipInfo.mLabelRect.width() / 2,
                        rect.top - mPointerLength);
            }
        } else {
            // Upright: vertical overflow moves the label to the right of the series area, aligned
            // to the bounds top or bottom, as Right. That puts it past the right edge, so the next
            // check pulls it back inside.
            if (mTooltipInfo.mLabelRect.top < seriesBounds.top) {
                mActualPosition = ChartElementPosition.Right;
                mTooltipInfo.mLabelRect.set(
                        seriesBounds.right + mPointerLength + markerSize,
                        seriesBounds.top,
                        seriesBounds.right + mTooltipInfo.mLabelRect.width() + mPointerLength + markerSize,
                        seriesBounds.top + mTooltipInfo.mLabelRect.height());
            }
            if (mTooltipInfo.mLabelRect.bottom > seriesBounds.bottom) {
                mActualPosition = ChartElementPosition.Right;
                mTooltipInfo.mLabelRect.set(
                        seriesBounds.right + mPointerLength + markerSize,
                        seriesBounds.bottom,
                        seriesBounds.right + mTooltipInfo.mLabelRect.width() + mPointerLength + markerSize,
                        seriesBounds.bottom + mTooltipInfo.mLabelRect.height());
            }
            // The horizontal checks pull the label back within the bounds without changing the
            // side.
            if (mTooltipInfo.mLabelRect.right > seriesBounds.right) {
                mTooltipInfo.mLabelRect.set(
                        seriesBounds.right - mTooltipInfo.mLabelRect.width() - mPointerLength,
                        mTooltipInfo.mLabelRect.top,
                        seriesBounds.right - mPointerLength,
                        mTooltipInfo.mLabelRect.bottom);
            }
            if (mTooltipInfo.mLabelRect.left < seriesBounds.left) {
                mTooltipInfo.mLabelRect.set(
                        seriesBounds.left + mPointerLength,
                        mTooltipInfo.mLabelRect.top,
                        seriesBounds.left + mTooltipInfo.mLabelRect.width() + mPointerLength,
                        mTooltipInfo.mLabelRect.bottom);
            }
        }
        // When the segment is visible, the label is re-anchored to the segment edge matching the
        // chosen side.
        if (seriesBounds.contains(rect) || RectF.intersects(seriesBounds, rect)) {
            // Transposed Top or Bottom centers the label over or under the segment. Upright Right
            // or Left puts it beside the segment and keeps its y.
            if (mTooltipInfo.mSeries.isActualTransposed()) {
                if (mActualPosition == ChartElementPosition.Top) {
                    mTooltipInfo.mLabelRect.set(
                            rect.centerX() - mTooltipInfo.mLabelRect.width() / 2,
                            rect.top - mPointerLength - mTooltipInfo.mLabelRect.height(),
                            rect.centerX() + mTooltipInfo.mLabelRect.width() / 2,
                            rect.top - mPointerLength);
                } else if (mActualPosition == ChartElementPosition.Bottom) {
                    mTooltipInfo.mLabelRect.set(
                            rect.centerX() - mTooltipInfo.mLabelRect.width() / 2,
                            rect.bottom + mPointerLength,
                            rect.centerX() + mTooltipInfo.mLabelRect.width() / 2,
                            rect.bottom + mPointerLength + mTooltipInfo.mLabelRect.height());
                }
            } else {
                if (mActualPosition == ChartElementPosition.Right) {
                    mTooltipInfo.mLabelRect.set(
                            rect.right + mPointerLength + markerSize,
                            mTooltipInfo.mLabelRect.top,
                            rect.right + mPointerLength + mTooltipInfo.mLabelRect.width() + markerSize,
                            mTooltipInfo.mLabelRect.bottom);
                } else if (mActualPosition == ChartElementPosition.Left) {
                    mTooltipInfo.mLabelRect.set(
                            rect.left - mPointerLength - mTooltipInfo.mLabelRect.width() - markerSize,
                            mTooltipInfo.mLabelRect.top,
                            rect.left - mPointerLength - markerSize,
                            mTooltipInfo.mLabelRect.bottom);
                }
            }
        }
        // Upright final pass: vertical overflow is clamped into the bounds, and horizontal
        // overflow switches the label to the other side of the segment.
        if (!mTooltipInfo.mSeries.isActualTransposed()) {
            if (mTooltipInfo.mLabelRect.top < seriesBounds.top) {
                mTooltipInfo.mLabelRect.set(
                        mTooltipInfo.mLabelRect.left, seriesBounds.top, mTooltipInfo.mLabelRect.right,
                        seriesBounds.top + mTooltipInfo.mLabelRect.height());
            }
            if (mTooltipInfo.mLabelRect.bottom > seriesBounds.bottom) {
                mTooltipInfo.mLabelRect
                        .set(mTooltipInfo.mLabelRect.left,
                                seriesBounds.bottom - mTooltipInfo.mLabelRect.height(),
                                mTooltipInfo.mLabelRect.right, seriesBounds.bottom);
            }
            if (mTooltipInfo.mLabelRect.right > seriesBounds.right) {
                mActualPosition = ChartElementPosition.Left;
                mTooltipInfo.mLabelRect.set(
                        rect.left - mTooltipInfo.mLabelRect.width() - mPointerLength - markerSize,
                        mTooltipInfo.mLabelRect.top,
                        rect.left - mPointerLength - markerSize,
                        mTooltipInfo.mLabelRect.bottom);
            }
            if (mTooltipInfo.mLabelRect.left < seriesBounds.left) {
                mActualPosition = ChartElementPosition.Right;
                mTooltipInfo.mLabelRect.set(
                        rect.right + mPointerLength + markerSize,
                        mTooltipInfo.mLabelRect.top,
                        rect.right + mTooltipInfo.mLabelRect.width() + mPointerLength + markerSize,
                        mTooltipInfo.mLabelRect.bottom);
            }
        }
        // For a side pointer the anchor goes to the segment edge plus the gap: with gap 10, right
        // 200 and top 80, the anchor is (210, 100). Top and Bottom keep the anchor.
        if (mActualPosition == ChartElementPosition.Right) {
            mTooltipInfo.mXPosition = rect.right + markerSize;
            mTooltipInfo.mYPosition = rect.top + markerSize * 2;
        } else if (mActualPosition == ChartElementPosition.Left) {
            mTooltipInfo.mXPosition = rect.left - markerSize;
            mTooltipInfo.mYPosition = rect.top + markerSize * 2;
        }

    }


    private void animationStart(View view) {
        // Does nothing when an animation is already attached, so repeated placement does not
        // restart it; None starts nothing.
        if (view.getAnimation() == null) {
            if (getAnimationType() == TooltipAnimation.Fade) {
                Animation fadeIn = AnimationUtils.loadAnimation(sfChart.getContext(), R.anim.fadein);
                view.startAnimation(fadeIn);
            } else if (getAnimationType() == TooltipAnimation.Pop) {
                Animation scaleIn = AnimationUtils.loadAnimation(sfChart.getContext(), R.anim.scale_in);
                view.startAnimation(scaleIn);
            }
        }
    }

    private void animationEnd(final View view) {
        // Starts the out animation that matches the type; the view stays in the layout until the
        // posted removal runs.
        if (getAnimationType() == TooltipAnimation.Fade) {
            Animation fadeOut = AnimationUtils.loadAnimation(sfChart.getContext(), R.anim.fadeout);
            view.startAnimation(fadeOut);
        } else if (getAnimationType() == TooltipAnimation.Pop) {
            Animation scaleOut = AnimationUtils.loadAnimation(sfChart.getContext(), R.anim.scale_out);
            view.startAnimation(scaleOut);
        }
        if (view.getAnimation() != null) {
            // Removal is scheduled for when the attached animation's duration has elapsed.
            mAnimationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This removes the view that was hidden. A tooltip shown within the delay
                    // window is newer and keeps its state.
                    sfChart.mRootLayout.removeView(view);
                    if (view instanceof TooltipView) {
                        sfChart.raiseOnTooltipDismissListener((TooltipView) view);
                    }
                    if (mTooltipView == view) {
                        mTooltipView = null;
                        mTooltipInfo = null;
                        mUpdateTooltipPosition = false;
                        mIsTooltipActivate = false;
                    }
                }
            }, view.getAnimation().getDuration());
        }
    }

    /**
     * Label rect from the last edge detection; updateTooltip reads its width and height. It is the
     * same object as mTooltipInfo.mLabelRect on every edge detection path here.
     */
    RectF mLabelRect;

    /**
     * Posted by onTouchUp after the duration; hides with the configured animation.
     */
    private Runnable mHideRunnable = new Runnable() {

        @Override
        public void run() {
            hide(true);
        }
    };

    /**
     * TooltipView which shows the custom tooltip value.
     */
    View mTooltipView;

    /**
     * View to create a view instance for tooltip.
     * @param tooltipView tooltip view
     */
    protected View getView(TooltipView tooltipView) {
        // Override point: the returned view becomes mTooltipView and is what is added to the root
        // layout.
        return tooltipView;
    }
}
