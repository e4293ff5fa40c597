/*
 * An Android view whose onDraw passes the canvas to the attached axisLayout, so nothing is drawn
 * until that field is assigned. Measuring uses the default View behaviour. The two shorter
 * constructors call the three-argument one with a null attribute set and a style of zero.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that draws the axis through its AxisLayout.
 */
public class ChartAxisLayout extends View
{

	public ChartAxisLayout(final Context context, final AttributeSet attrs,
			final int defStyle)
	{
		super(context, attrs, defStyle);
	}
	public ChartAxisLayout(Context context)
	{
        this(context, null);
    }

	public ChartAxisLayout(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Assigned by code outside this view; it stays null until then.
	 */
	AxisLayout axisLayout;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (axisLayout != null)
			axisLayout.onDraw(canvas);
	}
}
