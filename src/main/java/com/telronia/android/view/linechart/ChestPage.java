/*
 * Shows one of two web contents in a WebView under a title bar. The filter stored by setFilterObj
 * decides in onAttachedToWindow whether the built-in HTML guide or a remote http(s) page is
 * loaded. For a remote page, the document's own title replaces the heading. The back button and
 * the back key both end in goBack, which returns to the page this one was opened from; the key
 * first steps back through the WebView's history.
 */
package com.telronia.android.view.linechart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.tools.HDUrl;

/**
 * Content page 61 (layout activity_chest: tv_bar_title, iv_bar_left, wv_myWebView). Flag 1 shows
 * the built-in 动态血压 guide; flag 2 loads the URL given as the filter's tag (a banner's link).
 */
public class ChestPage extends BasePage {
    private static final String TAG = "ChestPage";
    private static final String ABPM_HTML = "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head>"
            + "<body style=\"font-size:15px;color:#333;line-height:1.6;padding:0 12px\">"
            + "<h3>什么是动态血压</h3>"
            + "<p>动态血压监测是在日常生活状态下，由便携式血压计按设定的间隔（白天每15～30分钟、夜间每30～60分钟）"
            + "自动测量24小时血压，能反映血压的昼夜节律、清晨血压和夜间血压，避免“白大衣效应”带来的误差。</p>"
            + "<h3>参考标准</h3>"
            + "<p>24小时平均血压 &lt; 130/80 mmHg<br>白天平均血压 &lt; 135/85 mmHg<br>夜间平均血压 &lt; 120/70 mmHg</p>"
            + "<p>夜间血压比白天下降10%～20%为正常的“杓型”节律。</p>"
            + "<h3>监测注意事项</h3>"
            + "<p>佩戴期间保持日常活动，测量时手臂自然下垂并保持不动；袖带松紧以能伸入一指为宜；"
            + "记录服药、睡眠和不适症状的时间，便于医生分析结果。</p>"
            + "</body></html>";

    private Activity mContext;
    private ActivityInterface mAif;
    /**
     * Flag of the page this one was opened from, recorded on attach and handed back to
     * showPrevious; it stays -1 until the page is first attached.
     */
    private int mFromViewFlag = -1;
    private FilterObj mFilter;
    private TextView title;
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public ChestPage(Activity context, View view, ActivityInterface aif) {
        super(context, view, aif);
        this.mContext = context;
        this.mAif = aif;
        title = (TextView) view.findViewById(R.id.tv_bar_title);
        ImageView back = (ImageView) view.findViewById(R.id.iv_bar_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that HDUrl.isFastClick reports as too quick is dropped, so one double tap
                // does not call goBack twice.
                if (!HDUrl.isFastClick()) {
                    goBack();
                }
            }
        });
        webView = (WebView) view.findViewById(R.id.wv_myWebView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow http and https links itself; any other
                // scheme returns true and is neither loaded nor passed on.
                return !(url.startsWith("http://") || url.startsWith("https://"));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                // Only remote pages (flag 2) take the document title, and a title starting with
                // http is skipped, so the heading set on attach stays instead of an address.
                if (mFilter != null && mFilter.getFlag() == 2 && !TextUtils.isEmpty(t)
                        && !t.startsWith("http")) {
                    title.setText(t);
                }
            }
        });
    }

    @Override
    public void setFilterObj(int fromViewFlag, FilterObj filterObj) {
        mFilter = filterObj;
    }

    @Override
    public void onAttachedToWindow(int fromViewFlag, int position) {
        mFromViewFlag = fromViewFlag;
        Object tag = mFilter == null ? null : mFilter.getTag();
        // A null or non-String tag becomes an empty string, which fails the scheme check below and
        // shows the placeholder; trimming lets a link with surrounding spaces still load.
        String url = tag instanceof String ? ((String) tag).trim() : "";
        if (mFilter != null && mFilter.getFlag() == 2) {
            title.setText("详情");
            if (url.startsWith("http://") || url.startsWith("https://")) {
                Log.e(TAG, "load " + url);
                webView.loadUrl(url);
            } else {
                webView.loadDataWithBaseURL(null, "<html><body style=\"text-align:center;color:#999;padding-top:40px\">暂无内容</body></html>",
                        "text/html", "utf-8", null);
            }
        } else {
            // Any flag other than 2, or no filter at all, shows the local guide HTML with no base
            // URL.
            title.setText("动态血压");
            webView.loadDataWithBaseURL(null, ABPM_HTML, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onStart() {
    }

    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pages opened inside the WebView are stepped back first, and this page is left only when
        // that history is empty; returning true consumes every key this method receives.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (!HDUrl.isFastClick()) {
            goBack();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // After destroy the WebView must not be used, so nothing may be loaded into it once this
        // has run.
        webView.destroy();
    }

    @Override
    public int getMyViewPosition() {
        return 61;
    }
}
