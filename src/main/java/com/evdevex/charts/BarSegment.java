/*
 * Holds one bar of a bar series, with its data corners and the pixel rectangle last computed for
 * them. setData takes the five values from BarSeries.createBarSegment and widens the owning
 * series' axis extremes, so barSeries must be assigned first. onDraw recomputes the pixel edges
 * when the bar overlaps the visible X range, scales values by the animation factor and fills, then
 * optionally strokes, the rectangle. hitTest reuses those stored edges.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Represents a Bar segment. Bar segment defines the properties like bars of <see cref="BarSeries"/> series.
 * 
 */
public class BarSegment extends ChartSegment 
{
    
    XyDataSeries barSeries; 
    
    /**
     * Data corners in setData's order: x1 and x2 bound the bar along X, y1 is the value and y2 the
     * baseline.
     */
    double x1;
    
    double y1;
    
    double x2;
    
    double y2;
    
    double center;
    
    /**
     * Pixel edges from onDraw: the Y transform fills mLeft and mRight, the X transform fills mTop
     * and mBottom, each pair ordered smaller first.
     */
    float mLeft;
    
    float mRight;
    
    float mBottom;
    
    float mTop;

    
    /** Represents the Left value of Bar Segment. */
    public float getLeft()
    {
        return mLeft;
    }
    
    /** Represents the right value of bar segment. */ 
    public float getRight()
    {
        return mRight;
    }
    
    /** Represents the bottom value of bar segment. */
    public float getBottom()
    {
        return mBottom; 
    }  
    
    /** Represents the top value of bar segment. */
    public float getTop()
    {
        return mTop;
    } 
    
       
    public void setData(double[] args)
    {        
        x1 = args[0];
        y2 = args[3];
        y1 = args[1];
        x2 = args[2];
        // The midpoint is recomputed here rather than read from args[4]; for x1 = 2.6 and x2 = 3.4
        // it is 3.0.
        center = x1 + ((x2 - x1) / 2d);     
        // The fifth value, the point's own X, is what widens the X extremes, so the X range
        // follows point positions, not bar edges.
        double x = args[4];         
        if (x < barSeries.xAxisMin) 
        {
            barSeries.xAxisMin = x;
        }
        if (x > barSeries.xAxisMax)
        {
            barSeries.xAxisMax = x;
        }
        // y2 is the baseline that createBarSegment passes as 0, so the Y range always takes in
        // zero as well as the values.
        if (y2 < barSeries.yAxisMin)
        {
            barSeries.yAxisMin =y2;
        }
        if (y2 > barSeries.yAxisMax)
        {
            barSeries.yAxisMax = y2;
        }
        if (y1 > barSeries.yAxisMax)
        {
            barSeries.yAxisMax = y1;
        }
        if (y1 < barSeries.yAxisMin)
        {
            barSeries.yAxisMin = y1;
        }
    }
    
    public void onDraw(Canvas canvas) 
    {
        if(!Double.isNaN(mRight))
        {
        	ChartAxis axis = barSeries.getActualXAxis();
        	// The visible range is widened to whole numbers: with a range of 3.2 to 7.5, taken as
        	// 3 to 8, a bar from 2.6 to 3.4 still counts as visible.
        	double left = Math.floor(axis.mVisibleRange.mStart);
        	double right = Math.ceil(axis.mVisibleRange.mEnd);
        	if (!((x1 >= left && x1 <= right) || (x2 >= left && x2 <= right) || (left >= x1 && left <= x2))) 
        	{
        		mLeft = Float.NaN;
        	}
        	else 
            {
	            // Scaling by mAnimationValue grows the bar out of the zero baseline; y2 is 0, so
	            // its product stays 0.
	            float xPos1 = barSeries.transformToVisibleX(x1, y1 * mAnimationValue);
	            float yPos1 = barSeries.transformToVisibleY(x1, y1 * mAnimationValue);
	            float xPos2 = barSeries.transformToVisibleX(x2, y2 * mAnimationValue);
	            float yPos2 = barSeries.transformToVisibleY(x2, y2 * mAnimationValue);	            
	            if (yPos2 > yPos1) 
		        {
		            mRight = yPos2;
		            mLeft = yPos1;
		        } 
		        else 
		        {
		            mLeft = yPos2;
		            mRight = yPos1;
		        }		        
		        if (xPos1 > xPos2)
		        {
		            mBottom = xPos1;
		            mTop = xPos2;
		        } 
		        else
		        {
		            mBottom = xPos2;
		            mTop = xPos1;
		        }            
            }
            float drawLeft = mRight;
            float drawRight = mLeft;
            //Draw with the smaller horizontal edge first
            if (!(mLeft > mRight))
            {
               drawLeft = mLeft;
               drawRight = mRight;
            }
            canvas.drawRect(drawLeft, mTop, drawRight, mBottom, getFillPaint());
	        if (this.mStrokeWidth > 0 && this.mStrokeColor != Color.TRANSPARENT)
	        {
	            // Insetting by half the stroke width keeps a stroke centred on the outline within
	            // the fill; a 4 px stroke moves 2 px in.
	            float strokeAdjust = mStrokeWidth / 2;
	            canvas.drawRect(drawLeft + strokeAdjust, mTop + strokeAdjust, drawRight - strokeAdjust,
	                    mBottom - strokeAdjust, getStrokePaint());
	        }
        }
    }

	@Override
	protected int hitTest(float x, float y) 
	{		
		// A hit reports this segment's index in the series' segment list; a miss reports -1.
		if(ChartSegment.isRectContains(mLeft, mTop, mRight, mBottom, x, y))
    		return barSeries.getChartSegments().indexOf(this);
    	else
    		return -1;    			
	}
}
