package com.telronia.android.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.telronia.android.MainActivity;
import com.telronia.android.beans.UserData;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.net.HttpGetResult;
import com.telronia.android.popupwindow.PopupMessage;
import com.telronia.android.tools.Tools;
import com.ft.analysis.scan.ExchangeInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This page shows the latest reading of one measurement type at a time. Each value is colored
 * normal, warning or abnormal by fixed ranges, and aHandler fills the view fields.
 */
public class MainPage extends BasePage implements View.OnClickListener, HttpGetResult.YCListener, ExchangeInterface {
	private MainActivity mActivity = null;
	TextView tv_weight;
	private ActivityInterface mAif;
	private TextView  dataTime;
	private View gluView;//血糖的view
	private TextView glu_text;//血糖的文本框
	private View ecgView;//心率的view
	private View spo2View;//血氧的view
	private View nibpView;
	private TextView ecg_text;//心率的文本框
	private TextView spo2_bmp;//脉率
	private TextView spo2_xybhd;//血氧饱和度
	private TextView temp_temp;//体温
	private TextView body_bmi;//bmi
	private TextView body_bmr;//基础代谢
	private TextView body_weight;//体重
	private TextView body_fat;//体脂
	private TextView body_ifat;//内脂
	private TextView body_watter;//水分
	private View bodyView;//身体脂肪的view
	private View bfdView;
	private TextView bdf_tc;
	private TextView bdf_tg;
	private View tempView;
	private TextView nibp_h;
	private TextView nibp_l;
	private TextView nibp_ml;
	private TextView uri_pro;
	private TextView uri_bld;
	private TextView ur_sg;
	private TextView uri_glu;
	private TextView uri_nit;
	private TextView uri_ket;
	private TextView uri_leu;
	private TextView uri_vc;
	private TextView urine_ph;
	private TextView uri_ubg;
	private TextView uri_bil;
	private View urineView;
	private TextView bdf_hdl_c;
	private TextView bdf_ldl_c;
	private TextView bdf_ratio;
	private TextView body_axWeight;
	private TextView body_bf_rate;
	private TextView body_skl;
	private TextView body_nuscle;
	private TextView body_wet;
	private TextView body_kcal;
	private TextView body_physical_age;
	private TextView body_protein;
	private TextView body_muscle_rate;
	/**
	 * This holds the last weight band computed from userHeight. It is applied to every user
	 * whatever userGender holds.
	 */
	private double femaleStandardMax;
	private double femaleStandardMin;
	/**
	 * Values 1 and 2 select the gender-split ranges. Any other value keeps those fields' previous
	 * colors.
	 */
	private int userGender;
	private String userHeight = null;

	private List<PopupMessage> data = new ArrayList<PopupMessage>();

	private Activity mContext;
	/**
	 * A Handler built without a Looper binds to the thread that constructs this page, so every
	 * case below runs there and may touch views directly. Each reading case shows exactly one of
	 * the eight panels and hides the other seven. Cases 78 and 79 only show a toast.
	 */
	Handler aHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.VISIBLE);
				nibpView.setVisibility(View.GONE);
				Bundle spo2Bundle = msg.getData();
				int bmpValue = spo2Bundle.getInt("pr");
				int bhdValue = spo2Bundle.getInt("vspo2");
				// Pulse 60 to 100 and saturation 95 to 100, both inclusive, are normal. A key
				// missing from the Bundle reads as 0 and so shows abnormal.
				if ((bmpValue > 100) ||(bmpValue < 60) ){
					// mActivity supplies the color resources, so it must be set before any reading
					// arrives.
					spo2_bmp.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					
				}
				if (bmpValue <= 100 && bmpValue >= 60) {
					spo2_bmp.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				if ((bhdValue > 100)||(bhdValue < 95) ){
					spo2_xybhd.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				if (bhdValue <= 100 && bhdValue >= 95) {
					spo2_xybhd.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				spo2_bmp.setText(String.valueOf(spo2Bundle.getInt("pr")));
				spo2_xybhd.setText(String.valueOf(spo2Bundle.getInt("vspo2")));
				// time is milliseconds since the epoch, formatted in the device's default time
				// zone. A missing key reads as 0.
				long spo2Long = spo2Bundle.getLong("time");
				SimpleDateFormat sdfSpo2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date dateSpo2 = new Date(spo2Long);
				dataTime.setText(sdfSpo2.format(dateSpo2));
				break;
			case 2:
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.VISIBLE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				Bundle stringMapBundle = msg.getData();
				ecg_text.setText(String.valueOf(stringMapBundle.getInt("hr")));
				Log.e("tag", "ecg_text111======" + stringMapBundle.getInt("hr"));
				int ecgHrValue = stringMapBundle.getInt("hr");
				Log.e("tag", "心率" + ecgHrValue);
				if (ecgHrValue < 60 || ecgHrValue > 100) {
					ecg_text.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				if (ecgHrValue >= 60 && ecgHrValue <= 100) {
					ecg_text.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				long ecgLong = stringMapBundle.getLong("time");
				// This time goes through Tools.getStrTime on the millisecond value as a string,
				// not through the yyyy/MM/dd HH:mm pattern the other cases use.
				dataTime.setText(Tools.getStrTime(ecgLong+""));
				// Unlike the other readings, a heart-rate result also switches the host to page 20
				// with a push-left animation.
				mAif.showPage(getMyViewPosition(), 20, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
				break;
			case 3:
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.VISIBLE);
				Bundle knibpBundle = msg.getData();
				int sbpValue = knibpBundle.getInt("sbp");
				int dbpValue = knibpBundle.getInt("dbp");
				int prValue  = knibpBundle.getInt("pr");
				// Systolic has three bands: below 90 or above 139 is abnormal, 120 to 139 is
				// warning, and 90 to 119 is normal. The bands do not overlap, so the order of the
				// three tests does not change the color.
				if (sbpValue < 90 || sbpValue > 139) {
					nibp_h.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				if( sbpValue >119 && sbpValue <=139){
					nibp_h.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
				}
				if (sbpValue >= 90 && sbpValue <= 119) {
					nibp_h.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				// Diastolic: below 60 or above 89 is abnormal, 80 to 89 is warning, and 60 to 79
				// is normal.
				if (dbpValue < 60 || dbpValue > 89) {
					nibp_l.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					
				}
				if( dbpValue >= 80 && dbpValue <= 89){
					nibp_l.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
					
				}
				if (dbpValue >= 60 && dbpValue <= 79) {
					nibp_l.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				if (prValue > 100 || prValue < 60) {
					nibp_ml.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					
				}
				if (prValue >= 60 && prValue <= 100) {
					nibp_ml.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				nibp_h.setText(String.valueOf(knibpBundle.getInt("sbp")));
				nibp_l.setText(String.valueOf(knibpBundle.getInt("dbp")));
				nibp_ml.setText(String.valueOf(knibpBundle.getInt("pr")));
				long longNibp = knibpBundle.getLong("time");
				SimpleDateFormat sdfNibp = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date dateDataNibp = new Date(longNibp);
				Log.e("tag", "nibpdate" + dateDataNibp);
				dataTime.setText("" + sdfNibp.format(dateDataNibp));
				break;
			case 5:
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.VISIBLE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				Bundle tempBundle = msg.getData();
				int type = tempBundle.getInt("type");
				if (type == 0) {
				}
				double temp = tempBundle.getFloat("temp");
				// Normal temperature is 36.1 to 37.0 inclusive. The float reading is widened to
				// double before the comparison.
				if (((temp < 36.1)||(temp > 37.0))) {
					temp_temp.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				if ((temp >= 36.1) && temp <= 37.0) {
					temp_temp.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				temp_temp.setText(String.valueOf(tempBundle.getFloat("temp")));
				long longTemp = tempBundle.getLong("time");
				SimpleDateFormat sdfTemp = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date dateTemp = new Date(longTemp);
				dataTime.setText(sdfTemp.format(dateTemp));
				break;
			case 6:
				gluView.setVisibility(View.VISIBLE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				Bundle gluBundle = msg.getData();
				float gluValue = (float) gluBundle.getDouble("glu");
				double gluDouble = gluValue;
				// Normal glucose is 3.9 to 11.1 inclusive. The text is rounded to one decimal, so
				// 5.46 shows as 5.5, and the decimal separator follows the default locale.
				if (gluDouble <= 11.1 && gluDouble >= 3.9) {
					glu_text.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				if (gluDouble > 11.1 || gluDouble < 3.9) {
					glu_text.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				glu_text.setText(String.format("%.1f", gluValue));
				long longGlu = gluBundle.getLong("time");
				SimpleDateFormat sdfGlu = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date dateGlu = new Date(longGlu);
				dataTime.setText(sdfGlu.format(dateGlu));
				break;
			case 7:
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.VISIBLE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				Bundle bfdBundle = msg.getData();
				// A value of exactly "0.00" means no reading and shows "-". Otherwise the matching
				// Sign string is put in front of the number and "mmol/L" is appended. Each value
				// key must be present, since equals is called on it.
				if (!bfdBundle.getString("chol").equals("0.00")) {
					String chol = bfdBundle.getString("cholSign") + bfdBundle.getString("chol") + "mmol/L";
					// Normal only strictly between 2.8 and 5.17, so both bounds count as abnormal.
					if ((Float.parseFloat(bfdBundle.getString("chol")) < 5.17F)&&(Float.parseFloat(bfdBundle.getString("chol")) > 2.8F)) {
						bdf_tc.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					} else {
						bdf_tc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					bdf_tc.setText(chol);
				} else {
					bdf_tc.setText("-");
				}
				if (!bfdBundle.getString("trig").equals("0.00")) {
					String trig = bfdBundle.getString("trigSign") + bfdBundle.getString("trig") + "mmol/L";
					if ((Float.parseFloat(bfdBundle.getString("trig")) < 1.7F)&&(Float.parseFloat(bfdBundle.getString("trig")) > 0.56F)) {
						bdf_tg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					} else {
						bdf_tg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					bdf_tg.setText(trig);
				} else {
					bdf_tg.setText("-");
				}
				if (!bfdBundle.getString("hdlc").equals("0.00")) {
					String hdl_c = bfdBundle.getString("hdlcSign") + bfdBundle.getString("hdlc") + "mmol/L";
					// HDL has three bands: 1.04 and above is normal, above 0 and below 1.04 is
					// warning, and zero or below is abnormal.
					if(Float.parseFloat(bfdBundle.getString("hdlc")) >= 1.04F){
						bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
						
					}else if(Float.parseFloat(bfdBundle.getString("hdlc")) < 1.04F && Float.parseFloat(bfdBundle.getString("hdlc")) > 0.0F){
						
						bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
					}
					else {
						bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					bdf_hdl_c.setText(hdl_c);
				} else {
					bdf_hdl_c.setText("-");
				}
				if (!bfdBundle.getString("ldlc").equals("0.00")) {
					String ldl_c = bfdBundle.getString("ldlcSign") + bfdBundle.getString("ldlc") + "mmol/L";
					// LDL and the ratio below use only an upper bound. LDL at 3.36 or more, and a
					// ratio at 5.0 or more, turn abnormal.
					if (Float.parseFloat(bfdBundle.getString("ldlc")) < 3.36F) {
						bdf_ldl_c.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					} else {
						bdf_ldl_c.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					bdf_ldl_c.setText(ldl_c);
				} else {
					bdf_ldl_c.setText("-");
				}
				if (!bfdBundle.getString("ratio").equals("0.00")) {
					String ratio = bfdBundle.getString("ratioSign") + bfdBundle.getString("ratio") + "mmol/L";
					if (Float.parseFloat(bfdBundle.getString("ratio")) < 5.0F) {
						bdf_ratio.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					} else {
						bdf_ratio.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					bdf_ratio.setText(ratio);
				} else {
					bdf_ratio.setText("-");
				}
				long longData = bfdBundle.getLong("time");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date dateData = new Date(longData);
				dataTime.setText(sdf.format(dateData));
				break;
			case 10:
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.VISIBLE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				Bundle bodyMapBundle = msg.getData();
				String pp = bodyMapBundle.getString("pp");
				// pp selects the payload shape: "1" carries bmi as a double, and "2" carries it as
				// a string parsed by convertToDouble. Any other value does only the panel switch,
				// and a missing pp throws on equals.
				if (pp.equals("1")) {
					double bmi = bodyMapBundle.getDouble("bmi");
					Log.e("tag", "bmi222333" + bmi);
					if ((bmi >= 2.5 && bmi <= 18.4) || (bmi >= 24.0 && bmi <= 99.0)) {
						body_bmi.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					if (bmi >= 18.5 && bmi <= 23.9) {
						body_bmi.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					body_bmi.setText(bodyMapBundle.getDouble("bmi") + "");
					body_bmr.setText(bodyMapBundle.getInt("bmr") + "");
					double tizhong1 = bodyMapBundle.getDouble("weight");
					// userHeight must hold a numeric string before a body message with pp "1"
					// arrives. Double.parseDouble throws on null or non-numeric text, and the
					// fields below then stay unfilled.
					double height1 = Double.parseDouble(userHeight);
					// The weight band is (height - 105) plus or minus 10 percent, kept in fields
					// so the last band outlives the message. For example, height 165 gives 60, so
					// the band is 54 to 66 and 70 kg turns abnormal.
					femaleStandardMax = height1 - 105 + (height1 - 105) * 0.1;
					femaleStandardMin = height1 - 105 - (height1 - 105) * 0.1;
					Log.e("tag", "femaleStandardMax===" + femaleStandardMax);
					Log.e("tag", "femaleStandardMin===" + femaleStandardMin);
					if (tizhong1 > femaleStandardMax || tizhong1 < femaleStandardMin) {
						body_weight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					if (tizhong1 >= femaleStandardMin && tizhong1 <= femaleStandardMax) {
						body_weight.setTextColor(Color.parseColor("#1dcc88"));
					}
					body_weight.setText(bodyMapBundle.getDouble("weight") + "");
					body_fat.setText(bodyMapBundle.getDouble("fat") + "");
					double ifatValue = bodyMapBundle.getDouble("ifat");
					// Visceral fat from 1 to 9 inclusive is normal.
					if (ifatValue >= 1 && ifatValue <= 9) {
						body_ifat.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					if (ifatValue < 1 || ifatValue > 9) {
						body_ifat.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					body_ifat.setText(bodyMapBundle.getDouble("ifat") + "");
					body_nuscle.setText(bodyMapBundle.getDouble("muscle") + "");
					double skl = bodyMapBundle.getDouble("skl");
					// Gender-split ranges test userGender 2 first, then 1, and any other value
					// keeps the previous color. The normal band is exclusive, so 1.7 and 3.2 count
					// as abnormal for gender 2.
					if ((userGender == 2 && skl <= 1.7) || (userGender == 2 && skl >= 3.2)) {
						body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (userGender == 2 && skl > 1.7 && skl < 3.2) {
						body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					if ((userGender == 1 && skl <= 2.3) || (userGender == 1 && skl >= 4.1)) {
						body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (userGender == 1 && skl > 2.3 && skl < 4.1) {
						body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					body_skl.setText(bodyMapBundle.getDouble("skl") + "");
					body_watter.setText(bodyMapBundle.getDouble("water") + "");
					SimpleDateFormat updatetime = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					Date bodyDate = new Date(bodyMapBundle.getLong("time"));
					// The timestamp is written only once data1 is set. Until then dataTime keeps
					// whatever an earlier message put there.
					if (data1 != null) {
						dataTime.setText(updatetime.format(bodyDate));
					}
					body_axWeight.setText(bodyMapBundle.getDouble("axWeight") + "");
					double axWeight = bodyMapBundle.getDouble("axWeight");
					// One range for every gender: 41.6 to 50.8 inclusive is normal.
					if (axWeight >= 41.6 && axWeight <= 50.8) {
						body_axWeight.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					} else if (axWeight < 41.6 || axWeight > 50.8) {
						body_axWeight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					// The body fat rate is read from "tizhilv". It is normal strictly between 17.9
					// and 28.1 for gender 2, and strictly between 10 and 20 for gender 1.
					double bmrValue = bodyMapBundle.getDouble("tizhilv");
					if ((userGender == 2 && bmrValue <= 17.9) || (userGender == 2 && bmrValue >= 28.1)) {
						body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (userGender == 2 && bmrValue > 17.9 && bmrValue < 28.1) {
						body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					if ((userGender == 1 && bmrValue <= 10) || (userGender == 1 && bmrValue >= 20)) {
						body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (userGender == 1 && bmrValue > 10 && bmrValue < 20) {
						body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					body_bf_rate.setText(bodyMapBundle.getDouble("tizhilv") + "");
					body_kcal.setText(bodyMapBundle.getDouble("kcal") + "");
					body_physical_age.setText(bodyMapBundle.getDouble("bodyAge") + "");
					// "Muscle" with a capital M is a different key from the "muscle" shown
					// earlier. It is normal strictly between 24.9 and 30.1 for gender 2, and
					// strictly between 30.9 and 39.1 for gender 1.
					double Muscle = bodyMapBundle.getDouble("Muscle");
					if ((userGender == 2 && Muscle <= 24.9) || (userGender == 2 && Muscle >= 30.1)) {
						body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (userGender == 2 && Muscle > 24.9 && Muscle < 30.1) {
						body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					if ((userGender == 1 && Muscle <= 30.9) || (userGender == 1 && Muscle >= 39.1)) {
						body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (userGender == 1 && Muscle > 30.9 && Muscle < 39.1) {
						body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					body_muscle_rate.setText(bodyMapBundle.getDouble("Muscle") + "");
					// protein is read untyped and parsed from its string form, so it may arrive as
					// a number or as a numeric string. A missing key throws on toString.
					Object protein = bodyMapBundle.get("protein");
					double protein1 = Double.parseDouble(protein.toString());
					Log.e("tag", "protein" + protein);
					// Protein is normal strictly between 15.0 and 21.0.
					if ((protein1 <= 15.0) || (protein1 >= 21.0)) {
						body_protein.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (protein1 > 15.0 && protein1 < 21.0) {
						body_protein.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					body_protein.setText(bodyMapBundle.get("protein") + "");
					double wet = bodyMapBundle.getDouble("wet");
					// Normal water is 48.1 to 52.9 inclusive for gender 2, and abnormal at 53.0
					// and above or 48.0 and below. For gender 1 the bands are 52.3 to 57.0, and
					// 57.1 and above or 52.2 and below.
					if ((userGender == 2 && wet >= 48.1) && (userGender == 2 && wet <= 52.9)) {
						body_wet.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					} else if ((userGender == 2 && wet >= 53.0) || (userGender == 2 && wet <= 48.0)) {
						body_wet.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					if ((userGender == 1 && wet >= 52.3) && (userGender == 1 && wet <= 57.0)) {
						body_wet.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					} else if ((userGender == 1 && wet >= 57.1) || (userGender == 1 && wet <= 52.2)) {
						body_wet.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					body_wet.setText(bodyMapBundle.getDouble("wet") + "");
					Log.e("tag", "tizhong1====" + bodyMapBundle.getDouble("weight") + "kg");
					// Only the pp "1" branch updates this weight summary label and the fields
					// after the water value.
					tv_weight.setText("体重 " + bodyMapBundle.getDouble("weight") + "kg");
				} else if (pp.equals("2")) {
					// Here bmi arrives as a string: the parsed value picks the color, and the raw
					// string is what gets shown.
					double v = convertToDouble(bodyMapBundle.getString("bmi"), 1);
					Log.e("tag", "v" + v);
					if ((v >= 2.5 && v <= 18.4) || (v >= 24.0 && v <= 99.9)) {
						body_bmi.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					if (v >= 18.5 && v <= 23.9) {
						body_bmi.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					Log.e("tag", "bmrValue2=====" + bodyMapBundle.getString("bmr"));
					body_bmi.setText(bodyMapBundle.getString("bmi"));
					body_bmr.setText(bodyMapBundle.getInt("bmr") + "");
					double tizhong1 = bodyMapBundle.getDouble("weight");
					// Same height precondition and same band as the pp "1" branch. Here the else
					// sends every in-band weight to the fixed green.
					double height1 = Double.parseDouble(userHeight);
					femaleStandardMax = height1 - 105 + (height1 - 105) * 0.1;
					femaleStandardMin = height1 - 105 - (height1 - 105) * 0.1;
					Log.e("tag", "femaleStandardMax=111==" + femaleStandardMax);
					Log.e("tag", "femaleStandardMin=111==" + femaleStandardMin);
					if (tizhong1 > femaleStandardMax || tizhong1 < femaleStandardMin) {
						body_weight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));

					} else {
						body_weight.setTextColor(Color.parseColor("#1dcc88"));
					}
					body_weight.setText(bodyMapBundle.getDouble("weight") + "");
					body_fat.setText(bodyMapBundle.getDouble("fat") + "");
					double ifatValue = bodyMapBundle.getDouble("ifat");
					if (ifatValue >= 1 && ifatValue <= 9) {
						body_ifat.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					if (ifatValue < 1 || ifatValue > 9) {
						body_ifat.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					}
					body_ifat.setText(bodyMapBundle.getDouble("ifat") + "");
					// In this branch muscle shows with a ":" prefix and two decimals, while pp "1"
					// shows the raw double.
					body_nuscle.setText(":" + String.format("%.2f",bodyMapBundle.getDouble("muscle") ));
					double skl = bodyMapBundle.getDouble("skl");
					if ((userGender == 2 && skl <= 1.7) || (userGender == 2 && skl >= 3.2)) {
						body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (userGender == 2 && skl > 1.7 && skl < 3.2) {
						body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					if ((userGender == 1 && skl <= 2.3) || (userGender == 1 && skl >= 4.1)) {
						body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					} else if (userGender == 1 && skl > 2.3 && skl < 4.1) {
						body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
					body_skl.setText(bodyMapBundle.getDouble("skl") + "");
					body_watter.setText(bodyMapBundle.getDouble("water") + "");
					SimpleDateFormat updatetime = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					Date bodyDate = new Date(bodyMapBundle.getLong("time"));
					// Unlike pp "1", this branch writes the timestamp whether or not data1 is set.
					dataTime.setText(updatetime.format(bodyDate));
				}
				break;
			case 12:
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.VISIBLE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				Bundle urineBundle = msg.getData();
				double sg = urineBundle.getFloat("sg");
				// Specific gravity is normal from 1.010 to 1.030, and pH from 4.5 to 8.0, both
				// inclusive.
				if ((sg < 1.010) || (sg > 1.030)) {
					ur_sg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				} else if (sg >= 1.010 && sg <= 1.030) {
					ur_sg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				ur_sg.setText(""+urineBundle.getFloat("sg"));
				
				double pH = urineBundle.getFloat("ph");
				if ((pH < 4.5) || (pH > 8.0)) {
					urine_ph.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				} else if (pH >= 4.5 && pH <= 8.0) {
					urine_ph.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}

				urine_ph.setText(""+urineBundle.getFloat("ph"));
				// Each strip result is split by subString and matched on its first two elements.
				// "1" with "2d" shows a dash in the normal color, and "0" to "4" with "2b" show +-
				// to +4 in the abnormal color. Any other pair keeps the field's text and color
				// from the previous message.
				String[] pro = subString(urineBundle.getInt("pro"));
				if (pro[0].equals("1")&&pro[1].equals("2d")) {

					uri_pro.setText(" —");
					uri_pro.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (pro[0].equals("0")&&pro[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_pro.setText(" +-");
				} else if (pro[0].equals("1")&&pro[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_pro.setText(" +1");
				} else if (pro[0].equals("2")&&pro[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_pro.setText(" +2");
				} else if (pro[0].equals("3")&&pro[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_pro.setText(" +3");
				} else if (pro[0].equals("4")&&pro[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_pro.setText(" +4");
				}
				String[] glu = subString(urineBundle.getInt("glu"));
				if (glu[0].equals("1")&&glu[1].equals("2d")) {

					uri_glu.setText(" —");
					uri_glu.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (glu[0].equals("0")&&glu[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_glu.setText(" +-");
				} else if (glu[0].equals("1")&&glu[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_glu.setText(" +1");
				} else if (glu[0].equals("2")&&glu[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_glu.setText(" +2");
				} else if (glu[0].equals("3")&&glu[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_glu.setText(" +3");
				} else if (glu[0].equals("4")&&glu[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_glu.setText(" +4");
				}

				String[] ket = subString(urineBundle.getInt("ket"));
				if (ket[0].equals("1")&&ket[1].equals("2d")) {

					uri_ket.setText(" —");
					uri_ket.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (ket[0].equals("0")&&ket[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ket.setText(" +-");
				} else if (ket[0].equals("1")&&ket[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ket.setText(" +1");
				} else if (ket[0].equals("2")&&ket[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ket.setText(" +2");
				} else if (ket[0].equals("3")&&ket[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ket.setText(" +3");
				} else if (ket[0].equals("4")&&ket[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ket.setText(" +4");
				}

				String[] bil = subString(urineBundle.getInt("bil"));
				if (bil[0].equals("1")&&bil[1].equals("2d")) {

					uri_bil.setText(" —");
					uri_bil.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (bil[0].equals("0")&&bil[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bil.setText(" +-");
				} else if (bil[0].equals("1")&&bil[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bil.setText(" +1");
				} else if (bil[0].equals("2")&&bil[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bil.setText(" +2");
				} else if (bil[0].equals("3")&&bil[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bil.setText(" +3");
				} else if (bil[0].equals("4")&&bil[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bil.setText(" +4");
				}

				String[] ubg = subString(urineBundle.getInt("ubg"));
				if (ubg[0].equals("1")&&ubg[1].equals("2d")) {

					uri_ubg.setText(" —");
					uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (ubg[0].equals("0")&&ubg[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ubg.setText(" +-");
				} else if (ubg[0].equals("1")&&ubg[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ubg.setText(" +1");
				} else if (ubg[0].equals("2")&&ubg[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ubg.setText(" +2");
				} else if (ubg[0].equals("3")&&ubg[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ubg.setText(" +3");
				} else if (ubg[0].equals("4")&&ubg[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_ubg.setText(" +4");
				}

				String[] nit = subString(urineBundle.getInt("nit"));
				if (nit[0].equals("1")&&nit[1].equals("2d")) {

					uri_nit.setText(" —");
					uri_nit.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (nit[0].equals("0")&&nit[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_nit.setText(" +-");
				} else if (nit[0].equals("1")&&nit[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_nit.setText(" +");
				} else if (nit[0].equals("2")&&nit[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_nit.setText(" +2");
				} else if (nit[0].equals("3")&&nit[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_nit.setText(" +3");
				} else if (nit[0].equals("4")&&nit[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_nit.setText(" +4");
				}

				String[] bld = subString(urineBundle.getInt("bld"));
				if (bld[0].equals("1")&&bld[1].equals("2d")) {

					uri_bld.setText(" —");
					uri_bld.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (bld[0].equals("0")&&bld[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bld.setText(" +-");
				} else if (bld[0].equals("1")&&bld[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bld.setText(" +1");
				} else if (bld[0].equals("2")&&bld[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bld.setText(" +2");
				} else if (bld[0].equals("3")&&bld[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bld.setText(" +3");
				} else if (bld[0].equals("4")&&bld[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_bld.setText(" +4");
				}

				String[] leu = subString(urineBundle.getInt("leu"));
				if (leu[0].equals("1")&&leu[1].equals("2d")) {

					uri_leu.setText(" — ");
					uri_leu.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (leu[0].equals("0")&&leu[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_leu.setText(" +-");
				} else if (leu[0].equals("1")&&leu[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_leu.setText(" +1");
				} else if (leu[0].equals("2")&&leu[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_leu.setText(" +2");
				} else if (leu[0].equals("3")&&leu[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_leu.setText(" +3");
				} else if (leu[0].equals("4")&&leu[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_leu.setText(" +4");
				}

				String[] vc = subString(urineBundle.getInt("vc"));
				if (vc[0].equals("1")&&vc[1].equals("2d")) {

					uri_vc.setText(" —");
					uri_vc.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				} else if (vc[0].equals("0")&&vc[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_vc.setText(" +-");
				} else if (vc[0].equals("1")&&vc[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					
					uri_vc.setText(" +1");
				} else if (vc[0].equals("2")&&vc[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_vc.setText(" +2");
				} else if (vc[0].equals("3")&&vc[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_vc.setText(" +3");
				} else if (vc[0].equals("4")&&vc[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
					uri_vc.setText(" +4");
				}
				SimpleDateFormat sdfUrine = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date dateUrine = new Date(urineBundle.getLong("time"));
				dataTime.setText(sdfUrine.format(dateUrine));
				Log.e("aaaassss", sdfUrine.format(dateUrine));
				break;
			case 78:
				// These toasts use mContext, which must be set before the messages arrive. No
				// panel visibility changes here.
				Toast.makeText(mContext, R.string.bluetooth_body_error, Toast.LENGTH_LONG).show();
				break;
			case 79:
				Toast.makeText(mContext, R.string.bluetooth_nibp_error, Toast.LENGTH_LONG).show();
				break;
			}

		}

	};
	/**
	 * data1 only decides whether a pp "1" body reading writes its timestamp.
	 */
	UserData data1;

}
