package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.AxisLabelsIntersectAction;
import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out the labels of one axis: measures them, places them in rows of rectangles keyed by
 * visible-label index, and resolves labels that overlap as the axis's intersect action says.
 */
abstract class AxisLabelLayout {

    ChartAxis mAxis;

    /**
     * Rows of label rectangles; row 0 holds every label until layoutElements moves some.
     */
    ArrayList<HashMap<Integer, RectF>> mRectByRowsAndCols;

    /**
     * Per label, the text size plus margins.
     */
    List<Size> mDesiredSize;

    /**
     * Per label, the room it takes: the desired size, turned when the labels are rotated.
     */
    List<Size> mComputedSize;

    float marginLeft, marginTop, marginRight, marginBottom;

    boolean mNeedToRotate;

    AxisLabelLayout(ChartAxis axis) {
        mAxis = axis;
    }

    static AxisLabelLayout createAxisLayout(ChartAxis axis) {
        if (axis.mOrientation == Orientation.Vertical)
            return new VerticalLabelLayout(axis);
        return new HorizontalLabelLayout(axis);
    }

    /**
     * The bounding box of a rectangle of the given size turned by the angle, in degrees.
     */
    static Size getRotatedSize(float angle, Size size) {
        // A 100 by 20 label turned 90 degrees takes 20 by 100. Turned 45 degrees, both sides are
        // (100 + 20) * 0.707, about 84.9.
        double radians = Math.toRadians(angle);
        double cos = Math.abs(Math.cos(radians)), sin = Math.abs(Math.sin(radians));
        return new Size((float) (size.mWidth * cos + size.mHeight * sin), (float) (size.mWidth * sin + size.mHeight * cos));
    }

    /**
     * Measures every visible label; the subclasses then place them.
     */
    Size measure(Size availableSize) {
        ChartAxisLabelStyle style = mAxis.mLabelStyle;
        marginLeft = style.marginLeft * SfChart.DENSITY;
        marginTop = style.marginTop * SfChart.DENSITY;
        marginRight = style.marginRight * SfChart.DENSITY;
        marginBottom = style.marginBottom * SfChart.DENSITY;
        // The angle is taken modulo 360, so 360 means no rotation, while -90 stays -90.
        float angle = mAxis.labelRotationAngle % 360;
        mNeedToRotate = angle != 0;
        mDesiredSize = new ArrayList<>();
        mComputedSize = new ArrayList<>();
        for (ChartAxis.ChartAxisLabel label : mAxis.mVisibleLabels) {
            Size textSize = style.measureAxisLabel(label.labelContent.toString());
            Size desiredSize = new Size(textSize.mWidth + marginLeft + marginRight, textSize.mHeight + marginTop + marginBottom);
            mDesiredSize.add(desiredSize);
            mComputedSize.add(mNeedToRotate ? getRotatedSize(angle, desiredSize) : desiredSize);
        }
        // The given size is returned unchanged; the subclasses work out the room the labels need.
        return availableSize;
    }

    /**
     * Hides a label that overlaps the last one kept, or moves it to the first row where it fits.
     */
    protected float layoutElements() {
        AxisLabelsIntersectAction action = mAxis.mLabelsIntersectAction;
        if (action == AxisLabelsIntersectAction.None)
            return 0;
        HashMap<Integer, RectF> firstRow = mRectByRowsAndCols.get(0);
        // The last label kept in each row.
        ArrayList<RectF> lastInRow = new ArrayList<>();
        // A copy is walked because labels are removed from the first row during the walk.
        for (Map.Entry<Integer, RectF> entry : new ArrayList<>(firstRow.entrySet())) {
            ChartAxis.ChartAxisLabel label = mAxis.mVisibleLabels.get(entry.getKey());
            if (!label.isVisible)
                continue;
            RectF rect = entry.getValue();
            int row = 0;
            // A label goes to the first row whose last kept label it does not overlap, with row 0
            // tried first.
            while (row < lastInRow.size() && RectF.intersects(lastInRow.get(row), rect))
                row++;
            // With Hide, a label that overlaps row 0's last label is hidden instead of moved.
            if (row > 0 && action == AxisLabelsIntersectAction.Hide) {
                label.isVisible = false;
                continue;
            }
            // A label that overlaps the last label of every row starts a new row. Row 0 already
            // exists, so only later rows are added to the map.
            if (row == lastInRow.size()) {
                lastInRow.add(rect);
                if (row > 0)
                    mRectByRowsAndCols.add(new LinkedHashMap<Integer, RectF>());
            } else {
                lastInRow.set(row, rect);
            }
            if (row > 0) {
                firstRow.remove(entry.getKey());
                mRectByRowsAndCols.get(row).put(entry.getKey(), rect);
            }
        }
        return 0;
    }

    /**
     * Whether the labels grow away from the plot area on the far side: an opposed axis with
     * outside labels, or an axis in place with inside labels.
     */
    boolean isOpposed() {
        boolean outside = mAxis.mLabelStyle.labelsPosition == AxisElementPosition.Outside;
        // An opposed axis with outside labels and an axis in place with inside labels both give
        // true.
        return mAxis.mOpposedPosition == outside;
    }

    /**
     * Draws the background and border of a label whose top left corner is at (x, y).
     */
    void drawLabelBackground(Canvas canvas, float x, float y, Size desiredSize) {
        ChartAxisLabelStyle style = mAxis.mLabelStyle;
        canvas.drawRect(x, y, x + desiredSize.mWidth, y + desiredSize.mHeight, style.getBackgroundPaint());
        // The border is drawn only when its stroke width is positive.
        if (style.getStrokePaint().getStrokeWidth() > 0)
            canvas.drawRect(x, y, x + desiredSize.mWidth, y + desiredSize.mHeight, style.getStrokePaint());
    }

    protected abstract void onDraw(Canvas canvas, Size size);
}
