/*
 * Shows a health questionnaire, collects one answer per question and submits the answers with the
 * user's profile to get an analysis. onCreate fetches the questions by the "id" extra and fills
 * the profile fields. The network callbacks hand their results to the main-thread handler: message
 * 1 builds the answer list and the selection listener, and message 2 opens the result screen and
 * closes this one. Submission is allowed only when the list of choices has as many entries as
 * there are questions.
 */
package com.telronia.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.adapter.AnswersAdapter;
import com.telronia.android.beans.AnalysisBean;
import com.telronia.android.beans.AnswersBean;
import com.telronia.android.beans.ChoiceResultBean;
import com.telronia.android.beans.LoginBean;
import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.health.R;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthAssessmentActivity extends Activity implements View.OnClickListener {
    /**
     * Questions returned by the server; null until the first request succeeds, which keeps
     * submission blocked.
     */
    private List<AnswersBean> answersBeanList;
    private AnswersAdapter answersAdapter;
    private RecyclerView rv_answers;
    private TextView  tvTitle;
    private Button btn_submit;
    private MultipartBody.Builder builder;
    private ImageView ivBarLeft;
    private String id;
    private String name = "";
    private String gender = "";
    private String userid = "";
    private String phone = "";
    private String height = "";
    private int age;
    private LoginUserBean loginUserBean;
    private LoginBean.DataBean dataBean;
    /**
     * One ChoiceResultBean per answered question, keyed by question id; later clicks on the same
     * question replace its entry instead of adding another.
     */
    private List<ChoiceResultBean> list;
    private ChoiceResultBean choiceResultBean;
    /**
     * Counts questions passed over while one click is matched against list. It is back to 0 when
     * each click finishes, so the next click starts from zero.
     */
    private int mismatchCount = 0;
    private AnalysisBean analysisBean;
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answers_test);
        id = getIntent().getStringExtra("id");
        tvTitle = (TextView) findViewById(R.id.tv_bar_title);
        tvTitle.setText("健康评测");
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        rv_answers = (RecyclerView) findViewById(R.id.rv_answers);
        ivBarLeft = (ImageView) findViewById(R.id.iv_bar_left);
        ivBarLeft.setOnClickListener(this);
        list = new ArrayList<>();
        // The adapter starts with no data so the RecyclerView has an adapter while the questions
        // load; handleMessage replaces it.
        answersAdapter = new AnswersAdapter(this,null);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(HealthAssessmentActivity.this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_answers.setLayoutManager(layoutManager1);
        rv_answers.setAdapter(answersAdapter);
        // The request starts before the profile is read; its callback only needs the id already
        // read above.
        getData();
        loginUserBean = Tools.getLoginUser(HealthAssessmentActivity.this);
        // Profile fields come from this bean. Each is read through TextUtils.isEmpty, which treats
        // null as empty, so missing values become "" (or 0 for age) instead of null.
        dataBean = HttpRequestTool.getUserInfo(HealthAssessmentActivity.this,loginUserBean.getPhone());
        if(TextUtils.isEmpty(loginUserBean.getPhone())){
            phone = "";
        }else{
            phone = loginUserBean.getPhone();
        }
        if(TextUtils.isEmpty(dataBean.getUser_gender())){
            gender = "";
        }else{
            gender = dataBean.getUser_gender();
        }
        if(TextUtils.isEmpty(dataBean.getUser_height())){
            height = "";
        }else{
            height = dataBean.getUser_height();
        }

        if(TextUtils.isEmpty(dataBean.getUser_birthday())){
            age = 0;
        }else{
            // The age is computed from the stored birthday; 0 means no birthday is known, and that
            // 0 is sent as "0".
            age = Tools.getAgeFromBirthTime(dataBean.getUser_birthday());
        }

        if(TextUtils.isEmpty(dataBean.getUser_name())){
            name = "";
        }else{
            name = dataBean.getUser_name();
        }
        userid = loginUserBean.getUserID();
    }

    /**
     * Created while the activity is built on the main thread, so the handler is bound to the main
     * looper and handleMessage may touch views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    answersBeanList = (List<AnswersBean>) msg.obj;
                    // A new adapter and layout manager are installed around the fetched questions,
                    // replacing the empty adapter from onCreate.
                    answersAdapter = new AnswersAdapter(HealthAssessmentActivity.this,answersBeanList);
                    LinearLayoutManager layoutManager1 = new LinearLayoutManager(HealthAssessmentActivity.this);
                    layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                    rv_answers.setLayoutManager(layoutManager1);
                    rv_answers.setAdapter(answersAdapter);
                    answersAdapter.iniChossen();
                    // Hides the progress dialog once the questions are shown.
                    Tools.showDialog(false,HealthAssessmentActivity.this);
                    answersAdapter.setOnItemClickListener(new AnswersAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(String key, String item, int position) {
                            // The position maps the click to a question, which gives the id used
                            // to find or add the entry in list.
                            String t_id = answersBeanList.get(position).getId();
                            String t_title = answersBeanList.get(position).getTitle();
                            // Example with list ids [A, B] and a click on C: both entries
                            // mismatch, mismatchCount reaches 2 == size and C is appended. The
                            // loop then goes on to index 2, finds C, replaces it with an equal
                            // bean, resets the counter and breaks.
                            if(list.size() > 0){
                                for (int i = 0; i < list.size(); i++) {
                                    if(t_id.equals(list.get(i).getId())){
                                        choiceResultBean = new ChoiceResultBean();
                                        choiceResultBean.setId(t_id);
                                        choiceResultBean.setTitle(t_title);
                                        choiceResultBean.setKey(key);
                                        choiceResultBean.setItem(item);
                                        list.set(i,choiceResultBean);
                                        // A click on a question already in list overwrites that
                                        // entry, so a changed answer keeps one entry per question.
                                        mismatchCount = 0;
                                        break;
                                    }else{
                                        mismatchCount = mismatchCount + 1;
                                        if (mismatchCount == list.size()) {
                                            choiceResultBean = new ChoiceResultBean();
                                            choiceResultBean.setId(t_id);
                                            choiceResultBean.setTitle(t_title);
                                            choiceResultBean.setKey(key);
                                            choiceResultBean.setItem(item);
                                            list.add(choiceResultBean);
                                            mismatchCount = 0;
                                        }
                                    }
                                }
                            }else{
                                // The first click ever goes here, because with an empty list the
                                // loop would never run and nothing would be added.
                                choiceResultBean = new ChoiceResultBean();
                                choiceResultBean.setId(t_id);
                                choiceResultBean.setTitle(t_title);
                                choiceResultBean.setKey(key);
                                choiceResultBean.setItem(item);
                                list.add(choiceResultBean);
                            }
                        }
                    });
                    break;
                case 2:
                    // The analysis opens the result screen with type 1; this screen closes so that
                    // back navigation skips the filled-in questionnaire.
                    analysisBean = (AnalysisBean) msg.obj;
                    intent = new Intent(HealthAssessmentActivity.this, AnalysisResultActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("analysis", analysisBean);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    Tools.showDialog(false,HealthAssessmentActivity.this);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bar_left:
                // isFastClick filters out repeated taps so the page is not closed twice or
                // submitted twice.
                if (!HDUrl.isFastClick()) {
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            case R.id.btn_submit:
                if(!HDUrl.isFastClick()){
                    // The counts match only when every question has an entry, since list holds one
                    // entry per distinct question id.
                    if(answersBeanList != null && answersBeanList.size() == list.size()){
                        Tools.showDialog(true,HealthAssessmentActivity.this);
                        listForjson(list);
                    }else{
                        ToastUtils.showUI(HealthAssessmentActivity.this, "请全部选择", Toast.LENGTH_SHORT);
                    }
                }
                break;
            default:
                break;
        }
    }

    //将list转换成json对象
    private void listForjson(List<ChoiceResultBean> list) {
        // Each choice becomes an object with id, title, key and item; the array's string form is
        // sent as the "answers" form field.
        JSONArray array = new JSONArray();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("id", list.get(i).getId());
                obj.put("title", list.get(i).getTitle());
                obj.put("key", list.get(i).getKey());
                obj.put("item", list.get(i).getItem());
                array.put(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        submitData(array.toString());
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    private void getData(){
        builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // The questionnaire id from the intent is the only form field; a null id reaches
        // addFormDataPart as it is.
        builder.addFormDataPart("id",id);

        HDUrl.okDiseasesList("https://mapi.health.example/general/diseasesreport/show", builder.build()
                , new OkHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(json);
                            // The questions are read from the "lists" field of the response, and
                            // fastjson parses that JSON text into AnswersBean objects.
                            String lists = jsonObject.getString("lists");
                            answersBeanList = com.alibaba.fastjson.JSONObject.parseArray(lists, AnswersBean.class);
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = answersBeanList;
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(int code, String json) {
                        // On failure the dialog is hidden and the server's response text is shown
                        // as a toast.
                        Tools.showDialog(false, HealthAssessmentActivity.this);
                        ToastUtils.showUI(HealthAssessmentActivity.this, json, Toast.LENGTH_SHORT);
                    }
                });
    }

    private void submitData(String answers){
        builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("userid",userid);
        builder.addFormDataPart("name",name);
        builder.addFormDataPart("age",""+age);
        builder.addFormDataPart("phone",phone);
        builder.addFormDataPart("gender",gender);
        // "cm" is always added, so an empty height is sent as "cm".
        builder.addFormDataPart("height",height+"cm");
        // The same questionnaire id used to fetch the questions tells the server which
        // questionnaire these answers belong to.
        builder.addFormDataPart("questionnaireId",id);
        builder.addFormDataPart("answers",answers);
        HDUrl.okDiseasesList("https://manage.health.example/evaluationController/result.do", builder.build()
                , new OkHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        // The whole response body is parsed as one AnalysisBean and handed to
                        // message 2.
                        analysisBean = com.alibaba.fastjson.JSONObject.parseObject(json, AnalysisBean.class);
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = analysisBean;
                        handler.sendMessage(message);

                    }

                    @Override
                    public void onError(int code, String json) {
                        Tools.showDialog(false, HealthAssessmentActivity.this);
                        ToastUtils.showUI(HealthAssessmentActivity.this, json, Toast.LENGTH_SHORT);
                    }
                });
    }

}
