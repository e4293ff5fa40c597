/*
 * Base for series plotted against an x axis and a range y axis. internalCreateSegments resets the
 * min and max sentinels before segments are built, and updateRange turns them into mXRange and
 * mYRange, widened by half the side-by-side width for side-by-side series. setXAxis and setYAxis
 * register the series with an axis and add a custom axis to the area's axis list. They also drop
 * an old axis from that list once it has no series left, unless it is the primary or secondary
 * axis. getActualXAxis and getActualYAxis fall back to the area's primary and secondary axes, and
 * transposing swaps both axis orientations and which value maps to screen x. The find methods and
 * getTooltipInfo map touch coordinates back to data points.
 */
package com.evdevex.charts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.evdevex.charts.enums.DateTimeRangePadding;
import com.evdevex.charts.enums.NumericalPadding;
import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;
import java.util.List;

public abstract class CartesianSeries extends ChartSeries implements AxisBase {

	/**
	 * Explicitly set x axis; it may be null, in which case getActualXAxis uses the area's primary
	 * axis.
	 */
	private ChartAxis mXAxis;
	private RangeAxisBase mYAxis;
	/**
	 * Built by updateRange and set to null when the series has no data.
	 */
	DoubleRange mXRange, mYRange;
	/**
	 * Start and end of this series' side-by-side slot; getTooltipInfo uses it to move the x
	 * position to the slot's middle.
	 */
	DoubleRange sbsInfo;
	int sideBySideIndex;
	/**
	 * The min fields start at MAX_VALUE and the max fields at -MAX_VALUE. This lets the first data
	 * value replace them, and updateRange uses the sentinels to detect that no value was seen.
	 */
	double xAxisMin = Double.MAX_VALUE, xAxisMax = -Double.MAX_VALUE, yAxisMin = Double.MAX_VALUE,
			yAxisMax = -Double.MAX_VALUE;
	boolean isSbsValueCalculated;

	/**
	 * Gets a value indicating whether the current series has to be transposed
	 */
	public boolean isTransposed() {
		return mTransposed;
	}

    /**
     * Acts only on a real change, so setting the same value again does not reorient the axes.
     */
    public void setTransposed(boolean transposed) {
        if (mTransposed != transposed) {
            mTransposed = transposed;
            onTransposedChanged();
        }
    }

	private void onTransposedChanged() {
		// The connector angle is overwritten only if the user has not changed it: 0 when
		// transposed, 90 otherwise.
		if (dataMarker != null && !dataMarker.getConnectorLineStyle().isConnectorAngleChanged) {
			dataMarker.getConnectorLineStyle().connectorRotationAngle = isActualTransposed() ? 0 : 90;
		}
		if (getActualXAxis() != null) {
			getActualXAxis().mOrientation = isActualTransposed() ? Orientation.Vertical : Orientation.Horizontal;
			getActualXAxis().postTransposeCheck();
		}
		if (getActualYAxis() != null) {
			getActualYAxis().mOrientation = isActualTransposed() ? Orientation.Horizontal : Orientation.Vertical;
		}
		updateArea();
	}

	/**
	 * When transposed, the screen x comes from the y value on the y axis, and transformToVisibleY
	 * swaps in the same way.
	 */
	final float transformToVisibleX(double xValue, double yValue) {
		return isTransposed() ?
				getActualYAxis().valueToPoint(yValue) :
				getActualXAxis().valueToPoint(xValue);
	}

	final float transformToVisibleY(double xValue, double yValue) {
		return isTransposed() ?
				getActualXAxis().valueToPoint(xValue) :
				getActualYAxis().valueToPoint(yValue);
	}

	@Override
	protected void onAttachedToChart() {
		super.onAttachedToChart();
		// Runs after the base attach so that mArea is available to updateMinWidth.
		updateMinWidth();
	}

	@Override
	protected void onDataChanged() {
		super.onDataChanged();
		if (mArea != null) {
			// The side-by-side layout is recomputed only when the invalidated minimum width
			// differs from the previous one.
			mArea.invalidateMinWidth();
			if (mArea.mPreviousSBSMinWidth != mArea.mSideBySideMinWidth)
				mArea.updateSBS();
		}
	}

	@Override
	void internalCreateSegments() {
		// The sentinels are reset so the ranges are rebuilt from scratch; side-by-side positions
		// and stacking values are computed before the base class creates segments.
		xAxisMin = Double.MAX_VALUE;
		xAxisMax = -Double.MAX_VALUE;
		yAxisMin = Double.MAX_VALUE;
		yAxisMax = -Double.MAX_VALUE;
		if (isSideBySide() || this instanceof StackingSeriesBase)
			mArea.calculateSbsPosition();
		if (this instanceof StackingSeriesBase) {
			mArea.updateStackingValues();
		}
		super.internalCreateSegments();
	}

	public void setXAxis(ChartAxis value) {
        validateXAxis(mXAxis, value);
		// Whether the series is indexed depends on the x axis, so the minimum width is recomputed
		// after the axis changes.
		updateMinWidth();
	}

	public void setYAxis(RangeAxisBase value) {
        validateYAxis(mYAxis, value);
	}

	private void validateXAxis(ChartAxis oldValue, ChartAxis newValue) {
		if (oldValue != null && oldValue.mRegisteredSeries.contains(this)) {
			oldValue.removeRegisteredSeries(this);
			// Detaching clears the side-by-side positions so that they are recomputed, and the old
			// axis leaves the area's list only when no series remain on it and it is neither the
			// primary nor the secondary axis.
			mArea.sideBySideSeriesPosition = null;
			if (oldValue.mRegisteredSeries.size() == 0 && mArea.mAxes.contains(oldValue)
					&& mArea.mPrimaryAxis != oldValue && mArea.mSecondaryAxis != oldValue) {
				mArea.mAxes.remove(oldValue);
			}
		}
		mXAxis = newValue;
		if (mXAxis != null) {
			// The new axis joins the area's list unless it is already there or is the primary or
			// secondary axis, and it is pointed at this area.
			if (mArea != null && !mArea.mAxes.contains(mXAxis) && mXAxis != mArea.mPrimaryAxis
					&& mXAxis != mArea.mSecondaryAxis)
				mArea.mAxes.add(mXAxis);
			mXAxis.mSfChart = mArea;
			if (!mXAxis.mRegisteredSeries.contains(this)) {
				mXAxis.addRegisteredSeries(this);
			}
			mXAxis.mOrientation = isActualTransposed() ? Orientation.Vertical : Orientation.Horizontal;
		}
		updateArea();
	}

    void updateSbsValues() {
        // Recomputes only once side-by-side positions exist.
        if (mArea != null && mArea.sideBySideSeriesPosition != null) {
            mArea.updateSBS();
        }
    }

	private void validateYAxis(RangeAxisBase oldValue, RangeAxisBase newValue) {
		if (oldValue != null && oldValue.mRegisteredSeries.contains(this)) {
			oldValue.removeRegisteredSeries(this);
			if (oldValue.mRegisteredSeries.size() == 0 && mArea.mAxes.contains(oldValue)
					&& mArea.mPrimaryAxis != oldValue && mArea.mSecondaryAxis != oldValue) {
				mArea.mAxes.remove(oldValue);
			}
		}
		mYAxis = newValue;
		if (mYAxis != null) {
			if (mArea != null && !mArea.mAxes.contains(mYAxis) && mYAxis != mArea.mPrimaryAxis
					&& mYAxis != mArea.mSecondaryAxis)
				mArea.mAxes.add(mYAxis);
			mYAxis.mSfChart = mArea;
			if (!mYAxis.mRegisteredSeries.contains(this)) {
				mYAxis.addRegisteredSeries(this);
			}
			mYAxis.mOrientation = isActualTransposed() ? Orientation.Horizontal : Orientation.Vertical;
		}
		updateArea();
	}

	public ChartAxis getXAxis() {
		return mXAxis;
	}

	public RangeAxisBase getYAxis() {
		return mYAxis;
	}

	public ChartAxis getActualXAxis() {
		if (mXAxis == null && mArea != null) {
			return mArea.mPrimaryAxis;
		}
		return mXAxis;
	}

	public RangeAxisBase getActualYAxis() {
		if (mYAxis == null && mArea != null) {
			return mArea.mSecondaryAxis;
		}
		return mYAxis;
	}

	@Override
	void updateRange() {
		if (mDataCount <= 0) {
			mXRange = null;
			mYRange = null;
		} else {
			// The ranges are built from the fields before the sentinel checks, so the zero
			// replacements below change only the fields.
			mXRange = new DoubleRange(xAxisMin, xAxisMax);
			mYRange = new DoubleRange(yAxisMin, yAxisMax);
			if (xAxisMin == Double.MAX_VALUE)
				xAxisMin = 0;
			if (xAxisMax == -Double.MAX_VALUE)
				xAxisMax = 0;
			if (yAxisMin == Double.MAX_VALUE)
				yAxisMin = 0;
			if (yAxisMax == -Double.MAX_VALUE)
				yAxisMax = 0;
			// A MAX_VALUE minimum width is treated as 1; the width is then halved, e.g. an x range
			// of 0..10 becomes -0.5..10.5.
			double sideBySideWidth = mArea.mSideBySideMinWidth == Double.MAX_VALUE ?
					1 :
					mArea.mSideBySideMinWidth;
			sideBySideWidth = sideBySideWidth / 2;
			if (isSideBySide() && mChartDataManager != null) {
				mXRange = new DoubleRange(mXRange.mStart - sideBySideWidth, mXRange.mEnd + sideBySideWidth);
				// With no range padding on a numerical or date-time axis, the widening is undone,
				// e.g. -0.5..10.5 goes back to 0..10.
				if ((getActualXAxis() instanceof NumericalAxis &&
						((NumericalAxis) getActualXAxis()).mRangePadding == NumericalPadding.None) ||
						(getActualXAxis() instanceof DateTimeAxis &&
								((DateTimeAxis) getActualXAxis()).mRangePadding == DateTimeRangePadding.None)) {
					if (mXRange != null) {
						mXRange = new DoubleRange(mXRange.mStart + sideBySideWidth, mXRange.mEnd - sideBySideWidth);
					}
				}
			} else if (mChartSegments.size() == 0 && mDataCount == 1 && mChartDataManager != null) {
				double[] x = getXValues();
				double[] y;
				if (this instanceof FinancialSeriesBase)
					y = mChartDataManager.highValues;
				else
					y = mChartDataManager.yValues;
				if (x != null && x.length > 0)
					mXRange = new DoubleRange(x[0], x[0]);
				if (y != null && y.length > 0)
					mYRange = new DoubleRange(y[0], y[0]);
			}
		}
	}

	@Override
	public void setDataSource(Iterable dataSource) {
		super.setDataSource(dataSource);
		if (getActualXAxis() != null)
			getActualXAxis().canAutoScroll = true;
	}

	@Override
	boolean isIndexed() {
		return getActualXAxis() instanceof CategoryAxis;
	}

	/**
	 * Finds the nearest chart point based on the client coordinates.
	 *
	 * @param clientLocation A PointF specifying the x,y screen coordinates in logical pixels
	 */
	public PointF findNearestChartPoint(PointF clientLocation) {
		ChartAxis xAxis = getActualXAxis();
		double[] xValues = mChartDataManager.xValues;
		if (xValues != null && !isIndexed()) {
			double x = xAxis.mVisibleRange.mStart;
			double[] yValues = mChartDataManager.getActualYValues();
			// The argument's x is overwritten with the axis value.
			double currentXValue = clientLocation.x = (float) mArea.pointToValue(xAxis, clientLocation.x,
					clientLocation.y);
			double nearestXValue = Double.NaN;
			double nearestYValue = Double.NaN;

			// The candidate starts at the visible range start, and <= lets later ties win; e.g. a
			// start of 0, a touch value of 3.4 and x values 1, 3, 5 pick 1, then 3, and reject 5,
			// so 3 is returned. If no point beats the start, NaN is returned for both values.
			for (int i = 0; i < mDataCount; i++) {
				double xValue = xValues[i];
				// Dataset nearest values
				if (Math.abs(currentXValue - xValue) <= Math.abs(currentXValue - x)) {
					x = xValue;
					nearestXValue = xValue;
					nearestYValue = yValues[i];
				}
			}
			return new PointF((float) nearestXValue, (float) nearestYValue);
		} else if (mArea != null) {
			// On an indexed axis, the axis value is the point index itself. A touch before the
			// first or after the last point finds that end point.
			clientLocation.x = (float) mArea.pointToValue(xAxis, clientLocation.x, clientLocation.y);
			// For example, 2.6 with five points gives index 3, and -0.7 gives 0.
			int index = Math.max(0, Math.min(mDataCount - 1, Math.round(clientLocation.x)));
			double[] yValues = mChartDataManager.getActualYValues();
			return new PointF(index, (float) yValues[index]);
		}
		return null;
	}

	/**
	 * Finds the nearest chart points as a list of ChartDataPoint based on the
	 * client coordinates.
	 *
	 * @param clientLocationX A Float specifying the x screen coordinate value in logical pixels
	 * @param clientLocationY A Float specifying the y screen coordinate value in logical pixels
	 */
	public List<ChartDataPoint> findNearestChartPoints(float clientLocationX, float clientLocationY) {
		ChartAxis xAxis = getActualXAxis();
		List<ChartDataPoint> nearestDataPoints = new ArrayList<>();
		double[] xValues = mChartDataManager.xValues;
		if (xValues != null && !isIndexed()) {
			double x = xAxis.mVisibleRange.mStart;
			double currentXValue = mArea.pointToValue(xAxis, clientLocationX, clientLocationY);

			double nearestXValueDiff = 0;
			for (int i = 0; i < mDataCount; i++) {
				double xValue = xValues[i];

				// Dataset nearest values
				double diff = currentXValue - xValue;
				// Every point with the same signed difference as the current nearest is kept, so
				// points that share an x value are all returned; a closer point clears the list.
				// Each returned point gets its index set.
				if (nearestXValueDiff == diff) {
					ChartDataPoint currentPoint = ((List<ChartDataPoint>) getDataSource()).get(i);
					currentPoint.index = i;
					nearestDataPoints.add(currentPoint);

				} else if (Math.abs(diff) <= Math.abs(currentXValue - x)) {
					x = xValue;
					nearestXValueDiff = diff;
					ChartDataPoint currentPoint = ((List<ChartDataPoint>) getDataSource()).get(i);
					currentPoint.index = i;
					nearestDataPoints.clear();
					nearestDataPoints.add(currentPoint);
				}
			}
		} else if (mArea != null) {
			// On an indexed axis, an index outside the data gives an empty list.
			int index = Math.round((float) mArea.pointToValue(xAxis, clientLocationX, clientLocationY));
			if (index < mDataCount && index >= 0) {
				ChartDataPoint currentPoint = ((List<ChartDataPoint>) getDataSource()).get(index);
				currentPoint.index = index;
				nearestDataPoints.add(currentPoint);
			}
		}
		return nearestDataPoints;
	}

	final void updateMinWidth() {
		// The minimum width is updated only for side-by-side series with more than one point.
		if (mChartDataManager != null && isSideBySide() && mArea != null && mDataCount > 1) {
			mArea.updateMinWidth(mChartDataManager.xValues, mDataCount, isIndexed());
		}
	}

	final void updateSbsSeries() {
		if (mArea != null) {
			// Marks the segments of every visible series for re-creation, because side-by-side
			// slots are shared across series.
			for (ChartSeries series : mArea.mVisibleSeries)
				series.mSegmentsCreated = false;
			updateSbsValues();
			updateArea();
		}
	}

	@Override
	void invalidate() {
		// Segments are laid out only once both axes resolve; the clip bounds below are the clip
		// rectangle's size placed at origin 0,0.
		if (getActualXAxis() != null && getActualYAxis() != null) {
			for (int i = 0; i < mChartSegments.size(); i++) {
				mChartSegments.get(i).onLayout();
			}
		}

		// set clip to seriesRender
		if (mArea.mSeriesClipRect != null) {
			mSeriesRenderer
					.setClipBounds(new RectF(0, 0, mArea.mSeriesClipRect.width(), mArea.mSeriesClipRect.height()));
			if (dataMarker != null && mDataMarkerRenderer != null) {
				mDataMarkerRenderer.setClipBounds(
						new RectF(0, 0, mArea.mSeriesClipRect.width(), mArea.mSeriesClipRect.height()));
			}
		}

		// invalidate series and dataMarkers
		mSeriesRenderer.getView().invalidate();
		if (dataMarker != null && mDataMarkerRenderer != null) {
			mDataMarkerRenderer.getView().invalidate();
		}
		startAnimation();
	}

	@Override
	TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltipBehavior) {
		RectF seriesBounds = mArea.getSeriesBounds();
		TooltipInfo tooltipInfo = null;
		int dataPointIndex = getTooltipIndex(x, y);
		// Returns null for a negative index, a NaN x position, or a null or NaN y value.
		if (dataPointIndex < 0)
			return null;
    		ChartDataPoint chartDataPoint = ((List<ChartDataPoint>) getDataSource()).get(dataPointIndex);
		double xValue = getXValues()[dataPointIndex];
		float xPosition = mArea.valueToPoint(getXAxis(), xValue);
		if (Double.isNaN(xPosition))
			return null;
		if (isSideBySide())
			xPosition = mArea.valueToPoint(getXAxis(), xValue + sbsInfo.mStart + (sbsInfo.mEnd - sbsInfo.mStart) / 2);
		Number dvalue = chartDataPoint.yValue;
		if (dvalue == null)
			return null;
    		double yValue = dvalue.doubleValue();
		String label = tooltipBehavior.getFormattedValue(yValue);

		// The label is formatted from the raw y value, but a stacking series positions the tooltip
		// at the top of its stack.
		if (this instanceof StackingSeriesBase) {
			StackingSeriesBase stackingseries = (StackingSeriesBase) this;
			if (Double.isNaN(yValue))
				return null;
			else
				yValue = stackingseries.topValues[dataPointIndex];
		}
		if (Double.isNaN(yValue))
			return null;
		float yPosition = mArea.valueToPoint(getYAxis(), yValue);

		// When transposed, the x position becomes the vertical position and the y value gives the
		// horizontal one.
		if (isActualTransposed()) {
			yPosition = xPosition;
			xPosition = mArea.valueToPoint(getYAxis(), yValue);
		}
		// Clamps the position into the series bounds so the tooltip stays inside the plot.
		yPosition = seriesBounds.top < yPosition ? yPosition : seriesBounds.top;
		yPosition = seriesBounds.bottom > yPosition ? yPosition : seriesBounds.bottom;
		xPosition = seriesBounds.left < xPosition ? xPosition : seriesBounds.left;
		xPosition = seriesBounds.right > xPosition ? xPosition : seriesBounds.right;

		tooltipInfo = new TooltipInfo();
		tooltipInfo.mSeries = this;
		tooltipInfo.mXPosition = xPosition;
		tooltipInfo.mYPosition = yPosition;
		tooltipInfo.mDataPointIndex = dataPointIndex;
		tooltipInfo.mLabel = label;
		tooltipInfo.mChartDataPoint = chartDataPoint;
		calculateTooltipRect(tooltipInfo, tooltipBehavior);
		return tooltipInfo;
	}

	@Override
	public DoubleRange getXRange() {
		return this.mXRange;
	}

	@Override
	public DoubleRange getYRange() {
		return this.mYRange;
	}

	/**
	 * This class reports zero spacing and zero width.
	 */
	double getActualSpacing() {
		return 0;
	}

	double getActualWidth() {
		return 0;
	}

}
