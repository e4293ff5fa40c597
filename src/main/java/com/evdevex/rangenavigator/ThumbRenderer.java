/*
 * Maps the navigator's selected date range onto two thumb rectangles, shades the area outside
 * them, and turns the thumb positions back into dates on every draw. initializeSlider converts
 * mViewRangeStart and mViewRangeEnd into pixel x positions and builds the rectangles, so it must
 * run before onDraw, which reads them. onDraw passes the rectangles to the navigator for drag
 * bounds and drawing, writes the recomputed dates back, raises the range-changed listener and
 * draws tooltips. A Handler and the canDrawTooltip flag hide the tooltips 500 ms after the latest
 * draw in on-demand mode.
 */
package com.evdevex.rangenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.evdevex.rangenavigator.enums.TooltipDisplayMode;

import java.util.Calendar;
import java.util.Date;

/**
 * ThumbRenderer class renders the thumbs in the range navigator based on the selection range and overlay rectangles.
 */
class ThumbRenderer extends View {
    SfDateTimeRangeNavigator mDateTimeRangeNavigator;

    GridLinesRenderer mGridLinesRenderer;

    LabelsRenderer mMinorLabelsRenderer;

    LabelsRenderer mMajorLabelsRenderer;

    RectF mLeftThumb;

    RectF mRightThumb;

    Handler handler = new Handler();

    /**
     * Cleared by hideTooltip and set back to true at the end of each onDraw, so only the redraw
     * that hideTooltip triggers skips the tooltips.
     */
    boolean canDrawTooltip;

    Runnable hideTooltip = new Runnable() {
        @Override
        public void run() {
            canDrawTooltip = false;
            invalidate();
        }
    };

    public ThumbRenderer(Context context) {
        super(context);
    }

    public ThumbRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Pixel x positions of the thumbs along mAvailableWidth; NaN until initializeSlider runs.
     */
    double mLeftThumbPosition = Double.NaN, mRightThumbPosition = Double.NaN;
    Path mLeftThumbStrokePath = new Path(), mRightThumbStrokePath = new Path();

    /**
     * This method calculates the left and right thumb x position
     */
    void initializeSlider() {
        // Scales the time elapsed since mMinimum by pixels per millisecond. Example: minimum 0,
        // maximum 400 and width 800 give 2 px per ms, so a start at 100 ms lands at x 200.
        mLeftThumbPosition = (mDateTimeRangeNavigator.mViewRangeStart.getTime() - mDateTimeRangeNavigator.mMinimum.getTime()) *
                (mMinorLabelsRenderer.mAvailableWidth /
                        (mDateTimeRangeNavigator.mMaximum.getTime() - mDateTimeRangeNavigator.mMinimum.getTime()));
        mRightThumbPosition = (mDateTimeRangeNavigator.mViewRangeEnd.getTime() - mDateTimeRangeNavigator.mMinimum.getTime()) *
                (mMinorLabelsRenderer.mAvailableWidth /
                        (mDateTimeRangeNavigator.mMaximum.getTime() - mDateTimeRangeNavigator.mMinimum.getTime()));

        // The rectangle reaches half the style width to each side of the position, so its centerX
        // equals the position, which onDraw uses for the thumb lines and tooltips.
        mLeftThumb = new RectF((float) mLeftThumbPosition - mDateTimeRangeNavigator.mLeftThumbStyle.mWidth / 2,
                mDateTimeRangeNavigator.mContentClipRect.centerY() - mDateTimeRangeNavigator.mLeftThumbStyle.mHeight / 2,
                (float) mLeftThumbPosition + mDateTimeRangeNavigator.mLeftThumbStyle.mWidth / 2,
                mDateTimeRangeNavigator.mContentClipRect.centerY() + mDateTimeRangeNavigator.mLeftThumbStyle.mHeight / 2);

        mRightThumb = new RectF((float) mRightThumbPosition - mDateTimeRangeNavigator.mRightThumbStyle.mWidth / 2,
                mDateTimeRangeNavigator.mContentClipRect.centerY() - mDateTimeRangeNavigator.mRightThumbStyle.mHeight / 2,
                (float) mRightThumbPosition + mDateTimeRangeNavigator.mRightThumbStyle.mWidth / 2,
                mDateTimeRangeNavigator.mContentClipRect.centerY() + mDateTimeRangeNavigator.mRightThumbStyle.mHeight / 2);
    }

    /**
     * This method draws the left and right thumb on canvas.
     *
     * @param canvas - Canvas on which thumbs needs to be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Shades the unselected span left of the left thumb, starting half of mLeftThumbWidth in
        // from the left edge.
        canvas.drawRect(mDateTimeRangeNavigator.mLeftThumbWidth / 2, mDateTimeRangeNavigator.mContentClipRect.top,
                mLeftThumb.centerX(), mDateTimeRangeNavigator.mContentClipRect.bottom, mDateTimeRangeNavigator.mOverlayPaint);

        // Shades the unselected span right of the right thumb, stopping half of mRightThumbWidth
        // short of the available width.
        canvas.drawRect(mRightThumb.centerX(), mDateTimeRangeNavigator.mContentClipRect.top,
                (float) mMinorLabelsRenderer.mAvailableWidth - mDateTimeRangeNavigator.mRightThumbWidth / 2,
                mDateTimeRangeNavigator.mContentClipRect.bottom, mDateTimeRangeNavigator.mOverlayPaint);

        //Drag position calculation
        mDateTimeRangeNavigator.setLeftThumbBounds(mLeftThumb);
        mDateTimeRangeNavigator.setRightThumbBounds(mRightThumb);

        //Drawing left and right verticle line
        mDateTimeRangeNavigator.drawLeftThumb(canvas, mLeftThumb.centerX(), mDateTimeRangeNavigator.mContentClipRect.top,
                mLeftThumb.centerX(), mDateTimeRangeNavigator.mContentClipRect.height()
                        + mDateTimeRangeNavigator.mContentClipRect.top);
        mDateTimeRangeNavigator.drawRightThumb(canvas, mRightThumb.centerX(), mDateTimeRangeNavigator.mContentClipRect.top,
                mRightThumb.centerX(), mDateTimeRangeNavigator.mContentClipRect.height()
                        + mDateTimeRangeNavigator.mContentClipRect.top);

        // The range is rebuilt from the pixel positions through getDate, so the navigator's dates
        // follow any change to those positions made between draws.
        mDateTimeRangeNavigator.mViewRangeStart = getDate(mLeftThumbPosition);
        mDateTimeRangeNavigator.mViewRangeEnd = getDate(mRightThumbPosition);

        String leftText = mDateTimeRangeNavigator.mToolTipFormat.format(mDateTimeRangeNavigator.mViewRangeStart);
        String rightText = mDateTimeRangeNavigator.mToolTipFormat.format(mDateTimeRangeNavigator.mViewRangeEnd);

        // With deferred update on, the listener waits until no range or thumb is captured;
        // otherwise it fires on every draw.
        if (!mDateTimeRangeNavigator.mIsDeferredUpdateEnabled || (!mDateTimeRangeNavigator.mIsRangeCaptured && !mDateTimeRangeNavigator.mIsLeftThumbCaptured
                && !mDateTimeRangeNavigator.mIsRightThumbCaptured))
            mDateTimeRangeNavigator.raiseOnRangeChangedListener(mDateTimeRangeNavigator.mViewRangeStart, mDateTimeRangeNavigator.mViewRangeEnd);

        if (mDateTimeRangeNavigator.mEnableTooltip && canDrawTooltip) {
            mDateTimeRangeNavigator.drawLeftTooltip(canvas, leftText, mLeftThumb.centerX(), mDateTimeRangeNavigator.mContentClipRect.top);
            mDateTimeRangeNavigator.drawRightTooltip(canvas, rightText, mRightThumb.centerX(), mDateTimeRangeNavigator.mContentClipRect.top);

            if (mDateTimeRangeNavigator.mTooltipDisplayMode == TooltipDisplayMode.ON_DEMAND) {
                // Removing the pending callback first keeps one hide scheduled, so tooltips vanish
                // 500 ms after the latest draw, not the first.
                handler.removeCallbacks(hideTooltip);
                handler.postDelayed(hideTooltip, 500);
            }
        }
        canDrawTooltip = true;
    }

    /**
     * Inverse of the mapping in initializeSlider. Example: minimum 0, maximum 400, width 800 and x
     * 200 give 0 + 400 * 200 / 800 = 100 ms.
     */
    private Date getDate(double tickPixelPosition) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((long) (mDateTimeRangeNavigator.mMinimum.getTime() +
                (mDateTimeRangeNavigator.mMaximum.getTime() - mDateTimeRangeNavigator.mMinimum.getTime()) * tickPixelPosition /
                        (float) mMinorLabelsRenderer.mAvailableWidth));
        return calendar.getTime();
    }
}
