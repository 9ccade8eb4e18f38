package com.telronia.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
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
import com.telronia.android.json.obj.UserInformation;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.net.HttpGetResult;
import com.telronia.android.pic.CircleImg;
import com.telronia.android.pic.NetUtil;
import com.telronia.android.pic.SelectPicPopupWindow;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.ImageLoaderUtil;
import com.telronia.android.tools.JsonUtil;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;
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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPage extends BasePage implements View.OnClickListener, HttpGetResult.YCListener, ExchangeInterface {

	private Activity mContext;
	private ActivityInterface mAif;
	private View mView;

	private MainActivity mActivity = null;
	BleMessage mBtMessage; // ble蓝牙中介，用来呼叫蓝牙消息
	private BluetoothIBridgeAdapter mBtAdapter = null; // 蓝牙中介

	private int COUNTDOWN_TIME = 60000;
	private TimeCount time;

	public MainPage(Activity context, View view, ActivityInterface aif, BleMessage btMessage, MainActivity activity) {
		super(context, view, aif);
		
		mView = view;
		mContext = context;
		mAif = aif;
		mBtMessage = btMessage;
		mActivity = activity;

		mContext.getWindow();
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		init(view);
		Log.e("tag", "serial======" + HDUrl.getSerial());
		
		//获取消息查看状态
		getCheckStatus();

		//请求图片轮播的消息
		getBanner();
		mMZBanner.start();

		initRecyclerData();
		//检测服务与隐私协议
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		boolean isRead = preferences.getBoolean("statement", false);//获取数据
		if(!isRead){
			showServiceDetail();//显示服务与隐私文字
		}
		//蓝牙功能
		time = new TimeCount(COUNTDOWN_TIME, 1000);
		mBtEventHandler = new BtEventHandler(mContext, mHandler); // 新增一个蓝牙消息处理器
		mBtBinder = new ServiceBinder(mContext); // 新增一个服务绑定器
		mBtBinder.registerBluetoothAdapterListener(serviceListener); // 注册蓝牙中介监听
		mBtBinder.doBindService(); // 绑定服务
		Log.e("tb", "emid----" + Tools.getEmid(mContext)  +"唯一识别---" + HDUrl.getEmid(mContext));
		update();

		onShowPortrait();//请求头像信息
	}

	private UpdatesObj updatesObj;
	private MZBannerView mMZBanner;//轮播控件
	/**
	 * 轮播数据
	 */
	private List<MsgBanner> msgBannerList, msgBannerList1; //所有的轮播数据
	private List<String> list, list1; //轮播数据
	private TextBannerView tvBanner;
	private ImageView iv_message;//消息是否查看
	private boolean isLogin = false;

	private SelectPicPopupWindow menuWindow;
	// 请求表单
	private MultipartBody.Builder builder;
	private CircleImg avatarImg;
	private ProgressDialog pd;//等待框
	// 上传服务器的路径
	private String imgUrl = "http://upload.example/user_data_api/file_upload";

	private String user_picpath;
	private String userFaceHeight,urlpath;

	/**
	 * 查询消息查看状态，并更新消息图标
	 */
	private void getCheckStatus() {
		if(Tools.getLoginUser(mContext).isLogin()){
			builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
			builder.addFormDataPart("userId",Tools.getUserID(mContext));
			builder.addFormDataPart("Unique_identification",HDUrl.getEmid(mContext));
			HDUrl.selectUserlook("http://cem.example//EmLoginController/selectUserLook.do", builder.build(),new OkHttpCallBack<String>() {
				@Override
				public void onSuccess(String value) {
					String userLook = null;
					try {
						JSONObject js = new JSONObject(value);
						userLook = js.getString("user_looking");
						updateImage(userLook);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onError(int code, String msg) {

				}
			});
		}
	}

	/**
	 * 更新消息图标
	 *
	 * @param userLook：消息查看状态
	 */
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

	/**
	 * 向服务器请求图片轮播消息
	 */
	private void getBanner() {
		builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (isLogin && Tools.getUserID(mContext) != null) {
			builder.addFormDataPart("userId",Tools.getUserID(mContext));
		} else {
			builder.addFormDataPart("userId", "");
		}
		HDUrl.okPostFrom("http://manage.example//MessageController/selectAllShowBannerAndMessage.do",builder.build(), new OkHttpCallBack<String>() {
			@Override
			public void onSuccess(String value) {
					JSONObject js = null;
					try {
						js = new JSONObject(value);
						msgBannerList = JSONArray.parseArray(js.getString("data2"), MsgBanner.class);
						msgBannerList1 = JSONArray.parseArray(js.getString("data1"), MsgBanner.class);
						//data2纯文字，data1带图片
						list1 = new ArrayList<String>();
						for (int i = 0; i < msgBannerList.size(); i++) {
							list1.add(msgBannerList.get(i).getMessage_name());
						}
						list = new ArrayList<String>();
						for (int i = 0; i < msgBannerList1.size(); i++) {
							list.add(msgBannerList1.get(i).getBanner_picture());
						}
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								//初始化主页信息滚动条	
								tvBanner.setDatas(list1);
								Log.e("tag", "list1====" + list1.size());
								if (list1 != null) {
									tvBanner.setItemOnClickListener(new ITextBannerItemClickListener() {
										@Override
										public void onItemClick(String data, int position) {
											if (!isLogin) {
												if (!HDUrl.isFastClick()) {
													mAif.showPage(getMyViewPosition(), 5,
															-1, null, -1, MAnimation.push_left_in,
															MAnimation.push_left_out);
												}
											} else {
												mAif.showPage(getMyViewPosition(), 63, -1,
														null, -1, MAnimation.push_left_in,MAnimation.push_left_out);
											}
										}
									});
								}
								//初始化轮播控件
								setBanner(list);
							}
						});
					} catch (JSONException e) {e.printStackTrace();}
			}
			@Override
			public void onError(int code, String msg) {
				Log.e("tag", "请求失败");
			}
		});
	}

	/**
	 * 请求用户信息,获取用户头像
	 *
	 */
	private void onShowPortrait() {
		String userID = Tools.getLoginUser(mContext).getUserID();
		Log.e("tag", "userid=======" + userID);
		user_picpath = "";
		if (userID == null || TextUtils.isEmpty(userID) || userID == null) {
			return;
		}
		HDUrl.getProteait("http://cem.example/UserController/selectUserById.do?userId="+userID+"&&Unique_identification="+HDUrl.getEmid(mContext),
		new OkHttpCallBack<UserInformation>(){
			@Override
			public void onSuccess(final UserInformation value) {
				Log.e("tag", "请求成功");
				if (value.getCode() == 200) {
					Log.e("tag", "value===" + value.getData().getUser_picpath());
					user_picpath = value.getData().getUser_picpath();
					userFaceHeight = value.getData().getUser_height();
					Log.e("tag", "userFaceHeight" + userFaceHeight);
					userFaceHeight = value.getData().getUser_height();
					Handler handler = new Handler(mContext.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (value.getCode() == 200) {
								if (value.getData().getUser_picpath() != null) {
									user_picpath = value.getData().getUser_picpath();
									//Glide框架使用用户头像地址显示头像
									Glide.with(mContext).load(user_picpath).placeholder(R.drawable.lady).dontAnimate().error(R.drawable.man).into(avatarImg);
									Log.e("tag", "头像获取成功");
								}
								if (value.getData().getUser_x() == null  || value.getData().getUser_y() == null || "".equals(value.getData().getUser_y()) ||  "".equals(value.getData().getUser_x())) {
									//定位
									initLocationOption();
								}
							}
						}
					});
				} else if (value.getCode() == -200) {
					Handler handler = new Handler(mContext.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
						}
					});
				} else {
					user_picpath = "";
					Log.e("tag", "获取数据为空");
				}
			}
			@Override
			public void onError(int code, String msg) {
				Log.e("tag", "error" + code);
				Log.e("tag", "请求失败");
				user_picpath = "";
			}
		});
	}

	private ServiceBinder mBtBinder;
	private ServiceBinder.BluetoothAdapterListener serviceListener = new ServiceBinder.BluetoothAdapterListener() {

		@Override
		public void onBluetoothAdapterDestroyed() {
			mBtEventHandler.setBluetoothAdapter(null);
			mBtAdapter = null;
			if (mBtMessage != null) {
				mBtMessage.setBluetooth(null, null);
			}
		}

		@Override
		public void onBluetoothAdapterCreated(BluetoothIBridgeAdapter btAdapter) {
			mBtEventHandler.setBluetoothAdapter(btAdapter);
			mBtAdapter = btAdapter;
			if (mBtMessage != null && mBtEventHandler != null && mBtAdapter != null) {
				mBtMessage.setBluetooth(mBtAdapter, mBtEventHandler);
			}
		}
	};

	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			gDialog.dismiss();
			mAif.showAlert(R.string.toast_not_bluetooth);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
		}
	}

	ArrayList<BluetoothIBridgeDevice> mbtDevicesList = null;
	BluetoothIBridgeDevice mBtDevice;
	private BtEventHandler mBtEventHandler;

	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Log.e("tag", "msg====" + msg.toString());
			switch (msg.what) {
			case 4097:
				mbtDevicesList = mBtEventHandler.getBleDeviceLists();

				for (Iterator<BluetoothIBridgeDevice> iterator = mbtDevicesList.iterator(); iterator.hasNext();) {
					mBtDevice = (BluetoothIBridgeDevice) iterator.next();
					String name = mBtDevice.getDeviceName();
					if (!name.equals("telronia") && name != "telronia") {
						name.equals("yicheng");
					}
				}

				break;

			case 1115:
				Log.e("tag", "error" + (int) msg.obj);
				break;
			case 258:
				mAif.showAlert(R.string.toast_net_error);
				break;
			case 0:
				if (updatesObj != null) {
					new UpdateManager(mContext);
				}
				break;
			case 907:
				ToastUtils.show(mContext, "上传失败", Toast.LENGTH_SHORT);

				break;

			case 909:
				ToastUtils.show(mContext, "请输入正确身份证", Toast.LENGTH_SHORT);
				break;

			case 200:
				ToastUtils.show(mContext, "上传成功", Toast.LENGTH_SHORT);
				break;
			default:
			}
		};
	};

	private int editStatus = 1;
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				pd.dismiss();
				String errors = (String) msg.obj;
				mAif.showAlert(mContext.getResources().getString(R.string.up_pic_fail) + errors.toString());
				break;
			case 11:
				pd.dismiss();
				String resultStr = (String) msg.obj;
				Log.e("tag", "resultStr" + resultStr);
				if (resultStr != null) {
					mAif.showAlert(mContext.getResources().getString(R.string.up_pic_success));
					ContentValues values = new ContentValues();
					String where = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
					String whereValue = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
					String[] args = { where };
					values.put("imgpath", resultStr.toString());
					DatabaseHelper madb = new DatabaseHelper(mContext, "telroniaW", 27);
					SQLiteDatabase db = madb.getWritableDatabase();
					db.update("iccard", values, whereValue + "=?", args);
					db.close();
					madb.close();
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
				String resultStr = "";
				String BOUNDARY = UUID.randomUUID().toString();
				URL url = new URL(imgUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
				conn.setRequestProperty("sign", Tools.getSign());
				conn.setRequestProperty("userid", Tools.getUserID(mContext));
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				StringBuffer sb = new StringBuffer();
				sb.append("&data:");
				dos.write(sb.toString().getBytes());
				// 读取文件
				File file = new File(urlpath);
				InputStream is = new FileInputStream(file);
				byte[] bytes = new byte[is.available()];
				is.read(bytes);
				is.close();
				dos.write(bytes);
				dos.flush();
				dos.close();

				int code = conn.getResponseCode();
				if (code == 200) {
					resultStr = NetUtil.readString(conn.getInputStream());
					Log.e("resultStr", resultStr);
					UploadHeadImgBean uploadHeadImgBean = JsonUtil.jsonToBean(resultStr, UploadHeadImgBean.class);
					if (uploadHeadImgBean.getCode() == 200) {
						msg.what = 11;
						msg.obj = uploadHeadImgBean.getIcon();
					} else {
						msg.what = 10;
						msg.obj = uploadHeadImgBean.getMsg();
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

	Runnable okUploadImageRunnable = new Runnable() {
		@Override
		public void run() {

			final File file = new File(urlpath);
			MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/octet-stream");

			OkHttpClient client = new OkHttpClient();

			RequestBody fileBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
			RequestBody requestBody = new MultipartBody.Builder()
					.addFormDataPart("file", file.getName(), fileBody)
					.addFormDataPart("sign", Tools.getSign())
					.addFormDataPart("userid", Tools.getUserID(mContext))
					.build();
			Request request = new Request.Builder()
					.url(imgUrl)
					.post(requestBody)
					.build();
			Call call = client.newCall(request);
			try {
				Response response = call.execute();
				String result = response.body().string();
				final UploadHeadImgBean bean = JsonUtil.jsonToBean(result, UploadHeadImgBean.class);
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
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

	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			int id = v.getId();
			if (id == R.id.pickPhotoBtn) {
				Intent intent1 = new Intent(Intent.ACTION_PICK, null);
				/* 取得相片后返回本画面 */
				intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				mAif.startActivityForResult(intent1, 0);
			}
		}
	};

}
