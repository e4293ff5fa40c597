/*
 * Builds, draws and hit-tests one ring-shaped slice of a doughnut chart. setData stores the
 * slice's start angle and sweep; angles are in degrees, and mEndAngle acts as a sweep added to
 * mStartAngle. onLayout and onDraw both run updatePosition, which sizes an outer square from the
 * series area, applies any explode offset and shrinks mCurrentBounds to the inner hole. The path
 * and the hit test therefore read bounds from the most recent layout or draw. updatePosition also
 * writes the shared series.radius, which the tooltip and label positions depend on.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;

import com.evdevex.charts.enums.CircularSeriesDataMarkerPosition;

/**
 * Represents a segment of the doughnut series.
 */
public class DoughnutSegment extends PieSegment {

    float innerRadius;

    Path segmentPath = new Path();

    /**
     * Constructor of the DoughnutSegment.
     */
    public DoughnutSegment() {
        this.mActualBounds = new RectF(0, 0, 0, 0);
        this.mCurrentBounds = new RectF(this.mActualBounds);
    }

    @Override
    public void setData(float startAngle, float endAngle, float yValue) {
        mStartAngle = startAngle;
        mEndAngle = endAngle;

        // escape from divide by zero for circle segment
        if (startAngle + endAngle == endAngle) {
            mEndAngle = (float) (endAngle - 0.0001);
        }

        this.yValue = yValue;
    }

    /**
     * To perform the layouting and drawing actions of CircularSegments
     */
    @Override
    public void onLayout() {
        super.onLayout();
        if (!Double.isNaN(yValue))
            updatePosition();
    }

    /**
     * updating the postion of doughnut segment
     */
    void updatePosition() {
        Size availableSize = series.mArea.mAvailableSize;
        float size = Math.min(availableSize.mWidth, availableSize.mHeight);
        // The outer diameter is the smaller area side scaled by mCircularCoefficient, e.g. a 400
        // by 300 area with coefficient 0.8 gives 240 and a radius of 120.
        size = size * series.mCircularCoefficient;
        this.mRadius = size / 2;

        // Find actual bounds
        mActualBounds.set(
                (series.center.x * 2 - size) / 2,
                (series.center.y * 2 - size) / 2,
                (series.center.x * 2 - size) / 2 + size,
                (series.center.y * 2 - size) / 2 + size);

        mCurrentBounds.set(
                mActualBounds.left,
                mActualBounds.top,
                mActualBounds.right,
                mActualBounds.bottom);

        // The center is captured before any explode shift, so the tooltip and label positions
        // below use the unexploded center.
        centerX = mCurrentBounds.centerX();
        centerY = mCurrentBounds.centerY();

        // The explode direction is the slice's mid-angle in radians, taken from the animated start
        // (interpolated from the series start) plus half the animated sweep.
        if ((series.mExplodeIndex == series.mChartSegments.indexOf(this)) || series.mExplodeAll) {
            series.explodeBounds(mActualBounds, ((series.mStartAngle + (mStartAngle - series.mStartAngle) * mAnimationValue) * 2 * (float) (Math.PI / 180) + mEndAngle * mAnimationValue * (float) (Math.PI / 180)) / 2);
            mCurrentBounds = new RectF(mActualBounds);
        }

        // The hole radius follows the possibly exploded outer square, e.g. 240 across with
        // coefficient 0.4 gives 48; mCurrentBounds is then reused as the inner square around the
        // same center.
        this.innerRadius = ((DoughnutSeries) series).mDoughnutCoefficient * (Math.min(mActualBounds.width(), mActualBounds.height()) / 2);

        mCurrentBounds.set(
                mCurrentBounds.centerX() - innerRadius,
                mCurrentBounds.centerY() - innerRadius,
                mCurrentBounds.centerX() + innerRadius,
                mCurrentBounds.centerY() + innerRadius);

        // Mid-angle of the slice in radians: start plus half the sweep.
        centerAngle = ((mStartAngle + mEndAngle / 2) * (float) (Math.PI / 180));
        series.radius = mRadius;

        // Tooltips sit on the outer edge, pushed out by mExplodeRadius for exploded slices, and
        // are shifted by the series bounds' left and top, unlike the label position.
        float tooltipRadius = (series.mChartSegments.indexOf(this) == series.getExplodeIndex() || series.mExplodeAll) ? series.radius + series.mExplodeRadius : series.radius;

        tooltipX = centerX + (float) Math.cos(centerAngle) * tooltipRadius + series.mArea.getSeriesBounds().left;
        tooltipY = centerY + (float) Math.sin(centerAngle) * tooltipRadius + series.mArea.getSeriesBounds().top;

        if (series.mDataMarkerPosition == CircularSeriesDataMarkerPosition.Inside) {
            // Inside markers go halfway between the hole and the outer edge: with size 240 and
            // inner radius 48, (120 + 48) / 2 = 84.
            series.radius = size / 4 + innerRadius / 2;
        }

        float labelRadius = (series.mChartSegments.indexOf(this) == series.getExplodeIndex() || series.mExplodeAll) ? series.radius + series.mExplodeRadius : series.radius;

        labelX = centerX + (float) Math.cos(centerAngle) * labelRadius;
        labelY = centerY + (float) Math.sin(centerAngle) * labelRadius;
    }

    void updateSegmentPath() {
        segmentPath.reset();
        float startAngle;
        float endAngle;

        // During animation the start slides from the series start toward this slice's start and
        // the sweep grows with mAnimationValue, so at 0 the slice is empty and at 1 it has its
        // full angles.
        startAngle = series.mStartAngle + (mStartAngle - series.mStartAngle) * mAnimationValue;
        endAngle = mEndAngle * mAnimationValue;

        // Refreshes the outer and inner bounds before they are used below, since explode and
        // animation change them.
        updatePosition();

        // The outer arc runs forward over the sweep and the inner arc runs back with the negated
        // sweep, so after close in onDraw the path outlines the band between the two circles.
        segmentPath.moveTo(
                (float) (mCurrentBounds.centerX() + innerRadius * Math.cos(startAngle * (Math.PI / 180))),
                (float) (mCurrentBounds.centerY() + innerRadius * Math.sin(startAngle * (Math.PI / 180))));

        segmentPath.arcTo(mActualBounds, startAngle, endAngle, true);
        segmentPath.arcTo(mCurrentBounds, startAngle + endAngle, -endAngle, false);
    }

    /**
     * Draw a part of doughnut series.
     *
     * @param canvas Canvas to draw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!Double.isNaN(yValue)) {

            updateSegmentPath();
            segmentPath.close();

            canvas.drawPath(segmentPath, getFillPaint());

            // Stroke is drawn only when both a width and a color are set.
            if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT) {
                canvas.drawPath(segmentPath, getStrokePaint());
            }
        }
    }

    /**
     * Hit Test the Doughnut Series
     *
     * @param xPos X position.
     * @param yPos Y position.
     */
    @Override
    protected int hitTest(float xPos, float yPos) {
        // Tests against the outer radius from the last layout; the result is this slice's index in
        // the series list, or -1 on a miss.
        if (isPointInSegment(mRadius, xPos, yPos)) {
            return (series.getChartSegments().indexOf(this));
        }

        return -1;
    }

    /**
     * Check whether the point is inside the doughnut segments.
     *
     * @param radius Outer radius of the segment.
     * @param xPos X position.
     * @param yPos Y position.
     * @return : boolean.
     */
    boolean isPointInSegment(double radius, double xPos, double yPos) {
        // Coordinates are made relative to the inner square's center, which includes any explode
        // shift.
        xPos = xPos - mCurrentBounds.centerX();
        yPos = yPos - mCurrentBounds.centerY();

        double theta = Math.toDegrees(Math.atan2(yPos, xPos));

        //in some case theta will be negative
        if (theta < 0.0) {
            theta += 360.0;
        }

        // Squared distance, compared with squared radii below so no square root is needed.
        double distance = xPos * xPos + yPos * yPos;
        double endAngle = mStartAngle + mEndAngle;

        // Slices that run past 360 degrees need theta unwrapped: with a series start of 90, a
        // slice from 300 sweeping 120 ends at 420, so a point at 30 degrees becomes 390 and falls
        // inside.
        if (series.mStartAngle < series.mEndAngle) {
            if (series.mStartAngle > 0 && endAngle > 360 && theta < series.mStartAngle) {
                theta = theta + 360.0;
            }
        } else {
            if (mEndAngle > 0 && endAngle < 360 && theta > mStartAngle) {
                theta = theta + 360.0;
            }
        }

        // The ring test is inclusive at both radii but the angle test is strict, so a point
        // exactly on a slice's start or end angle is not in it; reversed series compare the angles
        // in descending order.
        if (distance >= (innerRadius * innerRadius) && distance <= (radius * radius)) {
            if (series.mStartAngle > series.mEndAngle) {
                if (mStartAngle > theta && theta > endAngle) {
                    return true;
                }
            } else {
                if ((mStartAngle < theta && theta < endAngle)) {
                    return true;
                }
            }
        }

        return false;
    }
}
