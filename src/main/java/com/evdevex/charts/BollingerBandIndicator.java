package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

/**
 * Bollinger band consists of an N-period moving average and two standard 
 * deviation curves around the N-period moving average. It is one of the simplest 
 * techniques to define the overbought and oversold conditions. Prices are considered 
 * to be overbought when they are above the upper band, and prices are considered 
 * to be oversold when they are below the lower band.
 */
public class BollingerBandIndicator extends FinancialTechnicalIndicator {

     /**
     * Denotes the number of periods used to calculate the moving average of Bollinger band indicator.
     */
	private int mPeriod = 20;
	
	/**
     * Denotes the line color of the moving average (signal line).
     */
	private int mSignalLineColor = Color.BLUE;
	
	/**
     * Denotes the line color of the upper band of signal line.
     */
	private int mUpperLineColor = Color.parseColor("#ff0000");
	
	/**
     * Denotes the line color of the lower band of signal line.
     */
	private int mLowerLineColor = Color.parseColor("#008000");
	
	/**
     * Denotes the standard deviation value used to draw the Bollinger band indicator.  
     */
	private int mStandardDeviation = 2;
	
	/**
	 * Sets the moving average period used for calculating the Bollinger band indicator.
	 * 
	 * <pre> 
	 *   <code>	      
	 *  
	 *      BollingerBandIndicator indicator = new BollingerBandIndicator();
	 *      indicator.setPeriod(15);
	 * 
	 *   </code>
	 * </pre>
	 */
	public void setPeriod(int period) {
		if(mPeriod == period)
			return;
		
		mPeriod = period;
		// Clearing the flag makes the band values be recomputed with the new period on the next
		// layout, rather than only repainting the old ones.
		mPointsGenerated = false;
		updateArea();
	}
	
	/**
	 * Gets the moving average period used for calculating the Bollinger band indicator.
	 * 
	 */
	public int getPeriod() {
		return mPeriod;
	}
	
	/** 
	 * Sets the line color of the moving average (signal line).
	 * 
	 * <pre> 
	 *   <code>	      
	 *  
	 *      BollingerBandIndicator indicator = new BollingerBandIndicator();
	 *      indicator.setSignalLineColor(Color.BLACK);
	 * 
	 *   </code>
	 * </pre>
	 */
	public void setSignalLineColor(int signalLineColor) {
		if(mSignalLineColor == signalLineColor)
			return;
		
		mSignalLineColor = signalLineColor;
		if (sfChart != null) {
			sfChart.mTechnicalIndicatorRenderer.invalidate();
		}
	}
	
	/**
	 * Gets the line color of the moving average (signal line).
	 * 
	 */
	public int getSignalLineColor() {
		return mSignalLineColor;
	}
	
	/** 
	 * Sets the line color of the upper band of signal line.
	 * 
	 * <pre> 
	 *   <code>	      
	 *  
	 *      BollingerBandIndicator indicator = new BollingerBandIndicator();
	 *      indicator.setUpperLineColor(Color.BLACK);
	 * 
	 *   </code>
	 * </pre>
	 */
	
	public void setUpperLineColor(int upperLineColor) {
		if(mUpperLineColor == upperLineColor)
			return;
		
		mUpperLineColor = upperLineColor;
		if (sfChart != null) {
			sfChart.mTechnicalIndicatorRenderer.invalidate();
		}
	}
	
	/**
	 * Gets the line color of the upper band of signal line.
	 * 
	 */
	public int getUpperLineColor() {
		return mUpperLineColor;
	}
	
	/** 
	 * Sets the line color of the lower band of signal line.
	 * 
	 * <pre> 
	 *   <code>	      
	 *  
	 *      BollingerBandIndicator indicator = new BollingerBandIndicator();
	 *      indicator.setLowerLineColor(Color.BLACK);
	 * 
	 *   </code>
	 * </pre>
	 */
	
	public void setLowerLineColor(int lowerLineColor) {
		if(mLowerLineColor == lowerLineColor)
			return;
		
		mLowerLineColor = lowerLineColor;
		if (sfChart != null) {
			sfChart.mTechnicalIndicatorRenderer.invalidate();
		}
	}
	
	/**
	 * Gets the line color of the lower band of signal line.
	 * 
	 */
	public int getLowerLineColor() {
		return mLowerLineColor;
	}
	
	/** 
	 * Sets the standard deviation value used to draw the Bollinger band indicator. 
	 * 
	 * <pre> 
	 *   <code>	      
	 *  
	 *      BollingerBandIndicator indicator = new BollingerBandIndicator();
	 *      indicator.setStandardDeviation(3);
	 * 
	 *   </code>
	 * </pre>
	 */
	
	public void setStandardDeviation(int standardDeviation) {
		if(mStandardDeviation == standardDeviation)
			return;
		
		mStandardDeviation = standardDeviation;
		// The multiplier changes every band value, so the points are marked stale here too, unlike
		// the color setters, which only repaint.
		mPointsGenerated = false;
		updateArea();
	}
	
	/**
	 * Gets the standard deviation value used to draw the Bollinger band indicator.
	 * 
	 */
	public int getStandardDeviation() {
		return mStandardDeviation;
	}
	
	private ArrayList<Double> mUpperBand;
	private ArrayList<Double> mSignalLine;
	private Path upperBandPath, signalLinePath;
	
	ArrayList<Double> getDataPoints(int closestIndex) {
		// The band lists start at data index period - 1, so the data index is shifted into list
		// coordinates. With period 20 and closestIndex 25 the list index is 6. A non-positive
		// period is treated as 1, matching generatePoints.
		closestIndex = closestIndex - (mPeriod <= 0 ? 1 : mPeriod) + 1;
		
		// Indexes inside the first period - 1 points have no band value, so null is returned and
		// the trackball adds nothing.
		if (closestIndex >= 0) {
			ArrayList<Double> list = new ArrayList<Double>();
			
			list.add(mSignalLine.get(closestIndex));
			list.add(mUpperBand.get(closestIndex));
			// yPoints holds the lower band, so the three entries are middle, upper and lower in
			// that order.
			list.add(yPoints.get(closestIndex));
			return list;
		}
		
		return null;
	}
	
	@Override
	void addTrackballInfo(ChartTrackballBehavior trackballBehavior, CartesianSeries series, int index, float xVal, float yVal) {
	    ArrayList<Double> list = getDataPoints(index);
	    String text;
		if (list != null) {
			// The labels are applied in list order: the first line shows the signal line value,
			// "Top" shows the upper band and "Bottom" shows the lower band.
			text = BollingerBandIndicator.this.toString() + " [" + getPeriod() + "][" + getStandardDeviation() + "] : " + trackballBehavior.getFormattedValue(list.get(0));
			trackballBehavior.updateDataPointInfo(series, index, text, list.get(0), xVal, yVal);
			
			text = "Top : " + trackballBehavior.getFormattedValue(list.get(1));
			trackballBehavior.updateDataPointInfo(series, index, text, list.get(1), xVal, yVal);
			
			text = "Bottom : " + trackballBehavior.getFormattedValue(list.get(2));
			trackballBehavior.updateDataPointInfo(series, index, text, list.get(2), xVal, yVal);
		}
	}
	
	@Override
	protected void generatePoints() {
		super.generatePoints();
		
		int count = mDataCount;
		// The x values the series plots its points at, indexes on a category axis.
		double[] xValues = registeredSeries.getXValues();
		
		// A non-positive multiplier or period falls back to 1, so the divisions and window lengths
		// below never use zero.
		double stdDeviation = mStandardDeviation <= 0 ? 1.0 : mStandardDeviation;
		double period = mPeriod <= 0 ? 1.0 : mPeriod;
		period = Math.round(period);
		
		double total = 0.0;
		double avg = 0.0;
		double variance = 0.0;
		
		ArrayList<Double> movingAverage = new ArrayList<Double>();
		ArrayList<Double> varianceList	 = new ArrayList<Double>();
		ArrayList<Double> downBand		 = new ArrayList<Double>();
		ArrayList<Double> upperBand		 = new ArrayList<Double>();
		ArrayList<Double> signalLine		 = new ArrayList<Double>();
		
		xPoints = new ArrayList<Double>();
		yPoints = new ArrayList<Double>();
		mUpperBand = new ArrayList<Double>();
		mSignalLine = new ArrayList<Double>();
		
		// Fewer data points than the period give no band.
		if (count < period)
			return;
		
		// This seeds the first window sum from the first period closes, treating NaN as 0.
		for(int i = 0; i < period; i++) {
            total += Double.isNaN(mChartDataManager.closeValues[i]) ? 0.0 : mChartDataManager.closeValues[i];
		}
		avg = total / period;
		
		for (int i = 0; i < count; i++) {
		    // Points from index period - 1 onward get band values; earlier points only add to the
		    // running variance in the else branch.
		    if (i >= period - 1 && i < count)
			{
				double diff = 0;
				double closeVal = Double.isNaN(mChartDataManager.closeValues[i]) ? 0.0 : mChartDataManager.closeValues[i];
				
				// Once a full window lies behind i, the sum slides: the new close is added and the
				// close one period back is dropped. With period 3 at i = 5, closes[5] is added and
				// closes[2] removed.
				if ((i - period)  >= 0)
				{
					total += closeVal - (Double.isNaN(mChartDataManager.closeValues[i - (int)period]) ? 0.0 : mChartDataManager.closeValues[i - (int)period]);
					avg = total / period;
					
					movingAverage.add(i, avg);
					varianceList.add(i, Math.pow((closeVal - avg), 2));
					// The variance of the window is summed again around its new average, as the
					// deviations stored at earlier steps were measured from their own averages.
					variance = 0;
					for (int j = i - (int)period + 1; j < i; j++)
						variance += Math.pow((Double.isNaN(mChartDataManager.closeValues[j]) ? 0.0 : mChartDataManager.closeValues[j]) - avg, 2);
					diff = varianceList.get(i);
				}
				else
				{
					movingAverage.add(i, avg);
					varianceList.add(i, Math.pow((closeVal - avg), 2));
					diff = varianceList.get(i);
				}
				variance += diff;
				
				//Get SD using average and variance
				double averageOfVariance = variance / period;
				double sd = Math.sqrt(averageOfVariance);
				sd *= stdDeviation;
				
				double bottom = movingAverage.get(i) - sd;
				double top = movingAverage.get(i) + sd;
				
				// At the first full window, indexes 0 to period - 2 are back-filled with that
				// window's values. This keeps the band lists aligned with data indexes so that
				// get(i) works.
				if((i + 1) == period) {
					for (int j = 0; j < period - 1; j++)
					{
						signalLine.add(j, movingAverage.get(i));
						upperBand.add(j, top);
						downBand.add(j, bottom);
						
						double maxY = Math.max(movingAverage.get(i), Math.max(top, bottom));
						double minY = Math.min(movingAverage.get(i), Math.min(top, bottom));
						
						yAxisMax = Math.max(yAxisMax, maxY);
						yAxisMin = Math.min(yAxisMin, minY);
						
						xAxisMax = Math.max(xAxisMax, xValues[j]);
						xAxisMin = Math.min(xAxisMin, xValues[j]);
					}
				}
				
				signalLine.add(i, movingAverage.get(i));
				upperBand.add(i, top);
				downBand.add(i, bottom);
				
				double maxY = Math.max(movingAverage.get(i), Math.max(top, bottom));
				double minY = Math.min(movingAverage.get(i), Math.min(top, bottom));
				
				yAxisMax = Math.max(yAxisMax, maxY);
				yAxisMin = Math.min(yAxisMin, minY);
				
				xAxisMax = Math.max(xAxisMax, xValues[i]);
				xAxisMin = Math.min(xAxisMin, xValues[i]);
				
				mXRange = new DoubleRange(xAxisMin, xAxisMax);
				mYRange = new DoubleRange(yAxisMin, yAxisMax);
			}
			else if (i < mPeriod - 1)
			{
				movingAverage.add(i, avg);
				varianceList.add(i, Math.pow(((Double.isNaN(mChartDataManager.closeValues[i]) ? 0.0 : mChartDataManager.closeValues[i]) - avg), 2));
				
				variance += varianceList.get(i);
			}
		}
		
		// The ranges are also set inside the loop; this repeats the final assignment when more
		// than one point exists.
		if (mDataCount > 1)
		{
			mXRange = new DoubleRange(xAxisMin, xAxisMax);
			mYRange = new DoubleRange(yAxisMin, yAxisMax);
		}
		
		// Only points from index period - 1 on are exported, so xPoints, yPoints, mUpperBand and
		// mSignalLine stay the same length and share one index.
		for (int i = 0; i < mDataCount; i++)
		{
			if (i >= period - 1)
			{
				xPoints.add(xValues[i]);
				yPoints.add(downBand.get(i));
				mUpperBand.add(upperBand.get(i));
				mSignalLine.add(signalLine.get(i));
			}
		}
	}
	
	@Override
	void onDraw(Canvas canvas) {
		if (getVisibility() == Visibility.Visible && mChartDataManager != null) {
			// New paths are made on each draw so that no segments from the previous frame carry
			// over. The upper and signal paths are built here; the inherited path, drawn last, is
			// assumed to hold the lower band.
			upperBandPath = new Path();
			signalLinePath = new Path();
			
			super.onDraw(canvas);
			
		    ChartAxis xAxis = getActualXAxis();
		    ChartAxis yAxis = getActualYAxis();
			boolean isTransposed = isTransposed();
			int count = xPoints.size();
			boolean started = false;
			
			for(int i = 0; i < count; i++)
			{
				double x = xPoints.get(i);
				double y = mUpperBand.get(i);
				
				// The first point starts each sub-path with moveTo and later points use lineTo.
				// The flag is set only after both paths have taken their first point.
				if(started)
				{
					// When the chart is transposed, the value axis runs horizontally, so the x and
					// y screen coordinates swap.
					if (!isTransposed) {
						upperBandPath.lineTo(xAxis.valueToPoint(x), yAxis.valueToPoint(y));
					} else {
						upperBandPath.lineTo(yAxis.valueToPoint(y), xAxis.valueToPoint(x));
					}
				}
				else
				{
					if (!isTransposed)
						upperBandPath.moveTo(xAxis.valueToPoint(x),yAxis.valueToPoint(y));
					else
						upperBandPath.moveTo(yAxis.valueToPoint(y),xAxis.valueToPoint(x));
				}
				
				y = mSignalLine.get(i);
				if(started) {
					if (!isTransposed) {
						signalLinePath.lineTo(xAxis.valueToPoint(x), yAxis.valueToPoint(y));
					} else {
						signalLinePath.lineTo(yAxis.valueToPoint(y), xAxis.valueToPoint(x));
					}
				} else {
					if (!isTransposed) {
						signalLinePath.moveTo(xAxis.valueToPoint(x), yAxis.valueToPoint(y));
					} else {
						signalLinePath.moveTo(yAxis.valueToPoint(y), xAxis.valueToPoint(x));
					}
					
					started = true;
				}
			}
			
			// The clip is applied after the paths are built and before drawing, so all three lines
			// are revealed together by the series animation.
			animateSeriesClipRect(canvas);
			
			paint.setColor(mSignalLineColor);
			canvas.drawPath(signalLinePath, paint);
			
			paint.setColor(mUpperLineColor);
			canvas.drawPath(upperBandPath, paint);
			
			paint.setColor(mLowerLineColor);
			canvas.drawPath(path, paint);
		}
	}
	
	/**
	 * Gets the name of the Bollinger band indicator.
	 * 
	 * 
	 */
	
	@Override
	public String toString() {
		return "BB";
	}
}
