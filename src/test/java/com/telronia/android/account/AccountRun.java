package com.telronia.android.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.telronia.android.AppRun;
import com.telronia.android.MainActivity;
import com.telronia.android.health.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;


/** Steps the account jobs share: the first start, the Me tab, logging in on page 5, MainActivity started anew. */
public abstract class AccountRun extends AppRun
{
	/** Starts the program and accepts the service statement of the first start. */
	protected void start()
	{
		launch();
		answer(AlertDialog.BUTTON_POSITIVE);
	}

	/** Taps a button of the dialog showing last. */
	protected void answer(int which)
	{
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || !d.isShowing())
			throw new AssertionError("no dialog showing");
		d.getButton(which).performClick();
		settle();
	}

	/** Taps the Me tab of page 1 (logged out, it opens page 5). */
	protected void meTab()
	{
		((RadioGroup) view(R.id.radio_group)).getChildAt(4).performClick();
		settle();
	}

	/** On page 5 (or 39): types the login and password and taps log in. */
	protected void logIn(String user, String password)
	{
		type(R.id.login_et_user, user);
		type(R.id.login_et_pwd, password);
		tap(R.id.login_btn_login);
	}

	/** From the start, logs in on page 5 and comes back from the profile page (which starts MainActivity anew). */
	protected void loggedIn(String user, String password) throws Exception
	{
		start();
		meTab();
		logIn(user, password);
		await(() -> pageId() == 21);
		tap(R.id.iv_bar_left_userinof);
		follow();
	}

	/** Takes the MainActivity the running one started (passing over others, such as location settings) and makes it the running one. */
	protected Intent follow()
	{
		Intent i;
		do
			i = shadowOf(activity).getNextStartedActivity();
		while (i != null && (i.getComponent() == null || !MainActivity.class.getName().equals(i.getComponent().getClassName())));
		if (i == null)
			throw new AssertionError("MainActivity not started");
		activity = Robolectric.buildActivity(MainActivity.class, i).setup().get();
		settle();
		return i;
	}

	protected SharedPreferences login()
	{
		return activity.getSharedPreferences("isLogin", Context.MODE_PRIVATE);
	}
}
