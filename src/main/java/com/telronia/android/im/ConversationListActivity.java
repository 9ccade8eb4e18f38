/*
 * Shows the conversation list through the IM SDK fragment declared in the layout, with a titled
 * bar whose back button closes the screen. From onCreate until onDestroy, the activity is also the
 * SDK's user-info provider. Each lookup posts the user id with a daily key and the device
 * identifier, then pushes the returned name and picture into the SDK cache.
 */
package com.telronia.android.im;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronia.android.beans.RongUserInfo;
import com.telronia.android.health.R;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MultipartBody;

public class ConversationListActivity extends FragmentActivity implements RongIM.UserInfoProvider{
    @Override
       protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        initTitle();
        ConversationListFragment listFragment = (ConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.conversationlist);
        // Each listed conversation type gets a flag. Only the system type is set to true; the
        // other four are false.
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公共服务号
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//订阅号
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//系统
                .build();
        listFragment.setUri(uri);

        // Registration happens after the fragment's URI is set, and onDestroy clears it before
        // calling super, so lookups stop with the activity.
        RongIM.setUserInfoProvider(this, true);


    }

    @Override
    protected void onDestroy() {
        RongIM.setUserInfoProvider(null, true);
        super.onDestroy();
    }
    private void initTitle() {
        ((TextView) findViewById(R.id.tv_bar_title)).setText("我的消息");
        ImageView backBtn = findViewById(R.id.iv_bar_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that HDUrl.isFastClick rejects are ignored; an accepted tap closes the
                // screen with a slide-out animation.
                if (!HDUrl.isFastClick()) {
                    ConversationListActivity.this.finish();
                    ConversationListActivity.this.overridePendingTransition(
                            R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        });
    }
    //提供用户信息

    @Override
    public UserInfo getUserInfo(final String userId) {
        Log.e("tag","getUserInfo: s===="+userId);

        String MD5key= ConversationListActivity.getMD5Code();//md5密钥
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        builder.addFormDataPart("userid",userId);
        builder.addFormDataPart("ycgl_key",MD5key);
        builder.addFormDataPart("Unique_identification",HDUrl.getEmid(this));

        String url="https://api.service.example/UseriterationController/getUserInfo.do";

        // The request completes later. On success, the cache refresh below supplies the name and
        // the portrait Uri for the requested userId; on error, only a log line is written.
        HDUrl.postRongInfo(url, builder.build(), new OkHttpCallBack<RongUserInfo>() {

            @Override
            public void onSuccess(RongUserInfo resultJson) {

                Log.e("tag","融云个人信息请求成功");

                RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, resultJson.getData().getUser_name(), Uri.parse(resultJson.getData().getUser_picpath())));
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("tag","融云个人信息请求失败");

            }
        });
        // The method returns before the request completes, so it always yields null here.
        return null;


    }
    /**
     * Builds the same daily key as ConversationActivity.getMD5Code: a double hash of the fixed
     * salt and today's yyyy-MM-dd date.
     */
    public static String getMD5Code() {
        Date dd = new Date();
        SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");
        String time = timeformat.format(dd);
        String MD5key = Tools.md5Decode(Tools.md5Decode("YOUR_MD5_SALT") + time);
        return MD5key;
    }
}
