package com.telronia.android.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.telronia.android.ActTest;
import com.telronia.android.MainActivity;
import com.telronia.android.adapter.HomeSearchAdapter;
import com.telronia.android.beans.HomeListBean;
import com.telronia.android.bluetooth.BtEventHandler;
import com.telronia.android.bluetooth.ServiceBinder;
import com.telronia.android.control.MAnimation;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.UpdatesObj;
import com.telronia.android.json.obj.UserInformation;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.FilterObj;
import com.telronia.android.pic.CircleImg;
import com.telronia.android.pic.FileUtil;
import com.telronia.android.popupwindow.PopupListAdapter;
import com.telronia.android.popupwindow.PopupMessage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;
import com.telronia.android.updata.UpdataManager;
import com.telronia.android.view.CustomDialog;
import com.ft.analysis.scan.BLEController;
import com.ft.analysis.scan.BluetoothSPP;
import com.ft.analysis.scan.ExchangeInterface;
import com.zhouwei.mzbanner.MZBannerView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataFetchFragment extends Fragment implements View.OnClickListener, ExchangeInterface {
    private Activity mContext;
    private MainActivity mActivity = null;
    private ActivityInterface mAif;
    private boolean isShowEcgView = false;
    private CircleImg avatarImg;
    private String user_picpath, urlpath;
    private View popView;
    private PopupWindow popupWindow;
    private ListView listView;
    private List<PopupMessage> data = new ArrayList<PopupMessage>();
    private UpdatesObj updatesObj;
    private ProgressDialog pd;
    private ScrollView homeDisplay;
    private EditText homeSearch;
    private RecyclerView homeSearchList;
    private TextView searchHomeCancel;
    private HomeSearchAdapter mHomeSearchAdapter;
    private ServiceBinder mBtBinder;
    private BtEventHandler mBtEventHandler;
    private MZBannerView mMZBanner;
    public boolean isGlu = true;

    /**
     * 获取用户的头像
     */
    private void onShowPortrait() {
        String userID = Tools.getLoginUser(mContext).getUserID();
        Log.e("tag", "userid=======" + userID);
        // The path is cleared before the request, so a failed or empty response leaves it as "".
        user_picpath = "";
        if (String.valueOf(userID) == null || TextUtils.isEmpty(userID) || String.valueOf(userID) == null) {
            return;
        }
        String absoluteUrl = "https://api.example/UserController/selectUserById.do?userId=" + userID+"&&Unique_identification=" + HDUrl.getEmid(mContext);
        HDUrl.getProteait(absoluteUrl,new OkHttpCallBack<UserInformation>(){

            @Override
            public void onSuccess(final UserInformation value) {
                Log.e("tag","请求成功");
                if (value.getCode() == 200) {
                    Log.e("tag", "value===" + value.getData().getUser_picpath());
                    user_picpath = value.getData().getUser_picpath();

                    userFaceHeight = value.getData().getUser_height();
                    Log.e("tag", "userFaceHeight" + userFaceHeight);
                    String user_city = value.getData().getUser_height();
                    // The view work is posted to the main looper, so Glide's into(avatarImg) and
                    // initLocationOption() run on the UI thread whichever thread delivers
                    // onSuccess.
                    Handler handler = new Handler(mContext.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (value.getCode() == 200) {
                                    // A null picture path leaves the current avatar image
                                    // unchanged.
                                    if (value.getData().getUser_picpath() != null) {
                                        user_picpath = value.getData().getUser_picpath();
                                        Glide.with(mContext)
                                                .load(user_picpath)
                                                .placeholder(R.drawable.lady)
                                                .dontAnimate()//去除淡入淡出动画
                                                .error(R.drawable.man)
                                                .into(avatarImg);

                                        Log.e("tag", "头像获取成功");
                                    }
                            }
                            //地址 经纬度相关
                            if (value.getData().getUser_x() == null || value.getData().getUser_y() == null){

                                initLocationOption(); //更新地址
                            }else if("".equals(value.getData().getUser_y()) || "".equals(value.getData().getUser_x())){
                                initLocationOption(); //更新地址
                            }
                        }
                    });

                }else if (value.getCode() == -200){
                    Handler handler = new Handler(mContext.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }else {

                    user_picpath = "";
                    Log.e("tag", "获取数据为空");
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.e("tag", "error" + code);
                Log.e("tag", "请求失败");
                // A failed request clears the path the same way an empty response does.
                user_picpath = "";
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("tb", "onPause()");
        update();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadViewData();
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadViewData();
        }
        initRecyclerData();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("tag", "onResume=======");
        onShowPortrait();
        getCheckStatus();
        // The flag is cleared before bleDisconnectted() runs, so each set triggers it on only one
        // resume.
        if (isShowEcgView) {
            isShowEcgView = false;
            bleDisconnectted();
        }
    }

    @Override
    public void onDestroy() {
        // The Bluetooth service is unbound and its listener removed before the context fields are
        // cleared.
        mBtBinder.doUnbindService();
        mBtBinder.unregisterBluetoothAdapterListener(serviceListener);
        mBtEventHandler.onDestroy();
        if (version > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mBLEController != null) {
                mBLEController.onDestroy();
            }
            mBLEController = null;
        }else {
            if (mBluetoothSPP != null) {
                mBluetoothSPP.onDestroy();
            }
            mBluetoothSPP = null;
        }
        mContext = null;
        mActivity = null;
        mAif = null;
        super.onDestroy();
        mMZBanner.pause();

    }
    private boolean isLogin = false;
    private FilterObj filterObj;

    private long lastClickTime = 0l;
    private int userGender;

    @Override
    public void onClick(View v) {
        // A user who is not logged in is always sent to page 5 by any click, and the method
        // returns, so no case in the switch below runs until isLogin is true.
        if (!isLogin) {
            if (!HDUrl.isFastClick()) {
                // 跳转到登录页面
                mAif.showPage(-1, 5, -1, null, -1, MAnimation.push_left_in,
                        MAnimation.push_left_out);
            }
            return;
        }
        switch (v.getId()) {
            // 成员资料信息
            case R.id.info_more:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(-1, 82, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
                break;
            // 血压
            case R.id.main_tv_dynamicpressure:
                Log.e("tag", "点击了消息按钮");
                if (!HDUrl.isFastClick()) {
                    // 跳转动态血压
                    if (!Tools.checkNet(mContext)) {
                        mAif.showAlert(R.string.toast_net_failed_checkout_mobile);
                    } else {
                        // Flag 1 is passed to page 61 together with the first argument 99. Both
                        // are set only when the network check passes.
                        filterObj = new FilterObj();
                        filterObj.setFlag(1);
                        mAif.showPage(99, 61, -1, filterObj, -1,
                                MAnimation.push_left_in, MAnimation.push_left_out);
                    }
                }
                break;
            // 心电
            case R.id.main_tv_dynamicecg:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(-1, 62, -1, null, -1, MAnimation.push_left_in,
                            MAnimation.push_left_out);
                }
                break;

            // 血糖
            case R.id.main_tv_dynamicsugar:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(-1, 76, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                } else {
                    ToastUtils.showUI(mActivity,"您的操作过快",0);
                }
                break;

            // 安全
            case R.id.main_tv_safety:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(-1, 71, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
                break;


            // 搜索取消
            case R.id.search_home_cancel:
                if (!HDUrl.isFastClick()) {
                    Log.e("tag", "点击了取消");
                    searchHomeCancel.setVisibility(View.GONE);
                    homeDisplay.setVisibility(View.VISIBLE);
                    homeSearchList.setVisibility(View.GONE);
                    hintKeyBoard();
                    if (mHomeListBeanlist.size() != 0) {
                        mHomeListBeanlist.clear();
                        mHomeSearchAdapter.notifyDataSetChanged();
                    }
                    homeSearch.setText("");
                    homeSearch.clearFocus();
                }
                break;


            case R.id.title_main_popup:
                mContext.startActivity(new Intent(mContext, ActTest.class));
                break;
            case R.id.main_tv_invitationCode:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(-1, 36, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
                break;
            //健康档案
            case R.id.main_tv_healthData:
                // This branch uses its own 500 ms debounce instead of HDUrl.isFastClick(). A
                // second tap 300 ms after an accepted one is dropped, and lastClickTime only moves
                // forward on accepted taps.
                if (System.currentTimeMillis() - lastClickTime < 500) {

                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // This local filterObj shadows the field. It carries userGender as its tag for
                // page 95.
                FilterObj filterObj = new FilterObj();
                filterObj.setTag(userGender);
                mAif.showPage(-1, 95, -1, filterObj, -1,
                        MAnimation.push_left_in, MAnimation.push_left_out);
                break;
            //健康学堂
            case R.id.main_tv_healthSchool:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(-1, 98, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
                break;
            // 点击头像时打印本地血糖记录
            case R.id.main_iv_avatarImg:
                // The cursor, database and helper are closed in the reverse order they were
                // opened. The password column is masked in the log.
                DatabaseHelper mDbHelpers = new DatabaseHelper(mContext,"telroniaW",27);
                SQLiteDatabase sqlitedbs = mDbHelpers.getReadableDatabase();
                Cursor cursor = sqlitedbs.rawQuery("select * from gluW",null);
                while (cursor.moveToNext()){
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String time = cursor.getString(cursor.getColumnIndex("time"));
                    String glu = cursor.getString(cursor.getColumnIndex("glu"));
                    String isup = cursor.getString(cursor.getColumnIndex("isup"));
                    String card = cursor.getString(cursor.getColumnIndex("card"));
                    String deviceid = cursor.getString(cursor.getColumnIndex("deviceid"));

                    Log.i("TAG","id = "+id+",time = "+time+",glu ="+glu+",card = "+card+",pswd = ***,device = "+deviceid);
                }
                cursor.close();
                sqlitedbs.close();
                mDbHelpers.close();
                break;
            case R.id.main_tv_readData:
                if (!HDUrl.isFastClick()) {
                    // isGlu is public and is set before scanning starts, so it already reads true
                    // when results arrive.
                    isGlu = true;
                    // Any running scan is stopped and its controller released before a new one is
                    // created, so only one scanner of the chosen kind is live at a time.
                    if (version > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // 停止扫描
                        if (mBLEController != null) {
                            mBLEController.stop();
                            mBLEController=null;
                        }
                    }else {
                        // 停止扫描
                        if (mBluetoothSPP != null) {
                            mBluetoothSPP.onDestroy();
                            mBluetoothSPP = null;
                        }
                    }

                    mCustomDialog = new CustomDialog(mContext,R.style.DialogTheme);
                    // The dialog cannot be dismissed by tapping outside it while the scan runs.
                    mCustomDialog.setCanceledOnTouchOutside(false);
                    mCustomDialog.show();
                    WindowManager manager = mActivity.getWindowManager();
                    DisplayMetrics outMetrics = new DisplayMetrics ();
                    manager.getDefaultDisplay().getMetrics(outMetrics);
                    WindowManager.LayoutParams params =  mCustomDialog.getWindow().getAttributes();
                    // The dialog is sized to half the screen in each direction, e.g. 1080x1920 px
                    // gives 540x960 px. This is set after show() so the window already exists.
                    params.width=outMetrics.widthPixels/2;
                    params.height=outMetrics.heightPixels/2;
                    mCustomDialog.getWindow().setAttributes(params);
                    // Apps on API levels above JELLY_BEAN_MR1 use BLEController and older ones use
                    // BluetoothSPP. onDestroy releases by the same test on version, so the two
                    // must stay in step.
                    if (version > Build.VERSION_CODES.JELLY_BEAN_MR1){
                        // 开始扫描
                        mBLEController = new BLEController(mContext,this, 17);
                        mBLEController.startScan();
                    }else {
                        // 开始扫描
                        mBluetoothSPP = new BluetoothSPP(mContext,this, 17);
                        if (mBluetoothSPP!=null){
                            mBluetoothSPP.startScan();
                        }
                    }

                }
                break;


            case R.id.main_tv_userInfo:

                if (isLogin) {
                    Log.e("tb", "11111111111111111111111111111111111111111111111111");

                    mAif.showPage(-1, 21, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);

                } else {
                    mAif.showPage(-1, 5, -1, null, -1, MAnimation.push_left_in,
                            MAnimation.push_left_out);
                }
                break;
        }

    }

    private String  userFaceHeight ;



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 0 is a gallery pick. When the pick is cancelled, data is null and the
            // NullPointerException is caught, so no crop starts.
            case 0: //当选择的是在相册中选择的照片
                try {
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;

            // Request code 1 is a camera shot, read back from a fixed file in external storage
            // rather than from data.
            case 1:
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/avatarImage.jpg");
                startPhotoZoom(Uri.fromFile(temp));
                break;
            // Request code 2 is the crop result started by startPhotoZoom.
            case 2:
                if (data != null) {
                    setPicToView(data);//调用下面的设置显示的函数
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void startPhotoZoom(Uri uri) {  //调用截图
        // This asks for a square 1:1 crop scaled to 300x300 px. With return-data set to true the
        // bitmap comes back in the "data" extra, which setPicToView reads. The request code 2 must
        // match the case in onActivityResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        mAif.startActivityForResult(intent, 2);
    }

    /**
     * The cropped image is saved to temphead.jpg and shown at once. The upload then runs on a
     * separate thread behind a progress dialog.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(null, photo);
            urlpath = FileUtil.saveFile(mContext, "temphead.jpg", photo);
            avatarImg.setImageDrawable(drawable);
            pd = ProgressDialog.show(mContext,null,mContext.getResources().getString(R.string.up_pic_pd));
            new Thread(okUploadImageRunnable).start();
        }
    }

    private void PopupWindow(View v) {
        // The popup and its items are built only once. data is filled only inside this check, so
        // repeated calls do not duplicate the two entries.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popView = layoutInflater.inflate(R.layout.layout_popup_main, null);
            listView = (ListView) popView.findViewById(R.id.popup_list);
            listView.setDivider(null);

            PopupMessage popupMessage1 = new PopupMessage();
            popupMessage1
                    .setPopup_text(mContext.getResources().getString(R.string.jianchagenxin));
            popupMessage1.setPopup_icon(R.drawable.popup_check);
            data.add(popupMessage1);

            PopupMessage popupMessage2 = new PopupMessage();
            popupMessage2
                    .setPopup_text(mContext.getResources().getString(R.string.guanyuruanjian));
            popupMessage2.setPopup_icon(R.drawable.popup_about);
            data.add(popupMessage2);

            PopupListAdapter popupListAdapter = new PopupListAdapter(mContext, data);
            listView.setAdapter(popupListAdapter);

            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            // Width is a quarter of the screen and height a seventh, e.g. 1080x1920 px gives
            // 270x274 px.
            int width = dm.widthPixels * 2 / 8;
            int height = dm.heightPixels / 7;
            popupWindow = new PopupWindow(popView, width, height);
        }

        LinearLayout layout = (LinearLayout) popView.findViewById(R.id.popup_main);
        Drawable drawable = layout.getBackground();
        // Drawable alpha runs from 0 to 255, so 230 is about 90% opaque.
        drawable.setAlpha(230);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is what lets the outside-touch and back-key dismissal take effect
        // on older platforms.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels / 2;

        int[] viewLocal = new int[2];
        v.getLocationOnScreen(viewLocal);

        popupWindow.showAsDropDown(v);//第一个视图的下方显示


        // The listener is set again on every show. Position 0 checks for updates, position 1 opens
        // the about page, and the popup is dismissed after either.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    UpdataManager updataManager = new UpdataManager(mContext, true);
                    try {
                        updataManager.checkUpdate();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (position == 1) {  //关于软件
                    mAif.showPage(-1, 19, -1, null, -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

    }
    private BluetoothSPP mBluetoothSPP;
    private BLEController mBLEController;
    /**
     * This is read once when the fragment is created and drives the controller choice in both
     * onClick and onDestroy.
     */
    private int version = Build.VERSION.SDK_INT;
    private List<HomeListBean> mHomeListBeanlist = new ArrayList<>();
    private CustomDialog mCustomDialog;
    /**
     * 回调
     */
    public void onResult(Object object, int result, int code) {
        // For result 18, a non-200 code sends message 258. Otherwise the payload is parsed as a
        // String into updatesObj before message 0 is sent, so the handler can read it.
        switch (result) {
            case 18:
                if (code != 200) {
                    mHandler.sendEmptyMessage(258);
                } else {
                    updatesObj = Tools.getUpdatesJson((String) object);
                    mHandler.sendEmptyMessage(0);
                }
                break;
        }
    }

    /**
     * The positive button writes a fixed ID_Num into the "UserInfoID" preferences. Cancel writes
     * nothing.
     */
    private void showEditUserID() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("填写您的信息").setMessage("please full your info");
        builder.setNeutralButton("cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("666", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("UserInfoID",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("ID_Num", "000000000005004111");
                // commit() writes synchronously before the dialog is dismissed, unlike apply().
                editor.commit();
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
