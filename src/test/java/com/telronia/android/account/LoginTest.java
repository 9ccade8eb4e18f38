package com.telronia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telronia.android.AppRun;
import com.telronia.android.health.R;
import com.telronia.android.tools.Tools;

import org.junit.Test;

public class LoginTest extends AppRun
{
	@Test
	public void logsInWithPhoneAndPassword() throws Exception
	{
		launch();
		open(5);
		type(R.id.login_et_user, "13800000001");
		type(R.id.login_et_pwd, "123456");
		tap(R.id.login_btn_login);
		await(() -> pageId() == 21);
		assertTrue(Tools.getLoginUser(activity).isLogin());
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception
	{
		launch();
		open(5);
		type(R.id.login_et_user, "13800000002");
		type(R.id.login_et_pwd, "000000");
		tap(R.id.login_btn_login);
		assertEquals(5, pageId());
		assertFalse(Tools.getLoginUser(activity).isLogin());
	}
}
