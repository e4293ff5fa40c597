package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SKELETON
 */
abstract class AxisLabelLayout {
    ChartAxis mAxis;
    ArrayList<HashMap<Integer, RectF>> mRectByRowsAndCols;
    List<Size> mDesiredSize = new ArrayList<>();
    List<Size> mComputedSize = new ArrayList<>();
    float marginLeft, marginTop, marginRight, marginBottom;
    boolean mNeedToRotate;

    AxisLabelLayout(ChartAxis axis) {
        mAxis = axis;
    }

    static AxisLabelLayout createAxisLayout(ChartAxis axis) {
        return axis.mOrientation == com.evdevex.charts.enums.Orientation.Vertical ? new VerticalLabelLayout(axis) : new HorizontalLabelLayout(axis);
    }

    static Size getRotatedSize(float angle, Size size) {
        return size;
    }

    Size measure(Size availableSize) {
        return availableSize;
    }

    protected float layoutElements() {
        return 0;
    }

    boolean isOpposed() {
        return false;
    }

    void drawLabelBackground(Canvas canvas, float x, float y, Size desiredSize) {
    }

    protected abstract void onDraw(Canvas canvas, Size size);
}
