/*
 * Lets the user change their password. The constructor binds the three password fields and wires
 * the back and confirm buttons. Confirm checks the input on the UI thread and then starts a worker
 * thread that runs postChangePwd. postChangePwd posts the user id, old and new passwords and a
 * device identifier as a form, blocks until the reply arrives, and returns to the UI thread to
 * show the server message. It goes back a page when the reply code is 200.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.beans.BaseBean;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.JsonUtil;
import com.telronia.android.tools.Tools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 安全密码
 * 
 */
public class SafetyPage extends BasePage {
	private EditText pwdOld,pwdNew,pwdAgain;//输入框
	private TextView btn;//确定
	private ImageView back;
	private TextView title;
	private Activity context;
	/**
	 * Passed to showPrevious so the page manager knows which page this one returns from.
	 */
	private int mFromViewFlag = 36;
	private ActivityInterface mAif;
	public SafetyPage(Activity context, View view, ActivityInterface aif) {
		super(context, view, aif);
		this.context=context;
		this.mAif =aif;
		pwdOld=(EditText)view.findViewById(R.id.safety_et_pwd);
		pwdNew =(EditText)view.findViewById(R.id.safety_et_pwd2);
		pwdAgain=(EditText)view.findViewById(R.id.safety_et_pwd3);
		back=(ImageView)view.findViewById(R.id.iv_bar_left);
		title=(TextView)view.findViewById(R.id.tv_bar_title);
		btn=(TextView)view.findViewById(R.id.safety_tv_ok);
		title.setText("修改密码");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!HDUrl.isFastClick())
				goBack();
				
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!HDUrl.isFastClick()){
				// Hides the soft keyboard before any validation toast appears.
				RecordGluPage.hideInputMethod(context,view);
				
				// Checks run in a fixed order and the first failure stops the click: old password
				// empty, new password shorter than 6 characters, all three identical, new and
				// repeat differing.
				if(pwdOld.getText().toString().equals("")){
					Toast.makeText(context, "请输入原密码", Toast.LENGTH_SHORT).show();
					return;
				}
				if(pwdNew.getText().toString().length()<6){
					Toast.makeText(context, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
					return;
				}
				// This fires only when old, new and repeat are all equal; with old and new equal
				// but a different repeat, for example "abc123", "abc123", "abc124", the mismatch
				// message below appears instead.
				if(pwdOld.getText().toString().equals(pwdNew.getText().toString())&&(pwdOld.getText().toString().equals(pwdAgain.getText().toString()))){
					Toast.makeText(context, "新密码与旧密码相同", Toast.LENGTH_SHORT).show();
					return;
				}
				if(!pwdNew.getText().toString().equals(pwdAgain.getText().toString())){
					Toast.makeText(context, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The request runs on a fresh thread because call.execute blocks; postChangePwd
				// sends results back to the UI thread itself.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						postChangePwd();
					}

					 
				}).start();
				}
				
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Every key goes back here, and true is always returned, so no key reaches other
			// handlers.
			if(!HDUrl.isFastClick())
			goBack();
		return true;
	}
	@Override
	public void onAnimationEnd(Animation animation, int direction) {
		super.onAnimationEnd(animation, direction);
		
	}
	@Override
	public void onStart() {
		
	}
	private void goBack() {
		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
	}
	//修改密码
 private void getChangePwd(){
	 OkHttpClient client=new OkHttpClient();
	 RequestBody body = new FormBody.Builder()
	            .add("username",Tools.getSelectLoginTypeForSelectSQLNumber(context))//用户名
	            .add("sign", Tools.getSign())
	            .add("type", Tools.getLoginType(context)+"")
	            .add("pswd", pwdNew.getText().toString())
	            .add("oldpswd", pwdOld.getText().toString())
	            .build();
	 Request request=new Request.Builder()
	 .url("https://mapi.vendor.example/user_data_api/oldUpdateNewPsd")
	 .post(body).build();
	 Call call = client.newCall(request);
     try {
		Response response = call.execute();
		final BaseBean bean=JsonUtil.jsonToBean(response.body().string(),BaseBean.class);
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();
				if(bean.getCode()==200){
					if(!HDUrl.isFastClick()){

					goBack();
				}
				}
				
			}
		});
	} catch (IOException e) {
		e.printStackTrace();
	}
	 
 }
 
 // 修改密码
  private void postChangePwd() {
      OkHttpClient client=new OkHttpClient();
      // Without a logged-in user id, no request is sent; the timeout toast is posted to the main
      // looper because this method runs on the worker thread.
      if (TextUtils.isEmpty(Tools.getLoginUser(context).getUserID())) {
          new Handler(context.getMainLooper()).post(new Runnable() {
              @Override
              public void run() {
                  Toast.makeText(context, "登陆超时请重新登陆", Toast.LENGTH_SHORT).show();
              }
          });
          return;
      }
  
      // The new password is sent as typed, so the length and match checks in the click handler are
      // the only client-side rules.
      RequestBody body = new FormBody.Builder()
              .add("userId", Tools.getLoginUser(context).getUserID())
              .add("oldPassword", pwdOld.getText().toString())
              .add("Unique_identification", HDUrl.getEmid(context))
              .add("newPassword", pwdNew.getText().toString())
              .build();
      Request request = new Request.Builder().url("https://cem.service.example/LoginController/updatePassword.do").post(body).build();
      Call call = client.newCall(request);
      try {
          // Runs synchronously on the calling worker thread; the body is read once and parsed into
          // BaseBean.BaseBeanMessage.
          Response response = call.execute();
          final BaseBean.BaseBeanMessage baseBean = JsonUtil.jsonToBean(response.body().string(), BaseBean.BaseBeanMessage.class);
          Log.e("tag","错误信息"+baseBean.getMsg());
          Log.e("tag","data"+baseBean.getData());
          Log.e("tag","code"+baseBean.getCode());
          // Toasts and navigation must happen on the UI thread, so the parsed reply is handed over
          // through runOnUiThread.
          context.runOnUiThread(new Runnable() {

              @Override
              public void run() {
                  Toast.makeText(context, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                  // Only code 200 leaves the page, and any other code just shows the server's
                  // message.
                  if (baseBean.getCode() == 200) {
                      Log.e("tag","请求成功");
                      if(!HDUrl.isFastClick()){
                          goBack();
                      }
                      
                  }

              }
          });
      } catch (IOException e) {
          // Network or read failures show a generic retry message on the UI thread and leave the
          // page open.
          e.printStackTrace();
          context.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
              }
          });
      }
  }

}
