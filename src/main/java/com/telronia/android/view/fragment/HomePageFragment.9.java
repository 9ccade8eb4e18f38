package com.telronia.android.view.fragment;

import android.app.Fragment;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.ecghandle.FileTool;
import com.telronia.android.tools.Tools;
import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.Spo2Data;
import com.ft.analysis.obj.TempData;
import com.ft.analysis.scan.ExchangeInterface;
import java.text.DecimalFormat;

/**
 * Home page fragment. Stores measurement results (blood fat, ECG, SpO2,
 * temperature, NIBP) in the local database, keeps copies as files where
 * needed, and uploads them over HTTP when the user is logged in.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener,
		ExchangeInterface {

	private String where;

	private boolean isLogin = false;
	private int type;
	private LoginUserBean userInfoBean;
	private String icCard;

	private void saveBF(BloodfatData data) {
		DatabaseHelper dh;
		dh = new DatabaseHelper(getActivity(), "telroniaW", 27);
		SQLiteDatabase db = dh.getWritableDatabase();
		ContentValues cv = new ContentValues();
		DecimalFormat decimalFormat = new DecimalFormat(".00");

		cv.put("time", data.getSystemTime());
		cv.put("chol", decimalFormat.format(data.getChol()));
		cv.put("cholSign", data.getChol_symbol());
		cv.put("hdlc", decimalFormat.format(data.getHdlc()));
		cv.put("hdlcSign", data.getHdlc_symbol());
		cv.put("trig", decimalFormat.format(data.getTrig()));
		cv.put("trigSign", data.getTrig_symbol());
		cv.put("ldl", decimalFormat.format(data.getLdl()));
		cv.put("ldlSign", data.getLdl_symbol());
		cv.put("ratio", decimalFormat.format(data.getRatio()));
		cv.put("ratioSign", data.getRatio_symbol());
		cv.put("deviceid", data.getDeviceId());
		cv.put(where, icCard);
		cv.put("type", type);
		cv.put("isup", "-1");
		db.insert("bdfW", null, cv);
		if (isLogin && Tools.checkNet(getActivity())) {
			HttpRequestTool.httpBDF(data, getActivity(), mHandler, userInfoBean);
		}
	}

	private void saveEcg(EcgData ecgData) {
		Log.e("tag", "ecgData.getSystemTime()====" + ecgData.getSystemTime());
		Log.e("tb","where====" + where+ "\nicCard====" + icCard);
		DatabaseHelper db = new DatabaseHelper(getActivity(), "telroniaW", 27);
		SQLiteDatabase writableDatabase = db.getWritableDatabase();
		ContentValues cv = new ContentValues();

		cv.put("time", ecgData.getSystemTime());
		cv.put("path", ecgData.getPath());
		cv.put("hr", ecgData.getHr());
		cv.put("deviceid", ecgData.getDeviceId());
		cv.put(where, icCard);
		cv.put("type", type);
		cv.put("isup", "-1");
		writableDatabase.insert("ecgW", null, cv);

		FileTool ft = new FileTool();
		ft.createEcgDatas(getActivity(), ecgData, ecgData.getPath());

		if (isLogin) {
			checkNetwork(getActivity());
			boolean checkNetwork = checkNetwork(getActivity());
			if (checkNetwork == false) {
				new Handler(getActivity().getMainLooper())
				.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(getActivity(), "数据上传失败请检查网络",
								Toast.LENGTH_LONG).show();						
					}
				});
			}
			
			HttpRequestTool.httpEcg(ecgData, getActivity(), mHandler);
		}
	}

	private void saveSpo2(Spo2Data data) {
		DatabaseHelper db = new DatabaseHelper(getActivity(), "telroniaW", 27);
		SQLiteDatabase writableDatabase = db.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("time", data.getSystemTime());
		values.put("pr", data.getPr());
		values.put("spo2", data.getSpo2());
		values.put("isup", "-1");
		values.put("type", type);
		values.put("path", data.getPath());
		values.put(where, icCard);
		values.put("pswd", data.getPwd());
		writableDatabase.insert("spo2W", null, values);
		FileTool ft = new FileTool();
		ft.createDatas(getActivity(), data, data.getPath());

		if (isLogin && Tools.checkNet(getActivity())) {
			HttpRequestTool.httpSpo2(data, getActivity(), mHandler);
		}

	}

	private void saveTemp(TempData data) {
		DatabaseHelper db = new DatabaseHelper(getActivity(), "telroniaW", 27);
		SQLiteDatabase writableDatabase = db.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(where, icCard);
		values.put("time", data.getTime());
		values.put("style", data.getStyle());
		values.put("state", data.getState());
		values.put("type", data.getType());
		values.put("temp", data.getTemp());
		values.put("deviceid", data.getDeviceId());
		values.put("loginType", type);// 体温体重登录方式
		values.put("isup", -1);
		writableDatabase.insert("tempW", null, values);
		if (isLogin && Tools.checkNet(getActivity())) {
			HttpRequestTool.httpTemp(data, getActivity(), mHandler);
		}
	}

	private void saveNibp(NibpData nibpData) {
		DatabaseHelper db = new DatabaseHelper(getActivity(), "telroniaW", 27);
		SQLiteDatabase writableDatabase = db.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("pswd", nibpData.getPwd());
		values.put(where, icCard);
		values.put("sbp", nibpData.getSbp());
		values.put("dbp", nibpData.getDbp());
		values.put("abp", nibpData.getAbp());
		values.put("pr", nibpData.getPr());
		values.put("type", type);
		values.put("isup", "-1");
		values.put("time", nibpData.getSystemTime());
		writableDatabase.insert("nibpW", null, values);

		if (isLogin && Tools.checkNet(getActivity())) {
			HttpRequestTool.httpNibp(nibpData, getActivity(), mHandler);
		}

	}

}
