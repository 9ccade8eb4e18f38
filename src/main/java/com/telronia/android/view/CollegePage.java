/*
 * Page that shows a web-based health content screen in a WebView and links it to the native page
 * stack. onAttachedToWindow records the caller's view flag, exposes this object to JavaScript as
 * Android and loads the page. It also installs a client that turns a back URL into goBack and
 * calls a JavaScript function after each load. The back key and the title-bar back button also run
 * goBack, and onDestroy releases the WebView.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.model.KnowledgInfo;
import com.telronia.android.service.MyWebView;
import com.telronia.android.tools.HDUrl;

import java.util.Vector;

public class CollegePage extends BasePage implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Activity mContext;

    private ActivityInterface mAif;

    /**
     * Replaced by the fromViewFlag given to onAttachedToWindow; goBack returns to that page.
     */
    private int mFromViewFlag = 1;

    // 记录已显示出的知识的info
    private Vector<KnowledgInfo> vInfos = new Vector<KnowledgInfo>();

    private boolean isFinishedInit = false;
    public WebView wv_myWebView;

    public class JSBakcInterface {
    }

    /**
     * Only methods marked with this annotation can be called from the page's JavaScript through
     * the Android object.
     */
    @JavascriptInterface
    public void showToast(final String toast) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    /**
     * Construstor
     */
    public CollegePage(Activity context, View view,
                       ActivityInterface aif) {
        super(context, view, aif);
        this.mContext = context;
        this.mAif = aif;

        wv_myWebView = (WebView) view.findViewById(R.id.wv_myWebView);
        // Shared WebView setup runs once here; the JavaScript bridge and the URL are added on each
        // attach.
        MyWebView.inintWebView(wv_myWebView, mContext);
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onAttachedToWindow(int fromViewFlag, int position) {
        mFromViewFlag = fromViewFlag;
        wv_myWebView.getSettings().setJavaScriptEnabled(true);
        wv_myWebView.addJavascriptInterface(this, "Android"); //此处是android是与js代码调用的接口名字一致，使js调用java的方法执行
        wv_myWebView.loadUrl("https://mapi.example/health/healthSchool.html");
        wv_myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Any URL containing health/back is swallowed by returning true and closes this
                // page; other URLs return false, so the WebView loads them itself.
                if (url.indexOf("health/back") != -1) // 网页请求返回时退出页面
                {
                    goBack();
                    return true;
                }
                return false;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs after every finished load, so each navigation calls sendToAndroid once
                // more.
                wv_myWebView.loadUrl("javascript:sendToAndroid('sss')");  //注意sendToAndroid一定要对应js方法
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload delegates to the string overload, so both paths apply
                // the same back rule.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }
        });
    }


    @Override
    public void onAnimationEnd(Animation animation, int flag) {
        // isFinishedInit becomes true at the first animation end, and later ends return early.
        if (isFinishedInit)
            return;
        isFinishedInit = true;
    }

    @Override
    public void onDetachedFromWindow(int flag) {

    }

    /** 返回键被点击，返回上一页 */
    private void goBack() {
        mAif.showPrevious(mFromViewFlag,
                MAnimation.push_right_in, MAnimation.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按键是否连续点击
        if (!HDUrl.isFastClick())
            goBack();
        return true;
    }

    @Override
    public void onDestroy() {

        wv_myWebView.destroy();
    }

    /** 功能菜单点击事件 */
    @Override
    public void onClick(View arg0) {
        int vid = arg0.getId();

        switch (vid) {
            case R.id.titlebar_college_btn_back: {// 返回
                if (!HDUrl.isFastClick())
                    goBack();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // The list index selects an entry of vInfos, which is passed as the FilterObj tag to
        // showPage with view flag 12.
        KnowledgInfo tmpInfo = vInfos.get(index);
        FilterObj filterObj = new FilterObj();
        filterObj.setTag(tmpInfo);
        showPage(12, filterObj); // 进入某个知识
    }

    @Override
    public int getMyViewPosition() {
        // Fixed position by which a container matches this page when it compares view flags
        // against getMyViewPosition.
        return 11;
    }
}
