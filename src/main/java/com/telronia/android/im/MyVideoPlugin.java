/*
 * Gates the video call plugin on a server check. Each call to obtainTitle posts the user ID, the
 * daily key from MySendMessageListener.getMD5Code and HDUrl.getEmid's value, and the reply or
 * failure sets vodeoClick. onClick reads that state: it opens the call only at 2 and otherwise
 * shows a toast.
 */
package com.telronia.android.im;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;

import io.rong.callkit.VideoPlugin;
import io.rong.imkit.RongExtension;

import okhttp3.MultipartBody;

public class MyVideoPlugin extends VideoPlugin {
    /**
     * This field is static, so a permitted click on any instance sets it to 2 for every instance
     * and for any class that reads it. Nothing shown here resets it to 1.
     */
    static int videoType = 1;
    /**
     * The value is 1 until a reply arrives, 2 after a successful reply and 3 after a failed
     * request. Each new plugin starts at 1, and the three checks in onClick are exclusive.
     */
    int vodeoClick=1;
    @Override
    public String obtainTitle(Context context) {
        Log.e("tag", "userId======" + Tools.getUserID(context));
        String md5Code = MySendMessageListener.getMD5Code();
        // 构建请求表单
        MultipartBody.Builder requestBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        requestBuilder.addFormDataPart("userid", Tools.getUserID(context));
        requestBuilder.addFormDataPart("ycgl_key", md5Code);
        requestBuilder.addFormDataPart("Unique_identification", HDUrl.getEmid(context));
        HDUrl.postHaveCode("https://api.example/UseriterationController/user_code_number.do", requestBuilder.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // Any successful reply sets 2, whatever its body. The check for "0" only decides
                // whether the handler is also sent message 2, which sets the same value again.
                vodeoClick=2;
                Log.e("tag","请ffdffdfd求成功进行视频问诊");
                if(data.equals("0")){
                   Message message=Message.obtain();
                    message.what=2;
                    message.obj=2;
                    myHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(int returnCode, String errorMsg) {
                Log.e("tag","请求失败");
                vodeoClick=3;
                Message message=Message.obtain();
                message.what=3;
                message.obj=3;
                myHandler.sendMessage(message);
            }
        });
        return super.obtainTitle(context);
    }
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Log.e("tag", "videoClick=====" + vodeoClick);
        //视频问诊
        if (vodeoClick==2) {
            videoType = 2;
            super.onClick(currentFragment, extension);
        }
        if(vodeoClick==3){
            Toast.makeText(currentFragment.getContext(), "咨询码不足", Toast.LENGTH_SHORT).show();
        }
        if(vodeoClick==1){
            Toast.makeText(currentFragment.getContext(), "正在查询，请稍后再试", Toast.LENGTH_SHORT).show();
        }
       
    }
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the plugin. Messages 2 and 3 copy their what code into vodeoClick, and any other
     * code is ignored.
     */
    Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2:
                    vodeoClick = 2;
                    Log.e("tag", "vodeoClick====" +vodeoClick);
                    break;
                case 3:
                   vodeoClick = 3;
                    Log.e("tag", "vodeoClickwdwdw====" +vodeoClick);
                    break;
            }
        }
    };

}
