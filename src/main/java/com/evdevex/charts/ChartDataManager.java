/*
 * Keeps the numeric arrays that a chart series draws from in step with an Iterable data source of
 * ChartDataPoint items. setDataSource picks the array layout by series kind: financial
 * open-high-low-close, bubble y and size, range high and low, or plain y. It fills that layout
 * through iterateDataPoints and the generate methods, and when the source is an
 * ObservableArrayList it registers one of four listeners that patch the arrays in place on set,
 * add, insert, remove and clear. X values go either into the double array xValues or into the
 * string list mXStringValues, chosen from the first x value seen while the type is still None. All
 * arrays share the index range 0..mSize-1 and grow by one rule, and cached totals are computed
 * lazily and then adjusted on each change.
 */
package com.evdevex.charts;

import android.widget.RelativeLayout;

import com.evdevex.charts.enums.ChartValueType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

public class ChartDataManager {

    /**
     * Source the arrays were last filled from; kept so setDataSource can detach listeners from it
     * and so each listener's onAddAll can reload it.
     */
    Iterable mDataSource;
    /**
     * Number of filled slots in the parallel arrays, which may be longer than this; the add,
     * insert, remove and reset paths below change it together with chartSeries.mDataCount.
     */
    int mSize;
    ChartSeries chartSeries;
    /**
     * Numeric x per point, with a Date stored as epoch milliseconds; null while the x type is
     * String, and the listeners use that null to tell the two modes apart.
     */
    double[] xValues;
    double[] yValues;
    /**
     * Bubble sizes, indexed like yValues; only the bubble paths allocate and fill it.
     */
    double[] sizeValues;
    /**
     * X values in String mode; swapValueType makes it non-null exactly when it sets xValues to
     * null.
     */
    ArrayList<String> mXStringValues;
    /**
     * Price arrays for financial series; range series use only highValues and lowValues, and
     * getActualYValues falls back to highValues when yValues is absent.
     */
    double[] highValues, lowValues, openValues, closeValues;
    /**
     * Cached sums. Null means not yet computed: the getters below compute on the next call, and
     * the update helpers leave a null total alone, so only totals that exist are kept current.
     */
    Double totalY, totalHigh, totalLow, totalOpen, totalClose;
    /**
     * Starting length of every array; it is also the growth step for small arrays. Growth adds
     * CAPACITY when the filled count is below 6, otherwise half the count, so 12 becomes 18 and 18
     * becomes 27.
     */
    static final int CAPACITY = 12;

    /**
     * Sums the first mDataCount y values, skipping NaN, and caches the result; later calls return
     * the cache, which the listeners keep current through updateTotalYValues. For example, y
     * values 2, NaN, 5 give 7.
     */
    Double getTotalY() {
        if (this.totalY != null) {
            return this.totalY;
        }
        double yTotal = 0;
        for (int i = 0; i < this.chartSeries.mDataCount; i++) {
            if (!Double.isNaN(this.yValues[i])) {
                yTotal += this.yValues[i];
            }
        }
        this.totalY = yTotal;
        return this.totalY;
    }

    /**
     * Sums and caches the first mDataCount high values; the low, open and close getters below
     * follow the same pattern over their own arrays. Unlike getTotalY, NaN entries are not
     * skipped, so a single NaN makes the cached sum NaN.
     */
    Double getTotalHigh() {
        if (this.totalHigh != null) {
            return this.totalHigh;
        }

        double high = 0;
        for (int i = 0; i < this.chartSeries.mDataCount; i++) {
            high += this.highValues[i];
        }
        this.totalHigh = high;
        return this.totalHigh;
    }

    /**
     * Same lazy sum over lowValues, kept current afterwards by the range and financial total
     * helpers.
     */
    Double getTotalLow() {
        if (this.totalLow != null) {
            return this.totalLow;
        }

        double low = 0;
        for (int i = 0; i < this.chartSeries.mDataCount; i++) {
            low += this.lowValues[i];
        }
        this.totalLow = low;
        return this.totalLow;
    }

    /**
     * Same lazy sum over openValues; only the financial helper adjusts it afterwards.
     */
    Double getTotalOpen() {
        if (this.totalOpen != null) {
            return this.totalOpen;
        }

        double open = 0;
        for (int i = 0; i < this.chartSeries.mDataCount; i++) {
            open += this.openValues[i];
        }
        this.totalOpen = open;
        return this.totalOpen;
    }

    /**
     * Same lazy sum over closeValues; only the financial helper adjusts it afterwards.
     */
    Double getTotalClose() {
        if (this.totalClose != null) {
            return this.totalClose;
        }

        double close = 0;
        for (int i = 0; i < this.chartSeries.mDataCount; i++) {
            close += this.closeValues[i];
        }
        this.totalClose = close;
        return this.totalClose;
    }

    /**
     * These three type tests decide which arrays exist and which generator and listener run.
     * Callers test finance first, then bubble, then range, and any other series takes the plain
     * x-y path, so a series matching several tests follows the first one.
     */
    private boolean isFinanceSeries() {
        return this.chartSeries instanceof FinancialSeriesBase;
    }

    private boolean isBubbleSeries() {
        return this.chartSeries instanceof BubbleSeries;
    }

    private boolean isRangeSeriesBase() {
        return this.chartSeries instanceof RangeSeriesBase;
    }

    /**
     * No arrays are allocated here; they appear on the first setDataSource through
     * iterateDataPoints.
     */
    public ChartDataManager(ChartSeries chartSeries) {
        this.chartSeries = chartSeries;
    }

    /**
     * Called after each add or insert so that a Cartesian series' actual x axis may scroll toward
     * new data. Other series kinds and a missing axis are left unchanged.
     */
    private final void enableAutoScroll(ChartSeries series) {
        if (series instanceof CartesianSeries) {
            final ChartAxis xAxis = ((CartesianSeries) series).getActualXAxis();
            if(xAxis!=null){
            xAxis.canAutoScroll = true;
            }
        }
    }

    /**
     * Does nothing when the type already matches. Double and Date both get a fresh xValues of
     * CAPACITY slots and drop the string list. String, and any other type, sets xValues to null
     * and starts an empty list. Earlier x values are not carried over, and every caller here
     * invokes it only while the type is None.
     */
    private void swapValueType(ChartValueType chartValueType) {
        if (this.chartSeries.mXAxisValueType != chartValueType) {
            if (chartValueType == ChartValueType.Double || chartValueType == ChartValueType.Date) {
                this.mXStringValues = null;
                this.xValues = new double[CAPACITY];
            } else {
                this.xValues = null;
                mXStringValues = new ArrayList<>();
            }
            this.chartSeries.mXAxisValueType = chartValueType;
        }
    }

    /**
     * Returns yValues for plain and bubble series, and highValues for range and financial series,
     * whose yValues is never allocated on their paths.
     */
    public double[] getActualYValues() {
        double[] yValues = this.yValues;
        if (yValues != null) {
            return yValues;
        }
        return this.highValues;
    }

    /**
     * Replaces the source, clears cached totals and reloads every array. iterateDataPoints already
     * notifies the series, and the call at the end notifies it once more.
     */
    public void setDataSource(Iterable dataSource) {
        // The list set before stops reporting to this series.
        if (mDataSource != dataSource && mDataSource instanceof ObservableArrayList) {
            // Removing all four listeners covers whichever one was registered. When the same list
            // is passed again, as onAddAll does, this step is skipped.
            ObservableArrayList oldList = (ObservableArrayList) mDataSource;
            oldList.removeOnCollectionChangedListener(financialDataChanged);
            oldList.removeOnCollectionChangedListener(bubbleDataChanged);
            oldList.removeOnCollectionChangedListener(rangeBaseDataChanged);
            oldList.removeOnCollectionChangedListener(xyDataChanged);
        }
        // The totals are dropped because they describe the old contents; the getters recompute
        // them from the reloaded arrays when next asked.
        this.mDataSource = dataSource;
        this.totalY = null;
        this.totalHigh = null;
        this.totalLow = null;
        this.totalOpen = null;
        this.totalClose = null;

        // for dynamic datapoint add/remove, event is registered here.
        if (dataSource instanceof ObservableArrayList) {
            // One listener is chosen by the same finance, bubble, range, plain order used
            // elsewhere, so the callbacks match the arrays iterateDataPoints allocates.
            if (isFinanceSeries())
                ((ObservableArrayList) dataSource).setOnCollectionChangedListener(financialDataChanged);
            else if (isBubbleSeries())
                ((ObservableArrayList) dataSource).setOnCollectionChangedListener(bubbleDataChanged);
            else if (isRangeSeriesBase())
                ((ObservableArrayList) dataSource).setOnCollectionChangedListener(rangeBaseDataChanged);
            else
                ((ObservableArrayList) dataSource).setOnCollectionChangedListener(xyDataChanged);

        }

        // With reset true, the arrays and mDataCount are emptied before the new source is read, so
        // nothing from the previous source remains.
        this.iterateDataPoints(true);
        onDataChanged();
    }

    public Iterable getDataSource() {
        return this.mDataSource;
    }

    /**
     * Ensures the arrays for this series type exist, then appends every point of the data source
     * starting at mSize. The reset flag decides whether existing data is cleared first. The
     * x-axis type is taken from the first point's x value only when it is still None; every later
     * point is then cast or converted according to that type.
     */
    private void iterateDataPoints(boolean reset) {
        // Only the arrays this series kind needs are allocated, each with CAPACITY slots. Arrays
        // that already exist keep their current length across reloads.
        if (isFinanceSeries()) {
            if (this.highValues == null) {
                this.highValues = new double[CAPACITY];
            }
            if (this.lowValues == null) {
                this.lowValues = new double[CAPACITY];
            }
            if (this.openValues == null) {
                this.openValues = new double[CAPACITY];
            }
            if (this.closeValues == null) {
                this.closeValues = new double[CAPACITY];
            }
        } else if (isBubbleSeries()) {
            if (this.yValues == null) {
                this.yValues = new double[CAPACITY];
            }
            if (this.sizeValues == null) {
                this.sizeValues = new double[CAPACITY];
            }

        } else if (isRangeSeriesBase()) {
            if (this.highValues == null) {
                this.highValues = new double[CAPACITY];
            }
            if (this.lowValues == null) {
                this.lowValues = new double[CAPACITY];
            }

        } else {
            if (this.yValues == null) {
                this.yValues = new double[CAPACITY];
            }
        }

        // resetData zeroes the first mSize slots and sets mSize and mDataCount to 0, so the
        // generators below write from index 0.
        if (reset) {
            this.resetData();
        }

        // A null source leaves the arrays cleared and only notifies the series.
        if (this.mDataSource != null) {

            Iterator dataIterator = this.mDataSource.iterator();
            // An empty source also leaves everything cleared.
            if (dataIterator.hasNext()) {
                // The first point is read only to pick the x type; each generator opens its own
                // iterator, so that point is still stored. Once a type is set it stays, even if a
                // later source uses a different kind of x.
                if (this.chartSeries.mXAxisValueType == ChartValueType.None) {
                    this.swapValueType(this.getXAxisValueType(((ChartDataPoint) dataIterator.next()).getX()));
                }

                // Date and Double x values share the numeric path into xValues; only String uses
                // mXStringValues.
                if (this.chartSeries.mXAxisValueType != ChartValueType.String) {
                    if (isFinanceSeries()) {
                        // Each generator returns how many points it appended, and that count is
                        // added to mDataCount; after a reset this equals the number of items in
                        // the source.
                        this.chartSeries.mDataCount += generateDoubleFinancialValues();
                    } else if (isBubbleSeries()) {
                        this.chartSeries.mDataCount += generateDoubleBubbleValues();
                    } else if (isRangeSeriesBase()) {
                        this.chartSeries.mDataCount += generateDoubleRangeValues();
                    } else {
                        this.chartSeries.mDataCount += generateDoubleValues();
                    }

                } else {
                    if (isFinanceSeries()) {
                        this.chartSeries.mDataCount += generateStringFinancialValues();

                    } else if (isBubbleSeries()) {
                        this.chartSeries.mDataCount += generateStringBubbleValues();
                    } else if (isRangeSeriesBase()) {
                        this.chartSeries.mDataCount += generateStringRangeValues();
                    } else {
                        this.chartSeries.mDataCount += generateStringValues();
                    }

                }
            }

        }

        this.onDataChanged();

    }

    /**
     * Appends each point's x, y and size from slot mSize onward. Only the length of xValues is
     * tested, and yValues and sizeValues are grown in the same step, which keeps all three aligned
     * while they start at the same length.
     */
    private int generateDoubleBubbleValues() {

        if (this.yValues == null) {
            this.yValues = new double[CAPACITY];
        }

        if (this.sizeValues == null) {
            this.sizeValues = new double[CAPACITY];
        }

        int count = 0, index = this.mSize;
        double y, size;
        double[] tempDouble;

        Iterator<ChartDataPoint> iterator = this.mDataSource.iterator();
        while (iterator.hasNext()) {
            if (this.mSize == this.xValues.length) {
                // New length is mSize plus CAPACITY below 6, otherwise mSize plus half: a full
                // 12-slot array becomes 18.
                tempDouble = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
                System.arraycopy(this.xValues, 0, tempDouble, 0, this.mSize);
                this.xValues = tempDouble;

                tempDouble = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
                System.arraycopy(this.yValues, 0, tempDouble, 0, this.mSize);
                this.yValues = tempDouble;

                tempDouble = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
                System.arraycopy(this.sizeValues, 0, tempDouble, 0, this.mSize);
                this.sizeValues = tempDouble;

            }


            // An x that is neither a Number nor a Date is stored as 0.0.
            double xVal = 0.0;
            ChartDataPoint bubbleSeriesData = iterator.next();
            Object obj = bubbleSeriesData.getX();
            if (obj instanceof Number) {
                xVal = ((Number) obj).doubleValue();
            } else if (obj instanceof java.util.Date) {
                xVal = ((java.util.Date) obj).getTime();
            }

            // getY and getSize are unboxed directly, so a point without a y or size throws
            // NullPointerException here.
            y = bubbleSeriesData.getY().doubleValue();
            size = bubbleSeriesData.getSize().doubleValue();
            this.xValues[index] = xVal;
            this.yValues[index] = y;
            this.sizeValues[index] = size;
            this.mSize++;
            index++;
            count++;
        }
        return count;
    }

    /**
     * String-mode bubble loader: x values are cast and appended to mXStringValues, so each x must
     * be a String. Since no xValues array exists, yValues and sizeValues are checked separately.
     */
    private int generateStringBubbleValues() {

        if (this.yValues == null) {
            this.yValues = new double[CAPACITY];
        }

        if (this.sizeValues == null) {
            this.sizeValues = new double[CAPACITY];
        }

        int count = 0, index = this.mSize;
        double y, size;
        double[] tempDouble;

        Iterator<ChartDataPoint> iterator = this.mDataSource.iterator();

        while (iterator.hasNext()) {
            if (this.mSize == this.yValues.length) {
                tempDouble = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
                System.arraycopy(this.yValues, 0, tempDouble, 0, this.mSize);
                this.yValues = tempDouble;
            }

            if (this.mSize == this.sizeValues.length) {
                tempDouble = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
                System.arraycopy(this.sizeValues, 0, tempDouble, 0, this.mSize);
                this.sizeValues = tempDouble;
            }

            ChartDataPoint bubbleSeriesData = iterator.next();
            // The list grows by itself, so only the double arrays need the length checks above.
            this.mXStringValues.add((String) bubbleSeriesData.getX());
            y = bubbleSeriesData.getY().doubleValue();
            size = bubbleSeriesData.getSize().doubleValue();
            this.yValues[index] = y;
            this.sizeValues[index] = size;
            this.mSize++;
            index++;
            count++;
        }
        return count;
    }

    /**
     * Range loader for numeric or Date x: same pattern as the bubble version, with high and low in
     * place of y and size.
     */
    private int generateDoubleRangeValues() {

        if (this.highValues == null) {
            this.highValues = new double[CAPACITY];
        }
        if (this.lowValues == null) {
            this.lowValues = new double[CAPACITY];
        }

        int count = 0, index = this.mSize;
        double high, low;
        double[] tempDouble;

        Iterator<ChartDataPoint> iterator = this.mDataSource.iterator();

        while (iterator.hasNext()) {
            // xValues is the array measured; highValues and lowValues grow in the same step to the
            // same new length.
            if (this.mSize == this.xValues.length) {

                tempDouble = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
                System.arraycopy(this.xValues, 0, tempDouble, 0, this.mSize);
                this.xValues = tempDouble;

                tempDouble = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
                System.arraycopy(this.highValues, 0, tempDouble, 0, this.mSize);
                this.highValues = tempDouble;

                tempDouble = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
                System.arraycopy(this.lowValues, 0, tempDouble, 0, this.mSize);
                this.lowValues = tempDouble;
            }


            double xVal = 0.0;
            ChartDataPoint rangeSeriesData = iterator.next();
            Object obj = rangeSeriesData.getX();
            if (obj instanceof Number) {
                xVal = ((Number) obj).doubleValue();
            } else if (obj instanceof java.util.Date) {
                xVal = ((java.util.Date) obj).getTime();
            }
            // High and low are unboxed directly, so a point without either throws
            // NullPointerException.
            high = rangeSeriesData.getHigh().doubleValue();
            low = rangeSeriesData.getLow().doubleValue();

            this.xValues[index] = xVal;
            this.highValues[index] = high;
            this.lowValues[index] = low;

            this.mSize++;
            index++;
            count++;
        }
        return count;
    }

    /**
     * String-mode range loader; high and low are each checked against their own length, because no
     * xValues array exists in this mode.
     */
    private int generateStringRangeValues() {
        if (this.highValues == null) {
            this.highValues = new double[CAPACITY];
        }
        if (this.lowValues == null) {
            this.lowValues = new double[CAPACITY];
        }

        int count = 0, index = this.mSize;
        double high, low;
        double[] tempDouble;

        Iterator<ChartDataPoint> iterator = this.mDataSource.iterator();
        while (iterator.hasNext()) {
            if (this.mSize == this.highValues.length) {
                tempDouble = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
                System.arraycopy(this.highValues, 0, tempDouble, 0, this.mSize);
                this.highValues = tempDouble;
            }

            if (this.mSize == this.lowValues.length) {
                tempDouble = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
                System.arraycopy(this.lowValues, 0, tempDouble, 0, this.mSize);
                this.lowValues = tempDouble;
            }
            ChartDataPoint rangeSeriesData = iterator.next();
            this.mXStringValues.add((String) rangeSeriesData.getX());
            high = rangeSeriesData.getHigh().doubleValue();
            low = rangeSeriesData.getLow().doubleValue();
            this.highValues[index] = high;
            this.lowValues[index] = low;
            this.mSize++;
            index++;
            count++;
        }
        return count;
    }

    /**
     * Plain x-y loader for numeric or Date x. For example, with 12 slots filled and a thirteenth
     * point, xValues and yValues both become 18 long and the point lands at index 12.
     */
    private int generateDoubleValues() {
        if (this.yValues == null) {
            this.yValues = new double[CAPACITY];
        }

        int count = 0, index = this.mSize;
        double y;
        double[] tempDouble;
        Iterator<ChartDataPoint> iterator = this.mDataSource.iterator();

        while (iterator.hasNext()) {
            if (this.mSize == this.xValues.length) {
                tempDouble = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
                System.arraycopy(this.xValues, 0, tempDouble, 0, this.mSize);
                this.xValues = tempDouble;

                tempDouble = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
                System.arraycopy(this.yValues, 0, tempDouble, 0, this.mSize);
                this.yValues = tempDouble;
            }


            // Non-Number, non-Date x values become 0.0, the same rule as in the other numeric
            // loaders.
            double xVal = 0.0;
            ChartDataPoint seriesData = iterator.next();
            Object obj = seriesData.getX();
            if (obj instanceof Number) {
                xVal = ((Number) obj).doubleValue();
            } else if (obj instanceof java.util.Date) {
                xVal = ((java.util.Date) obj).getTime();
            }

            y = seriesData.getY().doubleValue();

            this.xValues[index] = xVal;
            this.yValues[index] = y;

            this.mSize++;
            index++;
            count++;
        }
        return count;
    }

    /**
     * Plain String-mode loader: each x is cast to String and appended, and only yValues needs a
     * capacity check.
     */
    private int generateStringValues() {
        if (this.yValues == null) {
            this.yValues = new double[CAPACITY];
        }

        int count = 0, index = this.mSize;
        double y;
        double[] tempDouble;

        Iterator<ChartDataPoint> iterator = this.mDataSource.iterator();

        while (iterator.hasNext()) {
            if (this.mSize == this.yValues.length) {
                tempDouble = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
                System.arraycopy(this.yValues, 0, tempDouble, 0, this.mSize);
                this.yValues = tempDouble;
            }
            ChartDataPoint seriesData = iterator.next();
            this.mXStringValues.add((String) seriesData.getX());
            y = seriesData.getY().doubleValue();
            this.yValues[index] = y;
            this.mSize++;
            index++;
            count++;
        }
        return count;
    }

    /**
     * Appends financial points with String x values. Only highValues is measured, and
     * growValueArrays grows all four OHLC arrays together.
     */
    private int generateStringFinancialValues() {
        int count = 0, index = this.mSize;
        Iterator<ChartDataPoint> iterator = this.mDataSource.iterator();

        while (iterator.hasNext()) {
            if (this.mSize == this.highValues.length) {
                // index equals mSize here, so the four price arrays grow to one new length in a
                // single call.
                growValueArrays(index);
            }
            ChartDataPoint seriesData = iterator.next();
            // In this mode xValues is null, and the list append keeps string positions aligned
            // with the array index.
            this.mXStringValues.add((String) seriesData.getX());
            addFinancialValues(seriesData, index);
            this.mSize++;
            index++;
            count++;
        }
        return count;
    }

    /**
     * Financial loader for numeric or Date x. xValues is the array measured, and growValueArrays
     * follows at once so that the four price arrays reach the same new length.
     */
    private int generateDoubleFinancialValues() {

        int count = 0, index = this.mSize;
        double[] tempDouble;

        Iterator<ChartDataPoint> iterator = this.mDataSource.iterator();
        while (iterator.hasNext()) {

            if (this.mSize == this.xValues.length) {
                tempDouble = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
                System.arraycopy(this.xValues, 0, tempDouble, 0, this.mSize);
                this.xValues = tempDouble;
                // Passing index, which equals mSize, makes this growth match the new xValues
                // length computed just above.
                growValueArrays(index);
            }

            double xVal = 0.0;
            ChartDataPoint seriesData = iterator.next();
            Object obj = seriesData.getX();
            if (obj instanceof Number) {
                xVal = ((Number) obj).doubleValue();
            } else if (obj instanceof java.util.Date) {
                xVal = ((java.util.Date) obj).getTime();
            }
            this.xValues[index] = xVal;
            // During a reload the cached totals are null, so the total update inside
            // addFinancialValues has no effect, and the getters later compute fresh sums.
            addFinancialValues(seriesData, index);
            this.mSize++;
            index++;
            count++;
        }
        return count;
    }

    /**
     * Copies the first index slots of each price array into a longer one using the shared growth
     * rule, for example 12 to 18. index must not exceed any current length.
     */
    private void growValueArrays(int index) {
        double[] tempDouble = new double[index + (index < 6 ? CAPACITY : index >> 1)];
        System.arraycopy(this.highValues, 0, tempDouble, 0, index);
        this.highValues = tempDouble;

        tempDouble = new double[index + (index < 6 ? CAPACITY : index >> 1)];
        System.arraycopy(this.lowValues, 0, tempDouble, 0, index);
        this.lowValues = tempDouble;

        tempDouble = new double[index + (index < 6 ? CAPACITY : index >> 1)];
        System.arraycopy(this.openValues, 0, tempDouble, 0, index);
        this.openValues = tempDouble;

        tempDouble = new double[index + (index < 6 ? CAPACITY : index >> 1)];
        System.arraycopy(this.closeValues, 0, tempDouble, 0, index);
        this.closeValues = tempDouble;
    }

    /**
     * Reads all four prices, adds them to the cached totals when all four exist, then stores them
     * at index. The caller must already have made room, and when replacing must first subtract the
     * old prices from the totals, as onSetObject does.
     */
    private void addFinancialValues(ChartDataPoint seriesData, int index) {
        double high, low, open, close;
        high = seriesData.getHigh().doubleValue();
        low = seriesData.getLow().doubleValue();
        open = seriesData.getOpen().doubleValue();
        close = seriesData.getClose().doubleValue();
        // NaN prices leave all totals unchanged; see updateFinancialSeriesTotalValues.
        this.updateFinancialSeriesTotalValues(high, low, open, close);
        this.highValues[index] = high;
        this.lowValues[index] = low;
        this.openValues[index] = open;
        this.closeValues[index] = close;
    }

    /**
     * Only slots 0..mSize-1 are zeroed and the arrays keep their capacity, so a reload reuses
     * them. Marker views are removed when labels are shown and any views exist, and mDataCount is
     * set to 0 even when mSize is already 0.
     */
    void resetData() {
        if (this.mSize != 0) {
            if (this.xValues != null) {
                Arrays.fill(this.xValues, 0, this.mSize, 0.0d);
            }
            if (this.yValues != null) {
                Arrays.fill(this.yValues, 0, this.mSize, 0.0d);
            }

            if (this.highValues != null) {
                Arrays.fill(this.highValues, 0, this.mSize, 0.0d);
            }
            if (this.lowValues != null) {
                Arrays.fill(this.lowValues, 0, this.mSize, 0.0d);
            }
            if (this.openValues != null) {
                Arrays.fill(this.openValues, 0, this.mSize, 0.0d);
            }
            if (this.closeValues != null) {
                Arrays.fill(this.closeValues, 0, this.mSize, 0.0d);
            }
            if (this.sizeValues != null) {
                Arrays.fill(this.sizeValues, 0, this.mSize, 0.0d);
            }
            // The string list is emptied rather than replaced, so String mode stays selected.
            if (this.mXStringValues != null) {
                this.mXStringValues.clear();
            }

            this.mSize = 0;
        }
        // Dynamic add and remove Markers code starts...
        if (this.chartSeries.dataMarker != null && this.chartSeries.dataMarker.showLabel && chartSeries.mDataMarkerRenderer != null && ((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > 0) {
            ((RelativeLayout) this.chartSeries.mDataMarkerRenderer).removeAllViews();
        }
        // Dynamic add and remove Markers code ends...
        this.chartSeries.mDataCount = 0;


    }

    /**
     * Any value that is neither a String nor a Date, including null, counts as Double.
     */
    private ChartValueType getXAxisValueType(Object xValue) {
        if (xValue instanceof String) {
            return ChartValueType.String;
        } else if (xValue instanceof Date) {
            return ChartValueType.Date;
        } else {
            return ChartValueType.Double;
        }
    }

    /**
     * The single point through which every change here reaches the series.
     */
    private final void onDataChanged() {
        this.chartSeries.onDataChanged();
    }

    /**
     * Listener for plain x-y series. Each callback updates x, y, totalY, mSize, mDataCount and the
     * marker views for one change to the list, so the arrays keep mirroring the list without a
     * full reload.
     */
    ObservableArrayList.OnCollectionChangedListener xyDataChanged = new ObservableArrayList.OnCollectionChangedListener() {
        // Replaces the point at index. The old y is read from yValues before it is overwritten, so
        // subtracting it and adding the new one keeps totalY exact: a total of 10, old 4 and new 7
        // gives 13.
        @Override
        public void onSetObject(int index, Object item) {
            ChartDataPoint seriesData = (ChartDataPoint) item;
            double yVal = seriesData.getY().doubleValue();
            updateTotalYValues(-yValues[index]);
            updateTotalYValues(yVal);
            if (chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(seriesData.getX()));
            }
            // replace = true overwrites the x at index instead of inserting, so String mode keeps
            // the list length.
            updateXValues(index, seriesData.getX(), true);
            yValues[index] = yVal;
            onDataChanged();
        }

        // Appends one point at slot mSize and grows the arrays first when they are full.
        @Override
        public void onAddObject(Object item) {
            ChartDataPoint seriesData = (ChartDataPoint) item;
            double yVal = seriesData.getY().doubleValue();
            updateTotalYValues(yVal);

            // if no data points are added earlier
            if(chartSeries!=null && chartSeries.mXAxisValueType == ChartValueType.None){
                // Covers a list that started empty, where the x type is still None until the first
                // point arrives.
                swapValueType(getXAxisValueType(seriesData.getX()));
            }
            // Room for slot mSize is made before any write; xValues is grown only in numeric mode.
            checkXYValuesLength();
            // In String mode this adds at mSize, which is the end of the list, since the list
            // length equals mSize.
            updateXValues(mSize, seriesData.getX(), false);
            yValues[mSize] = yVal;
            mSize++;
            chartSeries.mDataCount++;
            enableAutoScroll(chartSeries);
            onDataChanged();
        }

        // Inserts a point at index and shifts the later points right by one.
        @Override
        public void onAddIndex(int index, Object item) {
            ChartDataPoint seriesData = (ChartDataPoint) item;
            double yVal = seriesData.getY().doubleValue();
            updateTotalYValues(yVal);
            if (chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(seriesData.getX()));
            }
            checkXYValuesLength();
            // Update the XValues in array
            if (xValues == null) {
                // In String mode the list shifts its own entries; in numeric mode the tail is
                // moved first.
                mXStringValues.add(index, (String) seriesData.getX());
            } else {
                // Moves slots index..mSize-1 one place right: with mSize 5 and index 2, slots 2..4
                // go to 3..5, which exists after the capacity check.
                System.arraycopy(xValues, index, xValues, index + 1, mSize - index);
                updateXValues(index, seriesData.getX(), false);
            }
            System.arraycopy(yValues, index, yValues, index + 1, mSize - index);
            yValues[index] = yVal;
            mSize++;
            chartSeries.mDataCount++;
            enableAutoScroll(chartSeries);
            onDataChanged();
        }

        // Removes the point at index and shifts the later points left by one.
        @Override
        public void onRemoveIndex(int index, Object item) {
            // A removal on an empty series is ignored and does not notify the series.
            if (mSize == 0)
                return;

            // Plain series keep one marker view per point, so the view at index is removed when
            // labels are shown and that view exists.
            if(chartSeries.dataMarker!=null && chartSeries.dataMarker.showLabel && ((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > index) {
                ((RelativeLayout) chartSeries.mDataMarkerRenderer).
                        removeViewAt(index);
            }
            ChartDataPoint dataPoint = (ChartDataPoint) item;
            // The y subtracted from the total comes from the removed item, not from the stored
            // array.
            double yVal = dataPoint.getY().doubleValue();
            updateTotalYValues(-yVal);
            if (xValues != null) {
                // Moves slots index+1..mSize-1 one place left and zeroes the vacated last slot:
                // with mSize 5 and index 1, slots 2..4 go to 1..3 and slot 4 is cleared.
                System.arraycopy(xValues, index + 1, xValues, index, mSize - 1 - index);
                xValues[mSize - 1] = 0;
            } else {
                mXStringValues.remove(index);
            }
            System.arraycopy(yValues, index + 1, yValues, index, mSize - 1 - index);
            mSize--;
            yValues[mSize] = 0;

            chartSeries.mDataCount--;
            onDataChanged();
        }

        // Removes a point by object. Its position comes from the point's own index field, so that
        // field must match its place in the arrays.
        @Override
        public void onRemoveObject(Object item) {
            if (mSize == 0)
                return;
            ChartDataPoint dataPoint = (ChartDataPoint) item;
            double yVal = dataPoint.getY().doubleValue();
            updateTotalYValues(-yVal);

            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel && ((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > dataPoint.index) {
                ((RelativeLayout) chartSeries.mDataMarkerRenderer).
                        removeViewAt(dataPoint.index);
            }
            if (xValues != null) {
                System.arraycopy(xValues, dataPoint.index + 1, xValues, dataPoint.index, mSize - 1 - dataPoint.index);
                xValues[mSize - 1] = 0;
            } else {
                mXStringValues.remove(dataPoint.index);
            }
            System.arraycopy(yValues, dataPoint.index + 1, yValues, dataPoint.index, mSize - 1 - dataPoint.index);
            mSize--;
            yValues[mSize] = 0;
            chartSeries.mDataCount--;
            onDataChanged();
        }

        // Empties everything. totalY becomes null so that the next getTotalY recomputes it, which
        // gives 0 on the emptied arrays.
        @Override
        public void onClearList() {
            resetData();
            totalY = null;

            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel) {
                ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeAllViews();
            }

            onDataChanged();
        }

        // Because the list is the same object, setDataSource skips detaching listeners and sets
        // the matching listener on it again before the reload.
        @Override
        public void onAddAll(int size) {
            // The list is read again from its start, with the totals dropped.
            setDataSource(mDataSource);
        }

    };

    /**
     * Listener for bubble series. It matches xyDataChanged, but sizeValues moves alongside yValues
     * in every add, insert, remove and set, and the totals cover y only.
     */
    ObservableArrayList.OnCollectionChangedListener bubbleDataChanged = new ObservableArrayList.OnCollectionChangedListener() {

        @Override
        public void onAddIndex(int index, Object item) {
            ChartDataPoint seriesData = (ChartDataPoint) item;
            double yVal = seriesData.getY().doubleValue();
            updateTotalYValues(yVal);
            if (chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(seriesData.getX()));
            }
            // Grows xValues (numeric mode only), yValues and sizeValues, each when mSize has
            // reached its length.
            checkBubbleValuesLength();
            // Update the XValues in array
            if (xValues == null) {
                mXStringValues.add(index, (String) seriesData.getX());
            } else {
                System.arraycopy(xValues, index, xValues, index + 1, mSize - index);
                updateXValues(index, seriesData.getX(), false);
            }
            System.arraycopy(yValues, index, yValues, index + 1, mSize - index);
            // sizeValues is shifted with the same range as yValues so each size stays paired with
            // its y.
            System.arraycopy(sizeValues, index, sizeValues, index + 1, mSize - index);
            yValues[index] = yVal;
            sizeValues[index] = seriesData.getSize().doubleValue();
            mSize++;
            chartSeries.mDataCount++;
            enableAutoScroll(chartSeries);
            onDataChanged();
        }

        @Override
        public void onAddObject(Object item) {
            ChartDataPoint seriesData = (ChartDataPoint) item;
            double yVal = seriesData.getY().doubleValue();
            updateTotalYValues(yVal);

            // if no data points are added earlier
            if(chartSeries!=null && chartSeries.mXAxisValueType == ChartValueType.None){
                swapValueType(getXAxisValueType(seriesData.getX()));
            }
            checkBubbleValuesLength();
            updateXValues(mSize, seriesData.getX(), false);
            yValues[mSize] = yVal;
            sizeValues[mSize] = seriesData.getSize().doubleValue();
            mSize++;
            chartSeries.mDataCount++;
            enableAutoScroll(chartSeries);
            onDataChanged();
        }

        // Removal by position; the single marker view at index goes first, then all arrays shift
        // left.
        @Override
        public void onRemoveIndex(int index, Object item) {
            if (mSize == 0)
                return;
            // The y subtracted from totalY comes from the removed item.
            double yVal = ((ChartDataPoint) item).getY().doubleValue();
            updateTotalYValues(-yVal);

            // Dynamic add and remove Markers code starts...
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel && ((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > index) {
                ((RelativeLayout) chartSeries.mDataMarkerRenderer).
                        removeViewAt(index);
            }
            // Dynamic add and remove Markers code ends...
            if (xValues != null) {
                System.arraycopy(xValues, index + 1, xValues, index, mSize - 1 - index);
                xValues[mSize - 1] = 0;
            } else {
                mXStringValues.remove(index);
            }
            System.arraycopy(yValues, index + 1, yValues, index, mSize - 1 - index);
            // sizeValues shifts left with the same range as yValues, and both vacated last slots
            // are zeroed below.
            System.arraycopy(sizeValues, index + 1, sizeValues, index, mSize - 1 - index);
            mSize--;
            yValues[mSize] = 0;
            sizeValues[mSize] = 0;
            chartSeries.mDataCount--;
            onDataChanged();
        }

        // Removal by object, positioned by the point's own index field, with the same shifts as
        // onRemoveIndex.
        @Override
        public void onRemoveObject(Object item) {
            if (mSize == 0)
                return;
            ChartDataPoint seriesData = (ChartDataPoint) item;
            double yVal = seriesData.getY().doubleValue();
            updateTotalYValues(-yVal);


            // Dynamic add and remove Markers code starts...
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel && ((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > seriesData.index) {
                ((RelativeLayout) chartSeries.mDataMarkerRenderer).
                        removeViewAt(seriesData.index);
            }
            // Dynamic add and remove Markers code ends...
            if (xValues != null) {
                System.arraycopy(xValues, seriesData.index + 1, xValues, seriesData.index, mSize - 1 - seriesData.index);
                xValues[mSize - 1] = 0;
            } else {
                mXStringValues.remove(seriesData.index);
            }
            System.arraycopy(yValues, seriesData.index + 1, yValues, seriesData.index, mSize - 1 - seriesData.index);
            System.arraycopy(sizeValues, seriesData.index + 1, sizeValues, seriesData.index, mSize - 1 - seriesData.index);
            mSize--;
            yValues[mSize] = 0;
            sizeValues[mSize] = 0;
            chartSeries.mDataCount--;
            onDataChanged();
        }

        // Empties all arrays and marker views; totalY is dropped so it is recomputed on demand.
        @Override
        public void onClearList() {
            resetData();
            // Dynamic add and remove Markers code starts...
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel) {
                ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeAllViews();
            }
            // Dynamic add and remove Markers code ends...
            totalY = null;
            onDataChanged();
        }

        @Override
        public void onAddAll(int size) {
            // The list is read again from its start, with the totals dropped.
            setDataSource(mDataSource);
        }

        // Replaces the point at index; the size is overwritten without touching any total, since
        // no size total is kept.
        @Override
        public void onSetObject(int index, Object item) {
            ChartDataPoint seriesData = (ChartDataPoint) item;
            double yVal = seriesData.getY().doubleValue();
            updateTotalYValues(-yValues[index]);
            updateTotalYValues(yVal);
            if (chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(seriesData.getX()));
            }
            updateXValues(index, seriesData.getX(), true);
            yValues[index] = yVal;
            sizeValues[index] = seriesData.getSize().doubleValue();
            onDataChanged();
        }
    };

    /**
     * Listener for range series: high and low take the place of y, and totalHigh and totalLow are
     * adjusted together.
     */
    ObservableArrayList.OnCollectionChangedListener rangeBaseDataChanged = new ObservableArrayList.OnCollectionChangedListener() {
        // Replaces the point at index; the old high and low are read from the arrays before they
        // are overwritten below.
        @Override
        public void onSetObject(int index, Object item) {
            ChartDataPoint seriesData = (ChartDataPoint) item;
            double high, low;
            high = seriesData.getHigh().doubleValue();
            low = seriesData.getLow().doubleValue();

            // The replaced high and low leave the totals before the new ones join them.
            updateRangeColumnSeriesTotalValues(-highValues[index], -lowValues[index]);
            updateRangeColumnSeriesTotalValues(high, low);
            if (chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(seriesData.getX()));
            }
            updateXValues(index, seriesData.getX(), true);

            highValues[index] = high;
            lowValues[index] = low;
            onDataChanged();
        }

        /**
         * Stores the high and low values of a new data point.
         *
         * @param item DataPoint.
         */
        @Override
        public void onAddObject(Object item) {
            // Totals change only when both cached totals exist and neither value is NaN.
            ChartDataPoint seriesData = (ChartDataPoint) item;
            double high, low;
            high = seriesData.getHigh().doubleValue();
            low = seriesData.getLow().doubleValue();

            updateRangeColumnSeriesTotalValues(high, low);
            if (chartSeries != null && chartSeries.mXAxisValueType == ChartValueType.None) {
                // Fixes the x type from this point while it is still None, the same as in the
                // other listeners.
                swapValueType(getXAxisValueType(seriesData.getX()));            }

            checkRangeValuesLength();
            updateXValues(mSize, seriesData.getX(), false);
            highValues[mSize] = high;
            lowValues[mSize] = low;
            mSize++;
            chartSeries.mDataCount++;
            enableAutoScroll(chartSeries);
            onDataChanged();
        }

        // Inserts at index: grows the arrays, then moves x, high and low one slot right from index
        // before storing the new values.
        @Override
        public void onAddIndex(int index, Object item) {
            ChartDataPoint seriesData = (ChartDataPoint) item;
            double high = seriesData.getHigh().doubleValue();
            double low = seriesData.getLow().doubleValue();

            updateRangeColumnSeriesTotalValues(high, low);
            if (chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(seriesData.getX()));
            }

            // Makes sure slot mSize exists in every array, because the shifts below write one past
            // the old last point.
            checkRangeValuesLength();

            if (xValues == null) {

                mXStringValues.add(index, (String) seriesData.getX());

            } else {

                System.arraycopy(xValues, index, xValues, index + 1, mSize - index);
                updateXValues(index, seriesData.getX(), false);

            }

            // High and low tails move together with the same range as xValues, so each index still
            // names one point.
            System.arraycopy(highValues, index, highValues, index + 1, mSize - index);
            System.arraycopy(lowValues, index, lowValues, index + 1, mSize - index);

            highValues[index] = high;
            lowValues[index] = low;
            mSize++;
            chartSeries.mDataCount++;
            enableAutoScroll(chartSeries);
            onDataChanged();
        }

        // Removal by position for range series, which show two marker views per point.
        @Override
        public void onRemoveIndex(int index, Object item) {
            if (mSize == 0)
                return;
            // Dynamic add and remove Markers code starts...
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel) {
                for (int i = 0; i < 2; i++) {
                    if (((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > (2 * index)) {
                        ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeViewAt(2 * index);
                    }
                }
            }
            // Dynamic add and remove Markers code ends...
            ChartDataPoint dataPoint = (ChartDataPoint) item;
            // The high and low subtracted from the totals come from the removed item, not from the
            // stored arrays.
            double high = dataPoint.getHigh().doubleValue();
            double low = dataPoint.getLow().doubleValue();
            updateRangeColumnSeriesTotalValues(-high, -low);

            if (xValues != null) {
                System.arraycopy(xValues, index + 1, xValues, index, mSize - 1 - index);
                xValues[mSize - 1] = 0;
            } else {
                mXStringValues.remove(index);
            }

            // Moves slots index+1..mSize-1 of both arrays one place left, and the vacated last
            // slots are zeroed after mSize drops.
            System.arraycopy(highValues, index + 1, highValues, index, (mSize - 1 - index));
            System.arraycopy(lowValues, index + 1, lowValues, index, (mSize - 1 - index));
            mSize--;
            highValues[mSize] = 0;
            lowValues[mSize] = 0;
            chartSeries.mDataCount--;
            onDataChanged();
        }

        // Removal by object, positioned by the point's own index field, with the same two-view
        // marker removal as onRemoveIndex.
        @Override
        public void onRemoveObject(Object item) {
            if (mSize == 0)
                return;
            ChartDataPoint seriesData = (ChartDataPoint) item;

            // Dynamic add and remove Markers code starts...
            if (chartSeries.dataMarker!=null && chartSeries.dataMarker.showLabel) {
                for (int i = 0; i < 2; i++) {
                    if (((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > (2 * seriesData.index)) {
                        ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeViewAt(2 * seriesData.index);
                    }
                }
            }
            // Dynamic add and remove Markers code ends...
            double high = seriesData.getHigh().doubleValue();
            double low = seriesData.getLow().doubleValue();
            updateRangeColumnSeriesTotalValues(-high, -low);
            if (xValues != null) {
                System.arraycopy(xValues, seriesData.index + 1, xValues, seriesData.index, mSize - 1 - seriesData.index);
                xValues[mSize - 1] = 0;
            } else {
                mXStringValues.remove(seriesData.index);
            }
            System.arraycopy(highValues, seriesData.index + 1, highValues, seriesData.index, mSize - 1 - seriesData.index);
            System.arraycopy(lowValues, seriesData.index + 1, lowValues, seriesData.index, mSize - 1 - seriesData.index);
            mSize--;
            highValues[mSize] = 0;
            lowValues[mSize] = 0;
            chartSeries.mDataCount--;
            onDataChanged();
        }

        // Empties arrays and marker views, then drops the cached totals so that the getters
        // recompute them on demand.
        @Override
        public void onClearList() {
            resetData();

            // Dynamic add and remove Markers code starts...
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel) {
                ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeAllViews();
            }
            // Dynamic add and remove Markers code ends...
            totalY = null;
            totalHigh = null;
            totalLow = null;
            onDataChanged();
        }

        @Override
        public void onAddAll(int size) {
            // The list is read again from its start, with the totals dropped.
            setDataSource(mDataSource);
        }
    };

    ObservableArrayList.OnCollectionChangedListener financialDataChanged = new ObservableArrayList.OnCollectionChangedListener() {

        // Replaces the point at index, with x updated before the price arrays.
        @Override
        public void onSetObject(int index, Object item) {
            ChartDataPoint seriesData = (ChartDataPoint) item;
            if (chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(seriesData.getX()));
            }
            updateXValues(index, seriesData.getX(), true);
            // The replaced OHLC values leave the totals; addFinancialValues adds the new ones.
            updateFinancialSeriesTotalValues(-highValues[index], -lowValues[index], -openValues[index], -closeValues[index]);
            addFinancialValues(seriesData, index);
            onDataChanged();
        }

        // Appends one financial point at slot mSize.
        @Override
        public void onAddObject(Object item) {
            ChartDataPoint seriesData = (ChartDataPoint) item;

            // if no data points are added earlier
            if(chartSeries!=null && chartSeries.mXAxisValueType == ChartValueType.None){
                swapValueType(getXAxisValueType(seriesData.getX()));
            }

            // Grows xValues in numeric mode and all four price arrays so slot mSize exists in
            // each.
            checkFinancialValuesLength();
            updateXValues(mSize, seriesData.getX(), false);
            // The new prices are added to the totals inside addFinancialValues.
            addFinancialValues(seriesData, mSize);
            mSize++;
            chartSeries.mDataCount++;

            enableAutoScroll(chartSeries);

            onDataChanged();
        }

        // Inserts at index; the prices are stored first and then added to the totals, read back
        // from the arrays.
        @Override
        public void onAddIndex(int index, Object item) {
            ChartDataPoint seriesData = (ChartDataPoint) item;
            if (chartSeries.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(seriesData.getX()));
            }

            checkFinancialValuesLength();

            // String mode inserts into the list; numeric mode shifts xValues right from index
            // first.
            if (xValues == null) {
                mXStringValues.add(index, (String) seriesData.getX());
            } else {

                System.arraycopy(xValues, index, xValues, index + 1, mSize - index);
                updateXValues(index, seriesData.getX(), false);
            }

            // All four price tails shift by the same range as xValues so the open, high, low and
            // close of a point stay together.
            System.arraycopy(highValues, index, highValues, index + 1, mSize - index);
            System.arraycopy(lowValues, index, lowValues, index + 1, mSize - index);
            System.arraycopy(openValues, index, openValues, index + 1, mSize - index);
            System.arraycopy(closeValues, index, closeValues, index + 1, mSize - index);

            highValues[index] = seriesData.getHigh().doubleValue();
            lowValues[index] = seriesData.getLow().doubleValue();
            openValues[index] = seriesData.getOpen().doubleValue();
            closeValues[index] = seriesData.getClose().doubleValue();
            updateFinancialSeriesTotalValues(highValues[index], lowValues[index], openValues[index], closeValues[index]);
            mSize++;
            chartSeries.mDataCount++;
            enableAutoScroll(chartSeries);
            onDataChanged();
        }

        // Removal by position for financial series, which show four marker views per point.
        @Override
        public void onRemoveIndex(int index, Object item) {
            if (mSize == 0)
                return;
            // Dynamic add and remove Markers code starts...
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel) {
                // Each pass removes at 4 * index, and the next view slides into that place: index
                // 2 removes views 8 to 11.
                for (int i = 0; i < 4; i++) {
                    if (((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > (4 * index)) {
                        ((RelativeLayout) chartSeries.mDataMarkerRenderer).
                                removeViewAt(4 * index);
                    }
                }
            }
            // Dynamic add and remove Markers code ends...
            ChartDataPoint dataPoint = (ChartDataPoint) item;
            // Prices subtracted from the totals come from the removed item, not from the arrays.
            double high = dataPoint.getHigh().doubleValue();
            double low = dataPoint.getLow().doubleValue();
            double open = dataPoint.getOpen().doubleValue();
            double close = dataPoint.getClose().doubleValue();
            updateFinancialSeriesTotalValues(-high, -low, -open, -close);
            if (xValues != null) {
                System.arraycopy(xValues, index + 1, xValues, index, mSize - 1 - index);
                xValues[mSize - 1] = 0;
            } else {
                mXStringValues.remove(index);
            }
            // Four parallel left shifts; the vacated last slots are zeroed once mSize has dropped.
            System.arraycopy(highValues, index + 1, highValues, index, mSize - 1 - index);
            System.arraycopy(lowValues, index + 1, lowValues, index, mSize - 1 - index);
            System.arraycopy(openValues, index + 1, openValues, index, mSize - 1 - index);
            System.arraycopy(closeValues, index + 1, closeValues, index, mSize - 1 - index);
            mSize--;
            highValues[mSize] = 0;
            lowValues[mSize] = 0;
            openValues[mSize] = 0;
            closeValues[mSize] = 0;
            chartSeries.mDataCount--;
            onDataChanged();
        }

        // Removal by object, using the point's own index field both for the four marker views and
        // for the array shifts.
        @Override
        public void onRemoveObject(Object item) {
            if (mSize == 0)
                return;
            ChartDataPoint seriesData = (ChartDataPoint) item;

            // Dynamic add and remove Markers code starts...
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel) {
                // Same four-view removal as onRemoveIndex, anchored at 4 * the point's index
                // field.
                for (int i = 0; i < 4; i++) {
                    if (((RelativeLayout) chartSeries.mDataMarkerRenderer).getChildCount() > (4 * seriesData.index)) {
                        ((RelativeLayout) chartSeries.mDataMarkerRenderer).
                                removeViewAt(4 * seriesData.index);
                    }
                }
            }
            // Dynamic add and remove Markers code ends...
            double high = seriesData.getHigh().doubleValue();
            double low = seriesData.getLow().doubleValue();
            double open = seriesData.getOpen().doubleValue();
            double close = seriesData.getClose().doubleValue();
            updateFinancialSeriesTotalValues(-high, -low, -open, -close);
            if (xValues != null) {
                System.arraycopy(xValues, seriesData.index + 1, xValues, seriesData.index, mSize - 1 - seriesData.index);
                xValues[mSize - 1] = 0;
            } else {
                mXStringValues.remove(seriesData.index);
            }
            System.arraycopy(highValues, seriesData.index + 1, highValues, seriesData.index, mSize - 1 - seriesData.index);
            System.arraycopy(lowValues, seriesData.index + 1, lowValues, seriesData.index, mSize - 1 - seriesData.index);
            System.arraycopy(openValues, seriesData.index + 1, openValues, seriesData.index, mSize - 1 - seriesData.index);
            System.arraycopy(closeValues, seriesData.index + 1, closeValues, seriesData.index, mSize - 1 - seriesData.index);
            mSize--;
            highValues[mSize] = 0;
            lowValues[mSize] = 0;
            openValues[mSize] = 0;
            closeValues[mSize] = 0;
            chartSeries.mDataCount--;
            onDataChanged();
        }

        // Empties arrays and marker views, then drops the four price totals so the getters
        // recompute them.
        @Override
        public void onClearList() {
            resetData();

            // Dynamic add and remove Markers code starts...
            if (chartSeries.dataMarker != null && chartSeries.dataMarker.showLabel) {
                ((RelativeLayout) chartSeries.mDataMarkerRenderer).removeAllViews();
            }
            // Dynamic add and remove Markers code ends...
            totalHigh = null;
            // With these totals null, the total helpers do nothing until a getter has computed
            // them again.
            totalClose = null;
            totalOpen = null;
            totalLow = null;
            onDataChanged();
        }

        @Override
        public void onAddAll(int size) {
            // The list is read again from its start, with the totals dropped.
            setDataSource(mDataSource);
        }
    };


    /**
     * Grows xValues (numeric mode only) and yValues independently, each by the shared rule once
     * mSize has reached its length, so the following write at mSize, or the insert shift, has
     * room.
     */
    private final void checkXYValuesLength() {
        //checkXValuesLength
        if (this.xValues != null && this.mSize == this.xValues.length) {
            double temp[] = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
            System.arraycopy(this.xValues, 0, temp, 0, this.mSize);
            this.xValues = temp;
        }

        //checkYValuesLength
        if (this.mSize == this.yValues.length) {
            double temp[] = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
            System.arraycopy(this.yValues, 0, temp, 0, this.mSize);
            this.yValues = temp;
        }
    }

    /**
     * Bubble version of checkXYValuesLength, adding sizeValues as a third independent check.
     */
    private final void checkBubbleValuesLength() {
        //checkXValuesLength
        if (this.xValues != null && this.mSize == this.xValues.length) {
            double temp[] = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
            System.arraycopy(this.xValues, 0, temp, 0, this.mSize);
            this.xValues = temp;
        }

        //checkYValuesLength
        if (this.mSize == this.yValues.length) {
            double temp[] = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
            System.arraycopy(this.yValues, 0, temp, 0, this.mSize);
            this.yValues = temp;
        }

        if (this.mSize == this.sizeValues.length) {
            double temp[] = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
            System.arraycopy(sizeValues, 0, temp, 0, this.mSize);
            sizeValues = temp;
        }
    }

    /**
     * Range version: xValues in numeric mode, then highValues and lowValues, each checked against
     * its own length.
     */
    private final void checkRangeValuesLength() {

        //checkXValuesLength
        if (this.xValues != null && this.mSize == this.xValues.length) {
            double temp[] = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
            System.arraycopy(this.xValues, 0, temp, 0, this.mSize);
            this.xValues = temp;
        }
        //checkHighAndLowValuesLength
        if (this.mSize == this.highValues.length) {
            double temp[] = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
            System.arraycopy(this.highValues, 0, temp, 0, this.mSize);
            this.highValues = temp;
        }

        if (this.mSize == this.lowValues.length) {
            double temp[] = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
            System.arraycopy(lowValues, 0, temp, 0, this.mSize);
            lowValues = temp;
        }
    }

    /**
     * After growing xValues the method calls itself, so the price arrays are checked in the same
     * pass. With mSize 12 and all lengths 12, xValues becomes 18, the inner call grows the four
     * price arrays to 18, and the outer check then finds highValues longer than mSize and skips.
     */
    private final void checkFinancialValuesLength() {
        double temp[];
        //checkXValuesLength
        if (this.xValues != null && this.mSize == this.xValues.length) {
            temp = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
            System.arraycopy(this.xValues, 0, temp, 0, this.mSize);
            this.xValues = temp;
            checkFinancialValuesLength(); //To match array length
        }

        //checkHighLowOpenCloseValuesLength
        if (this.mSize == this.highValues.length) {
            // Only highValues is measured; low, open and close are grown with it and are expected
            // to share its length.
            temp = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
            System.arraycopy(this.highValues, 0, temp, 0, this.mSize);
            this.highValues = temp;

            temp = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
            System.arraycopy(this.lowValues, 0, temp, 0, this.mSize);
            this.lowValues = temp;

            temp = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
            System.arraycopy(this.openValues, 0, temp, 0, this.mSize);
            this.openValues = temp;

            temp = new double[this.mSize + (this.mSize < 6 ? CAPACITY : this.mSize >> 1)];
            System.arraycopy(this.closeValues, 0, temp, 0, this.mSize);
            this.closeValues = temp;
        }
    }

    /**
     * Writes an x value at the given index. In numeric mode a Date is stored as epoch
     * milliseconds, and any other non-Number value leaves the slot unchanged. In String mode,
     * replace == true replaces the entry at index, and false inserts a new entry there.
     */
    private final void updateXValues(int index, Comparable xAxisValue, boolean replace) {
        // Numeric mode is recognised by xValues being non-null, because swapValueType keeps one of
        // xValues and mXStringValues and sets the other to null.
        if (this.xValues != null) {
            if (xAxisValue instanceof Number) {
                this.xValues[index] = ((Number) xAxisValue).doubleValue();
            } else if (xAxisValue instanceof java.util.Date) {
                this.xValues[index] = ((java.util.Date) xAxisValue).getTime();
            }

        } else {
            // Replacing keeps the list length; inserting shifts later entries, which matches the
            // array shifts the insert callbacks do in numeric mode.
            if (replace) {
                this.mXStringValues.set(index, (String) xAxisValue);
            } else {
                this.mXStringValues.add(index, (String) xAxisValue);
            }
        }
    }

    /**
     * Adds a delta, negative on removal, to totalY. It is ignored while totalY is null (not yet
     * computed) and for NaN, matching getTotalY, which skips NaN.
     */
    private final void updateTotalYValues(double yVal) {
        if (this.totalY != null && !Double.isNaN(yVal)) {
            this.totalY += yVal;
        }
    }

    /**
     * Applies both deltas or neither: a null total, or NaN in either value, leaves both totals
     * unchanged.
     */
    private final void updateRangeColumnSeriesTotalValues(double high, double low) {
        if (this.totalHigh != null && this.totalLow != null && !Double.isNaN(high) && !Double.isNaN(low)) {
            this.totalHigh += high;
            this.totalLow += low;
        }
    }

    /**
     * Applies all four deltas or none: any null total, or NaN in any value, leaves every total
     * unchanged. Removal callbacks pass negated prices.
     */
    private final void updateFinancialSeriesTotalValues(double high, double low, double open, double close) {

        if (this.totalHigh != null && this.totalLow != null && this.totalOpen != null &&
                this.totalClose != null && !Double.isNaN(high) && !Double.isNaN(low) &&
                !Double.isNaN(open) && !Double.isNaN(close)) {
            this.totalHigh += high;
            this.totalClose += close;
            this.totalLow += low;
            this.totalOpen += open;
        }
    }

}
