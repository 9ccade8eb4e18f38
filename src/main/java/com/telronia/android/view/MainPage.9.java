package com.telronia.android.view;

import android.app.Activity;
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
import com.telronia.android.model.BasePage;
import com.telronia.android.net.HttpGetResult;
import com.telronia.android.tools.Tools;
import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.Spo2Data;
import com.ft.analysis.obj.TempData;
import com.ft.analysis.scan.ExchangeInterface;
import java.text.DecimalFormat;

/**
 * Each save method stores one device reading as a row in its own table of database "telroniaW"
 * (version 27). It uploads the reading only when the user is logged in.
 */
public class MainPage extends BasePage implements View.OnClickListener,
		HttpGetResult.YCListener, ExchangeInterface {
	private boolean isLogin = false;
	private String icCard;
	private LoginUserBean userInfoBean;
	private Activity mContext;
	private String where;
	private int type;

	private void saveBody(BodyData bodyData) {
		DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW",
				27);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		Log.e("tb", "bodyDataMuslc---" + bodyData.getMuscle());
		contentValues.put("time", bodyData.getSystemTime());
		contentValues.put("height", bodyData.getHeight());
		contentValues.put("weight", bodyData.getWeight());
		contentValues.put("age", bodyData.getAge());
		Log.e("tag", "genderinsert" + bodyData.getSex());
		contentValues.put("sex", bodyData.getSex());
		contentValues.put("gro", bodyData.getGro());
		contentValues.put("imp", bodyData.getImp());
		contentValues.put("fat", bodyData.getFat());
		contentValues.put("muscle", bodyData.getMuscle());
		contentValues.put("water", bodyData.getWater());
		contentValues.put("skl", bodyData.getSkl());
		contentValues.put("ifat", bodyData.getIfat());
		contentValues.put("bmi", bodyData.getBmi());
		contentValues.put("bmr", bodyData.getBmr());
		contentValues.put("deviceid", bodyData.getDeviceId());
		contentValues.put("wet", bodyData.getWet());
		contentValues.put("muscle_rate", bodyData.getMuscle_rate());
		contentValues.put("kcal", bodyData.getKcal());
		contentValues.put("axWeight", bodyData.getAxWeight());
		contentValues.put("bf_rate", bodyData.getBf_rate());
		contentValues.put("protein", bodyData.getProtein());
		contentValues.put("bodyAge", bodyData.getPhysical_age());
		contentValues.put("pp", bodyData.getPp());
		// The column name comes from the field "where", so the card or account value lands in the
		// column that matches the current login type; the same pattern appears in every save
		// method.
		contentValues.put(where, icCard);
		contentValues.put("type", type);
		// Every row starts with isup "-1" before any upload is tried, so the reading stays stored
		// even if the upload below is skipped.
		contentValues.put("isup", "-1");
		db.insert("bodyW", null, contentValues);
		String selectLoginTypeForSelectSQLNumber = Tools
				.getSelectLoginTypeForSelectSQLNumber(mContext);
		String selectLoginTypeForSelectSQLWhere = Tools
				.getSelectLoginTypeForSelectSQLWhere(mContext);
		ContentValues contentValues2 = new ContentValues();
		contentValues2.put("weight", bodyData.getWeight());
		// Also copies the new weight onto the matching iccard row. The column name is joined into
		// the clause, while the number is bound as the argument.
		db.update("iccard", contentValues2, selectLoginTypeForSelectSQLWhere
				+ "=?", new String[] { selectLoginTypeForSelectSQLNumber });
		db.close();
		db.close();
		Log.e("tb", "isLogin---" + isLogin);

		// The upload runs only when logged in and the network check passes, and it reports back
		// through mHandler.
		if (isLogin && Tools.checkNet(mContext)) {
			HttpRequestTool.httpBody(bodyData, mContext, mHandler);
		}

	}

	private void saveBF(BloodfatData bloodfatData) {
		DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW",
				27);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// The ".00" pattern always gives two decimals and drops a leading zero, so 0.456 becomes
		// ".46" and 5.126 becomes "5.13". These readings are stored as text.
		DecimalFormat change = new DecimalFormat(".00");
		contentValues.put("time", bloodfatData.getSystemTime());
		contentValues.put("chol",
				change.format(bloodfatData.getChol()));
		contentValues.put("cholSign", bloodfatData.getChol_symbol());
		contentValues.put("hdlc",
				change.format(bloodfatData.getHdlc()));
		contentValues.put("hdlcSign", bloodfatData.getHdlc_symbol());
		contentValues.put("trig",
				change.format(bloodfatData.getTrig()));
		contentValues.put("trigSign", bloodfatData.getTrig_symbol());
		contentValues.put("ldl",
				change.format(bloodfatData.getLdl()));
		contentValues.put("ldlSign", bloodfatData.getLdl_symbol());
		contentValues.put("ratio",
				change.format(bloodfatData.getRatio()));
		contentValues.put("ratioSign", bloodfatData.getRatio_symbol());

		contentValues.put("deviceid", bloodfatData.getDeviceId());
		contentValues.put(where, icCard);
		contentValues.put("type", type);
		contentValues.put("isup", "-1");
		db.insert("bdfW", null, contentValues);
		if (isLogin && Tools.checkNet(mContext)) {
			HttpRequestTool.httpBDF(bloodfatData, mContext, mHandler,
					userInfoBean);
		}
	}

	private void saveEcg(EcgData ecgData) {
		Log.e("tb", "where====" + where + "\n" + "icCard====" + icCard);
		DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW",
				27);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("time", ecgData.getSystemTime());
		contentValues.put("path", ecgData.getPath());
		contentValues.put("hr", ecgData.getHr());
		contentValues.put("deviceid", ecgData.getDeviceId());
		contentValues.put(where, icCard);
		contentValues.put("type", type);

		contentValues.put("isup", "-1");
		db.insert("ecgW", null, contentValues);
		// The waveform file is written after the row is inserted, under the same path stored in
		// the "path" column.
		FileTool fileTool = new FileTool();
		fileTool.createEcgDatas(mContext, ecgData, ecgData.getPath());

		if (isLogin) {
			checkNetwork(mContext);
			if (!checkNetwork(mContext)) {
				// Posting to the main looper lets the toast show whichever thread this save runs
				// on.
				new Handler(mContext.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext,
								"数据上传失败请检查网络", Toast.LENGTH_LONG)
								.show();
					}
				});
			}
			// This call sits outside the network check, so a logged-in user's reading is always
			// sent here, whether or not the toast above was shown.
			HttpRequestTool.httpEcg(ecgData, mContext, mHandler);
		}
	}

	private void saveSpo2(Spo2Data spo2Data) {
		DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW",
				27);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("time", spo2Data.getSystemTime());
		contentValues.put("pr", spo2Data.getPr());
		contentValues.put("spo2", spo2Data.getSpo2());
		contentValues.put("isup", "-1");
		contentValues.put("type", type);
		contentValues.put("path", spo2Data.getPath());
		contentValues.put(where, icCard);
		contentValues.put("pswd", spo2Data.getPwd());
		db.insert("spo2W", null, contentValues);
		FileTool fileTool = new FileTool();
		// The sample file is written to the same path that was stored in the row above.
		fileTool.createDatas(mContext, spo2Data, spo2Data.getPath());
		if (isLogin && Tools.checkNet(mContext)) {
			HttpRequestTool.httpSpo2(spo2Data, mContext, mHandler);
		}
	}

	private void saveTemp(TempData tempData) {
		DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW",
				27);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put(where, icCard);
		contentValues.put("time", tempData.getTime());
		contentValues.put("style", tempData.getStyle());
		contentValues.put("state", tempData.getState());
		contentValues.put("type", tempData.getType());
		contentValues.put("temp", tempData.getTemp());
		contentValues.put("deviceid", tempData.getDeviceId());
		// The "type" column here already holds the reading's own type, so the login type goes into
		// "loginType". Note that isup is an integer here, while the other tables get the string
		// "-1".
		contentValues.put("loginType", type);
		contentValues.put("isup", -1);
		db.insert("tempW", null, contentValues);
		if (isLogin && Tools.checkNet(mContext)) {
			HttpRequestTool.httpTemp(tempData, mContext, mHandler);
		}
	}

	private void saveNibp(NibpData nibpData) {

		DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW",
				27);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("pswd", nibpData.getPwd());
		contentValues.put(where, icCard);
		contentValues.put("sbp", nibpData.getSbp());
		contentValues.put("dbp", nibpData.getDbp());
		contentValues.put("abp", nibpData.getAbp());
		contentValues.put("pr", nibpData.getPr());
		contentValues.put("type", type);
		contentValues.put("isup", "-1");
		contentValues.put("time", nibpData.getSystemTime());
		db.insert("nibpW", null, contentValues);
		if (isLogin && Tools.checkNet(mContext)) {
			HttpRequestTool.httpNibp(nibpData, mContext, mHandler);
		}
	}
}
