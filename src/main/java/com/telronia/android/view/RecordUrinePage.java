/*
 * Builds a manual urine-test entry screen with nine spinners sharing one fixed list of grades, two
 * text fields for pH and a second reading, and a time label that opens a date-time picker. Each
 * spinner change is copied into a matching string field by onItemSelected, and the save path reads
 * those fields, not the spinners. Save shows a progress dialog, checks connectivity, and then
 * onUploadUrine either rejects a spinner still on the placeholder entry or posts a multipart form.
 * The dialog is dismissed when the network check fails, a spinner is unset, the upload succeeds or
 * the error code is -1. A successful upload goes back to the previous page through goBack.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * The page is its own click listener and item-selected listener, so both callbacks pick their
 * branch by view id.
 */
public class RecordUrinePage extends BasePage implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private Activity context;
    private ActivityInterface mAif;
    TextView title;
    private EditText addPhEdit;//添加PH值
    private EditText addUrineEdit;
    private TextView urineTime;
    private TextView saveUrine;//保存尿常规
    private Spinner nitSp;//亚硝酸盐
    private Spinner ubcSp;
    private Spinner leuSp;
    private Spinner erySp;
    private Spinner proSp;
    private Spinner ketSp;
    private Spinner ubilSp;
    private Spinner gluSp;
    private Spinner vcSp;
    /**
     * These hold the latest label chosen in each spinner. onItemSelected writes them and
     * onUploadUrine reads them, and each stays null until its spinner reports a selection.
     */
    private String nitSpData;//亚硝酸盐
    private String ubcSpData;
    private String leuSpData;
    private String erySpData;
    private String proSpData;
    private String ketSpData;
    private String ubilSpData;
    private String gluSpData;
    private String vcSpData;
    /**
     * Every getNitData call replaces this, so it only points at the most recently built list.
     */
    private List<String> dataList;//下拉list
    /**
     * Every initSpinner call overwrites this, so it holds the adapter of the last spinner set up.
     */
    private ArrayAdapter<String> adapter;
    ImageView back;
    private TextView recordTime;
    private TimePickerView pvTime;
    /**
     * Passed to showPrevious whenever goBack leaves this page.
     */
    private int mFromViewFlag = 36;
    /**
     * A new dialog is created on each save tap, and the callbacks dismiss whichever dialog this
     * field holds when they run.
     */
    private ProgressDialog pd;

    public RecordUrinePage(Activity context, View parent, ActivityInterface aif) {
        super(context, parent, aif);
        this.context = context;
        mAif = aif;
        // initView runs before initTime. initTime looks up the same body_time_upload view as
        // urineTime and attaches this listener again, so both fields refer to one widget.
        initView(parent);
        initTime(parent);
    }


    private void initView(View v) {
        title = (TextView) v.findViewById(R.id.tv_bar_title);
        title.setText("记录尿检");
        back = (ImageView) v.findViewById(R.id.iv_bar_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which HDUrl.isFastClick returns true are ignored, so a quick double tap
                // navigates back once.
                if (!HDUrl.isFastClick()) {
                    RecordGluPage.hideInputMethod(context, v);
                    goBack();
                }
            }
        });
        urineTime = v.findViewById(R.id.body_time_upload);
        saveUrine = v.findViewById(R.id.save_urine);
        urineTime.setOnClickListener(this);
        saveUrine.setOnClickListener(this);
        nitSp = v.findViewById(R.id.nit_sp);
        ubcSp=v.findViewById(R.id.ubc_sp);
        leuSp=v.findViewById(R.id.leu_sp);
        erySp=v.findViewById(R.id.ery_sp);
        proSp=v.findViewById(R.id.pro_sp);
        ketSp=v.findViewById(R.id.ket_sp);
        ubilSp=v.findViewById(R.id.ubil_sp);
        gluSp=v.findViewById(R.id.glu_sp);
        vcSp=v.findViewById(R.id.vc_sp);
        addPhEdit= (EditText) v.findViewById(R.id.add_ph_edit);
        addUrineEdit= (EditText) v.findViewById(R.id.add_urine_edit);
        // Each spinner gets a freshly built list from getNitData, so the nine adapters share no
        // list instance.
        initSpinner(nitSp, getNitData());
        initSpinner(leuSp,getNitData());
        initSpinner(erySp,getNitData());
        initSpinner(proSp,getNitData());
        initSpinner(ketSp,getNitData());
        initSpinner(ubilSp,getNitData());
        initSpinner(gluSp,getNitData());
        initSpinner(vcSp,getNitData());
        initSpinner(ubcSp,getNitData());
        nitSp.setOnItemSelectedListener(this);
        ubcSp.setOnItemSelectedListener(this);
        leuSp.setOnItemSelectedListener(this);
        erySp.setOnItemSelectedListener(this);
        proSp.setOnItemSelectedListener(this);
        ketSp.setOnItemSelectedListener(this);
        ubilSp.setOnItemSelectedListener(this);
        gluSp.setOnItemSelectedListener(this);
        vcSp.setOnItemSelectedListener(this);
    }
    /**
     * 加载Spinnner
     */
    private void initSpinner(Spinner spNumber, List<String> data) {
        // The closed spinner shows custom_spiner_text_item, and its drop-down rows use
        // spinner_item.
        adapter = new ArrayAdapter<String>(context, R.layout.custom_spiner_text_item, data);
        spNumber.setAdapter(adapter);
        adapter.setDropDownViewResource(R.layout.spinner_item);
    }
    /**
     * 获取固定的list
     */
    private List<String> getNitData() {
        // Index 0 is the placeholder that onUploadUrine rejects. Indexes 1 to 6 are the grades
        // sent to the server, so position 3 gives "+1".
        dataList = new ArrayList<String>();
        dataList.add("请选择");
        dataList.add("-");
        dataList.add("+-");
        dataList.add("+1");
        dataList.add("+2");
        dataList.add("+3");
        dataList.add("+4");
        return dataList;
    }

    private void goBack() {
        mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the key as handled in every case. A fast repeat is consumed without
        // navigating.
        if (!HDUrl.isFastClick()) {
            goBack();
        }
        return true;
    }

    @Override
    public void onStart() {

    }

    private void initTime(View inflateView) {
        recordTime = inflateView.findViewById(R.id.body_time_upload);
        recordTime.setOnClickListener(this);
        // The label starts at the current time in the same pattern getTime uses, so examtime has
        // one format whether or not the picker is opened.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        recordTime.setText(sdf.format(curDate));
        // The six true flags enable the year, month, day, hour, minute and second columns. A
        // picked date is formatted by getTime and written back to the same label.
        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                recordTime.setText(getTime(date));

            }
        }).setType(new boolean[]{true, true, true, true, true, true}).setLabel("年", "月", "日", "时", "分", "秒").build();
        // Opens the picker on the current moment.
        pvTime.setDate(Calendar.getInstance());
    }

    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.body_time_upload:
                if (!HDUrl.isFastClick()) {
                    RecordGluPage.hideInputMethod(context, v);
                    pvTime.show();
                }
                break;
            case R.id.save_urine:
                // The dialog opens before the connectivity check, so each branch that ends the
                // save flow must dismiss it: here when offline, in onUploadUrine for unset
                // spinners, and in the upload callbacks.
                if (!HDUrl.isFastClick()) {
                    //弹出进度条
                    pd = ProgressDialog.show(context, "", "加载中，请稍后……");
                    pd.setCancelable(true);
                    RecordGluPage.hideInputMethod(context, v);
                    checkNetwork(context);
                    if (!checkNetwork(context)) {
                        // Posting to the main looper runs the toast on the UI thread.
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                            }
                        });
                        //失败的话要关闭进度条
                        pd.dismiss();
                    } else {
                        onUploadUrine();//添加数据接口
                    }
                }
                break;
        }

    }
    private boolean checkNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // With no active network the result is null, which counts as offline, as does a network
        // that exists but is not connected.
        return info != null && info.isConnected();
    }


    private void onUploadUrine() {
        String userid = Tools.getLoginUser(context).getUserID();
        String emid = Tools.getEmid(context);
        // A missing or empty emid falls back to "0", so the emid part is never null; for example,
        // "" becomes "0".
        if (emid == null || emid.equals("") || TextUtils.isEmpty(emid)) {
            emid = "0";
        }
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The upload stops if any spinner is still on the placeholder. The pH and second text
        // fields are not checked, so empty text is sent as an empty part.
        if(nitSpData.equals("请选择")||ubcSpData.equals("请选择")||leuSpData.equals("请选择")||proSpData.equals("请选择")||ketSpData.equals("请选择")||gluSpData.equals("请选择")||erySpData.equals("请选择")||ubilSpData.equals("请选择")||vcSpData.equals("请选择")){
            // The toast and the dismissal run on the main looper, and the return skips building
            // the request.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请完善数据", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            });
            return;
        }

            multipartBody.addFormDataPart("nit", nitSpData);
            multipartBody.addFormDataPart("ubc", ubcSpData);
            multipartBody.addFormDataPart("leu", leuSpData);
            multipartBody.addFormDataPart("ery", erySpData);
            multipartBody.addFormDataPart("ph", addPhEdit.getText().toString());
            multipartBody.addFormDataPart("sg", addUrineEdit.getText().toString());
            multipartBody.addFormDataPart("pro", proSpData);
            multipartBody.addFormDataPart("ket", ketSpData);
            multipartBody.addFormDataPart("ubil", ubilSpData);
            multipartBody.addFormDataPart("glu", gluSpData);
            multipartBody.addFormDataPart("vc", vcSpData);
            multipartBody.addFormDataPart("userId", userid);
            // examtime is the label text: either the initial current time or the last picked
            // value, in yyyy-MM-dd HH:mm:ss.
            multipartBody.addFormDataPart("examtime", recordTime.getText().toString());
            multipartBody.addFormDataPart("emid", emid);
            // This value comes from HDUrl.getEmid, not Tools.getEmid as above, and is sent without
            // the "0" fallback.
            multipartBody.addFormDataPart("Unique_identification", HDUrl.getEmid(context));

        // On success, the toast, the dismissal and the navigation back are all posted to the main
        // looper so they run on the UI thread.
        HDUrl.postUploadData("https://api.example/UserController/insertNiaoChangGui.do", multipartBody.build(), new OkHttpCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                Log.e("tag", "请求手动添加尿检成功");
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "手动添加成功", Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                        goBack();
                    }
                });
            }

            @Override
            public void onError(int code, String s) {
                // Only code -1 dismisses the dialog and shows s. Because of s + "", a null message
                // is shown as "null".
                if (code == -1) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(context, s + "", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }

        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Dispatch on the spinner's id; each case stores the chosen label, e.g. position 3 gives
        // "+1".
        switch (parent.getId()) {
            case R.id.nit_sp: {
                nitSpData=(String)nitSp.getItemAtPosition(position);
                break;
            }
            case R.id.ubc_sp: {
                ubcSpData=(String) ubcSp.getItemAtPosition(position);
                break;
            }
            case R.id.leu_sp: {
                leuSpData=(String) leuSp.getItemAtPosition(position);
                break;
            }
            case R.id.ery_sp: {
                erySpData=(String)erySp.getItemAtPosition(position);
                break;
            }
            case R.id.pro_sp: {
                proSpData=(String)proSp.getItemAtPosition(position);
                break;
            }
            case R.id.ket_sp: {
                ketSpData=(String)ketSp.getItemAtPosition(position);
                break;
            }
            case R.id.ubil_sp: {
                ubilSpData=(String)ubilSp.getItemAtPosition(position);
                break;
            }
            case R.id.glu_sp: {
                gluSpData=(String)gluSp.getItemAtPosition(position);
                break;
            }
            case R.id.vc_sp: {
                vcSpData=(String)vcSp.getItemAtPosition(position);
                break;
            }
        }
    }
    /**
     * Nothing is done here, so the stored label keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
