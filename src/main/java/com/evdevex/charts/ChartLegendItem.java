package com.evdevex.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevex.charts.enums.Visibility;

/**
 * It is used to represent legend items.
 */
public class ChartLegendItem extends LinearLayout {

    ChartSeries mSeries;
    View legendItemView;
    ChartLegendIconView legendIcon;
    TextView labelView;
    ChartSegment mSegment;
    //Holds the label value
    Object labelVal;

    /**
     * Constructor of ChartLegendItem.
     *
     * @param context of the legend item view.
     */
    public ChartLegendItem(Context context) {
        super(context);
    }

    /**
     * Constructor of ChartLegendItem with attributes passed via XML.
     *
     * @param context  of the ChartLegendItem.
     * @param attrs    of the ChartLegendItem passed via XML.
     * @param defStyle default style attribute.
     */
    public ChartLegendItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Constructor of ChartLegendItem with attributes passed via XML.
     *
     * @param context of the ChartLegendItem.
     * @param attrs   of the ChartLegendItem passed via XML.
     */
    public ChartLegendItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    ChartLegend getLegend() {
        return mSeries.mArea.mLegend;
    }

    /**
     * Fired when LegendItem is touched.
     * It is used to toggle the visibility of the corresponding series.
     * Also toggle legend icon to indicate the respective series visibility.
     *
     * @param e MotionEvent that triggered this touch event.
     * @return true if the event was handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Always returns true so the item keeps receiving the gesture through ACTION_UP.
        super.onTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
                // Tapping toggles the series only when the legend allows series visibility
                // toggling.
                if (getLegend().mToggleSeriesVisibility) {
                    if (getParent() != null) {
                        // Stops a parent from taking over the touch while the toggle is handled.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    // Ends running animations and turns animation off so the visible series redraw
                    // at once after the change.
                    for (ChartSeries series : mSeries.mArea.mVisibleSeries) {
                        if (series.getAnimator().mAnimator != null) {
                            series.getAnimator().mAnimator.end();
                            series.mCanAnimate = false;
                        }
                    }

                    if (mSeries.mVisibility == com.evdevex.charts.enums.Visibility.Visible) {
                        mSeries.mVisibility = com.evdevex.charts.enums.Visibility.Gone;
                    } else {
                        mSeries.mVisibility = com.evdevex.charts.enums.Visibility.Visible;
                    }
                    // Technical indicators registered on a financial series follow its new
                    // visibility.
                    if (mSeries instanceof FinancialSeriesBase) {
                        for (FinancialTechnicalIndicator indicator : ((FinancialSeriesBase) mSeries).registeredTechnicalIndicator) {
                            indicator.setVisibility(mSeries.mVisibility);
                        }
                    }
                    // Must run after mVisibility is changed, as it acts on the new state.
                    mSeries.addOrRemoveSeries();

                    for (ChartBehavior chartBehaviour : mSeries.mArea.mBehaviors) {
                        if (chartBehaviour instanceof ChartTooltipBehavior) {
                            ((ChartTooltipBehavior) chartBehaviour).hide(false);
                        }
                    }

                    // Runs last so the icon color reflects the visibility just set.
                    switchLegendIconView();
                }

                break;
        }

        return true;
    }

    /**
     * Inflates the layout once into this item; later calls reuse it but still refresh the child
     * views and label text.
     */
    View getView() {
        if (legendItemView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            legendItemView = layoutInflater.inflate(R.layout.chart_legend_item, this, true);
        }
        legendIcon = (ChartLegendIconView) findViewById(R.id.iconView);
        labelView = (TextView) findViewById(R.id.label);
        // Accumulation series label each data point, so the item uses its own labelVal;
        // String.valueOf gives "null" when unset.
        String labelValue = (mSeries instanceof AccumulationSeries) ? String.valueOf(labelVal) : mSeries.mLabel;
        labelView.setText(labelValue);
        return legendItemView;
    }

    //Switch the legend icon colour based on the visibility of series/data segments.
    void switchLegendIconView() {
        // Accumulation series have one item per segment, so every legend item is greyed or
        // restored together.
        if (mSeries instanceof AccumulationSeries) {
            for (ChartLegendItem legendItem : getLegend().legendLayout.legendItems) {
                if (mSeries.mVisibility == com.evdevex.charts.enums.Visibility.Gone) {
                    // Saves the current color before greying it; a second Gone pass would save the
                    // grey instead.
                    legendItem.legendIcon.mActualColor = legendItem.legendIcon.mColor;
                    legendItem.legendIcon.mColor = Color.argb(99, 99, 99, 99);
                    legendItem.labelView.setTextColor(Color.argb(99, 99, 99, 99));
                } else {
                    // Restores the saved color and the label style text color.
                    legendItem.legendIcon.mColor = legendItem.legendIcon.mActualColor;
                    legendItem.labelView.setTextColor(getLegend().labelStyle.textColor);
                }

                legendItem.legendIcon.invalidate();
            }
        } else {
            if (mSeries.mVisibility == com.evdevex.charts.enums.Visibility.Gone) {
                legendIcon.mActualColor = legendIcon.mColor;
                legendIcon.mColor = Color.argb(99, 99, 99, 99);
                labelView.setTextColor(Color.argb(99, 99, 99, 99));
            } else {
                legendIcon.mColor = legendIcon.mActualColor;
                labelView.setTextColor(getLegend().labelStyle.textColor);
            }
            legendIcon.invalidate();
        }
    }
}
