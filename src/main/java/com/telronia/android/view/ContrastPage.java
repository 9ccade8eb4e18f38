/*
 * Shows one stored ECG trace next to either up to two reference case cards or up to two history
 * ECG traces, so they can be compared. setFilterObj keeps the filter and switches which panels are
 * visible. onAnimationEnd then loads the data, guarded by isFinishedInit so it runs at most once
 * until onDestroy clears the flag; detaching also sets the flag. Loading reads every row of the
 * local ecgW table newest first, draws one record's file in the main view, and fills the lower
 * panels from the filter's objects. The back key and both title buttons return to the page
 * recorded in onAttachedToWindow.
 */
package com.telronia.android.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.ecghandle.EcgView;
import com.telronia.android.ecghandle.FileTool;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.ECGDataObj;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.CaseInfo;
import com.telronia.android.model.FilterObj;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;
import com.ft.analysis.obj.EcgData;

import java.io.File;
import java.util.ArrayList;

public class ContrastPage extends BasePage implements View.OnClickListener{

	private EcgView ecg_view;
	private TextView tv_ecg_hr;
	private TextView tv_ecg_state;
	/**
	 * Static, so the context from the most recently built page is the one onAnimationEnd uses for
	 * the database, the files directory and preferences.
	 */
	public static Context mContext;
	private RelativeLayout rl_ecg1;
	private RelativeLayout rl_ecg2;
	private EcgView ecg_view1;
	private TextView tv_ecg_hr1;
	private EcgView ecg_view2;
	private TextView tv_ecg_hr2;
	private RelativeLayout mLinearLayout;
	private ImageView iv_ecg_case1;
	private TextView tv_ecg_case1;
	private ImageView iv_ecg_case2;
	private TextView tv_ecg_case2;
	private View case_body1;
	private View case_body2;
	/**
	 * Rebuilt on each load from ecgW ordered by time descending, so index 0 is the newest record
	 * and the last index is the oldest.
	 */
	public ArrayList<EcgData> mEcgs;
	FileTool fileTool = new FileTool();
	private FilterObj mFilter;
	/**
	 * Replaced by lastView in onAttachedToWindow; goBack hands it to showPrevious. It stays 9 only
	 * if the page was never attached.
	 */
	private int mFromViewFlag = 9;
	public ContrastPage(Context context, View v, ActivityInterface aif, BasePage bPage) {
		super(context, v, aif ,bPage);
		mContext = context;
		// The title bar is looked up by this page's position (10, from getMyViewPosition).
		View t = getTitleView(getMyViewPosition());
		t.findViewById(R.id.contrast_btn_back).setOnClickListener(this);
		t.findViewById(R.id.contrast_btn_change).setOnClickListener(this);

		ecg_view = (EcgView) v.findViewById(R.id.contrast_ecg_view);
		tv_ecg_hr = (TextView) v.findViewById(R.id.tv_ecg_hr);
		tv_ecg_state = (TextView) v.findViewById(R.id.tv_ecg_state);
		rl_ecg1 = (RelativeLayout) v.findViewById(R.id.rl_ecg_1);
		rl_ecg2 = (RelativeLayout) v.findViewById(R.id.rl_ecg_2);
		ecg_view1 = (EcgView) v.findViewById(R.id.ecg_view1);
		tv_ecg_hr1 = (TextView) v.findViewById(R.id.tv_ecg_hr1);
		ecg_view2 = (EcgView) v.findViewById(R.id.ecg_view2);
		tv_ecg_hr2 = (TextView) v.findViewById(R.id.tv_ecg_hr2);
		mLinearLayout = (RelativeLayout) v
				.findViewById(R.id.relativeLayout_about_visible);

		LinearLayout mContrast = (LinearLayout) v.findViewById(R.id.layout_contrast);
		iv_ecg_case1 = (ImageView) v.findViewById(R.id.iv_ecg_case1);
		tv_ecg_case1 = (TextView) v.findViewById(R.id.tv_ecg_case1);
		iv_ecg_case2 = (ImageView) v.findViewById(R.id.iv_ecg_case2);
		tv_ecg_case2 = (TextView) v.findViewById(R.id.tv_ecg_case2);
		case_body1 = v.findViewById(R.id.case_body1);
		case_body2 = v.findViewById(R.id.case_body2);

		iv_ecg_case1.setOnClickListener(this);
		iv_ecg_case2.setOnClickListener(this);
	}
	 /**
	  * True once data has been loaded or the page was detached; onAnimationEnd skips all work
	  * while it is set, and onDestroy resets it.
	  */
	 private boolean isFinishedInit = false;

	@Override
	public int getMyViewPosition() {
		return 10;
	}

	
	@Override
	public void setFilterObj(int flag, FilterObj obj) {
		// A null filter leaves every panel's visibility as it was.
		mFilter = obj;
		if (mFilter != null) {
			// The reference layout hides both ECG panels and shows the case cards. The second card
			// is hidden when there are fewer than two objects, and also when the list is null.
			if (mFilter.getTag() == "reference") {
				rl_ecg1.setVisibility(View.GONE);
				rl_ecg2.setVisibility(View.GONE);
				case_body1.setVisibility(View.VISIBLE);
				case_body2.setVisibility(View.VISIBLE);
				ArrayList<Object> data = mFilter.getObjs();
				if (data == null || data.size() < 2) {
					case_body2.setVisibility(View.GONE);
				}
			} else {
				// Any other tag shows the two small ECG panels instead of the cards, hiding the
				// second panel when fewer than two objects are present.
				rl_ecg1.setVisibility(View.VISIBLE);
				rl_ecg2.setVisibility(View.VISIBLE);
				case_body1.setVisibility(View.GONE);
				case_body2.setVisibility(View.GONE);
				ArrayList<Object> data = mFilter.getObjs();
				if (data == null || data.size() < 2) {
					rl_ecg2.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onAttachedToWindow(int lastView, int lastViewInfo) {
		mFromViewFlag = lastView;
	}

	@Override
	public void onDetachedFromWindow(int lastView) {
		isFinishedInit = true;
	}

	@Override
	public void onAnimationEnd(Animation animation, int animationId) {
		if (isFinishedInit) {
			return;
		}
		isFinishedInit = true;
		// Clears all three views before new data is drawn, so traces from an earlier display don't
		// remain.
		ecg_view.EcgViewReset();
		ecg_view1.EcgViewReset();
		ecg_view2.EcgViewReset();
		DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from ecgW order by time desc", null);

			mEcgs = new ArrayList<EcgData>();
				// On an empty cursor, isAfterLast is already true, so the loop never runs and
				// mEcgs stays empty.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					EcgData data = new EcgData();
					data.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
					data.setPath(cursor.getString(cursor.getColumnIndex("path")));
					data.setHr(cursor.getInt(cursor.getColumnIndex("hr")));
					data.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
					data.setIccard(cursor.getString(cursor.getColumnIndex("card")));
					data.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
					mEcgs.add(data);
					cursor.moveToNext();
				}
		
		databaseHelper.close();
		cursor.close();
		
		// pos is the index into mEcgs for filter flag 2. It defaults to 0, the newest record.
		SharedPreferences sp = mContext.getSharedPreferences("ecgHistory1", Context.MODE_PRIVATE);
		int pos = sp.getInt("pos", 0);
		if (mFilter != null) {
			mLinearLayout.setVisibility(View.VISIBLE);
			String path = "";
			// Flag 2 draws the record at the stored pos; any other flag draws the last element,
			// the oldest one. With rows at times 300, 200 and 100, the else branch picks index 2,
			// time 100.
			if (mFilter.getFlag() == 2) {
				path = mContext.getFilesDir() + File.separator + mEcgs.get(pos).getPath();
				tv_ecg_hr.setText(mContext.getResources().getString(R.string.label_ecg_hr) +  mEcgs.get(pos).getHr());
			}else {
				path = mContext.getFilesDir() + File.separator
						+ mEcgs.get(mEcgs.size() - 1).getPath();
				tv_ecg_hr.setText(mContext.getResources().getString(R.string.label_ecg_hr) + mEcgs.get(mEcgs.size() - 1).getHr());
			}
			ArrayList<Integer> ecgs = fileTool.readEcgFromFile(path);
			ecg_view.showEcgFileDatas(ecgs);
			tv_ecg_state.setText("心电图");
			// Each case card gets its name; the asset image is applied only when it decoded to a
			// non-null bitmap, so a missing asset keeps the previous image.
			if (mFilter.getTag() == "reference") {
				ArrayList<Object> data = mFilter.getObjs();
				if (data != null && !data.isEmpty()) {
					CaseInfo case1 = (CaseInfo) data.get(0);
					Bitmap map = Tools.getImageFromAssetsFile(mContext, case1
							.getAssetPath());
					if (map != null) {
						iv_ecg_case1.setImageBitmap(map);
					}
					tv_ecg_case1.setText(case1.getName());
					if (data.size() > 1) {
						CaseInfo case2 = (CaseInfo) data.get(1);
						Bitmap map2 = Tools.getImageFromAssetsFile(mContext, case2
								.getAssetPath());
						if (map2 != null) {
							iv_ecg_case2.setImageBitmap(map2);
						}
						tv_ecg_case2.setText(case2.getName());
					}
				}
			} else if (mFilter.getTag() == "ecgHistory1") {
				Log.e("tb","历史记录");
				ArrayList<Object> data = mFilter.getObjs();
				Log.e("tb","data的长度============" + (data == null ? 0 : data.size()));
				for (int i = 0; data != null && i < data.size(); i++) {
					ECGDataObj ecgObj1 = (ECGDataObj) data.get(i);
					Log.e("tb","ecgObj1.getPath()===" + ecgObj1.getPath());
					Log.e("tb","ecgObj1.getTime()===" + ecgObj1.getTime());
				}
				// The first history trace comes from data[0]. The second is drawn only when the
				// first file read gave a non-null result and a second object exists.
				if (data != null && !data.isEmpty()) {
					ECGDataObj case1 = (ECGDataObj) data.get(0);
					if (fileTool.readEcgFromFile(mContext.getFilesDir()
							+ File.separator + case1.getPath()) != null) {
						Log.e("tb","111111111111111111111111111111111111");
						ArrayList<Integer> ecgs1 = fileTool
								.readEcgFromFile(mContext.getFilesDir()
										+ File.separator + case1.getPath());//第一根心电图的数据
						Log.e("tb","222222222222222222222222222222222222==========" + ecgs1);
						ecg_view1.showEcgFileDatas(ecgs1);
						// The label under each history trace shows the record's formatted time,
						// not a heart rate.
						tv_ecg_hr1.setText(Tools.getStrTime(String.valueOf(case1.getTime())));
						if (data.size() > 1) {
							ECGDataObj case2 = (ECGDataObj) data.get(1);
							if (fileTool.readEcgFromFile(mContext.getFilesDir()
									+ File.separator + case2.getPath()) != null) {
								ArrayList<Integer> ecgs2 = fileTool
										.readEcgFromFile(mContext.getFilesDir()
												+ File.separator
												+ case2.getPath());
								Log.e("tb","88888888888888888888888888888888==========" + ecgs2);
								ecg_view2.showEcgFileDatas(ecgs2);
								Log.e("tb","0000000000000000000-----" + Tools.getStrTime(String.valueOf(case2.getTime())));
								tv_ecg_hr2.setText(Tools.getStrTime(String.valueOf(case2.getTime())));
							}
						}
					}
				}
			}
		}
	}

	
	@Override
	public void onDestroy() {
		System.out.println("[ContrastPage]onDestroy");
		// Clearing the flag lets the next display load again; the filter is destroyed and dropped
		// so stale objects aren't reused.
		isFinishedInit = false;
		if (mFilter != null) {
			mFilter.destroy();
			mFilter = null;
		}
	}
	
	private void goBack() {
		showPrevious(mFromViewFlag,null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a dialog is open, the back key only closes it and doesn't leave the page.
		if (isDialogShow()) {
			hideDialog();
			return true;
		}

		// Fast repeated presses are ignored, but the key is still reported as handled.
		if (!HDUrl.isFastClick()) {
			goBack();
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contrast_btn_back:
			if (!HDUrl.isFastClick()) {
				goBack();
			}
			break;
		// The change button also just returns to the previous page.
		case R.id.contrast_btn_change:
			if (!HDUrl.isFastClick()) {
				goBack();
			}
			break;
		case R.id.iv_ecg_case1:
			if (!HDUrl.isFastClick()) {
				// Expects a filter whose objects are CaseInfo, as in the reference layout, the
				// only one in which these images are shown.
				ArrayList<Object> data = mFilter.getObjs();
				CaseInfo case1 = (CaseInfo) data.get(0);
				showDialog(case1.getName(), case1.getDetail(),
						R.string.button_ok, -1, null);
			}
			break;
		case R.id.iv_ecg_case2:
			if (!HDUrl.isFastClick()) {
				ArrayList<Object> data2 = mFilter.getObjs();
				CaseInfo case2 = (CaseInfo) data2.get(1);
				showDialog(case2.getName(), case2.getDetail(),
						R.string.button_ok, -1, null);
			}
			break;
		default:
			break;
		}
	}

}
