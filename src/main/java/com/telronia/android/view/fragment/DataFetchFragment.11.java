package com.telronia.android.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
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
import com.telronia.android.model.FilterObj;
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

public class DataFetchFragment extends Fragment implements View.OnClickListener, ExchangeInterface{

	private Activity mContext;
	private MainActivity mActivity = null;
	private ActivityInterface mAif;
	private FilterObj mFilter;
	private static AlertDialog gDialog;
	UserData data1;
	private LoginUserBean userInfoBean;
	private List<PopupMessage> data = new ArrayList<>();
	private MZBannerView mMZBanner;//轮播控件
	private List<String> list;//轮播图必须的
	private List<HomeListBean> mHomeListBeanlist = new ArrayList<>();
	private EditText homeSearch;//首页搜索框
	ProgressDialog mProgressDialog;
	private RecyclerView homeSearchList;//首页搜索结果列表
	private HomeSearchAdapter mHomeSearchAdapter;


	//系统分享
	private void share(String s) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.SEND");
		intent.setType("text/html");
		intent.putExtra("android.intent.extra.SUBJECT", "f分享");
		intent.putExtra("android.intent.extra.TEXT", "www.baidu.com");
		Intent chooser = Intent.createChooser(intent, "分享");
		mActivity.startActivity(chooser);
	}

	//分享功能
	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		//标题
		oks.setTitle("加入健康家享受慢病管理服务，轻松掌握慢病");
		//文本
		oks.setText("用健康，守护爱");
        // 分享链接
        oks.setUrl("http://healthhome.example/");
        // 分享图标
        oks.setImageUrl("http://mapi.example/uploads/logo.png");
		// 评论
		oks.setComment("");
		// 启动分享GUI
		oks.show(mActivity);

	}

	//分享到微信
	private void ShareWechatMom(){
		Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setText("用健康，守护爱");
        sp.setUrl("http://healthhome.example/");
        sp.setTitle("加入健康家享受慢病管理服务，轻松掌握慢病");
        Platform czp = ShareSDK.getPlatform(Wechat.NAME);
        czp.share(sp);
	}


	/**
	 * 字符串转double，为空或解析失败时返回默认值
	 * @param oldVal
	 * @param newVal
	 * @return
	 */
	public static double convertToDouble(String oldVal, double newVal){
		if(TextUtils.isEmpty(oldVal))
			return newVal;
		try {
			return Double.parseDouble(oldVal);
		}
		catch(Exception e){
			return newVal;
		}
	}

	private void update() {

		final String URL_UPDATE = "http://cem.example/EmDataController/AppVersion.do?" +
				"versionapp=" + String.valueOf(Tools.getVersionCode(mContext)) +
				"&&Unique_identification=" + HDUrl.getEmid(mContext);
		Log.e("tb","URL_UPDATE="+URL_UPDATE);
		HDUrl.okGet(URL_UPDATE,new OkHttpCallBack<String>() {

			@Override
			public void onSuccess(String message) {
				Log.e("tb","value--"+message);
				if(!message.equals("0")){
					final String message2 = message;
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showNormalDialog(message2);
						}
					});
				}

			}

			@Override
			public void onError(int code, String msg) {

			}
		});

	}



	private void showNormalDialog(final String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("更新提示");
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!HDUrl.isFastClick()){
					if (Tools.isAvilible(mContext, "com.qihoo.appstore")) {
						Intent intent = new Intent(Intent.ACTION_VIEW); 
						intent.setData(Uri.parse("market://details?id=com.telronia.android.health")); 
						intent.setPackage("com.qihoo.appstore"); 
						mActivity.startActivity(intent);
					} else {

						ToastUtils.showShort(mContext,"请您下载360手机助手更新app");
					}
				}
			}
		});
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mAif.finish();
			}
		});
		builder.show();
	}

	//判断网络
	private static boolean checkNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			return true;
		}
		return false;
	}


	/**
	 * 提示用户完善基本信息
	 */
	private void showPerfectUserInfo(){
		final AlertDialog.Builder builder =new AlertDialog.Builder(mContext);
		builder.setTitle("怡康云");
		builder.setCancelable(false);
		builder.setMessage(R.string.perfect_userinfo);
		builder.setPositiveButton(mContext.getString(R.string.active_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!HDUrl.isFastClick()){
					mAif.showPage(-1, 21, -1, null, -1,
							MAnimation.push_left_in,MAnimation.push_left_out);
					dialog.dismiss();
				}
			}
		});
		builder.setNegativeButton(mContext.getString(R.string.active_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!HDUrl.isFastClick()){
					dialog.dismiss();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}



	public void hintKeyBoard() {
		// 拿到InputMethodManager
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && mContext.getCurrentFocus() != null
				&& mContext.getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS); // 关闭键盘
		}
	}

	private void initSeachRecyclerData() {
		MultipartBody body = new MultipartBody.Builder()
				.addFormDataPart("userId", Tools.getUserID(mContext))
				.addFormDataPart("name", homeSearch.getText().toString())
				.addFormDataPart("Unique_identification",HDUrl.getEmid(mContext))
				.build();
		String url = "http://manage.example/MessageController/selectAllZxAndHealthByName.do"; //信息搜索的网址
		HDUrl.postHomeSearch(url, body, new OkHttpCallBack<HomeSearchBean>() {


			@Override
			public void onSuccess(HomeSearchBean value) {

				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				Log.e("tag","请求成功");
				value.getCode();
				Log.e("tag","value.getCode===="+ value.getCode());
				if ((value.getCode() == 400) || (value.getData1().size() == 0 && value.getData2().size() == 0)){

					new Handler(mContext.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {

							Toast.makeText(mContext,"暂无搜索数据",Toast.LENGTH_SHORT).show();
						}
					});

				}else {
					List<HomeSearchBean.Data1Bean> data1 = value.getData1();
					for (int i = 0; i < data1.size(); i++) {
						HomeSearchBean.Data1Bean  mData1 = data1.get(i);
						HomeListBean  mHomeListBean = new HomeListBean();
						mHomeListBean.setName(mData1.getZx_name());
						mHomeListBean.setAddtime(mData1.getZx_addtime());
						mHomeListBean.setId(mData1.getId());
						mHomeListBean.setCount(mData1.getZx_count());
						mHomeListBean.setLogo(mData1.getZx_logo());
						mHomeListBean.setJj(mData1.getZx_jj());
						mHomeListBeanlist.add(mHomeListBean);
					}
					List<HomeSearchBean.Data2Bean> data2 = value.getData2();
					for (int i = 0; i < data2.size(); i++) {
						HomeSearchBean.Data2Bean  mData2 = data2.get(i);
						HomeListBean   mHomeListBean = new HomeListBean();
						mHomeListBean.setName(mData2.getHealth_name());
						mHomeListBean.setAddtime(mData2.getHealth_addtime());
						mHomeListBean.setId(mData2.getId());
						mHomeListBean.setCount(mData2.getHealth_count());
						mHomeListBean.setLogo(mData2.getHealth_logo());
						mHomeListBean.setJj(mData2.getHealth_jj());

						mHomeListBeanlist.add(mHomeListBean);
					}
					new Handler(mContext.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							LinearLayoutManager linearManager=new LinearLayoutManager(mContext);
							linearManager.setOrientation(LinearLayoutManager.VERTICAL);
							linearManager.setReverseLayout(false);
							homeSearchList.setLayoutManager(linearManager);
							mHomeSearchAdapter = new HomeSearchAdapter(mHomeListBeanlist,mContext);
							homeSearchList.setAdapter(mHomeSearchAdapter);
							initHomeSearchClick(mHomeListBeanlist);
						}
					});


				}
			}



			@Override
			public void onError(int code, String msg) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				Log.e("tag","请求失败");

			}
		});

	}


	public void initHomeSearchClick(final List<HomeListBean> mList){
		mHomeSearchAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
			@Override
			public void onItemClick(int position) {
				if(!HDUrl.isFastClick()){
					FilterObj filterObj = new FilterObj();
					filterObj.setFlag(mList.get(position).getId());
					if (mList.get(position).getDzcount()!=null){
						mAif.showPage(-1, 75, -1, filterObj, -1,
								MAnimation.push_left_in,MAnimation.push_left_out);
					}else if (mList.get(position).getDzcount()==null){
						mAif.showPage(-1, 74, -1, filterObj, -1,
								MAnimation.push_left_in,MAnimation.push_left_out);
					}

				}
			}
		});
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



	public void setFilterObj(int requestCode, FilterObj mFilter){

		this.mFilter = mFilter;
		if(this.mFilter != null)
		{
			int flag = this.mFilter.getFlag();
			switch (flag){
			case 123:

				userInfoBean =  Tools.getLoginUser(mContext);

				if (userInfoBean.getCard()!=null){
					String eiduser = userInfoBean.getCard() ;
					String height=HttpRequestTool.getUserInfoCard(mContext,eiduser).getUser_height();
					if (height==null || height.equals("0")){
						showPerfectUserInfo();
					}
				}
			}
		}
	}


	/*生成当日的请求校验key*/
	public static String getMD5Code(){
		Date today = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(today);
		dateString = Tools.md5Decode("YOUR_KEY_SALT") + dateString;
		dateString = Tools.md5Decode(dateString);
		return dateString;
	}

	/**
	 * 初始化定位
	 */
	private void initLocationOption() {
		LocationClient mLocClient = new LocationClient(mContext.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		mLocClient.registerLocationListener(new MyLocationListener());
		LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;//设置定位模式
		option.setLocationMode(tempMode);
		String tempcoor = "bd09ll";//设置坐标类型
		option.setCoorType(tempcoor);
		int span = 0;
		option.setScanSpan(span);//设置发起定位请求的间隔
		option.setIsNeedAddress(true);//设置是否需要地址信息
		option.setIsNeedLocationDescribe(true);
		//设置是否需要地址描述
		option.setNeedDeviceDirect(false);
		//设置是否需要设备方向结果
		option.setLocationNotify(false);
		//设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIgnoreKillProcess(true);
		//设置是否在stop的时候杀死定位进程
		option.setIsNeedLocationDescribe(true);
		//设置是否需要位置语义化结果
		option.setIsNeedLocationPoiList(true);
		//设置是否需要POI结果
		option.SetIgnoreCacheException(false);
		option.setOpenGps(true);
		//设置是否开启Gps定位
		option.setIsNeedAltitude(false);
		//设置定位时是否需要海拔信息
		mLocClient.setLocOption(option);
		mLocClient.start();//开始定位
	}


	/**
	 * 实现定位回调
	 */
	public class MyLocationListener extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			double latitude = location.getLatitude();    //获取纬度信息
			double longitude = location.getLongitude();    //获取经度信息
			float radius = location.getRadius();    //获取定位精度

			location.getCoorType();

			int errorCode = location.getLocType();
			//获取定位类型、定位错误返回码
			Log.e("tag", "获取纬度信息==========" + latitude);
			Log.e("tag", "获取定位精度==========" + radius);
			Log.e("tag", "获取经度信息==========" + longitude);
			Log.e("tag", "errorCode==========" + errorCode);

			String city = location.getCity();
			String province = location.getProvince();

			if (errorCode == 62) {
				Log.e("tag", "获取经纬度失败");

			} else if (errorCode == 161) {
				//请求服务器
				getAddress(String.valueOf(longitude), String.valueOf(latitude), city, province);
			}
		}
	}

	/**
	 * 定位信息请求服务器
	 */
	private void getAddress(String longitude, String latitude, String city, String province) {
		final MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		builder.addFormDataPart("userid", Tools.getUserID(mContext));
		builder.addFormDataPart("ycgl_key", getMD5Code());
		builder.addFormDataPart("latitude", latitude);
		builder.addFormDataPart("longitude", longitude);
		builder.addFormDataPart("user_city", city);
		builder.addFormDataPart("user_province", province);
		builder.addFormDataPart("Unique_identification",HDUrl.getEmid(mContext));

		String url = "http://cem.example/LoginController/LongitudeAndLatitude.do";
		HDUrl.postAddress(url, builder.build(), new OkHttpCallBack<String>() {

			@Override
			public void onSuccess(final String value) {


				new Handler(mContext.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext,""+value,Toast.LENGTH_SHORT).show();
						Log.e("tag", "请求成功");

					}
				});
			}

			@Override
			public void onError(int code, final String msg) {

				new Handler(mContext.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext,""+msg,Toast.LENGTH_SHORT).show();
						Log.e("tag", "请求失败");
					}
				});

			}
		});

	}






	@Override
	public void onEcgWaveChanged(ArrayList<Integer> waveData, int lead, int mp, int samples) {

	}

	/*轮播图类*/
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
		public void onBind(Context context, int position, final String data) {
			// 数据绑定
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ImageLoaderUtil.loadCenter(mImageView, data);
				}
			});
		}
	}



	/*轮播图*/
	private void setBanner(List<String> data){
		//设置轮播的监听事件
		mMZBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mMZBanner.setPages(data, new MZHolderCreator<BannerViewHolder>() {
			@Override
			public BannerViewHolder createViewHolder() {
				return new BannerViewHolder();
			}
		});
		//开始轮播
		mMZBanner.start();

	}



}
