/*
 * Runs a login screen inside a page-based activity. It wires the form and navigation buttons, pads
 * the entered card number, and posts the credentials to a remote login endpoint on a worker
 * thread. It then handles the parsed reply on the UI thread: on code 200 it stores the user
 * locally, empties the ecgW table and moves on through loginHandler, and if user_x or user_y is
 * missing it requests permissions and opens the location settings. The fields username, password,
 * type, userinfo and mProgressDialog are shared by the click handler, the worker thread and the
 * handlers, so onClick must set them before registerHttp runs.
 */
package com.telronia.android.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.MainActivity;
import com.telronia.android.beans.LoginBean;
import com.telronia.android.com.baidu.api.fl.DetectLoginActivity;
import com.telronia.android.control.MAnimation;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.YCLoginObj;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.net.HttpGetResult;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;
import com.ft.analysis.obj.UserInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 登录页面
 */
@SuppressLint("ShowToast")
public class LoginPage extends BasePage implements OnClickListener, HttpGetResult.YCListener {

	private Button btn_login;
	private TextView btn_zg_login,faceLogin,btn_register,btn_forget;
	private EditText et_username,et_password;

	/**
	 * Set in onClick before the worker thread starts; username may already be left-padded with
	 * zeros when registerHttp reads it.
	 */
	private String username;
	private String password;
	/**
	 * Created lazily on the first login tap and then reused; it stays null until then, so the
	 * reply handlers check for null before dismissing.
	 */
	private ProgressDialog mProgressDialog;

	private Activity mContext;
	private ActivityInterface mAif;
	Message message = null;

	/**
	 * Parsed login reply: assigned on the worker thread, then read by the UI-thread runnable and
	 * by loginHandler.
	 */
	private LoginBean userinfo;
    /**
     * Taken from the incoming FilterObj tag; when it is 1, goBack starts MainActivity instead of
     * returning to the previous page.
     */
    private int label;
    private static final int PERMISSON_REQUESTCODE = 100;

    /**
     * Checked one by one in initPermission; if any entry is missing, the whole array is requested.
     */
    private String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * 缺少的权限列表
     */
    private List<String> mPermissionList = new ArrayList<>();

	public LoginPage(Activity context, View view, ActivityInterface aif){
		super(context, view, aif);
		mContext = context;
		mAif = aif;
		TextView title = (TextView) view.findViewById(R.id.tv_bar_title);
		ImageView ivLeft = (ImageView) view.findViewById(R.id.iv_bar_left);
		title.setText("会员登录");

		et_username = (EditText) view.findViewById(R.id.login_et_user);
		et_password = (EditText) view.findViewById(R.id.login_et_pwd);
		btn_login = (Button) view.findViewById(R.id.login_btn_login);
		btn_zg_login = (TextView) view.findViewById(R.id.login_btn_zg_login);
		btn_register = (TextView) view.findViewById(R.id.login_btn_register);
		btn_forget = (TextView) view.findViewById(R.id.login_btn_forget_pwd);
		faceLogin = (TextView)view.findViewById(R.id.face_login);

		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_forget.setOnClickListener(this);
		faceLogin.setOnClickListener(this);

		btn_zg_login.setOnClickListener(this);
		
		ivLeft.setOnClickListener(this);

		// setCompoundDrawables draws with the bounds already on the drawable, so each icon is
		// given a 35 by 35 box before it is attached.
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.username_icon);
		drawable.setBounds(0, 0, 35, 35); // 这里的Drawable就是要设置的图片
		et_username.setCompoundDrawables(drawable, null, null, null);
		Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.password_icon);
		drawable2.setBounds(0, 0, 35, 35);
		et_password.setCompoundDrawables(drawable2, null, null, null);
	}
	/**
	 * ic卡未激活对话框
	 */
	private void isActiveDialog() {
		// Shown for status 2 from httpHandler; the positive button passes the entered username as
		// the FilterObj tag to the page it opens.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.active);
		builder.setMessage(R.string.isActived);
		builder.setPositiveButton(R.string.active_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A fast repeat tap returns early and leaves the dialog open.
				if (HDUrl.isFastClick()) {
					return;
				}
				dialog.dismiss();
				FilterObj filter = new FilterObj();
				filter.setTag(username);
				mAif.showPage(5, 6, -1, filter, -1, MAnimation.push_left_in, MAnimation.push_left_out);

			}
		});
		builder.setNegativeButton(R.string.active_no, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public int getMyViewPosition() {
		return 5;
	}

	/**
	 * Defaults to 1 and is replaced on each attach; goBack passes it to showPrevious.
	 */
	private int mFromViewFlag = 1;

	@Override
	public void onAttachedToWindow(int fromViewFlag, int fromViewPackageFlag) {
		mFromViewFlag = fromViewFlag;
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onDetachedFromWindow(int fromViewFlag) {

	}

	/**
	 * 动画结束后的初始化是否已完成
	 */
	private boolean isFinishedInit = false;

	@Override
	public void onAnimationEnd(Animation animation, int animationFlag) {
		// Only the first animation end flips the flag; later calls return at once.
		if (isFinishedInit)
			return;
		isFinishedInit = true;

	}

	@Override
	public void setFilterObj(int fromPageFlag, FilterObj from) {
		super.setFilterObj(fromPageFlag, from);
		if (from != null) {
			// The tag is cast to Integer and unboxed, so a caller that passes a FilterObj must
			// give it an Integer tag that is not null.
			label = (Integer) from.getTag();
			Log.e("tag", "label" + label);
		}
	}

	@Override
	public void onStart() {

	}

	private void goBack() {
		// Posting through a handler on the main looper runs the navigation on the UI thread
		// whatever thread calls goBack.
		Handler handler = new Handler(mContext.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (label == 1) {
					Intent intent = new Intent(mContext, MainActivity.class);
					intent.putExtra("faceStart", "1");
					mContext.startActivity(intent);
				} else {
					mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
				}

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always reported as handled, even when a fast repeat press is ignored.
		if (!HDUrl.isFastClick())
			goBack();
		return true;
	}



	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_bar_left:
			if (!HDUrl.isFastClick())
				goBack();
			break;
		case R.id.login_btn_zg_login:
			mAif.showPage(1, 39, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);

			break;


		case R.id.login_btn_login:
			mAif.hideSoftInput(et_password);

			username = et_username.getText().toString();
			password = et_password.getText().toString();

            // Length 18 gives type 1, length 11 gives type 2, and length 7 or any other length
            // gives type 0.
            if (username.length()==18){
                type=1;
            }else if (username.length()==7){
                type=0;
            }else if (username.length()==11){
                type=2;
            }else {
                type=0;
            }

			if (!username.isEmpty() && !password.isEmpty()){
                // 卡号不足18位时在前面补0
                if (type==0 && username.length() < 18){
                    String str = "";
                    int count = 18 - username.length();
                    for (int i = 0; i < count;i++){
                        str = str+"0";
                    }
                    username = str.concat(username);
                }
				// The request goes on a new thread because registerHttp blocks on call.execute;
				// the progress dialog is shown after the thread starts and dismissed by the reply
				// handling.
				if (Tools.checkNet(mContext)) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							registerHttp(username, password);
						}
					}).start();

					if (mProgressDialog == null)
						mProgressDialog = new ProgressDialog(mContext);
					mProgressDialog.setMessage(mContext.getResources().getString(R.string.dialog_logining));
					mProgressDialog.setIndeterminate(true);
					mProgressDialog.show();

				} else {
					mAif.showAlert(R.string.toast_net_failed_checkout_mobile);
				}
			}else{
			    // Empty input never reaches the network or the progress dialog.
			    mAif.showAlert("ic卡号和密码不能为空");
            }
			break;
		case R.id.login_btn_register:
			mAif.showPage(1, 6, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			break;
		case R.id.login_btn_forget_pwd:
			mAif.showPage(1, 35, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
			break;

            case R.id.face_login:
			    Intent intent = new Intent(mContext, DetectLoginActivity.class);
			    mContext.startActivity(intent);

                break;

		default:
			break;
		}
	}

	/**
	 * Receives what 0, 1 or 14 from onResult on the UI thread; other values are ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
            case 0:
                mAif.showAlert(R.string.toast_login_err);
                break;
			case 1:
				mAif.showAlert(R.string.toast_net_error);
				break;

			case 14:
				showPage(14, null);
				break;

			}
		}
	};

	/**
	 * mAif's progress dialog is hidden first, whatever the flag or response code; only flag 14 is
	 * handled further.
	 */
	@Override
	public void onResult(Object result, int flag, int responseCode) {
		// 隐藏进度框
		mAif.hideProgressDialog();
		switch (flag) {

		case 14:
			if (responseCode != 200) {
				mHandler.sendEmptyMessage(1);
			} else {
				String json = (String) result;
				System.out.println(json);
				YCLoginObj obj = Tools.getLoginJson(json);
				
				// The session id is saved before the status is checked, so it is stored even when
				// the status is false.
				Tools.setLoginSessionId(mContext,obj.getSessionId());
				System.out.println("sessionId="+obj.getSessionId());

				boolean ok = obj.isStatus();

				// The prepared message with what 14 is sent only when the status is true;
				// otherwise what 0 triggers the login-error alert.
				message = Message.obtain();
				message.what = 14;

				if (ok)
					mHandler.sendMessage(message);
				else{
					mHandler.sendEmptyMessage(0);
				}
			}

			break;

		}
	}

	/**
	 * Maps status values 1, 2, 3, 4 and 80 to alerts or navigation. Each case is skipped on a fast
	 * repeat, but mProgressDialog is dismissed after any message, including unknown ones.
	 */
	private Handler httpHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				if (!HDUrl.isFastClick()) {
					mAif.showPage(1, 21, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
				}
				break;
			case 3:
				if (!HDUrl.isFastClick()) {
					mAif.showAlert("密码错误！");
				}
				break;
			case 2:
				if (!HDUrl.isFastClick()) {
					// 状态值为2,卡未激活
					isActiveDialog();
					mAif.showAlert("卡未激活！");
				}
				break;
			case 1:
				if (!HDUrl.isFastClick()) {
					// 状态值为1,ic卡号为空或者卡号类型错误
					mAif.showAlert("ic卡号为空或类型错误！");
				}
				break;
			case 80:
				if (!HDUrl.isFastClick()) {
					// 状态值为80,ic卡号位数大于18位
					mAif.showAlert("ic卡号位数大于18位！");
				}
				break;
			}
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			super.handleMessage(msg);
		}
	};


	/**
	 * Called on a worker thread. It blocks until the server answers, then hands every outcome to
	 * the UI thread through runOnUiThread.
	 */
	private void registerHttp(final String username, final String password) {
		Tools.getCurrDate();
		OkHttpClient okHttpClient = new OkHttpClient();

		Log.e("tag","userName"+username);
		Log.e("tag","Unique_identification"+ HDUrl.getEmid(mContext));
        // The form always sends type as the literal "1"; the local type field is used only when
        // the login is saved through Tools.setLoginUser.
        RequestBody formBody = new FormBody.Builder()
						.add("username",username)
                .add("password",password)
                .add("type","1")
								.add("Unique_identification",HDUrl.getEmid(mContext))
                .build();

        final Request request = new Request.Builder()
                .url("https://api.health-portal.example/LoginController/loginByPassword.do")
                .post(formBody)
                .build();

		Log.e("tag","request"+request.toString());
        Call call = okHttpClient.newCall(request);
		try {
			Response response = call.execute();

			// The body can be read only once, so it is kept as a string. A failed read, a null
			// body or a Gson parse error all end in the catch block.
			String json = response.body().string();
			Log.e("tb","json length="+json.length());
			userinfo = new Gson().fromJson(json, LoginBean.class);
			Log.e("tag","userinfo=="+userinfo.getCode());


			// Toasts, dialogs and page changes must run on the UI thread, so the rest of the reply
			// is handled there.
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (userinfo.getCode() == 200){
						LoginBean.DataBean data = userinfo.getData();
                        // Built from the reply's data fields; user_idcard fills several argument
                        // positions and fixed strings fill others.
                        UserInfo userData = new UserInfo(data.getUser_idcard(), data.getUser_birthday(), data.getUser_weight(), data.getUser_height(),
                                data.getUser_idcard(), "0", data.getUser_gender(), data.getUser_name(), "", data.getUser_idcard(), data.getUser_mobile(),
                                data.getUser_pswd(),data.getUser_emid());
                        Log.e("tb","用户数据--"+userData.toString());

						Tools.setLoginUser(mContext, true, userinfo.getData().getUser_mobile(), userinfo.getData().getUser_idcard(), userinfo.getData().getId(), type, userinfo.getData().getUser_idcard(), userinfo.getData().getUser_pswd(),userinfo.getData().getUser_emid());
						//保存用户信息
						HttpRequestTool.saveUser(mContext,userData);
                        // Deleting every row of ecgW removes data left from an earlier login
                        // before the new user continues.
                        DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
                        SQLiteDatabase database = databaseHelper.getWritableDatabase();
                        database.execSQL("delete from ecgW");
                        databaseHelper.close();
						// The code is 200 on this branch, so loginHandler shows the toast and
						// opens the next page.
						loginHandler.sendEmptyMessage(userinfo.getCode());

						// Permissions and location settings are requested only when either
						// coordinate is null or empty.
						if (userinfo.getData().getUser_x()==null || userinfo.getData().getUser_y()==null|| "".equals(userinfo.getData().getUser_y())|| "".equals(userinfo.getData().getUser_x())){
							initPermission();
							startLocation();

						}

					}else{
						// Any code other than 200 shows the server's message and closes the
						// progress dialog without navigating.
						Toast.makeText(mContext, userinfo.getMsg(),Toast.LENGTH_SHORT).show();
						mProgressDialog.dismiss();
					}
				}
			});

		} catch (Exception e) {
			Log.e("tag","走这里？？？");
			e.printStackTrace();
			// A network failure, an unreadable body or a parse error ends here and shows the
			// generic network error.
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					mAif.showAlert(R.string.toast_net_error);
				}
			});
		}
	}


/**
 * Derived from the username length in onClick and read later on the UI thread when the login is
 * saved.
 */
private int type = 0;
	private Handler loginHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				// Shows the server message, opens the next page with tag 1 and closes the progress
				// dialog; any other code only shows the message.
				case 200:
					Toast.makeText(mContext,userinfo.getMsg(),Toast.LENGTH_SHORT).show();

					FilterObj obj = new FilterObj();
					obj.setTag(1);
					mAif.showPage(1,21,-1,obj,-1,MAnimation.push_left_in,MAnimation.push_left_out);
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					break;
				default:
                    Toast.makeText(mContext,userinfo.getMsg(),Toast.LENGTH_SHORT).show();
                    break;

			}
		}
	};

    /**
     * The list is cleared first so that repeated calls do not collect duplicate entries.
     */
    private void initPermission() {
        mPermissionList.clear();//清空未通过的权限列表
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授权的权限
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // Requests the full permissions array, not only the missing ones, under request code
            // 100; the answer goes to the hosting activity's permission callback.
            ActivityCompat.requestPermissions(mContext, permissions, PERMISSON_REQUESTCODE);
        }

    }
    public void startLocation(){
        Intent intent= new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Result code 887 comes back to the hosting activity's onActivityResult when the user
        // leaves the settings screen.
        mContext.startActivityForResult(intent,887); // 此为设置完成后返回到获取界面
    }




}
