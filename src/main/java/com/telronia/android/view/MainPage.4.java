package com.telronia.android.view;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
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
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.model.ProviderResult;
import com.telronia.android.net.HttpGetResult;
import com.telronia.android.pic.CircleImg;
import com.telronia.android.pic.FileUtil;
import com.telronia.android.popupwindow.PopupListAdapter;
import com.telronia.android.popupwindow.PopupMessage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;
import com.telronia.android.updata.UpdataManager;
import com.ft.analysis.scan.BLEController;
import com.ft.analysis.scan.BluetoothSPP;
import com.ft.analysis.scan.ExchangeInterface;
import com.zhouwei.mzbanner.MZBannerView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Home page of the app: handles the home buttons, the search box, the avatar pick-crop-upload
 * flow, the top-right popup menu and Bluetooth reading. getMyViewPosition() returns 1, which is
 * passed to showPage() as the source page on navigation.
 */
public class MainPage extends BasePage implements View.OnClickListener,
        HttpGetResult.YCListener, ExchangeInterface {
    private MainActivity mActivity = null;
    private Activity mContext;
    private boolean isShowEcgView = false;

    private ActivityInterface mAif;

    private FilterObj filterObj;
    private MZBannerView mMZBanner;
    private TextView searchHomeCancel;
    private ScrollView homeDisplay;
    private EditText homeSearch;
    private RecyclerView homeSearchList;
    /** avatar picture */
    private CircleImg avatarImg;
    private long mExitTime;
    private UpdatesObj updatesObj;

    private List<PopupMessage> data = new ArrayList<PopupMessage>();

    private View popView;
    private PopupWindow popupWindow;
    private ListView listView;
    private CustomDialog mCustomDialog;

    private BluetoothSPP mBluetoothSPP;
    private BLEController mBLEController;
    private int version = android.os.Build.VERSION.SDK_INT;// 获取Android版本

    private ProgressDialog pd;//进度条对话框
    private String urlpath;// 图片本地路径
    private HomeSearchAdapter mHomeSearchAdapter;
    private List<HomeListBean> mHomeListBeanlist = new ArrayList<HomeListBean>();
    public boolean isGlu = true;
    private ServiceBinder mBtBinder;
    private BtEventHandler mBtEventHandler;
    private long lastClickTime = 0;
    /**
     * 默认是未登录状态
     */
    private boolean isLogin = false;
    private int userGender;
    private List<String> list;
    private int editStatus = 1;

    @Override
    public int getMyViewPosition() {
        Log.e("Mainpage", "getMyViewPosition");
        return 1;
    }

    @Override
    public void onStart() {
        mMZBanner.start();
        getCheckStatus();
        Log.e("tag", "onStart=======");
        Log.e("Mainpage", "onStart");
        Log.e("tb", "手机号====" + Tools.getLoginUser(mContext).getPhone());
    }

    /**
     * Returning to this page refreshes the check status, the banner, the avatar, the page data and
     * the search list, in that order.
     */
    @Override
    public void onRestart(int requestCode) {
        super.onRestart(requestCode);
        Log.e("tag", "onRestart=======");
        Log.e("tb", "onRestart()");
        getCheckStatus();
        getBanner();
        onShowPortrait();
        loadViewData();
        // 刷新搜索列表中的数据
        initRecyclerData();
    }

    //实现双击退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.e("tag", "editStatus===" + editStatus);
        Log.e("tag", "homeSearch====" + homeSearch.getText().toString());
        // Back key with the search idle (editStatus 1 and empty text) uses press-twice-to-exit.
        // The first press shows the toast and stores the time. A second press within 2000 ms ends
        // every activity in the task. Because mExitTime starts at 0, the very first press always
        // takes the toast path.
        if (editStatus == 1 && homeSearch.getText().toString().equals("")) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    mActivity.finishAffinity();//退出整个应用程序
                }
                return true;
            }
        } else if (editStatus == 2 || (editStatus == 1 && !homeSearch.getText().toString().equals(""))) {
            Log.e("tag", "editText点击了返回");
            searchHomeCancel.setVisibility(View.GONE);
            homeDisplay.setVisibility(View.VISIBLE);
            homeSearchList.setVisibility(View.GONE);
            hintKeyBoard();
            Log.e("tag", "list.size===" + list.size());
            if (mHomeListBeanlist.size() != 0) {
                mHomeListBeanlist.clear();
                mHomeSearchAdapter.notifyDataSetChanged();
            }
            homeSearch.setText("");
            homeSearch.clearFocus();
        }


        // Every path returns true, so Back is never passed on to the default handling.
        return true;
    }

    @Override
    public void onResume() {
        Log.e("tag", "onResume=======");
        onShowPortrait();
        getCheckStatus();
        // isShowEcgView is a one-shot flag. It is cleared before bleDisconnectted() runs, so only
        // the first resume after it is set triggers the call.
        if (isShowEcgView) {
            isShowEcgView = false;
            bleDisconnectted();
        }

    }

    /**
     * Leaving the page calls update() and reloads the view data.
     */
    @Override
    public void onPause(int requestCode) {
        super.onPause(requestCode);
        Log.e("tb", "onPause()");
        update();
        loadViewData();

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // resultCode is not checked. Case 0 reads the picked image's uri; a cancelled pick
        // delivers null data, and the catch swallows the resulting NullPointerException. Case 1
        // always crops the fixed file avatarImage.jpg at the external storage root. Case 2 is the
        // crop result sent by startPhotoZoom().
        switch (requestCode) {
            case 0:
                try {
                    // 获得图片的uri
                    Uri uri = data.getData();

                    startPhotoZoom(uri);
                } catch (NullPointerException e) {

                    e.printStackTrace();
                }
                break;

            case 1:
                File fileimg = new File(Environment.getExternalStorageDirectory()
                        + "/avatarImage.jpg");
                Uri uri = Uri.fromFile(fileimg);
                startPhotoZoom(uri);

                break;
            case 2:
                // A cropped image only arrives with non-null data. Without it, the avatar is left
                // unchanged.
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * handle event by different click view
     */
    @Override
    public void onClick(View v) {
        // Until the user is logged in, any click on this page opens page 5 and ignores which view
        // was tapped. Clicks that HDUrl.isFastClick() flags are dropped.
        if (!isLogin) {
            //如果未登录，点击首页的所有按钮弹转到登录页
            if (!HDUrl.isFastClick()) {
                mAif.showPage(getMyViewPosition(),
                        5,
                        -1,
                        null,
                        -1,
                        MAnimation.push_left_in,
                        MAnimation.push_left_out);
            } else {
                return;
            }
        } else {
            switch (v.getId()) {
                case R.id.main_tv_healthData:
                    //对按钮500ms之内的快速点击进行保护
                    if (System.currentTimeMillis() - lastClickTime < 500) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    //healthData
                    FilterObj obj = new FilterObj();
                    // The user's gender travels to page 95 as the FilterObj tag.
                    obj.setTag(userGender);
                    mAif.showPage(getMyViewPosition(),
                            95,
                            -1,
                            obj,
                            -1,
                            MAnimation.push_left_in, MAnimation.push_left_out);
                    break;
                case R.id.main_tv_dynamicecg:
                    if (!HDUrl.isFastClick()) {
                        mAif.showPage(getMyViewPosition(), 62, -1, null,
                                -1, MAnimation.push_left_in,
                                MAnimation.push_left_out);
                    }
                    break;
                case R.id.main_tv_safety:
                    if (!HDUrl.isFastClick()) {
                        mAif.showPage(getMyViewPosition(), 71, -1, null, -1,
                                MAnimation.push_left_in, MAnimation.push_left_out);
                    }
                    break;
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

                case R.id.main_tv_dynamicsugar://动态血糖
                    if (!HDUrl.isFastClick()) {
                        mAif.showPage(getMyViewPosition(), 76, -1, null,
                                -1, MAnimation.push_left_in,
                                MAnimation.push_left_out);
                    } else {
                        ToastUtils.showUI(mActivity, "您的操作过快", Toast.LENGTH_SHORT);
                    }
                    break;
                case R.id.main_tv_dynamicpressure://sendmessage
                    Log.e("tag", "点击了消息按钮");
                    if (!HDUrl.isFastClick()) {
                        //判断网络的状态
                        if (!Tools.checkNet(mContext)) {
                            mAif.showAlert(R.string.toast_net_failed_checkout_mobile);
                        } else {
                            filterObj = new FilterObj();
                            filterObj.setFlag(1);
                            mAif.showPage(99, 61,
                                    -1, filterObj, -1,
                                    MAnimation.push_left_in, MAnimation.push_left_out);
                        }
                    }
                    break;
                case R.id.main_tv_healthSchool:
                    if (!HDUrl.isFastClick()) {
                        mAif.showPage(getMyViewPosition(), 98, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    }
                    break;
                case R.id.info_more:
                    if (!HDUrl.isFastClick()) {
                        mAif.showPage(getMyViewPosition(), 82, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    }
                    break;
                //test
                case R.id.title_main_popup:
                    mContext.startActivity(new Intent(mContext, ActTest.class));
                    break;
                case R.id.main_iv_avatarImg://用户头像
                    // Opens database "telroniaW" at version 27 and writes every row of table gluW
                    // to the log. The cursor, database and helper are closed in that order after
                    // the loop.
                    DatabaseHelper myDatabaseHelper = new DatabaseHelper(mContext, "telroniaW", 27);
                    SQLiteDatabase db = myDatabaseHelper.getReadableDatabase();
                    Cursor c = db.rawQuery("select * from gluW", null);
                    while (c.moveToNext()) {
                        String id = c.getString(c.getColumnIndex("id"));
                        String time = c.getString(c.getColumnIndex("time"));
                        String glu = c.getString(c.getColumnIndex("glu"));
                        String isup = c.getString(c.getColumnIndex("isup"));
                        String cards = c.getString(c.getColumnIndex("card"));
                        String device = c.getString(c.getColumnIndex("deviceid"));
                        // 密码不写入日志
                        Log.i("TAG", "id = " + id + ",time = " + time + ",glu =" + glu + ",card = " + cards + ",pswd = ***" + ",device = " + device);
                    }
                    c.close();
                    db.close();
                    myDatabaseHelper.close();

                    break;
                case R.id.main_tv_userInfo:
                    if (isLogin) {
                        Log.e("tb", "11111111111111111111111111111111111111111111111111");
                        mAif.showPage(this.getMyViewPosition(), 21,
                                -1, null, -1,
                                MAnimation.push_left_in, MAnimation.push_left_out);
                    } else {
                        mAif.showPage(this.getMyViewPosition(), 5,
                                -1, null, -1,
                                MAnimation.push_left_in, MAnimation.push_left_out);
                    }
                    break;
                case R.id.main_tv_readData:
                    if (!HDUrl.isFastClick()) {
                        isGlu = true;
                        // SDK 18 and above uses BLEController; older releases use BluetoothSPP.
                        // The previous scanner of the same kind is stopped and cleared first, so
                        // only one scan runs per press. onDestroy() picks the same branch when
                        // releasing it.
                        if (version > 17) {
                            if (null != mBLEController) {
                                mBLEController.stop();
                                mBLEController = null;
                            }
                        } else {
                            if (null != mBluetoothSPP) {
                                mBluetoothSPP.onDestroy();
                                mBluetoothSPP = null;
                            }
                        }
                        mCustomDialog = new CustomDialog(mContext, R.style.DialogTheme);
                        mCustomDialog.setCanceledOnTouchOutside(false);

                        mCustomDialog.show();

                        WindowManager windowManager = mActivity.getWindowManager();
                        Display display = windowManager.getDefaultDisplay();
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        display.getMetrics(outMetrics);
                        android.view.WindowManager.LayoutParams attr = mCustomDialog
                                .getWindow().getAttributes();
                        // The dialog takes half the screen in each direction, e.g. 1080x1920 px
                        // gives 540x960. The attributes are read from the window after show().
                        attr.width = outMetrics.widthPixels / 2;
                        attr.height = outMetrics.heightPixels / 2;
                        mCustomDialog.getWindow().setAttributes(attr);


                        if (version > 17) {
                            // This page is passed as the ExchangeInterface callback for scan
                            // results.
                            mBLEController = new BLEController(mContext,
                                    this, 0x11);
                            mBLEController.startScan();
                        } else {
                            mBluetoothSPP = new BluetoothSPP(mContext,
                                    this, 0x11);
                            if (mBluetoothSPP != null) {
                                mBluetoothSPP.startScan();
                            }
                        }
                    }
                    break;
                case R.id.main_tv_invitationCode://邀请码
                    if (!HDUrl.isFastClick()) {
                        mAif.showPage(getMyViewPosition(), 36,
                                -1, null, -1,
                                MAnimation.push_left_in,
                                MAnimation.push_left_out);
                    }
                    break;
            }
        }
    }

    /**
     * 调用系统裁剪图片
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a square 1:1 crop scaled to 300x300 px. Because
        // return-data is true, the bitmap comes back in the result extras under "data". Request
        // code 2 routes it to setPicToView().
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //是否支持缩放
        intent.putExtra("crop", "true");
        //宽
        intent.putExtra("aspectX", 1);
        //高
        intent.putExtra("aspectY", 1);
        //设置输出宽度高度
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        //是否返回数据
        intent.putExtra("return-data", true);

        mAif.startActivityForResult(intent, 2);
    }

    /**
     * set bitmap to the headImage
     */
    @SuppressWarnings("deprecation")
    private void setPicToView(Intent picdata) {
        // The cropped bitmap is saved as temphead.jpg and its path kept in urlpath. It is then
        // shown at once in the avatar view, and the upload runs on a new thread behind a progress
        // dialog.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            BitmapDrawable drawable = new BitmapDrawable(null, photo);
            urlpath = FileUtil.saveFile(mContext, "temphead.jpg", photo);
            avatarImg.setImageDrawable(drawable);

            pd = ProgressDialog.show(mContext, null, mContext.getResources().getString(R.string.up_pic_pd));
            //上传文件
            new Thread(okUploadImageRunnable).start();

        }
    }

    @Override
    public void onAnimationEnd(Animation animation, int id) {
        UpdataManager manager = new UpdataManager(mContext, false);
    }

    /**
     * The page data and search list are first loaded when the view is attached to the window.
     */
    @Override
    public void onAttachedToWindow(int windowFlags, int windowType) {
        super.onAttachedToWindow(windowFlags, windowType);
        loadViewData();
        initRecyclerData();
    }

    @Override
    public void onProviderResponse(int requestID, int status,
                                   ProviderResult data) {
        super.onProviderResponse(requestID, status, data);
    }

    /**
     * 首页右上角的布局
     *
     * @param parent
     */
    private void PopupWindow(View parent) {
        // The popup and its two menu entries are built only on the first call. data is appended
        // only inside this block, so repeated openings never duplicate the entries.
        if (null == popupWindow) {
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popView = mLayoutInflater.inflate(R.layout.layout_popup_main, null);
            listView = (ListView) popView.findViewById(R.id.popup_list);
            listView.setDivider(null);
            PopupMessage pMessage = new PopupMessage();
            pMessage.setPopup_text(mContext.getResources().getString(R.string.jianchagenxin));
            pMessage.setPopup_icon(R.drawable.popup_check);
            data.add(pMessage);
            PopupMessage pMessage1 = new PopupMessage();
            pMessage1.setPopup_text(mContext.getResources().getString(R.string.guanyuruanjian));
            pMessage1.setPopup_icon(R.drawable.popup_about);
            data.add(pMessage1);
            PopupListAdapter mPopupListAdapter = new PopupListAdapter(mContext, data);
            listView.setAdapter(mPopupListAdapter);
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            // The popup is a quarter of the screen width and a seventh of its height, e.g.
            // 1080x1920 px gives 270x274.
            int width = outMetrics.widthPixels * 2 / 8;
            int height = outMetrics.heightPixels / 7;

            popupWindow = new PopupWindow(popView, width, height);
        }
        LinearLayout ll_popup = (LinearLayout) popView
                .findViewById(R.id.popup_main);
        // Alpha 230 of 255 leaves the menu background slightly translucent.
        ll_popup.getBackground().setAlpha(230);
        // Focusable plus outside-touchable with a background drawable lets a tap outside the popup
        // dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels / 2;
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        popupWindow.showAsDropDown(parent);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View itemView, int position,
                                    long rowId) {
                // Entry 0 runs a manual update check and entry 1 opens page 19. Either way the
                // popup closes afterwards.
                if (position == 0) {
                    UpdataManager manager = new UpdataManager(mContext, true);
                    try {
                        manager.checkUpdate();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (position == 1) {
                    mAif.showPage(getMyViewPosition(), 19,
                            -1, null, -1,
                            MAnimation.push_left_in,
                            MAnimation.push_left_out);
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

        });

    }

    @Override
    public void onResult(Object result, int flag, int errorNo) {
        // Only flag 18 is handled here. Any status other than 200 posts message 258 to the
        // handler. On 200 the result is treated as a JSON string, parsed into updatesObj, and
        // message 0 is posted.
        if (flag == 18) {
            if (errorNo != 200) {
                mHandler.sendEmptyMessage(258);
            } else {
                updatesObj = Tools.getUpdatesJson((String) result);
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The Bluetooth service is unbound and its adapter listener removed, and the event handler
        // is destroyed. Whichever scanner this SDK branch created is then released.
        mBtBinder.doUnbindService();
        mBtBinder.unregisterBluetoothAdapterListener(serviceListener);
        mBtEventHandler.onDestroy();
        if (version > 17) {
            if (null != mBLEController) {
                mBLEController.onDestroy();
            }
            mBLEController = null;
        } else {
            if (null != mBluetoothSPP) {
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

    @Override
    public void onDetachedFromWindow(int id) {
        Log.e("Mainpage", "onDetachedFromWindow");
    }

    private void showEditUserID() {
        AlertDialog  diag = new AlertDialog.Builder(mContext)
                .setTitle("填写您的信息")
                .setMessage("please full your info")
                .setNeutralButton("cancle", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("666", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // commit() writes the fixed ID_Num into the private "UserInfoID"
                        // preferences synchronously, before the dialog is dismissed.
                        SharedPreferences userInfoID = mContext.getSharedPreferences("UserInfoID", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = userInfoID.edit();
                        edit.putString("ID_Num", "000000000005004111");
                        edit.commit();
                        dialog.dismiss();
                    }
                }).create();
        diag.show();
    }


}
