package com.evdevex.charts;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evdevex.charts.enums.ChartColorPalette;
import com.evdevex.charts.enums.LegendPosition;
import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Control class for all the supported Chart Types.
 **/
public class SfChart extends FrameLayout {
    /**
     * Area type codes kept in areaType. They decide which axis and grid-line renderers are used.
     */
    static final int CARTESIAN_AXES = 0;
    static final int NONE = 1;
    static final int POLAR_AXIS = 2;
    /**
     * Static, so the density is shared by all charts and set again by each chart's init. It holds
     * -1 until the first chart is built.
     */
    static float DENSITY = -1;
    boolean isTouchDown;
    /**
     * Holds the bounds of series region,which expects all the series to be plotted in it.
     */
    RectF mSeriesClipRect;
    /**
     * Collection to hold all the series added to chart.
     */
    ChartSeriesCollection mSeries;
    /**
     * Collection to hold the series provided Visibility==Visible.
     */
    ChartSeriesCollection mVisibleSeries;
    /**
     * Renderer class for axis and grid lines and it is to render axis elements, except stripline.
     */
    ChartAxisLayout mAxisRenderer;
    /**
     * Renderer class for grid lines.
     */
    ChartAxisLayout mGridLinesRenderer;
    /**
     * Root layout of the chart.
     */
    ChartRootLayout mRootLayout;
    /**
     * Collection to hold all the axis added to chart.
     */
    ArrayList<ChartAxis> mAxes;
    /**
     * Layout holding the chart area.
     */
    ChartAreaLayout mAreaLayout;
    /**
     * Holds stroke width of left axis.
     */
    float mAxisLeft;
    /**
     * Holds stroke width of bottom axis.
     */
    float mAxisBottom;
    /**
     * Holds stroke width of right axis.
     */
    float mAxisRight;
    /**
     * Holds stroke width of top axis.
     */
    float mAxisTop;
    /**
     * Holds all the behaviors added to the chart.
     */
    ObservableArrayList<ChartBehavior> mBehaviors;
    ObservableArrayList<FinancialTechnicalIndicator> mIndicators;
    OnSelectionChangedListener onSelectionChangedListener;
    OnSelectionChangingListener onSelectionChangingListener;
    OnResetZoomListener onResetZoomListener;
    OnZoomStartListener onZoomStartListener;
    OnZoomDeltaListener onZoomDeltaListener;
    OnZoomEndListener onZoomEndListener;
    OnScrollListener onScrollListener;
    OnSelectionZoomStartListener onSelectionZoomStartListener;
    OnSelectionZoomDeltaListener onSelectionZoomDeltaListener;
    OnSelectionZoomEndListener onSelectionZoomEndListener;
    private OnLabelsGeneratedListener mOnLabelsGeneratedListener;
    private OnTooltipCreatedListener mTooltipCreatedListener;
    private OnTooltipDismissListener mTooltipDismissListener;

    /**
     * A listener interface to receive notifications when a DataLabel
     * generation happens.
     */
    public interface OnLabelsGeneratedListener {
         /**
          * Callback when generating label
          *
          * @param area   Holds the value of the SfChart of SfChart.
          * @param labels Holds the values of the labels which are all to be generated.
          */
        public void onLabelsGenerated(SfChart area, List<ChartPointInfo> labels);
    }

    /**
     * A interface when a Tooltip Created.
     */
    public interface OnTooltipCreatedListener {
        /**
         * @param area The value of the SfChart for which the Tooltip will be displayed.
         * @param view The view for which the Tooltip will be displayed.
         */
        public void onCreated(SfChart area, TooltipView view);
    }

    /**
     * A interface to receive notifications when a Tooltip dismiss.
     */
    public interface OnTooltipDismissListener {
        /**
         * @param area the value of the chart.
         * @param tooltip the dismissed tooltip view.
         */
        public void onDismiss(SfChart area, TooltipView tooltip);
    }

    /**
     * A listener interface to receive notifications about selection change.
     */
    public interface OnSelectionChangedListener {
        /**
         * Callback when a selection in the current SfChart is changed.
         *
         * @param area The value of the SfChart that was changed.
         * @param args Provides details of the chart Selection while tapping.
         */
        void onSelectionChanged(SfChart area, ChartSelectionEvent args);
    }

    /**
     * A listener interface to receive notifications about selection changing.
     */
    public interface OnSelectionChangingListener {
        /**
         * Callback when a selection in the current SfChart is changing.
         *
         * @param area The value of the SfChart that was changing.
         * @param args Provides details of the chart Selection while tapping.
         */
        void onSelectionChanging(SfChart area, ChartSelectionChangingEvent args);
    }

    /**
     * A listener interface to receive notifications about Zoom Start
     */
    public interface OnZoomStartListener {
        /**
         * Callback when perform zooming
         *
         * @param area The value of the SfChart that was changing.
         * @param args     Provides details on zoom behavior while zooming
         */
        public void OnZoomStartListener(SfChart area, ChartZoomStartEvent args);
    }

    /**
     * A listener interface to get notification during delta of zoomming in swipe
     */
    public interface OnZoomDeltaListener {
        /**
         * Callback when zoom delta performed
         *
         * @param area The value of the SfChart that was changing.
         * @param args     Provides details on zoom behavior while zooming on delta
         */
        public void OnZoomDeltaListener(SfChart area, ChartZoomDeltaEvent args);
    }

    /**
     * A listener interface to receive notifications about Zoom End
     */
    public interface OnZoomEndListener {
        /**
         * Callback when zoom end performed
         *
         * @param args Provides details on zoom behavior while zooming on end.
         */
        public void OnZoomEndListener(SfChart area, ChartZoomEvent args);
    }

    /**
     * A listener interface which is triggered when performing Reset zoom.
     */
    public interface OnResetZoomListener {
        /**
         * Callback time perform Reset zoom
         *
         * @param args  Provides details on zoom behavior while reset zooming
         */
        public void OnResetZoomListener(SfChart area, ChartResetZoomEvent args);
    }

    /**
     * A listener interface which is triggered when perform Scrolling.
     */
    public interface OnScrollListener {
        /**
         * Callback when perform Scrolling.
         *
         * @param args Provides details on ScrollEventArgs  behavior while scrolling
         */
        public void OnScrollListener(SfChart area, ChartScrollEvent args);
    }

    /**
     * A listener interface which is triggered when perform Zoom Start selection
     */
    public interface OnSelectionZoomStartListener {
        /**
         * Callback when perform Zoom Start selection
         *
         * @param args Provides details on SelectionZoomEventArgs  behavior while performing ZoomStart selection
         */
        public void onSelectionZoomStartListener(SfChart area, ChartSelectionZoomEvent args);
    }

    /**
     * A listener interface which is triggered when perform Zoom Delta selection
     */
    public interface OnSelectionZoomDeltaListener {
        /**
         * Callback when perform Zoom Delta selection
         *
         * @param args Provides details on SelectionZoomDeltaEventArgs  behavior while performing selection-delta effects
         */
        public void OnSelectionZoomDeltaListener(SfChart area, ChartSelectionZoomDeltaEvent args);
    }

    /**
     * A listener interface which is triggered when perform Zoom End selection
     */
    public interface OnSelectionZoomEndListener {
        /**
         * Callback when perform Zoom End selection
         *
         * @param args Provides details on SelectionZoomEventArgs  behavior while performing ZoomEnd selection
         */
        public void OnSelectionZoomEndListener(SfChart area, ChartSelectionZoomEvent args);
    }

    /**
     * Renderer class for the strip lines.
     */
    ChartStripLinesRenderer mChartStripLinesRenderer;
    /**
     * Parent layout for all the series.
     */
    FrameLayout mSeriesLayout;
    /**
     * Parent layout for all the DataMarker.
     */
    RelativeLayout mDataMarkerLayout;
    /**
     * Root layout holds indicator series
     */
    TechnicalIndicatorRenderer mTechnicalIndicatorRenderer;
    /**
     * Value of the ChartTitle.
     */
    ChartTitle mTitle;
    /**
     * Value of the Legend.
     */
    ChartLegend mLegend;
    /**
     * Renderer for the chart behaviors.
     */
    BehaviorRenderer mBehaviorRenderer;
    /**
     * Value of the ColorModel.
     */
    ChartColorModel mColorModel;
    ChartAxis mPrimaryAxis;
    RangeAxisBase mSecondaryAxis;
    HashMap<Integer, List<ChartSeries>> sideBySideSeriesPosition;
    boolean mTrackballActive;
    boolean mIsScheduled;
    /**
     * The variable holds the Origin of PolarChart.
     */
    PointF polarAxisCenter;
    boolean stackingValuesCalculated;
    /**
     * Starts at -1 so the first setAreaType call always installs renderers.
     */
    int areaType = -1;
    /**
     * Double.MAX_VALUE means no x gap has been measured yet.
     */
    double mSideBySideMinWidth = Double.MAX_VALUE;
    double mPreviousSBSMinWidth;
    boolean mSideBySideSeriesPlacement = true;
    Size mAvailableSize = Size.EMPTY, mActualSize = Size.EMPTY;
    //Bounds of the series area, returned by getSeriesBounds
    RectF mSeriesBounds;
    boolean handled = false;
    boolean isZoomPanEnabled = false;
    ObservableArrayList.OnCollectionChangedListener seriesCollectionChanged = new ObservableArrayList.OnCollectionChangedListener() {

        @Override
        public void onAddAll(int startIndex) {

        }

        @Override
        public void onClearList() {
            stackingValuesCalculated = false;
            // Views are removed from the end so the remaining indices stay valid.
            for (int index = mSeriesLayout.getChildCount() - 1; index >= 0; index--)
                mSeriesLayout.removeViewAt(index);

            if (mLegend != null)
                mLegend.clear();

            if (mDataMarkerLayout != null)
                for (int index = mDataMarkerLayout.getChildCount() - 1; index >= 0; index--)
                    mDataMarkerLayout.removeViewAt(index);

            // Axes used by the cleared series leave mAxes, except the primary and secondary axes.
            for (int index = mVisibleSeries.size() - 1; index >= 0; index--) {
                ChartSeries item = mVisibleSeries.get(index);
                if (item instanceof CartesianSeries) {
                    CartesianSeries baseSeries = (CartesianSeries) item;
                    ChartAxis xAxis = baseSeries.getXAxis();
                    ChartAxis yAxis = baseSeries.getYAxis();
                    if (xAxis != null) {
                        if (xAxis.mRegisteredSeries.contains(item)) {
                            xAxis.removeRegisteredSeries(item);
                        }
                        if (xAxis != mPrimaryAxis) {
                            mAxes.remove(xAxis);
                        }
                    }
                    if (yAxis != null) {
                        if (yAxis.mRegisteredSeries.contains(item)) {
                            yAxis.removeRegisteredSeries(item);
                        }
                        if (yAxis != mSecondaryAxis) {
                            mAxes.remove(yAxis);
                        }
                    }
                }
            }
            mVisibleSeries.clear();
            scheduleUpdateArea();
        }

        @Override
        public void onAddIndex(int index, Object newObject) {
            addSeriesAtIndex(index, (ChartSeries) newObject);
        }

        @Override
        public void onAddObject(Object newObject) {
            addSeries((ChartSeries) newObject);
        }

        @Override
        public void onRemoveObject(Object newObject) {
            removeSeries((ChartSeries) newObject);
        }

        @Override
        public void onSetObject(int index, Object newObject) {
            ChartSeries series = (ChartSeries) newObject;
            // The replaced series, shown or hidden, has left the list but its view is still in
            // the series layout; a series set over itself replaces itself.
            ChartSeries replaced = series;
            for (int i = 0; i < mSeriesLayout.getChildCount(); i++) {
                ChartSeries item = ((SeriesRenderer) mSeriesLayout.getChildAt(i)).mSeries;
                if (!mSeries.contains(item))
                    replaced = item;
            }
            removeSeries(replaced);
            addSeriesAtIndex(index, series);
        }

        @Override
        public void onRemoveIndex(int index, Object newObject) {
            removeSeries((ChartSeries) newObject);
        }
    };
    ObservableArrayList.OnCollectionChangedListener behaviorCollectionChanged = new ObservableArrayList.OnCollectionChangedListener() {
        @Override
        public void onAddAll(int startIndex) {
            // The added behaviors are not named, so every one not yet joined to this chart is
            // joined; a copy is walked because joining may remove a default behavior.
            for (ChartBehavior behavior : new ArrayList<>(mBehaviors)) {
                // Behaviors already joined to this chart are skipped, so they are not initialised
                // twice.
                if (behavior.sfChart != SfChart.this)
                    onAddObject(behavior);
            }
        }

        @Override
        public void onClearList() {
        }

        @Override
        public void onAddIndex(int index, Object newObject) {
            onAddObject(newObject);
        }

        @Override
        public void onAddObject(Object newObject) {
            ChartBehavior behavior = (ChartBehavior) newObject;
            // The chart is set before init so the behavior can reach the chart while it
            // initialises.
            behavior.sfChart = SfChart.this;
            if (behavior instanceof ChartSelectionBehavior) {
                removeDefaultSelectionBehaviors();
            }
            if (behavior instanceof ChartTooltipBehavior) {
                if (newObject instanceof ChartTooltipBehavior) {
                    removeDefaultTooltipBehaviors(newObject);
                }
            }
            behavior.init();
        }

        @Override
        public void onRemoveIndex(int index, Object newObject) {
        }

        @Override
        public void onRemoveObject(Object newObject) {
        }

        @Override
        public void onSetObject(int index, Object newObject) {
            onAddObject(newObject);
        }
    };
    ObservableArrayList.OnCollectionChangedListener indicatorCollectionChanged = new ObservableArrayList.OnCollectionChangedListener() {
        @Override
        public void onAddAll(int startIndex) {
            for (FinancialTechnicalIndicator indicator : mIndicators) {
                // Indicators already joined to this chart are skipped.
                if (indicator.sfChart != SfChart.this)
                    addTechnicalIndicator(indicator);
            }
        }

        @Override
        public void onClearList() {
        }

        @Override
        public void onAddIndex(int index, Object newObject) {
            addTechnicalIndicator((FinancialTechnicalIndicator) newObject);
        }

        @Override
        public void onAddObject(Object newObject) {
            addTechnicalIndicator((FinancialTechnicalIndicator) newObject);
        }

        @Override
        public void onRemoveIndex(int index, Object newObject) {
            removeTechnicalIndicator((FinancialTechnicalIndicator) newObject);
        }

        @Override
        public void onRemoveObject(Object newObject) {
            removeTechnicalIndicator((FinancialTechnicalIndicator) newObject);
        }

        @Override
        public void onSetObject(int index, Object newObject) {
            addTechnicalIndicator((FinancialTechnicalIndicator) newObject);
        }
    };
    /**
     * Constructor to add chart support to a Java program.
     *
     * @param context must not be null.
     */
    public SfChart(Context context) {
        this(context, null);
    }

    /**
     * Constructor to add chart support to a Java program.
     *
     * @param context must not be null.
     * @param attrs  Interface to a collection of attributes as passed to the constructor
     */
    public SfChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructor to add chart support to a Java program.
     *
     * @param context   must not be null.
     * @param attrs    Interface to a collection of attributes as passed to the constructor
     * @param defStyle An attribute in the current theme that contains a reference to a style resource that supplies default values for the view.
     */
    public SfChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Adds a listener to handle Selection changed event.
     * @param onSelectionChangedListener the value of SelectionChangedListener.
     */
    public void setOnSelectionChangedListener(OnSelectionChangedListener onSelectionChangedListener) {
        // A null listener is ignored, so this listener cannot be cleared by passing null.
        if (onSelectionChangedListener != null) {
            this.onSelectionChangedListener = onSelectionChangedListener;
        }
    }

    /**
     * Adds a listener to handle Chart useful when cancelling the rendering of selection on demand.
     * @param onSelectionChangingListener the value of SelectionChangingListener.
     */
    public void setOnSelectionChangingListener(OnSelectionChangingListener onSelectionChangingListener) {
        this.onSelectionChangingListener = onSelectionChangingListener;
    }

    /**
     * Adds a listener to give information about the Zoom start.
     * @param onZoomStartListener the value of ZoomStartListener.
     */
    public void setOnZoomStartListener(OnZoomStartListener onZoomStartListener) {
        this.onZoomStartListener = onZoomStartListener;
    }

    /**
     * Adds a listener to give information about the Zoom delta.
     * @param onZoomDeltaListener the value of ZoomDeltaListener.
     */
    public void setOnZoomDeltaListener(OnZoomDeltaListener onZoomDeltaListener) {
        this.onZoomDeltaListener = onZoomDeltaListener;
    }

    /**
     * Adds a listener to give information about the Zoom end.
     * @param onZoomEndListener the value of ZoomEndListener.
     */
    public void setOnZoomEndListener(OnZoomEndListener onZoomEndListener) {
        this.onZoomEndListener = onZoomEndListener;
    }

    /**
     * Adds a listener to give information about the Reset zoom.
     * @param onResetZoomListener the value of ResetZoomListener.
     */
    public void setOnResetZoomListener(OnResetZoomListener onResetZoomListener) {
        this.onResetZoomListener = onResetZoomListener;
    }

    /**
     * Adds a listener to give information during the Scrolling.
     * @param onScrollListener the value of ScrollListener.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Adds a listener to give information about the SelectionZoom start.
     * @param onSelectionZoomStartListener the value of SelectionZoomStartListener.
     */
    public void setOnSelectionZoomStartListener(OnSelectionZoomStartListener onSelectionZoomStartListener) {
        this.onSelectionZoomStartListener = onSelectionZoomStartListener;
    }

    /**
     * Adds a listener to give information about the SelectionZoom delta.
     * @param onSelectionZoomDeltaListener the value of SelectionZoomDeltaListener.
     */
    public void setOnSelectionZoomDeltaListener(OnSelectionZoomDeltaListener onSelectionZoomDeltaListener) {
        this.onSelectionZoomDeltaListener = onSelectionZoomDeltaListener;
    }

    /**
     * Adds a listener to give information about the SelectionZoom end.
     * @param onSelectionZoomEndListener the value of SelectionZoomEndListener.
     */
    public void setOnSelectionZoomEndListener(OnSelectionZoomEndListener onSelectionZoomEndListener) {
        this.onSelectionZoomEndListener = onSelectionZoomEndListener;
    }

    public void setOnLabelsGeneratedListener(OnLabelsGeneratedListener listener) {
        this.mOnLabelsGeneratedListener = listener;
    }

    public void setOnTooltipCreatedListener(OnTooltipCreatedListener listener) {
        this.mTooltipCreatedListener = listener;
    }

    public void setOnTooltipDismissListener(OnTooltipDismissListener listener) {
        this.mTooltipDismissListener = listener;
    }

    private void addTechnicalIndicator(FinancialTechnicalIndicator techIndicator) {
        // The indicator's axes are forced to horizontal for x and vertical for y and join mAxes.
        techIndicator.sfChart = this;
        if (techIndicator.mXAxis != null) {
            techIndicator.mXAxis.mSfChart = this;
            techIndicator.mXAxis.mOrientation = Orientation.Horizontal;
            mAxes.add(techIndicator.mXAxis);
        }
        if (techIndicator.mYAxis != null) {
            techIndicator.mYAxis.mSfChart = this;
            techIndicator.mYAxis.mOrientation = Orientation.Vertical;
            mAxes.add(techIndicator.mYAxis);
        }
        techIndicator.validateRegisterSeries();
        scheduleUpdateArea();
    }

    void removeTechnicalIndicator(FinancialTechnicalIndicator techIndicator) {
        if (techIndicator.mYAxis != null)
            mAxes.remove(techIndicator.mYAxis);
        if (techIndicator.mXAxis != null)
            mAxes.remove(techIndicator.mXAxis);

        // The indicator is detached from the series it was registered with.
        if (techIndicator.registeredSeries != null)
            techIndicator.registeredSeries.registeredTechnicalIndicator.remove(techIndicator);
        techIndicator.sfChart = null;

        scheduleUpdateArea();
    }

    //event
    void raiseOnSelectionChangedListener(ChartSelectionEvent args) {
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onSelectionChanged(this, args);
        }
    }

    //event
    void raiseOnSelectionChangingListener(ChartSelectionChangingEvent args) {
        if (onSelectionChangingListener != null) {
            onSelectionChangingListener.onSelectionChanging(this, args);
        }
    }


    void raiseOnLabelsGeneratedListener(List<ChartPointInfo> labelList) {
        if (mOnLabelsGeneratedListener != null) {
            mOnLabelsGeneratedListener.onLabelsGenerated(this, labelList);
        }
    }

    void raiseOnTooltipCreatedListener(TooltipView tooltipView) {
        if (mTooltipCreatedListener != null) {
            mTooltipCreatedListener.onCreated(this, tooltipView);
        }
    }

    void raiseOnTooltipDismissListener(TooltipView tooltipView) {
        if (mTooltipDismissListener != null) {
            mTooltipDismissListener.onDismiss(this, tooltipView);
        }
    }

    /**
     * Initialize properties
     */
    private final void init() {
        // Density is read before any layout so sizes built from it see the current screen.
        DENSITY = getContext().getResources().getDisplayMetrics().density;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chart_layout, this, true);
        mRootLayout = (ChartRootLayout) findViewById(R.id.rootLayout);
        mAreaLayout = (ChartAreaLayout) findViewById(R.id.chartAreaLayout);
        mAreaLayout.area = this;
        mGridLinesRenderer = (ChartAxisLayout) findViewById(R.id.gridLineLayout);
        mAxisRenderer = (ChartAxisLayout) findViewById(R.id.axisLayout);
        mChartStripLinesRenderer = (ChartStripLinesRenderer) findViewById(R.id.stripLinesLayout);
        mChartStripLinesRenderer.sfChart = this;
        mTechnicalIndicatorRenderer = (TechnicalIndicatorRenderer) findViewById(R.id.technicalIndicatorLayout);
        mTechnicalIndicatorRenderer.sfChart = this;
        mSeriesLayout = (FrameLayout) findViewById(R.id.seriesLayout);
        mDataMarkerLayout = (RelativeLayout) findViewById(R.id.dataMarkerLayout);

        mVisibleSeries = new ChartSeriesCollection();
        mSeries = new ChartSeriesCollection();
        mSeries.setOnCollectionChangedListener(seriesCollectionChanged);
        mAxes = new ObservableArrayList<ChartAxis>();

        setBehaviors(new ObservableArrayList<ChartBehavior>());
        setTechnicalIndicators(new ObservableArrayList<FinancialTechnicalIndicator>());

        mColorModel = new ChartColorModel();
        mColorModel.setColorPalette(ChartColorPalette.Metro);
        mColorModel.setValueChangedListener(new ChartColorModel.ValueChangedListener() {
            @Override
            public void valueChanged(String propertyName) {
                for (ChartSeries item : mVisibleSeries) {
                    for (ChartSegment segment : item.mChartSegments)
                        item.updateColor(segment);
                }

                updateLegendColor(null);
                scheduleUpdateArea();
            }
        });
        setClipChildren(false);
        setClipToPadding(false);
        mBehaviorRenderer = new BehaviorRenderer(getContext(), this);
        mRootLayout.addView(mBehaviorRenderer);
        mTitle = (ChartTitle) findViewById(R.id.chartTitle);
        mTitle.area = this;
        mTitle.setTextSize(18);
        mTitle.setPadding(0, 0, 0, 10);
        mTitle.setTextColor(Color.BLACK);

        // Large and bigger screens get 20 pixels of padding, smaller screens 10.
        int size = getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE)
            this.setPadding(20, 20, 20, 20);
        else
            this.setPadding(10, 10, 10, 10);

        mSeriesBounds = new RectF();
        setAreaType(CARTESIAN_AXES);
    }

    private void setAreaType(int type) {
        // Renderers are rebuilt only when the type changes.
        if (areaType == type)
            return;
        areaType = type;
        // Accumulation charts have no axes, so both axis renderers are hidden.
        if (areaType == NONE) {
            mAxisRenderer.setVisibility(GONE);
            mGridLinesRenderer.setVisibility(GONE);
        } else if (areaType == CARTESIAN_AXES) {
            mGridLinesRenderer.axisLayout = new CartesianGridLinesRenderer();
            ((CartesianGridLinesRenderer) mGridLinesRenderer.axisLayout).mArea = this;
            mAxisRenderer.axisLayout = new ChartCartesianAxisLayout();
            ((ChartCartesianAxisLayout) mAxisRenderer.axisLayout).mArea = this;
            mAxisRenderer.setVisibility(VISIBLE);
            mGridLinesRenderer.setVisibility(VISIBLE);

        } else {
            mGridLinesRenderer.axisLayout = new PolarGridLinesRenderer();
            ((PolarGridLinesRenderer) mGridLinesRenderer.axisLayout).mArea = this;
            mAxisRenderer.axisLayout = new ChartPolarAxisLayout();
            ((ChartPolarAxisLayout) mAxisRenderer.axisLayout).mArea = this;
            mAxisRenderer.setVisibility(VISIBLE);
            mGridLinesRenderer.setVisibility(VISIBLE);

        }

    }

    void scheduleUpdateArea() {
        // Requests are merged until updateArea clears the flag, so a burst of changes causes one
        // layout.
        if (!mIsScheduled) {
            mIsScheduled = true;
            mRootLayout.requestLayout();
        }
    }

    public ArrayList<ChartAxis> getAxes() {
        return mAxes;
    }

    /**
     * Method to find TotalValues of the XValues
     *
     * @param series     the series whose values are summed
     * @param baseSeries the series whose x axis must hold the summed series
     * @return HashMap<Double, Double>
     */
    final HashMap<Double, Double> getTotalValues(List<ChartSeries> series, StackingSeriesBase baseSeries) {
        HashMap<Double, Double> totalMap = null;
        if (series != null && series.size() > 0) {
            totalMap = new HashMap<Double, Double>();
            for (ChartSeries currentItem : series) {
                // Only visible 100-percent stacking series on the base series' x axis are summed,
                // picked by a "100" in the class name. The result is null when the list is null or
                // empty, and empty when no series qualifies.
                if (currentItem.getClass().getName().contains("100") && currentItem.mVisibility == com.evdevex.charts.enums.Visibility.Visible && baseSeries.getActualXAxis().mRegisteredSeries.contains(currentItem)) {
                    double[] yItems = ((StackingSeriesBase) currentItem).getYValues();
                    double[] xItems = ((StackingSeriesBase) currentItem).getXValues();
                    for (int index = 0; index < ((StackingSeriesBase) currentItem).mDataCount; index++) {
                        double ypointValue = 0;
                        // A NaN y value adds nothing to the total.
                        if (Double.isNaN(yItems[index]))
                            ypointValue = 0;
                        else
                            ypointValue = yItems[index];

                        // Totals are sums of absolute values, so negative points count too. Y
                        // values 5 and -3 at one x give a total of 8.
                        if (totalMap.containsKey(xItems[index]))
                            totalMap.put(xItems[index], totalMap.get(xItems[index]) + Math.abs(ypointValue));
                        else
                            totalMap.put(xItems[index], Math.abs(ypointValue));
                    }
                }
            }
        }
        return totalMap;
    }

    /**
     * @return totalWidth
     */
    private double getTotalWidth() {
        double totalWidth = 0d;

        if (sideBySideSeriesPosition != null) {
            for (int posIndex = 0; posIndex < sideBySideSeriesPosition.size(); posIndex++) {
                double maxWidth = 0d;

                for (ChartSeries currentItem : sideBySideSeriesPosition.get(posIndex)) {
                    double width = ((CartesianSeries) currentItem).getActualWidth();
                    if (maxWidth > width) continue;

                    maxWidth = width;
                }

                totalWidth += maxWidth;
            }
        }

        return totalWidth;
    }

    /**
     * @param positionalSeries the series sharing one side-by-side position
     * @return maxWidth
     */
    private double getSBSMaxWidth(List<ChartSeries> positionalSeries) {
        double sbsMaxWidth = 0d;
        for (ChartSeries currentItem : positionalSeries) {
            double width = ((CartesianSeries) currentItem).getActualWidth();
            if (sbsMaxWidth > width) continue;

            sbsMaxWidth = width;
        }

        return sbsMaxWidth;
    }

    /**
     * Calculates side-by-side series Position.
     */
    final void updateSBS() {
        if (sideBySideSeriesPosition != null) {

            double totalWidth = getTotalWidth();
            // Worked example: two positions whose widest series is 0.8 each give a total of 1.6
            // and a band width of 0.8.
            double perBandWidth = totalWidth / (double) sideBySideSeriesPosition.size();
            double stackStart = 0d;
            double stackEnd = 0d;

            for (int posIndex = 0; posIndex < sideBySideSeriesPosition.size(); posIndex++) {
                List<ChartSeries> positionalSeries = sideBySideSeriesPosition.get(posIndex);
                double sbsMaxWidth = getSBSMaxWidth(positionalSeries);

                for (ChartSeries currentItem : positionalSeries) {
                    CartesianSeries cartesianSeries = (CartesianSeries) currentItem;

                    double spaceBetweenSeries, width;
                    // Spacing and width are both clamped to the range 0 to 1 before use.
                    spaceBetweenSeries = cartesianSeries.getActualSpacing() < 0 ?
                            0 : cartesianSeries.getActualSpacing() > 1 ? 1 : cartesianSeries.getActualSpacing();
                    width = cartesianSeries.getActualWidth() < 0
                            ? 0 : cartesianSeries.getActualWidth() > 1 ? 1
                            : cartesianSeries.getActualWidth();

                    // Without side-by-side placement, every series is centred on its x value with
                    // the full width, so series overlap. Spacing is ignored.
                    if (!mSideBySideSeriesPlacement) {
                        cartesianSeries.sbsInfo = new DoubleRange(-width / 2d, width / 2d);
                        continue;
                    }

                    if (cartesianSeries.getActualXAxis() == null) cartesianSeries.sbsInfo = DoubleRange.getEmpty();
                    // Double.MAX_VALUE means no gap between x values was measured, so a gap of 1
                    // is used.
                    double sbsValue = mSideBySideMinWidth == Double.MAX_VALUE ? 1 : mSideBySideMinWidth;
                    int sbsSeriesCount = cartesianSeries.getActualXAxis().sideBySideSeriesCount;
                    // Each x axis starts its run of positions from the left edge of the band,
                    // centred on the x value. With a gap of 1 and a band of 0.8, the run starts at
                    // -0.4.
                    if (cartesianSeries.sideBySideIndex == 0) {
                        stackStart = -sbsValue * perBandWidth / 2d;
                    }

                    // Series narrower than the widest in their position are centred within it by
                    // half the difference. With two positions of width 0.8, the first range is
                    // -0.4 to 0 and the second is 0 to 0.4.
                    double rangeStart = stackStart + (sbsMaxWidth - width) / sbsSeriesCount * sbsValue / 2d;
                    double rangeEnd = width / sbsSeriesCount * sbsValue + rangeStart;

                    // Spacing is scaled like the width. A spacing of 0.2 with two positions
                    // becomes 0.1, trimmed 0.05 from each end, so the range -0.4 to 0 becomes
                    // -0.35 to -0.05.
                    spaceBetweenSeries = spaceBetweenSeries * sbsValue / sbsSeriesCount;

                    if (!Double.isNaN(rangeStart)) {
                        rangeStart = rangeStart + spaceBetweenSeries / 2d;
                        rangeEnd = rangeEnd - spaceBetweenSeries / 2d;
                    }

                    cartesianSeries.sbsInfo = new DoubleRange(rangeStart, rangeEnd);
                    // The next position starts where this one ended, spacing included. In the
                    // example it starts at 0.
                    stackEnd = rangeEnd + spaceBetweenSeries / 2d;
                }

                stackStart = stackEnd;
            }
        }
    }

    /**
     * Calculates stacking values.
     */
    final void updateStackingValues() {
        // A null position map means positions are not computed yet, so stacking waits for them.
        // The flag is set only inside the loop, so with no visible series the work is tried again
        // on the next call.
        if (sideBySideSeriesPosition != null && !stackingValuesCalculated) {
            for (ChartSeries firstItem : mVisibleSeries) {
                stackingValuesCalculated = true;
                if (firstItem instanceof StackingSeriesBase) {
                    StackingSeriesBase baseSeries = (StackingSeriesBase) firstItem;
                    List<ChartSeries> registeredSeries = baseSeries.getActualXAxis().mRegisteredSeries;
                    for (ChartSeries registeredItem : registeredSeries) {
                        StackingSeriesBase registeredSeriesItem = null;
                        // Every non-gone stacking series on the x axis is a starting point. The
                        // inner walk over the y axis stacks all series of the same class as that
                        // starting point.
                        if (registeredItem instanceof StackingSeriesBase && !(registeredItem.mVisibility == com.evdevex.charts.enums.Visibility.Gone)) {
                            HashMap<Double, Double> xToHeight = new HashMap<Double, Double>();
                            HashMap<Double, Double> xToDepth = new HashMap<Double, Double>();
                            for (ChartSeries currentItem : baseSeries.getActualYAxis().mRegisteredSeries) {
                                if (currentItem instanceof StackingSeriesBase) {
                                    StackingSeriesBase seriesBase = (StackingSeriesBase) currentItem;
                                    // Only series that share both the x axis and the y axis of the
                                    // base series stack together.
                                    if (baseSeries.getActualXAxis().mRegisteredSeries.contains(seriesBase)) {
                                        if (compareSeries(seriesBase, (StackingSeriesBase) registeredItem)) {
                                            if (currentItem.mVisibility == com.evdevex.charts.enums.Visibility.Gone) continue;
                                            // A change of grouping label between consecutive
                                            // stacked series starts a new stack from zero.
                                            if (checkGroupingSeries(registeredSeriesItem, seriesBase)) {
                                                xToHeight = new HashMap<Double, Double>();
                                                xToDepth = new HashMap<Double, Double>();
                                            }

                                            List<ChartSeries> stackingSeries = getGroupedSeries(currentItem);
                                            // A series outside any side-by-side position is
                                            // totalled against every series on the y axis.
                                            stackingSeries = stackingSeries != null ? stackingSeries : baseSeries.getActualYAxis().mRegisteredSeries;

                                            HashMap<Double, Double> totalValues = getTotalValues(stackingSeries, baseSeries);

                                            int dataCount = seriesBase.mDataCount;
                                            double[] yValues = seriesBase.getYValues();
                                            double[] xValues = seriesBase.getXValues();

                                            for (int index = 0; index < dataCount; index++) {
                                                double xValue = xValues[index], yValue = yValues[index];

                                                // 100-percent series are rescaled to their share of
                                                // the total at that x. Values 5 and 3 become 62.5
                                                // and 37.5. A zero total gives 0/0 = NaN, which is
                                                // stored as 0.
                                                if (totalValues != null && totalValues.size() > 0 && currentItem.getClass().toString().contains("100")) {
                                                    yValue = yValue / (double) totalValues.get(xValue) * 100d;
                                                    if (Double.isNaN(yValue))
                                                        yValue = 0;
                                                }

                                                // Positive and negative values stack apart, each
                                                // away from zero. Worked example with two series at
                                                // one x: values 5 and 3 give ranges 0 to 5 and 5 to
                                                // 8. Values -2 and -4 give 0 to -2 and -2 to -6.
                                                if (yValue >= 0) {
                                                    if (!xToHeight.containsKey(xValue)) {
                                                        xToHeight.put(xValue, yValue);
                                                        seriesBase.bottomValues[index] = 0d;
                                                        seriesBase.topValues[index] = yValue;
                                                    } else {
                                                        double height = xToHeight.get(xValue);
                                                        seriesBase.bottomValues[index] = xToHeight.get(xValue);
                                                        seriesBase.topValues[index] = (height + yValue);
                                                        xToHeight.put(xValue, height + yValue);
                                                    }

                                                } else {
                                                    if (!xToDepth.containsKey(xValue)) {
                                                        xToDepth.put(xValue, yValue);
                                                        seriesBase.bottomValues[index] = 0;
                                                        seriesBase.topValues[index] = yValue;

                                                    } else {
                                                        seriesBase.bottomValues[index] = xToDepth.get(xValue);
                                                        seriesBase.topValues[index] = xToDepth.get(xValue) + yValue;
                                                        xToDepth.put(xValue, xToDepth.get(xValue) + yValue);
                                                    }

                                                }
                                            }

                                            // The series just stacked becomes the reference for
                                            // the axis lookups and the grouping-label check of the
                                            // next one.
                                            baseSeries = seriesBase;
                                            registeredSeriesItem = seriesBase;
                                        }


                                    }
                                }
                            }


                        }
                    }
                }

            }

        }
    }

    //Grouping series
    List<ChartSeries> getGroupedSeries(ChartSeries series) {
        // Returns the side-by-side position holding the series, or null when no position holds it.
        // Position keys run from 0 to size - 1.
        for (int index = 0; index < sideBySideSeriesPosition.size(); index++) {
            if (sideBySideSeriesPosition.get(index).contains(series)) {
                return sideBySideSeriesPosition.get(index);
            }
        }

        return null;
    }

    /**
     * True only when s1 is present, its grouping label differs from that of s2, and s1's x axis
     * also holds s2. A null label counts as "" here.
     */
    boolean checkGroupingSeries(StackingSeriesBase s1, StackingSeriesBase s2) {
        String s1Label = "", s2Label = "";
        if (s1 != null && s2 != null) {
            s1Label = s1.mGroupingLabel != null ? s1.mGroupingLabel.toString() : "";
            s2Label = s2.mGroupingLabel != null ? s2.mGroupingLabel.toString() : "";
        }

        return s1 != null && !s1Label.equals(s2Label) && s1.getActualXAxis().mRegisteredSeries.contains(s2);
    }

    //Calculates side-by-side series Position.
    final void calculateSbsPosition() {
        // The map is rebuilt only after something sets it to null, as adding or removing a
        // side-by-side or stacking series does.
        if (sideBySideSeriesPosition != null)
            return;

        sideBySideSeriesPosition = new HashMap<Integer, List<ChartSeries>>();

        // The calculated flags are cleared for every series first, because the same registered
        // series are reached again through each visible series that shares the axis.
        for (ChartSeries baseSeries : mVisibleSeries) {
            if (baseSeries instanceof CartesianSeries) {
                ((CartesianSeries) baseSeries).isSbsValueCalculated = false;
            }
        }

        for (ChartSeries baseSeries : mVisibleSeries) {
            if (baseSeries instanceof CartesianSeries) {
                CartesianSeries cartesianSeries = (CartesianSeries) baseSeries;
                HashMap<String, Integer> xValueToIndex = new HashMap<String, Integer>();
                int indexValue = -1;
                if (cartesianSeries.getActualXAxis() == null) continue;

                for (ChartSeries currentItem : cartesianSeries.getActualXAxis().mRegisteredSeries) {
                    if (currentItem.isSideBySide()) {
                        CartesianSeries item = (CartesianSeries) currentItem;
                        if (!item.isSbsValueCalculated) {

                            if (item instanceof StackingSeriesBase) {
                                for (ChartSeries registeredItem : item.getActualYAxis().mRegisteredSeries) {
                                    if (item.getActualXAxis().mRegisteredSeries.contains(registeredItem) && registeredItem instanceof StackingSeriesBase
                                            ) {

                                        StackingSeriesBase candidateStackingSeries = (StackingSeriesBase) registeredItem;

                                        if (candidateStackingSeries.isSbsValueCalculated)
                                            continue;

                                        // String concatenation turns a null label into the text
                                        // "null", so all unlabelled series share one key.
                                        String groupingLabel = "" + candidateStackingSeries.mGroupingLabel;
                                        int groupingCount = sideBySideSeriesPosition.size() > 0 && xValueToIndex.size() > 0 &&
                                                xValueToIndex.containsKey(groupingLabel) ? sideBySideSeriesPosition.get(xValueToIndex.get(groupingLabel)).size() : 0;

                                        boolean isGrouping = false;

                                        if (groupingCount > 0) {
                                            List<ChartSeries> groupedSeries = sideBySideSeriesPosition.get(xValueToIndex.get(groupingLabel));
                                            StackingSeriesBase last = (StackingSeriesBase) groupedSeries.get(groupingCount - 1);
                                            // A stacking series joins an existing position only if
                                            // it has the same class as the last series there and
                                            // shares that series' y axis. Otherwise it opens a new
                                            // position.
                                            isGrouping = last != null && last.getActualYAxis().mRegisteredSeries.contains(candidateStackingSeries) && compareSeries(last, candidateStackingSeries);
                                        }

                                        if (!xValueToIndex.containsKey(groupingLabel) || !isGrouping) {
                                            xValueToIndex.put(groupingLabel, ++indexValue);
                                            // The x axis records how many positions it has, which
                                            // updateSBS divides the widths by.
                                            cartesianSeries.getXAxis().sideBySideSeriesCount = indexValue + 1;
                                            sideBySideSeriesPosition.put(indexValue, new ArrayList<ChartSeries>());
                                            sideBySideSeriesPosition.get(indexValue).add(candidateStackingSeries);
                                            candidateStackingSeries.sideBySideIndex = indexValue;
                                            candidateStackingSeries.isSbsValueCalculated = true;
                                            continue;
                                        }

                                        sideBySideSeriesPosition.get(xValueToIndex.get(groupingLabel)).add(candidateStackingSeries);
                                        candidateStackingSeries.sideBySideIndex = xValueToIndex.get(groupingLabel);
                                        candidateStackingSeries.isSbsValueCalculated = true;
                                    }
                                }

                            } else {
                                // A side-by-side series that does not stack always gets a position
                                // of its own.
                                sideBySideSeriesPosition.put(++indexValue, new ArrayList<ChartSeries>());
                                cartesianSeries.getXAxis().sideBySideSeriesCount = indexValue + 1;
                                sideBySideSeriesPosition.get(indexValue).add(item);
                                item.sideBySideIndex = indexValue;
                                item.isSbsValueCalculated = true;
                            }
                        }
                    }
                }
                // Ranges are recomputed after each visible series has placed the series on its x
                // axis.
                updateSBS();
            }

        }
    }

    //Method to compare given series
    boolean compareSeries(StackingSeriesBase item1, StackingSeriesBase item2) {
        // Series compare equal only when their runtime classes have the same name, so subclasses
        // never stack with their parent class.
        return item1.getClass().toString().equals(item2.getClass().toString());
    }

    /**
     * The previous value is kept before the reset. Only side-by-side series with at least two
     * points can lower the minimum.
     */
    final void invalidateMinWidth() {
        mPreviousSBSMinWidth = mSideBySideMinWidth;
        mSideBySideMinWidth = Double.MAX_VALUE;

        if (mSeries != null) {
            for (ChartSeries baseSeries : mSeries) {
                if (baseSeries instanceof CartesianSeries) {
                    CartesianSeries cartesianSeries = (CartesianSeries) baseSeries;
                    if (cartesianSeries.isSideBySide()) {
                        ChartDataManager dataManager = cartesianSeries.mChartDataManager;
                        if (dataManager != null && cartesianSeries.mDataCount > 1)
                            updateMinWidth(dataManager.xValues, cartesianSeries.mDataCount, cartesianSeries.isIndexed());
                    }
                }
            }
        }
    }

    /**
     * @param xValues   the x values of the series
     * @param dataCount the number of x values to use
     * @param isIndexed whether the series is indexed
     */
    final void updateMinWidth(double[] xValues, int dataCount, boolean isIndexed) {
        double minWidth = 1;
        if (xValues != null && !isIndexed) {
            // The x values are sorted in a copy, so the series keeps its own point order.
            double[] sortedXValues = xValues.clone();
            Arrays.sort(sortedXValues, 0, dataCount);
            minWidth = Double.MAX_VALUE;
            for (int index = 0; index < dataCount - 1; index++) {
                double width = sortedXValues[index + 1] - sortedXValues[index];

                // Equal x values are skipped. Sorted values 1, 1, 3, 6 have gaps 0, 2 and 3, so
                // the minimum is 2.
                minWidth = Math.min(width != 0 ? Math.abs(width) : minWidth, minWidth);

            }
        }

        // An indexed series, null x values, or x values that are all equal give a width of 1.
        minWidth = minWidth == Double.MAX_VALUE ? 1 : minWidth;
        // The chart keeps the smallest gap across all series, so one dense series narrows every
        // side-by-side band.
        mSideBySideMinWidth = Math.min(mSideBySideMinWidth, minWidth);
        updateStackingValues();
    }

    //Update LegendItem color
    void updateLegendColor(ChartSeries seriesItem) {
        if (mLegend != null && mLegend.mVisibility == com.evdevex.charts.enums.Visibility.Visible && mLegend.legendLayout != null
                && mLegend.legendLayout.legendItems != null) {
            for (ChartLegendItem item : mLegend.legendLayout.legendItems) {
                // A null series or an accumulation series refreshes every legend icon. Any other
                // series refreshes only its own icon and stops there.
                if (seriesItem == null || seriesItem instanceof AccumulationSeries) {
                    mLegend.legendLayout.updateLegendIconColor(item);
                    continue;
                }
                if (seriesItem == item.mSeries) {
                    mLegend.legendLayout.updateLegendIconColor(item);
                    return;
                }
            }
        }
    }

    /***
     * Add series to chart canvas.
     * @param series the series to add
     */
    final void addSeries(ChartSeries series) {
        stackingValuesCalculated = false;
        // The first series added to an empty visible set decides whether the chart shows Cartesian
        // axes, no axes, or polar axes.
        if (mVisibleSeries.size() == 0) {
            if (series instanceof CartesianSeries) {
                setAreaType(CARTESIAN_AXES);
            } else if (series instanceof AccumulationSeries) {
                setAreaType(NONE);
            } else {
                setAreaType(POLAR_AXIS);
            }
        }

        series.mArea = this;
        series.addSeriesView(mSeriesLayout, mDataMarkerLayout);
        if (series instanceof CartesianSeries) {
            CartesianSeries cartesianSeries = (CartesianSeries) (series);
            if (cartesianSeries.getXAxis() != null) {
                if (!mAxes.contains(cartesianSeries.getXAxis())) {
                    mAxes.add(cartesianSeries.getXAxis());
                }
                cartesianSeries.getXAxis().mSfChart = this;
            }
            if (cartesianSeries.getYAxis() != null) {
                cartesianSeries.getYAxis().mSfChart = this;
                if (!mAxes.contains(cartesianSeries.getYAxis())) {
                    mAxes.add(cartesianSeries.getYAxis());
                }
            }
            // Clearing the position map makes calculateSbsPosition rebuild the side-by-side slots.
            if (cartesianSeries.isSideBySide())
                sideBySideSeriesPosition = null;

            // Only visible series that match the current area type are drawn. Others keep their
            // view but stay out of mVisibleSeries.
            if ((areaType == CARTESIAN_AXES || areaType == Integer.MAX_VALUE) && series.mVisibility == com.evdevex.charts.enums.Visibility.Visible)
                mVisibleSeries.add(series);
        } else {
            if (series instanceof AccumulationSeries) {
                if ((areaType == NONE || areaType == Integer.MAX_VALUE) && series.mVisibility == com.evdevex.charts.enums.Visibility.Visible)
                    mVisibleSeries.add(series);
            } else if (series instanceof PolarSeries) {
                if ((areaType == POLAR_AXIS || areaType == Integer.MAX_VALUE) && series.mVisibility == com.evdevex.charts.enums.Visibility.Visible)
                    mVisibleSeries.add(series);
            }
        }
        // The legend item goes at the series' position in mSeries, so the legend keeps the series
        // order.
        addLegend(mSeries.indexOf(series), series);

        series.onAttachedToChart();
        resetSegments();
        scheduleUpdateArea();
    }

    final void addSeriesAtIndex(int index, ChartSeries series) {
        stackingValuesCalculated = false;
        // The area type is taken again from the first series, since an insert can change which
        // series is first.
        invalidateVisibleSeries();

        series.mArea = this;
        series.addSeriesView(mSeriesLayout, mDataMarkerLayout);
        if (series instanceof CartesianSeries) {
            CartesianSeries cartesianSeries = (CartesianSeries) (series);
            if (cartesianSeries.getXAxis() != null) {
                if (!mAxes.contains(cartesianSeries.getXAxis())) {
                    mAxes.add(cartesianSeries.getXAxis());
                }
                cartesianSeries.getXAxis().mSfChart = this;
            }
            if (cartesianSeries.getYAxis() != null) {
                cartesianSeries.getYAxis().mSfChart = this;
                if (!mAxes.contains(cartesianSeries.getYAxis())) {
                    mAxes.add(cartesianSeries.getYAxis());
                }
            }
            if (cartesianSeries.isSideBySide())
                sideBySideSeriesPosition = null;

            // The contains check keeps a series from being listed twice, since
            // invalidateVisibleSeries may have added it already.
            if ((areaType == CARTESIAN_AXES || areaType == Integer.MAX_VALUE) && series.mVisibility == com.evdevex.charts.enums.Visibility.Visible && !(mVisibleSeries.contains(series)))
                mVisibleSeries.add(series);
        } else {
            if (series instanceof AccumulationSeries) {
                if ((areaType == NONE || areaType == Integer.MAX_VALUE) && series.mVisibility == com.evdevex.charts.enums.Visibility.Visible && !(mVisibleSeries.contains(series)))
                    mVisibleSeries.add(series);
            } else if (series instanceof PolarSeries) {
                if ((areaType == POLAR_AXIS || areaType == Integer.MAX_VALUE) && series.mVisibility == com.evdevex.charts.enums.Visibility.Visible && !(mVisibleSeries.contains(series)))
                    mVisibleSeries.add(series);
            }
        }
        addLegend(index, series);

        series.onAttachedToChart();
        resetSegments();
        scheduleUpdateArea();
    }

    void addLegend(int seriesIndex, ChartSeries series) {
        // An item is added only when both the legend and the series' legend entry are visible.
        if (mLegend != null && mLegend.mVisibility == com.evdevex.charts.enums.Visibility.Visible && series.mVisibilityOnLegend == com.evdevex.charts.enums.Visibility.Visible) {
            mLegend.addLegendItem(seriesIndex, series);
        }
    }

    final void removeSeries(ChartSeries series) {
        stackingValuesCalculated = false;
        if (mLegend != null && series.mVisibilityOnLegend == com.evdevex.charts.enums.Visibility.Visible) {
            mLegend.removeLegendItem(series);
        }

        // The series leaves mVisibleSeries before the area type is checked again, so a series of
        // another kind can take over.
        if (mVisibleSeries.contains(series))
            mVisibleSeries.remove(series);
        invalidateVisibleSeries();
        series.removeSeriesView(mSeriesLayout, mDataMarkerLayout);
        if (!(series instanceof AccumulationSeries || series instanceof PolarSeries)) {
            CartesianSeries cartesianSeries = (CartesianSeries) series;
            ChartAxis xAxis = cartesianSeries.getXAxis();
            ChartAxis yAxis = cartesianSeries.getYAxis();

            if (xAxis != null) {
                if (xAxis.mRegisteredSeries.contains(series)) {
                    xAxis.removeRegisteredSeries(series);
                }
                // An axis stays in mAxes while any series still uses it. The primary and secondary
                // axes are never removed here.
                if (xAxis.mRegisteredSeries.size() == 0) {
                    if (xAxis != mPrimaryAxis) {
                        mAxes.remove(xAxis);
                    }
                }
            }
            if (yAxis != null) {
                if (yAxis.mRegisteredSeries.contains(series)) {
                    yAxis.removeRegisteredSeries(series);
                }

                if (yAxis.mRegisteredSeries.size() == 0) {
                    if (yAxis != mSecondaryAxis) {
                        mAxes.remove(yAxis);
                    }
                }
            }
        }
        // Removing a stacking series also forces the positions to be rebuilt, because other series
        // in its group shift.
        if (series.isSideBySide() || series instanceof StackingSeriesBase) {
            sideBySideSeriesPosition = null;
        }
        resetSegments();
        scheduleUpdateArea();
    }

    void invalidateVisibleSeries() {
        int type = CARTESIAN_AXES;
        // With no series the chart falls back to Cartesian axes.
        if (mSeries.size() == 0) {
            setAreaType(CARTESIAN_AXES);

            mVisibleSeries.clear();
        } else {

            // The area type always follows the first series in mSeries. Visible series are rebuilt
            // only when that type changes.
            if (mSeries.get(0) instanceof CartesianSeries)
                type = CARTESIAN_AXES;
            else if (mSeries.get(0) instanceof AccumulationSeries)
                type = NONE;
            else
                type = POLAR_AXIS;

            if (type != areaType) {
                setAreaType(type);
                mVisibleSeries.clear();

                // Every series view is shown first. Visible series of another kind are then
                // hidden, so only series matching the area type appear.
                for (ChartSeries item : mSeries) {
                    if (item.mSeriesRenderer != null) {
                        item.mSeriesRenderer.getView().setVisibility(View.VISIBLE);
                    }
                    if (item.mVisibility == com.evdevex.charts.enums.Visibility.Visible) {
                        if (areaType == CARTESIAN_AXES && item instanceof CartesianSeries)
                            mVisibleSeries.add(item);
                        else if (areaType == NONE && item instanceof AccumulationSeries)
                            mVisibleSeries.add(item);
                        else if (areaType == POLAR_AXIS && item instanceof PolarSeries)
                            mVisibleSeries.add(item);
                        else {
                            if (item.mSeriesRenderer != null) {
                                item.mSeriesRenderer.getView().setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    private void resetSegments() {
        for (ChartSeries series : mVisibleSeries) {
            series.mSegmentsCreated = false;
        }
    }

    void setAxisForSeries(CartesianSeries cartesianSeries) {
        if (cartesianSeries != null) {
            // Only a missing axis is filled in. A series with its own axes keeps them.
            if (cartesianSeries.getXAxis() == null) {
                cartesianSeries.setXAxis(mPrimaryAxis);
            }
            if (cartesianSeries.getYAxis() == null) {
                cartesianSeries.setYAxis(mSecondaryAxis);
            }
        }

    }

    void setAxisThickness(float axisLeft, float axisTop, float axisRight, float axisBottom) {
        mAxisLeft = axisLeft;
        mAxisBottom = axisBottom;
        mAxisRight = axisRight;
        mAxisTop = axisTop;
    }

    int getSeriesIndex(ChartSeries chartSeries) {
        return mSeries.indexOf(chartSeries);
    }

    private void measureAxis() {
        // Axis layouts set mSeriesClipRect while they measure. With no axes, the series area fills
        // the whole available size.
        if (areaType == CARTESIAN_AXES || areaType == POLAR_AXIS || areaType == Integer.MAX_VALUE) {
            mAxisRenderer.axisLayout.measure(mAvailableSize);
            mAxisRenderer.invalidate();

            mGridLinesRenderer.axisLayout.measure(mAvailableSize);
            mGridLinesRenderer.invalidate();
        } else if (areaType == NONE) {
            mSeriesClipRect = new RectF(0, 0, mAvailableSize.mWidth, mAvailableSize.mHeight);
        }


        // All plot layers move to the series area origin, so they can draw in coordinates local to
        // that area.
        mSeriesLayout.setX(mSeriesClipRect.left);
        mSeriesLayout.setY(mSeriesClipRect.top);

        mDataMarkerLayout.setX(mSeriesClipRect.left);
        mDataMarkerLayout.setY(mSeriesClipRect.top);

        mChartStripLinesRenderer.setX(mSeriesClipRect.left);
        mChartStripLinesRenderer.setY(mSeriesClipRect.top);

        mTechnicalIndicatorRenderer.setX(mSeriesClipRect.left);
        mTechnicalIndicatorRenderer.setY(mSeriesClipRect.top);

        // Clip bounds are in local coordinates and start at 0,0. Only the width and height of the
        // series area matter.
        mTechnicalIndicatorRenderer.setClipBounds(new RectF(0, 0, mSeriesClipRect.width(), mSeriesClipRect.height()));
        mChartStripLinesRenderer.setClipBounds(new RectF(0, 0, mSeriesClipRect.width(), mSeriesClipRect.height()));
    }

    /**
     * @return behaviors
     */
    public ObservableArrayList<ChartBehavior> getBehaviors() {
        return mBehaviors;
    }

    /**
     * Sets the collection of behaviors of the chart.
     *
     * @param behaviors the behaviors collection
     */
    public void setBehaviors(ObservableArrayList<ChartBehavior> behaviors) {
        mBehaviors = behaviors;
        mBehaviors.setOnCollectionChangedListener(behaviorCollectionChanged);
        // Behaviors already in the given list join this chart at once.
        behaviorCollectionChanged.onAddAll(-1);
    }

    /**
     * Returns the collection of technical indicators of the chart.
     *
     * @return the technical indicators collection
     */
    public ObservableArrayList<FinancialTechnicalIndicator> getTechnicalIndicators() {
        return mIndicators;
    }

    /**
     * Sets the collection of technical indicators of the chart.
     *
     * @param techIndicators the technical indicators collection
     */
    public void setTechnicalIndicators(ObservableArrayList<FinancialTechnicalIndicator> techIndicators) {
        mIndicators = techIndicators;
        mIndicators.setOnCollectionChangedListener(indicatorCollectionChanged);
        // Indicators already in the given list join this chart at once.
        indicatorCollectionChanged.onAddAll(-1);
    }

    // remove default selection Behaviour object
    void removeDefaultSelectionBehaviors() {
        int defaultIndex = -1;
        boolean isCustom = false;
        for (ChartBehavior c : mBehaviors) {
            if (c instanceof ChartSelectionBehavior) {
                ChartSelectionBehavior selectionBehaviour = (ChartSelectionBehavior) c;
                if (selectionBehaviour.isDefaultBehavior) {
                    defaultIndex = mBehaviors.indexOf(c);
                } else {
                    isCustom = true;
                }
            }
        }

        // A default selection behavior is removed only when a custom one is also present. Only the
        // last default found is removed.
        if (defaultIndex >= 0 && isCustom)
            mBehaviors.remove(defaultIndex);
    }

    // remove the other tooltip Behaviour object
    void removeDefaultTooltipBehaviors(Object behaviourObj) {
        int defaultIndex = -1;
        for (ChartBehavior c : mBehaviors) {
            if (c instanceof ChartTooltipBehavior) {
                ChartTooltipBehavior tooltipBehavior = (ChartTooltipBehavior) c;
                // Every tooltip behavior other than the one just added is a candidate. Only the
                // last one found is removed.
                if (behaviourObj != tooltipBehavior)
                    defaultIndex = mBehaviors.indexOf(c);
            }
        }
        if (defaultIndex >= 0)
            mBehaviors.remove(defaultIndex);
    }

    void updateArea() {
        //Set default axis for series.
        for (ChartSeries baseSeries : mVisibleSeries) {
            if (baseSeries instanceof CartesianSeries) {
                setAxisForSeries((CartesianSeries) baseSeries);
            }
        }
        //Create segments for series that need them
        for (ChartSeries series : mVisibleSeries) {
            if (!series.mSegmentsCreated) {
                series.internalCreateSegments();
                series.dataMarkerLabels.clear();
                series.mCanCreateNewDataMarker = true;
                if (series.mDataMarkerRenderer != null && series.onDataMarkerLabelCreatedListener != null && series.dataMarker != null &&
                        series.dataMarker.showLabel) {
                    if (((RelativeLayout) series.mDataMarkerRenderer).getChildCount() > 0) {
                        ((RelativeLayout) series.mDataMarkerRenderer).removeAllViews();
                    }
                }
                series.mSegmentsCreated = true;
            }

            // Only series that are also axes update their range here.
            if (series instanceof AxisBase) {
                series.updateRange();
            }
        }


        if (mIndicators != null) {
            for (FinancialTechnicalIndicator indicator : mIndicators) {
                if (indicator.getVisibility() == com.evdevex.charts.enums.Visibility.Visible && !indicator.mPointsGenerated &&
                        indicator.mChartDataManager != null && indicator.getVisibility() == com.evdevex.charts.enums.Visibility.Visible
                        && indicator.getDataSource() != null)
                    indicator.generatePoints();
            }
        }
        if (mTechnicalIndicatorRenderer != null) mTechnicalIndicatorRenderer.invalidate();

        // Axes are measured after segments and indicator points exist, since axis ranges come from
        // them.
        measureAxis();
        // An inside legend is placed over the series area, which measureAxis has just sized.
        if (mLegend != null && mLegend.mVisibility == com.evdevex.charts.enums.Visibility.Visible && mLegend.mLegendPosition == LegendPosition.Inside)
            mLegend.updateLegendPosition();

        // Series are redrawn after measuring, so they use the new series area.
        for (ChartSeries series : mVisibleSeries) {
            series.invalidate();

            if (series.dataMarker != null && (series.dataMarker.showLabel || series.dataMarker.showMarker)) {
                series.drawMarkerAndLabel();
                // Once markers are drawn, later passes reuse them until the segments are created
                // again.
                series.mCanCreateNewDataMarker = false;
            }
        }

        // The flag is cleared only here. Until then, calls to scheduleUpdateArea made during this
        // pass ask for no new layout.
        mIsScheduled = false;
        if (mBehaviorRenderer != null)
            mBehaviorRenderer.invalidate();

        if (mChartStripLinesRenderer != null)
            mChartStripLinesRenderer.getView().invalidate();

        if (mBehaviors != null) {
            for (ChartBehavior behavior : mBehaviors) {
                behavior.onLayoutUpdated();
            }
        }

        //Mark axis as not scrolling.
        if (!isTouchDown) {
            for (ChartAxis axis : mAxes)
                axis.isScrolling = false;
        }
    }

    /**
     * Returns the ChartTitle Value
     * @return the value of title.
     */
    public ChartTitle getTitle() {
        return mTitle;
    }

    /**
     * Returns Legend value.
     * @return the value of legend value.
     */
    public ChartLegend getLegend() {
        // The legend is created on first request. Until then no legend items are kept.
        if (mLegend == null) {
            mLegend = new ChartLegend(getContext());
            mLegend.area = this;
        }
        return mLegend;
    }

    /**
     * Returns the ChartColorModel values.
     * @return the value of ChartColorModel
     */
    public ChartColorModel getColorModel() {
        return mColorModel;
    }

    /**
     * Returns true if series to be plotted side by side.
     * @return isSideBySideSeriesPlacement
     */
    public boolean isSideBySideSeriesPlacement() {
        return mSideBySideSeriesPlacement;
    }

    /**
     * If set to true, arranges the series side by side, otherwise shows series in overlapped manner.
     * @param sideBySideSeriesPlacement the value of SideBySideSeriesPlacement.
     */
    public void setSideBySideSeriesPlacement(boolean sideBySideSeriesPlacement) {
        // Only side-by-side series need new segments when the placement changes.
        if (mSideBySideSeriesPlacement != sideBySideSeriesPlacement) {
            mSideBySideSeriesPlacement = sideBySideSeriesPlacement;

            for (ChartSeries currentItem : mVisibleSeries) {
                if (currentItem.isSideBySide())
                    currentItem.mSegmentsCreated = false;
            }

            scheduleUpdateArea();
        }
    }

    /**
     * Returns the Series bounds.
     * @return the value of SeriesClipRect
     */
    public RectF getSeriesClipRect() {
        return mSeriesClipRect;
    }

    /**
     * Returns the collection of the series.
     * @return the value of series collection.
     */
    public ChartSeriesCollection getSeries() {
        return mSeries;
    }

    /**
     * Sets the series collection of the chart.
     * @param series the series collection
     */
    public void setSeries(ChartSeriesCollection series) {
        // Setting the same collection again does nothing.
        if (mSeries == series)
            return;

        // Old series are removed one by one so their views, legend items and axes are dropped.
        if (mSeries != null) {
            for (ChartSeries item : mSeries) {
                removeSeries(item);
            }
        }

        mSeries = series;
        mSeries.setOnCollectionChangedListener(seriesCollectionChanged);
        mVisibleSeries.clear();
        if (mSeries != null) {
            for (ChartSeries item : mSeries)
                addSeries(item);
        }
    }

    /**
     * This method retrieves the Primary axis.
     * @return the value of PrimaryAxis.
     */
    public ChartAxis getPrimaryAxis() {
        return mPrimaryAxis;
    }

    /**
     * Sets the Primary axis.
     * @param axis the value of PrimaryAxis.
     */
    public void setPrimaryAxis(ChartAxis axis) {
        if (mPrimaryAxis == axis)
            return;

        // Clearing the primary axis detaches it from every visible series that used it and marks
        // those series for new segments.
        if (axis == null && mPrimaryAxis != null) {
            mAxes.remove(mPrimaryAxis);
            for (ChartSeries item : mVisibleSeries) {
                if (item instanceof CartesianSeries) {
                    CartesianSeries cartesianSeries = (CartesianSeries) item;
                    if (cartesianSeries.getXAxis() == mPrimaryAxis) {
                        cartesianSeries.setXAxis(null);
                        cartesianSeries.mSegmentsCreated = false;
                    }

                }
            }
            mPrimaryAxis = null;
            return;
        }

        // The primary axis is always horizontal, whatever orientation it had before.
        axis.mOrientation = Orientation.Horizontal;

        if (mPrimaryAxis != null && mAxes.contains(mPrimaryAxis)) {
            mAxes.remove(mPrimaryAxis);
            for (ChartSeries item : mVisibleSeries) {
                if (item instanceof CartesianSeries) {
                    CartesianSeries cartesianSeries = (CartesianSeries) item;
                    if (cartesianSeries.getXAxis() == mPrimaryAxis) {
                        cartesianSeries.setXAxis(null);
                    }

                }
            }

        }

        mPrimaryAxis = axis;
        mPrimaryAxis.mSfChart = this;

        // The primary axis goes to the head of mAxes.
        if (!mAxes.contains(mPrimaryAxis))
            mAxes.add(0, mPrimaryAxis);

        for (ChartSeries item : mVisibleSeries) {
            if (item instanceof CartesianSeries) {
                CartesianSeries cartesianSeries = (CartesianSeries) item;
                // Side-by-side series without their own x axis measure their gap again against the
                // new axis.
                if (cartesianSeries.getXAxis() == null && cartesianSeries.isSideBySide()) {
                    cartesianSeries.updateMinWidth();
                }
            }
        }
        scheduleUpdateArea();
    }

    /**
     * Returns a value of the Secondary axis.
     * @return the value of SecondaryAxis.
     */
    public RangeAxisBase getSecondaryAxis() {
        return mSecondaryAxis;
    }

    /**
     * Sets the Secondary axis.
     * @param axis the value of SecondaryAxis.
     */
    public void setSecondaryAxis(RangeAxisBase axis) {
        if (mSecondaryAxis == axis)
            return;

        // Clearing the secondary axis detaches it from every visible series that used it and marks
        // those series for new segments.
        if (axis == null && mSecondaryAxis != null) {
            mAxes.remove(mSecondaryAxis);
            for (ChartSeries item : mVisibleSeries) {
                if (item instanceof CartesianSeries) {
                    CartesianSeries cartesianSeries = (CartesianSeries) item;
                    if (cartesianSeries.getYAxis() == mSecondaryAxis) {
                        cartesianSeries.setYAxis(null);
                        cartesianSeries.mSegmentsCreated = false;

                    }

                }
            }
            mSecondaryAxis = null;
            return;
        }

        // The secondary axis is always vertical.
        axis.mOrientation = Orientation.Vertical;

        if (mSecondaryAxis != null && mAxes.contains(mSecondaryAxis)) {
            mAxes.remove(mSecondaryAxis);
            for (ChartSeries item : mVisibleSeries) {
                if (item instanceof CartesianSeries) {
                    CartesianSeries cartesianSeries = (CartesianSeries) item;
                    if (cartesianSeries.getYAxis() == mSecondaryAxis) {
                        cartesianSeries.setYAxis(null);
                    }

                }
            }

        }

        mSecondaryAxis = axis;
        mSecondaryAxis.mSfChart = this;

        // Added at the head of mAxes, so it comes before a primary axis that was added earlier.
        if (!mAxes.contains(mSecondaryAxis))
            mAxes.add(0, mSecondaryAxis);
        scheduleUpdateArea();
    }

    /**
     * Redraw  the series and its appearance and axis.
     */
    public void redrawChart() {
        if (mAxisRenderer != null) mAxisRenderer.invalidate();
        if (mGridLinesRenderer != null) mGridLinesRenderer.invalidate();

        // Only invalidates views. Segments and layout stay as they are, unlike reloadChart.
        if (mSeries != null) {
            for (ChartSeries series : mSeries) {
                if (series.mSeriesRenderer != null)
                    series.mSeriesRenderer.getView().invalidate();
                if (series.mDataMarkerRenderer != null)
                    series.mDataMarkerRenderer.getView().invalidate();
            }
        }
        if (mChartStripLinesRenderer != null)
            mChartStripLinesRenderer.getView().invalidate();
    }

    /**
     * Renders chart elements again with new data and while new data points added to the provided data source
     * the other property values also refreshed by invoking this method.
     */
    public void reloadChart() {
        // Every series, hidden ones too, creates its segments again on the next layout pass.
        for (ChartSeries series : mSeries) {
            series.mSegmentsCreated = false;
        }
        scheduleUpdateArea();
    }

    /**
     * Converts screen point value to value based on the interval.
     * @param axis the axis used for the conversion.
     * @param pt the screen point.
     * @return the value on the axis.
     */
    public float pointToValue(ChartAxis axis, PointF pt) {
        /**
         * get seriesRect
         */
        return axis.pointToValue(new PointF(pt.x - getSeriesBounds().left, pt.y - getSeriesBounds().top));
    }

    /**
     * @param axis the axis used for the conversion
     * @param x    the screen x coordinate
     * @param y    the screen y coordinate
     * @return the value on the axis
     */
    double pointToValue(ChartAxis axis, double x, double y) {
        /**
         * get seriesBounds
         */
        return axis.pointToValue(x - getSeriesBounds().left, y - getSeriesBounds().top);
    }

    /**
     * Returns area bounds of this SfChart.
     * @return the value of the SeriesBounds.
     */
    public RectF getSeriesBounds() {
        // mSeriesClipRect is relative to the area layout, so the area layout's position is added.
        // The same RectF instance is refilled and returned on each call.
        mSeriesBounds.set(mSeriesClipRect.left + mAreaLayout.getX(), mSeriesClipRect.top +
                        mAreaLayout.getY(),
                mSeriesClipRect.right + mAreaLayout.getX(), mSeriesClipRect.bottom + mAreaLayout.getY());
        return mSeriesBounds;
    }

    /**
     * Gets screen value from a data value using the specified axis.
     * @param axis the axis used for the conversion.
     * @param value the data value.
     * @return the screen coordinate, or NaN when the axis is null.
     */
    public float valueToPoint(ChartAxis axis, double value) {
        // Horizontal axes add the series area's left edge and vertical axes add its top edge. A
        // null axis gives NaN.
        if (axis != null) {
            if (axis.mOrientation == Orientation.Horizontal)
                return axis.valueToPoint(value) + getSeriesBounds().left;
            else
                return axis.valueToPoint(value) + getSeriesBounds().top;
        }
        return Float.NaN;
    }

    /**
     * Measure all charts value.
     * @param widthMeasureSpec the value of the widthMeasureSpec.
     * @param heightMeasureSpec the value of the heightMeasureSpec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A height spec of 0 is UNSPECIFIED mode with size 0, so there is nothing to size the axes
        // against.
        if (heightMeasureSpec == 0) return;
        if (mActualSize.mHeight != mAvailableSize.mHeight
                || mActualSize.mWidth != mAvailableSize.mWidth) {
            mAvailableSize = mActualSize;
            // When an update is already scheduled, updateArea will measure the axes itself.
            if (!mIsScheduled)
                measureAxis();
        }
    }

    /**
     * This method is to layout all charts value.
     * @param changed the value of the boolean.
     * @param l the value of the Int.
     * @param t the value of the Int.
     * @param r the value of the Int.
     * @param b the value of the Int.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout pass rebuilds the chart area, so scheduleUpdateArea works by requesting a
        // layout.
        updateArea();
    }

    /**
     * This method is called to process touch event.
     * @param event the value of the MotionEvent.
     * @return the boolean value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (ChartSeries currentItem : mSeries) {
            // Accumulation series that explode on touch get only down and up actions.
            if (currentItem instanceof AccumulationSeries && ((AccumulationSeries) currentItem).isExplodableOnTouch()) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    currentItem.onTouchDown(event);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    currentItem.onTouchUp(event);
                }
                handled = true;
            }
        }

        if (getBehaviors() != null && getBehaviors().size() >= 1) {
            handled = true;
            // Every behavior receives every touch event.
            for (ChartBehavior behavior : mBehaviors)
                behavior.onTouchEvent(event);

            // Touch coordinates are shifted by the padding to match the series area. Parents are
            // asked not to intercept only for touches inside that area.
            if (getParent() != null && mSeriesClipRect.contains(event.getX() - getPaddingLeft(),
                    event.getY() - getPaddingTop())) {
                getParent().requestDisallowInterceptTouchEvent(handled);
            }
        }

        super.onTouchEvent(event);
        return handled;
    }
}
