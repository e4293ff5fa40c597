package com.evdevex.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evdevex.charts.enums.ChartColorPalette;
import com.evdevex.charts.enums.ChartElementPosition;
import com.evdevex.charts.enums.ChartLegendIcon;
import com.evdevex.charts.enums.ChartValueType;
import com.evdevex.charts.enums.DataMarkerType;
import com.evdevex.charts.enums.LabelContent;
import com.evdevex.charts.enums.Visibility;
import com.evdevex.charts.utils.ChartShapeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * ChartSeries used to represent a series in Chart.
 */
public abstract class ChartSeries {
    SfChart mArea;
    ChartRenderer mSeriesRenderer;
    ChartRenderer mDataMarkerRenderer;
    ChartAnimator mAnimation;
    ChartDataManager mChartDataManager;
    protected int mDataCount;
    ChartSegment mSelectedSegment;
    ObservableArrayList<ChartSegment> mChartSegments;
    Bitmap mDrawingCache;
    int mSelectedDataPointColor = Color.parseColor("#513F3F");
    int mSelectedDataPointIndex = -1;
    int mPreviousSelectedDataPointIndex = -1;
    boolean mSegmentsCreated;
    boolean mDataPointSelectionEnabled;
    ChartDataMarker dataMarker;
    ArrayList<DataMarkerLabel> dataMarkerLabels;
    boolean mCanCreateNewDataMarker;
    OnDataMarkerLabelCreatedListener onDataMarkerLabelCreatedListener;
    String mLabel;
    Paint mPaint = new Paint();
    int strokeColor;
    ChartValueType mXAxisValueType = ChartValueType.None;
    boolean mTooltipEnabled = false;
    Visibility mVisibility = Visibility.Visible;
    boolean mAnimationEnabled = false;
    double mAnimationDuration = 1;
    boolean mAntiAlias = true;
    boolean mCanAnimate = false;
    boolean mIsAnimationActive = false;
    boolean isForceToAnimate = false;
    float mStrokeWidth = 2;
    int mColor = Integer.MAX_VALUE;
    ChartLegendIcon mLegendIcon = ChartLegendIcon.Circle;
    Visibility mVisibilityOnLegend = Visibility.Visible;
    ChartColorModel mColorModel;
    float mAlpha = 1f;
    boolean mTransposed = false;

    protected ChartSeries() {
        mColorModel = new ChartColorModel();
        mColorModel.setValueChangedListener(new ChartColorModel.ValueChangedListener() {
            @Override
            public void valueChanged(String propertyName) {
                if (mArea != null)
                    mArea.updateLegendColor(ChartSeries.this);
                for (ChartSegment segment : mChartSegments)
                    updateColor(segment);
                if (mSeriesRenderer != null)
                    mSeriesRenderer.getView().invalidate();
                if (mDataMarkerRenderer != null)
                    mDataMarkerRenderer.getView().invalidate();
            }
        });
        mChartSegments = new ObservableArrayList<>();
        mChartSegments.setOnCollectionChangedListener(segmentCollectionChanged);
        dataMarkerLabels = new ArrayList<>();
    }

    /**
     * Gets a value indicating whether x, y values are transposed.
     * @return boolean
     */
    boolean isActualTransposed() {
        return mTransposed;
    }

    /**
     * Gets the segments that the series draws.
     * @return ObservableArrayList
     */
    ObservableArrayList<ChartSegment> getChartSegments() {
        return mChartSegments;
    }

    /**
     * Set listener for DataMarker label creation listener.
     *
     * @param listener
     */
    public void setOnDataMarkerLabelCreatedListener(OnDataMarkerLabelCreatedListener listener) {
        this.onDataMarkerLabelCreatedListener = listener;
    }

    /**
     * Specifies color of the selected data point.
     *
     * @return int
     */
    public int getSelectedDataPointColor() {
        return mSelectedDataPointColor;
    }

    /**
     * Sets color for selected data point.
     *
     * @param selectedDataPointColor
     */
    public void setSelectedDataPointColor(int selectedDataPointColor) {
        if (mSelectedDataPointColor == selectedDataPointColor)
            return;

        mSelectedDataPointColor = selectedDataPointColor;
        if (mArea != null && mArea.mBehaviors != null && mDataPointSelectionEnabled && mSelectedDataPointIndex >= 0) {
            boolean isSelected = false;
            for (ChartBehavior behavior : mArea.mBehaviors) {
                if (behavior instanceof ChartSelectionBehavior) {
                    isSelected = true;
                    break;
                }
            }
            // The new color is only applied when a selection behavior is registered; without one
            // no segment is drawn as selected.
            if (isSelected) {
                if (isIndividualSegment()) {
                    // The data point index is mapped to a segment index first, because series with
                    // one shared segment have fewer segments than points.
                    ChartSegment segment = mChartSegments.get(getSegmentIndex(mSelectedDataPointIndex));
                    updateColor(segment);
                }
                // Accumulation series show one legend item per point, so their legend colors
                // follow the selection color.
                if (this instanceof AccumulationSeries)
                    mArea.updateLegendColor(this);
                updateSeries();
            }
        }
    }

    /**
     * @hide
     */
    public SfChart getChart() {
        return mArea;
    }

    /**
     * Returns the index of the selected data point.
     *
     * @return
     */
    public int getSelectedDataPointIndex() {
        return mSelectedDataPointIndex;
    }

    /**
     * Sets the index of the selected data point.
     *
     * @param selectedDataPointIndex
     */
    public void setSelectedDataPointIndex(int selectedDataPointIndex) {

        if (mSelectedDataPointIndex == selectedDataPointIndex)
            return;

        mSelectedDataPointIndex = selectedDataPointIndex;

        // Skips the behavior update when the new index equals the previous selection. Clearing the
        // selection (-1) passes the previous index so the selection behavior can restore that
        // point.
        if (mArea != null && mArea.mBehaviors != null && mPreviousSelectedDataPointIndex != selectedDataPointIndex) {
            for (ChartBehavior behavior : mArea.mBehaviors) {
                if (behavior instanceof ChartSelectionBehavior) {
                    if (mSelectedDataPointIndex == -1)
                        ((ChartSelectionBehavior) behavior).updateSelection(this, mPreviousSelectedDataPointIndex);
                    else
                        ((ChartSelectionBehavior) behavior).updateSelection(this, selectedDataPointIndex);
                    break;
                }
            }
        }
    }

    /**
     * Returns a value indicating whether data point selection is enabled or not.
     *
     * @return boolean
     */
    public boolean isDataPointSelectionEnabled() {
        return mDataPointSelectionEnabled;
    }

    /**
     * Sets a value indicating whether data point selection is enabled or not.
     *
     * @param enable
     */
    public void setDataPointSelectionEnabled(boolean enable) {
        if (mDataPointSelectionEnabled != enable) {
            mDataPointSelectionEnabled = enable;

            if (mArea != null && mArea.mBehaviors != null) {
                if (mArea.mBehaviorRenderer != null) {
                    mArea.mBehaviorRenderer.invalidate();
                }

                if (mDataPointSelectionEnabled && !containsSelectionBehavior()) {
                    ChartSelectionBehavior selectionBehavior = new ChartSelectionBehavior();
                    selectionBehavior.isDefaultBehavior = true;
                    mArea.mBehaviors.add(selectionBehavior);
                }

                // The stored index is only applied when it lies within the current segment list,
                // which guards the segment lookup below.
                if (mSelectedDataPointIndex >= 0 && mChartSegments.size() > mSelectedDataPointIndex) {
                    for (ChartBehavior behavior : mArea.mBehaviors) {
                        if (behavior instanceof ChartSelectionBehavior) {
                            ChartSelectionBehavior selectionBehavior = (ChartSelectionBehavior) behavior;
                            if (mDataPointSelectionEnabled) {
                                if (isIndividualSegment())
                                    selectionBehavior.updateSegmentColor(this, mSelectedDataPointIndex);
                            } else {
                                // Turning selection off restores the normal series color on the
                                // selected segment. HiLoOpenClose segments, other than candles,
                                // draw with their stroke, so their stroke also takes the series
                                // color.
                                if (isIndividualSegment()) {
                                    ChartSegment segment = mChartSegments.get(mSelectedDataPointIndex);
                                    segment.isSelected = false;
                                    segment.setColor(getSeriesColor(mSelectedDataPointIndex));
                                    if (segment instanceof HiLoOpenCloseSegment
                                            && !(segment instanceof CandleSegment))
                                        segment.setStrokeColor(getSeriesColor(mSelectedDataPointIndex));
                                    else
                                        segment.setStrokeColor(strokeColor);
                                }
                            }
                            if (this instanceof AccumulationSeries)
                                mArea.updateLegendColor(this);
                            updateSeries();
                        }
                    }
                }
            }
        }
    }

    boolean containsSelectionBehavior() {
        for (ChartBehavior behavior : mArea.mBehaviors) {
            if (behavior instanceof ChartSelectionBehavior)
                return true;
        }
        return false;
    }

    boolean containsTooltipBehavior() {
        for (ChartBehavior behavior : mArea.mBehaviors) {
            if (behavior instanceof ChartTooltipBehavior)
                return true;
        }
        return false;
    }

    /**
     * Gets a value that indicates whether the series has to be displayed or not.
     *
     * @return Visibility
     */
    public Visibility getVisibility() {
        return mVisibility;
    }

    /**
     * Sets a value that indicates whether the series has to be displayed or not.
     *
     * @param visibility value that indicates whether the series has to be displayed or not.
     */
    public void setVisibility(Visibility visibility) {
        if (visibility != mVisibility) {
            mVisibility = visibility;

            if (mArea != null) {
                if (mArea.mLegend != null && mArea.mLegend.mVisibility == Visibility.Visible
                        && mVisibilityOnLegend == Visibility.Visible)
                    mArea.mLegend.updateLegendItem(this);
                addOrRemoveSeries();
            }
        }
    }

    /**
     * Set series visibility and add or remove series while updating the series visibility
     */
    void addOrRemoveSeries() {
        if (mVisibility == Visibility.Visible) {
            if (mArea.mSeries.contains(this) && !(mArea.mVisibleSeries.contains(this))) {
                int seriesPosition = mArea.getSeriesIndex(this);
                int visibleSeriesLength = mArea.mVisibleSeries.size();
                // Clamps the insert position to the current visible count, so hidden series ahead
                // of this one can't push the index past the end of mVisibleSeries; e.g. series
                // index 4 with 2 visible series inserts at 2.
                mArea.mVisibleSeries.add(seriesPosition > visibleSeriesLength ? visibleSeriesLength : seriesPosition, this);
                mSeriesRenderer.getView().setVisibility(View.VISIBLE);
                if (dataMarker != null) {
                    mDataMarkerRenderer.getView().setVisibility(View.VISIBLE);
                }
            }
        } else if (mArea.mVisibleSeries.contains(this)) {
            mArea.mVisibleSeries.remove(this);
            mSeriesRenderer.getView().setVisibility(View.GONE);
            if (dataMarker != null) {
                mDataMarkerRenderer.getView().setVisibility(View.GONE);
            }
        }

        // Side-by-side and stacked series share layout with their neighbours, so a visibility
        // change drops the cached positions and stacking values and forces every visible series to
        // rebuild its segments.
        if (isSideBySide() || this instanceof StackingSeriesBase) {
            mArea.sideBySideSeriesPosition = null;
            mArea.stackingValuesCalculated = false;
            for (ChartSeries series : mArea.mVisibleSeries)
                series.mSegmentsCreated = false;
        }
        mArea.scheduleUpdateArea();
    }

    /**
     * Adds the series and data marker views to the given layouts and registers the required behaviors.
     *
     * @param seriesLayout
     * @param dataMarkerLayout
     */
    void addSeriesView(FrameLayout seriesLayout, RelativeLayout dataMarkerLayout) {
        // Renderers are created lazily and reused, so adding the view again uses the same
        // renderer.
        seriesLayout.addView(getRenderer(seriesLayout.getContext()).getView());
        if (dataMarker != null) {
            dataMarkerLayout.addView(getDataMarkerRenderer(dataMarkerLayout.getContext()).getView());
            dataMarker.view = mDataMarkerRenderer.getView();
        }
        // Enabling selection or tooltips adds a matching chart behavior if the chart has none yet,
        // so at most one default behavior of each kind is added here.
        if (mDataPointSelectionEnabled && !containsSelectionBehavior()) {
            ChartSelectionBehavior selectionBehavior = new ChartSelectionBehavior();
            selectionBehavior.isDefaultBehavior = true;
            mArea.mBehaviors.add(selectionBehavior);
        }
        if (mTooltipEnabled && !containsTooltipBehavior())
            mArea.mBehaviors.add(new ChartTooltipBehavior());
    }

    /**
     * Removes the series and data marker views from the given layouts.
     *
     * @param seriesLayout
     * @param dataMarkerLayout
     */
    void removeSeriesView(FrameLayout seriesLayout, RelativeLayout dataMarkerLayout) {
        View seriesView = mSeriesRenderer.getView();
        // Views are only removed from the given layout when they are its direct children.
        if (seriesView.getParent() == seriesLayout)
            seriesLayout.removeView(seriesView);
        if (dataMarker != null) {
            View dataMarkerView = mDataMarkerRenderer.getView();
            if (dataMarkerView.getParent() == dataMarkerLayout)
                dataMarkerLayout.removeView(dataMarkerView);
        }
    }

    /**
     * Gets whether the ChartSeries appear or not in Legend.
     *
     * @return Visibility
     */
    public Visibility getVisibilityOnLegend() {
        return mVisibilityOnLegend;
    }

    /**
     * Sets whether the ChartSeries appear or not in the Legend.
     *
     * @param visibilityOnLegend value that indicates whether the ChartSeries appear or not in the Legend.
     */
    public void setVisibilityOnLegend(Visibility visibilityOnLegend) {
        if (mVisibilityOnLegend != visibilityOnLegend) {
            mVisibilityOnLegend = visibilityOnLegend;

            if (mArea != null) {
                if (visibilityOnLegend == Visibility.Visible) {
                    // The legend item is inserted at the series' position in mSeries, so legend
                    // order follows series order.
                    mArea.mLegend.addLegendItem(mArea.mSeries.indexOf(this), this);
                } else {
                    mArea.mLegend.removeLegendItem(this);
                }
                mArea.scheduleUpdateArea();
            }
        }
    }

    /**
     * Gets the datamarker properties for the series.
     *
     * @return ChartDataMarker
     */
    public ChartDataMarker getDataMarker() {
        if (dataMarker == null)
            dataMarker = new ChartDataMarker(this);
        // The first access after the series joins a chart creates the data marker view and adds it
        // to the chart's marker layout. dataMarker.view marks that this was already done.
        if(dataMarker != null && mArea != null && dataMarker.view == null){
            mArea.mDataMarkerLayout.addView(getDataMarkerRenderer(mArea.getContext()).getView());
            dataMarker.view = mDataMarkerRenderer.getView();
        }
        return dataMarker;
    }

    /**
     * Updates the color based on the color palette and text contract.
     */
    void updateDataMarkerLabelBackground(int color) {
        // The palette background is applied only if the user has not set one. The text color then
        // contrasts with whatever background results, unless a text color was set.
        if (dataMarker.mUseSeriesPalette && !dataMarker.labelStyle.isBackgroundColorUpdated)
            dataMarker.labelStyle.backgroundPaint.setColor(color);

        if (!dataMarker.labelStyle.isTextColorUpdated)
            dataMarker.labelStyle.getTextPaint().setColor(ChartColorModel.getContrastColor(dataMarker.labelStyle.backgroundPaint.getColor()));
    }

    /**
     * Drawing markers and labels for the series.
     */
    void drawMarkerAndLabel() {
    }

    /**
     * Returns the anti-aliased paint used for markers.
     *
     * @return Marker Paint
     * @hide
     */
    protected Paint getMarkerPaint() {
        mPaint.setAntiAlias(true);
        return mPaint;
    }

    /**
     * Returns the label text of the Datamarker.
     *
     * @param pointIndex Index of the Marker Label
     * @return
     */
    String getMarkerLabelContent(int pointIndex, DataMarkerLabel dataMarkerLabel) {
        // Returns null when no data source was ever set.
        if (mChartDataManager == null)
            return null;

        String label = "";
        LabelContent labelContent = dataMarker.labelContent;
        if (labelContent == LabelContent.YValue) {
            label = String.valueOf(mChartDataManager.yValues[pointIndex]);
        } else if (labelContent == LabelContent.Percentage) {
            // Percentage labels are the share of the y total times 100; e.g. y 25 of total 200
            // gives "12.5".
            label = String.valueOf(((mChartDataManager.yValues[pointIndex] / mChartDataManager.getTotalY().doubleValue()) * 100));
        }
        if (dataMarker.labelStyle.labelFormat != null) {
            DecimalFormat df = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            // The format is applied by parsing the label back to a double. The label is only
            // numeric for YValue and Percentage; any other content leaves it empty.
            label = df.format(Double.parseDouble(label));
        }

        // The listener receives the marker label object, and its mLabel replaces the computed
        // text, so the listener can override the formatted value.
        if (onDataMarkerLabelCreatedListener != null) {
            onDataMarkerLabelCreatedListener.onLabelCreated(dataMarkerLabel);
            label = dataMarkerLabel.mLabel;
        }
        return label;
    }

    /**
     * Stores the marker position and paints on the given marker label.
     */
    void setDataMarker(int index, DataMarkerLabel marker, Paint fillPaint, Paint strokePaint, float x, float y) {
        marker.mIndex = index;
        marker.mMarkerXPos = x;
        marker.mMarkerYPos = y;
        marker.mMarkerFillPaint = fillPaint;
        marker.mMarkerStrokePaint = strokePaint;
    }

    /**
     * Drawing markers with given fillPaint,strokePaint and co-ordinates.
     *
     * @param canvas
     * @param fillPaint
     * @param strokePaint
     * @param x
     * @param y
     */
    protected void drawDataMarker(int index, Canvas canvas, Paint fillPaint,
                                  Paint strokePaint, float x, float y) {
        Path markerPath = new Path();
        // Marker sizes are given in density-independent units and are scaled to pixels here.
        float markerWidth = dataMarker.markerWidth * SfChart.DENSITY;
        float markerHeight = dataMarker.markerHeight * SfChart.DENSITY;
        switch (dataMarker.markerType) {
            case HorizontalLine:
                canvas.drawLine(x - markerWidth / 2, y, x + markerWidth / 2, y, fillPaint);
                break;
            case VerticalLine:
                canvas.drawLine(x, y - markerHeight / 2, x, y + markerHeight / 2, fillPaint);
                break;
            case Ellipse:
                markerPath.addArc(new RectF(x - markerWidth / 2, y - markerHeight / 2, x + markerWidth / 2, y + markerHeight / 2), 0, 360);
                break;
            case Square:
                markerPath.addRect(x - markerWidth / 2, y - markerHeight / 2, x + markerWidth / 2, y + markerHeight / 2, Path.Direction.CW);
                break;
            case Triangle:
                ChartShapeUtils.drawTriangle(markerPath, x, y, markerWidth, markerHeight);
                break;
            case InvertedTriangle:
                ChartShapeUtils.drawInvertedTriangle(markerPath, x, y, markerWidth, markerHeight);
                break;
            case Diamond:
                ChartShapeUtils.drawDiamond(markerPath, x, y, markerWidth, markerHeight);
                break;
            case Cross:
                ChartShapeUtils.drawCross(markerPath, x, y, markerWidth, markerHeight);
                break;
            case Pentagon:
                ChartShapeUtils.drawPentagon(markerPath, x, y, markerWidth, markerHeight);
                break;
            case Hexagon:
                ChartShapeUtils.drawHexagon(markerPath, x, y, markerWidth, markerHeight);
                break;
            case Plus:
                ChartShapeUtils.drawPlus(markerPath, x, y, markerWidth, markerHeight);
                break;
        }
        // Line markers were already drawn with the fill paint. Every other shape builds a path
        // that is filled first and then stroked, so the outline stays on top.
        if (dataMarker.markerType != DataMarkerType.HorizontalLine && dataMarker.markerType != DataMarkerType.VerticalLine) {
            canvas.drawPath(markerPath, fillPaint);
            canvas.drawPath(markerPath, strokePaint);
        }
    }

    /**
     * Stores the label text and label position on the given marker label.
     *
     * @param index
     * @param marker
     * @param value
     * @param x
     * @param y
     */
    void setDataMarkerLabel(int index, DataMarkerLabel marker, String value, float x, float y) {
        marker.mIndex = index;
        // Label text is only overwritten while new markers are being created, so text changed
        // earlier by the label listener is kept on later layout passes.
        if (mCanCreateNewDataMarker)
            marker.mLabel = value;
        marker.mXLblPos = x;
        marker.mYLblPos = y;
    }

    /**
     * Draws values in the data points of a series.
     *
     * @param canvas
     * @param label
     * @param x
     * @param y
     */
    protected void drawDataMarkerLabel(int index, Canvas canvas,
                                       String label, float x, float y) {
        // An empty label draws nothing and skips the save/restore pair.
        if (!label.isEmpty()) {
            canvas.save();
            // The label background matches the selection color only for the selected point while
            // selection is on and a selection color is set.
            if (index == getSelectedDataPointIndex() && mDataPointSelectionEnabled
                    && mSelectedDataPointColor != Integer.MAX_VALUE)
                updateDataMarkerLabelBackground(getSelectedDataPointColor());
            else
                updateDataMarkerLabelBackground(getSeriesColor(index));
            // Rotation is about the label anchor (x, y). The canvas save/restore pair keeps the
            // rotation away from later labels.
            if (dataMarker.labelStyle.getAngle() != 0) {
                canvas.rotate(dataMarker.labelStyle.getAngle(), x, y);
            }
            if (dataMarker.mUseSeriesPalette || dataMarker.labelStyle.canDraw()) {
                dataMarker.labelStyle.measureLabel(label);
                dataMarker.labelStyle.drawBackground(canvas, x, y);
            }
            dataMarker.labelStyle.drawLabel(canvas, label, x, y);
            canvas.restore();
        }
    }

    /**
     * Gets the index of the data point to show the tooltip for.
     *
     * @param x x position.
     * @param y y position.
     * @return int
     */
    int getTooltipIndex(float x, float y) {
        return getDataPointIndex(x, y);
    }

    /**
     * Gets the color as per its index.
     *
     * @return Color
     */
    int getColorByIndex() {
        return mArea.mColorModel.getColor(mArea.mVisibleSeries.indexOf(this));
    }

    /**
     * Gets the shape of the series' icon in the legend.
     *
     * @return ChartLegendIcon
     */
    public ChartLegendIcon getLegendIcon() {
        return mLegendIcon;
    }

    /**
     * Sets the shape of the series' icon in the legend; None shows no icon.
     *
     * @param legendIcon
     */
    public void setLegendIcon(ChartLegendIcon legendIcon) {
        mLegendIcon = legendIcon;
        updateLegendIcon();
    }

    /**
     * Indicates the visibility of the legend items only for certain series types.
     */
    void updateLegendIcon() {
        if (mVisibilityOnLegend != Visibility.Gone) {
            if (mArea != null && mArea.mLegend != null && mArea.mLegend.mVisibility != Visibility.Gone) {
                for (ChartLegendItem legendItem : mArea.mLegend.legendLayout.legendItems) {
                    // Non-accumulation series own a single legend item, so the search stops at the
                    // first match.
                    if (legendItem.mSeries.equals(this)) {
                        if (mLegendIcon == ChartLegendIcon.None) {
                            legendItem.legendIcon.setVisibility(View.GONE);
                        } else {
                            legendItem.legendIcon.setVisibility(View.VISIBLE);
                            legendItem.legendIcon.requestLayout();
                        }
                        // Accumulation series own several legend items, so keep going for them.
                        if (!(this instanceof AccumulationSeries))
                            break;
                    }
                }
            }
        }
    }

    final void updateColor(ChartSegment segment) {
        // Every segment shares the series paint object, so changes made through one segment's
        // paint are seen by the others.
        segment.mPaint = mPaint;
        int index = mChartSegments.indexOf(segment);
        // The selection color wins only when selection is enabled, a selection color is set and
        // each point has its own segment; otherwise the series or palette color applies.
        if (index == getSegmentIndex(mSelectedDataPointIndex) && mDataPointSelectionEnabled
                && mSelectedDataPointColor != Integer.MAX_VALUE && isIndividualSegment()) {
            segment.setColor(getSelectedDataPointColor());
        } else if (!(mColor == Integer.MAX_VALUE && this instanceof FinancialSeriesBase))
            segment.setColor(getSeriesColor(index));

        segment.setStrokeWidth(mStrokeWidth);
        segment.setStrokeColor(strokeColor);
        segment.setAlpha(getAlpha());
    }

    int getSegmentIndex(int dataPointIndex) {
        // A negative index (no selection) maps to -1, which matches no segment in updateColor.
        if (dataPointIndex < 0)
            return -1;
        if (!isIndividualSegment()) {
            // With zero or one segment, every non-negative data point index maps to segment 0.
            if (mChartSegments.size() == 0 || mChartSegments.size() == 1)
                return 0;
            else
                return dataPointIndex == mChartSegments.size() ? dataPointIndex - 1 : (dataPointIndex > mChartSegments.size() ?
                        mChartSegments.size() - 1 : dataPointIndex);
        }
        return dataPointIndex;
    }

    int getSeriesColor(int segmentIndex) {
        // Integer.MAX_VALUE marks "no explicit color"; an explicit color overrides both palettes.
        if (mColor != Integer.MAX_VALUE)
            return mColor;
        else {
            // The series' own palette is indexed by segment; the chart palette is indexed by this
            // series' position in mSeries, so all segments of the series get one color.
            if (mColorModel.getColorPalette() != ChartColorPalette.None)
                return mColorModel.getColor(segmentIndex);
            else {
                if (mArea.mColorModel.getColorPalette() != ChartColorPalette.None) {
                    int index = mArea.mSeries.indexOf(this);
                    if (index >= 0)
                        return mArea.mColorModel.getColor(index);
                }
            }
        }
        // Returns 0 when no color source applies, including when this series is not in mSeries.
        return 0;
    }

    protected void onDataChanged() {
        mSegmentsCreated = false;

        if (mSeriesRenderer != null)
            mSeriesRenderer.getView().requestLayout();

        // New data makes cached stacking totals stale, so they are recalculated.
        if (mArea != null && (this instanceof StackingSeriesBase))
            mArea.stackingValuesCalculated = false;

        if (mArea != null && mArea.mBehaviors != null) {
            for (ChartBehavior behavior : mArea.mBehaviors) {
                if (behavior instanceof ChartTooltipBehavior) {
                    ChartTooltipBehavior tooltipBehavior = (ChartTooltipBehavior) behavior;
                    // The tooltip is hidden because its point may no longer exist in the new data.
                    tooltipBehavior.hide(true);
                    break;
                }
            }
        }
        updateArea();
    }

    final void onColorChanged() {
        for (ChartSegment segment : mChartSegments) {
            updateColor(segment);
        }

        if (mArea != null)
            mArea.updateLegendColor(this);

        if (mSeriesRenderer != null) {
            mSeriesRenderer.getView().invalidate();
        }
        if (mDataMarkerRenderer != null)
            mDataMarkerRenderer.getView().invalidate();
    }

    /**
     * Called when Chart series is attached to Chart.
     *
     * @hide
     */
    protected void onAttachedToChart() {
    }

    /**
     * Called for every touch gesture on the ChartSeries.
     *
     * @hide
     */
    protected void onTouchMove(MotionEvent event) {

    }

    /**
     * Called for every touch gesture on the ChartSeries
     *
     * @hide
     */
    void onTouchDown(MotionEvent event) {

    }

    /**
     * Called for every touch gesture on the ChartSeries
     *
     * @hide
     */
    void onTouchUp(MotionEvent event) {

    }

    /**
     * Gets the index of the data point.
     *
     * @param xPos x position of segment point.
     * @param yPos y position of segement point.
     * @return
     */
    public int getDataPointIndex(float xPos, float yPos) {
        float xLocation;
        float yLocation;

        RectF seriesBounds = mArea.getSeriesBounds();
        // Touch coordinates are shifted into series space by subtracting the series bounds and
        // chart padding before hit testing.
        xLocation = (xPos) - (seriesBounds.left + mArea.getPaddingLeft());
        yLocation = (yPos) - (seriesBounds.top + mArea.getPaddingTop());
        ChartSegment segment;
        int segmentIndex = -1;
        for (int i = 0; i < mChartSegments.size(); i++) {
            segment = mChartSegments.get(i);
            segmentIndex = segment.hitTest(xLocation, yLocation);
            // The first segment that reports a hit wins, and it is remembered as the selected
            // segment. -1 is returned when nothing is hit or there are no segments.
            if (segmentIndex >= 0) {
                mSelectedSegment = segment;
                return segmentIndex;
            }
        }
        return segmentIndex;
    }

    /**
     * Animates the series.
     */
    public void animate() {
        mCanAnimate = true;
        isForceToAnimate = true;
        mIsAnimationActive = true;
        // The duration is in seconds and is converted to milliseconds; e.g. 1.5 becomes 1500.
        getAnimator().animate((int) (getAnimationDuration() * 1000));
    }

    /**
     * Specifies Color for Chart Series.
     *
     * @return int
     */
    public int getColor() {
        return mColor;
    }

    /**
     * Sets Color for Chart Series.
     */
    public void setColor(int color) {
        if (mColor == color)
            return;

        mColor = color;
        onColorChanged();
    }

    public void setAlpha(float alpha) {
        if (mAlpha != alpha) {
            mAlpha = alpha;
            // Alpha is applied to segments when they are created, so they are rebuilt.
            mSegmentsCreated = false;
            updateArea();
        }
    }

    public float getAlpha() {
        return mAlpha;
    }

    /**
     * Gets a value that represents the width of the series
     *
     * @return float
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * Sets the Stroke Width for line series.
     *
     * @param width
     */
    public void setStrokeWidth(float width) {
        if (mStrokeWidth == width)
            return;

        mStrokeWidth = width;
        onColorChanged();
    }

    /**
     * Enables / Disables series for showing tooltip.
     * <p/>
     * * True - if Series can show tooltip
     * * False - if Series can't
     *
     * @param enable
     */
    public void setTooltipEnabled(boolean enable) {
        if (enable == mTooltipEnabled)
            return;

        mTooltipEnabled = enable;

        if (mArea != null && mArea.mBehaviors != null && mTooltipEnabled && !containsTooltipBehavior())
            mArea.mBehaviors.add(new ChartTooltipBehavior());
    }

    /**
     * Specifies whether tooltip is enabled or not.
     *
     * @return boolean
     */
    public boolean isTooltipEnabled() {
        return mTooltipEnabled;
    }

    /**
     * used to display Chart Series labels in Legends
     *
     * @return String
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * used to display Chart Series labels in Legends.
     *
     * @param label
     */
    public void setLabel(String label) {
        if (mLabel == label)
            return;

        mLabel = label;

        // Accumulation series label each point, not the series, so the series label does not
        // change their legend.
        if (!(this instanceof AccumulationSeries)) {
            if (mArea != null && mArea.mLegend != null && mArea.mLegend.mVisibility == Visibility.Visible) {
                if (mArea.mLegend.legendLayout != null)
                    mArea.mLegend.legendLayout.updateLegendLabel(this);
            }
        }
    }

    /**
     * Gets an instance of ChartColorModel that is used to apply multiple colors in Chart Series.
     *
     * @return ColorModel
     */
    public ChartColorModel getColorModel() {
        return mColorModel;
    }

    /**
     * Gets the tooltip info on the specified position.
     * @param x x value.
     * @param y y value.
     * @param tooltipBehavior ChartTooltipBehavior
     * @return TooltipInfo
     */
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltipBehavior) {
        return null;
    }

    /**
     * @hide
     */
    protected abstract ChartSegment createSegment();

    /**
     * @hide
     */
    protected abstract void createSegments();

    /**
     * Returns a value indicating whether the series can animate or not.
     *
     * @return boolean
     */
    boolean canAnimate() {
        // Animation needs mCanAnimate plus either the enabled flag or a forced request from
        // animate().
        return mCanAnimate && (mAnimationEnabled || isForceToAnimate);
    }

    /**
     * Gets a value indicating whether the series can animate or not.
     *
     * @return boolean
     */
    public boolean isAnimationEnabled() {
        return mAnimationEnabled;
    }

    /**
     * Sets a value indicating whether the series can animate or not.
     *
     * @param animationEnabled
     */
    public void setAnimationEnabled(boolean animationEnabled) {
        mAnimationEnabled = animationEnabled;

        if (mAnimationEnabled) {
            mIsAnimationActive = mCanAnimate = true;
        } else {
            // Disabling animation detaches the listeners of the running animator before dropping
            // it, so an animation already in progress stops driving updates. getAnimator builds a
            // new one when needed.
            if (mAnimation != null && mAnimation.mAnimator != null) {
                mAnimation.mAnimator.removeUpdateListener(mAnimation.mListener);
                mAnimation.mAnimator.removeAllListeners();
            }
            mAnimation = null;
        }
    }

    /**
     * Gets a value that represents time Chart Series takes to form completely.
     *
     * @return double
     */
    public double getAnimationDuration() {
        return mAnimationDuration;
    }

    /**
     * Sets a value that represents time Chart Series takes to form completely.
     *
     * @param animationDuration
     */
    public void setAnimationDuration(double animationDuration) {
        this.mAnimationDuration = animationDuration;
    }

    /**
     * Returns the value, whether the series is anti aliased or not.
     *
     * @return
     */
    private boolean isAntiAlias() {
        return this.mAntiAlias;
    }

    /**
     * Specifies the series to be anti aliased or not.
     *
     * @param isAntiAlias
     */
    private void setAntiAlias(boolean isAntiAlias) {
        if (this.mAntiAlias != isAntiAlias) {
            this.mAntiAlias = isAntiAlias;
            updateArea();
        }
    }

    /**
     * Gets (or) sets the source collection of the series.
     * Specifies source collection of Series must be customized as per individual Charts.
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
     * Gets or sets the source collection of the series, and specifies the collection need to be customized as
     * per individual charts.
     *
     * @param source Iterable
     */
    public void setDataSource(Iterable source) {
        this.mXAxisValueType = ChartValueType.None;
        // Replacing an existing data source after segments were built clears the selection,
        // because the old index may not match the new data.
        if (mChartDataManager != null && mChartDataManager.mDataSource != null && mSegmentsCreated)
            mSelectedDataPointIndex = -1;

        if (mChartDataManager == null) {
            mChartDataManager = new ChartDataManager(this);
        }
        mChartDataManager.setDataSource(source);
        // Animation runs again for the new data only when animation is enabled.
        mIsAnimationActive = mCanAnimate = mAnimationEnabled;
    }

    /**
     * Called when the series is needs to be updated.
     */
    void updateAnimation() {
        mSeriesRenderer.getView().invalidate();
    }

    /**
     * Called when the ranges are needs to update.
     */
    void updateRange() {

    }

    /**
     * Calls when the series is updated or needs to be updated.
     */
    void startAnimation() {

        if (canAnimate() && mIsAnimationActive) {
            getAnimator().animate((int) (getAnimationDuration() * 1000d));
        }
    }

    /**
     * Invalidate when dimension changed.
     */
    void invalidate() {
        for (int i = 0; i < mChartSegments.size(); i++)
            mChartSegments.get(i).onLayout();
        mSeriesRenderer.getView().invalidate();
        if (dataMarker != null && mDataMarkerRenderer != null) {
            mDataMarkerRenderer.getView().invalidate();
        }
        startAnimation();
    }

    /**
     * To ensure the task for update area.
     */
    final void updateArea() {
        if (mArea != null)
            mArea.scheduleUpdateArea();
    }

    /**
     * Invalidates the series and data marker views.
     */
    final void updateSeries() {
        if (mSeriesRenderer != null)
            mSeriesRenderer.getView().invalidate();
        if (mDataMarkerRenderer != null)
            mDataMarkerRenderer.getView().invalidate();
    }

    /**
     * Gets the x value from specified index.
     * @param index which index of the x value to get.
     */
    Object getActualXValues(int index) {
        // The index is read whenever a data manager exists, even past mDataCount. The x value is
        // returned as a String, a Date from epoch milliseconds, or the raw double, depending on
        // the x axis value type.
        if ((index <= mDataCount) || (mChartDataManager != null)) {
            if (mXAxisValueType == ChartValueType.String) {
                return mChartDataManager.mXStringValues.get(index);

            } else if (mXAxisValueType == ChartValueType.Date) {
                return new Date((long) mChartDataManager.xValues[index]);
            } else {
                return mChartDataManager.xValues[index];
            }
        }
        return null;
    }

    /**
     * Gets a value indicating whether each data point is drawn as its own segment.
     * @return
     */
    boolean isIndividualSegment() {
        return true;
    }

    /**
     * Gets a value indicates whether the current series and category axis are side by side to the opposite axis.
     * @return boolean
     */
    boolean isSideBySide() {
        return false;
    }

    /**
     * Gets a value that indicates whether the x values are replaced by their indexes.
     * @return boolean
     */
    boolean isIndexed() {
        return false;
    }

    /**
     * Gets the x values of the series.
     * @return Double
     */
    final double[] getXValues() {
        if (mChartDataManager != null) {
            if (!isIndexed() && mChartDataManager.xValues != null)
                return mChartDataManager.xValues;
            else {
                // Indexed series use the point positions 0..mDataCount-1 as x values; e.g. 3
                // points give {0, 1, 2}.
                int dataCount = mDataCount;
                double[] xValues = new double[dataCount];
                for (int i = 0; i < dataCount; i++) {
                    xValues[i] = i;
                }
                return xValues;
            }
        }
        return null;
    }

    /**
     * Gets a value indicates whether the current series yrange defined by High and low range
     * @return boolean
     */
    boolean isRangeSeries() {
        return false;
    }

    /**
     * Creates SeriesRenderer for Series.
     *
     * @param context
     */
    ChartRenderer getRenderer(Context context) {
        if (mSeriesRenderer == null)
            mSeriesRenderer = new SeriesRenderer(context, this);
        return mSeriesRenderer;
    }

    /**
     * Creates DataMarkerRenderer for Series.
     *
     * @param context
     */
    ChartRenderer getDataMarkerRenderer(Context context) {
        if (mDataMarkerRenderer == null)
            mDataMarkerRenderer = new DataMarkerRenderer(context, this);
        return mDataMarkerRenderer;
    }

    /**
     * Gets the y values of the series, or null before its data source is set.
     *
     * @return double[]
     */
    double[] getYValues() {
        return (mChartDataManager != null) ? mChartDataManager.yValues : null;
    }

    ChartAnimator getAnimator() {
        if (mAnimation == null)
            mAnimation = new ChartAnimator(this);
        return mAnimation;
    }

    /**
     * Creates segments to ChartSeries collection
     *
     * @hide
     */
    void internalCreateSegments() {
        // Segments are cleared before createSegments, so subclasses always append to an empty
        // list. Each added segment is colored through the collection listener.
        if (mChartSegments.size() != 0)
            mChartSegments.clear();

        createSegments();

        // After segments are rebuilt, a stored selection is re-applied if it lies within the new
        // segments and differs from the previous selection.
        if (mChartSegments.size() > mSelectedDataPointIndex && mArea != null && mArea.mBehaviors != null && mDataPointSelectionEnabled && mSelectedDataPointIndex >= 0) {
            if (mPreviousSelectedDataPointIndex != mSelectedDataPointIndex) {
                for (ChartBehavior behavior : mArea.mBehaviors) {
                    if (behavior instanceof ChartSelectionBehavior) {
                        ((ChartSelectionBehavior) behavior).updateSelection(this, mSelectedDataPointIndex);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Calculates the tooltip label bounds from the label size and margins.
     *
     * @param tooltipInfo
     * @param tooltipBehavior
     */
    final void calculateTooltipRect(TooltipInfo tooltipInfo, ChartTooltipBehavior tooltipBehavior) {
        tooltipInfo.mXPosition += tooltipBehavior.getOffsetX();
        tooltipInfo.mYPosition += tooltipBehavior.getOffsetY();
        // The tooltip rect is centered on the offset position and widened by the margins; e.g. an
        // 80 px label at x 100 with 5 px side margins spans 55 to 145.
        Size labelSize = tooltipBehavior.measureLabel(tooltipInfo.mLabel);
        float left = tooltipInfo.mXPosition - labelSize.mWidth / 2 - tooltipBehavior.mMarginLeft;
        float top = tooltipInfo.mYPosition - labelSize.mHeight / 2 - tooltipBehavior.mMarginTop;
        float right = tooltipInfo.mXPosition + labelSize.mWidth / 2 + tooltipBehavior.mMarginRight;
        float bottom = tooltipInfo.mYPosition + labelSize.mHeight / 2 + tooltipBehavior.mMarginBottom;
        tooltipInfo.mLabelRect = new RectF(left, top, right, bottom);
    }

    /**
     * generate the tooltip bounds
     *
     * @param tooltipBehavior
     * @param labelSize
     */
    void generateTooltipRect(ChartTooltipBehavior tooltipBehavior, Size labelSize) {
        ChartElementPosition pointerPosition = tooltipBehavior.mActualPosition;
        float left = 0, top = 0, right = 0, bottom = 0;
        if (pointerPosition == ChartElementPosition.Top) {
            left = tooltipBehavior.mTooltipInfo.mXPosition - labelSize.mWidth / 2;
            // Top placement lifts the label above the point by the pointer length, and Bottom
            // mirrors this below it.
            top = tooltipBehavior.mTooltipInfo.mYPosition - labelSize.mHeight -
                    tooltipBehavior.mPointerLength;
            right = tooltipBehavior.mTooltipInfo.mXPosition + labelSize.mWidth / 2;
            bottom = tooltipBehavior.mTooltipInfo.mYPosition - tooltipBehavior.mPointerLength;
        } else if (pointerPosition == ChartElementPosition.Bottom) {
            left = tooltipBehavior.mTooltipInfo.mXPosition - labelSize.mWidth / 2;
            top = tooltipBehavior.mTooltipInfo.mYPosition
                    + tooltipBehavior.mPointerLength;
            right = tooltipBehavior.mTooltipInfo.mXPosition + labelSize.mWidth / 2;
            bottom = tooltipBehavior.mTooltipInfo.mYPosition + labelSize.mHeight +
                    tooltipBehavior.mPointerLength;
        } else if (pointerPosition == ChartElementPosition.Right) {
            left = tooltipBehavior.mTooltipInfo.mXPosition + tooltipBehavior.mPointerLength;
            top = tooltipBehavior.mTooltipInfo.mYPosition - labelSize.mHeight / 2;
            right = tooltipBehavior.mTooltipInfo.mXPosition + labelSize.mWidth +
                    tooltipBehavior.mPointerLength;
            bottom = tooltipBehavior.mTooltipInfo.mYPosition + labelSize.mHeight / 2;
        } else if (pointerPosition == ChartElementPosition.Left) {
            left = tooltipBehavior.mTooltipInfo.mXPosition - tooltipBehavior.mPointerLength
                    - labelSize.mWidth;
            top = tooltipBehavior.mTooltipInfo.mYPosition - labelSize.mHeight / 2;
            right = tooltipBehavior.mTooltipInfo.mXPosition - tooltipBehavior.mPointerLength;
            bottom = tooltipBehavior.mTooltipInfo.mYPosition + labelSize.mHeight / 2;
        }
        // The label rect is only updated for the four pointer positions; any other position leaves
        // it as it was.
        if (pointerPosition == ChartElementPosition.Top || pointerPosition == ChartElementPosition.Bottom
                || pointerPosition == ChartElementPosition.Right || pointerPosition == ChartElementPosition.Left)
            tooltipBehavior.mTooltipInfo.mLabelRect.set(left, top, right, bottom);
    }

    /**
     * Animated series using series clip rectangular method.
     *
     * @param canvas Series Canvas
     */
    void animateSeriesClipRect(Canvas canvas) {
        RectF seriesClipRect = mArea.mSeriesClipRect;
        if (isActualTransposed()) {
            // Transposed series reveal from the bottom upward and others from left to right. The
            // animation value scales the clip extent, e.g. 0.5 of a 400 px wide area clips at 200
            // px.
            canvas.clipRect(0, seriesClipRect.height() - seriesClipRect.height() * getAnimator().getAnimationValue(), seriesClipRect.width(), seriesClipRect.height(), Region.Op.INTERSECT);
        } else {
            canvas.clipRect(0, 0, seriesClipRect.width() * getAnimator().getAnimationValue(), seriesClipRect.height(), Region.Op.INTERSECT);
        }
    }

    /**
     * Listeners for DataMarker label creation.
     */
    public interface OnDataMarkerLabelCreatedListener {
        /**
         * Perform changes on DataMarkerLabel instance.
         *
         * @param dataLabel DataLabel Object.
         */
        void onLabelCreated(DataMarkerLabel dataLabel);
    }

    ObservableArrayList.OnCollectionChangedListener segmentCollectionChanged = new ObservableArrayList.OnCollectionChangedListener() {

        @Override
        public void onAddAll(int objectCount) {
        }

        @Override
        public void onAddObject(Object addItem) {
            // Each segment added through add(Object) gets the series colors, stroke and alpha as
            // soon as it enters the collection.
            updateColor((ChartSegment) addItem);
        }

        @Override
        public void onAddIndex(int index, Object addItem) {
        }

        @Override
        public void onRemoveObject(Object removeItem) {
        }

        @Override
        public void onRemoveIndex(int index, Object removeItem) {
        }

        @Override
        public void onClearList() {
        }

        @Override
        public void onSetObject(int index, Object setItem) {
        }

    };

}
