package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import com.evdevex.charts.enums.ChartValueType;
import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

/**
 * Base of the technical indicators. An indicator follows the financial series whose name it is
 * given: it reads that series' data source and draws the values it computes from it on the
 * series' axes, or on its own.
 */
public abstract class FinancialTechnicalIndicator {

    SfChart sfChart;
    ChartAxis mXAxis;
    RangeAxisBase mYAxis;
    FinancialSeriesBase registeredSeries;
    TechnicalIndicatorsDataManager mChartDataManager;
    int mDataCount;
    ChartValueType mXAxisValueType = ChartValueType.None;
    boolean mPointsGenerated;
    boolean mIsAnimationActive;
    Paint paint;
    Path path = new Path();
    ArrayList<Double> xPoints = new ArrayList<>();
    ArrayList<Double> yPoints = new ArrayList<>();
    double xAxisMin, xAxisMax, yAxisMin, yAxisMax;
    DoubleRange mXRange, mYRange;
    private Visibility mVisibility = Visibility.Visible;
    private String mSeriesName;
    private ChartAnimator mAnimation;

    public FinancialTechnicalIndicator() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Gets the name of the financial series the indicator follows.
     *
     * @return String
     */
    public String getSeriesName() {
        return mSeriesName;
    }

    /**
     * Sets the name of the financial series the indicator follows (FinancialSeriesBase.setName).
     *
     * @param seriesName
     */
    public void setSeriesName(String seriesName) {
        mSeriesName = seriesName;
        // Without a chart, only the name is kept.
        if (sfChart != null)
            validateRegisterSeries();
    }

    public Visibility getVisibility() {
        return mVisibility;
    }

    public void setVisibility(Visibility visibility) {
        // Setting the same value returns early and schedules no relayout.
        if (mVisibility == visibility)
            return;
        mVisibility = visibility;
        // A hidden indicator stops widening the axis ranges, so its points and the layout are
        // redone.
        mPointsGenerated = false;
        updateArea();
    }

    /**
     * Gets the x axis of the indicator; null means the chart's primary axis.
     *
     * @return ChartAxis
     */
    public ChartAxis getXAxis() {
        return mXAxis;
    }

    /**
     * Sets the x axis of the indicator, before it is added to a chart.
     *
     * @param xAxis
     */
    public void setXAxis(ChartAxis xAxis) {
        mXAxis = xAxis;
    }

    /**
     * Gets the y axis of the indicator; null means the chart's secondary axis.
     *
     * @return RangeAxisBase
     */
    public RangeAxisBase getYAxis() {
        return mYAxis;
    }

    /**
     * Sets the y axis of the indicator, before it is added to a chart.
     *
     * @param yAxis
     */
    public void setYAxis(RangeAxisBase yAxis) {
        mYAxis = yAxis;
    }

    /**
     * Gets the data source the indicator reads, that of its series.
     *
     * @return Iterable
     */
    public Iterable getDataSource() {
        if (mChartDataManager == null) {
            return null;
        }
        return mChartDataManager.getDataSource();
    }

    /**
     * Registers the indicator with the chart's financial series of its series name.
     */
    void validateRegisterSeries() {
        // The first financial series with a matching name wins. With no match, the registration
        // stays as it was.
        for (ChartSeries series : sfChart.mSeries) {
            if (series instanceof FinancialSeriesBase && mSeriesName != null
                    && mSeriesName.equals(((FinancialSeriesBase) series).getName())) {
                registerSeries((FinancialSeriesBase) series);
                return;
            }
        }
    }

    void registerSeries(FinancialSeriesBase series) {
        // Leaving the previous series' list keeps the indicator in at most one series at a time.
        if (registeredSeries != null && registeredSeries != series && registeredSeries.registeredTechnicalIndicator != null)
            registeredSeries.registeredTechnicalIndicator.remove(this);
        if (series.registeredTechnicalIndicator == null)
            series.registeredTechnicalIndicator = new ArrayList<>();
        // Registering the same series again does not add the indicator twice.
        if (!series.registeredTechnicalIndicator.contains(this))
            series.registeredTechnicalIndicator.add(this);
        bindDataSource(series);
    }

    /**
     * Reads the data of the series, now and as its list changes.
     */
    void bindDataSource(FinancialSeriesBase series) {
        registeredSeries = series;
        // The value type described the previous series' data, so it is reset.
        mXAxisValueType = ChartValueType.None;
        // One manager for the indicator's life; it moves its listeners from the old list to the new.
        if (mChartDataManager == null)
            mChartDataManager = new TechnicalIndicatorsDataManager(this);
        mChartDataManager.setDataSource(series.getDataSource());
        // Marking the points stale makes them recompute for the new data.
        mPointsGenerated = false;
        updateArea();
    }

    /**
     * Computes xPoints and yPoints from the data; subclasses call this first.
     */
    protected void generatePoints() {
        // The minimums start at the largest double and the maximums at its negative, so the first
        // updateMinMax sets both. With no points they stay crossed.
        xAxisMin = Double.MAX_VALUE;
        xAxisMax = -Double.MAX_VALUE;
        yAxisMin = Double.MAX_VALUE;
        yAxisMax = -Double.MAX_VALUE;
        mPointsGenerated = true;
    }

    void updateMinMax(double x, double y) {
        xAxisMin = Math.min(xAxisMin, x);
        xAxisMax = Math.max(xAxisMax, x);
        yAxisMin = Math.min(yAxisMin, y);
        yAxisMax = Math.max(yAxisMax, y);
    }

    /**
     * Builds path through xPoints and yPoints; subclasses then draw it.
     */
    void onDraw(Canvas canvas) {
        // Strokes are 2 density-scaled units wide, so a density of 3 draws 6 pixels.
        paint.setStrokeWidth(2 * SfChart.DENSITY);
        // The path is rebuilt on each draw, so points from the last frame never stay in it.
        path.reset();
        ChartAxis xAxis = getActualXAxis();
        ChartAxis yAxis = getActualYAxis();
        boolean isTransposed = isTransposed();
        // xPoints and yPoints must be the same length, since each index reads both lists.
        for (int i = 0; i < xPoints.size(); i++) {
            float x = xAxis.valueToPoint(xPoints.get(i));
            float y = yAxis.valueToPoint(yPoints.get(i));
            // When the chart is transposed, the value axis runs horizontally.
            if (i == 0) {
                if (isTransposed)
                    path.moveTo(y, x);
                else
                    path.moveTo(x, y);
            } else if (isTransposed) {
                path.lineTo(y, x);
            } else {
                path.lineTo(x, y);
            }
        }
    }

    void onDataChanged() {
        mPointsGenerated = false;
        updateArea();
    }

    /**
     * Widens the range of the axis by the indicator's values on it.
     */
    void updateAxisRange(ChartAxis axis, DoubleRange range) {
        // A hidden or empty indicator leaves the range as it is.
        if (mVisibility != Visibility.Visible || xPoints.isEmpty())
            return;
        // Axes are compared by reference. Any other axis is left unchanged.
        if (axis == getActualXAxis())
            range.union(mXRange);
        else if (axis == getActualYAxis())
            range.union(mYRange);
    }

    void updateAnimation() {
        // The indicator must be in a chart, since sfChart is read without a check.
        sfChart.mTechnicalIndicatorRenderer.invalidate();
    }

    void updateArea() {
        if (sfChart != null)
            sfChart.scheduleUpdateArea();
    }

    ChartAxis getActualXAxis() {
        // Without a chart, the indicator's own axis is returned even when it is null.
        if (mXAxis == null && sfChart != null) {
            return sfChart.mPrimaryAxis;
        }
        return mXAxis;
    }

    RangeAxisBase getActualYAxis() {
        if (mYAxis == null && sfChart != null) {
            return sfChart.mSecondaryAxis;
        }
        return mYAxis;
    }

    boolean isTransposed() {
        // Needs an actual x axis, so it fails when there is neither a set axis nor a chart.
        return getActualXAxis().mOrientation == Orientation.Vertical;
    }

    ChartAnimator getAnimator() {
        if (mAnimation == null)
            mAnimation = new ChartAnimator(this);
        return mAnimation;
    }

    /**
     * Clips the canvas to the part of the series area that the animation has revealed.
     */
    void animateSeriesClipRect(Canvas canvas) {
        // With a height of 400 and a value of 0.25, the transposed clip keeps 300 to 400, the
        // bottom quarter. Otherwise, with a width of 600, it keeps the left 150.
        float animationValue = getAnimator().getAnimationValue();
        if (isTransposed()) {
            canvas.clipRect(0, sfChart.mSeriesClipRect.height() - sfChart.mSeriesClipRect.height() * animationValue, sfChart.mSeriesClipRect.width(), sfChart.mSeriesClipRect.height(), Region.Op.INTERSECT);
        } else {
            canvas.clipRect(0, 0, sfChart.mSeriesClipRect.width() * animationValue, sfChart.mSeriesClipRect.height(), Region.Op.INTERSECT);
        }
    }

    /**
     * Adds the indicator's value at the data index to the trackball labels.
     */
    void addTrackballInfo(ChartTrackballBehavior trackballBehavior, CartesianSeries series, int index, float x, float y) {
        // A NaN value adds no label. The label reads as the indicator's text, its period in
        // brackets, then the formatted value.
        double value = getDataPoint(index);
        if (!Double.isNaN(value))
            trackballBehavior.updateDataPointInfo(series, index, toString() + " [" + getPeriodValue() + "] : " + trackballBehavior.getFormattedValue(value), value, x, y);
    }

    /**
     * Gets the indicator's value at the data index, or NaN.
     */
    double getDataPoint(int index) {
        // By default there is no value, so indicators that do not override this add no trackball
        // label.
        return Double.NaN;
    }

    int getPeriodValue() {
        return 0;
    }
}
