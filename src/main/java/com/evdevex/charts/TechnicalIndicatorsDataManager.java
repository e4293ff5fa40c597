/*
 * Keeps a technical indicator's financial input as parallel primitive arrays of x, high, low,
 * open, close and, for accumulation distribution indicators, volume, so the indicator can read
 * them by index. setDataSource attaches one of two collection listeners to an observable source
 * and loads the source through iterateDataPoints. After that, each add, insert, replace, remove or
 * clear on the list is applied to the arrays in place, and the indicator is told through
 * onDataChanged. The first data point decides whether x values go into a double array (numbers, or
 * dates as epoch milliseconds) or into a string list. mSize counts the valid leading slots, shared
 * by all arrays, and is kept in step with the indicator's mDataCount.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.ChartValueType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

/**
 * Helps to generate constant time to process large amount of financial data to Technical Indicators.
 */
class TechnicalIndicatorsDataManager
{

    /**
     * Initial length of every array. It is also the growth step while the stored count is below 6;
     * from 6 upward, arrays grow by half their length instead.
     */
    static final int CAPACITY = 12;

    /**
     * Receives the detected x value type, the running data count and the change notifications.
     * Many listener paths use it without a null check, so those paths expect it to be set.
     */
    FinancialTechnicalIndicator technicalIndicator;

    /**
     * Array to hold x values when XAxis ValueType is Double or DateTime.
     */
    double[] xValues;

    /**
     * Array to hold y values for high values.
     */
    double[] highValues;

    /**
     * Array to hold y values for low values.
     */
    double[] lowValues;

    /**
     * Array to hold y values for open values.
     */
    double[] openValues;

    /**
     * Array to hold y values for close values.
     */
    double[] closeValues;

    /**
     * Array to hold y values for volume values.
     */
    double[] volumeValues;

    /**
     * List that holds string values of x when x XAxis ValueType is String.
     */
    private ArrayList<String> mXStringValues;

    /**
     * Number of points stored. Only slots 0 to mSize - 1 of each array are meaningful, and the
     * slots past it are kept at zero by removal and reset.
     */
    int mSize;

    /**
     * Kept so that setDataSource can detach its listeners from this list when a different source
     * replaces it.
     */
    private Iterable mDataSource;

    /**
     * Initializes the DataManager Class with technicalIndicator.
     * 
     * @param technicalIndicator to be set.
     */
    public TechnicalIndicatorsDataManager(FinancialTechnicalIndicator technicalIndicator) {
        // No arrays are allocated here. They are created in iterateDataPoints, so nothing is
        // stored until a data source is set.
        this.technicalIndicator = technicalIndicator;
    }

    /**
     * Change the XAxis ValueType of Technical Indicator.
     * 
     * @param xAxisValueType - XAxis ValueType to swap
     */
    private void swapValueType(ChartValueType xAxisValueType) {
        // Returning early keeps the storage already filled when the requested type is already
        // current. Any other request discards the previous x storage and its contents.
        if (technicalIndicator != null && technicalIndicator.mXAxisValueType == xAxisValueType) {
            return;
        }

        // Date x values share the double array with numbers, because addXValue turns dates into
        // epoch milliseconds.
        if (xAxisValueType == ChartValueType.Double || xAxisValueType == ChartValueType.Date) {
            mXStringValues = null;
            xValues = new double[CAPACITY];
        } else {
            xValues = null;
            mXStringValues = new ArrayList<String>();
        }

        if (technicalIndicator != null) {
            technicalIndicator.mXAxisValueType = xAxisValueType;
        }
    }

    /**
     * Update the new Data source to the technical indicator based on the property changed.
     * 
     * @param dataSource
     */
    public void setDataSource(Iterable dataSource) {
        // The list set before stops reporting to this manager.
        if (mDataSource != dataSource && mDataSource instanceof ObservableArrayList) {
            ((ObservableArrayList) mDataSource).removeOnCollectionChangedListener(accumulationDataChanged);
            ((ObservableArrayList) mDataSource).removeOnCollectionChangedListener(financialDataChanged);
        }
        // The source is stored before the listeners are attached and the data is loaded, because
        // iterateDataPoints reads mDataSource.
        this.mDataSource = dataSource;

        if ( mDataSource instanceof ObservableArrayList) {

            // Only accumulation distribution indicators get the listener that also shifts the
            // volume array. Every other indicator gets the listener that leaves volume alone.
            if ( technicalIndicator instanceof AccumulationDistributionIndicator) {
                ((ObservableArrayList) mDataSource).setOnCollectionChangedListener(accumulationDataChanged);
            } else {
                ((ObservableArrayList) mDataSource).setOnCollectionChangedListener(financialDataChanged);
            }
        }
        // Reloading with reset drops all previously stored points and sets mDataCount back to zero
        // before the new source is read.
        if (technicalIndicator != null) {
            iterateDataPoints(true);
        }

        onDataChanged();
    }

    /**
     * Data Source for Series of Technical Indicator.
     * 
     * @return DataSource set.
     */
    public Iterable getDataSource() {
        return mDataSource;
    }

    // FINANCIAL DATA

    /**
     * financialDataChanged listener implementation
     */
    ObservableArrayList.OnCollectionChangedListener financialDataChanged = new ObservableArrayList.OnCollectionChangedListener() {


        // Appends at slot mSize. The x type is detected from the first point when still unknown,
        // and capacity is checked before the write, so slot mSize always exists.
        @Override
        public void onAddObject(Object object) {
            ChartDataPoint currDataPoint = (ChartDataPoint) object;
            if (technicalIndicator.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(currDataPoint.getX()));
            }

            checkFinancialValuesLength();
            addXValue(mSize, currDataPoint.getX());
            addFinancialValues(currDataPoint, mSize);
            mSize++;
            if(technicalIndicator != null){
            technicalIndicator.mDataCount++;
            }
            onDataChanged();
        }

        @Override
        public void onSetObject(int index, Object object) {
            // Replaces the point in place. mSize and mDataCount stay the same.
            setDataPoint(index, (ChartDataPoint) object);
        }

        // Inserts by shifting the slots from index to mSize - 1 one place right. For example, with
        // mSize 3 and index 1, slots 1 and 2 move to 2 and 3, and then slot 1 is written and mSize
        // becomes 4.
        @Override
        public void onAddIndex(int index, Object object) {
            ChartDataPoint currDataPoint = (ChartDataPoint) object;
            if (technicalIndicator.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(currDataPoint.getX()));
            }

            checkFinancialValuesLength();
            // String x values use the list's own insert, which does the shifting. addXValue is not
            // used here because it only appends for strings.
            if (xValues == null) {
                mXStringValues.add(index, (String) currDataPoint.getX());
            } else {
                System.arraycopy(xValues, index, xValues, index + 1, mSize - index);
                addXValue(index, currDataPoint.getX());
            }

            System.arraycopy(highValues, index, highValues, index + 1, mSize - index);
            System.arraycopy(lowValues, index, lowValues, index + 1, mSize - index);
            System.arraycopy(openValues, index, openValues, index + 1, mSize - index);
            System.arraycopy(closeValues, index, closeValues, index + 1, mSize - index);
            highValues[index] = currDataPoint.getHigh().doubleValue();
            lowValues[index] = currDataPoint.getLow().doubleValue();
            openValues[index] = currDataPoint.getOpen().doubleValue();
            closeValues[index] = currDataPoint.getClose().doubleValue();
            mSize++;
            technicalIndicator.mDataCount++;
            onDataChanged();
        }

        // Removes by shifting the later slots one place left and then zeroing the freed last slot.
        // For example, with mSize 4 and index 1, slots 2 and 3 move to 1 and 2, and slot 3 is set
        // to 0. Nothing is done when no points are held.
        @Override
        public void onRemoveIndex(int index, Object object) {
            if (mSize == 0) {
                return;
            }

            if (xValues != null) {
                System.arraycopy(xValues, index + 1, xValues, index, mSize - 1 - index);
                xValues[mSize - 1] = 0;
            } else {
                mXStringValues.remove(index);
            }

            System.arraycopy(highValues, index + 1, highValues, index, mSize - 1 - index);
            System.arraycopy(lowValues, index + 1, lowValues, index, mSize - 1 - index);
            System.arraycopy(openValues, index + 1, openValues, index, mSize - 1 - index);
            System.arraycopy(closeValues, index + 1, closeValues, index, mSize - 1 - index);
            highValues[mSize - 1] = 0;
            lowValues[mSize - 1] = 0;
            openValues[mSize - 1] = 0;
            closeValues[mSize - 1] = 0;
            mSize--;
            technicalIndicator.mDataCount--;
            onDataChanged();
        }

        // Removal by object changes neither the arrays nor the counts here. Removal by index is
        // handled by onRemoveIndex.
        @Override
        public void onRemoveObject(Object object) {
        }

        @Override
        public void onClearList() {
            // Zeroes the used slots but keeps the array capacities, so points added later reuse
            // them.
            resetData();
            onDataChanged();
        }

        @Override
        public void onAddAll(int oldCount) {
            // Passing true drops the points already held, so the whole source is read again once.
            iterateDataPoints(true);
            onDataChanged();
        }
    };

    // ACCUMULATION DATA

    /**
     * accumulationDataChanged listener implementation
     */
    ObservableArrayList.OnCollectionChangedListener accumulationDataChanged = new ObservableArrayList.OnCollectionChangedListener() {


        // Same append path as the financial listener. Because this listener is only attached to
        // accumulation distribution indicators, addFinancialValues also stores the volume.
        @Override
        public void onAddObject(Object object) {
            ChartDataPoint currDataPoint = (ChartDataPoint) object;
            if (technicalIndicator.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(currDataPoint.getX()));
            }

            checkFinancialValuesLength();
            addXValue(mSize, currDataPoint.getX());
            addFinancialValues(currDataPoint, mSize);
            mSize++;
            if(technicalIndicator != null){
            technicalIndicator.mDataCount++;
            }
            onDataChanged();
        }

        @Override
        public void onSetObject(int index, Object object) {
            setDataPoint(index, (ChartDataPoint) object);
        }

        // Same insert as in the financial listener, except that the volume array is shifted as
        // well. This keeps the volume at each slot aligned with the high, low, open and close
        // values at that slot.
        @Override
        public void onAddIndex(int index, Object object) {
            ChartDataPoint currDataPoint = (ChartDataPoint) object;
            if (technicalIndicator.mXAxisValueType == ChartValueType.None) {
                swapValueType(getXAxisValueType(currDataPoint.getX()));
            }

            checkFinancialValuesLength();
            if (xValues == null) {
                mXStringValues.add(index, (String) currDataPoint.getX());
            } else {
                System.arraycopy(xValues, index, xValues, index + 1, mSize - index);
                addXValue(index, currDataPoint.getX());
            }

            System.arraycopy(highValues, index, highValues, index + 1, mSize - index);
            System.arraycopy(lowValues, index, lowValues, index + 1, mSize - index);
            System.arraycopy(openValues, index, openValues, index + 1, mSize - index);
            System.arraycopy(closeValues, index, closeValues, index + 1, mSize - index);

            if (technicalIndicator instanceof AccumulationDistributionIndicator) {
                System.arraycopy(volumeValues, index, volumeValues, index + 1, mSize - index);
                volumeValues[index] = currDataPoint.getVolume().doubleValue();
            }

            highValues[index] = currDataPoint.getHigh().doubleValue();
            lowValues[index] = currDataPoint.getLow().doubleValue();
            openValues[index] = currDataPoint.getOpen().doubleValue();
            closeValues[index] = currDataPoint.getClose().doubleValue();
            mSize++;
            technicalIndicator.mDataCount++;
            onDataChanged();
        }

        // Mirrors the financial removal and also shifts and zeroes the volume array, so the five
        // arrays stay aligned by index.
        @Override
        public void onRemoveIndex(int index, Object object) {
            if (mSize == 0) {
                return;
            }

            if (xValues != null) {
                System.arraycopy(xValues, index + 1, xValues, index, mSize - 1 - index);
                xValues[mSize - 1] = 0;
            } else {
                mXStringValues.remove(index);
            }

            System.arraycopy(highValues, index + 1, highValues, index, mSize - 1 - index);
            System.arraycopy(lowValues, index + 1, lowValues, index, mSize - 1 - index);
            System.arraycopy(openValues, index + 1, openValues, index, mSize - 1 - index);
            System.arraycopy(closeValues, index + 1, closeValues, index, mSize - 1 - index);

            if (technicalIndicator instanceof AccumulationDistributionIndicator) {
                System.arraycopy(volumeValues, index + 1, volumeValues, index, mSize - 1 - index);
            }

            highValues[mSize - 1] = 0;
            lowValues[mSize - 1] = 0;
            openValues[mSize - 1] = 0;
            closeValues[mSize - 1] = 0;

            if (technicalIndicator instanceof AccumulationDistributionIndicator) {
                volumeValues[mSize - 1] = 0;
            }

            mSize--;
            technicalIndicator.mDataCount--;
            onDataChanged();
        }

        @Override
        public void onRemoveObject(Object object) {
        }

        @Override
        public void onClearList() {
            resetData();
            onDataChanged();
        }

        // A bulk add rebuilds everything from the source instead of appending only the new items.
        // The oldCount argument is not used.
        @Override
        public void onAddAll(int oldCount) {
            iterateDataPoints(true);
            onDataChanged();
        }
    };

    // FINANCIAL DATA
    /**
     * To generate String Financial Values
     */
    private int generateStringFinancialValues() {
        // Used when x values are strings. Growth is triggered by the high array's length, and the
        // x strings go into the list, which grows by itself. The count returned is the number of
        // items read, which the caller adds to mDataCount.
        int count = 0;
        for (Object item : mDataSource) {
            ChartDataPoint dataPoint = ((ChartDataPoint) item);

            if (mSize == highValues.length) {
                growValueArrays(mSize);
            }

            mXStringValues.add((String) dataPoint.getX());
            addFinancialValues(dataPoint, mSize);
            ++mSize;
            count++;
        }
        return count;
    }

    /**
     * To generate Financial Values
     */
    private int generateDoubleFinancialValues() {
        // Used for numeric and date x values. Growth is triggered when mSize reaches the x array's
        // length, and the x array and the value arrays are then grown from the same length. An x
        // that is neither a Number nor a Date is stored as 0.
        int count = 0;
        for (Object item : mDataSource) {
            ChartDataPoint dataPoint = ((ChartDataPoint) item);

            int length = mSize;
            if (length == xValues.length) {
                double[] arr = new double[length + (length < 6 ? CAPACITY : length >> 1)];
                System.arraycopy(xValues, 0, arr, 0, length);
                xValues = arr;
                growValueArrays(mSize);
            }
            double xVal = 0;
            Object value = dataPoint.getX();
            if (value instanceof Number) {
                xVal = ((Number) value).doubleValue();
            } else if (value instanceof Date) {
                xVal = ((Date) value).getTime();
            }
            xValues[mSize] = xVal;

            addFinancialValues(dataPoint, mSize);
            mSize++;
            count++;
        }
        return count;
    }

    /**
     * Grows the high, low, open, close and volume arrays beyond the given length.
     */
    private void growValueArrays(int length) {
        // adding the high value
        double[] arr = new double[length + (length < 6 ? CAPACITY : length >> 1)];
        // Each new array keeps the first length values and adds room. For length 12 the new size
        // is 12 + 6 = 18. For length 4 it is 4 + CAPACITY = 16. The copies fill the first slots
        // and the rest of each new array is zero.
        System.arraycopy(highValues, 0, arr, 0, length);
        highValues = arr;
        // adding low value
        arr = new double[length + (length < 6 ? CAPACITY : length >> 1)];
        System.arraycopy(lowValues, 0, arr, 0, length);
        lowValues = arr;
        // adding open value
        arr = new double[length + (length < 6 ? CAPACITY : length >> 1)];
        System.arraycopy(openValues, 0, arr, 0, length);
        openValues = arr;
        // adding close value
        arr = new double[length + (length < 6 ? CAPACITY : length >> 1)];
        System.arraycopy(closeValues, 0, arr, 0, length);
        closeValues = arr;

        // The volume array is only allocated for accumulation distribution indicators, so it is
        // only grown for them.
        if (technicalIndicator instanceof AccumulationDistributionIndicator) {
            arr = new double[length + (length < 6 ? CAPACITY : length >> 1)];
            System.arraycopy(volumeValues, 0, arr, 0, length);
            volumeValues = arr;
        }
    }

    /**
     * To add financial values
     *
     * @param dataPoint
     * @param index
     */
    private void addFinancialValues(ChartDataPoint dataPoint, int index) {
        // The index must be within the current array lengths; callers ensure this with
        // checkFinancialValuesLength or growValueArrays first.
        double highValue = dataPoint.getHigh().doubleValue();
        double lowValue = dataPoint.getLow().doubleValue();
        double openValue = dataPoint.getOpen().doubleValue();
        double closeValue = dataPoint.getClose().doubleValue();

        // When no volume is given, the slot keeps its previous value. That value is zero for slots
        // that were never written, cleared or freed by a removal.
        if (technicalIndicator instanceof AccumulationDistributionIndicator && dataPoint.getVolume() != null) {
            volumeValues[index] = dataPoint.getVolume().doubleValue();
        }
        highValues[index] = highValue;
        lowValues[index] = lowValue;
        openValues[index] = openValue;
        closeValues[index] = closeValue;
    }

    /**
     * To reset all values and counters
     */
    void resetData() {
        // Only the first mSize slots are zeroed, since slots past mSize are already zero.
        // mDataCount is reset even when nothing was stored.
        if (mSize != 0) {
            if (xValues != null)
                Arrays.fill(xValues, 0, mSize, 0);
            if (highValues != null)
                Arrays.fill(highValues, 0, mSize, 0);
            if (lowValues != null)
                Arrays.fill(lowValues, 0, mSize, 0);
            if (openValues != null)
                Arrays.fill(openValues, 0, mSize, 0);
            if (closeValues != null)
                Arrays.fill(closeValues, 0, mSize, 0);
            if (technicalIndicator instanceof AccumulationDistributionIndicator) {
                if (volumeValues != null) {
                    Arrays.fill(volumeValues, 0, mSize, 0);
                }
            }
            if (mXStringValues != null) {
                mXStringValues.clear();
            }
            mSize = 0;
        }

        if (technicalIndicator != null) {
            technicalIndicator.mDataCount = 0;
        }
    }

    /**
     * Specifies the ValueType of X based on the given object.
     */
    private ChartValueType getXAxisValueType(Object value) {
        // Any value that is not a String or a Date, including null, is treated as Double.
        if (value instanceof String) {
            return ChartValueType.String;
        } else if (value instanceof Date) {
            return ChartValueType.Date;
        } else {
            return ChartValueType.Double;
        }
    }

    /**
     * Every change path ends here, so the indicator can recompute after each edit. Nothing is
     * notified while no indicator is set.
     */
    private final void onDataChanged() {
        if (technicalIndicator != null)
            technicalIndicator.onDataChanged();
    }

    /**
     * Must be called before writing slot mSize. The recursive call can only grow the value arrays,
     * since xValues is now larger than mSize. Back in the outer call, the high array check then
     * finds the arrays already grown and grows nothing twice. For example, at mSize 12 with all
     * arrays of length 12, every array grows to 18.
     */
    private final void checkFinancialValuesLength() {
        // adding X value
        if (xValues != null && mSize == xValues.length) {
            double[] arr = new double[mSize + (mSize < 6 ? CAPACITY : mSize >> 1)];
            System.arraycopy(xValues, 0, arr, 0, mSize);
            xValues = arr;
            checkFinancialValuesLength();
        }
        // adding high values
        if (mSize == highValues.length) {
            double[] arr = new double[mSize + (mSize < 6 ? CAPACITY : mSize >> 1)];
            System.arraycopy(highValues, 0, arr, 0, mSize);
            highValues = arr;
            // adding low value
            arr = new double[mSize + (mSize < 6 ? CAPACITY : mSize >> 1)];
            System.arraycopy(lowValues, 0, arr, 0, mSize);
            lowValues = arr;
            // adding open value
            arr = new double[mSize + (mSize < 6 ? CAPACITY : mSize >> 1)];
            System.arraycopy(openValues, 0, arr, 0, mSize);
            openValues = arr;
            // adding close value
            arr = new double[mSize + (mSize < 6 ? CAPACITY : mSize >> 1)];
            System.arraycopy(closeValues, 0, arr, 0, mSize);
            closeValues = arr;

            if (technicalIndicator instanceof AccumulationDistributionIndicator) {
                arr = new double[mSize + (mSize < 6 ? CAPACITY : mSize >> 1)];
                System.arraycopy(volumeValues, 0, arr, 0, mSize);
                volumeValues = arr;
            }
        }
    }

    /**
     * Replaces the stored values at index with those of dataPoint.
     */
    private void setDataPoint(int index, ChartDataPoint dataPoint) {
        // The index must refer to an existing slot. String x values are replaced through the
        // list's set, because addXValue would append instead of replacing.
        if (xValues != null)
            addXValue(index, dataPoint.getX());
        else
            mXStringValues.set(index, (String) dataPoint.getX());
        addFinancialValues(dataPoint, index);
        onDataChanged();
    }

    /**
     * Adds xVal at index into xValues or mXStringValues based on XValueType
     */
    private final void addXValue(int index, Comparable xVal) {
        // For strings the index is ignored and the value is appended. This matches the caller only
        // when the index equals mSize, as in onAddObject. An x value that is neither a Number nor
        // a Date leaves the slot unchanged.
        if (xValues != null) {
            if (xVal instanceof Number) {
                xValues[index] = ((Number) xVal).doubleValue();
            } else if (xVal instanceof Date) {
                xValues[index] = ((Date) xVal).getTime();
            }
        } else {
            mXStringValues.add((String) xVal);
        }
    }

    /**
     * Gets/Generates data points
     */
    private void iterateDataPoints(boolean reset) {
        // Arrays are allocated lazily at CAPACITY. Existing arrays are reused, so their contents
        // beyond mSize must already be zero or be ignored. String x values keep their list alone.
        if (xValues == null && mXStringValues == null) {
            xValues = new double[CAPACITY];
        }
        if (highValues == null) {
            highValues = new double[CAPACITY];
        }
        if (lowValues == null) {
            lowValues = new double[CAPACITY];
        }
        if (openValues == null) {
            openValues = new double[CAPACITY];
        }
        if (closeValues == null) {
            closeValues = new double[CAPACITY];
        }
        if (technicalIndicator instanceof AccumulationDistributionIndicator && volumeValues == null) {
            volumeValues = new double[CAPACITY];
        }
        // The reset comes after allocation because resetData zeroes the arrays in place.
        if (reset) {
            resetData();
        }

        if (mDataSource != null) {
            Iterator iterator = mDataSource.iterator();
            if (iterator.hasNext()) {
                // Calling next here only peeks at the first point to detect the x type. The
                // generators then iterate the source again from the start, so that point is still
                // stored.
                if (technicalIndicator.mXAxisValueType == ChartValueType.None) {
                    swapValueType(getXAxisValueType(((ChartDataPoint) iterator.next()).getX()));
                }
                // Date and Double types both take the double path, because only String uses the
                // list.
                if (technicalIndicator.mXAxisValueType != ChartValueType.String) {
                    technicalIndicator.mDataCount += generateDoubleFinancialValues();
                } else {
                    technicalIndicator.mDataCount += generateStringFinancialValues();
                }
            }
        }

        // setDataSource notifies again after this returns, so loading a new source reaches the
        // indicator twice.
        onDataChanged();
    }
}
