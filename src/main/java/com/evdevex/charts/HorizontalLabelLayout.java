/*
 * Lays out and draws the labels of a horizontal chart axis, one rectangle per visible label kept
 * in mRectByRowsAndCols, a list of rows keyed by label index. measure first checks that labels
 * exist, calls the base measure, then calcBounds puts every label into a single row and applies
 * the axis edge mode. layoutElements turns those rows into the needed height, raised to at least
 * labelExtent. onDraw later reads the same rectangles and sizes to place, rotate and paint each
 * visible label, stacking rows down from the top or up from the bottom when the axis is opposed.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.EdgeLabelsDrawingMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class HorizontalLabelLayout extends AxisLabelLayout {

    HorizontalLabelLayout(ChartAxis axis) {
        super(axis);
    }

    @Override
    protected void onDraw(Canvas canvas, Size visibleBounds) {

        // Rectangles exist only after measure has run calcBounds, so nothing is drawn before then.
        if (mRectByRowsAndCols == null) {
            return;
        }

        boolean isOpposed = isOpposed();
        ChartAxisLabelStyle style = mAxis.mLabelStyle;
        float axisOffsetX = mAxis.mActualPlotOffset;
        // Java keeps the sign of the left operand, so -450 becomes -90 and 370 becomes 10; the
        // angle checks below cover both signs for that reason.
        float rotation = mAxis.labelRotationAngle % 360;
        float yPosition = isOpposed ? visibleBounds.mHeight : 0;
        // tallest label so far, kept across rows
        float maxY = 0;
        for (HashMap<Integer, RectF> row : mRectByRowsAndCols) {
            for (Map.Entry<Integer, RectF> keyValue : row.entrySet()) {
                int index = keyValue.getKey();
                ChartAxis.ChartAxisLabel visibleLabel = mAxis.mVisibleLabels.get(index);
                if (!visibleLabel.isVisible) {
                    continue;
                }
                float labelY = yPosition;
                Size desiredSize = mDesiredSize.get(index);
                Size size = mComputedSize.get(index);
                // Centres the desired box over the computed slot; with offset 10, left 100,
                // desired width 40 and computed width 60, labelX is 10 + 100 - 20 + 30 = 120.
                float labelX = axisOffsetX + keyValue.getValue().left - (desiredSize.mWidth / 2) + (size.mWidth / 2);
                if (isOpposed) {
                    // On an opposed axis, yPosition is the row's lower edge, so the label is
                    // lifted by its own height.
                    labelY -= size.mHeight;
                }
                float labelHeight = size.mHeight;
                String text = visibleLabel.labelContent.toString();
                Size textSize = style.measureAxisLabel(text);
                float textLeft = labelX + marginLeft;
                float textTop = labelY + textSize.mHeight + marginTop;
                // rectLeft/rectTop is the rotation pivot, textLeft/textTop the text position
                float rectLeft = 0;
                float rectTop = 0;

                if (mNeedToRotate) {
                    // At 180 degrees the pivot and the text both move by a full text width and
                    // height, so the turned text lands back over its slot.
                    if (Math.abs(rotation) == 180) {
                        rectLeft = textLeft + textSize.getWidth(); // width
                        rectTop = textTop - textSize.getHeight(); // height
                        textLeft = textLeft + textSize.getWidth(); // width
                        textTop = textTop - textSize.getHeight();
                        labelX = labelX + textSize.getWidth(); // width
                        labelY = labelY - textSize.getHeight();
                    } else if ((mAxis.isOpposedPosition() || mAxis.getLabelStyle().labelsPosition != AxisElementPosition.Inside)
                            && (!mAxis.isOpposedPosition() || mAxis.getLabelStyle().labelsPosition != AxisElementPosition.Outside)) {
                        rectLeft = textLeft + textSize.getWidth() / 2;
                        rectTop = textTop - textSize.getHeight() / 2;
                        // Ranges such as 90 and -270 name the same turn, so both get the same
                        // sideways shift.
                        if ((rotation > 0 && rotation < 180) || (rotation < -180 && rotation > -360)) {
                            textLeft = textLeft + textSize.getWidth() / 2;
                            labelX = labelX + textSize.getWidth() / 2;
                        } else {
                            textLeft = textLeft - textSize.getWidth() / 2;
                            labelX = labelX - textSize.getWidth() / 2;
                        }
                    } else {
                        rectLeft = textLeft + textSize.getWidth() / 2;
                        // Moves the pivot, text and background down by how much the computed
                        // height exceeds the desired height.
                        rectTop = textTop + size.mHeight - desiredSize.mHeight;
                        textTop = textTop + size.mHeight - desiredSize.mHeight;
                        labelY = labelY + size.mHeight - desiredSize.mHeight;
                        if ((rotation > 0 && rotation < 180) || (rotation < -180 && rotation > -360)) {
                            textLeft = textLeft - textSize.getWidth() / 2;
                            labelX = labelX - textSize.getWidth() / 2;
                            textTop = textTop + textSize.getHeight() / 2;
                        } else {
                            textLeft = textLeft + textSize.getWidth() / 2;
                            labelX = labelX + textSize.getWidth() / 2;
                            textTop = textTop + textSize.getHeight() / 2;
                        }
                        labelY = labelY + textSize.getHeight() / 2;
                    }
                } else {
                    rectLeft = textLeft;
                    rectTop = textTop;
                }

                // save and restore keep each label's rotation from reaching the next label.
                canvas.save();
                canvas.rotate(rotation, rectLeft, rectTop);

                if (style.canDraw()) {
                    drawLabelBackground(canvas, labelX, labelY, desiredSize);
                }

                style.drawAxisLabel(canvas, text, textLeft, textTop);
                canvas.restore();

                if (labelHeight > maxY)
                    maxY = labelHeight;
            }

            // Rows step by the tallest label seen so far, downward normally and upward when
            // opposed.
            if (isOpposed)
                yPosition -= maxY;
            else
                yPosition += maxY;
        }
    }

    /**
     * Each label is centred on its value's share of maxWidth; with share 0.5, maxWidth 400, width
     * 60 and equal margins, the rectangle runs from 170 to 230.
     */
    protected void calcBounds(float maxWidth) {

        mRectByRowsAndCols = new ArrayList<>();
        mRectByRowsAndCols.add(new LinkedHashMap<Integer, RectF>());
        ArrayList<ChartAxis.ChartAxisLabel> labels = mAxis.mVisibleLabels;
        int count = labels.size();
        for (int i = 0; i < count; i++) {

            ChartAxis.ChartAxisLabel label = labels.get(i);
            double position = label.position;

            float left = mAxis.valueToCoefficient(position) * maxWidth - mComputedSize.get(i).mWidth / 2 - (marginLeft - marginRight) / 2;
            mRectByRowsAndCols.get(0).put(i, new RectF(left, 0, left + mComputedSize.get(i).mWidth, mComputedSize.get(i).mHeight));
        }

        EdgeLabelsDrawingMode edgeLabelsDrawingMode = mAxis.mEdgeLabelsDrawingMode;
        // Only the first and last labels are checked. Shift clamps them inside 0 to maxWidth. Hide
        // zeroes their rectangle and marks them invisible, so onDraw skips them. With one label,
        // both checks use index 0.
        if (edgeLabelsDrawingMode == EdgeLabelsDrawingMode.Shift) {
            int key = 0;

            if (mRectByRowsAndCols.get(0).get(key).left < 0)
                mRectByRowsAndCols.get(0).get(key).set(0, 0, mComputedSize.get(key).mWidth, mComputedSize.get(key).mHeight);

            key = labels.size() - 1;
            if (mRectByRowsAndCols.get(0).get(key).right > maxWidth) {
                float x = maxWidth - mComputedSize.get(key).mWidth;
                mRectByRowsAndCols.get(0).get(key).set(x, 0, x + mComputedSize.get(key).mWidth, mComputedSize.get(key).mHeight);
            }
        } else if (edgeLabelsDrawingMode == EdgeLabelsDrawingMode.Hide) {
            int key = 0;
            if (mRectByRowsAndCols.get(0).get(key).left < 0) {
                mRectByRowsAndCols.get(0).get(key).set(0, 0, 0, 0);
                labels.get(0).isVisible = false;
            }
            key = labels.size() - 1;
            if (mRectByRowsAndCols.get(0).get(key).right > maxWidth) {
                mRectByRowsAndCols.get(0).get(key).set(0, 0, 0, 0);
                labels.get(key).isVisible = false;
            }
        }
    }

    @Override
    Size measure(Size visibleBounds) {

        // With no labels, the axis takes the full width and zero height, and calcBounds is never
        // reached with an empty list.
        if (mAxis == null || mAxis.mVisibleLabels.size() <= 0) {
            return new Size(visibleBounds.mWidth, 0);
        }
        super.measure(visibleBounds);

        // The plot offset is removed from both sides here; onDraw adds it back to each label's x.
        calcBounds(visibleBounds.mWidth - mAxis.mActualPlotOffset * 2);

        float desiredSizeHeight = layoutElements();
        desiredSizeHeight = Math.max(desiredSizeHeight, mAxis.labelExtent);

        return new Size(visibleBounds.mWidth, desiredSizeHeight);
    }

    @Override
    protected float layoutElements() {

        super.layoutElements();

        float height = 0;
        // Adds the tallest rectangle of each row; a label zeroed by Hide adds nothing.
        for (HashMap<Integer, RectF> row : mRectByRowsAndCols) {
            float rowMaxHeight = 0;
            for (Map.Entry<Integer, RectF> keyValue : row.entrySet()) {
                float h = keyValue.getValue().height();
                if (h > rowMaxHeight) {
                    rowMaxHeight = h;
                }
            }
            height += rowMaxHeight;
        }
        return height;
    }
}
