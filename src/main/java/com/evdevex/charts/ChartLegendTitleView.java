package com.evdevex.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Hides itself when set to the empty string literal and shows itself for any other text.
 */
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
        // This is a reference comparison, so only an identical string instance hides the view.
        if(text == ""){
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }

}
