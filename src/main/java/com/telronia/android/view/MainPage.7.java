package com.telronia.android.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.util.Log;
import android.view.View;
import com.telronia.android.GlobalVariables;
import com.telronia.android.HorizontalActivity;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.ecghandle.EcgView;
import com.telronia.android.model.BasePage;
import com.telronia.android.net.HttpGetResult;
import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.GluData;
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.Spo2Data;
import com.ft.analysis.obj.TempData;
import com.ft.analysis.obj.UrineData;
import com.ft.analysis.obj.UserInfo;
import com.ft.analysis.scan.ExchangeInterface;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Page that answers ExchangeInterface callbacks. It draws incoming ECG waves and reads the stored
 * user and the last stored measurement of each kind from the local database.
 */
public class MainPage extends BasePage implements View.OnClickListener, HttpGetResult.YCListener, ExchangeInterface {
	private String icCard;// icCard
	private List<String> list;
	private String where;
	private boolean isShowEcgView = false; // 是否显示竖屏ecgView
	private EcgView mEcgView = null; // 重绘竖屏ecg波形
	/**
	 * Receives heart-rate messages with what 0x10 and the rate in arg1; taken from GlobalVariables
	 * on the first wave.
	 */
	private ReadPage.MyHandler hrHandler = null;
	/**
	 * Used as the launch context, the database context and the application lookup, so it must be
	 * set before any callback or query runs.
	 */
	private Activity mContext;

	@Override
	public void onEcgWaveChanged(ArrayList<Integer> eight, int film, int hr, int status) {
		int num = eight.size();
		Log.e("size大小”", ""+num);

		// One-shot guard: only the first wave opens HorizontalActivity, loads the view and fetches
		// hrHandler. Nothing in this class resets it, so later waves only draw.
		if (isShowEcgView == false) {
			isShowEcgView = true;
			// film 1 maps to type 0; every other film value, including 2, maps to type 1.
			int Extra_EcgType = film == 1? 0 : 1;

			Intent intent =new Intent();
			intent.setClass(mContext, HorizontalActivity.class);
			intent.putExtra("Extra_EcgType", Extra_EcgType);
			intent.putExtra("hr", hr);
			intent.putExtra("state", status);
			mContext.startActivity(intent);

			mEcgView = getEcgView(film); // 加载心电规格
			// The handler is read from the application object only after this one-second pause,
			// and only once. A handler set there later is not seen. The pause blocks the thread
			// that delivered the wave.
			threadDelayMs(1000);
			//放到全局 用于更新心率
			GlobalVariables globalVariables = (GlobalVariables) mContext.getApplicationContext();
			globalVariables.setView(null);
			hrHandler = globalVariables.getHandler();
		}

		// Drawing is skipped entirely while mEcgView is null.
		if (mEcgView != null) {
			if (film == 2) {
				// The first sample is pushed once with the true flag and then again with false at
				// index 0, so the view gets num + 1 points. An empty list throws here when film is
				// 2.
				mEcgView.setEcgData(true, eight.get(0));
				for (int i = 0; i < num; i++) {
					mEcgView.setEcgData(false, eight.get(i));
				}
				// Heart rate goes out with every film-2 batch, one message per callback.
				Message msg = new Message();
				msg.what = 0x10;
				msg.arg1 = hr;
				hrHandler.sendMessage(msg);
			} else {
				/** 实时绘画心电数据 */
				mEcgView.showEcgFileDatas(eight);
			}
		}
	}
	
	/**
	 * Sleeps the calling thread. An interrupt is only printed; the sleep ends early and the
	 * thread's interrupt flag stays cleared.
	 */
	private void threadDelayMs(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

	@Override
	public UserInfo getUserInfo() {
		mContext.getSharedPreferences("isLogin", 0);
		UserInfo info = null;
		// Every reader opens its own helper on "telroniaW" at version 27. Change the name and
		// version in all of them together.
		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from iccard";
		Cursor cursor = db.rawQuery(sql, null);
		// Rows are walked from first to last; info stays null when no row matches or the table is
		// empty.
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Every row is compared, so when several rows match the last one in query order
				// wins. icCard and where must both be set before this runs; a null icCard throws
				// on equals.
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					String iccardActived = cursor.getString(cursor.getColumnIndex("iccardactived"));
					String birthday2 = cursor.getString(cursor.getColumnIndex("birthday"));
					String weight = cursor.getString(cursor.getColumnIndex("weight"));
					String tall = cursor.getString(cursor.getColumnIndex("tall"));
					String sex = cursor.getString(cursor.getColumnIndex("gender"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					String phone = cursor.getString(cursor.getColumnIndex("phone"));
					String idtype = cursor.getString(cursor.getColumnIndex("crowd"));
					String idcard = cursor.getString(cursor.getColumnIndex("idcardactived"));
					String headimgpath = cursor.getString(cursor.getColumnIndex("imgpath"));
					String UserPwd = cursor.getString(cursor.getColumnIndex("pswd"));
					// Age defaults to 25 when birthday is null. Otherwise it is the current
					// calendar year minus the first four characters parsed as an integer. Month
					// and day are ignored, so before the birthday the result is one above the real
					// age. A birthday shorter than four characters or not starting with digits
					// throws.
					int age = 25;
					Log.e("tag", "age1111=====" + age);
					Log.e("tag", "birthday====0000=====" + birthday2);
					if (birthday2 != null) {
						// Only the year prefix is used, so the birthday text must begin with a
						// four-digit year.
						String ageStr = birthday2.substring(0, 4);
						// 获取当前系统时间
						Calendar cal = Calendar.getInstance();
						int year = cal.get(Calendar.YEAR);
						age = year - Integer.parseInt(ageStr);
						Log.e("tag", "age122321=====" + age);
					}
					// 封装UserInfo
					info = new UserInfo(icCard, String.valueOf(age), weight, tall, iccardActived, idtype, sex, name,
							headimgpath, idcard, phone,UserPwd);
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		helper.close();
		return info;
	}

	/** 从数据库中查询血糖数据 */
	private GluData showLastGlu() {
		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from gluW";
		Cursor cursor = db.rawQuery(sql, null);
		GluData gluData = null;
		if (cursor != null && cursor.getCount() != 0) {
			// moveToNext from the initial position visits the first row too. This does the same
			// job as moveToFirst with isAfterLast in the other readers.
			while (cursor.moveToNext()) {
				// isup is read for every row, matched or not, before the card comparison.
				int isup = cursor.getInt(cursor.getColumnIndex("isup"));
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					long time = cursor.getLong(cursor.getColumnIndex("time"));
					float glu = cursor.getFloat(cursor.getColumnIndex("glu"));
					String iccard = cursor.getString(cursor.getColumnIndex("card"));
					String userPwd = cursor.getString(cursor.getColumnIndex("pswd"));
					int type = cursor.getInt(cursor.getColumnIndex("deviceid"));
					Log.i("TAG", "id = " + id + ",time = " + time + ",glu =" + glu + ",card = " + iccard + ",pswd = "
							+ userPwd + ",device = " + type);
					gluData = new GluData();
					gluData.setId(id);
					gluData.setSystemTime(time);
					gluData.setGlu(glu);
					gluData.setIsup(isup);
					gluData.setDeviceId(type);
					gluData.setIccard(iccard);
					gluData.setPwd(userPwd);
				}
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return gluData;
	}

	/**
	 * Returns the last ECG row in query order whose where column equals icCard, or null when none
	 * matches.
	 */
	private EcgData showLastEcg() {
		EcgData ecgData = null;
		/** 从数据库获取心电数据 */
		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("ecgW", new String[] { "id", "time", "hr", "deviceid", "isup", "path", "card", "pswd",
				"phone", "idcardactived" }, null, null, null, null, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// where must name one of the columns listed in this query, such as card, phone or
				// idcardactived. Otherwise getColumnIndex returns -1 and getString fails. The same
				// holds for every projected query below.
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					int hr = cursor.getInt(cursor.getColumnIndex("hr"));
					long time = cursor.getLong(cursor.getColumnIndex("time"));
					int isup = cursor.getInt(cursor.getColumnIndex("isup"));// 0未上传 1已上传
					int deviceid = cursor.getInt(cursor.getColumnIndex("deviceid"));
					String path = cursor.getString(cursor.getColumnIndex("path"));
					String iccard = cursor.getString(cursor.getColumnIndex("card"));
					String pwd = cursor.getString(cursor.getColumnIndex("pswd"));
					ecgData = new EcgData();
					ecgData.setId(id);
					ecgData.setSystemTime(time);
					ecgData.setHr(hr);
					ecgData.setIsup(isup);
					ecgData.setDeviceId(deviceid);
					ecgData.setPath(path);
					ecgData.setIccard(iccard);
					ecgData.setPwd(pwd);
					Log.e("tag", "setHr.toString===" + cursor.getInt(cursor.getColumnIndex("hr")));
				}
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return ecgData;
	}

	/** 从数据库中获取血脂数据 */
	private BloodfatData showLastBFD() {
		BloodfatData bloodfatData = null;
		/** 从数据库获取血脂数据 */

		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("bdfW", new String[] { "id", "time", "chol", "hdlc", "trig", "ldl", "ratio",
				"deviceid", "isup", "card", "pswd", "cholSign", "hdlcSign", "trigSign", "ldlSign", "ratioSign", "phone",
				"idcardactived" }, null, null, null, null, null);
		if (cursor != null && cursor.getCount() != 0) {
			// 查询数据表
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					long time = cursor.getLong(cursor.getColumnIndex("time"));
					// These five values are stored as text and parsed. A matched row holding null
					// or non-numeric text in any of them throws here.
					float chol = Float.parseFloat(cursor.getString(cursor.getColumnIndex("chol")));
					float hdlc = Float.parseFloat(cursor.getString(cursor.getColumnIndex("hdlc")));
					float trig = Float.parseFloat(cursor.getString(cursor.getColumnIndex("trig")));
					float ldl = Float.parseFloat(cursor.getString(cursor.getColumnIndex("ldl")));
					float ratio = Float.parseFloat(cursor.getString(cursor.getColumnIndex("ratio")));
					int isup = cursor.getInt(cursor.getColumnIndex("isup"));// 0未上传 1已上传
					int deviceid = cursor.getInt(cursor.getColumnIndex("deviceid"));
					String iccard = cursor.getString(cursor.getColumnIndex("card"));
					String pswd = cursor.getString(cursor.getColumnIndex("pswd"));
					String CHOL_SIGN = cursor.getString(cursor.getColumnIndex("cholSign"));
					String HDLC_SIGN = cursor.getString(cursor.getColumnIndex("hdlcSign"));
					String TRIG_SIGN = cursor.getString(cursor.getColumnIndex("trigSign"));
					String LDL_SIGN = cursor.getString(cursor.getColumnIndex("ldlSign"));
					String RATIO_SIGN = cursor.getString(cursor.getColumnIndex("ratioSign"));

					bloodfatData = new BloodfatData();
					bloodfatData.setId(id);
					bloodfatData.setSystemTime(time);
					bloodfatData.setChol(chol);
					bloodfatData.setHdlc(hdlc);
					bloodfatData.setTrig(trig);
					bloodfatData.setLdl(ldl);
					bloodfatData.setRatio(ratio);
					bloodfatData.setIsup(isup);
					bloodfatData.setDeviceId(deviceid);
					bloodfatData.setIccard(iccard);
					bloodfatData.setPwd(pswd);

					bloodfatData.setChol_symbol(CHOL_SIGN);
					bloodfatData.setHdlc_symbol(HDLC_SIGN);
					bloodfatData.setTrig_symbol(TRIG_SIGN);
					bloodfatData.setLdl_symbol(LDL_SIGN);
					bloodfatData.setRatio_symbol(RATIO_SIGN);
				}
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return bloodfatData;
	}

	/** 从数据库中获取尿常规数据 */
	private UrineData showLastUrine() {
		UrineData urineData = null;

		/** 从数据库获取尿常规数据 */
		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("urineW",
				new String[] { "id", "time", "sg", "ph", "pro", "glu", "ket", "bil", "ubg", "nit", "leu", "bld", "vc",
						"deviceid", "isup", "card", "pswd", "phone", "idcardactived" },
				null, null, null, null, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					long time = cursor.getLong(cursor.getColumnIndex("time"));
					float sg = cursor.getFloat(cursor.getColumnIndex("sg"));
					float ph = cursor.getFloat(cursor.getColumnIndex("ph"));
					int pro = cursor.getInt(cursor.getColumnIndex("pro"));
					int glu = cursor.getInt(cursor.getColumnIndex("glu"));
					int ket = cursor.getInt(cursor.getColumnIndex("ket"));
					int bil = cursor.getInt(cursor.getColumnIndex("bil"));
					int ubg = cursor.getInt(cursor.getColumnIndex("ubg"));
					int nit = cursor.getInt(cursor.getColumnIndex("nit"));
					int leu = cursor.getInt(cursor.getColumnIndex("leu"));
					int bld = cursor.getInt(cursor.getColumnIndex("bld"));
					int vc = cursor.getInt(cursor.getColumnIndex("vc"));
					int isup = cursor.getInt(cursor.getColumnIndex("isup"));// 0未上传 1已上传
					String iccard = cursor.getString(cursor.getColumnIndex("card"));
					String pswd = cursor.getString(cursor.getColumnIndex("pswd"));
					int deviceid = cursor.getInt(cursor.getColumnIndex("deviceid"));
					urineData = new UrineData();
					urineData.setId(id);
					urineData.setSystemTime(time);
					urineData.setSg(sg);
					urineData.setPh(ph);
					urineData.setPro(pro);
					urineData.setGlu(glu);
					urineData.setKet(ket);
					urineData.setBil(bil);
					urineData.setUbg(ubg);
					urineData.setNit(nit);
					urineData.setLeu(leu);
					urineData.setBld(bld);
					urineData.setVc(vc);
					urineData.setDeviceId(deviceid);
					urineData.setIsup(isup);
					urineData.setIccard(iccard);
					urineData.setPwd(pswd);
				}
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return urineData;
	}

	/**
	 * Splits the hex form of i into its first digit and the rest. 26 gives "1a", returned as "1"
	 * and "a". 5 gives "5" and "". 45 gives "2d" and 43 gives "2b"; both are padded first, so they
	 * come back as "0" with "2d" and "0" with "2b". A negative i yields eight hex digits, split
	 * one and seven.
	 */
	private String[] subString(int i) {
		String str_hex = Integer.toHexString(i);
		if (str_hex.equals("2d")) {
			str_hex = "02d";
		} else if (str_hex.equals("2b")) {
			str_hex = "02b";
		}
		String num1 = (String) (str_hex.substring(0, 1));
		str_hex = str_hex.substring(1);
		String num2 = (String) str_hex;
		String[] strs = { num1, num2 };
		return strs;
	}

	/** 从数据库中获取血压数据 */
	private NibpData showLastNibp() {
		NibpData nibpData = null;

		/** 从数据库获取血压数据 */
		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from nibpW";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// No card filter: every row is read, and the last row of the whole table is
				// returned whatever the current icCard.
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				long time = cursor.getLong(cursor.getColumnIndex("time"));
				int sbp = cursor.getInt(cursor.getColumnIndex("sbp"));
				int dbp = cursor.getInt(cursor.getColumnIndex("dbp"));
				int abp = cursor.getInt(cursor.getColumnIndex("abp"));
				int pr = cursor.getInt(cursor.getColumnIndex("pr"));
				int isup = cursor.getInt(cursor.getColumnIndex("isup"));// 0未上传 1已上传
				int deviceid = cursor.getInt(cursor.getColumnIndex("deviceid"));
				String iccard = cursor.getString(cursor.getColumnIndex("card"));
				String pswd = cursor.getString(cursor.getColumnIndex("pswd"));
				nibpData = new NibpData();
				nibpData.setId(id);
				nibpData.setSystemTime(time);
				nibpData.setSbp(sbp);
				nibpData.setDbp(dbp);
				nibpData.setAbp(abp);
				nibpData.setPr(pr);
				nibpData.setIsup(isup);
				nibpData.setDeviceId(deviceid);
				nibpData.setIccard(iccard);
				nibpData.setPwd(pswd);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return nibpData;
	}

	/** 从数据库中获取体成分数据 */
	private BodyData showLastBody() {
		BodyData bodyData = null;

		/** 从数据库获取体成分数据 */
		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("bodyW",
				new String[] { "id", "time", "height", "weight", "age", "sex", "gro", "imp", "fat", "muscle", "water",
						"skl", "ifat", "bmi", "bmr", "deviceid", "isup", "card", "pswd", "phone", "pp",
						"idcardactived", "wet", "kcal",  "muscle_rate", "axWeight", "protein", "bodyAge","bf_rate" },
				null, null, null, null, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					long time = cursor.getLong(cursor.getColumnIndex("time"));
					int height = cursor.getInt(cursor.getColumnIndex("height"));
					double weight = cursor.getDouble(cursor.getColumnIndex("weight"));
					int age = cursor.getInt(cursor.getColumnIndex("age"));
					int sex = cursor.getInt(cursor.getColumnIndex("sex"));
					int gro = cursor.getInt(cursor.getColumnIndex("gro"));
					int imp = cursor.getInt(cursor.getColumnIndex("imp"));
					double fat = cursor.getDouble(cursor.getColumnIndex("fat"));
					double muscle = cursor.getDouble(cursor.getColumnIndex("muscle"));
					double water = cursor.getDouble(cursor.getColumnIndex("water"));
					double skl = cursor.getDouble(cursor.getColumnIndex("skl"));
					double ifat = cursor.getDouble(cursor.getColumnIndex("ifat"));
					double bmi = cursor.getDouble(cursor.getColumnIndex("bmi"));
					Log.e("tag", "bmr1111====" + cursor.getColumnIndex("bmr"));
					// bmr is read with getInt, unlike the neighbouring measures that use
					// getDouble.
					int bmr = cursor.getInt(cursor.getColumnIndex("bmr"));
					int isup = cursor.getInt(cursor.getColumnIndex("isup"));// 0未上传 1已上传
					int deviceid = cursor.getInt(cursor.getColumnIndex("deviceid"));
					String iccard = cursor.getString(cursor.getColumnIndex("card"));
					String pswd = cursor.getString(cursor.getColumnIndex("pswd"));
					String pp = cursor.getString(cursor.getColumnIndex("pp"));
					double wet = cursor.getDouble(cursor.getColumnIndex("wet"));
					double kcal = cursor.getDouble(cursor.getColumnIndex("kcal"));
					double muscle_rate = cursor.getDouble(cursor.getColumnIndex("muscle_rate"));
					double axWeight = cursor.getDouble(cursor.getColumnIndex("axWeight"));
					double protein = cursor.getDouble(cursor.getColumnIndex("protein"));
					// The bodyAge column is stored in the physical_age field.
					double physical_age = cursor.getDouble(cursor.getColumnIndex("bodyAge"));
					double bf_rate = cursor.getDouble(cursor.getColumnIndex("bf_rate"));
					bodyData = new BodyData();
					bodyData.setId(id);
					bodyData.setSystemTime(time);
					bodyData.setHeight(height);
					bodyData.setWeight(weight);
					bodyData.setAge(age);
					bodyData.setSex(sex);
					bodyData.setGro(gro);
					bodyData.setImp(imp);
					bodyData.setFat(fat);
					bodyData.setMuscle(muscle);
					bodyData.setWater(water);
					bodyData.setSkl(skl);
					bodyData.setIfat(ifat);
					bodyData.setBmi(bmi);
					bodyData.setBmr(bmr);
					bodyData.setDeviceId(deviceid);
					bodyData.setIsup(isup);
					bodyData.setIccard(iccard);
					bodyData.setPwd(pswd);
					bodyData.setPp(pp);
					bodyData.setWet(wet);
					bodyData.setKcal(kcal);
					bodyData.setMuscle_rate(muscle_rate);//肌肉率
					bodyData.setAxWeight(axWeight);//非脂肪体重
					bodyData.setProtein(protein);//蛋白质
					bodyData.setPhysical_age(physical_age);//身体年龄
					bodyData.setBf_rate(bf_rate);//身体脂肪率

				}
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return bodyData;
	}

	private TempData showLastTemp() {
		TempData tempData = null;
		/** 从数据库获取体温数据 */
		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("tempW",
				new String[] { "id", "time", "type", "state", "style", "isup", "temp", "deviceid", "card", "pswd",
						"phone", "idcardactived" },
				null, null, null, null, null);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
					// Like blood pressure, temperature is not filtered by card, so the last row in
					// the table is returned for any user.
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					int deviceid = cursor.getInt(cursor.getColumnIndex("deviceid"));
					int isup = cursor.getInt(cursor.getColumnIndex("isup"));// 0未上传 1已上传
					String iccard = cursor.getString(cursor.getColumnIndex("card"));
					String pswd = cursor.getString(cursor.getColumnIndex("pswd"));
					float temp = cursor.getFloat(cursor.getColumnIndex("temp"));
					int type = cursor.getInt(cursor.getColumnIndex("type"));
					int state = cursor.getInt(cursor.getColumnIndex("state"));
					int style = cursor.getInt(cursor.getColumnIndex("style"));
					long time = cursor.getLong(cursor.getColumnIndex("time"));
					tempData = new TempData();
					tempData.setId(id);
					tempData.setDeviceId(deviceid);
					tempData.setIsup(isup);
					tempData.setIccard(iccard);
					tempData.setPwd(pswd);
					tempData.setTemp(temp);
					tempData.setType(type);
					tempData.setState(state);
					tempData.setStyle(style);
					tempData.setTime(time);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return tempData;
	}

	private Spo2Data showLastSpo2() {
		DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("spo2W",
				new String[] { "id", "time", "pr", "spo2", "deviceid", "isup", "path", "card", "pswd", "phone",
						"idcardactived" },
				null, null, null, null, null);
		Spo2Data spo2Data = null;
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
					// No card filter here either; the result is the table's last row.
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					int pr = cursor.getInt(cursor.getColumnIndex("pr"));
					long time = cursor.getLong(cursor.getColumnIndex("time"));
					int spo2 = cursor.getInt(cursor.getColumnIndex("spo2"));
					int deviceid = cursor.getInt(cursor.getColumnIndex("deviceid"));
					int isup = cursor.getInt(cursor.getColumnIndex("isup"));// 0未上传 1已上传
					String path = cursor.getString(cursor.getColumnIndex("path"));
					String iccard = cursor.getString(cursor.getColumnIndex("card"));
					String pswd = cursor.getString(cursor.getColumnIndex("pswd"));
					spo2Data = new Spo2Data();
					spo2Data.setId(id);
					spo2Data.setSystemTime(time);
					spo2Data.setPr(pr);
					spo2Data.setVspo2(spo2);
					spo2Data.setDeviceId(deviceid);
					spo2Data.setIsup(isup);
					spo2Data.setPath(path);
					spo2Data.setIccard(iccard);
					spo2Data.setPwd(pswd);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return spo2Data;
	}


}
