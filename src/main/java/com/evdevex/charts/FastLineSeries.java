package com.evdevex.charts;

import android.content.Context;
import android.graphics.PathEffect;
import android.view.View;

/**
 * The over lapping of same type Line-series can be optimized with the
 * FastLineSeries for better performance.
 */
public class FastLineSeries extends XyDataSeries {

	/**
	 * The number of pixels below which consecutive points are merged while laying out segments.
	 */
	int toleranceCoefficient = 1;
	/**
	 * Kept from getRenderer so later path effect changes can reach the view's layer type.
	 */
	View view;

	/**
	 * Initializes a new instance of FastLineSeries. Creates and initializes a
	 * new instance of FastLineSeries.
	 */
	public FastLineSeries() {
		mPaint.setAntiAlias(true);
	}

	/**
	 * Gets the path effect of the stroke drawn on the line segment.
	 */
	public PathEffect getPathEffect() {
		return mPaint.getPathEffect();
	}

	/**
	 * Sets the PathEffect for the stroke of the FastLineSeries.
	 * 
	 * @param value
	 *            the path effect of the stroke.
	 */
	public void setPathEffect(PathEffect value) {
		if (view != null) {
			if (value != null) {
				view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			} else {
				view.setLayerType(View.LAYER_TYPE_NONE, null);
			}
		}
		mPaint.setPathEffect(value);
	}

	@Override
	ChartRenderer getRenderer(Context context) {
		ChartRenderer renderer = super.getRenderer(context);
		// A path effect set before the renderer was created is handled here through a software
		// layer.
		if (getPathEffect() != null) {
			renderer.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		view = renderer.getView();
		return renderer;
	}

	/**
	 * mSeries must be set before setData because updateMinMax reads the series' data count and
	 * indexing.
	 */
	@Override
	protected void createSegments() {
		FastLineSegment segment = (FastLineSegment) createSegment();
		segment.mSeries = this;
		segment.setData(getXValues(), getYValues());
		mChartSegments.add(segment);
	}

	@Override
	protected ChartSegment createSegment() {
		return new FastLineSegment();
	}

	/**
	 * One segment draws every point of the series, instead of one segment per point.
	 */
	@Override
	boolean isIndividualSegment() {
		return false;
	}

	@Override
	void drawAutoLabel(int index, DataMarkerLabel marker, String text,
			float x, float y, float labelWidth, float labelHeight,
			double yValue, float padding) {
		ChartDataMarkerHelper.drawLineAutoPosition(this, index, marker, text, x, y,
                labelWidth, labelHeight, padding, mArea.mSeriesClipRect);
	}

	@Override
	void drawInnerLabel(int index, DataMarkerLabel marker, String text,
			float x, float y, float labelWidth, float labelHeight,
			double yValue, float padding) {
		ChartDataMarkerHelper.drawLineInnerPosition(this, index, marker, text, x, y,
                labelWidth, labelHeight, padding);
	}

	@Override
	void drawOuterLabel(int index, DataMarkerLabel marker, String text,
			float x, float y, float labelWidth, float labelHeight,
			double yValue, float padding) {
		ChartDataMarkerHelper.drawLineOuterPosition(this, index,
				marker, text, x, y, labelWidth, labelHeight,
				padding);
	}
}
