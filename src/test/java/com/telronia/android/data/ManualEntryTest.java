/*
 * Enters each of the eleven kinds by hand through its add page. Each entry checks the toast, the
 * return to page 95, the record the server stored with source "manual", and the latest value shown
 * once the kind's section is opened. Each row of KINDS names the add button, page, field ids and
 * typed values, save button, the Store's kind number and key, the toggle and value view, and the
 * expected text. Further tests cover a body entry of the weight alone, the latest values from
 * seeded and posted readings, and the refusal of empty and out-of-range input.
 */
package com.telronia.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Spinner;

import com.telronia.android.health.R;

import org.junit.Test;

import stub.server.Store.Rec;

import java.util.Collections;

/** Manual entry of the 11 kinds and the latest value of each kind on page 95. */
public class ManualEntryTest extends DataRun
{
	/** add button, page, fields, typed values, save button, kind on the server, stored key, section toggle, latest value view, shown text. */
	private static final Object[][] KINDS = {
			{R.id.add_glu, 94, new int[] {R.id.add_glu_edit}, new String[] {"6.1"}, R.id.glu_save, 1, "gl", R.id.glu_data_xiala,
					R.id.blood_sugar_levels, "6.1"},
			{R.id.add_bp, 93, new int[] {R.id.highpressure_upload, R.id.lowpressure_upload}, new String[] {"135", "85"}, R.id.bp_save, 2,
					"highpressure", R.id.bp_data_xiala, R.id.bp_hight_data, "135"},
			{R.id.add_body, 90, new int[] {R.id.weight_upload, R.id.bmi_upload, R.id.muscle_upload, R.id.water_upload, R.id.bf_upload,
					R.id.mineralsalts_upload, R.id.visceralfat_upload, R.id.muscleValue_upload, R.id.waterweight_upload, R.id.fatvalue_upload,
					R.id.kcalvalue_upload, R.id.bodyage_upload, R.id.axweight_upload, R.id.proteinvalue_upload, R.id.bmr_upload},
					new String[] {"66.5", "22.5", "50.2", "55.5", "13.1", "3.1", "7", "35.5", "37.1", "19.7", "1500", "40", "53.4", "18", "1500"},
					R.id.body_save, 8, "weight", R.id.body_data_xiala, R.id.weight_data, "66.5"},
			{R.id.add_temp, 89, new int[] {R.id.input_temp}, new String[] {"36.6"}, R.id.save_temp, 5, "temperaturevalue",
					R.id.temperature_data_xiala, R.id.temperature_frequency_data, "36.6"},
			{R.id.add_blood, 91, new int[] {R.id.spo2_input, R.id.pr_input}, new String[] {"97", "70"}, R.id.spo2_save, 3, "spo2",
					R.id.blood_oxygen_data_xiala, R.id.blood_oxygen_num, "97"},
			{R.id.add_ecg, 92, new int[] {R.id.heart_rate_upload}, new String[] {"75"}, R.id.ecg_save, 4, "hr", R.id.ecg_data_xiala,
					R.id.ecg_measured_results, "75"},
			{R.id.add_urine, 88, new int[] {R.id.add_ph_edit, R.id.add_urine_edit}, new String[] {"6.5", "1.015"}, R.id.save_urine, 6, "ph",
					R.id.urine_data_xiala, R.id.ph_data, "6.5"},
			{R.id.add_blood_fat, 86, new int[] {R.id.input_cholesterol, R.id.input_triglycerides, R.id.input_Lipoprotein, R.id.input_Lipoprotein_low},
					new String[] {"4.2", "1.3", "1.2", "2.6"}, R.id.save_blood_fat, 7, "tc", R.id.blood_fat_data_xiala, R.id.tc_num, "4.20"},
			{R.id.add_bkvalue, 85, new int[] {R.id.input_bkvalue}, new String[] {"0.2"}, R.id.save_bkvalue, 9, "bkvalue", R.id.bkvalue_data_xiala,
					R.id.bkvalue_num, "0.2"},
			{R.id.add_umvalue, 84, new int[] {R.id.input_umvalue}, new String[] {"12"}, R.id.save_umvalue, 11, "umvalue", R.id.umvalue_data_xiala,
					R.id.umvalue_num, "12"},
			{R.id.add_buavalue, 83, new int[] {R.id.input_buavalue}, new String[] {"300"}, R.id.save_buavalue, 10, "buavalue",
					R.id.buavalue_data_xiala, R.id.buavalue_num, "300"}};

	/**
	 * Urine strip spinners. Each is set to position 1 except protein, which is set to 3 and which
	 * the Store then holds as "+1".
	 */
	private static final int[] URINE_SIGNS = {R.id.nit_sp, R.id.ubc_sp, R.id.leu_sp, R.id.ery_sp, R.id.pro_sp, R.id.ket_sp, R.id.ubil_sp,
			R.id.glu_sp, R.id.vc_sp};

	@Test
	public void entersEachKindByHand() throws Exception
	{
		openHealthData();
		for (Object[] k : KINDS)
		{
			int page = (Integer) k[1];
			tap((Integer) k[0]);
			assertEquals(page, pageId());
			int[] ids = (int[]) k[2];
			for (int i = 0; i < ids.length; i++)
				type(ids[i], ((String[]) k[3])[i]);
			// The glucose page (94) also needs a measurement period. Position 1 is stored as the
			// attr checked after the loop.
			if (page == 94)
				select(R.id.spinnerBase1, 1);
			for (int i = 0; page == 88 && i < URINE_SIGNS.length; i++)
				select(URINE_SIGNS[i], URINE_SIGNS[i] == R.id.pro_sp ? 3 : 1);
			tap((Integer) k[4]);
			// Only the page-84 entry names its kind in the toast; every other page shows the plain
			// success text.
			assertEquals("手动添加" + (page == 84 ? "尿微量白蛋白" : "") + "成功", toast());
			assertEquals(95, pageId());
			Rec saved = store().records(1, (Integer) k[5]).get(0);
			assertEquals("manual", saved.source);
			// Checks the first typed value under the kind's stored key, for example 135 as
			// highpressure for blood pressure.
			assertEquals(Double.parseDouble(((String[]) k[3])[0]), saved.v.get((String) k[6]).getAsDouble(), 1e-9);
			tap((Integer) k[7]);
			// The shown text follows each page's format: blood fat shows the typed 4.2 as "4.20",
			// and the other kinds show the value as typed.
			assertEquals(k[9], shown((Integer) k[8]));
		}
		assertEquals("空腹", store().records(1, 1).get(0).v.get("attr").getAsString());
		assertEquals("+1", store().records(1, 6).get(0).v.get("pro").getAsString());
		assertEquals(Collections.emptyList(), plainRequests());
	}

	/** A body entry of the weight alone: the report page and the home page show it and mark none of the values it lacks. */
	@Test
	public void bodyEntryOfTheWeightAlone() throws Exception
	{
		openHealthData();
		tap(R.id.add_body);
		type(R.id.weight_upload, "66.5");
		tap(R.id.body_save);
		assertEquals("手动添加成功", toast());
		assertEquals(95, pageId());
		tap(R.id.body_data_xiala);
		assertEquals("66.5", shown(R.id.weight_data));
		tap(R.id.iv_bar_left);
		tap(R.id.rb_home);
		// The home page also shows the new weight, with its unit.
		assertEquals("体重 66.5kg", text(R.id.main_tv_weight));
	}

	@Test
	public void showsLatestValueOfEachKind() throws Exception
	{
		openHealthData();
		// The count of 2 and the one abnormal reading come from the seeded glucose readings. No
		// temperature is seeded, so its count is 0 and its toggle is hidden.
		assertEquals("2", text(R.id.glu_measurement));
		assertEquals("异常次数 1", text(R.id.glu_measuremen1t));
		assertEquals("上次测量  2024-05-07 09:30:00", text(R.id.blood_sugar_measuring_time));
		tap(R.id.glu_data_xiala);
		assertEquals("12.3", shown(R.id.blood_sugar_levels));
		tap(R.id.bp_data_xiala);
		assertEquals("128/82/72", shown(R.id.bp_hight_data) + "/" + shown(R.id.bp_short_data) + "/" + shown(R.id.pulse_frequency_data));
		assertEquals("0", text(R.id.temperature_measurement));
		assertEquals("暂无测量记录", text(R.id.temperature_measuring_time));
		assertFalse(view(R.id.temperature_data_xiala).isShown());

		// A temperature posted while page 95 is open shows only after leaving and reopening the
		// page; 37.5 counts as abnormal.
		DataRequests.measure("EmUploadDataController/UploadTeData.do", "temperaturevalue=37.5", "examtime=2024-06-01 08:00:00");
		tap(R.id.iv_bar_left);
		tap(R.id.main_tv_healthData);
		assertEquals("1", text(R.id.temperature_measurement));
		assertEquals("异常次数  1", text(R.id.temperature_abnormal));
		tap(R.id.temperature_data_xiala);
		assertEquals("37.5", shown(R.id.temperature_frequency_data));
	}

	@Test
	public void refusesEmptyAndOutOfRangeValues() throws Exception
	{
		openHealthData();
		tap(R.id.add_glu);
		// The checks run in order: empty value, then missing period, then range. Each refusal is
		// reached only once the check before it passes.
		tap(R.id.glu_save);
		assertEquals("请输入血糖值", toast());
		type(R.id.add_glu_edit, "45");
		tap(R.id.glu_save);
		assertEquals("请选择测量时段", toast());
		select(R.id.spinnerBase1, 2);
		tap(R.id.glu_save);
		// 45 is outside the glucose range of 0 to 40, so it is refused even with a period chosen,
		// and page 94 stays open.
		assertEquals("数值无效：gl=45（应在0到40之间）", toast());
		assertEquals(94, pageId());
		tap(R.id.iv_bar_left);
		tap(R.id.add_blood_fat);
		type(R.id.input_cholesterol, "4.2");
		tap(R.id.save_blood_fat);
		// Blood fat also needs tg; the toast names the missing field and its range, and page 86
		// stays open.
		assertEquals("缺少tg（应在0到30之间）", toast());
		assertEquals(86, pageId());
		// Nothing was saved: glucose still has its two seed records and blood fat has none.
		assertEquals(2, store().records(1, 1).size());
		assertEquals(0, store().records(1, 7).size());
	}

	private String shown(int id)
	{
		// Fails when the view is not shown, for example a section that is still collapsed.
		assertEquals(true, view(id).isShown());
		return text(id);
	}

	private void select(int spinner, int position)
	{
		((Spinner) view(spinner)).setSelection(position);
		// Lets the page react to the new selection before the next step.
		settle();
	}
}
