package com.telronia.android.doctor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telronia.android.AppRun;
import com.telronia.android.MainActivity;
import com.telronia.android.health.R;
import com.telronia.android.view.activity.MyDoctorActivty;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** Drives the doctor screens: log in, Me → "我的医生", and follows the activities the app starts. */
abstract class DoctorRun extends AppRun
{
	/** From the start: log in, back to the main screen, Me tab, "我的医生". */
	protected ActivityController<MyDoctorActivty> myDoctors(String phone, String password) throws Exception
	{
		launch();
		open(5);
		type(R.id.login_et_user, phone);
		type(R.id.login_et_pwd, password);
		tap(R.id.login_btn_login);
		await(() -> pageId() == 21);
		tap(R.id.iv_bar_left_userinof);
		activity = follow(activity, MainActivity.class).get();
		tap(R.id.rb_me);
		tap(R.id.userinfo_tv_old);
		return follow(activity, MyDoctorActivty.class);
	}

	/** Builds the activity of class cls that from started, as the system would. */
	protected <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls)
	{
		Intent intent = started(from, cls);
		assertNotNull(cls.getSimpleName() + " not started from " + from.getClass().getSimpleName(), intent);
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		settle();
		return c;
	}

	/** The next started intent that opens cls (the others started meanwhile are passed over), or null. */
	protected static Intent started(Activity from, Class<? extends Activity> cls)
	{
		for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity())
		{
			ComponentName c = i.getComponent() != null ? i.getComponent() : i.resolveActivity(from.getPackageManager());
			if (c != null && c.getClassName().equals(cls.getName()))
				return i;
		}
		return null;
	}

	protected void click(View v)
	{
		assertNotNull("no view to tap", v);
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		ShadowSystemClock.advanceBy(1100, TimeUnit.MILLISECONDS);
		v.performClick();
		settle();
	}

	/** Opens the chat's plugin board ("+") and taps the plugin of that title. */
	protected void plugin(Activity chat, String title)
	{
		click(withText(chat, "+"));
		click(withText(chat, title));
	}

	/** Taps the positive button of the dialog on top. */
	protected void confirm()
	{
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
	}

	protected void click(Activity a, int id)
	{
		click(a.findViewById(id));
	}

	protected static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id)
	{
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The shown view whose text is the given one, or null. */
	protected static View withText(View root, String text)
	{
		return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown());
	}

	protected static View withText(Activity a, String text)
	{
		return withText(a.getWindow().getDecorView(), text);
	}

	/** The first shown view of the class under root, or null. */
	protected static <T extends View> T first(View root, Class<T> cls)
	{
		return cls.cast(find(root, v -> cls.isInstance(v) && v.isShown()));
	}

	/** The first view under root (depth first, root included) that matches, or null. */
	protected static View find(View root, Predicate<View> match)
	{
		if (match.test(root))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
		{
			View v = find(((ViewGroup) root).getChildAt(i), match);
			if (v != null)
				return v;
		}
		return null;
	}

	/** Row i of a list, laid out. */
	protected static View row(Activity a, int listId, int i)
	{
		RecyclerView list = a.findViewById(listId);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list.getLayoutManager().findViewByPosition(i);
	}

	protected static int rows(Activity a, int listId)
	{
		RecyclerView.Adapter<?> ad = ((RecyclerView) a.findViewById(listId)).getAdapter();
		return ad == null ? 0 : ad.getItemCount();
	}
}
