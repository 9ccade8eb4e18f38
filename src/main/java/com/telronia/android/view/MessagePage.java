/*
 * Shows a paged list of messages in a RecyclerView inside a SmartRefreshLayout. The constructor
 * binds the views, fetches page 1 and sends a form post carrying the user id and an identifier,
 * whose reply is ignored. Network callbacks parse JSON arrays with fastjson and pass the lists to
 * a Handler. That Handler either replaces the adapter with a fresh page (what 1) or appends to the
 * current list and advances pageNo (what 2). Pull-to-refresh reloads page 1 and load-more requests
 * pageNo, so pageNo holds the next page to fetch.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telronia.android.adapter.MessageAdapter;
import com.telronia.android.beans.MsgBanner;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import okhttp3.MultipartBody;

public class MessagePage extends BasePage {

    private ImageView ivBarLeft;
    private TextView title;
    /**
     * Return target passed to showPrevious in goBack.
     */
    private int mFromViewFlag = 63;
    private RecyclerView rv_message;
    private List<MsgBanner> msgBannerList;
    private List<MsgBanner> msgBannerListMore;
    private Context mContext;
    private SmartRefreshLayout smartRefreshLayout;
    private MessageAdapter messageAdapter;
    /**
     * Next page for load-more. It starts at 2 because page 1 comes from getMessage or from a
     * refresh.
     */
    private int pageNo = 2;
    /**
     * Created in a field initializer, so it is bound to the Looper of the thread that constructs
     * the page. List and adapter updates from network callbacks all pass through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // what 1 replaces the list and builds a new adapter and layout manager, taking
                    // the place of the placeholder set in initViews.
                    msgBannerList = (List<MsgBanner>) msg.obj;
                    messageAdapter = new MessageAdapter(mContext, msgBannerList);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rv_message.setLayoutManager(layoutManager);
                    rv_message.setAdapter(messageAdapter);
                    break;
                case 2:
                    List<MsgBanner> more = (List<MsgBanner>) msg.obj;
                    // Appending needs a first page. If none has arrived, or the parse gave null,
                    // the extra page is dropped and pageNo stays the same, so the same page is
                    // requested again next time.
                    if (msgBannerList == null || more == null) {
                        break;
                    }
                    msgBannerList.addAll(more);
                    // pageNo advances only after a successful append. For example, a load-more
                    // with pageNo 2 appends page 2 and leaves pageNo at 3.
                    pageNo++;
                    messageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    private MultipartBody.Builder builder;
    private View mView;
    private ActivityInterface mAif;
    private Activity activity;
    private LinearLayout linear_message;

    /**
     * Binds the views first, then starts the page 1 fetch and the status post. Both requests
     * finish asynchronously through their callbacks.
     */
    public MessagePage(Activity context, View mRoot, final ActivityInterface mAif, Activity activity) {
        super(context, mRoot, mAif);
        this.mContext = context;
        this.mView = mRoot;
        this.mAif = mAif;
        this.activity = activity;
        initViews(mView);
        getMessage();
        getUpdateUserLook();
    }

    /**
     * Posts userId and Unique_identification as multipart form data. Both callbacks are empty, so
     * success and failure are both ignored.
     */
    private void getUpdateUserLook() {
        builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        builder.addFormDataPart("userId", Tools.getUserID(mContext));
        builder.addFormDataPart("Unique_identification", HDUrl.getEmid(mContext));

        HDUrl.updateStatus("https://cem.message-service.example//EmLoginController/updateUserLook.do", builder.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(int status, String error) {

            }
        });

    }

    /**
     * Fetches page 1. On success it parses a JSON array into MsgBanner objects and sends them as
     * what 1; on error it shows a short toast with the error text.
     */
    private void getMessage() {

        String url = "https://manage.message-service.example//MessageController/selectAllMessage.do?page=1";

        HDUrl.okGetMsg(url, new OkHttpCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                msgBannerList = JSONObject.parseArray(result, MsgBanner.class);

                Message msg = Message.obtain();

                msg.what = 1;

                msg.obj = msgBannerList;

                handler.sendMessage(msg);
            }

            @Override
            public void onError(int status, String error) {

                ToastUtils.showUI(activity, error, Toast.LENGTH_SHORT);
            }
        });


    }


    private void initViews(View mRoot) {
        linear_message = (LinearLayout) mRoot.findViewById(R.id.linear_message);

        // measure(0, 0) passes UNSPECIFIED specs with size 0. The container then gets match-parent
        // FrameLayout params so that it fills its parent.
        linear_message.measure(0, 0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        linear_message.setLayoutParams(layoutParams);


        rv_message = (RecyclerView) mRoot.findViewById(R.id.rv_message);
        smartRefreshLayout = (SmartRefreshLayout) mRoot.findViewById(R.id.refreshLayout);


        // Placeholder adapter with no data, used until the first page replaces it in the handler.
        messageAdapter = new MessageAdapter(mContext, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_message.setLayoutManager(layoutManager);
        rv_message.setAdapter(messageAdapter);


        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(2000) ends the refresh indicator after 2000 ms, whatever the
                // request's outcome.
                smartRefreshLayout.finishRefresh(2000);
                // Reset before page 1 is reloaded, so the next load-more asks for page 2 again.
                pageNo = 2;

                String url = "https://manage.message-service.example//MessageController/selectAllMessage.do?page=1";

                HDUrl.okGetMsg(url, new OkHttpCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        msgBannerList = JSONObject.parseArray(result, MsgBanner.class);

                        Message msg = Message.obtain();

                        msg.what = 1;

                        msg.obj = msgBannerList;

                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(int status, String error) {

                        ToastUtils.showUI(activity, error, Toast.LENGTH_SHORT);
                    }
                });
            }

        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Ends the load-more indicator after 2000 ms, independent of the request.
                smartRefreshLayout.finishLoadmore(2000);

                // Requests the current pageNo. The value is not advanced here, only in the handler
                // after the page has been appended.
                String url = "https://manage.message-service.example//MessageController/selectAllMessage.do?page=" + pageNo;

                HDUrl.okGetMsg(url, new OkHttpCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        msgBannerListMore = JSONObject.parseArray(result, MsgBanner.class);
                        Message msg = Message.obtain();

                        msg.what = 2;

                        msg.obj = msgBannerListMore;

                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(int status, String error) {

                        ToastUtils.showUI(activity, error, Toast.LENGTH_SHORT);
                    }
                });


            }

        });

        ivBarLeft = (ImageView) mRoot.findViewById(R.id.iv_bar_left);
        title = (TextView) mRoot.findViewById(R.id.tv_bar_title);
        title.setText("消息");

        ivBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HDUrl.isFastClick()) {
                    goBack();
                }
            }
        });


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key code triggers the debounced goBack, and true marks every key as consumed.
        if (!HDUrl.isFastClick()) {
            goBack();
        }
        return true;
    }

    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
    }

    @Override
    public void onStart() {

    }
}
