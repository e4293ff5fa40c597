/*
 * Draws vertical grid lines and tick marks for the major and minor scales of a date-time range
 * navigator. Label positions come from the two label renderers, and clip bounds and styles come
 * from the navigator. onDraw reads all three package fields, so they must be assigned before the
 * view is first drawn. Major ticks run from the view top to the content top. Minor lines and ticks
 * are drawn only when the navigator holds more than one interval.
 */
package com.evdevex.rangenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

class GridLinesRenderer extends View {
    LabelsRenderer mMajorScaleLabelsRenderer;
    LabelsRenderer mMinorScaleLabelsRenderer;
    SfDateTimeRangeNavigator mDateTimeRangeNavigator;
    private Paint mBorderPaint = new Paint();

    public GridLinesRenderer(Context context) {
        super(context);
        this.mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public GridLinesRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public GridLinesRenderer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each path is reset before every line, so one Path object serves the whole loop without
        // redrawing earlier segments.
        Path path = new Path();
        Path minorPath = new Path();
        ArrayList<RangeNavigatorLabel> labels = mMajorScaleLabelsRenderer.labelsLayout.getLabels();
        ArrayList<RangeNavigatorLabel> minorLabels = mMinorScaleLabelsRenderer.labelsLayout.getLabels();

        if (mDateTimeRangeNavigator.mMajorScaleStyle.getShowGridLines()) {
            for (RangeNavigatorLabel label : labels) {
                // A label whose grid line sits at x = 0 gets no grid line, which skips the left
                // edge.
                if (label.getGridLinePosition() != 0) {
                    path.reset();
                    path.moveTo((float) label.getGridLinePosition(), mDateTimeRangeNavigator.mContentClipRect.top);
                    path.lineTo((float) label.getGridLinePosition(), mDateTimeRangeNavigator.mContentClipRect.bottom);
                    // The grid line spans the content clip rect from top to bottom, using the
                    // major scale's grid paint.
                    canvas.drawPath(path, mDateTimeRangeNavigator.mMajorScaleStyle.getGridLinePaint());
                }
            }
        }

        /*Draw tick lines*/
        for (RangeNavigatorLabel label : labels) {
            // The tick at exactly half the left thumb width is skipped; a thumb 20 wide skips x =
            // 10. This is an exact float comparison.
            if (label.getGridLinePosition() != mDateTimeRangeNavigator.mLeftThumbWidth / 2.0F) {
                canvas.drawLine((float) label.getGridLinePosition(), 0, (float) label.getGridLinePosition(), mDateTimeRangeNavigator.mContentClipRect.top, mDateTimeRangeNavigator.mMajorScaleStyle.getTickLinePaint());
            }
        }

        // With one interval or none, the whole minor scale is skipped.
        if (mDateTimeRangeNavigator.mIntervals.size() > 1) {
            if (mDateTimeRangeNavigator.mMinorScaleStyle.getShowGridLines()) {
                for (RangeNavigatorLabel label : minorLabels) {
                    if (label.getGridLinePosition() != 0) {
                        minorPath.reset();
                        minorPath.moveTo((float) label.getGridLinePosition(), mDateTimeRangeNavigator.mContentClipRect.top);
                        minorPath.lineTo((float) label.getGridLinePosition(), mDateTimeRangeNavigator.mContentClipRect.bottom);
                        canvas.drawPath(minorPath, mDateTimeRangeNavigator.mMinorScaleStyle.getGridLinePaint());

                    }
                }
            }
            /*Draw tick lines*/
            for (RangeNavigatorLabel label : minorLabels) {
                if (label.getGridLinePosition() != mDateTimeRangeNavigator.mLeftThumbWidth / 2.0F) {
                    // Minor ticks hang below the content, from its bottom edge down to the minor
                    // renderer's available height.
                    canvas.drawLine((float) label.getGridLinePosition(), mDateTimeRangeNavigator.mContentClipRect.bottom, (float) label.getGridLinePosition(), (float) mMinorScaleLabelsRenderer.mAvailableHeight, mDateTimeRangeNavigator.mMinorScaleStyle.getTickLinePaint());
                }
            }
        }
    }
}
