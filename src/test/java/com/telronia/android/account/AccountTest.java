/*
 * Drives account flows end to end through the app's pages against the StandIn server and its
 * Store: registration and password reset by SMS code, changing the password, switching user and
 * logging out, forced logout, and binding an institution code. Each test begins with the shared
 * AccountRun steps and acts on views by id. It then checks the page id, the toast, the user as the
 * Store holds it and the isLogin preferences. SMS codes are read back from the Store, so no test
 * depends on how codes are made. Two private helpers wait for MainActivity to be started anew and
 * age a server session by reflection.
 */
package com.telronia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.telronia.android.MainActivity;
import com.telronia.android.health.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.Store;

public class AccountTest extends AccountRun
{
	/** A code by SMS, the agreement, and the new user is logged in back on page 1. */
	@Test
	public void registersWithSmsCode() throws Exception
	{
		start();
		meTab();
		tap(R.id.login_btn_register);
		assertEquals(6, pageId());
		type(R.id.register_et_phone, "13900000003");
		tap(R.id.register_tv_getCode);
		// The code exists only once the request has reached the server, so the test waits for the
		// Store to hold it before typing it.
		await(() -> store().smsCode("13900000003") != null);
		type(R.id.register_et_code, store().smsCode("13900000003"));
		type(R.id.register_et_pwd1, "abc123");
		type(R.id.register_et_pwd2, "abc123");
		tap(R.id.iv_agree);
		tap(R.id.register_tv_register);
		// A successful registration lands on page 1, whereas a login lands on page 21.
		await(() -> pageId() == 1);
		Store.User u = store().findUser("13900000003");
		assertEquals("abc123", u.password);
		// The stored userid is the Store's numeric id as a string. loginType 2 is what a phone
		// number as user name gives in LoginTest.
		assertEquals(String.valueOf(u.id), login().getString("userid", null));
		assertEquals(2, login().getInt("loginType", -1));
		assertTrue(login().getBoolean("islogin", false));
		assertEquals(Collections.emptyList(), plainRequests());
	}

	/** Register and reset refuse a wrong code and, on register, a missing agreement; the right code then works (second user). */
	@Test
	public void codeChecks() throws Exception
	{
		start();
		meTab();
		tap(R.id.login_btn_register);
		type(R.id.register_et_phone, "13900000004");
		tap(R.id.register_tv_getCode);
		await(() -> store().smsCode("13900000004") != null);
		// Picks a code that is sure to differ from the real one: "111111" when the Store's code
		// happens to be "000000", and "000000" otherwise.
		type(R.id.register_et_code, "000000".equals(store().smsCode("13900000004")) ? "111111" : "000000");
		type(R.id.register_et_pwd1, "abc123");
		type(R.id.register_et_pwd2, "abc123");
		// This tap comes before the agreement is ticked, so that check is met first. Its toast is
		// asserted straight away, without await.
		tap(R.id.register_tv_register);
		assertEquals("请您同意用户服务协议", toast());
		tap(R.id.iv_agree);
		tap(R.id.register_tv_register);
		await(() -> "注册失败，验证码错误或已过期".equals(toast()));
		// The refused registration left no user for that phone in the Store.
		assertNull(store().findUser("13900000004"));

		// Goes back from page 6 to the login page, where the forgotten-password button is.
		activity.onBackPressed();
		settle();
		tap(R.id.login_btn_forget_pwd);
		type(R.id.forget_et_phone, "13800000002");
		tap(R.id.forget_tv_getCode);
		await(() -> store().smsCode("13800000002") != null);
		String code = store().smsCode("13800000002");
		type(R.id.forget_et_code, "000000".equals(code) ? "111111" : "000000");
		type(R.id.forget_et_password, "newpw2");
		tap(R.id.forget_tv_btn);
		await(() -> "验证码错误或已过期".equals(toast()));
		// User 2's seeded password, which changesPassword also logs in with, is unchanged by the
		// refused reset.
		assertEquals("654321", store().user(2).password);
		// Only the code field is retyped; the phone and the new password stay as typed, so the
		// retry sends the real code.
		type(R.id.forget_et_code, code);
		tap(R.id.forget_tv_btn);
		// A successful reset logs the user in and shows page 21, as a login does.
		await(() -> pageId() == 21);
		assertEquals("newpw2", store().user(2).password);
		assertEquals("2", login().getString("userid", null));
	}

	/** A forgotten password is reset by SMS code and the user is logged in with it. */
	@Test
	public void resetsForgottenPassword() throws Exception
	{
		start();
		meTab();
		tap(R.id.login_btn_forget_pwd);
		assertEquals(35, pageId());
		type(R.id.forget_et_phone, "13800000001");
		tap(R.id.forget_tv_getCode);
		await(() -> store().smsCode("13800000001") != null);
		type(R.id.forget_et_code, store().smsCode("13800000001"));
		type(R.id.forget_et_password, "newpw1");
		tap(R.id.forget_tv_btn);
		await(() -> pageId() == 21);
		assertEquals("newpw1", store().user(1).password);
		assertEquals("1", login().getString("userid", null));
		assertTrue(login().getBoolean("islogin", false));
		assertEquals(Collections.emptyList(), plainRequests());
	}

	/** Me → Settings → account security; a wrong old password is refused, the right one changes it. */
	@Test
	public void changesPassword() throws Exception
	{
		loggedIn("13800000002", "654321");
		meTab();
		tap(R.id.set_up);
		assertEquals(98, pageId());
		tap(R.id.account_security);
		assertEquals(37, pageId());
		// 123456 is user 1's password, so it is a wrong old password for user 2.
		type(R.id.safety_et_pwd, "123456");
		type(R.id.safety_et_pwd2, "changed");
		type(R.id.safety_et_pwd3, "changed");
		tap(R.id.safety_tv_ok);
		await(() -> "原密码错误".equals(toast()));
		assertEquals("654321", store().user(2).password);
		// Only the old-password field is retyped; both new-password fields still hold "changed".
		type(R.id.safety_et_pwd, "654321");
		tap(R.id.safety_tv_ok);
		await(() -> "密码修改成功".equals(toast()));
		assertEquals("changed", store().user(2).password);
		assertEquals(Collections.emptyList(), plainRequests());
	}

	/** Switch user and log out on the Me tab; log out in Settings. */
	@Test
	public void switchesUserAndLogsOut() throws Exception
	{
		loggedIn("13800000001", "123456");
		meTab();
		assertEquals("张三", text(R.id.user_name));
		// While logged in, the right bar button on the Me tab switches user by going back to page
		// 5.
		tap(R.id.tv_bar_right);
		assertEquals(5, pageId());
		logIn("13800000002", "654321");
		await(() -> pageId() == 21);
		assertEquals("2", login().getString("userid", null));
		tap(R.id.iv_bar_left_userinof);
		follow();

		meTab();
		assertEquals("李四", text(R.id.user_name));
		tap(R.id.log_out);
		answer(AlertDialog.BUTTON_POSITIVE);
		// Logging out from the Me tab lands on page 5 with islogin cleared.
		assertEquals(5, pageId());
		assertFalse(login().getBoolean("islogin", false));
		// From page 5, the left bar button starts MainActivity anew with faceStart "1", and that
		// activity shows page 1.
		tap(R.id.iv_bar_left);
		assertEquals("1", follow().getStringExtra("faceStart"));
		assertEquals(1, pageId());

		meTab();
		logIn("13800000001", "123456");
		await(() -> pageId() == 21);
		tap(R.id.iv_bar_left_userinof);
		follow();
		meTab();
		tap(R.id.set_up);
		// This log_out is the button on Settings page 98. Unlike the Me tab's, it ends on page 1
		// rather than page 5.
		tap(R.id.log_out);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, pageId());
		assertFalse(login().getBoolean("islogin", false));
	}

	/** An answer -200 (logged in elsewhere) or 1002 (session too old) logs out and starts MainActivity anew. */
	@Test
	public void forcedLogout() throws Exception
	{
		loggedIn("13800000001", "123456");
		// Logs user 1 in from another device id with a separate OkHttpClient rather than the
		// app's, so the app's own session is now logged in elsewhere.
		Request other = new Request.Builder().url("http://api.example/LoginController/loginByPassword.do").post(new FormBody.Builder()
				.add("username", "13800000001").add("password", "123456").add("Unique_identification", "other-phone").build()).build();
		try (Response r = new OkHttpClient().newCall(other).execute())
		{
			assertEquals(200, r.code());
		}
		// The Me tab's next request gets the logged-in-elsewhere answer, and the app reacts by
		// starting MainActivity.
		meTab();
		Intent restart = awaitRestart();
		assertEquals("1", restart.getStringExtra("faceStart"));
		// FLAG_ACTIVITY_CLEAR_TASK means the restart drops the activities of the old task.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertEquals("登录超时请重新登录", toast());
		assertFalse(login().getBoolean("islogin", false));

		// Robolectric records the started intent without launching it, so the test builds the new
		// MainActivity from it.
		activity = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		settle();
		meTab();
		logIn("13800000002", "654321");
		await(() -> pageId() == 21);
		tap(R.id.iv_bar_left_userinof);
		follow();
		// Second case: user 2's session is aged, so the next Me tab request gets the
		// session-too-old answer and triggers the same restart.
		age(2);
		meTab();
		awaitRestart();
		assertFalse(login().getBoolean("islogin", false));
	}

	/** Waits for the interceptor to start MainActivity (other started activities, such as location settings, are passed over). */
	private Intent awaitRestart() throws Exception
	{
		// A one-slot array lets the lambda keep the intent it found, since a lambda can only
		// capture effectively final locals.
		Intent[] got = new Intent[1];
		// Each poll takes the next started intent from the application's queue. Intents that are
		// not for MainActivity are consumed and dropped.
		await(() -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& got[0].getComponent() != null && MainActivity.class.getName().equals(got[0].getComponent().getClassName()));
		return got[0];
	}

	/** Makes the user's server session older than the server keeps sessions. */
	private void age(int user) throws Exception
	{
		// Store's private sessions map is read by reflection. It is looked up by user id, and each
		// session object has a long field named last.
		Field f = Store.class.getDeclaredField("sessions");
		f.setAccessible(true);
		Object s = ((Map<?, ?>) f.get(store())).get(user);
		Field last = s.getClass().getDeclaredField("last");
		last.setAccessible(true);
		// Setting last to 0 makes the session's last use appear to be long ago.
		last.setLong(s, 0);
	}

	/** Bind an institution code on page 36 and read the binding back; a wrong code is refused. */
	@Test
	public void bindsInstitutionCode() throws Exception
	{
		loggedIn("13800000002", "654321");
		meTab();
		tap(R.id.mechanism_code);
		assertEquals(36, pageId());
		// On opening, page 36 reports that no institution is bound yet and shows the row for
		// entering a code.
		await(() -> "尚未绑定机构，请输入邀请码".equals(toast()));
		assertEquals(View.VISIBLE, view(R.id.invitation_Ly_ed).getVisibility());
		type(R.id.invitation_ed, "NOPE");
		tap(R.id.invitation_tv_ok);
		await(() -> "邀请码无效".equals(toast()));
		// YC2002 is accepted by the Store; binding it sets user 2's emid to "4" both on the server
		// and in the isLogin preferences.
		type(R.id.invitation_ed, "YC2002");
		tap(R.id.invitation_tv_ok);
		await(() -> "绑定成功".equals(toast()));
		assertEquals("示例市第一人民医院健康管理中心", text(R.id.invitation_tv_code));
		assertEquals("4", store().user(2).emid);
		assertEquals("4", login().getString("emid", null));

		// Leaving page 36 and opening it again reads the binding back: the bound toast appears and
		// the code row shows.
		tap(R.id.iv_bar_left);
		tap(R.id.mechanism_code);
		await(() -> "已绑定".equals(toast()));
		assertEquals("示例市第一人民医院健康管理中心", text(R.id.invitation_tv_code));
		assertEquals(View.VISIBLE, view(R.id.invitation_Ly_code).getVisibility());
	}
}
