/*
 * A text view used as a chart title that asks the chart's root layout to lay out again whenever
 * its text changes, so the space given to the title follows the new text. The owning chart is held
 * in area, and every constructor installs the text watcher through init.
 */
package com.evdevex.charts;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChartTitle extends TextView{

    SfChart area;

    public ChartTitle(Context context) {
        super(context);
        init();
    }

    public ChartTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ChartTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only onTextChanged does work; the other two callbacks are required by TextWatcher and left
     * empty.
     */
    void init(){
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateLayout();
            }
        });
    }

    /**
     * Does nothing until area and its root layout are both set, so text changed before the title
     * is attached to a chart causes no relayout.
     */
    void updateLayout(){
        if(area != null && area.mRootLayout != null){
            area.mRootLayout.requestLayout();
        }
    }
}
