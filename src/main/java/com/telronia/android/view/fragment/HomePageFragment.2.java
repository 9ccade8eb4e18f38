package com.telronia.android.view.fragment;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.telronia.android.beans.UserData;
import com.telronia.android.health.R;
import com.telronia.android.popupwindow.PopupMessage;
import com.telronia.android.tools.Tools;
import com.ft.analysis.scan.ExchangeInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Home screen fragment that shows the latest reading for each measurement type. Every value is
 * coloured by a fixed range: in range uses shouye_info_number, out of range uses abnormal_color,
 * and some values also have a warning_color band.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, ExchangeInterface {
    private TextView glu_text;//血糖
    private List<PopupMessage> data = new ArrayList<>();
    /**
     * Recomputed from userHeight on every body-composition message of either pp format, whatever
     * userGender is.
     */
    private double femaleStandardMin;
    private double femaleStandardMax;
    /**
     * Only its null check is used here: when null, a pp "1" body message leaves body_time
     * unchanged.
     */
    UserData data1;
    /**
     * Read only by comparing with 1 and 2. Any other value leaves the gender-dependent body
     * colours unchanged.
     */
    private int userGender;
    /**
     * Stays null until set elsewhere. Case 10 parses it with Double.parseDouble, which throws on
     * null, so it must hold a number before any body message arrives.
     */
    private String userHeight=null;
    private TextView spo2_bmp;
    private TextView spo2_xybhd;
    private TextView spo2_time;
    private TextView glu_time;
    private TextView temp_temp;

    private TextView temp_time;
    private TextView ecg_time;

    private TextView ecg_text;
    private TextView nibp_h;
    private TextView nibp_l;

    private TextView nibp_ml;
    private TextView nibp_time;
    private TextView bdf_time;

    private TextView bdf_tc;
    private TextView bdf_tg;

    private TextView bdf_hdl_c;
    private TextView bdf_ldl_c;

    private TextView bdf_ratio;

    private TextView body_bmi;
    private TextView body_bmr;

    private TextView body_weight;
    private TextView body_fat;
    private TextView body_ifat;
    private TextView body_nuscle;
    private TextView body_skl;
    private TextView body_watter;
    private TextView body_time;

    private TextView body_axWeight;
    private TextView body_bf_rate;
    private TextView body_kcal;
    private TextView body_physical_age;
    private TextView body_muscle_rate;
    private TextView body_protein;
    private TextView body_wet;

    private TextView ur_sg;
    private TextView urine_ph;
    private TextView uri_pro;
    private TextView uri_glu;
    private TextView uri_ket;
    private TextView uri_bil;
    private TextView uri_ubg;
    private TextView uri_nit;
    private TextView uri_bld;

    private TextView uri_leu;
    private TextView uri_vc;
    private TextView uri_time;


    TextView tv_weight;


    /**
     * 接收蓝牙模块数据结果
     */
    Handler aHandler = new Handler() {
        // The no-argument Handler uses the Looper of the thread that built the fragment, so these
        // view updates run there. Each case reads fixed Bundle keys. Colours are set only while
        // attached, but most texts are set anyway. Unlisted msg.what values are ignored.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2: // 心电模块返回数据
                    Bundle ecg = msg.getData();
                    Log.e("tag", "ecg----------" + ecg.getInt("hr"));
                    ecg_text.setText(String.valueOf(ecg.getInt("hr")));
                    Log.e("tag", "ecg_text111======" + ecg.getInt("hr"));
                    int hr = ecg.getInt("hr");
                    Log.e("tag", "心率" + hr);
                    // getActivity() is null once the fragment is detached, and colour lookup needs
                    // its Resources. So the colour is skipped but the text below is still written.
                    if (getActivity() != null) {
                        // 60..100 inclusive is normal, e.g. 100 is normal and 101 is abnormal. The
                        // two conditions are complementary, so exactly one colour applies.
                        if (hr < 60 || hr > 100) {
                            ecg_text.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                        }
                        if (hr >= 60 && hr <= 100) {
                            ecg_text.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }
                    }
                    // Passed to Tools.getStrTime as a decimal string of the long, not as a Date.
                    long time = ecg.getLong("time");
                    ecg_time.setText(Tools.getStrTime(String.valueOf(time)));
                    break;
                case 5: // 体温返回数据

                    Bundle temp = msg.getData();
                    int type = temp.getInt("type");
                    if (type == 0) {

                    }
                    // The float is widened to double to compare with 36.1 and 37.0. A reading
                    // sitting exactly on a limit can land on either side, depending on how it
                    // rounds as a float.
                    float temp_pr = temp.getFloat("temp");
                    if (getActivity() != null) {
                        // Normal is 36.1..37.0 inclusive. The two ifs cover every non-NaN value.
                        if (temp_pr < 36.1 || temp_pr > 37.0) {
                            temp_temp.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                        }
                        if (temp_pr >= 36.1 && temp_pr <= 37.0) {
                            temp_temp.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }
                    }
                    temp_temp.setText(String.valueOf(temp.getFloat("temp")));
                    long tem = temp.getLong("time");
                    // Minute precision, in the default locale and time zone. The same pattern is
                    // used for every measurement's time field.
                    SimpleDateFormat simpl = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date = new Date(tem);
                    temp_time.setText(simpl.format(date));
                    break;
                case 6: // 血糖返回数据

                    Bundle glu = msg.getData();
                    // Stored as a double but narrowed to float before the range test and
                    // formatting. The 3.9 and 11.1 limits are double literals, so an exact-limit
                    // reading depends on float rounding.
                    float gluValue = (float) glu.getDouble("glu");
                    if (getActivity() != null) {
                        // Normal is 3.9..11.1 inclusive. Anything below or above is abnormal.
                        if ((gluValue > 11.1 || gluValue < 3.9)){
                            glu_text.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                        }

                        if ((gluValue <= 11.1 && gluValue >= 3.9) ){
                            glu_text.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }


                    }
                    // One decimal place in the default locale, e.g. 5.56 shows as "5.6". Some
                    // locales use a comma as the decimal separator.
                    glu_text.setText(String.format("%.1f", gluValue));

                    long gluTime = glu.getLong("time");
                    SimpleDateFormat glufo = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date dg = new Date(gluTime);
                    glu_time.setText(glufo.format(dg));
                    break;
                // Each of the five lipid values follows the same pattern. The string "0.00" means
                // no value and shows "-". Any other string is shown with its sign prefix and unit,
                // and is parsed to choose a colour.
                case 7://血脂
                    Bundle bdf = msg.getData();
                    // This is an exact string comparison, so "0" or "0.0" do not count as empty.
                    // If the key is missing, getString returns null and equals throws.
                    if (!bdf.getString("chol").equals("0.00")) {
                        // The sign string goes in front of the number, e.g. an empty sign and
                        // "4.20" give "4.20mmol/L".
                        String tslid = bdf.getString("cholSign") + bdf.getString("chol") + "mmol/L";
                        if (getActivity() != null) {
                            // Strict bounds: normal only when 2.8 < chol < 5.17, so both 2.8 and
                            // 5.17 are abnormal. Non-numeric text makes parseFloat throw
                            // NumberFormatException.
                            if (Float.parseFloat(bdf.getString("chol")) < 5.17F && Float.parseFloat(bdf.getString("chol")) > 2.8F) {
                                bdf_tc.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));

                            } else {
                                bdf_tc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                        }
                        bdf_tc.setText(tslid);
                    } else {
                        bdf_tc.setText("-");
                    }
                    if (!bdf.getString("trig").equals("0.00")) {
                        String tzd = bdf.getString("trigSign") + bdf.getString("trig") + "mmol/L";
                        if (getActivity() != null) {
                            // Normal only when 0.56 < trig < 1.7. Both limits are abnormal.
                            if (Float.parseFloat(bdf.getString("trig")) < 1.7F && Float.parseFloat(bdf.getString("trig")) > 0.56F) {
                                bdf_tg.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));

                            } else {
                                bdf_tg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                        }

                        bdf_tg.setText(tzd);
                    } else {
                        bdf_tg.setText("-");
                    }
                    if (!bdf.getString("hdlc").equals("0.00")) {
                        String gmdb = bdf.getString("hdlcSign") + bdf.getString("hdlc") + "mmol/L";
                        if (getActivity() != null) {
                            // Three bands: 1.04 and above is normal, above 0 and below 1.04 is a
                            // warning, and 0 or below is abnormal. The abnormal band can only be
                            // reached by strings such as "0" or "-0.10", because "0.00" is
                            // filtered out above.
                            if (Float.parseFloat(bdf.getString("hdlc")) >= 1.04F) {
                                bdf_hdl_c.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            } else if (Float.parseFloat(bdf.getString("hdlc")) < 1.04F && Float.parseFloat(bdf.getString("hdlc")) > 0) {
                                bdf_hdl_c.setTextColor(getActivity().getResources().getColor(R.color.warning_color));
                            } else {
                                bdf_hdl_c.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                        }

                        bdf_hdl_c.setText(gmdb);
                    } else {
                        bdf_hdl_c.setText("-");
                    }
                    if (!bdf.getString("ldlc").equals("0.00")) {
                        String dmdb = bdf.getString("ldlcSign") + bdf.getString("ldlc") + "mmol/L";
                        if (getActivity() != null) {
                            // No lower limit: anything below 3.36, including negatives, is normal.
                            // 3.36 itself is abnormal.
                            if (Float.parseFloat(bdf.getString("ldlc")) < 3.36F) {
                                bdf_ldl_c.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));

                            } else {
                                bdf_ldl_c.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                        }
                        bdf_ldl_c.setText(dmdb);
                    } else {
                        bdf_ldl_c.setText("-");
                    }

                    if (!bdf.getString("ratio").equals("0.00")) {
                        String tdb = bdf.getString("ratioSign") + bdf.getString("ratio") + "mmol/L";

                        if (getActivity() != null) {
                            // Below 5.0 is normal. 5.0 and above is abnormal.
                            if (Float.parseFloat(bdf.getString("ratio")) < 5.0F) {
                                bdf_ratio.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));

                            } else {
                                bdf_ratio.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                        }

                        bdf_ratio.setText(tdb);
                    } else {
                        bdf_ratio.setText("-");
                    }
                    // One timestamp covers all five lipid values.
                    long bdftime = bdf.getLong("time");
                    SimpleDateFormat gluf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date dgf = new Date(bdftime);
                    bdf_time.setText(gluf.format(dgf));
                    break;
                // "pp" selects the payload layout. "1" carries bmi as a double and the full set of
                // body fields. "2" carries bmi as a string and a shorter set. Any other value
                // updates nothing. A missing "pp" makes equals throw.
                case 10://体成分

                    Bundle body = msg.getData();
                    double axWeight = body.getDouble("axWeight");
                    Log.e("tag", "body.getString(\"pp\")-------" + body.getString("pp"));
                    if (body.getString("pp").equals("1")) {
                        if (getActivity() != null) {
                            double bmi = body.getDouble("bmi");
                            Log.e("tag", "bmi222333" + bmi);
                            // BMI bands: 18.5..23.9 is normal, and 2.5..18.4 or 24..99 is
                            // abnormal. Values in the gaps keep the previous colour, e.g. 18.45,
                            // 23.95, below 2.5 or above 99.
                            if ((bmi >= 2.5 && bmi <= 18.4) || (bmi >= 24 && bmi <= 99)) {
                                body_bmi.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));

                            } else if ((bmi >= 18.5 && bmi <= 23.9)) {
                                body_bmi.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));

                            }
                            body_bmi.setText(body.getDouble("bmi") + "");
                            body_bmr.setText(body.getInt("bmr") + "");
                            double userWeiht = body.getDouble("weight");

                            double userHeig = Double.parseDouble(userHeight);
                            //标准体重
                            femaleStandardMax = (userHeig - 105) + ((userHeig - 105) * 0.1);
                            femaleStandardMin = (userHeig - 105) - ((userHeig - 105) * 0.1);

                            Log.e("tag","femaleStandardMax==="+femaleStandardMax);
                            Log.e("tag","femaleStandardMin==="+femaleStandardMin);
                            // Both limits are inclusive on the normal side, e.g. 54 and 66 are
                            // normal, 53.9 is abnormal.
                            if ((userWeiht > femaleStandardMax) || (userWeiht < femaleStandardMin)) {
                                body_weight.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            if (userWeiht >= femaleStandardMin && userWeiht <= femaleStandardMax) {
                                // The in-range colour is a fixed hex value here, not the
                                // shouye_info_number resource the other fields use.
                                body_weight.setTextColor(Color.parseColor("#1dcc88"));
                            }
                            body_weight.setText(body.getDouble("weight") + "");
                            Log.e("tag", "userWeiht体重" + body.getDouble("weight"));
                            tv_weight.setText("体重"+" " + body.getDouble("weight") + "kg");
                            body_fat.setText(body.getDouble("fat") + "");
                            double ifat = body.getDouble("ifat");
                            // 1..9 inclusive is normal. The else-if covers the rest, so exactly
                            // one colour is set.
                            if (ifat >= 1 && ifat <= 9) {
                                body_ifat.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            } else if ((ifat < 1) || (ifat > 9)) {
                                body_ifat.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            body_ifat.setText(body.getDouble("ifat") + "");
                            body_nuscle.setText(body.getDouble("muscle") + "");


                            double skl = body.getDouble("skl");
                            // The skl range depends on userGender. For 2, normal is 1.7 < skl <
                            // 3.2. For 1, normal is 2.3 < skl < 4.1. The limits themselves are
                            // abnormal. Only one of the four blocks can match a given gender.
                            if ((userGender == 2 && skl <= 1.7) || (userGender == 2 && skl >= 3.2)) {
                                body_skl.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            if (userGender == 2 && skl > 1.7 && skl < 3.2) {
                                body_skl.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            }
                            if ((userGender == 1 && skl <= 2.3) || (userGender == 1 && skl >= 4.1)) {
                                body_skl.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            if (userGender == 1 && skl > 2.3 && skl < 4.1) {
                                body_skl.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            }
                            body_skl.setText(body.getDouble("skl") + "");
                            body_watter.setText(body.getDouble("water") + "");
                            SimpleDateFormat BFR = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            Date BFD = new Date(body.getLong("time"));
                            // In this pp "1" path the time is written only when data1 is set. The
                            // pp "2" path writes it every time.
                            if (data1!=null){
                                body_time.setText(BFR.format(BFD));
                            }
                            body_axWeight.setText(body.getDouble("axWeight")+"");
                            // 41.6..50.8 inclusive is normal, whatever the gender.
                            if (axWeight >= 41.6 && axWeight <= 50.8) {
                                body_axWeight.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            }else if ((axWeight < 41.6) || (axWeight > 50.8)) {
                                body_axWeight.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }

                            double tizhilv = body.getDouble("tizhilv");
                            // && binds tighter than ||, so this reads (gender 2 and at most 17.9)
                            // or (gender 2 and at least 28.1). Normal for gender 2 is 17.9 < rate
                            // < 28.1. For gender 1 it is 10.0 < rate < 20.0.
                            if (userGender == 2 && tizhilv <= 17.9 || userGender == 2 && tizhilv >= 28.1) {
                                body_bf_rate.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            if (userGender == 2 && tizhilv > 17.9 && tizhilv < 28.1) {
                                body_bf_rate.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            }
                            if ((userGender == 1 && tizhilv <= 10.0) || (userGender == 1 && tizhilv >= 20.0)) {
                                body_bf_rate.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            if (userGender == 1 && tizhilv > 10.0 && tizhilv < 20.0) {
                                body_bf_rate.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            }
                            body_bf_rate.setText(body.getDouble("tizhilv")+"");
                            body_kcal.setText(body.getDouble("kcal")+"");
                            body_physical_age.setText(body.getDouble("bodyAge")+"");

                            // Bundle keys are case-sensitive, so "Muscle" here and "muscle" at
                            // body_nuscle are two separate values.
                            double muscle = body.getDouble("Muscle");
                            // Normal for gender 2 is 24.9 < x < 30.1. For gender 1 it is 30.9 < x
                            // < 39.1. The limits are abnormal.
                            if ((userGender == 2 && muscle <= 24.9) || (userGender == 2 && muscle >= 30.1)){
                                body_muscle_rate.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            if (userGender == 2 && muscle > 24.9 && muscle < 30.1) {
                                body_muscle_rate.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            }
                            if ((userGender == 1 && muscle <= 30.9) || (userGender == 1 && muscle >= 39.1)){
                                body_muscle_rate.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            if (userGender == 1 && muscle > 30.9 && muscle < 39.1) {
                                body_muscle_rate.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            }
                            body_muscle_rate.setText(body.getDouble("Muscle")+"");

                            // Read as Object and parsed through toString, so the bundle may hold
                            // either a number or a numeric string. A missing key makes toString
                            // throw.
                            Object proteinssss =  body.get("protein");
                            double protein = Double.parseDouble(proteinssss.toString());
                            Log.e("tag", "protein" +proteinssss );
                            // Normal only when 15 < protein < 21.0. Both limits are abnormal.
                            if ((protein <= 15) || (protein >= 21.0)) {
                                body_protein.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            if (protein > 15 && protein < 21.0) {
                                body_protein.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            }
                            body_protein.setText(body.get("protein")+"");


                            double wet = body.getDouble("wet");
                            // Gender 2: 48.1..52.9 is normal, and 53.0 and above or 48.0 and below
                            // is abnormal. Values strictly between 48.0 and 48.1, or between 52.9
                            // and 53.0, keep the previous colour.
                            if (userGender == 2 && wet >= 48.1 && userGender == 2 && wet <= 52.9) {
                                body_wet.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            } else if (userGender == 2 && wet >= 53.0 || userGender == 2 && wet <= 48.0) {
                                body_wet.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            // Gender 1: 52.3..57.0 is normal, and 57.1 and above or 52.2 and below
                            // is abnormal. Values in the 0.1-wide gaps keep the previous colour.
                            if (userGender == 1 && wet >= 52.3 && userGender == 1 && wet <= 57.0) {
                                body_wet.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                            } else if (userGender == 1 && wet >= 57.1 || userGender == 1 && wet <= 52.2) {
                                body_wet.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            }
                            body_wet.setText(body.getDouble("wet")+"");

                        }
                    } else if (body.getString("pp").equals("2")) {
                        if (getActivity() != null) {
                            Log.e("tag", "body.getString(\"pp\")----------" + body.getString("pp"));
                            // In this layout bmi arrives as a string. It is converted only to pick
                            // a colour. The original string is what gets displayed below.
                            double bmi = convertToDouble(body.getString("bmi"), 1.0);
                            Log.e("tag", "v" + bmi);
                            if (getActivity() != null) {
                                // The same BMI bands as the pp "1" path, except the upper abnormal
                                // limit is 99.9 instead of 99.
                                if ((bmi >= 2.5 && bmi <= 18.4) ||
                                        (bmi >= 24 && bmi <= 99.9)) {
                                    body_bmi.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                                } else if ((bmi >= 18.5 && bmi <= 23.9)) {
                                    body_bmi.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                                }
                            }
                            Log.e("tag", "bmrValue2=====" + body.getString("bmr"));
                            body_bmi.setText(body.getString("bmi"));
                            body_bmr.setText(body.getInt("bmr") + "");
                            double userWeiht = body.getDouble("weight");
                            // The same standard-weight rule as pp "1", e.g. height 170 gives
                            // 58.5..71.5. This also throws if userHeight is still null.
                            double userHeig = Double.parseDouble(userHeight);
                            //标准体重
                            femaleStandardMax = (userHeig - 105) + ((userHeig - 105) * 0.1);
                            femaleStandardMin = (userHeig - 105) - ((userHeig - 105) * 0.1);
                            Log.e("tag", "femaleStandardMax=111==" + femaleStandardMax);
                            Log.e("tag", "femaleStandardMin=111==" + femaleStandardMin);
                            if (getActivity() != null) {
                                // Unlike pp "1", this uses else, so every weight gets exactly one
                                // of the two colours.
                                if ((userWeiht > femaleStandardMax) || (userWeiht < femaleStandardMin)) {
                                    body_weight.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                                } else {
                                    body_weight.setTextColor(Color.parseColor("#1dcc88"));
                                }

                                body_weight.setText(body.getDouble("weight") + "");


                                tv_weight.setText("体重"+" " + body.getDouble("weight") + "kg");
                                body_fat.setText(body.getDouble("fat") + "");

                                double ifat = body.getDouble("ifat");
                                if (ifat >= 1 && ifat <= 9) {
                                    body_ifat.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                                } else if ((ifat < 1) || (ifat > 9)) {
                                    body_ifat.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                                }
                                body_ifat.setText(body.getDouble("ifat") + "");
                                // Shown with a leading ":" and two decimals in the default locale,
                                // e.g. 38.456 becomes ":38.46".
                                body_nuscle.setText(":" + String.format("%.2f", body.getDouble("muscle")));

                                double skl = body.getDouble("skl");

                                if ((userGender == 2 && skl <= 1.7) || (userGender == 2 && skl >= 3.2)) {
                                    body_skl.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                                }
                                if (userGender == 2 && skl > 1.7 && skl < 3.2) {
                                    body_skl.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                                }
                                if ((userGender == 1 && skl <= 2.3) || (userGender == 1 && skl >= 4.1)) {
                                    body_skl.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                                }
                                if (userGender == 1 && skl > 2.3 && skl < 4.1) {
                                    body_skl.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                                }
                            }
                            // The pp "2" layout never writes axWeight, body-fat rate, kcal, body
                            // age, muscle rate, protein or wet. Those views keep whatever the last
                            // pp "1" message set.
                            body_skl.setText(body.getDouble("skl") + "");
                            body_watter.setText(body.getDouble("water") + "");
                            SimpleDateFormat BFR = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            Date BFD = new Date(body.getLong("time"));
                            body_time.setText(BFR.format(BFD));
                        }

                    }
                    break;
                case 3: // 血压返回数据

                    Bundle nibp = msg.getData();
                    int nibp_hPR = nibp.getInt("sbp");
                    int nibp_lPR = nibp.getInt("dbp");
                    int nibp_mlPR = nibp.getInt("pr");
                    if (getActivity() != null) {
                        // Systolic bands: below 90 or above 139 is abnormal, 120..139 is a
                        // warning, and 90..119 is normal. The three bands do not overlap, so
                        // exactly one colour applies.
                        if ((nibp_hPR < 90) || (nibp_hPR > 139)) {
                            nibp_h.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                        }
                        if ((nibp_hPR > 119 && nibp_hPR <= 139)) {
                            nibp_h.setTextColor(getActivity().getResources().getColor(R.color.warning_color));
                        }
                        if ((nibp_hPR >= 90 && nibp_hPR <= 119)) {
                            nibp_h.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }
                        // Diastolic bands: below 60 or above 89 is abnormal, 80..89 is a warning,
                        // and 60..79 is normal.
                        if ((nibp_lPR < 60) || (nibp_lPR > 89)) {
                            nibp_l.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));


                        }
                        if ((nibp_lPR >= 80 && nibp_lPR <= 89)) {
                            nibp_l.setTextColor(getActivity().getResources().getColor(R.color.warning_color));
                        }
                        if (nibp_lPR >= 60 && nibp_lPR <= 79) {
                            nibp_l.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }

                        // Pulse 60..100 inclusive is normal.
                        if ((nibp_mlPR > 100) || (nibp_mlPR < 60)) {
                            nibp_ml.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));

                        }
                        if (nibp_mlPR >= 60 && nibp_mlPR <= 100) {
                            nibp_ml.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }
                    }
                    nibp_h.setText(String.valueOf(nibp.getInt("sbp")));
                    nibp_l.setText(String.valueOf(nibp.getInt("dbp")));
                    nibp_ml.setText(String.valueOf(nibp.getInt("pr")));
                    long nibp_times = nibp.getLong("time");
                    SimpleDateFormat nibpSf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date nibpDate = new Date(nibp_times);
                    Log.e("tag", "nibpdate" + nibpDate);
                    nibp_time.setText("" + nibpSf.format(nibpDate));

                    break;

                case 1: // 血氧返回数据

                    Bundle spo2 = msg.getData();
                    int spo = spo2.getInt("pr");
                    int spo2_p = spo2.getInt("vspo2");
                    if (getActivity() != null) {
                        // Pulse 60..100 inclusive is normal. Readings over 100 are abnormal.
                        if ((spo > 100 || spo < 60)) {
                            spo2_bmp.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                        }

                        if (spo <= 100 && spo >= 60) {
                            spo2_bmp.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }
                        // Saturation 95..100 inclusive is normal. Anything above 100 is also
                        // abnormal.
                        if ((spo2_p > 100 || spo2_p < 95)) {
                            spo2_xybhd.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));

                        }
                        if (spo2_p <= 100 && spo2_p >= 95) {
                            spo2_xybhd.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }


                    }
                    spo2_bmp.setText(String.valueOf(spo2.getInt("pr")));
                    spo2_xybhd.setText(String.valueOf(spo2.getInt("vspo2")));
                    long spo2_t = spo2.getLong("time");
                    SimpleDateFormat spo2_times = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date spo2_date = new Date(spo2_t);
                    spo2_time.setText(spo2_times.format(spo2_date));


                    break;


                case 12://尿常规
                    Bundle nri = msg.getData();
                    // A float compared with double limits: 1.01 and 1.03 are not exact in binary,
                    // so a reading on a limit may fall either side.
                    float volume = nri.getFloat("sg");
                    if (getActivity() != null) {
                        if ((volume < 1.01) || (volume > 1.03)) {
                            ur_sg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));

                        }
                        if (volume >= 1.01 && volume <= 1.03) {
                            ur_sg.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }
                    }
                    ur_sg.setText("" + nri.getFloat("sg"));
                    float phValue = nri.getFloat("ph");
                    if (getActivity() != null) {
                        // 4.5..8.0 inclusive is normal. Both limits are exact in float, so
                        // readings of exactly 4.5 or 8.0 reliably count as normal.
                        if ((phValue < 4.5) || (phValue > 8.0)) {
                            urine_ph.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));

                        }
                        if (phValue >= 4.5 && phValue <= 8.0) {
                            urine_ph.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        }
                    }
                    urine_ph.setText("" + nri.getFloat("ph"));
                    // subString splits each code into at least two strings. Part 0 is compared
                    // with "0".."4" and part 1 with "2d" or "2b". "1"/"2d" shows " —" in the
                    // normal colour. "0"/"2b" shows " +-", and "n"/"2b" shows " +n", both
                    // abnormal. Any other pair leaves text and colour unchanged. This first split
                    // runs even when detached, but the rest are inside the check.
                    String[] PRO = subString(nri.getInt("pro"));
                    // While detached, none of the nine urine test items is updated, although sg,
                    // ph and the time above and below still are.
                    if (getActivity() != null) {
                        if (PRO[0].equals("1") && PRO[1].equals("2d")) {
                            uri_pro.setText(" —");
                            uri_pro.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (PRO[0].equals("0") && PRO[1].equals("2b")) {
                            uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_pro.setText(" +-");
                        } else if (PRO[0].equals("1") && PRO[1].equals("2b")) {
                            uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_pro.setText(" +1");
                        } else if (PRO[0].equals("2") && PRO[1].equals("2b")) {
                            uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_pro.setText(" +2");
                        } else if (PRO[0].equals("3") && PRO[1].equals("2b")) {
                            uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_pro.setText(" +3");
                        } else if (PRO[0].equals("4") && PRO[1].equals("2b")) {
                            uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_pro.setText(" +4");
                        }

                        String[] GLU = subString(nri.getInt("glu"));
                        if (GLU[0].equals("1") && GLU[1].equals("2d")) {
                            uri_glu.setText(" —");
                            uri_glu.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (GLU[0].equals("0") && GLU[1].equals("2b")) {
                            uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_glu.setText(" +-");
                        } else if (GLU[0].equals("1") && GLU[1].equals("2b")) {
                            uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_glu.setText(" +1");
                        } else if (GLU[0].equals("2") && GLU[1].equals("2b")) {
                            uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_glu.setText(" +2");
                        } else if (GLU[0].equals("3") && GLU[1].equals("2b")) {
                            uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_glu.setText(" +3");
                        } else if (GLU[0].equals("4") && GLU[1].equals("2b")) {
                            uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_glu.setText(" +4");
                        }


                        String[] KET = subString(nri.getInt("ket"));
                        if (KET[0].equals("1") && KET[1].equals("2d")) {
                            uri_ket.setText(" —");
                            uri_ket.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (KET[0].equals("0") && KET[1].equals("2b")) {
                            uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ket.setText(" +-");
                        } else if (KET[0].equals("1") && KET[1].equals("2b")) {
                            uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ket.setText(" +1");
                        } else if (KET[0].equals("2") && KET[1].equals("2b")) {
                            uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ket.setText(" +2");
                        } else if (KET[0].equals("3") && KET[1].equals("2b")) {
                            uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ket.setText(" +3");
                        } else if (KET[0].equals("4") && KET[1].equals("2b")) {
                            uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ket.setText(" +4");
                        }

                        String[] BIL = subString(nri.getInt("bil"));
                        if (BIL[0].equals("1") && BIL[1].equals("2d")) {
                            uri_bil.setText(" —");
                            uri_bil.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (BIL[0].equals("0") && BIL[1].equals("2b")) {
                            uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bil.setText(" +-");
                        } else if (BIL[0].equals("1") && BIL[1].equals("2b")) {
                            uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bil.setText(" +1");
                        } else if (BIL[0].equals("2") && BIL[1].equals("2b")) {
                            uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bil.setText(" +2");
                        } else if (BIL[0].equals("3") && BIL[1].equals("2b")) {
                            uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bil.setText(" +3");
                        } else if (BIL[0].equals("4") && BIL[1].equals("2b")) {
                            uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bil.setText(" +4");
                        }

                        String[] UBG = subString(nri.getInt("ubg"));
                        if (UBG[0].equals("1") && UBG[1].equals("2d")) {
                            uri_ubg.setText(" —");
                            uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (UBG[0].equals("0") && UBG[1].equals("2b")) {
                            uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ubg.setText(" +-");
                        } else if (UBG[0].equals("1") && UBG[1].equals("2b")) {
                            uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ubg.setText(" +1");
                        } else if (UBG[0].equals("2") && UBG[1].equals("2b")) {
                            uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ubg.setText(" +2");
                        } else if (UBG[0].equals("3") && UBG[1].equals("2b")) {
                            uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ubg.setText(" +3");
                        } else if (UBG[0].equals("4") && UBG[1].equals("2b")) {
                            uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_ubg.setText(" +4");
                        }

                        String[] NIT = subString(nri.getInt("nit"));
                        if (NIT[0].equals("1") && NIT[1].equals("2d")) {
                            uri_nit.setText(" —");
                            uri_nit.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (NIT[0].equals("0") && NIT[1].equals("2b")) {
                            uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_nit.setText(" +-");
                        } else if (NIT[0].equals("1") && NIT[1].equals("2b")) {
                            uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            // For this item grade 1 shows " +" rather than " +1".
                            uri_nit.setText(" +");
                        } else if (NIT[0].equals("2") && NIT[1].equals("2b")) {
                            uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_nit.setText(" +2");
                        } else if (NIT[0].equals("3") && NIT[1].equals("2b")) {
                            uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_nit.setText(" +3");
                        } else if (NIT[0].equals("4") && NIT[1].equals("2b")) {
                            uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_nit.setText(" +4");
                        }

                        String[] BLD = subString(nri.getInt("bld"));
                        if (BLD[0].equals("1") && BLD[1].equals("2d")) {
                            uri_bld.setText(" —");
                            uri_bld.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (BLD[0].equals("0") && BLD[1].equals("2b")) {
                            uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bld.setText(" +-");
                        } else if (BLD[0].equals("1") && BLD[1].equals("2b")) {
                            uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bld.setText(" +1");
                        } else if (BLD[0].equals("2") && BLD[1].equals("2b")) {
                            uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bld.setText(" +2");
                        } else if (BLD[0].equals("3") && BLD[1].equals("2b")) {
                            uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bld.setText(" +3");
                        } else if (BLD[0].equals("4") && BLD[1].equals("2b")) {
                            uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_bld.setText(" +4");
                        }

                        String[] LEU = subString(nri.getInt("leu"));
                        if (LEU[0].equals("1") && LEU[1].equals("2d")) {
                            // The negative text here has a trailing space, unlike the other items.
                            uri_leu.setText(" — ");
                            uri_leu.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (LEU[0].equals("0") && LEU[1].equals("2b")) {
                            uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_leu.setText(" +-");
                        } else if (LEU[0].equals("1") && LEU[1].equals("2b")) {
                            uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_leu.setText(" +1");
                        } else if (LEU[0].equals("2") && LEU[1].equals("2b")) {
                            uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_leu.setText(" +2");
                        } else if (LEU[0].equals("3") && LEU[1].equals("2b")) {
                            uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_leu.setText(" +3");
                        } else if (LEU[0].equals("4") && LEU[1].equals("2b")) {
                            uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_leu.setText(" +4");
                        }

                        String[] VC = subString(nri.getInt("vc"));
                        if (VC[0].equals("1") && VC[1].equals("2d")) {
                            uri_vc.setText(" —");
                            uri_vc.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                        } else if (VC[0].equals("0") && VC[1].equals("2b")) {
                            uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_vc.setText(" +-");
                        } else if (VC[0].equals("1") && VC[1].equals("2b")) {
                            uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_vc.setText(" +1");
                        } else if (VC[0].equals("2") && VC[1].equals("2b")) {
                            uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_vc.setText(" +2");
                        } else if (VC[0].equals("3") && VC[1].equals("2b")) {
                            uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_vc.setText(" +3");
                        } else if (VC[0].equals("4") && VC[1].equals("2b")) {
                            uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                            uri_vc.setText(" +4");
                        }
                    }
                    // One timestamp covers all urine items. It is written even when the items
                    // above were skipped.
                    long nriTime = nri.getLong("time");

                    SimpleDateFormat BFnri = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date nriD = new Date(nriTime);
                    uri_time.setText(BFnri.format(nriD));
                    Log.e("aaaassss", BFnri.format(nriD));
                    break;

                // Codes 78 and 79 carry no data. They only show an error toast using the attached
                // activity.
                case 78:
                    Toast.makeText(getActivity(), R.string.bluetooth_body_error, Toast.LENGTH_LONG).show();
                    break;
                case 79:
                    Toast.makeText(getActivity(), R.string.bluetooth_nibp_error, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
}
