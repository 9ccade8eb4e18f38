package com.ft.analysis.scan;

import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.GluData;
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.Spo2Data;
import com.ft.analysis.obj.TempData;
import com.ft.analysis.obj.UrineData;
import com.ft.analysis.obj.UserInfo;

import java.util.ArrayList;

/**
 * What a measurement session reports. onStateResponed runs on the main thread; readings arrive on
 * the controller's callback thread, so a receiver may block there (network, file writes).
 * State codes: 6 scanning, 7 device found, 3 connecting, 4 connected, 13 waiting for the reading,
 * 9 no device found, 5 connection failed, 2 link lost before a reading, 37 device had no reading.
 */
public interface ExchangeInterface
{
	void onStateResponed(int state);

	void onEcgChanged(EcgData data);

	void onGluChanged(GluData data);

	void onSpo2Changed(Spo2Data data);

	void onNibpChanged(NibpData data);

	void onTempChanged(TempData data);

	void onUrineChanged(UrineData data);

	void onBFChanged(BloodfatData data);

	void onBodyChanged(BodyData data);

	void onEcgWaveChanged(ArrayList<Integer> wave, int ecgType, int hr, int state);

	UserInfo getUserInfo();
}
