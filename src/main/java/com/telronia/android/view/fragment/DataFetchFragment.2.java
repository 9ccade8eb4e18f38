package com.telronia.android.view.fragment;

import android.app.Activity;
import android.app.Fragment;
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
import com.telronia.android.popupwindow.PopupMessage;
import com.telronia.android.tools.Tools;
import com.ft.analysis.scan.ExchangeInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows fetched measurement results. The message handler receives a result, shows the
 * matching view group, colours each value by its normal range and sets the timestamp.
 */
public class DataFetchFragment extends Fragment implements View.OnClickListener, ExchangeInterface {

    /**
     * This must be non-null before any reading message arrives, because every colour lookup goes
     * through mActivity.getResources().
     */
    private MainActivity mActivity = null;

    private Activity mContext;

    private ActivityInterface mAif;

    UserData data1;

    private List<PopupMessage> data = new ArrayList<PopupMessage>();

    /**
     * Only the values 1 and 2 are compared. Any other value matches none of the gender branches
     * below, so those views keep whatever colour they had before.
     */
    private int userGender;

    /**
     * This must hold a numeric string before a body-composition message with pp "1" or "2"
     * arrives. The standard-weight range is derived from it.
     */
    private String userHeight = null;

    /**
     * 公用
     */
    private View ecgView;
    private View gluView;
    private View bodyView;
    private View bfdView;
    private View tempView;
    private View urineView;
    private View spo2View;
    private View nibpView;
    /**
     * 心率
     */
    private TextView ecg_text;//心率的文本
    /**
     * 血糖
     */
    private TextView glu_text;//血糖的值
    /**
     * 人体成分
     */
    private TextView body_bmi;    //	BMI
    private TextView body_bmr;    //	基础代谢
    private TextView body_weight;  //	总体重
    private TextView body_fat;   //	脂肪含量
    private TextView body_ifat;    //	内脂
    private TextView body_nuscle;   // 肌肉含量
    private TextView body_skl;  //骨料
    private TextView body_watter;    //体水分
    private TextView body_axWeight;    //标准体重
    private TextView body_bf_rate;    //	体脂率
    private TextView body_kcal;   // 卡路里
    private TextView body_physical_age;   // 身体年龄
    private TextView body_muscle_rate;   //标准肌肉率
    private TextView body_protein;   //  蛋白质
    private TextView body_wet;       // 	水分含量
    TextView tv_weight;
    /**
     * 四高三低
     */
    private TextView bdf_tc;
    private TextView bdf_tg;
    private TextView bdf_hdl_c;
    private TextView bdf_ldl_c;
    private TextView bdf_ratio;
    private TextView dataTime;
    private TextView spo2_bmp;
    private TextView spo2_xybhd;

    private TextView temp_temp;
    /**
     * 尿常规
     */
    private TextView ur_sg;
    private TextView urine_ph;
    private TextView uri_bil;
    private TextView uri_glu;

    private TextView uri_ket;
    private TextView uri_bld;
    private TextView uri_leu;
    private TextView uri_nit;
    private TextView uri_ubg;
    private TextView uri_pro;
    private TextView uri_vc;
    private TextView nibp_h;// 高压
    private TextView nibp_l;// 低压
    private TextView nibp_ml;// 脉率
    /**
     * Despite the names, these two bounds are recomputed from userHeight for every user on each
     * body-composition message. They do not depend on userGender.
     */
    private double femaleStandardMax;// 女性体重最大标准值
    private double femaleStandardMin;// 女性体重最小标准值

    /**
     * Messages are handled on the thread whose looper this Handler was created on. Each reading
     * case hides every view group except its own, so only one group is visible at a time. A
     * msg.what that no case lists is ignored.
     */
    Handler aHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Bundle bundle;
            switch (msg.what) {
                case 2://ECG
                    bundle = msg.getData();
                    ecgView.setVisibility(View.VISIBLE);
                    gluView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    // Bundle.getInt returns 0 for a missing "hr" key. That value is below 60 and
                    // is therefore coloured abnormal.
                    ecg_text.setText(String.valueOf(bundle.getInt("hr")));
                    Log.e("tag", "ecg_text111======" + bundle.getInt("hr"));
                    int hr = bundle.getInt("hr");
                    Log.e("tag", "心率" + hr);
                    long time = bundle.getLong("time");
                    if (hr < 60 || hr > 100) {
                        ecg_text.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }

                    if (hr < 60 || hr > 100) {
                        ecg_text.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }
                    if (hr >= 60 && hr <= 100) {
                        ecg_text.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    // Unlike the other cases, the ECG time is passed to Tools.getStrTime as a
                    // decimal string instead of going through SimpleDateFormat.
                    String date = Tools.getStrTime(time + "");
                    dataTime.setText(date);
                    // This is the only reading case that asks mAif to change page. The other cases
                    // update this fragment in place.
                    mAif.showPage(-1, 20, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);

                    break;
                case 3://nibp
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.VISIBLE);
                    Bundle bundleE = msg.getData();

                    int sbp = bundleE.getInt("sbp");
                    int dbp = bundleE.getInt("dbp");
                    int pr = bundleE.getInt("pr");

                    // Systolic bands are: below 90 or above 139 abnormal, 120 to 139 warning, 90
                    // to 119 normal. The integer ranges do not overlap, so each value receives
                    // exactly one colour.
                    if (sbp < 90 || sbp > 139) {
                        nibp_h.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }
                    if (sbp > 119 && sbp <= 139) {
                        nibp_h.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
                    }
                    if (sbp >= 90 && sbp <= 119) {
                        nibp_h.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    // Diastolic bands are: below 60 or above 89 abnormal, 80 to 89 warning, 60 to
                    // 79 normal.
                    if (dbp < 60 || dbp > 89) {
                        nibp_l.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }

                    if (dbp >= 80 && dbp <= 89) {
                        nibp_l.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
                    }
                    if (dbp >= 60 && dbp <= 79) {
                        nibp_l.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    // The pulse rate is normal from 60 to 100 inclusive and abnormal otherwise.
                    if (pr > 100 || pr < 60) {
                        nibp_ml.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));

                    }
                    if (pr >= 60 && pr <= 100) {
                        nibp_ml.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    nibp_h.setText(String.valueOf(bundleE.getInt("sbp")));
                    nibp_l.setText(String.valueOf(bundleE.getInt("dbp")));
                    nibp_ml.setText(String.valueOf(bundleE.getInt("pr")));
                    long nibptime = bundleE.getLong("time");

                    // A new formatter is built for each message. It uses the device's default
                    // locale and time zone. The bundle time is taken as milliseconds since the
                    // epoch, so a missing "time" key (0) shows the epoch date.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

                    Date nibpDate = new Date(nibptime);
                    Log.e("tag", "nibpdate" + nibpDate);

                    dataTime.setText("" + format.format(nibpDate));

                    break;
                //血氧显示
                case 1:// 血氧


                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.VISIBLE);
                    nibpView.setVisibility(View.GONE);
                    bundle = msg.getData();
                    // votispo2 holds the "pr" key and is shown in spo2_bmp, with 60 to 100 counted
                    // as normal. pr_bmp holds the "vspo2" key and is shown in spo2_xybhd, with 95
                    // to 100 counted as normal.
                    int votispo2 = bundle.getInt("pr");
                    int pr_bmp = bundle.getInt("vspo2");

                    if (votispo2 > 100 || votispo2 < 60) {
                        spo2_bmp.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }

                    if (votispo2 <= 100 && votispo2 >= 60) {
                        spo2_bmp.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    if (pr_bmp > 100 || pr_bmp < 95) {
                        spo2_xybhd.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }

                    if (pr_bmp <= 100 && pr_bmp >= 95) {
                        spo2_xybhd.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    spo2_bmp.setText(String.valueOf(bundle.getInt("pr")));
                    spo2_xybhd.setText(String.valueOf(bundle.getInt("vspo2")));
                    long time1 = bundle.getLong("time");
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(time1);
                    dataTime.setText(format1.format(date1));
                    break;
                case 5:// 体温
                    /**
                     * 体温图标
                     */
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.VISIBLE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);
                    // This case is for body temperature; type is read from the bundle before the
                    // value.
                    bundle = msg.getData();
                    int type = bundle.getInt("type");
                    if (type == 0)//体温枪
                    {


                    } else//体温贴

                    {


                    }
                    float temp = bundle.getFloat("temp");
                    // The normal temperature range is 36.1 to 37.0 inclusive. The value is read as
                    // a float and compared against double constants.
                    if (temp < 36.1 || temp > 37.0) {
                        temp_temp.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }
                    if (temp >= 36.1 && temp <= 37.0) {
                        temp_temp.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    temp_temp.setText(String.valueOf(bundle.getFloat("temp")));
                    long time2 = bundle.getLong("time");
                    SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date2 = new Date(time2);
                    dataTime.setText(format2.format(date2));
                    break;
                case 6:// 血糖
                    gluView.setVisibility(View.VISIBLE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);
                    bundle = msg.getData();
                    // This local variable shadows the field named data. The value is read as a
                    // double and narrowed to float.
                    float data = (float) bundle.getDouble("glu");
                    if (data > 11.1 || data < 3.9) {
                        glu_text.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }
                    // The normal range is 3.9 to 11.1 inclusive.
                    if (data <= 11.1 && data >= 3.9) {
                        glu_text.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }

                    // The value is shown with one decimal using the default locale. For example,
                    // 5.56 is shown as "5.6", and in some locales the decimal mark is a comma.
                    glu_text.setText(String.format("%.1f", data));
                    long time3 = bundle.getLong("time");
                    SimpleDateFormat format3 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date3 = new Date(time3);
                    dataTime.setText(format3.format(date3));
                    break;

                case 7:// 生化

                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.VISIBLE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    bundle = msg.getData();

                    // "0.00" is the marker for "no value" and is shown as "-" without a colour
                    // change. The match is an exact string match, so "0" or "0.0" would be parsed
                    // and coloured instead. Each of chol, trig, hdlc, ldlc and ratio must be
                    // present, or equals throws on null.
                    if (!bundle.getString("chol").equals("0.00")) {
                        // The sign string is placed in front of the number, for example "<" +
                        // "2.50" + "mmol/L" gives "<2.50mmol/L". The sign is not used when
                        // colouring.
                        String tc = bundle.getString("cholSign") + bundle.getString("chol") + "mmol/L";
                        // Both bounds are exclusive. 2.80 and 5.17 themselves are coloured
                        // abnormal, while 2.81 to 5.16 are normal.
                        if (Float.parseFloat(bundle.getString("chol")) < 5.17f && Float.parseFloat(bundle.getString("chol")) > 2.80f) {
                            bdf_tc.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else {
                            bdf_tc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }

                        bdf_tc.setText(tc);
                    } else {
                        bdf_tc.setText("-");
                    }

                    if (!bundle.getString("trig").equals("0.00")) {
                        String tg = bundle.getString("trigSign") + bundle.getString("trig") + "mmol/L";

                        // Exclusive bounds again: 0.56 and 1.70 are abnormal, and 0.57 to 1.69 are
                        // normal.
                        if (Float.parseFloat(bundle.getString("trig")) < 1.70f && Float.parseFloat(bundle.getString("trig")) > 0.56f) {
                            bdf_tg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else {
                            bdf_tg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        bdf_tg.setText(tg);
                    } else {
                        bdf_tg.setText("-");
                    }
                    if (!bundle.getString("hdlc").equals("0.00")) {
                        String hdlc = bundle.getString("hdlcSign") + bundle.getString("hdlc") + "mmol/L";

                        // There are three tiers. 1.04 and above is normal, above 0 but below 1.04
                        // is a warning, and zero or negative is abnormal. "0.00" never reaches
                        // here because of the marker check above.
                        if (Float.parseFloat(bundle.getString("hdlc")) >= 1.04f) {
                            bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (Float.parseFloat(bundle.getString("hdlc")) < 1.04f && Float.parseFloat(bundle.getString("hdlc")) > 0.00f) {
                            bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
                        } else {
                            bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }

                        bdf_hdl_c.setText(hdlc);
                    } else {
                        bdf_hdl_c.setText("-");
                    }
                    if (!bundle.getString("ldlc").equals("0.00")) {
                        String ldlc = bundle.getString("ldlcSign") + bundle.getString("ldlc") + "mmol/L";

                        // Only an upper limit applies: anything below 3.36 is normal, including
                        // very small values.
                        if (Float.parseFloat(bundle.getString("ldlc")) < 3.36f) {
                            bdf_ldl_c.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else {
                            bdf_ldl_c.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }

                        bdf_ldl_c.setText(ldlc);
                    } else {
                        bdf_ldl_c.setText("-");
                    }

                    if (!bundle.getString("ratio").equals("0.00")) {
                        String ratio = bundle.getString("ratioSign") + bundle.getString("ratio") + "mmol/L";

                        if (Float.parseFloat(bundle.getString("ratio")) < 5.00f) {
                            bdf_ratio.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));

                        } else {
                            bdf_ratio.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }

                        bdf_ratio.setText(ratio);
                    } else {
                        bdf_ratio.setText("-");
                    }
                    long time4 = bundle.getLong("time");
                    SimpleDateFormat format4 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date4 = new Date(time4);
                    dataTime.setText(format4.format(date4));
                    break;
                case 10:// 人体成分

                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.VISIBLE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);
                    bundle = msg.getData();
                    // pp selects how the body-composition bundle is laid out. "1" reads bmi as a
                    // double and fills every body field. "2" reads bmi as a string and fills fewer
                    // fields. Any other value only switches the visible group and leaves the old
                    // numbers on screen. A missing pp makes getString return null and equals
                    // throw.
                    String pp = bundle.getString("pp");
                    if (pp.equals("1")) {
                        double bmi = bundle.getDouble("bmi");
                        Log.e("tag", "bmi222333" + bmi);
                        // The abnormal bands are 2.5 up to but not including 18.4, and 24.0 to
                        // 99.0. The normal band is 18.5 to 23.9. A value outside all three bands
                        // keeps the colour from the earlier reading.
                        if ((bmi >= 2.5 && bmi < 18.4) || (bmi >= 24.0 && bmi <= 99.0)) {
                            body_bmi.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (bmi >= 18.5 && bmi <= 23.9) {
                            body_bmi.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_bmi.setText(bundle.getDouble("bmi") + "");

                        body_bmr.setText(bundle.getInt("bmr") + "");

                        double weight = bundle.getDouble("weight");
                        // Double.parseDouble throws NullPointerException when userHeight is null
                        // and NumberFormatException when it is not a number. Either one ends this
                        // message before any later body field is updated.
                        double h = Double.parseDouble(userHeight);
                        // The standard weight is (height - 105), widened by 10% each way. For
                        // example, height 165 gives a base of 60, so the accepted range is 54 to
                        // 66.
                        femaleStandardMax = h - 105 + (h - 105) * 0.1;// 更新的标准体重
                        femaleStandardMin = h - 105 - (h - 105) * 0.1;
                        Log.e("tag", "femaleStandardMax===" + femaleStandardMax);
                        Log.e("tag", ("femaleStandardMin===") + femaleStandardMin);
                        if (weight > femaleStandardMax || weight < femaleStandardMin) {
                            body_weight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (weight >= femaleStandardMin && weight <= femaleStandardMax) {
                            // The in-range colour here is a fixed literal, not the
                            // shouye_info_number resource that the other fields use.
                            body_weight.setTextColor(Color.parseColor("#1dcc88"));
                        }

                        body_weight.setText(bundle.getDouble("weight") + "");
                        body_fat.setText(bundle.getDouble("fat") + "");

                        double ifat = bundle.getDouble("ifat");
                        // The normal range is 1.0 to 9.0 inclusive, and anything outside it is
                        // abnormal.
                        if (ifat < 1.0 || ifat > 9.0) {
                            body_ifat.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (ifat >= 1.0 && ifat <= 9.0) {
                            body_ifat.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }

                        body_ifat.setText(bundle.getDouble("ifat") + "");

                        body_nuscle.setText(bundle.getDouble("muscle") + "");

                        double skl = bundle.getDouble("skl");
                        // The normal ranges are exclusive at both ends. For gender 2 it is
                        // strictly between 1.7 and 3.2. For gender 1 it is strictly between 2.3
                        // and 4.1.
                        if ((userGender == 2 && skl <= 1.7) || (userGender == 2 && skl >= 3.2)) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 2 && skl > 1.7 && skl < 3.2) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if ((userGender == 1 && skl <= 2.3) || (userGender == 1 && skl >= 4.1)) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 1 && skl > 2.3 && skl < 4.1) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_skl.setText(bundle.getDouble("skl") + "");

                        body_watter.setText(bundle.getDouble("water") + "");

                        SimpleDateFormat format_proxi = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        Date date_proxi = new Date(bundle.getLong("time"));
                        // With pp "1" the timestamp is only updated when data1 is set, so
                        // otherwise the previous reading's time stays shown. The pp "2" branch
                        // always updates it.
                        if (data1 != null) {
                            dataTime.setText(format_proxi.format(date_proxi));
                        }

                        body_axWeight.setText(bundle.getDouble("axWeight") + "");
                        double axWeight = bundle.getDouble("axWeight");
                        // This range is fixed at 41.6 to 50.8 inclusive, whatever the user's
                        // gender or height.
                        if (axWeight >= 41.6 && axWeight <= 50.8) {
                            body_axWeight.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (axWeight < 41.6 || axWeight > 50.8) {
                            body_axWeight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        double tizhilv = bundle.getDouble("tizhilv");
                        // The normal ranges are exclusive. For gender 2 it is 17.9 to 28.1, and
                        // for gender 1 it is 10.0 to 20.0. The edge values count as abnormal.
                        if ((userGender == 2 && tizhilv <= 17.9d) || (userGender == 2 && tizhilv >= 28.1d)) {
                            body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 2 && tizhilv > 17.9d && tizhilv < 28.1d) {
                            body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if ((userGender == 1 && tizhilv <= 10.0d) || (userGender == 1 && tizhilv >= 20.0d)) {
                            body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 1 && tizhilv > 10.0d && tizhilv < 20.0d) {
                            body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_bf_rate.setText(bundle.getDouble("tizhilv") + "");

                        body_kcal.setText(bundle.getDouble("kcal") + "");

                        body_physical_age.setText(bundle.getDouble("bodyAge") + "");

                        // "Muscle" with a capital M is a different bundle key from "muscle", which
                        // fills body_nuscle.
                        double Muscle = bundle.getDouble("Muscle");
                        // The normal ranges are exclusive. For gender 2 it is 24.9 to 30.1, and
                        // for gender 1 it is 30.9 to 39.1.
                        if ((userGender == 2 && Muscle <= 24.9d) || (userGender == 2 && Muscle >= 30.1d)) {
                            body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 2 && Muscle > 24.9d && Muscle < 30.1d) {
                            body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if ((userGender == 1 && Muscle <= 30.9d) || (userGender == 1 && Muscle >= 39.1d)) {
                            body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 1 && Muscle > 30.9d && Muscle < 39.1d) {
                            body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_muscle_rate.setText(bundle.getDouble("Muscle") + "");

                        // Protein is read with the untyped get and parsed from its string form, so
                        // any stored type whose toString is numeric is accepted. A missing key
                        // gives null, and toString then throws.
                        Object protein = bundle.get("protein");
                        double pro = Double.parseDouble(protein.toString());
                        Log.e("tag", "protein" + protein);
                        // The normal range is strictly between 15.0 and 21.0.
                        if (pro <= 15.0 || pro >= 21.0) {
                            body_protein.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (pro > 15.0 && pro < 21.0) {
                            body_protein.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_protein.setText(bundle.get("protein") + "");

                        double wet = bundle.getDouble("wet");
                        // For gender 2, 48.1 to 52.9 is normal, and 53.0 and above or 48.0 and
                        // below is abnormal. For gender 1, 52.3 to 57.0 is normal, and 57.1 and
                        // above or 52.2 and below is abnormal. Values that fall between these
                        // steps keep their earlier colour.
                        if ((userGender == 2 && wet >= 48.1d) && (userGender == 2 && wet <= 52.9d)) {
                            body_wet.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if ((userGender == 2 && wet >= 53.0d) || (userGender == 2 && wet <= 48.0d)) {
                            body_wet.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if ((userGender == 1 && wet >= 52.3d) && (userGender == 1 && wet <= 57.0d)) {
                            body_wet.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if ((userGender == 1 && wet >= 57.1d) || (userGender == 1 && wet <= 52.2d)) {
                            body_wet.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        body_wet.setText(bundle.getDouble("wet") + "");

                        double weight1 = bundle.getDouble("weight");
                        Log.e("tag", "tizhong1====" + weight1 + "kg");

                        // This writes the same weight again into a separate labelled view, in the
                        // form "体重 <weight>kg".
                        tv_weight.setText("体重 " + bundle.getDouble("weight") + "kg");


                    } else if (pp.equals("2")) {
                        // With pp "2", bmi arrives as a string. A converted copy is used for
                        // colouring, and the raw string is what gets displayed.
                        double v = DataFetchFragment.convertToDouble(bundle.getString("bmi"), 1);
                        Log.e("tag", "v" + v);

                        // The upper abnormal band ends at 99.9 here, compared with 99.0 in the pp
                        // "1" branch.
                        if ((v >= 2.5 && v <= 18.4) || (v >= 24.0 && v <= 99.9)) {
                            body_bmi.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (v >= 18.5 && v <= 23.9) {
                            body_bmi.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        String bmrValue2 = bundle.getString("bmr");
                        Log.e("tag", "bmrValue2=====" + bmrValue2);
                        body_bmi.setText(bundle.getString("bmi"));

                        body_bmr.setText(bundle.getInt("bmr") + "");

                        double weight = bundle.getDouble("weight");
                        double h = Double.parseDouble(userHeight);

                        femaleStandardMax = h - 105 + (h - 105) * 0.1;// 更新的标准体重
                        femaleStandardMin = h - 105 - (h - 105) * 0.1;
                        Log.e("tag", "femaleStandardMax=111==" + femaleStandardMax);
                        Log.e("tag", ("femaleStandardMin=111==") + femaleStandardMin);
                        // This branch uses the same standard-weight rule as pp "1". Every weight
                        // outside the range is abnormal, and every other weight gets the fixed
                        // in-range colour.
                        if (weight > femaleStandardMax || weight < femaleStandardMin) {
                            body_weight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else {
                            body_weight.setTextColor(Color.parseColor("#1dcc88"));
                        }

                        body_weight.setText(bundle.getDouble("weight") + "");
                        body_fat.setText(bundle.getDouble("fat") + "");

                        double ifat = bundle.getDouble("ifat");
                        // The same 1.0 to 9.0 rule as pp "1", with the branches checked in the
                        // opposite order.
                        if (ifat >= 1.0 && ifat <= 9.0) {
                            body_ifat.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (ifat < 1.0 || ifat > 9.0) {
                            body_ifat.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }

                        body_ifat.setText(bundle.getDouble("ifat") + "");

                        body_nuscle.setText(":" + String.format("%.2f", bundle.getDouble("muscle")));

                        double skl = bundle.getDouble("skl");
                        if ((userGender == 2 && skl <= 1.7) || (userGender == 2 && skl >= 3.2)) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 2 && skl > 1.7 && skl < 3.2) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if ((userGender == 1 && skl <= 2.3) || (userGender == 1 && skl >= 4.1)) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 1 && skl > 2.3 && skl < 4.1) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_skl.setText(bundle.getDouble("skl") + "");

                        body_watter.setText(bundle.getDouble("water") + "");

                        SimpleDateFormat format_proxi = new SimpleDateFormat("yyyy/MM/dd HH:mm");


                        Date date_proxi = new Date(bundle.getLong("time"));

                        dataTime.setText(format_proxi.format(date_proxi));
                    }


                    break;
                case 12:// 尿常规
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.VISIBLE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);
                    bundle = msg.getData();
                    // The value is stored as a float and widened to double for the comparison. The
                    // normal range is 1.010 to 1.030 inclusive, and anything outside it is
                    // abnormal.
                    double sg = bundle.getFloat("sg");
                    if (sg < 1.010 || sg > 1.030) {
                        ur_sg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    } else if (sg >= 1.010 && sg <= 1.030) {
                        ur_sg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    ur_sg.setText(bundle.getFloat("sg") + "");

                    // The normal pH range is 4.5 to 8.0 inclusive.
                    double ph = bundle.getFloat("ph");
                    if (ph < 4.5 || ph > 8.0) {
                        urine_ph.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    } else if (ph >= 4.5 && ph <= 8.0) {
                        urine_ph.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    urine_ph.setText(bundle.getFloat("ph") + "");


                    // Each urine item is split by subString into at least two parts. Index 0 and
                    // index 1 are compared with fixed strings. Only the pair "1" and "2d" is
                    // coloured normal. A pair that matches no branch leaves both the text and the
                    // colour from the previous reading unchanged.
                    String[] pro = subString(bundle.getInt("pro"));
                    if (pro[0].equals("1") && pro[1].equals("2d")) {
                        //正常
                        uri_pro.setText(" —");
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (pro[0].equals("0") && pro[1].equals("2b")) {
                        //弱阳性±
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +-");
                    } else if (pro[0].equals("1") && pro[1].equals("2b")) {
                        //阳性+
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +1");
                    } else if (pro[0].equals("2") && pro[1].equals("2b")) {
                        //阳性++
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +2");
                    } else if (pro[0].equals("3") && pro[1].equals("2b")) {
                        ///阳性+++
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +3");
                    } else if (pro[0].equals("4") && pro[1].equals("2b")) {
                        ////阳性++++
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +4");
                    }
                    // This follows the same pair matching as the protein item above. Each item
                    // reads its own int key from the bundle.
                    String[] GLU = subString(bundle.getInt("glu"));
                    if (GLU[0].equals("1") && GLU[1].equals("2d")) {
                        //正常
                        uri_glu.setText(" —");
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (GLU[0].equals("0") && GLU[1].equals("2b")) {
                        //弱阳性±
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +-");
                    } else if (GLU[0].equals("1") && GLU[1].equals("2b")) {
                        //阳性+
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +1");
                    } else if (GLU[0].equals("2") && GLU[1].equals("2b")) {
                        //阳性++
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +2");
                    } else if (GLU[0].equals("3") && GLU[1].equals("2b")) {
                        ///阳性+++
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +3");
                    } else if (GLU[0].equals("4") && GLU[1].equals("2b")) {
                        ////阳性++++
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +4");
                    }
                    String[] KET = subString(bundle.getInt("ket"));
                    if (KET[0].equals("1") && KET[1].equals("2d")) {
                        //正常
                        uri_ket.setText(" —");
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (KET[0].equals("0") && KET[1].equals("2b")) {
                        //弱阳性±
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +-");
                    } else if (KET[0].equals("1") && KET[1].equals("2b")) {
                        //阳性+
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +1");
                    } else if (KET[0].equals("2") && KET[1].equals("2b")) {
                        //阳性++
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +2");
                    } else if (KET[0].equals("3") && KET[1].equals("2b")) {
                        ///阳性+++
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +3");
                    } else if (KET[0].equals("4") && KET[1].equals("2b")) {
                        ////阳性++++
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +4");
                    }
                    String[] BIL = subString(bundle.getInt("bil"));
                    if (BIL[0].equals("1") && BIL[1].equals("2d")) {
                        //正常
                        uri_bil.setText(" —");
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (BIL[0].equals("0") && BIL[1].equals("2b")) {
                        //弱阳性±
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +-");
                    } else if (BIL[0].equals("1") && BIL[1].equals("2b")) {
                        //阳性+
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +1");
                    } else if (BIL[0].equals("2") && BIL[1].equals("2b")) {
                        //阳性++
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +2");
                    } else if (BIL[0].equals("3") && BIL[1].equals("2b")) {
                        ///阳性+++
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +3");
                    } else if (BIL[0].equals("4") && BIL[1].equals("2b")) {
                        ////阳性++++
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +4");
                    }
                    String[] UBG = subString(bundle.getInt("ubg"));
                    if (UBG[0].equals("1") && UBG[1].equals("2d")) {
                        //正常
                        uri_ubg.setText(" —");
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (UBG[0].equals("0") && UBG[1].equals("2b")) {
                        //弱阳性±
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +-");
                    } else if (UBG[0].equals("1") && UBG[1].equals("2b")) {
                        //阳性+
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +1");
                    } else if (UBG[0].equals("2") && UBG[1].equals("2b")) {
                        //阳性++
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +2");
                    } else if (UBG[0].equals("3") && UBG[1].equals("2b")) {
                        ///阳性+++
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +3");
                    } else if (UBG[0].equals("4") && UBG[1].equals("2b")) {
                        ////阳性++++
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +4");
                    }
                    String[] NIT = subString(bundle.getInt("nit"));
                    if (NIT[0].equals("1") && NIT[1].equals("2d")) {
                        //正常
                        uri_nit.setText(" —");
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (NIT[0].equals("0") && NIT[1].equals("2b")) {
                        //弱阳性±
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +-");
                    } else if (NIT[0].equals("1") && NIT[1].equals("2b")) {
                        //阳性+
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +");
                    } else if (NIT[0].equals("2") && NIT[1].equals("2b")) {
                        //阳性++
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +2");
                    } else if (NIT[0].equals("3") && NIT[1].equals("2b")) {
                        ///阳性+++
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +3");
                    } else if (NIT[0].equals("4") && NIT[1].equals("2b")) {
                        ////阳性++++
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +4");
                    }
                    String[] BLD = subString(bundle.getInt("bld"));
                    if (BLD[0].equals("1") && BLD[1].equals("2d")) {
                        //正常
                        uri_bld.setText(" —");
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (BLD[0].equals("0") && BLD[1].equals("2b")) {
                        //弱阳性±
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +-");
                    } else if (BLD[0].equals("1") && BLD[1].equals("2b")) {
                        //阳性+
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +1");
                    } else if (BLD[0].equals("2") && BLD[1].equals("2b")) {
                        //阳性++
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +2");
                    } else if (BLD[0].equals("3") && BLD[1].equals("2b")) {
                        ///阳性+++
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +3");
                    } else if (BLD[0].equals("4") && BLD[1].equals("2b")) {
                        ////阳性++++
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +4");
                    }
                    String[] LEU = subString(bundle.getInt("leu"));
                    if (LEU[0].equals("1") && LEU[1].equals("2d")) {
                        //正常
                        uri_leu.setText(" — ");
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (LEU[0].equals("0") && LEU[1].equals("2b")) {
                        //弱阳性±
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +-");
                    } else if (LEU[0].equals("1") && LEU[1].equals("2b")) {
                        //阳性+
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +1");
                    } else if (LEU[0].equals("2") && LEU[1].equals("2b")) {
                        //阳性++
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +2");
                    } else if (LEU[0].equals("3") && LEU[1].equals("2b")) {
                        ///阳性+++
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +3");
                    } else if (LEU[0].equals("4") && LEU[1].equals("2b")) {
                        ////阳性++++
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +4");
                    }
                    String[] VC = subString(bundle.getInt("vc"));
                    if (VC[0].equals("1") && VC[1].equals("2d")) {
                        //正常
                        uri_vc.setText(" —");
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (VC[0].equals("0") && VC[1].equals("2b")) {
                        //弱阳性±
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +-");
                    } else if (VC[0].equals("1") && VC[1].equals("2b")) {
                        //阳性+
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +1");
                    } else if (VC[0].equals("2") && VC[1].equals("2b")) {
                        //阳性++
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +2");
                    } else if (VC[0].equals("3") && VC[1].equals("2b")) {
                        ///阳性+++
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +3");
                    } else if (VC[0].equals("4") && VC[1].equals("2b")) {
                        //阳性++++
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +4");
                    }
                    // The urine timestamp is also written to the log under its own tag.
                    long time5 = bundle.getLong("time");
                    SimpleDateFormat format5 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date5 = new Date(time5);
                    dataTime.setText(format5.format(date5));
                    Log.e("aaaassss", format5.format(date5));
                    break;
                // The two error codes only show a toast. They leave the visible group and all
                // values unchanged. mContext must be non-null when these arrive.
                case 78:// 人体成分蓝牙错误
                    Toast.makeText(mContext, R.string.bluetooth_body_error, Toast.LENGTH_LONG).show();
                    break;
                case 79:// 血压蓝牙错误
                    Toast.makeText(mContext, R.string.bluetooth_nibp_error, Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }

        ;
    };

}
