/*
 * Shows the signed-in user's doctors as a paged list and opens a private chat with one when a row
 * is tapped. onCreate builds the views, then initDataList fetches page 1. Pull-to-refresh and
 * onRestart reset the page to 1 and fetch again, while load-more calls getMore, which advances the
 * shared page counter and appends to the shared list. Every request carries the daily key from
 * getMD5Code. A tap runs goConnect, which reads the user's name from the local iccard table,
 * registers with the chat server for a token, then connects RongIM and opens the conversation.
 */
package com.telronia.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.adapter.MyDoctorListAdapter;
import com.telronia.android.beans.MyDoctor;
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
import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;

public class MyDoctorActivty extends Activity{
    private TextView title;
    private LinearLayout addFriendImg;
    private TextView addFriendNum;
    private RecyclerView myDoctorRe;
    private SmartRefreshLayout searchRefreshLayout;
    /**
     * Page number of the last request. getMore raises it before sending and lowers it again on a
     * network error, so the same page is asked for on the next pull.
     */
    private int page = 1;
    private TextView noneData,goAdd;
    /**
     * Rows behind the adapter. initDataList replaces this with a new list on each call, and
     * getMore appends to it in place.
     */
    private List<MyDoctor.DataBean> list;
    /**
     * Stays null until a first load returns a nonzero count, which is why the refresh listener
     * checks it for null.
     */
    MyDoctorListAdapter mDoctorListAdapter;
    /**
     * These fields are filled by getCacheUserInfo from the matching iccard row, and only nameSQL
     * is returned.
     */
    private String cardSQL ="";
    private String birthdaySQL ="";
    private String userIDSQL ="";
    private String tallSQL ="";
    private String nameSQL ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_doctor_activty);
        initView();
        initDataList();
    }
    /**
     * Coming back to this screen, for example from a chat or the new-friend screen, reloads from
     * page 1. resetNoMoreData lets the footer load again after getMore marked it as exhausted.
     */
    protected void onRestart(){
        super.onRestart();
        Log.e("tag","onRestart====");
        page = 1;
        searchRefreshLayout.resetNoMoreData();
        initDataList();

    }
    /**
     * Must be called whenever mDoctorListAdapter is replaced or its rows change, because the
     * listener lives on the adapter instance. The captured list is the same object the adapter
     * shows, so a position indexes the tapped row.
     */
    public void initRecyclerClick(final List<MyDoctor.DataBean> list){
        mDoctorListAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(int position) {
                // isFastClick drops rapid repeat taps, so one tap does not start two chat
                // registrations.
                if (!HDUrl.isFastClick()){
                    goConnect(list.get(position).getDoctorid(),list.get(position).getDoctor_name());

                }
            }
        });

    }

    private void initDataList() {
        // A fresh list means a reload replaces the rows instead of appending a second copy of page
        // 1.
        list = new ArrayList();
        String md5Code = MyDoctorActivty.getMD5Code();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("pagenumber", String.valueOf(page));
        builder.addFormDataPart("userid", Tools.getUserID(MyDoctorActivty.this));
        // Daily key from getMD5Code; getMore and goConnect send the same field.
        builder.addFormDataPart("ycgl_key", md5Code);
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(MyDoctorActivty.this));
        HDUrl.postMyDoctorList("https://doctor.example/UseriterationController/MyDoctor.do", builder.build(), new OkHttpCallBack<MyDoctor>() {
            @Override
            public void onSuccess(final MyDoctor value) {
                Log.e("tag","请求成功");
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Code -200 means the account is logged in on another device, as the toast
                        // says, so the screen is closed.
                        if (value.getCode()==-200){
                            Toast.makeText(MyDoctorActivty.this,"该账号已在其他设备登录，请重新登录",Toast.LENGTH_SHORT).show();
                            MyDoctorActivty.this.finish();
                        }
                    }
                });
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Badge on the add-friend button: it is hidden at zero and shows the count
                        // otherwise.
                        if (value.getAnchornum()==0){
                            addFriendNum.setVisibility(View.GONE);
                        }
                        if (value.getAnchornum()!=0){
                            addFriendNum.setVisibility(View.VISIBLE);
                            addFriendNum.setText(value.getAnchornum()+"");
                        }
                    }
                });
                // A zero count swaps the list for the empty-state text and the prompt that leads
                // to adding a doctor.
                if (value.getCount()==0){
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            noneData.setVisibility(View.VISIBLE);
                            goAdd.setVisibility(View.VISIBLE);
                            searchRefreshLayout.setVisibility(View.GONE);
                            myDoctorRe.setVisibility(View.GONE);
                            Log.e("tag","走了这里？");
                        }
                    });

                }else {
                    new Handler(getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            noneData.setVisibility(View.GONE);
                            goAdd.setVisibility(View.GONE);
                            searchRefreshLayout.setVisibility(View.VISIBLE);
                            myDoctorRe.setVisibility(View.VISIBLE);

                            for (int i = 0;i<value.getData().size();i++){
                                list.add(value.getData().get(i));
                            }

                            // A new adapter is built on every load, so the click listener has to
                            // be attached again right after.
                            mDoctorListAdapter = new MyDoctorListAdapter(list, MyDoctorActivty.this);

                            myDoctorRe.setAdapter(mDoctorListAdapter);
                            initRecyclerClick(list);
                        }
                    });

                }

            }

            @Override
            public void onError(int status, String msg) {
                Log.e("tag","请求失败");
            }
        });
    }
    private void getMore() {
        String md5Code = MyDoctorActivty.getMD5Code();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Pre-increment: after page 1 this asks for page 2, and page stays at 2 even if the
        // request fails until onError lowers it.
        builder.addFormDataPart("pagenumber", String.valueOf(++page));
        builder.addFormDataPart("userid", Tools.getUserID(MyDoctorActivty.this));
        builder.addFormDataPart("ycgl_key", md5Code);
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(MyDoctorActivty.this));
        HDUrl.postMyDoctorList("https://doctor.example/UseriterationController/MyDoctor.do", builder.build(), new OkHttpCallBack<MyDoctor>() {
            @Override
            public void onSuccess(MyDoctor value) {
                // value.getPage() is compared as the last available page. If the server reports 3
                // and page has become 4, the footer is marked as having no more data. page is left
                // at 4 because further loads stay blocked until refresh or onRestart set it back
                // to 1.
                if(page > value.getPage()){
                    searchRefreshLayout.finishLoadMoreWithNoMoreData();

                }else {
                    Log.e("tag","请求成功");
                    for (int i =0;i<value.getData().size();i++){
                        list.add(value.getData().get(i));
                    }
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter already holds this same list, so a change notice is
                            // enough and no new adapter is needed.
                            mDoctorListAdapter.notifyDataSetChanged();
                            initRecyclerClick(list);
                        }
                    });


                }
            }

            @Override
            public void onError(int status, String msg) {
                Log.e("tag","请求失败");
                // Undoes the increment made before sending, so a failed load-more does not skip a
                // page.
                page--;
            }
        });
    }

    private void initView() {
        title = findViewById(R.id.tv_bar_title);
        addFriendNum = (TextView)findViewById(R.id.add_friend_num);
        title.setText("我的医生");
        ImageView leftBtn = (ImageView) findViewById(R.id.iv_bar_left);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()){
                    MyDoctorActivty.this.finish();
                    MyDoctorActivty.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                }

            }
        });
        myDoctorRe = (RecyclerView)findViewById(R.id.mydoctor_recy);
        noneData = (TextView)findViewById(R.id.none_data);
        addFriendImg = (LinearLayout)findViewById(R.id.add_friend_img_lin);
        // The add-friend button is hidden by default in the shared title bar layout and shown on
        // this screen.
        addFriendImg.setVisibility(View.VISIBLE);
        goAdd = (TextView)findViewById(R.id.go_add);
        // A vertical layout that is not reversed puts the first row of page 1 at the top.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setReverseLayout(false);
        myDoctorRe.setLayoutManager(manager);
        searchRefreshLayout = (SmartRefreshLayout)findViewById(R.id.search_refreshLayout);
        searchRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The rows are cleared and the adapter told at once, so stale rows are not shown
                // while page 1 is fetched again.
                if (list!=null){
                    list.clear();
                }
                if (mDoctorListAdapter!=null){
                    mDoctorListAdapter.notifyDataSetChanged();
                }
                page = 1;
                searchRefreshLayout.resetNoMoreData();
                initDataList();
                // The spinner is closed at once rather than when the response arrives; the list
                // fills in later from initDataList's callback.
                refreshLayout.finishRefresh();
            }
        });
        searchRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMore();

                // The footer closes after 2000 ms whether or not getMore has answered. Auto
                // load-more stays off, so each further page needs a new pull of the full footer
                // height (trigger rate 1.0).
                refreshLayout.finishLoadMore(2000);
                refreshLayout.setEnableAutoLoadMore(false);
                refreshLayout.setFooterTriggerRate(1.0f);
            }
        });
        // The same footer settings are applied before the first pull, so the first load-more
        // behaves like the later ones.
        searchRefreshLayout.setFooterTriggerRate(1.0f);
        searchRefreshLayout.setEnableAutoLoadMore(false);
        goAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state prompt opens ConsultationActivity, and the add-friend button
                // below opens NewFriendActivity.
                Intent intent = new Intent(MyDoctorActivty.this,ConsultationActivity.class);
                MyDoctorActivty.this.startActivity(intent);

            }
        });
        addFriendImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyDoctorActivty.this,NewFriendActivity.class);
                MyDoctorActivty.this.startActivity(intent);
            }
        });
    }
    /*
     * 生成ycgl_Key
     * **/
    public static String getMD5Code() {
        // The key is the MD5 of a fixed salt string, hashed again together with today's date as
        // yyyy-MM-dd in the device's default time zone. It is therefore the same for every request
        // made on one local calendar day and changes at local midnight.
        Date nowTime = new Date();
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        String strDateNew = dateFormat1.format(nowTime);
        String md5Encrypt = Tools.md5Decode("YCGL_KEY_SALT");
        String md5Encrypt2 = Tools.md5Decode(md5Encrypt + strDateNew);
        return md5Encrypt2;
    }
    /*
         * 点击某个医生进行聊天
         * **/
    private void goConnect(final String doctorId, final String doctorName) {
        // An empty result means either that no login card value was available or that the matching
        // profile has no name; in the second case getCacheUserInfo has already shown a toast. In
        // both cases no registration is sent.
        String cacheUserInfo = getCacheUserInfo();
        Log.e("tag","cacheUserInfo===="+cacheUserInfo);
        Log.e("tag","cacheUserInfo===="+Tools.getUserID(MyDoctorActivty.this));
        if (TextUtils.isEmpty(cacheUserInfo)) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("userid",Tools.getUserID(MyDoctorActivty.this));
        builder.addFormDataPart("username",cacheUserInfo);
        builder.addFormDataPart("type","1");
        builder.addFormDataPart("ycgl_key",getMD5Code());
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(MyDoctorActivty.this));
        HDUrl.postGoConnect("https://im.example/ImController/register.do", builder.build(), new OkHttpCallBack<RongYunRegister>() {
            @Override
            public void onSuccess(final RongYunRegister value) {
                // On -200 the user is told about the login on another device and no chat
                // connection is tried.
                if (value.getCode()==-200){
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyDoctorActivty.this,"该账号已在其他设备登录，请重新登录",Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                Log.e("tag","融云注册成功");
                Log.e("tag","融云token=====");

                // The RongIM connection starts from the main looper, with the doctor's id and name
                // kept from the tapped row.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loginRongYun(value.getToken(),doctorId,doctorName);
                    }
                });

            }
            // Connects to RongIM with the token from registration. On success it opens a private
            // conversation whose target id is "doctorid" followed by the doctor's id, titled with
            // the doctor's name. A rejected token shows a retry toast, and other errors are only
            // logged.
            private void loginRongYun(String token, final String doctorid, final String doctor_name) {
                //设置聊天页面

                RongIM.connect(token, new RongIMClient.ConnectCallbackEx() {
                    @Override
                    public void onTokenIncorrect() {
                        Log.e("tag","token失效");
                        Toast.makeText(MyDoctorActivty.this,"聊天失败，请稍后再试",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String token) {
                        Log.e("tag","--onSuccess"+token);
                        RongIM.getInstance().startConversation(MyDoctorActivty.this, Conversation.ConversationType.PRIVATE,"doctorid"+doctorid, doctor_name);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        Log.e("tag","--onSuccess"+e);
                    }

                    @Override
                    public void OnDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                    }
                });

            }
            @Override
            public void onError(int status, final String msg) {
                Log.e("tag","请求失败");
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The server's message is shown as given, with the empty-string prefix
                        // turning a null msg into the text "null".
                        Toast.makeText(MyDoctorActivty.this,""+msg,Toast.LENGTH_SHORT).show();
                    }
                });


            }
        });
    }
    /**
     * Scans every iccard row and matches it by comparing the column named by
     * getSelectLoginTypeForSelectSQLWhere with cardSQL. A matching row copies its fields into the
     * SQL fields and returns the name. If no row matches, the returned nameSQL keeps what an
     * earlier call stored, or its initial empty string.
     */
    private String getCacheUserInfo() {
        cardSQL = Tools.getSelectLoginTypeForSelectSQLNumber(MyDoctorActivty.this);
        //实例化DatabaseHelper
        DatabaseHelper dbHelper = new DatabaseHelper(MyDoctorActivty.this, "telroniaW",
                27);
        //创建或打开一个现有的数据库（数据库存在直接打开，否则创建一个新数据库）
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        //使用query从“iccard”中查询数据，返回一个游标集
        Cursor cursor = db.query("iccard", new String[]{"id", "card", "birthday", "weight",
                        "height", "name", "gender", "pswd", "crowd",
                        "tall", "iccardactived", "imgpath", "phone", "idcardactived"},
                null, null, null, null, null);
        String selectLoginTypeForSelectSQLWhere = Tools.getSelectLoginTypeForSelectSQLWhere(MyDoctorActivty.this);
        //将指针移动到第一行的位置
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String newHealthCard = cursor.getString(cursor.getColumnIndex(selectLoginTypeForSelectSQLWhere));
            Log.e("tb", "newHealthCard--" + newHealthCard);
            // A null cardSQL cannot match any row, so the scan stops at the first row and returns
            // an empty string. This check only runs when the table has at least one row.
            if (cardSQL == null) {
                cursor.close();
                dbHelper.close();
                return "";
            }
            if (cardSQL.equals(newHealthCard)) {
                userIDSQL = cursor.getString(cursor.getColumnIndex("idcardactived"));
                nameSQL = cursor.getString(cursor.getColumnIndex("name"));
                birthdaySQL = cursor.getString(cursor.getColumnIndex("birthday"));
                tallSQL = cursor.getString(cursor.getColumnIndex("height"));
                Log.e("tag","nameSQL===="+nameSQL);
                // isEmpty already covers both null and the empty string. A blank name stops the
                // chat and tells the user to complete the personal information page first.
                if (TextUtils.isEmpty(nameSQL)||nameSQL.equals("")){
                    Toast.makeText(MyDoctorActivty.this,"请前往个人信息页完善用户信息",Toast.LENGTH_SHORT).show();
                    cursor.close();
                    dbHelper.close();
                    return "";
                }

            }
            // The scan goes on after a match, so when several rows match, the last matching row's
            // values win.
            cursor.moveToNext();
        }
        cursor.close();
        dbHelper.close();
        return nameSQL;
    }
}
