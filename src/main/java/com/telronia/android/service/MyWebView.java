/*
 * Applies one fixed set of settings to a WebView: JavaScript and file access on, zoom support,
 * cached content preferred over the network, a wide viewport fitted to the screen, and a plain
 * WebViewClient.
 */
package com.telronia.android.service;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * webview类
 *
 */
public class MyWebView {
	public static void inintWebView(WebView webView, Context context) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true); // 设置可以访问文件
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setSaveFormData(true);
		webSettings.setSavePassword(false);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setBlockNetworkImage(false); // 显示图片
		// A cached copy is used even if it is stale; the network is used only on a cache miss.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true); // 自适应屏幕
		// A default WebViewClient keeps link navigation inside this WebView instead of handing
		// URLs to another app.
		webView.setWebViewClient(new WebViewClient());
	}

}
