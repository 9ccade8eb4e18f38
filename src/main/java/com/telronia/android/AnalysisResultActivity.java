/*
 * Shows a health assessment result: a title, a score, a sentence whose count of abnormal items is
 * coloured red, and a list of those items. The intent's "type" extra picks where the data comes
 * from. Type 1 reads a serialized AnalysisBean and parses its danger JSON locally. Type 2 reads a
 * HealthRecordBean and fetches the report over the network by its id. The network callback passes
 * its result to a Handler, which rebuilds the list adapter, fills the text views and closes the
 * progress dialog on both success and error.
 */
package com.telronia.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telronia.android.adapter.AnalysisAdapter;
import com.telronia.android.beans.AnalysisBean;
import com.telronia.android.beans.HealthRecordBean;
import com.telronia.android.beans.ReportRecordBean;
import com.telronia.android.health.R;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;

import java.util.List;

import okhttp3.MultipartBody;

/**
 * 测试结果页
 */

public class AnalysisResultActivity extends Activity implements View.OnClickListener{

    private TextView tvTitle;
    private TextView tv_title_result;
    private TextView tv_score;
    private TextView tv_test_result;
    private RecyclerView rv_result;
    private ImageView ivBarLeft;

    private AnalysisAdapter analysisAdapter;
    //危险列表
    private AnalysisBean analysisBean;
    /**
     * Filled only for type 1, by parsing the JSON text in analysisBean.getDanger().
     */
    private List<AnalysisBean.DangerBean> dangerBeanList;
    //解析类型
    private int type;

    //自测列表
    private HealthRecordBean healthRecordBean;
    /**
     * Rebuilt on each getReportData call; it carries the single form field sent with the request.
     */
    private MultipartBody.Builder builder;
    //自测解析
    private ReportRecordBean reportRecordBean;
    private ReportRecordBean.ReportData reportData;
    /**
     * Set only on the type 2 path, once the response arrives; one entry per item shown in the
     * list.
     */
    private List<ReportRecordBean.ReportData> reportDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_result);

        // When the extra is missing this defaults to 0, which matches neither branch below, so no
        // bean is read and intViews only sets up the title bar.
        type = getIntent().getIntExtra("type",0);
        if(type == 1){
            analysisBean = (AnalysisBean) getIntent().getSerializableExtra("analysis");
            dangerBeanList = JSONObject.parseArray(analysisBean.getDanger(), AnalysisBean.DangerBean.class);
        }else if(type == 2){
            healthRecordBean = (HealthRecordBean) getIntent().getSerializableExtra("health");
        }
        // This must run after the beans are read, because intViews reads them in both the type 1
        // and the type 2 branch.
        intViews();
    }

    private void intViews() {
        tvTitle = (TextView) findViewById(R.id.tv_bar_title);
        tvTitle.setText("健康评测结果");
        ivBarLeft = (ImageView) findViewById(R.id.iv_bar_left);
        ivBarLeft.setOnClickListener(this);

        tv_title_result = (TextView) findViewById(R.id.tv_title_result);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_test_result = (TextView) findViewById(R.id.tv_test_result);
        rv_result = (RecyclerView) findViewById(R.id.rv_result);
        if(type == 1){
            tv_title_result.setText(analysisBean.getTitle());
            tv_score.setText(analysisBean.getScore());
            tv_test_result.setText("您此次测试结果共有"+dangerBeanList.size()+"项结果异常");
            // The fixed prefix before the count is nine characters long, so the count starts at
            // index 9. A one-digit count is coloured over index 9 alone, and a larger count over
            // indices 9 and 10. For example, 12 items gives a span from 9 to 11, which covers
            // "12".
            SpannableString styledText = new SpannableString("您此次测试结果共有"+ dangerBeanList.size() +"项结果异常");
            if(dangerBeanList.size() > 9){
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 9, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 9, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_test_result.setText(styledText);


            analysisAdapter = new AnalysisAdapter(this,dangerBeanList,null,type);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_result.setLayoutManager(manager);
            rv_result.setAdapter(analysisAdapter);
        }else if(type == 2){
            // The list starts with an adapter that has no data lists and type 100, so the list is
            // already attached while the report loads; the handler replaces this adapter.
            analysisAdapter = new AnalysisAdapter(this,null,null,100);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_result.setLayoutManager(manager);
            rv_result.setAdapter(analysisAdapter);
            // The progress dialog opened here is closed in handleMessage, after the response or
            // its error arrives.
            Tools.showDialog(true,this);
            getReportData();
        }
    }

    private void getReportData() {
        builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("id",healthRecordBean.getId());
        HDUrl.okDiseasesList("https://manage.health-portal.example/evaluationController/getContent.do",builder.build(),new OkHttpCallBack<String>(){
            @Override
            public void onSuccess(String response) {
                reportRecordBean = JSONObject.parseObject(response,ReportRecordBean.class);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = reportRecordBean;
                // The callback does not touch any views; it hands the parsed bean to the handler,
                // which does the UI work.
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int code, String errMsg) {
                Message msg = Message.obtain();
                msg.what = 2;
                // errMsg may be null; in that case the handler shows a default message instead.
                msg.obj = errMsg;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * This field is built with the no-argument constructor while the activity is being
     * constructed, so it processes its messages on the main thread's looper. what 1 means success
     * and what 2 means error.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                reportRecordBean = (ReportRecordBean) msg.obj;

                //解析的具体项目
                reportDataList = JSONObject.parseArray(reportRecordBean.getAnswer(),ReportRecordBean.ReportData.class);
                // Passes the stored type, which is 2 on this path, in place of the placeholder
                // 100.
                analysisAdapter = new AnalysisAdapter(AnalysisResultActivity.this,null,reportDataList,type);
                LinearLayoutManager manager = new LinearLayoutManager(AnalysisResultActivity.this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                rv_result.setLayoutManager(manager);
                rv_result.setAdapter(analysisAdapter);

                //总分数及标题等内容
                reportData = JSONObject.parseObject(reportRecordBean.getContent(),ReportRecordBean.ReportData.class);
                // The title comes from the record passed in the intent, not from the response.
                tv_title_result.setText(healthRecordBean.getCptype_name());
                tv_score.setText(reportData.getCpreport_score());
                SpannableString styledText = new SpannableString("您此次测试结果共有"+reportDataList.size()+"项结果异常");
                // The same index rule as in the type 1 branch applies: the count begins at index
                // 9.
                if(reportDataList.size() > 9){
                    styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 9, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 9, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                tv_test_result.setText(styledText);
                // Closes the dialog that was opened before the request was sent.
                Tools.showDialog(false,AnalysisResultActivity.this);
            }else if(msg.what == 2){
                Tools.showDialog(false,AnalysisResultActivity.this);
                Toast.makeText(AnalysisResultActivity.this, msg.obj != null ? (String) msg.obj : "获取评测结果失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called right after finish, so the slide-right animation
        // applies to this activity's exit.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_bar_left:
                // A tap that follows another too quickly, as judged by HDUrl.isFastClick, is
                // ignored.
                if (HDUrl.isFastClick()) return;
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

}
