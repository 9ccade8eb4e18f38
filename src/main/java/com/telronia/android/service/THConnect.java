/*
 * Finds a Bluetooth LE device at mAddress and keeps connecting to it. Calling connectTh with scan
 * on starts a timer that restarts LE scanning every minute and makes sure a watcher thread is
 * running. The scan callback sets mScanning when the address matches and stops that timer. The
 * watcher polls every 50 ms; on a match it stops scanning and calls connectTh without scan, which
 * schedules a bind timer. That timer calls the facade's connectTh until setBinded(true) is called.
 * mAddress and mBluetoothAdapter must be set before scanning.
 */
package com.telronia.android.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.sanme.cgmadi.bluetooth4.Bt4ThCallback;
import com.sanme.cgmadi.bluetooth4.Bt4ThFacadeSingleton;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 血糖仪绑定
 *
 * @param <T>
 */
public class THConnect<T extends Context & Bt4ThCallback> {

    public static final boolean NO_SCAN_BLE = false;
    public static final boolean SCAN_BLE = true;

    private Timer mBindTimer = null;
    private BindTimerTask mBindTimerTask = null;
    private Timer mScanTimer = null;
    private ScanTimerTask mScanTimerTask = null;

    /**
     * Prevents a second bind timer from being scheduled; only stopBindTimer resets it.
     */
    private boolean isStartTimer = false;
    // 1分钟重新扫描
    private static final long SCAN_PERIOD = 1000 * 60 * 1;
    /**
     * Set from outside through setBinded; the bind task only reads it.
     */
    private boolean isBinded = false;
    /**
     * Volatile because the scan callback writes it and the watcher thread reads it.
     */
    private volatile boolean mScanning = false;
    /**
     * Set by scanLeDevice; both flags must be true to trigger a connection, so a stale match from
     * an earlier scan cannot start one.
     */
    private volatile boolean mStartScan = false;
    private String mAddress;
    public BluetoothAdapter mBluetoothAdapter;
    private T context;

    public THConnect(T context) {
        super();
        this.context = context;
        // A Thread object can be started only once; ScanListener starts it on the first scan tick.
        mThread = new Thread(new MThread());
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so the stop methods null these fields and
     * the getters create fresh tasks.
     */
    public BindTimerTask getBindTimerTask() {
        if (mBindTimerTask == null) {
            mBindTimerTask = new BindTimerTask();
        }
        return mBindTimerTask;
    }

    public ScanTimerTask getScanTimerTask() {
        if (mScanTimerTask == null) {
            mScanTimerTask = new ScanTimerTask();
        }
        return mScanTimerTask;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public boolean isStartTimer() {
        return isStartTimer;
    }

    public void setStartTimer(boolean isStartTimer) {
        this.isStartTimer = isStartTimer;
    }

    public boolean isBinded() {
        return isBinded;
    }

    public void setBinded(boolean isBinded) {
        this.isBinded = isBinded;
    }

    private class BindTimerTask extends TimerTask {

        public void run() {
            // Retries each period until isBinded is true; the timer keeps firing after binding
            // until stopBindTimer is called.
            if (!isBinded) {
                System.out.println("执行连接...");
                // 开始连接
                Bt4ThFacadeSingleton.getInstance().connectTh(context, mAddress);
            } else {
                System.out.println("已经绑定成功,不执行重连");
            }
        }
    }

    private class ScanTimerTask extends TimerTask {

        public void run() {
            // 如果还没有扫描到设备，则继续扫描
            if (!mScanning) {
                // BLE扫描
                System.out.println("继续扫描。。。");
                // 清空
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                // Starts the watcher thread if it is not yet alive.
                ScanListener();
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        }
    }

    private void scanLeDevice() {
        System.out.println("开始扫描蓝牙设备。。");
        mStartScan = true;
        // Clears any earlier match so the new scan must find the device again.
        mScanning = false;

        // 清除定时器设置
        stopScanTimer();

        mScanTimer = new Timer();
        // The first tick runs at once, then every SCAN_PERIOD.
        mScanTimer.schedule(getScanTimerTask(), 0, SCAN_PERIOD);
    }

    public Thread mThread;

    private class MThread implements Runnable {

        @Override
        public void run() {
            System.out.println("xunhuanxunhuanxunhuanxunhuan");
            while (true) {
                if (mScanning && mStartScan) {
                    // 如果找到设备立刻停止扫描，并连接ThClient
                    mStartScan = false;
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    // Schedules bind attempts at once and every 90 s; it does nothing if a bind
                    // timer is already running.
                    connectTh(0, 90000L, THConnect.NO_SCAN_BLE);
                }
                // Polls every 50 ms; an interrupt ends the thread.
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        }
    }

    private void ScanListener() {
        if (!mThread.isAlive()) {
            System.out.println("线程未启动，启动");
            // 如果线程未启动，启动线程
            mThread.start();
        }

    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // 获取搜索到的设备地址一致时，开始连接
            if (getmAddress().equals(device.getAddress())) {
                mScanning = true;
                System.out.println("已搜索到。。。");

                // 清空定时器设置
                stopScanTimer();
            }
        }

    };

    /**
     * 进行连接血糖仪操作
     *
     * @param delay
     * @param period
     */
    public synchronized void connectTh(long delay, long period, boolean isScan) {

        // When isScan is true, delay and period are ignored.
        if (isScan) {
            scanLeDevice();
        } else {
            // 替换成新的定时去，不断去连接
            if (!isStartTimer) {
                // 清除定时器设置
                stopBindTimer();
                mBindTimer = new Timer();
                mBindTimer.schedule(getBindTimerTask(), delay, period);
                isStartTimer = true;
            }
        }


    }

    public synchronized void stopBindTimer() {
        if (mBindTimerTask != null) {
            // Cancelling the task first keeps it from running again; Timer.cancel then discards
            // the timer's thread.
            mBindTimerTask.cancel();
            mBindTimerTask = null;
        }
        if (mBindTimer != null) {
            mBindTimer.cancel();
            mBindTimer = null;
            System.out.println("绑定TH定时任务已停止。。。");
        }
        // Reset so the next connectTh call can schedule a new bind timer.
        isStartTimer = false;
    }

    public synchronized void stopScanTimer() {
        if (mScanTimerTask != null) {
            mScanTimerTask.cancel();// 将原任务从队列中移除
            mScanTimerTask = null;
            System.out.println("清空mScanTimerTask...");
        }
        if (mScanTimer != null) {
            mScanTimer.cancel();
            mScanTimer = null;
            System.out.println("关闭清空mScanTimer...");
        }

    }

}
