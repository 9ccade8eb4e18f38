package com.telronia.android.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.telronia.android.MainActivity;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.pic.CircleImg;
import com.telronia.android.popupwindow.PopupMessage;
import com.telronia.android.tools.Tools;
import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.GluData;
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.Spo2Data;
import com.ft.analysis.obj.TempData;
import com.ft.analysis.obj.UrineData;
import com.ft.analysis.obj.UserInfo;
import com.ft.analysis.scan.ExchangeInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Home panel that shows the logged-in user's profile and one device panel at a time, chosen by the
 * user's device type.
 */
public class DataFetchFragment extends Fragment implements
		View.OnClickListener, ExchangeInterface {
	
	private View ecgView;
	private TextView ecg_text;
	private View nibpView;

	private TextView dataTime;

	private Activity mContext = null;

	private TextView nibp_h;
	private TextView nibp_l;
	private TextView nibp_ml;
	private View spo2View;
	private TextView spo2_bmp;
	private TextView spo2_xybhd;
	private View gluView;
	private TextView glu_text;
	private View bodyView;
	private TextView body_wet;
	private TextView body_skl;
	private TextView body_watter;
	private TextView body_weight;
	private TextView body_nuscle;
	private TextView body_fat;
	private TextView body_ifat;
	private TextView body_bmi;
	private TextView body_bmr;
	private TextView body_axWeight;
	private TextView body_bf_rate;
	private TextView body_kcal;
	private TextView body_physical_age;
	private TextView body_muscle_rate;
	private TextView body_protein;
	private View bfdView;
	private TextView bdf_tc;
	private TextView bdf_tg;
	private TextView bdf_hdl_c;
	private TextView bdf_ldl_c;
	private TextView bdf_ratio;
	private View urineView;
	private TextView ur_sg;

	private TextView uri_leu;
	private TextView uri_nit;
	private TextView uri_bld;
	private TextView uri_pro;
	private TextView uri_glu;
	private TextView uri_ket;
	private TextView uri_ubg;
	private TextView uri_bil;
	private TextView uri_vc;
	private TextView urine_ph;
	private View tempView;
	private TextView temp_temp;
	private CircleImg avatarImg;
	TextView tv_name;
	TextView tv_old;
	TextView tv_height;
	TextView tv_weight;
	private String icCard;
	private TimeCount time;

	private int userGender;
	private MainActivity mActivity = null;
	private List<PopupMessage> data = new ArrayList<PopupMessage>();
	private int old;
	private double femaleStandardMax;
	private double femaleStandardMin;
	private UserInfo userInfoBody;
	private String downUrl = null;
	private LoginUserBean userInfoBean;
	private String user_picpath;
	private String userName = null;
	private String userOld = null;
	private String userHeight = null;
	private String userWeiht = null;
	private String where;
	private int type;

	private boolean isLogin = false;


	/**
	 * Fills the user header from the iccard table, then shows the latest reading for the device
	 * type recorded for this user. It touches views, so it must run on the main thread after the
	 * views, mContext and mActivity are set. mContext supplies preferences, resources and the
	 * database, and mActivity supplies the colors.
	 */
	private void loadViewData() {
		
		SharedPreferences preferences1 = mContext.getSharedPreferences("isLogin",
				Activity.MODE_PRIVATE);
		Log.e("tag", "isLogin" + preferences1.getAll());
		if (preferences1 != null) {
			userInfoBean = Tools.getLoginUser(mContext);
			this.type = Tools.getLoginType(mContext);
			icCard = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
			where = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
			// The isLogin preferences are only logged. The login state comes from the stored user
			// bean.
			isLogin = userInfoBean.isLogin();
		} else {
			isLogin = false;
			icCard = "130132";
		}

		if (isLogin) {
			// Both database opens in this method use the same name and version, so keep the two in
			// step.
			DatabaseHelper databaseHelper = new DatabaseHelper(mContext,
					"telroniaW", 27);
			SQLiteDatabase database = databaseHelper.getReadableDatabase();
			String[] column = { "id", "card", "birthday", "weight", "height",
					"name", "gender", "pswd", "crowd", "tall",
					"iccardactived", "imgpath", "phone", "idcardactived" };
			Cursor cursorPer = database.query("iccard", column, null, null,
					null, null, null);
			cursorPer.moveToFirst();
			while (!cursorPer.isAfterLast()) {
				// where names the column that icCard is matched against. It must be one of the
				// projected columns, because getColumnIndex returns -1 for any other name and
				// reading index -1 throws. Only card, phone and idcardactived appear in both this
				// projection and the typeW one.
				String userCard = cursorPer
						.getString(cursorPer.getColumnIndex(where));
				Log.e("tag", "userCard====" + (userCard));
				Log.e("tag", "icCard====" + (icCard));
				// Returning here exits the whole method. The typeW lookup and the panel switch
				// below are skipped, so the panels keep whatever they last showed. This can only
				// happen when iccard has at least one row.
				if (icCard == null) {
					return;
				}
				// The loop does not stop at the first match. If several rows match, the header and
				// fields end up holding the last one.
				if (icCard.equals(userCard)) {
					Log.e("tag",
							"img11======" + cursorPer.getColumnIndex("imgpath"));
					downUrl = cursorPer
							.getString(cursorPer.getColumnIndex("imgpath"));
					userOld = cursorPer
							.getString(cursorPer.getColumnIndex("birthday"));
					userGender = cursorPer.getInt(cursorPer
							.getColumnIndex("gender"));
					userName = cursorPer
							.getString(cursorPer.getColumnIndex("name"));
					userHeight = cursorPer
							.getString(cursorPer.getColumnIndex("height"));
					userWeiht = cursorPer
							.getString(cursorPer.getColumnIndex("weight"));
					// Gender is handed to UserInfo as its string form.
					userInfoBody = new UserInfo(userOld, userHeight,
							String.valueOf(userGender));
					try {
						// If the birthday is missing or cannot be parsed, the exception is
						// swallowed. old keeps its previous value (0 on the first load), and the
						// header shows that value.
						old = Tools.getAge(Tools.parse(userOld));
					} catch (Exception e) {
						e.printStackTrace();
					}
					tv_name.setText(userName);
					// 标准体重 = 身高 - 105，上下浮动 10%
					femaleStandardMax = 0.1 * (convertToDouble(userHeight, 1.0) - 105.0) + (convertToDouble(userHeight, 1.0) - 105.0);
					femaleStandardMin = (convertToDouble(userHeight, 1.0) - 105.0) - 0.1 * (convertToDouble(userHeight, 1.0) - 105.0);
					tv_height.setText("身高 " + userHeight + "cm   ");
					Log.e("tag", "userHeightText====" + (userHeight));
					// A missing or empty weight shows "--" rather than a blank.
					if (userWeiht != null && !TextUtils.isEmpty(userWeiht)) {
						tv_weight.setText("体重 " + userWeiht + "kg   ");
					} else {
						tv_weight.setText("体重 --kg   ");
					}
					tv_old.setText("年龄 " + old + "岁   ");
					Log.e("tag", "imageDown===" + downUrl);
					// A non-empty image path is loaded asynchronously. On failure only a toast
					// appears, and the avatar keeps its current image. With no path, gender 2 gets
					// the lady drawable and gender 1 the man drawable, and any other value leaves
					// the avatar as it is.
					if (downUrl != null && !downUrl.equals("")) {
						ImageLoader.getInstance().loadImage(downUrl,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(String imageUri,
																View view, FailReason failReason) {
										Toast.makeText(mContext, "加载失败",
												Toast.LENGTH_LONG).show();
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										Log.e("tag", "avatarImg111===" + loadedImage);
										avatarImg.setImageBitmap(loadedImage);
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {

									}
								});

					} else {
						if (userGender == 2) {
							if (user_picpath == null || user_picpath.equals("")
									|| TextUtils.isEmpty(user_picpath)) {
								avatarImg.setImageDrawable(mContext
										.getResources().getDrawable(
												R.drawable.lady));
							}
						}else if (userGender == 1){
							if (user_picpath == null || user_picpath.equals("")
									|| TextUtils.isEmpty(user_picpath)) {
								avatarImg.setImageDrawable(mContext
										.getResources().getDrawable(
												R.drawable.man));
							}
						}
						
					}

				}
				cursorPer.moveToNext();
			}
			
		}else if (!isLogin) {
			// Logged-out users get an emptied header and the default avatar. The device panel is
			// still chosen below.
			tv_name.setText("请登录");
			tv_old.setText("");
			tv_height.setText("");
			tv_weight.setText("");
			avatarImg.setImageResource(R.drawable.default_head_img);
		}

		// 10 is the fallback when typeW has rows but none matches icCard, so such a user gets the
		// body composition panel. When typeW is empty, the type comes from the typedata
		// preferences instead, defaulting to 0. No case below matches 0, so every panel stays as
		// it was.
		int userType = 10;
		DatabaseHelper databaseHelper1 = new DatabaseHelper(mContext,
				"telroniaW", 27);
		SQLiteDatabase database1 = databaseHelper1
				.getReadableDatabase();
		String[] column1 = { "id", "type", "card", "phone", "idcardactived" };
		Cursor cursorPer2 = database1.query("typeW", column1,
				null, null, null, null, null);

		if (cursorPer2.getCount() != 0 && cursorPer2 != null) {
			cursorPer2.moveToFirst();
			while (!cursorPer2.isAfterLast()) {
				String userCard = cursorPer2.getString(cursorPer2
						.getColumnIndex(where));
				// icCard must be non-null here whenever typeW has rows. The loop keeps scanning
				// after a match, so if several rows carry the same value, the last matching row's
				// type wins.
				if (icCard.equals(userCard)) {
					userType = cursorPer2.getInt(cursorPer2
							.getColumnIndex("type"));
				}
				cursorPer2.moveToNext();
			}
		} else {
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("typedata", Activity.MODE_PRIVATE);
			userType = sharedPreferences.getInt("type", 0);
		}

		// Each case makes exactly one panel visible and hides the rest. When there is no record,
		// most cases reuse the ECG panel as a placeholder showing "--", with the current time in
		// dataTime, so that time is not a measurement time. A type with no case here, such as the
		// preference default 0, changes nothing.
		switch (userType) {
		case 2:
			EcgData ecgData = showLastEcg();
			if (ecgData != null) {
				ecgView.setVisibility(View.VISIBLE);
				gluView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				if (ecgData.getHr() >= 60 && ecgData.getHr() <= 100) {
					if (ecgData.getHr() >= 60 && ecgData.getHr() <= 100) {
						ecg_text.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
				} else {
					ecg_text.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				ecg_text.setText(String.valueOf(ecgData.getHr()));
				Log.e("tag", "ecg_text111222======" + ecgData.getHr());

				Log.e("tb", "再次加载心电数据");
				// 心电数据时间以秒为单位
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				// ECG times are stored in seconds, while the other devices pass their times to
				// Date as milliseconds. The 1000L makes the product a long even if the getter
				// returns int. This pattern also shows seconds, while the others stop at minutes.
				Date d = new Date(ecgData.getSystemTime() * 1000L);

				dataTime.setText(sdf.format(d));

			} else {

				ecgView.setVisibility(View.VISIBLE);
				ecg_text.setText("--");
				Log.e("tag", "ecg_text111-----" );

				long systemTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
				gluView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);

			}
			break; // 心电

		case 6:

			GluData gluData = showLastGlu();
			if (gluData != null) {
				gluView.setVisibility(View.VISIBLE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				float glu = gluData.getGlu();


				// Both ends are inclusive, so 3.9 and 11.1 count as normal.
				if (glu <= 11.1 && glu >= 3.9) {
					glu_text.setTextColor(mActivity.getResources()
							.getColor(R.color.shouye_info_number));
				} else if (glu > 11.1||glu<3.9) {
					glu_text.setTextColor(mActivity.getResources()
							.getColor(R.color.abnormal_color));
				}
				// 将float类型格式化, .1 保留一位小数,四舍五入
				glu_text.setText(String.format("%.1f", glu));
				// 格式化数据时间
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(gluData.getSystemTime());
				dataTime.setText(sdf.format(d));

			} else {
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.VISIBLE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				ecg_text.setText("--");
				Log.e("tag", "ecg_text2222-----" );
				long systemTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
			}

			break; // 血糖

		case 12:

			UrineData urineData = showLastUrine();
			if (urineData != null) {
				urineView.setVisibility(View.VISIBLE);
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);

				ur_sg.setText(urineData.getSg() + "");

				// Specific gravity 1.01 to 1.03 inclusive is normal, and everything outside is
				// abnormal.
				if ((urineData.getSg() < 1.01) || (urineData.getSg() > 1.03)) {
					ur_sg.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
				} else if ((urineData.getSg() >= 1.01)
						&& (urineData.getSg() <= 1.03)) {
					ur_sg.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				}

				// pH 4.5 to 8.0 inclusive is normal.
				if ((urineData.getPh() < 4.5) || (urineData.getPh() > 8.0)) {
					urine_ph.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
				} else if ((urineData.getPh() >= 4.5)
						&& (urineData.getPh() <= 8.0)) {
					urine_ph.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				}
				urine_ph.setText(urineData.getPh() + "");

				String[] proArry = subString(urineData.getPro());

				// subString must return at least two parts: a level in [0] and a code in [1].
				// ("1","2d") shows " —" in the normal color. ("0","2b") shows " +-" and ("n","2b")
				// shows " +n" for n from 1 to 4, all in the abnormal color. Any other pair leaves
				// the text and color from the previous display. The same table repeats for every
				// urine item below.
				if (proArry[0].equals("1") && proArry[1].equals("2d")) {
					uri_pro.setText(" —");
					uri_pro.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (proArry[0].equals("0") && proArry[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_pro.setText(" +-");
				} else if (proArry[0].equals("1") && proArry[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_pro.setText(" +1");
				} else if (proArry[0].equals("2") && proArry[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_pro.setText(" +2");
				} else if (proArry[0].equals("3") && proArry[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_pro.setText(" +3");
				} else if (proArry[0].equals("4") && proArry[1].equals("2b")) {
					uri_pro.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_pro.setText(" +4");
				}

				String[] gluArry = subString(urineData.getGlu());
				if (gluArry[0].equals("1") && gluArry[1].equals("2d")) {
					uri_glu.setText(" —");
					uri_glu.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (gluArry[0].equals("0") && gluArry[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_glu.setText(" +-");
				} else if (gluArry[0].equals("1") && gluArry[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_glu.setText(" +1");
				} else if (gluArry[0].equals("2") && gluArry[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_glu.setText(" +2");
				} else if (gluArry[0].equals("3") && gluArry[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_glu.setText(" +3");
				} else if (gluArry[0].equals("4") && gluArry[1].equals("2b")) {
					uri_glu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_glu.setText(" +4");
				}

				String[] ketArry = subString(urineData.getKet());
				if (ketArry[0].equals("1") && ketArry[1].equals("2d")) {
					uri_ket.setText(" —");
					uri_ket.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (ketArry[0].equals("0") && ketArry[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ket.setText(" +-");
				} else if (ketArry[0].equals("1") && ketArry[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ket.setText(" +1");
				} else if (ketArry[0].equals("2") && ketArry[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ket.setText(" +2");
				} else if (ketArry[0].equals("3") && ketArry[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ket.setText(" +3");
				} else if (ketArry[0].equals("4") && ketArry[1].equals("2b")) {
					uri_ket.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ket.setText(" +4");
				}

				String[] bilArry = subString(urineData.getBil());
				if (bilArry[0].equals("1") && bilArry[1].equals("2d")) {
					uri_bil.setText(" —");
					uri_bil.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (bilArry[0].equals("0") && bilArry[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bil.setText(" +-");
				} else if (bilArry[0].equals("1") && bilArry[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bil.setText(" +1");
				} else if (bilArry[0].equals("2") && bilArry[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bil.setText(" +2");
				} else if (bilArry[0].equals("3") && bilArry[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bil.setText(" +3");
				} else if (bilArry[0].equals("4") && bilArry[1].equals("2b")) {
					uri_bil.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bil.setText(" +4");
				}

				String[] ubgArry = subString(urineData.getUbg());
				if (ubgArry[0].equals("1") && ubgArry[1].equals("2d")) {
					uri_ubg.setText(" —");
					uri_ubg.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (ubgArry[0].equals("0") && ubgArry[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ubg.setText(" +-");
				} else if (ubgArry[0].equals("1") && ubgArry[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ubg.setText(" +1");
				} else if (ubgArry[0].equals("2") && ubgArry[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ubg.setText(" +2");
				} else if (ubgArry[0].equals("3") && ubgArry[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ubg.setText(" +3");
				} else if (ubgArry[0].equals("4") && ubgArry[1].equals("2b")) {
					uri_ubg.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_ubg.setText(" +4");
				}
				String[] nitArry = subString(urineData.getNit());
				if (nitArry[0].equals("1") && nitArry[1].equals("2d")) {
					uri_nit.setText(" —");
					uri_nit.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (nitArry[0].equals("0") && nitArry[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_nit.setText(" +-");
				} else if (nitArry[0].equals("1") && nitArry[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					// Unlike the other urine items, level 1 here shows " +" without a digit.
					uri_nit.setText(" +");
				} else if (nitArry[0].equals("2") && nitArry[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_nit.setText(" +2");
				} else if (nitArry[0].equals("3") && nitArry[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_nit.setText(" +3");
				} else if (nitArry[0].equals("4") && nitArry[1].equals("2b")) {
					uri_nit.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_nit.setText(" +4");
				}
				String[] bldArry = subString(urineData.getBld());
				if (bldArry[0].equals("1") && bldArry[1].equals("2d")) {
					uri_bld.setText(" —");
					uri_bld.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (bldArry[0].equals("0") && bldArry[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bld.setText(" +-");
				} else if (bldArry[0].equals("1") && bldArry[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bld.setText(" +1");
				} else if (bldArry[0].equals("2") && bldArry[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bld.setText(" +2");
				} else if (bldArry[0].equals("3") && bldArry[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bld.setText(" +3");
				} else if (bldArry[0].equals("4") && bldArry[1].equals("2b")) {
					uri_bld.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_bld.setText(" +4");
				}

				String[] leuArry = subString(urineData.getLeu());
				if (leuArry[0].equals("1") && leuArry[1].equals("2d")) {
					uri_leu.setText(" —");
					uri_leu.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (leuArry[0].equals("0") && leuArry[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_leu.setText(" +-");
				} else if (leuArry[0].equals("1") && leuArry[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_leu.setText(" +1");
				} else if (leuArry[0].equals("2") && leuArry[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_leu.setText(" +2");
				} else if (leuArry[0].equals("3") && leuArry[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_leu.setText(" +3");
				} else if (leuArry[0].equals("4") && leuArry[1].equals("2b")) {
					uri_leu.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_leu.setText(" +4");
				}

				String[] vcArry = subString(urineData.getVc());
				if (vcArry[0].equals("1") && vcArry[1].equals("2d")) {
					uri_vc.setText(" —");
					uri_vc.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				} else if (vcArry[0].equals("0") && vcArry[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_vc.setText(" +-");
				} else if (vcArry[0].equals("1") && vcArry[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_vc.setText(" +1");
				} else if (vcArry[0].equals("2") && vcArry[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_vc.setText(" +2");
				} else if (vcArry[0].equals("3") && vcArry[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_vc.setText(" +3");
				} else if (vcArry[0].equals("4") && vcArry[1].equals("2b")) {
					uri_vc.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
					uri_vc.setText(" +4");
				}
				// 格式化数据时间
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(urineData.getSystemTime());
				dataTime.setText(sdf.format(d));

			} else {
				ecgView.setVisibility(View.VISIBLE);
				gluView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);

				ecg_text.setText("--");
				Log.e("tag", "ecg_text444-----" );
				long systemTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
				urineView.setVisibility(View.GONE);

			}

			break; // 尿常规

		case 5:
			TempData tempData = showLastTemp();
			if (tempData != null) {
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.VISIBLE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);

				// 36.1 to 37.0 inclusive is normal.
				if ((tempData.getTemp() < 36.1) || (tempData.getTemp() > 37.0)) {
					temp_temp.setTextColor(mActivity.getResources().getColor(
							R.color.abnormal_color));
				} else if (tempData.getTemp() >= 36.1
						&& tempData.getTemp() <= 37.0) {
					temp_temp.setTextColor(mActivity.getResources().getColor(
							R.color.shouye_info_number));
				}

				temp_temp.setText(String.valueOf(tempData.getTemp()));

				// Temperature records take their display time from getTime() rather than
				// getSystemTime().
				long systemTime = tempData.getTime();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));

			} else {
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				// Without a record this case keeps its own panel showing "--", instead of falling
				// back to the ECG panel like the other cases.
				tempView.setVisibility(View.VISIBLE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				temp_temp.setText("--");
				long systemTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
			}

			break; // 体温
		case 10:
			BodyData bodyData = showLastBody();
			// A record with an empty pp counts as no record. pp "1" fills every body field. pp "2"
			// fills a subset and leaves axWeight, bf_rate, kcal, physical age, muscle rate,
			// protein and water rate untouched. Any other pp makes the panel visible without
			// updating it.
			if (bodyData != null && !TextUtils.isEmpty(bodyData.getPp())) {
				bodyView.setVisibility(View.VISIBLE);
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				if (bodyData.getPp().equals("1")) {
					// 体质指数BMI，正常范围18.5 ～23.9之间
					double bmi = bodyData.getBmi();
					// Values from 18.4 up to but not including 18.5, or above 23.9 and below 24.0,
					// match neither branch and keep the previous color.
					if ((bmi <= 18.4) || (bmi >= 24.0)) {
						body_bmi.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (bmi >= 18.5 && bmi <= 23.9) {
						body_bmi.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					String bmrValue = bodyData.getBmr() + "";
					Log.e("tag", "bmrValue=====" + bmrValue);
					body_bmi.setText("" + bodyData.getBmi());
					body_bmr.setText(bmrValue);
					// 体重的正常范围
					double weight = bodyData.getWeight();

					femaleStandardMax = 0.1 * (convertToDouble(userHeight, 1.0) - 105.0) + (convertToDouble(userHeight, 1.0) - 105.0);
					femaleStandardMin = (convertToDouble(userHeight, 1.0) - 105.0) - 0.1 * (convertToDouble(userHeight, 1.0) - 105.0);
					if (weight > femaleStandardMax || weight < femaleStandardMin) {
						body_weight.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (weight >= femaleStandardMin && weight <= femaleStandardMax) {
						body_weight.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_weight.setText("" + bodyData.getWeight());
					body_fat.setText("" + bodyData.getFat());
					// 内脏脂肪的正常范围
					double ifat = bodyData.getIfat();
					// 1 to 9 inclusive is normal.
					if (ifat < 1 || ifat > 9) {
						body_ifat.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (ifat >= 1 && ifat <= 9) {
						body_ifat.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_ifat.setText("" + bodyData.getIfat());
					body_nuscle.setText("" + bodyData.getMuscle());
					// 骨骼肌的正常范围
					double skl = bodyData.getSkl();
					// && binds tighter than ||, so each side of || is a complete gender-and-bound
					// test. Skeletal muscle is normal strictly between 1.7 and 3.2 for gender 2,
					// and strictly between 2.3 and 4.1 for gender 1. Any other gender value leaves
					// the color unchanged.
					if (userGender == 2 && skl <= 1.7 || userGender == 2 && skl >= 3.2) {
						body_skl.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 2 && skl > 1.7 && skl < 3.2) {
						body_skl.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else if (userGender == 1 && skl <= 2.3 || userGender == 1 && skl >= 4.1) {
						body_skl.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 1 && skl > 2.3 && skl < 4.1) {
						body_skl.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_skl.setText("" + bodyData.getSkl());
					body_watter.setText("" + bodyData.getWater());

					long systemTime = bodyData.getSystemTime();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					Date d = new Date(systemTime);
					dataTime.setText(sdf.format(d));

					body_axWeight.setText("" + bodyData.getAxWeight());
					double axWeight = bodyData.getAxWeight();
					// 41.6 to 50.8 inclusive is normal. This band is fixed and not derived from
					// height.
					if (axWeight >= 41.6 && axWeight <= 50.8) {
						body_axWeight.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else if (axWeight < 41.6 || axWeight > 50.8) {
						body_axWeight.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					}
					// 体脂率的正常范围
					double bf_rate = bodyData.getBf_rate();
					// Body fat rate is normal strictly between 17.9 and 28.1 for gender 2 and
					// strictly between 10.0 and 20.0 for gender 1. The end values count as
					// abnormal.
					if (userGender == 2 && bf_rate <= 17.9 || userGender == 2 && bf_rate >= 28.1) {
						body_bf_rate.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 2 && bf_rate > 17.9 && bf_rate < 28.1) {
						body_bf_rate.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else if (userGender == 1 && bf_rate <= 10.0 || userGender == 1 && bf_rate >= 20.0) {
						body_bf_rate.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 1 && bf_rate > 10.0 && bf_rate < 20.0) {
						body_bf_rate.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_bf_rate.setText("" + bodyData.getBf_rate());
					body_kcal.setText("" + bodyData.getKcal());
					body_physical_age.setText("" + bodyData.getPhysical_age());
					// 肌肉率的正常范围
					double muscle_rate = bodyData.getMuscle_rate();
					// Muscle rate is normal strictly between 24.9 and 30.1 for gender 2 and
					// strictly between 30.9 and 39.1 for gender 1.
					if (userGender == 2 && muscle_rate <= 24.9 || userGender == 2 && muscle_rate >= 30.1) {
						body_muscle_rate.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 2 && muscle_rate > 24.9 && muscle_rate < 30.1) {
						body_muscle_rate.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else if (userGender == 1 && muscle_rate <= 30.9 || userGender == 1 && muscle_rate >= 39.1) {
						body_muscle_rate.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 1 && muscle_rate > 30.9 && muscle_rate < 39.1) {
						body_muscle_rate.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_muscle_rate.setText("" + bodyData.getMuscle_rate());
					// 蛋白质的正常范围
					double protein = bodyData.getProtein();
					// Normal only strictly between 15.0 and 21.0.
					if (protein <= 15.0 || protein >= 21.0) {
						body_protein.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (protein > 15.0 && protein < 21.0) {
						body_protein.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_protein.setText("" + bodyData.getProtein());
					// 水分率的正常范围
					double wet = bodyData.getWet();
					// The bands leave 0.1 gaps. For gender 2, values strictly between 48.0 and
					// 48.1, or between 52.9 and 53.0, match no branch and keep the previous color.
					// Gender 1 has the same gaps between 52.2 and 52.3 and between 57.0 and 57.1.
					if (userGender == 2 && wet >= 48.1 && wet <= 52.9) {
						body_wet.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else if (userGender == 2 && wet >= 53.0 || userGender == 2 && wet <= 48.0) {
						body_wet.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 1 && wet >= 52.3 && wet <= 57.0) {
						body_wet.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else if (userGender == 1 && wet >= 57.1 || userGender == 1 && wet <= 52.2) {
						body_wet.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					}
					body_wet.setText("" + bodyData.getWet());

				} else if (bodyData.getPp().equals("2")) {
					double bmi = bodyData.getBmi();
					// Here BMI below 2.5 or above 99 gets no color change. The same holds for the
					// gaps from 18.4 up to 18.5 and from 23.9 up to 24.0.
					if (bmi >= 2.5 && bmi < 18.4 || bmi >= 24.0 && bmi <= 99.0) {
						body_bmi.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					}
					if (bmi >= 18.5 && bmi <= 23.9 ) {
						body_bmi.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					String bmrValue = bodyData.getBmr() + "";
					Log.e("tag", "bmrValue11=====" + bmrValue);
					body_bmi.setText("" + bodyData.getBmi());
					body_bmr.setText(bmrValue);
					// 体重的正常范围
					double weight = bodyData.getWeight();
					femaleStandardMax = 0.1 * (convertToDouble(userHeight, 1.0) - 105.0) + (convertToDouble(userHeight, 1.0) - 105.0);
					femaleStandardMin = (convertToDouble(userHeight, 1.0) - 105.0) - 0.1 * (convertToDouble(userHeight, 1.0) - 105.0);
					if (weight > femaleStandardMax || weight < femaleStandardMin) {
						body_weight.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (weight <= femaleStandardMax && weight >= femaleStandardMin) {
						body_weight.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_weight.setText("" + bodyData.getWeight());
					body_fat.setText("" + bodyData.getFat());
					// 内脏脂肪的正常范围
					double ifat = bodyData.getIfat();
					if (ifat < 1 || ifat > 9) {
						body_ifat.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (ifat >= 1 && ifat <= 9) {
						body_ifat.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_ifat.setText("" + bodyData.getIfat());
					// Muscle is shown with two decimals and a leading colon here, while the pp "1"
					// branch shows the raw value.
					body_nuscle.setText(":" + String.format("%.2f", bodyData.getMuscle()));
					// 骨骼肌的正常范围
					double skl = bodyData.getSkl();
					if (userGender == 2 && skl <= 1.7 || userGender == 2 && skl >= 3.2) {
						body_skl.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 2 && skl > 1.7 && skl < 3.2) {
						body_skl.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else if (userGender == 1 && skl <= 2.3 || userGender == 1 && skl >= 4.1) {
						body_skl.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					} else if (userGender == 1 && skl>2.3 && skl <4.1) {
						body_skl.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					}
					body_skl.setText("" + bodyData.getSkl());
					body_watter.setText("" + bodyData.getWater());

					long systemTime = bodyData.getSystemTime();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					Date d = new Date(systemTime);
					dataTime.setText(sdf.format(d));

				}

			} else {
				bodyView.setVisibility(View.GONE);
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.VISIBLE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				ecg_text.setText("--");
				Log.e("tag", "ecg_text7777-----" );
				long systemTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
			}

			break; // 人体成分仪
		case 7:
			BloodfatData bloodfatData = showLastBFD();
			if (bloodfatData != null) {
				Log.e("tb", "chol=============" + bloodfatData.getChol());
				Log.e("tb", "ldl=============" + bloodfatData.getLdl());
				bfdView.setVisibility(View.VISIBLE);
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				// A zero reading means the item is absent and shows "-". That branch does not
				// touch the color, so the previous color stays. For present items, the symbol
				// getter's text is prefixed to the value.
				if (bloodfatData.getChol() != 0) {
					String tcString = bloodfatData.getChol_symbol() + bloodfatData.getChol()+"mmol/L";
					// Total cholesterol is normal only strictly between 2.80 and 5.17.
					if (bloodfatData.getChol() < 5.17f
							&& bloodfatData.getChol() > 2.80f) {
						bdf_tc.setTextColor(mActivity.getResources().getColor(
								R.color.shouye_info_number));
					} else {
						bdf_tc.setTextColor(mActivity.getResources().getColor(
								R.color.abnormal_color));
					}
					bdf_tc.setText(tcString);

				} else {// 否则，显示未知
					bdf_tc.setText("-");

				}
				if (bloodfatData.getTrig() != 0) {
					String tgString = bloodfatData.getTrig_symbol() + bloodfatData.getTrig()+"mmol/L";
					// Normal only strictly between 0.56 and 1.70.
					if (bloodfatData.getTrig() < 1.70f
							&& bloodfatData.getTrig() > 0.56f) {
						bdf_tg.setTextColor(mActivity.getResources().getColor(
								R.color.shouye_info_number));
					} else {
						bdf_tg.setTextColor(mActivity.getResources().getColor(
								R.color.abnormal_color));
					}
					bdf_tg.setText(tgString);
				} else {// 否则，显示未知
					bdf_tg.setText("-");
				}
				if (bloodfatData.getHdlc() != 0) {
					String chdlString = bloodfatData.getHdlc_symbol()
							+ bloodfatData.getHdlc()+"mmol/L";
					// There are three bands: 1.04 and above is normal, and above 0 but below 1.04
					// is warning. Only negative values reach the abnormal branch, since zero is
					// filtered out above.
					if (bloodfatData.getHdlc() >= 1.04f) {
						bdf_hdl_c.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else if (bloodfatData.getHdlc() < 1.04
							&& bloodfatData.getHdlc() > 0) {
						bdf_hdl_c.setTextColor(mActivity.getResources()
								.getColor(R.color.warning_color));
					} else {
						bdf_hdl_c.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					}
					bdf_hdl_c.setText(chdlString);
				} else {// 否则，显示未知
					bdf_hdl_c.setText("-");
				}
				if (bloodfatData.getLdl() != 0) {
					String clString = bloodfatData.getLdl_symbol()
							+ bloodfatData.getLdl()+"mmol/L";
					// Below 3.36 is normal, and 3.36 or above is abnormal.
					if (bloodfatData.getLdl() < 3.36f) {
						bdf_ldl_c.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else {
						bdf_ldl_c.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					}
					bdf_ldl_c.setText(clString);
				} else {// 否则，显示未知
					bdf_ldl_c.setText("-");
				}
				if (bloodfatData.getRatio() != 0) {
					String TC_HDL_C = bloodfatData.getRatio_symbol()
							+ bloodfatData.getRatio()+"mmol/L";
					// Below 5 is normal, and 5 or above is abnormal.
					if (bloodfatData.getRatio() < 5) {
						bdf_ratio.setTextColor(mActivity.getResources()
								.getColor(R.color.shouye_info_number));
					} else {
						bdf_ratio.setTextColor(mActivity.getResources()
								.getColor(R.color.abnormal_color));
					}
					bdf_ratio.setText(TC_HDL_C);
				} else {
					bdf_ratio.setText("-");
				}

				long systemTime = bloodfatData.getSystemTime();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
			} else {
				ecgView.setVisibility(View.VISIBLE);
				gluView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				ecg_text.setText("--");
				Log.e("tag", "ecg_text6666-----" );
				long systemTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
			}
			break; // 血脂仪
		case 1:
			Spo2Data spo2Data = showLastSpo2();
			if (spo2Data != null) {
				spo2View.setVisibility(View.VISIBLE);
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				// Pulse rate 60 to 100 inclusive is normal.
				if (spo2Data.getPr() <= 100 && spo2Data.getPr() >= 60) {
					if(spo2Data.getPr() <= 100 && spo2Data.getPr() >= 60) {
						spo2_bmp.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
				} else {
					spo2_bmp.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				spo2_bmp.setText(String.valueOf(spo2Data.getPr() ));
				// Saturation 95 to 100 inclusive is normal.
				if (spo2Data.getVspo2() <= 100 && spo2Data.getVspo2() >= 95) {
					if(spo2Data.getVspo2() <= 100 && spo2Data.getVspo2() >= 95) {
						spo2_xybhd.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
					}
				}else {
					spo2_xybhd.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				spo2_xybhd.setText(String.valueOf(spo2Data.getVspo2() ));

				long systemTime = spo2Data.getSystemTime();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));

			} else {
				spo2View.setVisibility(View.GONE);
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.VISIBLE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				nibpView.setVisibility(View.GONE);
				ecg_text.setText("--");
				Log.e("tag", "ecg_text1333-----" );
				long systemTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
			}

			break; // 血氧
		case 3:
			NibpData nibpData = showLastNibp();
			if (nibpData != null) {
				nibpView.setVisibility(View.VISIBLE);
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.GONE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				Log.e("tag", "张三？"+nibpData.getSbp());

				// Systolic: 90 to 119 is normal, above 119 up to 139 is warning, and below 90 or
				// above 139 is abnormal. The three tests are disjoint, so at most one color is
				// applied.
				if(nibpData.getSbp()>=90 && nibpData.getSbp()<=119){
					nibp_h.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				if(nibpData.getSbp()<90 || nibpData.getSbp()>139){
					nibp_h.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				if(nibpData.getSbp()>119 && nibpData.getSbp()<=139){
					nibp_h.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
				}

				// Diastolic: 60 to 79 is normal, 80 to 89 is warning, and below 60 or above 89 is
				// abnormal.
				if(nibpData.getDbp()>=60 && nibpData.getDbp()<=79){
					nibp_l.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}
				if(nibpData.getDbp()<60 || nibpData.getDbp()>89){
					nibp_l.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				if(nibpData.getDbp()>=80 && nibpData.getDbp()<=89){
					nibp_l.setTextColor(mActivity.getResources().getColor(R.color.warning_color));
				}

				// Pulse rate 60 to 100 inclusive is normal.
				if(nibpData.getPr()>100 || nibpData.getPr()<60){
					nibp_ml.setTextColor(mActivity.getResources().getColor(R.color.abnormal_color));
				}
				if(nibpData.getPr()<=100 && nibpData.getPr()>=60){
					nibp_ml.setTextColor(mActivity.getResources().getColor(R.color.shouye_info_number));
				}

				nibp_h.setText(String.valueOf(nibpData.getSbp()));
				nibp_l.setText(String.valueOf(nibpData.getDbp()));
				nibp_ml.setText(String.valueOf(nibpData.getPr()));

				long systemTime = nibpData.getSystemTime();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				Log.e("tag", "data" + data);
				dataTime.setText("" + sdf.format(d));
			} else {
				nibpView.setVisibility(View.GONE);
				gluView.setVisibility(View.GONE);
				ecgView.setVisibility(View.VISIBLE);
				bodyView.setVisibility(View.GONE);
				bfdView.setVisibility(View.GONE);
				tempView.setVisibility(View.GONE);
				urineView.setVisibility(View.GONE);
				spo2View.setVisibility(View.GONE);
				ecg_text.setText("--");
				Log.e("tag", "ecg_text555-----" );

				long systemTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				Date d = new Date(systemTime);
				dataTime.setText(sdf.format(d));
			}

			break; // 血压计
		}
	}

}
