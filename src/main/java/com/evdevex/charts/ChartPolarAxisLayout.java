/*
 * Lays out the two axes of a polar chart. measure treats the vertical axis as the radial
 * (secondary) axis and the other one as the angular (primary) axis. It sizes the angular axis
 * first, shrinks the space by twice the largest label size, and fits the radial axis into what is
 * left. It then hands the left thickness to the chart and gives both axes arrange rectangles.
 * onDraw relies on that pass, so measure must run before drawing, and mArea must be set before
 * either call.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evdevex.charts.enums.Orientation;

import java.util.Collections;

class ChartPolarAxisLayout implements AxisLayout {

    private ChartPolarAxisRenderer mPolarAxisRenderer;
    /**
     * Owning chart: measure reads its axes and writes its polar center, clip rectangle and axis
     * thickness.
     */
    SfChart mArea;
    private ChartAxis mSecondaryAxis;
    private ChartAxis mPrimaryAxis;
    /**
     * measureVerticalAxis resets mRight and mLeft; only mLeft is ever increased, so the right
     * thickness handed to the chart stays zero.
     */
    private float mRight;
    private float mLeft;

    public ChartPolarAxisLayout() {
        mPolarAxisRenderer = new ChartPolarAxisRenderer();
    }

    public Size measure(Size availableSize) {
        mRight = 0;
        mLeft = 0;
        // The center is half the available size, e.g. 400x300 gives (200,150); the clip rectangle
        // covers the whole area.
        mArea.polarAxisCenter = new PointF(availableSize.getWidth() / 2, availableSize.getHeight() / 2);
        mArea.mSeriesClipRect = new RectF(0, 0, availableSize.mWidth, availableSize.mHeight);
        // If several axes share an orientation, the last one in mAxes wins. A vertical axis must
        // be present, because mSecondaryAxis is dereferenced below.
        for (ChartAxis chartAxis : mArea.mAxes) {
            if (chartAxis.mOrientation == Orientation.Vertical) {
                mSecondaryAxis = chartAxis;
            } else {
                mPrimaryAxis = chartAxis;
            }
        }
        measureHorizontalAxis(availableSize);
        // The angular axis is measured first so that its visible labels exist when the largest
        // label is computed.
        Size labelSize = computeMaximumLabelSize();
        // Room for labels is removed on both sides, e.g. 400x300 with 40x20 labels leaves 320x260
        // for the radial axis.
        Size size = new Size(availableSize.getWidth() - labelSize.getWidth() * 2, availableSize.getHeight() - labelSize.getHeight() * 2);
        measureVerticalAxis(size);
        mLeft += mSecondaryAxis.mInsidePadding;
        mArea.setAxisThickness(mLeft, 0, mRight, 0);
        updateArrangeRect(availableSize);
        // Always returns null; callers must not use the result.
        return null;
    }

    Size computeMaximumLabelSize() {
        float width = 0;
        float height = 0;
        // Each size is the label plus tick length, twice the line stroke and the margins on that
        // axis, maximized over visible labels; with no labels it stays 0x0.
        for (int i = 0; i < mArea.mPrimaryAxis.getVisibleLabels().size(); i++) {
            Size size = mArea.mPrimaryAxis.getLabelStyle().measureLabel((String) mArea.mPrimaryAxis.getVisibleLabels().get(i).getLabelContent());
            width = Math.max((size.getWidth() + mArea.mPrimaryAxis.getMajorTickStyle().getTickSize() + mPrimaryAxis.getLineStyle().getStrokeWidth() * 2 + mArea.mPrimaryAxis.getLabelStyle().getMarginLeft() + mArea.mPrimaryAxis.getLabelStyle().getMarginRight()), width);
            height = Math.max((size.getHeight() + mPrimaryAxis.getMajorTickStyle().getTickSize() + mArea.mPrimaryAxis.getLineStyle().getStrokeWidth() * 2 + mArea.mPrimaryAxis.getLabelStyle().getMarginTop() + mArea.mPrimaryAxis.getLabelStyle().getMarginBottom()), height);
        }
        return new Size(width, height);
    }

    void measureHorizontalAxis(Size availableSize) {
        mPrimaryAxis.computeDesiredSize(availableSize);
        // The visible label list is reversed in place, so later index-based drawing walks the
        // labels in the opposite order.
        if (mPrimaryAxis.isInversed()) {
            Collections.reverse(mPrimaryAxis.getVisibleLabels());
        }
    }

    void measureVerticalAxis(Size availableSize) {
        float radius = 0;
        float axisHeight = 0;
        if (availableSize.getHeight() > availableSize.getWidth()) {
            radius = availableSize.getWidth() / 2;
            axisHeight = radius;
        } else {
            radius = availableSize.getHeight() / 2;
            axisHeight = radius;
        }
        mRight = 0;
        mLeft = 0;
        if (availableSize.getHeight() > availableSize.getWidth()) {
            radius = availableSize.getWidth();
        } else {
            radius = availableSize.getHeight();
        }
        // radius now holds the full smaller side, so both dimensions equal half the smaller side:
        // 320x260 gives 130x130.
        Size size = new Size(radius / 2, axisHeight);

        mSecondaryAxis.computeDesiredSize(size);
        // An opposed radial axis adds no left thickness.
        if (!mSecondaryAxis.isOpposedPosition()) {
            mLeft += mSecondaryAxis.mComputedDesiredSize.mWidth;
        }
    }

    public void onDraw(Canvas canvas) {
        for (ChartAxis axis : mArea.mAxes) {
            if (axis.mOrientation == Orientation.Vertical) {
                canvas.save();
                // Drawing is translated to the arrange rectangle's origin, and save/restore keeps
                // that shift from reaching the angular axis drawing.
                canvas.translate(mSecondaryAxis.mArrangeRect.left, mSecondaryAxis.mArrangeRect.top);
                mSecondaryAxis.mAxisRenderer.onDraw(canvas);
                canvas.restore();
            } else {
                // The renderer reads the chart's secondary axis height for its inner radius, so
                // mArea is assigned before each draw.
                mPolarAxisRenderer.mArea = mArea;
                mPolarAxisRenderer.onDraw(canvas, mPrimaryAxis);
            }
        }

    }

    private void updateArrangeRect(Size availableSize) {
        mPrimaryAxis.setArrangeRect(new RectF(0, 0, availableSize.getWidth(), availableSize.getHeight()));
        Size desiredSize = mSecondaryAxis.mComputedDesiredSize;
        // The radial rectangle ends at the center and extends upward by the desired height: center
        // (200,150), mLeft 50 and size 40x130 give (150,20,190,150).
        mSecondaryAxis.setArrangeRect(new RectF(availableSize.getWidth() / 2 - mLeft, availableSize.getHeight() / 2 - desiredSize.getHeight(), availableSize.getWidth() / 2 - mLeft + desiredSize.getWidth(), availableSize.getHeight() / 2));

    }
}
