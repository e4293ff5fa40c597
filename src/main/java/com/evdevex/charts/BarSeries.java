/*
 * Draws data as bars that run from a zero baseline to each Y value, laid out along the X axis.
 * createSegments builds one BarSegment per point, placed at the point's X value or, for indexed
 * data, at its index, and offset by the series' sbsInfo start and end. Changing spacing or width
 * recomputes those offsets. Because isActualTransposed inverts the transposed flag, the label,
 * connector and tooltip helpers use their bar variants when the flag is off and the ColumnSeries
 * variants when it is on. The marker position chooses where labels anchor: at the value, at half
 * of it, or at zero.
 */
package com.evdevex.charts;

import android.graphics.RectF;

import com.evdevex.charts.enums.ChartElementPosition;
import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * Bar series represents the data values with rectangular bars proportional to their value so that the lengths of the bars and the value being represented are proportional to each other.
 * 
 */
public class BarSeries extends XyDataSeries
{
    
    /** The spacing between the consecutive bars. */
    private double mSpacing=0;
    
    /** The width of the bars. */
    private double mWidth=0.8;
    
    /**
     * DataMarkerPosition of the <see cref="DataMarker"/>.
     * default value of 'DataMarkerPosition' is 'DataMarkerPosition.Top'
     */
    public DataMarkerPosition getDataMarkerPosition() 
    {
       return dataMarkerPosition;
    }

    /**
     * Setting the same position does nothing; otherwise a marker that already exists is
     * invalidated so its labels are placed again.
     */
    public void setDataMarkerPosition(DataMarkerPosition value) 
    {
        if (this.dataMarkerPosition == value)
         return;
        this.dataMarkerPosition = value;
        if (this.dataMarker != null) 
            this.dataMarker.invalidate();
         
    }

    /**
     * Read directly by getMarkerYPos and getDataMarkerLabelPosition, not only through the getter.
     */
    DataMarkerPosition dataMarkerPosition = DataMarkerPosition.Top;
    
    
    
     /** StrokeColor of the element. */
    
    public void setStrokeColor(int strokeColor)
    {
        // onColorChanged runs only when the color really changes.
        if (this.strokeColor == strokeColor)
            return;
        this.strokeColor= strokeColor;
        onColorChanged();
    }

    public int getStrokeColor()
    {
        return strokeColor;
    }  
    
    /**
         * Gets or sets the spacing between the consecutive bars.
         * default value of 'Spacing' is 0.
         */
    public double getSpacing()
    {
        return mSpacing;
    }

    /**
     * Gets or sets the spacing between the consecutive bars.
     */
    public void setSpacing(double spacing)
    {
        // Clearing mSegmentsCreated lets the bars be built again, since createSegments takes each
        // bar's edges from the sbsInfo offsets; updateSbsValues and updateArea are then called.
        if (mSpacing != spacing)
        {
            mSpacing = spacing;            
            mSegmentsCreated = false;
            updateSbsValues();
            updateArea();            
        }
    }

    /** Actual spacing returned by the series. */    
    double getActualSpacing() 
    {
        return mSpacing;
    }
    
    /** Width of the element. */    
    public double getWidth()
    {
        return mWidth;
    }

    /**
     * Gets or sets the width of the bars.
     */
    public void setWidth(double value) 
    {
        if (this.mWidth != value)
        {
        	mWidth = value;
            // Unlike setSpacing, this leaves mSegmentsCreated as it is and only calls
            // updateSbsSeries.
            updateSbsSeries();
        }
    }
    
    
    /** Actual width returned by the series. */
    double getActualWidth() 
    {
        return mWidth;
    }
    
    /** Overridden to identify whether the series is transposed or not. */
    boolean isActualTransposed()
    {
    	// The series counts as transposed exactly when mTransposed is false, so the helpers below
    	// take their bar branches in that case.
    	return !mTransposed;
    }
    
    /**
     * Updates the range so that the Y range starts at zero or below.
     */
    void updateRange() 
    {
    	// Only the start is lowered, to 0: a range of 5..20 becomes 0..20 and -3..20 stays as it
    	// is, while an all-negative -10..-2 keeps its end below zero.
    	super.updateRange();
        if (mYRange != null) {
        	double start = mYRange.mStart;
        	if (start > 0.0d) {
        		start = 0.0d;
        	}
        	mYRange = new DoubleRange(start, mYRange.mEnd);
        }
    }
    
    /** Gets the data marker, creating it with a zero connector rotation angle when not yet set. */
    public ChartDataMarker getDataMarker()
    {
        // Built once, with rotation angle 0, so the bar connector end points below move only along
        // X, as cos 0 is 1 and sin 0 is 0.
        if (dataMarker == null) {
            dataMarker = new ChartDataMarker(this);
            (dataMarker.getConnectorLineStyle()).connectorRotationAngle = 0;
        }
        return super.getDataMarker();
    }
    
    protected void createSegments()
    {        
    	double[] xValues = getXValues();
        double[] yValues = getYValues();
        int count = mDataCount;
        // Data that is indexed or has no X values uses the point index as the center. Every bar
        // gets 0 as its baseline y2. With center 3 and sbsInfo from -0.4 to 0.4, a bar spans 2.6
        // to 3.4. Both loops read yValues up to mDataCount, so that array must hold at least that
        // many values.
        if (!isIndexed() && xValues != null) 
        {
            for (int i = 0; i < count; i++)
            {
                double center = xValues[i];
                createBarSegment(center + sbsInfo.mStart, yValues[i], center + sbsInfo.mEnd, 0, center);
            }
        }
        else 
        {
            for (int i = 0; i < count; i++)
            {
                double center = i;
                createBarSegment(center + sbsInfo.mStart, yValues[i], center + sbsInfo.mEnd, 0, center);
            }
        }
    }
    
    private void createBarSegment(double x1, double y1, double x2, double y2, double center)
    {
        BarSegment segment;
        segment = (BarSegment)createSegment();
        // barSeries must be set before setData, which writes the series' axis extremes through it.
        segment.barSeries = this;
        segment.setData(new double[]
        {
            x1, y1, x2, y2, center
        });
        // getMarkerXPos and getTooltipInfo look segments up in this list by point index.
        mChartSegments.add(segment);
    }
    
    protected ChartSegment createSegment()
    {
        // createBarSegment casts the result to BarSegment, so an override must return that type.
        return new BarSegment();
    }
    
	protected float getMarkerXPos(int position, double value) 
	{
		// The passed value is ignored. The marker sits at the segment's midpoint, which includes
		// the sbsInfo offset: a point at X 3 with offsets 0 to 0.4 gets its marker at 3.2.
		return super.getMarkerXPos(position, ((BarSegment)mChartSegments.get(position)).center);
	}

	protected float getMarkerYPos(int position, double value) 
	{
		// Bottom anchors at the pixel of 0 and Center at the pixel of half the value, for example
		// valueToPoint(5) for a value of 10; Top and any other position defer to the base class.
		if(dataMarkerPosition == DataMarkerPosition.Bottom)
		{
		    return getActualYAxis().valueToPoint(0.0);   
		}
		else if(dataMarkerPosition == DataMarkerPosition.Center)
		{
	        return getActualYAxis().valueToPoint(value / 2);  
		}
		else
		{
			return super.getMarkerYPos(position, value);
		}
	}
    
	void drawAutoLabel(int position, DataMarkerLabel label, String dataLabel, float xPos, float yPos, float markerWidth, float markerHeight, double value, float padding) 
	{
		// When isActualTransposed is true the bar layout is used, otherwise the column layout;
		// drawInnerLabel and drawOuterLabel below split the same way.
		if (isActualTransposed()) 
		{
			drawBarAutoLabel(this, getDataMarkerPosition(), position, label, dataLabel, xPos, yPos, markerWidth, markerHeight, value, padding);
		} 
		else 
		{
			ColumnSeries.drawColumnAutoLabel(this, getDataMarkerPosition(), position, label, dataLabel, xPos, yPos, markerWidth, markerHeight, value, padding);
		}
	}
	
	static void drawBarAutoLabel(CartesianSeries series, DataMarkerPosition dataMarkerPosition, int position, DataMarkerLabel label, String dataLabel, float xPos, float yPos, float markerWidth, float markerHeight, double value, float padding) 
	{
		float newX = xPos;
		float newY = yPos;
		if(dataMarkerPosition == DataMarkerPosition.Top || dataMarkerPosition == DataMarkerPosition.Center)
		{			
            // For Top and Center, a positive value puts the label right of the anchor. With
            // markerWidth 40, padding 5, xPos 100 and a 300 px clip width, the label is centred at
            // 100 + 20 + 5 = 125. A value of zero takes the negative branch.
            if (value > 0) 
            {
            	if (xPos <= 0) 
		        {
		        	newX = markerWidth / 2 + padding;
		        }
		        else if (xPos + markerWidth + padding >= series.mArea.mSeriesClipRect.width()) 
		        {
		        	// Near the right edge, a connector with positive height keeps the label pinned
		        	// just inside the edge; without one the label moves to the left of the anchor.
		        	newX = series.dataMarker.getConnectorLineStyle().connectorHeight > 0 ? (series.mArea.mSeriesClipRect.width() - markerWidth / 2) : (xPos - markerWidth / 2 - padding);
		        } 
		        else 
		        {
	        		newX = xPos + markerWidth / 2 + padding;
		        }

		        // Y changes only when the anchor lies outside the clip rectangle vertically;
		        // otherwise the label stays centred on yPos.
		        if (yPos <= 0) 
		        {
		            newY = markerHeight / 2 + padding;
		        } 
		        else if (yPos >= series.mArea.mSeriesClipRect.height()) 
		        {
		        	newY = series.mArea.mSeriesClipRect.height() - markerHeight / 2 - padding;
		        }
            }
            else
            {
                // Zero and negative values mirror the layout and place the label left of the
                // anchor, unless that would cross the left edge.
                if (xPos - markerWidth - padding <= 0) 
                {    
                	newX = (series.dataMarker.getConnectorLineStyle().connectorHeight > 0 ? markerWidth / 2 : xPos + markerWidth / 2) +padding;
                }
                else if (xPos + markerWidth / 2 + padding >= series.mArea.mSeriesClipRect.width()) 
                {
                	newX = series.mArea.mSeriesClipRect.width() - markerWidth / 2 - padding;
                } 
                else 
                {
                    newX = xPos - markerWidth / 2 - padding;
                }

                if (yPos - markerHeight <= 0) 
                {
                	newY = markerHeight / 2 + padding;
                } 
                else if (yPos + markerHeight / 2 + padding >= series.mArea.mSeriesClipRect.height()) 
                {
                	newY = series.mArea.mSeriesClipRect.height() - markerHeight / 2 - padding;
                }
            }
		 }
		 else
		 {
			 // For Bottom and any other position, X is clamped within the clip width. Otherwise a
			 // positive value's label goes left of the anchor, and a zero or negative value's
			 // label goes right of it.
			 if (xPos - markerWidth / 2 - padding <= 0) 
			 {
				 newX = markerWidth / 2 + padding;
			 } 
			 else if (xPos + markerWidth / 2 + padding >= series.mArea.mSeriesClipRect.width()) 
			 {
				 newX = series.mArea.mSeriesClipRect.width() - markerWidth / 2 - padding;
			 } 
			 else 
			 {
				 newX = value > 0 ? (xPos - markerWidth / 2 - padding) : (xPos + markerWidth / 2 + padding);
			 }

			 if (yPos - markerHeight / 2 <= 0) 
			 {
				 newY = markerHeight / 2 + padding;
				
			 } 
			 else if (yPos + markerHeight / 2 + padding >= series.mArea.mSeriesClipRect.height()) 
			 {
				 newY = series.mArea.mSeriesClipRect.height() - markerHeight / 2;
			 }
		 }
		 // The result is stored through setDataMarkerLabel for this point index.
		 series.setDataMarkerLabel(position, label, dataLabel, newX, newY);
	}

	void drawInnerLabel(int position, DataMarkerLabel label, String dataLabel, float xPos, float yPos, float markerWidth, float markerHeight, double value, float padding) 
	{
		if (isActualTransposed()) 
		{
			ChartDataMarkerHelper.drawBarInnerPosition(this, position, label, dataLabel, xPos, yPos, markerWidth, value, padding, getDataMarkerPosition());
		} 
		else 
		{
			ChartDataMarkerHelper.drawColumnInnerPosition(this, position, label, dataLabel, xPos, yPos, markerWidth, value, padding, getDataMarkerPosition());
		}
	}

	void drawOuterLabel(int position, DataMarkerLabel label, String dataLabel, float xPos, float yPos, float markerWidth, float markerHeight, double value, float padding) 
	{
		if (isActualTransposed()) 
		{
			ChartDataMarkerHelper.drawBarOuterPosition(this, position, label, dataLabel, xPos, yPos, markerWidth, value, padding, getDataMarkerPosition());
		} 
		else 
		{
			ChartDataMarkerHelper.drawColumnOuterPosition(this, position, label, dataLabel, xPos, yPos, markerWidth, value, padding, getDataMarkerPosition());
		}
	}
	
	/** Overridden to get X end position of the connector line. */
	float getConnectorLineEndPointX(int position, float xPos, double value, float connectorRadianAngle, float connectorHeight)
	{
		// Bar layouts choose the sign of the cosine term; the column case always moves the end
		// point by +cos(angle)·height.
		if (isActualTransposed())
		{
			return getBarConnectorLineEndPointX(getDataMarker(), getDataMarkerPosition(), position, xPos, value, connectorRadianAngle, connectorHeight);
		}
		else
		{
			return (float)(xPos + (Math.cos(connectorRadianAngle) * connectorHeight));
		}
	}

	/**
	 * Moves xPos by cos(angle)·height, in a direction set by position, label style and sign.
	 * Bottom with Inner labels, and other positions with Outer labels, move right for values of
	 * zero or more and left for negatives; the other two pairings reverse this. For angle 0,
	 * height 10 and xPos 100, a positive Top Outer label ends at 110.
	 */
	static float getBarConnectorLineEndPointX(ChartDataMarker dataMarker, DataMarkerPosition dataMarkerPosition, int position, float xPos, double value, float connectorRadianAngle, float connectorHeight)
	{
		float xPosition = xPos;
		if(dataMarkerPosition == DataMarkerPosition.Bottom)
		{
		 	if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) 
	        {
                if (value < 0)
                {
            		xPosition = (float)(xPos - (Math.cos(connectorRadianAngle) * connectorHeight));
                }
                else
                {
            		xPosition = (float)(xPos + (Math.cos(connectorRadianAngle) * connectorHeight));
                }
	        }
	        else 
	        {
                if (value < 0)
                {
            		xPosition = (float)(xPos + (Math.cos(connectorRadianAngle) * connectorHeight));
                }
                else
                {
            		xPosition = (float)(xPos - (Math.cos(connectorRadianAngle) * connectorHeight));
                }
	        }
		}
        else 
        {
            if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner)
            {
                if (value < 0)
                {
            		xPosition = (float)(xPos + (Math.cos(connectorRadianAngle) * connectorHeight));
                }
                else
                {
            		xPosition = (float)(xPos - (Math.cos(connectorRadianAngle) * connectorHeight));
                }
            }
            else
            {
                if (value < 0)
                {
            		xPosition = (float)(xPos - (Math.cos(connectorRadianAngle) * connectorHeight));
                }
                else
                {
            		xPosition = (float)(xPos + (Math.cos(connectorRadianAngle) * connectorHeight));
                }
            }
        }
		return xPosition;
	}
	
	/** Overridden to get Y end position of the connector line. */
	float getConnectorLineEndPointY(int position, float yPos, double value, float connectorRadianAngle, float connectorHeight)
	{
		if (isActualTransposed())
		{
			// The end point rises by sin(angle)·height because canvas Y grows downward; the column
			// case uses the signed rule from ColumnSeries.
			return (float)(yPos - (Math.sin(connectorRadianAngle) * connectorHeight));
		}
		else
		{
			return ColumnSeries.getColumnConnectorLineEndPointY(getDataMarker(), getDataMarkerPosition(), position, yPos, value, connectorRadianAngle, connectorHeight);
		}
	}

	double getDataMarkerLabelPosition(int i)
	{
		// Returns the anchor value in data units: the raw Y value for Top, 0 for Bottom and half
		// for Center, so 8 for a value of 16.
		double v = getYValues()[i];
		
		if (dataMarkerPosition == DataMarkerPosition.Bottom)
		{
			v = 0;
		}
		else if (dataMarkerPosition == DataMarkerPosition.Center)
		{
			//Half the value to display centered label in bar series
			v = v / 2;
		}
		
		return v;
	}
	
	/** Gets the tooltip info based on the touch point. */
	TooltipInfo getTooltipInfo(float xPos, float yPos, ChartTooltipBehavior behavior)
	{
	    // When isTransposed() is true the base result is returned unchanged and the bar placement
	    // below is skipped.
	    if(isTransposed())
	            return super.getTooltipInfo(xPos, yPos,behavior);
	        RectF  bounds = mArea.getSeriesBounds();
	        TooltipInfo tooltipInfo = super.getTooltipInfo(xPos, yPos,behavior);
	        // A missing result, or a NaN coordinate, means no tooltip.
	        if (tooltipInfo == null || Double.isNaN(tooltipInfo.mYPosition) || Double.isNaN(tooltipInfo.mXPosition))
	        {
	            return null;
	        }        
            calculateTooltipRect(tooltipInfo, behavior);
            BarSegment barSegment = (BarSegment) getChartSegments().get(tooltipInfo.mDataPointIndex);
            // Segment edges are shifted by the bounds' left and top and then clamped to bounds, so
            // a bar cut off by the visible area gives a rectangle no larger than that area.
            float x1 = barSegment.getLeft() + bounds.left;
            float x2 = barSegment.getRight() + bounds.left;
            float y1 = barSegment.getTop() + bounds.top;
            float y2 = barSegment.getBottom() + bounds.top;        
            x1 = x1 < bounds.left ? bounds.left : x1;
            x2 = x2 > bounds.right ? bounds.right : x2;
            y1 = y1 < bounds.top ? bounds.top : y1;
            y2 = y2 > bounds.bottom ? bounds.bottom : y2;
            // Marker size counts only when markers are shown at Top; otherwise both sizes stay 0
            // and no marker adjustment happens below.
            float markerWidth = getDataMarker().isShowMarker() && (getDataMarkerPosition() == DataMarkerPosition.Top) ? getDataMarker().markerWidth : 0;
            float markerHeight = getDataMarker().isShowMarker() && (getDataMarkerPosition() == DataMarkerPosition.Top) ? getDataMarker().markerHeight : 0;
            arrangeBarSeriesTooltip(behavior,tooltipInfo, new RectF(x1, y1, x2, y2), bounds, markerWidth, markerHeight);
            return tooltipInfo;
	}
	
	/**
	 * Picks the tooltip side and anchor for a bar rectangle, updating behavior.mActualPosition and
	 * the X and Y positions of tooltipInfo in place.
	 */
	static void arrangeBarSeriesTooltip(ChartTooltipBehavior behavior, TooltipInfo tooltipInfo, RectF pointRect, RectF bounds, float markerWidth, float markerHeight)
    {
        // Flip to the opposite side when the tooltip does not fit in the current position
        if (behavior.mActualPosition == ChartElementPosition.Left && (pointRect.left - tooltipInfo.mLabelRect.width() <= bounds.left || tooltipInfo.mXPosition <= bounds.left))
        {
            behavior.mActualPosition = ChartElementPosition.Right;
        }
        else if (behavior.mActualPosition == ChartElementPosition.Right && (pointRect.right + tooltipInfo.mLabelRect.width() >= bounds.right || tooltipInfo.mXPosition >= bounds.right)) 
        {
            behavior.mActualPosition = ChartElementPosition.Left;
        }
        else  if (behavior.mActualPosition == ChartElementPosition.Top && (pointRect.top - tooltipInfo.mLabelRect.height() <= bounds.top || tooltipInfo.mYPosition <= bounds.top))
        {
            behavior.mActualPosition = ChartElementPosition.Bottom;
        }
        else if (behavior.mActualPosition == ChartElementPosition.Bottom && (pointRect.bottom + tooltipInfo.mLabelRect.height() >= bounds.bottom || tooltipInfo.mYPosition >= bounds.bottom))
        {
            behavior.mActualPosition = ChartElementPosition.Top;
        }
        
        // The tooltip behavior later moves the tooltip out by half the marker size, on whichever
        // side it stands. Half the marker is taken back here on the sides without the marker (the
        // Left side of a positive value, the Right side of a negative one, Top and Bottom), so the
        // tooltip clears the marker at the bar's end and keeps to the bar's edge elsewhere.
        boolean isNegative = (tooltipInfo.mChartDataPoint.getY().doubleValue()) < 0;
        if (behavior.mActualPosition == ChartElementPosition.Left)
        {
            markerWidth = isNegative ? 0 : markerWidth;
            tooltipInfo.mXPosition = pointRect.left + (markerWidth / 2);
        }
        else if (behavior.mActualPosition == ChartElementPosition.Right)
        {
            markerWidth = isNegative ? markerWidth : 0;
            tooltipInfo.mXPosition = pointRect.right - (markerWidth / 2);
        }
        else if (behavior.mActualPosition == ChartElementPosition.Top)
        {
            tooltipInfo.mYPosition = pointRect.top + (markerHeight / 2);
            // Top and Bottom anchor at the bar's horizontal middle, so a rectangle from 40 to 140
            // gives an X of 90.
            tooltipInfo.mXPosition = pointRect.left + (pointRect.width() / 2);
        }
        else
        {
            tooltipInfo.mYPosition = pointRect.bottom - (markerHeight / 2);
            tooltipInfo.mXPosition = pointRect.left + (pointRect.width() / 2);
        }
        
        // If the bar covers the whole width of bounds with a side placement, or below the whole
        // height with a top or bottom one, the tooltip falls back to mTooltipPosition at the touch
        // point.
        if (bounds.left >= pointRect.left && bounds.right <= pointRect.right 
                && (behavior.mActualPosition == ChartElementPosition.Left || behavior.mActualPosition == ChartElementPosition.Right))
        {
            behavior.mActualPosition = behavior.mTooltipPosition;
            tooltipInfo.mXPosition = behavior.mTouchXPos;
            tooltipInfo.mYPosition = behavior.mTouchYPos;
        }
        else if (bounds.top >= pointRect.top && bounds.bottom <= pointRect.bottom
                && (behavior.mActualPosition == ChartElementPosition.Top || behavior.mActualPosition == ChartElementPosition.Bottom))
        {
            behavior.mActualPosition = behavior.mTooltipPosition;
            tooltipInfo.mXPosition = behavior.mTouchXPos;
            tooltipInfo.mYPosition = behavior.mTouchYPos;
        }
    }

	
	boolean isSideBySide() 
	{
	    return true;
    }
}
