/*
 * Builds the user profile page: it wires taps on the page's rows to page switches through the
 * host's ActivityInterface or to new activities, shows the user name from the local iccard table,
 * then requests the user record over HTTP to update the face-login text, name, avatar and gender.
 * onCreateView must run first, since it sets mContext, mAif and the views that every other method
 * reads. onResume requests the record again whenever the view exists. The switch-user button and
 * the confirmed logout both delete all rows of ecgW before showing page 5. The gender from a
 * successful request is what the health data row passes on.
 */
package com.telronia.android.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telronia.android.control.MAnimation;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.UserInformation;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.FilterObj;
import com.telronia.android.pic.CircleImg;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.view.activity.ImageRecognitionActivity;
import com.telronia.android.view.activity.MyDoctorActivty;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener so one onClick serves every view registered with this in initView;
 * the logout button has its own listener instead.
 */
public class UserFragment extends Fragment implements View.OnClickListener {
    private View mView;
    /**
     * Host activity cast to ActivityInterface in onCreateView; every page switch and goBack goes
     * through it.
     */
    private ActivityInterface mAif;
    private Activity mContext;
    /**
     * Passed to showPrevious by goBack as the page to return to.
     */
    private int mFromViewFlag = 1;
    private TextView userinfoTvOld, userName, paizhao, mechanismCode, faceMainText;
    private CircleImg userHead;
    private RelativeLayout main_tv_healthData, main_tv_safety, main_tv_dynamicecg;
    private RelativeLayout main_tv_dynamicpressure;
    private String user_picpath;
    /**
     * Stays 0, the int default, until a successful request with a picture path parses user_gender
     * into it.
     */
    private int gender;//性别
    /**
     * Login card value from Tools, compared with one column of every iccard row in
     * getCacheUserInfo.
     */
    private String cardSQL = "";
    private String birthdaySQL = "";
    private String userIDSQL = "";
    /**
     * Filled from the matching iccard row together with nameSQL, userIDSQL and birthdaySQL; of
     * these, only nameSQL is shown on this page.
     */
    private String tallSQL = "";
    private String nameSQL = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.user_page, container, false);
        mContext = getActivity();
        mView = view;
        mAif = (ActivityInterface) getActivity();
        // initView must come first: getCacheUserInfo writes userName, and the network callback
        // writes userName, faceMainText and userHead. The cached name shows at once, and a later
        // response may replace it.
        initView(view);
        getCacheUserInfo();//查询本地缓存
        onShowPortrait();//获取头像
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("tag","UserFragment----onResume" );
        // mView is set only in onCreateView, so the record is requested again only after the view
        // is built; on first display onCreateView and onResume each send a request.
        if (null!=mView){
            Log.e("tag","null!=mView" );
            onShowPortrait();
        }
    }

    /**
     * 初始化View
     * <p>
     * “我的”页面View
     *
     * @param view
     */
    private void initView(View view) {
        TextView userCenter = (TextView) view.findViewById(R.id.user_center_page);
        TextView setUpView = (TextView) view.findViewById(R.id.set_up);
        userinfoTvOld = (TextView) view.findViewById(R.id.userinfo_tv_old);
        userName = (TextView) view.findViewById(R.id.user_name);
        faceMainText = (TextView) view.findViewById(R.id.face_main_text);
        userHead = (CircleImg) view.findViewById(R.id.user_head);
        paizhao = (TextView) view.findViewById(R.id.photo_paizhao);
        mechanismCode = (TextView) view.findViewById(R.id.mechanism_code);
        main_tv_healthData = (RelativeLayout) view.findViewById(R.id.main_tv_healthData);
        main_tv_safety = (RelativeLayout) view.findViewById(R.id.main_tv_safety);

        // The right bar button is relabelled and handled by the tv_bar_right branch of onClick.
        TextView tv_bar_right = (TextView) view.findViewById(R.id.tv_bar_right);
        tv_bar_right.setText("切换用户");
        tv_bar_right.setOnClickListener(this);

        main_tv_dynamicecg = (RelativeLayout) view.findViewById(R.id.main_tv_dynamicecg);
        main_tv_dynamicpressure = (RelativeLayout) view.findViewById(R.id.main_tv_dynamicpressure);

        ImageView showPointView = (ImageView) view.findViewById(R.id.iv_bar_left_userinof);

        userCenter.setOnClickListener(this);
        // onClick has no branch for this id, so taps fall to default until a response with face
        // status "1" replaces this listener.
        faceMainText.setOnClickListener(this);
        paizhao.setOnClickListener(this);

        // The back arrow gets a listener but starts hidden, so its goBack branch runs only while
        // it is visible.
        showPointView.setOnClickListener(this);
        showPointView.setVisibility(View.GONE);

        setUpView.setOnClickListener(this);
        userinfoTvOld.setOnClickListener(this);
        main_tv_safety.setOnClickListener(this);
        main_tv_dynamicecg.setOnClickListener(this);
        main_tv_dynamicpressure.setOnClickListener(this);


        main_tv_healthData.setOnClickListener(this);
        mechanismCode.setOnClickListener(this);
        TextView logOutView = (TextView) view.findViewById(R.id.log_out);
        // The tap only opens the confirmation dialog; clearing data and leaving happen in
        // loginOut's positive button.
        logOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    loginOut();
                }
            }
        });
    }

    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
    }

    @Override
    public void onClick(View v) {
        // Most branches drop repeated taps with HDUrl.isFastClick; the user center, health data
        // and mechanism code branches do not.
        switch (v.getId()) {
            case R.id.user_center_page://进入客户个人中心页面
                // Page 21 receives a FilterObj with tag 3; most other branches pass null or a flag
                // instead.
                FilterObj f1 = new FilterObj();
                f1.setTag(3);
                mAif.showPage(-1, 21, -1, f1, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                break;
            case R.id.iv_bar_left_userinof:
                if (!HDUrl.isFastClick()) {
                    goBack();
                    Log.e("tag","点击了返回");
                }
                break;

            case R.id.set_up://设置页面
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(-1, 98, -1, null
                            , -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }
                break;

            case R.id.userinfo_tv_old:
                if (!HDUrl.isFastClick()) {
                    Intent intent = new Intent(mContext, MyDoctorActivty.class);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.main_tv_safety:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(-1, 71, -1, null
                            , -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }
                break;
            case R.id.main_tv_dynamicecg:
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(-1, 62, -1, null
                            , -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }
                break;
            case R.id.main_tv_dynamicpressure:
                if (!HDUrl.isFastClick()) {
                    // This branch alone passes 99 as the first showPage argument and a FilterObj
                    // with flag 1 to page 61.
                    FilterObj f = new FilterObj();
                    f.setFlag(1);
                    mAif.showPage(99, 61, -1, f
                            , -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }
                break;
            case R.id.main_tv_healthData:
                FilterObj f2 = new FilterObj();
                // Sends the current gender field, so it is 0 if no request has succeeded yet.
                f2.setFlag(gender);
                Log.e("tag","gender111111==="+gender);
                mAif.showPage(-1, 95, -1, f2
                        , -1, MAnimation.push_left_in, MAnimation.push_left_out);
                break;
            case R.id.photo_paizhao:
                if (!HDUrl.isFastClick()) {
                    Intent intent = new Intent(mContext, ImageRecognitionActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.mechanism_code://进入机构画面
                mAif.showPage(-1, 36, -1, null
                        , -1, MAnimation.push_left_in, MAnimation.push_left_out);
                break;

            case R.id.tv_bar_right:
                if (!HDUrl.isFastClick()) {
                    // Switching user deletes every ecgW row and closes the helper before page 5
                    // opens; unlike loginOut, it leaves the stored login untouched and passes no
                    // FilterObj.
                    DatabaseHelper dh = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
                    SQLiteDatabase db = dh.getWritableDatabase();
                    db.execSQL("delete from ecgW");
                    dh.close();
                    mAif.showPage(-1, 5, -1, null,
                            -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }
                break;
            default:
                break;
        }
    }

    // 下载头像
    private void onShowPortrait() {

        // A null or empty id from Tools shows the timeout toast and sends no request.
        String userid = Tools.getUserID(mContext);
        Log.e("tag","userid======="+userid);

        Log.e("tag","HDUrl.getEmid(mContext)-0-----"+HDUrl.getEmid(mContext));
        if (userid == null || TextUtils.isEmpty(userid)){
            Toast.makeText(mContext,"登录超时请重新登录",Toast.LENGTH_SHORT).show();
        }else{
            if (String.valueOf(userid) != null) {
                // The query carries the user id and the value from HDUrl.getEmid; the response is
                // delivered as a UserInformation to the callback below.
                HDUrl.getProteait("https://cem.example/UserController/selectUserById.do?userId=" + userid+
                        "&&Unique_identification=" + HDUrl.getEmid(mContext),new OkHttpCallBack<UserInformation>() {
                    @Override
                    public void onSuccess(final UserInformation value) {
                        Log.e("tag","请求成功");
                        // Posting to the main looper keeps every view update on the UI thread,
                        // whatever thread calls onSuccess.
                        new Handler(mContext.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (value != null) {
                                    // Only code 200 changes the UI. Face status "1" swaps in a
                                    // toast listener, "2" changes only the text, and any other
                                    // value leaves the text as it was.
                                    if (200 == value.getCode()) {
                                        String userFaceStatus = value.getData().getUser_face_status();
                                        if ("1".equals(userFaceStatus)){
                                            faceMainText.setText("人脸已录入，可直接人脸登录");
                                            faceMainText.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Toast.makeText(mContext,"人脸已录入",Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }else if ("2".equals(userFaceStatus)){
                                            faceMainText.setText("个人信息页注册人脸后直接登录");
                                        }
                                        // A null name leaves the name read from the iccard cache
                                        // in place.
                                        if (value.getData().getUser_name() != null){
                                            userName.setText(value.getData().getUser_name());
                                        }

                                    }
                                }

                                // Avatar and gender are set only when the picture path is present,
                                // so a record with no path leaves gender at its previous value.
                                if (value != null && value.getCode() == 200 && null != value.getData().getUser_picpath()) {
                                    user_picpath = value.getData().getUser_picpath();
                                    // Glide refuses to start a load for a destroyed activity, so
                                    // the load is skipped once mContext is gone; lady shows while
                                    // loading and man on error.
                                    if (!mContext.isDestroyed()) {
                                        Glide.with(mContext).load(user_picpath).
                                                placeholder(R.drawable.lady).dontAnimate().
                                                error(R.drawable.man).into(userHead);
                                    }
                                    // user_gender must be a decimal integer string; for example
                                    // "1" sets gender to 1, which the health data row then passes
                                    // as the FilterObj flag.
                                    gender = Integer.parseInt(value.getData().getUser_gender());
                                    Log.e("tag","头像获取成功");
                                } else {
                                    Log.e("tag","获取数据为空");
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(int error_no, String error_mes) {
                        // Failures are only logged; the page keeps the cached name and default
                        // texts.
                        Log.e("tag","error"+error_no);
                        Log.e("tag","请求失败");
                    }
                });
            }


        }


    }

    /**
     * Shows a yes/no dialog titled with the app name. Tapping no only closes it, since AlertDialog
     * buttons dismiss the dialog by default.
     */
    private void loginOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("安心宝");
        builder.setMessage("确认退出？");
        builder.setPositiveButton(mContext.getString(R.string.active_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!HDUrl.isFastClick()) {
                    Log.e("tag"," 点击了退出登录");
                    // Same ecgW wipe as switching user, followed by setLoginUser with false and
                    // null values, then page 5 with tag 1.
                    DatabaseHelper dh = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
                    SQLiteDatabase db = dh.getWritableDatabase();
                    db.execSQL("delete from ecgW");
                    dh.close();
                    Tools.setLoginUser(mContext, false, null, null, null, 1, null, null, null);
                    FilterObj f = new FilterObj();
                    f.setTag(1);
                    mAif.showPage(-1, 5, -1, f, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    dialog.dismiss();

                }

            }
        });
        builder.setNegativeButton(mContext.getString(R.string.active_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Reads the cached card rows and shows the name from the row that matches the current login.
     */
    private void getCacheUserInfo() {

        //根据登录方式显示医保卡或者用户身份证
        cardSQL = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);

        // The iccard rows live in the same telroniaW database that holds the ecgW table.
        DatabaseHelper dh = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db = dh.getReadableDatabase();
        String[] idCards = new String[]{"id", "card", "birthday",
                "weight", "height", "name", "gender", "pswd", "crowd", "tall", "iccardactived", "imgpath",
                "phone", "idcardactived"};
        Cursor cursor = db.query("iccard", idCards, null, null, null, null, null);

        // struc is the column name that Tools picks for the login type; each row's value in that
        // column is compared with cardSQL.
        String struc = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);

        // On an empty table isAfterLast is already true, so the loop is skipped and the cursor and
        // helper still close below.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            String newHealthCard = cursor.getString(cursor.getColumnIndex(struc));
            Log.e("tb","newHealthCard--"+newHealthCard);
            // A null cardSQL ends the method on the first row, after closing the cursor and dh.
            if (cardSQL == null) {
                cursor.close();
                dh.close();
                return;
            } else {
                // Each matching row overwrites the fields and userName, so the last match wins:
                // with card values "A", "B", "A" and cardSQL "A", the third row's name is shown.
                if (cardSQL.equals(newHealthCard)) {

                    userIDSQL =  cursor.getString(cursor.getColumnIndex("idcardactived"));
                    nameSQL =  cursor.getString(cursor.getColumnIndex("name"));
                    birthdaySQL =  cursor.getString(cursor.getColumnIndex("birthday"));
                    tallSQL =  cursor.getString(cursor.getColumnIndex("height"));
                    Log.e("tag","nameSQL===="+nameSQL);
                    userName.setText(nameSQL);
                }
                // The cursor advances only in this branch, because the null branch has already
                // returned.
                cursor.moveToNext();
            }
        }
        cursor.close();
        dh.close();
    }

}
