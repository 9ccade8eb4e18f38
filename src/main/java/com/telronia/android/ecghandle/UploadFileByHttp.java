/*
 * Sends data to a remote URL on a background thread and reports the outcome on the main thread
 * through a NetResultHandler. A caller sets the URL with setRemoteURL, then calls
 * RemoteTransmissionByHttp, which stores the flag, integer list and parameters in fields, builds a
 * main-looper Handler and starts an HttpThread. That thread copies those fields when it is
 * created. It sends a POST of the bytes when the list is non-empty, or else a GET with the
 * parameters in the query string, and posts HTTP_TRANSMIT_SUCCESS or HTTP_TRANSMIT_FAILED to the
 * handler. The caller's map is cleared once the result is posted, and a POST clears the caller's
 * list.
 */
package com.telronia.android.ecghandle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telronia.android.beans.UploadDataResponesBean;
import com.telronia.android.tools.JsonUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileByHttp {
	/**
	 * Codes used both as upload results and as Message.what; the upload methods return 0 when no
	 * response was judged, and HttpThread turns anything but 2 into a failure.
	 */
	public final int HTTP_TRANSMIT_SUCCESS = 2;
	public final int HTTP_TRANSMIT_FAILED = 1;
	private boolean isBDF;
	private Vector<Integer> mArryList = null;
	private String mUrl = null;
	private Map<String, String> mapParams = null;
	private Handler mHandler = null;

	public void setRemoteURL(String url) {
		mUrl = url;
	}

	private int uploadGet(String url, Map<String, String> params) {
		return uploadGet(url, params, isBDF);
	}

	/**
	 * Appends key=encodedValue& for each entry and then drops the last character. For example,
	 * {a=1, b="x y"} gives url?a=1&b=x+y, and an empty map gives plain url because the lone ? is
	 * removed.
	 */
	private int uploadGet(String url, Map<String, String> params, boolean isBDF) {
		Log.e("tb", "uploadPost");
		String getURL = url + "?";
		for (Map.Entry<String, String> entry : params.entrySet()) {
			try {
				getURL += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&";
			} catch (UnsupportedEncodingException e) {
				// UTF-8 must be supported by every Java platform, so this unchecked rethrow only
				// guards the checked signature.
				throw new RuntimeException(e);
			}
		}
		getURL = getURL.substring(0, getURL.length() - 1);
		OkHttpClient cilent = new OkHttpClient();
		Request request = new Request.Builder().url(getURL).get().build();
		final Call call = cilent.newCall(request);
		try {
			Response response = call.execute();
        	String res = response.body().string();
        	UploadDataResponesBean bean = JsonUtil.jsonToBean(res, UploadDataResponesBean.class);
        	Log.e("tb", "uploadGet---" + res);
        	// With isBDF, success means getRes() equals 1000; otherwise it means getRet() equals
        	// 1. An IOException falls through to return 0.
        	if (isBDF) {
        		if ( bean.getRes() == 1000) {
        			return HTTP_TRANSMIT_SUCCESS;
        		} else {
        			return HTTP_TRANSMIT_FAILED;
        		}
        	} else {
        		if (bean.getRet() == 1) {
        			return HTTP_TRANSMIT_SUCCESS;
        		} else {
        			return HTTP_TRANSMIT_FAILED;
        		}
        	}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * The params go out as HTTP request headers, not as form fields, and the integers go out as
	 * the body. It returns 0 unless the server answers 200 with parseable JSON lines.
	 */
	private int uploadPost(String url, Map<String, String> params,
			Vector<Integer> fileData) {
		Log.e("tb", "uploadPost");
		final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成  

		int result = 0;
		DataOutputStream dos = null;
		BufferedReader buff = null;
		HttpURLConnection conn = null;
		try {
			URL urlConnection = new URL(url);
			conn = (HttpURLConnection) urlConnection
					.openConnection();
			conn.setReadTimeout(30 * 1000);
			conn.setConnectTimeout(30 * 1000);
			conn.setDoInput(true);// 允许输入  
			conn.setDoOutput(true);// 允许输出  

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
			for(Map.Entry<String, String> entry : params.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue()); 
			}

			// 开始写入表单数据  
			if (fileData != null) {
				int dataLen = fileData.size();
				dos = new DataOutputStream(conn.getOutputStream());
				StringBuffer stringBuffer = new StringBuffer();
				String end = "&";
				// The body is the text "&data:" immediately followed by the raw bytes; the random
				// boundary appears only in the Content-Type header.
				stringBuffer.append(end).append("data:");
				dos.write(stringBuffer.toString().getBytes());
				byte[] data = new byte[dataLen];
				for (int i = 0; i < dataLen; i++) {
					// Each Integer keeps only its low 8 bits, so 300 becomes 44 and 255 becomes
					// -1. A null element throws on unboxing, and HttpThread reports that as a
					// failure.
					data[i] = (byte)(int)fileData.get(i);
				}
				// This empties the caller's own vector, since the same object was passed in; the
				// bytes are already copied to data.
				fileData.clear();
				dos.write(data, 0, dataLen);
				dos.flush();
			}
			int res = conn.getResponseCode();
			if (res == HttpURLConnection.HTTP_OK) {
				buff = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				String inputLine = "";
				// 以最后一行的结果为准
				while ((inputLine = buff.readLine()) != null) {
					JSONObject jsonObject = new JSONObject(inputLine);
					if (jsonObject.getString("ret").equals("1")) {
						result = HTTP_TRANSMIT_SUCCESS;
					} else {
						result = HTTP_TRANSMIT_FAILED;
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (buff != null) {
				try {
					buff.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		return result;
	}

	public void RemoteTransmissionByHttp(boolean isBDF, Vector<Integer> arryList,
			Map<String, String> params, final Context context,
			final NetResultHandler rHandler) {

		this.isBDF = isBDF;
		mapParams = params;
		if (arryList == null) {
			mArryList = null;
		} else {
			mArryList = arryList;
		}

		// Bound to the main looper so rHandler's callbacks run on the UI thread; any what other
		// than 1 or 2 is treated as a failure.
		mHandler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == HTTP_TRANSMIT_FAILED) {
					rHandler.onFailed();
				} else if (msg.what == HTTP_TRANSMIT_SUCCESS) {
					rHandler.onSuccess();
				} else {
					rHandler.onFailed();
				}
			}
		};
		// The thread copies the outer fields in its initializers, so setRemoteURL must come before
		// this call. A later call changes the outer fields but not a running thread's copies.
		Thread httpThread = new HttpThread();
		httpThread.start();
	}

	/**
	 * Copies the outer fields when it is created, so it uses what the RemoteTransmissionByHttp
	 * call that started it stored.
	 */
	public class HttpThread extends Thread {
		private final boolean threadIsBDF = isBDF;
		private final Vector<Integer> threadList = mArryList;
		private final String threadUrl = mUrl;
		private final Map<String, String> threadParams = mapParams;
		private final Handler threadHandler = mHandler;
		@Override
		public void run() {

			int retResult = 0;
			Message msg = new Message();
			try {
				// A null or empty list selects the GET path, which sends only the parameters.
				if (threadList != null && threadList.size() != 0) {
					retResult = uploadPost(threadUrl, threadParams, threadList);
				} else {
					retResult = uploadGet(threadUrl, threadParams, threadIsBDF);
				}

				if (retResult == HTTP_TRANSMIT_SUCCESS) {
					msg.what = HTTP_TRANSMIT_SUCCESS;
				} else {
					msg.what = HTTP_TRANSMIT_FAILED;
				}

				threadHandler.sendMessage(msg);
				// This clears the caller's map; it is skipped when the upload threw.
				threadParams.clear();
			} catch (Exception e) {
				msg.what = HTTP_TRANSMIT_FAILED;
				threadHandler.sendMessage(msg);
				e.printStackTrace();
				Log.e("exception",""+e );
			}
		}
	}
}
