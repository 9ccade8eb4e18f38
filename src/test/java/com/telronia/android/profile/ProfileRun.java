package com.telronia.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.DatePicker;
import android.widget.TextView;

import com.telronia.android.AppRun;
import com.telronia.android.MainActivity;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.tools.Tools;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Profile tests: log in through the login page, restart the program, the Me tab, dialogs, pictures the tests make. */
abstract class ProfileRun extends AppRun
{
	ActivityController<MainActivity> main;

	/** Starts (or restarts) the program, keeping its controller; forgets the permission requests of its start. */
	void start()
	{
		main = Robolectric.buildActivity(MainActivity.class).setup();
		activity = main.get();
		settle();
		while (shadowOf(activity).getNextStartedActivity() != null)
			;
	}

	/** Logs in on the login page (which then shows page 21), then restarts the program. */
	void logIn(String phone, String password) throws Exception
	{
		start();
		open(5);
		type(R.id.login_et_user, phone);
		type(R.id.login_et_pwd, password);
		tap(R.id.login_btn_login);
		await(() -> pageId() == 21);
		start();
	}

	/** Me tab, then its user_center_page: the profile page 21. */
	void openProfile()
	{
		meTab();
		tap(R.id.user_center_page);
		assertEquals(21, pageId());
	}

	void meTab()
	{
		view(R.id.rb_me).performClick();
		settle();
	}

	/** The activity the running one started last, built as Android would. */
	<T extends Activity> T started(Class<T> cls, Activity from)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return a;
	}

	static String status(Activity face)
	{
		return ((TextView) face.findViewById(R.id.face_status)).getText().toString();
	}

	/** A view of a window other than the activity's (a popup's button). */
	static View windowView(int id)
	{
		for (View w : WindowManagerGlobal.getInstance().getWindowViews())
			if (w.findViewById(id) != null)
				return w.findViewById(id);
		throw new AssertionError("no window shows " + id);
	}

	/** Taps a choice of the latest dialog (or a popup's button), a second after the last tap. */
	void choose(int id)
	{
		View v = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(id);
		later();
		(v != null ? v : windowView(id)).performClick();
		settle();
	}

	void later()
	{
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		ShadowSystemClock.advanceBy(1100, TimeUnit.MILLISECONDS);
	}

	/** Me tab → log out → yes: the login page. */
	void logOut()
	{
		meTab();
		tap(R.id.log_out);
		later();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(5, pageId());
	}

	/** Height dialog: drags its ruler from 170 to cm, then OK. */
	void pickHeight(int cm)
	{
		tap(R.id.userinfo_tv_height);
		View ruler = ShadowDialog.getLatestDialog().findViewById(R.id.height_view);
		float x = (170 - cm) * 8 * activity.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, 10, 0));
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1000 + x, 10, 0));
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1000 + x, 10, 0));
		choose(R.id.height_ok);
	}

	void pickBirthday(int year, int month, int day)
	{
		tap(R.id.userinfo_tv_old);
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.old_date)).updateDate(year, month - 1, day);
		choose(R.id.old_ok);
	}

	/** A column of the logged-in user's row in the local iccard table. */
	String local(String column)
	{
		DatabaseHelper db = new DatabaseHelper(activity, "telroniaW", DatabaseHelper.VERSION);
		try (Cursor c = db.getReadableDatabase().rawQuery("select " + column + " from iccard where "
				+ Tools.getSelectLoginTypeForSelectSQLWhere(activity) + "=?", new String[] {Tools.getSelectLoginTypeForSelectSQLNumber(activity)}))
		{
			return c.moveToFirst() ? c.getString(0) : null;
		}
		finally
		{
			db.close();
		}
	}

	/**
	 * A JPEG the test made: pattern 0 a horizontal grey ramp, 1 a vertical one, 2 a checkerboard; shade lightens
	 * it (the same picture in other light).
	 */
	static File picture(File dir, String name, int pattern, int shade) throws IOException
	{
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 120; y++)
			for (int x = 0; x < 120; x++)
			{
				int g = pattern == 0 ? x * 2 : pattern == 1 ? y * 2 : ((x / 20 + y / 20) % 2) * 200;
				g = Math.min(255, g + shade);
				img.setRGB(x, y, g << 16 | g << 8 | g);
			}
		dir.mkdirs();
		File f = new File(dir, name);
		ImageIO.write(img, "jpg", f);
		return f;
	}
}
