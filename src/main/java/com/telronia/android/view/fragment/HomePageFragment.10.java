package com.telronia.android.view.fragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.beans.UserData;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.LatestMonitoringData;
import com.telronia.android.pic.CircleImg;
import com.telronia.android.popupwindow.PopupMessage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomePageFragment extends Fragment implements View.OnClickListener , ExchangeInterface{
	private CircleImg avatarImg;
	private LoginUserBean userInfoBean;
	private ProgressDialog pd;
	private UserInfo userInfoBody;
	private String downUrl = null;
	private String userName = null;
	private String userOld = null;
	private int old;
	private String userHeight = null;
	private String userWeiht = null;
	private int userGender;
	private int type;
	private View spo2View;
	private View nibpView;
	private TimeCount time;
	private List<PopupMessage> data = new ArrayList<PopupMessage>();
	TextView tv_name;
	TextView tv_old;
	TextView tv_height;
	TextView tv_weight;
	UserData data1;
	private String icCard;
	private double femaleStandardMax;
	private double femaleStandardMin;
	private boolean isLogin = false;
	private String where;
	private TextView bdf_hdl_c;
	private TextView bdf_ldl_c;
	private TextView bdf_ratio;
	private TextView bdf_tc;
	private TextView bdf_tg;
	private TextView bdf_time;
	private TextView body_axWeight;
	private TextView body_bf_rate;
	private TextView body_bmi;
	private TextView body_bmr;
	private TextView body_fat;
	private TextView body_ifat;
	private TextView body_kcal;
	private TextView body_muscle_rate;
	private TextView body_nuscle;
	private TextView body_physical_age;
	private TextView body_protein;
	private TextView body_skl;
	private TextView body_time;
	private TextView body_watter;
	private TextView body_weight;
	private TextView body_wet;
	private TextView ecg_text;
	private TextView ecg_time;
	private TextView glu_text;
	private TextView glu_time;
	private TextView nibp_h;
	private TextView nibp_l;
	private TextView nibp_ml;
	private TextView nibp_time;
	private TextView spo2_bmp;
	private TextView spo2_time;
	private TextView spo2_xybhd;
	private TextView temp_temp;
	private TextView temp_time;
	private TextView ur_sg;
	private TextView uri_bil;
	private TextView uri_bld;
	private TextView uri_glu;
	private TextView uri_ket;
	private TextView uri_leu;
	private TextView uri_nit;
	private TextView uri_pro;
	private TextView uri_time;
	private TextView uri_ubg;
	private TextView uri_vc;
	private TextView urine_ph;

	

	// Loads the saved user and device records, requests the latest readings and shows
	// each value with its time and a colour marking whether it is within range.
	private void loadViewData() {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("isLogin",Context.MODE_PRIVATE);
		Log.e("tag" ,"isLogin" + sharedPreferences.getAll());
		if(sharedPreferences != null){
			userInfoBean = Tools.getLoginUser(getActivity());//获取登录用户bean
			type = Tools.getLoginType(getActivity());
			//获取用户身份证或者卡号写入查询
			icCard = Tools.getSelectLoginTypeForSelectSQLNumber(getActivity());
			where = Tools.getSelectLoginTypeForSelectSQLWhere(getActivity());
			isLogin = userInfoBean.isLogin();
		}else{
			isLogin = false;
			icCard = "130132";
			
		}
		
		if (isLogin) {
			DatabaseHelper sqLiteOpenHelper = new DatabaseHelper(getActivity(), "telroniaW", 27);
			SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
			
			
			// The column named by where is read from this cursor and from the typeW cursor below,
			// so it must be one of card, phone or idcardactived, the only columns both queries
			// project. Any other name gives getColumnIndex -1, and getString(-1) throws.
			Cursor query = db.query("iccard", new String[] { "id" ,"card", "birthday" ,"weight", "height", "name", "gender", "pswd", "crowd", "tall", "iccardactived", "imgpath" , "phone" , "idcardactived"}, null, null, null, null, null);
			query.moveToFirst();
			while (! query.isAfterLast()) {
				String userCard = query.getString(query.getColumnIndex(where));
				Log.e("tag" , "userCard====" + userCard);
				Log.e("tag" , "icCard====" + icCard);
				// A null icCard returns at once, before the remote request and the device-type
				// section, so all views keep whatever they showed before.
				if (icCard == null) {
					return;
				}else if(icCard.equals(userCard)){
					Log.e("tag" , "img11======" + query.getColumnIndex("imgpath"));
					downUrl = query.getString(query.getColumnIndex("imgpath"));
					userOld = query.getString(query.getColumnIndex("birthday"));
					userGender = query.getInt(query.getColumnIndex("gender"));
					userName = query.getString(query.getColumnIndex("name"));
					userHeight = query.getString(query.getColumnIndex("height"));
					userWeiht = query.getString(query.getColumnIndex("weight"));
					userInfoBody = new UserInfo(userOld, userHeight,String.valueOf(userGender));
					try {
						// If the birthday does not parse, old keeps its previous value, which
						// starts at 0, and that value is still shown as the age.
						old = Tools.getAge(Tools.parse(userOld));
					} catch (Exception e) {
						e.printStackTrace();
					}
					tv_name.setText(userName);
					double higthConut = 0.0f;
					// Standard weight is height in cm minus 105, and the normal band is 10% either
					// side. Example: height "170" gives 65, so the band is 58.5 to 71.5 kg. The
					// same band is worked out again in both body-composition branches.
					higthConut = convertToDouble(userHeight, 1.0) - 105;
					// These fields are overwritten again by the body-composition branches with the
					// same formula.
					femaleStandardMax = higthConut + (higthConut * 0.1);
					femaleStandardMin = higthConut - (higthConut * 0.1);
					tv_height.setText( "身高 " + userHeight + "cm" + "   " );
					Log.e("tag", "userWeiht21111====" + userWeiht);
					// A null or empty weight is shown as "--kg".
					if (TextUtils.isEmpty(userWeiht) || userWeiht == null) {
						tv_weight.setText("体重 --kg" + "   ");
					}else {
						tv_weight.setText( "体重 " + userWeiht + "kg" + "   ");
					}
					tv_old.setText( "年龄 " + old + "岁" +"   ");

				}
				query.moveToNext();
			}
			
			String url = "https://cem.health.example/EmDataController/findYKYUserData.do?userid=" + userInfoBean.getUserID() + "&&Unique_identification=" + HDUrl.getEmid(getActivity());
			HDUrl.getUserData(url, new OkHttpCallBack<LatestMonitoringData>() {
				@Override
				public void onSuccess(final LatestMonitoringData value) {
					Log.e("tag", "请求成功");
					Log.e("tag", "value.getcode" + value.getCode());
					// View updates are posted to the main looper, so they run on the UI thread
					// whatever thread delivers this callback.
					Handler handler = new Handler(getActivity().getMainLooper());
					handler.post(new Runnable() {
						
						
						@Override
						public void run() {
							// Only code 0 fills the cards. Each setter gets the same response
							// object.
							if (value.getCode() == 0 && value != null) {
								onSetGluData(value);
								onSetBpData(value);
								onSetTempData(value);
								onSetBloodOxygenData(value);
								onSetEcgData(value);
								onSetUrineData(value);
								onSetBodyData(value);
								onSetBloodFatData(value);
								onSetBkvalueFatData(value);
								onSetUmData(value);
								onSetBuaData(value);
								
							}else if(value.getCode() == -200){
							}else{
								Log.e("tag", "获取数据为空");
							}
						}
					});
					// The dialog is dismissed as soon as the update is queued, before the runnable
					// has run. The error path does not dismiss it here.
					pd.dismiss();
				}
				
				@Override
				public void onError(int code, String info) {
					Log.e("tag" , "error" + code);
					Log.e("tag", "请求失败");
				}
			});

			
		}else if(! isLogin){
			// A logged-out user gets cleared profile text and the default avatar. The device-type
			// section below still runs.
			tv_name.setText("请登录");
			tv_old.setText("");
			tv_height.setText("");
			tv_weight.setText("");
			avatarImg.setImageResource(R.drawable.default_head_img);
		}
		
		
		DatabaseHelper sqLiteOpenHelper = new DatabaseHelper(getActivity(), "telroniaW", 27);
		SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
		Cursor query = db.query("typeW", new String[] { "id" ,"type", "card", "phone" , "idcardactived"}, null, null, null, null, null);
		// The default of 10 also applies when typeW has rows but none matches icCard, so in that
		// case the body-composition card is the one filled in.
		int userType = 10;
		// When typeW is empty, the type saved under "type" in the "typedata" preferences is used,
		// with 0 if it is absent.
		if (query.getCount() == 0 || query == null) {
			SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("typedata", Context.MODE_PRIVATE);
			userType = sharedPreferences1.getInt("type",0);
		}else{
			query.moveToFirst();
			while (! query.isAfterLast()) {
				String userCard = query.getString(query.getColumnIndex(where));
				// Every row is scanned, so when several rows match, the type of the last one is
				// kept.
				if (icCard.equals(userCard)) {
					userType = query.getInt(query.getColumnIndex("type"));
				}
				query.moveToNext();
			}
		}
		
		// userType picks one card: 1 SpO2, 2 ECG, 3 blood pressure, 5 temperature, 6 glucose, 7
		// blood lipids, 10 body composition, 12 urine. Any other value leaves every card
		// untouched.
		switch (userType) {
			case 1:
			{
				Spo2Data data = showLastSpo2();
				// With no reading, the ECG text shows "--" and the ECG time shows the current
				// time. The same placeholder is used in the empty branches of several other cases.
				if (data == null || getActivity() == null) {
					ecg_text.setText("--");
					Log.e("tag", "ecg_text1333-----");
					long time = System.currentTimeMillis();    //获取系统当前时间戳  毫秒
					SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					Date d = new Date(time);
					ecg_time.setText(simpledateformat.format(d));
				}else{
					spo2View.setVisibility(View.VISIBLE);
					int bpm = data.getPr();
					// Pulse rate from 60 to 100 inclusive gets the normal colour; anything outside
					// gets the abnormal colour.
					if (bpm > 100 || bpm < 60) {//心率正常：60~100次每分钟
						spo2_bmp.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
					}
					if (bpm <= 100 && bpm >= 60) {//心率正常：60~100次每分钟
						spo2_bmp.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
					}
					spo2_bmp.setText(String.valueOf(bpm));
		
					int xybhd = data.getVspo2();
						// Oxygen saturation from 95 to 100 inclusive is normal.
						if (xybhd > 100 || xybhd < 95) {
							spo2_xybhd.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
						}
						if (xybhd <= 100 && xybhd >= 95) {
							spo2_xybhd.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						}
					spo2_xybhd.setText(String.valueOf(xybhd));

					long time = data.getSystemTime();
					SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					Date d = new Date(time);
					String str_date = simpledateformat.format(d);
					spo2_time.setText(str_date);
				}
				
			}
			break;
			case 2:
			{
					EcgData data = showLastEcg();
					if (data == null) {
					ecg_text.setText("--");
					Log.e("tag", "ecg_text111-----");
					long time = System.currentTimeMillis();    //获取系统当前时间戳  毫秒
					SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					Date d = new Date(time);
					ecg_time.setText(simpledateformat.format(d));
					}else{
						if (getActivity() != null) {
							if (data.getHr() < 60 || data.getHr() > 100) {//心率正常：60~100次每分钟
								ecg_text.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							}
							if (data.getHr() >= 60 && data.getHr() <= 100) {
								if (data.getHr() >= 60 && data.getHr() <= 100) {
									ecg_text.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
							}
						}
				ecg_text.setText(String.valueOf(data.getHr()));
				Log.e("tag", "ecg_text111222======" + data.getHr());
				Log.e("tb", "再次加载心电数据");
				// ECG time is shown with seconds; the other cards show minutes only.
				SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				// ECG time is taken as seconds and multiplied by 1000 for Date; every other record
				// type passes its time to Date unchanged, so those are taken as milliseconds.
				// Example: 1700000000 seconds becomes 1700000000000 ms.
				Date d = new Date(data.getSystemTime() * 1000L);
				String str_date = simpledateformat.format(d);
				ecg_time.setText(str_date);
					}

				
			}
			break;
			case 3:
			{
					NibpData data = showLastNibp();
					if (data != null) {
						nibpView.setVisibility(View.VISIBLE);
						Log.e("tag", "李四？" + data.getSbp());
						if (getActivity() != null) {
							// Systolic pressure has three bands. Below 90 or above 139 is
							// abnormal, 120 to 139 is warning and 90 to 119 is normal. The bands
							// do not overlap, so the order of the checks does not matter. Example:
							// 125 gives warning.
							if (data.getSbp() < 90 || data.getSbp() > 139) {
								nibp_h.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							}
							if (data.getSbp() > 119 && data.getSbp() <= 139) {
								nibp_h.setTextColor(getActivity().getResources().getColor(R.color.warning_color));
							}
							if (data.getSbp() >= 90 && data.getSbp() <= 119) {
								nibp_h.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
							}
							
							// Diastolic pressure: below 60 or above 89 is abnormal, 80 to 89 is
							// warning and 60 to 79 is normal.
							if (data.getDbp() < 60 || data.getDbp() > 89) {//舒张压正常值：60~89mmHg；
								nibp_l.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							}
							if (data.getDbp() >= 80 && data.getDbp() <= 89) {
								nibp_l.setTextColor(getActivity().getResources().getColor(R.color.warning_color));
							}
							if (data.getDbp() >= 60 && data.getDbp() <= 79) {
								nibp_l.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
							}
								
							if (data.getPr() > 100 || data.getPr() < 60) {
								nibp_ml.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							}
							if (data.getPr() <= 100 && data.getPr() >= 60) {
								nibp_ml.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
							}

						}
						
						nibp_h.setText(String.valueOf(data.getSbp()));
						nibp_l.setText(String.valueOf(data.getDbp()));
						nibp_ml.setText(String.valueOf(data.getPr()));
					        
						SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
						Date d = new Date(data.getSystemTime());
						String str_date = simpledateformat.format(d);
						Log.e("tag", "data" + this.data);
						nibp_time.setText("" + str_date);
					}else{
						ecg_text.setText("--");
						Log.e("tag", "ecg_text555-----");
						long time = System.currentTimeMillis();    //获取系统当前时间戳  毫秒
						SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
						Date d = new Date(time);
						ecg_time.setText(simpledateformat.format(d));
					}

			}
			break;
			case 5:
			{
						
						TempData data = showLastTemp();
						if (data != null) {
							
							if (getActivity() != null) {
								// A temperature from 36.1 to 37.0 inclusive is normal.
								if (data.getTemp() < 36.1 || data.getTemp() > 37.0) {
									temp_temp.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if (data.getTemp() >= 36.1 && data.getTemp() <= 37.0) {
									temp_temp.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
								
							}
							temp_temp.setText(String.valueOf(data.getTemp()));
							long str = data.getTime();
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
							Date date = new Date(str);
							temp_time.setText(simpledateformat.format(date));

						}else{
							temp_temp.setText("--");
							long time = System.currentTimeMillis();    //获取系统当前时间戳  毫秒
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
							Date d = new Date(time);
							temp_time.setText(simpledateformat.format(d));
						}
						

			}
			break;
			case 6:
			{
						
						//绑定数据区
						GluData data = showLastGlu();
						if (data != null) {
							float glu_data = data.getGlu();
							if (getActivity() != null) {
								// Glucose from 3.9 to 11.1 inclusive is normal.
								if (glu_data > 11.1 || glu_data < 3.9) {
									glu_text.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if (glu_data <= 11.1 && glu_data >= 3.9) {
									glu_text.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
							}
							// One decimal is shown, e.g. 5.66 becomes "5.7". String.format uses
							// the default locale, so the decimal mark follows the device setting.
							glu_text.setText( String.format("%.1f", glu_data));
							long long_date = data.getSystemTime();
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
							Date d = new Date(long_date);
							glu_time.setText(simpledateformat.format(d));

						}else{
							ecg_text.setText("--");
							Log.e("tag", "ecg_text2222-----");
							long time = System.currentTimeMillis();    //获取系统当前时间戳  毫秒
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
							Date d = new Date(time);
							ecg_time.setText(simpledateformat.format(d));
							
						}
			}
			break;
			case 7:
			{
						
						//绑定数据区
						BloodfatData data = showLastBFD();
						if (data != null) {
							Log.e("tb" , "chol=============" +  data.getChol());
							Log.e("tb" , "ldl=============" +  data.getLdl());
						}
						if (data != null && getActivity() != null) {
							// A zero lipid value is treated as no measurement and shown as "-".
							// Otherwise the text is the matching symbol, then the value, then the
							// unit.
							if (data.getChol() != 0.0) {
								String  texttc =String.valueOf(data.getChol_symbol()+ data.getChol()+"mmol/L");
								// Total cholesterol is normal strictly between 2.8 and 5.17, so
								// both 2.8 and 5.17 count as abnormal.
								if (data.getChol() < 5.17f && data.getChol() > 2.8f) {
									bdf_tc.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}else{
									bdf_tc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								bdf_tc.setText(texttc);
							}else{
								bdf_tc.setText("-");
							}
							
							
							//tg
							String  texthdltg;
							if (data.getTrig() != 0.0) {
								String  texttg = String.valueOf(data.getTrig_symbol()+ data.getTrig()+"mmol/L");
								// Triglycerides are normal strictly between 0.56 and 1.7.
								if (data.getTrig() < 1.7f && data.getTrig() > 0.56f) {
									bdf_tg.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}else{
									bdf_tg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								bdf_tg.setText(texttg);
							}else{
								bdf_tg.setText("-");
							}

							
							
							//hdl
							if (data.getHdlc() != 0.0) {
								texthdltg = String.valueOf(data.getHdlc_symbol()+data.getHdlc()+"mmol/L");
								// HDL of 1.04 or more is normal, and values above 0 but below 1.04
								// are a warning. Zero is handled by the outer check, so only a
								// negative value reaches the abnormal colour.
								if (data.getHdlc() >= 1.04f) {
									bdf_hdl_c.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}else if (data.getHdlc() < 1.04 && data.getHdlc() > 0.0f) {
									bdf_hdl_c.setTextColor(getActivity().getResources().getColor(R.color.warning_color));
								}else{
									bdf_hdl_c.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								bdf_hdl_c.setText(texthdltg);
							}else{
										bdf_hdl_c.setText("-");
							}
							
							
									//ldl
							String  textldl;
							if (data.getLdl() != 0.0) {
								textldl = String.valueOf(data.getLdl_symbol()+data.getLdl()+"mmol/L");
								
								// LDL below 3.36 is normal, and 3.36 or above is abnormal.
								if (data.getLdl() < 3.36f) {
									bdf_ldl_c.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}else{
									bdf_ldl_c.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								bdf_ldl_c.setText(textldl);
							}else{
										bdf_ldl_c.setText("-");
							}

									//ratio
							String  textratio;
							if (data.getRatio() != 0.0) {
								textratio = String.valueOf(data.getRatio_symbol()+data.getRatio()+"mmol/L");
								
								if (data.getRatio() < 5.0f) {
									bdf_ratio.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}else{
									bdf_ratio.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}

								bdf_ratio.setText(textratio);
							}else{
										bdf_ratio.setText("-");
							}

									
							long str = data.getSystemTime();
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
							Date date = new Date(str);
							bdf_time.setText(simpledateformat.format(date));
			
						}else{
							ecg_text.setText("--");
							Log.e("tag", "ecg_text6666-----");
							long time = System.currentTimeMillis();    //获取系统当前时间戳  毫秒
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
							Date d = new Date(time);
							ecg_time.setText(simpledateformat.format(d));
						}

						
			}
			break;
			case 10:
			{
						//绑定数据区
						BodyData data = showLastBody();
						
						// Only pp values "1" and "2" update the card. Any other non-empty pp
						// changes nothing and skips the placeholder branch too.
						if (data != null && !TextUtils.isEmpty(data.getPp()) && getActivity() != null) {
							if (data.getPp().equals("1")) {
								double bmiValue = data.getBmi();

								// BMI at or below 18.4, or at or above 24, is abnormal, and 18.5
								// to 23.9 is normal. A value in the gaps, such as 18.45 or 23.95,
								// matches neither check and keeps its previous colour.
								if (bmiValue >= 24 || bmiValue <= 18.4 ) {
									body_bmi.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if (bmiValue >= 18.5 && bmiValue <= 23.9) {
									body_bmi.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
								Log.e("tag", "bmrValue=====" + data.getBmr());
								body_bmi.setText( "" + data.getBmi() );
								body_bmr.setText("" + data.getBmr());
								double weightValue = data.getWeight();
								// userHeight comes from the profile lookup above, so when that
								// lookup found no match the band is built from whatever userHeight
								// held before.
								double cacule = convertToDouble(userHeight, 1.0);
								double higthConut = 0.0f;
								higthConut = cacule - 105;
								femaleStandardMax = higthConut + (higthConut * 0.1);
								femaleStandardMin = higthConut - (higthConut * 0.1);
								if (weightValue > femaleStandardMax || weightValue < femaleStandardMin) {
									body_weight.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if (weightValue >= femaleStandardMin && weightValue <= femaleStandardMax) {
									body_weight.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
										
								

								
								body_weight.setText( ""  + data.getWeight() );
								
								
								body_fat.setText( ""  + data.getFat());
								
								
								double ifatValue = data.getIfat();
								// Visceral fat from 1 to 9 inclusive is normal.
								if (ifatValue >= 1 && ifatValue <=9 ) {
									body_ifat.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
								if (ifatValue < 1 || ifatValue >9 ) {
									body_ifat.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								} 
								body_ifat.setText( "" + data.getIfat());
								

								
								
								body_nuscle.setText( "" + data.getMuscle());
								
								
								double sklValue = data.getSkl();
								// The ranges depend on userGender being 2 or 1. For any other
								// value neither check matches and the colour is unchanged. Gender
								// 2 is normal strictly between 1.7 and 3.2, and gender 1 strictly
								// between 2.3 and 4.1.
								if ((userGender == 2 && (sklValue <= 1.7 || sklValue >= 3.2)) || (userGender == 1 && (sklValue <= 2.3 || sklValue >= 4.1)) ) {
									body_skl.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if ((userGender == 2 && (sklValue > 1.7 && sklValue < 3.2)) || (userGender == 1 && (sklValue > 2.3 && sklValue < 4.1))) {
									body_skl.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								} 
								body_skl.setText("" + data.getSkl());
								
								
								
								body_watter.setText( "" + data.getWater());
								
								
								long time = data.getSystemTime();
								SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
								Date d = new Date(time);
								body_time.setText(simpledateformat.format(d));
								
								body_axWeight.setText("" + data.getAxWeight());
								double axWeightValue = data.getAxWeight();
								// The normal range here is 41.6 to 50.8 inclusive.
								if (axWeightValue >= 41.6 && axWeightValue <=50.8 ) {
									body_axWeight.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
								if (axWeightValue < 41.6 || axWeightValue > 50.8) {
									body_axWeight.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								
								
								double bf_rateValue = data.getBf_rate();
								// Body-fat rate: gender 2 is normal strictly between 17.9 and
								// 28.1, and gender 1 strictly between 10 and 20.
								if ((userGender == 2 && (bf_rateValue <= 17.9 || bf_rateValue >= 28.1)) || (userGender == 1 && (bf_rateValue <= 10 || bf_rateValue >= 20)) ) {
									body_bf_rate.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if ((userGender == 2 && (bf_rateValue > 17.9 && bf_rateValue < 28.1)) || (userGender == 1 && (bf_rateValue > 10 && bf_rateValue < 20)) ) {
									body_bf_rate.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								} 
							body_bf_rate.setText("" + data.getBf_rate());
							body_kcal.setText("" + data.getKcal());
							body_physical_age.setText("" + data.getPhysical_age());
							
							double muscle_rateValue = data.getMuscle_rate();
							// Muscle rate: gender 2 is normal strictly between 24.9 and 30.1, and
							// gender 1 strictly between 30.9 and 39.1.
							if ((userGender == 2 && (muscle_rateValue <= 24.9 || muscle_rateValue >= 30.1)) || (userGender == 1 && (muscle_rateValue <= 30.9 || muscle_rateValue >= 39.1)) ) {
								body_muscle_rate.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							}
							if ((userGender == 2 && (muscle_rateValue > 24.9 && muscle_rateValue < 30.1)) || (userGender == 1 && (muscle_rateValue > 30.9 && muscle_rateValue < 39.1))) {
								body_muscle_rate.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
							} 
							body_muscle_rate.setText("" + data.getMuscle_rate());
							
							double proteinValue = data.getProtein();
							// Protein is normal strictly between 15 and 21.
							if (proteinValue <= 15 || proteinValue >= 21 ) {
								body_protein.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							}
							if (proteinValue > 15 && proteinValue < 21) {
								body_protein.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
							} 
							body_protein.setText("" + data.getProtein());
									
							double wetValue = data.getWet();
							// Wet value: gender 2 is normal at 48.1 to 52.9 and abnormal at 53 or
							// more or 48 or less. Gender 1 is normal at 52.3 to 57 and abnormal at
							// 57.1 or more or 52.2 or less. Values in the gaps, such as 48.05,
							// keep their previous colour.
							if ( (userGender == 2 && (wetValue >= 48.1 && userGender == 2 && wetValue <= 52.9)) ) {
								body_wet.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
							}else if((userGender == 2 && (wetValue >= 53))|| (userGender == 2 && (wetValue <= 48))){
								body_wet.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							}else if((userGender == 1 && (wetValue >= 52.3) && userGender == 1 && (wetValue <= 57))) {
								body_wet.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
							} else if((userGender == 1 && (wetValue >= 57.1)) || (userGender == 1 && (wetValue <= 52.2))){
								body_wet.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							}
							body_wet.setText("" + data.getWet());
							}else if (data.getPp().equals("2")) {
								double bmiValue = data.getBmi();

								// In this branch the abnormal colour applies only within 2.5 to
								// 99. A BMI below 2.5 or above 99 matches neither check and keeps
								// its previous colour.
								if ((bmiValue >= 2.5 && bmiValue <= 18.4) || (bmiValue >= 24 && bmiValue <= 99) ) {
									body_bmi.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if (bmiValue >= 18.5 && bmiValue <= 23.9) {
									body_bmi.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
								Log.e("tag", "bmrValue11=====" + data.getBmr());
								body_bmi.setText( "" + data.getBmi() );
								body_bmr.setText("" + data.getBmr());
								double weightValue = data.getWeight();
								double cacule = convertToDouble(userHeight, 1.0);
								double higthConut = 0.0f;
								higthConut = cacule - 105;
								femaleStandardMax = higthConut + (higthConut * 0.1);
								femaleStandardMin = higthConut - (higthConut * 0.1);
								if (weightValue > femaleStandardMax || weightValue < femaleStandardMin) {
									body_weight.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if (weightValue <= femaleStandardMax && weightValue >= femaleStandardMin) {
									body_weight.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
							
								

								
								body_weight.setText( ""  + data.getWeight() );
								
								
								body_fat.setText( ""  + data.getFat());
								
								
								double ifatValue = data.getIfat();
								if (ifatValue >= 1 && ifatValue <=9 ) {
									body_ifat.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								}
								if (ifatValue < 1 || ifatValue >9 ) {
									body_ifat.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								} 
								body_ifat.setText( "" + data.getIfat());
								

								
								
								// Here muscle is shown with a ":" prefix and two decimals, while
								// the "1" branch shows the raw value.
								body_nuscle.setText( ":" + String.format("%.2f", data.getMuscle()));
								
								
								double sklValue = data.getSkl();
								if ((userGender == 2 && (sklValue <= 1.7 || sklValue >= 3.2)) || (userGender == 1 && (sklValue <= 2.3 || sklValue >= 4.1)) ) {
									body_skl.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
								}
								if ((userGender == 2 && (sklValue > 1.7 && sklValue < 3.2)) || (userGender == 1 && (sklValue > 2.3 && sklValue < 4.1))) {
									body_skl.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
								} 
								body_skl.setText("" + data.getSkl());
								
								
								
								body_watter.setText( "" + data.getWater());
								
								
								long time = data.getSystemTime();
								SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
								Date d = new Date(time);
								body_time.setText(simpledateformat.format(d));
							}
							
							
							
		
						}else{
							ecg_text.setText("--");
							Log.e("tag", "ecg_text7777-----");
							long time = System.currentTimeMillis();    //获取系统当前时间戳  毫秒
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
							Date d = new Date(time);
							ecg_time.setText(simpledateformat.format(d));
						}


			}
			break;
			case 12:
			{
					//绑定数据区
					UrineData data = showLastUrine();
					if (data != null && getActivity() != null) {
						ur_sg.setText(data.getSg() + "");
						// Specific gravity from 1.01 to 1.03 inclusive is normal.
						if (data.getSg() < 1.01 || data.getSg() > 1.03) {
							ur_sg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
						}
						if (data.getSg() >= 1.01 && data.getSg() <= 1.03) {
							ur_sg.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						}
						
						// pH from 4.5 to 8 inclusive is normal.
						if (data.getPh() < 4.5 || data.getPh() > 8) {
							urine_ph.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
						}
						if (data.getPh() >= 4.5 && data.getPh() <= 8) {
							urine_ph.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						}
						
						urine_ph.setText(data.getPh() + "");
						
						// The first element of subString's result is the level and the second the
						// marker, so the result needs at least two elements or the index throws.
						// ("1","2d") shows a dash in the normal colour. ("0","2b") shows "+-" in
						// the abnormal colour. ("1".."4","2b") shows "+1".."+4" in the abnormal
						// colour. Any other pair leaves the text and colour unchanged. The other
						// urine fields below follow the same mapping.
						String[] pro = subString(data.getPro());
						if (pro[0].equals("1") && pro[1].equals("2d")) {
							uri_pro.setText( " —" );
							uri_pro.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (pro[0].equals("0") && pro[1].equals("2b")) {
							uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_pro.setText(  " +-");
						} else if (pro[0].equals("1") && pro[1].equals("2b")) {
							uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_pro.setText(  " +1");
						} else if (pro[0].equals("2") && pro[1].equals("2b")) {
							uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_pro.setText( " +2");
						} else if (pro[0].equals("3") && pro[1].equals("2b")) {
							uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_pro.setText(" +3"  );
						}else if (pro[0].equals("4") && pro[1].equals("2b")) {
							uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_pro.setText(  " +4");
						}
						
						//glu
						String[] glu = subString(data.getGlu());
						if (glu[0].equals("1") && glu[1].equals("2d")) {
							uri_glu.setText( " —" );
							uri_glu.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (glu[0].equals("0") && glu[1].equals("2b")) {
							uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_glu.setText(  " +-");
						} else if (glu[0].equals("1") && glu[1].equals("2b")) {
							uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_glu.setText(  " +1");
						} else if (glu[0].equals("2") && glu[1].equals("2b")) {
							uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_glu.setText( " +2");
						} else if (glu[0].equals("3") && glu[1].equals("2b")) {
							uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_glu.setText(" +3"  );
						}else if (glu[0].equals("4") && glu[1].equals("2b")) {
							uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_glu.setText(  " +4");
						}
								
						//ket
						String[] ket = subString(data.getKet());
						if (ket[0].equals("1") && ket[1].equals("2d")) {
							uri_ket.setText( " —" );
							uri_ket.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (ket[0].equals("0") && ket[1].equals("2b")) {
							uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ket.setText(  " +-");
						} else if (ket[0].equals("1") && ket[1].equals("2b")) {
							uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ket.setText(  " +1");
						} else if (ket[0].equals("2") && ket[1].equals("2b")) {
							uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ket.setText( " +2");
						} else if (ket[0].equals("3") && ket[1].equals("2b")) {
							uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ket.setText(" +3"  );
						}else if (ket[0].equals("4") && ket[1].equals("2b")) {
							uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ket.setText(  " +4");
						}
											
						//bil
						String[] bil = subString(data.getBil());
						if (bil[0].equals("1") && bil[1].equals("2d")) {
							uri_bil.setText( " —" );
							uri_bil.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (bil[0].equals("0") && bil[1].equals("2b")) {
							uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bil.setText(  " +-");
						} else if (bil[0].equals("1") && bil[1].equals("2b")) {
							uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bil.setText(  " +1");
						} else if (bil[0].equals("2") && bil[1].equals("2b")) {
							uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bil.setText( " +2");
						} else if (bil[0].equals("3") && bil[1].equals("2b")) {
							uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bil.setText(" +3"  );
						}else if (bil[0].equals("4") && bil[1].equals("2b")) {
							uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bil.setText(  " +4");
						}
											
						//ubg
						String[] ubg = subString(data.getUbg());
						if (ubg[0].equals("1") && ubg[1].equals("2d")) {
							uri_ubg.setText( " —" );
							uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (ubg[0].equals("0") && ubg[1].equals("2b")) {
							uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ubg.setText(  " +-");
						} else if (ubg[0].equals("1") && ubg[1].equals("2b")) {
							uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ubg.setText(  " +1");
						} else if (ubg[0].equals("2") && ubg[1].equals("2b")) {
							uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ubg.setText( " +2");
						} else if (ubg[0].equals("3") && ubg[1].equals("2b")) {
							uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ubg.setText(" +3"  );
						}else if (ubg[0].equals("4") && ubg[1].equals("2b")) { 
							uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_ubg.setText(  " +4");
						}
						
						//nit
						String[] nit = subString(data.getNit());
						if (nit[0].equals("1") && nit[1].equals("2d")) {
							uri_nit.setText( " —" );
							uri_nit.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (nit[0].equals("0") && nit[1].equals("2b")) {
							uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_nit.setText(  " +-");
						} else if (nit[0].equals("1") && nit[1].equals("2b")) {
							uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							// For nitrite, level 1 is shown as " +" with no digit.
							uri_nit.setText(  " +");
						} else if (nit[0].equals("2") && nit[1].equals("2b")) {
							uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_nit.setText( " +2");
						} else if (nit[0].equals("3") && nit[1].equals("2b")) {
							uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_nit.setText(" +3"  );
						}else if (nit[0].equals("4") && nit[1].equals("2b")) {
							uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_nit.setText(  " +4");
						}
											
						//bld
						String[] bld = subString(data.getBld());
						if (bld[0].equals("1") && bld[1].equals("2d")) {
							uri_bld.setText( " —" );
							uri_bld.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (bld[0].equals("0") && bld[1].equals("2b")) {
							uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bld.setText(  " +-");
						} else if (bld[0].equals("1") && bld[1].equals("2b")) {
							uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bld.setText(  " +1");
						} else if (bld[0].equals("2") && bld[1].equals("2b")) {
							uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bld.setText( " +2");
						} else if (bld[0].equals("3") && bld[1].equals("2b")) {
							uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bld.setText(" +3"  );
						}else if (bld[0].equals("4") && bld[1].equals("2b")) {
							uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_bld.setText(  " +4");
						}
											
						//leu
						String[] leu = subString(data.getLeu());
						if (leu[0].equals("1") && leu[1].equals("2d")) {
							uri_leu.setText( " —" );
							uri_leu.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (leu[0].equals("0") && leu[1].equals("2b")) {
							uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_leu.setText(  " +-");
						} else if (leu[0].equals("1") && leu[1].equals("2b")) {
							uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_leu.setText(  " +1");
						} else if (leu[0].equals("2") && leu[1].equals("2b")) {
							uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_leu.setText( " +2");
						} else if (leu[0].equals("3") && leu[1].equals("2b")) {
							uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_leu.setText(" +3"  );
						}else if (leu[0].equals("4") && leu[1].equals("2b")) {
							uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_leu.setText(  " +4");
						}
											
						//vc
						String[] vc = subString(data.getVc());
						if (vc[0].equals("1") && vc[1].equals("2d")) {
							uri_vc.setText( " —" );
							uri_vc.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
						} else if (vc[0].equals("0") && vc[1].equals("2b")) {
							uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_vc.setText(  " +-");
						} else if (vc[0].equals("1") && vc[1].equals("2b")) {
							uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_vc.setText(  " +1");
						} else if (vc[0].equals("2") && vc[1].equals("2b")) {
							uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_vc.setText( " +2");
						} else if (vc[0].equals("3") && vc[1].equals("2b")) {
							uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_vc.setText(" +3"  );
						}else if (vc[0].equals("4") && vc[1].equals("2b")) {
							uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
							uri_vc.setText(  " +4");
						}
											
								
								long str = data.getSystemTime();
								SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
								Date date = new Date(str);
								uri_time.setText(simpledateformat.format(date));
						}else{
							ecg_text.setText("--");
							Log.e("tag", "ecg_text444-----");
							long time = System.currentTimeMillis();    //获取系统当前时间戳  毫秒
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
							Date d = new Date(time);
							uri_time.setText(simpledateformat.format(d));
						}

						
			}
			break;
			
			default:
			break;
		}

	}
}
