package com.telronia.android.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telronia.android.AppRun;
import com.telronia.android.MainActivity;
import com.telronia.android.health.R;

import org.robolectric.Robolectric;


/** AppRun plus the steps these tests share: log in, take an Activity the app started, lay out a list item. */
abstract class SettingsRun extends AppRun
{
	/** Logs in on page 5 and goes back from the profile page to the new home activity the app starts. */
	protected void login(String user, String pwd) throws Exception
	{
		launch();
		open(5);
		type(R.id.login_et_user, user);
		type(R.id.login_et_pwd, pwd);
		tap(R.id.login_btn_login);
		await(() -> pageId() == 21);
		tap(R.id.iv_bar_left_userinof);
		activity = next(activity, MainActivity.class);
		settle();
	}

	/** Builds the next Activity of that class the given one started (other starts are passed over), as Android would. */
	protected <T extends Activity> T next(Activity from, Class<T> cls)
	{
		Intent intent;
		do
			intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && (intent.getComponent() == null || !cls.getName().equals(intent.getComponent().getClassName())));
		if (intent == null)
			throw new AssertionError(cls.getSimpleName() + " was not started");
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return a;
	}

	/** The item view at a position of a RecyclerView, laid out. */
	protected static View item(RecyclerView list, int position)
	{
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return list.getLayoutManager().findViewByPosition(position);
	}
}
