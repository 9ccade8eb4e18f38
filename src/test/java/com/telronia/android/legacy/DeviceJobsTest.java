/*
 * Runs the legacy device jobs on a simulated phone. A continuous glucose sensor is found by BLE
 * scan and taken through monitoring, readout, chart, server records, CSV export and stop, and ID
 * cards are read through the OTG reader and registered. cgmPhone must run first so the app's bind
 * reaches the service's binder, and bound then creates the service only after the app has bound.
 * Each advertise follows a wait for a scan callback, because only scans running at that moment
 * hear it.
 */
package com.telronia.android.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mellemex.cloud.common.entity.PersonInfo;
import com.telronia.android.SlotCardUserInfoActivity;
import com.github.mikephil.chart_3_0_1v.charts.LineChart;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.data.LineDataSet;
import com.telronia.android.health.R;
import com.telronia.android.service.THservice;
import com.telronia.android.view.DynamicSugarViewPage;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.device.SimulatedCgmSensor;
import stub.device.SimulatedDecodeServer;
import stub.server.Store;

public class DeviceJobsTest extends LegacyRun
{
	/**
	 * The sensor and the advertisement share this address, so the device the scan reports is the
	 * one the simulated sensor answers for.
	 */
	private static final String MAC = "C0:11:22:33:44:55";

	/** Pick the sensor, monitor, read the samples, the curve, export CSV, upload; then stop. */
	@Test
	public void continuousGlucose() throws Exception
	{
		// The phone is prepared before logging in and opening page 58, so the binder is registered
		// by the time the app binds the service.
		ServiceController<THservice> phone = cgmPhone();
		SimulatedCgmSensor sensor = new SimulatedCgmSensor(MAC, "CGM0001", 2.5);
		sensor.switchOn();
		loggedIn("13800000002", "654321");
		open(58);
		tap(R.id.btn_dynamic_sugar_begin);
		type(R.id.et_number, "CGM0001");
		ring(6.0f);
		tap(R.id.btn_begin);
		// Advertising before a scan is registered would reach nobody. Page 59 later runs its own
		// scan, so the sensor advertises again there.
		await(() -> !shadowOf(adapter()).getLeScanCallbacks().isEmpty());
		advertise(MAC, "CGM0001");
		THservice service = bound(phone);
		settle();
		assertEquals(59, pageId());
		await(() -> !shadowOf(adapter()).getLeScanCallbacks().isEmpty());
		advertise(MAC, "CGM0001");
		await(() -> "开始监控".equals(text(R.id.btn_sugar_stop)));
		tap(R.id.btn_sugar_stop);
		await(sensor::isMonitoring);
		for (double g : new double[] {6.0, 7.2, 9.0})
			sensor.measure(g);
		tap(R.id.btn_sugar_allcount);
		await(() -> "3".equals(text(R.id.tv_count)));
		tap(R.id.btn_sugar_receive);
		tap(R.id.btn_sugar_show);
		List<Float> curve = new ArrayList<>();
		for (Entry e : ((LineDataSet) ((LineChart) view(R.id.new_lineChart)).getData().getDataSetByIndex(0)).getValues())
			curve.add(e.getY());
		assertEquals(Arrays.asList(6.0f, 7.2f, 9.0f), curve);
		await(() -> store().records(2, 1).size() == 3);
		List<String> saved = new ArrayList<>();
		for (Store.Rec r : store().records(2, 1))
			saved.add(r.source + " " + r.v.get("gl").getAsString() + " " + r.v.get("device").getAsString());
		// The server lists records newest first, so they come out in the reverse of measurement
		// order.
		assertEquals(Arrays.asList("cgm 9.0 CGM0001", "cgm 7.2 CGM0001", "cgm 6.0 CGM0001"), saved);

		// Export is driven through the page's static fields and the service directly, and the flag
		// is cleared again after both exports.
		DynamicSugarViewPage.BOO_EXPORT = true;
		DynamicSugarViewPage.mypDialog = new ProgressDialog(activity);
		service.getNumberDataFromIndex(0, 3);
		File csv = new File(service.getSDPath());
		assertEquals("CGM0001.csv", csv.getName());
		await(() -> Files.readAllLines(csv.toPath()).size() == 4);
		// The current column matches each glucose value times 2.5: 6.0 gives 15.0, 7.2 gives 18.0
		// and 9.0 gives 22.5. One header plus three rows makes the four lines awaited.
		assertEquals(Arrays.asList("序号,电流值", "1,15.0", "2,18.0", "3,22.5"), Files.readAllLines(csv.toPath()));
		// A second export appends to the same file without a new header, giving 4 + 3 = 7 lines,
		// and the last three lines repeat the rows.
		service.getNumberDataFromIndex(0, 3);
		await(() -> Files.readAllLines(csv.toPath()).size() == 7);
		assertEquals(Arrays.asList("1,15.0", "2,18.0", "3,22.5"), Files.readAllLines(csv.toPath()).subList(4, 7));
		DynamicSugarViewPage.BOO_EXPORT = false;

		tap(R.id.btn_sugar_status);
		await(() -> "停止监控".equals(text(R.id.btn_sugar_stop)));
		tap(R.id.btn_sugar_stop);
		await(() -> pageId() == 60);
		assertFalse(sensor.isMonitoring());
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> THservice.ACTION_DISCONNECT.equals(i.getAction())));
		settle();
		assertTrue(shadowOf(adapter()).getLeScanCallbacks().isEmpty());
		phone.destroy();
		// Destroying the service ends its connection thread, which stops asynchronously, hence the
		// wait.
		await(() -> !service.mThConnect.mThread.isAlive());
	}

	/** The reader reads an unknown card, the page shows it, the person registers with a height and is logged in, and the Me tab shows them. */
	@Test
	public void idCardRegisters() throws Exception
	{
		start();
		new SimulatedDecodeServer().start();
		open(38);
		PersonInfo p = readCard("王五", "1", "19900307", "110101199003070038");
		assertEquals("王五", text(R.id.nameTv));
		assertEquals("110101199003070038", text(R.id.idNumTv));
		await(register(p, "175")::isFinishing);
		Store.User u = store().findUser("110101199003070038");
		// The card's birthday 19900307 is stored as 1990-03-07, alongside the typed height.
		assertEquals("王五 1 1990-03-07 175", u.name + " " + u.gender + " " + u.birthday + " " + u.height);
		// Registration also logs the new user in: the stored id becomes the userid preference, and
		// loginType is set to 1.
		assertEquals(String.valueOf(u.id), login().getString("userid", null));
		assertEquals(1, login().getInt("loginType", -1));
		follow();
		meTab();
		assertEquals("王五", text(R.id.user_name));
		assertEquals(Collections.emptyList(), plainRequests());
	}

	/** Page 57 wants a device and a reference value and, coming back with Bluetooth off, asks to turn it on; page 60 reopens a running test's device, also where the export file can't be opened. */
	@Test
	public void cgmChecks() throws Exception
	{
		ServiceController<THservice> phone = cgmPhone();
		start();
		open(60);
		assertEquals("开始进入检测状态", text(R.id.btn_Jiance));
		tap(R.id.btn_Jiance);
		assertEquals(57, pageId());
		tap(R.id.btn_begin);
		assertEquals("请输入要绑定的设备", toast());
		type(R.id.et_number, "CGM0002");
		tap(R.id.btn_begin);
		assertEquals("请输入参比值", toast());
		// With Bluetooth off, pausing and resuming the activity makes page 57 ask for it to be
		// enabled; it is turned back on before the ring is set.
		shadowOf(adapter()).setEnabled(false);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
		shadowOf(adapter()).setEnabled(true);
		ring(5.5f);
		tap(R.id.btn_begin);
		await(() -> !shadowOf(adapter()).getLeScanCallbacks().isEmpty());
		advertise("C0:11:22:33:44:66", "CGM0002");
		// A directory is created at the export file's path, so the CSV cannot be opened as a file,
		// yet page 60 still reopens the running test's device.
		new File(phone.get().getSDPath()).mkdirs();
		bound(phone);
		settle();
		back();
		assertEquals(60, pageId());
		// Back on page 60 the button shows the test-in-progress text, and tapping it goes straight
		// to page 59.
		assertEquals("检测进行中。。。", text(R.id.btn_Jiance));
		tap(R.id.btn_Jiance);
		assertEquals(59, pageId());
	}

	/** A card registered before logs in again through the form; a card whose account has another password is refused and nobody else is logged in. */
	@Test
	public void idCardChecks() throws Exception
	{
		start();
		new SimulatedDecodeServer().start();
		open(38);
		await(register(readCard("赵六", "2", "19851120", "110105198511200020"), "160")::isFinishing);
		// The same card is registered a second time, and this attempt is refused with the
		// already-registered toast.
		await(register(readCard("赵六", "2", "19851120", "110105198511200020"), "160")::isFinishing);
		assertTrue(ShadowToast.showedToast("该身份证已注册，请直接登录"));
		// This card's id belongs to an existing account with another password, so the log-in fails
		// and the form stays open.
		SlotCardUserInfoActivity known = register(readCard("张三", "1", "19800101", "110101198001010010"), "172");
		await(() -> "用户名或密码错误".equals(toast()));
		assertFalse(known.isFinishing());
		assertEquals(String.valueOf(store().findUser("110105198511200020").id), login().getString("userid", null));
	}

	/** A read card's form sent without a height asks for it and registers nobody on the server. */
	@Test
	public void idCardFormWantsHeight() throws Exception
	{
		start();
		new SimulatedDecodeServer().start();
		open(38);
		SlotCardUserInfoActivity form = register(readCard("钱七", "1", "19920815", "110101199208150015"), "");
		settle();
		assertEquals("请输入身高", toast());
		assertNull(store().findUser("110101199208150015"));
		assertFalse(form.isFinishing());
	}

	/** The phone: SD card, BLE, and the CGM service for the app to bind, not yet created. */
	private ServiceController<THservice> cgmPhone()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// buildService makes the instance without calling onCreate; its onBind binder is handed to
		// Robolectric so the app's bindService connects to this instance.
		ServiceController<THservice> service = Robolectric.buildService(THservice.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), THservice.class), service.get().onBind(null));
		return service;
	}

	/** Android creates the service when the app binds it, before the app hears of the binding. */
	private THservice bound(ServiceController<THservice> service)
	{
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
		return service.create().get();
	}

	/** Drags the ring of page 57 to the value. */
	private void ring(float value) throws Exception
	{
		View ccv = view(R.id.ccv);
		// The touch point depends on the view's size, so this waits until the ring has been laid
		// out.
		await(() -> ccv.getWidth() > 0);
		// The ring covers 270 degrees starting at 135, with 33.3 at the far end. For example, 6.0
		// gives 135 + 48.6 = 183.6 degrees, a point left of the centre and slightly above it,
		// since screen y grows downward.
		double a = Math.toRadians(135 + 270 * value / 33.3);
		float r = Math.min(ccv.getWidth(), ccv.getHeight()) * 0.4f;
		float x = ccv.getWidth() / 2f + (float) (r * Math.cos(a)), y = ccv.getHeight() / 2f + (float) (r * Math.sin(a));
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same point, 40% of the shorter side from the centre,
		// make one tap at that angle.
		ccv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ccv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
