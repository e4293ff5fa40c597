package com.evdevex.charts;

import java.util.Date;

/** Represents the observable arraylist type of the data(ChartDataPoint class) for chart-series */
public class ChartObservableArrayList extends ObservableArrayList {

    //region Add
    /**
     * Add a new ChartDataPoint to the collection.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public void addData(Object x, Object y){
        // The deprecated Object overloads cast without checking, so an x that is not Comparable or
        // a y that is not a Number throws ClassCastException here, before anything is added.
        add(new ChartDataPoint((Comparable)x, (Number)y));
    }

    /**
     * Add a new ChartDataPoint to the collection.
     */
    public void addData(double x, double y, boolean isDate){
        // When isDate is true, x is read as milliseconds since the epoch and truncated to a long,
        // so 1.5 becomes 1 ms.
        if(isDate){
            add(new ChartDataPoint((new Date((long) x)), y));
        }else {
            add(new ChartDataPoint(x, y));
        }

    }

    /**
     * Add a new ChartDataPoint to the collection.
     */
    public void addData(String x, double y){
        add(new ChartDataPoint(x, y));
    }

    /**
     * Add a new ChartDataPoint to the collection.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public void addData(Object x, Object high, Object low){
        add(new ChartDataPoint((Comparable)x, (Number)high, (Number)low));
    }

    /**
     * Add a new ChartDataPoint to the collection.
     */
    public void addData(double x, double high, double low, boolean isDate){
        // The date flag works the same in every overload: x is cast to long milliseconds, so any
        // fraction is dropped.
        if(isDate){
            add(new ChartDataPoint(new Date((long) x), high, low));
        }else {
            add(new ChartDataPoint(x, high, low));
        }
    }

    /**
     * Add a new ChartDataPoint to the collection.
     */
    public void addData(String x, double high, double low){
        add(new ChartDataPoint(x, high, low));
    }

    /**
     * Add a new ChartDataPoint to the collection.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public void addData(Object x, Object open, Object high, Object low, Object close){
        add(new ChartDataPoint((Comparable)x, (Number)open, (Number)high, (Number)low, (Number)close));
    }

    /**
     * Add a new ChartDataPoint to the collection.
     */
    public void addData(double x, double open, double high, double low, double close, boolean isDate){
        // The values are passed in open, high, low, close order, which must match the
        // ChartDataPoint constructor's parameters.
        if(isDate){
            add(new ChartDataPoint(new Date((long) x), open, high, low, close));
        }else {
            add(new ChartDataPoint(x, open, high, low, close));
        }
    }

    /**
     * Add a new ChartDataPoint to the collection.
     */
    public void addData(String x, double open, double high, double low, double close){
        add(new ChartDataPoint(x, open, high, low, close));
    }

    /**
     * Add a new ChartDataPoint to the collection.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public void addData(Object x, Object open, Object high, Object low, Object close, Object volume){
        add(new ChartDataPoint((Comparable)x, (Number)open, (Number)high, (Number)low, (Number)close, (Number)volume));
    }

    /**
     * Add a new ChartDataPoint to the collection.
     */
    public void addData(double x, double open, double high, double low, double close, double volume, boolean isDate){
        // Volume comes last, after close.
        if(isDate){
            add(new ChartDataPoint(new Date((long) x), open, high, low, close, volume));
        }else {
            add(new ChartDataPoint(x, open, high, low, close, volume));
        }
    }

    /**
     * Add a new ChartDataPoint to the collection.
     */
    public void addData(String x, double open, double high, double low, double close, double volume){
        add(new ChartDataPoint(x, open, high, low, close, volume));
    }

    //endregion

    //region Insert
    /**
     * Inserts a new ChartDataPoint to the collection.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public void insertData(int pos, Object x, Object y){
        // Inserting uses list add at pos, which shifts later points right; pos must be from 0 to
        // size.
        add(pos, new ChartDataPoint((Comparable)x, (Number)y));
    }

    /**
     * Inserts a new ChartDataPoint to the collection.
     */
    public void insertData(int pos, double x, double y, boolean isDate){
        // The date conversion is the same as in addData.
        if(isDate){
            add(pos, new ChartDataPoint(new Date((long) x), y));
        }else {
            add(pos, new ChartDataPoint(x, y));
        }
    }

    /**
     * Inserts a new ChartDataPoint to the collection.
     */
    public void insertData(int pos, String x, double y){
        add(pos, new ChartDataPoint(x, y));
    }

    /**
     * Inserts a new ChartDataPoint to the collection.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public void insertData(int pos, Object x, Object high, Object low){
        add(pos, new ChartDataPoint((Comparable)x, (Number)high, (Number)low));
    }

    /**
     * Inserts a new ChartDataPoint to the collection.
     */
    public void insertData(int pos, double x, double high, double low, boolean isDate){
        if(isDate){
            add(pos, new ChartDataPoint(new Date((long) x), high, low));
        }else {
            add(pos, new ChartDataPoint(x, high, low));
        }
    }

    /**
     * Inserts a new ChartDataPoint to the collection.
     */
    public void insertData(int pos, String x, double high, double low){
        add(pos, new ChartDataPoint(x, high, low));
    }

    /**
     * Inserts a new ChartDataPoint to the collection.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public void insertData(int pos, Object x, Object open, Object high, Object low, Object close){
        add(pos, new ChartDataPoint((Comparable)x, (Number)open, (Number)high, (Number)low, (Number)close));
    }

    /**
     * Inserts a new ChartDataPoint to the collection.
     */
    public void insertData(int pos, double x, double open, double high, double low, double close, boolean isDate){
        if(isDate){
            add(pos, new ChartDataPoint(new Date((long) x), open, high, low, close));
        }else {
            add(pos, new ChartDataPoint(x, open, high, low, close));
        }
    }

    /**
     * Inserts a new ChartDataPoint to the collection.
     */
    public void insertData(int pos, String x, double open, double high, double low, double close){
        add(pos, new ChartDataPoint(x, open, high, low, close));
    }

    /**
     * Inserts a new ChartDataPoint to the collection.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public void insertData(int pos, Object x, Object open, Object high, Object low, Object close, Object volume){
        add(pos, new ChartDataPoint((Comparable) x, (Number) open, (Number) high, (Number) low, (Number) close, (Number) volume));
    }

    /**
     * Inserts a new ChartDataPoint to the collection.
     */
    public void insertData(int pos, double x, double open, double high, double low, double close, double volume, boolean isDate){
        if(isDate){
            add(pos, new ChartDataPoint(new Date((long) x), open, high, low, close, volume));
        }else {
            add(pos, new ChartDataPoint(x, open, high, low, close, volume));
        }
    }

    /**
     * Inserts a new ChartDataPoint to the collection.
     */
    public void insertData(int pos, String x, double open, double high, double low, double close, double volume){
        add(pos, new ChartDataPoint(x, open, high, low, close, volume));
    }

    //endregion

    //region Replace
    /**
     * Replaces the ChartDataPoint in the collection.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public void replaceData(int pos, Object x, Object y){
        set(pos, new ChartDataPoint((Comparable)x, (Number)y));
    }

    /**
     * Replaces the ChartDataPoint in the collection.
     */
    public void replaceData(int pos, double x, double y, boolean isDate){
        // Replacing uses set, so pos must be an existing index from 0 to size minus 1. Unlike
        // insertData, the list does not grow.
        if(isDate){
            set(pos, new ChartDataPoint(new Date((long) x), y));
        }else {
            set(pos, new ChartDataPoint(x, y));
        }
    }

    /**
     * Replaces the ChartDataPoint in the collection.
     */
    public void replaceData(int pos, String x, double y){
        set(pos, new ChartDataPoint(x, y));
    }

    /**
     * Replaces the ChartDataPoint in the collection.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public void replaceData(int pos, Object x, Object high, Object low){
        set(pos, new ChartDataPoint((Comparable)x, (Number)high, (Number)low));
    }

    /**
     * Replaces the ChartDataPoint in the collection.
     */
    public void replaceData(int pos, double x, double high, double low, boolean isDate){
        if(isDate){
            set(pos, new ChartDataPoint(new Date((long) x), high, low));
        }else {
            set(pos, new ChartDataPoint(x, high, low));
        }
    }

    /**
     * Replaces the ChartDataPoint in the collection.
     */
    public void replaceData(int pos, String x, double high, double low){
        set(pos, new ChartDataPoint(x, high, low));
    }

    /**
     * Replaces the ChartDataPoint in the collection.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public void replaceData(int pos, Object x, Object open, Object high, Object low, Object close){
        set(pos, new ChartDataPoint((Comparable)x, (Number)open, (Number)high, (Number)low, (Number)close));
    }

    /**
     * Replaces the ChartDataPoint in the collection.
     */
    public void replaceData(int pos, double x, double open, double high, double low, double close, boolean isDate){
        if(isDate){
            set(pos, new ChartDataPoint(new Date((long) x), open, high, low, close));
        }else {
            set(pos, new ChartDataPoint(x, open, high, low, close));
        }
    }

    /**
     * Replaces the ChartDataPoint in the collection.
     */
    public void replaceData(int pos, String x, double open, double high, double low, double close){
        set(pos, new ChartDataPoint(x, open, high, low, close));
    }

    /**
     * Replaces the ChartDataPoint in the collection.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public void replaceData(int pos, Object x, Object open, Object high, Object low, Object close, Object volume){
        set(pos, new ChartDataPoint((Comparable)x, (Number)open, (Number)high, (Number)low, (Number)close, (Number)volume));
    }

    /**
     * Replaces the ChartDataPoint in the collection.
     */
    public void replaceData(int pos, double x, double open, double high, double low, double close, double volume, boolean isDate){
        if(isDate){
            set(pos, new ChartDataPoint(new Date((long) x), open, high, low, close, volume));
        }else {
            set(pos, new ChartDataPoint(x, open, high, low, close, volume));
        }
    }

    /**
     * Replaces the ChartDataPoint in the collection.
     */
    public void replaceData(int pos, String x, double open, double high, double low, double close, double volume){
        set(pos, new ChartDataPoint(x, open, high, low, close, volume));
    }

    //endregion
}
