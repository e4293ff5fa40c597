/*
 * Sorts the chart's axes by orientation, measures them and places each one around the series area.
 * measure resets the shared paddings and size lists and splits mArea.mAxes into vertical and
 * horizontal groups. measureAxis then finds the series clip rectangle by measuring the two groups
 * in turn until the inner size settles. The four paddings go to the chart through
 * setAxisThickness, and updateArrangeRect gives each axis its rectangle, which onDraw uses as the
 * drawing offset. measure reads mArea.mAxes, so mArea must be assigned before the first call.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.utils.ChartLayoutUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ChartCartesianAxisLayout implements AxisLayout {

    /**
     * Padding on the left of chart area.
     */
    private float mLeft;
    /**
     * Padding on the top of chart area.
     */
    private float mTop;
    /**
     * Padding on the right of chart area.
     */
    private float mRight;
    /**
     * Padding on the bottom of chart area.
     */
    private float mBottom;
    /**
     * The chart whose axes are laid out.
     */
    SfChart mArea;
    /**
     * Axes whose orientation is Vertical, in mAxes order; any other orientation goes to
     * mHorizontalAxis. Both lists are rebuilt on each measure.
     */
    ArrayList<ChartAxis> mVerticalAxis;
    ArrayList<ChartAxis> mHorizontalAxis;

    /**
     * One entry per left-side axis, summed into mLeft; the first entry leaves out that axis's
     * inside padding, and the other three lists follow the same rule for their side.
     */
    private ArrayList<Float> mLeftSizes;

    private ArrayList<Float> mTopSizes;

    private ArrayList<Float> mRightSizes;

    private ArrayList<Float> mBottomSizes;

    public ChartCartesianAxisLayout() {
        init();
    }

    final void init() {
        mLeftSizes = new ArrayList<>();
        mTopSizes = new ArrayList<>();
        mRightSizes = new ArrayList<>();
        mBottomSizes = new ArrayList<>();

        mVerticalAxis = new ArrayList<>();
        mHorizontalAxis = new ArrayList<>();
    }

    @Override
    public Size measure(Size totalSize) {
        mLeft = mTop = mRight = mBottom = 0;
        mVerticalAxis.clear();
        mHorizontalAxis.clear();
        for (ChartAxis axis : mArea.mAxes) {
            if (axis.mOrientation == Orientation.Vertical) {
                mVerticalAxis.add(axis);
            } else {
                mHorizontalAxis.add(axis);
            }
        }
        // Cleared so that the first pass of measureAxis finds no top or bottom sizes and counts
        // them as zero.
        mLeftSizes.clear();
        mRightSizes.clear();
        mTopSizes.clear();
        mBottomSizes.clear();
        // When totalSize is null, the clip rectangle becomes null and all four paddings stay at
        // zero.
        mArea.mSeriesClipRect = measureAxis(totalSize);
        mArea.setAxisThickness(mLeft, mTop, mRight, mBottom);
        updateArrangeRect(totalSize);

        // Always null; the results are read from the chart's clip rectangle and axis thickness
        // instead.
        return null;
    }

    /**
     * Keeps a running edge per side and places axes in list order. The first axis on each side is
     * shifted by its inside padding, so that part reaches into the series area, and later axes
     * stack outward from it. Vertical rectangles start at mTop and horizontal ones at mLeft, sized
     * by each axis's computed size.
     */
    private void updateArrangeRect(Size totalSize) {
        if (totalSize == null) {
            return;
        }

        float currentRight = totalSize.mWidth - mRight;
        float currentLeft = mLeft;
        float currentTop = mTop;
        float currentBottom = totalSize.mHeight - mBottom;

        boolean firstLeft = true, firstRight = true, firstTop = true, firstBottom = true;
        float thickness = 0;
        for (ChartAxis axis : mVerticalAxis) {
            if (axis.mOpposedPosition) {
                thickness = 0;
                if (firstRight) {
                    thickness = axis.mInsidePadding;
                }
                // Example: width 500 and one right axis 40 wide with inside padding 10 give mRight
                // 30, so currentRight goes from 470 to 460. The rectangle spans 460 to 500, and
                // currentRight ends at 500 for the next axis.
                currentRight -= thickness;
                float axisDesiredWidth = axis.mComputedDesiredSize.mWidth;
                axis.setArrangeRect(new RectF(currentRight, mTop,
                        currentRight + axisDesiredWidth,
                        mTop + axis.mComputedDesiredSize.mHeight));
                firstRight = false;
                currentRight += axisDesiredWidth;
            } else {
                thickness = axis.mComputedDesiredSize.mWidth;
                if (firstLeft) {
                    thickness -= axis.mInsidePadding;
                }
                // The rectangle spans from currentLeft minus thickness to currentLeft. Example:
                // one left axis 40 wide with inside padding 10 gives mLeft 30 and thickness 30, so
                // it spans 0 to 30.
                axis.setArrangeRect(new RectF(currentLeft - thickness, mTop,
                        currentLeft - thickness + thickness,
                        mTop + axis.mComputedDesiredSize.mHeight));
                firstLeft = false;
                currentLeft -= thickness;
            }
        }

        for (ChartAxis axis : mHorizontalAxis) {
            if (axis.mOpposedPosition) {
                thickness = 0;
                float desiredWidth = axis.mComputedDesiredSize.mWidth;
                if (firstTop) {
                    thickness += axis.mComputedDesiredSize.mHeight - axis.mInsidePadding;
                    firstTop = false;
                } else {
                    thickness += axis.mComputedDesiredSize.mHeight;
                }

                // currentTop starts at mTop and falls by each axis's thickness, so top axes stack
                // upward from the series area.
                currentTop -= thickness;
                axis.setArrangeRect(new RectF(mLeft, currentTop, desiredWidth + mLeft,
                        currentTop + thickness));
            } else {
                thickness = 0;
                if (firstBottom) {
                    thickness = axis.mInsidePadding;
                }
                // As on the right side, only the first bottom axis steps back by its inside
                // padding; currentBottom then moves down by each full height.
                currentBottom -= thickness;
                float height = axis.mComputedDesiredSize.mHeight;
                float desiredWidth = axis.mComputedDesiredSize.mWidth;
                axis.setArrangeRect(new RectF(mLeft, currentBottom,
                        desiredWidth + mLeft, currentBottom + height));
                firstBottom = false;
                currentBottom += height;
            }
        }
    }

    /**
     * Vertical axes are measured against the current inner height and horizontal axes against the
     * inner width left by the vertical ones, so each group depends on the other. Horizontal axes
     * are measured again on the first pass, or when the width moved by more than half a pixel. The
     * loop ends when the height also moved by no more than 0.5, and it has no pass limit.
     */
    private RectF measureAxis(Size totalSize) {
        if (totalSize == null) {
            return null;
        }
        float sum;
        RectF innerSize = new RectF(0, 0, totalSize.mWidth, totalSize.mHeight);
        boolean repeat = true;
        boolean checkForConvergence = true;
        // Measures again until the inner size changes by no more than half a pixel.
        while (repeat) {
            mLeft = mRight = mBottom = mTop = 0;
            RectF previousSize = innerSize;

            mLeftSizes.clear();
            mRightSizes.clear();
            measureVerticalAxis(mVerticalAxis, new Size(totalSize.mWidth, previousSize.height()),
                    mLeftSizes, mRightSizes);
            sum = 0;
            for (float item : mLeftSizes) {
                sum += item;
            }
            mLeft += sum;
            sum = 0;
            for (float item : mRightSizes) {
                sum += item;
            }
            mRight += sum;

            // After the first pass, these sums come from the previous pass's horizontal
            // measurement.
            sum = 0;
            if (mTopSizes.size() > 0) {
                for (float item : mTopSizes) {
                    sum += item;
                }
            }
            mTop += sum;

            sum = 0;
            if (mBottomSizes.size() > 0) {
                for (float item : mBottomSizes) {
                    sum += item;
                }
            }
            mBottom += sum;

            RectF  tempInnerSize = ChartLayoutUtils.subtractThickness(new RectF(0, 0, totalSize.mWidth,
                            totalSize.mHeight),
                    mLeft, mTop, mRight, mBottom);
            // Example: total size 400 by 300, left axes 30 wide, bottom axes 20 high. Pass one
            // gives inner width 370; horizontal axes measured at 370 give height 280, which is not
            // 300, so the loop repeats. Pass two gives width 370 again, so 370 by 280 is returned.
            if (Math.abs(previousSize.width() - tempInnerSize.width()) > 0.5
                    || checkForConvergence) {
                mTopSizes.clear();
                mBottomSizes.clear();
                measureHorizontalAxis(mHorizontalAxis, new Size(tempInnerSize.width(), totalSize
                        .mHeight), mTopSizes, mBottomSizes);
                // Reset so the new horizontal sizes replace, rather than add to, the ones summed
                // above.
                mBottom = mTop = 0;
                for (float item : mTopSizes) {
                    mTop += item;
                }
                for (float item : mBottomSizes) {
                    mBottom += item;
                }

                previousSize = tempInnerSize;
                tempInnerSize = ChartLayoutUtils.subtractThickness(new RectF(0, 0, totalSize
                                .mWidth,
                                totalSize.mHeight),
                        mLeft, mTop,
                        mRight, mBottom);
                if (Math.abs(previousSize.height() - tempInnerSize.height()) > 0.5) {
                    repeat = true;
                } else {
                    repeat = false;
                }
                innerSize = tempInnerSize;
            } else {
                repeat = false;
            }
            checkForConvergence = false;
        }
        return innerSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mArea != null) {
            for (ChartAxis axis : mArea.mAxes) {
                if (axis.mArrangeRect == null) {
                    continue;
                }
                canvas.save();
                canvas.translate(axis.mArrangeRect.left, axis.mArrangeRect.top);
                if (axis.mAxisRenderer != null) {
                    axis.mAxisRenderer.onDraw(canvas);
                }
                canvas.restore();
            }
        }
    }

    /**
     * The first axis on each side counts at its height minus its inside padding, read after
     * computeDesiredSize, so the part inside the series area is not added to the padding; later
     * axes count in full.
     */
    private final void measureHorizontalAxis(ArrayList<ChartAxis> horizontalAxis,
                                       Size availableSize, ArrayList<Float> topSizes,
                                       ArrayList<Float> bottomSizes) {
        boolean firstTop = true, firstBottom = true;
        for (ChartAxis axis : horizontalAxis) {
            axis.computeDesiredSize(availableSize);

            if (axis.mOpposedPosition) {
                topSizes.add(firstTop ? axis.mComputedDesiredSize.mHeight - axis.mInsidePadding
                        : axis.mComputedDesiredSize.mHeight);
                firstTop = false;
            } else {
                bottomSizes.add(firstBottom ? (axis.mComputedDesiredSize.mHeight -
                        axis.mInsidePadding) : axis.mComputedDesiredSize.mHeight);
                firstBottom = false;
            }
        }
    }

    /**
     * Same rule with widths: the first left and first right axis count at width minus inside
     * padding.
     */
    private final void measureVerticalAxis(ArrayList<ChartAxis> verticalAxis, Size availableSize,
                                     ArrayList<Float> leftSizes, ArrayList<Float> rightSizes) {
        boolean firstLeft = true, firstRight = true;
        for (ChartAxis axis : verticalAxis) {
            axis.computeDesiredSize(availableSize);

            if (axis.mOpposedPosition) {
                rightSizes.add(firstRight ? (axis.mComputedDesiredSize.mWidth -
                        axis.mInsidePadding) : axis.mComputedDesiredSize.mWidth);
                firstRight = false;
            } else {
                leftSizes.add(firstLeft ? (axis.mComputedDesiredSize.mWidth -
                        axis.mInsidePadding) : axis.mComputedDesiredSize.mWidth);
                firstLeft = false;
            }
        }
    }
}
