package com.telronia.android.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import com.telronia.android.GlobalVariables;
import com.telronia.android.beans.LoginBean;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.ecghandle.EcgView;
import com.telronia.android.model.BasePage;
import com.telronia.android.net.HttpGetResult;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.scan.ExchangeInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Page that turns a scale reading and the logged-in user's profile into body-composition figures,
 * posts them to aHandler and saves the reading.
 */
public class MainPage extends BasePage implements View.OnClickListener, HttpGetResult.YCListener, ExchangeInterface{

    private LoginUserBean userInfoBean;
    private Activity mContext;
    /**
     * Copied onto every saved reading in showInfo, along with type.
     */
    private String icCard;
    private int type;

        private void showInfo(final  BodyData body, LoginBean.DataBean berr) {
        Log.e("tb", "userInfo======="+berr.toString());
            // This parse runs outside the try, so a height that is not a whole number propagates
            // to the caller instead of reaching the catch below.
            int height = Integer.parseInt(berr.getUser_height());
            double bmi, muscleWeight, Axunge, Bone, water, visceralfat, bmr;
            double wet, Muscle, kcal, Bodyage, protein, fatLevel, axWeight;
            try {
                // Birthday must be "yyyy-MM-dd". A ParseException here is caught below, and then
                // nothing is sent or saved. Age is always a whole number of years.
                double age = Double.parseDouble(String.valueOf(getAge(parse(berr.getUser_birthday()))));
                Log.e("tb", "body电阻："+body.getRes());
                Log.e("tb", "body年龄："+age);
                Log.e("tb", "body身高："+height);
                Log.e("tb", "body体重："+body.getWeight());
            body.setWeight(body.getWeight());//参与计算的体重
            body.setSex(Integer.parseInt(berr.getUser_gender()));

                // Only gender "1" and "2" have formulas. Any other value returns early.
                if (berr.getUser_gender().equals("1")){
                    //脂肪率
                    Axunge =0.0463* age+24.1911-0.460888*height+0.6341581*body.getWeight()+0.0566524*body.getRes();
                    Log.e("tb", "Axunge="+Axunge);
                    // Rounds to one decimal, half up. For example, 23.46 becomes 234.6, then 235,
                    // then 23.5. Every figure below is rounded the same way.
                    Axunge = Math.round(Axunge * 10) / 10.0d;

                    // For example, a fat rate of 20.0 gives 60.0.
                    wet = Math.round((80 - Axunge) * 10) / 10.0d;

                    //肌肉率
                    Muscle = 66.4907 -  0.1919 * age + 0.2279 * height - 0.402 * body.getWeight()- 0.0514* body.getRes();
                    Muscle = Math.round(Muscle * 10) / 10.0d;

                    kcal = -180.3347 - 2.4414 * age + 6.7997 * height + 12.5974 * body.getWeight() - 1.0073 * body.getRes();
                    kcal = Math.round(kcal * 10) / 10.0d;

                    //骨量
                    Bone = 1.3991 -  0.00213* age + 0.0105 * height + 0.0205 * body.getWeight() - 0.0026 * body.getRes();
                    Bone = Math.round(Bone * 10) / 10.0d;

                    // Height is squared and scaled by 10000. For example, weight 70 and height 175
                    // give 70 / 30625 * 10000 = 22.857, which is shown as 22.9.
                    bmi = body.getWeight() / (double) (height * height) * 10000.0d;
                    bmi = Math.round(bmi * 10) / 10.0d;
                    Log.e("tb", "测试完成--"+bmi);

                    //身体年龄
                    Bodyage = Math.round(bmi * 10 * age / 270 * 10) / 10.0d;

                    //内脏脂肪
                    visceralfat = (578.09 * bmi * 10 + 16.9 * age + 934.18 - 328.7) / 10000.0d - 6.0;
                    visceralfat = Math.round(visceralfat * 10) / 10.0d;
                    if (visceralfat < 0.0) {
                        visceralfat = 0.0;
                    }

                    protein = (double) Math.round((Muscle / 2.0d - 3) * 10) / 10.0d;

                    //脂肪量=体重*脂肪率/100
                    double fatQuantity;
                    // Uses the fat rate before it is clamped at 0. A negative rate is handled by
                    // the clamp on the next line.
                    fatQuantity = (double) Math.round((body.getWeight() * Axunge / 100) * 10) / 10.0d;
                    if (fatQuantity < 0.0) fatQuantity = 0.0;

                    //体脂率=脂肪量/体重*100
                    fatLevel = (double) Math.round((fatQuantity / body.getWeight() * 100) * 10) / 10.0d;

                    //肌肉量=体重*肌肉率/100
                    muscleWeight = (double) Math.round((body.getWeight() * Muscle / 100) * 10) / 10.0d;

                    water = (double) Math.round((body.getWeight() * wet / 100) * 10) / 10.0d;

                    //去脂体重=体重-脂肪量
                    axWeight = (double) Math.round((body.getWeight() - fatQuantity) * 10) / 10.0d;

                    // Age is a whole number, so the bands have no gaps above 18. Under 18 gets a
                    // bmr of 0.
                    if (age <= 30 && age >= 18){
                        bmr = 15.3*body.getWeight() + 679;
                    }else if (age > 30 && age <= 60){
                        bmr = 11.6*body.getWeight() + 879;
                    }else if (age > 60){
                        bmr = 13.5*body.getWeight() + 487;
                    }else{
                        bmr = 0.0d;
                    }


                    body.setBmi(bmi);
                    Log.e("tag", "age===" + body.getAge());
                    Log.e("tag", "height222===" + berr.getUser_height());
                    body.setAge(body.getAge());
                    body.setHeight(Double.parseDouble(berr.getUser_height()));
                    // The clamp comes after fatQuantity has been derived, so it only affects what
                    // is stored and sent.
                    if (Axunge < 0.0) {
                        body.setFat(0.0);
                        Axunge = 0.0;
                    } else {
                        body.setFat(Axunge);
                    }
                    body.setIfat(visceralfat);
                    body.setMuscle(muscleWeight);
                    body.setSkl(Bone);
                    body.setWater(water);
                    Log.e("tag", "bmr====" + bmr);
                    // The cast truncates toward zero.
                    body.setBmr((int) bmr);
                    body.setSystemTime(body.getSystemTime());
                    body.setPp("1");
                    body.setAxWeight(axWeight);
                    if (fatLevel < 0.0) {
                        body.setBf_rate(0.0);
                        fatLevel = 0.0;
                    } else {
                        body.setBf_rate(fatLevel);
                    }
                    body.setWet(wet);
                    body.setKcal(kcal);
                    body.setPhysical_age(Bodyage);//身体年龄
                    body.setProtein(protein);
                    body.setMuscle_rate(Muscle);

                    Log.e("tb", "KKKKKKKKKKKKKKKKKKKKKKKKKK-----" + body.getBmi());
                    Log.e("tb", "Axunge---" + Axunge);
                    Log.e("tb", "muscleWeight---" + muscleWeight);
                    Log.e("tb", "water---" + water);
                    Log.e("tb", "Bone---" + Bone);
                    Log.e("tb", "visceralfat---" + visceralfat);
                    Log.e("tb", "visceralfat---" + visceralfat);


                } else if (berr.getUser_gender().equals("2")){
                    //脂肪率
                    Axunge = 0.0443 * age + 43.1912 - 0.5008 * height + 0.7042 * body.getWeight() + 0.0449 * body.getRes();
                    Axunge= Math.round(Axunge * 10) / 10.0d;

                    // For example, a fat rate of 30.0 gives 50 * 0.96 = 48.0.
                    wet = Math.round((80 - Axunge) * 0.96 * 10) / 10.0d;

                    //肌肉率
                    Muscle = 58.4907 -  0.1919 * age + 0.2278 * height - 0.402 * body.getWeight()- 0.0514* body.getRes();
                    Muscle = (double) Math.round(Muscle * 10) / 10.0d;

                    kcal = 382.3347 - 2.441487 * age + 4.5998 * height + 14.5974 * body.getWeight() - 1.197371 * body.getRes();
                    kcal = (double) Math.round(kcal * 10) / 10.0d;

                    //骨量
                    Bone =  2.1191 - 0.00213 * age+ 0.0059 * height + 0.010501 * body.getWeight() - 0.001599 * body.getRes();
                    Bone = (double) Math.round(Bone * 10) / 10.0d;

                    //bmi=体重/身高^2
                    bmi = body.getWeight() / (double) (height * height) * 10000.0d;
                    bmi = Math.round(bmi * 10) / 10.0d;

                    //身体年龄
                    Bodyage = (double) Math.round(bmi * 10 * age / 240 * 10) / 10.0d;

                    //内脏脂肪
                    visceralfat = (578.09 * bmi * 10 + 16.9 * age + 1868.36 - 328.7) / 10000.0d / 3.0;
                    visceralfat = (double) Math.round(visceralfat * 10) / 10.0d;
                    if (visceralfat < 0.0) {
                        visceralfat = 0.0;
                    }

                    protein = (double) Math.round(((Muscle / 2 - 3))* 10)/10.0d;


                    //脂肪量=体重*脂肪率/100
                    double fatQuantity;
                    fatQuantity = (double) Math.round((body.getWeight() * Axunge / 100) * 10) / 10.0d;
                    if (fatQuantity < 0.0) fatQuantity = 0.0;

                    //体脂率=脂肪量/体重*100
                    fatLevel = (double) Math.round((fatQuantity / body.getWeight() * 100) * 10) / 10.0d;
                    if (fatLevel < 0.0) fatLevel = 0.0;

                    //肌肉量=体重*肌肉率/100
                    muscleWeight = (double) Math.round((body.getWeight() * Muscle / 100) * 10) / 10.0d;

                    water = (double) Math.round((body.getWeight() * wet / 100) * 10) / 10.0d;

                    //去脂体重=体重-脂肪量
                    axWeight = (double) Math.round((body.getWeight() - fatQuantity) * 10) / 10.0d;

                    Log.e("tb", "bmi---" + bmi);
                    Log.e("tb", "Axunge---" + Axunge);
                    Log.e("tb", "muscleWeight---" + muscleWeight);
                    Log.e("tb", "water---" + water);
                    Log.e("tb", "Bone---" + Bone);
                    Log.e("tb", "visceralfat---" + visceralfat);
                    Log.e("tb", "visceralfat123---" + visceralfat);

                    if (age <= 30 && age >= 18){
                        bmr = 14.7*body.getWeight() + 496;
                    }else if (age > 30 && age <= 60){
                        bmr = 8.7*body.getWeight() + 829;
                    }else if (age > 60){
                        bmr = 10.5*body.getWeight() + 596;
                    }else{
                        bmr = 0.0d;
                    }


                    body.setBmi(bmi);
                    body.setWeight(body.getWeight());
                    body.setAge(body.getAge());
                    body.setHeight(Double.parseDouble(berr.getUser_height()));
                    if (Axunge < 0.0) {
                        body.setFat(0.0);
                        Axunge = 0.0;
                    } else {
                        body.setFat(Axunge);
                    }
                    body.setIfat(visceralfat);
                    body.setMuscle(muscleWeight);
                    body.setSkl(Bone);
                    body.setWater(water);
                    Log.e("tag", "bmr===" + bmr);
                    body.setBmr((int) bmr);
                    body.setSystemTime(body.getSystemTime());
                    body.setPp("1");
                    body.setAxWeight(axWeight);
                    if (fatLevel < 0.0) {
                        body.setBf_rate(0.0);
                        fatLevel = 0.0;
                    } else {
                        body.setBf_rate(fatLevel);
                    }
                    body.setWet(wet);
                    body.setKcal(kcal);
                    body.setPhysical_age(Bodyage);//身体年龄
                    body.setProtein(protein);
                    body.setMuscle_rate(Muscle);



                } else {
                    // Nothing is sent, saved or disconnected for this reading.
                    return;
                }


                // what = 10 and these Bundle keys are what the handler reads. Renaming a key
                // breaks the display.
                Message msg = aHandler.obtainMessage();
                msg.what = 10; //自己定义的动作代碼
                Bundle data = new Bundle();
                data.putString("pp", body.getPp());
                data.putDouble("fat", Axunge);
                data.putDouble("muscle", muscleWeight);
                data.putDouble("water", water);
                data.putDouble("skl", Bone);
                data.putDouble("ifat", visceralfat);
                data.putDouble("weight", body.getWeight());
                data.putDouble("bmi", bmi);
                data.putInt("bmr", body.getBmr());
                data.putLong("time", body.getSystemTime());
                data.putDouble("wet", wet);
                data.putDouble("protein", protein);
                data.putDouble("bodyAge", Bodyage);
                data.putDouble("Muscle", Muscle);
                data.putDouble("kcal", kcal);
                data.putDouble("tizhilv", fatLevel);
                data.putDouble("axWeight", axWeight);
                msg.setData(data);
                // The result is shown before the save. An exception from here on is caught below,
                // so the page can show a reading that was not stored.
                msg.sendToTarget();
                WriteData(10);

                body.setPwd(userInfoBean.getPwd());
                body.setIccard(icCard);
                body.setType(type);
                saveBody(body);
                // Runs only after a successful save call. Any earlier exception skips it.
                bleDisconnectted();


            } catch (Exception e) {
                // Every failure in the calculation ends here silently.
                e.printStackTrace();
            }
    }


    /**
     * 根据生日计算年龄
     */
    public  int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();
        if (cal.before(birthDay)) { //出生日期晚于当前时间，无法计算
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);  //当前年份
        int monthNow = cal.get(Calendar.MONTH);  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;   //计算整岁数

        // Subtracts a year when this year's birthday is still ahead. For example, born in month 5
        // on day 20 and today is month 5 on day 10, so one year less. On the birthday itself the
        // full year counts. Months are only compared, so their 0-based numbering does not matter.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;
            } else {
                age--;
            }
        }
        return age;
    }



    public  Date parse(String strDate) throws ParseException {

        // A new formatter on each call. It is lenient by default, so out-of-range fields roll over
        // rather than fail, and text after the date is ignored.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        return simpleDateFormat.parse(strDate);

    }

    private EcgView getEcgView(int type)
    {
        EcgView view = null;
        GlobalVariables gloabView = (GlobalVariables)mContext.getApplicationContext();
        // Blocks the calling thread, polling without a pause, until the application holds a view.
        while(true)
        {
            view = gloabView.getView();
            if(view == null)
            {

            }
            else
            {
                break;
            }
        }
        // Only type 2 turns on real mode. Every other type turns it off.
        if(type == 2)
        {
            view.enableRealMode();
        }
        else
        {
            view.disableRealMode();
        }

        return view;
    }

}
