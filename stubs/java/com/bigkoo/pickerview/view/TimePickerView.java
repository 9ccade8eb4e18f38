// Stand-in for Android-PickerView (com.bigkoo.pickerview): a dialog of number wheels for a date and time; "确定" hands
// the chosen time to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView
{
	private static final int[] FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
			Calendar.MINUTE, Calendar.SECOND };
	private static final int[] MIN = { 1900, 1, 1, 0, 0, 0 };
	private static final int[] MAX = { 2100, 12, 31, 23, 59, 59 };
	private final Context mContext;
	private final OnTimeSelectListener mListener;
	private final boolean[] mType;
	private final String[] mLabels;
	private Calendar mDate = Calendar.getInstance();
	private Dialog mDialog;

	public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String[] labels)
	{
		mContext = context;
		mListener = listener;
		mType = type;
		mLabels = labels;
	}

	public void setDate(Calendar date)
	{
		mDate = date == null ? Calendar.getInstance() : (Calendar) date.clone();
	}

	public void show()
	{
		if (mDialog != null && mDialog.isShowing()) return;
		final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
		final LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(mContext);
		Button cancel = new Button(mContext);
		cancel.setText("取消");
		Button submit = new Button(mContext);
		submit.setText("确定");
		View space = new View(mContext);
		bar.addView(cancel);
		bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
		bar.addView(submit);
		root.addView(bar);
		LinearLayout wheels = new LinearLayout(mContext);
		wheels.setGravity(Gravity.CENTER);
		NumberPicker.OnValueChangeListener dayFix = new NumberPicker.OnValueChangeListener()
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				fixDays(pickers);
			}
		};
		for (int i = 0; i < FIELDS.length; i++)
		{
			if (mType == null || i >= mType.length || !mType[i]) continue;
			NumberPicker p = new NumberPicker(mContext);
			p.setMinValue(MIN[i]);
			p.setMaxValue(MAX[i]);
			p.setValue(mDate.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
			p.setOnValueChangedListener(dayFix);
			pickers[i] = p;
			wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			if (mLabels != null && i < mLabels.length && mLabels[i] != null && mLabels[i].length() > 0)
			{
				TextView label = new TextView(mContext);
				label.setText(mLabels[i]);
				wheels.addView(label);
			}
		}
		fixDays(pickers);
		root.addView(wheels);

		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(root);
		Window window = mDialog.getWindow();
		if (window != null)
		{
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDialog.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDate = read(pickers);
				mDialog.dismiss();
				// The listener gets this dialog's root layout as its view. Android-PickerView
				// instead passes the view given to show(View), which is null after a plain show().
				if (mListener != null) mListener.onTimeSelect(mDate.getTime(), root);
			}
		});
		mDialog.show();
	}

	private Calendar read(NumberPicker[] pickers)
	{
		Calendar c = (Calendar) mDate.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		for (int i = 0; i < FIELDS.length; i++)
		{
			if (pickers[i] != null && i != 2) c.set(FIELDS[i], pickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
		}
		int day = pickers[2] != null ? pickers[2].getValue() : mDate.get(Calendar.DAY_OF_MONTH);
		c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return c;
	}

	private void fixDays(NumberPicker[] pickers)
	{
		if (pickers[2] != null) pickers[2].setMaxValue(read(pickers).getActualMaximum(Calendar.DAY_OF_MONTH));
	}
}
