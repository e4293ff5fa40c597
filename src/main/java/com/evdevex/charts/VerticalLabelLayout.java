/*
 * Lays out and draws the tick labels of a vertical chart axis. measure runs the base class
 * measure, then calcBounds places one rect per visible label in a single column, set by each
 * label's value coefficient along the available height. layoutElements turns those rects into the
 * width the axis needs. onDraw later reads the same rects, shifts them by the plot offset, and
 * paints each visible label with optional rotation and background. The rects in mRectByRowsAndCols
 * are shared state, so onDraw draws nothing until measure has built them.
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

class VerticalLabelLayout extends AxisLabelLayout {
    VerticalLabelLayout(ChartAxis axis) {
        super(axis);
    }

    /*
    Computes the rect of each label along the axis and applies the edge labels drawing mode.
     */
    protected void calcBounds(float available) {
        // Rebuilt on every call as one row: a map from visible-label index to rect, and
        // LinkedHashMap keeps the entries in label order.
        mRectByRowsAndCols = new ArrayList<>();

        mRectByRowsAndCols.add(new LinkedHashMap<Integer, RectF>());
        // Every rect starts at x 0, since the single column never varies horizontally.
        float left = 0;
        float top;
        ArrayList<ChartAxis.ChartAxisLabel> labels = mAxis.mVisibleLabels;
        int labelCount = labels.size();
        for (int i = 0; i < labelCount; i++) {
            ChartAxis.ChartAxisLabel chartAxisLabel = labels.get(i);
            // Coefficient 0 maps to the bottom of the available height and 1 to the top; the rect
            // is then centred on that point and shifted by half the margin difference. Example:
            // available 400, coefficient 0.25, height 20 and equal margins give top = 0.75 * 400 -
            // 10 = 290, so the rect spans 290 to 310.
            top = (1 - mAxis.valueToCoefficient(chartAxisLabel.position)) * available - mComputedSize.get(i).mHeight / 2f - (marginTop - marginBottom) / 2f;
            mRectByRowsAndCols.get(0).put(i, new RectF(left, top, left + mComputedSize.get(i).mWidth, top + mComputedSize.get(i).mHeight));
        }

        EdgeLabelsDrawingMode edgeLabelsDrawingMode = mAxis.mEdgeLabelsDrawingMode;
        // Only the first label is checked against the bottom edge and only the last against the
        // top edge; labels in between are never moved.
        if (edgeLabelsDrawingMode == EdgeLabelsDrawingMode.Shift) {
            if (mRectByRowsAndCols.get(0).get(0).bottom > available) {
                // Moves the first rect up so its bottom sits exactly on available, keeping its
                // size.
                top = available - (mComputedSize.get(0).mHeight);
                mRectByRowsAndCols.get(0).get(0).set(left, top, left + mComputedSize.get(0).mWidth, top + mComputedSize.get(0).mHeight);
            }

            // With a single label lastLabel is 0, so the same rect is tested against both edges.
            int lastLabel = labels.size() - 1;
            if (mRectByRowsAndCols.get(0).get(lastLabel).top < 0) {
                // Pins the last rect to top 0 without changing its height.
                mRectByRowsAndCols.get(0).get(lastLabel).set(left, 0, left + mComputedSize.get(lastLabel).mWidth, mComputedSize.get(lastLabel).mHeight);
            }
        } else if (edgeLabelsDrawingMode == EdgeLabelsDrawingMode.Hide) {
            // Hide collapses an overflowing rect to zero size at (0, 0) and clears isVisible, so
            // onDraw skips that label and layoutElements counts it as width 0.
            if (mRectByRowsAndCols.get(0).get(0).bottom > available) {
                mRectByRowsAndCols.get(0).get(0).set(left, 0, left, 0);
                labels.get(0).isVisible = false;
            }

            int lastLabel = labels.size() - 1;
            if (mRectByRowsAndCols.get(0).get(lastLabel).top < 0) {
                mRectByRowsAndCols.get(0).get(lastLabel).set(left, 0, left, 0);
                labels.get(lastLabel).isVisible = false;
            }
        }
    }

    @Override
    Size measure(Size available) {
        // No axis or no visible labels means no width but the full height, and calcBounds is
        // skipped, which keeps its get(0) calls away from an empty list.
        if (mAxis == null || mAxis.mVisibleLabels.size() <= 0) {
            return new Size(0, available.mHeight);
        }

        // Runs before calcBounds, which reads the per-label sizes in mComputedSize.
        super.measure(available);
        // Calculate the label rects using the available height excluding the plot offset.
        calcBounds(available.mHeight - mAxis.mActualPlotOffset * 2);

        // Reserve the space for the largest label.
        float length = Math.max(layoutElements(), mAxis.labelExtent);
        // For example, a widest label of 42 and a labelExtent of 50 reserve 50.
        return new Size(length, available.mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas, Size size) {
        // Only calcBounds creates the rects, so nothing is drawn before a measure that found
        // labels.
        if (mRectByRowsAndCols == null) {
            return;
        }

        boolean isOpposedPosition = isOpposed();
        ChartAxisLabelStyle labelStyle = mAxis.mLabelStyle;
        float plotOffset = mAxis.mActualPlotOffset;
        // Java's % keeps the sign, so -450 becomes -90 and 450 becomes 90; this signed value
        // drives the canvas rotation and the second branch below.
        float angle = mAxis.labelRotationAngle % 360;
        float labelStartX = 0;
        // When not opposed, labels are right-aligned against the far edge of the measured width;
        // when opposed they start at x 0.
        if (!isOpposedPosition) {
            labelStartX = size.mWidth;
        }

        float maxWidth = 0;
        float rotatedX;
        float rotatedY;
        for (HashMap<Integer, RectF> rowLabels : mRectByRowsAndCols) {
            for (Map.Entry<Integer, RectF> labelEntry : rowLabels.entrySet()) {
                int labelIndex = labelEntry.getKey();

                ChartAxis.ChartAxisLabel axisLabel = mAxis.mVisibleLabels.get(labelIndex);
                if (!axisLabel.isVisible) {
                    continue;
                }

                Size desiredSize = mDesiredSize.get(labelIndex);
                RectF labelRect = labelEntry.getValue();
                Size labelSize = mComputedSize.get(labelIndex);

                float x = labelStartX -
                        (isOpposedPosition ? 0 : desiredSize.mWidth);
                // calcBounds worked without the plot offset, so it is added back here, and the
                // desired box is centred on the computed one.
                float y = labelRect.top + plotOffset - desiredSize.mHeight / 2 + labelSize.mHeight / 2;
                float width = labelSize.mWidth;
                String drawnText = axisLabel.labelContent.toString();

                //If need to perform dynamic label position.
                Size measured = labelStyle.measureAxisLabel(drawnText);
                float drawX = x + marginLeft;
                // The draw point moves down by the top margin plus the measured text height, from
                // the top of the label box.
                float drawY = y + marginTop + measured.mHeight;

                // Adjust the draw position, the rotation pivot and the background position of a rotated label.
                if (mNeedToRotate) {
                    // Both combinations share these offsets and test the absolute angle; every
                    // branch pivots one text width right of and half a text height above the draw
                    // point, and x and y move with drawX and drawY so the background stays under
                    // the text.
                    if ((mAxis.isOpposedPosition() && mAxis.getLabelStyle().labelsPosition == AxisElementPosition.Inside) || (!mAxis.isOpposedPosition() && mAxis.getLabelStyle().labelsPosition == AxisElementPosition.Outside)) {
                        rotatedX = drawX;
                        rotatedY = drawY;
                        if (Math.abs(angle) == 90f) {
                            rotatedX = drawX + measured.getWidth();
                            rotatedY = drawY - measured.getHeight() / 2;
                            drawX += measured.getWidth() / 2;
                            drawY += measured.getHeight() / 2;

                            x += measured.getWidth() / 2;
                            y += measured.getHeight() / 2;
                        } else if (Math.abs(angle) == 270f) {
                            rotatedX = drawX + measured.getWidth();
                            rotatedY = drawY - measured.getHeight() / 2;
                            drawX += measured.getWidth() / 2;
                            drawY -= measured.getHeight() / 2;

                            x += measured.getWidth() / 2;
                            y -= measured.getHeight() / 2;
                        } else if ((Math.abs(angle) > 0 && Math.abs(angle) < 90)) {
                            rotatedX = drawX + measured.getWidth();
                            rotatedY = drawY - measured.getHeight() / 2;
                            drawX -= measured.getHeight() / 2;

                            x -= measured.getHeight() / 2;
                        } else if (Math.abs(angle) > 90 && Math.abs(angle) < 270) {
                            rotatedX = drawX + measured.getWidth();
                            rotatedY = drawY - measured.getHeight() / 2;
                            drawX += measured.getWidth();

                            x += measured.getWidth();
                        } else if (Math.abs(angle) > 270 && Math.abs(angle) < 360) {
                            rotatedX = drawX + measured.getWidth();
                            rotatedY = drawY - measured.getHeight() / 2;
                        }
                    } else {
                        // This branch tests the signed angle, so a negative angle matches no case
                        // and rotates about the draw point itself.
                        rotatedX = drawX;
                        rotatedY = drawY;
                        if (angle == 90f) {
                            rotatedY = drawY - measured.getHeight() / 2;
                            drawX -= measured.getWidth() / 2;
                            drawY -= measured.getHeight() / 2;

                            x -= measured.getWidth() / 2;
                            y -= measured.getHeight() / 2;
                        } else if (angle == 270f) {
                            rotatedX = drawX + measured.getWidth() / 2;
                            rotatedY = drawY - measured.getHeight() / 2;
                            drawY -= measured.getHeight();

                            y -= measured.getHeight();
                        } else if ((angle > 0 && angle < 90)) {
                            rotatedX = drawX + measured.getHeight() / 2;
                            rotatedY = drawY - measured.getHeight() / 2;
                            drawX += measured.getHeight() / 2;

                            x += measured.getHeight() / 2;
                        } else if (angle > 90 && angle < 270) {
                            rotatedY = drawY - measured.getHeight() / 2;
                            drawX -= measured.getWidth() + measured.getHeight() / 2;

                            x -= measured.getWidth() + measured.getHeight() / 2;
                        } else if (angle > 270 && angle < 360) {
                            rotatedX = drawX + measured.getHeight() / 2;
                            rotatedY = drawY - measured.getHeight() / 2;
                            drawX += measured.getHeight() / 2;

                            x += measured.getHeight() / 2;
                        }
                    }
                } else {
                    rotatedX = drawX;
                    rotatedY = drawY;
                }

                // save and restore keep each label's rotation from carrying over to the next
                // label.
                canvas.save();
                canvas.rotate(angle, rotatedX, rotatedY);
                if (labelStyle.canDraw()) {
                    drawLabelBackground(canvas, x, y, desiredSize);
                }

                labelStyle.drawAxisLabel(canvas, drawnText, drawX, drawY);
                canvas.restore();

                if (width > maxWidth) {
                    maxWidth = width;
                }
            }

            // maxWidth is not reset between rows, so each row advances the start X by the widest
            // label seen so far, leftward when not opposed.
            if (isOpposedPosition) {
                labelStartX += maxWidth;
            } else {
                labelStartX -= maxWidth;
            }
        }
    }

    @Override
    protected float layoutElements() {
        super.layoutElements();
        float width = 0;

        // Sums the widest rect of each row, so the single column from calcBounds yields its widest
        // label, and collapsed hidden rects add nothing.
        for (HashMap<Integer, RectF> rows : mRectByRowsAndCols) {
            float maxwidth = 0;
            for (Map.Entry<Integer, RectF> entry : rows.entrySet()) {
                RectF rect = entry.getValue();
                if (rect.width() > maxwidth) {
                    maxwidth = rect.width();
                }
            }
            width += maxwidth;
        }

        return width;
    }
}
