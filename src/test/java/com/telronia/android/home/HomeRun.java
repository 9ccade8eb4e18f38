package com.telronia.android.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telronia.android.AppRun;
import com.telronia.android.MainActivity;
import com.telronia.android.health.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Steps of the home and content jobs: log in from the start, tabs, list rows, pulling a list up, what a view shows. */
abstract class HomeRun extends AppRun
{
	/** From the start: Me tab (logged out it opens the login page), log in, back from the profile page (MainActivity anew). */
	void login() throws Exception
	{
		launch();
		tab(4);
		type(R.id.login_et_user, "13800000001");
		type(R.id.login_et_pwd, "123456");
		tap(R.id.login_btn_login);
		await(() -> pageId() == 21);
		tap(R.id.iv_bar_left_userinof);
		activity = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class.getName())).setup().get();
		settle();
	}

	/** Taps a bottom tab: 0 home, 1 news, 3 school, 4 me (child 2 is the measure button). */
	void tab(int child)
	{
		((RadioGroup) view(R.id.radio_group)).getChildAt(child).performClick();
		settle();
	}

	/** The latest Intent started with this action or for this activity class (null: any), dropping the others started since the last look. */
	Intent started(String what)
	{
		Intent found = null;
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;)
			if (found == null && (what == null || what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())))
				found = i;
		return found;
	}

	RecyclerView list(int id)
	{
		return (RecyclerView) view(id);
	}

	/** A row of a list, scrolled into view. */
	static View shown(RecyclerView r, int index)
	{
		for (int i = 0; r.findViewHolderForAdapterPosition(index) == null && i < 20; i++)
		{
			r.scrollToPosition(index);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		return r.findViewHolderForAdapterPosition(index).itemView;
	}

	/** Taps the view {@code click} of a list's row. */
	void row(int list, int index, int click)
	{
		View v = shown(list(list), index).findViewById(click);
		ShadowSystemClock.advanceBy(1100, TimeUnit.MILLISECONDS);
		v.performClick();
		settle();
	}

	/** The text of view {@code id} in each row of a list. */
	List<String> column(int list, int id)
	{
		return column(list(list), id);
	}

	static List<String> column(RecyclerView r, int id)
	{
		List<String> out = new ArrayList<>();
		for (int i = 0; i < r.getAdapter().getItemCount(); i++)
			out.add(((TextView) shown(r, i).findViewById(id)).getText().toString());
		return out;
	}

	/** Scrolls a list to its end and drags it up past the footer, as a user loads the next page. */
	void pullUp(int list, int refresh)
	{
		list(list).scrollToPosition(list(list).getAdapter().getItemCount() - 1);
		settle();
		View v = view(refresh);
		float d = v.getResources().getDisplayMetrics().density, x = v.getWidth() / 2f, y = v.getHeight() * 0.8f;
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30 * d, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 300 * d, 0));
		settle();
	}

	/** Types into the home search box and presses the keyboard's search key. */
	void searchHome(String words)
	{
		EditText box = (EditText) view(R.id.search_home);
		box.requestFocus();
		box.setText(words);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
	}

	/** All text a view shows. */
	static String texts(View v)
	{
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
			b.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** What Glide was asked to show in an image view (resource id or URL). */
	static Object picture(View v) throws Exception
	{
		Object request = v.getTag();
		return get(request, "model");
	}

	static Field field(Class<?> c, String name) throws Exception
	{
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static Object get(Object o, String name) throws Exception
	{
		return field(o.getClass(), name).get(o);
	}

	/** A reading the user took elsewhere, sent to the stand-in server the way the manual-entry pages send it. */
	static void measured(String path, String... keysAndValues) throws Exception
	{
		FormBody.Builder f = new FormBody.Builder().add("userId", "1");
		for (int i = 0; i < keysAndValues.length; i += 2)
			f.add(keysAndValues[i], keysAndValues[i + 1]);
		try (Response r = new OkHttpClient().newCall(new Request.Builder().url("http://cem.example/UserController/" + path).post(f.build()).build())
				.execute())
		{
			if (!r.body().string().contains("\"code\":200"))
				throw new AssertionError("stand-in refused " + path);
		}
	}
}
