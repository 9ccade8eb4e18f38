// Stand-in for MZBannerView (com.zhouwei.mzbanner): a ViewPager of pages made by a holder creator, looping on a timer,
// with dot indicators, reporting page clicks by item position.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView<T> extends RelativeLayout
{
	private static final int LOOP_FACTOR = 1000;
	private final ViewPager mPager;
	private final LinearLayout mIndicator;
	private final List<ViewPager.OnPageChangeListener> mListeners = new ArrayList<ViewPager.OnPageChangeListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private List<T> mData = new ArrayList<T>();
	private MZHolderCreator<? extends MZViewHolder<T>> mCreator;
	private BannerPageClickListener mClickListener;
	private boolean mCanLoop = true, mRunning;
	private int mDelay = 3000;
	private final Runnable mTick = new Runnable()
	{
		@Override
		public void run()
		{
			if (!mRunning) return;
			PagerAdapter a = mPager.getAdapter();
			if (a != null && a.getCount() > 1)
			{
				int next = mPager.getCurrentItem() + 1;
				mPager.setCurrentItem(next < a.getCount() ? next : 0, next < a.getCount());
			}
			mHandler.postDelayed(this, mDelay);
		}
	};

	public interface BannerPageClickListener
	{
		void onPageClick(View view, int position);
	}

	public MZBannerView(Context context)
	{
		this(context, null);
	}

	public MZBannerView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Unlike the library, this stub reads none of its XML attributes (such as the Meizu-style
	 * mode, looping and indicator settings) and shows plain full-width pages without the library's
	 * enlarged middle-page effect.
	 */
	public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		mPager = new ViewPager(context);
		mPager.setId(View.generateViewId());
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicator = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		lp.bottomMargin = dp(8);
		addView(mIndicator, lp);
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				for (ViewPager.OnPageChangeListener l : mListeners) l.onPageScrolled(real(position), positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position)
			{
				markIndicator(real(position));
				for (ViewPager.OnPageChangeListener l : mListeners) l.onPageSelected(real(position));
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
				for (ViewPager.OnPageChangeListener l : mListeners) l.onPageScrollStateChanged(state);
			}
		});
	}

	public void setPages(List<T> datas, MZHolderCreator<? extends MZViewHolder<T>> creator)
	{
		mData = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
		mCreator = creator;
		mIndicator.removeAllViews();
		for (int i = 0; i < mData.size(); i++)
		{
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
			lp.leftMargin = lp.rightMargin = dp(3);
			mIndicator.addView(dot, lp);
		}
		mPager.setAdapter(new BannerAdapter());
		int n = mData.size();
		mPager.setCurrentItem(looping() ? n * (LOOP_FACTOR / 2) : 0, false);
		markIndicator(0);
	}

	public void setBannerPageClickListener(BannerPageClickListener listener)
	{
		mClickListener = listener;
	}

	public void addPageChangeListener(ViewPager.OnPageChangeListener listener)
	{
		mListeners.add(listener);
	}

	public void setCanLoop(boolean canLoop)
	{
		mCanLoop = canLoop;
		if (mCreator != null) setPages(mData, mCreator);
	}

	public void setDelayedTime(int delayedTime)
	{
		mDelay = delayedTime;
	}

	public void setIndicatorVisible(boolean visible)
	{
		mIndicator.setVisibility(visible ? VISIBLE : GONE);
	}

	public void start()
	{
		mRunning = true;
		mHandler.removeCallbacks(mTick);
		mHandler.postDelayed(mTick, mDelay);
	}

	public void pause()
	{
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) mHandler.removeCallbacks(mTick);
		else if (mRunning && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) start();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		mHandler.removeCallbacks(mTick);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (mRunning) start();
	}

	private boolean looping()
	{
		return mCanLoop && mData.size() > 1;
	}

	private int real(int position)
	{
		return mData.isEmpty() ? 0 : position % mData.size();
	}

	private void markIndicator(int position)
	{
		for (int i = 0; i < mIndicator.getChildCount(); i++)
		{
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == position ? Color.WHITE : 0x88CCCCCC);
			mIndicator.getChildAt(i).setBackground(d);
		}
	}

	private int dp(int v)
	{
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class BannerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return looping() ? mData.size() * LOOP_FACTOR : mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			final int index = real(position);
			MZViewHolder<T> holder = mCreator.createViewHolder();
			View view = holder.createView(getContext());
			holder.onBind(getContext(), index, mData.get(index));
			view.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mClickListener != null) mClickListener.onPageClick(v, index);
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}
	}
}
