package com.telronia.android.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ft.analysis.obj.EcgDataNew;
import com.telronia.android.ActTest;
import com.telronia.android.ecghandle.CircleProgressBarView;
import com.telronia.android.ecghandle.CirclePbActivity;
import com.telronia.android.tools.StringDemo;
import com.telronia.android.view.activity.HealthSchoolActivity;
import com.telronia.android.view.activity.HealthSchoolDetailsActivity;
import com.telronia.android.view.activity.HealthSchoolSearchActivity;
import com.telronia.android.view.activity.TestUnscrambleSearchActivity;
import com.google.gson.Gson;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.FilterObj;
import com.telronia.android.model.KnowledgInfo;
import com.telronia.android.tools.Tools;
import com.telronia.android.view.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import stub.device.SimulatedDecodeServer;
import stub.server.Store;

public class LegacyTest extends LegacyRun
{
	/** A user registered by ID card opens the app again and binds a phone number from the profile page: a wrong SMS code is refused, the right one binds. */
	@Test
	public void bindsPhone() throws Exception
	{
		start();
		new SimulatedDecodeServer().start();
		open(38);
		await(register(readCard("孙七", "1", "19951212", "11010219951212001X"), "175")::isFinishing);
		launch();
		meTab();
		tap(R.id.user_center_page);
		assertEquals(21, pageId());
		tap(R.id.userinfo_tv_phone);
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.bind_phone)).setText("13900000009");
		d.findViewById(R.id.bind_getCode).performClick();
		await(() -> store().smsCode("13900000009") != null);
		((TextView) d.findViewById(R.id.bind_code)).setText("000000".equals(store().smsCode("13900000009")) ? "111111" : "000000");
		d.findViewById(R.id.bind_change).performClick();
		await(() -> "验证码错误或已过期".equals(toast()));
		assertEquals("", text(R.id.userinfo_tv_phone));
		((TextView) d.findViewById(R.id.bind_code)).setText(store().smsCode("13900000009"));
		d.findViewById(R.id.bind_change).performClick();
		await(() -> "13900000009".equals(text(R.id.userinfo_tv_phone)));
		Store.User u = store().findUser("13900000009");
		assertEquals("11010219951212001X", u.idcard);
	}

	/** Page 3: the update check against the server (up to date, then a newer version offered) and the synopsis page. */
	@Test
	public void morePage() throws Exception
	{
		start();
		open(3);
		tap(R.id.tv_update);
		await(() -> "当前已是最新版本".equals(toast()));
		store().setAppVersion(2, "2.0", "新功能");
		tap(R.id.tv_update);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("发现新版本，是否现在更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		File history = new File(activity.getFilesDir(), "history/e.avg");
		history.getParentFile().mkdirs();
		Files.write(history.toPath(), "ecg".getBytes(StandardCharsets.UTF_8));
		tap(R.id.tv_backup);
		assertEquals("数据备份完成", toast());
		assertTrue(new File(Tools.getProPath("backup"), "history.zip").length() > 0);
		history.delete();
		tap(R.id.tv_regain);
		assertEquals("数据恢复完成", toast());
		new File("history").delete();
		assertEquals("ecg", new String(Files.readAllBytes(history.toPath()), StandardCharsets.UTF_8));
		tap(R.id.tv_synopsis);
		assertEquals(19, pageId());
	}

	/** Pages 11 and 99: the college page talks to the school's page and leaves on its back link; the health box opens the blood pressure guide. */
	@Test
	public void collegeAndHealthBox() throws Exception
	{
		start();
		open(11);
		WebView web = (WebView) view(R.id.wv_myWebView);
		assertEquals("https://mapi.example/health/healthSchool.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://mapi.example/health/healthSchool.html");
		assertEquals("javascript:sendToAndroid('sss')", shadowOf(web).getLastLoadedUrl());
		assertEquals(page(), shadowOf(web).getJavascriptInterface("Android"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mapi.example/health/back");
		settle();
		assertEquals(1, pageId());
		open(99);
		tap(R.id.health_instructions);
		assertEquals(61, pageId());
		assertEquals("动态血压", text(R.id.tv_bar_title));
	}

	/** Pages 12 and 14 in the page container: a knowledge item's text and back to the college; the ECG service list asked of its server, with none to show. */
	@Test
	public void knowledgeAndEcgServices() throws Exception
	{
		start();
		open(11);
		FilterObj item = new FilterObj();
		item.setTag(new KnowledgInfo(0, "虚假医药广告"));
		activity.showPage(11, 2, -1, item, 12, MAnimation.push_left_in, MAnimation.push_left_out);
		settle();
		assertEquals(new KnowledgInfo(0, "").getDetail(), text(R.id.tv_content));
		tap(R.id.titlebar_knowledge_btn_back);
		assertEquals(11, pageId());
		activity.showPage(11, 2, -1, null, 14, MAnimation.push_left_in, MAnimation.push_left_out);
		await(() -> view(R.id.tv_no_ecg_data).getVisibility() == View.VISIBLE);
		tap(R.id.titlebar_ecg_serverce_btn_back);
		assertEquals(1, pageId());
	}

	/** UserCenterPage: a member-card user's profile from the local card table; switch user opens the log-in page. */
	@Test
	public void userCenter() throws Exception
	{
		loggedIn("1234567", "123456");
		open(43);
		await(() -> "姓名：张三".equals(text(R.id.name_text)));
		assertEquals("卡号：110101198001010010", text(R.id.ic_text));
		tap(R.id.btn_select);
		assertEquals(5, pageId());
	}

	/** LoginActivity: the log-in page in an activity of its own logs the user in. */
	@Test
	public void loginActivity() throws Exception
	{
		start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(activity, LoginActivity.class)).setup().get();
		settle();
		((TextView) login.findViewById(R.id.login_et_user)).setText("13800000002");
		((TextView) login.findViewById(R.id.login_et_pwd)).setText("654321");
		tapOn(login, R.id.login_btn_login);
		await(() -> "2".equals(login().getString("userid", null)));
	}

	/** Pages 22-25: the tutorial steps through its four pages, kept out of the history, and remembers it was read. */
	@Test
	public void quoteTutorial() throws Exception
	{
		start();
		open(22);
		tap(R.id.btn_quote_one);
		tap(R.id.btn_quote_two);
		tap(R.id.btn_quote_three);
		assertEquals(1, pageId());
		tap(R.id.btn_quote_five);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isKnow", false));
		back();
		assertEquals(1, pageId());
	}

	/** Page 42: opened from the forgotten-password page with the phone; refuses an empty or unconfirmed password, sets the new one on the server and logs in. */
	@Test
	public void resetsPassword() throws Exception
	{
		start();
		meTab();
		tap(R.id.login_btn_forget_pwd);
		activity.showPage(pageId(), 42, -1, new FilterObj().setTag("13800000002"), -1, MAnimation.push_left_in, MAnimation.push_left_out);
		settle();
		tap(R.id.login_btn_login);
		assertEquals("请输入密码", toast());
		type(R.id.login_et_user, "abc123");
		type(R.id.login_et_pwd, "abc124");
		tap(R.id.login_btn_login);
		assertEquals("两次密码不一致", toast());
		type(R.id.login_et_pwd, "abc123");
		tap(R.id.login_btn_login);
		await(() -> pageId() == 21);
		assertEquals("abc123", store().findUser("13800000002").password);
		assertEquals("2", login().getString("userid", null));
		assertEquals(Collections.emptyList(), plainRequests());
	}

	/** Pages 34, 40, 41, 70, 87: the old forms, test pages, old Me page and ECG report open and work as coded. */
	@Test
	public void oldPages() throws Exception
	{
		loggedIn("13800000002", "654321");
		open(34);
		assertEquals("注册", text(R.id.tv_user_register));
		back();
		assertEquals(1, pageId());
		open(40);
		open(41);
		back();
		assertEquals(40, pageId());
		back();
		assertEquals(1, pageId());
		open(70);
		await(() -> "李四".equals(text(R.id.user_name)));
		tap(R.id.set_up);
		assertEquals(98, pageId());
		FilterObj ecg = new FilterObj();
		ecg.setObjs(new ArrayList<Object>(Arrays.asList(new Gson().fromJson("{\"examtime\":\"2024-05-06 08:20:00\",\"hr\":75}", EcgDataNew.DataBean.class))));
		activity.showPage(4, 87, -1, ecg, -1, MAnimation.push_left_in, MAnimation.push_left_out);
		settle();
		assertEquals("2024-05-06 08:20:00", text(R.id.report_time));
		assertEquals("100", text(R.id.report_goal));
	}

	/** Health School activities: the list from the server, an item's details, search, and the interpretation search. */
	@Test
	public void healthSchoolActivities() throws Exception
	{
		launch();
		HealthSchoolActivity school = Robolectric.buildActivity(HealthSchoolActivity.class, new Intent(activity, HealthSchoolActivity.class)).setup().get();
		RecyclerView list = school.findViewById(R.id.rv_me_evaluating);
		await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
		View item = item(list, 0);
		String name = ((TextView) item.findViewById(R.id.health_title)).getText().toString();
		item.findViewById(R.id.health_school_re).performClick();
		// no share until the article has come
		Intent open = shadowOf(school).peekNextStartedActivity();
		assertEquals(View.GONE, Robolectric.buildActivity(HealthSchoolDetailsActivity.class, open).create().get().findViewById(R.id.iv_share).getVisibility());
		HealthSchoolDetailsActivity details = next(school, HealthSchoolDetailsActivity.class);
		assertEquals(View.VISIBLE, details.findViewById(R.id.iv_share).getVisibility());
		await(() -> name.equals(((TextView) details.findViewById(R.id.tv_bar_title)).getText().toString()));
		assertTrue(shadowOf((WebView) details.findViewById(R.id.info_web)).getLastLoadedUrl().contains("yky/health.html?ykyhealth_id="));

		tapOn(school, R.id.tv_bar_right_search);
		tapOn(school, R.id.tv_bar_right_search);
		HealthSchoolSearchActivity search = next(school, HealthSchoolSearchActivity.class);
		((TextView) search.findViewById(R.id.search_edit)).setText("血糖");
		tapOn(search, R.id.search);
		RecyclerView found = search.findViewById(R.id.search_recycler);
		await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);

		tapOn(school, R.id.rl_me_evaluating);
		tapOn(school, R.id.tv_bar_right_search);
		next(school, TestUnscrambleSearchActivity.class);
		assertEquals(Collections.emptyList(), plainRequests());
	}

	/** Test activities: ActTest from the home title bar draws its trace; the ring activity runs to its end; StringDemo reads its text. */
	@Test
	public void testActivities() throws Exception
	{
		loggedIn("13800000002", "654321");
		tap(R.id.title_main_popup);
		ActTest test = next(activity, ActTest.class);
		assertTrue(((TextView) test.findViewById(R.id.tv1)).getText().toString().startsWith("density = "));
		CirclePbActivity ring = Robolectric.buildActivity(CirclePbActivity.class, new Intent(activity, CirclePbActivity.class)).setup().get();
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		CircleProgressBarView bar = ring.findViewById(R.id.circleProgressBar);
		assertEquals(bar.getMax(), bar.getProgress());
		Robolectric.buildActivity(StringDemo.class, new Intent(activity, StringDemo.class)).setup();
		assertEquals(activity.getString(R.string.rate_fast), StringDemo.mString);
	}

	/** Taps a view of another activity (the app ignores taps less than a second apart). */
	void tapOn(Activity a, int id)
	{
		ShadowSystemClock.advanceBy(1100, TimeUnit.MILLISECONDS);
		a.findViewById(id).performClick();
		settle();
	}

	/** Builds the next Activity of that class the given one started, as Android would. */
	<T extends Activity> T next(Activity from, Class<T> cls)
	{
		Intent i;
		do
			i = shadowOf(from).getNextStartedActivity();
		while (i != null && (i.getComponent() == null || !cls.getName().equals(i.getComponent().getClassName())));
		if (i == null)
			throw new AssertionError(cls.getSimpleName() + " not started");
		T a = Robolectric.buildActivity(cls, i).setup().get();
		settle();
		return a;
	}

	/** The item view at a position of a list, laid out. */
	static View item(RecyclerView list, int position)
	{
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return list.getLayoutManager().findViewByPosition(position);
	}
}
