package com.telronia.android.model;

import android.view.View;
import android.view.ViewGroup;

/**
 * One entry of a page stack: the page id, its root view and the page controller.
 */
public class PageObject
{
	private int mPosition;
	private View mView;
	private BasePage mPage;

	public PageObject()
	{
		this(-1, null, null);
	}

	public PageObject(int position, View view, BasePage page)
	{
		mPosition = position;
		mView = view;
		mPage = page;
	}

	public int getPosition()
	{
		return mPosition;
	}

	public View getView()
	{
		return mView;
	}

	public BasePage getPage()
	{
		return mPage;
	}

	public void onAttachedToWindow(int from, int viewFlag)
	{
		if ( mPage != null )
		{
			mPage.onAttachedToWindow(from, viewFlag);
		}
	}

	/**
	 * Tells the page it is discarded and takes its view out of the container.
	 */
	public void destroy()
	{
		if ( mPage != null )
		{
			mPage.onDestroy();
		}
		if ( mView != null && mView.getParent() instanceof ViewGroup )
		{
			((ViewGroup) mView.getParent()).removeView(mView);
		}
	}
}
