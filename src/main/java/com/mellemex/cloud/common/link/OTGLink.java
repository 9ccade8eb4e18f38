/*
 * Exposes one USB device, picked by a fixed vendor and product ID, as a Link through the Android
 * USB host API. connect() looks for that device and either asks for permission or opens it at
 * once. When permission is needed, the result arrives later through the broadcast receiver, which
 * calls the private connect(UsbDevice). That method opens the device, claims interface 0 and takes
 * its first two endpoints for bulk read and write. Results go to OTGLinkListener, and `connected`
 * tracks the state. disconnect() also unregisters the receiver, so after it only a new connect()
 * will handle permission and detach broadcasts again.
 */
package com.mellemex.cloud.common.link;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class OTGLink implements Link {

    public static final String tag = OTGLink.class.getSimpleName();

    /**
     * The same action string builds the PendingIntent and the receiver's filter, so the two must
     * stay equal or permission results are never received.
     */
    private static final String ACTION_REQUEST_USB_PERMISSION = "com.mellemex.cloud.USB_PERMISSION";

    /**
     * A device matches only when both its vendor ID and product ID equal these constants; the
     * scan, the private connect and the detach handler all check both.
     */
    private static final int USB_DEVICE_VID = 0x8888;
    private static final int USB_DEVICE_PID = 0x01;

    private Context context;
    private UsbManager usbManager;
    private UsbDevice usbDevice = null;
    private PendingIntent usbPermissionPi;
    private IntentFilter usbIntentFilter;
    private BroadcastReceiver usbBroadcastReceiver;

    private UsbInterface usbInterface = null;
    private UsbDeviceConnection usbDeviceConnection = null;
    private UsbEndpoint usbReadEndpoint = null;
    private UsbEndpoint usbWriteEndpoint = null;

    private OTGLinkListener listener = null;

    /**
     * Set true only after the interface is claimed and both endpoints are found; every failure
     * branch and disconnect() set it false.
     */
    private boolean connected = false;

    public OTGLink(Context context) {
        this.context = context;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for the same action and request
        // code 0 before a new one is made.
        usbPermissionPi = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_REQUEST_USB_PERMISSION), PendingIntent.FLAG_CANCEL_CURRENT);
        usbIntentFilter = new IntentFilter();
        usbIntentFilter.addAction(OTGLink.ACTION_REQUEST_USB_PERMISSION);
        usbIntentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // By default onReceive runs on the main thread, outside any connect() call, so exceptions
        // are caught here and reported as failure callbacks instead of being thrown.
        usbBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null) return;
                switch (action) {
                    case OTGLink.ACTION_REQUEST_USB_PERMISSION: {
                        // A missing extra defaults to false, so a result without it counts as a
                        // denial.
                        boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                        if (granted) {
                            try {
                                UsbDevice reqUsbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                                connect(reqUsbDevice);
                            } catch (Exception exp) {
                                Log.e(tag, Log.getStackTraceString(exp));
                                connected = false;
                                connectFailed(exp.getMessage());
                            }
                        } else {
                            connected = false;
                            connectFailed("OTG连接权限请求被拒绝");
                        }
                        break;
                    }
                    case UsbManager.ACTION_USB_DEVICE_DETACHED: {
                        UsbDevice reqUsbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        // Only detaching the matching device tears the link down; unplugging any
                        // other USB device is ignored.
                        if (reqUsbDevice.getProductId() == USB_DEVICE_PID && reqUsbDevice.getVendorId() == USB_DEVICE_VID) {
                            try {
                                disconnect();
                            } catch (Exception exp) {
                                Log.e(tag, Log.getStackTraceString(exp));
                            }
                        }
                        break;
                    }
                }
            }
        };
        context.registerReceiver(usbBroadcastReceiver, usbIntentFilter);
    }

    public void setListener(OTGLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public void write(byte[] buff, int offset, int len) throws Exception {
        // With offset 0 the caller's array is passed as is and bulkTransfer sends its first len
        // bytes. Otherwise a slice is copied: offset 2, len 4 sends buff[2] to buff[5].
        byte[] data = offset == 0 ? buff : Arrays.copyOfRange(buff, offset, offset + len);
        // Timeout 0 waits with no time limit; only a negative count is treated as an error.
        int sndSize = usbDeviceConnection.bulkTransfer(usbWriteEndpoint, data, len, 0);
        if (sndSize < 0) throw new Exception("OTG写数据失败");
    }

    @Override
    public int read(byte[] buff) throws Exception {
        int wantReadLen = buff.length;
        // Reads at most buff.length bytes and waits up to 100 ms; the returned count can be
        // smaller than the buffer.
        int readLen = usbDeviceConnection.bulkTransfer(usbReadEndpoint, buff, wantReadLen, 100);
        if (readLen < 0) {
            throw new Exception("OTG读数据失败");
        }
        return readLen;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /**
     * If the IDs do not match, it returns with no callback at all. Each later failure goes to
     * connectFailed, which also disconnects and unregisters the receiver.
     */
    private void connect(UsbDevice usbDevice) {
        if (usbDevice.getProductId() == USB_DEVICE_PID && usbDevice.getVendorId() == USB_DEVICE_VID) {
            usbDeviceConnection = usbManager.openDevice(usbDevice);
            if (usbDeviceConnection == null) {
                connected = false;
                connectFailed("openDevice失败");
                return;
            }
            usbInterface = usbDevice.getInterface(0);
            if (usbInterface == null) {
                connected = false;
                connectFailed("getInterface失败");
                return;
            }
            // Passing true forces a kernel driver off the interface so the app can claim it.
            boolean result = usbDeviceConnection.claimInterface(usbInterface, true);
            if (!result) {
                connected = false;
                connectFailed("clamInterface失败");
                return;
            }
            // The roles come from endpoint index alone: endpoint 0 is used for reads and endpoint
            // 1 for writes.
            usbReadEndpoint = usbInterface.getEndpoint(0);
            usbWriteEndpoint = usbInterface.getEndpoint(1);
            if (usbReadEndpoint == null || usbWriteEndpoint == null) {
                connected = false;
                connectFailed("getEndpoint失败");
                return;
            }
            connected = true;
            connectSuccess();
        }
    }

    @Override
    public void connect() throws Exception {
        // Unregistering first, with any error ignored when nothing is registered, keeps repeated
        // connect() calls from registering twice. Registering again is needed because disconnect()
        // unregisters.
        try { context.unregisterReceiver(usbBroadcastReceiver); } catch (Exception exp) {}
        context.registerReceiver(usbBroadcastReceiver, usbIntentFilter);
        usbDevice = null;
        HashMap<String, UsbDevice> usbDeviceHashMap = usbManager.getDeviceList();
        for (Map.Entry<String, UsbDevice> usbDeviceEntry : usbDeviceHashMap.entrySet()) {
            // The first match in HashMap iteration order is used; that order is unspecified when
            // several matching devices are attached.
            if (usbDeviceEntry.getValue().getProductId() == USB_DEVICE_PID && usbDeviceEntry.getValue().getVendorId() == USB_DEVICE_VID) {
                usbDevice = usbDeviceEntry.getValue();
                break;
            }
        }
        if (usbDevice != null) {
            if (!usbManager.hasPermission(usbDevice)) {
                // Asynchronous path: connect() returns before any connection exists, and the
                // outcome reaches the listener later through the receiver.
                usbManager.requestPermission(usbDevice, usbPermissionPi);
            } else {
                // Synchronous path: the listener is called before connect() returns.
                connect(usbDevice);
            }
        } else {
            try { disconnect(); } catch (Exception exp) {}
            throw new Exception("没有找到读卡设备");
        }
    }

    @Override
    public void disconnect() throws Exception {
        connected = false;
        // Each cleanup step has its own try, so a null connection (for example, disconnecting
        // before any open) does not stop the rest.
        try { usbDeviceConnection.releaseInterface(usbInterface); } catch (Exception exp) {}
        try { usbDeviceConnection.close(); } catch (Exception exp) {}
        usbDeviceConnection = null;
        try { context.unregisterReceiver(usbBroadcastReceiver); } catch (Exception exp) {}
    }

    private void connectSuccess() {
        if (listener != null) listener.onConnectSuccess();
    }

    private void connectFailed(String reason) {
        // Teardown happens before the listener is told, so a listener may call connect() again
        // from inside the callback.
        try { disconnect(); } catch (Exception exp) { Log.e(tag, Log.getStackTraceString(exp)); }
        if (listener != null) listener.onConnectFailed(reason);
    }

    public interface OTGLinkListener {
        void onConnectSuccess();
        void onConnectFailed(String reason);
    }
}
