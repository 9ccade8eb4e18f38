/*
 * Shows one health school article as a web page under a title bar that carries the view count and
 * a share button. The article id arrives through setFilterObj as the filter's flag, and that call
 * starts initData. initData first stores the "isHealthSee" preference, which the list page reads
 * when it resumes, and then requests the article details. On success the details are kept in a
 * field, and on the main thread the WebView loads the article page and the title and count are
 * filled in; showShare later reads the same field. The back key, the bar's back button and an
 * in-page "health/back" link each leave through goBack.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.LevelListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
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

import com.telronia.android.beans.HealthSchoolData;
import com.telronia.android.beans.HealthSchoolDetailsData;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 健康学院详情
 */

public class HealthSchoolDetailsPage extends BasePage implements View.OnClickListener {

    private FilterObj mFilter;
    private Activity context;
    private ActivityInterface mAif;
    private WebView infoWeb;
    private RelativeLayout likeInfo;
    private TextView title, seeNumber, likeNumber;
    private ImageView dianZan;
    private ImageView ivShare;
    /**
     * Article id taken from the filter flag. It is sent in the details request and also placed in
     * the WebView page URL.
     */
    private int ykyhealthId;
    private Resources res;
    /**
     * Passed to showPrevious whenever this page is left.
     */
    private int mFromViewFlag = 82;

    private List<HealthSchoolData.DataBean> mList = new ArrayList<>();


    private LevelListDrawable mDrawable = new LevelListDrawable();  // 点赞
    private ProgressDialog pd;
    /**
     * Response of the details request. It is null until onSuccess runs, and it supplies the name,
     * summary, id and logo that showShare needs.
     */
    private HealthSchoolDetailsData healthSchoolDetailsData;

    /**
     * Builds the views and the WebView before showing the progress dialog. The data request does
     * not start here; it waits for setFilterObj. When there is no connection, the dialog is closed
     * at once and a toast explains why.
     */
    public HealthSchoolDetailsPage(Activity context, View lay, ActivityInterface aif) {
        super(context, lay, aif);
        this.context = context;
        this.mAif = aif;
        initView(lay);
        initWeb(lay);
        pd = ProgressDialog.show(context, "", "加载中，请稍后……");
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        checkNetwork();
        if (!checkNetwork()) {
            // The toast is posted through a Handler on the main looper so that it is shown on the
            // UI thread.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                }
            });


            if (pd != null) {
                pd.dismiss();
            }
        }

    }

    /**
     * Configures the WebView with JavaScript and DOM storage on, no cache, zoom support, and the
     * page fitted to the screen width. It then installs a client that takes over every navigation.
     */
    private void initWeb(View view) {
        infoWeb = view.findViewById(R.id.info_web);
        infoWeb.getSettings().setJavaScriptEnabled(true);
        //不使用缓存
        infoWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        infoWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        infoWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //内置缩放控件
        infoWeb.getSettings().setBuiltInZoomControls(true);
        //支持缩放
        infoWeb.getSettings().setSupportZoom(true);
        //支持viewport
        infoWeb.getSettings().setUseWideViewPort(true);
        //缩放至屏幕大小
        infoWeb.getSettings().setLoadWithOverviewMode(true);

        //地理
        infoWeb.getSettings().setGeolocationEnabled(true);
        //DOM
        infoWeb.getSettings().setDomStorageEnabled(true);

        infoWeb.requestFocus();

        infoWeb.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        infoWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        infoWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        infoWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });
        infoWeb.setWebViewClient(new WebViewClient() {
            // Returning true claims every URL. Pages therefore change only through the loadUrl
            // calls below or through goBack. A URL containing "health/back" lets the web content
            // close this native page.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.indexOf("health/back") != -1) {
                    goBack();
                    return true;
                }
                // PDF links are sent to the bundled pdf.js viewer, with the link Base64-encoded as
                // its file parameter. If UTF-8 encoding fails, bytes stays null and the raw URL is
                // passed instead.
                if (!"".equals(url) && url.contains(".pdf")) {
                    byte[] bytes = null;
                    try {
                        bytes = url.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    String baseStr = url;

                    if (bytes != null) {
                        BASE64Encoder encoder = new BASE64Encoder();

                        baseStr = encoder.encode(bytes);

                    }

                    // PDF 交给本地 pdf.js 查看器打开
                    infoWeb.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + baseStr);
                } else {

                    // Any other URL is loaded in this same WebView.
                    infoWeb.loadUrl(url);
                }
                return true;
            }

        });
    }


    @Override
    public void onStart() {

    }

    /**
     * A null filter leaves the page without data. Otherwise the filter's flag becomes the article
     * id and the details request starts.
     */
    @Override
    public void setFilterObj(int fromViewFlag, FilterObj filter) {
        this.mFilter = filter;
        if (mFilter != null) {
            ykyhealthId = mFilter.getFlag();
            initData();
        }
    }

    /**
     * Records the visit before the request is sent. The list page therefore raises its count even
     * when this request fails. The request carries the logged-in user's id and the article id.
     */
    private void initData() {
        //记录已查看详情
        SPUtil.putAndApply(context, "isHealthSee", true);
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder builders = HttpUrl.parse("https://manage.health-portal.example/YkyConroller/YkyHealthDetailed.do").newBuilder();
        builders.addQueryParameter("yky_userid", Tools.getLoginUser(context).getUserID());
        builders.addQueryParameter("ykyhealth_id", String.valueOf(ykyhealthId));

        // 链接
        builder.url(builders.build());

        HDUrl.getHealthSchoolDetails(builder, new OkHttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                healthSchoolDetailsData = (HealthSchoolDetailsData) data;

                Log.e("tag", "健康学院列表详情请求成功");

                // All view updates are posted to the main looper so that they run on the UI
                // thread.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        // The share button appears only once details exist, because showShare
                        // dereferences healthSchoolDetailsData.
                        ivShare.setVisibility(View.VISIBLE);

                        // The article body comes from the web page opened with open=0, while the
                        // link that showShare builds uses open=1.
                        infoWeb.loadUrl("https://manage.health-portal.example/yky/health.html?ykyhealth_id=" + ykyhealthId + "&open=0");

                        title.setText(healthSchoolDetailsData.getData().getHealth_name());

                        // The count is a string from the response, shown followed by "人看过".
                        seeNumber.setText(healthSchoolDetailsData.getData().getHealth_count() + "人看过");


                    }
                });

                //关闭加载框
                if (pd != null) {
                    pd.dismiss();
                }


            }

            @Override
            public void onError(int msg, String error) {
                Log.e("tag", "健康学院列表详情请求失败");

                // On failure the dialog closes and a toast appears. The share button stays hidden,
                // so showShare is not reachable without data.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });


    }


    /**
     * Looks up the title bar and counter views and hides the like section. Only the share button
     * and the back button get click listeners.
     */
    private void initView(View view) {
        // 标题
        title = view.findViewById(R.id.tv_bar_title);
        ImageView back = view.findViewById(R.id.iv_bar_left);
        likeNumber = view.findViewById(R.id.like_number);
        ivShare = view.findViewById(R.id.iv_share);
        seeNumber = view.findViewById(R.id.see_number);
        likeInfo = view.findViewById(R.id.like_info);
        likeInfo.setVisibility(View.GONE);  //隐藏点赞
        dianZan = view.findViewById(R.id.dianzan);


        // 监听
        ivShare.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Any key leads back unless HDUrl.isFastClick returns true. The method always returns true, so
     * the key event is consumed either way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!HDUrl.isFastClick()) {
            goBack();
        }

        return true;
    }

    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bar_left:
                if (!HDUrl.isFastClick()) {
                    goBack();
                }
                break;
            case R.id.iv_share:
                showShare();
                break;

        }
    }

    /**
     * The list page passes 75 to showPage when it opens this page.
     */
    @Override
    public int getMyViewPosition() {
        return 75;
    }


    /**
     * Returns false when there is no active network or when that network is not connected.
     */
    private boolean checkNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null || netInfo.isConnected() == false) {
            return false;
        }
        return true;
    }


    /**
     * Builds a share dialog from the stored details. The summary becomes an empty string when it
     * is null, and the logo falls back to a default image URL when it is null. The shared link
     * carries the article id with open=1.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle(healthSchoolDetailsData.getData().getHealth_name());

        // 分享文本
        oks.setText(healthSchoolDetailsData.getData().getHealth_jj() == null ? "" : healthSchoolDetailsData.getData().getHealth_jj().toString());

        // 分享链接
        oks.setUrl("http://manage.health-portal.example/yky/health.html?&ykyhealth_id=" + healthSchoolDetailsData.getData().getId()+"&open=1");
        // 分享图片，无图时用默认图
        oks.setImageUrl(
                healthSchoolDetailsData.getData().getHealth_logo() == null ?
                        "http://mapi.health-portal.example/uploads/logo.png" : healthSchoolDetailsData.getData().getHealth_logo().toString()
        );

        // 评论
        oks.setComment("");

        oks.show(context);
    }
}
