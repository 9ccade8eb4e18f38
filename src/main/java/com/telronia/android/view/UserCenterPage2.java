/*
 * Drives a profile-editing page. It loads the signed-in user's details from the local "iccard"
 * table and lets the user change gender, height, birthday and phone through dialogs. It then posts
 * the edited form to a user-update endpoint. The constructor wires the clickable views to onClick
 * and starts a remote lookup for the face-enrolment status and avatar URL; the local row is read
 * only on the first onAnimationEnd. A new avatar goes through a camera or gallery intent, a crop
 * intent and onActivityResult, then a background multipart upload whose outcome reaches the
 * handler as a Message. Fields such as birthdaySQL, tallSQL, genderStr, heightStr and user_picpath
 * are shared between the dialog callbacks, the load step and saveInfo.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telronia.android.MainActivity;
import com.telronia.android.beans.LoginBean;
import com.telronia.android.beans.TestBean;
import com.telronia.android.beans.UploadHeadImgBean;
import com.telronia.android.com.baidu.api.fl.RegActivity;
import com.telronia.android.control.MAnimation;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.dialog.BindPhoneDialog;
import com.telronia.android.dialog.BindPhoneInterface;
import com.telronia.android.dialog.SelectBirthdayDialog;
import com.telronia.android.dialog.SelectBirthdayInterface;
import com.telronia.android.dialog.SelectGenderDialog;
import com.telronia.android.dialog.SelectGenderInterface;
import com.telronia.android.dialog.SelectHeightDialog;
import com.telronia.android.dialog.SelectHeightInterface;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.UserInformation;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.pic.CircleImg;
import com.telronia.android.pic.FileUtil;
import com.telronia.android.pic.SelectPicPopupWindow;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.JsonUtil;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;
import com.telronia.android.utils.MIUIUtils;
import com.telronia.android.utils.PhotoUtils;
import com.ft.analysis.obj.UserInfo;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UserCenterPage2 extends BasePage implements View.OnClickListener {
	/**
	 * Request codes passed to the intents started through mAif and matched in onActivityResult: 1
	 * for the camera, 0 for the gallery pick and 2 for any crop result.
	 */
	private static final int REQUESTCODE_TAKE = 1;// 定义返回的请求码
	private static final int REQUESTCODE_PICK = 0;
	private static final int REQUESTCODE_CUTTING = 2;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Set by the first onAnimationEnd, so the cached row is loaded into the views only once per
	 * instance.
	 */
	private boolean isFinishedInit = false;
	/**
	 * Filled in by onAttachedToWindow and handed back to showPrevious when goBack returns to the
	 * earlier page; it is 1 until then.
	 */
	private int mFromViewFlag = 1;
	private Activity mContext;
	private View mView;
	private ActivityInterface mAif;
	private final LinearLayout userInfoLayout;
	private final ImageView btn_back;
	private LinearLayout addAvatar;//弹出框
	private CircleImg avatar_img;
	private EditText name_text;
	private EditText userID_text;
	private String userIDStr,nameStr;
	/**
	 * Holds the birthday from the stored row or from the birthday dialog; saveInfo sends it
	 * through getTime.
	 */
	private String birthdaySQL = "";
	private String userIDSQL = "";
	private ProgressDialog pd;
	private TextView gender_text;
	private TextView old_text;
	private String oldStr = "";
	private TextView height_text;
	/**
	 * genderStr is the numeric gender shown and sent (1 shows the man image, 2 the lady image).
	 * type is set in getCacheUserInfo and passed to Tools.setLoginUser. label comes from
	 * setFilterObj and picks the back navigation.
	 */
	private int genderStr,type,genderSQL,label;
	private String heightStr = "";
	public RelativeLayout userBg;
	private LinearLayout save_text;
	/**
	 * Capture target created by getPicFromCamera and read again when the camera result arrives, so
	 * the two calls must run on the same instance.
	 */
	private File tempFile;
	/**
	 * Login key value used to find the current user's row in the local table; when it is null no
	 * row is read.
	 */
	private String cardSQL = "";
	/**
	 * Height as loaded from the local row, without the "cm" suffix; saveInfo compares it with the
	 * edited height.
	 */
	private String tallSQL = "";
	private EditText phone_text;
	private String phoneStr;
	private TextView faceRegister;
	private String  nameSQL = "";
	/**
	 * user_picpath is the remote avatar URL from onShowPortrait and decides whether a gender
	 * default image may replace the avatar; urlpath is the local file written from the cropped
	 * bitmap and then uploaded.
	 */
	private String  user_picpath,urlpath;

	/**
	 * Static, so the last returned upload path is shared across all instances of this page.
	 */
	private static String resultStr;
	private String imgUrl = "https://api.example/UserController/file_upload.do";
	private static final int CAMERA_REQUEST_CODE = 22;
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
	/**
	 * Fixed capture and crop targets, used only in the branches taken when a MIUIUtils check is
	 * true.
	 */
	private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
	private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
	private Uri imageUri;
	private Uri cropImageUri;
	private static final int ALBUM_REQUEST_CODE = 11;
	private static final int CROP_REQUEST_CODE = 33;

	/**
	 * Finds the views, makes this page the click listener for each one, sets the title and
	 * right-button texts and starts the portrait lookup; that lookup's result arrives later on the
	 * main looper.
	 */
	public UserCenterPage2(Activity mContext, View view, ActivityInterface aif) {
		super(mContext, view, aif);
		this.mContext = mContext;
		this.mView = view;
		this.mAif = aif;


		btn_back = (ImageView) view.findViewById(R.id.iv_bar_left_userinof);
		btn_back.setOnClickListener(this);
		TextView tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
		// Started before the local row is loaded, so user_picpath may still be null when
		// getCacheUserInfo chooses a default avatar by gender.
		onShowPortrait();
		tv_bar_title.setText("编辑资料");
		TextView tv_bar_right = (TextView) view.findViewById(R.id.tv_bar_right);
		tv_bar_right.setText("切换用户");
		tv_bar_right.setOnClickListener(this);
		userID_text = (EditText) view.findViewById(R.id.userinfo_ed_ID);
		name_text = (EditText) view.findViewById(R.id.userinfo_ed_name);
		phone_text = (EditText) view.findViewById(R.id.userinfo_tv_phone);
		faceRegister = (TextView) view.findViewById(R.id.face_register);
		gender_text = (TextView) view.findViewById(R.id.userinfo_tv_gender);
		old_text = (TextView) view.findViewById(R.id.userinfo_tv_old);
		height_text = (TextView) view.findViewById(R.id.userinfo_tv_height);

		userInfoLayout = (LinearLayout) view.findViewById(R.id.user_info_layout);

		save_text = (LinearLayout) view.findViewById(R.id.userinfo_tv_save);
		avatar_img = (CircleImg) view.findViewById(R.id.userinfo_iv_head);
		addAvatar = (LinearLayout) view.findViewById(R.id.add_avatar);

		gender_text.setOnClickListener(this);
		old_text.setOnClickListener(this);
		height_text.setOnClickListener(this);

		faceRegister.setOnClickListener(this);
		phone_text.setOnClickListener(this);
		save_text.setOnClickListener(this);
		avatar_img.setOnClickListener(this);
		userInfoLayout.setOnClickListener(this);
		addAvatar.setOnClickListener(this);
		
		// On API 19 and above the "toptop" spacer is sized to the full display width and to the
		// platform status bar height.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			int result = 0;
			  // Looks up the platform dimension by name; if it is missing the id is 0 and the
			  // spacer height stays 0.
			  int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
			  if (resourceId > 0) {
			     result = mContext.getResources().getDimensionPixelSize(resourceId);
			  }
			LinearLayout head = (LinearLayout) mView.findViewById(R.id.toptop);
	        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(mContext.getWindowManager().getDefaultDisplay().getWidth(),result);
	        head.setLayoutParams(para);
		}

	}

	// 通过用户ID获取人脸录入状态和用户头像
	private void onShowPortrait() {
		// Nothing is requested when no user id is stored.
		String UserId = Tools.getUserID(mContext);
		if(UserId != null){
				// The query passes the stored user id and the value from HDUrl.getEmid as
				// parameters.
				HDUrl.getProteait("https://api.example/UserController/selectUserById.do?userId="+UserId+"&&" +"Unique_identification="+ HDUrl.getEmid(mContext), new OkHttpCallBack<UserInformation>() {
					@Override
					public void onSuccess(final UserInformation value) {
						Log.e("tag","请求成功");
						// View updates from the callback are posted to the main looper, because
						// views may only be touched on that thread.
						new Handler(mContext.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								if(200 == value.getCode()){
									String face_status = value.getData().getUser_face_status();
									// Status "1" replaces the registration click handler with one
									// that only shows a toast. Status "2" keeps the handler set in
									// onClick and changes the label text. Any other value leaves
									// the label as it is.
									if("1".equals(face_status)){
										faceRegister.setText("人脸已录入，可直接人脸登录");
										faceRegister.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Toast.makeText(mContext, "人脸已录入", Toast.LENGTH_SHORT).show();
											}
										});
									}else if("2".equals(face_status)){
										faceRegister.setText("注册人脸后直接登录");
									}
								}
								// Glide shows the lady drawable while the image loads and the man
								// drawable if loading fails.
								if(200 == value.getCode() && value.getData().getUser_picpath() != null){
									user_picpath = value.getData().getUser_picpath();
									Glide.with(mContext)
											.load(user_picpath)
											.placeholder(R.drawable.lady)
											.dontAnimate()
											.error(R.drawable.man)
											.into(avatar_img);
									Log.e("tag","头像获取成功");
								}else{
									Log.e("tag","获取数据为空");
								}
							}
						});
					}

					@Override
					public void onError(int code, String msg) {
						Log.e("tag","error"+code);
						Log.e("tag","请求失败");
					}
				});

		}
	}

	@Override
	public void onAttachedToWindow(int fromViewFlag, int intentFlag) {
		mFromViewFlag = fromViewFlag;
	}

	@Override
	public void onStart() {

	}
	@Override
	public void onDetachedFromWindow(int showViewFlag) {
	}
	@Override
	public void onAnimationEnd(Animation animation, int flag) {
		if (isFinishedInit) {
			return;
		}
		isFinishedInit = true;
		SharedPreferences pre = mContext.getSharedPreferences("isLogin", Context.MODE_PRIVATE);
		if(pre != null){
			 cardSQL = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
			 Log.e("tb", "cardSQL--" + cardSQL);
		}
		getCacheUserInfo();
	}

	/**
	 * 获取缓存中的个人信息
	 */
	private void getCacheUserInfo() {
		// Opens the local database and walks every row of "iccard", filling the form from each row
		// whose login key column equals cardSQL.
		DatabaseHelper dHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase db = dHelper.getReadableDatabase();
		Cursor cursor = db.query("iccard", new String[] { "id", "card","birthday", "weight", "height","name", "gender","pswd","crowd","tall","iccardactived","imgpath","phone","idcardactived" }, null, null, null, null, null);
		
		// Column name chosen by Tools from the login method; each row's value in that column is
		// compared against cardSQL.
		String whereColumn = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);//根据不同登录方式，选择键值
		if(whereColumn == "phone"){
			this.type = 2;

		}else{
			this.type = 1;
		}
		// 给出配置文件中的手机号或者infocard  对应Document_number
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			 String newHealthCard = cursor.getString(cursor.getColumnIndex(whereColumn));
			 Log.e("tb","newHealthCard--"+newHealthCard);
			// With no stored login key the walk stops at the first row, closing the cursor and
			// helper, and the form stays empty.
			if (cardSQL == null) {
				cursor.close();
				dHelper.close();
				return;
			}
			// Each matching row overwrites the name, gender, birthday, height, phone and id
			// number, so if several rows match, the last one shown is what remains.
			if (cardSQL.equals(newHealthCard)) {//比对数据库和SharedPreferences中数据，保证唯一
				this.userIDSQL = cursor.getString(cursor.getColumnIndex("idcardactived"));

				this.genderStr = cursor.getInt(cursor.getColumnIndex("gender"));
				this.nameSQL = cursor.getString(cursor.getColumnIndex("name"));
		    	this.birthdaySQL = cursor.getString(cursor.getColumnIndex("birthday"));
		    	this.tallSQL = cursor.getString(cursor.getColumnIndex("height"));
		    	this.phoneStr = cursor.getString(cursor.getColumnIndex("phone"));
		    	Log.e("tb", "userIDSQL身份证号---" + userIDSQL);
		    	name_text.setText(nameSQL);
				// The gender default image is set only while no remote avatar URL is known, so a
				// picture already loaded by onShowPortrait is kept.
				if(this.genderStr == 1){//男
					gender_text.setText("男");
					Log.e("tag","urlpath1===="+user_picpath);
					if(user_picpath == null || "".equals(user_picpath) || TextUtils.isEmpty(user_picpath)){
						avatar_img.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.man));
					}
				}else if(this.genderStr == 2){//女
					gender_text.setText("女");
					if(user_picpath == null || "".equals(user_picpath) || TextUtils.isEmpty(user_picpath)){
						avatar_img.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.lady));
					}
				}

				// Tools derives the age from the stored birthday; if parsing throws, the age label
				// keeps its earlier text.
				try {
					old_text.setText(""+ Tools.getAge(Tools.parse(birthdaySQL)));
					Log.e("tb", "bir-----" + Tools.getAge(Tools.parse(birthdaySQL)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The "cm" suffix is for display only; saveInfo strips it again before sending.
				height_text.setText(tallSQL + "cm");
				// Tools.setHight is called only when a height exists, because parseFloat throws on
				// an empty string.
				if (!TextUtils.isEmpty(tallSQL)) {
					Tools.setHight(mContext, Float.parseFloat(tallSQL));
				}
				// A stored id number locks the field against editing. Otherwise the typed text is
				// kept in userIDStr.
				if (userIDSQL != null && !userIDSQL.equals("")) {
					userID_text.setFocusable(false);
					userID_text.setFocusableInTouchMode(false);
					userID_text.setText(userIDSQL);
				} else {
					userIDStr =userID_text.getText().toString().trim();
					Log.e("tb", "userIDStr--********************" + userIDStr);
				}
				// A stored phone number locks the phone field. Setting it not clickable after the
				// listener was registered means a tap no longer opens the bind dialog.
				if(phoneStr != null && !phoneStr.equals("")){
					phone_text.setClickable(false);
					phone_text.setFocusable(false);
					phone_text.setFocusableInTouchMode(false);
					phone_text.setText(phoneStr);
					
				}

			}
			cursor.moveToNext();
		}
		cursor.close();
		dHelper.close();
	}

	@Override
	public void setFilterObj(int route, FilterObj fo) {
		super.setFilterObj(route, fo);
		if (fo != null) {
			this.label = (int) fo.getTag();
			Log.e("tag------------" , "label"+label);
			if(3 == label){
				TestBean testBean = new TestBean();
				testBean.setUrl("111");
			}
		}
	}

	/*
	 * 返回
	 */
	private void goBack() {
		
		// 需要运行在主线程
		new Handler(mContext.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {

				// Label 1 starts MainActivity with the extra "faceStart" set to "1". Any other
				// label returns to the previous page with right-push animations, using
				// mFromViewFlag.
				if(label == 1){ //表示从主页面进来的

					Intent intent = new Intent(mContext,MainActivity.class);
					intent.putExtra("faceStart","1");
					mContext.startActivity(intent);

				}else{

					mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in,MAnimation.push_right_out);

				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!HDUrl.isFastClick()) {
			goBack();
			Log.e("tag","点击了返回");
		}
		return true;
	}

	// 网络判断
	private boolean checkNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			return true;
		}
		return false;
	}

	@Override
	public int getMyViewPosition() {
		return 21;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		// Every branch except face registration first checks HDUrl.isFastClick, so rapid repeated
		// taps are ignored.
		switch (v.getId()) {
		case R.id.userinfo_tv_phone://修改手机号
			if (!HDUrl.isFastClick()) {
				// The dialog writes the bound number into the field, which saveInfo reads again at
				// save time.
				BindPhoneDialog bindPhone = new BindPhoneDialog(mContext);
				bindPhone.setBindPhoneInterface(new BindPhoneInterface() {
					public void onBcakPhone(String phone) {
						phone_text.setText(phone);
					}
				});
				bindPhone.show();
			}
			break;
		case R.id.iv_bar_left_userinof://返回键
			if (!HDUrl.isFastClick()) {
				goBack();
				Log.e("tag","点击了返回");
			}
			break;
		case R.id.tv_bar_right://切换用户
			if (!HDUrl.isFastClick()) {
				// Switching user deletes every row of the "ecgW" table before asking mAif to show
				// page 5 from this page's position.
				DatabaseHelper dHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
				SQLiteDatabase db = dHelper.getWritableDatabase();
				db.execSQL("delete from ecgW");
				db.close();
				dHelper.close();
				// 进入系统初始化阶段
				mAif.showPage(getMyViewPosition(), 5,
						-1, null, -1,
						MAnimation.push_left_in, MAnimation.push_left_out);
			}
			break;
		// The avatar and the add_avatar view open the same choice popup, anchored at the bottom of
		// the info layout; the choices are handled by itemsOnClick.
		case R.id.userinfo_iv_head://头像
			if (!HDUrl.isFastClick()) {
				//显示出来
				menuWindow = new SelectPicPopupWindow(mContext, itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation(mView.<View>findViewById(R.id.user_info_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 10, 10); // 设置layout在PopupWindow中显示的位置

			}
			break;
		case R.id.add_avatar://弹出头像框
			if (!HDUrl.isFastClick()) {
				menuWindow = new SelectPicPopupWindow(mContext, itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation(mView.<View>findViewById(R.id.user_info_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 10, 10); // 设置layout在PopupWindow中显示的位置


			}
			break;
		case R.id.userinfo_tv_gender://选择性别
			if (!HDUrl.isFastClick()) {
				SelectGenderDialog selectGender = new SelectGenderDialog(
						mContext);
				selectGender.setSelectGenderInterface(new SelectGenderInterface() {

					@Override
					public void onBackGender(String result, int genderValue) {

						gender_text.setText(result);
						genderStr = genderValue;
						if(genderStr == 1){//男
							Log.e("tag","urlpath3===="+user_picpath);
							if(user_picpath == null || user_picpath.equals("") || TextUtils.isEmpty(user_picpath)){
								avatar_img.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.man));
							}
						}else if(genderStr == 2){//女
							Log.e("tag","urlpath4===="+user_picpath);
							if(user_picpath == null || user_picpath.equals("") || TextUtils.isEmpty(user_picpath)){
								avatar_img.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.lady));
							}
						}
						Log.e("tb","genderStr--"+genderStr);
					}
				});

				selectGender.show();
			}

			break;
		case R.id.userinfo_tv_height://选择身高
			if (!HDUrl.isFastClick()) {
				SelectHeightDialog selectHeight = new SelectHeightDialog(
						mContext);
				selectHeight.setSelectHeightInterface(new SelectHeightInterface() {

					@Override
					public void onBackHeight(String result) {
						// heightStr is read again from this label at save time, so the label text
						// is what gets sent.
						height_text.setText(result + "cm");
						heightStr = result;
					}

				});
				selectHeight.show();
			}
			break;
		case R.id.userinfo_tv_old://选择出生日期
			if (!HDUrl.isFastClick()) {
				SelectBirthdayDialog selectBirthday = new SelectBirthdayDialog(
						mContext);
				selectBirthday.setSelectBirthdayInterface(new SelectBirthdayInterface() {

					@Override
					public void onBackBirthday(String result) {
						try {

							// birthdaySQL is updated before the age is computed, so a date the age
							// parser rejects is still kept for saving even though the age label
							// stays as it was.
							birthdaySQL = result;
							Log.e("tb", "bir返回的日期：" + birthdaySQL);
							old_text.setText(""+ Tools.getAge(Tools.parse(result)));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});
				selectBirthday.show();
			}
			break;
		case R.id.userinfo_tv_save://保存信息
			// The field values are captured on the main thread; saveInfo then runs the blocking
			// HTTP call on a new thread.
			if (!HDUrl.isFastClick()) { // 防止多次点击
				nameStr = name_text.getText().toString();
				userIDStr = userID_text.getText().toString();
				oldStr = old_text.getText().toString();
				heightStr = height_text.getText().toString();
				phoneStr = phone_text.getText().toString().trim();

				new Thread(new Runnable() {

					@Override
					public void run() {
						//修改数据库
						saveInfo();
					}
				}).start();

			}
			break;
		case R.id.face_register:
			// Face registration needs an id number in the field; otherwise a toast asks the user
			// to complete it and save.
			String iccard = userID_text.getText().toString();
			if(iccard.equals("") || iccard == null){
				Toast.makeText(mContext, "请完善身份证号并保存",Toast.LENGTH_SHORT).show();
			}else{
                Intent intent = new Intent(mContext, RegActivity.class);
                intent.putExtra("userCenterPage","userCenterPage");
                mContext.startActivity(intent);
            }
			break;

		default:
			break;
		}
	}

	// 日期格式化为 yyyy-MM-dd，解析失败时返回 null
	private String getTime(String birthdaySQL2) {
		String time = "";
		if (birthdaySQL2 != null && !birthdaySQL2.equals("")) {
			time = null;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date parse = null;
			try {
				parse = sdf.parse(birthdaySQL2);
				time = sdf.format(parse);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return time;
	}

	/**
	 * 保存修改后的数据
	 */
	private void saveInfo() {
		Log.e("tb","userIDSQL--"+userIDSQL);
		Log.e("tb","userIDStr--"+userIDStr);
		Log.e("tb","genderStr--"+genderStr);
		Log.e("tb","birthdaySQL--"+birthdaySQL);
		userIDStr = userID_text.getText().toString().trim();
		Log.e("tb","userIDStr--"+userIDStr);
		Log.e("tb","userID--===============" + Tools.getUserID(mContext));
			OkHttpClient okHttpClient = new OkHttpClient();
		if(Tools.getUserID(mContext) != null){
			Log.e("tag"," getTime(birthdaySQL)" + getTime(birthdaySQL));
			// The birthday is sent as "" when it is null or cannot be parsed. The height loses its
			// "cm" suffix, so a label of "170cm" is sent as "170".
			RequestBody requestBody = new FormBody.Builder()
					.add("name",nameStr)
					.add("idcard",userIDStr)
					.add("birthday",birthdaySQL==null||getTime(birthdaySQL)==null?"":getTime(birthdaySQL))
					.add("gender",genderStr+"")
					.add("height",tallSQL.equals(heightStr.replace("cm","")) ? tallSQL:heightStr.replace("cm",""))
					.add("sign", Tools.getSign())
					.add("userId", Tools.getUserID(mContext))
					.add("phone",phoneStr)
					.add("Unique_identification", HDUrl.getEmid(mContext))
					.build();

			final Request request = new Request.Builder()
					.post(requestBody)
					.url("https://api.example/UserController/updateUserById.do")
					.build();
			Call call = okHttpClient.newCall(request);
			try {
				// execute blocks this worker thread until the reply arrives. Any exception,
				// including a reply that does not parse, ends in the "save failed" toast.
				Response response = call.execute();
				String json = response.body().string();
				Log.e("tb","json="+json);
				final LoginBean bean = JsonUtil.jsonToBean(json, LoginBean.class);
				final LoginBean.DataBean user = bean.getData();

				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On code 200 the returned user record is built into a UserInfo and stored
						// as the login user through Tools and HttpRequestTool, and the page goes
						// back. Any other code shows the server message and keeps the page open.
						if (bean.getCode() == 200) {

							Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
							UserInfo userInfo = new UserInfo(user.getUser_idcard(),
									user.getUser_birthday(), user.getUser_weight(), user.getUser_height(),
									user.getUser_idcard(),
									"0", user.getUser_gender(),
									user.getUser_name(), "",
									user.getUser_idcard(), user.getUser_mobile(),
									user.getUser_pswd());
							Log.e("tb", "userInfo-" + userInfo.toString());
							Log.e("tb", "getUser_birthday----***==" + user.getUser_birthday());
							Log.e("tb", "getUser_birthday----=====" + userInfo.getAge());



							// type carries the login method found in getCacheUserInfo.
							Tools.setLoginUser(mContext, true, user.getUser_mobile(),user.getUser_idcard(), user.getId(),type,user.getUser_idcard(),user.getUser_pswd(),user.getUser_emid());
							HttpRequestTool.saveUser(mContext, userInfo);
							goBack();
						} else {
							Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});

			}catch (Exception e){
				e.printStackTrace();
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}


	}

	/**
	 * 拍照并通过 PhotoUtils 取得结果
	 */
	private void autoObtainCameraPermission() {

		// Reached when a MIUIUtils check is true. From API 23 it captures into the fixed photo.jpg
		// through PhotoUtils, wrapped by FileProvider from API 24; below API 23 it uses
		// getPicFromCamera.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if(hasSdcard()){

				imageUri = Uri.fromFile(fileUri);
				//通过FileProvider创建一个content类型的Uri  7.0以后的新功能
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

					imageUri = FileProvider.getUriForFile(mContext, "com.telronia.android.health.provider", fileUri);
				}

				PhotoUtils.takePicture(mAif, imageUri, REQUESTCODE_TAKE);

			}else{

				ToastUtils.showShort(mContext,"设备没有SD卡！");
			}

		} else {
			getPicFromCamera();
			// Set after getPicFromCamera, which is where tempFile gets its new file.
			imageUri = Uri.fromFile(tempFile);
		}


	}

	public static boolean hasSdcard(){
		String state = Environment.getExternalStorageState();
		// True only when the external storage state is MEDIA_MOUNTED.
		if(state.equals(Environment.MEDIA_MOUNTED)){
			return true;
		}else {

			return false;
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Dispatches on the request code. Every crop result ends in setPicToView or showImages,
		// and both of them start the upload.
		switch (requestCode) {
			case REQUESTCODE_PICK://相册
				// With no MIUIUtils match, or with no data, the picked URI goes straight to
				// startPhotoZoom.
				if ((!MIUIUtils.isMIUI() && !MIUIUtils.isSamSung()) || data == null) {
					try {
						startPhotoZoom(data.getData());
					} catch (NullPointerException e) {
						e.printStackTrace();//防止用户点返回键
					}
				} else if (hasSdcard()) {
					// Otherwise the picked item is resolved to a file path, wrapped by
					// FileProvider on API 24+, and PhotoUtils crops it 1:1 to 300×300 into
					// crop_photo.jpg.
					cropImageUri = Uri.fromFile(fileCropUri);

					Uri newFile = Uri.parse(PhotoUtils.getPath(mContext,data.getData()));
					Uri newUri = newFile;

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						newUri = FileProvider.getUriForFile(
								mContext,"com.telronia.android.health.provider",new File(newFile.getPath()));

					}
					PhotoUtils.cropImageUri(mAif,newUri, cropImageUri, 1, 1, 300, 300, REQUESTCODE_CUTTING);

				} else {

					ToastUtils.showShort(mContext,"设备没有SD卡！");
				}
				break;

			case REQUESTCODE_TAKE://拍照

				// Camera results are used only on RESULT_OK; a cancelled capture crops nothing.
				if (resultCode == Activity.RESULT_OK) {
					// The generic path crops tempFile, written by the camera intent from
					// getPicFromCamera.
					if (!MIUIUtils.isMIUI() && !MIUIUtils.isSamSung()) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //24及以上
							Uri providerUri = FileProvider.getUriForFile(mContext,"com.telronia.android.health.provider",tempFile);
							cropPhoto(providerUri);
						} else {
							cropPhoto(Uri.fromFile(tempFile));//拿到拍照的照片	传入裁剪方法
						}
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						cropImageUri = Uri.fromFile(fileCropUri);
						PhotoUtils.cropImageUri(mAif, imageUri, cropImageUri, 1, 1, 300, 300, REQUESTCODE_CUTTING);
					} else {
						cropPhoto(imageUri);
					}
				}
				break;

			case REQUESTCODE_CUTTING:// 取得裁剪后的图片
				Log.e("tag","data====="+data);
				// Generic crops return the bitmap inside the result Intent, while PhotoUtils crops
				// write to cropImageUri, which is read back here as a bitmap.
				if (!MIUIUtils.isMIUI() && !MIUIUtils.isSamSung()) {

					if (data != null) {
						setPicToView(data);//在这里进行上传
					}

				} else {

					Bitmap tagbitmap = PhotoUtils.getBitmapFromUri(cropImageUri,mContext);
					if(tagbitmap != null) {

						showImages(tagbitmap);
					}
				}
				break;

			default:
				break;
		}

		// The base class gets every result after the request code has been handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片方法实现
	 *
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a square crop scaled to 300×300, returned in the result extras under "data",
		// which setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		//下面这个crop = true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// 设置允许截取的图片区域
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 设置裁剪图片的保存宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		mAif.startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	private void showImages(Bitmap bitmap) {
		Bitmap newBitmap = bitmap;
		BitmapDrawable drawable = new BitmapDrawable(null,newBitmap);
		// The bitmap is saved to a local file for the upload and shown at once; the progress
		// dialog stays open until the handler dismisses it.
		urlpath = FileUtil.saveFile(mContext, "crop", newBitmap);
		Log.e("tag","urlPath===="+urlpath);
		avatar_img.setImageDrawable(drawable);


		pd = ProgressDialog.show(mContext, null, mContext.getResources().getString(R.string.up_pic_pd));
		new Thread(okUploadImageRunnable).start();
	}

	/**
	 * 保存裁剪之后的图片数据
	 *
	 * @param data
	 */
	private void setPicToView(Intent data) {
		// Without extras nothing is shown or uploaded.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap bitmap = extras.getParcelable("data");
			//转换成drawable
			BitmapDrawable drawable = new BitmapDrawable(null, bitmap);
			//保存在本地储存卡中
			urlpath = FileUtil.saveFile(mContext, "crop", bitmap);
			//设置图片
			avatar_img.setImageDrawable(drawable);
			//开始上传
			pd = ProgressDialog.show(mContext, null, mContext.getResources().getString(R.string.up_pic_pd));
			new Thread(okUploadImageRunnable).start();
		}
	}

	/**
	 * 当选择 拍照时调用
	 */
	private void getPicFromCamera() {
		tempFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");//用当前时间给取得的图片命名
		// 跳转到调用系统相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
			Uri uriForFile = FileProvider.getUriForFile(mContext, "com.telronia.android.health.provider", tempFile);
			//type为 contents://这种形式
			//给相机指定一个Uri用来保存拍摄照片时候的高清图片数据
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
			Log.e("dasd",uriForFile.toString());

		}else{
			//将拍摄的照片保存在tempFile的路径地址
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		}

		mAif.startActivityForResult(intent, REQUESTCODE_TAKE);
	}
	/**
	 * Same crop request as startPhotoZoom, plus read and write grants so the crop app can open a
	 * FileProvider URI.
	 */
	private void cropPhoto(Uri photoUri){
		Intent intentPhoto = new Intent("com.android.camera.action.CROP");
		//对目标应用临时授权该Uri所代表的文件
		intentPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intentPhoto.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		intentPhoto.setDataAndType(photoUri, "image/*");
		intentPhoto.putExtra("crop", "true");
		intentPhoto.putExtra("aspectX", 1);
		intentPhoto.putExtra("aspectY", 1);
		intentPhoto.putExtra("outputX", 300);
		intentPhoto.putExtra("outputY", 300);
		intentPhoto.putExtra("return-data", true);
		Log.e("tag","intent===="+intentPhoto);
		mAif.startActivityForResult(intentPhoto, REQUESTCODE_CUTTING);

	}


	/**
	 * Finds the media store row whose DATA path equals the file's absolute path and builds its
	 * content URI. When no row exists it inserts one for an existing file, and returns null for a
	 * missing file.
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA + "=? ",
				new String[]{filePath}, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			Uri baseURi = Uri.parse("content://media/external/images/media");
			return Uri.withAppendedPath(baseURi, "" + id);
		} else {
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}


	// 选择头像弹出框的点击事件
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is closed before the choice is handled.
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.takePhotoBtn:// 拍照
					if (!HDUrl.isFastClick()) {
						// Devices matched by neither MIUIUtils check use the direct camera intent;
						// the others go through autoObtainCameraPermission.
						if (!MIUIUtils.isMIUI() && !MIUIUtils.isSamSung()) {
							getPicFromCamera();
						} else {
							autoObtainCameraPermission();
						}
					}
					break;
				case R.id.pickPhotoBtn:// 相册
					if (!HDUrl.isFastClick()) {
						// The generic path picks from external images with ACTION_PICK; the others
						// use PhotoUtils.openPic. All of them report under REQUESTCODE_PICK.
						if (!MIUIUtils.isMIUI() && !MIUIUtils.isSamSung()) {
							Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
							pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							mAif.startActivityForResult(pickIntent, REQUESTCODE_PICK);
						} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							PhotoUtils.openPic(mAif, REQUESTCODE_PICK);
						} else {
							PhotoUtils.openPic(mAif, REQUESTCODE_PICK);
						}
					}
					break;
				default:
					break;
			}
		}
	};

	// 线程，开始上传数据
	Runnable okUploadImageRunnable = new Runnable() {

		@Override
		public void run() {
			// Runs on its own thread. Without a connection it posts a toast to the main looper,
			// closes the progress dialog and stops.
			checkNetwork(mContext);
			if (!checkNetwork(mContext)) {

				new Handler(mContext.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_LONG).show();
					}
				});
				pd.dismiss();
				return;
			}

			// Uploads the file at urlpath as an octet-stream part, together with type "1", the
			// user id and the getEmid value.
			File file = new File(urlpath);
			OkHttpClient okHttpClient = new OkHttpClient();
			MediaType MEDIA_TYPE_OCTET_STREAM = MediaType.parse("application/octet-stream");
			RequestBody requestBody = RequestBody.create(MEDIA_TYPE_OCTET_STREAM, file);

			MultipartBody multipartBody = new MultipartBody.Builder()
					.addFormDataPart("file", file.getName(), requestBody)
					.addFormDataPart("type","1")
					.addFormDataPart("userId", Tools.getUserID(mContext))
					.addFormDataPart("Unique_identification",HDUrl.getEmid(mContext))
					.build();

			HDUrl.postImageData(imgUrl, multipartBody, new OkHttpCallBack<UploadHeadImgBean>() {
				// One Message per callback object, so each upload reports to the handler once.
				Message msg = new Message();
				@Override
				public void onSuccess(UploadHeadImgBean responseBody) {

					// Maps the reply onto handler codes: 200 gives 11 with the icon path, -200
					// gives 12, and any other code gives 10 with the server message.
					if(responseBody.getCode() == 200){
						msg.what = 11;
						msg.obj =responseBody.getIcon();
					}else if(responseBody.getCode() == -200){
						msg.what = 12;
						msg.obj =responseBody.getCode();
					}else{
						msg.what = 10;
						msg.obj =responseBody.getMsg();
					}
					handler.sendMessage(msg);
				}
				@Override
				public void onError(int code, String errorMsg) {
					// Only error -3131 sets code 13. Any other error sends the message with what
					// still 0, so the handler's default branch just closes the dialog.
					if(code == -3131){
						msg.what = 13;
						msg.obj =code;
					}
					handler.sendMessage(msg);
				}
			});
		}
	};

	/**
	 * Bound to the looper of the thread that creates the page. Every case closes the progress
	 * dialog opened before the upload.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

				case 10:
					pd.dismiss();
					String failMsg = (String)msg.obj;
					mAif.showAlert(mContext.getResources().getString(R.string.up_pic_fail)+failMsg.toString());
					break;

				case 11:

					pd.dismiss();
					// The returned path is kept in the static resultStr and written to the imgpath
					// column of the row whose login key column matches the current key.
					resultStr = (String)msg.obj;

					if(resultStr!= null){
						mAif.showAlert(mContext.getResources().getString(R.string.up_pic_success));
						//向SQL数据插入urlPath = resultpath
						ContentValues values = new ContentValues();
						String whereArg = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
						String whereClause = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
						String[] whereArgs={whereArg};
						values.put("imgpath", resultStr.toString());
						DatabaseHelper dHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
						SQLiteDatabase db = dHelper.getWritableDatabase();
						db.update("iccard",values,whereClause+"=?",whereArgs);
						db.close();
						dHelper.close();
					}else{
						mAif.showAlert(mContext.getResources().getString(R.string.up_pic_fail));
					}

					break;

				case 12:

					pd.dismiss();
					break;
				case 13:

					pd.dismiss();
					Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					pd.dismiss();
					break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}

	});
}
