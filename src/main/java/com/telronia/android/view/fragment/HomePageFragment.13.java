package com.telronia.android.view.fragment;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telronia.android.MainActivity;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.beans.TongJiBean;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.FilterObj;
import com.telronia.android.popupwindow.PopupMessage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.ImageLoaderUtil;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.view.circle.PercentCircle;
import com.ft.analysis.scan.ExchangeInterface;
import com.google.gson.Gson;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import okhttp3.MultipartBody;

public class HomePageFragment extends Fragment implements View.OnClickListener, ExchangeInterface{

    private ActivityInterface mAif;
    private FilterObj mFilter;
    private LoginUserBean userInfoBean;
    private MainActivity mActivity = null;
    private static AlertDialog gDialog;
    private List<PopupMessage> data = new ArrayList<>();
    private MZBannerView mMZBanner;
    private List<String> list;
    private View view;

    private void setBanner(final List<String> list) {
        mMZBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            //页面滚动事件
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            //页面选中事件
            @Override
            public void onPageSelected(int current) {
            }

            //页面滚动状态改变事件
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //设置数据
        mMZBanner.setPages(list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        mMZBanner.start();
    }

    public void setFilterObj(int index, FilterObj filterObj) {
        mFilter = filterObj;
        if (mFilter != null) {
            if (mFilter.getFlag() == 123) {
                userInfoBean = Tools.getLoginUser(getActivity());
                if (userInfoBean.getCard() != null) {
                    String height = HttpRequestTool.getUserInfoCard(
                            getActivity(), userInfoBean.getCard()).getUser_height();
                    if (height == null || height.equals("0")) {
                        showPerfectUserInfo();
                    }

                }
            }
        }
    }

    public static String getMD5Code() {
        Date currdate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currdate);
        String str = Tools.md5Decode(Tools.md5Decode("YOUR_KEY_SALT") + dateString);
        return str;
    }

    /**
     * 初始化经纬度信息
     */
    private void initLocationOption() {
        // 定位服务的客户端
        LocationClient locationClient = new LocationClient(getActivity().getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // 注册监听函数
        locationClient.registerLocationListener(new MyLocationListener());
        //高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回百度经纬度坐标
        option.setCoorType("bd09ll");
        //间隔为0，即仅定位一次
        option.setScanSpan(0);
        //需要地址信息
        option.setIsNeedAddress(true);
        //需要位置描述
        option.setIsNeedLocationDescribe(true);
        //不需要设备方向
        option.setNeedDeviceDirect(false);
        //GPS有效时不按1S/1次频率输出GPS结果
        option.setLocationNotify(false);
        //stop时不杀死定位进程
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        //需要周边POI列表
        option.setIsNeedLocationPoiList(true);
        //收集Crash信息
        option.SetIgnoreCacheException(false);
        //使用gps
        option.setOpenGps(true);
        //不需要海拔信息
        option.setIsNeedAltitude(false);
        //设置定位参数
        locationClient.setLocOption(option);
        //开启定位
        locationClient.start();

    }

    //上传经纬度和所在省市
    private void getAddress(String longitude,String latitude,String user_city,String user_province){

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("userid", Tools.getUserID(getActivity()));
        builder.addFormDataPart("ycgl_key", getMD5Code());
        builder.addFormDataPart("latitude", latitude);
        builder.addFormDataPart("longitude", longitude);
        builder.addFormDataPart("user_city", user_city);
        builder.addFormDataPart("user_province", user_province);
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(getActivity()));

        HDUrl.postAddress("http://cem.example/LoginController/LongitudeAndLatitude.do", builder.build(), new OkHttpCallBack<String>() {
            @Override
            public void onError(int errorCode, final String msg) {
                Handler uiHandler = new Handler(getActivity().getMainLooper());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                        Log.e("tag", "请求失败");
                    }
                });
            }

            @Override
            public void onSuccess(final String json) {
                Handler uiHandler = new Handler(getActivity().getMainLooper());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "" + json, Toast.LENGTH_SHORT).show();
                        Log.e("tag", "请求成功");
                    }
                });
            }
        });

    }

    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            float  locations = location.getRadius();
            String coorType = location.getCoorType();
            int errorCode = location.getLocType();
            Log.e("tag", "获取纬度信息==========" + latitude);
            Log.e("tag", "获取定位精度==========" + locations);
            Log.e("tag", "获取经度信息==========" + longitude);
            Log.e("tag", "errorCode==========" + errorCode);
            String user_city=location.getCity();//市
            String user_province=location.getProvince();//省
                // 62: 获取经纬度失败
                if (errorCode == 62) {
                    Log.e("tag","获取经纬度失败");
                } else if (errorCode == 161) { // 161: 网络定位成功
                   getAddress(String.valueOf(longitude), String.valueOf(latitude),user_city,user_province);
                }
        }
    }

    private void getUserStatisticalTotal(){
        final TextView all_number = (TextView)view.findViewById(R.id.all_number);
        final TextView glu_percentage = (TextView)view.findViewById(R.id.glu_percentage);
        final TextView glu_frequency = (TextView)view.findViewById(R.id.glu_frequency);
        final TextView ecg_percentage = (TextView)view.findViewById(R.id.ecg_percentage);
        final TextView ecg_frequency = (TextView)view.findViewById(R.id.ecg_frequency);
        final TextView pre_percentage = (TextView)view.findViewById(R.id.pre_percentage);
        final TextView pre_frequency = (TextView)view.findViewById(R.id.pre_frequency);
        final TextView spo2_percentage = (TextView)view.findViewById(R.id.spo2_percentage);
        final TextView spo2_frequency = (TextView)view.findViewById(R.id.spo2_frequency);
        final TextView body_percentage = (TextView) view.findViewById(R.id.body_percentage);
        final TextView body_frequency = (TextView)view.findViewById(R.id.body_frequency);
        final TextView bk_percentage = (TextView) view.findViewById(R.id.bk_percentage);
        final TextView bk_frequency = (TextView) view.findViewById(R.id.bk_frequency);
        final TextView bua_percentage = (TextView) view.findViewById(R.id.bua_percentage);
        final TextView bua_frequency = (TextView) view.findViewById(R.id.bua_frequency);
        final TextView urine_percentage = (TextView)view.findViewById(R.id.urine_percentage);
        final TextView urine_frequency = (TextView)view.findViewById(R.id.urine_frequency);
        final TextView ut_percentage = (TextView) view.findViewById(R.id.ut_percentage);
        final TextView ut_frequency = (TextView) view.findViewById(R.id.ut_frequency);
        final TextView chol_percentage = (TextView) view.findViewById(R.id.chol_percentage);
        final TextView chol_frequency = (TextView) view.findViewById(R.id.chol_frequency);
        final TextView tem_percentage = (TextView) view.findViewById(R.id.tem_percentage);
        final TextView tem_frequency = (TextView) view.findViewById(R.id.tem_frequency);
        final PercentCircle mPercentCircle = (PercentCircle)view.findViewById(R.id.month_circle);

        String url = "http://cem.example/EmDataController/userStatisticalTotal.do?userid="+Tools.getUserID(getActivity());
        Log.e("tag","URL_UPDATE----------"+url);
        HDUrl.getHomePageData(url, new OkHttpCallBack<String>() {
           @Override
           public void onSuccess(final String json) {
                Log.e("tag","统计请求成功"+json);
              final TongJiBean tongJiBean = new Gson().fromJson(json,TongJiBean.class);
               Handler uiHandler = new Handler(getActivity().getMainLooper());
               uiHandler.post(new Runnable() {
                   @Override
                   public void run() {
                       all_number.setText(tongJiBean.getStatisticalTotal()+"次");
                       glu_frequency.setText(tongJiBean.getGluceTotal()+"次");
                       glu_percentage.setText(""+tongJiBean.getGluceStatisticalbfb());
                       ecg_frequency.setText(tongJiBean.getEcgTotal()+"次");
                       ecg_percentage.setText(""+tongJiBean.getEcgStatisticalbfb());
                       pre_frequency.setText(tongJiBean.getPressureTotal()+"次");
                       pre_percentage.setText(""+tongJiBean.getPressureStatisticalbfb());
                       spo2_frequency.setText(tongJiBean.getOxyTotal()+"次");
                       spo2_percentage.setText(""+tongJiBean.getOxyStatisticalbfb());
                       body_frequency.setText(tongJiBean.getBodyTotal()+"次");
                       body_percentage.setText(""+tongJiBean.getBodyStatisticalbfb());
                       bk_frequency.setText(tongJiBean.getBkTotal()+"次");
                       bk_percentage.setText(""+tongJiBean.getBkStatisticalbfb());
                       bua_frequency.setText(tongJiBean.getBuaTotal()+"次");
                       bua_percentage.setText(""+tongJiBean.getBuaStatisticalbfb());
                       urine_frequency.setText(tongJiBean.getUrineTotal()+"次");
                       urine_percentage.setText(""+tongJiBean.getUrineStatisticalbfb());
                       ut_frequency.setText(tongJiBean.getUrineTotal()+"次");
                       ut_percentage.setText(""+tongJiBean.getUtStatisticalbfb());
                       chol_frequency.setText(tongJiBean.getCholTotal()+"次");
                       chol_percentage.setText(""+tongJiBean.getCholStatisticalbfb());
                       tem_frequency.setText(tongJiBean.getTemTotal()+"次");
                       tem_percentage.setText(""+tongJiBean.getTemStatisticalbfb());
                       //绘制月度统计圆环
                       String sTemp = tongJiBean.getTemStatisticalbfb().replace("%", "");
                       String sGlu = tongJiBean.getGluceStatisticalbfb().replace("%", "");
                       String sEcg = tongJiBean.getEcgStatisticalbfb().replace("%", "");
                       String sPre = tongJiBean.getPressureStatisticalbfb().replace("%", "");
                       String sOxy = tongJiBean.getOxyStatisticalbfb().replace("%", "");
                       String sBody = tongJiBean.getBodyStatisticalbfb().replace("%", "");
                       String sBk = tongJiBean.getBkStatisticalbfb().replace("%", "");
                       String sBua = tongJiBean.getBuaStatisticalbfb().replace("%", "");
                       String sUrine = tongJiBean.getUrineStatisticalbfb().replace("%", "");
                       String sUt = tongJiBean.getUtStatisticalbfb().replace("%", "");
                       String sChol = tongJiBean.getCholStatisticalbfb().replace("%", "");
                       float Temp = Float.parseFloat(sTemp);
                       float Glu = Float.parseFloat(sGlu);
                       float Ecg = Float.parseFloat(sEcg);
                       float Pre = Float.parseFloat(sPre);
                       float Oxy = Float.parseFloat(sOxy);
                       float Body = Float.parseFloat(sBody);
                       float Bk = Float.parseFloat(sBk);
                       float Bua = Float.parseFloat(sBua);
                       float Urine = Float.parseFloat(sUrine);
                       float Ut =Float.parseFloat(sUt);
                       float Chol = Float.parseFloat(sChol);
                       mPercentCircle.setGlu(Glu);
                       mPercentCircle.setEcg(Ecg);
                       mPercentCircle.setPre(Pre);
                       mPercentCircle.setOxy(Oxy);
                       mPercentCircle.setBk(Bk);
                       mPercentCircle.setChol(Chol);
                       mPercentCircle.setTemp(Temp);
                       mPercentCircle.setBody(Body);
                       mPercentCircle.setbua(Bua);
                       mPercentCircle.setUrine(Urine);
                       mPercentCircle.setUt(Ut);
                       mPercentCircle.invalidate();

                   }
               });

           }
            @Override
            public void onError(int errorCode, String msg) {
              Log.e("tag","error"+errorCode);
                Log.e("tag","统计请求失败");
            }
        });


    }



    public class BannerViewHolder implements MZViewHolder<String> {
        //这部分是创建item 布局，并且获取控件
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        //绑定数据，data 就是banner的图片地址
        @Override
        public void onBind(Context context, int position, final String data) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderUtil.loadCenter(mImageView, data);
                }
            });
        }
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            gDialog.dismiss();
            mAif.showAlert(R.string.toast_not_bluetooth);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    @Override
    public void onEcgWaveChanged(ArrayList<Integer> integers, int i, int i2, int i3) {

    }
}
