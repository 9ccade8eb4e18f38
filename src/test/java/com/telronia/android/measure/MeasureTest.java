/*
 * Checks that readings from the simulated box reach the home tiles, the local tables and the test
 * server. Most tests sign in, set one reading on box, then call measure(), which installs the box,
 * drives the app's device path and waits for the hang up. Tiles are then read through text(),
 * local rows through sent() or newest(), and the server copy through latest(type). Other tests cut
 * the network, drop the link, or feed encoded frames to the decoder in small chunks.
 */
package com.telronia.android.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.UrineData;
import com.ft.analysis.scan.DeviceFrame;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.telronia.android.health.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import stub.server.Store;

public class MeasureTest extends MeasureRun
{
	/** 测量 asks for a login first; then each kind of reading of the box is stored, shown on its home tile and uploaded. */
	@Test
	public void measuresEachKindStoresShowsAndUploads() throws Exception
	{
		// Without a login, choosing the box from 测量 ends on page 5, the login page, where login()
		// goes on.
		launch();
		tap(R.id.data_fetch);
		pick(0);
		assertEquals(5, pageId());
		login();

		box.measureGlucose(5.6);
		measure();
		assertEquals("5.6", text(R.id.view_glu_data));
		// sent() also checks the row's isup is 1; latest(1) is the server's newest glucose record
		// for user 1.
		assertEquals("5.6", sent("gluW", "glu"));
		assertEquals(5.6, latest(1).v.get("gl").getAsDouble(), 1e-6);

		// Server types follow each kind: 1 glucose, 2 blood pressure, 3 oxygen, 5 temperature, 6
		// urine, 7 lipids, 8 body, 4 ECG.
		box.measureNibp(128, 82, 71);
		measure();
		assertEquals("128", text(R.id.nibp_h));
		assertEquals("82", sent("nibpW", "dbp"));
		assertEquals(128, latest(2).v.get("highpressure").getAsInt());

		box.measureSpo2(97, 72);
		measure();
		assertEquals("97", text(R.id.spo2_xybhd));
		assertEquals("97", sent("spo2W", "spo2"));
		assertEquals(97, latest(3).v.get("spo2").getAsInt());

		box.measureTemperature(36.6, 1);
		measure();
		assertEquals("36.6", text(R.id.temp_text));
		assertEquals("36.6", sent("tempW", "temp"));
		assertEquals(36.6, latest(5).v.get("temperaturevalue").getAsDouble(), 1e-6);

		box.measureUrine(6.5, 1.015, 2, 0, 0, 0, 0, 0, 0, 0, 0);
		measure();
		assertEquals("6.5", text(R.id.urine_ph));
		// The tile shows the protein grade as " +1" with a leading space, while the server keeps
		// "+1" and glucose as "-".
		assertEquals(" +1", text(R.id.uri_pro));
		assertEquals("6.5", sent("urineW", "ph"));
		Store.Rec urine = latest(6);
		assertEquals("+1", urine.v.get("pro").getAsString());
		assertEquals("-", urine.v.get("glu").getAsString());

		box.measureLipids(4.8, 1.3, 1.2, 2.6);
		measure();
		// The lipid tile shows two decimals with the unit, 4.80mmol/L, while the table keeps 4.8.
		assertEquals("4.80mmol/L", text(R.id.bdf_tc));
		assertEquals("4.8", sent("bdfW", "chol"));
		assertEquals(4.8, latest(7).v.get("tc").getAsDouble(), 1e-6);

		box.measureBody(70.5, 500);
		measure();
		assertEquals("70.5", text(R.id.body_weight));
		assertEquals("70.5", sent("bodyW", "weight"));
		Store.Rec body = latest(8);
		assertEquals(70.5, body.v.get("weight").getAsDouble(), 1e-6);
		// The server's fat value must equal the tile's text, whatever the app works it out to.
		assertEquals(text(R.id.body_fat), body.v.get("fatValue").getAsString());

		box.measureEcg(75, 10);
		measure();
		// An ECG opens the landscape live page, which must be left before report page 20 shows.
		leave(live);
		assertEquals(20, pageId());
		assertEquals("75", sent("ecgW", "hr"));
		Store.Rec ecg = latest(4);
		assertEquals(75, ecg.v.get("hr").getAsInt());
		// The uploaded record carries 1000 samples.
		assertEquals(1000, ecg.v.getAsJsonArray("ecgdata").size());
		tap(R.id.title_report_btn_back);
		assertEquals("75", text(R.id.view_ecg_data));
	}

	/** Body composition: the stored reading carries the age worked out from the profile's birthday (1980-01-01), not the box's 0, and the page shows its time. */
	@Test
	public void bodyReadingCarriesAgeFromBirthday() throws Exception
	{
		signIn();
		box.measureBody(70.5, 500);
		measure();
		// Age is this year less 1980, the profile's birth year; the box itself sends 0.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1980), newest("bodyW", "age")[0]);
		// The stored time is read as integer milliseconds and formatted as the page shows it,
		// yyyy/MM/dd HH:mm.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(Long.parseLong(newest("bodyW", "cast(time as integer)")[0]))), text(R.id.body_time));
	}

	/** By the home page's 读取数据: a glucose reading is stored and uploaded, as by 测量. */
	@Test
	public void homeReadStoresGlucose() throws Exception
	{
		signIn();
		box.measureGlucose(5.6);
		// false skips the device list and taps 读取数据, which finds the box on its own.
		measure(false);
		assertEquals("5.6", text(R.id.view_glu_data));
		assertEquals("5.6", sent("gluW", "glu"));
	}

	/** Readings taken while the phone is offline wait with isup -1; the history page's upload button sends them and marks them sent. */
	@Test
	public void uploadsReadingsThatWaitOnThePhone() throws Exception
	{
		signIn();
		// The current network is kept to be put back; with none active, readings are stored with
		// isup -1.
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		box.measureNibp(135, 85, 80);
		measure();
		box.measureSpo2(94, 88);
		measure();
		assertEquals("-1", newest("nibpW", "isup")[0]);
		assertEquals("-1", newest("spo2W", "isup")[0]);
		// Server blood pressure records before the upload, to show exactly one is added.
		int bp = store().records(1, 2).size();

		shadowOf(cm).setActiveNetworkInfo(online);
		tab(4);
		tap(R.id.main_tv_healthData);
		tap(R.id.data_bp);
		assertEquals(4, pageId());
		// The right bar button of the history page starts the upload.
		tap(R.id.tv_bar_right);
		// The upload finishes later, so the test polls until both tables mark their newest row
		// sent.
		await(() -> "1".equals(newest("nibpW", "isup")[0]) && "1".equals(newest("spo2W", "isup")[0]));
		assertEquals(bp + 1, store().records(1, 2).size());
		assertEquals(135, latest(2).v.get("highpressure").getAsInt());
		assertEquals(94, latest(3).v.get("spo2").getAsInt());
	}

	/** A box that drops the link before it sends: the progress dialog closes (code 2) and nothing is stored or sent. */
	@Test
	public void droppedLinkClosesProgressAndKeepsNothing() throws Exception
	{
		signIn();
		String tile = text(R.id.nibp_h);
		int bp = store().records(1, 2).size();
		box.measureNibp(150, 95, 80);
		// The box is installed, then its link factory is replaced by one whose input ends at once
		// and whose output is discarded, so the app connects but receives no frame.
		box.install(activity);
		BluetoothIBridgeAdapter.setLinkFactory(address -> new BluetoothIBridgeAdapter.Link()
		{
			public InputStream getInputStream()
			{
				return new ByteArrayInputStream(new byte[0]);
			}

			public OutputStream getOutputStream()
			{
				return new ByteArrayOutputStream();
			}

			public void close()
			{
			}
		});
		try
		{
			tap(R.id.data_fetch);
			pick(0);
			// The newest dialog after picking the box is the progress dialog; it must close on its
			// own.
			Dialog progress = ShadowDialog.getLatestDialog();
			await(() -> shadowOf(progress).hasBeenDismissed());
		}
		finally
		{
			// In finally, so the box is removed even when the wait fails.
			box.uninstall();
		}
		// Nothing changed: tile text, server count, and the local table stays empty.
		assertEquals(tile, text(R.id.nibp_h));
		assertEquals(bp, store().records(1, 2).size());
		assertEquals("0", count("nibpW"));
	}

	/** The home tiles colour readings outside the normal ranges the app uses; the server judges them the same way. */
	@Test
	public void tilesMarkReadingsOutsideNormalRanges() throws Exception
	{
		signIn();
		box.measureGlucose(3.8);
		measure();
		// 3.8 colours the glucose tile abnormal; the server's normal field is 1 for such readings
		// and 0 for the in-range case below.
		assertEquals(colour(R.color.abnormal_color), colourOf(R.id.view_glu_data));
		assertEquals(1, latest(1).normal);

		// With 125/85 and pulse 105, both pressures get the warning colour and the pulse the
		// abnormal one.
		box.measureNibp(125, 85, 105);
		measure();
		assertEquals(colour(R.color.warning_color), colourOf(R.id.nibp_h));
		assertEquals(colour(R.color.warning_color), colourOf(R.id.nibp_l));
		assertEquals(colour(R.color.abnormal_color), colourOf(R.id.nibp_ml));
		assertEquals(1, latest(2).normal);

		// 118/75 with pulse 70 uses the tiles' usual number colour.
		box.measureNibp(118, 75, 70);
		measure();
		assertEquals(colour(R.color.shouye_info_number), colourOf(R.id.nibp_h));
		assertEquals(colour(R.color.shouye_info_number), colourOf(R.id.nibp_ml));
		assertEquals(0, latest(2).normal);
	}

	private int colour(int res)
	{
		// Resolves a colour resource to the int that getCurrentTextColor() returns.
		return activity.getResources().getColor(res);
	}

	private int colourOf(int id)
	{
		return ((TextView) view(id)).getCurrentTextColor();
	}

	/** The box's frames, however the link splits them: checksums, urine grades and lipid signs as the app codes them, ECG records. */
	@Test
	public void decodesFramesSplitAnywhere()
	{
		// Frames are built with the app's own encoder; each pack array has one entry per value
		// that follows.
		byte[] bp = DeviceFrame.encode(DeviceFrame.NIBP, 1, DeviceFrame.pack(new int[] {2, 2, 2, 1}, 128, 82, 97, 71));
		byte[] bad = bp.clone();
		// Flipping a bit in byte 8 makes the first copy fail its checksum, so the decoder drops it
		// and the good copy is the first object out.
		bad[8] ^= 4;
		byte[] urine = DeviceFrame.encode(DeviceFrame.URINE, 2, new byte[] {65, 0x03, (byte) 0xF7, 0, 1, 2, 5, 0, 0, 0, 0, 0});
		byte[] lipid = DeviceFrame.encode(DeviceFrame.LIPID, 3,
				DeviceFrame.pack(new int[] {2, 2, 2, 2, 2, 1, 1, 1, 1, 1}, 480, 130, 120, 260, 369, '>', '=', '<', '=', '='));
		// The samples 10, -20, 127 decode as -10, 20, -127.
		byte[] samples = DeviceFrame.encode(DeviceFrame.ECG_SAMPLES, 4, new byte[] {10, -20, 127});
		// This ECG end frame differs from the next only in its second field, 4 against 3, and
		// yields nothing.
		byte[] shortEnd = DeviceFrame.encode(DeviceFrame.ECG_END, 5, DeviceFrame.pack(new int[] {1, 2}, 70, 4));
		byte[] end = DeviceFrame.encode(DeviceFrame.ECG_END, 6, DeviceFrame.pack(new int[] {1, 2}, 70, 3));
		byte[] over = DeviceFrame.encode(DeviceFrame.END, 7, new byte[0]);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Nine frames go in; the corrupt one, the end frame with 4 and the END frame give no
		// object, leaving six: pressure, urine, lipids, two sample lists, the ECG record.
		for (byte[] f : new byte[][] {bad, bp, urine, lipid, samples, shortEnd, samples, end, over})
			stream.write(f, 0, f.length);
		byte[] all = stream.toByteArray();

		DeviceFrame.Decoder decoder = new DeviceFrame.Decoder();
		List<Object> got = new ArrayList<Object>();
		// Feeding 7 bytes at a time splits frames across calls, so the decoder must carry partial
		// frames over; Math.min keeps the shorter last chunk and its length in range.
		for (int off = 0; off < all.length; off += 7)
			got.addAll(decoder.feed(Arrays.copyOfRange(all, off, Math.min(all.length, off + 7)), Math.min(7, all.length - off)));
		// The END frame sets the decoder's end flag.
		assertTrue(decoder.isEnd());
		assertEquals(6, got.size());

		NibpData n = (NibpData) got.get(0);
		assertEquals(Arrays.asList(128, 82, 97, 71), Arrays.asList(n.getSbp(), n.getDbp(), n.getAbp(), n.getPr()));
		UrineData u = (UrineData) got.get(1);
		assertEquals(6.5f, u.getPh(), 1e-6);
		assertEquals(1.015f, u.getSg(), 1e-6);
		// Urine grades come out as the app's codes, such as 0x12d for protein, not the raw bytes.
		assertEquals(Arrays.asList(0x12d, 0x2b, 0x12b, 0x42b, 0x12d), Arrays.asList(u.getPro(), u.getGlu(), u.getKet(), u.getBil(), u.getVc()));
		BloodfatData f = (BloodfatData) got.get(2);
		assertEquals(4.8f, f.getChol(), 1e-6);
		// Lipid signs become strings with '=' as empty; 480 gives 4.8 cholesterol, and
		// getCholSign() keeps '>' as a char.
		assertEquals(Arrays.asList(">", "", "<"), Arrays.asList(f.getChol_symbol(), f.getHdlc_symbol(), f.getTrig_symbol()));
		assertEquals('>', f.getCholSign());
		assertEquals(Arrays.asList(-10, 20, -127), got.get(3));
		EcgData ecg = (EcgData) got.get(5);
		assertEquals(70, ecg.getHr());
		// The ECG record holds only the samples sent after the refused end frame.
		assertEquals(Arrays.asList(-10, 20, -127), ecg.getEcgList());
	}
}
