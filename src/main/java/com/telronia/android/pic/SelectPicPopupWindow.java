/*
 * Builds a popup in code that shows a white sheet holding two choice buttons and a separate cancel
 * button under it, all laid out from the bottom. The two choice buttons get fixed ids and share
 * the caller's listener, so the caller can tell them apart by view id. Cancel has its own listener
 * that only dismisses the popup. Lifting a finger above the sheet also dismisses it.
 */
package com.telronia.android.pic;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telronia.android.health.R;

/**
 * Bottom sheet with "take photo" (R.id.takePhotoBtn), "choose from album" (R.id.pickPhotoBtn)
 * and cancel. The two choices go to the caller's listener; cancel and a touch above the sheet
 * close it.
 */
public class SelectPicPopupWindow extends PopupWindow {

	private LinearLayout mMenuView;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		final float density = context.getResources().getDisplayMetrics().density;
		mMenuView = new LinearLayout(context);
		mMenuView.setOrientation(LinearLayout.VERTICAL);
		// Bottom gravity keeps the sheet and the cancel button at the bottom of the menu view.
		mMenuView.setGravity(Gravity.BOTTOM);
		int pad = (int) (10 * density);
		mMenuView.setPadding(pad, pad, pad, pad);

		LinearLayout sheet = new LinearLayout(context);
		sheet.setOrientation(LinearLayout.VERTICAL);
		sheet.setBackgroundColor(Color.WHITE);
		sheet.addView(makeButton(context, R.id.takePhotoBtn, "拍照", itemsOnClick, density));
		sheet.addView(makeButton(context, R.id.pickPhotoBtn, "从相册选择", itemsOnClick, density));
		mMenuView.addView(sheet, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Cancel gets no id and its own listener, so its clicks never reach the caller's listener.
		Button cancel = makeButton(context, View.NO_ID, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}, density);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = pad;
		mMenuView.addView(cancel, lp);

		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A translucent black background is drawn behind the content.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only an ACTION_UP above the top edge of the white sheet dismisses the popup. The
				// listener returns true for every touch, so it consumes all of them.
				if (event.getAction() == MotionEvent.ACTION_UP
						&& event.getY() < mMenuView.getChildAt(0).getTop()) {
					dismiss();
				}
				return true;
			}
		});
	}

	private static Button makeButton(Activity context, int id, String text, View.OnClickListener l, float density) {
		Button b = new Button(context);
		// With View.NO_ID the button keeps the id it already had.
		if (id != View.NO_ID) {
			b.setId(id);
		}
		b.setText(text);
		b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		b.setTextColor(Color.parseColor("#333333"));
		b.setBackgroundColor(Color.WHITE);
		// The minimum height is 48 dp converted to pixels, so a density of 2 gives 96 px.
		b.setMinHeight((int) (48 * density));
		b.setOnClickListener(l);
		return b;
	}
}
