package com.telronia.android.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ViewAnimator;

/**
 * The page container: shows one page view at a time, adding the view first when it manages its
 * children itself (setDoMySelf), and reports the end of each transition to its listener with the
 * direction and view flag it was given.
 */
public class MViewAnimator extends ViewAnimator
{
	/**
	 * Called when a transition has finished; all methods do nothing unless overridden.
	 */
	public static abstract class OnAnimatorHelperListener
	{
		public void onAnimationEnd(Animation animation)
		{
		}

		public void onAnimationEnd(Animation animation, int effectViewIndex, int objectViewIndex)
		{
		}

		public void onAnimationRepeat(Animation animation)
		{
		}
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnAnimatorHelperListener mListener;
	private boolean mDoMySelf = false;

	public MViewAnimator(Context context)
	{
		super(context);
	}

	public MViewAnimator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setDoMySelf(boolean doMySelf)
	{
		mDoMySelf = doMySelf;
	}

	public void setOnAnimatorHelperListener(OnAnimatorHelperListener listener)
	{
		mListener = listener;
	}

	public void setDisplayedChild(View child, boolean noAnimation, int direction, int viewFlag)
	{
		setDisplayedChild(child, noAnimation, direction, null, null, viewFlag);
	}

	/**
	 * Shows child with the current in/out animations (none when noAnimation is set or no in
	 * animation is given). With a source point the page grows out of that point instead.
	 */
	public void setDisplayedChild(View child, boolean noAnimation, final int direction, Point src, Point dest, final int viewFlag)
	{
		if ( child == null )
		{
			return;
		}
		if ( indexOfChild(child) < 0 )
		{
			if ( !mDoMySelf )
			{
				return;
			}
			if ( child.getParent() instanceof ViewGroup )
			{
				((ViewGroup) child.getParent()).removeView(child);
			}
			addView(child);
		}
		final Animation in = getInAnimation();
		Animation out = getOutAnimation();
		boolean still = noAnimation || in == null;
		if ( !still && src != null )
		{
			ScaleAnimation grow = new ScaleAnimation(0f, 1f, 0f, 1f, src.x, src.y);
			grow.setDuration(in.getDuration());
			setInAnimation(grow);
		}
		else if ( still )
		{
			setInAnimation(null);
			setOutAnimation(null);
		}
		super.setDisplayedChild(indexOfChild(child));
		long duration = still ? 0 : Math.max(getInAnimation().getDuration(), out == null ? 0 : out.getDuration());
		setInAnimation(in);
		setOutAnimation(out);
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if ( mListener != null )
				{
					mListener.onAnimationEnd(in);
					mListener.onAnimationEnd(in, direction, viewFlag);
				}
			}
		}, duration);
	}

	/**
	 * Removing a page below the shown one must not replay the shown page's animation, so the
	 * displayed index is corrected without animations.
	 */
	@Override
	public void removeViewAt(int index)
	{
		View current = getCurrentView();
		Animation in = getInAnimation();
		Animation out = getOutAnimation();
		setInAnimation(null);
		setOutAnimation(null);
		super.removeViewAt(index);
		int shown = current == null ? -1 : indexOfChild(current);
		if ( shown >= 0 && shown != getDisplayedChild() )
		{
			super.setDisplayedChild(shown);
		}
		setInAnimation(in);
		setOutAnimation(out);
	}
}
