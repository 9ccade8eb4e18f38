/*
 * Checks the history page (4) of every measurement kind against readings posted straight to the
 * server before openHealthData runs, so the first load of each page already includes them. List
 * rows are collected with texts, and the chart's points are read by reflection from the xclcharts
 * LineChart, so each row can be compared with its point. Paging is driven by a synthetic pull-up
 * gesture on a refresh layout. Some tests shrink the Store's page size so that a pull-up has
 * something to load. Two tests run page 4 under a German locale and on a large, dense screen.
 */
package com.telronia.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telronia.android.health.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.view.ChartView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** History list and chart of each kind (page 4), paging by pull-up, the empty state, the ECG report (page 20). */
public class HistoryTest extends DataRun
{
	/**
	 * One exam time shared by the posted readings, in the name=value form that
	 * DataRequests.measure splits at the first '='.
	 */
	private static final String T = "examtime=2024-06-01 08:00:00";

	/** section on page 95, value column of the list, chart, and the values listed newest first (the seed's included). */
	private static final Object[][] KINDS = {
			{R.id.data_blood_sugar, R.id.glu_item_glu, R.id.chart_glu, "6.1 12.3 5.6"},
			{R.id.data_bp, R.id.nibp_item_gy, R.id.chart_nibp, "135.0 128.0"},
			{R.id.data_temperature, R.id.temp_item_temp, R.id.chart_temp, "36.6"},
			{R.id.data_body, R.id.body_item_weight, R.id.chart_body, "66.5 70.5"},
			{R.id.data_blood_oxygen, R.id.spo2_item_vspo2, R.id.chart_spo2, "97.0"},
			{R.id.data_ecg, R.id.ecg_item_ecg, R.id.chart_ecg, "75"},
			{R.id.data_urine, R.id.urine_item_ph, R.id.chart_urine, "6.5"},
			{R.id.blood_fata_data, R.id.bfd_item_tc, R.id.chart_bfd, "4.2"},
			{R.id.ketone_rel, R.id.ketone_item_tc, R.id.chart_ketone, "0.2"},
			{R.id.bua_data, R.id.bua_item_tc, R.id.chart_bua, "300.0"},
			{R.id.um_data, R.id.um_item_tc, R.id.chart_um, "12.0"}};

	/**
	 * For each kind, the list rows equal the expected values, newest first, and the chart plots
	 * the same values in the same order. For example, glucose lists the posted 6.1 before the
	 * seed's 12.3 and 5.6.
	 */
	@Test
	public void showsHistoryOfEachKind() throws Exception
	{
		DataRequests.measure("UserController/insertXueTang.do", "gl=6.1", "attr=空腹", T);
		DataRequests.measure("UserController/insertXueYa.do", "highpressure=135", "lowpressure=85", T);
		DataRequests.measure("UserController/insertTiWen.do", "temperaturevalue=36.6", T);
		DataRequests.measure("UserController/insertTiChengFen.do", "weight=66.5", "bmi=22.5", "axWeight=53.4", "mineralsalts=3.1",
				"visceralfat=7", "proteinValue=18", "water=55.5", "fatValue=19.7", "MuscleValue=35.5", T);
		DataRequests.measure("UserController/insertXueYang.do", "spo2=97", "pulserate=70", T);
		DataRequests.measure("EmEcgUploadController/UploadEcData.do", "hr=75", "ecgdata=128,131,200,90,128,127", T);
		DataRequests.measure("UserController/insertNiaoChangGui.do", "ph=6.5", "sg=1.015", "ket=+2", "ubil=-", T);
		DataRequests.measure("UserController/insertXueZhi.do", "tc=4.2", "tg=1.3", "hdlc=1.2", "ldlc=2.6", T);
		DataRequests.measure("UserController/insertXueTong.do", "bkvalue=0.2", T);
		DataRequests.measure("UserController/insertXueNiaoSuan.do", "buavalue=300", T);
		DataRequests.measure("UserController/insertUmData.do", "umvalue=12", T);
		openHealthData();
		for (Object[] k : KINDS)
		{
			// Each section opens page 4, and the back tap at the end of the loop returns to page
			// 95 for the next kind.
			tap((Integer) k[0]);
			assertEquals(4, pageId());
			List<String> rows = texts(pageView(), (Integer) k[1]);
			assertEquals(Arrays.asList(((String) k[3]).split(" ")), rows);
			List<Double> chart = plotted((Integer) k[2]);
			// Rows are strings such as "135.0", parsed to doubles and compared with the chart
			// points within 1e-9.
			for (int i = 0; i < rows.size(); i++)
				assertEquals(Double.parseDouble(rows.get(i)), chart.get(i), 1e-9);
			// The size check comes after the loop, so a chart with extra points also fails.
			assertEquals(rows.size(), chart.size());
			if ((Integer) k[0] == R.id.data_urine)
			{
				// Urine ket and ubil are text values and are listed exactly as posted.
				assertEquals(Arrays.asList("+2"), texts(pageView(), R.id.urine_item_ket));
				assertEquals(Arrays.asList("-"), texts(pageView(), R.id.urine_item_bil));
			}
			if ((Integer) k[0] == R.id.data_ecg)
			{
				// The report button of the ECG row opens page 20, which shows the reading's exam
				// time.
				tap(R.id.ecg_item_re);
				assertEquals(20, pageId());
				assertEquals("2024-06-01 08:00:00", text(R.id.report_time));
				tap(R.id.title_report_btn_back);
				assertEquals(4, pageId());
			}
			tap(R.id.iv_bar_left);
			assertEquals(95, pageId());
		}
		assertEquals(Collections.emptyList(), plainRequests());
	}

	/** On a large, dense screen (1440 x 3200 at density 4, outside every size range of page 4): the history page opens. */
	@Test
	@Config(qualifiers = "w360dp-h800dp-xxxhdpi")
	public void opensOnALargeDenseScreen() throws Exception
	{
		// Only checks that page 4 opens at this size; nothing about the layout is asserted.
		openHealthData();
		tap(R.id.data_blood_sugar);
		assertEquals(4, pageId());
	}

	/** Glucose history under a locale that writes decimal commas (de-DE): the chart still plots the readings. */
	@Test
	public void glucoseChartUnderCommaLocale() throws Exception
	{
		// The host's default locale is saved and restored in finally, so later tests do not run
		// under German.
		Locale host = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try
		{
			DataRequests.measure("UserController/insertXueTang.do", "gl=6.1", "attr=空腹", T);
			openHealthData();
			tap(R.id.data_blood_sugar);
			// The posted 6.1 and the two seed readings, newest first, plotted as doubles despite
			// the comma locale.
			assertEquals(Arrays.asList(6.1, 12.3, 5.6), plotted(R.id.chart_glu));
		}
		finally
		{
			Locale.setDefault(host);
		}
	}

	@Test
	public void pagesByPullUpAndChartFollowsTheList() throws Exception
	{
		// Ten readings: i from 0 to 9 gives values 4.0 to 8.5 in steps of 0.5, dated June 10 to
		// 19, so 8.5 is the newest and lists first.
		for (int i = 0; i < 10; i++)
			DataRequests.measure("UserController/insertXueTang.do", "gl=" + (4 + i * 0.5), "attr=空腹", "examtime=2024-06-" + (10 + i) + " 08:00:00");
		openHealthData();
		tap(R.id.data_blood_sugar);
		RecyclerView list = (RecyclerView) view(R.id.item_listview);
		// The first page holds the 10 new readings; the seed's two readings come on later pages.
		assertEquals(10, list.getAdapter().getItemCount());
		assertEquals(Arrays.asList(8.5, 8.0, 7.5, 7.0, 6.5, 6.0, 5.5, 5.0, 4.5, 4.0), plotted(R.id.chart_glu));
		// Scrolls one pixel past the first row. The chart follows the rows in view: it now plots
		// 8.0 down to 5.5, the second to seventh rows.
		list.scrollBy(0, list.getChildAt(0).getHeight() + 1);
		settle();
		assertEquals(Arrays.asList(8.0, 7.5, 7.0, 6.5, 6.0, 5.5), plotted(R.id.chart_glu));
		// Every plotted value must lie within the data axis range, so the axis has to follow the
		// rows shown.
		LineChart chart = (LineChart) ((ChartView) view(R.id.chart_glu)).bindChart().get(0);
		for (double v : plotted(R.id.chart_glu))
			assertTrue(v >= chart.getDataAxis().getAxisMin() && v <= chart.getDataAxis().getAxisMax());

		pullUp();
		pullUp();
		// After two pull-ups all 12 readings are loaded, with the seed's 12.3 and 5.6 as the
		// oldest, at the end.
		assertEquals(12, list.getAdapter().getItemCount());
		pullUp();
		List<String> rows = texts(pageView(), R.id.glu_item_glu);
		assertEquals(Arrays.asList("12.3", "5.6"), rows.subList(rows.size() - 2, rows.size()));
		pullUp();
		assertEquals(12, list.getAdapter().getItemCount());
		// With nothing left to load, the count stays 12 and a shown text of the refresh layout,
		// found with id 0, says there is no more data.
		assertTrue(texts(view(R.id.glu_refreshLayout), 0).contains("没有更多数据了"));
	}

	@Test
	public void kindWithoutDataOrWaveformShowsWhatTheCodeHas() throws Exception
	{
		// Posts an ECG reading with only hr and no ecgdata waveform; no temperature reading is
		// posted at all.
		DataRequests.measure("UserController/insertXinDian.do", "hr=72", T);
		openHealthData();
		tap(R.id.data_temperature);
		// Temperature has no data, so page 4 shows the no-data toast with an empty list and chart.
		assertEquals("暂无数据", toast());
		assertEquals(0, texts(pageView(), R.id.temp_item_temp).size());
		assertEquals(0, plotted(R.id.chart_temp).size());
		tap(R.id.iv_bar_left);
		tap(R.id.data_ecg);
		assertEquals(Arrays.asList("72"), texts(pageView(), R.id.ecg_item_ecg));
		// For a reading without a waveform, the report button shows a toast and page 4 stays open
		// instead of page 20.
		tap(R.id.ecg_item_re);
		assertEquals("这是手动输入没有心电亲", toast());
		assertEquals(4, pageId());
	}

	/** Uric acid, SpO2 and urine: a pull-up after a first page with no data loads what has come in since. */
	@Test
	public void pullUpAfterAnEmptyFirstPage() throws Exception
	{
		// Each row holds: section, refresh layout, value column, insert path, first and second
		// reading as '&'-joined fields, and the shown value of the second reading.
		Object[][] kinds = {
				{R.id.bua_data, R.id.bua_refreshLayout, R.id.bua_item_tc, "insertXueNiaoSuan.do", "buavalue=300", "buavalue=310", "310.0"},
				{R.id.data_blood_oxygen, R.id.pulltorefreshview, R.id.spo2_item_vspo2, "insertXueYang.do", "spo2=96&pulserate=70",
						"spo2=98&pulserate=72", "98.0"},
				{R.id.data_urine, R.id.pulltorefreshview, R.id.urine_item_ph, "insertNiaoChangGui.do", "ph=6&sg=1.015", "ph=7&sg=1.020", "7.0"}};
		// Page size 1, so each load brings at most one reading.
		store().setPageSize(1);
		openHealthData();
		for (Object[] kind : kinds)
		{
			tap((Integer) kind[0]);
			assertEquals("暂无数据", toast());
			// Both readings arrive after the empty first page. The pull-up then shows only the
			// newer reading of 2024-06-02, for example 310.0 for uric acid.
			DataRequests.measure("UserController/" + kind[3], (kind[4] + "&" + T).split("&"));
			DataRequests.measure("UserController/" + kind[3], (kind[5] + "&examtime=2024-06-02 08:00:00").split("&"));
			pullUp((Integer) kind[1]);
			assertEquals(Arrays.asList(kind[6]), texts(pageView(), (Integer) kind[2]));
			tap(R.id.iv_bar_left);
		}
	}

	/** SpO2: a pull-up answered "logged in elsewhere" (no page, no data) keeps the list as it was. */
	@Test
	public void spo2PullUpAfterSignInElsewhere() throws Exception
	{
		pullUpAfterSignInElsewhere(R.id.data_blood_oxygen, R.id.spo2_item_vspo2, "insertXueYang.do", "spo2=97&pulserate=70", "97.0");
	}

	/** Urine: a pull-up answered "logged in elsewhere" (no page, no data) keeps the list as it was. */
	@Test
	public void urinePullUpAfterSignInElsewhere() throws Exception
	{
		pullUpAfterSignInElsewhere(R.id.data_urine, R.id.urine_item_ph, "insertNiaoChangGui.do", "ph=6.5&sg=1.015", "6.5");
	}

	/**
	 * Posts two readings with page size 1, so the first page shows one row. Then user 1 logs in
	 * from other-phone, and the next pull-up is answered as logged in elsewhere; the list must
	 * still hold its one row.
	 */
	private void pullUpAfterSignInElsewhere(int section, int item, String insert, String value, String shown) throws Exception
	{
		store().setPageSize(1);
		DataRequests.measure("UserController/" + insert, (value + "&" + T).split("&"));
		DataRequests.measure("UserController/" + insert, (value + "&examtime=2024-06-02 08:00:00").split("&"));
		openHealthData();
		tap(section);
		// Sent through measure, which also asserts that the server answered code 200.
		DataRequests.measure("LoginController/loginByPassword.do", "username=13800000001", "password=123456", "Unique_identification=other-phone");
		pullUp(R.id.pulltorefreshview);
		assertEquals(Arrays.asList(shown), texts(pageView(), item));
	}

	private void pullUp()
	{
		pullUp(R.id.glu_refreshLayout);
	}

	/** Drags the refresh layout up by 600 px, as a finger pulling up at the end of the list. */
	private void pullUp(int layout)
	{
		View v = view(layout);
		// All events share the down time t. Starting at 80% of the view's height, 20 moves 10 ms
		// and 30 px apart reach y - 600 at t + 200, and the up comes at t + 220.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() * 0.8f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y - 600, 0));
		// Lets the load that the gesture started finish before the caller checks the list.
		settle();
	}

	/** The values the chart plots (its first series). */
	private List<Double> plotted(int chart) throws Exception
	{
		// mDataSource is private in LineChart and is read from the first chart bound to the
		// ChartView.
		Field source = LineChart.class.getDeclaredField("mDataSource");
		source.setAccessible(true);
		List<?> series = (List<?>) source.get(((ChartView) view(chart)).bindChart().get(0));
		// An empty data source gives an empty list; otherwise the points of the first series are
		// returned.
		return series.isEmpty() ? new ArrayList<Double>() : ((LineData) series.get(0)).getLinePoint();
	}

	/** Texts of the shown text views with this id (any id for 0), in layout order. */
	private static List<String> texts(View v, int id)
	{
		List<String> out = new ArrayList<>();
		// Hidden views are skipped. The walk is depth first in child order, which gives layout
		// order.
		if ((id == 0 || v.getId() == id) && v instanceof TextView && v.isShown())
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
		return out;
	}
}
