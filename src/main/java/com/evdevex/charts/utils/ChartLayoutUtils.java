/*
 * Shrinks rectangles and sizes by edge insets, clamping extents at zero, and measures a string's
 * pixel bounds with a Paint.
 */
package com.evdevex.charts.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evdevex.charts.Size;

/**
 * class representing LayoutUtils
 */
public class ChartLayoutUtils {

    public static RectF subtractThickness(RectF rect, float left, float top, float right, float bottom) {
        float x1 = rect.left + left;
        float y1 = rect.top + top;

        // Extents clamp at zero, but the origin still moves by the insets; width 100 with insets
        // 30 and 80 gives a zero-width rect at left + 30.
        float width = rect.width() > left + right ? rect.width() - (left + right) : 0;
        float height = rect.height() > top + bottom ? rect.height() - (top + bottom) : 0;

        float x2 = x1 + width;
        float y2 = y1 + height;
        return new RectF(x1, y1, x2, y2);
    }
    /**
     * Takes insets in left, right, top, bottom order; the given size is changed in place and
     * returned.
     */
    public static Size subtractThickness(Size size, float left, float right, float top, float bottom) {
        size.setWidth(Math.max(size.getWidth() - left - right, 0));
        size.setHeight(Math.max(size.getHeight() - top - bottom, 0));
        return size;
    }

    public static Size getDesiredSizeOfText(String text, Paint labelPaint) {
        float width = 0f;
        float height = 0f;
        // Null text measures as 0 by 0.
        if (text != null) {
            Rect bounds = new Rect();
            labelPaint.getTextBounds(text, 0, text.length(), bounds);
            width = bounds.width();
            height = bounds.height();
        }
        return new Size(width, height);
    }
}
