package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.AxisElementPosition;
import com.evdevex.charts.enums.AxisLabelsIntersectAction;
import com.evdevex.charts.enums.ChartValueType;
import com.evdevex.charts.enums.EdgeLabelsDrawingMode;
import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.Visibility;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The base class for all the axes in chart.
 */
public abstract class ChartAxis implements ChartStyle.OnValueChangedListener {
    /**
     * Defines the event that fires when the axis range value is decided.
     */
    public interface OnActualRangeChangedListener {
        /**
         * Event to encapsulate the range of axis after the actual range computation.
         * @param eventArgs Event argument.
         */
        void onActualRangeChanged(ActualRangeChangedEvent eventArgs);
    }

    /**
     * Defines the event that fires when an axis label is created.
     */
    public interface OnLabelCreatedListener {
        /**
         * Event to encapsulate the label of axis after the actual label of axis is created.
         * @param labelIndex Event argument.
         * @param label Event argument.
         */
        void onLabelCreated(int labelIndex, ChartAxisLabel label);
    }

    /**
     * Multipliers tried when computing a nice interval.
     */
    final int[] mIntervalMultipliers = new int[] {10, 5, 2, 1};

    /**
    * The tick positions in actual property.
    */
    ArrayList<Double> tickPositions;

    /**
    * Boolean property for small ticks.
    */
    boolean mSmallTickRequired;

    /**
     * Define width of the labels with rotation.
     */
    float labelExtent;

   /**
    * Gets the offset for the elements in axis line.
    */
    float axisLineOffset;

   /**
     *  Gets the visible labels arranged in this axis. 
     */
    ObservableArrayList<ChartAxisLabel> mVisibleLabels;

    /**
     * The Rect region of the Axis.
     */
    RectF mRenderedRect;

    /**
     * The Rect region of the Arrange.
     */
    RectF mArrangeRect;
    
    /**
    * Gets the calculated ActualInterval value.
    */
    double mActualInterval;

    /**
     * Gets or sets the unit interval stabilized to one or more units.
     */
    double mVisibleInterval;

    /**
     * Gets or sets the visible range of the axis. 
     */
    com.evdevex.charts.DoubleRange mVisibleRange;

    /**
     * Gets the ActualRange of the Axis. 
     */
    com.evdevex.charts.DoubleRange mActualRange;

    /**
     * Gets the availableSize of the Axis. 
     */
    Size mAvailableSize;

    /**
     * Gets the ComputedDesiredSize of the Axis. 
     */
    Size mComputedDesiredSize;

    /**
     * Specifies the event that fires when the actual range for the axis is computed.
     */
    OnActualRangeChangedListener onActualRangeChangedListener;

    /**
     * Specifies the event that fires when the label for axis is created.
     */
    OnLabelCreatedListener onLabelCreatedListener;

    /**
    * Defines how an axis is positioned.
    */
    AxisElementPosition tickPosition;

    /**
     * Gets the axis line style.
     */
    ChartLineStyle mLineStyle;

    /**
     * Defines the style used for the axis label.
     */
    ChartAxisLabelStyle mLabelStyle;

    /**
     * Gets the line style of major grid lines in the chart. 
     */
    ChartLineStyle mMajorGridLineStyle;

    /**
     * Gets the style of major ticks.
     */
    ChartAxisTickStyle mMajorTickStyle;
   
    /**
     * Indicates auto intervals applied after zooming. The default value is true.
     */
    boolean mAutoIntervalOnZoomingEnabled = true;

    /** 
     * Indicates whether the axis is scrolling. 
     */
    boolean isScrolling;

    /**
     * The view that shows the trackball axis label.
     */
    View mTrackballAxisView;

    /**
     * Indicates the trackball axis style.
     */
    ChartTrackballAxisLabelStyle mTrackballLabelStyle;

   /**
     * Specifies properties of axis title. 
     */
    AxisTitleStyle mTitle;

    /**
     * Specifies the stripline sets for this axis.
     */
    ObservableArrayList<ChartStripLine> mStripLines;

    /**
     * Custom renderer for axis.
     */
    ChartCartesianAxisRenderer mAxisRenderer;

    /**
     * Custom renderer for axis.
     */
    LayoutCalculator mAxisLabelsRenderer;

    /**
     * Custom renderer for axis.
     */
    LayoutCalculator mAxisElementRenderer;

    /**
    * Gets or Sets the amount of padding of the axis. 
    */
    float mInsidePadding;

    /**
    * Gets the label rotation angle of the axis. 
    */
    float labelRotationAngle;

    /**
     * Indicates the offset for the plot area of the axis. 
     */
    float mPlotOffset;

    /**
     * Indicates the calculated offset for the plot area of the axis. 
     */
    float mActualPlotOffset;

    /**
    * Defines visibility of an axis.
    */
    Visibility mVisibility = Visibility.Visible;

    /**
     * Defines orientation of an axis.
     */
    Orientation mOrientation;

    /**
     * Defines whether the axis is placed on the opposite side.
     */
    boolean mOpposedPosition;

    /** 
    * Indicates whether an axis is allowed to scale or not. 
    */
    boolean canScale = true;

    /**
     * Indicates whether an axis is inversed or not. 
     */
    boolean mIsInversed;

    /**
     * Defines SfChart that is associated with this axis instance.
     */
    SfChart mSfChart;

    /**
     * Indicates if the trackball info is shown or not. 
     */
    boolean mShowTrackballInfo;

    /**
     * Stores the series registered with this axis. 
     */
    ArrayList<ChartSeries> mRegisteredSeries;

    /**
     * Stores the associated axes.
     */
    private ArrayList<ChartAxis> mAssociatedAxes;

    /**
     * Number of series arranged side by side.
     */
    int sideBySideSeriesCount;

    /**
     * Gets or sets the number of units in terms domain values. 
     */
    double mInterval = Double.NaN;

    /**
     * Gets or sets the autoScrollingDelta for this axis. 
     */
    double mAutoScrollingDelta = Double.NaN;

    /**
     * Gets or sets the maximum number of labels for this axis. 
     */
    int mMaximumLabels = 3;

    /** 
     * Gets or sets the Name of the axis.
    */
    String mName;

    /**
     * Specifies the zoom position of axis. 
     */
    float mZoomPosition;

    /** 
     * Indicates the zoom factor by which the scroll bar will be resized.
     */
    float mZoomFactor = 1.0f;

    /**
     * Indicates the left offset for the axis region.
     */
    float leftOffset;

    /**
     * Indicates the top offset for the axis region.
     */
    float topOffset;

    /**
     * Indicates whether the auto scrolling delta is still to be applied. 
     */
    boolean canAutoScroll = true;

    /**
     * Indicates whether to draw major grid lines or not. 
     */
    private boolean mShowMajorGridLines = true;

    /**
    * Indicates whether a transpose check is already posted. 
    */
    boolean isTransposeCheckPosted;

    /**
    * Defines the way to draw both end labels of the axis. 
    */
    EdgeLabelsDrawingMode mEdgeLabelsDrawingMode = EdgeLabelsDrawingMode.Center;

    /**
     * Defines the way to draw label intersect action when the labels were obstructed. 
     */
    AxisLabelsIntersectAction mLabelsIntersectAction = AxisLabelsIntersectAction.Hide;

    /**
     * Notifies the label created listener when a visible label is added.
     */
    ObservableArrayList.OnCollectionChangedListener axisCollectionChanged = new ObservableArrayList.OnCollectionChangedListener() {

        @Override
        public void onAddObject(Object value) {
            if (onLabelCreatedListener != null) {
                onLabelCreatedListener.onLabelCreated(mVisibleLabels.indexOf(value), (ChartAxisLabel) value);
            }
        }

        @Override
        public void onAddAll(int collectionCount) {
        }

        @Override
        public void onAddIndex(int startIndex, Object value) {
        }

        @Override
        public void onClearList() {
        }

        @Override
        public void onRemoveIndex(int startIndex, Object value) {
        }

        @Override
        public void onRemoveObject(Object value) {
        }

        @Override
        public void onSetObject(int index, Object value) {
        }
    };

    /**
     * Takes the strip lines of the axis and listens to their changes. Setting a non-empty list
     * invalidates through its first strip line. An empty or null list lays out the axis directly.
     */
    void updateStripLines(ObservableArrayList<? extends ChartStripLine> stripLines) {
        if (stripLines != null) {
            mStripLines = (ObservableArrayList<ChartStripLine>) (ObservableArrayList) stripLines;
            stripLines.setOnCollectionChangedListener(stripLinesCollectionChanged);
            if (mStripLines.size() > 0) {
                mStripLines.get(0).invalidate();
            } else {
                layoutAxis();
            }
        } else {
            mStripLines = null;
            layoutAxis();
        }
    }

    /**
     * Attaches added strip lines to this axis and refreshes on changes.
     */
    ObservableArrayList.OnCollectionChangedListener stripLinesCollectionChanged = new ObservableArrayList.OnCollectionChangedListener() {

        @Override
        public void onAddIndex(int index, Object value) {
            // A strip line added to the axis is bound to it, and its label style reports changes
            // here, before the strip line is drawn.
            ChartStripLine stripLine = (ChartStripLine) value;
            stripLine.mAxis = ChartAxis.this;
            stripLine.mLabelStyle.valueChangedListener = ChartAxis.this;
            stripLine.mLabelStyle.mAxis = ChartAxis.this;
            stripLine.invalidate();
        }

        @Override
        public void onAddObject(Object value) {
            ChartStripLine stripLine = (ChartStripLine) value;
            stripLine.mAxis = ChartAxis.this;
            stripLine.mLabelStyle.valueChangedListener = ChartAxis.this;
            stripLine.mLabelStyle.mAxis = ChartAxis.this;
            stripLine.invalidate();
        }

        @Override
        public void onRemoveIndex(int index, Object value) {
            mSfChart.mChartStripLinesRenderer.invalidate();
        }

        @Override
        public void onRemoveObject(Object value) {
            mSfChart.mChartStripLinesRenderer.invalidate();
        }

        @Override
        public void onAddAll(int collectionCount) {
        }

        @Override
        public void onClearList() {
            // Clearing all strip lines re-lays out the whole axis rather than just the strip line
            // layer.
            layoutAxis();
        }

        @Override
        public void onSetObject(int index, Object value) {
            ChartStripLine stripLine = (ChartStripLine) value;
            stripLine.mAxis = ChartAxis.this;
            stripLine.mLabelStyle.valueChangedListener = ChartAxis.this;
            stripLine.mLabelStyle.mAxis = ChartAxis.this;
            stripLine.invalidate();
        }

    };

    /**
     * Specifies how the axis ticks are positioned.
     * @return A {@link com.evdevex.charts.enums.AxisElementPosition} enumeration value that represents how the
     * ticks are positioned.
     */
    public AxisElementPosition getTickPosition() {
        return tickPosition;
    }

    /**
     * Specifies how the axis ticks are positioned.
     * @param value A {@link com.evdevex.charts.enums.AxisElementPosition} enumeration value that represents
     * how the ticks are positioned.
     */
    public void setTickPosition(AxisElementPosition value) {
        if (tickPosition == value)
                return;
        tickPosition = value;
        onValueChanged("ChartAxis.tickPosition", true);
    }

    /**
     * Sets the listener notified when the actual range of the axis is computed.
     * @param value the listener
     */
    public void setOnActualRangeChangedListener(OnActualRangeChangedListener value) {
        onActualRangeChangedListener = value;
    }

    /**
     * Sets the listener notified when an axis label is created.
     * @param value the listener
     */
    public void setOnLabelCreatedListener(OnLabelCreatedListener value) {
        this.onLabelCreatedListener = value;
    }

    /**
     * Gets the label rotation angle of the axis.
     * @return 'Float' value that holds the label rotation angle of the axis.
     */
    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    /**
     * Sets the label rotation angle of the axis.
     * @param value Sets the 'Float' value that holds the label rotation angle
     */
    public void setLabelRotationAngle(float value) {
        if (labelRotationAngle == value)
            return;
        labelRotationAngle = value;
        layoutAxis();
    }

   /**
     * Gets the offset for the elements in axis line.
     * @return A float value of offset provided for elements in axis.
     */
    public float getAxisLineOffset() {
        return axisLineOffset;
    }

    /**
     * Sets the offset for the elements in axis line.
     * @param value Sets the axis line offset with the value of offset provided for elements in axis.
     */
    public void setAxisLineOffset(float value) {
        if (axisLineOffset == value)
            return;
        axisLineOffset = value;
        redrawAxis();
    }
    
   
    /**
     * Gets the specific length of the labels with respect to the axis orientation. 
     * @return A float value of extent of labels.
     */
    public float getLabelExtent() {
        return labelExtent;
    }

    /**
     * Sets the specific length of the labels with respect to the axis orientation. 
     * @param value Sets the label extent with a float value
     */
    public void setLabelExtent(float value) {
        if (labelExtent == value)
            return;
        labelExtent = value;
        layoutAxis();
    }


    /**
     * Gets the number of units in terms domain values. 
     * @return A double value representing interval.
     */
    public double getInterval() {
        return mInterval;
    }

    /**
     * Sets the number of units in terms domain values. 
     * @param value Sets the interval with a double value.
     */
    public void setInterval(double value) {
        if (mInterval == value)
            return;
        mInterval = value;
        layoutAxis();
    }

    /**
     * Gets an offset for the plot area of the axis. 
     * @return A {@link java.lang.Float} value representing plot offset in device independent pixels (dip).
     */
    public float getPlotOffset() {
        return mPlotOffset;
    }

    /**
     * Sets an offset for the plot area of the axis. 
     * @param value Sets the plot offset.
     */
    public void setPlotOffset(float value) {
        if (mPlotOffset == value)
            return;
        mPlotOffset = value;
        // NaN means no offset, so the offset used in layout becomes 0.
        mActualPlotOffset = Float.isNaN(mPlotOffset) ? 0 : mPlotOffset;
        layoutAxis();
    }

    /**
     * Gets the visibility of the axis. 
     * @return A {@link com.evdevex.charts.enums.Visibility} type.
     */
    public Visibility getVisibility() {
        return mVisibility;
    }

    public void setVisibility(Visibility value) {
        if (mVisibility != value) {
            mVisibility = value;
            layoutAxis();
        }
    }

    /**
     *  Gets whether the axis should be displayed in inverse order.
     * @return A boolean value that represents if the axis should be inversed or not.
     */
    public boolean isInversed() {
        return mIsInversed;
    }

    public void setInversed(boolean value) {
        if (mIsInversed != value) {
            mIsInversed = value;
            layoutAxis();
        }
    }

   
    /**
     * Gets axis orientation.
     * @return A {@link com.evdevex.charts.enums.Orientation} orientation.
     */
    public Orientation getOrientation() {
        return mOrientation;
    }

    /**
     * Gets the maximum number of labels to be rendered in an axis. 
     * @return A {@link java.lang.Integer} value representing the maximum value of label.
     */
    public int getMaximumLabels() {
        return mMaximumLabels;
    }

    /**
     * Sets the maximum number of labels to be rendered in an axis. 
     * @param value Sets the maximum value of label.
     */
    public void setMaximumLabels(int value) {
        if (mMaximumLabels != value) {
            mMaximumLabels = value;
            layoutAxis();
        }
    }

    /**
     * Gets the option to display a grid line at each major unit. 
     * @return A {@link java.lang.Boolean} value representing major grid line are to be visible or not.
     */
    public boolean getShowMajorGridLines() {
        return mShowMajorGridLines;
    }

    /**
     * Sets the option to display a grid line at each major unit. 
     * @param value Sets the major grid line are to be visible or not.
     */
    public void setShowMajorGridLines(boolean value) {
        if (mShowMajorGridLines == value)
            return;
        mShowMajorGridLines = value;
        layoutAxis();
    }

    boolean canDrawMajorGridLines() {
        return (mShowMajorGridLines && mMajorGridLineStyle.canDraw());
    }

    /**
     * Gets the option to show trackball info in an axis. 
     * @return A {@link java.lang.Boolean} value representing information displayed in a trackball or not.
     */
    public boolean getShowTrackballInfo() {
        return mShowTrackballInfo;
    }

    /**
     * Sets the option to show trackball info in an axis. 
     * @param value Sets the trackball axis information displayed or not.
     */
    public void setShowTrackballInfo(boolean value) {
        mShowTrackballInfo = value;
    }

    /**
     * Gets the line style of the axis line. 
     * @return A {@link ChartLineStyle} axis line style.
     */
    public ChartLineStyle getLineStyle() {
        return mLineStyle;
    }

    /**
     * Gets the style of axis label. 
     * @return A {@link ChartAxisLabelStyle} axis label style.
     */
    public ChartAxisLabelStyle getLabelStyle() {
        return mLabelStyle;
    }

    /**
     * Gets the grid line style of major grid line in the chart.
     * @return A {@link ChartLineStyle} type of the major grid lines.
     */
    public ChartLineStyle getMajorGridLineStyle() {
        return mMajorGridLineStyle;
    }

    /**
     * Gets the style of major ticks in the chart.
     * @return A {@link ChartAxisTickStyle} type of major tick style.
     */
    public ChartAxisTickStyle getMajorTickStyle() {
        return mMajorTickStyle;
    }

    /**
     *  Gets the options to provide the appearance of axis title in the chart. 
     * @return A {@link AxisTitleStyle} title style.
     * The axis title style will have some properties like text style, alignment, visibility, text color, 
     * and etc., which are involved in changing the axis title appearance.
    */
    public AxisTitleStyle getTitle() {
        if (mTitle == null) {
            initTitle();
        }

        return mTitle;
    }

    public AxisLabelsIntersectAction getLabelsIntersectAction() {
        return mLabelsIntersectAction;
    }

    public void setLabelsIntersectAction(AxisLabelsIntersectAction value) {
        if (mLabelsIntersectAction != value) {
            mLabelsIntersectAction = value;
            layoutAxis();
        }
    }

    public EdgeLabelsDrawingMode getEdgeLabelsDrawingMode() {
        return mEdgeLabelsDrawingMode;
    }

    public void setEdgeLabelsDrawingMode(EdgeLabelsDrawingMode value) {
        if (mEdgeLabelsDrawingMode != value) {
            mEdgeLabelsDrawingMode = value;
            layoutAxis();
        }
    }

    /**
     * Gets the Associated axes collection. The associated axis are connected with current axis, if the series 
     * linked with them based on visible in the chart.
     */
    public ArrayList<ChartAxis> getAssociatedAxes() {
        return mAssociatedAxes;
    }
    
    /**
     * Gets the labels generated for the visible portion of the axis. 
     * @return A collection of the visible axis labels.
     */
    public ObservableArrayList<ChartAxisLabel> getVisibleLabels() {
        return mVisibleLabels;
    }

    /**
     * Gets the calculated range for the visible portion of the axis. 
     * @return A {@link com.evdevex.charts.DoubleRange} for the visible portion of the axis.
     */
    public com.evdevex.charts.DoubleRange getVisibleRange() {
        return mVisibleRange;
    }

   /**
     * Gets the trackball label style of an axis. 
     * @return A {@link ChartTrackballAxisLabelStyle} style.
     */
    public ChartTrackballAxisLabelStyle getTrackballLabelStyle() {
        return mTrackballLabelStyle;
    }

    void setArrangeRect(RectF value) {
        // This is a reference comparison, so an equal but new RectF still triggers a re-layout.
        if (mArrangeRect != value) {
            mArrangeRect = value;
            if (mOrientation == Orientation.Horizontal) {
                // The rendered rect is the arranged rect shrunk by the plot offset at both ends
                // along the axis, never to a negative length. Example: width 300 with offset 10
                // gives left+10 with width 280.
                float newDesiredWidth = Math.max(0f, (mArrangeRect.width() - (mActualPlotOffset * 2)));
                mRenderedRect = new RectF(mArrangeRect.left + mActualPlotOffset,
                        mArrangeRect.top, mArrangeRect.left + mActualPlotOffset
                                + newDesiredWidth, mArrangeRect.top
                                + mArrangeRect.height());
            } else {
                float newDesiredHeight = Math.max(0f, (mArrangeRect.height() - (mActualPlotOffset * 2)));
                mRenderedRect = new RectF(mArrangeRect.left, mArrangeRect.top
                        + mActualPlotOffset, mArrangeRect.left + mArrangeRect.width(),
                        mArrangeRect.top + mActualPlotOffset + newDesiredHeight);
            }

            // These offsets shift value-to-point results from the rendered rect back into
            // arranged-rect coordinates.
            leftOffset = mRenderedRect.left - mArrangeRect.left;
            topOffset = mRenderedRect.top - mArrangeRect.top;
            if (mAxisRenderer != null)
                mAxisRenderer.layout(new Size(mArrangeRect.width(), mArrangeRect.height()));
        }
    }

    /**
    * Indicates whether the auto intervals applied after zooming.
    */
    public boolean isAutoIntervalOnZoomingEnabled() {
        return mAutoIntervalOnZoomingEnabled;
    }

    public void setAutoIntervalOnZoomingEnabled(boolean value) {
        if (mAutoIntervalOnZoomingEnabled == value)
            return;
        mAutoIntervalOnZoomingEnabled = value;
        layoutAxis();
    }

    /**
     * Gets the zoom position of the axis.
     * @return The zoom position of the axis
     */
    public float getZoomPosition() {
        return mZoomPosition;
    }

    /**
    * Sets the zoom position of the axis.
    * @param value
    */
    public void setZoomPosition(float value) {
        if (mZoomPosition != value) {
            mZoomPosition = value;
            layoutAxis();
        }
    }

    /**
     * Gets the AutoScrollingDelta of the axis.
     * @return The delta value for auto scrolling.
     */
    public double getAutoScrollingDelta() {
        return mAutoScrollingDelta;
    }

    /**
     * Sets the AutoScrollingDelta of the axis.
     * @param value to set AutoScrollingDelta
     */
    public void setAutoScrollingDelta(double value) {
        if (mAutoScrollingDelta == value)
            return;
        mAutoScrollingDelta = value;
        layoutAxis();
    }

    /**
     * Gets the zoom factor of the axis.
     */
    public float getZoomFactor() {
        return mZoomFactor;
    }

    /**
     * Sets the zoom factor of the axis.
     * @param value
     */
    public void setZoomFactor(float value) {
        if (mZoomFactor != value) {
            mZoomFactor = value;
            layoutAxis();
        }
    }

    /**
     * Gets whether the axis should be displayed in alternate direction.
     */
    public boolean isOpposedPosition() {
        return mOpposedPosition;
    }

    /**
    * Sets whether the axis should be displayed in alternate direction.
    * @param value
    */
    public void setOpposedPosition(boolean value) {
        if (mOpposedPosition != value) {
            mOpposedPosition = value;
            layoutAxis();
        }
    }

    /**
     * Gets the name of the axis. 
     * @return The name of the axis.
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets the name of the axis. 
     * @param value The name of the axis.
     */
    public void setName(String value) {
        // This is a reference comparison, so an equal name held in a different string object still
        // re-lays out the axis.
        if (mName == value)
            return;
        mName = value;
        layoutAxis();
    }

    /**
     * Creates the axis and initializes its default styles.
     */
    public ChartAxis() {
        init();
    }
    
 /**
     * Initializes default values of axis.
     */
    private final void init() {
        mVisibleLabels = new ObservableArrayList<ChartAxisLabel>();
        mVisibleLabels.setOnCollectionChangedListener(axisCollectionChanged);
        tickPositions = new ArrayList<Double>();
        mLineStyle = new ChartLineStyle();
        mLineStyle.valueChangedListener = this;
        mLineStyle.setStrokeWidth(1);
        mLineStyle.setStrokeColor(Color.rgb(184, 184, 184));
        mLabelStyle = new ChartAxisLabelStyle();
        mLabelStyle.valueChangedListener = this;
        mLabelStyle.setTextColor(Color.rgb(89, 89, 89));
        mLabelStyle.setTextSize(9.0f);
        mLabelStyle.marginTop = 1.5f;
        mLabelStyle.marginLeft = 1.5f;
        mLabelStyle.marginRight = 1.5f;
        mLabelStyle.marginBottom = 1.5f;
        mMajorGridLineStyle = new ChartLineStyle();
        mMajorGridLineStyle.valueChangedListener = this;
        mMajorGridLineStyle.setStrokeColor(Color.rgb(184, 184, 184));
        mMajorGridLineStyle.setStrokeWidth(0.5f);
        mMajorGridLineStyle.getPaint().setAntiAlias(true);
        mMajorTickStyle = new ChartAxisTickStyle();
        mMajorTickStyle.valueChangedListener = this;

        mTrackballLabelStyle = new ChartTrackballAxisLabelStyle();
        mTrackballLabelStyle.mAxis = this;
        mRegisteredSeries = new ArrayList<ChartSeries>();
        mAssociatedAxes = new ArrayList<ChartAxis>();

    }

    private void initTitle() {
        mTitle = new AxisTitleStyle();
        mTitle.axis = this;
        mTitle.valueChangedListener = this;
        mTitle.setTextSize(12.0f);
        mTitle.marginTop = 7;
        mTitle.marginBottom = 7;
        mTitle.marginLeft = 7;
        mTitle.marginRight = 7;

    }


    /**
     * Gives a one-unit range starting at the value, used where a range would otherwise be empty or
     * have no width.
     */
    DoubleRange addDefaultRange(Double value) {
        return new DoubleRange(value, value + 1);
    }

    private void updateRenderers() {
        if (mAxisLabelsRenderer == null)
            mAxisLabelsRenderer = new CartesianAxisLabelsRenderer(this);
        if (mAxisElementRenderer == null)
            mAxisElementRenderer = new CartesianAxisElementRenderer(this);

        // The calculator list is cleared before the two renderers are added again, so repeated
        // measuring does not collect duplicates.
        if (mAxisRenderer != null)
            mAxisRenderer.mLayoutCalculators.clear();
        else
            mAxisRenderer = new ChartCartesianAxisRenderer(this);

        mAxisRenderer.mLayoutCalculators.add(mAxisLabelsRenderer);
        mAxisRenderer.mLayoutCalculators.add(mAxisElementRenderer);
    }
    

    /**
     * Posts a check that all the series registered with this axis have the same transposed value, and throws
     * when they are not compatible.
     */
    void postTransposeCheck() {
        // A flag makes sure at most one check is queued per frame, however many series register
        // before it runs. The check runs later on the chart's message queue, so all series of one
        // setup pass are compared together.
        if (!isTransposeCheckPosted && mSfChart != null) {
            mSfChart.post(new Runnable() {

                @Override
                public void run() {
                    // The check assumes each registered series is a CartesianSeries and that at
                    // least one is present whenever the loop body runs.
                    for (ChartSeries series : mRegisteredSeries) {
                        // Every series must share the transposed state of the first registered
                        // series. A mismatch throws from within the posted runnable, and then the
                        // flag stays set.
                        if (((CartesianSeries) mRegisteredSeries.get(0)).isActualTransposed() != ((CartesianSeries) series)
                                .isActualTransposed()) {
                            throw new IllegalStateException("The Axis of "
                                    + mRegisteredSeries.get(0).getClass()
                                    + " is not compatible with the Axis of " + series.getClass());
                        }
                    }
                    isTransposeCheckPosted = false;
                }
            });
            isTransposeCheckPosted = true;
        }
    }

    /**
     * Adds the series which are linked to the axis.
     * @param value The instance of {@link ChartSeries }
     */
    void addRegisteredSeries(ChartSeries value) {

        mRegisteredSeries.add(value);

        CartesianSeries cseries = (CartesianSeries) value;
        ChartAxis xaxis = cseries.getXAxis();
        ChartAxis yaxis = cseries.getYAxis();

        // The x and y axes of a series are linked in both directions, with no duplicates.
        if (xaxis != null && yaxis != null) {
            if (!xaxis.mAssociatedAxes.contains(yaxis))
                xaxis.mAssociatedAxes.add(yaxis);
            if (!yaxis.mAssociatedAxes.contains(xaxis))
                yaxis.mAssociatedAxes.add(xaxis);
        }
        postTransposeCheck();
    }

    /**
     * Removes the series which are associated with the axis.
     * @param value 
     */
    void removeRegisteredSeries(ChartSeries value) {
        mRegisteredSeries.remove(value);
        CartesianSeries cseries = (CartesianSeries) value;
        ChartAxis xaxis = cseries.getActualXAxis();
        ChartAxis yaxis = cseries.getActualYAxis();

        // An axis link is removed only when the other axis is no longer in the chart, because
        // other series may still join the pair.
        if (mSfChart != null && xaxis != null && yaxis != null) {
            if (!mSfChart.mAxes.contains(yaxis)) {
                xaxis.mAssociatedAxes.remove(yaxis);
            }
            if (!mSfChart.mAxes.contains(xaxis)) {
                yaxis.mAssociatedAxes.remove(xaxis);
            }
        }
    }

    /**
     * Internal call for calculating range, interval for current axis.
     * @param availableSize The arrange size for an axis.
     */
    private final void calculateRangeAndInterval(Size availableSize) {
        // While scrolling with an auto scrolling delta, the actual range and interval are kept and
        // only the visible window is recomputed.
        if (isScrolling && !Double.isNaN(mAutoScrollingDelta)) {
            calculateVisibleRange(availableSize);
        } else {

            DoubleRange actualRange = calculateActualRange();

            // An empty range, meaning there are no series values, becomes 0 to 1 so later interval
            // and coefficient math never divides by zero.
            if(actualRange.isEmpty()){
                actualRange = addDefaultRange(0d);
            }
            // A single repeated value such as 5 becomes 5 to 6 for the same reason.
            if (actualRange.getStart() == actualRange.getEnd()) {
                actualRange = (addDefaultRange(actualRange.getStart()));
            }
            // The plot offset is removed on both ends of the axis length before intervals are
            // computed, so the label density matches the drawn length.
            Size actualSize = availableSize;
            if (mOrientation == Orientation.Horizontal) {
                actualSize = new Size(availableSize.mWidth - (mActualPlotOffset * 2), availableSize.mHeight);
            } else {
                actualSize = new Size(availableSize.mWidth, availableSize.mHeight - (mActualPlotOffset * 2));
            }
            mActualInterval = calculateActualInterval(actualRange, actualSize);
            mActualRange = applyRangePadding(actualRange, mActualInterval);

            if (!Double.isNaN(mAutoScrollingDelta) && mAutoScrollingDelta >= 0
                    && canAutoScroll) {
                updateAutoScrollingDelta(mActualRange, mAutoScrollingDelta);
                // Auto scrolling is applied only once; after that, user zoom and scroll state are
                // not reset on each layout.
                canAutoScroll = false;
            }
            if (onActualRangeChangedListener != null) {
                applyCustomVisibleRange(actualSize);
            } else {
                calculateVisibleRange(actualSize);
            }
        }
    }

    void updateAutoScrollingDelta(DoubleRange range, double delta) {
        // The visible window covers the last delta units of the range. Example: range 0 to 100
        // with delta 20 gives 80 to 100, factor 0.2 and position 0.8.
        mVisibleRange = new DoubleRange(range.getEnd() - delta, mActualRange.getEnd());
        mZoomFactor = (float) (mVisibleRange.getDelta() / mActualRange.getDelta());
        mZoomPosition = 1 - mZoomFactor;
    }

    void applyCustomVisibleRange(Size actualSize) {
        ActualRangeChangedEvent actualRangeChangedEventArgs = new ActualRangeChangedEvent(this);
        actualRangeChangedEventArgs.setActualMaximum(mActualRange.getEnd());
        actualRangeChangedEventArgs.setActualMinimum(mActualRange.getStart());
        onActualRangeChangedListener.onActualRangeChanged(actualRangeChangedEventArgs);

        DoubleRange actualRange = actualRangeChangedEventArgs.getActualRange();

        // This is a reference comparison: the interval is recomputed only when the listener
        // supplied a new range object.
        if (actualRange != mActualRange) {
            mActualRange = actualRange;
            mActualInterval = calculateActualInterval(mActualRange, actualSize);
        }

        DoubleRange visibleRange = actualRangeChangedEventArgs.getVisibleRange();

        // When the listener leaves the visible range empty, the normal zoom-based visible range is
        // used.
        if (visibleRange.isEmpty())
            calculateVisibleRange(actualSize);
        else {

            mVisibleRange = visibleRange;
            // With auto intervals turned off, the zoomed axis keeps the spacing of the full range.
            mVisibleInterval = (mAutoIntervalOnZoomingEnabled) ? calculateNiceInterval(mVisibleRange,
                    actualSize) : mActualInterval;
            // Zoom position and factor are derived back from the custom visible range so later
            // zoom and scroll begin from it. Example: actual 0 to 100 and visible 20 to 60 give
            // position 0.2 and factor 0.4.
            mZoomPosition = (float) ((mVisibleRange.getStart() - mActualRange.getStart()) / mActualRange.getDelta());
            mZoomFactor = (float) ((mVisibleRange.getEnd() - mVisibleRange.getStart()) / mActualRange
                    .getDelta());
        }

    }

    /**
     * Updates the desired size for the axis, based on the available size and the DesiredIntervals. 
     * @param availableSize the arrange size for an axis.
     */
    void computeDesiredSize(Size availableSize) {
        mAvailableSize = availableSize;
        calculateRangeAndInterval(availableSize);
        if (mVisibility == Visibility.Visible) {
            mInsidePadding = 0;
            updateRenderers();
            updateLabels();
            // The renderers are rebuilt before the labels are measured, because computeSize uses
            // the label layout calculators.
            mComputedDesiredSize = mAxisRenderer.computeSize(availableSize);
        } else {
            updateLabels();
            // On a hidden axis the actual plot offset is reset from the user value, with NaN
            // treated as zero, matching setPlotOffset.
            mActualPlotOffset = Float.isNaN(mPlotOffset) ? 0 : mPlotOffset;
            mInsidePadding = 0;
            // A hidden axis drops its renderer and takes zero thickness across its orientation,
            // but keeps full length so that other axes still lay out against it.
            mAxisRenderer = null;
            mComputedDesiredSize = (mOrientation == Orientation.Horizontal) ? new Size(
                    availableSize.mWidth, 0f) : new Size(0f,
                    availableSize.mHeight);
        }
    }
    
     final void layoutAxis() {
        if (mSfChart != null) {
            mSfChart.scheduleUpdateArea();
        }
    }
     
     final void redrawAxis() {
        if (mSfChart != null) {
            mSfChart.mAxisRenderer.invalidate();
            mSfChart.mGridLinesRenderer.invalidate();
        }
    }

    private final void updateLabels() {
        // Labels and tick positions are rebuilt only for a positive visible delta; otherwise the
        // previous labels stay in place.
        if (mVisibleRange.getDelta() > 0) {
            mVisibleLabels.clear();
            tickPositions.clear();
            if (mMaximumLabels > 0) {
                generateVisibleLabels();
                if (isInversed()) {
                    // Reversing keeps the label list in screen order on an inversed axis.
                    Collections.reverse(mVisibleLabels);
                }
            }

        }
    }

    /**
     * Generates the labels relative to the axis orientation and visible range.
     */
    protected void generateVisibleLabels() {
        double interval = mVisibleInterval;
        double value = mVisibleRange.getStart();
        // Snaps the first candidate label back to a multiple of the actual interval, so labels
        // stay on the same grid while scrolling. Example: start 13 with actual interval 5 begins
        // the loop at 10, and 10 is then skipped because it is outside the visible range.
        double remainder = value % mActualInterval;
        // Candidates are generated up to and including the visible end; the inside test removes
        // the value that was snapped back below the start.
        for (value = (value - remainder); value <= mVisibleRange.getEnd();) {
            if (mVisibleRange.inside(value))
                mVisibleLabels.add(new ChartAxisLabel(value, getLabelContent(value)));
            // The step is the visible interval, not the actual one, so zoomed axes can show a
            // finer label grid. A zero or NaN visible interval would never advance the loop.
            value = value + interval;
        }
    }

    protected double calculateActualInterval(DoubleRange range, Size desiredSize) {
        return 1;
    }

    /**
     * Gets the labels content for the value specified.
     * @param value
     * @return Returns content based on value.
     */
    protected Object getLabelContent(double value) {
        String labelFormat = mLabelStyle.getLabelFormat();
        if (labelFormat == null) {
            labelFormat = "";
        }
        // Date formatting is used only when the first series has date x values and this axis
        // carries the x values: a vertical axis for transposed series, a horizontal one otherwise.
        // A null format falls back to day/month/year.
        if (mRegisteredSeries != null && mRegisteredSeries.size() > 0
                && mRegisteredSeries.get(0).mXAxisValueType == ChartValueType.Date) {
            if ((mOrientation == Orientation.Vertical && (mSfChart.mVisibleSeries != null)
                    && (mSfChart.mVisibleSeries.size() > 0) && mSfChart.mVisibleSeries.get(0)
                    .isActualTransposed())
                    || (mOrientation == Orientation.Horizontal
                            && (mSfChart.mVisibleSeries != null)
                            && (mSfChart.mVisibleSeries.size() > 0) && !mSfChart.mVisibleSeries
                            .get(0).isActualTransposed())) {
                SimpleDateFormat dateFormatter = new SimpleDateFormat(labelFormat.isEmpty() ? "dd/MM/yyyy" : labelFormat);
                // The value is treated as milliseconds, as SimpleDateFormat does when it formats a
                // Number.
                return dateFormatter.format(value);
            }
        }
        DecimalFormat labelFormatter = new DecimalFormat(labelFormat);
        // Without a label format the decimal output is limited to six fraction digits, so floating
        // point residue such as 0.30000000000000004 prints as 0.3; a format keeps its own limit.
        if (labelFormat.isEmpty())
            labelFormatter.setMaximumFractionDigits(6);
        return labelFormatter.format(value);
    }

    /**
     * Returns the total labels to be displayed in the axis.
     * @param actualSize
     * @return Gets the desired number of intervals.
     */
    protected double getActualDesiredIntervalsCount(Size actualSize) {
        double length = mOrientation == Orientation.Horizontal ? actualSize.mWidth : actualSize
                .mHeight;
        double dpcmX = 1.5 / SfChart.DENSITY * length;
        double depends = mOrientation == Orientation.Horizontal ? 0.54 : 1.0;
        double iCount = depends * mMaximumLabels;
        // The count is proportional to the axis length in pixels, scaled down by density and by
        // 0.54 on horizontal axes, and it never falls below 1 so the interval division in
        // calculateNiceInterval stays finite.
        return Math.max((dpcmX * iCount) / 100, 1);
    }

    /**
     * Calculates the interval based on the desired interval count of the axis.
     * @param rangeValue
     * @param actualSize
     * @return Returned interval double value.
     */
    protected double calculateNiceInterval(DoubleRange rangeValue, Size actualSize) {
        double delta = rangeValue.getDelta();
        double desiredInterval = getActualDesiredIntervalsCount(actualSize);
        double interval = delta / desiredInterval;
        // The raw interval is reduced to its power of ten, so raw 25 gives 10. A zero delta
        // makes log10 return negative infinity and the power zero, which is why callers widen equal
        // start and end first.
        double powerOfTen = Math.pow(10, Math.floor(Math.log10(interval)));
        double stableInterval = powerOfTen;

        // Tries multipliers 10, 5, 2, 1 of the power of ten and keeps the last one that still
        // gives no more than the desired interval count. Example: delta 100, desired count 4, raw
        // interval 25, power 10; 10*10 gives 1 interval and 5*10 gives 2, both kept, then 2*10
        // gives 5 intervals, which is more than 4, so the loop breaks and 50 is returned.
        for (int i : mIntervalMultipliers) {
            stableInterval = i * powerOfTen;
            if (desiredInterval < (delta / stableInterval))
                break;
            interval = stableInterval;
        }

        return interval;
    }

    /**
     * Calculates the padding for the visible range.
     * @param rangeValue
     * @param interval
     * @return Returns padded range.
     */
    protected DoubleRange applyRangePadding(DoubleRange rangeValue, double interval) {
        DoubleRange doubleRange = rangeValue;
        // Only for polar charts is the range snapped outward to whole intervals. Example: 3 to 47
        // with interval 10 becomes 0 to 50.
        if (mSfChart.getSeries().size() > 0 && mSfChart.mSeries.get(0) instanceof PolarSeries) {
            double start = Math.floor(doubleRange.getStart() / interval) * interval;
            double end = Math.ceil(doubleRange.getEnd() / interval) * interval;
            doubleRange = new DoubleRange(start, end);
        }

        return doubleRange;
    }

    /**
     * Calculates the ActualRange relative to the current visible range of the axis.
     * @param availableSize
     */
    protected void calculateVisibleRange(Size availableSize) {
        mVisibleRange = mActualRange;
        mVisibleInterval = mActualInterval;

        // A factor of 1 or more means no zoom, and the visible range stays the actual range set
        // above.
        if (mZoomFactor < 1) {
            double exactZoomStart = mActualRange.getStart() + (mZoomPosition * mActualRange.getDelta());
            double exactZoomEnd = exactZoomStart + (mZoomFactor * mActualRange.getDelta());
            double zoomStart = mActualRange.getStart();
            double zoomEnd = exactZoomEnd;
            // When the zoomed start falls before the actual start, the window is shifted right by
            // the overshoot rather than shrunk, keeping its width at zoom factor times the actual
            // delta.
            if (exactZoomStart < mActualRange.getStart())
                zoomEnd += mActualRange.getStart() - exactZoomStart;
            else
                zoomStart = exactZoomStart;

            // The same shift applied at the other end: an end past the actual end pulls the start
            // back by the overshoot. Example: range 0 to 100, position 0.8, factor 0.5 gives 80 to
            // 130, which becomes 50 to 100.
            if (zoomEnd > mActualRange.getEnd()) {
                double overshoot = zoomEnd - mActualRange.getEnd();

                zoomStart -= overshoot;
                zoomEnd = mActualRange.getEnd();
            }
            mVisibleRange = new DoubleRange(zoomStart, zoomEnd);
            // With auto intervals on, the zoomed window takes the interval its own length gives;
            // otherwise it keeps the spacing of the full range.
            if (mAutoIntervalOnZoomingEnabled)
                mVisibleInterval = calculateActualInterval(mVisibleRange, availableSize);
        }
    }
    
    /**
     * Computes the actual range based on series data points for an axis and range
     * provided in axis.
     *
     */
    protected DoubleRange calculateActualRange() {
        DoubleRange rangeValue = DoubleRange.getEmpty();
        // The range is the union of the x ranges of series using this axis as x and the y ranges
        // of those using it as y. Indicators can then widen it further.
        for (ChartSeries series : mSfChart.mVisibleSeries) {
            AxisBase axisSeries = (AxisBase) series;

            if (axisSeries.getActualXAxis() == this) {
                rangeValue.union(axisSeries.getXRange());
            } else if (axisSeries.getActualYAxis() == this) {
                rangeValue.union(axisSeries.getYRange());
            }

        }
        for (FinancialTechnicalIndicator indicator : mSfChart.mIndicators) {
            indicator.updateAxisRange(this, rangeValue);
        }

        return rangeValue;
    }

    /**
     * Converts the normalized value to the actual data value of the series.
     * @param normalize
     * @return
     */
    public double coefficientToValue(double normalize) {
        // Normalized 0 maps to the visible start, or to the end when inversed.
        double coefficient = mIsInversed ? 1 - normalize : normalize;
        return mVisibleRange.getStart() + mVisibleRange.getDelta() * coefficient;
    }

    /**
     * Re-lays out the axis when a style value changes, or just redraws it.
     */
    @Override
    public void onValueChanged(String propertyName, boolean canInvalidate) {
        if (canInvalidate)
            layoutAxis();
        else
            redrawAxis();
    }

     /**
     * Converts the actual data value of the series to the normalized value.
     * @param value
     * @return The float value to which normalized with actual data.
     */
    public float valueToCoefficient(double value) {
        DoubleRange visibleRange = mVisibleRange;
        double val = (value - visibleRange.getStart()) / visibleRange.getDelta();
        return (float) ((mIsInversed) ? 1 - val : val);
    }

    /**
     * Converts the actual data value of the series to a value, relative to the axis orientation and RenderedRect. 
     * @param value
     * @return Returns the Point value based on the axis region
     */
    public float valueToPoint(double value) {
        float coefficient = valueToCoefficient(value);
        // Vertical coefficients are flipped because screen y grows downward, so larger values are
        // drawn higher.
        return mOrientation == Orientation.Horizontal ? coefficient * mRenderedRect.width() + leftOffset
                : (1 - coefficient) * mRenderedRect.height() + topOffset;
    }

    /**
     * Converts a point in the axis region to the data value of the axis.
     * @param point
     * @return Returns the data value, or NaN when the axis is not attached to a chart.
     */
    public float pointToValue(PointF point) {
        if (mSfChart != null) {
            return (float) ((mOrientation == Orientation.Horizontal) ? coefficientToValue((point.x - leftOffset)
                    / mRenderedRect.width()) : coefficientToValue(1.0
                    - ((point.y - topOffset) / mRenderedRect.height())));
        } else
            return Float.NaN;
    }

    double pointToValue(double pointX, double pointY) {
        if (mSfChart != null) {
            return (mOrientation == Orientation.Horizontal) ? coefficientToValue((pointX - leftOffset)
                    / mRenderedRect.width()) : coefficientToValue(1
                    - ((pointY - topOffset) / mRenderedRect.height()));

        } else
            return Double.NaN;
    }

    double valueToPolarAngle(double value) {
        return 360.0 * valueToPolarCoefficient(value);
    }

    /**
     *Converts the real data value of the series to normalized value of axis Range for Polar series
     */
    public float valueToPolarCoefficient(double value) {
        DoubleRange visibleRange = mVisibleRange;
        double coefficient = (value - visibleRange.getStart()) / (visibleRange.getDelta());
        // The full circle is shrunk by one label's share so the last label does not overlap the
        // first at 360 degrees. Example: 4 labels scale to 0.75 of the circle. With no labels,
        // delta plus 1 is used as the count.
        double ticks = (1 - (1d / (mVisibleLabels.size() > 0 ? mVisibleLabels.size() : visibleRange
                .getDelta() + 1)));
        return (float) (coefficient * ticks);
    }

    /**
     * Converts the angle and vector into corresponding point on Polar series
     * axis. This is used to draw the lines, column and area on chart Returns the Point value for Polar Axis
     */
    PointF polarAngleToPoint(float vector, float degree) {
        PointF point = new PointF();
        degree = mIsInversed ? -degree : degree;
        // Zero degrees is rotated to the top of the circle, and inversion runs the angle the other
        // way round.
        degree = degree - 90;
        point.x = (float) (mSfChart.polarAxisCenter.x + vector
                * Math.cos((degree * Math.PI) / 180));

        point.y = (float) (mSfChart.polarAxisCenter.y + vector
                * Math.sin((degree * Math.PI) / 180));

        return (point);
    }

    /**
     * Represents the visibility of labels in ChartAxis.
     */
    public class ChartAxisLabel {
        double position;

        // Whether the label is visible.
        boolean isVisible = true;

        public boolean isVisible() {
            return isVisible;
        }

        // Sets whether the label is visible
        public void setIsVisible(boolean value) {
            isVisible = value;
        }

        // The label content
        Object labelContent;

        ChartAxisLabel(double position, Object text) {
            this.position = position;
            labelContent = text;
        }

        public Object getLabelContent() {
            return labelContent;
        }

        // Sets label content
        public void setLabelContent(Object value) {
            labelContent = value;
        }

        public double getPosition() {
            return position;
        }

        // Sets Position
        public void setPosition(double position) {
            this.position = position;
        }
    }
}
