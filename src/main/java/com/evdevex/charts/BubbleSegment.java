/*
 * Holds one bubble: setData stores x, y and pixel radius and widens the series axis bounds,
 * onLayout maps the point to screen coordinates, onDraw paints it and hitTest reports touches.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;

public class BubbleSegment extends ChartSegment {

	BubbleSeries mSeries;
	
	double mSize;
	double mX1, mY1;
	private float mX1Pos, mY1Pos;
	public float getCenterX() {
		return mX1Pos;
	}
	public float getCenterY() {
		return mY1Pos;
	}
	public float getRadius()
	{
		return (float)mSize;
	}
	
	/**
	 * Expects [x, y, radius]; mSeries must be set first, as updateMinMax reads and writes its
	 * bounds.
	 */
	public void setData(double[] values) {
		mX1 = values[0];
		mY1 = values[1];
		mSize = values[2];
		
		updateMinMax();
	}
	
	private void updateMinMax()
	{
		//Expand the series' axis ranges to include this point
		if(mX1 < mSeries.xAxisMin)
			mSeries.xAxisMin = mX1;
		if(mY1 < mSeries.yAxisMin)
			mSeries.yAxisMin = mY1;
		
		if(mX1 > mSeries.xAxisMax)
			mSeries.xAxisMax = mX1;
		if(mY1 > mSeries.yAxisMax)
			mSeries.yAxisMax = mY1;
	}
	
	@Override
	public void onLayout() {
		DoubleRange range = mSeries.getActualXAxis().mVisibleRange;
		double start = range.mStart;
		double end = range.mEnd;
		
		// Points outside the visible x range are marked NaN here and skipped when drawn.
		if(mX1 < start || mX1 > end)
		{
			// Both coordinates become NaN together, so onDraw's check of mY1Pos alone skips the
			// bubble.
			mX1Pos = mY1Pos = Float.NaN;
			return;
		}
		
		mX1Pos = mSeries.transformToVisibleX(mX1, mY1);
		mY1Pos = mSeries.transformToVisibleY(mX1, mY1);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if(Double.isNaN(mY1Pos))
			return;
		
	    // The radius grows with mAnimationValue during animation.
	    canvas.drawCircle(mX1Pos, mY1Pos, (float)mSize * mAnimationValue, getFillPaint());
	    if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT) {
	    	canvas.drawCircle(mX1Pos, mY1Pos, (float)mSize * mAnimationValue, getStrokePaint());
	    }
	}

	@Override
	protected int hitTest(float x, float y) {
		
		double distance = Math.sqrt(Math.pow((x - mX1Pos), 2) + Math.pow((y - mY1Pos), 2));
		// Stroke width widens the target: with radius 30 and stroke 2, a touch 31 px away hits.
		if (distance <= (mSize + mStrokeWidth)) {
			return mSeries.getChartSegments().indexOf(this);
		}

		return -1;
	}
}
