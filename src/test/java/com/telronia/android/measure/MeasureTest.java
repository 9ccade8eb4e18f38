package com.telronia.android.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telronia.android.health.R;

import org.junit.Test;

import stub.server.Store;

public class MeasureTest extends MeasureRun
{
	/** J13: 测量 asks for a login first; then each kind of reading of the box is stored, shown on its home tile and uploaded. */
	@Test
	public void measuresEachKindStoresShowsAndUploads() throws Exception
	{
		launch();
		tap(R.id.data_fetch);
		pick(0);
		assertEquals(5, pageId());
		login();

		box.measureGlucose(5.6);
		measure();
		assertEquals("5.6", text(R.id.view_glu_data));
		assertEquals("5.6", sent("gluW", "glu"));
		assertEquals(5.6, latest(1).v.get("gl").getAsDouble(), 1e-6);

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
		assertEquals(" +1", text(R.id.uri_pro));
		assertEquals("6.5", sent("urineW", "ph"));
		Store.Rec urine = latest(6);
		assertEquals("+1", urine.v.get("pro").getAsString());
		assertEquals("-", urine.v.get("glu").getAsString());

		box.measureLipids(4.8, 1.3, 1.2, 2.6);
		measure();
		assertEquals("4.80mmol/L", text(R.id.bdf_tc));
		assertEquals("4.8", sent("bdfW", "chol"));
		assertEquals(4.8, latest(7).v.get("tc").getAsDouble(), 1e-6);

		box.measureBody(70.5, 500);
		measure();
		assertEquals("70.5", text(R.id.body_weight));
		assertEquals("70.5", sent("bodyW", "weight"));
		Store.Rec body = latest(8);
		assertEquals(70.5, body.v.get("weight").getAsDouble(), 1e-6);
		assertEquals(text(R.id.body_fat), body.v.get("fatValue").getAsString());

		box.measureEcg(75, 10);
		measure();
		leave(live);
		assertEquals(20, pageId());
		assertEquals("75", sent("ecgW", "hr"));
		Store.Rec ecg = latest(4);
		assertEquals(75, ecg.v.get("hr").getAsInt());
		assertEquals(1000, ecg.v.getAsJsonArray("ecgdata").size());
		tap(R.id.title_report_btn_back);
		assertEquals("75", text(R.id.view_ecg_data));
	}
}
