package com.telronia.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telronia.android.MainActivity;
import com.telronia.android.adapter.HomeSearchAdapter;
import com.telronia.android.beans.HomeListBean;
import com.telronia.android.beans.HomeSearchBean;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.beans.UserData;
import com.telronia.android.control.MAnimation;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.net.HttpGetResult;
import com.telronia.android.popupwindow.PopupMessage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.ImageLoaderUtil;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;
import com.ft.analysis.scan.ExchangeInterface;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import okhttp3.MultipartBody;

public class MainPage extends BasePage implements View.OnClickListener, HttpGetResult.YCListener, ExchangeInterface {

    private EditText homeSearch;

    private void initSeachRecyclerData() {
        HDUrl.postHomeSearch("http://manage.healthapp.example/MessageController/selectAllZxAndHealthByName.do", new MultipartBody.Builder()
                .addFormDataPart("userId", Tools.getUserID(mContext))
                .addFormDataPart("name", homeSearch.getText().toString())
                .addFormDataPart("Unique_identification", HDUrl.getEmid(mContext))
                .build(), new OkHttpCallBack<HomeSearchBean>() {
            @Override
            public void onSuccess(HomeSearchBean value) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                Log.e("tag", "请求成功");
                int code = value.getCode();
                Log.e("tag","value.getCode===="+code);
                if (code == 400 || (value.getData1().size() == 0 && value.getData2().size() == 0)) {
                    new Handler(mContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "暂无搜索数据", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    List<HomeSearchBean.Data1Bean> mList1 = value.getData1();
                    for (int i = 0; i < mList1.size(); i++) {
                        HomeSearchBean.Data1Bean data1Bean = mList1.get(i);
                        HomeListBean list = new HomeListBean();
                        list.setName(data1Bean.getZx_name());
                        list.setAddtime(data1Bean.getZx_addtime());
                        list.setId(data1Bean.getId());
                        list.setCount(data1Bean.getZx_count());
                        list.setLogo(data1Bean.getZx_logo());
                        list.setJj(data1Bean.getZx_jj());
                        mHomeListBeanlist.add(list);
                    }

                    List<HomeSearchBean.Data2Bean> mList2 = value.getData2();
                    for (int i = 0; i < mList2.size(); i++) {
                        HomeSearchBean.Data2Bean data2Bean = mList2.get(i);
                        HomeListBean list = new HomeListBean();
                        list.setName(data2Bean.getHealth_name());
                        list.setAddtime(data2Bean.getHealth_addtime());
                        list.setId(data2Bean.getId());
                        list.setCount(data2Bean.getHealth_count());
                        list.setLogo(data2Bean.getHealth_logo());
                        list.setJj(data2Bean.getHealth_jj());
                        mHomeListBeanlist.add(list);
                    }

                    new Handler(mContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager manager = new LinearLayoutManager(mContext);
                            manager.setOrientation(LinearLayoutManager.VERTICAL);
                            manager.setReverseLayout(false);
                            homeSearchList.setLayoutManager(manager);
                            mHomeSearchAdapter = new HomeSearchAdapter(mHomeListBeanlist, mContext);
                            homeSearchList.setAdapter(mHomeSearchAdapter);
                            initHomeSearchClick(mHomeListBeanlist);
                        }
                    });
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                Log.e("tag", "请求失败");
            }
        });
    }

    public void initHomeSearchClick(final List<HomeListBean> mList) {
        mHomeSearchAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(int postion) {
                if (!HDUrl.isFastClick()) {
                    FilterObj obj = new FilterObj();
                    obj.setFlag(mList.get(postion).getId());
                    if (mList.get(postion).getDzcount() != null) {
                        mAif.showPage(getMyViewPosition(), 75, -1, obj, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    } else if (mList.get(postion).getDzcount() == null) {
                        mAif.showPage(getMyViewPosition(), 74, -1, obj, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    }
                }
            }
        });
    }

    private MainActivity mActivity = null;
    private Activity mContext;
    private ActivityInterface mAif;
    private RecyclerView homeSearchList;
    private HomeSearchAdapter mHomeSearchAdapter;
    private MZBannerView mMZBanner;
    private List<PopupMessage> data = new ArrayList<>();
    private List<HomeListBean> mHomeListBeanlist = new ArrayList<>();

    private static AlertDialog gDialog;
    private FilterObj mFilter;
    private LoginUserBean userInfoBean;
    UserData data1 ;


    //分享
    private void share(String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/html");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "f分享");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "www.baidu.com");
        // 设置分享列表的标题，并且每次都显示分享列表
        shareIntent = Intent.createChooser(shareIntent, "分享");
        mActivity.startActivity(shareIntent);
    }

    //使用sdk分享

    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("加入健康家享受慢病管理服务，轻松掌握慢病");
        // text是分享文本
            oks.setText("用健康，守护爱");
        oks.setUrl("http://healthhome.healthapp.example/");

        oks.setImageUrl("http://mapi.healthapp.example/uploads/logo.png");
        oks.setComment("");
        // 启动分享GUI
        oks.show(mActivity);

    }

    private void ShareWechatMom() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setText("用健康，守护爱");
        sp.setUrl("http://healthhome.healthapp.example/");
        sp.setTitle("加入健康家享受慢病管理服务，轻松掌握慢病");
        Platform mPlatform = ShareSDK.getPlatform(Wechat.NAME);
        mPlatform.share(sp);
    }

    public static double convertToDouble(String number, double defaultValue) {
        if (TextUtils.isEmpty(number)) {
            return defaultValue;
        }
        double doubleValue = defaultValue;
        try {
            doubleValue = Double.parseDouble(number);
        } catch (Exception e) {
        }
        return doubleValue;
    }

    ProgressDialog mProgressDialog;

/**
     * 请求软件更新地址
     */
    private void update() {
        String url = "http://cem.healthapp.example/EmDataController/AppVersion.do?versionapp="
                + String.valueOf(Tools.getVersionCode(mContext)) + "&&Unique_identification=" + HDUrl.getEmid(mContext);
        Log.e("tb","URL_UPDATE="+url);
        HDUrl.okGet(url, new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(final String value) {
                Log.e("tb","value--"+value);
                if(!value.equals("0")) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNormalDialog(value);
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    private void showNormalDialog(String value) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("更新提示");
        builder.setMessage(value);
        builder.setCancelable(false);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!HDUrl.isFastClick()) {
                            if (Tools.isAvilible(mContext, "com.qihoo.appstore")) {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                Uri content_url = Uri.parse("market://details?id=com.telronia.android.health");
                                intent.setData(content_url);
                                intent.setPackage("com.qihoo.appstore");
                                mActivity.startActivity(intent);
                            } else {
                                ToastUtils.showShort(mContext, "请您下载360手机助手更新app");
                            }
                        }
                    }
                });
        builder.setNegativeButton("退出",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAif.finish();
                    }
                });
        // 显示
        builder.show();
    }


    /**
     * 监测网络是否连接
     */
    private static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());

    }

    /**
     * 弹出对话框，选择是否完善用户信息
     */
    private void showPerfectUserInfo() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle("怡康云");
        dialog.setCancelable(false);
        dialog.setMessage(R.string.perfect_userinfo);

        dialog.setPositiveButton(mContext.getString(R.string.active_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!HDUrl.isFastClick()) {
                            mAif.showPage(getMyViewPosition(), 21, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                            dialog.dismiss();
                        }
                    }
                });

        dialog.setNegativeButton(mContext.getString(R.string.active_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!HDUrl.isFastClick()) {
                            dialog.dismiss();
                        }
                    }
                });
        AlertDialog mDialog = dialog.create();
        mDialog.show();
    }

    /**
     * 关闭软键盘
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && mContext.getCurrentFocus()!=null && mContext.getCurrentFocus().getWindowToken()!=null) {
            imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    private void setBanner(List<String> mList) {
        mMZBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //viewpager页面滑动时
            }

            @Override
            public void onPageSelected(int position) {
                //viewpager页面被选中时
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //viewpager页面滑动状态改变时
            }
        });
        mMZBanner.setPages(mList, new MZHolderCreator<MainPage.BannerViewHolder>() {
            @Override
            public MainPage.BannerViewHolder createViewHolder() {
                return new MainPage.BannerViewHolder();
            }
        });
        mMZBanner.start();
    }

    private List<String> list;

    @Override
    public void setFilterObj(int tag, FilterObj filterObj) {
        mFilter = filterObj;

        if (mFilter != null && mFilter.getFlag() == 123) {
            userInfoBean = Tools.getLoginUser(mContext);
            if (userInfoBean.getCard() != null) {
                UserData data1 = HttpRequestTool.getUserInfoCard(mContext, userInfoBean.getCard());
                if (data1.getUser_height() != null) {
                    if (data1.getUser_height().equals("0")) {
                        showPerfectUserInfo();
                    }
                } else {
                    showPerfectUserInfo();
                }
            }
        }
    }

    public static String getMD5Code() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = format.format(date);
        String sKey = Tools.md5Decode(Tools.md5Decode("YOUR_KEY_SALT") + dateStr);
        return sKey;
    }

    private void initLocationOption() {
        LocationClient locationClient = new LocationClient(mContext.getApplicationContext());
//声明LocationClient类实例并配置定位参数
        LocationClientOption locationOption = new LocationClientOption();
        MyLocationListener myLocationListener = new MyLocationListener();
//注册监听函数
        locationClient.registerLocationListener(myLocationListener);
//设置定位模式：高精度
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

//设置返回经纬度坐标类型：百度经纬度坐标
        locationOption.setCoorType("bd09ll");

//设置发起定位请求的间隔，0代表单次定位
        locationOption.setScanSpan(0);

        locationOption.setIsNeedAddress(true);
        locationOption.setIsNeedLocationDescribe(true);
        locationOption.setNeedDeviceDirect(false);
        locationOption.setLocationNotify(false);
        locationOption.setIgnoreKillProcess(true);
        locationOption.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        locationOption.setIsNeedLocationPoiList(true);//可选，设置是否需要POI结果
        locationOption.SetIgnoreCacheException(false);//可选，设置是否收集Crash信息
        locationOption.setOpenGps(true);//可选，设置是否开启Gps定位
        locationOption.setIsNeedAltitude(false);

//需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
        locationClient.setLocOption(locationOption);
//开始定位
        locationClient.start();
    }
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude=location.getLatitude();    //获取纬度信息
            double longitude=location.getLongitude();    //获取经度信息
            float radius=location.getRadius();    //获取定位精度
            location.getCoorType();
            int errorCode = location.getLocType();
            Log.e("tag","获取纬度信息=========="+latitude);
            Log.e("tag","获取定位精度=========="+radius);
            Log.e("tag","获取经度信息=========="+longitude);
            Log.e("tag","errorCode=========="+errorCode);
            String city=location.getCity();
//获取城市
            String province=location.getProvince();
//获取省份
            if (errorCode == 62) {
                Log.e("tag","获取经纬度失败");
            }
            if (errorCode == 161) {
                getAddress(String.valueOf(longitude), String.valueOf(latitude), city, province);
            }
        }

    }

    private void getAddress(String longitude, String latitude, String user_city, String user_province) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("userid", Tools.getUserID(mContext));
        builder.addFormDataPart("ycgl_key", getMD5Code());
        builder.addFormDataPart("latitude", latitude);
        builder.addFormDataPart("longitude", longitude);
        builder.addFormDataPart("user_city", user_city);
        builder.addFormDataPart("user_province", user_province);
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(mContext));
        HDUrl.postAddress("http://cem.healthapp.example/LoginController/LongitudeAndLatitude.do", builder.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(final String value) {
                new Handler(mContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "" + value, Toast.LENGTH_SHORT).show();
                        Log.e("tag", "请求成功");
                    }
                });

            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                new Handler(mContext.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "" + errorMsg, Toast.LENGTH_SHORT).show();
                        Log.e("tag", "请求失败");
                    }
                });

            }
        });

    }



    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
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

    public class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, final String path) {
            // 数据绑定
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderUtil.loadCenter(mImageView, path);
                }
            });
        }
    }

}
