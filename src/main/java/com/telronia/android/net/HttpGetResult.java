/*
 * Sends asynchronous POST requests through YCHttpHandler with caching off and gzip on, decodes the
 * response bytes as UTF-8 and passes the result to the stored YCListener, tagged with the caller's
 * dataType and the response code. Each call replaces the handler kept in httpHandler, so cancel()
 * reaches only the most recent request. A dataType with no case in the matching switch gets no
 * callback at all.
 */
package com.telronia.android.net;

import android.content.Context;

import com.mapbar.android.net.HttpHandler;

import java.io.UnsupportedEncodingException;

/**
 * 从服务器中获得数据
 * 
 */
public class HttpGetResult implements NetInterface
{
	private YCListener ycListener;
	/**
	 * Holds only the latest request; it is null until the first getDataFromNet call.
	 */
	private YCHttpHandler httpHandler = null;
	private Context context;

	public HttpGetResult(YCListener ycListener, Context context) {
		this.context = context;
		this.ycListener = ycListener;
	}

	/**
	 * 获得数据 在异步线程请求网络
	 */
	public void getDataFromNet(String url, final int dataType) {
		httpHandler = new YCHttpHandler(context);
		httpHandler.setRequest(url, HttpHandler.HttpRequestType.POST);
		httpHandler.setCache(HttpHandler.CacheType.NOCACHE);
		httpHandler.setGzip(true);
		httpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

			@Override
			public void onResponse(int code, String data, byte[] bytes) {
				// Stays empty when bytes is null or decoding fails, so listeners receive "" rather
				// than null.
				String result = "";
				if (bytes != null) {
					try {
						result = new String(bytes, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// Types 14, 15 and 18 receive the decoded string; 17 receives the raw byte array,
				// which may be null; any other type is dropped without a callback.
				switch (dataType) {
				case 14:
					ycListener.onResult(result, dataType, code);
					break;
				case 15:
					ycListener.onResult(result, dataType, code);
					break;
				case 17:
					ycListener.onResult(bytes, dataType, code);
					break;
				case 18:
					ycListener.onResult(result, dataType, code);
					break;
				default:
					break;
				}
			}
		});
		httpHandler.execute();
	}

	/**
	 * 获得数据 在异步线程请求网络
	 */
	public void getDataFromNet(String url, final int dataType, byte[] postData) {
		httpHandler = new YCHttpHandler(context);
		httpHandler.setRequest(url, HttpHandler.HttpRequestType.POST);
		httpHandler.setCache(HttpHandler.CacheType.NOCACHE);
		httpHandler.setGzip(true);
		// postData becomes the request body; the other settings match the two-argument overload.
		httpHandler.setPostData(postData);
		httpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int code, String data, byte[] bytes) {
				String result = "";
				if (bytes != null) {
					try {
						result = new String(bytes, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// Only type 16 is delivered from this overload; every other type is ignored.
				switch (dataType) {
				case 16:
					ycListener.onResult(result, dataType, code);
					break;
				default:
					break;
				}
			}
		});
		httpHandler.execute();
	}

	/**
	 * 接口 提供给外面调用时
	 */
	public interface YCListener {
		/**
		 * o is a String or a byte[] depending on dataType; i carries the response code from
		 * onResponse.
		 */
		public void onResult(Object o, int dataType, int i);
	}

	@Override
	public void cancel() {
		// Guards against cancel being called before any request was started.
		if (httpHandler != null) {
			httpHandler.cancel(true);
		}
	}
}
