/*
 * Shared setup for the data tests. It logs user 1 in on page 5, builds the fresh MainActivity that
 * the profile page starts, and waits until the home page shows glucose data. Only then does it
 * open page 95 from the Me tab, so every test starts there.
 */
package com.telronia.android.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telronia.android.AppRun;
import com.telronia.android.MainActivity;
import com.telronia.android.health.R;

import org.robolectric.Robolectric;


/** Signs 张三 in through the app's own pages and opens 健康数据 (page 95) from the Me tab. */
abstract class DataRun extends AppRun
{
	protected void openHealthData() throws Exception
	{
		launch();
		tap(R.id.rb_me);
		assertEquals(5, pageId());
		type(R.id.login_et_user, "13800000001");
		type(R.id.login_et_pwd, "123456");
		tap(R.id.login_btn_login);
		await(() -> pageId() == 21);
		tap(R.id.iv_bar_left_userinof);
		// Unlike AccountRun.follow(), this takes the first started intent as it is, without
		// skipping any.
		Intent restart = shadowOf(activity).getNextStartedActivity();
		activity = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		await(() -> !text(R.id.view_glu_data).isEmpty());
		tap(R.id.rb_me);
		tap(R.id.main_tv_healthData);
		assertEquals(95, pageId());
	}
}
