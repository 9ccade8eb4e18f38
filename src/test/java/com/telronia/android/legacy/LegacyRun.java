package com.telronia.android.legacy;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.mellemex.cloud.common.entity.PersonInfo;
import com.mellemex.cloud.common.service.ReadIDCardService;
import com.telronia.android.MainActivity;
import com.telronia.android.SlotCardUserInfoActivity;
import com.telronia.android.account.AccountRun;
import com.telronia.android.health.R;
import com.telronia.android.host.OtgPort;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import stub.device.SimulatedIdReader;

/** Steps the legacy jobs share: a device in BLE range answering the platform LE scans, an ID card read and registered. */
abstract class LegacyRun extends AccountRun
{
	private SimulatedIdReader reader;

	BluetoothAdapter adapter()
	{
		return ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	/** The device advertises once: every LE scan running now hears it. */
	void advertise(String mac, String name)
	{
		BluetoothDevice device = adapter().getRemoteDevice(mac);
		shadowOf(device).setName(name);
		for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter()).getLeScanCallbacks()))
			cb.onLeScan(device, -60, new byte[0]);
	}

	/** Lays the card on the reader in the OTG port, and Android runs the read service page 38 started; the person MainActivity got from it. */
	PersonInfo readCard(String name, String sex, String birthday, String id) throws Exception
	{
		if (reader == null)
			OtgPort.plugIn(reader = new SimulatedIdReader("MX000000000042"));
		reader.putCard(name, sex, "01", birthday, "北京市东城区景山前街4号", id, "北京市公安局东城分局", "20150101", "20350101");
		shadowOf(activity).clearBroadcastIntents();
		Robolectric.buildService(ReadIDCardService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
		await(() -> !shadowOf(activity).getBroadcastIntents().isEmpty());
		settle();
		return MainActivity.getPersonInfo();
	}

	/** Opens the ID-card registration form as its caller would, with the card's person, and taps register with the height. */
	SlotCardUserInfoActivity register(PersonInfo p, String height) throws Exception
	{
		SlotCardUserInfoActivity form = Robolectric.buildActivity(SlotCardUserInfoActivity.class, new Intent(activity, SlotCardUserInfoActivity.class)
				.putExtra("Name", p.getName()).putExtra("IdNumber", p.getIdNumber()).putExtra("Sex", p.getSex())
				.putExtra("Birthday", p.getBirthday()).putExtra("Photo", "")).setup().get();
		((EditText) form.findViewById(R.id.ed_user_height)).setText(height);
		form.findViewById(R.id.tv_user_register).performClick();
		return form;
	}

	/** The back key. */
	void back()
	{
		ShadowSystemClock.advanceBy(1100, TimeUnit.MILLISECONDS);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
	}
}
