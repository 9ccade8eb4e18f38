package com.telronia.android.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.telronia.android.MainActivity;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.beans.MsgBanner;
import com.telronia.android.beans.UploadHeadImgBean;
import com.telronia.android.bluetooth.BleMessage;
import com.telronia.android.bluetooth.BtEventHandler;
import com.telronia.android.bluetooth.ServiceBinder;
import com.telronia.android.control.MAnimation;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.UpdatesObj;
import com.telronia.android.json.obj.UserInformation;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.pic.CircleImg;
import com.telronia.android.pic.NetUtil;
import com.telronia.android.pic.SelectPicPopupWindow;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.ImageLoaderUtil;
import com.telronia.android.tools.JsonUtil;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;
import com.telronia.android.view.UpdateManager;
import com.telronia.android.view.circle.PercentCircle;
import com.ft.analysis.scan.ExchangeInterface;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeDevice;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;
import com.zhouwei.mzbanner.MZBannerView;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen fragment: banner, avatar, message status and Bluetooth wiring,
 * plus the avatar image upload helpers.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, ExchangeInterface {
    private SelectPicPopupWindow menuWindow;

    private View mView;
    private MainActivity mActivity;
    private String user_picpath;
    private String userFaceHeight;
    private CircleImg avatarImg;
    private MultipartBody.Builder builder;
    private List<String> list;
    private List<String> list1;
    private List<MsgBanner> msgBannerList;
    private List<MsgBanner> msgBannerList1;
    private UpdatesObj updatesObj;
    private Activity mContext;
    private View view;
    private ProgressDialog pd;
    BluetoothIBridgeDevice mBtDevice;
    ArrayList<BluetoothIBridgeDevice> mbtDevicesList = null;
    BleMessage mBtMessage;
    private ActivityInterface mAif;
    private BluetoothIBridgeAdapter mBtAdapter = null;
    private ServiceBinder mBtBinder;
    private BtEventHandler mBtEventHandler;
    private MZBannerView mMZBanner;
    private TextBannerView tvBanner;
    private ImageView iv_message;
    private int COUNTDOWN_TIME = 60000;
    private TimeCount time;
    private String imgUrl = "http://upload-api.example/user_data_api/file_upload";
    private String urlpath;

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInfuture, long countDownInterval) {
            super(millisInfuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            gDialog.dismiss();
            mAif.showAlert(R.string.toast_not_bluetooth);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    public static void writeAllBytes(File file, byte[] array) throws IOException {
        if (file.exists()) {
            file.mkdirs();
        }
        FileOutputStream fs = new FileOutputStream(file);
        BufferedOutputStream os = new BufferedOutputStream(fs);
        os.write(array);
        os.close();
        fs.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_main2, container, false);
        mActivity = (MainActivity) getActivity();
        mContext = (MainActivity) getActivity();
        mAif = (MainActivity) getActivity();
        mView = view;
        LoginUserBean loginUser = Tools.getLoginUser(getActivity());
        if (loginUser.isLogin()) {
            getUserStatisticalTotal();
        }
        if (!loginUser.isLogin()) {
            setStatisticsImage();
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        init(view);
        Log.e("tag", "serial======" + HDUrl.getSerial());
        getCheckStatus();
        getBanner(mActivity);
        mMZBanner.start();
        initRecyclerData();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("statement", false);
        time = new TimeCount(COUNTDOWN_TIME, 1000);
        mBtEventHandler = new BtEventHandler(getActivity(), mHandler);
        mBtBinder = new ServiceBinder(getActivity());
        mBtBinder.registerBluetoothAdapterListener(serviceListener);
        mBtBinder.doBindService();
        onShowPortrait();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadViewData();
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    //未登录时统计图各项显示相同比例
    private void setStatisticsImage() {
        PercentCircle circle = (PercentCircle) view.findViewById(R.id.month_circle);
        circle.setGlu(9.09f);
        circle.setEcg(9.09f);
        circle.setPre(9.09f);
        circle.setOxy(9.09f);
        circle.setBk(9.09f);
        circle.setChol(9.09f);
        circle.setTemp(9.09f);
        circle.setBody(9.09f);
        circle.setbua(9.09f);
        circle.setUrine(9.09f);
        circle.setUt(9.09f);
        circle.invalidate();
    }

    private void getCheckStatus() {
        if (Tools.getLoginUser(getActivity()).isLogin()) {
            builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("userId", Tools.getUserID(getActivity()));
            builder.addFormDataPart("Unique_identification", HDUrl.getEmid(getActivity()));
            HDUrl.selectUserlook("http://api1.health-portal.example//EmLoginController/selectUserLook.do", builder.build(), new OkHttpCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    if (s.equals("1002")) {
                        Handler handler = new Handler(getActivity().getMainLooper());
                        handler.post(new Runnable() {
                                         @Override
                                         public void run() {
                                         }
                                     }

                        );
                    } else {
                        try {
                            JSONObject object = new JSONObject(s);
                            final String userLook = object.getString("user_looking");
                            updateImage(userLook);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(int code, String value) {

                }
            });
        }
    }

    private void updateImage(final String userLook) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (userLook.equals("1")) {
                    ImageLoaderUtil.loadImgInt(iv_message, R.drawable.read_message);
                } else if (userLook.equals("2")) {
                    ImageLoaderUtil.loadImgInt(iv_message, R.drawable.un_message);
                }
            }

        });
    }

    private void getBanner(final Context context) {
        builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (isLogin && Tools.getUserID(getActivity()) != null) {
            builder.addFormDataPart("userId", Tools.getUserID(getActivity()));
        } else {
            builder.addFormDataPart("userId", "");
        }
        HDUrl.okPostFrom("http://api2.health-portal.example//MessageController/selectAllShowBannerAndMessage.do", builder.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    msgBannerList = JSONArray.parseArray(object.getString("data2"), MsgBanner.class);
                    msgBannerList1 = JSONArray.parseArray(object.getString("data1"), MsgBanner.class);
                    list1 = new ArrayList<>();
                    for (int i = 0; i < msgBannerList.size(); i++) {
                        String message_name = msgBannerList.get(i).getMessage_name();
                        list1.add(message_name);
                    }
                    list = new ArrayList<>();
                    for (int i = 0; i < msgBannerList1.size(); i++) {
                        String banner_picture = msgBannerList1.get(i).getBanner_picture();
                        list.add(banner_picture);
                    }
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tvBanner.setDatas(list1);
                            Log.e("tag", "list1====" + list1.size());
                            if (list1 != null) {

                                tvBanner.setItemOnClickListener(new ITextBannerItemClickListener() {
                                    @Override
                                    public void onItemClick(String content, int pos) {
                                        if (!isLogin) {
                                            if (!HDUrl.isFastClick()) {
                                                mAif.showPage(-1, 5, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                                            }
                                        } else {
                                            mAif.showPage(-1, 63, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                                        }
                                    }
                                });
                            }
                            setBanner(list);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String value) {
                Log.e("tag", "请求失败");
            }
        });
    }

    //获取用户头像和身高
    private void onShowPortrait() {
        String userid = Tools.getLoginUser(getActivity()).getUserID();
        Log.e("tag", "userid=======" + userid);
        user_picpath = "";
        if (String.valueOf(userid) != null && !TextUtils.isEmpty(userid) && String.valueOf(userid) != null) {
            String url = "http://api1.health-portal.example/UserController/selectUserById.do?userId=" + userid
                    + "&&Unique_identification=" + HDUrl.getEmid(getActivity());
            HDUrl.getProteait(url, new OkHttpCallBack<UserInformation>() {
                @Override
                public void onSuccess(final UserInformation value) {
                    Log.e("tag", "请求成功");
                    if (value.getCode() == 200) {
                        Log.e("tag", "value===" + value.getData().getUser_picpath());
                        user_picpath = value.getData().getUser_picpath();
                        userFaceHeight=value.getData().getUser_height();
                        Log.e("tag","userFaceHeight"+userFaceHeight);
                        value.getData().getUser_height();

                        Handler handler = new Handler(getActivity().getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (value.getCode() == 200 && value.getData().getUser_picpath() != null) {
                                    user_picpath = value.getData().getUser_picpath();
                                    Glide.with(getActivity()).load(user_picpath).placeholder(R.drawable.lady).dontAnimate().error(R.drawable.man).into(avatarImg);
                                    Log.e("tag", "头像获取成功");
                                }
                                if (value.getData().getUser_x() == null || value.getData().getUser_y() == null || "".equals(value.getData().getUser_y()) || "".equals(value.getData().getUser_x())) {
                                    initLocationOption();
                                }
                            }
                        });
                    } else if (value.getCode() == -200) {
                        Handler handler = new Handler(getActivity().getMainLooper());
                        handler.post(new Runnable() {
                                         @Override
                                         public void run() {
                                         }
                                     }

                        );
                    } else {
                        user_picpath = "";
                        Log.e("tag", "获取数据为空");
                    }
                }

                @Override
                public void onError(int code, String value) {
                    Log.e("tag", "error" + code);
                    Log.e("tag", "请求失败");
                    user_picpath = "";
                }
            });

        }

    }

    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("tag", "msg====" + msg.toString());
            switch (msg.what) {
                case 0:
                    if (updatesObj != null) {
                        new UpdateManager(getActivity());
                    }
                    break;
                case 200:
                    ToastUtils.show(getActivity(), "上传成功", 0);
                    break;
                case 258:
                    mAif.showAlert(R.string.toast_net_error);
                    break;
                case 907:
                    ToastUtils.show(getActivity(), "上传失败", 0);
                    break;
                case 909:
                    ToastUtils.show(getActivity(), "请输入正确身份证", 0);
                    break;
                case 1115:
                    Log.e("tag", "error" + (Integer) msg.obj);
                    break;
                case 4097:
                    mbtDevicesList = mBtEventHandler.getBleDeviceLists();
                    Iterator<BluetoothIBridgeDevice> it = mbtDevicesList.iterator();
                    while (it.hasNext()) {
                        mBtDevice = it.next();
                        String defaultName = mBtDevice.getDeviceName();

                        if (!defaultName.equals("telronia") && defaultName != "telronia") {
                            defaultName.equals("yicheng");
                        }
                    }
                    break;
            }
        }
    };
    Runnable okUploadImageRunnable = new Runnable() {
        @Override
        public void run() {
            File file = new File(urlpath);
            OkHttpClient client = new OkHttpClient();
            //根据路径获取到图片
            RequestBody imgBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody body = new MultipartBody.Builder()
                    .addFormDataPart("file", file.getName(), imgBody)
                    .addFormDataPart("sign", Tools.getSign())
                    .addFormDataPart("userid", Tools.getUserID(getActivity()))
                    .build();
            //请求
            Request request = new Request.Builder()
                    .url(imgUrl)
                    .post(body)
                    .build();

            Call call = client.newCall(request);
            try {
                //同步请求
                String json = call.execute().body().string();
                final UploadHeadImgBean bean = JsonUtil.jsonToBean(json, UploadHeadImgBean.class);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                        if (bean.getCode() == 200) {
                            msg.what = 11;
                            msg.obj = bean.getIcon();
                        } else {
                            msg.what = 10;
                            msg.obj = bean.getMsg();
                        }

                        handler.sendMessage(msg);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    pd.dismiss();
                    String errInfo = (String) msg.obj;
                    mAif.showAlert(getActivity().getResources().getString(R.string.up_pic_fail) + errInfo.toString());
                    break;
                case 11:
                    pd.dismiss();
                    String resultStr = (String) msg.obj;
                    Log.e("tag", "resultStr" + resultStr);
                    if (resultStr != null) {
                        mAif.showAlert(getActivity().getResources().getString(R.string.up_pic_success));

                        ContentValues updateValues = new ContentValues();

                        String number = Tools.getSelectLoginTypeForSelectSQLNumber(getActivity());
                        String byWhere = Tools.getSelectLoginTypeForSelectSQLWhere(getActivity());

                        String[] whereArgs = {number};

                        updateValues.put("imgpath", resultStr.toString());
                        DatabaseHelper dbHelper = new DatabaseHelper(getActivity(), "telroniaW", 27);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        db.update("iccard", updateValues, byWhere + "=?", whereArgs);
                        db.close();
                        dbHelper.close();
                    } else {
                        mAif.showAlert(getActivity().getResources().getString(R.string.up_pic_fail));
                    }
                    break;
                default:
                    pd.dismiss();
            }

            return false;
        }
    });
    Runnable uploadImageRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            if (TextUtils.isEmpty(imgUrl)) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.up_pic), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!Tools.checkNet(getActivity())) {
                mAif.showAlert(R.string.toast_net_failed_checkout_mobile);
                return;
            }
            try {
                String boundary = UUID.randomUUID().toString();

                URL url = new URL(imgUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                conn.setRequestProperty("sign", Tools.getSign());
                conn.setRequestProperty("userid", Tools.getUserID(getActivity()));

                OutputStream outputStream = conn.getOutputStream();
                DataOutputStream ds = new DataOutputStream(outputStream);

                StringBuffer stringBuffer = new StringBuffer();


                stringBuffer.append("&data" + ":");
                byte[] sb = stringBuffer.toString().getBytes();
                ds.write(sb);

                File file = new File(urlpath);
                InputStream fis = new FileInputStream(file);
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                fis.close();
                ds.write(buffer);
                ds.flush();
                outputStream.close();


                int res = conn.getResponseCode();
                if (res == 200) {
                    String resultStr = NetUtil.readString(conn.getInputStream());
                    Log.e("resultStr", resultStr);
                    UploadHeadImgBean bean = JsonUtil.jsonToBean(resultStr, UploadHeadImgBean.class);
                    if (bean.getCode() == 200) {
                        msg.what = 11;
                        msg.obj = bean.getIcon();
                    } else {
                        msg.what = 10;
                        msg.obj = bean.getMsg();
                    }

                } else {
                    msg.what = 10;
                    msg.obj = "";
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            handler.sendMessage(msg);

        }
    };

    private boolean isLogin = false;

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.pickPhotoBtn:
                    Intent it = new Intent(Intent.ACTION_PICK, null);
                    it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    mAif.startActivityForResult(it, 0);
                    break;
                default:
                    break;
            }
        }
    };
    private ServiceBinder.BluetoothAdapterListener serviceListener = new ServiceBinder.BluetoothAdapterListener() {
        public void onBluetoothAdapterDestroyed() {
            mBtEventHandler.setBluetoothAdapter(null);
            mBtAdapter = null;
            if (mBtMessage != null) {
                mBtMessage.setBluetooth(null, null);
            }
        }

        public void onBluetoothAdapterCreated(BluetoothIBridgeAdapter adapter) {
            mBtEventHandler.setBluetoothAdapter(adapter);
            mBtAdapter = adapter;
            if (mBtMessage != null && mBtEventHandler != null && mBtAdapter != null) {
                mBtMessage.setBluetooth(mBtAdapter, mBtEventHandler);
            }
        }
    };
    private int editStatus = 1;

}
