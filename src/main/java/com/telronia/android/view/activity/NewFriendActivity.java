/*
 * Shows a paged list of new doctor entries for the logged-in user, fetched with multipart POST
 * requests, and lets the user agree to one by tapping its row. initDataList loads page 1 and
 * builds the adapter, getMore appends later pages to the same shared list and page counter, and
 * the SmartRefreshLayout refresh and load-more callbacks drive both. Agreeing to a doctor marks
 * the row with action "3", then goConnect reads the user's name from the local iccard table, asks
 * the server for an IM token and hands it to RongIM.connect. Each request carries the daily key
 * from getMD5Code, and most network callbacks post their view changes to the main looper.
 */
package com.telronia.android.view.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.adapter.NewFriendAdapter;
import com.telronia.android.beans.NewFriend;
import com.telronia.android.beans.RongYunRegister;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;

public class NewFriendActivity extends Activity {
    /**
     * Shared by the page loads, the adapter and the click listener; replaced by initDataList,
     * cleared on refresh and appended to by getMore.
     */
    private List<NewFriend.DataBean> list;
    private SmartRefreshLayout searchRefreshLayout;
    private RecyclerView myDoctorRe;
    /**
     * Number of the last requested page; starts at 1, is pre-incremented by getMore and
     * decremented again if that request fails.
     */
    private int page = 1;
    /**
     * Null until a first-page load returns rows; getMore checks it before notifying.
     */
    NewFriendAdapter mDoctorListAdapter;
    private TextView title;
    private TextView noneData;
    private LinearLayout addFriendImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        initView();
        // initView runs first so the views and refresh listeners exist, and initDataList then
        // creates the list that the refresh listener later clears.
        initDataList();

    }

    /**
     * Rebinds the adapter's click listener to the given list; the HDUrl fast-click check drops
     * rapid repeat taps, so one tap sends at most one agree request.
     */
    public void initRecyclerClick(final List<NewFriend.DataBean> list) {
        mDoctorListAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(int position) {
                if (!HDUrl.isFastClick()) {
                    mAgreeFriend(position, list);
                }
            }

        });
    }

    /**
     * Loads page 1 into a new list instance, so each call ends with a fresh adapter built on that
     * list.
     */
    private void initDataList() {
        list = new ArrayList<>();
        String key = getMD5Code();
        MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        mBuilder.addFormDataPart("pagenumber", String.valueOf(page));
        mBuilder.addFormDataPart("userid", Tools.getUserID(this));
        mBuilder.addFormDataPart("ycgl_key", key);
        mBuilder.addFormDataPart("Unique_identification", HDUrl.getEmid(this));
        HDUrl.postNewDoctorList("https://cem.clinic.example/UseriterationController/NewAddDoctorList.do", mBuilder.build(), new OkHttpCallBack<NewFriend>() {
            @Override
            public void onSuccess(final NewFriend newFriend) {
                Log.e("tag", "请求成功");
                // Code -200 is handled as a session taken over by another device: a toast is shown
                // and the screen closes.
                if(newFriend.getCode() == -200){
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NewFriendActivity.this,"该账号已在其他设备登录，请重新登录",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }else {
                    // A count of zero shows the empty-data view, hides the list and adds nothing.
                    if (newFriend.getCount() == 0) {
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                noneData.setVisibility(View.VISIBLE);
                                myDoctorRe.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // Rows are copied into the list on the callback thread, before the posted
                        // Runnable builds the adapter around it.
                        for (int i = 0; i < newFriend.getData().size(); i++) {
                            list.add(newFriend.getData().get(i));
                        }
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                noneData.setVisibility(View.GONE);
                                myDoctorRe.setVisibility(View.VISIBLE);
                                // A new adapter is created for every first-page load, so the click
                                // listener has to be set again right after.
                                mDoctorListAdapter = new NewFriendAdapter(list, NewFriendActivity.this);
                                myDoctorRe.setAdapter(mDoctorListAdapter);
                                initRecyclerClick(list);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int errorNo, final String strMsg) {
                Log.e("tag", "请求失败");
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        noneData.setVisibility(View.VISIBLE);
                        Toast.makeText(NewFriendActivity.this, "" + strMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 同意添加好友
     */
    private void mAgreeFriend(final int position, final List<NewFriend.DataBean> list) {
        String key = getMD5Code();
        MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Log.e("tag", "doctorid===" + list.get(position).getDoctorid());
        mBuilder.addFormDataPart("doctorid", list.get(position).getDoctorid());
        mBuilder.addFormDataPart("userid", Tools.getUserID(this));
        mBuilder.addFormDataPart("ycgl_key", key);
        mBuilder.addFormDataPart("Unique_identification", HDUrl.getEmid(this));
        HDUrl.postAgreeDoctor("https://cem.clinic.example/UseriterationController/Agreedoctor.do", mBuilder.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("tag", "请求成功");
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewFriendActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        // On success the row's doctor_action becomes "3" and only that item is
                        // redrawn, with the bean as payload, before the IM connection is set up.
                        NewFriend.DataBean dataBean=list.get(position);
                        dataBean.setDoctor_action("3");
                        mDoctorListAdapter.notifyItemChanged(position,dataBean);
                        goConnect();
                    }
                });

            }

            @Override
            public void onError(int errorNo, final String strMsg) {
                Log.e("tag", "请求失败");
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewFriendActivity.this, ""+strMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    /**
     * Requests the next page; page is incremented before the request, so after page 1 is shown the
     * form asks for 2, and if the response's getPage() is 1 then 2 > 1 ends loading with no more
     * data.
     */
    private void getMore() {
        String key = getMD5Code();
        MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        mBuilder.addFormDataPart("pagenumber", String.valueOf(++page));
        mBuilder.addFormDataPart("userid", Tools.getUserID(this));
        mBuilder.addFormDataPart("ycgl_key", key);
        mBuilder.addFormDataPart("Unique_identification", HDUrl.getEmid(this));
        HDUrl.postNewDoctorList("https://cem.clinic.example/UseriterationController/NewAddDoctorList.do", mBuilder.build(), new OkHttpCallBack<NewFriend>() {
            @Override
            public void onSuccess(NewFriend newFriend) {
                if(newFriend.getCode() == -200){
                    Toast.makeText(NewFriendActivity.this,"该账号已在其他设备登录，请重新登录",Toast.LENGTH_SHORT).show();
                }else {
                    // When page is past the server's value the footer shows no more data; page
                    // stays at its incremented value until a refresh resets it.
                    if (page > newFriend.getPage()) {
                        searchRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        Log.e("tag", "请求成功");
                        for (int i = 0; i < newFriend.getData().size(); i++) {
                            list.add(newFriend.getData().get(i));
                        }
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter is still null if the first load found no rows;
                                // appended rows then stay in the list without being shown.
                                if (mDoctorListAdapter != null) {
                                    mDoctorListAdapter.notifyDataSetChanged();
                                    initRecyclerClick(list);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                Log.e("tag", "请求失败");
                // Undoes the pre-increment so the next load-more asks for the same page again.
                page--;
            }
        });
    }


    private void initView() {
        this.title = (TextView) this.findViewById(R.id.tv_bar_title);
        this.title.setText("新的医生");
        this.findViewById(R.id.iv_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    finish();
                    // The slide-right animation is applied right after finish so the screen leaves
                    // to the right.
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        });
        myDoctorRe = this.findViewById(R.id.new_friend);
        noneData = this.findViewById(R.id.none_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        myDoctorRe.setLayoutManager(linearLayoutManager);

        this.searchRefreshLayout = this.findViewById(R.id.search_refreshLayout);
        this.searchRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the rows, returns to page 1 and lifts an earlier no-more-data state
                // before reloading; the refresh indicator is closed at once without waiting for
                // the response.
                list.clear();
                page = 1;
                searchRefreshLayout.resetNoMoreData();
                initDataList();
                refreshLayout.finishRefresh();
            }
        });
        this.searchRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMore();
                // The footer closes after 2000 ms whenever the response arrives; auto load-more
                // stays off so loading needs a pull on the footer, and a trigger rate of 1 ties
                // the trigger point to the full footer height.
                refreshLayout.finishLoadMore(2000);
                refreshLayout.setEnableAutoLoadMore(false);
                refreshLayout.setFooterTriggerRate(1);//设置加载触发位置
            }
        });
        // The same footer settings are applied once up front so the first pull behaves like later
        // ones.
        this.searchRefreshLayout.setFooterTriggerRate(1);
        this.searchRefreshLayout.setEnableAutoLoadMore(false);
    }

    /**
     * Builds the request key by passing a fixed salt through Tools.md5Decode, then passing that
     * result joined with today's date as yyyy-MM-dd through it again, so every call on one local
     * calendar day returns the same value.
     */
    public static String getMD5Code() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String day = sdf.format(date);
        String ycgl_key = "YOUR_API_KEY_SALT";
        String key1 = Tools.md5Decode(ycgl_key);
        String key2 = Tools.md5Decode(key1 + day);
        return key2;
    }



    /**
     * Registers the user for IM with the cached name as username and type 1, then connects with
     * the returned token; it sends nothing when no name is found locally.
     */
    private void goConnect() {
        String userInfoListCache = getCacheUserInfo();
        if (TextUtils.isEmpty(userInfoListCache)) {
            return;
        }
        MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        mBuilder.addFormDataPart("userid", Tools.getUserID(this));
        mBuilder.addFormDataPart("username", userInfoListCache);
        mBuilder.addFormDataPart("type", "1");
        mBuilder.addFormDataPart("ycgl_key", getMD5Code());
        mBuilder.addFormDataPart("Unique_identification", HDUrl.getEmid(this));
        HDUrl.postGoConnect("https://manage.clinic.example/ImController/register.do", mBuilder.build(), new OkHttpCallBack<RongYunRegister>() {
            @Override
            public void onSuccess(final RongYunRegister value) {
                Log.e("tag", "融云重新获取token成功");
                // Code -200 only shows the toast here; unlike the list load, the screen stays
                // open.
                if (value.getCode() == -200) {
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NewFriendActivity.this, "该账号已在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // The token is handed to loginRongYun on the main thread.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loginRongYun(value.getToken());
                        }
                    });

                }
            }

            @Override
            public void onError(int errorNo, final String strMsg) {
                Log.e("tag", "请求失败");
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewFriendActivity.this, strMsg + "", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    /**
     * Connects the RongIM client with the token; only an incorrect token shows a toast, while
     * success and other errors are only logged.
     */
    private void loginRongYun(String mRongYunToken) {
        RongIM.connect(mRongYunToken, new RongIMClient.ConnectCallbackEx() {
            @Override
            public void onTokenIncorrect() {
                Log.e("tag", "token失效");
                Toast.makeText(NewFriendActivity.this, "聊天失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(final String userid) {
                Log.e("tag", "--onSuccess" + userid);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("tag", "--onSuccess" + errorCode);
            }

            @Override
            public void OnDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });

    }

    /**
     * Filled by getCacheUserInfo from the matching iccard row; only nameSQL is returned, and all
     * keep their values between calls.
     */
    private String cardSQL = "";
    private String birthdaySQL = "";
    private String userIDSQL = "";
    private String tallSQL = "";
    private String nameSQL = "";

    /**
     * Finds the iccard row whose column, named by Tools.getSelectLoginTypeForSelectSQLWhere,
     * equals the value from Tools.getSelectLoginTypeForSelectSQLNumber, and returns that row's
     * name. It returns an empty string when that value is null (checked only once a row exists) or
     * when a matching row has an empty name, which also shows a toast asking the user to complete
     * their profile.
     */
    private String getCacheUserInfo() {
        cardSQL = Tools.getSelectLoginTypeForSelectSQLNumber(this);
        DatabaseHelper helper = new DatabaseHelper(this, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("iccard", new String[]{"id", "card", "birthday", "weight", "height", "name", "gender", "pswd", "crowd", "tall", "iccardactived", "imgpath",
                "phone", "idcardactived"}, null, null, null, null, null);
        String newICCardChooseWhat = Tools.getSelectLoginTypeForSelectSQLWhere(this);
        //移动游标
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {//遍历游标
            String newHealthCard = cursor.getString(cursor.getColumnIndex(newICCardChooseWhat));
            Log.e("tb", "newHealthCard--" + newHealthCard);
            if (cardSQL == null) {
                cursor.close();
                helper.close();
                return "";
            }
            // Rows are scanned to the end without breaking, so with several matches the last
            // match's values are kept.
            if (cardSQL.equals(newHealthCard)) {
                userIDSQL = cursor.getString(cursor.getColumnIndex("idcardactived"));
                nameSQL = cursor.getString(cursor.getColumnIndex("name"));
                birthdaySQL = cursor.getString(cursor.getColumnIndex("birthday"));
                tallSQL = cursor.getString(cursor.getColumnIndex("height"));
                Log.e("tag", "nameSQL====" + nameSQL);
                if (TextUtils.isEmpty(nameSQL) || nameSQL.equals("")) {
                    Toast.makeText(NewFriendActivity.this, "请前往个人信息页完善用户信息", Toast.LENGTH_SHORT).show();
                    cursor.close();
                    helper.close();
                    return "";
                }
            }
            cursor.moveToNext();
        }
        // Cursor and helper are closed on this path as on both early returns, so each call opens
        // and releases its own database handle.
        cursor.close();
        helper.close();
        return nameSQL;
    }

}
