/*
 * Draws one triangular slice from its path, does no hit testing of its own, and keeps the point
 * where TriangularSeries anchors its tooltip.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class TriangularSegment extends ChartSegment {

    Path path;
    TriangularSeries mSeries;
    float tooltipX;
    float tooltipY;

    @Override
    protected Paint getStrokePaint() {
        mPaint.setColor(mStrokeColor);
        mPaint.setStrokeWidth(mStrokeWidth * 2);
        mPaint.setStyle(Paint.Style.STROKE);
        return mPaint;
    }

    @Override
    protected int hitTest(float xPos, float yPos) {
        return -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(path,getFillPaint());
        if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT) {
            canvas.save();
            // The stroke is centred on the outline, so drawing it twice as wide and clipped to the
            // path leaves exactly mStrokeWidth visible inside the shape.
            canvas.clipPath(path);
            canvas.drawPath(path,getStrokePaint());
            canvas.restore();
        }
    }
}
