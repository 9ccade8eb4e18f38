/*
 * Runs an Android bound service that drives a Bluetooth LE current and voltage logger through
 * Bt4ThFacadeSingleton and reports results to the UI as broadcasts. Each public command method
 * sends a request tagged with one of the int command codes. Answers arrive asynchronously through
 * bt4ThSuccess, bt4ThElec and the connect or disconnect callbacks, which log, broadcast and, for
 * indexed sample arrays, append CSV rows to the stream opened in onCreate. bindBluetooth starts
 * the connection, a connect triggers authorization, and a successful authorization sets the bound
 * flag, starts a watchdog timer and requests the data count. The fields running, index, allCount,
 * MaxNum and ps are shared by the callbacks, the timer thread and export.
 */
package com.telronia.android.service;

import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.telronia.android.view.DynamicSugarViewPage;
import com.sanme.cgmadi.bluetooth4.Bt4ThCallback;
import com.sanme.cgmadi.bluetooth4.Bt4ThFacadeSingleton;
import com.sanme.cgmadi.bluetooth4.impl.IBtConnectionImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class THservice extends Service implements Bt4ThCallback {
    DynamicSugarViewPage deviceControlActivity;

    /**
     * Created in onCreate with this service as owner; it holds the adapter, the device address,
     * the bound flag and the scan and bind timers used during connection.
     */
    public THConnect<THservice> mThConnect;
    /**
     * Index of the latest live sample reported by bt4ThElec; the watchdog passes it to
     * getAllDataFromIndex to fetch data from that point.
     */
    private int index = 0;

    boolean isStatus;// 当前是否为监测状态
    int myCount;
    int allCount = 0;//数据总数计数
    /**
     * Set from the getAllDataCount answer; export compares the running row number against it to
     * detect the last exported row.
     */
    int MaxNum=0 ;// 最大数据量
    double currentNum = 0.0;//当前数据值
    String myLog = "";
    String allLog = "";
    public PrintStream ps;

    /**
     * Set true by each bt4ThElec call and reset to false on every watchdog tick, so a tick that
     * finds it false means no live sample arrived during the last period.
     */
    private boolean running = false;

    /**
     * Each of these strings is used both as the broadcast action and as the extra key holding the
     * payload, so a receiver filters and reads with the same constant.
     */
    public static final String MY_VALUE = "THservice.MY_VALUE";

    public static final String MY_LOG = "THservice.MY_LOG";
    public static final String MY_LOG_UPDATE_NAME = "THservice.MY_LOG_UPDATE_NAME";
    public static final String ACTION_CONNECT_SUCESS = "THservice.ACTION_CONNECT_SUCESS";
    public static final String ACTION_DISCONNECT = "THservice.ACTION_DISCONNECT";

    public static final String ACTION_ALLCOUNT = "THservice.ALLCOUNT";
    public static final String ACTION_ALLDATA = "THservice.ALLDATA";

    public static final String ACTION_STATUS = "THservice.STATUS";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("tb","......THservice onCreate");
        // Runs before the connection object exists; the file name comes from
        // DynamicSugarViewPage.mDeviceName as it is at creation time.
        newFile();// 新建文件，覆盖原文件

        mThConnect = new THConnect<THservice>(this);
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // The adapter must be set before any connectTh call made by bindBluetooth or disConnectTh.
        mThConnect.mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Shutdown stops the watchdog timer, both THConnect timers and its worker thread, so no
        // callback keeps firing into a destroyed service.
        if (monitorTimer != null) {
            monitorTimer.cancel();
        }
        mThConnect.stopScanTimer();
        mThConnect.stopBindTimer();
        mThConnect.mThread.interrupt();

        System.gc();
    }



    // DOAuthorization 执行授权
    //StartMonitor 执行监测
    //StopMonitor 停止监测
    //SetTime 执行设备时间同步
    public void doAuthorization() {
        // The request is tagged with code 12, but bt4ThSuccess has no case for 12, so its success
        // produces no log or broadcast; only code 14, sent from bt4ThConnectSucess, reaches the
        // authorization handling.
        Bt4ThFacadeSingleton.getInstance().doAuthorization(this,
                doAuthorization);// 发送授权指令。
    }


    public void startMonitor() {
        Bt4ThFacadeSingleton.getInstance().startMonitor(this,
                startMonitor);// 发送监测指令。
    }

    public void stopMonitor() {
        Bt4ThFacadeSingleton.getInstance().stopMonitor(this,
                stopMonitor);// 发送停止监测
    }


    public void setTime() {
        Bt4ThFacadeSingleton.getInstance().setTime(this, setTime);
    }

    public void getTime() {
        Bt4ThFacadeSingleton.getInstance().getTime(this, getTime);
    }

    public void getMonitorStatus() {
        Bt4ThFacadeSingleton.getInstance().getMonitorStatus(this,
                getMonitorStatus);// 判断当前设备是否为监测状态
        Log.e("tb","监测状态监测状态监测状态");
    }

    /**
     * The answer comes back under code 3, where every returned value is numbered and passed to
     * export.
     */
    public void getNumberDataFromIndex(int old, int now) {
        Bt4ThFacadeSingleton.getInstance().getNumberDataFromIndex(this,
                getNumberDataFromIndex, old, now);
        // 获取指定序号附近的数据。 old:起始序号。 now:期望获取的数据条数。
    }


    /**
     * The watchdog calls this with the last live index; the answer under code 4 is only printed.
     */
    public void getAllDataFromIndex(int now) {
        Bt4ThFacadeSingleton.getInstance().getAllDataFromIndex(this,
                getAllDataFromIndex, now);
        // 获取指定序号之后的所有数据。 now:起始序号。

    }

    public void getAllDataCount() {
        Bt4ThFacadeSingleton.getInstance().getAllDataCount(this,
                getAllDataCount);// 获取数据总条数
    }

    /**
     * The answer under code 6 is broadcast one value at a time with ACTION_ALLDATA.
     */
    public void getAllData() {
        Bt4ThFacadeSingleton.getInstance().getAllData(this, getAllData);// 发送获取所有数据指令
    }

    public void getName() {
        Bt4ThFacadeSingleton.getInstance().getName(this, getName);// 发送获取设备名称指令。结果随Bt4ThCallback返回。
    }

    public void setName(String name) {
        Bt4ThFacadeSingleton.getInstance().setName(this, setName, name);// 发送设置设备名称指令。
    }

    public void getMaxNumber() {
        Bt4ThFacadeSingleton.getInstance().getMaxNumber(this, getMaxNumber);// 发送获取数量最大值指令。
    }


    public void getVersion() {
        Bt4ThFacadeSingleton.getInstance().getVersion(this, getVersion);// 获取版本号。
    }

    public void getVoltage() {
        Bt4ThFacadeSingleton.getInstance().getVoltage(this, getVoltage);// 发送获取电压指令。
    }

    /**
     * Each request passes one of these codes to the facade, which hands the same value back as the
     * command argument of bt4ThSuccess or bt4ThFailure to select the switch case, so the values
     * must stay distinct.
     */
    public static final int startMonitor = 1;
    public static final int stopMonitor = 2;
    public static final int getNumberDataFromIndex = 3;
    public static final int getAllDataFromIndex = 4;
    public static final int getAllDataCount = 5;
    public static final int getAllData = 6;
    public static final int getName = 7;
    public static final int getMaxNumber = 8;
    public static final int disConnection = 9;
    public static final int getSn = 10;
    public static final int getVersion = 11;
    public static final int doAuthorization = 12;
    public static final int getVoltage = 13;
    public static final int getAuth = 14;
    public static final int getMonitorStatus = 15;
    public static final int setName = 16;
    public static final int setTime = 17;
    public static final int getTime = 18;

    private void putLog(String my_log) {
        Intent i = new Intent();
        i.putExtra(MY_LOG, my_log);
        i.setAction(MY_LOG);
        sendBroadcast(i);
    }

    /**
     * Name answers use their own action so the UI can tell a device name apart from ordinary
     * status text.
     */
    private void putLogOfUpdateName(String my_log) {
        Intent i = new Intent();
        i.putExtra(MY_LOG_UPDATE_NAME, my_log);
        i.setAction(MY_LOG_UPDATE_NAME);
        sendBroadcast(i);
    }

    private void putAllData(double my_log) {
        Intent i = new Intent();
        i.putExtra(ACTION_ALLDATA, my_log);
        i.setAction(ACTION_ALLDATA);
        sendBroadcast(i);
    }

    private void putAllDataCount(int count) {
        Intent i = new Intent();
        i.putExtra(ACTION_ALLCOUNT, count);
        i.setAction(ACTION_ALLCOUNT);
        sendBroadcast(i);
    }

    private void putStatus(boolean myStatus) {
        Intent i = new Intent();
        i.putExtra(ACTION_STATUS, myStatus);
        i.setAction(ACTION_STATUS);
        sendBroadcast(i);
    }

    /**
     * Failed commands are ignored: nothing is broadcast and nothing is retried.
     */
    @Override
    public void bt4ThFailure(int command) {
    }

    @Override
    public void bt4ThSuccess(int command, Object objParam) {
        switch (command) {
            case startMonitor:
                myLog = "startMonitor执行成功: true。";

                putLog(myLog);
                System.out.println(myLog);

                break;

            case stopMonitor:
                stopMonitorTimer();// 停止定时器

                myLog = "stopMonitor执行成功:true。";
                putLog(myLog);
                System.out.println(myLog);

                break;

            case getNumberDataFromIndex:

                myLog = "getNumberDataFromIndex执行成功:true。";

                putLog(myLog);
                System.out.println(myLog);
                // Each value gets a row number counted from 1; for example the array {0.5, 0.7}
                // gives the rows "1,0.5" and "2,0.7" and sets the progress dialog to 1, then 2.
                Double[] dataArrOfIndex = (Double[]) objParam;
                for (Double aDouble : dataArrOfIndex) {
                    allCount++;
                    System.out.println("getNumberDataFromIndex执行成功:"
                            + "序号：" + allCount +" 电流值："+ aDouble);


                    /* 保存数据 */
                    export(aDouble);

                }
                // Like getAllData, each request numbers its rows and export progress from 1.
                allCount = 0;
                break;

            case getAllDataFromIndex:

                myLog = "getAllDataFromIndex执行成功:true。";

                putLog(myLog);

                System.out.println(myLog);
                Double[] dataArr = (Double[]) objParam;
                for (Double aDouble : dataArr) {
                    System.out.println("getAllDataFromIndex执行成功:" + aDouble);

                }
                break;

            case getAllDataCount:

                // The parameter is turned into text and parsed, so an Integer or a numeric string
                // works; text that is not a plain integer, such as "5.0", throws
                // NumberFormatException.
                myCount = Integer.parseInt(objParam + "");

                putAllDataCount(myCount);

                System.out.println(myLog);
                // Export compares row numbers with this value, so the count should be known before
                // indexed data is exported.
                MaxNum = Integer.parseInt(objParam + "");// 数据总条数
                break;

            case getAllData:

                System.out.println(myLog);

                Double[] dataArr_AllData = (Double[]) objParam;
                // Here the numbering only labels console output; each value is broadcast
                // separately for the UI to collect.
                for (Double aDouble : dataArr_AllData) {
                    allCount++;
                    System.out.println("getAllData执行成功:"
                            + "序号：" + allCount +" 电流值："+ aDouble);
                    currentNum = aDouble;
                    /* 发送广播 */
                    putAllData(currentNum);
                }
                allCount = 0;
                break;

            case getName:
                myLog = objParam.toString();
                Log.e("tb","getName---"+myLog);

                putLogOfUpdateName(myLog);
                System.out.println("getName执行成功:" + myLog);
                break;

            case getMaxNumber:

                myLog = "getMaxNumber执行成功:" + objParam;
                putLog(myLog);
                System.out.println(myLog);
                break;

            case disConnection:

                myLog = "disConnection执行成功:" + objParam;

                putLog(myLog);

                System.out.println(myLog);
                break;

            case getVoltage:
                Double volt = (Double) objParam;
                myLog = "getVoltage执行成功,电压为：" + objParam;

                putLog(myLog);

                System.out.println(myLog);
                break;

            case getAuth: // 授权成功，执行读取数据
                // Clearing the flag makes any later drop trigger a reconnect, because only
                // disConnection sets it.
                normal_dis_connection = false;
                mThConnect.setBinded(true);
                // 授权成功，停止绑定定时器
                mThConnect.stopBindTimer();
                // The old timer and task are cancelled first, because a TimerTask can be scheduled
                // only once and a second running timer would duplicate the checks.
                stopMonitorTimer();
                // The first check comes 660000 ms (11 minutes) after authorization, then one every
                // 240000 ms (4 minutes).
                monitorTimeVoid(660000,240000);
                myLog = "getAuth执行成功: true。";
                putLog(myLog);
                System.out.println(myLog);
                // Its answer sets myCount and MaxNum and is broadcast as ACTION_ALLCOUNT.
                getAllDataCount();// 获取数据总条数
                break;

            case getSn:

                myLog = "getSn执行成功:" + objParam;
                putLog(myLog);

                System.out.println(myLog);
                break;

            case getVersion:
                myLog = "getVersion执行成功:" + objParam.toString();
                putLog(myLog);

                System.out.println(myLog);
                break;

            case getMonitorStatus:

                // The parameter is expected to be a Boolean; the value is kept in isStatus and
                // broadcast as ACTION_STATUS.
                isStatus = (Boolean) objParam;

                putStatus(isStatus);

                System.out.println(myLog);
                break;

            case setName:
                myLog = objParam.toString();
                putLogOfUpdateName(myLog);

                System.out.println("setName执行成功:" + myLog);
                break;

            case setTime:
                myLog = "setTime时间为：" + (String) objParam;
                putLog(myLog);

                System.out.println(myLog);

                break;


            case getTime:
                myLog = "getTime时间为："+(String) objParam;
                putLog(myLog);

                System.out.println(myLog);
                break;

        }

    }

    @Override
    public void bt4ThElec(Integer index, Double elec, Double volt) {
        // Marking live data here makes the next watchdog tick skip the catch-up request.
        running = true;
        this.index = index;
        System.out.println("返回电流" + "bt4ThElec：电流序号：" + index + " 电流值：" + elec + " volt:"
                + volt);

        Intent i = new Intent();

        // This local variable shadows the myLog field, which stays unchanged.
        String myLog = "序号：" + index + " 电流：" + elec + " 电压:" + volt;

        i.putExtra(MY_VALUE, myLog);
        i.setAction(MY_VALUE);
        sendBroadcast(i);
    }

    // 连接成功，发送授权指令
    @Override
    public void bt4ThConnectSucess() {


        System.out.println(">-->已连接成功");
        // Authorization is tagged with getAuth so that its success reaches the getAuth case, which
        // completes the binding.
        Bt4ThFacadeSingleton.getInstance().doAuthorization(this, getAuth);
        Intent i = new Intent();
        i.setAction(ACTION_CONNECT_SUCESS);
        sendBroadcast(i);

    }

    @Override
    public void disConnectTh(UUID[] BluetoothGattCharacteristics) {
        // 断开连接后重新连接
        System.out.println("断开了连接");
        // The bound state and bind timer are cleared on every drop, before the decision to
        // reconnect.
        mThConnect.setBinded(false);
        mThConnect.stopBindTimer();
        // Every disconnect callback clears the bound state; a new connection attempt starts unless
        // disConnection requested it.
        if (!normal_dis_connection) {
            // The reconnect uses the same arguments as bindBluetooth and reuses the address stored
            // there.
            mThConnect.connectTh(0,90000,true);
        }
        Intent i = new Intent();
        i.setAction(ACTION_DISCONNECT);
        sendBroadcast(i);

    }

    // 绑定蓝牙，在有mac地址的情况下
    public void bindBluetooth(String address) {
        // The address is stored before connectTh runs, so the connection targets it; if THConnect
        // already reports a binding, only a message is printed.
        this.mThConnect.setmAddress(address);

        if (mThConnect.isBinded()) {
            System.out.println("已绑定");
        } else {
            System.out.println("未绑定，准备绑定");
            // 该设备未绑定手机
            System.out.println("TestBt4Th:-->" + mThConnect.getmAddress() + " initBt failure");// 打印该BLE设备的mac地址。
            // The connection layer is initialized with this service before connecting, so its
            // events can reach this object.
            IBtConnectionImpl.getInstance().initialize(this);

            mThConnect.connectTh(0,90000,true);
        }
    }

    /**
     * 手动断开蓝牙
     */
    public void disConnection() {
        System.out.println("手动断开连接");
        // The flag is set before the request, so the resulting disConnectTh call sees it and does
        // not reconnect.
        normal_dis_connection = true;
        Bt4ThFacadeSingleton.getInstance().disConnection(this, disConnection);
    }

    private boolean normal_dis_connection = false;

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    /**
     * In-process clients get the service instance itself through this binder and call its public
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public THservice getService() {
            return THservice.this;
        }
    }
    /**
     * monitor
     */

    Timer monitorTimer = null;
    MonitorTimerTask monitorTimerTask = null;


    /**
     * A task is created lazily and reused until stopMonitorTimer clears it, because a cancelled
     * TimerTask cannot be scheduled again.
     */
    public MonitorTimerTask getMonitorTimerTask(){
        if (monitorTimerTask == null){
            monitorTimerTask = new MonitorTimerTask();
        }
        return monitorTimerTask;
    }

    public void monitorTimeVoid(long waitTime,long period) {

        //waitTime 为延迟时间
        System.out.println("@DEV-->> 启动监测数据发送定时器,waitTimem: " + waitTime);

        // A new Timer is created on each call without cancelling the previous one, so callers run
        // stopMonitorTimer first, as the getAuth case does.
        monitorTimer = new Timer();
        monitorTimer.schedule(getMonitorTimerTask(),
                waitTime,
                period);

    }

    /**
     * Both references are set to null so the next monitorTimeVoid call gets a fresh task and
     * timer.
     */
    public void stopMonitorTimer() {
        if (monitorTimerTask != null) {
            monitorTimerTask.cancel();
            monitorTimerTask = null;
        }
        if (monitorTimer != null) {
            monitorTimer.cancel();
            monitorTimer = null;
        }
    }



    private class MonitorTimerTask extends TimerTask {

        @Override
        public void run() {
            System.out.println("@DEV-->> 时间到！");
            if (running) {
                System.out.println("@DEV-->> 接收数据正常");
            } else {
                System.out.println("@DEV-->> 接收数据不正常，主动获取");
                // This runs on the Timer thread, not on the thread that delivers Bluetooth
                // callbacks.
                getAllDataFromIndex(index);
            }
            running = false;
        }
    }

    /**
     * 导出CSV
     */
    private void export(Double aDouble) {

        // Rows are written only while the static export flag is on; each row is "rowNumber,value",
        // and the same number drives the progress dialog.
        if (DynamicSugarViewPage.BOO_EXPORT) {// 保存文件
            String traveInfo = null;
            traveInfo = allCount + ","
                    + aDouble ;
            WriteStringToFile(traveInfo);

            DynamicSugarViewPage.mypDialog.setProgress(allCount);
            // allCount restarts at 1 for each response, so with MaxNum 200 the completion message
            // appears only when a single response contains a 200th value.
            if(allCount == MaxNum){
                DynamicSugarViewPage.mypDialog.setMessage("数据导出完成！");
            }
        }
    }

    public void WriteStringToFile(String str) {

        ps.println(str);

    }

    protected String writerTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append("序号").append(",").append("电流值");
        String temp = null;
        try {
            // Encoding to bytes and decoding as UTF-8 keeps the header text as long as the
            // platform default charset is UTF-8; the catch cannot fire, since every Java platform
            // must support UTF-8.
            temp = new String(sb.toString().getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return temp.toString();
    }

    public void newFile() {
        File csvFile;

        FileOutputStream fis;
        try {
            csvFile = new File(getSDPath());// 文件地址
            // FileOutputStream opens without append mode, so an existing file of that name is
            // truncated and each new service starts with just the header row.
            fis = new FileOutputStream(csvFile);
            ps = new PrintStream(fis);
            Log.e("tb","ps-"+ps);
            ps.println(writerTitle());// 标题内容

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        }

        // getName keeps only the last path segment, so a device name "A/B" yields the file "B.csv"
        // in the storage root.
        String fileName = new File(DynamicSugarViewPage.mDeviceName + ".csv").getName();
        return sdDir.toString() + "/" + fileName;
    }

    //打开csv文件

    public void openFile() {
        // This rebuilds the path used by newFile, so it points to the same file only while
        // mDeviceName is unchanged.
        File file = new File(getSDPath());
        Intent intent = new Intent();
        // A service has no activity task of its own, so starting an activity from here needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // A file scheme Uri is passed as plain text for whichever app handles ACTION_VIEW.
        Uri uri = Uri.fromFile(file);
        intent
                .setDataAndType(
                        uri,
                        "text/plain");
        startActivity(intent);

    }


}
