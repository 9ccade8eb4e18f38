package com.telronia.android.view.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.bluetooth.BtEventHandler;
import com.telronia.android.control.MAnimation;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.UpdatesObj;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.pic.CircleImg;
import com.telronia.android.pic.FileUtil;
import com.telronia.android.popupwindow.PopupListAdapter;
import com.telronia.android.popupwindow.PopupMessage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;
import com.telronia.android.updata.UpdataManager;
import com.telronia.android.view.CustomDialog;
import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.GluData;
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.Spo2Data;
import com.ft.analysis.obj.TempData;
import com.ft.analysis.obj.UrineData;
import com.ft.analysis.scan.BLEController;
import com.ft.analysis.scan.BluetoothSPP;
import com.ft.analysis.scan.ExchangeInterface;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeDevice;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Description:主界面Fragment<br>
 *
 * */
public class HomePageFragment extends Fragment implements
		View.OnClickListener , ExchangeInterface{
	private ActivityInterface mAif;

	private ProgressDialog pd;
	private int type;
	private String icCard;
	private String where;
	private BluetoothIBridgeAdapter mBtAdapter = null;
	private Set<BluetoothIBridgeDevice> mDevice;
	private boolean mIsBleBluetooth = false;	//false表示为蓝牙 : true表示为低功耗蓝牙
	private CircleImg avatarImg;		// 头像
	private String urlpath;
	private PopupWindow popupWindow;
	private ListView listView;
	private List<PopupMessage> data = new ArrayList<PopupMessage>();
	private View popView;
	private UpdatesObj updatesObj;
	private LoginUserBean userInfoBean;
	private int version = Build.VERSION.SDK_INT;
	private BluetoothSPP mBluetoothSPP;
	private BLEController mBLEController;
	private BtEventHandler mBtEventHandler;
	public boolean isGlu = true;
	private CustomDialog mCustomDialog;
	/** dialog */
	private static AlertDialog gDialog;

	/** 倒计时计数器 */
	private TimeCount time;

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			@SuppressWarnings("deprecation")
			BitmapDrawable drawable = new BitmapDrawable(null, photo);
			// The photo is written to temphead.jpg first, so urlpath is set before the upload
			// thread starts.
			urlpath = FileUtil.saveFile(getActivity(), "temphead.jpg", photo);
			avatarImg.setImageDrawable(drawable);

			// The progress dialog is shown before the upload thread starts, so it is already on
			// screen when the upload runs.
			pd = ProgressDialog.show(getActivity(), null, getActivity()
					.getResources().getString(R.string.up_pic_pd));
			new Thread(okUploadImageRunnable).start();
		}
	}

	private void PopupWindow(View view) {
		// The window, list and its two items are built only on the first call, so later calls show
		// it again without adding the items twice.
		if (popupWindow == null) {
			// 加载popupWindow布局文件--linearlayout
			LayoutInflater e=(LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popView = e.inflate(R.layout.layout_popup_main, null);
			listView = (ListView) popView.findViewById(R.id.popup_list);
			listView.setDivider(null);
			// 添加数据
			PopupMessage p = new PopupMessage();
			p.setPopup_text(getActivity().getResources().getString(
					R.string.jianchagenxin));
			p.setPopup_icon(R.drawable.popup_check);
			data.add(p);
			PopupMessage pp = new PopupMessage();
			pp.setPopup_text(getActivity().getResources().getString(
					R.string.guanyuruanjian));
			pp.setPopup_icon(R.drawable.popup_about);
			data.add(pp);

			PopupListAdapter adapter = new PopupListAdapter(getActivity(), data);
			listView.setAdapter(adapter);

			// PopupWindow宽度和高度
			WindowManager windowManager = (WindowManager) getActivity()
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			// For example, a 1080x1920 screen gives a 270x274 pixel popup: a quarter of the width
			// and a seventh of the height.
			int w1 = dm.widthPixels * 2 / 8;
			int h1 = dm.heightPixels / 7;
			popupWindow = new PopupWindow(popView, w1, h1);

		}

		LinearLayout layout = (LinearLayout) popView
				.findViewById(R.id.popup_main);
		// 半透明
		layout.getBackground().setAlpha(230);

		// 设置允许在外点击消失
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager windowManager = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		int wwindow = dm.widthPixels / 2;

		// x和y轴
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		popupWindow.showAsDropDown(view);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions follow the order items were added to data: 0 is the update check, 1
				// the about page.
				if (position == 0) {
					UpdataManager manager = new UpdataManager(getActivity(),
							true);
					// 检查软件更新
					try {
						// With true passed in, a missing resource during the check is only printed
						// and does not close the popup handler early.
						manager.checkUpdate();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}

				} else if (position == 1) {
					mAif.showPage(-1,
							19, -1, null, -1,
							MAnimation.push_left_in, MAnimation.push_left_out);
				}

				// Both items close the popup after their action.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	public void onResult(Object obj, int type, int state) {
		switch (type) {
		// Type 18 is the version check. Any HTTP status other than 200 sends message 258; on 200
		// the JSON is parsed before message 0 is sent, so the handler sees updatesObj filled.
		case 18:// 是否有新版本
			if (state != 200) {
				mHandler.sendEmptyMessage(258);
			} else {
				updatesObj = Tools.getUpdatesJson((String) obj);
				mHandler.sendEmptyMessage(0);
			}

			break;

		}
	}

	private void showEditUserID() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("填写您的信息").setMessage("please full your info")

		.setNeutralButton("cancle", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("666", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences preferences = getActivity()
						.getSharedPreferences("UserInfoID", Context.MODE_PRIVATE);
				SharedPreferences.Editor mEditor = preferences.edit();
				// A fixed ID is written as soon as the positive button is pressed. Nothing the
				// user types is read.
				mEditor.putString("ID_Num", "000000000005004111");
				mEditor.commit();
				dialog.dismiss();
			}
		}).create().show();
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.id_prompt);
		builder.setMessage(this.getActivity().getResources()
				.getString(R.string.service_bluetooth_detail));
		builder.setPositiveButton(R.string.id_start, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int sum) {
				// Taps that come too fast in a row are ignored, so one press cannot start the
				// timer and scan twice.
				if (HDUrl.isFastClick()) {
					return;
				}
				SharedPreferences sharedPre = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = sharedPre.edit();
				// Both buttons store the same flag, and only the positive button starts scanning.
				editor.putBoolean("openbluetooth", true);
				editor.commit();
				dlg.dismiss();
				
				startBluetooh();
			}
		});
		builder.setNegativeButton(R.string.id_noconnect,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int sum) {
						if (HDUrl.isFastClick()) {
							return;
						}
						SharedPreferences sharedPre = PreferenceManager
								.getDefaultSharedPreferences(getActivity());
						SharedPreferences.Editor editor = sharedPre.edit();
						editor.putBoolean("openbluetooth", true);
						editor.commit();
						dlg.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 连接设备
	 */
	public void connectionDialog() {
		gDialog = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.id_prompt)
				.setMessage(
						getActivity().getResources().getString(
								R.string.label_connecting_bluetooth))
				.setNegativeButton(R.string.id_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dlg, int sum) {
								if (HDUrl.isFastClick()) {
									return;
								}
								dlg.dismiss();
								time.cancel();
							}
						}).create();
		gDialog.show();
	}
	/**
	 * The countdown starts before the dialog is shown, because the dialog's cancel button stops
	 * it; time must already be created.
	 */
	private void startBluetooh(){
		// 开始计时
		
		time.start();
		// 显示正在连接设备对话框
		connectionDialog();
		// 开始扫描
		searchDevice();			
			
	}

	/**
	 * 匹配蓝牙
	 */
	public boolean searchMatchingDevice() {
		boolean isDeviceByBLE = false;
		try {
			
				// Only bonded devices named "telronia" or "yicheng" count. Any exception, such as a
				// null adapter, makes this return false.
				mDevice = mBtAdapter.getBondedDevices();
				if (mDevice.size() > 0) {
					for (BluetoothIBridgeDevice device : mDevice) {
						String deviceName = device.getDeviceName();
						if (deviceName.equals("telronia")
								|| (deviceName == "telronia")
								|| (deviceName.equals("yicheng"))
								|| (deviceName == "yicheng")) {
							isDeviceByBLE = true;
							
						}
					}
				}
	

		} catch (Exception e) {
		}
		return isDeviceByBLE;
	}

	/**
	 * 搜索设备
	 *
	 */
	public void searchDevice() {

			// mIsBleBluetooth picks a low-energy scan (true) or a classic scan (false).
			if (mIsBleBluetooth) {

				mBtEventHandler.scan(true);
			} else {
				mBtEventHandler.scan(false);
			}
	
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
	}


	@Override
	public void onStateResponed(int state) {
		Log.e("tb", "onStateResponed = "+state);
		// Only these state codes change the progress dialog; others are only logged. Cases 15 and
		// 18 use mCustomDialog without a null check, so it must already exist when they arrive.
		switch (state) {
		case 1:
			break;
		case 2:
			if(mCustomDialog != null){
				mCustomDialog.dismiss();
			}
			break;
		case 3:
			if(mCustomDialog != null){
				mCustomDialog.setProcessbarText(3);
			}
			break;
		case 4:
			if(mCustomDialog != null){
				mCustomDialog.setProcessbarText(4);
			}
			break;
		case 5:
			if(mCustomDialog != null){
				mCustomDialog.dismiss();
			}
			
			break;
		case 6:
			if(mCustomDialog != null){
				mCustomDialog.setProcessbarText(6);
			}
			break;
	
		case 7:
			if(mCustomDialog != null){
				mCustomDialog.setProcessbarText(7);
			}
			break;

		case 9:
			if(mCustomDialog != null){
				mCustomDialog.setProcessbarText(9);

				mCustomDialog.dismiss();
				mAif.showAlert(R.string.label_device_notfind);
			}
			
			break;

		case 10:
			if(mCustomDialog != null){
				mCustomDialog
						.setProcessbarText(10);
			}
			break;

		case 13:
			if(mCustomDialog != null){
				mCustomDialog
					.setProcessbarText(13);
			}
			break;
		case 14:
			if(mCustomDialog != null){
				mCustomDialog
					.setProcessbarText(14);
			}
			break;
		case 15:
			mCustomDialog
					.setProcessbarText(14);
			mCustomDialog.dismiss();
			break;

		case 16:
			if(mCustomDialog != null){
				mCustomDialog
					.setProcessbarText(16);
				mCustomDialog.dismiss();
			}
			
			break;

		case 18:
			mCustomDialog
				.setProcessbarText(18);
			mCustomDialog.dismiss();
			break;
		case 37:
			if(mCustomDialog != null){
				mCustomDialog
						.setProcessbarText(37);
				mCustomDialog.dismiss();
			}

			break;
		}
	}

	private void WriteData(int type) {

		SharedPreferences sp = getActivity().getSharedPreferences(
				"typedata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("type", type);
		editor.commit();

		DatabaseHelper dbHelper = new DatabaseHelper(getActivity(),
				"telroniaW", 27);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Every row is deleted before the query, so the query finds no rows and the insert branch
		// runs; each call leaves a single row holding the current card and this measurement type.
		db.execSQL("delete from typeW");
		Cursor cursor = db.query("typeW",
				new String[] { "id", "card", "type", "phone", "idcardactived" },
				null, null, null, null, null);
		if (cursor.getCount() == 0 || cursor == null) {

			// 如果不存在，插入
			ContentValues values = new ContentValues();
			// where is used as a column name, so it has to match one of the typeW columns listed
			// in the query above.
			values.put(where, icCard);
			values.put("type", type);
			db.insert("typeW", null, values);

		} else {
			cursor.moveToFirst();
			for (; !cursor.isAfterLast(); cursor.moveToNext()) {

				// 如果查询到存在，执行更新操作
				if (icCard
						.equals(cursor.getString(cursor
								.getColumnIndex(where)))) {
					ContentValues values = new ContentValues();
					values.put(where, icCard);
					values.put("type", type);
					db.update("typeW",
							values,
							where + "=?",
							new String[] { icCard });
					// 如果不存在
				} else {
					ContentValues values = new ContentValues();
					values.put(where, icCard);
					values.put("type", type);
					db.insert("typeW",
							null, values);
				}

			}
		}
		cursor.close();
		db.close();
		dbHelper.close();
	}

	private void bleDisconnectted() {
		// Below API 18 the classic SPP link is shut down. From API 18 up, the device reported by
		// the BLE controller is disconnected, if there is one.
		if (version > 17) {
			BluetoothIBridgeDevice device = mBLEController.getBleDeviceObj();
			if(null == device){
				return;
			}
			if (device.isConnected()) {
				// The disconnect call has to match how the link was opened: LE or classic.
				if (mBLEController.mUseBleBluetooth) {
					mBtAdapter.disconnectLeDevice(device);
				} else {
					mBtAdapter.disconnectDevice(device);
				}
			}
		} else {
			mBluetoothSPP.disable();
		}
	}
	
	@Override
	public void onEcgChanged(EcgData ecg) {
		// Only the latest ECG is kept in "ecgHistory1": heart rate, file path, formatted time and
		// pos reset to 0.
		String path = ecg.getPath();
		int hr = ecg.getHr();
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
				"ecgHistory1", Context.MODE_PRIVATE);

		SharedPreferences.Editor mEditor = sharedPreferences.edit();
		mEditor.putInt("hr", hr);
		mEditor.putString("path", path);
		mEditor.putString("time",
				Tools.getStrTime(String.valueOf(ecg.getSystemTime())));
		mEditor.putInt("pos", 0);
		mEditor.commit();
		mCustomDialog.dismiss();
		Message msg2 = aHandler.obtainMessage();
		msg2.what = 2;
		Bundle b2 = new Bundle();
		b2.putInt("hr", ecg.getHr());
		b2.putLong("time", ecg.getSystemTime());
		msg2.setData(b2);
		msg2.sendToTarget();

		// The message code and the WriteData type are the same number for each measurement: spo2
		// 1, ecg 2, nibp 3, temp 5, glu 6, bloodfat 7, urine 12. The type set on the record below
		// is the fragment's own field, not this code.
		WriteData(2);
		ecg.setPwd(userInfoBean.getPwd());
		ecg.setIccard(icCard);
		Log.e("tag", "icCard1111=======" + icCard);
		ecg.setType(type);
		Log.e("tag", "type1111=======" + type);
		Log.e("ecg", "ecg.toString()11111=======" + ecg.toString());
		saveEcg(ecg);
		// Each handled reading ends by dropping the device link.
		bleDisconnectted();
	}

	@Override
	public void onGluChanged(GluData glu) {
		// isGlu is shared with onNibpChanged. Only the first glucose or blood pressure reading is
		// handled, and either one blocks the other until isGlu is set back to true.
		if (isGlu) {
			isGlu = false;

			mCustomDialog.dismiss();
			Message msg3 = aHandler.obtainMessage();
			msg3.what = 6;
			Bundle b3 = new Bundle();
			b3.putDouble("glu", glu.getGlu());
			b3.putLong("time", glu.getSystemTime());
			msg3.setData(b3);
			msg3.sendToTarget();
			
			WriteData(6);
			glu.setPwd(userInfoBean.getPwd());
			glu.setIccard(icCard);
			glu.setType(type);
			bleDisconnectted();
		}
	}

	@Override
	public void onSpo2Changed(Spo2Data spo2) {
		Log.e("tag", "脉率---"+spo2.getPr());
		Log.e("tag", "血氧饱和度---"+spo2.getSpo2());
		mCustomDialog.dismiss();
		Message msg8 = aHandler.obtainMessage();
		msg8.what = 1;
		Bundle b8 = new Bundle();
		b8.putInt("pr", spo2.getPr());
		b8.putInt("vspo2", spo2.getVspo2());
		b8.putLong("time", spo2.getSystemTime());
		msg8.setData(b8);
		msg8.sendToTarget();
		WriteData(1);
		spo2.setPwd(userInfoBean.getPwd());
		spo2.setIccard(icCard);
		spo2.setType(type);
		saveSpo2(spo2);
		bleDisconnectted();
	}

	@Override
	public void onNibpChanged(NibpData nibp) {
		// This uses the same one-shot flag as onGluChanged, so a blood pressure reading is dropped
		// if a glucose reading already cleared it.
		if (isGlu) {
			isGlu = false;
			Log.e("tb", "血压数据===="+nibp.toString());
			mCustomDialog.dismiss();
			Message msg4 = aHandler.obtainMessage();
			msg4.what = 3;
			Bundle b4 = new Bundle();
			b4.putInt("sbp", nibp.getSbp());
			b4.putInt("dbp", nibp.getDbp());
			b4.putInt("pr", nibp.getPr());
			b4.putLong("time", nibp.getSystemTime());
			msg4.setData(b4);
			msg4.sendToTarget();
			WriteData(3);

			nibp.setPwd(userInfoBean.getPwd());
			nibp.setIccard(icCard);
			nibp.setType(type);
			saveNibp(nibp);
			bleDisconnectted();
		}
	}

	@Override
	public void onTempChanged(TempData temp) {
		// Unlike the other readings, the temperature's time comes from getTime, and its style,
		// state and type are sent with it.
		Message msg6 = aHandler.obtainMessage();
		msg6.what = 5;
		Bundle b6 = new Bundle();
		b6.putInt("style", temp.getStyle());
		b6.putInt("state", temp.getState());
		b6.putInt("type", temp.getType());
		b6.putFloat("temp", temp.getTemp());
		b6.putLong("time", temp.getTime());
		msg6.setData(b6);
		msg6.sendToTarget();

		WriteData(5);

		temp.setPwd(userInfoBean.getPwd());
		temp.setIccard(icCard);
		// The fragment's type is stored as the login type on the temperature record.
		temp.setLoginType(type);
		saveTemp(temp);
		bleDisconnectted();
	}

	@Override
	public void onUrineChanged(UrineData urine) {
		Log.e("tb", "urine.getPro()--"+urine.getPro());
		Message msg12 = aHandler.obtainMessage();
		msg12.what = 12;
		Bundle b12 = new Bundle();
		b12.putInt("bil", urine.getBil());
		b12.putFloat("ph", urine.getPh());
		b12.putFloat("sg", urine.getSg());
		b12.putInt("bld", urine.getBld());
		b12.putInt("glu", urine.getGlu());
		b12.putInt("ket", urine.getKet());
		b12.putInt("leu", urine.getLeu());
		b12.putInt("pro", urine.getPro());
		b12.putInt("nit", urine.getNit());
		b12.putInt("ubg", urine.getUbg());
		b12.putInt("vc", urine.getVc());
		b12.putLong("time", urine.getSystemTime());
		msg12.setData(b12);
		msg12.sendToTarget();

		WriteData(12);

		urine.setPwd(userInfoBean.getPwd());
		urine.setIccard(icCard);
		urine.setType(type);
		saveUrine(urine);
		bleDisconnectted();
	}

	@Override
	public void onBFChanged(BloodfatData bloodfat) {

		Log.e("tb", "血脂回传数据结果："+bloodfat.toString() );
		Log.e("tb", "总胆固醇："+bloodfat.getChol() );
		Log.e("tb", "高密度脂蛋白胆固醇："+bloodfat.getHdlc() );
			bloodfat.getTrig();
			bloodfat.getLdl();
			bloodfat.getRatio();
		Message msg7 = aHandler.obtainMessage();
		msg7.what = 7;
		Bundle b7 = new Bundle();
		// Values are sent as two-decimal strings, for example 5.2 becomes "5.20" and 4 becomes
		// "4.00". Each value has its own sign string next to it.
		DecimalFormat df = new DecimalFormat("0.00");
	
		b7.putString("chol", df.format(bloodfat.getChol()));
		b7.putString("hdlc", df.format(bloodfat.getHdlc()));
		b7.putString("trig", df.format(bloodfat.getTrig()));
		b7.putString("ldlc", df.format(bloodfat.getLdl()));
		b7.putString("ratio", df.format(bloodfat.getRatio()));
		b7.putString("cholSign", bloodfat.getChol_symbol());
		b7.putString("hdlcSign", bloodfat.getHdlc_symbol());
		b7.putString("trigSign", bloodfat.getTrig_symbol());
		b7.putString("ldlcSign", bloodfat.getLdl_symbol());
		b7.putString("ratioSign", bloodfat.getRatio_symbol());
		b7.putLong("time", bloodfat.getSystemTime());
		msg7.setData(b7);
		msg7.sendToTarget();
		WriteData(7);
		
		bloodfat.setPwd(userInfoBean.getPwd());
		bloodfat.setIccard(icCard);
		bloodfat.setType(type);
		saveBF(bloodfat);
		bleDisconnectted();
	}

}
