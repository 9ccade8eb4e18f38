// Stand-in for TextBannerView (com.superluo.textbannerlibrary): shows the given texts one at a time, sliding to the
// next every few seconds, and reports taps on the text showing.
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextBannerView extends RelativeLayout
{
	private static final int INTERVAL = 3000;
	private final TextView mText;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private List<String> mDatas = new ArrayList<String>();
	private int mIndex;
	private ITextBannerItemClickListener mListener;
	private final Runnable mNext = new Runnable()
	{
		@Override
		public void run()
		{
			if (mDatas.size() < 2) return;
			mIndex = (mIndex + 1) % mDatas.size();
			mText.setText(mDatas.get(mIndex));
			Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
			in.setDuration(300);
			mText.startAnimation(in);
			mHandler.postDelayed(this, INTERVAL);
		}
	};

	public TextBannerView(Context context)
	{
		this(context, null);
	}

	public TextBannerView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Unlike the library, which reads XML attributes for the interval, animation, text size and
	 * colour, this stub ignores attrs: the interval is always 3000 ms, and each new text slides up
	 * from below in 300 ms.
	 */
	public TextBannerView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		mText = new TextView(context);
		mText.setSingleLine(true);
		mText.setEllipsize(TextUtils.TruncateAt.END);
		mText.setGravity(Gravity.CENTER_VERTICAL);
		addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListener != null && mIndex < mDatas.size()) mListener.onItemClick(mDatas.get(mIndex), mIndex);
			}
		});
	}

	public void setDatas(List<String> datas)
	{
		mDatas = datas == null ? new ArrayList<String>() : new ArrayList<String>(datas);
		mIndex = 0;
		mText.setText(mDatas.isEmpty() ? "" : mDatas.get(0));
		restart();
	}

	public void setItemOnClickListener(ITextBannerItemClickListener listener)
	{
		mListener = listener;
	}

	private void restart()
	{
		mHandler.removeCallbacks(mNext);
		if (isAttachedToWindow()) mHandler.postDelayed(mNext, INTERVAL);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		restart();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		mHandler.removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}
}
