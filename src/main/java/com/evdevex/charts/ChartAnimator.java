/*
 * Drives a one-time animation from 0 to 1 for either a chart series or a financial technical
 * indicator. The constructor picks the target and builds an update listener that calls the
 * target's updateAnimation on every frame. animate then runs an ObjectAnimator on the
 * "animationValue" property, which sets mAnimationValue through setAnimationValue, so the target
 * can read the current progress while it redraws. For a series, the data markers stay hidden
 * during the run and fade in at the end. When the animation ends, the listeners are cleared, the
 * animator is dropped and the target's active flag is reset, so animate can run again.
 */
package com.evdevex.charts;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

public class ChartAnimator
{
	ChartAnimator(ChartSeries series)
	{
		mSeries=series;
        if (mListener == null)
        {
            mListener = new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator)
                {
                    mSeries.updateAnimation();
                }
            };
        }
	}
	
	ChartAnimator(FinancialTechnicalIndicator indicator)
	{
		mTechnicalIndicator=indicator;
	    if (mListener == null)
        {
            mListener = new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator)
                {
                    mTechnicalIndicator.updateAnimation();
                }
            };
        }
	}
	
	private ChartSeries mSeries;
	ValueAnimator.AnimatorUpdateListener mListener;
	ObjectAnimator mAnimator;
	float mAnimationValue = 1.0f;
	private FinancialTechnicalIndicator mTechnicalIndicator;

	/**
	 * Does nothing while an animation is running, because mAnimator is set back to null only in
	 * the end callbacks. The series setup and the indicator setup each add their own listeners
	 * before start.
	 */
	void animate(int duration)
	{
		if (mAnimator == null)
		{
			// ObjectAnimator finds getAnimationValue and setAnimationValue by the property name
			// "animationValue", so renaming those public methods would stop the value from
			// updating.
			mAnimator = ObjectAnimator.ofFloat(this, "animationValue", 0f,
					1.0f);
			mAnimator.setDuration(duration);
			if (mSeries != null)
				animateSeries();
			if (mTechnicalIndicator != null)
				animateTechnicalIndicators();
			mAnimator.start();
		}
	}
	private void animateSeries()
	{
		// Triangular series are left out of both the marker hiding and the later fade-in.
		if (mSeries.mDataMarkerRenderer != null&&!(mSeries instanceof TriangularSeries))
		{
			mSeries.mDataMarkerRenderer.getView().setVisibility(
					View.INVISIBLE);
			mSeries.mDataMarkerRenderer.getView().invalidate();
		}
		mAnimator.addUpdateListener(mListener);
		mAnimator.setInterpolator(new DecelerateInterpolator(0.9f));
		mAnimator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				 // Hides any tooltip that is showing, so it does not point at a series that is
				 // only partly drawn.
				 for (ChartBehavior behavior : mSeries.mArea.getBehaviors())
				 {
				        if (behavior instanceof ChartTooltipBehavior) 
				        {
				        	((ChartTooltipBehavior)behavior).hide(false);
				        }
				 }
			
				if (mSeries.mDataMarkerRenderer != null&&!(mSeries instanceof TriangularSeries) )
				{
					mSeries.mDataMarkerRenderer.getView().setVisibility(
							View.INVISIBLE);
					mSeries.mDataMarkerRenderer.getView().invalidate();
				}
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// The check on mAnimationValue makes sure the run reached its final value of 1
				// before the markers are shown.
				if (mSeries.mDataMarkerRenderer != null&&!(mSeries instanceof TriangularSeries) 
						&& mAnimationValue >= 1.0)
				{
					animateDataMarker(); 
				}
				// Clearing the listeners and nulling mAnimator lets the next call to animate build
				// a new animator.
				mAnimator.getListeners().clear();
				mAnimator = null;
				mSeries.mIsAnimationActive = false;
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}
		});
	}
	private void animateTechnicalIndicators()
	{
		mAnimator.addUpdateListener(mListener);
		mAnimator.setInterpolator(new DecelerateInterpolator(0.9f));
		mAnimator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
			  
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				mAnimator.getListeners().clear();
				mAnimator = null;
				mTechnicalIndicator.mIsAnimationActive = false;
				// Marks the indicator's points as generated once its animation has finished.
				mTechnicalIndicator.mPointsGenerated = true;	
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}
		});
	}


	public float getAnimationValue()
	{
		return mAnimationValue;
	}

	public void setAnimationValue(final float value)
	{
		mAnimationValue = value;
	}

	/**
	 * Makes the marker view visible again and plays the fadein animation resource on it.
	 */
	void animateDataMarker()
	{
		mSeries.mDataMarkerRenderer.getView().setVisibility(View.VISIBLE);
		mSeries.mDataMarkerRenderer.getView().invalidate();
		mSeries.mDataMarkerRenderer.getView().startAnimation(
				 AnimationUtils.loadAnimation(mSeries.mArea.getContext(),R.anim.fadein));
	}
}
