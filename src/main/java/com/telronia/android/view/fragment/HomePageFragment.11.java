package com.telronia.android.view.fragment;

import android.app.Fragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.LatestMonitoringData;
import com.ft.analysis.obj.UserInfo;
import com.ft.analysis.scan.ExchangeInterface;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends Fragment
		implements View.OnClickListener, ExchangeInterface {

	TextView tv_weight;
	private TextView body_time, body_kcal, body_wet,
			body_muscle_rate, body_bf_rate, body_physical_age, body_axWeight,
			body_protein, body_skl, body_ifat, body_watter, body_weight,
			body_nuscle, body_bmi, body_bmr, body_fat, bdf_tc, bdf_time, bdf_tg,
			bdf_ldl_c, bdf_hdl_c, bkv_time, bkv_data, um_time, um_data,
			bua_time, bua_data;
	private double femaleStandardMax;
	private double femaleStandardMin;
	private List<String> list;

	private UserInfo userInfoBody;
	private void onSetBodyData(LatestMonitoringData obj) {
		// The gender string must parse as an integer. Codes 1 and 2 select the sex-specific ranges
		// below.
		int sex = Integer.parseInt(userInfoBody.getGender());
		// Colours are read through getActivity(), so nothing is drawn while the fragment has no
		// activity or the record has no body data.
		if (obj.getData().getBoDataUpBean() != null && getActivity() != null) {
			body_time.setText(obj.getData().getBoDataUpBean().getExamtime());
			// A missing fat weight is shown as an empty field rather than left unchanged.
			if (obj.getData().getBoDataUpBean().getFatweight() == null) {
				body_fat.setText("");
			} else if (obj.getData().getBoDataUpBean().getFatweight() != null) {
				body_fat.setText(obj.getData().getBoDataUpBean().getFatweight()
						.toString());
			}
			String bmrdata = obj.getData().getBoDataUpBean().getBmrvalue();
			body_bmr.setText(bmrdata);
			String musledata = obj.getData().getBoDataUpBean()
					.getMuscleweight();
			body_nuscle.setText(musledata);
			String bmi = obj.getData().getBoDataUpBean().getBmivalue();
			body_bmi.setText(bmi);
			String weight = obj.getData().getBoDataUpBean().getWeight();
			body_weight.setText(weight);
			tv_weight.setText("体重 " + weight + "kg");
			String waterweight = obj.getData().getBoDataUpBean()
					.getWaterweight();
			body_watter.setText(waterweight);
			String ifat = obj.getData().getBoDataUpBean().getVisceralfat();
			body_ifat.setText(ifat);
			String skl = obj.getData().getBoDataUpBean().getBonesValue();
			body_skl.setText(skl);
			String protein = obj.getData().getBoDataUpBean().getProteinValue();
			body_protein.setText(protein);

			body_kcal.setText(obj.getData().getBoDataUpBean().getKcalValue());
			String waterValue = obj.getData().getBoDataUpBean().getWaterValue();
			body_wet.setText(waterValue);
			String fatValue = obj.getData().getBoDataUpBean().getFatValue();
			body_bf_rate.setText(fatValue);
			double axWeight = Double.parseDouble(obj.getData().getBoDataUpBean()
					.getAxWeight());
			// The axWeight band is fixed at 41.6 to 50.8, inclusive, for every user, whatever
			// their sex or height.
			if (axWeight >= 41.6 && axWeight <= 50.8) {
				body_axWeight.setTextColor(getActivity().getResources()
						.getColor(R.color.shouye_info_number));
			} else if (axWeight < 41.6 || axWeight > 50.8) {
				body_axWeight.setTextColor(getActivity().getResources()
						.getColor(R.color.abnormal_color));
			}
			body_axWeight.setText(obj.getData().getBoDataUpBean()
					.getAxWeight());
			String muscleValue = obj.getData().getBoDataUpBean()
					.getMuscleValue();
			body_muscle_rate.setText(muscleValue);
			String bodyAge = obj.getData().getBoDataUpBean().getBodyAge();
			body_physical_age.setText(bodyAge);

			// BMI is normal only strictly between 18.4 and 24. Both 18.4 and 24 themselves count
			// as abnormal.
			if (Double.parseDouble(bmi) <= 18.4 || Double.parseDouble(bmi) >= 24) {
				body_bmi.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (Double.parseDouble(bmi) > 18.4
					&& Double.parseDouble(bmi) < 24) {
				body_bmi.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			// 标准体重: (height - 105) +/- 10%
			double femaleBeforHeight;
			// This local list shadows the field of the same name, so the heights read here never
			// reach the field.
			List<String> list = new ArrayList<String>();
			// Every row's height is collected, but only the first one feeds the standard weight.
			DatabaseHelper dbHelper = new DatabaseHelper(getActivity(),
					"telroniaW", 27);
			SQLiteDatabase db23 = dbHelper.getReadableDatabase();
			Cursor cursor = db23.query("iccard", new String[] { "height" },
					null, null, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(cursor.getString(cursor.getColumnIndex("height")));
				cursor.moveToNext();
			}
			cursor.close();
			// Only the first row of the iccard table is used as the height, so the table must hold
			// at least one row with a numeric height. Worked example: height 160 gives 160 - 105 =
			// 55, so the normal weight band below is 49.5 to 60.5.
			femaleBeforHeight = (Double.parseDouble(list.get(0)) - 105);

			femaleStandardMax = femaleBeforHeight + femaleBeforHeight * 0.1;
			femaleStandardMin = femaleBeforHeight - femaleBeforHeight * 0.1;

			// Weight is normal only inside the band computed from the stored height, both ends
			// inclusive; anything outside turns the value to the abnormal colour.
			if (Double.parseDouble(weight) > femaleStandardMax
					|| Double.parseDouble(weight) < femaleStandardMin) {
				body_weight.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (Double.parseDouble(weight) <= femaleStandardMax
					&& Double.parseDouble(weight) >= femaleStandardMin) {
				body_weight.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			// Bone ranges depend on the sex code: 2 uses [1.7, 3.2) and 1 uses (2.3, 4.1). For any
			// other code neither block runs, so the text keeps its previous colour.
			if ((sex == 2 && Double.parseDouble(skl) < 1.7)
					|| (sex == 2 && Double.parseDouble(skl) >= 3.2)) {
				body_skl.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (sex == 2 && Double.parseDouble(skl) >= 1.7 && sex == 2
					&& Double.parseDouble(skl) < 3.2) {
				body_skl.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			if ((sex == 1 && Double.parseDouble(skl) <= 2.3)
					|| (sex == 1 && Double.parseDouble(skl) >= 4.1)) {
				body_skl.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (sex == 1 && Double.parseDouble(skl) > 2.3 && sex == 1
					&& Double.parseDouble(skl) < 4.1) {
				body_skl.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			// Visceral fat is normal from 1 to 9 inclusive. Protein, below, is normal only
			// strictly between 15 and 21.
			if (Double.parseDouble(ifat) < 1
					|| Double.parseDouble(ifat) > 9) {
				body_ifat.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (Double.parseDouble(ifat) >= 1
					&& Double.parseDouble(ifat) <= 9) {
				body_ifat.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			if (Double.parseDouble(protein) <= 15
					|| Double.parseDouble(protein) >= 21) {
				body_protein.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (Double.parseDouble(protein) > 15
					&& Double.parseDouble(protein) < 21) {
				body_protein.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			// Water ranges are exclusive at both ends: code 2 uses (48, 53) and code 1 uses (52.2,
			// 57.1).
			if ((sex == 2 && Double.parseDouble(waterValue) >= 53)
					|| (sex == 2 && Double.parseDouble(waterValue) <= 48)) {
				body_wet.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (sex == 2 && Double.parseDouble(waterValue) < 53 && sex == 2
					&& Double.parseDouble(waterValue) > 48) {
				body_wet.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			if ((sex == 1 && Double.parseDouble(waterValue) >= 57.1)
					|| (sex == 1 && Double.parseDouble(waterValue) <= 52.2)) {
				body_wet.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (sex == 1 && Double.parseDouble(waterValue) < 57.1 && sex == 1
					&& Double.parseDouble(waterValue) > 52.2) {
				body_wet.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			// Body fat rate: code 2 is normal in (17.9, 28.1) and code 1 in [10, 20].
			if ((sex == 2 && Double.parseDouble(fatValue) <= 17.9)
					|| (sex == 2 && Double.parseDouble(fatValue) >= 28.1)) {
				body_bf_rate.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (sex == 2 && Double.parseDouble(fatValue) > 17.9 && sex == 2
					&& Double.parseDouble(fatValue) < 28.1) {
				body_bf_rate.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			if ((sex == 1 && Double.parseDouble(fatValue) < 10)
					|| (sex == 1 && Double.parseDouble(fatValue) > 20)) {
				body_bf_rate.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (sex == 1 && Double.parseDouble(fatValue) >= 10 && sex == 1
					&& Double.parseDouble(fatValue) <= 20) {
				body_bf_rate.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			// Muscle rate: code 2 is normal in (24.9, 30.1) and code 1 in (30.9, 39.1).
			if ((sex == 2 && Double.parseDouble(muscleValue) <= 24.9)
					|| (sex == 2 && Double.parseDouble(muscleValue) >= 30.1)) {
				body_muscle_rate.setTextColor(getActivity().getResources()
						.getColor(R.color.abnormal_color));
			} else if (sex == 2 && Double.parseDouble(muscleValue) > 24.9
					&& sex == 2 && Double.parseDouble(muscleValue) < 30.1) {
				body_muscle_rate.setTextColor(getActivity().getResources()
						.getColor(R.color.shouye_info_number));
			}
			if ((sex == 1 && Double.parseDouble(muscleValue) <= 30.9)
					|| (sex == 1 && Double.parseDouble(muscleValue) >= 39.1)) {
				body_muscle_rate.setTextColor(getActivity().getResources()
						.getColor(R.color.abnormal_color));
			} else if (sex == 1 && Double.parseDouble(muscleValue) > 30.9
					&& sex == 1 && Double.parseDouble(muscleValue) < 39.1) {
				body_muscle_rate.setTextColor(getActivity().getResources()
						.getColor(R.color.shouye_info_number));
			}
		}
	}

	/**
	 * Shows the latest blood lipid record. Each value is printed with two decimals and coloured
	 * against a fixed reference band.
	 */
	private void onSetBloodFatData(LatestMonitoringData obj) {
		int sex = Integer.parseInt(userInfoBody.getGender());
		// The "0.00" pattern always prints two decimals, e.g. 4.5 becomes "4.50" and 1.234 becomes
		// "1.23".
		DecimalFormat df = new DecimalFormat("0.00");

		if (obj.getData().getChDataUpBean() != null && getActivity() != null) {

			bdf_time.setText(obj.getData().getChDataUpBean().getExamtime());
			bdf_tc.setText(df.format(Float.parseFloat(obj.getData().getChDataUpBean().getTc()+"")));
			bdf_tg.setText(df.format(Float.parseFloat(obj.getData().getChDataUpBean().getTg()+"")));
			bdf_ldl_c.setText(df.format(Float.parseFloat(obj.getData().getChDataUpBean().getLdlc()+"")));
			bdf_hdl_c.setText(df.format(Float.parseFloat(obj.getData().getChDataUpBean().getHdlc()+"")));
			double bdf_tc_value = Double.parseDouble(obj.getData()
					.getChDataUpBean().getTc());
			// Total cholesterol is normal from 2.8 to 5.17 inclusive, and triglycerides from 0.56
			// to 1.7 inclusive.
			if (bdf_tc_value >= 2.8 && bdf_tc_value <= 5.17) {
				bdf_tc.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			} else if (bdf_tc_value > 5.17 || bdf_tc_value < 2.8) {
				bdf_tc.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			}
			// 血脂肪-甘油三酯
			double bdf_tg_value = Double.parseDouble(obj.getData()
					.getChDataUpBean().getTg());
			if (bdf_tg_value >= 0.56 && bdf_tg_value <= 1.7) {
				bdf_tg.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			} else if (bdf_tg_value < 0.56 || bdf_tg_value > 1.7) {
				bdf_tg.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			}
			double bdf_hdlc_value = Double.parseDouble(obj.getData()
					.getChDataUpBean().getHdlc());
			// HDL has only a lower limit (at least 1.04), while LDL has only an upper limit (at
			// most 3.36).
			if (bdf_hdlc_value >= 1.04) {
				bdf_hdl_c.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			} else if (bdf_hdlc_value < 1.04) {
				bdf_hdl_c.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			}
			double bdf_ldlc_value = Double.parseDouble(obj.getData()
					.getChDataUpBean().getLdlc());
			if (bdf_ldlc_value <= 3.36) {
				bdf_ldl_c.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			} else if (bdf_ldlc_value > 3.36) {
				bdf_ldl_c.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			}
		}

	}

	/**
	 * Shows the latest bk value; anything above 0.3 is coloured abnormal.
	 */
	private void onSetBkvalueFatData(LatestMonitoringData obj) {
		if (obj.getData().getBkDataUpBean() != null && getActivity() != null) {
			bkv_time.setText(obj.getData().getBkDataUpBean().getExamtime());
			bkv_data.setText(obj.getData().getBkDataUpBean().getBkvalue() + "");
			double bkvalue_value = Double.parseDouble(obj.getData()
					.getBkDataUpBean().getBkvalue());
			if (bkvalue_value > 0.3) {
				bkv_data.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (bkvalue_value <= 0.3) {
				bkv_data.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
		}

	}

	/**
	 * Shows the latest um value; anything above 20 is coloured abnormal.
	 */
	private void onSetUmData(LatestMonitoringData obj) {
		if (obj.getData().getUmDataUpBean() != null && getActivity() != null) {
			um_time.setText(obj.getData().getUmDataUpBean().getExamtime());
			um_data.setText(obj.getData().getUmDataUpBean().getUmvalue() + "");
			double umvalue_value = Double.parseDouble(obj.getData()
					.getUmDataUpBean().getUmvalue());
			if (umvalue_value > 20) {
				um_data.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (umvalue_value <= 20) {
				um_data.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
		}

	}

	/**
	 * Shows the latest bua value with sex-specific inclusive bands: 210 to 420 for code 1 and 150
	 * to 360 for code 2. Other codes leave the colour unchanged.
	 */
	private void onSetBuaData(LatestMonitoringData obj) {
		int sex = Integer.parseInt(userInfoBody.getGender());
		if (obj.getData().getBuaDataUpBean() != null && getActivity() != null) {
			bua_time.setText(obj.getData().getBuaDataUpBean().getExamtime());
			bua_data.setText(obj.getData().getBuaDataUpBean().getBuavalue()
					+ "");
			double buavalue_value = Double.parseDouble(obj.getData()
					.getBuaDataUpBean().getBuavalue());
			if ((sex == 1 && buavalue_value > 420)
					|| (sex == 1 && buavalue_value < 210)) {
				bua_data.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (sex == 1 && buavalue_value <= 420 && buavalue_value >= 210) {
				bua_data.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
			if ((sex == 2 && buavalue_value > 360)
					|| (sex == 2 && buavalue_value < 150)) {
				bua_data.setTextColor(getActivity().getResources().getColor(
						R.color.abnormal_color));
			} else if (sex == 2 && buavalue_value <= 360 && buavalue_value >= 150) {
				bua_data.setTextColor(getActivity().getResources().getColor(
						R.color.shouye_info_number));
			}
		}

	}

}
