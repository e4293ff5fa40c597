package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * It is used to customize the style of the legend item label.
 */
public class ChartLegendLabelStyle {

    int marginTop = 2;
    int marginBottom = 2;
    int marginRight = 2;
    int marginLeft = 2;

    int textColor = Color.BLACK;
    int textSize = 13;

    Typeface typeface = Typeface.DEFAULT;

    /**
     * Must be set before any setter changes a value, as the update methods read it without a null
     * check.
     */
    ChartLegend legend;

    /**
     * Gets the top margin of the legend item.
     *
     * @return default value is 2.
     */
    public int getMarginTop() {
        return marginTop;
    }

    /**
     * Sets the top margin of the legend item.
     *
     * @param value The value for setting the top margin of the legend item.
     */
    public void setMarginTop(int value) {
        // Setters skip the update when the value is unchanged.
        if (marginTop != value) {
            marginTop = value;
            updateMargin();
        }
    }

    /**
     * Gets the bottom margin of the legend item.
     *
     * @return default value is 2.
     */
    public int getMarginBottom() {
        return marginBottom;
    }

    /**
     * Sets the bottom margin of the legend item.
     *
     * @param value The value for setting the bottom margin of the legend item.
     */
    public void setMarginBottom(int value) {
        if (marginBottom != value) {
            marginBottom = value;
            updateMargin();
        }
    }

    /**
     * Gets the right margin of the legend item.
     *
     * @return default value is 2.
     */
    public int getMarginRight() {
        return marginRight;
    }

    /**
     * Sets the right margin of the legend item.
     *
     * @param value The value for setting the right margin of the legend item.
     */
    public void setMarginRight(int value) {
        if (marginRight != value) {
            marginRight = value;
            updateMargin();
        }
    }

    /**
     * Gets the left margin of the legend item.
     *
     * @return default value is 2.
     */
    public int getMarginLeft() {
        return marginLeft;
    }

    /**
     * Sets the left margin of the legend item.
     *
     * @param value The value for setting the left margin of the legend item.
     */
    public void setMarginLeft(int value) {
        if (marginLeft != value) {
            marginLeft = value;
            updateMargin();
        }
    }

    /**
     * Gets the color of the label text.
     *
     * @return Default value is Black color.
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * Sets the color of the label text.
     *
     * @param value The value for setting the color of the label text.
     */
    public void setTextColor(int value) {
        if (textColor != value) {
            textColor = value;
            updateTextColor();
        }
    }

    void updateMargin() {
        // Margins are applied as the label view's padding, not as layout margins.
        if (legend.legendLayout != null && legend.area != null && legend.legendLayout.legendItems != null) {
            for (ChartLegendItem legendItem : legend.legendLayout.legendItems) {
                legendItem.labelView.setPadding(marginLeft, marginTop, marginRight, marginBottom);
            }
        }
    }

    void updateTextColor() {
        if (legend.legendLayout != null && legend.legendLayout.legendItems != null) {
            for (ChartLegendItem legendItem : legend.legendLayout.legendItems) {
                legendItem.labelView.setTextColor(textColor);
            }
        }
    }

    /**
     * Gets the font size of the label text.
     *
     * @return Default value is 13.
     */
    public int getTextSize() {
        return textSize;
    }

    /**
     * Sets the font size of the label text.
     *
     * @param value The value for setting the font size of the label text.
     */
    public void setTextSize(int value) {
        if (textSize != value) {
            textSize = value;
            updateTextSize();
        }
    }

    /**
     * Text size can change the legend's measured size, so the chart area is scheduled for a new
     * layout as well.
     */
    void updateTextSize() {
        if (legend.legendLayout != null) {
            if (legend.legendLayout.legendItems != null) {
                for (ChartLegendItem legendItem : legend.legendLayout.legendItems) {
                    legendItem.labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                }
            }

            if (legend.area != null) {
                legend.area.scheduleUpdateArea();
            }
        }
    }

    /**
     * Gets the font style of the Legend label text.
     *
     * @return Default value is normal.
     */
    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Sets the font style of the Legend label text.
     *
     * @param value The value for setting the font style of the Legend label text.
     */
    public void setTypeface(Typeface value) {
        // Compares by reference, so a different Typeface object with the same style still triggers
        // an update.
        if (typeface != value) {
            typeface = value;
            updateTypeface();
        }
    }

    void updateTypeface() {
        if (legend.legendLayout != null && legend.legendLayout.legendItems != null) {
            for (ChartLegendItem legendItem : legend.legendLayout.legendItems) {
                legendItem.labelView.setTypeface(typeface);
            }
        }
    }
}
