package com.evdevex.charts;

import android.graphics.RectF;

import com.evdevex.charts.enums.ChartElementPosition;
import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * Represents the series, which display the values in range over type X, Y and
 * those range specifies radius, x-axis, and y-axis of the points.
 * 
 */
public class BubbleSeries extends XyDataSeries {

	private float mMaximumRadius = 40;
	private float mMinimumRadius = 20;

	/**
	 * Initializes a new instance of the <code>BubbleSeries</code> class.
	 * 
	 */
	public BubbleSeries() {
		super();

		mPaint.setAntiAlias(true);
	}

	/**
	 * Sets the stroke color of the bubbles in series.
	 */
	public void setStrokeColor(int color) {
		if(strokeColor == color)
			return;
		strokeColor = color;
		onColorChanged();
	}
	
	public int getStrokeColor() {
		return strokeColor;
	}

	/**
	 * Gets the size of the minimum radius of the bubbles in series.
	 * 
	 * <pre>{@code 
	 *  
     *  BubbleSeries series = new BubbleSeries(); 
	 *  series.setMinimumRadius(10f);
	 *  }</pre>
	 */
	public float getMinimumRadius() {
		return mMinimumRadius;
	}

	/**
	 * Gets the size of the maximum radius of the bubbles.
	 * 
	 * <pre>{@code 
	 *  
     *  BubbleSeries series = new BubbleSeries(); 
	 *  series.setMaximumRadius(40f);
	 * }</pre>
	 */
	public float getMaximumRadius() {
		return mMaximumRadius;
	}

	/**
	 * Sets the size of the minimum radius of the bubbles in series.
	 * 
	 * <pre>{@code 
	 *  
     *  BubbleSeries series = new BubbleSeries(); 
	 *  series.setMinimumRadius(10f);
	 * }</pre>
	 */
	public void setMinimumRadius(float radius) {
		// The segments are rebuilt even when the value is unchanged.
		if (mMinimumRadius != radius) {
			mMinimumRadius = radius;
		}

		mSegmentsCreated = false;
		updateArea();
	}

	/**
	 * Sets the size of the maximum radius of the bubbles.
	 * 
	 * <pre>{@code 
	 *  
     *  BubbleSeries series = new BubbleSeries(); 
	 *  series.setMaximumRadius(40f);
	 * }</pre>
	 */
	public void setMaximumRadius(float radius) {
		if (mMaximumRadius != radius) {
			mMaximumRadius = radius;
		}

		mSegmentsCreated = false;
		updateArea();
	}

	@Override
	protected void createSegments() {
		// Get values for X, Y
		double[] xValues = getXValues();
		double[] yValues = getYValues();
		double[] sizeValues = getSize();

		// Get Size max
		double maxSize = Math.abs(sizeValues[0]);
		// The largest size magnitude sets the scale, so the biggest bubble gets the maximum radius.
		// If every size is 0, size / maxSize is NaN and so is the radius.
		for (int i = 0; i < sizeValues.length; i++) {
			if (Math.abs(sizeValues[i]) > maxSize)
				maxSize = Math.abs(sizeValues[i]);
		}

		// Get number of bubbles to be drawn
		int len = mDataCount;

		// Indexed series, or those without x values, place bubbles at their index. Negative sizes
		// are made positive with Math.abs.
		if (isIndexed() || xValues == null) {
			for (int i = 0; i < len; i++) {
				createBubbleSegment(i, yValues[i], Math.abs(sizeValues[i]),
						maxSize);
			}
		} else {
			for (int i = 0; i < len; i++) {
				createBubbleSegment(xValues[i], yValues[i],
						Math.abs(sizeValues[i]), maxSize);
			}
		}
	}

	private final void createBubbleSegment(double x, double y, double size,
			double maxSize) {
		float density = SfChart.DENSITY;
		// The radius settings are in density-independent units and are turned into pixels here.
		float maxRadius = mMaximumRadius * density;
		float minRadius = mMinimumRadius * density;

		BubbleSegment bubble = (BubbleSegment) createSegment();
		bubble.mSeries = this;
		bubble.setData(new double[] {
				x,
				y,
				(minRadius + (maxRadius - minRadius)
						* (float) (size / maxSize)) });
		mChartSegments.add(bubble);
	}

	double[] getSize() {
		if (mChartDataManager != null) return mChartDataManager.sizeValues;
		return null;
	}

	@Override
	protected ChartSegment createSegment() {
		return new BubbleSegment();
	}

	@Override
	void drawInnerLabel(int j, DataMarkerLabel dataMarkerLabel, String label,
			float x, float y, float width, float height, double yValue,
			float offset) {
		// With no connector, the label moves from the center toward the top edge of the bubble.
		// Inner labels sit just inside the edge and outer labels sit just above it.
		if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0)
			y = (float) (y - ((BubbleSegment) mChartSegments.get(j)).mSize + height
					/ 2 + offset);
		setDataMarkerLabel(j, dataMarkerLabel, label, x, y);
	}

	@Override
	void drawOuterLabel(int j, DataMarkerLabel dataMarkerLabel, String label,
			float x, float y, float width, float height, double yValue,
			float offset) {
		if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0)
			y = (float) (y - ((BubbleSegment) mChartSegments.get(j)).mSize - height
					/ 2 - offset);
		setDataMarkerLabel(j, dataMarkerLabel, label, x, y);
	}

	@Override
	void drawAutoLabel(int j, DataMarkerLabel dataMarkerLabel, String label,
			float x, float y, float width, float height, double yValue,
			float offset) {
		// Labels are clamped inside the clip rect only when neither axis is zoomed in below factor
		// 1.
		if (!(getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1)) {
			if ((x - width / 2 - offset) <= 0)
				x = width / 2 + offset;
			else if ((x + width / 2 + offset) >= mArea.mSeriesClipRect.width())
				x = mArea.mSeriesClipRect.width() - width / 2 - offset;
			if ((y - height / 2 - offset) <= 0)
				y = height / 2 + offset;
			else if ((y + height / 2 + offset) >= mArea.mSeriesClipRect.height())
				y = mArea.mSeriesClipRect.height() - height / 2 - offset;
		}
		setDataMarkerLabel(j, dataMarkerLabel, label, x, y);
	}

	@Override
	float getConnectorLineStartPointX(int j, float x, float radians, Size size) {

		// The connector starts on the bubble edge, or for inner labels half a label height inside
		// it, along the given angle.
		if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer)
			x = (float) (x + ((BubbleSegment) mChartSegments.get(j)).mSize
					* Math.cos(radians));
		else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner)
			x = (float) (x + (((BubbleSegment) mChartSegments.get(j)).mSize - size.mHeight / 2)
					* Math.cos(radians));
		return x;
	}

	@Override
	float getConnectorLineStartPointY(int j, float y, float radians, Size size) {
		if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer)
			y = (float) (y - ((BubbleSegment) mChartSegments.get(j)).mSize
					* Math.sin(radians));
		else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner)
			y = (float) (y - ((((BubbleSegment) mChartSegments.get(j)).mSize - size.mHeight / 2) * Math.sin(radians)));
		return y;
	}

	@Override
	TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltipBehavior) {

		RectF seriesBounds = mArea.getSeriesBounds();
		TooltipInfo info = super.getTooltipInfo(x, y, tooltipBehavior);

		if (info == null || Double.isNaN(info.mYPosition)
				|| Double.isNaN(info.mXPosition))
			return null;

		float centerYPosition;
		float centerXPosition;
		ChartElementPosition actualPosition;
		float radius = ((BubbleSegment) this.getChartSegments().get(
				info.mDataPointIndex)).getRadius();
		centerYPosition = info.mYPosition;
		centerXPosition = info.mXPosition;

		// If the bubble touches a plot edge, the tooltip flips toward the opposite side. The
		// checks run in the order left, right, top, bottom, and the first match wins.
		if (centerXPosition - radius <= seriesBounds.left
				|| centerXPosition <= seriesBounds.left)
			tooltipBehavior.mActualPosition = ChartElementPosition.Right;
		else if (centerXPosition + radius >= seriesBounds.right
				|| centerXPosition >= seriesBounds.right)
			tooltipBehavior.mActualPosition = ChartElementPosition.Left;
		else if (centerYPosition - radius <= seriesBounds.top
				|| centerYPosition <= seriesBounds.top)
			tooltipBehavior.mActualPosition = ChartElementPosition.Bottom;
		else if (centerYPosition + radius >= seriesBounds.bottom
				|| centerYPosition >= seriesBounds.bottom)
			tooltipBehavior.mActualPosition = ChartElementPosition.Top;

		// The anchor is moved by one radius so the tooltip sits on the bubble's edge instead of
		// its center. When no side was chosen, the default branch moves the anchor down.
		actualPosition = tooltipBehavior.mActualPosition;
		if (actualPosition == ChartElementPosition.Left)
			info.mXPosition = info.mXPosition - radius;
		else if (actualPosition == ChartElementPosition.Right)
			info.mXPosition = info.mXPosition + radius;
		else if (actualPosition == ChartElementPosition.Top)
			info.mYPosition = info.mYPosition - radius;
		else
			info.mYPosition = info.mYPosition + radius;
		calculateTooltipRect(info, tooltipBehavior);
		
		return info;
	}

}
