/*
 * Lets the user bind to a referring institution by code and shows the current binding. When the
 * enter animation ends, getCode asks selectUserBind.do for the user's binding: success shows the
 * bound name in code_layout, and failure shows ed_layout for input. Confirming a non-empty code
 * calls getBindInvitation, which posts it to userBindEm.do and switches to code_layout on success.
 * Both requests send the stored user id and the HDUrl.getEmid value. Both skip the request when
 * the user id is empty, and both parse a JSON envelope whose data field is itself a JSON string.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telronia.android.beans.InvitationCodeBean;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;

import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 绑定推荐机构界面
 */

public class InvitationPage extends BasePage {

    private EditText codeEdit;  //输入框
    private TextView btn, invitationCode;   //btn    确定按钮     invitationCode    显示邀请码/已绑定机构
    private LinearLayout code_layout, ed_layout; //code_layout    显示邀请码/已绑定机构的布局
    //	ed_layout    输入邀请码的布局
    private ImageView back; //返回按钮
    private TextView title; //显示标题
    /**
     * Page flag passed to showPrevious so back returns to that page.
     */
    private int mFromViewFlag = 36;
    private Activity context;
    private ActivityInterface mAif;

    public InvitationPage(Activity context, View layout, ActivityInterface aif) {
        super(context, layout, aif);
        this.context = context;
        this.mAif = aif;

        codeEdit = layout.findViewById(R.id.invitation_ed);     //输入框
        back = layout.findViewById(R.id.iv_bar_left);           //返回按钮
        title = layout.findViewById(R.id.tv_bar_title);         //显示标题
        btn = layout.findViewById(R.id.invitation_tv_ok);            //确定按钮
        invitationCode = layout.findViewById(R.id.invitation_tv_code);    //显示邀请码/已绑定机构

        code_layout = layout.findViewById(R.id.invitation_Ly_code);   //显示邀请码/已绑定机构的布局
        ed_layout = layout.findViewById(R.id.invitation_Ly_ed);       //输入邀请码的布局

        title.setText("绑定机构代码");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                   //点击返回
                if (!HDUrl.isFastClick()) {
                    goBack();
                }
            }
        });

        Log.e("tb","Tools.getUserID(context)---"+Tools.getUserID(context));

        btn.setOnClickListener(new View.OnClickListener() {     //点击确定
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only codes do nothing, and the trimmed text is what gets
                // sent.
                if (!HDUrl.isFastClick() && !codeEdit.getText().toString().trim().equals("")) {      //EditText输入的邀请码传递到绑定机构
                    getBindInvitation(codeEdit.getText().toString().trim());
                }
            }
        });
    }

    // 按后退键返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!HDUrl.isFastClick()) {
            goBack();
        }
        return true;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onAnimationEnd(Animation animation, int flag) {     //动画事件

        /*
         * 加载数据
         * */
        super.onAnimationEnd(animation, flag);
        // The lookup runs each time the animation-end callback fires, so the shown binding is
        // fetched again on every entry.
        getCode();
    }

    // 4 退出View
    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
    }

    /**
     * Shared by both requests' callbacks; the UI runnables read these fields when they run, not
     * when the response was parsed.
     */
    private InvitationCodeBean invitationCode_code;   //请求获取外层数据
    private InvitationCodeBean.DataBean invitationCode_dataBean;   //请求获取到里面的data内容
    private Map<String, Object> map;

    /**
     * 绑定机构代码
     */
    private void getBindInvitation(final String bindId) {        //绑定机构请求
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Log.e("tag", "userId" + Tools.getUserID(context));
        // With no stored user id no request is sent, and the toast asks the user to log in again.
        if (TextUtils.isEmpty(Tools.getUserID(context))) {
            Toast.makeText(context, "登陆超时请重新登陆", Toast.LENGTH_SHORT).show();
        } else {
            builder.addFormDataPart("userId", Tools.getUserID(context));
            builder.addFormDataPart("bindId", bindId);
            builder.addFormDataPart("Unique_identification", HDUrl.getEmid(context));
            HDUrl.okPostFrom("https://cem.example/UserController/userBindEm.do", builder.build(), new OkHttpCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    // Two-step parse: the envelope first, then its data string into DataBean. The
                    // returned id is saved as the emid, so later requests send it as
                    // Unique_identification.
                    invitationCode_code = JSONObject.parseObject(data, InvitationCodeBean.class);
                    invitationCode_dataBean = JSONObject.parseObject(invitationCode_code.getData(), InvitationCodeBean.DataBean.class);

                    Tools.setEmid(context, invitationCode_dataBean.getId());

                    // The server message and the layout switch run through runOnUiThread, so they
                    // reach the UI thread whichever thread delivers the callback.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, invitationCode_code.getMsg(), Toast.LENGTH_SHORT).show();

                            code_layout.setVisibility(View.VISIBLE);    //整个layout显示到屏幕
                            ed_layout.setVisibility(View.GONE);     //整个layout隐藏到屏幕
                            invitationCode.setText("" + invitationCode_dataBean.getUser_name()); //显示已绑定机构
                        }
                    });


                }

                @Override
                public void onError(int errorCode, final String errorMsg) {
                    // A failed bind keeps the input layout visible and shows the server's error
                    // text.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                            code_layout.setVisibility(View.GONE);
                            ed_layout.setVisibility(View.VISIBLE);
                        }
                    });

                }
            });
        }

    } //===================================================绑定请求结束===================================================

    //===================================================获取绑定机构邀请码===================================================

    /**
     * 获取绑定机构代码
     */

    private void getCode() {

        // Builds the same form as binding but without bindId, asking only for the user's existing
        // binding.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        Log.e("tag", "userId===----==" + Tools.getUserID(context));
        if (TextUtils.isEmpty(Tools.getUserID(context))) {
            Toast.makeText(context, "登陆超时请重新登陆", Toast.LENGTH_SHORT).show();
        } else {
            builder.addFormDataPart("userId", Tools.getUserID(context));
            builder.addFormDataPart("Unique_identification", HDUrl.getEmid(context));
            HDUrl.okPostFrom("https://cem.example/UserController/selectUserBind.do", builder.build(), new OkHttpCallBack<String>() {
                @Override
                public void onSuccess(String data) {

                    invitationCode_code = JSONObject.parseObject(data, InvitationCodeBean.class);
                    invitationCode_dataBean = JSONObject.parseObject(invitationCode_code.getData(), InvitationCodeBean.DataBean.class);
                    // The returned emUserId is stored only when no emid is saved yet, so an
                    // existing value is kept, unlike the bind path which always overwrites it.
                    if (TextUtils.isEmpty(Tools.getEmid(context))) {

                        Tools.setEmid(context, invitationCode_dataBean.getEmUserId());
                    }
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, invitationCode_code.getMsg(), Toast.LENGTH_SHORT).show();
                            // The institution name comes from name here, while the bind response
                            // shows user_name.
                            invitationCode.setText("" + invitationCode_dataBean.getName());
                            code_layout.setVisibility(View.VISIBLE);    //显示邀请码/已绑定机构到屏幕
                            ed_layout.setVisibility(View.GONE);             //隐藏绑定机构请求
                        }
                    });

                }

                @Override
                public void onError(int errorCode, final String errorMsg) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any error falls back to the input layout so a code can be entered.
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                            code_layout.setVisibility(View.GONE);
                            ed_layout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });

        }
    }


}
