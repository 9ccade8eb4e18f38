/*
 * An activity that lists doctors from the server in a RecyclerView, with keyword search,
 * pull-to-refresh and page-by-page load-more. initDataList, initDataSearch and getMore all post a
 * form with pagenumber, the daily ycgl_key from getMD5Code and Unique_identification to the same
 * doctor-list endpoint through HDUrl.postDoctorList. The first two start again on a fresh list,
 * while getMore advances page and appends to the current list. The shared state is list, page and
 * mDoctorListAdapter. Each result is applied on the main looper, either by building a new adapter
 * or by notifying the existing one, and item clicks are bound again so they open
 * DoctorDetailstActivity. A progress dialog covers the first load.
 */
package com.telronia.android.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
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

public class ConsultationActivity extends Activity implements View.OnClickListener {

    private TextView toShopping;
    private TextView title;
    private LinearLayout tvBarRightSearch;
    private EditText searchDoctor;
    private RecyclerView doctorRecy;
    private DoctorListAdapter mDoctorListAdapter;
    private List<DoctorList.DataBean> list;
    private TextView doctorNone;
    private SmartRefreshLayout searchRefreshLayout;
    /**
     * The page most recently requested. It is 1 after onCreate, refresh or search. getMore raises
     * it before sending and lowers it again if that request fails.
     */
    private int page = 1;//加载更多使用
    /**
     * Shown in onCreate and dismissed when the first list response is applied, when it fails, or
     * in onDestroy.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_consultation );
        initView();
        // Shown before initDataList so it covers the first request. Back can cancel it, but a
        // touch outside cannot.
        pd = ProgressDialog.show( this , "" , "加载中，请稍后……" );
        pd.setCancelable( true );
        pd.setCanceledOnTouchOutside( false );
        initDataList();
    }

    @Override
    protected void onDestroy() {
        if (pd != null) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 按键时先收起软键盘
     */
    @Override
    public boolean onKeyDown( int keyCode , KeyEvent event ) {
        // The keyboard is hidden for every key, and then normal key handling continues.
        hideInput();
        return super.onKeyDown( keyCode , event );
    }

    private void initView() {
        title = (TextView) findViewById( R.id.tv_bar_title );
        doctorNone = (TextView) findViewById( R.id.doctor_none );
        title.setText( "问医生" );
        tvBarRightSearch = (LinearLayout) findViewById( R.id.tv_bar_right_search );
        tvBarRightSearch.setVisibility( View.VISIBLE );
        tvBarRightSearch.setOnClickListener( this );
        //返回键
        ImageView ivBarLeft = (ImageView) findViewById( R.id.iv_bar_left );
        ivBarLeft.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (!HDUrl.isFastClick()) {
                    hideInput();
                    finish();
                    overridePendingTransition( R.anim.push_right_in , R.anim.push_right_out );
                }
            }
        } );
        searchDoctor = findViewById( R.id.search_doctor );
        doctorRecy = findViewById( R.id.doctor_recy );
        //新建一个线性布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( this );
        //设置为垂直布局：默认垂直
        linearLayoutManager.setOrientation( LinearLayoutManager.VERTICAL );
        //不设置为true时布局正向排列，设置为true会反向
        linearLayoutManager.setReverseLayout( false );
        //重要的一步，给我们的rcyView设置添加布局管理器！
        doctorRecy.setLayoutManager( linearLayoutManager );
        // Searches on the IME search action or on a hardware search key. event can be null for IME
        // actions, hence the null check. Returning true consumes the action.
        searchDoctor.setOnEditorActionListener( new EditText.OnEditorActionListener() {//输入的方法监听
            @Override
            public boolean onEditorAction( TextView v , int actionId , KeyEvent event ) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId
                        || (null != event && KeyEvent.KEYCODE_SEARCH == event.getKeyCode())) {
                    Log.e( "tag" , "点击了搜索" );
                    String DoctorInformation = searchDoctor.getText().toString();
                    Log.e( "tag" , "DoctorInformation====" + DoctorInformation );
                    initDataSearch( DoctorInformation );
                    return true;
                }
                return false;
            }
        } );
        //刷新加载扔list
        searchRefreshLayout = (SmartRefreshLayout) findViewById( R.id.search_refreshLayout );
        searchRefreshLayout.setOnRefreshListener( new OnRefreshListener() {
            @Override
            public void onRefresh( RefreshLayout refreshlayout ) {
                // Clears the shown rows, resets page to 1 and clears the no-more-data state, so
                // load-more works again after getMore has hit the end. finishRefresh is called
                // straight away, so the spinner stops before the reload answers.
                if (null != list) {
                    list.clear();
                }
                if (null != mDoctorListAdapter) {
                    mDoctorListAdapter.notifyDataSetChanged();
                }
                page = 1;
                searchRefreshLayout.resetNoMoreData();
                initDataList();
                //结束刷新
                refreshlayout.finishRefresh();
            }
        } );
        searchRefreshLayout.setOnLoadMoreListener( new OnLoadMoreListener() {
            @Override
            public void onLoadMore( RefreshLayout refreshlayout ) {
                // finishLoadMore(2000) closes the footer after a fixed delay, whether or not the
                // response has arrived. Auto load-more stays off, so the user must pull up for
                // each page.
                getMore();
//                结束加载更多数据
                refreshlayout.finishLoadMore( 2000 );
                refreshlayout.setEnableAutoLoadMore( false );//关闭自动加载功能
                refreshlayout.setFooterTriggerRate( 1f );
            }
        } );
        searchRefreshLayout.setFooterTriggerRate( 1 );
        searchRefreshLayout.setEnableAutoLoadMore( false );
        doctorRecy.setOnClickListener( this );

    }

    /**
     * The given list is captured, so a click position indexes the same list the adapter was built
     * from. The doctor's name and id are passed as extras under "doctorName" and "doctorId".
     */
    public void initRecyclerClick( final List<DoctorList.DataBean> list ) {
        mDoctorListAdapter.setRecyclerViewOnItemClick( new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick( int position ) {
                if (!HDUrl.isFastClick()) {
                    Intent intent = new Intent( ConsultationActivity.this, DoctorDetailstActivity.class );
                    intent.putExtra( "doctorName", list.get( position ).getDoctor_name() );
                    Log.e( "tag", "id=====" + list.get( position ).getId() );
                    intent.putExtra( "doctorId", list.get( position ).getId() );
                    startActivity( intent );
                }
            }
        } );

    }

    /**
     * 初始化加载数据
     */
    private void initDataList() {
        // A new list is assigned instead of the old one being cleared, so a later adapter holds
        // only this response. The request uses the current page (1 on first load and after
        // refresh) and includes userid.
        list = new ArrayList<>();
        String md5Code = getMD5Code();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType( MultipartBody.FORM );
        builder.addFormDataPart( "pagenumber", String.valueOf( page ) );
        builder.addFormDataPart( "userid", Tools.getUserID( ConsultationActivity.this ) );
        builder.addFormDataPart( "ycgl_key", md5Code );
        builder.addFormDataPart( "Unique_identification", HDUrl.getEmid( ConsultationActivity.this ) );
        HDUrl.postDoctorList( "https://api.example/UseriterationController/AllDoctor.do", builder.build(), new OkHttpCallBack<DoctorList>() {
            @Override
            public void onSuccess( final DoctorList value ) {
                Log.e( "tag", "请求dsfsdfsdfsd成功" + value );
                Log.e( "tag", "valuegfgfhfhfhfd===" + value );
                // A null response returns early, leaving the dialog and the list as they are.
                if (null == value) {
                    return;
                }

                new Handler( ConsultationActivity.this.getMainLooper() ).post( new Runnable() {
                    @Override
                    public void run() {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // Code -200 only shows the signed-in-elsewhere toast and leaves the list
                        // untouched. This branch already runs on the main looper, so the inner
                        // post just queues the toast.
                        if (-200 == value.getCode()) {
                            new Handler( ConsultationActivity.this.getMainLooper() ).post( new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText( ConsultationActivity.this, "该账号已在其他设备登录，请重新登录", Toast.LENGTH_SHORT ).show();
                                }
                            } );

                        }else {
                            // The two checks are complementary, so exactly one runs. Non-empty
                            // data is copied into list with a new adapter and visible rows; null
                            // or empty data shows the doctorNone text instead.
                            if (null != value.getData() && 0 != value.getData().size()) {
                                for (int i = 0; i < value.getData().size(); i++) {
                                    list.add( value.getData().get( i ) );
                                }
                                //适配器
                                mDoctorListAdapter = new DoctorListAdapter( list, ConsultationActivity.this );
                                //设置适配器
                                doctorRecy.setAdapter( mDoctorListAdapter );
                                initRecyclerClick( list );
                                doctorNone.setVisibility( View.GONE );
                                doctorRecy.setVisibility( View.VISIBLE );
                            }

                            if (null == value.getData() || 0 == value.getData().size()) {
                                doctorNone.setVisibility( View.VISIBLE );
                                doctorRecy.setVisibility( View.GONE );
                            }
                        }



                    }
                } );

            }

            @Override
            public void onError( int code , String message ) {
                // The dialog is dismissed and the server message is shown as a toast; the list is
                // not changed.
                if (pd != null) {
                    pd.dismiss();
                }
                Log.e( "tag", "请求失ddfdggdsgd败" + message + code );
                Toast.makeText( ConsultationActivity.this, "" + message, Toast.LENGTH_SHORT ).show();

            }
        } );

    }

    /**
     * 查询请求数据
     * 输入关键词后
     */

    private void initDataSearch( String DoctorInformation ) {
        // A search starts again at page 1 with a new list. It sends the typed text as doctor_name
        // and an empty Keyword, and no userid.
        list = new ArrayList<>();
        page = 1;
        String md5Code = getMD5Code();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType( MultipartBody.FORM );
        builder.addFormDataPart( "pagenumber", String.valueOf( page ) );
        builder.addFormDataPart( "Keyword", "" );
        builder.addFormDataPart( "doctor_name", DoctorInformation );
        builder.addFormDataPart( "ycgl_key", md5Code );
        builder.addFormDataPart( "Unique_identification", HDUrl.getEmid( ConsultationActivity.this ) );
        HDUrl.postDoctorList( "https://api.example/UseriterationController/AllDoctor.do", builder.build(), new OkHttpCallBack<DoctorList>() {
            @Override
            public void onSuccess( DoctorList doctorList ) {
                Log.e( "tag", "请求成功" );

                // The results are copied on the callback thread before posting. A null response or
                // null data leaves list empty, yet the recycler is still shown and doctorNone
                // stays hidden.
                if (null != doctorList && null != doctorList.getData()) {
                    for (int i = 0; i < doctorList.getData().size(); i++) {
                        list.add( doctorList.getData().get( i ) );
                    }
                }
                new Handler( ConsultationActivity.this.getMainLooper() ).post( new Runnable() {
                    @Override
                    public void run() {
                        //适配器
                        mDoctorListAdapter = new DoctorListAdapter( list, ConsultationActivity.this );
                        //设置适配器
                        doctorRecy.setAdapter( mDoctorListAdapter );
                        initRecyclerClick( list );
                        doctorNone.setVisibility( View.GONE );
                        doctorRecy.setVisibility( View.VISIBLE );
                    }
                } );

            }

            @Override
            public void onError( int code , final String message ) {
                Log.e( "tag", "请求失败" );
                new Handler( ConsultationActivity.this.getMainLooper() ).post( new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText( ConsultationActivity.this, "" + message, Toast.LENGTH_SHORT ).show();
                    }
                } );

            }
        } );


    }

    /**
     * 加载更多
     */
    private void getMore() {
        // page is raised before it is sent, so the next page is requested: after the first load
        // page is 1, and the first pull sends 2. Neither userid nor doctor_name is sent.
        String md5Code = getMD5Code();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType( MultipartBody.FORM );
        builder.addFormDataPart( "pagenumber", String.valueOf( ++page ) );
        builder.addFormDataPart( "ycgl_key", md5Code );
        builder.addFormDataPart( "Unique_identification", HDUrl.getEmid( ConsultationActivity.this ) );
        HDUrl.postDoctorList( "https://api.example/UseriterationController/AllDoctor.do", builder.build(), new OkHttpCallBack<DoctorList>() {
            @Override
            public void onSuccess( final DoctorList value ) {
                // value.getPage() acts as the last page available. If it is 3 and page has become
                // 4, the footer switches to no-more-data and nothing is appended; page stays 4
                // until a refresh resets it.
                if (page > value.getPage()) {
                    //如果没有更多数据了，就不会重复请求网络
                    searchRefreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                } else {
                    Log.e( "tag", "请求成功" );
                    new Handler( ConsultationActivity.this.getMainLooper() ).post( new Runnable() {
                        @Override
                        public void run() {
                            // New rows are appended to the current list. If no adapter exists yet
                            // (for example, the first load was empty), one is created and the
                            // recycler shown; otherwise the existing adapter is notified.
                            for (int i = 0; i < value.getData().size(); i++) {
                                list.add( value.getData().get( i ) );
                            }
                            if (null == mDoctorListAdapter) {
                                mDoctorListAdapter = new DoctorListAdapter( list, ConsultationActivity.this );
                                doctorRecy.setAdapter( mDoctorListAdapter );
                                doctorNone.setVisibility( View.GONE );
                                doctorRecy.setVisibility( View.VISIBLE );
                            } else {
                                mDoctorListAdapter.notifyDataSetChanged();
                            }
                            initRecyclerClick( list );

                        }
                    } );

                }
            }

            @Override
            public void onError( int code , final String message ) {
                Log.e( "tag", "请求失败" );
                new Handler( ConsultationActivity.this.getMainLooper() ).post( new Runnable() {
                    @Override
                    public void run() {
                        // On failure page is rolled back, so the next pull asks for the same page
                        // again: a failed request for page 2 returns page to 1, and the next pull
                        // sends 2.
                        page--;
                        Toast.makeText( ConsultationActivity.this, "" + message, Toast.LENGTH_SHORT ).show();
                    }
                } );

            }
        } );


    }


    //月day为单位 获取key
    public static String getMD5Code() {
        // The key changes once per day. The current date is formatted as yyyy-MM-dd in the
        // device's default time zone, appended to Tools.md5Decode of a fixed salt, and the result
        // is passed through Tools.md5Decode again. The server must compute the same value for that
        // day.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );//SimpleDateFormat格式化日期
        String key = sdf.format( date );
        return (Tools.md5Decode( Tools.md5Decode( "YCGL_KEY_SALT_PLACEHOLDER" ) + key ));
    }


    @Override
    public void onClick( View v ) {
        // Only the search-bar id is handled. doctorRecy also registers this listener, but its
        // clicks match no case.
        if (v.getId() == R.id.tv_bar_right_search) {
            startActivity( new Intent( this, DoctorSearchActivity.class ) );
        }
    }

    //软件盘收的方法
    protected void hideInput() {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService( INPUT_METHOD_SERVICE );
        // peekDecorView returns null if the window's decor view has not been created yet, and then
        // there is no window token to hide the keyboard from.
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputManager.hideSoftInputFromWindow( v.getWindowToken(), 0 );
        }
    }

    /**
     * 正在的弹出窗体
     */
    private void showNormalMoreButtonDialog( final String Id , final int position ) {
        // The confirmation dialog cannot be cancelled, so the user must pick a button. Yes calls
        // addFriend with the given id and position unless the tap is a fast repeat. No calls
        // isFastClick only for its side effect, and either button closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder( ConsultationActivity.this );
        builder.setTitle( "示例助手" );
        builder.setCancelable( false );
        builder.setMessage( "确认添加好友？" );
        builder.setPositiveButton( getString( R.string.active_yes ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog , int which ) {
                if (!HDUrl.isFastClick()) {
                    addFriend( Id, position );
                }
            }
        } );
        builder.setNegativeButton( getString( R.string.active_no ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog , int which ) {
                HDUrl.isFastClick();
            }
        } );
        builder.create().show();

    }

    /**
     * 添加好友方法
     */
    private void addFriend( String doctorId , int position ) {
        // Posts doctorid, userid, the daily key and Unique_identification to the add-doctor
        // endpoint. The server's reply string, or its error message, is shown as a toast on the
        // main looper.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType( MultipartBody.FORM );
        builder.addFormDataPart( "doctorid", doctorId );
        builder.addFormDataPart( "userid", Tools.getUserID( ConsultationActivity.this ) );
        builder.addFormDataPart( "ycgl_key", getMD5Code() );
        builder.addFormDataPart( "Unique_identification", HDUrl.getEmid( ConsultationActivity.this ) );
        HDUrl.postAddFriend( "https://api.example/UseriterationController/Adddoctor.do", builder.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess( final String value ) {
                new Handler( ConsultationActivity.this.getMainLooper() ).post( new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText( ConsultationActivity.this, value + "", Toast.LENGTH_SHORT ).show();

                        Log.e( "tag", "请求成功" );
                    }
                } );

            }

            @Override
            public void onError( int code , final String errorMsg ) {
                new Handler( ConsultationActivity.this.getMainLooper() ).post( new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText( ConsultationActivity.this, errorMsg + "", Toast.LENGTH_SHORT ).show();
                        Log.e( "tag", "请求失败" );

                    }
                } );

            }
        } );

    }
}
