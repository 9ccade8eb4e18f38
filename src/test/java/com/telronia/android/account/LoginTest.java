package com.telronia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.PreferenceManager;

import com.telronia.android.health.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

public class LoginTest extends AccountRun
{
	/** Disagreeing ends the program and the statement comes again; agreeing is kept and it does not. */
	@Test
	public void serviceStatementOnFirstStart() throws Exception
	{
		launch();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		start();
		assertFalse(activity.isFinishing());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("statement", false));
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		launch();
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Phone, ID-card number and member card each log in (switching user on the profile page); type by length. */
	@Test
	public void logsInByPhoneIdCardAndMemberCard() throws Exception
	{
		start();
		meTab();
		assertEquals(5, pageId());
		logIn("13800000002", "654321");
		await(() -> pageId() == 21);
		assertEquals("李四", text(R.id.userinfo_ed_name));
		assertEquals("2", login().getString("userid", null));
		assertEquals(2, login().getInt("loginType", -1));

		tap(R.id.tv_bar_right);
		assertEquals(5, pageId());
		logIn("110101198001010010", "123456");
		await(() -> pageId() == 21);
		assertEquals("张三", text(R.id.userinfo_ed_name));
		assertEquals("1", login().getString("userid", null));
		assertEquals(1, login().getInt("loginType", -1));

		tap(R.id.tv_bar_right);
		logIn("1234567", "123456");
		await(() -> pageId() == 21);
		assertEquals("张三", text(R.id.userinfo_ed_name));
		assertTrue(login().getBoolean("islogin", false));
		assertEquals(0, login().getInt("loginType", -1));
		assertEquals(Collections.emptyList(), plainRequests());
	}

	/** A member card of another length after a refused phone login is a card login again (not the phone's type). */
	@Test
	public void cardAfterRefusedPhoneLogin() throws Exception
	{
		store().user(1).phone = "";
		start();
		meTab();
		logIn("13800000002", "000000");
		await(() -> "用户名或密码错误".equals(toast()));
		logIn("01234567", "123456");
		await(() -> pageId() == 21);
		assertEquals("张三", text(R.id.userinfo_ed_name));
		assertEquals(0, login().getInt("loginType", -1));
	}

	/** The member log in page (39) takes a member card and an ID-card number. */
	@Test
	public void memberPageLogsIn() throws Exception
	{
		start();
		meTab();
		tap(R.id.login_btn_zg_login);
		assertEquals(39, pageId());
		logIn("1234567", "123456");
		await(() -> pageId() == 21);
		assertEquals("张三", text(R.id.userinfo_ed_name));
		assertEquals(0, login().getInt("loginType", -1));

		tap(R.id.tv_bar_right);
		tap(R.id.login_btn_zg_login);
		logIn("310104198506150023", "654321");
		await(() -> pageId() == 21);
		assertEquals("2", login().getString("userid", null));
		assertEquals(1, login().getInt("loginType", -1));
		assertEquals(Collections.emptyList(), plainRequests());
	}

	/** An empty field is refused before any request; a wrong password shows the server's message. */
	@Test
	public void refusedLogins() throws Exception
	{
		start();
		meTab();
		logIn("13800000002", "");
		assertEquals("ic卡号和密码不能为空", toast());
		logIn("13800000002", "000000");
		await(() -> "用户名或密码错误".equals(toast()));
		tap(R.id.login_btn_zg_login);
		logIn("1234567", "654321");
		await(() -> pageId() == 39 && "用户名或密码错误".equals(toast()));
		assertFalse(login().getBoolean("islogin", false));
	}
}
