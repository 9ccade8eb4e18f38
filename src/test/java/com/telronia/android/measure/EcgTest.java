/*
 * Runs the ECG path end to end on the simulated box and checks the beat analysis on its own. Each
 * UI test signs in, sets the recording the box will send, then calls measure(), which keeps the
 * landscape live page in the shared live controller when the app starts one. leave(live) must run
 * before the report page 20 is checked, since it finishes that page and resumes MainActivity. The
 * third test feeds generated traces straight through analyse() and compares rate, beat count and
 * intervals.
 */
package com.telronia.android.measure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.telronia.android.HorizontalActivity;
import com.telronia.android.ecghandle.EcgView;
import com.telronia.android.health.R;
import com.telronia.ecganalysis.AnalysisResult;
import com.telronia.ecganalysis.EcgAnalysis;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stub.device.SimulatedHealthBox;

public class EcgTest extends MeasureRun
{
	/** The landscape page shows the wave while the box records; a recording is compared with an earlier one and shared as an image. */
	@Test
	public void showsLiveWaveComparesAndShares() throws Exception
	{
		signIn();
		// The first argument is the heart rate the pages later show; the live label reads back
		// close to 60.
		box.measureEcg(60, 10);
		measure();
		HorizontalActivity h = live.get();
		// The landscape activity opens on its live page, at position 2 of its pages.
		assertEquals(2, h.getCurrentPageObj().getPosition());
		assertEquals("实时监测", textIn(h, R.id.titlebar_read_tv_title));
		TextView back = h.findViewById(R.id.titlebar_read_btn_back);
		// The back button's room for text, its height less top and bottom padding, must fit one
		// text line, or 返回 would be clipped.
		assertTrue("title bar cuts 返回", back.getHeight() - back.getPaddingTop() - back.getPaddingBottom() >= back.getLineHeight());
		// The label reads 心率：N; stripping the prefix leaves N, which may be 2 off 60.
		assertEquals(60, Integer.parseInt(textIn(h, R.id.read_tv_ecg_hr).replace("心率：", "")), 2);
		// A bitmap made from the wave view with null arguments must exist, so the trace can be
		// drawn.
		assertNotNull(((EcgView) h.findViewById(R.id.read_ecg_view)).createBitmap(null, null, null, null));
		// Leaving the live page resumes MainActivity on the report, whose back button returns
		// home.
		leave(live);
		tap(R.id.title_report_btn_back);

		box.measureEcg(90, 10);
		measure();
		// measure() clears live first and sets it only when it sees HorizontalActivity started, so
		// non-null proves the live page opened again.
		assertNotNull("a second recording opens the live page", live);
		leave(live);
		assertEquals(20, pageId());
		tap(R.id.btn_ecg);
		// The report's ECG button starts the landscape activity on the stored recording;
		// landscape() pauses and stops MainActivity first.
		ActivityController<HorizontalActivity> stored = landscape(shadowOf(activity).getNextStartedActivity());
		h = stored.get();
		assertEquals("静态心电", textIn(h, R.id.titlebar_read_tv_title));

		// tapIn moves the clock 1100 ms forward before each click, so taps here are over a second
		// apart.
		tapIn(h, R.id.read_btn_send);
		// Sharing goes through a chooser wrapping the send intent; the image Uri sits in that
		// inner intent's stream extra.
		Intent share = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The Uri's last segment names the file; a jpg over 1000 bytes shows a real image was
		// written.
		File file = new File(com.telronia.android.Configs.getProPath(), image.getLastPathSegment());
		assertTrue(file.getName().endsWith(".jpg") && file.length() > 1000);

		tapIn(h, R.id.read_btn_contrast);
		TabHost tabs = h.findViewById(R.id.tabhost);
		// Tab 1 of the contrast picker lists earlier recordings.
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		ListView history = h.findViewById(R.id.selected_history_list);
		ListAdapter rows = history.getAdapter();
		// Both recordings made above, at 60 and 90, are listed.
		assertEquals(2, rows.getCount());
		history.performItemClick(rows.getView(1, null, history), 1, rows.getItemId(1));
		tapIn(h, R.id.titlebar_selected_btn_contrast);
		// After picking row 1 and comparing, the first panel shows 心率：90 and the second panel
		// stays hidden.
		assertEquals("心率：90", textIn(h, R.id.tv_ecg_hr));
		assertNotNull(((EcgView) h.findViewById(R.id.ecg_view1)).createBitmap(null, null, null, null));
		assertEquals(View.GONE, h.findViewById(R.id.rl_ecg_2).getVisibility());
	}

	/** Page 20 after a reading and from the ECG history item; recordings at other rates give other reports. */
	@Test
	public void reportsAfterReadingAndFromHistory() throws Exception
	{
		signIn();
		box.measureEcg(60, 10);
		measure();
		leave(live);
		assertEquals(20, pageId());
		// Report texts in report()'s order: rate, goal, alarm, intervals.
		String[] slow = report();
		assertEquals("本次心率 60 次/分", slow[0]);
		assertEquals("92", slow[1]);
		assertEquals("未发现异常", slow[2]);
		// The pattern allows QT from 350 to 450 ms in steps of 10 and QRS from 60 to 90 ms, on two
		// lines.
		assertTrue(slow[3], slow[3].matches("QT间期：(3[5-9]|4[0-5])0 ms\nQRS间期：[6-9]0 ms"));
		tap(R.id.title_report_btn_back);

		box.measureEcg(120, 10);
		measure();
		String[] fast = report();
		assertEquals("本次心率 120 次/分", fast[0]);
		assertEquals("40", fast[1]);
		// A faster trace changes the interval text too, its goal reading 40 against 92 at 60.
		assertNotEquals(slow[3], fast[3]);
		tap(R.id.title_report_btn_back);

		tab(4);
		tap(R.id.main_tv_healthData);
		tap(R.id.data_ecg);
		RecyclerView list = (RecyclerView) view(R.id.ecg_item_listview);
		// The list fills after the page opens, so the test polls until the adapter holds both
		// recordings.
		await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
		// Measuring and laying out makes the RecyclerView create its rows; without it
		// getChildCount() is 0 and no row can be clicked.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		// Clicks the row whose rate cell reads 60, the first recording.
		for (int i = 0; i < list.getChildCount(); i++)
			if ("60".equals(((TextView) list.getChildAt(i).findViewById(R.id.ecg_item_ecg)).getText().toString()))
				list.getChildAt(i).findViewById(R.id.ecg_item_re).performClick();
		settle();
		assertEquals(20, pageId());
		// Opening it from history must give exactly the report shown after the reading.
		assertArrayEquals(slow, report());
	}

	private String[] report()
	{
		return new String[] {text(R.id.report_hr), text(R.id.report_goal), text(R.id.report_alarm), text(R.id.report_qt)};
	}

	/** The beat detector behind page 20: rate, beats, QRS and QT of recorded traces; a flat trace cannot be analysed. */
	@Test
	public void detectsBeatsAndIntervals()
	{
		// Both traces use 20 as the second argument; the last check below uses 2.
		AnalysisResult slow = analyse(SimulatedHealthBox.ecgTrace(50, 20));
		AnalysisResult fast = analyse(SimulatedHealthBox.ecgTrace(120, 20));
		assertEquals(50, slow.hr, 1);
		assertEquals(120, fast.hr, 2);
		// Beat counts follow the rate: about 16 at 50 and 39 at 120, each allowed 1 off.
		assertEquals(16, slow.beats, 1);
		assertEquals(39, fast.beats, 1);
		assertEquals(0, slow.arrcnt);
		assertTrue(slow.qrs >= 6 && slow.qrs <= 10);
		assertTrue(fast.qt < slow.qt);

		// An all-zero trace of 2000 samples yields a single finding, of type 26.
		AnalysisResult flat = analyse(new int[2000]);
		assertEquals(1, flat.arrcnt);
		assertEquals(26, flat.arr[0].arrType);
		assertFalse(analyse(SimulatedHealthBox.ecgTrace(75, 2)).arrcnt == 0);
	}

	/**
	 * Runs the library on one trace: init, filter, analysis of the filtered samples with the same
	 * length, then Finish() once the result is taken.
	 */
	private static AnalysisResult analyse(int[] ecg)
	{
		EcgAnalysis a = new EcgAnalysis();
		a.EcgAnalysisInit(100, 0, 100);
		AnalysisResult r = a.EcgAnalysisMain2(a.EcgFilterMain(ecg, ecg.length), ecg.length);
		a.Finish();
		return r;
	}
}
