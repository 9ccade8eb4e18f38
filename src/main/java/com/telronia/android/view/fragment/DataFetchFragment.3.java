package com.telronia.android.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.telronia.android.MainActivity;
import com.telronia.android.beans.MsgBanner;
import com.telronia.android.beans.UploadHeadImgBean;
import com.telronia.android.bluetooth.BleMessage;
import com.telronia.android.bluetooth.BtEventHandler;
import com.telronia.android.bluetooth.ServiceBinder;
import com.telronia.android.control.MAnimation;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.UpdatesObj;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.pic.NetUtil;
import com.telronia.android.pic.SelectPicPopupWindow;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.ImageLoaderUtil;
import com.telronia.android.tools.JsonUtil;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;
import com.telronia.android.view.UpdateManager;
import com.ft.analysis.scan.ExchangeInterface;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeDevice;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;
import com.zhouwei.mzbanner.MZBannerView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DataFetchFragment extends Fragment implements View.OnClickListener,ExchangeInterface{
	private Activity mContext = null;
	private ActivityInterface mAif = null;
	private View mView = null;
	private ProgressDialog pd;
	private ServiceBinder mBtBinder = null;	//蓝牙连接锁定接口
	BluetoothIBridgeDevice mBtDevice = null;//蓝牙设备
	ArrayList<BluetoothIBridgeDevice> mbtDevicesList = null;//蓝牙设备集合
	//当前活动蓝牙适配器接口
	private BluetoothIBridgeAdapter mBtAdapter = null;
	private BtEventHandler mBtEventHandler = null;//蓝牙事件（扫描，链接）
	BleMessage mBtMessage = null;//蓝牙信息
	private int COUNTDOWN_TIME = 60 * 1000;
	private SelectPicPopupWindow menuWindow;
	private MZBannerView mMZBanner;
	private ImageView iv_message;
	private UpdatesObj updatesObj;
	private MainActivity mActivity = null;
	private List<String> list;
	private List<String> list1;
	private TextBannerView tvBanner;
	private List<MsgBanner> msgBannerList;
	private List<MsgBanner> msgBannerList1;
	private MultipartBody.Builder builder;
	private TimeCount time;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_main2, container, false);
		mActivity = (MainActivity) getActivity();
		mContext = (MainActivity) getActivity();
		mAif = (MainActivity) getActivity();
		mView = view;
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		init(view);
		//测试唯一识别码是否一致
        Log.e("tag","serial======"+HDUrl.getSerial());
        getCheckStatus();
	    getBanner();
		//开始轮播图
		mMZBanner.start();
		initRecyclerData();

		SharedPreferences mpSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		Boolean mIsFirstUsed = mpSharedPreferences.getBoolean("statement", false);
		if(!mIsFirstUsed) {
			showServiceDetail();
		}

		time = new TimeCount(COUNTDOWN_TIME, 1000);
		mBtEventHandler = new BtEventHandler(mContext, mHandler);
		mBtBinder = new ServiceBinder(mContext);
        mBtBinder.registerBluetoothAdapterListener(serviceListener);
        mBtBinder.doBindService();
        Log.e("tb","emid----"+Tools.getEmid(mContext)+"唯一识别---"+HDUrl.getEmid(mContext));
		update();
		onShowPortrait();
		if (Build.VERSION.SDK_INT >= 21) {
			loadViewData();
		}
		return view;

	}
    private void getCheckStatus(){
		if (Tools.getLoginUser(mContext).isLogin()) {
			builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
			builder.addFormDataPart("userId", Tools.getUserID(mContext));
			builder.addFormDataPart("Unique_identification", HDUrl.getEmid(mContext));
			HDUrl.
					selectUserlook("http://api-one.example//EmLoginController/selectUserLook.do"
							, builder.build(), new OkHttpCallBack<String>() {
								@Override
								public void onSuccess(final String result) {
									try {
										JSONObject jsonObjectFormString = new JSONObject(result);
										String userLook = jsonObjectFormString.getString("user_looking");
										updateImage(userLook);
									}catch (JSONException e){
										e.printStackTrace();
									}
								}

								@Override
								public void onError(int code, String msg) {
								}
							});
				}
    }
	private void updateImage(final String userLook){
		if (mActivity == null) return;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (userLook.equals("1")) {//1：已查看
					ImageLoaderUtil.loadImgInt(iv_message, R.drawable.read_message);
				} else if (userLook.equals("2")) {//2：未查看
					ImageLoaderUtil.loadImgInt(iv_message, R.drawable.un_message);
				}
			}
		});

	}

	//轮播图接口调用
	private void getBanner() {
		builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if(isLogin&&Tools.getUserID(mContext)!=null){
			builder.addFormDataPart("userId",Tools.getUserID(mContext));
		}else {
			builder.addFormDataPart("userId","");
		}
		HDUrl.okPostFrom("http://api-two.example//MessageController/selectAllShowBannerAndMessage.do", builder.build(), new
				OkHttpCallBack<String>() {
					@Override
					public void onSuccess(final String result) {
						try {
							JSONObject res = new JSONObject(result);
							msgBannerList = JSONArray.parseArray(res.getString("data2"), MsgBanner.class);
							msgBannerList1 = JSONArray.parseArray(res.getString("data1"), MsgBanner.class);
							list1 = new ArrayList<>();
							for (int i=0;i<msgBannerList.size();i++){
								list1.add(msgBannerList.get(i).getMessage_name());
							}
						    list = new ArrayList<>();
							for (int i=0;i<msgBannerList1.size();i++){
								list.add(msgBannerList1.get(i).getBanner_picture());
							}
							//更新界面
							mContext.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									tvBanner.setDatas(list1);
									Log.e("tag","list1===="+list1.size());
									if(list1!=null){
										tvBanner.setItemOnClickListener(new ITextBannerItemClickListener() {
											@Override
											public void onItemClick(String item, int index) {
												if (!isLogin) {
													if (!HDUrl.isFastClick()) {
														mAif.showPage(-1, 5, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
													}
												} else {
													mAif.showPage(-1, 63, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
												}
											}
										});}
									setBanner(list);
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(int code, String msg) {
						Log.e("tag", "请求失败");
					}
				});
	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 10:
					pd.dismiss();
					String busStrName = (String) msg.obj;
					mAif.showAlert(mContext.getResources().getString(R.string.up_pic_fail) + busStrName.toString());
					break;
				case 11:
					pd.dismiss();
					String resultStr = (String) msg.obj;
					Log.e("tag", "resultStr" + resultStr);
					if (resultStr != null) {
						mAif.showAlert(mContext.getResources().getString(R.string.up_pic_success));
						ContentValues values = new ContentValues();
						String loginTypeName = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
						String loginTypeName1 = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
						String selection = loginTypeName1 + "=?";
						String[] selectionArgs = {loginTypeName};
						values.put("imgpath", resultStr.toString());
						DatabaseHelper dbHelper = new DatabaseHelper(mContext, "telroniaW", 27);
						SQLiteDatabase db = dbHelper.getWritableDatabase();
						db.update("iccard", values, selection, selectionArgs);
						db.close();
						dbHelper.close();
					} else {
						mAif.showAlert(mContext.getResources().getString(R.string.up_pic_fail));
					}
					break;
				default:
					pd.dismiss();
					break;
			}
			return false;
		}
	});

	Runnable okUploadImageRunnable = new Runnable() {

		@Override
		public void run() {
			File files = new File(urlpath);
			OkHttpClient client = new OkHttpClient();
			RequestBody fileBody = RequestBody
					.create(MediaType
									.parse("application/octet-stream"),
							files);
			RequestBody requestBody = new MultipartBody.Builder()
					.addFormDataPart("file",
							files.getName(), fileBody)
					.addFormDataPart("sign", Tools.getSign())
					.addFormDataPart("userid", Tools.getUserID(mContext))
					.build();
			Request request = new Request.Builder()
					.url(imgUrl)
					.post(requestBody).build();
			Call call = client.newCall(request);
			try {
				Response res = call.execute();
				String result = res.body().string();
				final UploadHeadImgBean bean = JsonUtil.jsonToBean(result,
						UploadHeadImgBean.class);
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						Toast.makeText(mContext, bean.getMsg(),
								Toast.LENGTH_SHORT).show();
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

	private String imgUrl = "http://upload.example/user_data_api/file_upload";

	Runnable uploadImageRunnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			if (TextUtils.isEmpty(imgUrl)) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.up_pic), Toast.LENGTH_SHORT).show();
				return;
			}
			if (!Tools.checkNet(mContext)) {
				mAif.showAlert(R.string.toast_net_failed_checkout_mobile);
				return;
			}
			try {
				String boundary = UUID.randomUUID().toString();
				// 构造请求体
				URL url = new URL(imgUrl);// 声明一个URL对象并制定地址
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();// 打开一个对应的URL连接，并转换为HttpURLConnection对象
				conn.setConnectTimeout(5000);// 连接超时时间
				conn.setDoInput(true);// 允许输入流
				conn.setDoOutput(true);// 允许输出流
				conn.setRequestMethod("POST");// 请求的方式
				conn.setUseCaches(false);// 上传文件不用缓存
				conn.setRequestProperty("Charset", "UTF-8");// 请求编码方式
				conn.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);
				conn.setRequestProperty("sign", Tools.getSign());
				conn.setRequestProperty("userid", Tools.getUserID(mContext));
				OutputStream os = conn.getOutputStream();
				DataOutputStream dos = new DataOutputStream(os);

				String parmasKey = "&data";
				// 构造上传参数的数据内容
				StringBuffer sb = new StringBuffer();
				sb.append(parmasKey).append(":");
				byte[] temps = sb.toString().getBytes();// 转为字节数组
				dos.write(temps);
				// 根据图片地址创建文件流
				File file = new File(urlpath);
				InputStream is = new FileInputStream(file);
				byte[] imgbyte = new byte[is.available()];
				is.read(imgbyte);
				is.close();
				dos.write(imgbyte);// 把文件流写入请求体中

				dos.flush();// 刷新流
				os.close();

				if (conn.getResponseCode() == 200) {
					// 获取到结果
					String result = NetUtil.readString(conn.getInputStream());
					Log.e("resultStr", result);
					UploadHeadImgBean bean = JsonUtil.jsonToBean(result,
							UploadHeadImgBean.class);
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
	private String urlpath;
	private boolean isLogin=false;

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.pickPhotoBtn:// 从图库选择
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					mAif.startActivityForResult(intent, 0);
					break;
				default:
					break;
			}
		}
	};

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.e("tag", "msg====" + msg);
			switch (msg.what) {
				case 0://检查更新
					if (updatesObj != null) {
						UpdateManager updateManager = new UpdateManager(mContext);
					}
					break;
				case 4097:
					mbtDevicesList = mBtEventHandler.getBleDeviceLists();
					for (BluetoothIBridgeDevice btDevice : mbtDevicesList) {
						mBtDevice = btDevice;
						String myName = btDevice.getDeviceName();

						if (myName.equals("telronia") || myName == "telronia") {
						} else if (myName.equals("yicheng")) {
						}
					}

					break;
				//打开蓝牙失败
				case 1115:
					Log.e("tag","error"+(int)msg.obj);
					break;
				case 258:
					mAif.showAlert(R.string.toast_net_error);
					break;

				case 200://上传成功
					ToastUtils.show(mContext, "上传成功", Toast.LENGTH_SHORT);
					break;
				case 907://上传失败
					ToastUtils.show(mContext, "上传失败", Toast.LENGTH_SHORT);
					break;
				case 909://选择证件错误
					ToastUtils.show(mContext, "请输入正确身份证", Toast.LENGTH_SHORT);
					break;
			}
		}
	};

	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			//millisInFuture表示以毫秒为单位 倒计时的总数
			//如 millisInFuture=1000表示1秒
			//countDownInterval表示 间隔 多少毫秒 调用一次 onTick()
			//如: countDownInterval =1000 ; 表示每1000毫秒会 调用一次onTick（）
		}

		@Override
		public void onFinish() {// 计时完毕
			//关闭对话框
			gDialog.dismiss();
			mAif.showAlert(R.string.toast_not_bluetooth);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}
	private ServiceBinder.BluetoothAdapterListener serviceListener =
			new ServiceBinder.BluetoothAdapterListener() {

				@Override
				public void onBluetoothAdapterCreated(BluetoothIBridgeAdapter btAdapter) {
					mBtEventHandler.setBluetoothAdapter(btAdapter);
					mBtAdapter = btAdapter;
					if (mBtMessage != null && mBtEventHandler != null && mBtAdapter != null)
						mBtMessage.setBluetooth(mBtAdapter, mBtEventHandler);

				}

				@Override
				public void onBluetoothAdapterDestroyed() {
					mBtEventHandler.setBluetoothAdapter(null);
					mBtAdapter = null;
					if (mBtMessage != null)
						mBtMessage.setBluetooth(null, null);
				}
			};
	private int editStatus = 1;
}
