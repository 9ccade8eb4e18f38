package com.telronia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.telronia.android.MainActivity;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.model.BasePage;
import com.telronia.android.net.HttpGetResult;
import com.telronia.android.pic.CircleImg;
import com.telronia.android.popupwindow.PopupMessage;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 支持：
 * 体温
 * 心电
 * 血氧
 * 尿常规
 * 独立血糖
 * 独立血压
 * 人体成分仪
 * 独立血脂
 */
public class MainPage extends BasePage implements View.OnClickListener, HttpGetResult.YCListener, ExchangeInterface {

    /**
     * Home page that shows the logged-in user's profile header and the newest reading for the
     * measurement type stored for that user.
     */
    private MainActivity mActivity = null;
    private List<PopupMessage> data = new ArrayList<>();
    private CircleImg avatarImg;
    private String downUrl = null;
    private String user_picpath;

    TextView tv_name;
    TextView tv_old;
    TextView tv_height;
    TextView tv_weight;

    private String userName = null;
    private String userOld = null;

    private String userHeight = null;
    private String userWeiht = null;
    private LoginUserBean userInfoBean;

    /**
     * The code treats 1 and 2 as the two genders for the reference ranges and default avatars. Any
     * other value gets neither.
     */
    private int userGender;

    private String icCard;
    private TimeCount time;

    private boolean isLogin=false;
    private TextView dataTime,
            // 尿检的控件
            uri_glu, ur_sg, uri_ubg, uri_leu, uri_vc, uri_pro, uri_bld, uri_nit, uri_ket, uri_bil, urine_ph,
            // 体成分的控件
            body_muscle_rate, body_bf_rate, body_axWeight, body_fat, body_ifat, body_nuscle, body_bmi, body_bmr,
            body_physical_age, body_weight, body_skl, body_watter, body_kcal, body_protein, body_wet,
            // 血糖的控件
            glu_text,
            // ecg的控件
            ecg_text,
            // 血氧的控件
            spo2_bmp, spo2_xybhd,
            // 血压
            nibp_h, nibp_l, nibp_ml,
            // 体温
            temp_temp,
            // 血脂、
            bdf_tc, bdf_tg, bdf_hdl_c, bdf_ldl_c, bdf_ratio;
    private View spo2View, ecgView, gluView, urineView, nibpView, tempView, bfdView, bodyView;
    /**
     * Login type from Tools. It is separate from the measurement type that the switch uses.
     */
    private int type;
    private Activity mContext;
    /**
     * Name of the iccard/typeW column compared against icCard. It is chosen by login type.
     */
    private String where;
    /**
     * Age in whole years derived from the stored birthday.
     */
    private int old;
    /**
     * Weight band derived from height and used to color body weight.
     */
    private double femaleStandardMax, femaleStandardMin;
    private UserInfo userInfoBody;

    /**
     * Fills the profile header from table iccard, then shows the newest reading for the type found
     * in typeW. Both are read from the local database on every call. Views must already be bound,
     * because every branch writes to them directly.
     */
    private void loadViewData() {
        //获取数据库中iccard表中当前用户的数据
        //根据数据库中typeW表中的type值，显示对应测量项目的最新数据


        SharedPreferences isLoginSp = mContext.getSharedPreferences("isLogin", Context.MODE_PRIVATE);
        Log.e("tag", "isLogin" + isLoginSp.getAll());


        if (isLoginSp != null) {
            userInfoBean = Tools.getLoginUser(mContext);
            type = Tools.getLoginType(mContext);
            icCard = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
            where = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
            isLogin = userInfoBean.isLogin();
        }else {
            isLogin = false;
            icCard="130132";
        }
        if (isLogin){
            // Both database opens in this method use the name "telroniaW" and version 27, so they
            // must be kept in step with each other.
            DatabaseHelper databaseHelper = new DatabaseHelper(mContext,"telroniaW",27);
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            Cursor cursor = db.query("iccard", new String[]{"id","card","birthday","weight","height","name","gender","pswd","crowd","tall","iccardactived","imgpath","phone","idcardactived"}, null, null, null, null, null);
            // The loop does not stop at the first match. If several rows carry the same value in
            // the where column, the profile of the last one is what stays on screen.
            for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                // where holds a column name picked by login type. It must be one of the columns
                // projected above, because getColumnIndex returns -1 for any other name.
                String userCard = cursor.getString(cursor.getColumnIndex(where));
                Log.e("tag","userCard===="+userCard);
                Log.e("tag","icCard===="+icCard);
                // A null icCard returns from the whole method, so the measurement panel below is
                // not refreshed on this pass either.
                if (icCard==null){
                    return;
                }
                if (icCard.equals(userCard)) {
                    Log.e("tag", "img11======" + cursor.getColumnIndex("imgpath"));
                    downUrl = cursor.getString(cursor.getColumnIndex("imgpath"));
                    userOld = cursor.getString(cursor.getColumnIndex("birthday"));
                    userGender = cursor.getInt(cursor.getColumnIndex("gender"));
                    userName = cursor.getString(cursor.getColumnIndex("name"));
                    userHeight = cursor.getString(cursor.getColumnIndex("height"));
                    userWeiht = cursor.getString(cursor.getColumnIndex("weight"));
                    // UserInfo is built from the raw birthday, height and gender strings exactly
                    // as stored in iccard.
                    userInfoBody = new UserInfo(userOld, userHeight, String.valueOf(userGender));
                    try {
                        // If the birthday fails to parse, old keeps its previous value (0 on the
                        // first load), and that number is what the age label shows.
                        old = Tools.getAge(Tools.parse(userOld));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_name.setText(userName);
                    // The weight band is height minus 105, widened by 10% on each side. If the
                    // height converts to 165, the base is 60, so the maximum is 66 and the minimum
                    // is 54.
                    femaleStandardMax = convertToDouble(userHeight, 1) - 105 + (convertToDouble(userHeight, 1) - 105) * 0.1;
                    femaleStandardMin = convertToDouble(userHeight, 1) - 105 - (convertToDouble(userHeight, 1) - 105) * 0.1;
                    tv_height.setText("身高 " + userHeight + "cm" + "   ");
                    Log.e("tag", "userHeightText====" + userHeight);
                    // An empty or null weight is shown as "--".
                    if (!TextUtils.isEmpty(userWeiht) && userWeiht!=null ) {
                        tv_weight.setText("体重 " + userWeiht + "kg" + "   ");
                    }else {
                        tv_weight.setText("体重 " + "--" + "kg" + "   ");
                    }
                    tv_old.setText("年龄 " + old+"岁" + "   ");
                    Log.e("tag", "imageDown===" + downUrl);
                    // The remote avatar is used when the row has an imgpath. The bitmap is set on
                    // avatarImg only in the completion callback. A failure shows a toast and
                    // leaves the previous image in place.
                    if (downUrl != null && !downUrl.equals("")) {
                        ImageLoader.getInstance().loadImage(downUrl, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                Log.e("tag", "avatarImg111===" + bitmap);
                                avatarImg.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    } else {
                        // Without an imgpath, gender 2 gets the lady drawable and gender 1 the man
                        // drawable, but only while user_picpath is empty. Any other gender leaves
                        // the avatar as it was.
                        if (userGender == 2) {
                            if (user_picpath == null || user_picpath.equals("") || TextUtils.isEmpty(user_picpath)) {
                                avatarImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lady));
                            }
                        }
                        if (userGender == 1) {
                            if (user_picpath == null || user_picpath.equals("") || TextUtils.isEmpty(user_picpath)) {
                                avatarImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.man));
                            }
                        }
                    }

                }
            }
        }else if (!isLogin) {
            // When not logged in, the header labels are cleared and the default head image is
            // shown. The measurement panel below still runs.
            tv_name.setText("请登录");
            tv_old.setText("");
            tv_height.setText("");
            tv_weight.setText("");
            avatarImg.setImageResource(R.drawable.default_head_img);
        }
        // 10 selects the body-composition case when typeW has rows but none of them matches
        // icCard. When typeW is empty, the "typedata" preference decides instead. Its default of 0
        // hits the default branch, so every panel keeps what it showed before.
        int typeSql = 10;
        DatabaseHelper dataHelper = new DatabaseHelper(mContext,"telroniaW",27);
        SQLiteDatabase db = dataHelper.getReadableDatabase();
        Cursor cursor = db.query("typeW", new String[]{"id","type","card","phone","idcardactived"}, null, null, null, null, null);
        if (cursor.getCount()==0||cursor==null ) {
            SharedPreferences typedata = mContext.getSharedPreferences("typedata", Context.MODE_PRIVATE);
            typeSql = typedata.getInt("type", 0);
        }else {
            for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                // The same column rule applies here: where must name one of id, type, card, phone
                // or idcardactived. The last matching row sets typeSql.
                String typeCard = cursor.getString(cursor.getColumnIndex(where));
                if (icCard.equals(typeCard)) {
                    typeSql = cursor.getInt(cursor.getColumnIndex("type"));
                }
            }
        }
        // Measurement types handled are 1 SpO2, 2 ECG, 3 blood pressure, 5 temperature, 6 glucose,
        // 7 blood fat, 10 body composition and 12 urine. Every case shows exactly one of the eight
        // panels and hides the other seven. Any other value changes nothing.
        switch (typeSql) {
            case 3:
                NibpData lastNibp = showLastNibp();
                if (lastNibp != null) {
                    nibpView.setVisibility(View.VISIBLE);
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);

                    Log.e("tag","示例？"+lastNibp.getSbp());

                    // The three bands do not overlap, so the order of these tests does not matter.
                    // SBP 90–119 is normal, above 119 up to 139 is a warning, and anything else is
                    // abnormal. For example, 130 shows the warning color and 145 the abnormal one.
                    if (lastNibp.getSbp() < 90 || lastNibp.getSbp() > 139) {
                        nibp_h.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));   //异常
                    }
                    if (lastNibp.getSbp() > 119 && lastNibp.getSbp() <= 139) {
                        nibp_h.setTextColor(mActivity.getResources().getColor(R.color.warning_color));   //偏高
                    }
                    if (lastNibp.getSbp() >= 90 && lastNibp.getSbp() <= 119) {
                        nibp_h.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));   //正常
                    }
                    // DBP 60–79 is normal, 80–89 is a warning, and anything outside 60–89 is
                    // abnormal.
                    if (lastNibp.getDbp() < 60 || lastNibp.getDbp() > 89) {
                        nibp_l.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));   //异常
                    }
                    if (lastNibp.getDbp() >= 80 && lastNibp.getDbp() <= 89) {
                        nibp_l.setTextColor(mActivity.getResources().getColor(R.color.warning_color));   //偏高
                    }
                    if (lastNibp.getDbp() >= 60 && lastNibp.getDbp() <= 79) {
                        nibp_l.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));   //正常
                    }
                    // Pulse is normal from 60 to 100 inclusive.
                    if (lastNibp.getPr() > 100 || lastNibp.getPr() < 60) {

                        nibp_ml.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));   //异常
                    }
                    if (lastNibp.getPr() <= 100 && lastNibp.getPr() >= 60) {
                        nibp_ml.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));   //正常
                    }
                    nibp_h.setText(String.valueOf(lastNibp.getSbp()));
                    nibp_l.setText(String.valueOf(lastNibp.getDbp()));
                    nibp_ml.setText(String.valueOf(lastNibp.getPr()));
                    // All timestamps except the ECG one are formatted to the minute in the
                    // device's default time zone.
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(lastNibp.getSystemTime());
                    Log.e("tag", "data" + data);
                    dataTime.setText("" + simpleDateFormat1.format(date1));

                } else {
                    nibpView.setVisibility(View.GONE);
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.VISIBLE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);

                    ecg_text.setText("--");
                    Log.e("tag", "ecg_text555" + "-----");
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
                }
                break;
            case 7:
                BloodfatData lastBFD = showLastBFD();
                if (lastBFD != null) {
                    Log.e("tb", "chol=============" + lastBFD.getChol());
                    Log.e("tb", "ldl=============" + lastBFD.getLdl());
                    bfdView.setVisibility(View.VISIBLE);
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    // A value of 0 means the item is absent and shows "-". Its text color is left
                    // as it was. A non-zero value is shown with the symbol string from the record
                    // placed before it.
                    if (lastBFD.getChol() != 0) {
                        String setText = lastBFD.getChol_symbol() + lastBFD.getChol() + "mmol/L";
                        // TC is normal strictly between 2.8 and 5.17 mmol/L, so both bounds count
                        // as abnormal.
                        if (lastBFD.getChol() < 5.17f && lastBFD.getChol() > 2.8f) {
                            bdf_tc.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else {
                            bdf_tc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        bdf_tc.setText(setText);
                    } else {
                        bdf_tc.setText("-");
                    }
                    if (lastBFD.getTrig() != 0) {
                        String setText = lastBFD.getTrig_symbol() + lastBFD.getTrig() + "mmol/L";
                        // TG is normal strictly between 0.56 and 1.7 mmol/L.
                        if (lastBFD.getTrig() < 1.7f && lastBFD.getTrig() > 0.56f) {
                            bdf_tg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else {
                            bdf_tg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        bdf_tg.setText(setText);
                    } else {
                        bdf_tg.setText("-");
                    }
                    if (lastBFD.getHdlc() != 0) {
                        String setText = lastBFD.getHdlc_symbol() + lastBFD.getHdlc() + "mmol/L";
                        // HDL is normal at 1.04 or above and a warning above 0 but below 1.04.
                        // Only a negative value reaches the abnormal branch, because 0 was
                        // filtered out above.
                        if (lastBFD.getHdlc() >= 1.04f) {
                            bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (lastBFD.getHdlc() < 1.04 && lastBFD.getHdlc() > 0) {
                            bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
                        } else {
                            bdf_hdl_c.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        bdf_hdl_c.setText(setText);
                    } else {
                        bdf_hdl_c.setText("-");
                    }
                    if (lastBFD.getLdl() != 0) {
                        String setText = lastBFD.getLdl_symbol() + lastBFD.getLdl() + "mmol/L";
                        // LDL below 3.36 is normal, and anything from 3.36 up is abnormal.
                        if (lastBFD.getLdl() < 3.36f) {
                            bdf_ldl_c.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else {
                            bdf_ldl_c.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        bdf_ldl_c.setText(setText);
                    } else {
                        bdf_ldl_c.setText("-");
                    }
                    if (lastBFD.getRatio() != 0) {
                        // The ratio is shown with the same mmol/L suffix as the other blood-fat
                        // items. It is normal below 5.0.
                        String setText = lastBFD.getRatio_symbol() + lastBFD.getRatio() + "mmol/L";
                        if (lastBFD.getRatio() < 5.0f) {
                            bdf_ratio.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else {
                            bdf_ratio.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        bdf_ratio.setText(setText);
                    } else {
                        bdf_ratio.setText("-");
                    }
                    long systemTime = lastBFD.getSystemTime();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date getDate = new Date(systemTime);
                    dataTime.setText(simpleDateFormat.format(getDate));

                } else {
                    ecgView.setVisibility(View.VISIBLE);
                    gluView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    ecg_text.setText("--");
                    Log.e("tag", "ecg_text6666" + "-----");
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
                }
                break;
            case 10:

                BodyData lastBody = showLastBody();
                // Only a body record with a non-empty pp fills the panel, and pp "1" and "2" fill
                // it differently. Any other pp value makes the body view visible but leaves the
                // previous numbers in it.
                if (lastBody!=null && !TextUtils.isEmpty(lastBody.getPp())) {
                    bodyView.setVisibility(View.VISIBLE);
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    if (lastBody.getPp().equals("1")) {
                        double bmiValue = lastBody.getBmi();
                        // BMI at or below 18.4 or at or above 24.0 is abnormal, and 18.5 to 23.9
                        // is normal. A value strictly between 18.4 and 18.5, or between 23.9 and
                        // 24.0, passes neither test and keeps its previous color.
                        if (bmiValue <= 18.4 || bmiValue >= 24.0) {
                            body_bmi.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        if (bmiValue >= 18.5 && bmiValue <= 23.9) {
                            body_bmi.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        Log.e("tag", "bmrValue=====" + lastBody.getBmr());
                        body_bmi.setText(lastBody.getBmi() + "");
                        body_bmr.setText(lastBody.getBmr() + "");

                        double weight = lastBody.getWeight();
                        // The band is recomputed here because the profile block above only sets
                        // these fields when the user is logged in and a matching iccard row
                        // exists.
                        femaleStandardMax = convertToDouble(userHeight, 1) - 105 + (convertToDouble(userHeight, 1) - 105) * 0.1;
                        femaleStandardMin = convertToDouble(userHeight, 1) - 105 - (convertToDouble(userHeight, 1) - 105) * 0.1;

                        if (weight > femaleStandardMax) {
                            body_weight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (weight < femaleStandardMin) {
                            body_weight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (weight >= femaleStandardMin && weight <= femaleStandardMax) {
                            body_weight.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_weight.setText(lastBody.getWeight() + "");

                        body_fat.setText(lastBody.getFat() + "");
                        double ifat = lastBody.getIfat();
                        // Visceral fat is normal from 1 to 9 inclusive. Anything else, including
                        // 0, is abnormal.
                        if (ifat >= 1 && ifat <= 9) {
                            body_ifat.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (ifat < 1 || ifat > 9) {
                            body_ifat.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        body_ifat.setText(lastBody.getIfat() + "");
                        body_nuscle.setText(lastBody.getMuscle() + "");


                        double skl = lastBody.getSkl();
                        // && binds tighter than ||, so each side tests gender and bound together.
                        // Female (2) is normal strictly between 1.7 and 3.2, and male (1) strictly
                        // between 2.3 and 4.1. Any other gender value leaves the color unchanged.
                        if ((userGender == 2 && skl <= 1.7) || userGender == 2 && skl >= 3.2) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 2 && skl > 1.7 && skl < 3.2) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (userGender == 1 && skl <= 2.3 || (userGender == 1 && skl >= 4.1)) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 1 && skl > 2.3 && skl < 4.1) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }

                        body_skl.setText(lastBody.getSkl() + "");
                        body_watter.setText(lastBody.getWater() + "");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        Date getDate = new Date(lastBody.getSystemTime());
                        dataTime.setText(simpleDateFormat.format(getDate));

                        body_axWeight.setText(lastBody.getAxWeight() + "");
                        double axWeight = lastBody.getAxWeight();
                        // axWeight is normal from 41.6 to 50.8 inclusive, whatever the gender.
                        if (axWeight >= 41.6 && axWeight <= 50.8) {
                            body_axWeight.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (axWeight < 41.6 || axWeight > 50.8) {
                            body_axWeight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        double bf_rate = lastBody.getBf_rate();
                        // Body-fat rate is normal strictly between 17.9 and 28.1 for gender 2, and
                        // strictly between 10.0 and 20.0 for gender 1. Any other gender keeps the
                        // previous color.
                        if ((userGender == 2 && bf_rate <= 17.9) || (userGender == 2 && bf_rate >= 28.1)) {
                            body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 2 && bf_rate > 17.9 && bf_rate < 28.1) {
                            body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (userGender == 1 && bf_rate <= 10.0 || (userGender == 1 && bf_rate >= 20.0)) {
                            body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 1 && bf_rate > 10.0 && bf_rate < 20.0) {
                            body_bf_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_bf_rate.setText(lastBody.getBf_rate() + "");
                        body_kcal.setText(lastBody.getKcal() + "");
                        body_physical_age.setText(lastBody.getPhysical_age() + "");
                        double muscle_rate = lastBody.getMuscle_rate();
                        // Muscle rate is normal strictly between 24.9 and 30.1 for gender 2, and
                        // strictly between 30.9 and 39.1 for gender 1.
                        if ((userGender == 2 && muscle_rate <= 24.9) || (userGender == 2 && muscle_rate >= 30.1)) {
                            body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 2 && muscle_rate > 24.9 && muscle_rate < 30.1) {
                            body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (userGender == 1 && muscle_rate <= 30.9 || (userGender == 1 && muscle_rate >= 39.1)) {
                            body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 1 && muscle_rate > 30.9 && muscle_rate < 39.1) {
                            body_muscle_rate.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_muscle_rate.setText(lastBody.getMuscle_rate() + "");
                        double proteinValue = lastBody.getProtein();
                        // Protein is normal strictly between 15.0 and 21.0, so 15.0 and 21.0
                        // themselves are abnormal.
                        if (proteinValue <= 15.0 || proteinValue >= 21.0) {
                            body_protein.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (proteinValue > 15.0 && proteinValue < 21.0) {
                            body_protein.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_protein.setText(lastBody.getProtein() + "");
                        double wet = lastBody.getWet();
                        // Wet uses inclusive normal bands: 48.1–52.9 for gender 2 and 52.3–57.0
                        // for gender 1. For gender 2, 53.0 or 48.0 is abnormal. A value in a gap,
                        // such as 52.95 for gender 2, matches no branch and keeps its color.
                        if ((userGender == 2 && wet >= 48.1) && (userGender == 2 && wet <= 52.9)) {
                            body_wet.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if ((userGender == 2 && wet >= 53.0) || (userGender == 2 && wet <= 48.0)) {
                            body_wet.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if ((userGender == 1 && wet >= 52.3) && (userGender == 1 && wet <= 57.0)) {
                            body_wet.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if ((userGender == 1 && wet >= 57.1) || (userGender == 1 && wet <= 52.2)) {
                            body_wet.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        body_wet.setText(lastBody.getWet() + "");
                    } else if (lastBody.getPp().equals("2")) {
                        double bmiValue = lastBody.getBmi();
                        // In the "2" branch, BMI is marked abnormal only inside 2.5–18.4 or
                        // 24.0–99.0. A value outside those bounds and outside 18.5–23.9 keeps its
                        // previous color.
                        if ((bmiValue >= 2.5 && bmiValue <= 18.4) || (bmiValue >= 24.0 && bmiValue <= 99.0)) {
                            body_bmi.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        if ((bmiValue >= 18.5 && bmiValue <= 23.9)) {
                            body_bmi.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        Log.e("tag", "bmrValue11=====" + lastBody.getBmr());
                        body_bmi.setText(lastBody.getBmi() + "");
                        body_bmr.setText(lastBody.getBmr() + "");

                        double weight = lastBody.getWeight();
                        femaleStandardMax = convertToDouble(userHeight, 1) - 105 + (convertToDouble(userHeight, 1) - 105) * 0.1;
                        femaleStandardMin = convertToDouble(userHeight, 1) - 105 - (convertToDouble(userHeight, 1) - 105) * 0.1;

                        if (weight > femaleStandardMax) {
                            body_weight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (weight < femaleStandardMin) {
                            body_weight.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (weight <= femaleStandardMax && weight >= femaleStandardMin) {
                            body_weight.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }
                        body_weight.setText(lastBody.getWeight() + "");

                        body_fat.setText(lastBody.getFat() + "");
                        double ifat = lastBody.getIfat();
                        if (ifat >= 1 && ifat <= 9) {
                            body_ifat.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (ifat < 1 || ifat > 9) {
                            body_ifat.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        }
                        body_ifat.setText(lastBody.getIfat() + "");
                        // The "2" branch shows muscle with a colon prefix and two decimals,
                        // formatted in the default locale. It does not set axWeight, body-fat
                        // rate, kcal, physical age, muscle rate, protein or wet, so those labels
                        // keep their earlier text.
                        body_nuscle.setText(":" + String.format("%.2f", lastBody.getMuscle()));


                        double skl = lastBody.getSkl();
                        if ((userGender == 2 && skl <= 1.7) || userGender == 2 && skl >= 3.2) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 2 && skl > 1.7 && skl < 3.2) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        } else if (userGender == 1 && skl <= 2.3 || (userGender == 1 && skl >= 4.1)) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        } else if (userGender == 1 && skl > 2.3 && skl < 4.1) {
                            body_skl.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                        }

                        body_skl.setText(lastBody.getSkl() + "");
                        body_watter.setText(lastBody.getWater() + "");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        Date getDate = new Date(lastBody.getSystemTime());
                        dataTime.setText(simpleDateFormat.format(getDate));
                    }

                } else {
                    bodyView.setVisibility(View.GONE);
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.VISIBLE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    ecg_text.setText("--");
                    Log.e("tag", "ecg_text7777" + "-----");
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
                }

                break;
            case 2:
                EcgData lastEcg = showLastEcg();

                if (lastEcg != null) {
                    ecgView.setVisibility(View.VISIBLE);
                    gluView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);

                    if (lastEcg.getHr() < 60 || lastEcg.getHr() > 100) {
                        ecg_text.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }
                    if (lastEcg.getHr() >= 60 && lastEcg.getHr() <= 100) {
                        ecg_text.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    ecg_text.setText(String.valueOf(lastEcg.getHr()));
                    Log.e("tag", "ecg_text111222" + "======" + lastEcg.getHr());
                    Log.e("tb", "再次加载心电数据");
                    // 心电的时间以秒为单位保存
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    // ECG time is stored in seconds, while every other reading is passed to Date
                    // as milliseconds. The 1000L literal keeps the product in long even if the
                    // stored value is an int. For example, 1,700,000,000 s becomes
                    // 1,700,000,000,000 ms, which is far beyond int range.
                    Date date1 = new Date(lastEcg.getSystemTime() * 1000L);
                    dataTime.setText(simpleDateFormat1.format(date1));
                } else {
                    ecgView.setVisibility(View.VISIBLE);

                    ecg_text.setText("--");
                    Log.e("tag", "ecg_text111" + "-----");
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
                    gluView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);
                }
                break;
            case 6:
                GluData lastGlu = showLastGlu();

                if (lastGlu != null) {
                    gluView.setVisibility(View.VISIBLE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    float glu = lastGlu.getGlu();
                    // Glucose is normal from 3.9 to 11.1 inclusive. "%.1f" uses the default
                    // locale, so the decimal separator can be a comma.
                    if (glu > 11.1 || glu < 3.9) {
                        glu_text.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }
                    if (glu <= 11.1 && glu >= 3.9) {
                        glu_text.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    glu_text.setText(String.format("%.1f", glu));
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date getDate = new Date(lastGlu.getSystemTime());
                    dataTime.setText(simpleDateFormat.format(getDate));
                } else {
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.VISIBLE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    ecg_text.setText("--");
                    Log.e("tag", "ecg_text2222" + "-----");
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
                }
                break;

            case 5:
                TempData lastTemp = showLastTemp();

                if (lastTemp != null) {
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.VISIBLE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    // Temperature is normal from 36.1 to 37.0 inclusive.
                    if (lastTemp.getTemp() < 36.1 || lastTemp.getTemp() > 37.0) {
                        temp_temp.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));   //异常
                    }
                    if (lastTemp.getTemp() >= 36.1 && lastTemp.getTemp() <= 37.0) {
                        temp_temp.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));   //正常
                    }
                    temp_temp.setText(String.valueOf(lastTemp.getTemp()));
                    // Temperature takes its timestamp from getTime() rather than getSystemTime(),
                    // and it is treated as milliseconds.
                    long currentTimeMillis = lastTemp.getTime();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
                } else {
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.VISIBLE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    temp_temp.setText("--");
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
                }
                break;

            case 1:
                Spo2Data lastSpo2 = showLastSpo2();

                if (lastSpo2 != null) {
                    spo2View.setVisibility(View.VISIBLE);
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    // SpO2 pulse is normal from 60 to 100 inclusive.
                    if (lastSpo2.getPr() < 60 || lastSpo2.getPr() > 100) {
                        spo2_bmp.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }
                    if (lastSpo2.getPr() <= 100 && lastSpo2.getPr() >= 60) {
                        spo2_bmp.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    spo2_bmp.setText(String.valueOf(lastSpo2.getPr()));
                    // Saturation is normal from 95 to 100 inclusive. Values above 100 are marked
                    // abnormal.
                    if (lastSpo2.getVspo2() < 95 || lastSpo2.getVspo2() > 100) {
                        spo2_xybhd.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    }
                    if (lastSpo2.getVspo2() <= 100 && lastSpo2.getVspo2() >= 95) {
                        spo2_xybhd.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    spo2_xybhd.setText(String.valueOf(lastSpo2.getVspo2()));

                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(lastSpo2.getSystemTime());
                    dataTime.setText(simpleDateFormat1.format(date1));
                } else {
                    spo2View.setVisibility(View.GONE);
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.VISIBLE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    ecg_text.setText("--");
                    Log.e("tag", "ecg_text1333" + "-----");
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
                }
                break;

            case 12:
                UrineData lastUrine = showLastUrine();
                if (lastUrine != null) {
                    urineView.setVisibility(View.VISIBLE);
                    gluView.setVisibility(View.GONE);
                    ecgView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    ur_sg.setText(lastUrine.getSg() + "");
                    // Specific gravity is normal from 1.010 to 1.030 inclusive.
                    if ((lastUrine.getSg() < 1.010) || (lastUrine.getSg() > 1.030)) {
                        ur_sg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    } else if (lastUrine.getSg() >= 1.010 && lastUrine.getSg() <= 1.030) {
                        ur_sg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }

                    // pH is normal from 4.5 to 8.0 inclusive.
                    if ((lastUrine.getPh() < 4.5) || (lastUrine.getPh() > 8.0)) {
                        urine_ph.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                    } else if (lastUrine.getPh() >= 4.5 && lastUrine.getPh() <= 8.0) {
                        urine_ph.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    }
                    urine_ph.setText(lastUrine.getPh() + "");
                    // subString must return at least two elements, since both index 0 and index 1
                    // are read. Index 0 "1" with index 1 "2d" shows " —" in the normal color.
                    // Index 1 "2b" with index 0 "0" to "4" shows " +-", " +1" up to " +4" in the
                    // abnormal color. Any other pair leaves the label's text and color from the
                    // previous load. The same mapping repeats for every urine item below.
                    String[] pro_rst = subString(lastUrine.getPro());
                    if (pro_rst[0].equals("1") && pro_rst[1].equals("2d")) {
                        uri_pro.setText(" —");
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));

                    } else if (pro_rst[0].equals("0") && pro_rst[1].equals("2b")) {
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +-");
                    } else if (pro_rst[0].equals("1") && pro_rst[1].equals("2b")) {
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +1");
                    } else if (pro_rst[0].equals("2") && pro_rst[1].equals("2b")) {
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +2");
                    } else if (pro_rst[0].equals("3") && pro_rst[1].equals("2b")) {
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +3");
                    } else if (pro_rst[0].equals("4") && pro_rst[1].equals("2b")) {
                        uri_pro.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_pro.setText(" +4");
                    }
                    String[] glu_rst = subString(lastUrine.getGlu());
                    if (glu_rst[0].equals("1") && glu_rst[1].equals("2d")) {
                        uri_glu.setText(" —");
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (glu_rst[0].equals("0") && glu_rst[1].equals("2b")) {
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +-");
                    } else if (glu_rst[0].equals("1") && glu_rst[1].equals("2b")) {
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +1");
                    } else if (glu_rst[0].equals("2") && glu_rst[1].equals("2b")) {
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +2");
                    } else if (glu_rst[0].equals("3") && glu_rst[1].equals("2b")) {
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +3");
                    } else if (glu_rst[0].equals("4") && glu_rst[1].equals("2b")) {
                        uri_glu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_glu.setText(" +4");
                    }
                    String[] ket_rst = subString(lastUrine.getKet());
                    if (ket_rst[0].equals("1") && ket_rst[1].equals("2d")) {
                        uri_ket.setText(" —");
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (ket_rst[0].equals("0") && ket_rst[1].equals("2b")) {
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +-");
                    } else if (ket_rst[0].equals("1") && ket_rst[1].equals("2b")) {
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +1");
                    } else if (ket_rst[0].equals("2") && ket_rst[1].equals("2b")) {
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +2");
                    } else if (ket_rst[0].equals("3") && ket_rst[1].equals("2b")) {
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +3");
                    } else if (ket_rst[0].equals("4") && ket_rst[1].equals("2b")) {
                        uri_ket.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ket.setText(" +4");
                    }
                    String[] bil_rst = subString(lastUrine.getBil());
                    if (bil_rst[0].equals("1") && bil_rst[1].equals("2d")) {
                        uri_bil.setText(" —");
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (bil_rst[0].equals("0") && bil_rst[1].equals("2b")) {
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +-");
                    } else if (bil_rst[0].equals("1") && bil_rst[1].equals("2b")) {
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +1");
                    } else if (bil_rst[0].equals("2") && bil_rst[1].equals("2b")) {
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +2");
                    } else if (bil_rst[0].equals("3") && bil_rst[1].equals("2b")) {
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +3");
                    } else if (bil_rst[0].equals("4") && bil_rst[1].equals("2b")) {
                        uri_bil.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bil.setText(" +4");
                    }
                    String[] ubg_rst = subString(lastUrine.getUbg());
                    if (ubg_rst[0].equals("1") && ubg_rst[1].equals("2d")) {
                        uri_ubg.setText(" —");
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (ubg_rst[0].equals("0") && ubg_rst[1].equals("2b")) {
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +-");
                    } else if (ubg_rst[0].equals("1") && ubg_rst[1].equals("2b")) {
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +1");
                    } else if (ubg_rst[0].equals("2") && ubg_rst[1].equals("2b")) {
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +2");
                    } else if (ubg_rst[0].equals("3") && ubg_rst[1].equals("2b")) {
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +3");
                    } else if (ubg_rst[0].equals("4") && ubg_rst[1].equals("2b")) {
                        uri_ubg.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_ubg.setText(" +4");
                    }
                    String[] nit_rst = subString(lastUrine.getNit());
                    if (nit_rst[0].equals("1") && nit_rst[1].equals("2d")) {
                        uri_nit.setText(" —");
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (nit_rst[0].equals("0") && nit_rst[1].equals("2b")) {
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +-");
                    } else if (nit_rst[0].equals("1") && nit_rst[1].equals("2b")) {
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        // For nitrite, level "1" with "2b" is labelled " +" rather than " +1".
                        uri_nit.setText(" +");
                    } else if (nit_rst[0].equals("2") && nit_rst[1].equals("2b")) {
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +2");
                    } else if (nit_rst[0].equals("3") && nit_rst[1].equals("2b")) {
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +3");
                    } else if (nit_rst[0].equals("4") && nit_rst[1].equals("2b")) {
                        uri_nit.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_nit.setText(" +4");
                    }
                    String[] bld_rst = subString(lastUrine.getBld());
                    if (bld_rst[0].equals("1") && bld_rst[1].equals("2d")) {
                        uri_bld.setText(" —");
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (bld_rst[0].equals("0") && bld_rst[1].equals("2b")) {
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +-");
                    } else if (bld_rst[0].equals("1") && bld_rst[1].equals("2b")) {
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +1");
                    } else if (bld_rst[0].equals("2") && bld_rst[1].equals("2b")) {
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +2");
                    } else if (bld_rst[0].equals("3") && bld_rst[1].equals("2b")) {
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +3");
                    } else if (bld_rst[0].equals("4") && bld_rst[1].equals("2b")) {
                        uri_bld.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_bld.setText(" +4");
                    }
                    String[] leu_rst = subString(lastUrine.getLeu());
                    if (leu_rst[0].equals("1") && leu_rst[1].equals("2d")) {
                        uri_leu.setText(" —");
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (leu_rst[0].equals("0") && leu_rst[1].equals("2b")) {
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +-");
                    } else if (leu_rst[0].equals("1") && leu_rst[1].equals("2b")) {
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +1");
                    } else if (leu_rst[0].equals("2") && leu_rst[1].equals("2b")) {
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +2");
                    } else if (leu_rst[0].equals("3") && leu_rst[1].equals("2b")) {
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +3");
                    } else if (leu_rst[0].equals("4") && leu_rst[1].equals("2b")) {
                        uri_leu.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_leu.setText(" +4");
                    }
                    String[] vc_rst = subString(lastUrine.getVc());
                    if (vc_rst[0].equals("1") && vc_rst[1].equals("2d")) {
                        uri_vc.setText(" —");
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
                    } else if (vc_rst[0].equals("0") && vc_rst[1].equals("2b")) {
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +-");
                    } else if (vc_rst[0].equals("1") && vc_rst[1].equals("2b")) {
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +1");
                    } else if (vc_rst[0].equals("2") && vc_rst[1].equals("2b")) {
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +2");
                    } else if (vc_rst[0].equals("3") && vc_rst[1].equals("2b")) {
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +3");
                    } else if (vc_rst[0].equals("4") && vc_rst[1].equals("2b")) {
                        uri_vc.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
                        uri_vc.setText(" +4");
                    }
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date getDate = new Date(lastUrine.getSystemTime());
                    dataTime.setText(simpleDateFormat.format(getDate));
                } else {
                    ecgView.setVisibility(View.VISIBLE);
                    gluView.setVisibility(View.GONE);
                    bodyView.setVisibility(View.GONE);
                    bfdView.setVisibility(View.GONE);
                    tempView.setVisibility(View.GONE);
                    urineView.setVisibility(View.GONE);
                    spo2View.setVisibility(View.GONE);
                    nibpView.setVisibility(View.GONE);

                    ecg_text.setText("--");
                    Log.e("tag", "ecg_text444" + "-----");
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date1 = new Date(currentTimeMillis);
                    dataTime.setText(simpleDateFormat1.format(date1));
                }
                break;

            default:
                break;
        }
    }
}
