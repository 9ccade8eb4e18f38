/*
 * Holds the title bar views for view positions 7, 9, 10, 12 and 14 and keeps one of them visible.
 * setCurrentPos switches bars at once; onChanged slides from the current bar to the requested one,
 * with the direction chosen by its boolean. One listener, shared by all four animations, hides the
 * bar in mFromPos when an outgoing slide ends, so mFromPos must be set before the animations
 * start.
 */
package com.telronia.android.control;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.PageInterface;

import java.util.Hashtable;

/**
 * Keeps one of the title bars visible, keyed by view position, and slides between them.
 */
public class ContainerTitleBar {

	private Hashtable<Integer, View> mTitleViews;
	private Animation mAnim_slide_leftIn,
					  mAnim_slide_leftOut,
					  mAnim_slide_rightIn,
					  mAnim_slide_rightOut;
	private Animation.AnimationListener mAnimListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation arg0) {
		}
		
		@Override
		public void onAnimationRepeat(Animation arg0) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation anim) {
			// Only the two outgoing slides hide a bar; incoming slides leave visibility as it is.
			if ( anim == mAnim_slide_leftOut || anim == mAnim_slide_rightOut )
			{
				if ( !mTitleViews.containsKey(mFromPos) )
				{
					return;
				}
				mTitleViews.get(mFromPos).setVisibility(View.GONE);
			}
		}
	};
	/**
	 * -1 has no entry in the map, so until the first change both lookups fail and nothing is
	 * hidden.
	 */
	private int mFromPos = -1;
	private int mCurrentPos = -1;
	
	public ContainerTitleBar(Context context, View layoutView, PageInterface detail, ActivityInterface act)
	{
		mTitleViews = new Hashtable<Integer, View>();
		View readTitle = layoutView.findViewById(R.id.titlebar_read);
		// Hashtable rejects null values, so each of these ids must exist in layoutView or
		// the constructor throws.
		mTitleViews.put(7, readTitle);
		View selectTitle = layoutView.findViewById(R.id.titlebar_select);
		mTitleViews.put(9, selectTitle);
		View contrastTitle = layoutView.findViewById(R.id.titlebar_contrast);
		mTitleViews.put(10, contrastTitle);
		mTitleViews.put(12, layoutView.findViewById(R.id.titlebar_knowledge));
		mTitleViews.put(14, layoutView.findViewById(R.id.titlebar_ecg_services));

		mAnim_slide_leftIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
		mAnim_slide_leftIn.setAnimationListener(mAnimListener);
		mAnim_slide_leftOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
		mAnim_slide_leftOut.setAnimationListener(mAnimListener);
		mAnim_slide_rightIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
		mAnim_slide_rightIn.setAnimationListener(mAnimListener);
		mAnim_slide_rightOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
		mAnim_slide_rightOut.setAnimationListener(mAnimListener);
	}
	
	public void setCurrentPos(int pos)
	{
		// Asking again for the shown position, or for a position with no bar, changes nothing.
		if ( mCurrentPos == pos )
		{
			return;
		}
		if ( !mTitleViews.containsKey(pos) )
		{
			return;
		}
		
		if ( mTitleViews.containsKey(mCurrentPos) )
		{
			mTitleViews.get(mCurrentPos).setVisibility(View.GONE);
		}
		
		mCurrentPos = pos;
		mTitleViews.get(pos).setVisibility(View.VISIBLE);
	}
	
	/**
	 * true passes flags 0 and 1, which keeps the default slide-in-right and slide-out-left; false
	 * passes 1 and 0, which makes onChanged pick slide-in-left and slide-out-right.
	 */
	public void onChanged(int pos, boolean inAnimation)
	{
		if ( inAnimation )
		{
			onChanged(mCurrentPos, pos, 0, 1);
		}
		else
		{
			onChanged(mCurrentPos, pos, 1, 0);
		}
	}
	
	private void onChanged(int fromPos, int toPos, int fromFlag, int toFlag)
	{
		int tempFromPos = formatPos(fromPos);
		int tempToPos = formatPos(toPos);
		// Any position missing from the map, including the -1 start value, cancels the change.
		if ( !mTitleViews.containsKey(tempFromPos) )
		{
			return;
		}
		if ( !mTitleViews.containsKey(tempToPos) )
		{
			return;
		}
		
		if ( tempFromPos == tempToPos )
		{
			return;
		}
		
		// The four animation objects are shared by all the bars, so any slide still running is
		// stopped before they are reused.
		mAnim_slide_leftIn.cancel();
		mAnim_slide_leftOut.cancel();
		mAnim_slide_rightIn.cancel();
		mAnim_slide_rightOut.cancel();
		// The cancel may report its end only later, so the bar still sliding out from the last
		// change is hidden here.
		if ( mFromPos != tempFromPos && mFromPos != tempToPos && mTitleViews.containsKey(mFromPos) )
		{
			mTitleViews.get(mFromPos).setVisibility(View.GONE);
		}
		// Recorded before the animations start, so the shared listener hides this bar when its out
		// animation ends.
		mFromPos = tempFromPos;
		mCurrentPos = tempToPos;
		
		View fromView = mTitleViews.get(tempFromPos);
		View toView = mTitleViews.get(tempToPos);
		fromView.clearAnimation();
		toView.clearAnimation();
		Animation inAnim = mAnim_slide_rightIn;
		Animation outAnim = mAnim_slide_leftOut;
		
		if ( fromFlag > toFlag )
		{
			inAnim = mAnim_slide_leftIn;
			outAnim = mAnim_slide_rightOut;
		}
		toView.setVisibility(View.VISIBLE);
		// The incoming bar is raised so it draws over the outgoing one while the two overlap.
		toView.bringToFront();
		toView.startAnimation(inAnim);
		fromView.startAnimation(outAnim);
	}
	
	public View getTitleView(int pos)
	{
		// Returns null for a position that has no bar in the map.
		int tempPos = formatPos(pos);
		if ( mTitleViews.containsKey(tempPos) )
		{
			return mTitleViews.get(tempPos);
		}
		return null;
	}
	
	private int formatPos(int pos)
	{
		return pos;
	}
}
