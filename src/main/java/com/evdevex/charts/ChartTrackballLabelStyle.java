/*
 * A trackball label style that can be built empty or as a copy of another style, taking its
 * margins, colours, label format, stroke, text size and typeface.
 */
package com.evdevex.charts;

public class ChartTrackballLabelStyle extends ChartLabelStyle
{
    ChartTrackballLabelStyle()
    {
        // Empty Ctor
    }

    ChartTrackballLabelStyle(ChartTrackballLabelStyle labelStyle)
    {
        marginRight = labelStyle.marginRight;
        marginBottom = labelStyle.marginBottom;
        marginTop = labelStyle.marginTop;
        marginLeft = labelStyle.marginLeft;

        setTextColor(labelStyle.getTextColor());
        setBackgroundColor(labelStyle.getBackgroundColor());
        setLabelFormat(labelStyle.getLabelFormat());
        setStrokeWidth(labelStyle.getStrokeWidth());
        setStrokeColor(labelStyle.getStrokeColor());
        setTextSize(labelStyle.getTextSize());
        setTypeface(labelStyle.getTypeface());

        // The flags are copied after the setters run, so they end up equal to the source's flags
        // whatever the setters did to them.
        isBackgroundColorUpdated = labelStyle.isBackgroundColorUpdated;
        isLabelFormatUpdated = labelStyle.isLabelFormatUpdated;
        isTextColorUpdated = labelStyle.isTextColorUpdated;
        isStrokeColorUpdated = labelStyle.isStrokeColorUpdated;
    }
}
