/*
 * UI tests for the settings hub, page 98, and nearby entries: the about page and update checks,
 * release notes, the user agreement, the home menu, the location report and sharing. settings logs
 * in and opens the hub. installMarket registers an activity in the shadow package manager that
 * accepts market: VIEW intents, so the app's update link has somewhere to resolve. The app version
 * held by the stub store decides whether an update is offered. ok advances the clock past the
 * app's tap guard before confirming a dialog.
 */
package com.telronia.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telronia.android.health.R;
import com.telronia.android.tools.Tools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.concurrent.TimeUnit;

/** Settings hub, about us and the update check, information pages, location report, share. */
public class SettingsTest extends SettingsRun
{
	/**
	 * Package the update link must be addressed to.
	 */
	private static final String MARKET = "com.qihoo.appstore";

	private void settings() throws Exception
	{
		login("13800000001", "123456");
		tap(R.id.rb_me);
		tap(R.id.set_up);
		assertEquals(98, pageId());
	}

	/** 360 手机助手 installed, taking market links. */
	private static void installMarket()
	{
		Application app = RuntimeEnvironment.getApplication();
		ComponentName market = new ComponentName(MARKET, MARKET + ".Details");
		// The activity plus a filter for ACTION_VIEW, CATEGORY_DEFAULT and the market scheme lets
		// a market: link resolve to it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(market);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("market");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(market, filter);
	}

	private static AlertDialog dialog()
	{
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static String message(Dialog d)
	{
		TextView t = d.findViewById(android.R.id.message);
		// Returns an empty string when the dialog has no message view, so callers can test
		// contains directly.
		return t == null ? "" : t.getText().toString();
	}

	/** Taps the dialog's OK after the app's one-second tap guard has passed. */
	private void ok(AlertDialog d)
	{
		// 1100 ms is past the one-second guard; a tap any sooner would be ignored.
		ShadowSystemClock.advanceBy(1100, TimeUnit.MILLISECONDS);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	private Intent marketIntent()
	{
		Intent i;
		// Passes over other started activities up to the first VIEW intent, returning null if
		// there is none.
		do
			i = shadowOf(activity).getNextStartedActivity();
		while (i != null && !Intent.ACTION_VIEW.equals(i.getAction()));
		return i;
	}

	private void menu(int position)
	{
		tap(R.id.tv_bar_right);
		// tv_bar_right opens a popup window; its list is taken from the latest popup, and the
		// position is also passed as the item id.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_list);
		list.performItemClick(null, position, position);
		settle();
	}

	@Test
	public void settingsHubOpensEachEntry() throws Exception
	{
		settings();
		// Pairs of entry id and expected page; after each, back must return to page 98.
		int[][] entries = {{R.id.mechanism_code, 36}, {R.id.account_security, 37}, {R.id.about_us, 97}, {R.id.user_agreement, 69}, {R.id.release_notes, 96}};
		for (int[] e : entries)
		{
			tap(e[0]);
			assertEquals(e[1], pageId());
			tap(R.id.iv_bar_left);
			assertEquals(98, pageId());
		}
		tap(R.id.log_out);
		// Confirming log out lands on page 1 and clears the stored login.
		ok(dialog());
		assertEquals(1, pageId());
		assertFalse(Tools.getLoginUser(activity).isLogin());
	}

	@Test
	public void aboutUsChecksForUpdate() throws Exception
	{
		installMarket();
		settings();
		tap(R.id.about_us);
		assertEquals("V1.0", text(R.id.tv_version));
		tap(R.id.version_update);
		// With the store's default version, the check reports the app as up to date.
		assertEquals("当前已是最新版本", toast());
		tap(R.id.iv_bar_left);

		// From here the store offers version 2, named "1.1", with release notes.
		store().setAppVersion(2, "1.1", "新增健康评测");
		tap(R.id.about_us);
		// The about page now shows the update hint before any tap.
		assertEquals(View.VISIBLE, view(R.id.version_update_tips).getVisibility());
		tap(R.id.version_update);
		ok(dialog());
		Intent market = marketIntent();
		// The link names the app's own package and is addressed to the market package.
		assertEquals("market://details?id=com.telronia.android.health", market.getDataString());
		assertEquals(MARKET, market.getPackage());
	}

	@Test
	public void startCheckOffersNewerVersion() throws Exception
	{
		installMarket();
		store().setAppVersion(2, "1.1", "新增健康评测");
		launch();
		AlertDialog d = dialog();
		// Launching alone shows the offer, with the version name and notes joined into one
		// message.
		assertEquals("发现新版本1.1：新增健康评测", message(d));
		ok(d);
		Intent market = marketIntent();
		assertEquals("market://details?id=com.telronia.android.health", market.getDataString());
	}

	@Test
	public void updateCheckComparesVersions() throws Exception
	{
		// The store's version matches the installed one, so launching must show no offer.
		store().setAppVersion(1, "1.0", "");
		launch();
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(message(d).contains("新版本"));
		// Home menu item 0 runs the same check on demand.
		menu(0);
		assertEquals("当前已是最新版本", toast());
		store().setAppVersion(2, "1.1", "新增健康评测");
		menu(0);
		assertEquals("发现新版本1.1：新增健康评测", message(dialog()));
	}

	@Test
	public void releaseNotesListEveryVersion() throws Exception
	{
		settings();
		tap(R.id.release_notes);
		RecyclerView notes = (RecyclerView) view(R.id.edition_recycler);
		// Ten release entries; the one at position 0 reads "软件版本V 2.1.0".
		assertEquals(10, notes.getAdapter().getItemCount());
		assertEquals("软件版本V 2.1.0", ((TextView) item(notes, 0).findViewById(R.id.edition_number)).getText().toString());
	}

	@Test
	public void userAgreementFromRegisterPage() throws Exception
	{
		launch();
		open(5);
		tap(R.id.login_btn_register);
		assertEquals(6, pageId());
		tap(R.id.tv_agreement);
		assertEquals(69, pageId());
		assertEquals("用户协议", text(R.id.tv_bar_title));
		java.util.ArrayList<View> shown = new java.util.ArrayList<>();
		// Counts the page's views whose text contains the phrase; exactly one must.
		pageView().findViewsWithText(shown, "不构成医疗诊断", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
	}

	@Test
	public void aboutSoftwareFromHomeMenu() throws Exception
	{
		launch();
		menu(1);
		// Home menu item 1 opens page 19, which shows the same version as the about page.
		assertEquals(19, pageId());
		assertEquals("V1.0", text(R.id.tv_ver));
	}

	@Test
	public void reportsLocationOnce() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// Permissions, an enabled network provider and a last known fix are set before login, so
		// the app can read a location at once.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(39.9042, 116.4074));
		login("13800000001", "123456");
		await(() -> !store().user(1).y.isEmpty());
		// Latitude is stored as y and longitude as x, as plain decimal strings.
		assertEquals("39.9042", store().user(1).y);
		assertEquals("116.4074", store().user(1).x);

		// A different fix and a relaunch must leave the stored location unchanged: it is reported
		// only once.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(31.2304, 121.4737));
		launch();
		assertEquals("39.9042", store().user(1).y);
	}

	private static Location fix(double lat, double lon)
	{
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	@Test
	public void sharesAppFromHome() throws Exception
	{
		launch();
		tap(R.id.iv_share);
		// The share start may come later, so the test waits for one; peek leaves it queued for the
		// next line.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("用健康，守护爱\nhttp://healthhome.vendor.example/", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("加入健康家享受慢病管理服务，轻松掌握慢病", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
