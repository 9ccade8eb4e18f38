package com.telronia.android.view.fragment;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.telronia.android.GlobalVariables;
import com.telronia.android.beans.LoginBean;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.ecghandle.EcgView;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.scan.ExchangeInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Receives body-composition readings through ExchangeInterface. Each reading is completed from the
 * user's profile, posted to aHandler as a what=10 message, followed by WriteData(10) and a BLE
 * disconnect.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, ExchangeInterface {
    private LoginUserBean userInfoBean;
    private String icCard;
    private int type;

    @Override
    public void onBodyChanged(BodyData bodyData) {
        Log.e("tb", "体成分zr---" + bodyData.toString());


        Log.e("tb", "userInfoBean======================" + userInfoBean);
        LoginBean.DataBean userInfoBeanS = null;
        if (userInfoBean.getPhone() != null) {
            userInfoBeanS = HttpRequestTool.getUserInfo(getActivity(), userInfoBean.getPhone());
        } else {
            userInfoBeanS = HttpRequestTool.getUserInfoCard(getActivity(), userInfoBean.getCard());
        }

        Log.e("tb", "userInfo=" + userInfoBeanS.toString());
        Log.e("tb", "getUser_height=" + userInfoBeanS.getUser_height());
        Log.e("tb", "getUser_birthday=" + userInfoBeanS.getUser_birthday());
        Log.e("tb", "getUser_gen=" + userInfoBeanS.getUser_gender());
        // Only a complete profile goes on: height not "0" and not empty, a birthday present, and
        // gender not "3". Otherwise the reading is dropped without a message.
        if ((!userInfoBeanS.getUser_height().equals("0")) && (!TextUtils.isEmpty(userInfoBeanS.getUser_birthday())) && (!userInfoBeanS.getUser_gender().equals("3"))
                && (!TextUtils.isEmpty(userInfoBeanS.getUser_height()))) {
            Log.e("tb", "pp---" + bodyData.getPp());

            // With pp "1" the values are computed here from resistance and the profile. With pp
            // "2" the reading already carries them and is only forwarded.
            if (bodyData.getPp().equals("1")) {
                showInfo(bodyData, userInfoBeanS);
            } else if (bodyData.getPp().equals("2")) {
                bodyData.setPp("2");
                int code = 10;
                WriteData(code);
                bodyData.setPwd(userInfoBean.getPwd());
                bodyData.setIccard(icCard);
                bodyData.setType(type);
                Message msg = aHandler.obtainMessage();
                msg.what = 10;
                Bundle bundle = new Bundle();
                bundle.putString("pp", bodyData.getPp());
                bundle.putDouble("fat", bodyData.getFat());
                // The reading holds muscle as a percentage and the bundle wants a weight. For
                // example, 40 at 70 kg gives 40 / 100 * 70 = 28.0. The cast makes the division
                // floating-point.
                bundle.putDouble("muscle", (double) bodyData.getMuscle() / 100 * bodyData.getWeight());
                bundle.putDouble("water", bodyData.getWater());
                bundle.putDouble("skl", bodyData.getSkl());
                // A non-positive visceral fat value is sent as 0.
                if (bodyData.getIfat() <= 0) {
                    bundle.putDouble("ifat", 0);

                } else {
                    bundle.putDouble("ifat", bodyData.getIfat());
                }
                bundle.putDouble("weight", bodyData.getWeight());
                // This branch stores "bmi" as a String, while showInfo stores it as a double, so a
                // reader of that key gets either type.
                bundle.putString("bmi", "" + bodyData.getBmi());
                bundle.putInt("bmr", (int) (bodyData.getBmr()));
                bundle.putLong("time", bodyData.getSystemTime());
                msg.setData(bundle);
                msg.sendToTarget();
                bleDisconnectted();
            }
        }

    }

    /**
     * 体成分显示数据
     */
    private void showInfo(BodyData bodyData, LoginBean.DataBean userInfo) {
        double Axunge;//脂肪
        double muscleWeight;//肌肉重量
        double water;//水分
        double Bone;//骨肉
        double visceralfat;//内脏脂肪
        double bmi;//bmi
        double BMR;//卡路里

        Log.e("tb", "userInfo=======" + userInfo.toString());
        // This parse sits outside the try, so a non-numeric height escapes showInfo to the caller.
        int height = Integer.parseInt(userInfo.getUser_height());
        try {
            // A birthday that fails to parse lands in the outer catch, and then no message is
            // sent.
            double age = Double.parseDouble(String.valueOf(getAge(parse(userInfo.getUser_birthday()))));

            Log.e("tb", "body电阻：" + bodyData.getRes());
            Log.e("tb", "body年龄：" + age);
            Log.e("tb", "body身高：" + height);
            Log.e("tb", "body体重：" + bodyData.getWeight());
            bodyData.setWeight(bodyData.getWeight());
            bodyData.setSex(Integer.parseInt(userInfo.getUser_gender()));
            // Only gender "1" and "2" have formulas. Any other value yields no message and no
            // disconnect.
            if (userInfo.getUser_gender().equals("1")) {
                //脂肪
                Axunge = 0.0463 * age + 24.1911 - 0.460888 * height + bodyData.getWeight() * 0.6341581 + bodyData.getRes() * 0.0566524;
                Log.e("tb", "Axunge=" + Axunge);
                // Every derived value is rounded to one decimal with Math.round(x * 10) / 10.
                Axunge = Math.round(Axunge * 10);
                Axunge = Axunge / 10;

                //水分比例
                double wet = (80 - Axunge) * 10;
                wet = Math.round(wet);
                wet = wet / 10;

                //肌肉率
                double muscleRate = 66.4907 - (0.1919 * age) + (0.2279 * height) - (bodyData.getWeight() * 0.4020) - (bodyData.getRes() * 0.0514);
                muscleRate = Math.round(muscleRate * 10);
                muscleRate = muscleRate / 10;

                //卡路里(BMR)
                BMR = -180.3347 - (2.4414 * age) + (6.7997 * height) + (bodyData.getWeight() * 12.5974) - (bodyData.getRes() * 1.0073);
                BMR = Math.round(BMR * 10);
                BMR = BMR / 10;

                //骨肉比例
                Bone = 1.3991 - (0.00213 * age) + (height * 0.0105) + (bodyData.getWeight() * 0.0205) - (bodyData.getRes() * 0.0026);
                Bone = Math.round(Bone * 10);
                Bone = Bone / 10;

                //bmi 值
                bmi = bodyData.getWeight() / (height * height);
                bmi = Math.round(bmi * 10000 * 10);
                bmi = bmi / 10;
                Log.e("tb", "测试完成--" + bmi);

                //生理年龄
                double PhysicalAge = bmi * 10 * age / 270;
                PhysicalAge = Math.round(PhysicalAge * 10);
                PhysicalAge = PhysicalAge / 10;
                //VFR
                visceralfat = (578.09 * bmi * 10 + 16.9 * age + 934.18 - 328.7) / 10000 - 6;
                visceralfat = Math.round(visceralfat * 10);
                visceralfat = visceralfat / 10;
                // A negative visceral fat value is clamped to 0 before it is stored or sent.
                if (visceralfat < 0) {
                    visceralfat = 0;
                }
                //蛋白质
                double protein = muscleRate / 2 - 3;
                protein = Math.round(protein * 10);
                protein = protein / 10;

                //脂肪重量
                double fatWeight = bodyData.getWeight() * Axunge / 100 * 10;
                fatWeight = Math.round(fatWeight);
                fatWeight = fatWeight / 10;
                if (fatWeight < 0) {
                    fatWeight = 0;
                }

                //体脂率
                double tizhilv = fatWeight / bodyData.getWeight() * 100 * 10;
                tizhilv = Math.round(tizhilv);
                tizhilv = tizhilv / 10;

                //肌肉重量
                muscleWeight = bodyData.getWeight() * muscleRate / 100 * 10;
                muscleWeight = Math.round(muscleWeight);
                muscleWeight = muscleWeight / 10;

                //水分
                water = bodyData.getWeight() * wet / 100 * 10;
                water = Math.round(water);
                water = water / 10;

                // 去脂体重(理想体重)
                double AxWeight = (bodyData.getWeight() - fatWeight) * 10;
                AxWeight = Math.round(AxWeight);
                AxWeight = AxWeight / 10;

                double bmr;
                // This table value, not BMR above, becomes bodyData's bmr and the bundle's "bmr"
                // key. Below age 18 it is 0. The int cast drops the fraction.
                if (age <= 30 && age >= 18) {
                    bmr = bodyData.getWeight() * 15.3 + 679;
                } else if (age > 30 && age <= 60) {
                    bmr = bodyData.getWeight() * 11.6 + 879;
                } else if (age > 60) {
                    bmr = bodyData.getWeight() * 13.5 + 487;
                } else {
                    bmr = 0;
                }


                bodyData.setBmi(bmi);
                Log.e("tag", "age===" + bodyData.getAge());
                Log.e("tag", "height222===" + userInfo.getUser_height());
                bodyData.setAge(bodyData.getAge());
                bodyData.setHeight(Double.parseDouble(userInfo.getUser_height()));
                // The clamp only affects what is stored and sent. Water, fat weight and lean
                // weight were already computed from the unclamped value.
                if (Axunge < 0) {
                    Axunge = 0;
                    bodyData.setFat(Axunge);
                } else {
                    bodyData.setFat(Axunge);
                }
                bodyData.setIfat(visceralfat);
                bodyData.setMuscle(muscleWeight);
                bodyData.setSkl(Bone);
                bodyData.setWater(water);
                Log.e("tag", "bmr====" + bmr);
                bodyData.setBmr((int) bmr);
                bodyData.setSystemTime(bodyData.getSystemTime());
                // The reading is marked as computed locally, so receivers see pp "1".
                bodyData.setPp("1");
                bodyData.setAxWeight(AxWeight);
                if (tizhilv < 0) {
                    tizhilv = 0;
                    bodyData.setBf_rate(tizhilv);
                } else {
                    bodyData.setBf_rate(tizhilv);
                }

                bodyData.setWet(wet);
                bodyData.setKcal(BMR);
                bodyData.setPhysical_age(PhysicalAge);
                bodyData.setProtein(protein);
                bodyData.setMuscle_rate(muscleRate);
                Message msg = null;
                // A failure while posting in this branch is caught here. The same step in the
                // gender "2" branch falls through to the outer catch instead.
                try {
                    msg = aHandler.obtainMessage();

                    msg.what = 10;
                    Bundle bundle = new Bundle();
                    bundle.putString("pp", bodyData.getPp());
                    bundle.putDouble("fat", Axunge);
                    bundle.putDouble("muscle", muscleWeight);
                    bundle.putDouble("water", water);
                    bundle.putDouble("skl", Bone);
                    bundle.putDouble("ifat", visceralfat);
                    bundle.putDouble("weight", bodyData.getWeight());
                    bundle.putDouble("bmi", bmi);
                    bundle.putInt("bmr", (int) (bodyData.getBmr()));
                    bundle.putLong("time", bodyData.getSystemTime());
                    bundle.putDouble("wet", wet);  // 添加身体电解质
                    bundle.putDouble("Muscle", muscleRate);//肌肉率 %
                    bundle.putDouble("protein", protein);//蛋白质 %
                    bundle.putDouble("bodyAge", PhysicalAge);//身体年龄
                    // "kcal" carries the regression BMR, while "bmr" carries the age-table value.
                    bundle.putDouble("kcal", BMR);//卡路里
                    bundle.putDouble("tizhilv", tizhilv);//体脂率
                    bundle.putDouble("axWeight", AxWeight);//去脂体重
                    msg.setData(bundle);
                    msg.sendToTarget();
                    // This runs after the message is sent. Password, card and type are set on
                    // bodyData only afterwards, so the bundle never carries them.
                    int code = 10;
                    WriteData(code);

                    bodyData.setPwd(userInfoBean.getPwd());
                    bodyData.setIccard(icCard);
                    bodyData.setType(type);
                    // The disconnect is the last step and is reached only if nothing before it
                    // threw.
                    bleDisconnectted();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (userInfo.getUser_gender().equals("2")) {
                //脂肪
                Axunge = 0.0443 * age + 43.1912 - 0.5008 * height + bodyData.getWeight() * 0.7042 + bodyData.getRes() * 0.0449;
                Axunge = Math.round(Axunge * 10);
                Axunge = Axunge / 10;

                //水分比例
                double wet = (80 - Axunge) * 0.96 * 10;
                wet = Math.round(wet);
                wet = wet / 10;

                //肌肉率
                double muscleRate = 58.4907 - (0.1919 * age) + (0.2278 * height) - (bodyData.getWeight() * 0.4020) - (bodyData.getRes() * 0.0514);
                muscleRate = Math.round(muscleRate * 10);
                muscleRate = muscleRate / 10;

                //卡路里(BMR)
                BMR = 382.3347 - (2.441487 * age) + (4.5998 * height) + (bodyData.getWeight() * 14.5974) - (bodyData.getRes() * 1.197371);
                BMR = Math.round(BMR * 10);
                BMR = BMR / 10;

                //骨肉比例
                Bone = 2.1191 - 0.00213 * age + height * 0.0059 + bodyData.getWeight() * 0.010501 - bodyData.getRes() * 0.001599;
                Bone = Math.round(Bone * 10);
                Bone = Bone / 10;

                //bmi 值
                bmi = bodyData.getWeight() / (height * height);
                bmi = Math.round(bmi * 10000 * 10);
                bmi = bmi / 10;

                //生理年龄
                double PhysicalAge = bmi * 10 * age / 240;
                PhysicalAge = Math.round(PhysicalAge * 10);
                PhysicalAge = PhysicalAge / 10;
                //VFR
                visceralfat = (578.09 * bmi * 10 + 16.9 * age + 1868.36 - 328.7) / 10000 / 3;
                visceralfat = Math.round(visceralfat * 10);
                visceralfat = visceralfat / 10;
                if (visceralfat < 0) {
                    visceralfat = 0;
                }
                //蛋白质
                double protein = muscleRate / 2 - 3;
                protein = Math.round(protein * 10);
                protein = protein / 10;

                //脂肪重量
                double fatWeight = bodyData.getWeight() * Axunge / 100 * 10;
                fatWeight = Math.round(fatWeight);
                fatWeight = fatWeight / 10;
                if (fatWeight < 0) {
                    fatWeight = 0;
                }

                //体脂率
                double tizhilv = fatWeight / bodyData.getWeight() * 100 * 10;
                tizhilv = Math.round(tizhilv);
                tizhilv = tizhilv / 10;
                if (tizhilv < 0) {
                    tizhilv = 0;
                }

                //肌肉重量
                muscleWeight = bodyData.getWeight() * muscleRate / 100 * 10;
                muscleWeight = Math.round(muscleWeight);
                muscleWeight = muscleWeight / 10;

                //水分
                water = bodyData.getWeight() * wet / 100 * 10;
                water = Math.round(water);
                water = water / 10;

                // 去脂体重(理想体重)
                double AxWeight = (bodyData.getWeight() - fatWeight) * 10;
                AxWeight = Math.round(AxWeight);
                AxWeight = AxWeight / 10;


                Log.e("tb", "bmi---" + bmi);
                Log.e("tb", "Axunge---" + Axunge);
                Log.e("tb", "muscleWeight---" + muscleWeight);
                Log.e("tb", "water---" + water);
                Log.e("tb", "Bone---" + Bone);
                Log.e("tb", "visceralfat---" + visceralfat);
                Log.e("tb", "visceralfat123---" + visceralfat);

                double bmr;
                // Age brackets as for gender "1", with different coefficients. Below 18 the value
                // is 0.
                if (age <= 30 && age >= 18) {
                    bmr = bodyData.getWeight() * 14.7 + 496;
                } else if (age > 30 && age <= 60) {
                    bmr = bodyData.getWeight() * 8.7 + 829;
                } else if (age > 60) {
                    bmr = bodyData.getWeight() * 10.5 + 596;
                } else {
                    bmr = 0;
                }

                bodyData.setBmi(bmi);
                bodyData.setWeight(bodyData.getWeight());
                bodyData.setAge(bodyData.getAge());
                bodyData.setHeight(Double.parseDouble(userInfo.getUser_height()));
                if (Axunge < 0) {
                    Axunge = 0;
                    bodyData.setFat(Axunge);
                } else {
                    bodyData.setFat(Axunge);
                }
                bodyData.setIfat(visceralfat);
                bodyData.setMuscle(muscleWeight);
                bodyData.setSkl(Bone);
                bodyData.setWater(water);
                Log.e("tag", "bmr===" + bmr);
                bodyData.setBmr((int) bmr);
                bodyData.setSystemTime(bodyData.getSystemTime());
                bodyData.setPp("1");
                bodyData.setAxWeight(AxWeight);
                if (tizhilv < 0) {
                    tizhilv = 0;
                    bodyData.setBf_rate(tizhilv);
                } else {
                    bodyData.setBf_rate(tizhilv);
                }

                bodyData.setWet(wet);
                bodyData.setKcal(BMR);
                bodyData.setPhysical_age(PhysicalAge);
                bodyData.setProtein(protein);
                bodyData.setMuscle_rate(muscleRate);
                // This branch has no inner try, so an exception here skips WriteData and the
                // disconnect.
                Message msg = aHandler.obtainMessage();
                msg.what = 10;
                Bundle bundle = new Bundle();
                bundle.putString("pp", bodyData.getPp());
                bundle.putDouble("fat", Axunge);
                bundle.putDouble("muscle", muscleWeight);
                bundle.putDouble("water", water);
                bundle.putDouble("skl", Bone);
                bundle.putDouble("ifat", visceralfat);
                bundle.putDouble("weight", bodyData.getWeight());
                bundle.putDouble("bmi", bmi);
                bundle.putInt("bmr", (int) (bodyData.getBmr()));
                bundle.putLong("time", bodyData.getSystemTime());
                bundle.putDouble("wet", wet);  // 添加身体电解质
                bundle.putDouble("Muscle", muscleRate);//肌肉率 %
                bundle.putDouble("protein", protein);//蛋白质 %
                bundle.putDouble("bodyAge", PhysicalAge);//身体年龄
                bundle.putDouble("kcal", BMR);//卡路里
                bundle.putDouble("tizhilv", tizhilv);//体脂率
                bundle.putDouble("axWeight", AxWeight);//去脂体重
                msg.setData(bundle);
                msg.sendToTarget();
                int code = 10;
                WriteData(code);

                bodyData.setPwd(userInfoBean.getPwd());
                bodyData.setIccard(icCard);
                bodyData.setType(type);
                bleDisconnectted();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * Returns full years completed on the current date. A fault in birthDay propagates to
     * showInfo's catch.
     */
    public int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthDay)) {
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

        // Starts from the year difference, then subtracts one if this year's birthday has not yet
        // come. Calendar months are 0-based on both sides, so the comparison holds. For example,
        // born on day 15 of month 5 and checked on day 10 of month 5, the result is the year
        // difference minus 1.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * Expects "yyyy-MM-dd". A string that cannot be parsed from its start throws ParseException. A
     * new formatter is built on every call.
     */
    public Date parse(String strDate) throws ParseException {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.parse(strDate);
    }

    /**
     * Spins on the calling thread until the application returns a view, with no pause and no
     * limit. modeG 2 turns real mode on, and any other value turns it off.
     */
    private EcgView getEcgView(int modeG) {
        GlobalVariables app = (GlobalVariables) getActivity().getApplicationContext();
        EcgView view = null;
        while (view == null) {
            view = app.getView();
        }
        if (modeG == 2) {
            view.enableRealMode();
        } else {
            view.disableRealMode();
        }
        return view;
    }

    /**
     * An interruption ends the sleep early and is only logged, so the caller cannot tell it
     * happened.
     */
    private void threadDelayMs(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
