package com.telronia.android.data;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telronia.android.health.R;

import org.junit.Test;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.view.ChartView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HistoryTest extends DataRun
{
	/** section on page 95, value column of a row, chart. */
	private static final int[][] SECTIONS = {
			{R.id.data_blood_sugar, R.id.glu_item_glu, R.id.chart_glu}, {R.id.data_bp, R.id.nibp_item_gy, R.id.chart_nibp},
			{R.id.data_temperature, R.id.temp_item_temp, R.id.chart_temp}, {R.id.data_body, R.id.body_item_weight, R.id.chart_body},
			{R.id.data_blood_oxygen, R.id.spo2_item_vspo2, R.id.chart_spo2}, {R.id.data_ecg, R.id.ecg_item_ecg, R.id.chart_ecg},
			{R.id.data_urine, R.id.urine_item_ph, R.id.chart_urine}, {R.id.blood_fata_data, R.id.bfd_item_tc, R.id.chart_bfd},
			{R.id.ketone_rel, R.id.ketone_item_tc, R.id.chart_ketone}, {R.id.bua_data, R.id.bua_item_tc, R.id.chart_bua},
			{R.id.um_data, R.id.um_item_tc, R.id.chart_um}};

	@Test
	public void showsHistoryOfEachKind() throws Exception
	{
		String t = "examtime=2024-06-01 08:00:00";
		measure("UserController/insertXueTang.do", "gl=6.1", "attr=空腹", t);
		measure("UserController/insertXueYa.do", "highpressure=135", "lowpressure=85", t);
		measure("UserController/insertTiWen.do", "temperaturevalue=36.6", t);
		measure("UserController/insertTiChengFen.do", "weight=66.5", "bmi=22.5", "axWeight=53.4", "mineralsalts=3.1", "visceralfat=7",
				"proteinValue=18", "water=55.5", "fatValue=19.7", "MuscleValue=35.5", t);
		measure("UserController/insertXueYang.do", "spo2=97", "pulserate=70", t);
		measure("EmEcgUploadController/UploadEcData.do", "hr=75", "ecgdata=128,130,200,90,128,128", t);
		measure("UserController/insertNiaoChangGui.do", "ph=6.5", "sg=1.015", t);
		measure("UserController/insertXueZhi.do", "tc=4.2", "tg=1.3", "hdlc=1.2", "ldlc=2.6", t);
		measure("UserController/insertXueTong.do", "bkvalue=0.2", t);
		measure("UserController/insertXueNiaoSuan.do", "buavalue=300", t);
		measure("UserController/insertUmData.do", "umvalue=12", t);
		openHealthData();
		for (int[] s : SECTIONS)
		{
			tap(s[0]);
			System.out.println("HIST page " + pageId() + " toast " + toast() + " rows " + texts(pageView(), s[1]) + " chart " + plotted(s[2]));
			tap(R.id.iv_bar_left);
		}
	}

	private static void measure(String path, String... fields) throws Exception
	{
		FormBody.Builder form = new FormBody.Builder().add("userId", "1");
		for (String f : fields)
			form.add(f.substring(0, f.indexOf('=')), f.substring(f.indexOf('=') + 1));
		try (Response r = new OkHttpClient().newCall(new Request.Builder().url("http://cem.health.example/" + path).post(form.build()).build()).execute())
		{
			assertEquals(200, r.code());
		}
	}

	private List<List<Double>> plotted(int chart) throws Exception
	{
		Field source = LineChart.class.getDeclaredField("mDataSource");
		source.setAccessible(true);
		List<List<Double>> out = new ArrayList<>();
		for (LineData d : (List<LineData>) source.get(((ChartView) view(chart)).bindChart().get(0)))
			out.add(d.getLinePoint());
		return out;
	}

	static List<String> texts(View v, int id)
	{
		List<String> out = new ArrayList<>();
		if (v.getId() == id && v instanceof TextView && v.isShown())
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
		return out;
	}
}
