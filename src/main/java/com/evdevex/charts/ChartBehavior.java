/*
 * Base class for chart interactions that turns raw touch events into simple callbacks.
 * onTouchEvent first passes each event to a GestureDetector, whose listener reports long press,
 * scroll and double tap. It then maps down, move and up events to onTouchDown, onTouchMove and
 * onTouchUp; an up event that ends a double tap calls onDoubleTap instead. init must run after
 * sfChart is set, because it creates the detector and copies the chart's behavior renderer, which
 * invalidate uses.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The base contract for Behaviors.
 *  
 */
public abstract class ChartBehavior
{

	/**
	 * Set when the detector sees a double tap and cleared on the next up event, so that up is
	 * reported as a double tap rather than a touch up.
	 */
	boolean isDoubleTapActivated;
    SfChart sfChart;
    private GestureDetector mDetector;
    BehaviorRenderer behaviorRenderer;
    
    /**
     * Returns the Behavior's SfChart instance.
     * @return the chart this behavior belongs to
     */
    public SfChart getChart(){
        return sfChart;
    }
    
	void onTouchEvent(MotionEvent e)
	{
		// This runs before the action checks, so a double tap detected on this up event has
		// already set the flag.
		mDetector.onTouchEvent(e);
		
		if(e.getAction()==MotionEvent.ACTION_DOWN){
		   onTouchDown(e.getX(),e.getY());
		}
		else if(e.getAction()==MotionEvent.ACTION_UP)
		{
			if(isDoubleTapActivated)
			{
				isDoubleTapActivated=false;
				onDoubleTap(e.getX(),e.getY());	
			}
			else
			{
				onTouchUp(e.getX(),e.getY());
			}
		}
		else if(e.getAction()==MotionEvent.ACTION_MOVE)
		{
			onTouchMove(e.getX(),e.getY());
		}
	}
    
    void init(){
        mDetector = new GestureDetector(sfChart.getContext(), new GestureListener());
        if(sfChart!=null)
            this.behaviorRenderer=sfChart.mBehaviorRenderer;
    }
    
    protected void onLayoutUpdated()
    {
        
    }
	protected void onTouchDown(float x,float y)
    {
    }
	protected void onTouchMove(float x,float y)
    {
    }
	protected void onDoubleTap(float x,float y)
    {
    }
	void onDoubleTapDown(float x,float y)
	{
    }
	protected void onLongPress(float x,float y)
    {
    }
	protected void onScroll(float x,float y,float distanceX,float distanceY)
    {
    }
	protected void onTouchUp(float x,float y)
    {
		isDoubleTapActivated=false;
    }
	private class GestureListener extends GestureDetector.SimpleOnGestureListener
	{

		@Override
		public boolean onDown(MotionEvent e)
		{
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent event)
		{
			onDoubleTapDown(event.getX(),event.getY());
			isDoubleTapActivated=true;
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e)
		{
			ChartBehavior.this.onLongPress(e.getX(),e.getY());
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY)
		{
			// Passes the current finger position from e2 together with the scroll distances.
			ChartBehavior.this.onScroll(e2.getX(), e2.getY(), distanceX, distanceY);
			return true;
		}



		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY)
		{
			

			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
		
			return true;
		}
	}
	
    /**
     * Called to invalidate the behavior and draw the layer layout again.
     */
    public void invalidate()
    {
        // Does nothing until init has copied the chart's renderer.
        if(behaviorRenderer!=null)
            behaviorRenderer.invalidate();
    }
	
    /**
     * Override to draw this behavior using the {@code canvas}.
     */
    protected void onDraw(Canvas canvas)
    {

    }
}
