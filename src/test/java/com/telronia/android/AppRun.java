package com.telronia.android;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telronia.android.model.BasePage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.server.StandIn;
import stub.server.StandInServer;
import stub.server.Store;

/**
 * Runs the program as Start does (stand-in server with its setting, MainActivity under Robolectric) and drives
 * it through its own views. Server state starts from the seed in every test.
 */
@RunWith(AppRunner.class)
public abstract class AppRun
{
	protected StandInServer server;
	protected MainActivity activity;
	private final List<String> plainRequests = Collections.synchronizedList(new ArrayList<String>());
	private PrintStream err;

	@Before
	public void startServer() throws Exception
	{
		server = StandIn.start();
		server.reset(StandIn.findSeed());
		// the app's one-second tap guard is static and the clock starts anew in every test: forget the last test's tap
		java.lang.reflect.Field lastClick = com.telronia.android.tools.HDUrl.class.getDeclaredField("sLastClick");
		lastClick.setAccessible(true);
		lastClick.setLong(null, -1);
		// the stand-in server logs each request it answers, with its scheme: keep those that came in plain text
		err = System.err;
		System.setErr(new PrintStream(err, true)
		{
			@Override
			public void println(String line)
			{
				if (line != null && line.startsWith("[stand-in server] ") && line.contains(" http://"))
					plainRequests.add(line);
				super.println(line);
			}
		});
	}

	@After
	public void restoreErr()
	{
		System.setErr(err);
	}

	/** The stand-in server's log lines of the requests that reached it in plain text (http://) in this test. */
	protected List<String> plainRequests()
	{
		return new ArrayList<>(plainRequests);
	}

	protected Store store()
	{
		return server.getStore();
	}

	/** Starts the program: MainActivity on page 1. */
	protected MainActivity launch()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		settle();
		return activity;
	}

	/** Runs the main looper until the app's background requests have answered and nothing is left to do. */
	protected void settle()
	{
		okhttp3.Dispatcher calls = com.telronia.android.tools.OkhttpInstance.getInstance().dispatcher();
		long end = System.currentTimeMillis() + 10000;
		for (int i = 0; i < 15 || calls.runningCallsCount() > 0 && System.currentTimeMillis() < end; i++)
		{
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			pause(40);
		}
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	protected void await(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in time");
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			pause(20);
		}
	}

	private static void pause(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** The page on top of the running activity's history. */
	protected BasePage page()
	{
		return activity.getCurrentPageObj().getPage();
	}

	protected int pageId()
	{
		return activity.getCurrentPageObj().getPosition();
	}

	protected View pageView()
	{
		return activity.getCurrentPageObj().getView();
	}

	/** Opens a page the way the app's own buttons do. */
	protected void open(int pageId)
	{
		activity.showPage(pageId(), pageId, -1, null, -1,
				com.telronia.android.control.MAnimation.push_left_in, com.telronia.android.control.MAnimation.push_left_out);
		settle();
	}

	protected View view(int id)
	{
		View v = pageView().findViewById(id);
		if (v == null)
			v = activity.findViewById(id);
		if (v == null)
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on page " + pageId());
		return v;
	}

	/** Taps a view of the current page (the app ignores taps less than a second apart). */
	protected void tap(int id)
	{
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		org.robolectric.shadows.ShadowSystemClock.advanceBy(1100, TimeUnit.MILLISECONDS);
		view(id).performClick();
		settle();
	}

	protected void type(int id, String text)
	{
		((TextView) view(id)).setText(text);
	}

	protected String text(int id)
	{
		return ((TextView) view(id)).getText().toString();
	}

	protected String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	protected Activity started()
	{
		return activity;
	}
}
