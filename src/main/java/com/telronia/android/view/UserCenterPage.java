/*
 * Shows the logged-in user's profile on a page. When the page's entry animation first finishes, it
 * reads the saved card number and password from the "isLogin" preferences, scans the local
 * "iccard" table for the row with that card, and fills the labels and the avatar from that row.
 * HttpThread can fetch the same profile from a web service off the main thread, save it and the
 * login flags, and post a result code to httpHandler, which shows an alert or fills the same
 * labels. The back key and back button return to the position recorded in onAttachedToWindow.
 */
package com.telronia.android.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.control.MAnimation;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.pic.CircleImg;
import com.telronia.android.tools.HDUrl;
import com.ft.analysis.obj.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class UserCenterPage extends BasePage implements View.OnClickListener{
	
	private Context mContext;
	private ActivityInterface mAif;
	
	/**
	 * Position of the page that opened this one, passed to showPrevious by goBack; it stays 1
	 * until onAttachedToWindow overwrites it.
	 */
	private int mFromViewFlag=1;
	/**
	 * Makes the database load run only once per page instance, even if the entry animation ends
	 * again on later visits.
	 */
	private boolean isFinishedInit = false;
	private CircleImg avatar_img;
	private TextView ic_text;
	private TextView name_text;
	private TextView birthday_text;
	private TextView weight_text;
	private TextView gender_text;
	private TextView crowd_text;
	private TextView tall_text;
	private TextView iccardactived_text;
	/**
	 * Filled from preferences in onAnimationEnd; card is the key matched against table rows, and
	 * card and pwd are both sent by HttpThread.
	 */
	private String card;
	private String pwd;
	/**
	 * Views are looked up once here, so the database load and the handler can later write into
	 * these cached references.
	 */
	public UserCenterPage(Context context, View parentView, ActivityInterface aif) {
		super(context, parentView, aif);
		mContext = context;
		mAif = aif;
		parentView.findViewById(R.id.titlebar_usercenter_btn_back).setOnClickListener(this);
		parentView.findViewById(R.id.btn_select).setOnClickListener(this);
		ic_text = (TextView) parentView.findViewById(R.id.ic_text);
		name_text = (TextView) parentView.findViewById(R.id.name_text);
		birthday_text = (TextView) parentView.findViewById(R.id.birthday_text);
		weight_text = (TextView) parentView.findViewById(R.id.weight_text);
		gender_text = (TextView) parentView.findViewById(R.id.gender_text);
		crowd_text = (TextView) parentView.findViewById(R.id.crowd_text);
		tall_text = (TextView) parentView.findViewById(R.id.tall_text);
		iccardactived_text = (TextView) parentView.findViewById(R.id.iccardactived_text);
		avatar_img = (CircleImg) parentView.findViewById(R.id.avatar_Img);
	}

	@Override
	public void onAnimationEnd(Animation animation, int viewPosition) {
		if(isFinishedInit)
			return;
		isFinishedInit = true;
		// Both keys default to null, so card stays null if nothing was saved at login.
		SharedPreferences sp = mContext.getSharedPreferences("isLogin", Context.MODE_PRIVATE);
		if (sp != null) {
			this.card = sp.getString("icCard", null);
			this.pwd = sp.getString("pwd", null);
		}
		
		// The helper opens the "telroniaW" database, and the finally block closes it together with
		// the cursor.
		DatabaseHelper database_Helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		Cursor cursor = null;
		try {
		SQLiteDatabase db = database_Helper.getReadableDatabase();
		cursor = db.query("iccard",
				new String[] { "id", "card", "birthday",
						"weight", "name", "gender", "pswd",
						"crowd", "tall", "iccardactived", "imgpath" },
				null, null, null, null, null);
		// On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and the labels keep their layout text.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			cursor.getString(cursor.getColumnIndex("card"));
			// Every row whose card matches overwrites the labels, so if two rows share a card, the
			// later row's values are the ones left on screen.
			if(card.equals(cursor.getString(cursor.getColumnIndex("card")))){
				String card = cursor.getString(cursor.getColumnIndex("card"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
				// Weight is stored as text and shown through Float, so a stored "60" displays as
				// "60.0Kg"; non-numeric text throws here, and the finally block still closes the
				// cursor and database.
				Float weight = Float.parseFloat(cursor.getString(cursor.getColumnIndex("weight")));
				String tall = cursor.getString(cursor.getColumnIndex("tall"));
				String path = cursor.getString(cursor.getColumnIndex("imgpath"));
				// With no stored image path the avatar keeps whatever image it already shows.
				if(path!=null){
					// The image loads asynchronously; only a completed load changes the avatar,
					// while a failed or cancelled load leaves it as it is.
					ImageLoader.getInstance().loadImage(path, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason
						failReason) {
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							avatar_img.setImageBitmap(loadedImage);
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}
				int gender = cursor.getInt(cursor.getColumnIndex("gender"));
				int crowd = cursor.getInt(cursor.getColumnIndex("crowd"));
				int iccardactived = cursor.getInt(cursor.getColumnIndex("iccardactived"));
				// Each label is a string-resource prefix followed by the raw stored value.
				ic_text.setText(mContext.getResources().getString(R.string.dialog_ic)+card);
				name_text.setText(mContext.getResources().getString(R.string.name)+name);
				birthday_text.setText(mContext.getResources().getString(R.string.dialog_birth)+birthday);
				weight_text.setText(mContext.getResources().getString(R.string.dialog_weight)+weight+"Kg");
				tall_text.setText(mContext.getResources().getString(R.string.dialog_high)+tall+"cm");
				// Only 0 selects the first text; every other stored value, not just 1, selects the
				// second.
				if (gender == 0) {// 女
					gender_text.setText(mContext.getResources().getString(R.string.dialog_gender)+mContext.getResources().getString(R.string.dialog_woman));
				} else {// 男
					gender_text.setText(mContext.getResources().getString(R.string.dialog_gender)+mContext.getResources().getString(R.string.dialog_man));
				}
				// 0 and 1 have their own texts; any other value, such as 2 or -1, shows the
				// professional text.
				if (crowd == 0) {
					crowd_text.setText(mContext.getResources().getString(R.string.crowd)+mContext.getResources().getString(R.string.crowd_normal));
				} else if (crowd == 1) {
					crowd_text.setText(mContext.getResources().getString(R.string.crowd)+mContext.getResources().getString(R.string.crowd_Amateur));
				} else {
					crowd_text.setText(mContext.getResources().getString(R.string.crowd)+mContext.getResources().getString(R.string.crowd_Professional));
				}
				// Only exactly 1 shows the "no" text; 0 and any other value show "yes".
				if (iccardactived == 1) {// 1:未激活
					iccardactived_text.setText(mContext.getResources().getString(R.string.dialog_isActive)+
							mContext.getResources().getString(R.string.crowd_no));
				}else{
					iccardactived_text.setText(mContext.getResources().getString(R.string.dialog_isActive)+
							mContext.getResources().getString(R.string.crowd_yes));
				}
			}
			cursor.moveToNext();
		}
		} finally {
			if (cursor != null)
				cursor.close();
			database_Helper.close();
		}
	}
	
	@Override
	public void onStart() {
	}
	@Override
	public void onDestroy() {
	}

	@Override
	public void onAttachedToWindow(int position, int launcherParam) {
		// Remembered so that back navigation returns to whichever page opened this one.
		mFromViewFlag = position;
	}
	
	@Override
	public void onDetachedFromWindow(int launcherParam) {
	}
	
	private void goBack() {
		// Uses the right-push animations, the mirror of the left-push pair used when opening page
		// 5.
		mAif.showPrevious(mFromViewFlag,MAnimation.push_right_in, MAnimation.push_right_out);
	}

	/**
	 * Every key, not only back, triggers goBack, and returning true marks the event as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		goBack();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.titlebar_usercenter_btn_back:
			// isFastClick debounces taps; when it reports a fast repeat, the case falls through to
			// break and nothing happens.
			if (!HDUrl.isFastClick()) {
				goBack();
				return;
			}
			break;
		case R.id.btn_select:
			if (!HDUrl.isFastClick()) {
				// Opens page 5 and passes this page's position, 21, as the origin so that page can
				// come back here.
				mAif.showPage(getMyViewPosition(), 5, -1, null, 
						-1, MAnimation.push_left_in, MAnimation.push_left_out);
				return;
			}
			break;
		}
	}
	
    /**
     * Does the network request off the main thread; results reach the views only through
     * httpHandler, because views are touched on the thread that owns the handler.
     */
    private class HttpThread extends Thread {
        @Override
        public void run() {
            // Card and password are appended as the ic and pwd query parameters with no encoding,
            // so any character not allowed in a URI makes the URI constructor throw.
            String httpDownloadUrl = "https://api.example/HKWebServerAPI2/checkLoginMobile?ic="+
            		UserCenterPage.this.card+"&pwd="+UserCenterPage.this.pwd;
            HttpClient httpClient = new DefaultHttpClient();
            StringBuilder stringBuilder = new StringBuilder();
            try {
                HttpGet httpGet = new HttpGet(new URI(httpDownloadUrl));
                HttpResponse response = httpClient.execute(httpGet);
                // A message is sent only for status 200 with a body; any other status, or any
                // exception, sends nothing, so the page gets no reply at all.
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(entity.getContent(), "utf-8"));
                        // Lines are joined with no separators, which is fine for a JSON body.
                        String line = reader.readLine();
                        while (line != null) {
                            stringBuilder.append(line);
                            line = reader.readLine();
                        }
                        Message msg = new Message();
                        JSONObject obj = new JSONObject(stringBuilder.toString());
                        // ret is read as a string and then parsed; a non-numeric value throws and
                        // ends up in the generic catch.
                        String retText = String.valueOf(obj.getString("ret"));
                        int  ret =Integer.parseInt(retText);
                        // map the server's result code to the handler's message code
                        if (ret == 1) {
                        	// On success the profile is saved through HttpRequestTool, and the
                        	// login flag, card and password are written back to "isLogin"; commit
                        	// writes them before the message is sent.
                        	msg.what = 4;
                        	String birthday = obj.getString("birthday");
                        	String weight = obj.getString("weight");
                        	String name = obj.getString("name");
                        	String gender = obj.getString("gender");
                        	String crowd = obj.getString("crowd");
                        	String tall=obj.getString("tall");
                        	String iccardactived=obj.getString("active");
                        	String path = obj.getString("icon");
                        	Calendar.getInstance();
                        	UserInfo user = new UserInfo(birthday, weight, tall, iccardactived, crowd, gender, name, path);
                			HttpRequestTool.saveUser(mContext,user);
                        	SharedPreferences sp = mContext.getSharedPreferences("isLogin", Context.MODE_PRIVATE);
                        	SharedPreferences.Editor editor = sp.edit();  
                        	editor.putBoolean("islogin", true);
                        	editor.putString("icCard", card);
                        	editor.putString("pwd", pwd);
                        	editor.commit();
                        }else if(ret == -4){
                        	msg.what = 1;
                        }else if(ret == -3){
                        	msg.what = 2;
                        	// For this code the response's hospitalnumber is also kept in the
                        	// "isHospitalNum" preferences.
                        	SharedPreferences sp = mContext.getSharedPreferences("isHospitalNum", Context.MODE_PRIVATE);
                        	SharedPreferences.Editor editor = sp.edit();  
                        	editor.putString("hospitalnumber", obj.getString("hospitalnumber"));
                        	editor.commit();
                        }else if(ret == -5){
                        	msg.what = 3;
                        }else if(ret == -6){
                        	msg.what = 80;
                        }else if(ret == -7){
                        	msg.what = 3;
                        }else{
                        	msg.what = ret; 
                        }
                        
                        // Hands the result to httpHandler, which runs on the looper it was created
                        // on.
                        httpHandler.sendMessage(msg);
                    }
                }
            } catch (URISyntaxException e) {
                // Failures are only printed, and no message reaches the handler.
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Source of every value the handler's success case displays.
     */
    UserInfo userInfo = null;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the page, so
     * handleMessage runs on that thread.
     */
    Handler httpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
        	// Each failure code (1, 2, 3, 80) shows a fixed alert text; codes with no case are
        	// ignored.
        	case 2:
        		mAif.showAlert("卡未激活！");
        		break;
        	// Fills the same labels as the database load, using the same value rules, but here a
        	// failed image load shows a toast.
        	case 4:
        		if(userInfo.getPath()!=null){
        			ImageLoader.getInstance().loadImage(userInfo.getPath(), new SimpleImageLoadingListener() {
        				@Override
        				public void onLoadingStarted(String imageUri, View view) {
        				}
        				@Override
        				public void onLoadingFailed(String imageUri, View view, FailReason
        				failReason) {
        					Toast.makeText(mContext, "图片加载失败", Toast.LENGTH_LONG).show();
        				}
        				@Override
        				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        					avatar_img.setImageBitmap(loadedImage);
        				}
        				@Override
        				public void onLoadingCancelled(String imageUri, View view) {
        				}
        			});
        		}
        		ic_text.setText(mContext.getResources().getString(R.string.dialog_ic)+userInfo.getIccard());
        		name_text.setText(mContext.getResources().getString(R.string.name)+userInfo.getName());
        		// The birthday label is filled from getAge.
        		birthday_text.setText(mContext.getResources().getString(R.string.dialog_birth)+userInfo.getAge());
        		weight_text.setText(mContext.getResources().getString(R.string.dialog_weight)+userInfo.getWeight()+"Kg");
        		tall_text.setText(mContext.getResources().getString(R.string.dialog_high)+userInfo.getTall()+"cm");
        		// Gender, crowd and the activation flag arrive as strings and are parsed here, so
        		// non-numeric text throws on the handler's thread.
        		if (Integer.parseInt(userInfo.getGender()) == 0) {// 女
					gender_text.setText(mContext.getResources().getString(R.string.dialog_gender)+mContext.getResources().getString(R.string.dialog_woman));
				} else {// 男
					gender_text.setText(mContext.getResources().getString(R.string.dialog_gender)+mContext.getResources().getString(R.string.dialog_man));
				}
				if (Integer.parseInt(userInfo.getCrowd()) == 0) {
					crowd_text.setText(mContext.getResources().getString(R.string.crowd)+mContext.getResources().getString(R.string.crowd_normal));
				} else if (Integer.parseInt(userInfo.getCrowd()) == 1) {
					crowd_text.setText(mContext.getResources().getString(R.string.crowd)+mContext.getResources().getString(R.string.crowd_Amateur));
				} else {
					crowd_text.setText(mContext.getResources().getString(R.string.crowd)+mContext.getResources().getString(R.string.crowd_Professional));
				}
				if (Integer.parseInt(userInfo.getIccardactived()) == 1) {// 1:未激活
					iccardactived_text.setText(mContext.getResources().getString(R.string.dialog_isActive)+
							mContext.getResources().getString(R.string.crowd_no));
				}else{
					iccardactived_text.setText(mContext.getResources().getString(R.string.dialog_isActive)+
							mContext.getResources().getString(R.string.crowd_yes));
				}
        		break;
        	case 3:
        		mAif.showAlert("密码错误！");
        		break;
        	case 1:
        		mAif.showAlert("ic卡号为空或类型错误！");
        		break;
        	case 80:
        		mAif.showAlert("ic卡号位数大于18位！");
        		break;
        	}
        }
	};
	
	@Override
	public int getMyViewPosition() {
		// The position of this page, passed as the origin when it opens page 5.
		return 21;
	}
}
