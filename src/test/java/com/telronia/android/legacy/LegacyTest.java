package com.telronia.android.legacy;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.Common;
import com.telronia.android.health.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.device.SimulatedDecodeServer;
import stub.server.Store;

public class LegacyTest extends LegacyRun
{
	/** J42: a user registered by ID card opens the app again and binds a phone number with an SMS code from the profile page. */
	@Test
	public void bindsPhone() throws Exception
	{
		start();
		new SimulatedDecodeServer().start();
		await(register(readCard("王五", "1", "19900307", "110101199003070038"), "175")::isFinishing);
		launch();
		meTab();
		tap(R.id.user_center_page);
		assertEquals(21, pageId());
		tap(R.id.userinfo_tv_phone);
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.bind_phone)).setText("13900000009");
		d.findViewById(R.id.bind_getCode).performClick();
		await(() -> store().smsCode("13900000009") != null);
		((TextView) d.findViewById(R.id.bind_code)).setText(store().smsCode("13900000009"));
		d.findViewById(R.id.bind_change).performClick();
		await(() -> "13900000009".equals(text(R.id.userinfo_tv_phone)));
		Store.User u = store().findUser("13900000009");
		assertEquals("110101199003070038", u.idcard);
	}
}
