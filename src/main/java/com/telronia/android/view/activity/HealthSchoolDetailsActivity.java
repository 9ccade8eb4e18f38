/*
 * Shows one health-school article. onCreate reads the article id from the launching intent,
 * prepares the WebView and requests the article's details from the server. When the details
 * arrive, the title and view count are filled in, the share icon is revealed and the article page
 * is loaded into the WebView, whose client sends PDF links to a bundled pdf.js viewer. The fetched
 * HealthSchoolDetailsData is kept in a field that showShare later reads for the share title, text,
 * link and image. Opening the page also sets the shared preference flag isHealthSee, which the
 * search list reads on return to bump the opened row's view count.
 */
package com.telronia.android.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.LevelListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import com.telronia.android.beans.HealthSchoolData;
import com.telronia.android.beans.HealthSchoolDetailsData;
import com.telronia.android.health.R;
import com.telronia.android.model.FilterObj;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.utils.BASE64Encoder;
import com.telronia.android.utils.SPUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class HealthSchoolDetailsActivity extends Activity implements View.OnClickListener {

    private WebView infoWeb;
    private TextView title, seeNumber, likeNumber;
    private ImageView ivShare, dianZan;
    private RelativeLayout likeInfo;
    /**
     * Article id parsed from the "infoId" string extra; it is both a query parameter of the detail
     * request and part of the page URL loaded into the WebView.
     */
    private int ykyhealthId;
    private FilterObj mFilter;
    private int mFromViewFlag = 0x52;
    //数据
    private List<HealthSchoolData.DataBean> mList = new ArrayList<HealthSchoolData.DataBean>();
    private ProgressDialog pd;
    private Resources res;
    /**
     * Set only in the detail request's success callback; showShare dereferences it, and the share
     * icon that calls showShare is made visible in that same callback.
     */
    private HealthSchoolDetailsData healthSchoolDetailsData;

    private LevelListDrawable mDrawable = new LevelListDrawable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_info_details);

        initView();
        initWeb();
        // Parsed before initData because the request URL is built from this id; a missing or
        // non-numeric extra makes Integer.parseInt throw NumberFormatException and onCreate fails.
        ykyhealthId = Integer.parseInt(getIntent().getStringExtra("infoId"));
        initData();
        // The loading dialog can be cancelled with the back key but not by touching outside it;
        // both request callbacks dismiss it.
        pd = ProgressDialog.show(HealthSchoolDetailsActivity.this, "", "加载中，请稍后……");
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        // The detail request has already been issued by initData at this point, so an offline
        // result only shows a toast and removes the loading dialog.
        if (!checkNetwork()) {
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HealthSchoolDetailsActivity.this, "请检查网络", Toast.LENGTH_LONG).show();
                }
            });

            if (pd != null) {
                pd.dismiss();
            }
        }
    }

    /**
     * Configures the WebView for scripted, zoomable, uncached pages with DOM storage and
     * geolocation, fitted to the screen width in a single column, and installs the clients that
     * decide how links open.
     */
    private void initWeb() {
        infoWeb = (WebView) findViewById(R.id.info_web);
        infoWeb.getSettings().setJavaScriptEnabled(true);
        infoWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置js可以直接打开新窗口，如window.open()窗口
        infoWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置不使用缓存
        infoWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用内置的缩放机制
        infoWeb.getSettings().setBuiltInZoomControls(true);
        //设置是否支持缩放
        infoWeb.getSettings().setSupportZoom(true);
        //设置WebView可以使用预先定义的屏幕放大缩小视图的尺寸
        infoWeb.getSettings().setUseWideViewPort(true);
        //启用或禁止WebView加载页面的概述的设置
        infoWeb.getSettings().setLoadWithOverviewMode(true);
        //启用或禁止使用地理信息数据库API在默认情况下它的API是失效的
        infoWeb.getSettings().setGeolocationEnabled(true);
        //启用或禁止DOM存储API的设置
        infoWeb.getSettings().setDomStorageEnabled(true);
        infoWeb.requestFocus();
        //设置页面上文本大小
        infoWeb.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        //单列布局
        infoWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //滚动条覆盖在内容之上
        infoWeb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        /*******************************重写两方法********************************************/
        infoWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Every navigation is handled here and true is returned, so the WebView does not follow a
        // link on its own; this code issues the load itself.
        infoWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                url.indexOf("health/back");
                // A URL containing ".pdf" is turned into UTF-8 bytes, encoded with BASE64Encoder
                // and handed as the file parameter to the pdf.js viewer in the app assets; if
                // getting the bytes throws, urlBytes stays null and the raw URL is passed instead.
                if (!"".equals(url) && url.contains(".pdf")) {
                    //pdf
                    byte[] urlBytes = null;
                    try {
                        urlBytes = url.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (urlBytes != null) {
                        url = new BASE64Encoder().encode(urlBytes);
                    }
                    infoWeb.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + url);
                } else {
                    infoWeb.loadUrl(url);
                }
                return true;
            }
        });
    }

    /**
     * Marks the article as seen for the search screen, then asks the detail endpoint for the
     * logged-in user's view of article ykyhealthId; the callback is typed Object and cast to
     * HealthSchoolDetailsData.
     */
    private void initData() {
        SPUtil.putAndApply(HealthSchoolDetailsActivity.this,"isHealthSee",true);
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://manage.healthschool.example/YkyConroller/YkyHealthDetailed.do").newBuilder();
        //用户id
        urlBuilder.addQueryParameter("yky_userid", Tools.getLoginUser(HealthSchoolDetailsActivity.this).getUserID());
        //健康id
        urlBuilder.addQueryParameter("ykyhealth_id", String.valueOf(ykyhealthId));
        builder.url(urlBuilder.build());
        HDUrl.getHealthSchoolDetails(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                healthSchoolDetailsData = (HealthSchoolDetailsData) s;
                Log.e("tag", "健康学院列表详情请求成功");
                // View changes are posted to the main looper so they run on the UI thread
                // whichever thread delivers the callback. The page loads with open=0, while
                // showShare's link uses open=1. A health_count of 12 shows as "12人看过".
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        //请求成功的话展示数据分享
                        ivShare.setVisibility(View.VISIBLE);
                        infoWeb.loadUrl("https://manage.healthschool.example/yky/health.html?ykyhealth_id=" + ykyhealthId + "&open=0");
                        title.setText(healthSchoolDetailsData.getData().getHealth_name());
                        seeNumber.setText(healthSchoolDetailsData.getData().getHealth_count() + "人看过");
                    }
                });
                if (pd != null) {
                    pd.dismiss();
                }
            }

            @Override
            public void onError(int status, String msg) {
                Log.e("tag", "健康学院列表详情请求失败");
                // On failure the dialog is closed and a retry toast is shown;
                // healthSchoolDetailsData stays unset and the share icon is not revealed by this
                // path.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Toast.makeText(HealthSchoolDetailsActivity.this, "加载失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Binds the toolbar and counters; the like section is hidden, and only the back and share
     * icons get click handling.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.tv_bar_title);
        ImageView left = (ImageView) findViewById(R.id.iv_bar_left);
        left.setOnClickListener(this);
        likeNumber = (TextView) findViewById(R.id.like_number);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);
        seeNumber = (TextView) findViewById(R.id.see_number);
        likeInfo = (RelativeLayout) findViewById(R.id.like_info);
        likeInfo.setVisibility(View.GONE);
        dianZan = (ImageView) findViewById(R.id.dianzan);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bar_left:
                // The screen closes with the slide-out animation pair only when
                // HDUrl.isFastClick() returns false.
                if(!HDUrl.isFastClick()){
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            case R.id.iv_share:
                showShare();
                break;
        }
    }

    /**
     * Returns true only when the system reports an active network that is connected; no active
     * network yields null and thus false.
     */
    private boolean checkNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            return true;
        }
        return false;
    }
    /**
     * Builds the one-key share sheet from the fetched details: a null summary becomes empty text,
     * a null logo falls back to a fixed logo URL, and the link points at the public page for the
     * article's id with open=1.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(healthSchoolDetailsData.getData().getHealth_name());
        // text是分享文本
        oks.setText(healthSchoolDetailsData.getData().getHealth_jj()==null?"":healthSchoolDetailsData.getData().getHealth_jj().toString());
        // url是分享链接
        oks.setUrl("http://manage.healthschool.example/yky/health.html?&ykyhealth_id=" + healthSchoolDetailsData.getData().getId() + "&open=1");
        // imageUrl是图片的网络路径
        oks.setImageUrl(healthSchoolDetailsData.getData().getHealth_logo()==null?"http://mapi.healthschool.example/uploads/logo.png":healthSchoolDetailsData.getData().getHealth_logo().toString());
        // comment是我对这条分享的评论
        oks.setComment("");
        // 启动分享GUI
        oks.show(this);
    }
}
