package com.evdevex.charts;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.evdevex.charts.enums.ChartDock;
import com.evdevex.charts.enums.LegendPosition;
import com.evdevex.charts.enums.Orientation;
import com.evdevex.charts.enums.Visibility;

/**
 * Controls the legend within a SfChart.
 */
public class ChartLegend {

    /**
     * Updates the legend item of the given series.
     */
    void updateLegendItem(ChartSeries series) {

        {
            // Stops at the first item bound to the series; other items for it are left untouched.
            if (legendLayout != null && legendLayout.legendItems != null) {
                for (ChartLegendItem legendItem : legendLayout.legendItems) {
                    if (legendItem.mSeries == series) {
                        legendItem.switchLegendIconView();
                        break;
                    }
                }
            }
        }
    }

    /**
     * The mLegendPosition property indicates the position of the legend.
     */
    LegendPosition mLegendPosition = LegendPosition.Outside;

    /**
     * The mDockPosition property indicates the Docking position of the legend.
     */
    ChartDock mDockPosition = ChartDock.Top;

    /**
     * The mItemMarginLeft property indicates the left margin for each legend items
     */
    int mItemMarginLeft = 4;

    /**
     * The mItemMarginRight property indicates the right margin for each legend items
     */
    int mItemMarginRight = 4;

    /**
     * The mItemMarginTop property indicates the top margin for each legend items
     */
    int mItemMarginTop = 4;

    /**
     * The mItemMarginBottom property indicates the bottom margin for each legend items
     */
    int mItemMarginBottom = 4;

    /**
     * The area property holds the reference of chart
     */
    SfChart area;

    /**
     * The mVisibility property indicates the visibility of legend.
     */
    Visibility mVisibility = Visibility.Gone;

    /**
     * The mIconVisibility property indicates the visibility of legend icon view.
     */
    Visibility mIconVisibility = Visibility.Visible;

    /**
     * The mIconWidth property indicates the width of the legend icons.
     */
    int mIconWidth = 10;

    /**
     * The mIconHeight property indicates the height of the legend icons.
     */
    int mIconHeight = 10;

    /**
     * The mToggleSeriesVisibility property indicates whether the series visibility is toggled through the legend item touch.
     */
    boolean mToggleSeriesVisibility;

    /**
     * The mX property indicates the X axis of the legend,where the legend to be placed in the chart area.
     */
    float mX;

    /**
     * The mY property indicates the Y axis of the legend,where the legend to be placed in the chart area.
     */
    float mY;

    /**
     * Created in the constructor, so methods that dereference it without a check rely on that.
     */
    ChartLegendLayout legendLayout;
    ChartLegendTitleView titleView;

    /**
     * Gets the left margin for each legend items.
     */
    public int getItemMarginLeft() {
        return mItemMarginLeft;
    }

    /**
     * Sets the left margin for each legend items
     */
    public void setItemMarginLeft(int mItemMarginLeft) {
        if (this.mItemMarginLeft == mItemMarginLeft) {
            return;
        }

        this.mItemMarginLeft = mItemMarginLeft;
        updateMargin();
    }

    /**
     * Gets the right margin for each legend items.
     */
    public int getItemMarginRight() {
        return mItemMarginRight;
    }

    /**
     * Sets the right margin for each legend items
     */
    public void setItemMarginRight(int mItemMarginRight) {
        if (this.mItemMarginRight == mItemMarginRight) {
            return;
        }

        this.mItemMarginRight = mItemMarginRight;
        updateMargin();
    }

    /**
     * Gets the top margin for each legend items
     */
    public int getItemMarginTop() {
        return mItemMarginTop;
    }

    /**
     * Sets the top margin for each legend items
     */
    public void setItemMarginTop(int mItemMarginTop) {
        if (this.mItemMarginTop == mItemMarginTop) {
            return;
        }
        this.mItemMarginTop = mItemMarginTop;
        updateMargin();
    }

    /**
     * Gets the bottom margin for each legend items.
     */
    public int getItemMarginBottom() {
        return mItemMarginBottom;
    }

    /**
     * Sets the bottom margin for each legend items
     */
    public void setItemMarginBottom(int mItemMarginBottom) {
        if (this.mItemMarginBottom == mItemMarginBottom) {
            return;
        }

        this.mItemMarginBottom = mItemMarginBottom;
        updateMargin();
    }

    /**
     * Gets the title of the legend.
     */
    public ChartLegendTitleView getTitle() {
        if (titleView == null) {
            titleView = new ChartLegendTitleView(area.getContext());
            // The header is attached straight away only while the legend is visible.
            if (legendLayout != null && mVisibility == Visibility.Visible) {
                legendLayout.setHeaderView();
            }
        }
        return titleView;
    }

    /**
     * Gets the visibility of the legend icon view.
     */
    public Visibility getIconVisibility() {
        return mIconVisibility;
    }

    /**
     * Sets the visibility of the legend icon view.
     */

    public void setIconVisibility(Visibility value) {
        if (mIconVisibility != value) {
            mIconVisibility = value;
            if (legendLayout != null && legendLayout.legendItems != null) {
                updateLegendIconVisibility();
            }
        }
    }

    void updateLegendIconVisibility() {
        for (ChartLegendItem legendItem : legendLayout.legendItems) {
            if (mIconVisibility == Visibility.Visible) {
                legendItem.legendIcon.setVisibility(View.VISIBLE);
            } else {
                legendItem.legendIcon.setVisibility(View.GONE);
            }
            // Schedules a chart update once per legend item.
            if (area != null)
                area.scheduleUpdateArea();
        }
    }

    /**
     * The IconWidth property indicates the width of the legend icons.
     */
    public int getIconWidth() {
        return mIconWidth;
    }

    public void setIconWidth(int mIconWidth) {
        if (this.mIconWidth != mIconWidth) {
            this.mIconWidth = mIconWidth;
            updateIcon();
        }
    }

    /**
     * The IconHeight property indicates the height of the legend icons.
     */
    public int getIconHeight() {
        return mIconHeight;
    }

    public void setIconHeight(int height) {
        if (mIconHeight != height) {
            mIconHeight = height;
            updateIcon();
        }
    }

    void updateIcon() {
        if (legendLayout != null && legendLayout.legendItems != null) {
            for (ChartLegendItem legendItem : legendLayout.legendItems) {
                legendLayout.applyLegendIconParams(legendItem.legendIcon, legendItem.legendIcon.mColor);
                legendItem.legendIcon.requestLayout();
            }
            // Not null-checked here, so area must already be set whenever items exist.
            area.scheduleUpdateArea();
        }

    }

    Orientation mOrientation = Orientation.Auto;

    /**
     * Gets the orientation of the legend items.
     */
    public Orientation getOrientation() {
        return mOrientation;
    }

    /**
     * Sets the orientation of the legend items.
     */
    public void setOrientation(Orientation value) {
        mOrientation = value;
        // Unlike the other setters, this one has no equality check and always re-lays out the
        // items.
        legendLayout.setItemsLayoutOrientation(this);
        if (area != null)
            area.scheduleUpdateArea();
    }

    ChartLegendLabelStyle labelStyle;

    /**
     * Gets the LabelStyle of the legend label.
     */
    public ChartLegendLabelStyle getLabelStyle() {
        return labelStyle;
    }

    /**
     * Gets the visibility of the legend view.
     */
    public Visibility getVisibility() {
        return mVisibility;
    }

    /**
     * Sets the visibility of the legend view.
     */
    public void setVisibility(Visibility visibility) {
        if (mVisibility == visibility)
            return;
        mVisibility = visibility;
        // A non-null item list means the view was built before, so only its visibility changes.
        // Otherwise the first switch to Visible adds the view and one item per series that shows
        // on the legend.
        if (legendLayout.legendItems != null) {
            if (visibility == Visibility.Visible)
                legendLayout.setVisibility(View.VISIBLE);
            else
                legendLayout.setVisibility(View.GONE);
            // Only an outside legend takes up chart space, so only then does the area need a new
            // layout.
            if (mLegendPosition == LegendPosition.Outside)
                area.scheduleUpdateArea();
        } else if (visibility == Visibility.Visible) {
            area.mRootLayout.addView(getView());
            for (ChartSeries series : area.mSeries) {
                if (series.mVisibilityOnLegend == Visibility.Visible)
                    addLegendItem(-1, series);
            }
            updateLegendPosition();
        }
    }

    /**
     * Gets whether the series visibility toggled through the legend item touch.
     */
    public boolean getToggleSeriesVisibility() {
        return mToggleSeriesVisibility;
    }

    /**
     * Sets whether the series visibility toggled through the legend item touch.
     */
    public void setToggleSeriesVisibility(boolean value) {
        mToggleSeriesVisibility = value;
    }

    /**
     * Gets whether the legend should be placed on inside or outside of area.
     */
    public LegendPosition getLegendPosition() {
        return mLegendPosition;
    }

    /**
     * Sets whether the legend should be placed on inside or outside of area.
     */
    public void setLegendPosition(LegendPosition legendPosition) {
        if (mLegendPosition != legendPosition) {
            mLegendPosition = legendPosition;
            if (area != null && legendLayout != null) {
                legendLayout.legendPosition = legendPosition;
                area.scheduleUpdateArea();
            }
        }
    }

    /**
     * Gets whether the legend should be placed on top,bottom,left,right or floating.
     */
    public ChartDock getDockPosition() {
        return mDockPosition;
    }

    /**
     * Sets whether the legend should be placed on top,bottom,left,right or floating.
     */
    public void setDockPosition(ChartDock dockPosition) {
        if (mDockPosition != dockPosition) {
            mDockPosition = dockPosition;
            if (area != null && legendLayout != null) {
                legendLayout.legendLayoutGravity = dockPosition;
                legendLayout.setItemsLayoutOrientation(this);
                // Clears the layout's change flag before repositioning for the new dock.
                legendLayout.isChange = false;
                updateLegendPosition();
                area.scheduleUpdateArea();
            }
        }
    }

    /**
     * Gets the X property of the legend,where the legend is to be placed in the chart area.
     */
    public float getOffsetX() {
        return mX;
    }

    /**
     * Sets the X property of the legend,where the legend is to be placed in the chart area.
     */
    public void setOffsetX(float offsetX) {
        mX = offsetX;
        // Offsets take effect immediately only for a floating legend; other docks ignore them.
        if (mDockPosition == ChartDock.Floating)
            updateLegendPosition();
    }

    /**
     * Gets the Y property of the legend,where the legend is to be placed in the chart area.
     */
    public float getOffsetY() {
        return mY;
    }

    /**
     * Sets the Y property of the legend,where the legend is to be placed in the chart area.
     */
    public void setOffsetY(float offsetY) {
        mY = offsetY;
        if (mDockPosition == ChartDock.Floating)
            updateLegendPosition();
    }

    /**
     * Gets the view of the legend.
     *
     * @hide
     */
    View getView() {
        return legendLayout.getView();
    }

    public ChartLegend(Context context) {
        labelStyle = new ChartLegendLabelStyle();
        labelStyle.legend = this;

        legendLayout = new ChartLegendLayout(context, this);
        legendLayout.legendLayoutGravity = mDockPosition;
        legendLayout.legendPosition = mLegendPosition;
    }

    void addLegendItem(int index, ChartSeries series) {
        // Only series shown on the legend get an item; a series that is already hidden is then
        // switched to its hidden look.
        if (series.mVisibilityOnLegend == Visibility.Visible)
            legendLayout.addLegendItem(index, series);
        if (series.mVisibility == Visibility.Gone)
            updateLegendItem(series);
    }

    void clear() {
        legendLayout.itemsLayout.removeAllViews();
    }

    void removeLegendItem(ChartSeries series) {
        if (legendLayout != null)
            legendLayout.removeLegendItem(series);
    }

    private void updateMargin() {
        if (legendLayout != null) {
            if (legendLayout.legendItems != null) {
                for (ChartLegendItem legendItem : legendLayout.legendItems) {
                    legendLayout.applyLegendMargin(this, legendItem);
                }
                area.scheduleUpdateArea();
            }
        }
    }

    void updateLegendPosition() {
        // With no RelativeLayout parameters yet, the legend is not in the layout and cannot be
        // placed.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) legendLayout.getLayoutParams();
        if (params == null)
            return;
        if (mLegendPosition == LegendPosition.Outside) {
            int i;
            // Clears every rule but the last before the dock rules below are added, so rules from
            // a previous dock do not stack up.
            for (i = 0; i < params.getRules().length - 1; i++)
                params.getRules()[i] = 0;
        }
        if (mDockPosition == ChartDock.Floating) {
            // A floating legend is placed only by translation; its bounds are reset to zero first
            // so only the X and Y offsets decide where it sits.
            legendLayout.setLeft(0);
            legendLayout.setTop(0);
            legendLayout.setRight(0);
            legendLayout.setBottom(0);
            legendLayout.setX(mX);
            legendLayout.setY(mY);
        } else if (mLegendPosition == LegendPosition.Inside) {
            // The series area is known only once the chart is measured; SfChart.updateArea
            // places the legend then.
            if (area.mSeriesClipRect == null)
                return;
            int titleHeight = 0;
            if (area.mTitle.getText().length() != 0)
                titleHeight = area.mTitle.getMeasuredHeight();
            if (mDockPosition == ChartDock.Top) {
                // Centres the legend horizontally inside the series clip rect; with left 40, width
                // 200 and legend width 80 this gives x = 40 + 100 - 40 = 100.
                float x = area.mSeriesClipRect.left + ((area.mSeriesClipRect.width() / 2) - (legendLayout.getMeasuredWidth() / 2));
                legendLayout.setX(x);
                legendLayout.setY(area.mSeriesClipRect.top + titleHeight);
            } else if (mDockPosition == ChartDock.Left) {
                legendLayout.setX(area.mSeriesClipRect.left);
                float y = area.mSeriesClipRect.top + ((area.mSeriesClipRect.height() / 2) - (legendLayout.getMeasuredHeight() / 2));
                legendLayout.setY(y + titleHeight);
            } else if (mDockPosition == ChartDock.Bottom) {
                float x = area.mSeriesClipRect.left + ((area.mSeriesClipRect.width() / 2) - (legendLayout.getMeasuredWidth() / 2));
                legendLayout.setX(x);
                legendLayout.setY(area.mSeriesClipRect.bottom - legendLayout.getMeasuredHeight() + titleHeight);
            } else if (mDockPosition == ChartDock.Right) {
                legendLayout.setX(area.mSeriesClipRect.right - legendLayout.getMeasuredWidth());
                float y = area.mSeriesClipRect.top + ((area.mSeriesClipRect.height() / 2) - (legendLayout.getMeasuredHeight() / 2));
                legendLayout.setY(y + titleHeight);
            }
        } else if (mDockPosition == ChartDock.Top) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (mDockPosition == ChartDock.Left) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        } else if (mDockPosition == ChartDock.Bottom) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (mDockPosition == ChartDock.Right) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
    }
}
