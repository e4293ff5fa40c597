/*
 * A TextView for the legend title that sets itself to GONE while its text is empty and to VISIBLE
 * otherwise.
 */
package com.evdevex.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChartLegendTitleView extends TextView{
    public ChartLegendTitleView(Context context) {
        super(context);
    }

    public ChartLegendTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartLegendTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after){
        super.onTextChanged(text, start, before, after);
        // This runs after each text change, so clearing the title hides it without a separate
        // visibility call.
        if(text.length() == 0){
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }

}
