/*
 * Searches doctors by name against a remote list endpoint, shows the matches in a paged
 * RecyclerView, and opens a detail screen when a row is tapped. The keyboard search action, the
 * search button and pull-to-refresh all go through initDataSearch, which resets page and list and
 * builds a new adapter. Pulling up calls getMore, which advances page and appends to that same
 * list and adapter. Both requests post their UI work to the main looper. Every request carries the
 * day-based key from getMD5Code.
 */
package com.telronia.android.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.adapter.DoctorListAdapter;
import com.telronia.android.beans.DoctorList;
import com.telronia.android.health.R;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;

public class DoctorSearchActivity extends Activity implements View.OnClickListener {
    private TextView toShopping, search;
    private EditText searchDoctor;
    private RecyclerView doctorRecy;
    /**
     * Backing list of the current adapter; initDataSearch replaces it with a new list, and getMore
     * appends to it.
     */
    private List<DoctorList.DataBean> list;
    private DoctorListAdapter mDoctorListAdapter;
    /**
     * Last page requested. It starts at 1, is reset to 1 by initDataSearch and refresh, is raised
     * by getMore, and is lowered again when getMore fails.
     */
    private int page=1;
    private SmartRefreshLayout searchRefreshLayout;
    /**
     * Only the keyboard search path creates this dialog; the search callbacks dismiss whichever
     * dialog is held, if any.
     */
    private ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_search_activity);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Hides the soft keyboard on any key press, then keeps the default handling, so Back still
        // closes the screen.
        hideInput();
        return super.onKeyDown(keyCode,event);
    }

    private void initView() {
        search = findViewById(R.id.search);
        search.setOnClickListener(this);
        ImageView back = findViewById(R.id.iv_bar_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HDUrl.isFastClick gates the action; when it returns true, the tap does nothing.
                if(!HDUrl.isFastClick()) {
                    hideInput();
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }

            }
        });
        searchDoctor = findViewById(R.id.search_doctor);
        doctorRecy = findViewById(R.id.doctor_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        doctorRecy.setLayoutManager(linearLayoutManager);
        searchDoctor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击搜索按钮
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                   Log.e("tag","点击了搜索");
                    // The dialog can be dismissed with Back but not by touching outside it.
                    pd = ProgressDialog.show(DoctorSearchActivity.this, "", "加载中，请稍后……");
                    pd.setCancelable(true);
                    pd.setCanceledOnTouchOutside(false);

                    String DoctorInformation = searchDoctor.getText().toString();
                    Log.e("tag","DoctorInformation===="+DoctorInformation);
                    initDataSearch(DoctorInformation);
                    return true;
                }
                return false;
            }
        });
        searchRefreshLayout = findViewById(R.id.search_refreshLayout);
        searchRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (list != null) {
                    list.clear();
                }
                page = 1;
                // Clears the no-more-data state that getMore sets, so load-more works again after
                // a refresh.
                searchRefreshLayout.resetNoMoreData();
                initDataSearch(searchDoctor.getText().toString());
                // The refresh header closes right away, without waiting for the request to return.
                refreshlayout.finishRefresh();
            }
        });
        searchRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getMore(searchDoctor.getText().toString());
                // Closes the footer after 2000 ms, whatever the response, and keeps load-more
                // manual.
                refreshlayout.finishLoadMore(2000);
                refreshlayout.setEnableAutoLoadMore(false);
                refreshlayout.setFooterTriggerRate(1f);

            }
        });
        // With a trigger rate of 1 and auto load-more off, a page loads only when the footer is
        // dragged out fully.
        searchRefreshLayout.setFooterTriggerRate(1f);
        searchRefreshLayout.setEnableAutoLoadMore(false);
        doctorRecy.setOnClickListener(this);
    }

    /*
     * 详细介绍
     *
     */
    public void initRecyclerClick(final List<DoctorList.DataBean> list) {
        //设置RecyclerView子项点击事件
        mDoctorListAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            // Requires mDoctorListAdapter to exist, which holds because this method is only called
            // after an adapter is built. The position indexes the same list the adapter shows, and
            // the doctor's name and id go to DoctorDetailstActivity as extras.
            public void onItemClick(  int position){
                //跳转到另一个界面
                if(!HDUrl.isFastClick()) {
                    Intent intent = new Intent(DoctorSearchActivity.this, DoctorDetailstActivity.class);
                    intent.putExtra("doctorName", list.get(position).getDoctor_name());
                    intent.putExtra("doctorId", list.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Always asks for page 1, sending the keyword as doctor_name along with the user id, the daily
     * key and the device identifier.
     */
    private void initDataSearch(final String keyword){
        // A fresh list drops the previous results; the adapter is rebuilt over it in onSuccess.
        list = new ArrayList<>();
        page = 1;
        String md5Code = getMD5Code();
        MultipartBody.Builder builderSearch = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builderSearch.addFormDataPart("pagenumber",String.valueOf(page));
        builderSearch.addFormDataPart("doctor_name",keyword);
        builderSearch.addFormDataPart("userid", Tools.getUserID(this));
        builderSearch.addFormDataPart("ycgl_key",md5Code);
        builderSearch.addFormDataPart("Unique_identification", HDUrl.getEmid(this));
        HDUrl.postDoctorList("https://doctors.example/UseriterationController/AllDoctor.do", builderSearch.build(), new OkHttpCallBack<DoctorList>() {
            @Override
            public void onSuccess(final DoctorList value) {
                Log.e("tag","请求成功");
                // The dialog is dismissed in the callback itself, before the UI work is posted.
                if(pd!=null){
                    pd.dismiss();
                }
                // Posting to the main looper means the views and toasts are touched from the main
                // thread, whichever thread runs the callback.
                new Handler(getMainLooper()).post(new Runnable() {

                    public void run() {

                        // Code -200 shows the logged-in-on-another-device message and leaves the
                        // list view unchanged.
                        if(value.getCode()==-200){
                            Toast.makeText(DoctorSearchActivity.this,"该账号已在其他设备登录，请重新登录",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A count of zero or code -100 shows the no-results message and returns,
                        // so the adapter is not rebuilt.
                        if (value.getCount()==0||value.getCode()==-100){
                            Toast.makeText(DoctorSearchActivity.this, "暂无搜索记录", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        for(int i=0;i<value.getData().size();i++){
                            DoctorList.DataBean dubean=value.getData().get(i);
                            list.add(dubean);
                        }
                        // A new adapter is made for each search, and the click listener is
                        // attached to it right after.
                        mDoctorListAdapter = new DoctorListAdapter(list, DoctorSearchActivity.this);
                        doctorRecy.setAdapter(mDoctorListAdapter);
                       initRecyclerClick(list);

                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("tag","请求失败");
                if(pd!=null){
                    pd.dismiss();
                }
                new Handler(getMainLooper()).post(new Runnable() {

                    public void run() {
                        // String concatenation turns a null message into the text "null" rather
                        // than failing.
                        Toast.makeText(DoctorSearchActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
    /*
     * 加载更多
     */
    private void getMore(String keyword){
        String md5Code = getMD5Code();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The page is raised before the request. After a search, page is 1, so the first pull asks
        // for page 2.
        page+=1;
        builder.addFormDataPart("pagenumber",String.valueOf(page));
        builder.addFormDataPart("Keyword",keyword);
        builder.addFormDataPart("doctor_name",keyword);
        builder.addFormDataPart("ycgl_key",md5Code);
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(this));
        HDUrl.postDoctorList("https://doctors.example/UseriterationController/AllDoctor.do",builder.build(), new OkHttpCallBack<DoctorList>() {
            @Override
            public void onSuccess(final DoctorList value) {
                // Compares the requested page with the page count in the response; for example, if
                // the response reports 3 and page 4 was asked for, the footer switches to
                // no-more-data.
                if(page>value.getPage()){
                    searchRefreshLayout.finishLoadMoreWithNoMoreData();//设置之后，加载更多事件将不会被触发
                    return;
                }
                Log.e("tag","请求成功");
                new Handler(getMainLooper()).post(new Runnable() {

                    public void run() {
                        // Skips the append when no search has yet created the list and adapter.
                        if (list == null || mDoctorListAdapter == null) {
                            return;
                        }
                        DoctorList.DataBean dubean=null;
                        for(int i=0;i<value.getData().size();i++){
                            dubean=value.getData().get(i);
                            list.add(dubean);
                        }
                        // Redraws the whole list, because the appended rows are not reported as a
                        // range.
                        mDoctorListAdapter.notifyDataSetChanged();

                        // Re-attaches the click listener over the same list, which now holds the
                        // new rows.
                        initRecyclerClick(list);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("tag","请求失败");
                // Rolls the page back so the next pull asks for the same page again; a failure on
                // page 3 leaves page at 2, and the next pull requests 3.
                page-=1;
            }
        });
    }
    /*
     * 获取MD5加密
     */
    public static String getMD5Code() {
        // Applies Tools.md5Decode to a fixed constant, joins the result with today's date as
        // yyyy-MM-dd in the device's time zone, and applies md5Decode to that. The key therefore
        // changes at each local midnight.
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String datetime = formatter.format(date);
        String ycgl_key = Tools.md5Decode(
                Tools.md5Decode("YOUR_KEY_SALT") + datetime);
        return ycgl_key;
    }

    @Override
    public void onClick(View v) {
        // The search button runs the same search as the keyboard action, but without showing a
        // progress dialog.
        if (v.getId() == R.id.search) {
            String DoctorInformation = searchDoctor.getText().toString();
            Log.e("tag","DoctorInformation===="+DoctorInformation);
            initDataSearch(DoctorInformation);
        }
    }
    /**
     * 隐藏键盘
     */
    protected void hideInput() {

        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists, and then nothing is hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
