/*
 * A page that shows the signed-in user's name, face-login status and avatar, and sends taps on to
 * other pages or activities. The constructor binds the views, then fills the name from the local
 * SQLite "iccard" table, then asks the server for the user record. onRestart repeats only the
 * server request. Server results arrive through OkHttpCallBack and are posted to the main looper
 * before any view is touched. mFromViewFlag remembers which page opened this one, so both the back
 * key and the back button return there through mAif.showPrevious.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telronia.android.control.MAnimation;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.UserInformation;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.pic.CircleImg;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.view.activity.ImageRecognitionActivity;
import com.telronia.android.view.activity.MyDoctorActivty;

public class UserPage extends BasePage implements View.OnClickListener {
    private Activity mContext;
    private View mView;
    private ActivityInterface mAif;
    /**
     * Id of the page that opened this one, written by onAttachedToWindow. It stays 1 until then,
     * so goBack returns to page 1 if the page was never attached.
     */
    private int mFromViewFlag = 1;//发起者的标签
    private TextView userinfoTvOld;
    private TextView userName;
    private TextView faceMainText;
    private CircleImg userHead;
    private String user_picpath;
    private TextView paizhao;



    /**
     * Filled by getCacheUserInfo. cardSQL is the lookup key, and the other four are set only when
     * a local row matches it. nameSQL is also copied into userName.
     */
    private String cardSQL = "";
    private String birthdaySQL = "";
    private String userIDSQL = "";
    private String tallSQL = "";
    private String nameSQL= "";

    /**
     * Order matters here: initView must run first, because getCacheUserInfo and onShowPortrait
     * both write into the views it looks up. The local name is shown first and then replaced by
     * the server name when that arrives.
     */
    public UserPage( Activity mContext, View v, ActivityInterface activitysInterface ) {
        super( mContext, v, activitysInterface );
        this.mContext = mContext;
        this.mView = v;
        this.mAif = activitysInterface;
        initView(v);
        //获取基本信息
        getCacheUserInfo();
        //显示头像
        onShowPortrait();
    }

    /**
     * Finds the views in the inflated layout v and makes this page the click listener of six of
     * them. Five of those ids are cases in onClick. face_main_text has no case there, so tapping
     * it does nothing until onShowPortrait swaps in its own listener.
     */
    private void initView(View v) {
        TextView userCenterPage = (TextView) v.findViewById(R.id.user_center_page);
        TextView setUp = (TextView) v.findViewById(R.id.set_up);
        userinfoTvOld = (TextView) v.findViewById(R.id.userinfo_tv_old);
        userName = (TextView) v.findViewById(R.id.user_name);
        faceMainText = (TextView) v.findViewById(R.id.face_main_text);
        userHead = (CircleImg) v.findViewById(R.id.user_head);
        paizhao = (TextView) v.findViewById(R.id.photo_paizhao);
        ImageView leftBack = (ImageView) v.findViewById(R.id.iv_bar_left_userinof);
        userCenterPage.setOnClickListener(this);
        faceMainText.setOnClickListener(this);
        paizhao.setOnClickListener(this);
        leftBack.setOnClickListener(this);
        setUp.setOnClickListener(this);
        userinfoTvOld.setOnClickListener(this);


    }

    @Override
    public void onAttachedToWindow( int vID , int index ) {
        // Only the caller's view id is kept, so goBack can return to it; index is not stored.
        mFromViewFlag = vID;
    }


    @Override
    public void onStart() {

    }


    /**
     * 返回
     */
    private void goBack() {
        mAif.showPrevious( mFromViewFlag , MAnimation.push_right_in , MAnimation.push_right_out );
    }

    @Override
    public boolean onKeyDown( int keyCode , KeyEvent event ) {
        // Every key is consumed, because the method returns true whether or not goBack runs. Any
        // key that is not a fast repeat therefore navigates back.
        if (!HDUrl.isFastClick()) {
            goBack();
        }
        return true;
    }


    @Override
    public void onClick( View v ) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_bar_left_userinof:

                // HDUrl.isFastClick returns true for a tap that comes too soon after the last one,
                // and such a tap is ignored.
                if (!HDUrl.isFastClick()) {
                     goBack();

                    Log.e("tag","点击了返回");

                }
               break;

            case R.id.set_up:
                if (!HDUrl.isFastClick()) {
                    // Opens the target page inside mAif and passes getMyViewPosition() as the
                    // caller, so that page can come back here. The slide-left animations mirror
                    // the slide-right ones used by goBack.
                    mAif.showPage(getMyViewPosition(), 98, -1, null
                            , -1, MAnimation.push_left_in, MAnimation.push_left_out);
                }

                break;
            case R.id.user_center_page:
                // Unlike the other cases, this one has no isFastClick guard, so repeated taps each
                // call showPage.
                mAif.showPage(getMyViewPosition() , 21 , -1 , null
                        , -1 , MAnimation.push_left_in , MAnimation.push_left_out);

                break;
            case R.id.photo_paizhao:
                if (!HDUrl.isFastClick()){
                    // Photo and doctor entries start separate activities rather than mAif pages,
                    // so the activity stack handles returning from them.
                    Intent intent = new Intent(mContext, ImageRecognitionActivity.class);
                    mContext.startActivity(intent);
                }

                break;
            case R.id.userinfo_tv_old:
                if (!HDUrl.isFastClick()){
                    Intent intent = new Intent(mContext, MyDoctorActivty.class);
                    mContext.startActivity(intent);
                }

                break;
        }
    }



    @Override
    public void onRestart( int vID ) {
        // Only the server data is reloaded when the page comes back, so avatar and name changes
        // made elsewhere appear; the local table is not read again.
        super.onRestart( vID );
        onShowPortrait();
    }


    //显示头像、、调用接口
    private void onShowPortrait() {
        //获取登录用于ID
        String userID = Tools.getUserID(mContext);
        Log.e("tag", "userid=======" + userID);
        // String.valueOf never returns null (a null id becomes the text "null"), so the check that
        // decides is TextUtils.isEmpty. A null or empty id skips the request and shows the
        // login-timeout toast.
        if (String.valueOf(userID) != null && !TextUtils.isEmpty(userID)) {
            if (String.valueOf(userID) != null) {
                //调用下载头像
                HDUrl.getProteait("https://api.example/UserController/selectUserById.do?userId=" +
                        userID + "&&Unique_identification=" + HDUrl.getEmid(mContext), new OkHttpCallBack<UserInformation>() {
                    @Override
                    public void onSuccess( final UserInformation value ) {
                        Log.e("tag", "请求成功");
                        // Views may only be changed on the main thread, so every UI update from
                        // the response is posted to a Handler on the main looper.
                        new Handler(mContext.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != value) {
                                    // A code of 200 marks a usable record. Face status "1" changes
                                    // the text and replaces the click listener with a toast; "2"
                                    // changes only the text; any other value leaves the text
                                    // unchanged.
                                    if (200 == value.getCode()) {
                                        String user_face_status = value.getData().getUser_face_status();
                                        if (user_face_status.equals("1")) {
                                            faceMainText.setText("人脸已录入，可直接人脸登录");
                                            faceMainText.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick( View v ) {
                                                    Toast.makeText(mContext, "人脸已录入", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } else if (user_face_status.equals("2")) {
                                            faceMainText.setText("个人信息页注册人脸后直接登录");
                                        }
                                        // This runs after getCacheUserInfo, so a non-null server
                                        // name overrides the locally cached one.
                                        if (null != value.getData().getUser_name()) {
                                            userName.setText(value.getData().getUser_name());
                                        }

                                    }

                                }
                                // Glide shows the lady drawable while loading and the man drawable
                                // if loading fails, and dontAnimate turns off its transition. The
                                // URL is also kept in user_picpath.
                                if (null != value && value.getCode() == 200 && value.getData().getUser_picpath() != null) {
                                    user_picpath = value.getData().getUser_picpath();
                                    Glide.with(mContext)
                                            .load(user_picpath)
                                            .placeholder(R.drawable.lady)
                                            .dontAnimate()
                                            .error(R.drawable.man)
                                            .into(userHead);
                                    Log.e("tag", "头像获取成功");
                                } else {
                                    Log.e("tag", "获取数据为空");
                                }

                            }

                        });

                    }

                    @Override
                    public void onError( int code , String message ) {
                        // Failures are only logged, so the page keeps whatever it was already
                        // showing.
                        Log.e("tag", "error" + code);
                        Log.e("tag", "请求失败");

                    }
                });

            }
        } else {
            Toast.makeText(mContext, "登陆超时请重新登陆", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 从本地获取数据信息
     */
    private void getCacheUserInfo() {
        // cardSQL is the current user's key. getSelectLoginTypeForSelectSQLWhere names the column
        // to compare, and each row's value in that column is checked against cardSQL.
        cardSQL = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
        DatabaseHelper databaseHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String[] iccard = {"id", "card", "birthday", "weight", "height", "name", "gender", "pswd", "crowd",
                "tall", "iccardactived", "imgpath", "phone", "idcardactived"};
        // All rows are read with the 14 listed columns and no selection, and the matching is done
        // in the loop below.
        Cursor cAuthority = db.query("iccard", iccard, null, null, null, null, null);
        String selectLoginTypeForSelectSQLWhere = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);

        cAuthority.moveToFirst();
        while (!cAuthority.isAfterLast()) {
            String newHealthCard = cAuthority.getString(cAuthority.getColumnIndex(selectLoginTypeForSelectSQLWhere));
            Log.e("tb", "newHealthCard--" + newHealthCard);
            // A null key stops the scan at the first row, leaving every SQL field as "".
            if (cardSQL == null) {
                break;
            }
            // The loop keeps going after a match, so if several rows match, the last one supplies
            // the values. tallSQL is read from the height column, not from tall.
            if (cardSQL.equals(newHealthCard)) {
                userIDSQL = cAuthority.getString(cAuthority.getColumnIndex("idcardactived"));
                nameSQL = cAuthority.getString(cAuthority.getColumnIndex("name"));
                birthdaySQL = cAuthority.getString(cAuthority.getColumnIndex("birthday"));
                tallSQL = cAuthority.getString(cAuthority.getColumnIndex("height"));
                Log.e("tag", "nameSQL====" + nameSQL);
                userName.setText(nameSQL);

            }
            cAuthority.moveToNext();
        }
        // The cursor and the helper are closed only after the scan, so the values are copied into
        // the fields first.
        cAuthority.close();
        databaseHelper.close();

    }

}
