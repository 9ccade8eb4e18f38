/*
 * Hosts a one-to-one chat with the target taken from the launching intent's URI, embedding the IM
 * SDK's conversation fragment and registering send, click and call listeners. initData runs on
 * create, restart and resume, and sets VideoStatus and VideoStatusCode from a server check;
 * onMessageClick reads both when a video-call message is tapped. When the remote user joins a
 * call, initDataCodeReduce posts a deduction whose type comes from videoType here or in
 * MyVideoPlugin. On disconnect, the call duration is formatted and posted by initDatatime. Each
 * post carries the daily key from getMD5Code, and onDestroy clears the listeners set in onCreate.
 */
package com.telronia.android.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.health.R;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;

import io.rong.callkit.RongCallProxy;
import io.rong.calllib.IRongCallListener;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MultipartBody;

public class ConversationActivity extends FragmentActivity {
    private String TAG="tag";
    /**
     * 目标 Id
     */
    private String mTargetId;
    private String mTargetIds;
    private String name;

    /**
     * 会话类型
     */
    private Conversation.ConversationType mConversationType;
    /**
     * True lets a tapped video-call message pass to the SDK. It starts true, so taps work before
     * the first server reply, and every error in initData sets it false.
     */
    boolean VideoStatus=true;
    /**
     * This is the reason shown when VideoStatus is false. 2 means the server answered -200, and 3
     * means it answered -1, 1005 or 1003. Any other value, including the initial 1, shows the
     * not-enough-codes toast.
     */
    int VideoStatusCode=1;
    /**
     * This becomes 2 when a video-call message is tapped while allowed, so the next deduction is
     * sent with type "2". It is reset to 1 after the deduction reply, on disconnect and when the
     * remote user leaves.
     */
    int videoType=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        TextView textView=findViewById(R.id.friend_name);
        /**
         * 获取会话 Id 和 会话类别
         */
        Intent intent = getIntent();
        // The launching intent must carry a data URI. If it has none, getData() returns null and
        // this line throws; a missing query parameter only yields null.
        mTargetId = intent.getData().getQueryParameter("targetId");
        mTargetIds = intent.getData().getQueryParameter("targetIds");
        //设置会话名称
        name=intent.getData().getQueryParameter("title");

        textView.setText(name);
        // The last path segment, upper-cased with Locale.US, must match a ConversationType
        // constant name. Any other value makes valueOf throw IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(
                intent.getData().getLastPathSegment().toUpperCase(Locale.US));

        // The fragment's URI uses the private type's lower-cased name as the path segment after
        // "conversation", plus mTargetId as the targetId query parameter.
        ConversationFragment fragment = new ConversationFragment();
        //设置 Intent 的 URI 参数
        fragment.setUri(Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.conversation_fragment, fragment);
        // commit only schedules the transaction, so the fragment attaches to
        // R.id.conversation_fragment after onCreate continues.
        transaction.commit();
        //初始化加载数据
        initData();
        //监听消息的发送
        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {

            @Override
            public Message onSend(Message message) {
                // Returning the message unchanged sends it as composed.
                return message;
            }

            @Override
            public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                if (message.getSentStatus() == Message.SentStatus.FAILED) {
                    if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION)) {
                        //不在讨论组
                    } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {
                        //不在群组
                    } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM) {
                        //不在聊天室
                    } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {
                        //你在他的黑名单中
                    }
                }
                // One field is logged per content type: the text body, the image remote URI, the
                // voice URI, the rich-content text or the short video's destruct time. Any other
                // type gets a generic line.
                MessageContent messageContent = message.getContent();
                if (messageContent instanceof TextMessage) {//文本消息
                    TextMessage textMessage = (TextMessage) messageContent;
                    Log.e("tag", "onSent-TextMessage:" + textMessage.getContent());
                } else if (messageContent instanceof ImageMessage) {//图片消息
                    ImageMessage imageMessage = (ImageMessage) messageContent;
                    Log.e("tag", "onSent-ImageMessage:" + imageMessage.getRemoteUri());
                } else if (messageContent instanceof VoiceMessage) {//语音消息
                    VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                    Log.e("tag", "onSent-voiceMessage:" + voiceMessage.getUri().toString());
                } else if (messageContent instanceof RichContentMessage) {//图文消息
                    RichContentMessage richContentMessage = (RichContentMessage) messageContent;
                    Log.e("tag", "onSent-RichContentMessage:" + richContentMessage.getContent());
                } else if (messageContent instanceof SightMessage) {//小视频
                    SightMessage sightMessage = (SightMessage) messageContent;
                    Log.e("tag", "onSent-RichContentMessage:" + sightMessage.getDestructTime());
                } else {
                    Log.e("tag", "onSent-其他消息，自己来判断处理");
                }
                return false;
            }
        });

        //点击头像的方法
        RongIM.getInstance().setConversationClickListener(new RongIM.ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                Log.i(TAG, "onUserPortraitClick: ");
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                Log.i(TAG, "onUserPortraitLongClick: ");
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                //false 未处理消息事件，交由融云 SDK 处理。true 已处理消息事件，融云 SDK 不在做处理
                String objectName =message.getObjectName();
                Log.e("tag", "objectName====="+objectName);
                // Only messages whose object name is RC:VSTMsg are gated. A tap on any other
                // message returns false, so the SDK handles it.
                if (objectName.equals("RC:VSTMsg")) {
                    if (VideoStatus){
                        // Marks the call as started from this screen, so the deduction sent after
                        // the remote user joins carries type "2".
                        videoType=2;
                        Log.e("tag", "b====="+ VideoStatus);
                        return false;
                    }else {
                        Log.e("tag", "b1111====="+ VideoStatus);
                        if (VideoStatusCode==2){
                            Toast.makeText(context, "该账号在其他地方登陆，请重新登录", Toast.LENGTH_SHORT).show();
                        }else if (VideoStatusCode==3){
                            Toast.makeText(context, "信息异常，暂不可视频通话", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context, "咨询码不足请购买", Toast.LENGTH_SHORT).show();
                        }


                        // Returning true consumes the tap, so the SDK does not act on the
                        // video-call message.
                        return true;
                    }
                }else {
                    return false;
                }


            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                Log.i(TAG, "onMessageLinkClick: ");
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                Log.i(TAG, "onMessageLongClick: ");
                return false;
            }
        });

        //监听通话
        RongCallProxy.getInstance().setAppCallListener(new IRongCallListener() {
            @Override
            //主动呼叫，拨打电话
            public void onCallOutgoing(RongCallSession rongCallSession, SurfaceView localView) {
                Log.i(TAG, "onCallOutgoing: ");
            }

            @Override
            //连接成功
            public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {
                Log.i(TAG, "onCallConnected: ");
            }

            @Override
            //挂断
            public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason) {
                Log.i(TAG, "onCallDisconnected: ");
                Log.e("tag","getEndTime()===="+callSession.getEndTime());
                Log.e("tag","getActiveTime()===="+callSession.getActiveTime());
                Log.e("tag","getStartTime()===="+callSession.getStartTime());
                // Both flags go back to 1, so a later deduction defaults to type "1" unless a new
                // tap sets 2.
                videoType=1;
                MyVideoPlugin.videoType=1;
                // Gives whole seconds from activation to end, or 0 if activeTime is not positive.
                // For example, activeTime 1000000 ms and endTime 1125000 ms give 125.
                long usedtime=callSession.getActiveTime()>0?(callSession.getEndTime()-callSession.getActiveTime())/1000:0;
                String callTime="";
                // From 3600 seconds on, the hour is shown unpadded: 3725 gives 1:02:05. Below
                // that, minutes and seconds are padded: 125 gives 02:05.
                if(usedtime>=3600){
                    callTime= String.format("%d:%02d:%02d", usedtime/3600, usedtime % 3600 / 60, usedtime % 60);
                }else{
                    callTime=  String.format("%02d:%02d", usedtime % 3600 / 60, usedtime % 60);
                }

                Log.i(TAG,"onCallDisconnected:extra "+callTime);
                //调用保存通话时长的方法
                initDatatime(callTime);
            }

            @Override
            //主动呼叫,被叫端响铃
            public void onRemoteUserRinging(String userId) {
                Log.i(TAG, "onRemoteUserRinging: ");
            }

            @Override
            //被叫端加入通话
            public void onRemoteUserJoined(String userId, RongCallCommon.CallMediaType mediaType, int userType, SurfaceView remoteVideo) {
                // The deduction is posted from this callback alone, that is, when the callee joins
                // rather than when dialing starts.
                Log.e(TAG, "onRemoteUserJoined: 被叫端加入通话");
                //对方接听后减一个咨询码
                initDataCodeReduce();
            }

            @Override
            public void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType mediaType) {
                Log.i(TAG, "onRemoteUserInvited: ");


            }

            @Override
            public void onRemoteUserLeft(String userId, RongCallCommon.CallDisconnectedReason reason) {
                Log.i(TAG, "onRemoteUserLeft: ");
                // Applies the same reset as onCallDisconnected, here when the remote user leaves.
                videoType=1;
                MyVideoPlugin.videoType=1;
            }

            @Override
            public void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView video) {
                Log.i(TAG, "onMediaTypeChanged: ");
            }

            @Override
            public void onError(RongCallCommon.CallErrorCode errorCode) {
                Log.i(TAG, "onError: ");
            }

            @Override
            public void onRemoteCameraDisabled(String userId, boolean muted) {
                Log.i(TAG, "onRemoteCameraDisabled: ");
            }

            @Override
            public void onNetworkReceiveLost(String userId, int lossRate) {
                Log.i(TAG, "onNetworkReceiveLost: ");
            }

            @Override
            public void onNetworkSendLost(int lossRate, int delay) {
                Log.i(TAG, "onNetworkSendLost: ");
            }

            @Override
            public void onFirstRemoteVideoFrame(String userId, int height, int width) {
                Log.i(TAG, "onFirstRemoteVideoFrame: ");
            }
        });
    }

    @Override
    protected void onRestart() {
        //返回重新请求
        super.onRestart();
        // Re-queries so VideoStatus reflects the server state after returning to this screen.
        // onResume follows onRestart, so a return issues two requests.
        initData();
    }

    @Override
    protected void onResume() {
        //进入重新请求
        super.onResume();
        initData();
    }
    //秒转化为时分秒
    public static String Hourmin(String time){
        // The second count is treated as a UTC epoch offset and formatted as hour of day, minutes
        // and seconds, so the local zone does not shift it. For example, "3725" gives 01:02:05.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Long time1=Long.valueOf(time);
        // parseInt throws NumberFormatException for non-numeric text or for values beyond int
        // range.
        int intTime = Integer.parseInt(time);
        // The 1000L factor makes the product a long, so the millisecond value does not overflow
        // int.
        String hhmmss = formatter.format(new Date(intTime*1000L));
        return hhmmss;
    }
    /**
     * Rounds milliseconds to the nearest second, then pads minutes and seconds to two digits. For
     * example, 125400 ms gives 02:05, and minutes above 99 print in full: 6000000 ms gives 100:00.
     */
    public static String timeParse(long duration) {
        String time = "" ;
        long seconds = Math.round(duration / 1000.0) ;
        long minute = seconds / 60 ;
        long second = seconds % 60 ;
        if (minute < 10){
            time += "0" ;
        }
        time += minute+":" ;
        if (second < 10){
            time += "0" ;
        }
        time += second ;
        return time ;
    }
    /**
     * Argument order does not matter because the absolute difference is used. The largest non-zero
     * unit decides which units appear. For example, 90061000 ms gives 1天1小时1分钟1秒, 61000 gives
     * 1分钟1秒, and equal times give 0秒.
     */
    public static String getDistanceTime(long time1, long time2) {
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        long diff ;
        if(time1<time2) {
            diff = time2 - time1;
        } else{
            diff = time1 - time2;
        }
        //计算出相差几天(天数)
        day = diff/(24*60*60*1000);
        //计算出相差几小时（总小时数）
        hour = (diff/(60*60*1000))%24;
        //计算出相差几分钟（总分钟数）
        min = ((diff/(60*1000))-day*24*60)-hour*60;
        //计算出相差多少秒(总秒数)
        sec = diff/1000-day*24*60*60-hour*60*60-min*60;

        String timeinfo = "";
        if(day!=0){
            timeinfo = day+"天"+hour+"小时"+min+"分钟"+sec+"秒";
        }else if(hour!=0){
            timeinfo = hour+"小时"+min+"分钟"+sec+"秒" ;
        }else if(min!=0){
            timeinfo =min+"分钟"+sec+"秒" ;
        }else if(sec!=0){
            timeinfo =sec+"秒";
        }else{
            timeinfo ="0秒";
        }
        return timeinfo;
    }
    //时间戳转日期
    public static String timeStamp2Date(String time) {
        // Formats in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Appending "000" turns a seconds timestamp string into milliseconds, so "1" becomes 1000.
        // Non-numeric text throws NumberFormatException.
        Long timestampnew=Long.valueOf(time+"000");
        return sdf.format(new Date(timestampnew));
    }

    private void xiaoxi(){
        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
            @Override
            public Message onSend(Message message) {

                Log.e("tag","fasong ==="+message);
                return message;

            }

            @Override
            public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                Log.e("tag","fason111111 ==="+message);
                return false;
            }
        });
    }
    private void huihua(){
        RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {
            //会话头像点击事件监听
            @Override
            public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
                Log.e("tag","hufhiuefhei");

                return false;

            }

            @Override
            public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
                Log.e("tag","hu151515fhiuefhei");
                return false;

            }

            @Override
            public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
                Log.e("tag","hufhiu05515efhei");

                return false;


            }

            @Override
            public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
                Log.e("tag","hufhiuef052151515hei");

                return false;
            }

        });
    }
    /**
     * Posts the user id, the daily key and the device identifier. A result of exactly "0"
     * re-enables video, other successful results leave VideoStatus unchanged, and every error
     * disables it.
     */
    private void initData() {
        String MD5key= ConversationActivity.getMD5Code();//md5密钥
        //创建POST请求
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("userid",Tools.getUserID(this));
        builder.addFormDataPart("ycgl_key",MD5key);
        builder.addFormDataPart("Unique_identification",HDUrl.getEmid(this));

        String url= "https://api.service.example/UseriterationController/user_code_number.do";
        HDUrl.postHaveCode(url, builder.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("tag","请求成功进行视频问诊");
                if (result.equals("0")) {
                    // Updates go through the main looper, so the fields change on the thread that
                    // reads them in onMessageClick.
                    Handler mHandler = new Handler(ConversationActivity.this.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            VideoStatus=true;

                        }
                    });
                }
            }

            @Override
            public void onError(int code, final String msg) {
                Log.e("tag","请求失败");
                Handler mHandler = new Handler(ConversationActivity.this.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Code -200 also finishes the activity after the toast. The checks below
                        // still run, because there is no return.
                        if (code == -200) {
                            Toast.makeText(ConversationActivity.this, "该账号已在其他设备登录,请退出重新登录", Toast.LENGTH_SHORT).show();
                            VideoStatus=false;
                            VideoStatusCode=2;
                            finish();

                        }
                        // These codes set only the reason; VideoStatus is cleared below.
                        if (code==-1||code==1005||code==1003){
                            Toast.makeText(ConversationActivity.this, "请求视频通话失败", Toast.LENGTH_SHORT).show();
                            VideoStatusCode=3;
                        }
                        if (code==-1000){
                            VideoStatus=false;

                        }
                        // This runs for every error code, so any failure blocks video-call taps
                        // until a later request returns "0".
                        VideoStatus=false;
                    }
                });



            }
        });
    }
    //减一个咨询码
    private void initDataCodeReduce() {
        /**
         * 获取当前用户 UserId
         */
        Log.e("tag", "userId======" + Tools.getUserID(this));
        Log.e("tag","videoType======"+videoType);
        Log.e("tag","MyVideoPlugin.videoType======"+MyVideoPlugin.videoType);
        String MD5key = ConversationActivity.getMD5Code();//md5密钥
        //创建POST请求
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Sends type "2" if either this screen's tap or MyVideoPlugin marked the call; otherwise
        // it sends "1".
        if (videoType==2||MyVideoPlugin.videoType==2){
            builder.addFormDataPart("type", "2");
        }else {
            builder.addFormDataPart("type", "1");
        }

        builder.addFormDataPart("userid", Tools.getUserID(this));
        // The conversation target id is sent as doctor_rongid.
        builder.addFormDataPart("doctor_rongid",mTargetId);

        builder.addFormDataPart("ycgl_key", MD5key);
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(this));

        String url = "https://api.service.example/UseriterationController/user_code_number_reduce.do";

        HDUrl.postReduceCode(url, builder.build(), new OkHttpCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("tag", "请求成功咨询码减一");
                // videoType is reset at once on any success. The posted block below also resets
                // MyVideoPlugin's flag, but only when the result is "0".
                videoType=1;

                if (result.equals("0")) {

                    Handler mHandler = new Handler(ConversationActivity.this.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            videoType=1;
                            MyVideoPlugin.videoType=1;

                        }
                    });
                }

            }

            @Override
            public void onError(int code, final String msg) {
                // On error, both flags are still reset, so a failed deduction does not carry type
                // 2 into the next call.
                Handler mHandler = new Handler(ConversationActivity.this.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoType=1;
                        MyVideoPlugin.videoType=1;

                    }
                });
                Log.e("tag", "请求失败");

            }
        });
    }
    /**
     * Posts the formatted duration, such as "02:05", with the target id. Only error code -200
     * produces a toast; other failures are just logged.
     */
    private void initDatatime(String callTime) {
        /**
         * 获取当前用户 UserId
         */
        Log.e("tag","userId======"+Tools.getUserID(this));
        String MD5key= ConversationActivity.getMD5Code();//md5密钥
        //创建POST请求
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("userid",Tools.getUserID(this));
        builder.addFormDataPart("message_doctorid",mTargetId);
        builder.addFormDataPart("message_tx_time",callTime);
        builder.addFormDataPart("ycgl_key",MD5key);

        builder.addFormDataPart("Unique_identification",HDUrl.getEmid(this));

        String url= "https://api.service.example/UseriterationController/message_tx_time.do";
        HDUrl.postSaveTime(url, builder.build(), new OkHttpCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("tag", "请求成功保存通话时长");

            }

            @Override
            public void onError(final int code, String msg) {
                Log.e("tag", "请求失败"+msg+code);
                if (code == -200) {
                    Handler mHandler = new Handler(ConversationActivity.this.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ConversationActivity.this, "该账号已在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();


                        }
                    });
                }
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These listeners are held by SDK singletons. Clearing them stops callbacks into this
        // activity after it is destroyed.
        RongIM.getInstance().setSendMessageListener(null);
        RongIM.getInstance().setConversationClickListener(null);
        RongCallProxy.getInstance().setAppCallListener(null);
    }
    //获取MD5密钥
    public static String getMD5Code() {
        // The key changes with the local date. It is Tools.md5Decode applied to the md5Decode of a
        // fixed salt, followed by today's yyyy-MM-dd date in the device's zone.
        Date dd = new Date();
        SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");
        String time = timeformat.format(dd);
        String MD5key = Tools.md5Decode(Tools.md5Decode("YOUR_MD5_SALT") + time);
        return MD5key;
    }
}
