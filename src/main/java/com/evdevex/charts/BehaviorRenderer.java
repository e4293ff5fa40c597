/*
 * A full-size RelativeLayout overlay on which each behavior in the chart's mBehaviors list draws
 * in list order. When the overlay changes size it clears mUpdateTooltipPosition on every tooltip
 * behavior.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

public class BehaviorRenderer extends RelativeLayout
{
	SfChart sfChart;
	
	public BehaviorRenderer(Context context,SfChart chart)
    {
        super(context);
        // ViewGroups skip onDraw by default; clearing this flag lets the behavior drawing run.
        this.setWillNotDraw(false);
        RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        
        this.setLayoutParams(rparams);
        sfChart = chart;
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
       for(ChartBehavior b :  sfChart.mBehaviors)
            b.onDraw(canvas);
    }
	
	@Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        for (ChartBehavior b : sfChart.mBehaviors)
        {
            if(b instanceof ChartTooltipBehavior)
                ((ChartTooltipBehavior) b).mUpdateTooltipPosition = false;
        }
    }    
}
