package com.telronia.android.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import com.telronia.android.ecghandle.DatabaseHelper;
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
import java.util.Calendar;

/**
 * Reads the stored user and measurement records from the local database for the current IC card.
 */
public class DataFetchFragment extends Fragment implements View.OnClickListener, ExchangeInterface{

	private Activity mContext;
	/**
	 * where holds the column name compared with icCard in each filtered lookup. It must exist in
	 * every table or column list queried, since getColumnIndex returns -1 for an unknown name and
	 * the read then throws. A null icCard throws on equals.
	 */
	private String icCard,where;

	/**
	 * Scans every iccard row and returns a UserInfo for the last one whose where column equals
	 * icCard. Returns null when no row matches.
	 */
	@Override
	public UserInfo getUserInfo() {
		mContext.getSharedPreferences("isLogin", 0);
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		UserInfo user = null;
		String sql = "select * from iccard";
		Cursor cursor = db.rawQuery(sql, null);
		if (null != cursor && cursor.getCount() != 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					String signature = cursor.getString(cursor
							.getColumnIndex("iccardactived"));
					String birthday = cursor.getString(cursor
							.getColumnIndex("birthday"));
					String weight = cursor.getString(cursor
							.getColumnIndex("weight"));
					String tall = cursor.getString(cursor
							.getColumnIndex("tall"));
					String sex = cursor.getString(cursor
							.getColumnIndex("gender"));
					String huanzhename = cursor.getString(cursor
							.getColumnIndex("name"));
					String phone = cursor.getString(cursor
							.getColumnIndex("phone"));
					String city = cursor.getString(cursor
							.getColumnIndex("crowd"));
					String IdentificationCA = cursor.getString(cursor
							.getColumnIndex("idcardactived"));
					String imgPath = cursor.getString(cursor
							.getColumnIndex("imgpath"));
					String cardInfoPswd = cursor.getString(cursor
							.getColumnIndex("pswd"));
					Log.e("tag", "age1111=====" + 25);
					// Age falls back to 25 when no birthday is stored.
					int age=25;
					Log.e("tag", "birthday====0000====="+birthday);
					if(birthday!=null){
						// The first four characters are taken as the year. For example, birthday
						// "1990-05-01" read in 2024 gives 2024 - 1990 = 34. Month and day are
						// ignored, so the age is one year high until the birthday passes. A
						// birthday shorter than four characters, or a non-numeric year, throws.
						String year = (String) birthday.subSequence(0, 4);
						Calendar rightNow = Calendar.getInstance();
						age = rightNow.get(Calendar.YEAR) - Integer.parseInt(year);
						
						Log.e("tag", "age122321=====" + age);
					}
					
					user = new UserInfo(icCard, String.valueOf(age),
							weight, tall, signature, city, sex,
							huanzhename, imgPath, IdentificationCA,
							phone, cardInfoPswd);
				}
			}

		}
		// Closed in order: cursor, then database, then helper.
		cursor.close();
		db.close();
		helper.close();
		return user;
	}
	
	/**
	 * Returns the last gluW row whose where column equals icCard, or null when none matches or the
	 * table is empty.
	 */
	private GluData showLastGlu() {
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		GluData xl=null;
		String getlastdate_sql = "select * from gluW";
		Cursor getlastdate_cursor = db.rawQuery(getlastdate_sql, null);
		if (null != getlastdate_cursor&&getlastdate_cursor.getCount() != 0) {
			// The cursor starts before the first row, so moveToNext visits every row, the first
			// included.
			while (getlastdate_cursor.moveToNext()){
				// isup is read for every row, whether or not it matches.
				int isup=getlastdate_cursor.getInt(getlastdate_cursor.getColumnIndex("isup"));
				if(icCard.equals(getlastdate_cursor.getString(getlastdate_cursor.getColumnIndex(where)))){
					int id=getlastdate_cursor.getInt(getlastdate_cursor.getColumnIndex("id"));
					long time1=getlastdate_cursor.getLong(getlastdate_cursor.getColumnIndex("time"));
					float f=getlastdate_cursor.getFloat(getlastdate_cursor.getColumnIndex("glu"));
					// This local shadows the field, so the record gets the stored card column.
					// That can differ from icCard when where names another column, such as phone.
					String icCard=getlastdate_cursor.getString(getlastdate_cursor.getColumnIndex("card"));
					String pswd=getlastdate_cursor.getString(getlastdate_cursor.getColumnIndex("pswd"));
					int deviceid=getlastdate_cursor.getInt(getlastdate_cursor.getColumnIndex("deviceid"));
					Log.i("TAG", "id = "+id+",time = "+time1 +",glu =" +f+",card = "+icCard+",pswd = "+pswd+",device = "+deviceid);
					xl=new GluData();
					xl.setId(id);
					xl.setSystemTime(time1);
					xl.setGlu(f);
					xl.setIsup(isup);
					xl.setDeviceId(deviceid);
					xl.setIccard(icCard);
					xl.setPwd(pswd);
				}
			}
				
			getlastdate_cursor.close();
			db.close();
			helper.close();
		}
		return xl;
	}
	
	/**
	 * Only the listed columns are fetched, so where must name one of them, such as card, phone or
	 * idcardactived. The last matching ecgW row is returned, or null when none matches. There is
	 * no ORDER BY, so "last" means last in the order the query returns.
	 */
	private EcgData showLastEcg(){
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns = {"id","time","hr","deviceid","isup","path","card","pswd","phone","idcardactived"};
		Cursor cursor  = db.query("ecgW",columns,null,null,null,null,null);
		EcgData ecg =null;
		if(cursor!=null && cursor.getCount()!=0){
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					ecg = new EcgData();
					ecg.setId(cursor.getInt(cursor.getColumnIndex("id")));
					ecg.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
					ecg.setHr(cursor.getInt(cursor.getColumnIndex("hr")));
					ecg.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
					ecg.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
					ecg.setPath(cursor.getString(cursor.getColumnIndex("path")));
					ecg.setIccard(cursor.getString(cursor.getColumnIndex("card")));
					ecg.setPwd((cursor.getString(cursor.getColumnIndex("pswd"))));
					Log.e("tag", "setHr.toString==="+cursor.getInt(cursor.getColumnIndex("hr")));
				}
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return ecg;
	}
	
	/**
	 * Follows the same last-match rule over bdfW; where must be one of the listed columns.
	 */
	private BloodfatData showLastBFD() {
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns = { "id", "time", "chol", "hdlc", "trig", "ldl",
				"ratio", "deviceid", "isup", "card", "pswd", "cholSign",
				"hdlcSign", "trigSign", "ldlSign", "ratioSign", "phone",
				"idcardactived" };
		Cursor cursor = db.query("bdfW", columns, null, null, null, null,
				null);
		BloodfatData bfd = null;
		if (cursor != null && cursor.getCount() != 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					bfd = new BloodfatData();
					bfd.setId(cursor.getInt(cursor.getColumnIndex("id")));
					bfd.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
					// The lipid values are stored as text and parsed here. A null or non-numeric
					// value throws from Float.parseFloat and ends the whole lookup.
					bfd.setChol(Float.parseFloat(cursor.getString(cursor
							.getColumnIndex("chol"))));
					bfd.setHdlc(Float.parseFloat(cursor.getString(cursor
							.getColumnIndex("hdlc"))));
					bfd.setTrig(Float.parseFloat(cursor.getString(cursor
							.getColumnIndex("trig"))));
					bfd.setLdl(Float.parseFloat(cursor.getString(cursor
							.getColumnIndex("ldl"))));
					bfd.setRatio(Float.parseFloat(cursor.getString(cursor.getColumnIndex("ratio"))));
					bfd.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
					bfd.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
					bfd.setIccard(cursor.getString(cursor.getColumnIndex("card")));
					bfd.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
					bfd.setChol_symbol(cursor.getString(cursor
							.getColumnIndex("cholSign")));
					bfd.setHdlc_symbol(cursor.getString(cursor
							.getColumnIndex("hdlcSign")));
					bfd.setTrig_symbol(cursor.getString(cursor
							.getColumnIndex("trigSign")));
					bfd.setLdl_symbol(cursor.getString(cursor
							.getColumnIndex("ldlSign")));
					bfd.setRatio_symbol(cursor.getString(cursor
							.getColumnIndex("ratioSign")));
				}
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return bfd;
	
	}
	
	private UrineData showLastUrine(){
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Follows the same last-match rule over urineW; where must be one of the listed columns.
		String[] columns = {"id","time","sg","ph","pro","glu","ket","bil","ubg","nit","leu","bld","vc","deviceid","isup","card","pswd","phone","idcardactived"};
		Cursor cursor  = db.query("urineW",columns,null,null,null,null,null);
		UrineData urine =null;
		if(cursor!=null && cursor.getCount()!=0){
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					urine = new UrineData();
					urine.setId(cursor.getInt(cursor.getColumnIndex("id")));
					urine.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
					urine.setSg(cursor.getFloat(cursor.getColumnIndex("sg")));
					urine.setPh(cursor.getFloat(cursor.getColumnIndex("ph")));
					urine.setPro(cursor.getInt(cursor.getColumnIndex("pro")));
					urine.setGlu(cursor.getInt(cursor.getColumnIndex("glu")));
					urine.setKet(cursor.getInt(cursor.getColumnIndex("ket")));
					urine.setBil(cursor.getInt(cursor.getColumnIndex("bil")));
					urine.setUbg(cursor.getInt(cursor.getColumnIndex("ubg")));
					urine.setNit(cursor.getInt(cursor.getColumnIndex("nit")));
					urine.setLeu(cursor.getInt(cursor.getColumnIndex("leu")));
					urine.setBld(cursor.getInt(cursor.getColumnIndex("bld")));
					urine.setVc(cursor.getInt(cursor.getColumnIndex("vc")));
					urine.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
					urine.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
					urine.setIccard(cursor.getString(cursor.getColumnIndex("card")));
					urine.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
				}
					
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return urine;
	}

	/**
	 * Splits the hex form of the value into its first digit and the rest;
	 * 0x2d and 0x2b get a leading zero first.
	 */
	private String[] subString(int hz) {
		// Worked examples: hz = 45 gives "2d", which is padded to "02d" and returns {"0", "2d"}.
		// hz = 419 gives "1a3" and returns {"1", "a3"}. A single hex digit such as 5 returns {"5",
		// ""}.
		String d = Integer.toHexString(hz);
		// Only these two values are padded. Any other two-digit result, such as "2a", splits as
		// {"2", "a"}.
		if (d.equals("2d")) {
			d = "02d";
		} else if (d.equals("2b")) {
			d = "02b";
		}
		String[] float_string = { d.substring(0, 1), d.substring(1) };
		return float_string;
	}
	
	/**
	 * This lookup takes no card filter. Every nibpW row is read and the last one is returned,
	 * whoever it belongs to, or null for an empty table.
	 */
	private NibpData showLastNibp() {
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from nibpW";
		Cursor cursor = db.rawQuery(sql, null);
		NibpData bp = null;
		if (cursor != null && cursor.getCount() != 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				// A new record is built for every row, and only the one from the final row is
				// kept.
				bp = new NibpData();
				bp.setId(cursor.getInt(cursor.getColumnIndex("id")));
				bp.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
				bp.setSbp(cursor.getInt(cursor.getColumnIndex("sbp")));
				bp.setDbp(cursor.getInt(cursor.getColumnIndex("dbp")));
				bp.setAbp(cursor.getInt(cursor.getColumnIndex("abp")));
				bp.setPr(cursor.getInt(cursor.getColumnIndex("pr")));
				bp.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
				bp.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
				bp.setIccard(cursor.getString(cursor.getColumnIndex("card")));
				bp.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return bp;
	}
	
	private BodyData showLastBody() {
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		// where must be one of these columns. The last matching bodyW row wins.
		String[] columns = { "id", "time", "height", "weight", "age", "sex",
				"gro", "imp", "fat", "muscle", "water", "skl", "ifat", "bmi",
				"bmr", "deviceid", "isup", "card", "pswd", "phone", "pp",
				"idcardactived", "wet", "kcal", "muscle_rate", "axWeight",
				"protein", "bodyAge", "bf_rate" };
		Cursor cursor = db.query("bodyW", columns, null, null, null, null,
				null);
		BodyData body = null;
		if (cursor != null && cursor.getCount() != 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					body = new BodyData();
					body.setId(cursor.getInt(cursor.getColumnIndex("id")));
					body.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
					body.setHeight(cursor.getInt(cursor
							.getColumnIndex("height")));
					body.setWeight(cursor.getDouble(cursor
							.getColumnIndex("weight")));
					body.setAge(cursor.getInt(cursor.getColumnIndex("age")));
					body.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
					body.setGro(cursor.getInt(cursor.getColumnIndex("gro")));
					body.setImp(cursor.getInt(cursor.getColumnIndex("imp")));
					body.setFat(cursor.getDouble(cursor.getColumnIndex("fat")));
					body.setMuscle(cursor.getDouble(cursor
							.getColumnIndex("muscle")));
					body.setWater(cursor.getDouble(cursor
							.getColumnIndex("water")));
					body.setSkl(cursor.getDouble(cursor.getColumnIndex("skl")));
					body.setIfat(cursor
							.getDouble(cursor.getColumnIndex("ifat")));
					body.setBmi(cursor.getDouble(cursor.getColumnIndex("bmi")));
					
					Log.e("tag", "bmr1111====" + cursor.getColumnIndex("bmr"));
					// bmr is read as an int, while the other body measures here are read as
					// doubles.
					body.setBmr((cursor.getInt(cursor.getColumnIndex("bmr"))));
					body.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
					body.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
					body.setIccard(cursor.getString(cursor.getColumnIndex("card")));
					body.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
					body.setPp(cursor.getString(cursor.getColumnIndex("pp")));
					body.setWet(cursor.getDouble(cursor.getColumnIndex("wet")));
					body.setKcal(cursor.getDouble(cursor.getColumnIndex("kcal")));
					body.setMuscle_rate(cursor.getDouble(cursor
							.getColumnIndex("muscle_rate")));
					body.setAxWeight(cursor.getDouble(cursor
							.getColumnIndex("axWeight")));
					body.setProtein(cursor.getDouble(cursor
							.getColumnIndex("protein")));
					body.setPhysical_age(cursor.getDouble(cursor
							.getColumnIndex("bodyAge")));
					body.setBf_rate(cursor.getDouble(cursor
							.getColumnIndex("bf_rate")));
				}
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return body;
	}
	
	/**
	 * There is no card filter here either. The last tempW row is returned regardless of icCard.
	 */
	private TempData showLastTemp() {
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns = { "id", "time", "type", "state", "style", "isup",
				"temp", "deviceid", "card", "pswd", "phone", "idcardactived" };
		Cursor cursor = db.query("tempW", columns, null, null, null,
				null, null);
		TempData temp = null;
		if (cursor != null && cursor.getCount() != 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				temp = new TempData();
				temp.setId(cursor.getInt(cursor.getColumnIndex("id")));
				temp.setDeviceId(cursor
						.getInt(cursor.getColumnIndex("deviceid")));
				temp.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
				temp.setIccard(cursor.getString(cursor
						.getColumnIndex("card")));
				temp.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
				temp.setTemp(cursor.getFloat(cursor.getColumnIndex("temp")));
				temp.setType(cursor.getInt(cursor.getColumnIndex("type")));
				temp.setState(cursor.getInt(cursor.getColumnIndex("state")));
				temp.setStyle(cursor.getInt(cursor.getColumnIndex("style")));
				// The time goes to setTime, whereas the other records use setSystemTime.
				temp.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			}
			cursor.close();
			db.close();
			helper.close();
		}
		return temp;
	}
	
	/**
	 * There is no card filter. The last spo2W row is returned regardless of icCard, or null for an
	 * empty table.
	 */
	private Spo2Data showLastSpo2() {
		DatabaseHelper helper = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns = { "id", "time", "pr", "spo2", "deviceid", "isup",
				"path", "card", "pswd", "phone", "idcardactived" };
		Cursor cursor = db
				.query("spo2W", columns, null, null, null, null, null);

		Spo2Data spo2 = null;
		if (cursor != null && cursor.getCount() != 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				spo2 = new Spo2Data();
				spo2.setId(cursor.getInt(cursor.getColumnIndex("id")));
				spo2.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
				spo2.setPr(cursor.getInt(cursor.getColumnIndex("pr")));
				spo2.setVspo2(cursor.getInt(cursor.getColumnIndex("spo2")));
				spo2.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
				spo2.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
				spo2.setPath(cursor.getString(cursor.getColumnIndex("path")));
				spo2.setIccard(cursor.getString(cursor.getColumnIndex("card")));
				spo2.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
			}
			cursor.close();
		}
		return spo2;
	}
	
	
	
}
