package com.telronia.android.measure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telronia.android.AppRun;
import com.telronia.android.HorizontalActivity;
import com.telronia.android.MainActivity;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.concurrent.TimeUnit;

import stub.device.SimulatedHealthBox;
import stub.server.Store;

/**
 * Logs 张三 (user 1) in the way a user does and measures with the simulated health box through page 1's own
 * device path (测量 → device list → the box). An ECG reading opens the landscape live page; it is started as
 * the system would, with MainActivity paused under it.
 */
abstract class MeasureRun extends AppRun
{
	protected final SimulatedHealthBox box = new SimulatedHealthBox(SimulatedHealthBox.NAME, "00:15:83:00:12:34");
	protected ActivityController<MainActivity> main;
	protected ActivityController<HorizontalActivity> live;

	protected void signIn() throws Exception
	{
		launch();
		open(5);
		login();
	}

	/** On page 5: logs in, then goes back from the profile page, which starts MainActivity anew. */
	protected void login() throws Exception
	{
		type(R.id.login_et_user, "13800000001");
		type(R.id.login_et_pwd, "123456");
		tap(R.id.login_btn_login);
		await(() -> pageId() == 21);
		tap(R.id.iv_bar_left_userinof);
		Intent restart = shadowOf(activity).getNextStartedActivity();
		main = Robolectric.buildActivity(MainActivity.class, restart).setup();
		activity = main.get();
		settle();
	}

	/** Taps 测量, picks the box (first row of the device list) and waits until the phone hangs up. */
	protected void measure() throws Exception
	{
		measure(true);
	}

	/** As measure(); without the list, taps the home page's 读取数据 instead, which finds the box itself. */
	protected void measure(boolean fromList) throws Exception
	{
		live = null;
		box.install(activity);
		try
		{
			if (fromList)
			{
				tap(R.id.data_fetch);
				pick(0);
			}
			else
				tap(R.id.main_tv_readData);
			long end = System.currentTimeMillis() + 20000;
			while (!box.awaitHangUp(50))
			{
				if (System.currentTimeMillis() > end)
					throw new AssertionError("the phone never hung up");
				Intent started = shadowOf(activity).getNextStartedActivity();
				if (started != null && started.getComponent() != null
						&& HorizontalActivity.class.getName().equals(started.getComponent().getClassName()))
					live = landscape(started);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			}
		}
		finally
		{
			box.uninstall();
		}
		settle();
	}

	/** Taps a row of the device list dialog. */
	protected void pick(int row)
	{
		Dialog list = ShadowDialog.getLatestDialog();
		RecyclerView rows = list.findViewById(R.id.dialog_list);
		rows.measure(0, 0);
		rows.layout(0, 0, 1080, 1920);
		rows.getChildAt(row).performClick();
		settle();
	}

	/** Starts the landscape ECG activity from the intent the app started, MainActivity going under it. */
	protected ActivityController<HorizontalActivity> landscape(Intent intent)
	{
		main.pause().stop();
		ActivityController<HorizontalActivity> c = Robolectric.buildActivity(HorizontalActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return c;
	}

	/** Taps the landscape page's back button: it finishes and MainActivity comes back. */
	protected void leave(ActivityController<HorizontalActivity> c)
	{
		tapIn(c.get(), R.id.titlebar_read_btn_back);
		c.pause().stop().destroy();
		main.restart().resume();
		settle();
	}

	protected void tapIn(Activity a, int id)
	{
		ShadowSystemClock.advanceBy(1100, TimeUnit.MILLISECONDS);
		a.findViewById(id).performClick();
		settle();
	}

	protected static String textIn(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a bottom tab: 0 home, 4 me. */
	protected void tab(int child)
	{
		((RadioGroup) view(R.id.radio_group)).getChildAt(child).performClick();
		settle();
	}

	/** The given column of the newest row of a local measurement table, after checking the row is marked sent. */
	protected String sent(String table, String column)
	{
		String[] row = newest(table, column, "isup");
		assertEquals(table + " row sent", "1", row[1]);
		return row[0];
	}

	protected String[] newest(String table, String... columns)
	{
		return row("select " + String.join(",", columns) + " from " + table + " order by id desc limit 1");
	}

	protected String count(String table)
	{
		return row("select count(*) from " + table)[0];
	}

	private String[] row(String sql)
	{
		SQLiteDatabase db = new DatabaseHelper(activity, "telroniaW", DatabaseHelper.VERSION).getReadableDatabase();
		try (Cursor c = db.rawQuery(sql, null))
		{
			if (!c.moveToFirst())
				throw new AssertionError("no row: " + sql);
			String[] out = new String[c.getColumnCount()];
			for (int i = 0; i < out.length; i++)
				out[i] = c.getString(i);
			return out;
		}
	}

	/** The server's newest record of the given type for user 1. */
	protected Store.Rec latest(int type)
	{
		java.util.List<Store.Rec> recs = store().records(1, type);
		return recs.isEmpty() ? null : recs.get(0);
	}
}
