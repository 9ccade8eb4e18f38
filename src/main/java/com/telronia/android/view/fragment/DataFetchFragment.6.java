package com.telronia.android.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import com.telronia.android.GlobalVariables;
import com.telronia.android.beans.LoginBean;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.ecghandle.EcgView;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.scan.ExchangeInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Fragment that combines a BodyData scale reading with the user's profile to derive body
 * composition values, then posts them to aHandler and saves the reading.
 */
public class DataFetchFragment extends Fragment implements View.OnClickListener, ExchangeInterface {
    /**
     * 用户信息
     */
    private LoginUserBean userInfoBean;
    private int type;
    private String icCard;
    private Activity mContext;
    /**
     * Only genders "1" and "2" produce results; for any other value nothing is computed, sent or
     * saved. Height is parsed outside the try, so a non-numeric height throws to the caller. Other
     * parse failures (birthday, gender) are caught below and end the method with nothing sent.
     */
    private void showInfo(final BodyData data, LoginBean.DataBean userInfo) {
        Log.e("tb", "userInfo=======" + userInfo.toString());
        int heightS = Integer.parseInt(userInfo.getUser_height());
        try {
            // The int age is widened to double for the formulas. Ages under 18 match no BMR
            // branch, so bmr stays 0.
            double age = Double.parseDouble(String.valueOf(getAge(parse(userInfo.getUser_birthday()))));// 年龄
            Log.e("tb", "body电阻：" + data.getRes());
            Log.e("tb", "body年龄：" + age);
            Log.e("tb", "body身高：" + heightS);
            Log.e("tb", "body体重：" + data.getWeight());
            data.setWeight(data.getWeight());
            data.setSex(Integer.parseInt(userInfo.getUser_gender()));
            if (userInfo.getUser_gender().equals("1")) {
                double Axunge = 0.0463 * age + 24.1911 - 0.460888 * heightS
                        + (data.getWeight()) * 0.6341581 + data.getRes() * 0.0566524;// 脂肪率
                Log.e("tb", "Axunge=" + Axunge);
                // Math.round(x * 10) / 10 keeps one decimal: 22.857 becomes 228.57, rounds to 229,
                // giving 22.9.
                double Axunge2 = (double) Math.round(Axunge * 10) / 10;
                // Body water percentage is 80 minus the rounded fat percentage. Fat 20.0 gives
                // water 60.0.
                double wet = (double) Math.round((80 - Axunge2) * 10) / 10;// 水
                double musleWeight = 66.4907 - 0.1919 * age + 0.2279 * heightS - 0.402
                        * (data.getWeight()) - 0.0514 * data.getRes();// 肌肉率
                double muscleWeight2 = (double) Math.round(musleWeight * 10) / 10;
                double Part = -180.3347 - 2.4414 * age + 6.7997 * heightS
                        + (data.getWeight()) * 12.5974 - 1.0073 * data.getRes();// 热量

                double phy_Agell = (double) Math.round(Part * 10) / 10;
                double skl = 1.3991 - 0.00213 * age + 0.0105 * heightS
                        + 0.0205 * (data.getWeight()) - 0.0026 * data.getRes();// 骨量
                double skl2 = (double) Math.round(skl * 10) / 10;// 骨量kg
                // Height is in centimetres, so 10000 converts cm² to m².
                double BMI = (data.getWeight())
                        / (heightS * heightS) * 10000;// bmi
                double BMi1 = (double) Math.round(BMI * 10) / 10;
                Log.e("tb", "测试完成--" + BMi1);
                // The body age divisor is 270 for men and 240 for women. BMI 22.9 at age 30 gives
                // 25.44, stored as 25.4.
                double age_old = (double) Math.round(10 * BMi1 * age / 270 * 10) / 10;
                double visceralFat = (578.09 * 10 * BMi1 + 16.9 * age + 934.18 - 328.7) / 10000 - 6;
                double visceralfat = (double) Math.round(visceralFat * 10) / 10;
                // The formula can go negative at low BMI, so visceral fat is floored at 0.
                if (visceralfat < 0) {
                    visceralfat = 0;
                }
                // Protein is half the muscle rate minus 3. A muscle rate of 50.0 gives 22.0.
                double proteins = (double) Math.round((muscleWeight2 / 2 - 3) * 10) / 10;
                double axunge = (double) Math.round(data.getWeight() * Axunge2
                        / 100 * 10) / 10;
                double axunge2 = (double) Math.round(axunge * 10) / 10;
                if (axunge2 < 0) {
                    axunge2 = 0;
                }
                double tizl = (double) Math.round(axunge2 / (data.getWeight()) * 100 * 10) / 10;
                if (tizl < 0) {
                    tizl = 0;
                }
                double musclew = (double) Math.round(data.getWeight() * muscleWeight2
                        / 100 * 10) / 10;
                double musclew2 = (double) Math.round(musclew * 10) / 10;
                double ws = (double) Math.round((data.getWeight()) * wet / 100 * 10) / 10;
                double ws2 = (double) Math.round(ws * 10) / 10;

                // Lean mass is weight minus fat mass, and uses fat mass after it has been floored
                // at 0.
                double fwtz = (double) Math.round(((data.getWeight()) - axunge2) * 10) / 10;
                double fwtz2 = (double) Math.round(fwtz * 10) / 10;
                double bmr = 0;// 基础代谢率
                double axWeight = (double) fwtz2;// 非脂肪体重
                // 计算基础代谢
                if (age <= 30 && age >= 18) {
                    bmr = 15.3 * (data.getWeight()) + 679;
                } else if (age > 30 && age <= 60) {
                    bmr = 11.6 * (data.getWeight()) + 879;
                } else if (age > 60) {
                    bmr = 13.5 * (data.getWeight()) + 487;
                }
                data.setBmi(BMi1);
                Log.e("tag","age==="+data.getAge());
                Log.e("tag","height222==="+userInfo.getUser_height());
                data.setAge(data.getAge());
                data.setHeight(Double.parseDouble(userInfo.getUser_height()));
                // The fat percentage is floored before the Bundle is built, so "fat" never carries
                // a negative value.
                if (Axunge2 < 0) {
                    data.setFat(0);
                    Axunge2 = 0;
                } else {
                    data.setFat(Axunge2);
                }
                data.setIfat(visceralfat);
                data.setMuscle(musclew2);
                data.setSkl(skl2);
                data.setWater(ws2);
                Log.e("tag","bmr===="+bmr);
                // The cast truncates: 15.3 * 72 + 679 = 1780.6 is stored as 1780.
                data.setBmr((int) bmr);// 基础代谢
                data.setSystemTime(data.getSystemTime());
                data.setPp("1");
                data.setAxWeight(axWeight);// 非脂肪体重
                if (tizl < 0) {
                    data.setBf_rate(0);
                    tizl = 0;
                } else {
                    data.setBf_rate(tizl);
                }
                data.setWet(wet);// 体内水分
                data.setKcal(phy_Agell);// 热量
                data.setPhysical_age(age_old);// 身体年龄
                data.setProtein(proteins);

                data.setMuscle_rate(muscleWeight2);// 肌肉率
                Log.e("tb", "KKKKKKKKKKKKKKKKKKKKKKKKKK-----" + data.getBmi());
                Log.e("tb", "Axunge---" + Axunge2);
                Log.e("tb", "muscleWeight---" + musclew2);
                Log.e("tb", "water---" + ws2);
                Log.e("tb", "Bone---" + skl2);
                Log.e("tb", "visceralfat---" + visceralfat);
                Log.e("tb", "visceralfat---" + visceralfat);
                // The handler gets these values before the password, card and type are set on
                // data. Those three fields go only to saveBody.
                Message msg = aHandler.obtainMessage();
                msg.what = 10;
                Bundle B = new Bundle();
                B.putString("pp", data.getPp());
                B.putDouble("fat", Axunge2);
                B.putDouble("muscle", musclew2 );
                B.putDouble("water", ws2);
                B.putDouble("skl", skl2);
                B.putDouble("ifat", visceralfat);
                B.putDouble("weight", data.getWeight());
                B.putDouble("bmi", BMi1);
                B.putInt("bmr", data.getBmr());
                B.putLong("time", data.getSystemTime());
                B.putDouble("wet", wet);
                B.putDouble("protein", proteins);
                B.putDouble("bodyAge", age_old);
                B.putDouble("Muscle", muscleWeight2);
                B.putDouble("kcal", phy_Agell);
                B.putDouble("tizhilv", tizl);
                B.putDouble("axWeight", axWeight);

                msg.setData(B);
                msg.sendToTarget();
                WriteData(10);
                data.setPwd(userInfoBean.getPwd());
                data.setIccard(icCard);
                data.setType(type);
                saveBody(data);
                bleDisconnectted();
            } else if (userInfo.getUser_gender().equals("2")) {
                double Axunge = 0.0443 * age + 43.1912 - 0.5008 * heightS
                        + (data.getWeight()) * 0.7042 + data.getRes() * 0.0449;// 脂肪率
                double Axunge2 = (double) Math.round(Axunge * 10) / 10;
                // The female water estimate also scales by 0.96. Fat 20.0 gives 57.6.
                double wet = (double) Math.round((80 - Axunge2) * 0.96 * 10) / 10;// 水
                double musleWeight = 58.4907 - 0.1919 * age + 0.2278 * heightS - 0.402
                        * (data.getWeight()) - 0.0514 * data.getRes();// 肌肉率
                double muscleWeight2 = (double) Math.round(musleWeight * 10) / 10;

                double Part = 382.3347 - 2.441487 * age + 4.5998 * heightS
                        + (data.getWeight()) * 14.5974 - 1.197371 * data.getRes();// 热量

                double phy_Agell = (double) Math.round(Part * 10) / 10;
                double skl = 2.1191 - 0.00213 * age + 0.0059 * heightS
                        + 0.010501 * (data.getWeight()) - 0.001599 * data.getRes();// 骨量
                double skl2 = (double) Math.round(skl * 10) / 10;// 骨量kg
                double BMI = (data.getWeight())
                        / (heightS * heightS) * 10000;// bmi
                double BMi1 = (double) Math.round(BMI * 10) / 10;
                double age_old = (double) Math.round(10 * BMi1 * age / 240 * 10) / 10;

                // The female visceral fat formula divides by 3 where the male one subtracts 6, so
                // the two results are not on a shared offset.
                double visceralFat = (578.09 * 10 * BMi1 + 16.9 * age + 1868.36 - 328.7) / 10000 / 3;
                double visceralfat = (double) Math.round(visceralFat * 10) / 10;
                if (visceralfat < 0) {
                    visceralfat = 0;
                }
                double proteins = (double) Math.round((muscleWeight2 / 2 - 3) * 10) / 10;
                double axunge = (double) Math.round(data.getWeight() * Axunge2
                        / 100 * 10) / 10;
                double axunge2 = (double) Math.round(axunge * 10) / 10;
                if (axunge2 < 0) {
                    axunge2 = 0;
                }

                double tizl = (double) Math.round(axunge2 / (data.getWeight()) * 100 * 10) / 10;
                if (tizl < 0) {
                    tizl = 0;
                }
                double musclew = (double) Math.round(data.getWeight() * muscleWeight2
                        / 100 * 10) / 10;
                double musclew2 = (double) Math.round(musclew * 10) / 10;
                double ws = (double) Math.round((data.getWeight()) * wet / 100 * 10) / 10;
                double ws2 = (double) Math.round(ws * 10) / 10;
                Log.e("tb", "bmi---" + BMi1);
                Log.e("tb", "Axunge---" + Axunge2);
                Log.e("tb", "muscleWeight---" + musclew2);
                Log.e("tb", "water---" + ws2);
                Log.e("tb", "Bone---" + skl2);
                double bmr = 0;// 基础代谢率
                // This is rounded directly from weight minus floored fat mass, with no second
                // rounding pass as in the male branch.
                double axWeight = (double) Math.round(((data.getWeight()) - axunge2) * 10) / 10;// 非脂肪体重
                Log.e("tb", "visceralfat---" + visceralfat);
                Log.e("tb", "visceralfat123---" + visceralfat);
                // 基础代谢公式
                if (age <= 30 && age >= 18) {
                    bmr = 14.7 * (data.getWeight()) + 496;
                } else if (age > 30 && age <= 60) {
                    bmr = 8.7 * (data.getWeight()) + 829;
                } else if (age > 60) {
                    bmr = 10.5 * (data.getWeight()) + 596;
                }
                data.setBmi(BMi1);
                data.setWeight(data.getWeight());
                data.setAge(data.getAge());
                data.setHeight(Double.parseDouble(userInfo.getUser_height()));

                if (Axunge2 < 0) {
                    data.setFat(0);
                    Axunge2 = 0;
                } else {
                    data.setFat(Axunge2);
                }
                data.setIfat(visceralfat);
                data.setMuscle(musclew2);
                data.setSkl(skl2);
                data.setWater(ws2);
                Log.e("tag","bmr==="+bmr);
                data.setBmr((int) bmr);// 基础代谢
                data.setSystemTime(data.getSystemTime());
                data.setPp("1");
                data.setAxWeight(axWeight);// 非脂肪体重
                if (tizl < 0) {
                    data.setBf_rate(0);
                    tizl=0;
                }else {


                    data.setBf_rate(tizl);

                }
                data.setWet(wet);// 体内水分
                data.setKcal(phy_Agell);// 热量
                data.setPhysical_age(age_old);// 身体年龄
                data.setProtein(proteins);

                data.setMuscle_rate(muscleWeight2);// 肌肉率

                Message msg = aHandler.obtainMessage();
                msg.what = 10;
                Bundle B = new Bundle();
                B.putString("pp", data.getPp());
                B.putDouble("fat", Axunge2 );
                B.putDouble("muscle", musclew2 );
                B.putDouble("water", ws2 );
                B.putDouble("skl", skl2);
                B.putDouble("ifat", visceralfat);
                B.putDouble("weight", data.getWeight());
                B.putDouble("bmi", BMi1);
                B.putInt("bmr", data.getBmr());
                B.putLong("time", data.getSystemTime());
                B.putDouble("wet", wet);
                B.putDouble("protein", proteins);
                B.putDouble("bodyAge", age_old);
                B.putDouble("Muscle", muscleWeight2);
                B.putDouble("kcal", phy_Agell);
                B.putDouble("tizhilv", tizl);
                B.putDouble("axWeight", axWeight);

                msg.setData(B);
                msg.sendToTarget();
                WriteData(10);
                data.setPwd(userInfoBean.getPwd());
                data.setIccard(icCard);
                data.setType(type);
                saveBody(data);
                bleDisconnectted();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns completed years. It throws IllegalArgumentException when birthDay is later than now.
     */
    public int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // One year is subtracted while this year's birthday has not arrived. For a birthday on
        // June 15 checked on June 14, age is the year difference minus 1. On June 15 itself
        // nothing is subtracted. Calendar.MONTH is zero-based on both sides, so the comparison
        // holds.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * Expects "yyyy-MM-dd" and throws ParseException if the start of the string does not match. A
     * new formatter is made per call because SimpleDateFormat keeps mutable state and is not
     * thread-safe.
     */
    public Date parse(String strDate) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.parse(strDate);
    }
    /********************* view ***************************/
    /**
     *  心电图
     */
    private EcgView getEcgView(int isRealTime) {
        GlobalVariables mApplication=(GlobalVariables) mContext.getApplicationContext();
        EcgView ecgView = null;
        // Never returns null. The calling thread keeps polling the application until it supplies a
        // view.
        while (ecgView == null) {
            ecgView = mApplication.getView();
        }
        // Only 2 selects real-time mode. Every other value selects measurement mode.
        if (isRealTime == 2) {
            //实时模式
            ecgView.enableRealMode();
        } else {
            //测量模式
            ecgView.disableRealMode();
        }
        return ecgView;
    }

    private void threadDelayMs(int ms) {
        try {
            // An interrupt ends the wait early and is only printed.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
