/*
 * Keeps a stack of pages inside one MViewAnimator, using the mPageHistorys list plus
 * mCurrentPageIndex to mark the page on screen. Forward moves (showPage) build a page through the
 * subclass's createPage, detach the top page, append the new one and animate with effect index 0.
 * Back moves (showPrevious, showJumpPrevious, showJumpPage) restart an earlier page, prune the
 * history and animate with effect index 1. The animator's end callback notifies the current page
 * and, for effect index 1, destroys every page above it. Lifecycle, activity-result, permission
 * and back-key events go only to the current page.
 */
package com.telronia.android.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.FilterObj;
import com.telronia.android.model.PageObject;
import com.telronia.android.model.UserInfo;
import com.telronia.android.net.NetInterface;
import com.telronia.android.widget.MViewAnimator;

import java.util.ArrayList;

public abstract class BaseActivity extends Activity implements ActivityInterface
{
	/**
	 * Index 0 is the oldest page and the last entry the newest; after a back move the pages above
	 * mCurrentPageIndex stay here until the animation-end callback removes them.
	 */
	private ArrayList<PageObject> mPageHistorys = new ArrayList<PageObject>();
	/**
	 * Can point past the end, for example at 0 while the list is empty, so each reader checks it
	 * against the size first.
	 */
	private int mCurrentPageIndex = 0;
	private UserInfo mUserInfo = new UserInfo(null);
	private ProgressDialog mProgressDialog;
	private MViewAnimator mViewAnimator;
	/**
	 * Shared by the animator for every transition; it is attached once, when getAnimator first
	 * finds the view.
	 */
	private MViewAnimator.OnAnimatorHelperListener animationListener = new MViewAnimator.OnAnimatorHelperListener(){

		@Override
		public void onAnimationEnd(Animation arg0) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation, int effectViewIndex,
				int objectViewIndex) {
			// The current page hears about the finished animation before any pruning, so it is
			// notified while the pages above it still exist.
			onAttachFinished(animation, objectViewIndex);
			if ( effectViewIndex == 1 )
			{
				// destroy the pages above the current one
				for ( int nIndex = mPageHistorys.size()-1;nIndex > mCurrentPageIndex;nIndex-- )
				{
					// Walking down from the end keeps the indices still to visit valid as each
					// remove shortens the list; with size 4 and current index 1, index 3 goes and
					// then index 2.
					mPageHistorys.get(nIndex).destroy();
					mPageHistorys.remove(nIndex);
				}
			}
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}
		
	};
	/**
	 * Makes onFinishedInit run once, on the first onResume, even though onResume recurs.
	 */
	private boolean isFinishInit = false;
	
	/**
	 * The -1 sentinel that the back paths pass as "no position" to showPrevious and
	 * onAttachedToWindow.
	 */
	public int getNonePositioin()
	{
		return -1;
	}
	
	public int getViewNoneFlag()
	{
		return -1;
	}
	
	/**
	 * The value 1 is the objectViewPos that showPrevious reads as "go to the first page in the
	 * history".
	 */
	public int getMainPosition()
	{
		return 1;
	}
	
	/*-------------------- dynamic override methods --------------------*/
	public abstract int getAnimatorResId();
	public abstract PageObject createPage(int pageId);
	public abstract void onFinishedInit();
	
	/*-------------------- super override methods --------------------*/
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}
	
	/**
	 * 
	 * Method description:get the UserInfo 
	 * @return
	 * @see
	 */
	public UserInfo getUserInfo()
	{
		return this.mUserInfo;
	}
	
	/**
	 * Looks the animator up lazily, so it works only once the content view holding
	 * getAnimatorResId() is set; otherwise it throws IllegalArgumentException.
	 */
	private MViewAnimator getAnimator()
	{
		if ( mViewAnimator == null )
		{
			mViewAnimator = (MViewAnimator) findViewById(getAnimatorResId());
			if ( mViewAnimator == null )
			{
				throw new IllegalArgumentException("the ViewAnimator is null, the layout must contain com.jieyi.android.widget.MViewAnimator.");
			}
			mViewAnimator.setDoMySelf(true);
			Log.e("tag", "animationListener---------"+animationListener);
			mViewAnimator.setOnAnimatorHelperListener(animationListener);
		}
		
		return mViewAnimator;
	}
	
	public void showPage(int viewFlag, int pageId, int dataType, FilterObj obj, int objectViewPos, Animation inAnim, Animation outAnim)
	{
		// A reference comparison: the skip-animation flag is true only when inAnim is the exact
		// MAnimation.push_none instance.
		boolean isNoneAnim = (inAnim == MAnimation.push_none) ? true : false;
		showPage(viewFlag, pageId, dataType, obj, objectViewPos, inAnim, outAnim, isNoneAnim, null, null);
	}
	
	/**
	 * The filter and data type are applied only when viewFlag is non-zero and obj is non-null, and
	 * the outgoing top page is detached before the new page is attached.
	 */
	public void showPage(int viewFlag, int pageId, int dataType, FilterObj obj, int objectViewPos, Animation inAnim, Animation outAnim, boolean isNoneAnimation, Point srcXY, Point descXY)
	{
		// create the page
		PageObject object = createPage(pageId);
		
		if (viewFlag != 0 && obj != null)
		{
			object.getPage().setFilterObj(viewFlag, obj);
			object.getPage().setDataType(dataType);
		}
		int count = mPageHistorys.size();// get the count of view
		// interface disappear
		if ( mPageHistorys != null && count != 0 )
		{
			mPageHistorys.get(count-1).getPage().onDetachedFromWindow(getViewNoneFlag());
		}
		// pages 22..25 are not kept in the history
		if (pageId < 22 || pageId > 25)
		{
			// A page with id 22 to 25 is attached and shown but never recorded, so
			// mCurrentPageIndex keeps pointing at the previous top, which then gets the lifecycle
			// and back-key events.
			mPageHistorys.add(object);
			mCurrentPageIndex = mPageHistorys.size() - 1;
		}

		// the view(PageInterface) show
		object.getPage().onAttachedToWindow(viewFlag, objectViewPos);
		MViewAnimator animator = getAnimator();
		animator.setInAnimation(inAnim);
		animator.setOutAnimation(outAnim);
		animator.setDisplayedChild(object.getView(),
											isNoneAnimation,
											0,
											srcXY,
											descXY,
											viewFlag);
	}

	
	/**
	 * Prunes the pages below the top down to the first whose view position equals objectViewPos,
	 * then places a new page just below the top and goes back to it. With [A,B,C,D] and B
	 * matching, C is destroyed, N is inserted to give [A,B,N,D], and showPrevious shows N at index
	 * 2.
	 */
	public void showJumpPage(int currentViewPos, int objectViewPos, int pageId, int dataType, FilterObj obj, int backObjectViewPos, Animation inAnim, Animation outAnim)
	{
		// Starts at size-2 so the top page, which is still on screen, is never detached or
		// destroyed here.
		for ( int index = mPageHistorys.size() - 2;index >= 0;index-- )
		{
			PageObject object = mPageHistorys.get(index);
			// the target page is kept, do not destroy it
			if ( object.getPage().getMyViewPosition() == objectViewPos )
			{
				break;
			}
			object.getPage().onDetachedFromWindow(getViewNoneFlag());
			object.destroy();
			mPageHistorys.remove(index);
		}
		
		int count = mPageHistorys.size();
		// When only the top page is left, no page is inserted, and showPrevious has nothing below
		// it unless objectViewPos is 1.
		if ( count > 1 )
		{
			// insert the new page just below the current one
			PageObject object = createPage(pageId);
			object.getPage().setFilterObj(currentViewPos, obj);
			object.getPage().setDataType(dataType);
			mPageHistorys.add(count-1, object);
			object.getPage().onAttachedToWindow(currentViewPos, backObjectViewPos);
		}
		
		// jump to display the new created view
		showPrevious(currentViewPos, objectViewPos, inAnim, outAnim);
	}

	public void showPrevious(int showViewFlag, Animation inAnim, Animation outAnim)
	{
		// Passes -1 as the current position and no filter, so the page it brings back gets a null
		// FilterObj.
		showPrevious(getNonePositioin(), showViewFlag, null, inAnim, outAnim, null, null);
	}

	public void showPrevious(int showViewFlag, Animation inAnim, Animation outAnim, Point srcXY, Point descXY)
	{
		showPrevious(getNonePositioin(), showViewFlag, null, inAnim, outAnim, srcXY, descXY);
	}

	public void showPrevious(int showViewFlag, FilterObj obj, Animation inAnim, Animation outAnim)
	{
		// Uses showViewFlag as both the current and the target position.
		showPrevious(showViewFlag, showViewFlag, obj, inAnim, outAnim);
	}

	/** 
	 * Method description: show Previous 
	 * @param currentViewPos
	 * @param objectViewPos
	 * @param decAnim
	 * @param destAnim
	 * @see
	 */
	public void showPrevious(int currentViewPos, int objectViewPos, Animation decAnim, Animation destAnim)
	{
		showPrevious(currentViewPos, objectViewPos, null, decAnim, destAnim);
	}

	private void showPrevious(int currentViewPos, int objectViewPos, FilterObj obj, Animation decAnim, Animation destAnim)
	{
		showPrevious(currentViewPos, objectViewPos, obj, decAnim, destAnim, null, null);
	}
	
	/**
	 * The target is chosen by position, not by search: objectViewPos 1 always means history[0],
	 * and any other value means the entry just below the last one (count-2), whatever
	 * mCurrentPageIndex was. Neither branch removes pages; pruning waits for the animation-end
	 * callback with effect index 1.
	 */
	private void showPrevious(int currentViewPos, int objectViewPos, FilterObj obj, Animation decAnim, Animation destAnim, Point srcXY, Point descXY)
	{
		if ( objectViewPos == 1 )// show the first View
		{
			// Reads index 0 without a size check, so this branch needs at least one recorded page.
			// Unlike the other branch, it does not detach the top page.
			PageObject first = mPageHistorys.get(0);
			first.getPage().setFilterObj(currentViewPos, obj);
			first.getPage().onRestart(currentViewPos);
			// show all Activity view
			MViewAnimator animator = getAnimator();
			animator.setInAnimation(decAnim);
			animator.setOutAnimation(destAnim);
			boolean isNoneAnimation = (decAnim == MAnimation.push_none) ? true : false;
			animator.setDisplayedChild(first.getView(),
												isNoneAnimation,
												1,
												srcXY,
												descXY,
												currentViewPos);
			mCurrentPageIndex = 0;
		}
		else
		{
			int count = mPageHistorys.size();// get the count of view
			// With fewer than two pages there is nothing below the top, so the call does nothing.
			if ( count < 2 )
			{
				return;
			}
			mCurrentPageIndex = count - 2;// get the previous 

			PageObject previous = mPageHistorys.get(mCurrentPageIndex);
			previous.getPage().setFilterObj(currentViewPos, obj);
			previous.getPage().onRestart(currentViewPos);
			// The top page is detached only after the page below it is restarted, and it stays in
			// the list until the animation ends.
			mPageHistorys.get(count-1).getPage().onDetachedFromWindow(getViewNoneFlag());
			// show all Activity view
			MViewAnimator animator = getAnimator();
			animator.setInAnimation(decAnim);
			animator.setOutAnimation(destAnim);
			boolean isNoneAnimation = (decAnim == MAnimation.push_none) ? true : false;
			animator.setDisplayedChild(previous.getView(),
												isNoneAnimation,
												1,
												srcXY,
												descXY,
												currentViewPos);
		}
	}
	
	
	/**
	 * Walks down from the top: the current page is detached but kept, and each other page is
	 * destroyed and removed until one whose getPosition() equals objectViewPos is found and
	 * restarted. With [A,B,C], current index 2 and A matching, C is detached and B is destroyed,
	 * leaving [A,C] with index 0.
	 */
	public void showJumpPrevious(int currentViewPos, int objectViewPos, Animation decAnim, Animation destAnim)
	{
		PageObject matchObj = null;
		int matchIndex = 0;
		for ( int index = mPageHistorys.size()-1;index >= 0;index-- )
		{
			PageObject view = mPageHistorys.get(index);
			if ( index == mCurrentPageIndex )// current view can not retach
			{
				view.getPage().onDetachedFromWindow(getViewNoneFlag());
			}
			else
			{
				// get the exist index
				if ( view.getPosition() == objectViewPos )
				{
					matchObj = view;
					matchIndex = index;
					view.getPage().onRestart(currentViewPos);
					break;// find recent parent to finish
				}
				// the other all destroy or remove
				view.getPage().onDetachedFromWindow(getViewNoneFlag());
				view.destroy();
				// Removing while counting down leaves the lower indices still to visit unchanged.
				mPageHistorys.remove(index);// remove the page
			}
		}
		// the match obj is not exist
		if ( matchObj == null )
		{
			// create new view
			matchObj = createPage(objectViewPos);
			// With no match, objectViewPos is used as the page id. Inserting at 0 moves the kept
			// current page up one index, so it sits above the new current page and is pruned when
			// the animation ends.
			mPageHistorys.add(0, matchObj);
			matchIndex = 0;
		}
		mCurrentPageIndex = matchIndex;
		matchObj.getPage().onAttachedToWindow(getNonePositioin(), getNonePositioin());
		MViewAnimator animator = getAnimator();
		// This path always uses the push-right pair and always animates, whatever animations the
		// caller passed in.
		animator.setInAnimation(MAnimation.push_right_in);
		animator.setOutAnimation(MAnimation.push_right_out);
		animator.setDisplayedChild(matchObj.getView(),
				false,
				1,
				currentViewPos);
	}
	
	public void hideSoftInput(EditText editText)
	{
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	public void showSoftInput(EditText editText)
	{
		InputMethodManager mInputMM = (InputMethodManager)BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMM.showSoftInput(editText, 0);
	}
	
	public int getCurrentPageIndex()
	{
		return mCurrentPageIndex;
	}
	
	/**
	 * Returns null when the index is past the end, for example before any page has been recorded.
	 */
	public PageObject getCurrentPageObj()
	{
		if ( mCurrentPageIndex < mPageHistorys.size() )
		{
			return mPageHistorys.get(mCurrentPageIndex);
		}
		return null;
	}
	
	public PageObject getPageObjByPos(int pos)
	{
		// Searches from the newest page down, so when several pages share a view position the most
		// recent one wins.
		for ( int i=mPageHistorys.size()-1;i>=0;i-- )
		{
			PageObject obj = mPageHistorys.get(i);
			if ( obj.getPage().getMyViewPosition() == pos )
			{
				return obj;
			}
		}
		return null;
	}
	
	private void onAttachFinished(Animation animation, int objectViewPos)
	{
		int pageCount = mPageHistorys.size();
		if ( mCurrentPageIndex < pageCount )
		{
			// Only the page at mCurrentPageIndex is told the animation ended, so a page that was
			// not recorded (ids 22 to 25) never receives it.
			mPageHistorys.get(mCurrentPageIndex).getPage().onAnimationEnd(animation, objectViewPos);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		int pageCount = mPageHistorys.size();
		if ( mCurrentPageIndex < pageCount )
		{
			// The current page resumes before the one-time onFinishedInit hook, so on the first
			// resume the hook runs after it.
			mPageHistorys.get(mCurrentPageIndex).getPage().onResume();
		}
		
		if ( isFinishInit )
		{
			return;
		}
		
		isFinishInit = true;
		onFinishedInit();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		int pageCount = mPageHistorys.size();
		if ( mCurrentPageIndex < pageCount )
		{
			mPageHistorys.get(mCurrentPageIndex).getPage().onPause(getViewNoneFlag());
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		int pageCount = mPageHistorys.size();
		if ( mCurrentPageIndex < pageCount )
		{
			mPageHistorys.get(mCurrentPageIndex).getPage().onDestroy();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		int pageCount = mPageHistorys.size();
		if ( mCurrentPageIndex < pageCount )
		{
			mPageHistorys.get(mCurrentPageIndex).getPage().onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		int pageCount = mPageHistorys.size();
		if ( mCurrentPageIndex < pageCount )
		{
			mPageHistorys.get(mCurrentPageIndex).getPage().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( keyCode != KeyEvent.KEYCODE_BACK )
		{
			return super.onKeyDown(keyCode, event);
		}
		PageObject obj = null;
		// obj stays null when the index is out of range; the exception that follows is swallowed
		// below, like any thrown by the page's handler, and the default back handling runs.
		if ( mCurrentPageIndex >= 0 && mCurrentPageIndex < mPageHistorys.size() )
		{
			obj = mPageHistorys.get(mCurrentPageIndex);
		}
		try {
			// The back key is consumed only when the current page's onKeyDown returns true.
			if ( obj.getPage() != null && obj.getPage().onKeyDown(keyCode, event) )
			{
				return true;
			}
		}
		catch(Exception e)
		{
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/*-------------------- application override methods --------------------*/
	/**
	 * 
	 * Method description: 展示提示信息，Toast形式
	 * @param resId
	 * @see
	 */
    public void showAlert(int resId)
    {
		showAlert(getResources().getString(resId));
    }
    /**
     * 
     * Method description: 展示提示信息，Toast形式
     * @param msg
     * @see
     */
    public void showAlert(String msg)
    {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(final NetInterface nif, String title, String msg)
	{
    	try
    	{
			// One dialog is kept and reused, so a call with a null or blank title keeps the title
			// from an earlier call.
			if ( mProgressDialog == null )
			{
				mProgressDialog = new ProgressDialog(this);
			}
			if ( msg == null )
			{
				// A null message returns before anything is shown, though the dialog has already
				// been created.
				return;
			}
			if ( title != null && !"".equals(title.trim()) )
			{
				mProgressDialog.setTitle(title);
			}
			mProgressDialog.setMessage(msg);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
			// The key listener is replaced on each call, so the back key cancels the NetInterface
			// from the latest call. Returning false then lets the cancelable dialog close as
			// usual, while the search key is consumed and ignored.
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if ( keyCode == KeyEvent.KEYCODE_BACK )
					{
						if ( nif != null )
						{
							nif.cancel();
						}
						return false;
					}
					else if ( keyCode == KeyEvent.KEYCODE_SEARCH )
					{
						return true;
					}
					return false;
				}
			});
			mProgressDialog.show();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
	}
	
	public void hideProgressDialog()
	{
		// Calling this when no dialog was ever created, or when it is not showing, does nothing.
		if ( mProgressDialog != null && mProgressDialog.isShowing() )
		{
			mProgressDialog.dismiss();
		}
	}
	
	public void checkUpdate()
	{
	}
}
