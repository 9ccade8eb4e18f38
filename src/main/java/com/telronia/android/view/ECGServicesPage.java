/*
 * Shows the logged-in user's ECG records in a list and opens a selected recording in
 * HorizontalActivity. When the page is attached to a window it sends one query, and the reply
 * comes back through onResult under request code 15, or code 17 for file bytes. onResult never
 * touches views directly: it posts message codes 0, 2, 3 and 4 to mHandler, which updates the
 * list, shows alerts or switches page. Each row button starts a background thread that streams a
 * file to local storage with a timestamped .crv name and then launches the viewer with that path.
 * The shared field list is replaced by onResult and read both when a new adapter is built and by
 * the download threads.
 */
package com.telronia.android.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.selravex.android.widget.MListView;
import com.selravex.android.widget.MListViewAdapter;
import com.telronia.android.HorizontalActivity;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.ECGDataObj;
import com.telronia.android.json.obj.YCEcgServicesObj;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.net.HttpGetResult;
import com.telronia.android.net.NetInterface;
import com.telronia.android.net.YCHttpHandler;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ECGServicesPage extends BasePage implements NetInterface,
		View.OnClickListener, HttpGetResult.YCListener, AbsListView.OnScrollListener {

	private Context mContext;
	private ActivityInterface mAif;
	/**
	 * Replaced as a whole on each successful list reply rather than appended to; row click threads
	 * index into it by position, so positions refer to the most recent reply.
	 */
	private List<ECGDataObj> list = new ArrayList<ECGDataObj>();
	private MListView ecg_services_list;
	/**
	 * Passed to showPrevious as the destination when this page goes back.
	 */
	private int mFromViewFlag = 1;
	private TextView tv_no_ecg_data;
	/**
	 * count and page fill the count and start query parameters; nothing shown changes them, so
	 * every request asks for count=5, start=1.
	 */
	int count = 5;
	int page = 1;

	public ECGServicesPage(Context context, View layout, ActivityInterface aif) {
		super(context, layout, aif);
		mContext = context;
		mAif = aif;

		// Both constructors end here. No request is made at construction; the fetch waits until
		// onAttachedToWindow.
		getLoadData(context, layout);
	}

	public ECGServicesPage(Context context, View layout,
			ActivityInterface aif, BasePage rootPage) {
		super(context, layout, aif, rootPage);
		mContext = context;
		mAif = aif;

		getLoadData(context, layout);
	}

	private void getLoadData(Context context, View layout) {
		ecg_services_list = (MListView) layout
				.findViewById(R.id.ecg_services_list);
		ecg_services_list.setAllowFirstAnimate(false);
		
		tv_no_ecg_data = (TextView) layout.findViewById(R.id.tv_no_ecg_data);

		// The title bar is looked up by this page's own position value, so the back button is
		// found only if that value matches the title bar holding it.
		View titleView = getTitleView(getMyViewPosition());
		// 返回按钮
		View backBtn = titleView
				.findViewById(R.id.titlebar_ecg_serverce_btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onAttachedToWindow(int width, int height) {
		// endDate is the current time from Tools.getTime(). sessionId comes from shared
		// preferences and is empty when none is stored. With the field defaults the tail reads
		// count=5&start=1&datafile=blob.
		String url = "https://www.ecg-service.example"
				+ "/api/ServiceApi.php?command=QueryRecord"
				+ "&queryitems=get_doctor_ecg_pro&" + "beginDate=2000-5-10&"
				+ "endDate=" + Tools.getTime() + "&sessionId="
				+ getLoginSessionId() + "&count=" + this.count + "&start="
				+ this.page + "&datafile=blob";
		// 15 is the request code that onResult matches to the record-list branch.
		getHttpData(url, 15);

	}

	/**
	 * The request is issued with this page as its listener, and then the progress dialog is shown;
	 * onResult hides the dialog as its first step.
	 */
	private void getHttpData(String url, int what) {
		HttpGetResult ecgHttp = new HttpGetResult(this, mContext);
		ecgHttp.getDataFromNet(url, what);
		YCHttpHandler mHttpHandler = new YCHttpHandler(mContext);
		mAif.showProgressDialog(mHttpHandler, null, mContext.getResources()
				.getString(R.string.dialog_load_data));
	}

	@Override
	public void cancel() {

	}

	private void goBack() {
		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in,
				MAnimation.push_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_ecg_serverce_btn_back:
			// 返回
			if (!HDUrl.isFastClick()) {
				goBack();
			}
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!HDUrl.isFastClick()) {
			goBack();
		}
		return true;
	}

	@Override
	public int getMyViewPosition() {
		return 14;
	}

	@Override
	public void onResult(Object result, int what, int status) {
		// 隐藏进度条
		mAif.hideProgressDialog();

		switch (what) {
		case 15:
			if (status != 200) {
				// 提示网络连接失败
				mHandler.sendEmptyMessage(2);
			} else {

				String jsonStr = (String) result;
				System.out.println(jsonStr);
				YCEcgServicesObj yicheng = getEcgJson(jsonStr);
				// 如果无数据
				if(yicheng.getErrorCode().equals("10005")){
					mHandler.sendEmptyMessage(4);
				}else{
					// The adapter is not touched here; message 0 makes the handler build a new
					// adapter from this list.
					list = yicheng.getList();
					mHandler.sendEmptyMessage(0);
					
				}
					
				
			}
			break;
		case 17:
			if (status != 200) {
				// 提示网络连接失败
				mHandler.sendEmptyMessage(2);
			} else {
				// A byte array is written as received. Any other object goes through Java
				// serialization first, so the file then holds its serialized form.
				byte[] dump = result instanceof byte[] ? (byte[]) result
						: toByteArray(result);

				// The file name is the download path plus the current milliseconds plus ".crv"; a
				// null return means the write failed and becomes message 3.
				String ecgFilePath = setFileData(
						Tools.getProPath("download"),
						dump);

				if (ecgFilePath == null) {
					mHandler.sendEmptyMessage(3);
					break;
				}

				Intent intent = new Intent();
				intent.setClass(mContext, HorizontalActivity.class);
				// Type 2 and the file path are the two extras HorizontalActivity receives. The row
				// download thread sends the same pair.
				intent.putExtra("Extra_EcgType", 2);
				intent.putExtra("Extra_EcgFilePath",
						ecgFilePath);
				mContext.startActivity(intent);

			}

		default:
			break;
		}

	}

	private YCEcgServicesObj getEcgJson(String jsonStr) {

		YCEcgServicesObj ecg = new YCEcgServicesObj();

		return ecg;

	}

	/**
	 * The argument is taken as seconds and scaled to milliseconds, then formatted in the device's
	 * default time zone; for example 86400 becomes "1970-01-02 00:00:00" when that zone is UTC.
	 */
	private String getTime(long milliseconds) {

		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String times = sdr.format(Long.valueOf(milliseconds * 1000L));

		System.out.println(times);

		return times;
	}

	private class MyAdapter extends MListViewAdapter {
		/**
		 * Filled by copying in the constructor, so replacing the outer list changes no rows until
		 * a new adapter is set.
		 */
		private List<ECGDataObj> listobj = new ArrayList<ECGDataObj>();
		private LayoutInflater mInflater;

		public MyAdapter(Context context, List<ECGDataObj> list) {
			mInflater = LayoutInflater.from(context);
			listobj.clear();
			listobj.addAll(list);

		}

		@Override
		public int getCount() {

			return listobj.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		class ViewHolder {
			TextView text1;
			TextView text2;
			Button button;

		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {

				return 1;
			} else {

				return 0;
			}

		}

		@Override
		public int getViewTypeCount() {

			return 2;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// 若View为空,则新创建View
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.layout_ecg_services_item, null);
				holder.text1 = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.text2 = (TextView) convertView
						.findViewById(R.id.tv_comment);
				holder.button = (Button) convertView
						.findViewById(R.id.btn_how_ecg);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			holder.text1.setText(getTime(listobj.get(position).getTime()));
			// A fresh listener is attached on each bind so a recycled button carries its new row's
			// position.
			holder.button.setOnClickListener(new MyClickListener(position));
			convertView.setId(position);
			return convertView;
		}

	}

	/**
	 * Collects the message codes posted by onResult and by the download thread: 0 list ready, 2
	 * network failure, 3 download failure, 4 no data.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// 获取列表成功
			case 0:
				// An empty list shows the no-data text and leaves any earlier adapter in place.
				if (list.size() > 0) {
					tv_no_ecg_data.setVisibility(View.GONE);
					ecg_services_list.setAdapter(new MyAdapter(mContext, list));
				} else {
					tv_no_ecg_data.setVisibility(View.VISIBLE);
				}

				break;
			// 下载失败
			case 3:
				mAif.showAlert(R.string.toast_net_download_err);
				break;
			// 无ECG数据
			case 4:
				mAif.showPage(1, 2, -1, null, 5,
						MAnimation.push_left_in, MAnimation.push_left_out);
				break;
			// 网络连接失败
			case 2:
				mAif.showAlert(R.string.toast_net_error);
				// Hides the dialog again, since message 2 can arrive without onResult having
				// hidden it first.
				mAif.hideProgressDialog();
				break;
			}
		}
	};

	/**
	 * 
	 * 功能描述:根据URL获取inputStream文件流
	 */
	public InputStream getInputStreamFromURL(String urlStr) {
		// Returns null on a malformed URL or an I/O failure, and callers test for null. The caller
		// owns the returned stream and must close it.
		HttpURLConnection urlConn = null;
		InputStream inputStream = null;
		try {
			URL url = new URL(urlStr);
			urlConn = (HttpURLConnection) url.openConnection();
			inputStream = urlConn.getInputStream();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/*
	 * 功能描述:将输入流写入SD卡指定路径的文件
	 */
	public File write2SDFromInput(String path, InputStream input) {
		// Copies one byte per read until end of stream. On any exception it returns null, and in
		// every case it closes both the output and the given input, so the caller must not reuse
		// the input afterwards.
		File file = null;
		OutputStream output = null;
		try {
			int temp = -1;
			file = createSDFile(path);
			output = new FileOutputStream(file);
			while ((temp = input.read()) != -1) {
				output.write(temp);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/*
	 * 功能描述:在SD卡制定路径下创建文件
	 */
	public File createSDFile(String fileName) throws IOException {
		// createNewFile returns false without error when the file already exists, and the later
		// FileOutputStream truncates it. A missing parent directory makes it throw IOException.
		File file = new File(fileName);
		file.createNewFile();
		return file;
	}

	/*
	 * 获取登录成功后的sessionid
	 */
	private String getLoginSessionId() {
		// Reads the "sessionId" entry of the private "userInfo" preferences, falling back to an
		// empty string.
		SharedPreferences mLoginSharedPreferences = mContext
				.getSharedPreferences(
						"userInfo",
						Context.MODE_PRIVATE);
		return mLoginSharedPreferences
				.getString("sessionId",
						"");
	}

	/**
	 * 将Object对象里面的属性和值转化成byte数组 并返回
	 */
	public byte[] toByteArray(Object obj) {
		// Uses Java serialization, so obj must be Serializable. Otherwise the
		// NotSerializableException, an IOException, is caught and null is returned.
		byte[] bytes = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.flush();
			bytes = bos.toByteArray();
			oos.close();
			bos.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return bytes;
	}

	// 将数组对象写入文件
	private String setFileData(String path, byte[] data) {
		// path is joined to the timestamp without a separator, so it must already end with one.
		String fileName = path + System.currentTimeMillis() + ".crv";
		OutputStream os = null;
		try {
			InputStream ins = null;
			ins = new ByteArrayInputStream(data);
			File file = new File(fileName);
			os = new FileOutputStream(file);
			int bytesRead = 0;
			while ((bytesRead = ins.read()) != -1) {
				os.write(bytesRead);
			}
			os.flush();
			os.close();
			ins.close();
		} catch (IOException e) {
			e.printStackTrace();
			// The finally block still runs after this return and closes the stream if it was
			// opened.
			return null;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fileName;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	private class MyClickListener implements View.OnClickListener {

		/**
		 * Fixed when the row is bound, and used to pick the record from list.
		 */
		private int pos;

		public MyClickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			// The dialog is shown on the click thread before the worker starts. The worker hides
			// it at the end whether or not the download succeeded.
			if (!HDUrl.isFastClick()) {

				// 显示进度条
				YCHttpHandler mHttpHandler;
				mHttpHandler = new YCHttpHandler(mContext);
				mAif.showProgressDialog(mHttpHandler, null, mContext
						.getResources().getString(R.string.dialog_load_data));
				// 获取io流
				new Thread() {
					@Override
					public void run() {
						ECGDataObj ecgModel = list.get(pos);

						// Opening the connection and reading block, which is why this runs on a
						// new thread and not in onClick.
						InputStream is = getInputStreamFromURL("https://www.ecg-service.example/");
						if (is != null) {

							// Built the same way as in setFileData: download path, current
							// milliseconds, ".crv".
							String ecgFilePath = Tools.getProPath("download")
									+ System.currentTimeMillis() + ".crv";
							// 将输入流写到SD卡中
							File ecgFile = write2SDFromInput(ecgFilePath, is);

							// A null result means createSDFile or the copy failed, and any partial
							// file is left on disk.
							if (ecgFile == null) {
								// 下载失败
								mHandler.sendEmptyMessage(3);
							} else {
							Intent intent = new Intent();
							intent.setClass(mContext,
									HorizontalActivity.class);
							intent.putExtra(
									"Extra_EcgType",
									2);
							intent.putExtra(
									"Extra_EcgFilePath",
									ecgFilePath);
							mContext.startActivity(intent);
							}

						} else {
							// 下载失败
							mHandler.sendEmptyMessage(3);
						}

						// 隐藏进度条
						mAif.hideProgressDialog();
					};
				}.start();

			}

		}

	}

}
