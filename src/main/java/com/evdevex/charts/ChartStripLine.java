/*
 * Describes one strip line, a band drawn along a chart axis, and paints it. Public setters store
 * style and layout values and, once the strip has an axis, ask the chart's strip-line renderer to
 * redraw. drawStripLines first picks an associated axis. It then steps from the actual start by
 * the period and, for each step, builds a rectangle (Cartesian areas, chosen by axis orientation)
 * or a path (polar areas). It fills and strokes that shape with one shared Paint and places the
 * optional text label inside rectangles. Polar drawing reads points through the chart's first
 * series and keeps its angles and ring path in fields between calls.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evdevex.charts.enums.ChartLabelAlignment;
import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;
import java.util.Date;

/**
 * Represents a class that contains the properties of specified strip line
 * and also represents a strip line to be drawn with respect to the axis.
 */
public class ChartStripLine {
    /**
     * Last axis value for repetition; zero means bands repeat up to the end of the axis's visible
     * range.
     */
    double mActualRepeatUntil;
    /**
     * Value of the first band, the loop start in drawStripLines; it stays NaN until assigned.
     */
    double mActualStart = Double.NaN;
    /**
     * Owning axis; while it is null, the setters only store their value and request no redraw.
     */
    ChartAxis mAxis;
    /**
     * Segment bounds are read through convertToDouble, so only Number and Date values carry
     * meaning and anything else maps to 0.
     */
    private Object mSegmentStart;
    private Object mSegmentEnd;
    private String mSegmentAxisName;
    private boolean mIsSegmented;
    double mRepeatEvery;
    private float mCornerRadius;
    /**
     * Taken as pixels when mIsPixelWidth is set; the rect builders then add it to, or subtract it
     * from, the start coordinate.
     */
    double mWidth;
    private boolean mIsPixelWidth;
    private Visibility mVisibility = Visibility.Visible;
    /**
     * Default interior is a light gray with alpha 229 of 255, so the series behind stays slightly
     * visible.
     */
    private int mFillColor = Color.argb(229, 221, 221, 221);
    private int mStrokeColor;
    private float mStrokeWidth;
    private PathEffect mStrokePathEffect;
    private String mText;
    /**
     * One Paint shared by fill and stroke; getFillPaint and getStrokePaint reconfigure it, so each
     * must be fetched right before its own draw call.
     */
    private final Paint mPaint = new Paint();
    ChartStripLineLabelStyle mLabelStyle;
    /**
     * Reused by getPolarVerticalStripLinePath and traceRadarBandSegment and reset on each call, so
     * a returned path holds only until the next call.
     */
    Path secondaryPath = new Path();
    /**
     * Sweep and bounding angles in degrees of the last circular polar wedge; every call to
     * getPolarCircularStripLinePath overwrites them.
     */
    double polarStripLineAngle = 0;
    double startAngle = 0;
    double endAngle = 360;

    /**
     * Initializes a new instance of the ChartStripLine class
     */
    public ChartStripLine() {
        // Label defaults are no border, black text at size 9 and a margin of 2.5 on every side;
        // drawText and drawLabel multiply the margins by SfChart.DENSITY.
        mLabelStyle = new ChartStripLineLabelStyle();
        mLabelStyle.setStrokeWidth(0);
        mLabelStyle.setStrokeColor(Color.TRANSPARENT);
        mLabelStyle.setTextColor(Color.BLACK);
        mLabelStyle.mTextSize = 9;
        mLabelStyle.marginLeft = 2.5f;
        mLabelStyle.marginTop = 2.5f;
        mLabelStyle.marginRight = 2.5f;
        mLabelStyle.marginBottom = 2.5f;
    }

    //region [Public]

    /**
     * Gets the double value that indicates the width of the strip line.
     *
     */
    public double getWidth() {
        return mWidth;
    }

    /**
     * Gets the float value that indicates the corner radius of the strip line.
     *
     */
    public float getCornerRadius() {
        return mCornerRadius;
    }

    /**
     * Gets the name of the axis at which start and end value for the segmented strip line can be mapped.
     * If it is null, the segmented strip line start and end values are mapped across the associated axis.
     *
     */
    public String getSegmentAxisName() {
        return mSegmentAxisName;
    }

    /**
     * Gets a value indicating whether the segmented strip line is drawn.
     *
     */
    public boolean isSegmented() {
        return mIsSegmented;
    }

    /**
     * Gets the double indicating the period after which strip lines have to be repeated.
     *
     */
    public double getRepeatEvery() {
        return mRepeatEvery;
    }

    /**
     * Gets a value indicating whether the strip lines width is pixel unit width or value unit.
     *
     */
    public boolean isPixelWidth() {
        return mIsPixelWidth;
    }

    /**
     * Gets a value indicating whether the strip line is visible.
     *
     */
    public Visibility getVisibility() {
        return mVisibility;
    }

    /**
     * Gets the Color value of the strip line interior.
     *
     */
    public int getFillColor() {
        return mFillColor;
    }

    /**
     * Gets value of StrokeColor of strip line border.
     *
     */
    public int getStrokeColor() {
        return mStrokeColor;
    }

    /**
     * Gets a float value indicating the width of the stroke.
     *
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * Gets a path effect to stroke path. By default, this is <c>null.</c>
     *
     */
    public PathEffect getStrokePathEffect() {
        return mStrokePathEffect;
    }

    /**
     * Gets the text associated with the strip line.
     *
     */
    public String getText() {
        return mText;
    }

    /**
     * Gets the strip line label style.
     *
     */
    public ChartStripLineLabelStyle getLabelStyle() {
        return this.mLabelStyle;
    }

    /**
     * Gets the starting value for the segmented strip line on its associated axis.
     *
     * Number and Date values are supported; other values are treated as 0.
     *
     */
    public Object getSegmentStart() {
        return mSegmentStart;
    }

    /**
     * Gets the ending value for the segmented strip line on its associated axis.
     * Number and Date values are supported; other values are treated as 0.
     *
     */
    public Object getSegmentEnd() {
        return mSegmentEnd;
    }

    public void setWidth(double value) {
        // An unchanged value returns early with no redraw; without an axis the value is only
        // stored.
        if (mWidth == value) return;
        mWidth = value;
        if (mAxis != null) invalidate();
    }

    public void setCornerRadius(float value) {
        if (mCornerRadius == value) return;
        mCornerRadius = value;
        if (mAxis != null) invalidate();
    }

    public void setSegmentAxisName(String value) {
        if (mSegmentAxisName == value) return;
        mSegmentAxisName = value;
        if (mAxis != null) invalidate();
    }

    public void setRepeatEvery(double value) {
        if (mRepeatEvery == value) return;
        mRepeatEvery = value;
        if (mAxis != null) invalidate();
    }

    public void setSegmented(boolean value) {
        if (mIsSegmented == value) return;
        mIsSegmented = value;
        if (mAxis != null) invalidate();
    }

    public void setPixelWidth(boolean value) {
        if (mIsPixelWidth == value) return;
        mIsPixelWidth = value;
        if (mAxis != null) invalidate();
    }

    public void setVisibility(Visibility value) {
        if (mVisibility == value) return;
        mVisibility = value;
        if (mAxis != null) invalidate();
    }

    public void setFillColor(int value) {
        if (mFillColor == value) return;
        mFillColor = value;
        if (mAxis != null) invalidate();
    }

    public void setStrokeColor(int value) {
        // This setter has no equality check, so every call requests a redraw while an axis is
        // attached.
        mStrokeColor = value;
        if (mAxis != null) invalidate();
    }

    public void setStrokePathEffect(PathEffect value) {
        mStrokePathEffect = value;
        if (mAxis != null) invalidate();
    }

    public void setStrokeWidth(float value) {
        mStrokeWidth = value;
        if (mAxis != null) invalidate();
    }

    public void setText(String value) {
        if (mText == value) return;
        mText = value;
        if (mAxis != null) invalidate();
    }

    public void setSegmentStart(Object value) {
        // Compared by reference, so a new Number or Date with the same value still counts as a
        // change and redraws.
        if (mSegmentStart == value) return;
        mSegmentStart = value;
        if (mAxis != null) {
            invalidate();
        }
    }

    public void setSegmentEnd(Object value) {
        if (mSegmentEnd == value) return;
        mSegmentEnd = value;
        if (mAxis != null) {
            invalidate();
        }
    }
    //endregion

    double getActualPeriodStrip() {
        return 0;
    }

    double getActualEnd(double value) {
        return 0;
    }

    /**
     * A Number converts directly and a Date becomes its epoch milliseconds; null or any other type
     * yields 0. A Double NaN passes through unchanged, and the rect builders return null for it.
     */
    private double convertToDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return 0;
    }

    /**
     * Builds the band for a horizontal axis. The x extent runs from value to either value plus the
     * pixel width or the converted end value, and segmentation decides the y extent.
     */
    private RectF getHorizontalStripLineRect(ChartAxis axis, ChartAxis associatedAxis, ChartStripLine stripLine, double value) {
        float rectLeft = axis.valueToPoint(value), rectRight;
        float rectTop, rectBottom;
        // Full-height band that spans from the renderer's top down to the bottom of the associated
        // axis.
        if (!stripLine.mIsSegmented) {
            final double adjValue = getActualEnd(value);
            // Returns null when the band ends before the visible start or begins after the visible
            // end, so nothing is drawn for it.
            if (adjValue < axis.mVisibleRange.mStart || value > axis.mVisibleRange.mEnd) return null;
            rectRight = stripLine.mIsPixelWidth ? (float) (rectLeft + stripLine.mWidth) : axis.valueToPoint(adjValue);
            // Right edge of the axis in series-relative coordinates; for example, axis left 40,
            // width 300 and series left 40 give 300. The right edge is capped there.
            final float maxRight = axis.mArrangeRect.width() + axis.mArrangeRect.left - axis.mSfChart.getSeriesBounds().left;
            rectRight = maxRight > rectRight ? rectRight : maxRight;
            // Swaps the edges so the rectangle never has a negative width; for example, left 120
            // and right 80 become 80 and 120.
            if (rectLeft > rectRight) {
                float temp = rectLeft;
                rectLeft = rectRight;
                rectRight = temp;
            }
            rectTop = axis.mSfChart.mChartStripLinesRenderer.getTop();
            rectBottom = associatedAxis.mArrangeRect.height() + associatedAxis.mArrangeRect.top;
        } else {
            // Segmented band, whose y extent comes from the segment start and end mapped on the
            // associated axis.
            final double start = convertToDouble(stripLine.mSegmentStart);
            final double end = convertToDouble(stripLine.mSegmentEnd);
            if (Double.isNaN(start) || Double.isNaN(end)) return null;
            if (stripLine.mIsPixelWidth) {
                rectRight = (float) (rectLeft + stripLine.mWidth);
            } else {
                final double adjValue = getActualEnd(value);
                // In value units the end is clamped to the visible range end before conversion; a
                // pixel width is not clamped.
                final double maxRight = axis.mVisibleRange.mEnd;
                rectRight = axis.valueToPoint(adjValue > maxRight ? maxRight : adjValue);
            }
            rectTop = associatedAxis.valueToPoint(start);
            rectBottom = associatedAxis.valueToPoint(end);
            // valueToPoint on a vertical axis can give a larger y for the start than for the end,
            // so the edges are ordered before the RectF is built.
            if (rectTop > rectBottom) {
                float temp = rectTop;
                rectTop = rectBottom;
                rectBottom = temp;
            }
            if (rectLeft > rectRight) {
                float temp = rectLeft;
                rectLeft = rectRight;
                rectRight = temp;
            }
        }
        return new RectF(rectLeft, rectTop, rectRight, rectBottom);
    }

    /**
     * Builds the band for a vertical axis, the horizontal case with the roles of x and y
     * exchanged; a pixel width extends toward smaller y, up the screen.
     */
    private RectF getVerticalStripLineRect(ChartAxis axis, ChartAxis associatedAxis, ChartStripLine stripLine, double value) {
        float rectTop = axis.valueToPoint(value), rectBottom;
        float rectLeft, rectRight;
        if (!stripLine.mIsSegmented) {
            if (stripLine.mIsPixelWidth) {
                double length;
                // Pixel width is capped at the axis height. For example, top 250, width 400 and
                // axis height 300 give the other edge 250 − 300 = −50.
                if (stripLine.mWidth < axis.mArrangeRect.height()) {
                    length = rectTop - stripLine.mWidth;
                } else {
                    length = rectTop - axis.mArrangeRect.height();
                }
                rectBottom = (float) length;
            } else {
                rectBottom = axis.valueToPoint(getActualEnd(value));
            }
            // Offset of the axis top from the series top.
            final float maxHeight = axis.mArrangeRect.top - axis.mSfChart.getSeriesBounds().top;
            // Keeps the larger of the two values, so the edge never rises above that offset; with
            // −50 and an offset of 0 the edge becomes 0.
            rectBottom = rectBottom > maxHeight ? rectBottom : maxHeight;

            // After the swap rectTop is the smaller y; for example, 250 and 0 become top 0 and
            // bottom 250.
            if (rectTop > rectBottom) {
                float temp = rectTop;
                rectTop = rectBottom;
                rectBottom = temp;
            }
            // Horizontally the band spans the associated axis, shifted into coordinates relative
            // to the series bounds.
            rectLeft = associatedAxis.mArrangeRect.left - axis.mSfChart.getSeriesBounds().left;
            rectRight = associatedAxis.mArrangeRect.width() + associatedAxis.mArrangeRect.left - axis.mSfChart.getSeriesBounds().left;
        } else {
            final double start = convertToDouble(stripLine.mSegmentStart);
            final double end = convertToDouble(stripLine.mSegmentEnd);
            if (Double.isNaN(start) || Double.isNaN(end)) return null;
            if (stripLine.mIsPixelWidth) {
                // In the segmented case the pixel width is not capped by the axis height.
                rectBottom = (float) (rectTop - stripLine.mWidth);
            } else {
                final double adjValue = getActualEnd(value);
                // The end value is clamped to the visible range end before conversion to a pixel
                // position.
                final double maxHeight = axis.mVisibleRange.mEnd;
                rectBottom = axis.valueToPoint(adjValue > maxHeight ? maxHeight : adjValue);
            }
            // The segment bounds map across the associated axis, which gives the band's left and
            // right edges.
            rectLeft = associatedAxis.valueToPoint(start);
            rectRight = associatedAxis.valueToPoint(end);
            if (rectLeft > rectRight) {
                float temp = rectLeft;
                rectLeft = rectRight;
                rectRight = temp;
            }
            if (rectTop > rectBottom) {
                float temp = rectTop;
                rectTop = rectBottom;
                rectBottom = temp;
            }
        }
        return new RectF(rectLeft, rectTop, rectRight, rectBottom);
    }

    /**
     * Places the label inside bounds according to the label style's alignments, then passes a
     * rectangle the size of the measured text to drawLabel.
     */
    private void drawText(Canvas canvas, RectF bounds, ChartStripLine stripLine) {
        Rect rect = new Rect();
        float xValue, yValue;
        Paint paint = stripLine.mLabelStyle.getTextPaint();
        // Measures the text; drawStripLines calls this only when mText is non-null.
        paint.getTextBounds(stripLine.mText, 0, stripLine.mText.length(), rect);
        if (stripLine.getLabelStyle().mHorizontalLabelAlignment == ChartLabelAlignment.Center) {
            // Center also subtracts rect.centerX because text bounds need not start at 0. For
            // example, bounds 100 to 200 with text bounds 0 to 40 give 200 − 50 − 20 = 130.
            xValue = bounds.right - (bounds.width() / 2) - rect.centerX();
        } else if (stripLine.getLabelStyle().mHorizontalLabelAlignment == ChartLabelAlignment.Near) {
            // Near aligns to the left edge plus the density-scaled left margin; any other value
            // falls to the Far branch, which aligns to the right.
            xValue = bounds.left + (mLabelStyle.marginLeft * SfChart.DENSITY);
        } else {
            xValue = bounds.right - rect.width() - (mLabelStyle.marginRight * SfChart.DENSITY);
        }
        // Center subtracts exactCenterY, which is negative for glyphs above the baseline, to
        // center the text. Near puts the bottom one text height plus margin below the top. Far
        // sits a margin above the band bottom.
        if (stripLine.getLabelStyle().mVerticalLabelAlignment == ChartLabelAlignment.Center)
            yValue = bounds.bottom - (bounds.height() / 2) - rect.exactCenterY();
        else if (stripLine.getLabelStyle().mVerticalLabelAlignment == ChartLabelAlignment.Near) {
            yValue = bounds.top + rect.height() + (mLabelStyle.marginTop * SfChart.DENSITY);
        } else {
            yValue = bounds.bottom - (mLabelStyle.marginBottom * SfChart.DENSITY);
        }
        // yValue becomes the label rectangle's bottom, and its width and height are the measured
        // text size.
        stripLine.drawLabel(canvas, new RectF(xValue, yValue - rect.height(), rect.width() + xValue, yValue));
    }

    /**
     * Sets every stroke attribute on the shared Paint, including the optional path effect, each
     * time it is called.
     */
    private Paint getStrokePaint() {
        mPaint.setColor(mStrokeColor);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(mStrokePathEffect);
        return mPaint;
    }

    /**
     * Switches the shared Paint to fill style with the fill color; path effect and stroke width
     * keep whatever the last stroke setup left.
     */
    private Paint getFillPaint() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mFillColor);
        return mPaint;
    }

    /**
     * Fills first, then strokes, so the border is drawn over the interior.
     */
    protected void drawRect(Canvas canvas, RectF bounds) {
        canvas.drawRoundRect(bounds, mCornerRadius, mCornerRadius, getFillPaint());
        canvas.drawRoundRect(bounds, mCornerRadius, mCornerRadius, getStrokePaint());
    }

    /**
     * Polar shapes get the same fill-then-stroke order as rectangles.
     */
    protected void drawPath(Canvas canvas, Path path) {
        canvas.drawPath(path, getFillPaint());
        canvas.drawPath(path, getStrokePaint());
    }

    /**
     * save and restore keep the label rotation from affecting later drawing on the canvas.
     */
    protected void drawLabel(Canvas canvas, RectF labelRect) {
        canvas.save();
        if (getLabelStyle().mAngle != 0) {
            Rect rect = new Rect();
            Paint paint = mLabelStyle.getTextPaint();
            paint.getTextBounds(mText, 0, mText.length(), rect);
            // Rotates by the style's angle about a point offset from the label's left and bottom
            // by the text bounds' centre.
            canvas.rotate(getLabelStyle().mAngle, labelRect.left + rect.exactCenterX(), labelRect.bottom + rect.exactCenterY());
        }
        float left = (mLabelStyle.marginLeft) * SfChart.DENSITY;
        float right = (mLabelStyle.marginRight) * SfChart.DENSITY;
        float top = (mLabelStyle.marginTop) * SfChart.DENSITY;
        float bottom = (mLabelStyle.marginBottom) * SfChart.DENSITY;
        // The background box is the label rectangle grown by the density-scaled margins; a border
        // is added only for a positive stroke width.
        if (mLabelStyle.canDraw()) {
            canvas.drawRect(labelRect.left - left, labelRect.top - top, labelRect.right + right, labelRect.bottom + bottom, mLabelStyle.getBackgroundPaint());
            if (mLabelStyle.getStrokeWidth() > 0)
                canvas.drawRect(labelRect.left - left, labelRect.top - top, labelRect.right + right, labelRect.bottom + bottom, mLabelStyle.getStrokePaint());
        }
        // Text is drawn with its baseline 2 pixels above the label rectangle's bottom.
        if (mText != null)
            canvas.drawText(mText, labelRect.left, labelRect.bottom - 2, mLabelStyle.getTextPaint());
        canvas.restore();
    }

    /**
     * Redraw goes through the chart's strip-line renderer and does nothing while the strip has no
     * axis or the axis has no chart.
     */
    public void invalidate() {
        if (mAxis != null && mAxis.mSfChart != null) {
            mAxis.mSfChart.mChartStripLinesRenderer.invalidate();
        }
    }

    void drawStripLines(Canvas canvas, ChartAxis axis, ChartStripLine stripLine) {
        ChartAxis associatedAxis = null;
        // A name matching one of the chart's axes wins; otherwise the first axis associated with
        // this one is used. With no associated axes the lookup can leave associatedAxis null.
        if (stripLine.mSegmentAxisName != null) {
            for (ChartAxis tempAxis : stripLine.mAxis.mSfChart.mAxes) {
                if (stripLine.mSegmentAxisName.equals(tempAxis.mName)) {
                    associatedAxis = tempAxis;
                    break;
                }
            }
            if (associatedAxis == null && axis.getAssociatedAxes().size() > 0) {
                associatedAxis = axis.getAssociatedAxes().get(0);
            }
        } else if (axis.getAssociatedAxes().size() > 0) {
            associatedAxis = axis.getAssociatedAxes().get(0);
        } else {
            associatedAxis = (axis == axis.mSfChart.getSecondaryAxis()) ? axis.mSfChart.getPrimaryAxis() : axis.mSfChart.getSecondaryAxis();
        }
        // A zero repeat-until repeats the bands up to the visible range end.
        final double end = mActualRepeatUntil == 0 ? axis.mVisibleRange.mEnd : mActualRepeatUntil;
        final double start = mActualStart;
        double period = getActualPeriodStrip();
        // Repeating toward smaller values flips the step's sign. For example, start 10, end 2 and
        // period 3 draw bands at 10, 7 and 4, and the loop stops at 1.
        if (end < start) {
            period = -period;
        }
        double stripStart = start;
        RectF rect = null;
        Path path = null;
        // The do-while draws the first band every time, and a zero period draws exactly one.
        do {
            if (axis.mOrientation == Orientation.Horizontal) {
                // Any area type other than the Cartesian one is polar
                if (axis.mSfChart.areaType == SfChart.CARTESIAN_AXES) {
                    rect = getHorizontalStripLineRect(axis, associatedAxis, stripLine, stripStart);
                    if (rect != null) {
                        stripLine.drawRect(canvas, rect);
                        if (stripLine.mText != null) {
                            drawText(canvas, rect, stripLine);
                        }
                    }
                } else {
                    // Horizontal axes on polar areas get a wedge from the center.
                    path = getPolarCircularStripLinePath(axis, associatedAxis, stripStart);
                    if (path != null) {
                        stripLine.drawPath(canvas, path);
                    }
                }
            } else {
                if (axis.mSfChart.areaType == SfChart.CARTESIAN_AXES) {
                    rect = getVerticalStripLineRect(axis, associatedAxis, stripLine, stripStart);
                    if (rect != null) {
                        stripLine.drawRect(canvas, rect);
                        if (stripLine.mText != null) {
                            drawText(canvas, rect, stripLine);
                        }
                    }
                } else {
                    // Vertical axes on polar areas get a ring, or a polygonal band for radar
                    // charts.
                    path = getPolarVerticalStripLinePath(axis, associatedAxis, stripStart);
                    if (path != null) {
                        stripLine.drawPath(canvas, path);
                    }
                }
            }
            // A logarithmic axis steps by mRepeatEvery in log space and then converts back, so the
            // signed period only decides whether to continue.
            if (axis instanceof LogarithmicAxis && period != 0) {
                stripStart = ((LogarithmicAxis) axis).getLogValue(stripStart);
                stripStart = ((LogarithmicAxis) axis).getPowValue(stripStart + mRepeatEvery);
            } else {
                stripStart = stripStart + period;
            }
        }
        while (period != 0 && (end < mActualStart ? stripStart > end : stripStart < end));
    }

    private Path getPolarCircularStripLinePath(ChartAxis axis, ChartAxis associatedAxis, double argsX) {
        // The wedge radius is the associated axis's desired height.
        float radius = associatedAxis.mComputedDesiredSize.mHeight;
        PointF origin = axis.mSfChart.polarAxisCenter;
        // The points are placed through the first series, so with none nothing is drawn.
        if (axis.mSfChart.getSeries().size() == 0)
            return null;

        double adjArgsX = getActualEnd(argsX);
        // Both points sit at the associated axis's visible end, the outer edge, at the start value
        // and the adjusted end value.
        PointF topPoint = ((PolarSeries) axis.mSfChart.getSeries().get(0)).transformVisiblePoint(argsX, associatedAxis.mVisibleRange.mEnd);
        PointF bottomPoint = ((PolarSeries) axis.mSfChart.getSeries().get(0)).transformVisiblePoint(adjArgsX, associatedAxis.mVisibleRange.mEnd);
        startAngle = Math.atan2(topPoint.y - origin.y, topPoint.x - origin.x);
        endAngle = Math.atan2(bottomPoint.y - origin.y, bottomPoint.x - origin.x);

        // atan2 gives radians between −π and π, which become −180 to 180 degrees; the remainder by
        // 360 leaves them in that range.
        startAngle = startAngle * 180 / Math.PI;
        startAngle = startAngle % 360;
        endAngle = endAngle * 180 / Math.PI;
        endAngle = endAngle % 360;

        // The sweep runs clockwise from startAngle to endAngle, taken modulo 360 so that a range
        // across the wrap at 180 degrees stays its own wedge.
        // These angles are kept in fields, so they persist after the call.
        polarStripLineAngle = (endAngle - startAngle + 360) % 360;

        // The wedge runs from the center out to the start point, along the edge and back to the
        // center. For example, start 170 and end −170 give (−340 + 360) % 360 = 20 degrees.
        Path path = new Path();
        path.moveTo(origin.x, origin.y);
        path.lineTo(topPoint.x, topPoint.y);

        // Radar charts have straight edges, so a chord to the end point replaces the arc.
        if (axis.mSfChart.getSeries().get(0) instanceof RadarSeries) {
            path.lineTo(bottomPoint.x, bottomPoint.y);
        } else {
            RectF bounds = new RectF(origin.x - radius, origin.y - radius,
                    origin.x + radius, origin.y + radius);
            // The arc sweeps polarStripLineAngle degrees from startAngle; Canvas angles grow
            // clockwise on screen.
            path.addArc(bounds, (float) startAngle, (float) polarStripLineAngle);
        }

        path.lineTo(origin.x, origin.y);
        path.close();
        return path;
    }

    /**
     * Builds a band between the radii that argsX and its adjusted end value map to.
     */
    private Path getPolarVerticalStripLinePath(ChartAxis axis, ChartAxis associatedAxis, double argsX) {
        PointF origin = axis.mSfChart.polarAxisCenter;
        final double adjArgsX = getActualEnd(argsX);
        final ArrayList<ChartAxis.ChartAxisLabel> xLabels = associatedAxis.mVisibleLabels;
        if (axis.mSfChart.getSeries().size() == 0)
            return null;
        secondaryPath.reset();
        // Radar charts get a polygon band made of one quadrilateral for each pair of neighboring
        // labels; the last label pairs with the first to close the loop.
        if (axis.mSfChart.getSeries().get(0) instanceof RadarSeries) {
            // i indexes the next label, one ahead of the current label in the loop.
            int i = 1;
            for (ChartAxis.ChartAxisLabel label : xLabels) {
                PointF innerPoint = ((PolarSeries) axis.mSfChart.getSeries().get(0)).transformVisiblePoint(label.getPosition(), argsX);
                secondaryPath.moveTo(innerPoint.x, innerPoint.y);
                if (i >= xLabels.size()) {
                    traceRadarBandSegment(argsX, adjArgsX, label, xLabels.get(0), axis);
                } else {
                    traceRadarBandSegment(argsX, adjArgsX, label, xLabels.get(i), axis);
                    i++;
                }
            }
        } else {
            PointF perimeterPoint = ((PolarSeries) axis.mSfChart.getSeries().get(0)).transformVisiblePoint(
                    associatedAxis.mVisibleRange.mStart, adjArgsX);
            secondaryPath.moveTo(origin.x, origin.y);
            // The two circles run in opposite directions, so under Path's default winding fill the
            // inner one cancels and leaves a ring. Each radius is the vertical distance from the
            // center to the point at the visible start.
            secondaryPath.addCircle(origin.x, origin.y, origin.y - perimeterPoint.y, Path.Direction.CW);
            perimeterPoint = ((PolarSeries) axis.mSfChart.getSeries().get(0)).transformVisiblePoint(associatedAxis.mVisibleRange.mStart, argsX);
            secondaryPath.addCircle(origin.x, origin.y, origin.y - perimeterPoint.y, Path.Direction.CCW);
        }
        secondaryPath.close();
        return secondaryPath;
    }

    /**
     * Starting from the current label's point at argsX, draws lines to the next label at argsX,
     * out to the next label at the end value, back to the current label at that value, and home,
     * tracing one quadrilateral.
     */
    private void traceRadarBandSegment(double argsX, double adjArgsX, ChartAxis.ChartAxisLabel label, ChartAxis.ChartAxisLabel nextLabel, ChartAxis axis) {
        PointF perimeterPoint = ((PolarSeries) axis.mSfChart.getSeries().get(0)).transformVisiblePoint(
                nextLabel.getPosition(), argsX);
        secondaryPath.lineTo(perimeterPoint.x, perimeterPoint.y);
        perimeterPoint = ((PolarSeries) axis.mSfChart.getSeries().get(0)).transformVisiblePoint(
                nextLabel.getPosition(), adjArgsX);
        secondaryPath.lineTo(perimeterPoint.x, perimeterPoint.y);
        perimeterPoint = ((PolarSeries) axis.mSfChart.getSeries().get(0)).transformVisiblePoint(
                label.getPosition(), adjArgsX);
        secondaryPath.lineTo(perimeterPoint.x, perimeterPoint.y);
        perimeterPoint = ((PolarSeries) axis.mSfChart.getSeries().get(0)).transformVisiblePoint(
                label.getPosition(), argsX);
        secondaryPath.lineTo(perimeterPoint.x, perimeterPoint.y);
    }
}
