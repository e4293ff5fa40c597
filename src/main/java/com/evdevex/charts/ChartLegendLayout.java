/*
 * Builds and maintains a chart legend: the ChartLegend constructor inflates the legend layout,
 * attaches the shared title view, and finds the container that holds the items. That container
 * gets one item per series, or one per data point for an accumulation series in an area of type
 * NONE. Package methods add, remove, relabel and recolour items. Additions put the item at
 * matching positions in legendItems and in the child views of itemsLayout, because icon colours
 * are looked up by position. Each new item takes its icon size, label style and margins from the
 * ChartLegend. getView applies the legend's orientation before handing out the inflated view.
 */
package com.evdevex.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevex.charts.enums.ChartDock;
import com.evdevex.charts.enums.ChartValueType;
import com.evdevex.charts.enums.LegendPosition;
import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;

public class ChartLegendLayout extends LinearLayout {

    /**
     * Stays null until the first addLegendItem for a series that has an area; removeLegendItem and
     * updateLegendLabel read null as "no items yet".
     */
    ArrayList<ChartLegendItem> legendItems;
    LegendPosition legendPosition;
    ChartLegend legend;
    View legendView;
    LinearLayout itemsLayout;
    LinearLayout legendGroupView;
    ChartLegendTitleView header;
    boolean isChange = true;

    /**
     * Colour index for the next appended ordinary item; for accumulation series it walks the
     * data-point index instead.
     */
    private int count;

    public ChartLegendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartLegendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public ChartLegendLayout (Context context, ChartLegend legend) {

        super(context);

        this.legend = legend;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot set to true returns the root, so legendView is this layout
        // itself.
        legendView = inflater.inflate(R.layout.chart_legend, this, true);
        legendGroupView = (LinearLayout) findViewById(R.id.legendViewGroup);

        // Must run after legendGroupView is found, because for a later layout it removes and
        // re-adds the title inside that group.
        setHeaderView();

        itemsLayout = (LinearLayout) findViewById(R.id.legendItemsLayout);
    }

    ChartDock legendLayoutGravity = ChartDock.Top;

    public ChartDock getLegendLayoutGravity(){
        return legendLayoutGravity;
    }

    public void setLegendLayoutGravity(ChartDock legendLayoutGravity){
        this.legendLayoutGravity = legendLayoutGravity;
    }

    /**
     * The orientation is reapplied on every call, so changes to the legend's orientation or dock
     * take effect the next time the view is fetched.
     */
    public View getView(){

        setItemsLayoutOrientation(legend);
        return legendView;
    }

    /**
     * The first layout adopts the inflated header and stores it on the legend; later layouts drop
     * their own header and move that same title view out of its parent into their own group at
     * index 0, so the title stays above the items.
     */
    void setHeaderView(){
        if(legend.titleView == null){
            header = (ChartLegendTitleView) findViewById(R.id.legendHeader);
            legend.titleView = header;
        } else{
            legendGroupView.removeView(findViewById(R.id.legendHeader));
            header = legend.titleView;
            if(header.getParent() != null){
                ((ViewGroup) header.getParent()).removeView(header);
            }
            legendGroupView.addView(header, 0);
        }
        setHeaderVisibility();
    }

    /**
     * An explicit orientation wins; otherwise items stack vertically when docked Left or Right, or
     * when Floating with Auto, and run in a row in the other cases, e.g. Auto docked Top gives a
     * row.
     */
    void setItemsLayoutOrientation(ChartLegend legend){
        Orientation orientation = legend.mOrientation;
        if(orientation == Orientation.Horizontal){
            itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else if(orientation == Orientation.Vertical){
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        } else{
            ChartDock position = legend.mDockPosition;
            if(position == ChartDock.Left || position == ChartDock.Right ||
                    (position == ChartDock.Floating && orientation == Orientation.Auto)){
                itemsLayout.setOrientation(LinearLayout.VERTICAL);
            } else{
                itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
        }
    }

    void addLegendItem(int index, ChartSeries series){
        // A series with no area gets no legend item.
        if(series.mArea == null){
            return;
        } else if(legendItems == null){
            legendItems = new ArrayList<>();
            // The header is re-checked when the first item arrives, since the title text may have
            // been set after construction.
            setHeaderVisibility();
        } else if(series.mArea.areaType == SfChart.NONE && series instanceof AccumulationSeries){
            // accumulation series rebuild the whole legend on every add
            legendItems = new ArrayList<>();
            // The views are cleared together with the list so that view positions keep matching
            // list positions.
            itemsLayout.removeAllViews();
        }

        if(series.mArea.areaType == SfChart.NONE && series instanceof AccumulationSeries){
            if(series.mVisibilityOnLegend == com.evdevex.charts.enums.Visibility.Visible){
                ChartLegendIconView legendIcon;
                count = 0;
                for(int i = 0; i < series.mDataCount; i++){
                    Object value = series.getActualXValues(i);

                    // Whole-number doubles become a Long so the label reads 3 rather than 3.0; a
                    // value like 2.5 stays a Double.
                    if(series.mXAxisValueType == ChartValueType.Double){
                        double doubleValue = (double)value;
                        long l = (long) doubleValue;
                        if (doubleValue == l){
                            value = l;
                        }
                    }
                    ChartLegendItem chartLegendItem = new ChartLegendItem(getContext());
                    chartLegendItem.mSeries = series;
                    chartLegendItem.labelVal = value;
                    itemsLayout.addView(chartLegendItem.getView());

                    legendIcon = chartLegendItem.legendIcon;
                    if(legendIcon != null){
                        legendIcon.mSeries = series;
                        // Here count equals i, so each data point's icon takes the series colour
                        // at its own index.
                        applyLegendIconParams(legendIcon, series.getSeriesColor(count));
                    }

                    applyLabelStyle(legend.labelStyle, chartLegendItem.labelView);
                    applyLegendMargin(legend, chartLegendItem);
                    legendItems.add(chartLegendItem);
                    count++;
                }
            }
        } else {
            ChartLegendItem legendItem = new ChartLegendItem(getContext());
            ChartLegendIconView legendIcon;
            int color;
            // The colour index restarts at 0 whenever the legend is empty, so the first appended
            // series after removals gets the first colour.
            if(legendItems.size() == 0){
                count = 0;
            }
            legendItem.mSeries = series;
            if(index == -1) {
                itemsLayout.addView(legendItem.getView());
                legendItems.add(legendItem);
                color = series.getSeriesColor(count);
            } else {
                // An index past the end becomes an append, e.g. index 7 with 3 items inserts at 3.
                if(index > legendItems.size()){
                    index = legendItems.size();
                }
                itemsLayout.addView(legendItem.getView(), index);
                legendItems.add(index, legendItem);
                color = series.getSeriesColor(index);
                // An insert before existing items shifts them, so every item from the index onward
                // is recoloured; e.g. inserting at 1 into 3 items gives size 4 and recolours items
                // 1 to 3.
                if(index < legendItems.size() - 1){
                    for(int i = index; i < legendItems.size(); i++){
                        updateLegendIconColor(legendItems.get(i));
                    }
                }
            }

            legendIcon = legendItem.legendIcon;
            if(legendIcon != null){
                legendIcon.mSeries = series;
                applyLegendIconParams(legendIcon, color);
            }

            applyLabelStyle(legend.labelStyle, legendItem.labelView);
            applyLegendMargin(legend, legendItem);
            // Only appends advance count; an insert takes its colour from its index instead.
            if(index == -1) {
                count++;
            }
        }
    }

    void removeLegendItem(ChartSeries series){

        // A legend that was never shown has no items yet.
        if(legendItems == null){
            return;
        }
        // For other series, the first item whose series equals the argument is removed, and then
        // every remaining icon is recoloured because colours follow the series' position.
        if (!(series instanceof AccumulationSeries)) {
            ChartLegendItem legendItem = null;
            for(ChartLegendItem item : legendItems){
                if(item.mSeries.equals(series)){
                    legendItem = item;
                    break;
                }
            }

            if(legendItem != null){
                legendItems.remove(legendItem);
                itemsLayout.removeView(legendItem);
            }

            for(ChartLegendItem item : legendItems){
                updateLegendIconColor(item);
            }
        } else {
            // An accumulation legend shows only that series' data points, so removing it empties
            // the whole legend.
            legendItems.clear();
            itemsLayout.removeAllViews();
            itemsLayout.invalidate();
        }
    }

    void updateLegendLabel(ChartSeries series){
        if(legendItems != null){
            for(ChartLegendItem item : legendItems){
                // This is an identity comparison, and only the first matching item's label is
                // updated.
                if(item.mSeries == series){
                    item.labelView.setText(series.getLabel());
                    break;
                }
            }
        }
    }

    void updateLegendIconColor(ChartLegendItem legendItem){
        int color;
        ChartSeries series = legendItem.mSeries;
        if(series instanceof AccumulationSeries){
            // In an accumulation legend an item's position equals its data-point index, so the
            // item at the selected index shows the selected colour.
            if((legendItems.indexOf(legendItem)) == series.getSelectedDataPointIndex()){
                color = series.getSelectedDataPointColor();
            } else{
                color = series.getSeriesColor(legendItems.indexOf(legendItem));
            }
        } else{
            // Ordinary series take their colour from their position in the area's series list, not
            // from their legend position.
            color = series.getSeriesColor(series.mArea.mSeries.indexOf(series));
        }

        if(legendItem.mSeries.mVisibility == com.evdevex.charts.enums.Visibility.Visible){
            applyLegendIconParams(legendItem.legendIcon, color);
            legendItem.legendIcon.invalidate();
        } else{
            // For a hidden series the colour is only stored in mActualColor; the icon's size,
            // visibility and mColor stay as they were.
            legendItem.legendIcon.mActualColor = color;
        }
    }

    void setHeaderVisibility(){

        // An empty title is set to GONE so it takes no space above the items.
        if(header.getText().length() != 0){
            header.setVisibility(VISIBLE);
        } else{
            header.setVisibility(GONE);
        }
    }

    void applyLegendIconParams(ChartLegendIconView legendIcon, int color){
        LinearLayout.LayoutParams params = (LayoutParams) legendIcon.getLayoutParams();
        // Icon sizes are in dp, scaled by DENSITY and truncated, e.g. 9 × 1.5 = 13.5 gives 13 px.
        params.height = (int) (legend.getIconHeight() * SfChart.DENSITY);
        params.width = (int) (legend.getIconWidth() * SfChart.DENSITY);
        if(legend.mIconVisibility == com.evdevex.charts.enums.Visibility.Visible){
            legendIcon.setVisibility(VISIBLE);
        } else{
            legendIcon.setVisibility(GONE);
        }

        legendIcon.mColor = color;
    }

    void applyLegendMargin(ChartLegend legend, ChartLegendItem chartLegendItem){

        LayoutParams params = (LayoutParams) chartLegendItem.getLayoutParams();
        // Margins use the same dp-to-pixel scaling with truncation, e.g. 3 × 1.5 = 4.5 gives 4 px.
        params.setMargins((int)(legend.mItemMarginLeft * SfChart.DENSITY), (int)(legend.mItemMarginTop * SfChart.DENSITY),
                (int)(legend.mItemMarginRight *SfChart.DENSITY), (int)(legend.mItemMarginBottom * SfChart.DENSITY));
        chartLegendItem.setLayoutParams(params);
    }

    void applyLabelStyle(ChartLegendLabelStyle style, TextView labelView){

        labelView.setTextColor(style.textColor);
        // The text size is read as dp, but the style margins below go to setPadding as raw pixels
        // without DENSITY scaling.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.textSize);
        labelView.setTypeface(style.typeface);
        labelView.setPadding(style.marginLeft, style.marginTop, style.marginRight, style.marginBottom);
    }
}
