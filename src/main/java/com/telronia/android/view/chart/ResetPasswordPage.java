/*
 * Lets the user set a new password for the phone number passed in through setFilterObj, then signs
 * in with it. A click on the reset button checks the two fields, and login posts the password and
 * phone to an update endpoint without blocking. When that returns code 200, registerHttp runs on
 * its own thread and signs in again with the same phone and password. On success it saves the
 * returned user data and messages loginHandler, which opens the next page. The fields phone, type
 * and userinfo carry state between these steps, so phone must be set before the button is pressed.
 */
package com.telronia.android.view.chart;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.beans.BaseBean;
import com.telronia.android.beans.LoginBean;
import com.telronia.android.control.MAnimation;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;
import com.ft.analysis.obj.UserInfo;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ResetPasswordPage extends BasePage implements OnClickListener{
	private Activity mContext;
	private ActivityInterface mAif;

	private View left;

	/**
	 * Passed as the from-view flag to showPrevious on every back navigation; nothing here changes
	 * it.
	 */
	private int mFromViewFlag = 35;
	private EditText confirmPwd, password;
	private Button btnResetPwd;
	private String phone = "";
	private int type = 0;
	private LoginBean userinfo;
	private String etConfirm, etPassword;


	@Override
	public void setFilterObj(int fromViewFlag, FilterObj filterObj) {
		super.setFilterObj(fromViewFlag, filterObj);

		if (filterObj != null) {
			// The tag is cast to String, so any other tag type fails here; with a null filterObj,
			// phone keeps its previous value, initially the empty string.
			phone = (String) filterObj.getTag();
		}
	}

	public ResetPasswordPage(Activity context, View layout,
							 ActivityInterface mAif) {
		super(context, layout, mAif);
		mContext = context;
		this.mAif = mAif;

		// The login_et_pwd view becomes confirmPwd and the login_et_user view becomes password;
		// onClick reads them under those roles.
		confirmPwd = (EditText) layout.findViewById(R.id.login_et_pwd);
		password = (EditText) layout.findViewById(R.id.login_et_user);
		btnResetPwd = (Button) layout.findViewById(R.id.login_btn_login);

		TextView title = (TextView) layout.findViewById(R.id.tv_bar_title);
		left = layout.findViewById(R.id.iv_bar_left);
		left.setOnClickListener(this);
		btnResetPwd.setOnClickListener(this);

		title.setText("重置密码");
	}

	private void goBack() {

		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in,
				MAnimation.push_right_out);
	}

	/**
	 * Every key, not just Back, navigates to the previous page and is reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		goBack();
		return true;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.iv_bar_left:
				goBack();
				break;
			case R.id.login_btn_login:
				// Both values are trimmed, so "abc " and "abc" match; only etConfirm is tested for
				// emptiness, and the equality check that follows makes a non-empty etConfirm imply
				// a non-empty etPassword.
				String pwd = confirmPwd.getText().toString().trim();
				String cPwd = password.getText().toString().trim();
				this.etConfirm = pwd;
				this.etPassword = cPwd;

				if (TextUtils.isEmpty(etConfirm)) {
					Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
					return;
				} else if (!etPassword.equals(etConfirm)) {
					Toast.makeText(mContext, "两次密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				// Work runs off the UI thread; login itself only enqueues the call, so this thread
				// ends right after starting the request.
				new Thread(new Runnable() {
					@Override
					public void run() {
						login(etConfirm);
					}
				}).start();

		}
	}

	/**
	 * Posts pswd, mobile and sign as a form; both callbacks run on OkHttp's worker thread, which
	 * is why each toast goes through runOnUiThread.
	 */
	private void login(final String pswd){
		OkHttpClient client = new OkHttpClient();
		RequestBody body = new FormBody.Builder()
				.add("pswd",pswd)
				.add("mobile",phone)
				.add("sign", Tools.getSign())
				.build();
		Request request = new Request.Builder()
				.url("https://mapi.health-vendor.example/user_data_api/updatePsd")
				.post(body)
				.build();
		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String json = response.body().string();
				System.out.print(json);
				final BaseBean bean = new Gson().fromJson(json,BaseBean.class);
				Log.e("tb","bean--"+bean);
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On code 200, sign-in starts on a new thread because registerHttp uses
						// the blocking execute call, which Android forbids on the main thread.
						if (bean.getCode() == 200){
							Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
							new Thread(new Runnable() {
								@Override
								public void run() {
									registerHttp(phone,pswd);
								}
							}).start();
						}else {
							Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
						}

					}
				});
			}
		});

	}



	/**
	 * Blocking sign-in with the new password; it must run off the UI thread and reports every
	 * outcome back through runOnUiThread.
	 */
	private void registerHttp(final String phone,final String pswd) {
		String sign = Tools.getCurrDate();
		OkHttpClient client = new OkHttpClient();
		// Stored in the field because the same value is later handed to Tools.setLoginUser as the
		// login type.
		type = 2;
		RequestBody body = new FormBody.Builder()
				.add("username", phone)
				.add("passwd", pswd)
				.add("type",""+type)
				.add("sign", Tools.getMD5(Tools.getMD5("user_data_api") + sign))
				.add("Unique_identification", HDUrl.getEmid(mContext))
				.build();
		Request request = new Request.Builder()
				.url("https://cem.login-portal.example/LoginController/loginByPassword.do")
				.post(body)
				.build();
		Call call = client.newCall(request);
		try {
			Response response = call.execute();
			String json = response.body().string();

			// Kept in a field because both the UI runnable below and loginHandler read the parsed
			// result.
			userinfo = new Gson().fromJson(json, LoginBean.class);

			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					//登录成功，跳转到主页面
					if (userinfo.getCode() == 200){
						//保存用户数据
						LoginBean.DataBean dataBean = userinfo.getData();
						// The id card value fills two argument slots, and fixed "", "0" and ""
						// fill three others.
						UserInfo info = new UserInfo(dataBean.getUser_idcard(),
								dataBean.getUser_birthday(),
								dataBean.getUser_weight(),
								dataBean.getUser_height(),
								"", "0",
								dataBean.getUser_gender(),
								dataBean.getUser_name(),
								"",
								dataBean.getUser_idcard(),
								dataBean.getUser_mobile(),
								dataBean.getUser_pswd(),
								dataBean.getUser_emid());

						//登录成功标记
						Tools.setLoginUser(mContext, true, userinfo.getData().getUser_mobile(),
								userinfo.getData().getUser_idcard(), userinfo.getData().getId(), type,
								userinfo.getData().getUser_idcard(), userinfo.getData().getUser_pswd(), userinfo.getData().getUser_emid());
						HttpRequestTool.saveUser(mContext, info);
						// The message code is always 200 on this path, so the handler takes its
						// success branch.
						loginHandler.sendEmptyMessage(userinfo.getCode());
					}else {
						Toast.makeText(mContext, userinfo.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, "登录失败，请检查网络后重新登录", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	/**
	 * Created while the page is constructed, so it handles messages on that thread's looper; it
	 * reads userinfo, which registerHttp sets before sending.
	 */
	private Handler loginHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 200){

				Toast.makeText(mContext, userinfo.getMsg(), Toast.LENGTH_SHORT).show();
				// After the success toast, the page switches forward with a left-push animation.
				mAif.showPage(1, 21, -1, null,
						-1, MAnimation.push_left_in, MAnimation.push_left_out);

			}else {
				Toast.makeText(mContext, userinfo.getMsg(), Toast.LENGTH_SHORT).show();

			}

		}
	};

	/**
	 * Nothing needs to run when the page starts; all setup happens in the constructor.
	 */
	@Override
	public void onStart() {

	}

}
