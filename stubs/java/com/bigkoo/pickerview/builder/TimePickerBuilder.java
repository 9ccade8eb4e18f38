// Stand-in for Android-PickerView (com.bigkoo.pickerview): builds a TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder
{
	private final Context mContext;
	private final OnTimeSelectListener mListener;
	private boolean[] mType = { true, true, true, false, false, false };
	private String[] mLabels = { "", "", "", "", "", "" };

	public TimePickerBuilder(Context context, OnTimeSelectListener listener)
	{
		mContext = context;
		mListener = listener;
	}

	/** Which of year, month, day, hour, minute, second can be picked. */
	public TimePickerBuilder setType(boolean[] type)
	{
		mType = type;
		return this;
	}

	public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds)
	{
		mLabels = new String[] { year, month, day, hours, mins, seconds };
		return this;
	}

	public TimePickerView build()
	{
		return new TimePickerView(mContext, mListener, mType, mLabels);
	}
}
