/*
 * Drives a glucose-monitoring page that talks to a bound THservice through broadcasts. The
 * constructor registers a receiver for seven service actions and shows a connecting dialog;
 * setFilterObj then supplies the device address and binds the service, which connects over
 * Bluetooth. Button clicks ask the service for status, counts, readings, start or stop, and the
 * replies return through the receiver into count, listData, is_Status and the stop button's label.
 * Once the readings received match the announced count, the show action turns each one into a
 * glucose value with Algorithm20, stores it through DBHelperManager, draws the stored series and
 * posts the new rows as a multipart form. Stopping or destroying the page unregisters the receiver
 * and unbinds, and the Glu flag in Tools records that this has already been done.
 */
package com.telronia.android.view;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SanMediTech.DGMS.algorithm.Algorithm20;
import com.telronia.android.beans.BS;
import com.telronia.android.beans.BloodSugar;
import com.telronia.android.beans.UserData;
import com.telronia.android.control.MAnimation;
import com.telronia.android.db.DBHelperManager;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.service.THservice;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.ToastUtils;
import com.telronia.android.tools.Tools;
import com.telronia.android.view.linechart.LineChartEntity;
import com.telronia.android.view.linechart.LineChartInViewPager;
import com.telronia.android.view.linechart.NewMarkerView;
import com.github.mikephil.chart_3_0_1v.charts.LineChart;
import com.github.mikephil.chart_3_0_1v.components.AxisBase;
import com.github.mikephil.chart_3_0_1v.components.Legend;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.data.LineData;
import com.github.mikephil.chart_3_0_1v.data.LineDataSet;
import com.github.mikephil.chart_3_0_1v.formatter.IAxisValueFormatter;
import com.github.mikephil.chart_3_0_1v.formatter.IValueFormatter;
import com.github.mikephil.chart_3_0_1v.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The back arrow and all five buttons share this class as their click listener, so a button does
 * nothing unless initViews registers it.
 */
public class DynamicSugarViewPage extends BasePage implements View.OnClickListener {
    Map<String, Object> map;

    private LinearLayout linear_sugar_view;
    private ImageView left;
    private LineChartInViewPager lineChart;
    private TextView tv_title;
    private DecimalFormat mFormat;
    //has data
    private List<Entry> values1;
    /**
     * Second entry list for the chart; showLineChart fills it with the same points as values1, and
     * updateLinehart passes it as the first data set.
     */
    private List<Entry> values2;
    private Button btn_sugar_receive, btn_sugar_stop, btn_sugar_show, btn_sugar_allcount, btn_sugar_status;
    private TextView tv_count;
    /**
     * Total number of readings from the last ALLCOUNT broadcast; the show action proceeds only
     * when listData has exactly this size. It starts at 0, so before any count arrives an empty
     * listData also matches.
     */
    int count;
    private List<BloodSugar> storedSugars;
    private BloodSugar blood_sugar;
    /**
     * Set to the current minute each time a connect-success broadcast arrives.
     */
    private String connectTime = "";
    public static boolean BOO_EXPORT = false;
    /**
     * Reading after the over-1500 adjustment in the show action, overwritten on each loop step.
     */
    double electric;
    /**
     * Set to the current minute when a MY_LOG broadcast arrives and saved with
     * Tools.saveStartMonitor; the show action reads the saved copy back as the time base for every
     * point.
     */
    private String start_time = "";
    /**
     * Receives the COUNT messages posted by the receiver and writes the count into tv_count; other
     * message codes only reach the superclass call.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COUNT) {
                int c = (int) msg.obj;
                tv_count.setText(c + "");
            }
        }
    };

    /**
     * One instance serves the whole page, so each show click adds another reference through addRef
     * before it computes values.
     */
    private Algorithm20 al;
    /**
     * Reference value, taken from stored settings, or from UserData when the stored value is 0,
     * and sent as gluNum in the upload.
     */
    private double ratio = 0;
    /**
     * Time that goes with ratio; it is stored, reset and uploaded together with it.
     */
    private String ratio_time = "";
    private DBHelperManager manager;
    /**
     * Rows chosen for upload by the last show pass: the whole stored list, or its tail from index
     * bs_lengh.
     */
    private List<BloodSugar> bsListUpload;
    /**
     * Message code shared by the receiver, which posts the ALLCOUNT value, and by handler, which
     * matches on it.
     */
    private final int COUNT = 11;

    private Activity mContext;
    private View mView;
    private ActivityInterface mAif;

    //蓝牙相关
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private BluetoothSocket bluetoothSocket;
    /**
     * Raw readings in arrival order, one per ALLDATA broadcast; the receive button clears it
     * before each new request.
     */
    private List<Double> listData;
    /**
     * Glucose values computed from listData, index for index; cleared at the start of each show
     * pass.
     */
    private List<Double> listCurrent;
    private String deviceName, deviceAddress;
    /**
     * Progress dialog shared by showDialog and Dialogdis; null means no dialog is held.
     */
    private ProgressDialog dialog;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; the click handlers call it
     * directly, so the buttons expect the service to be bound first.
     */
    private THservice mTHservice;
    private String uuid = "";
    /**
     * Number of rows getAllUpdata returned before the show pass called deleteSugar and added new
     * rows; it becomes the start index of the upload slice.
     */
    private int bs_lengh;

    /**
     * Order matters: listData and listCurrent exist before the receiver is registered because
     * ALLDATA appends to listData, and Glu is saved as false right after registering so onDestroy
     * and the stop button know the receiver still needs unregistering.
     */
    public DynamicSugarViewPage(Activity mContext, View mView, ActivityInterface mAif) {
        super(mContext, mView, mAif);
        this.mContext = mContext;
        this.mAif = mAif;
        this.mView = mView;
        checkPermission();
        al = new Algorithm20();
        listData = new ArrayList<Double>();
        listCurrent = new ArrayList<Double>();
        initViews(mView);
        manager = DBHelperManager.getInstance();
        mContext.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        Tools.saveGlu(mContext, false);
        Log.e("tb", "注册广播成功---" + Tools.getGlu(mContext));
        showDialog(true);
    }

    /**
     * 授权SD卡权限
     */
    private void checkPermission() {
        // The request is asynchronous; the constructor carries on without waiting, and request
        // code 1 marks the reply.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 判断是否需要 向用户解释，为什么要申请该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(mContext, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            Toast.makeText(mContext, "授权成功！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static copy of the device name set in setFilterObj, readable without a page instance.
     */
    public static String mDeviceName = null;

    public static ProgressDialog mypDialog = null;


    /**
     * Each action here has a matching branch in mGattUpdateReceiver; a new service broadcast needs
     * an entry in both places.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("THservice.MY_LOG");
        intentFilter.addAction("THservice.MY_VALUE");
        intentFilter.addAction("THservice.ACTION_CONNECT_SUCESS");
        intentFilter.addAction("THservice.ACTION_DISCONNECT");
        intentFilter.addAction("THservice.ALLDATA");
        intentFilter.addAction("THservice.ALLCOUNT");
        intentFilter.addAction("THservice.STATUS");
        return intentFilter;
    }


    /**
     * When the service is not bound yet, the Bluetooth connect happens later in onServiceConnected
     * using the deviceAddress field, not macaddress, so callers must set deviceAddress first, as
     * setFilterObj does. When it is already bound, the connect happens at once with the argument.
     */
    protected void bindTHservice(String macaddress) {
        if (mTHservice == null) {
            Log.e("tb", "绑定TH mTHservice: " + mTHservice);
            Intent mIntent_th = new Intent(mContext, THservice.class);
            mContext.bindService(mIntent_th, mServiceConnection, Context.BIND_AUTO_CREATE);
        } else {
            Log.e("tb", "mTHservice != null，直接连接");
            mTHservice.bindBluetooth(macaddress);
        }

    }

    /**
     * Keeps mTHservice in step with the binding; its onServiceConnected starts the device
     * connection.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            Log.e("tb", "绑定成功---onServiceConnected...");
            // The cast to THservice.LocalBinder throws ClassCastException if the binder is of
            // another type.
            mTHservice = ((THservice.LocalBinder) rawBinder).getService();
            mTHservice.bindBluetooth(deviceAddress);
        }

        public void onServiceDisconnected(ComponentName classname) {
            mTHservice = null;
        }
    };

    /**
     * Accumulated text, newest entry first, each followed by a newline; both strings grow for the
     * life of the page.
     */
    String myLog = "", myValue = "";
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every branch handles one action from makeGattUpdateIntentFilter; unmatched actions
            // fall through with no effect.
            final String action = intent.getAction();

            // After a connect the page asks for monitor status, and the STATUS reply is what
            // dismisses the connecting dialog.
            if ("THservice.ACTION_CONNECT_SUCESS".equals(action)) {
                Log.e("tb", "连接设备成功");
                ToastUtils.showShort(mContext, "设备连接成功，已开始检测");
                long time = System.currentTimeMillis();
                String d_mdhm = "yyyy-MM-dd HH:mm";
                SimpleDateFormat sdf = new SimpleDateFormat(d_mdhm);
                connectTime = sdf.format(time);
                Log.e("tb", "****************************************************************");
                mTHservice.getMonitorStatus();
            } else if ("THservice.ACTION_DISCONNECT".equals(action)) {
                Log.e("tb", "连接设备失败");
            } else if ("THservice.MY_LOG".equals(action)) {
                SpannableStringBuilder s = new SpannableStringBuilder("[NEW] ");
                ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor((R.color.red)));
                s.setSpan(span, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // New text is prepended, so myLog holds every entry received; the contains check
                // below looks at all of them, so once any entry has contained true the label stays
                // on stop.
                myLog = intent.getStringExtra("THservice.MY_LOG") + "\n" + myLog;
                Log.e("tb", "allcount---" + myLog);
                if (myLog.contains("true")) {
                    btn_sugar_stop.setText("停止监控");
                } else {
                    btn_sugar_stop.setText("开始监控");
                }

                // Each MY_LOG broadcast replaces the saved monitor start with the current minute,
                // and the show action later uses it as the time base.
                long time = System.currentTimeMillis();
                String d_mdhm = "yyyy-MM-dd HH:mm";
                SimpleDateFormat sdf = new SimpleDateFormat(d_mdhm);
                start_time = sdf.format(time);
                Tools.saveStartMonitor(mContext, start_time);
            } else if ("THservice.MY_VALUE".equals(action)) {
                myValue = intent.getStringExtra("THservice.MY_VALUE") + "\n" + myValue;
                Log.e("tb", "myValue--" + myValue);
            } else if ("THservice.ALLDATA".equals(action)) {
                // Each ALLDATA broadcast carries one reading; a missing extra reads as 0 and is
                // still appended.
                myAllData = intent.getDoubleExtra("THservice.ALLDATA", 0);
                listData.add(myAllData);
                Log.e("tb", "数据数量---" + listData.size());
                if (listData.size() == 0 || listData == null) {
                    ToastUtils.showShort(mContext, "暂无数据，请过会儿再试");
                    return;
                }
                // When the number of readings reaches the announced count, the loading dialog
                // closes; with a count of 40 this happens on the 40th reading.
                if (count == listData.size()) {
                    showDialog(false);
                }
            } else if ("THservice.ALLCOUNT".equals(action)) {
                // A missing extra gives 0, which also resets the count shown.
                count = intent.getIntExtra("THservice.ALLCOUNT", 0);
                Log.e("tb", "count----" + count);
                // The int is boxed into obj here and cast back in handleMessage.
                Message message = Message.obtain();
                message.what = COUNT;
                message.obj = count;
                handler.sendMessage(message);
            } else if ("THservice.STATUS".equals(action)) {
                // The status sets the button label and is saved, and the stop button reads that
                // saved value through Tools.getStatus to choose between stopping and starting.
                is_Status = intent.getBooleanExtra("THservice.STATUS", false);
                Log.e("tb", "状态---" + is_Status);
                if (is_Status) {
                    btn_sugar_stop.setText("停止监控");
                } else {
                    btn_sugar_stop.setText("开始监控");
                }

                Tools.saveStatus(mContext, is_Status);
                showDialog(false);
            }
        }
    };
    /**
     * Last reading from an ALLDATA broadcast before it is appended to listData.
     */
    double myAllData;
    boolean is_Status;

    /**
     * Forwards to the service and ignores the View argument; it needs a bound service.
     */
    public void doAuthorization(View view) {
        mTHservice.doAuthorization();

    }

    private void initViews(View view) {

        // measure(0, 0) measures with an unspecified size before the layout params are replaced so
        // the view fills its parent.
        linear_sugar_view = view.findViewById(R.id.linear_sugar_view);
        linear_sugar_view.measure(0, 0);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linear_sugar_view.setLayoutParams(params);
        lineChart = view.findViewById(R.id.new_lineChart);

        left = view.findViewById(R.id.iv_bar_left);
        left.setOnClickListener(this);
        tv_title = view.findViewById(R.id.tv_bar_title);
        tv_title.setText("动态血糖");

        btn_sugar_receive = view.findViewById(R.id.btn_sugar_receive);
        btn_sugar_stop = view.findViewById(R.id.btn_sugar_stop);
        btn_sugar_show = view.findViewById(R.id.btn_sugar_show);
        btn_sugar_allcount = view.findViewById(R.id.btn_sugar_allcount);
        btn_sugar_status = view.findViewById(R.id.btn_sugar_status);
        btn_sugar_receive.setOnClickListener(this);
        btn_sugar_stop.setOnClickListener(this);
        btn_sugar_show.setOnClickListener(this);
        btn_sugar_allcount.setOnClickListener(this);
        btn_sugar_status.setOnClickListener(this);

        tv_count = view.findViewById(R.id.tv_count);
    }

    private void goBack() {
        // The numeric arguments and animations are passed unchanged to ActivityInterface.showPage.
        mAif.showPage(59, 60, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
    }

    @Override
    public void setFilterObj(int requestCode, FilterObj obj) {
        // The FilterObj tag must be a UserData, or the cast throws. A stored reference value other
        // than 0 takes priority over the UserData one, so after a stop resets it to 0, the next
        // call stores ratio and time from UserData.
        super.setFilterObj(requestCode, obj);
        if (obj != null) {
            userData = (UserData) obj.getTag();
            deviceAddress = userData.getAddress();
            mDeviceName = deviceName = userData.getName();
            if (Tools.getRatio(mContext).getRatio() == 0) {
                ratio = userData.getRatio();
                ratio_time = userData.getTime();
                Tools.saveRatio(mContext, ratio, ratio_time);
            }
            // Binding comes after deviceAddress is set because onServiceConnected reads that
            // field.
            bindTHservice(deviceAddress);
            Log.e("tb", "deviceName=" + deviceName + ",deviceAddress=" + deviceAddress + ",参比值：" + ratio);
        }

    }

    private UserData userData;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed by returning true, not only back, and the fast-click guard drops
        // repeated presses.
        if (!HDUrl.isFastClick()) {
            goBack();
        }
        return true;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onClick(View view) {
        // Each case is guarded by HDUrl.isFastClick, so taps repeated within its window do
        // nothing.
        switch (view.getId()) {
            case R.id.iv_bar_left:
                if (!HDUrl.isFastClick()) {
                    goBack();
                }
                break;
            case R.id.btn_sugar_receive:
                if (!HDUrl.isFastClick()) {
                    // Old readings are cleared before asking for all data again, so the ALLDATA
                    // replies rebuild listData from empty and the count check can match.
                    listData.clear();
                    Log.e("tb", "btn_sugar_receive");
                    showDialog(true);
                    mTHservice.getAllData();//接收数据
                }
                break;
            case R.id.btn_sugar_allcount:
                if (!HDUrl.isFastClick()) {
                    mTHservice.getAllDataCount();
                }
                break;
            case R.id.btn_sugar_show:
                if (!HDUrl.isFastClick()) {
                    // Runs only when every announced reading has arrived; otherwise the click does
                    // nothing.
                    if (count == listData.size()) {
                        storedSugars = manager.getAllUpdata();
                        if (storedSugars != null || storedSugars.size() > 0) {
                            bs_lengh = manager.getAllUpdata().size();
                            manager.deleteSugar();
                        } else {
                            bs_lengh = 0;
                        }
                        // The reference value and time come from stored settings at each click, so
                        // a change made by setFilterObj applies to the next show.
                        ratio = Tools.getRatio(mContext).getRatio();
                        ratio_time = Tools.getRatio(mContext).getTime();
                        Log.e("tb", "ratio===" + ratio);
                        Log.e("tb", "ratio_time===" + ratio_time);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                        String s = Tools.getStartMonitor(mContext);
                        Date start_date = null;
                        try {
                            // A saved start that fails to parse ends the click with a toast before
                            // anything is drawn or uploaded.
                            start_date = format.parse(s);
                            // For a start of 08:00 the reference time is 08:18, and addRef
                            // receives that time along with ratio.
                            Date e_date = new Date(start_date.getTime() + (1000 * 60 * 18));//开始监测后18分钟
                            al.addRef(ratio, e_date);//参数：开始时间
                            listCurrent.clear();
                            for (int i = 0; i < listData.size(); i++) {
                                // Readings above 1500 have 1500 subtracted: 1620 becomes 120,
                                // while 900 stays 900.
                                if (listData.get(i) > 1500) {
                                    electric = listData.get(i) - 1500;
                                } else {
                                    electric = listData.get(i);
                                }
                                BS bsl = new BS();
                                bsl.setCurrent(electric);
                                // The time moves forward before it is used, so the first point
                                // falls 3 minutes after the reference: a start of 08:00 gives
                                // points at 08:21, 08:24 and so on.
                                e_date = new Date(e_date.getTime() + (1000 * 60 * 3));//3分钟一个点
                                bsl.setTime(e_date);
                                Log.e("tb", "current--" + bsl.getCurrent());
                                Log.e("tb", "time---" + bsl.getTime());
                                Log.e("tb", "bs---" + al.calcBloodGlucose(listData.get(i), e_date));
                                // listCurrent grows in step with i after the clear above, so
                                // listCurrent.get(i) on the following lines reads the value just
                                // added.
                                listCurrent.add(al.calcBloodGlucose(bsl.getCurrent(), e_date));
                                Log.e("tb", "电流值：---" + String.valueOf(listData.get(i)));
                                Log.e("tb", "血糖值：---" + String.valueOf(listCurrent.get(i)));
                                BloodSugar bs_b = new BloodSugar();
                                bs_b.setSuger(listCurrent.get(i));
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                bs_b.setDatetime(sdf.format(e_date.getTime()));
                                // Each computed value is stored with its minute-resolution time
                                // before the chart and upload read the store back.
                                manager.addUpdata(bs_b);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(mContext, "开始监测时间无效，无法计算血糖数据");
                            return;
                        }
                        // The chart shows every stored row, while only rows from index bs_lengh
                        // onward are uploaded; a bs_lengh of 0 uploads the whole list.
                        List<BloodSugar> bsList = manager.getAllUpdata();
                        if (bs_lengh == 0) {
                            bsListUpload = bsList;
                        } else {
                            bsListUpload = bsList.subList(bs_lengh, bsList.size());
                        }
                        showLineChart(bsList);
                        // One UUID serves a monitoring session: it is created on the first show,
                        // reused after that, and cleared to empty by the stop path.
                        if (Tools.getUUID(mContext).equals("")) {
                            uuid = UUID.randomUUID().toString();
                            Tools.saveUUID(mContext, uuid);
                        } else {
                            uuid = Tools.getUUID(mContext);
                        }
                        //上传血糖数据
                        upLoadData(bsListUpload, String.valueOf(ratio), ratio_time, uuid);
                    }
                }
                break;
            case R.id.btn_sugar_stop:
                if (!HDUrl.isFastClick()) {
                    // The saved status picks the action: when monitoring is on, this stops it and
                    // tears the page down; when it is off, it only asks the service to start.
                    if (Tools.getStatus(mContext)) {
                        //将保存的参比时间，参比值和 UUID 清空
                        Tools.saveGoingTest(mContext, false);
                        // Resetting ratio to 0 lets the next setFilterObj take the reference from
                        // UserData again.
                        Tools.saveRatio(mContext, 0, "0");
                        Tools.saveUUID(mContext, "");
                        mTHservice.stopMonitor();
                        mTHservice.disConnection();//断开连接
                        Log.e("tb", "mGattUpdateReceiver---" + mGattUpdateReceiver);
                        // The receiver is unregistered here and Glu is set true right after, so
                        // onDestroy skips a second unregister, which would throw
                        // IllegalArgumentException.
                        mContext.unregisterReceiver(mGattUpdateReceiver);
                        Tools.saveGlu(mContext, true);
                        unbindTHservice();
                        ToastUtils.showUI(mContext, "停止成功", Toast.LENGTH_SHORT);
                        Log.e("tb", "移除tH服务绑定--" + Tools.getGlu(mContext));
                        goBack();
                    } else {
                        mTHservice.startMonitor();
                        ToastUtils.showUI(mContext, "开始监测", Toast.LENGTH_SHORT);
                        Log.e("tb", "开始监测");
                    }
                }
                break;
            case R.id.btn_sugar_status:
                if (!HDUrl.isFastClick()) {
                    // The reply comes back as a STATUS broadcast, which updates the stop button
                    // label.
                    mTHservice.getMonitorStatus();
                }
                break;
        }
    }

    /**
     * Entries use x = index + 1, so the first stored row sits at x 1; the marker callback depends
     * on this when it reads index - 1.
     */
    private void showLineChart(List<BloodSugar> list) {
        mFormat = new DecimalFormat("#,###.##");
        values1 = new ArrayList<>();
        values2 = new ArrayList<>();

        //has data
        for (int i = 0; i < list.size(); i++) {
            blood_sugar = list.get(i);
            String strsugar = String.valueOf(blood_sugar.getSuger());
            if (strsugar != null) {

                float sugarValue = 0;
                try {
                    // If the text does not parse, the point is plotted at 0 and drawing goes on.
                    sugarValue = Float.parseFloat(strsugar);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Entry value = new Entry(i + 1, sugarValue);
                values1.add(value);
            }
        }

        for (int i = 0; i < list.size(); i++) {
            blood_sugar = list.get(i);
            String strsugar = String.valueOf(blood_sugar.getSuger());
            if (strsugar != null) {

                float sugarValue = 0;
                try {
                    sugarValue = Float.parseFloat(strsugar);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Entry value = new Entry(i + 1, sugarValue);
                values2.add(value);
            }
        }

        // The drawables and colors follow the order of the data sets, and toggleFilled uses them
        // for the fills.
        Drawable a = ContextCompat.getDrawable(mContext, R.drawable.chart_thisyear_blue);
        Drawable b = ContextCompat.getDrawable(mContext, R.drawable.chart_fragment_xuetang);
        Drawable[] drawables = {a, b};
        int[] colors = {Color.parseColor("#FFFFFF"), Color.parseColor("#ff99cc")};
        int size = list.size();
        String legend1 = "";
        String lengedName;

        // An empty list leaves the legend name blank.
        if (size > 0) {
            lengedName = "血糖";
        } else {
            lengedName = "";
        }
        String[] lengeds = {legend1, lengedName};

        this.updateLinehart(list, list, lineChart, colors, drawables, "", values1, values2, lengeds);
    }

    private void updateLinehart(final List<BloodSugar> yoyList, final List<BloodSugar> list,
                                LineChart lineChart, int[] mcolors, Drawable[] mdrawables, final String unit,
                                List<Entry> values1, List<Entry> values2, String[] legends) {
        // values2 is passed first, so the data sets run in the reverse of the parameter order;
        // colors, drawables and legends pair with this order.
        List<Entry>[] listEntry = new ArrayList[]{(ArrayList<Entry>) values2, (ArrayList<Entry>) values1,};

        LineChartEntity entity = new LineChartEntity(yoyList, lineChart, listEntry, legends, mcolors,
                Color.parseColor("#999999"), 12);
        // LineChartEntity receives the chart, entries, legends and colors; the calls below only
        // adjust what it set up.
        entity.drawCircle(true);
        //是否可以缩放x轴
        lineChart.setScaleMinima(1f, 1f);
        toggleFilled(entity, mdrawables, mcolors);
        // 线模式为圆滑曲线（默认直线）
        entity.setLineMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        entity.initLegend(Legend.LegendForm.CIRCLE, 12, Color.parseColor("#999999"));
        entity.updateLegendOrientation(Legend.LegendVerticalAlignment.TOP,
                Legend.LegendHorizontalAlignment.RIGHT, Legend.LegendOrientation.HORIZONTAL);


        // The first formatter blanks any label whose formatted text has a decimal point: 2 shows
        // as "2", 2.5 formats to "2.5" and is hidden, and 1 is always shown. The second appends
        // unit to each label.
        entity.setAxisFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // "value" represents the position of the label on the axis (x or y)
                if (value == 1) {
                    return mFormat.format(value);
                }
                String val = mFormat.format(value);
                if (val.contains(".")) {
                    return "";
                }
                return val;
            }
        }, new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // "value" represents the position of the label on the axis (x or y)
                return mFormat.format(value) + unit;
            }
        });

        // unit is the empty string passed by showLineChart, so values would show as bare numbers;
        // setDrawValues(false) at the end hides them.
        entity.setDataValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return mFormat.format(value) + unit;
            }
        });

        // custom MarkView
        final NewMarkerView markerView = new NewMarkerView(mContext, R.layout.custom_marker_view_layout);

        markerView.setCallBack(new NewMarkerView.CallBack() {
            @Override
            public void onCallBack(float value, String pa) {
                // The marker's x value maps back to the list: x 3 reads row 2 and shows its time
                // and value. Negative indexes and indexes past the list size leave the text
                // unchanged.
                int index = (int) value;
                if (index < 0) {
                    return;
                }
                if (index > yoyList.size()) {
                    return;
                }
                String word = "";
                if (index <= yoyList.size()) {
                    String yoy = "";
                    isEmpty(yoy);
                    yoy = yoyList.get(index - 1).getDatetime()
                            +
                            "  " +
                            mFormat.format(yoyList.get(index - 1).getSuger()) + unit;
                    word = yoy;
                }

                markerView.getTvContent().setText(word);
            }
        });
        entity.setMarkView(markerView);

        // Value labels are turned off on the data that the entity attached to the chart.
        LineData data = lineChart.getData();
        //不显示数值
        data.setDrawValues(false);
    }

    /**
     * 切换填充
     */
    private void toggleFilled(LineChartEntity entity, Drawable[] mdrawables, int[]
            mcolors) {
        // Drawable fills are passed only on API 18 and above; older versions get null and use only
        // the colors.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            entity.toggleFilled(mdrawables, mcolors, true);
        } else {
            entity.toggleFilled(null, mcolors, true);
        }
    }

    /**
     * 判断一个字符串是否为空或只含空白字符
     *
     * @param str
     * @return true 为空或只含空白字符，false 为含有其它字符
     */
    public static boolean isEmpty(String str) {
        // Only space, tab, carriage return and newline count as blank: "\t \n" gives true, while "
        // a" gives false.
        if (str == null || "".equals(str))
            return true;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Glu false means the receiver is still registered; after cleanup it is set to true so a
        // later call skips this block.
        super.onDestroy();
        Log.e("tb", "Tools.getGlu(mContext)----" + Tools.getGlu(mContext));
        if (!Tools.getGlu(mContext)) {
            Log.e("tb", "123");
            mContext.unregisterReceiver(mGattUpdateReceiver);
            unbindTHservice();
            Tools.saveGlu(mContext, true);
        }

    }

    protected void unbindTHservice() {
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound, and
            // the catch swallows it, so a second call has no effect.
            mContext.unbindService(mServiceConnection);
        } catch (Exception e) {

        }
    }

    /**
     * Posting to the UI thread lets any thread call this. true shows the dialog, creating it once,
     * and starts a 30-second timeout; false dismisses it and drops it so pending timeouts find
     * null.
     */
    private void showDialog(final boolean type) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type) {
                    if (dialog == null) {
                        dialog = ProgressDialog.show(mContext, null, "正在连接设备...");
                        Dialogdis();
                    } else {
                        dialog.show();
                        Dialogdis();
                    }
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
        });
    }

    private Handler mHandler = new Handler();
    /**
     * Timeout in milliseconds: 30000 is 30 seconds.
     */
    private final int TIME_WAIT = 30000;//30秒连接不上则提示

    /**
     * Each call queues its own delayed task. If the dialog has not been dismissed by
     * showDialog(false) within 30 seconds, it is dismissed and a device-not-found toast appears.
     * The field is not nulled here, so the next showDialog(true) shows the same dialog again.
     */
    private void Dialogdis() {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                        ToastUtils.showShort(mContext,"没有搜寻到设备，请您重新尝试");
                    }
                }
            }, TIME_WAIT);
    }

    private void upLoadData(List<BloodSugar> bsListUpload, String ratio, String ratio_time, String uuid) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        // Each row becomes an object with gluValue and measureTime; a JSONException drops only
        // that row. An empty list still posts, with gljson as [].
        int uploadCount = bsListUpload.size();
        for (int i = 0; i < uploadCount; i++) {
            try {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("gluValue", bsListUpload.get(i).getSuger());
                jsonObject1.put("measureTime", bsListUpload.get(i).getDatetime());
                jsonArray.put(jsonObject1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String personInfos = jsonArray.toString();
        Log.e("tb", "personInfos---" + personInfos);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The form field names are those the server expects: type carries the session UUID, gluNum
        // the reference value and cbztime its time.
        builder.addFormDataPart("userid", Tools.getUserID(mContext));
        builder.addFormDataPart("emid", Tools.getEmid(mContext));
        builder.addFormDataPart("cbztime", ratio_time);
        builder.addFormDataPart("type", uuid);
        builder.addFormDataPart("device", deviceName);
        builder.addFormDataPart("gluNum", ratio);
        builder.addFormDataPart("gljson", personInfos);

        // Success only logs; failure logs the code and message and shows an upload-failed toast.
        HDUrl.okPostFrom("https://test.api.example/EmUploadDataController/UploadDtGlData.do",
                builder.build(),
                new OkHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("tb", "Tools.getEmid(mContext)--" + Tools.getEmid(mContext));
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.e("tb", "upload error---" + code + "," + message);
                        ToastUtils.showUI(mContext, "血糖数据上传失败", Toast.LENGTH_SHORT);
                    }
                });
    }


}
