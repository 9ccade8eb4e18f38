// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh.layout): wraps its content child, pulls down to refresh
// and up (or scrolls to the end) to load more, and closes header and footer when told.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout
{
	private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
	private final TextView mHeader;
	private RefreshFooter mFooter;
	private final int mHeaderHeight, mFooterHeight, mTouchSlop;
	private int mState = IDLE;
	private float mOffset, mDownY, mLastY;
	private boolean mDragging, mPullDown;
	private boolean mEnableRefresh = true, mEnableAutoLoadMore = true, mNoMoreData;
	private float mFooterTriggerRate = 1f;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private OnLoadmoreListener mLoadmoreListener;
	private ValueAnimator mAnimator;
	private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener()
	{
		@Override
		public void onScrollChanged()
		{
			View t = scrollTarget();
			if (mEnableAutoLoadMore && mState == IDLE && !mDragging && !mNoMoreData && hasLoadListener() && t != null
					&& t.canScrollVertically(-1) && !t.canScrollVertically(1))
			{
				startLoad();
			}
		}
	};

	public SmartRefreshLayout(Context context)
	{
		this(context, null);
	}

	public SmartRefreshLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Unlike the library, which reads its XML attributes (header and footer heights, enable flags
	 * and so on), this stub ignores attrs and fixes both heights at 60 dp; its header is a plain
	 * TextView with fixed Chinese captions, not a pluggable refresh header.
	 */
	public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		float density = context.getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);
		mFooterHeight = (int) (60 * density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
		setRefreshFooter(new TextFooter(context));
		setOffset(0);
	}

	@Override
	public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { mRefreshListener = listener; return this; }
	@Override
	public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) { mLoadMoreListener = listener; return this; }
	@Override
	public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) { mLoadmoreListener = listener; return this; }
	@Override
	public RefreshLayout setEnableRefresh(boolean enabled) { mEnableRefresh = enabled; return this; }
	@Override
	public RefreshLayout setEnableAutoLoadMore(boolean enabled) { mEnableAutoLoadMore = enabled; return this; }
	@Override
	public RefreshLayout setFooterTriggerRate(float rate) { mFooterTriggerRate = rate; return this; }

	@Override
	public RefreshLayout setRefreshFooter(RefreshFooter footer)
	{
		if (mFooter != null) removeView(mFooter.getView());
		mFooter = footer;
		addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight, Gravity.BOTTOM));
		setOffset(mOffset);
		return this;
	}

	@Override
	public RefreshLayout finishRefresh()
	{
		return finishRefresh(0);
	}

	@Override
	public RefreshLayout finishRefresh(int delayed)
	{
		postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (mState != REFRESHING) return;
				mState = IDLE;
				mHeader.setText("刷新完成");
				animateTo(0);
			}
		}, Math.max(0, delayed));
		return this;
	}

	@Override
	public RefreshLayout finishLoadMore(int delayed)
	{
		postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				endLoad();
			}
		}, Math.max(0, delayed));
		return this;
	}

	@Override
	public RefreshLayout finishLoadmore(int delayed)
	{
		return finishLoadMore(delayed);
	}

	@Override
	public RefreshLayout finishLoadMoreWithNoMoreData()
	{
		mNoMoreData = true;
		endLoad();
		return this;
	}

	@Override
	public RefreshLayout resetNoMoreData()
	{
		mNoMoreData = false;
		setOffset(mOffset);
		return this;
	}

	private void endLoad()
	{
		if (mState != LOADING) return;
		mState = IDLE;
		mFooter.onFooterState(mNoMoreData ? RefreshFooter.STATE_NO_MORE : RefreshFooter.STATE_FINISHED, 1f);
		animateTo(0);
	}

	private boolean hasLoadListener()
	{
		return mLoadMoreListener != null || mLoadmoreListener != null;
	}

	private View content()
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View v = getChildAt(i);
			if (v != mHeader && v != mFooter.getView()) return v;
		}
		return null;
	}

	private View scrollTarget()
	{
		View c = content();
		View t = findScrollable(c);
		return t != null ? t : c;
	}

	private static View findScrollable(View v)
	{
		if (v == null || v instanceof AbsListView || v instanceof ScrollView || v instanceof ScrollingView || v instanceof WebView) return v;
		if (v instanceof ViewGroup)
		{
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
			{
				View t = findScrollable(g.getChildAt(i));
				if (t != null) return t;
			}
		}
		return null;
	}

	private boolean canPullDown()
	{
		View t = scrollTarget();
		return mEnableRefresh && mRefreshListener != null && mState == IDLE && t != null && !t.canScrollVertically(-1);
	}

	private boolean canPullUp()
	{
		View t = scrollTarget();
		return hasLoadListener() && mState == IDLE && t != null && !t.canScrollVertically(1);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
		if (mAnimator != null) mAnimator.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		track(ev);
		return true;
	}

	private boolean track(MotionEvent ev)
	{
		float y = ev.getY();
		switch (ev.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				mDownY = mLastY = y;
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging)
				{
					float dy = y - mDownY;
					mPullDown = dy > 0;
					mDragging = (dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp());
					if (mDragging) mLastY = y;
				}
				else
				{
					float o = mOffset + (y - mLastY) * 0.5f;
					mLastY = y;
					setOffset(mPullDown ? Math.min(Math.max(o, 0), mHeaderHeight * 3) : Math.max(Math.min(o, 0), -mFooterHeight * 3));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) release();
				mDragging = false;
				break;
			default:
				break;
		}
		return mDragging;
	}

	private void release()
	{
		if (mOffset >= mHeaderHeight) startRefresh();
		else if (-mOffset >= mFooterHeight * mFooterTriggerRate && !mNoMoreData) startLoad();
		else animateTo(0);
	}

	private void startRefresh()
	{
		mState = REFRESHING;
		mHeader.setText("正在刷新...");
		animateTo(mHeaderHeight);
		mRefreshListener.onRefresh(this);
	}

	private void startLoad()
	{
		mState = LOADING;
		mFooter.onFooterState(RefreshFooter.STATE_LOADING, 1f);
		animateTo(-mFooterHeight);
		if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
		else mLoadmoreListener.onLoadmore(this);
	}

	private void animateTo(float target)
	{
		if (mAnimator != null) mAnimator.cancel();
		mAnimator = ValueAnimator.ofFloat(mOffset, target);
		mAnimator.setDuration(250);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	private void setOffset(float offset)
	{
		mOffset = offset;
		View c = content();
		if (c != null) c.setTranslationY(offset);
		mHeader.setTranslationY(offset - mHeaderHeight);
		mFooter.getView().setTranslationY(mFooterHeight + offset);
		if (mState == IDLE && offset > 0 && mDragging)
		{
			mHeader.setText(offset >= mHeaderHeight ? "释放立即刷新" : "下拉刷新");
		}
		if (mState == IDLE && offset < 0 && mDragging)
		{
			float percent = -offset / mFooterHeight;
			mFooter.onFooterState(mNoMoreData ? RefreshFooter.STATE_NO_MORE
					: percent >= mFooterTriggerRate ? RefreshFooter.STATE_RELEASE : RefreshFooter.STATE_PULLING, percent);
		}
	}

	private static class TextFooter extends TextView implements RefreshFooter
	{
		TextFooter(Context context)
		{
			super(context);
			setGravity(Gravity.CENTER);
		}

		@Override
		public View getView()
		{
			return this;
		}

		@Override
		public void onFooterState(int state, float percent)
		{
			String[] texts = { "上拉加载更多", "释放立即加载", "正在加载...", "加载完成", "没有更多数据了" };
			setText(texts[state]);
		}
	}
}
