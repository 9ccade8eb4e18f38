/*
 * Shows one article's detail screen: a WebView with the server page for the article, a title bar,
 * view and like counters, a like button and a share button. The constructor wires the views and
 * the WebView, shows a progress dialog and checks connectivity. The article id arrives later
 * through setFilterObj, which starts initData. initData's success callback fills infoDtailsData,
 * loads the page, sets the counters and replaces the like listener, so liking and sharing depend
 * on that callback having run. likeStatus and infoDtailsData are shared by the detail load, the
 * like click and onLike, and each UI change from a network callback is posted to a Handler on the
 * main looper.
 */
package com.telronia.android.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.LevelListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.telronia.android.beans.InfoDtailsData;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.utils.BASE64Encoder;
import com.telronia.android.utils.SPUtil;

import java.io.UnsupportedEncodingException;

import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;

public class InfoDtailsPage extends BasePage implements View.OnClickListener {
    private TextView title,seeNumber,likeNumber;
    /**
     * Article id taken from the FilterObj flag; it is sent as ykyzx_id in both the detail query
     * and the like form.
     */
    private  int ykyzxId;
    private String url_logo;
    /**
     * Parsed detail response, null until initData's success callback assigns it; showShare and
     * onLike read its data.
     */
    private InfoDtailsData infoDtailsData;
    private ImageView iv_share;
    private ImageView dianZan;//点赞按钮
    private RelativeLayout likeInfo;
    private FilterObj mFilter;
    private WebView infoWeb;
    private Activity context;
    private Resources res;
    private ProgressDialog pd;
    /**
     * Passed to showPrevious by goBack to pick the page to return to.
     */
    private int mFromViewFlag = 82;
    private LevelListDrawable mDrawable = new LevelListDrawable();

    public InfoDtailsPage(final Activity context, View wrapView, ActivityInterface aif) {
        super(context, wrapView, aif);
        this.context=context;
        this.mAif=aif;
        //初始化页面数据
        initView(wrapView);
        //初始化网页
        initWeb(wrapView);
        // The dialog can be cancelled with Back but not by touching outside it; it is closed on
        // the no-network path below or in either initData callback.
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        //判断网络
        checkNetwork();
        // Without a connection this only shows a toast and closes the dialog; construction goes
        // on, and a later setFilterObj still sends the detail request.
        if(!checkNetwork()){
            Handler handler=new Handler(context.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,"请检查网络",Toast.LENGTH_LONG).show();
                }
            });
            if(pd!=null){
                pd.dismiss();
            }
        }
    }
    private void initView(View wrapView) {
        // Resets the stored like flag to false each time the page is built; onLike sets it to true
        // after a successful like.
        SPUtil.putAndApply(context,"isDianZan",false);
        title= (TextView) wrapView.findViewById(R.id.tv_bar_title);
        likeInfo= (RelativeLayout) wrapView.findViewById(R.id.like_info);
        seeNumber=(TextView)wrapView.findViewById(R.id.see_number);
        likeNumber=(TextView)wrapView.findViewById(R.id.like_number);
        ImageView iv_bar_left= (ImageView) wrapView.findViewById(R.id.iv_bar_left);
        dianZan=(ImageView) wrapView.findViewById(R.id.dianzan);
        iv_bar_left.setOnClickListener(this);
        // This page's onClick has no case for like_info, so taps on it do nothing until initData's
        // success callback installs the real like listener.
        likeInfo.setOnClickListener(this);
        iv_share = (ImageView) wrapView.findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initWeb(View wrapView) {
        infoWeb=(WebView) wrapView.findViewById(R.id.info_web);
        WebSettings webSettings=infoWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every page load go to the network instead of the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持js弹窗
        infoWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //缩放操作
        webSettings.setBuiltInZoomControls(true);//支持缩放
        webSettings.setSupportZoom(true);//支持缩放
        webSettings
                .setUseWideViewPort(true);// 设定支持viewport
        // Wide viewport plus overview mode open pages wider than the screen zoomed out to fit its
        // width.
        webSettings.setLoadWithOverviewMode(true);
        //定位权限
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);//开启Dom存储功能

        infoWeb.requestFocus();
        //文字大小和布局
        webSettings.setTextSize(android.webkit.WebSettings.TextSize.NORMAL);
        // SINGLE_COLUMN makes the WebView lay content out to the width of the view.
        webSettings
                .setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        infoWeb.setScrollBarStyle(android.webkit.WebView.SCROLLBARS_INSIDE_OVERLAY);

        infoWeb.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // Only delegates to the default, so JavaScript alerts behave as with a plain
                // WebChromeClient.
                return super.onJsAlert(view, url, message, result);
            }
        });
        infoWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL containing "health/back" is the page's signal to leave: it runs the same
                // throttled goBack as the back arrow and is never loaded.
                if (url.indexOf("health/back") != -1) {
                    if(!HDUrl.isFastClick()){
                        goBack();
                    }
                    return true;
                }
                String file = "";
                // A URL containing ".pdf" goes to the pdf.js viewer bundled in assets: the URL's
                // UTF-8 bytes are Base64 encoded and passed as the viewer's file parameter, so
                // viewer.html?file= is followed by the encoded text.
                if(!"".equals(url) && url.contains(".pdf")) {//显示pdf文件
                    byte[]bytes = null;
                    try {
                        bytes = url.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if(bytes!=null){
                        BASE64Encoder encoder = new BASE64Encoder();
                        String encode = encoder.encode(bytes);
                        file = "file:///android_asset/pdfjs/web/viewer.html?file="+encode;
                    }else {
                        // Reached only if UTF-8 encoding throws; the raw URL is then appended
                        // without encoding.
                        file = "file:///android_asset/pdfjs/web/viewer.html?file="+url;
                    }
                    infoWeb.loadUrl(file);
                }else {
                    infoWeb.loadUrl(url);
                }
                // Every other URL, on any host, loads in this same WebView; returning true tells
                // the WebView the load has already been started here.
                return true;// 返回true
            }
        });
    }
    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.iv_bar_left:
              // isFastClick guards goBack against rapid repeated taps.
              if(!HDUrl.isFastClick()){
                  goBack();
              }
               break;
           case R.id.iv_share:
              showShare();
               break;
       }
    }
    /**
     * Sends the like for ykyzxId as the current user. The click handler has already shown the
     * filled heart and set status 1, so this call only confirms or undoes that change.
     */
    private void onLike(final InfoDtailsData infoDtailsData) {
        Log.e("tag","userId==="+Tools.getUserID(context));
        // A null or empty user id shows a login prompt and sends nothing, leaving the icon and
        // likeStatus as the click set them.
        if(Tools.getUserID(context)==null||TextUtils.isEmpty(Tools.getUserID(context))||Tools.getUserID(context).equals("")){
            Handler handler=new Handler(context.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,"请登录",Toast.LENGTH_SHORT).show();
                }
            });

        }else{
            String url="https://manage.health-portal.example/YkyConroller/YkyZxUpDz.do";
            // Form fields are the user id and the article id as a decimal string.
            MultipartBody requestBody=new MultipartBody.Builder()
                    .addFormDataPart("yky_userid",Tools.getUserID(context))
                    .addFormDataPart("ykyzx_id",String.valueOf(ykyzxId))
                    .build();
            HDUrl.postInfoLike(url, requestBody, new OkHttpCallBack<String>() {
                @Override
                public void onSuccess(String obj) {
                    // Records in SPUtil that a like succeeded.
                    SPUtil.putAndApply(context,"isDianZan",true);
                    Log.e("tag","点赞成功");
                    Handler handler=new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dianZan.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.like_heart));
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            // The new count comes from the count loaded with the details, not from
                            // the server reply: a stored "12" shows "13". A non-numeric count
                            // makes parseInt throw inside this Runnable.
                            likeNumber.setText(String.valueOf(Integer.parseInt(infoDtailsData.getData().getZx_dzcount())+1));
                        }
                    });


                }

                @Override
                public void onError(int code, String msg) {
                    Log.e("tag","点赞失败");
                    Handler handler=new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On failure likeStatus, the data status and the icon all return to
                            // not-liked, so the next tap sends the like again.
                            likeStatus=2;
                            infoDtailsData.setStatus(2);
                            dianZan.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.like_heart_no));
                            Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

        }
    }
    @Override
    public void setFilterObj(int index, FilterObj obj) {
        this.mFilter = obj;
        // Only a non-null FilterObj starts loading; its flag becomes the article id and its tag is
        // cast to String.
        if (obj != null) {
            ykyzxId = obj.getFlag();
            url_logo = (String)obj.getTag();
            Log.e("tag","flag====="+"id==="+ykyzxId);
            initData();
        }
    }

    /**
     * 把参数封装到builder中，请求网络，得到数据
     */
    int likeStatus =1;//点赞状态：1已点赞，2未点赞
    /**
     * Builds a GET request for the detail endpoint with the user id and article id as query
     * parameters; getInfoDetails hands the result to onSuccess as an Object, which is cast to
     * InfoDtailsData.
     */
    private void initData() {
        Log.e("tag","ykyzxId==="+ykyzxId);
        Request.Builder builder=new Request.Builder();
        String url="https://manage.health-portal.example/YkyConroller/YkyZxDetailed.do";
        HttpUrl httpUrl=HttpUrl.parse(url);
        HttpUrl.Builder newBuilder=httpUrl.newBuilder();
        // The query uses getLoginUser's id, while the page URL, the share link and onLike use
        // Tools.getUserID.
        String userID=Tools.getLoginUser(context).getUserID();
        Log.e("tag","userID ==="+userID);
        newBuilder.addQueryParameter("yky_userid",userID);
        newBuilder.addQueryParameter("ykyzx_id",String.valueOf(ykyzxId));
        HttpUrl httpUrl1=newBuilder.build();
        builder.url(httpUrl1);
        HDUrl.getInfoDetails(builder, new OkHttpCallBack<Object>() {

            @Override
            public void onSuccess(Object obj) {
                Log.e("tag","咨询详情请求成功");
                // Records in SPUtil that a detail has been loaded.
                SPUtil.putAndApply(context,"isDetailSee",true);
                infoDtailsData = (InfoDtailsData) obj;
                final String zxName=infoDtailsData.getData().getZx_name();

                Handler handler=new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        title.setText(zxName);

                        iv_share.setVisibility(View.VISIBLE);
                        // Loads the server page for this article with open=0; shared links use the
                        // same page with open=1.
                        infoWeb.loadUrl("https://manage.health-portal.example/yky/message.html?yky_userid=" + Tools.getUserID(context) +
                                "&ykyzx_id=" + infoDtailsData.getData().getId() +
                                "&open=0");
                       if(pd!=null){
                           pd.dismiss();
                       }

                        // The server status seeds likeStatus: 2 shows the empty heart, 1 the
                        // filled one, and any other value leaves the icon and blocks both click
                        // branches.
                        likeStatus=infoDtailsData.getStatus();
                        Log.e("tag","likeStatus===="+likeStatus);
                        if(infoDtailsData.getStatus()==2){
                            dianZan.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.like_heart_no));
                        }else if(infoDtailsData.getStatus()==1){
                            dianZan.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.like_heart));
                        }
                        // Replaces the listener set in initView. Only likeStatus 2 sends a like;
                        // status 1 only shows an already-liked toast, so a user can like an
                        // article once per load.
                        likeInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!HDUrl.isFastClick()){
                                    if(likeStatus==2){
                                        likeStatus=1;
                                        dianZan.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.like_heart));
                                        infoDtailsData.setStatus(1);
                                        Log.e("tag","infoDarailsStatus===="+infoDtailsData.getStatus());
                                        onLike(infoDtailsData);
                                    }else if(likeStatus==1){
                                        Toast.makeText(context,"您已经点过赞了",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        // zx_dzcount is shown as returned; onLike later adds one to this same
                        // value.
                        likeNumber.setText(infoDtailsData.getData().getZx_dzcount());
                        // A count of "35" shows "35人看过"; a null count shows "0人看过".
                        if(infoDtailsData.getData().getZx_count()!=null){
                            seeNumber.setText( infoDtailsData.getData().getZx_count()+"人看过" );
                        }else if(infoDtailsData.getData().getZx_count()==null){
                            seeNumber.setText("0人看过");
                        }
                    }
                });

            }
            @Override
            public void onError(int code, String msg) {
                Log.e("tag","咨询详情请求失败");
                Handler handler=new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the dialog and shows a failure toast; title, counters, like
                        // listener and page stay unchanged.
                        if(pd!=null){
                            pd.dismiss();
                        }
                        Toast.makeText(context,"加载失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code, not just Back, lands here; each is consumed and throttled goBack runs.
        if(!HDUrl.isFastClick()){
            goBack();
        }
        return true;
    }

    @Override
    public int getMyViewPosition() {
        return 74;
    }
    private ActivityInterface mAif;
    private void goBack() {
        // Returns to the page given by mFromViewFlag through the activity interface, with the
        // push-right animations.
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in,
                MAnimation.push_right_out);
    }

    @Override
    public void onStart() {

    }
    private String getHtmlData(String bodyHTML) {
            // Wraps an HTML fragment in a full page with a device-width viewport, user zoom off,
            // 13px text, 15px outer padding and images capped at the view width.
            return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>html{padding:15px;} body{word-wrap:break-word;font-size:13px;padding:0px;margin:0px} p{padding:0px;margin:0px;font-size:13px;color:#222222;line-height:1.3;} img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;}</style></head><body>" + bodyHTML + "</body></html>";
    }
    //判断网络的方法
    private boolean checkNetwork() {
                //1.获得连接manager对象
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                //2.获得使用的网络,可联网的网络
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                //3.判断网络是否已经连接
                return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Builds the share sheet from infoDtailsData, which is assigned only by initData's success
     * callback: the title is the article name, the text is zx_jj or empty, and the link is the
     * message page with open=1.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        //分享标题
        oks.setTitle(infoDtailsData.getData().getZx_name());
        // 分享文本
        oks.setText(infoDtailsData.getData().getZx_jj()==null?"":infoDtailsData.getData().getZx_jj().toString());
        // 分享链接
        oks.setUrl("http://manage.health-portal.example/yky/message.html?yky_userid=" + Tools.getUserID(context) +
                "&ykyzx_id=" + infoDtailsData.getData().getId() +
                "&open=1");
        //获取分享图标
        Bitmap imageData = BitmapFactory.decodeResource(context.getResources(), R.drawable.yky_icon);
        //设置分享缩列图
        oks.setImageData(imageData);
        // The shared image URL falls back to a fixed logo address when zx_logo is null; the
        // bundled icon bitmap is also set as the image data above.
        oks.setImageUrl(infoDtailsData.getData().getZx_logo()==null?"http://mapi.health-portal.example/uploads/logo.png":infoDtailsData.getData().getZx_logo().toString());
        oks.setComment("");
        // 启动分享GUI
        oks.show(context);

    }


}
