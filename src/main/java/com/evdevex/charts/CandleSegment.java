/*
 * Draws one candlestick on an Android canvas and answers hit tests for it. onDraw puts the open
 * and close pixel coordinates in order, so the body runs top to bottom and left to right. It then
 * draws the two wicks and the body, and while the series animates it grows them out from the
 * body's center by mAnimationValue. The owning CandleSeries' solid-candle flag and whether close
 * is below open decide if the body is filled, outlined or both. hitTest reports this segment's
 * index in the series when a point lands on the wick or the body.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class CandleSegment extends HiLoOpenCloseSegment
{
    /**
     * X positions of the body's top and bottom edges, found with transformToVisibleX at centerX.
     * onDraw recomputes them on each draw, and the animated wicks start from them when the chart
     * is not transposed.
     */
    private float centerTop;
    private float centerBottom;

    protected Paint getStrokePaint()
    {
        Paint paint = super.getStrokePaint();
        // A series stroke color of Integer.MAX_VALUE means unset, so the candle is stroked in its
        // own color; any other value overrides the stroke color before the paint is colored.
        int seriesStrokeColor = this.chartSeries.strokeColor;
        // This also writes mStrokeColor, and onDraw tests it against Color.TRANSPARENT before it
        // draws outlines. Because the wicks call getStrokePaint first, a series stroke color is
        // already in place when that test runs.
        if (seriesStrokeColor != Integer.MAX_VALUE)
            mStrokeColor = seriesStrokeColor;
        paint.setColor(seriesStrokeColor != Integer.MAX_VALUE ? getStrokeColor() : getColor());
        return paint;
    }

    public void onDraw(Canvas canvas)
    {
        // If any of the four values is NaN, nothing is drawn and centerTop and centerBottom keep
        // their previous values.
        if (Double.isNaN(open) || Double.isNaN(high) || Double.isNaN(low) || Double.isNaN(close)){
            return;
        }

        float segopenPointY = openPointY;
        float segclosePointY = closePointY;
        float segopenPointX = openPointX;
        float segclosePointX = closePointX;
        // Swaps so that segopenPointY is the smaller, upper screen y. For example, an open y of
        // 120 and a close y of 80 become a top of 80 and a bottom of 120.
        if (segopenPointY > segclosePointY) {
            float temp = segclosePointY;
            segclosePointY = segopenPointY;
            segopenPointY = temp;
        }

        // Orders the x edges the same way, reading from the unswapped fields.
        if (segclosePointX < segopenPointX) {
            segopenPointX = closePointX;
            segclosePointX = openPointX;
        }

        centerTop = chartSeries.transformToVisibleX(centerX, segopenPointY);
        centerBottom = chartSeries.transformToVisibleX(centerX, segclosePointY);

        if (chartSeries.canAnimate())
        {
            if (chartSeries.isActualTransposed())
            {
                // Half the body width. At animation value 0 both edges meet at the center, and at
                // 1 they are unchanged. For example, edges 10 and 30 give a half width of 10, and
                // a value of 0.5 moves the edges to 15 and 25.
                float width = (segclosePointX - segopenPointX) / 2;
                segopenPointX += width - width * mAnimationValue;
                segclosePointX -= width - width * mAnimationValue;
            }
            else
            {
                // Same collapse toward the center, applied to the vertical body edges when the
                // chart is not transposed.
                float height = (segclosePointY - segopenPointY) / 2;
                segopenPointY += height - height * mAnimationValue;
                segclosePointY -= height - height * mAnimationValue;
            }

            if (this.chartSeries.isActualTransposed()){
                float segment1 = (segopenPointX - centerLow);
                float segment2 = (centerHigh - segclosePointX);
                canvas.drawLine(segopenPointX, this.highPointY, segopenPointX - segment1 * mAnimationValue, this.lowPointY, getStrokePaint());
                canvas.drawLine(segclosePointX, this.highPointY, segclosePointX + segment2 * mAnimationValue, this.lowPointY, getStrokePaint());
            }else{
                // When high and low both lie below the body's top edge, lowPointY is pulled up to
                // that edge. When both lie above the bottom edge, highPointY is pulled down to it.
                // These writes stay in the segment's fields after the draw.
                if (this.lowPointY > segopenPointY && this.highPointY > segopenPointY) {
                    this.lowPointY = segopenPointY;
                } else if (this.highPointY < segclosePointY && this.lowPointY < segclosePointY) {
                    this.highPointY = segclosePointY;
                }

                // Distances from the body edges out to the high and low points. Each wick starts
                // at the body and reaches mAnimationValue of that distance: zero length at 0 and
                // full length at 1.
                float segment1 = (segopenPointY - this.highPointY);
                float segment2 = (this.lowPointY - segclosePointY);
                canvas.drawLine(centerTop, segopenPointY, centerHigh, segopenPointY - segment1 * mAnimationValue, getStrokePaint());
                canvas.drawLine(centerBottom, segclosePointY, centerLow, segclosePointY + segment2 * mAnimationValue, getStrokePaint());
            }
        }
        else {
            // Without animation, each wick is drawn at full length straight from the stored
            // points.
            if (this.chartSeries.isActualTransposed() == true) {
                canvas.drawLine(segopenPointX, this.lowPointY, centerLow, this.lowPointY, getStrokePaint());
                canvas.drawLine(segclosePointX, this.lowPointY, centerHigh, this.lowPointY, getStrokePaint());
            }else
            {
                canvas.drawLine(centerHigh, this.highPointY, centerLow, segopenPointY, getStrokePaint());
                canvas.drawLine(centerHigh, segclosePointY, centerLow, this.lowPointY, getStrokePaint());
            }
        }
        // Hollow mode, which is the series default. Only falling candles (close below open) get a
        // fill, and the rest are outline only.
        if (((CandleSeries) this.chartSeries).isSolidCandlesEnabled() == false) {
            if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT) {
                // For example, a stroke width of 4 insets the fill by 1 and the outline rectangle
                // by 2. Half the width keeps a centered stroke inside the body bounds.
                float fillInset = this.mStrokeWidth / 4;
                // A body with zero height, or zero width when transposed, cannot form a rectangle,
                // so a single line is drawn instead.
                if (!chartSeries.isActualTransposed() && segopenPointY == segclosePointY) {
                    canvas.drawLine(segopenPointX, segopenPointY, segclosePointX, segclosePointY, getStrokePaint());
                }else if (chartSeries.isActualTransposed() && segopenPointX == segclosePointX) {
                    canvas.drawLine(segopenPointX, segopenPointY, segclosePointX, segclosePointY, getStrokePaint());
                }else {
                    if (close < this.open)
                        canvas.drawRect(segopenPointX + fillInset, segopenPointY + fillInset, segclosePointX - fillInset, segclosePointY - fillInset, getFillPaint());
                    canvas.drawRect(segopenPointX + mStrokeWidth / 2, segopenPointY + mStrokeWidth / 2, segclosePointX - mStrokeWidth / 2, segclosePointY - mStrokeWidth / 2, getStrokePaint());
                }
            } else if (close < this.open)
                canvas.drawRect(segopenPointX, segopenPointY, segclosePointX, segclosePointY, getFillPaint());
        } else {
            // Solid mode. An outline is drawn when the stroke is visible, and then every candle
            // gets a fill across the full body bounds.
            if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT) 
            {
                if (!chartSeries.isActualTransposed() && segopenPointY == segclosePointY) {
                    canvas.drawLine(segopenPointX, segopenPointY, segclosePointX, segclosePointY, getStrokePaint());
                }else  if (chartSeries.isActualTransposed() && segopenPointX == segclosePointX) {
                    canvas.drawLine(segopenPointX, segopenPointY, segclosePointX, segclosePointY, getStrokePaint());
                }else{
                    canvas.drawRect(segopenPointX + mStrokeWidth / 2, segopenPointY + mStrokeWidth / 2, segclosePointX - mStrokeWidth / 2, segclosePointY - mStrokeWidth / 2, getStrokePaint());
                }
            }
            canvas.drawRect(segopenPointX, segopenPointY, segclosePointX, segclosePointY, getFillPaint());
        }
    }

    /**
     * Returns this segment's position in the series' segment list, or -1 when the point misses
     * both the wick and the body.
     */
    protected int hitTest(float currentX, float currentY)
    {
        // Works from the stored, unanimated coordinates, ordered the same way onDraw orders them.
        float openPointY = this.openPointY, closePointY = this.closePointY, openPointX = this.openPointX, closePointX = this.closePointX;
        float segtop = 0, segbottom = 0, segleft = 0, segright = 0;
        if (openPointY > closePointY) {
            segtop = closePointY;
            segbottom = openPointY;
        } else {
            segtop = openPointY;
            segbottom = closePointY;
        }

        if (closePointX < openPointX) {
            segleft = closePointX;
            segright = openPointX;
        } else {
            segleft = openPointX;
            segright = closePointX;
        }

        //apply hit test for HiLo-opencloseSegment
        boolean wickContains = isRectContains(centerPointX, this.highPointY, centerPointX, this.lowPointY, currentX, currentY, chartSeries.getStrokeWidth());
        //apply hit test for opencloseSegment
        boolean bodyContains = ChartSegment.isRectContains(segleft, segtop, segright, segbottom, currentX, currentY);

        // The wick test checks a rectangle around the line at centerPointX from high to low,
        // passing the series stroke width. The body test checks the ordered open/close rectangle.
        // Either one counts as a hit.
        int index = -1;
        if (wickContains || bodyContains)
            index = chartSeries.getChartSegments().indexOf(this);
        return index;
    }
}
