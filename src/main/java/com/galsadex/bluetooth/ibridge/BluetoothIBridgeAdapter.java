/*
 * Keeps one Bluetooth helper per application that scans, connects and reports. LE scanning uses a
 * scan callback and classic discovery uses a found-device broadcast; both share one 12 s timeout
 * that stops them and reports onDiscoveryFinished. A classic device gets its own ClassicConnection
 * thread, kept in a map by address, which opens a Link from the replaceable factory and passes
 * every chunk it reads to the DataReceivers. LE devices go through a BluetoothIBridgeGatt that is
 * created on first use. Events from any thread become Messages to MyHandler on the main looper,
 * which calls each EventReceiver.
 */
package com.galsadex.bluetooth.ibridge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One per process ({@link #sharedInstance}). Scans (LE and classic), connects classic devices over
 * SPP and LE devices over GATT ({@link BluetoothIBridgeGatt}), and reports to the registered
 * receivers. Events reach EventReceivers on the main thread; data reaches DataReceivers on the
 * thread that read it.
 */
public class BluetoothIBridgeAdapter {

    private static final String TAG = "BluetoothIBridgeAdapter";
    /**
     * The standard Serial Port Profile service class UUID, used by the default RFCOMM factory.
     */
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Each scan start re-arms the timer, so the 12 s count from the most recent start.
     */
    static final long SCAN_TIME_MS = 12000;

    /** Byte stream to a classic device; a connected BluetoothSocket has exactly these methods. */
    public interface Link extends Closeable {
        InputStream getInputStream() throws IOException;

        OutputStream getOutputStream() throws IOException;
    }

    /** Opens the classic link to an address; the default opens an RFCOMM socket to SPP. */
    public interface LinkFactory {
        Link open(String address) throws IOException;
    }

    /**
     * Discovery is cancelled before connecting because a running discovery slows RFCOMM connects.
     * On a failed connect the socket is closed before the exception is rethrown, so only connected
     * sockets are handed out, wrapped as a Link.
     */
    public static final LinkFactory RFCOMM = new LinkFactory() {
        @Override
        public Link open(String address) throws IOException {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            adapter.cancelDiscovery();
            final BluetoothSocket socket = adapter.getRemoteDevice(address)
                    .createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            try {
                socket.connect();
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
            return new Link() {
                public InputStream getInputStream() throws IOException {
                    return socket.getInputStream();
                }

                public OutputStream getOutputStream() throws IOException {
                    return socket.getOutputStream();
                }

                public void close() throws IOException {
                    socket.close();
                }
            };
        }
    };

    /**
     * Volatile because each connection thread reads it when it starts; a change applies only to
     * connections opened afterwards.
     */
    private static volatile LinkFactory sLinkFactory = RFCOMM;
    private static BluetoothIBridgeAdapter sInstance;

    /** Replaces how classic links are opened; null restores RFCOMM. */
    public static void setLinkFactory(LinkFactory factory) {
        sLinkFactory = factory == null ? RFCOMM : factory;
    }

    /** The adapter of the running application (a new application gets a new one). */
    public static synchronized BluetoothIBridgeAdapter sharedInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new BluetoothIBridgeAdapter(app);
        }
        return sInstance;
    }

    static void log(String message) {
        Log.d(TAG, message);
    }

    private final Context mContext;
    private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
    private final MyHandler mHandler = new MyHandler();
    /**
     * Copy-on-write so the handler and the timeout can iterate while receivers register or
     * unregister on other threads.
     */
    private final List<EventReceiver> mEventReceivers = new CopyOnWriteArrayList<EventReceiver>();
    /**
     * Guarded by its own monitor; reader threads take a copy under that lock before calling out.
     */
    private final ArrayList<DataReceiver> mDataReceivers = new ArrayList<DataReceiver>();
    /**
     * Concurrent because connection threads remove their own entries; it must stay a
     * ConcurrentHashMap for the two-argument remove in unlist.
     */
    private final Map<String, ClassicConnection> mClassic = new ConcurrentHashMap<String, ClassicConnection>();
    private BluetoothIBridgeGatt mGatt;
    /**
     * Holds the result of startLeScan, so a refused start leaves it false and a later call
     * retries.
     */
    private boolean mLeScanning = false;
    private boolean mDiscoveryRegistered = false;

    private BluetoothIBridgeAdapter(Context context) {
        mContext = context;
    }

    public void registerEventReceiver(EventReceiver receiver) {
        if (!mEventReceivers.contains(receiver)) {
            mEventReceivers.add(receiver);
        }
    }

    public void unregisterEventReceiver(EventReceiver receiver) {
        mEventReceivers.remove(receiver);
    }

    /**
     * Also forwarded to the GATT helper when it already exists; otherwise connectLeDevice copies
     * the whole list when it creates the helper.
     */
    public void registerDataReceiver(DataReceiver receiver) {
        synchronized (mDataReceivers) {
            if (!mDataReceivers.contains(receiver)) {
                mDataReceivers.add(receiver);
            }
        }
        if (mGatt != null) {
            mGatt.registerDataReceiver(receiver);
        }
    }

    public void unregisterDataReceiver(DataReceiver receiver) {
        synchronized (mDataReceivers) {
            mDataReceivers.remove(receiver);
        }
        if (mGatt != null) {
            mGatt.unregisterDataReceiver(receiver);
        }
    }

    public Set<BluetoothIBridgeDevice> getBondedDevices() {
        Set<BluetoothIBridgeDevice> set = new HashSet<BluetoothIBridgeDevice>();
        if (mAdapter != null && mAdapter.getBondedDevices() != null) {
            for (BluetoothDevice d : mAdapter.getBondedDevices()) {
                // Only devices whose type is pure LE are marked LE; dual-mode devices are treated
                // as classic.
                set.add(wrap(d, null, d.getType() == BluetoothDevice.DEVICE_TYPE_LE));
            }
        }
        return set;
    }

    public void startLeScan() {
        if (mAdapter != null && !mLeScanning) {
            try {
                mLeScanning = mAdapter.startLeScan(mLeScanCallback);
            } catch (SecurityException e) {
                log("no LE scan: " + e.getMessage());
            }
        }
        // Armed even when the scan did not start, so onDiscoveryFinished still arrives after the
        // timeout.
        armScanTimeout();
    }

    public void startDisoveryClassic() {
        if (mAdapter == null) {
            return;
        }
        // The broadcast receiver is registered once and stays registered until stopScan; that flag
        // also marks classic discovery as running.
        if (!mDiscoveryRegistered) {
            mContext.registerReceiver(mFoundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            mDiscoveryRegistered = true;
        }
        try {
            // Cancelling first restarts a discovery that is already in progress.
            mAdapter.cancelDiscovery();
            mAdapter.startDiscovery();
        } catch (SecurityException e) {
            log("no discovery: " + e.getMessage());
        }
        armScanTimeout();
    }

    /** Stops both scans without reporting onDiscoveryFinished. */
    public void stopScan() {
        // Removing the pending timeout is what keeps onDiscoveryFinished from being reported.
        mHandler.removeCallbacks(mScanTimeout);
        if (mAdapter == null) {
            return;
        }
        try {
            if (mLeScanning) {
                mLeScanning = false;
                mAdapter.stopLeScan(mLeScanCallback);
            }
            if (mDiscoveryRegistered) {
                mDiscoveryRegistered = false;
                mContext.unregisterReceiver(mFoundReceiver);
                mAdapter.cancelDiscovery();
            }
        } catch (SecurityException e) {
            log("stopScan: " + e.getMessage());
        }
    }

    public void connectDevice(BluetoothIBridgeDevice device) {
        if (device.isLeDevice()) {
            connectLeDevice(device);
            return;
        }
        ClassicConnection conn = new ClassicConnection(device);
        // The new connection replaces the old one in the map before the old one is closed; the old
        // thread's unlist removes only its own entry, so it leaves the new one listed.
        ClassicConnection old = mClassic.put(device.getDeviceAddress(), conn);
        if (old != null) {
            old.close();
        }
        conn.start();
    }

    public void connectLeDevice(BluetoothIBridgeDevice device) {
        if (mGatt == null) {
            mGatt = new BluetoothIBridgeGatt(mContext, mHandler);
            synchronized (mDataReceivers) {
                for (DataReceiver r : mDataReceivers) {
                    mGatt.registerDataReceiver(r);
                }
            }
        }
        mGatt.connect(mContext, device);
    }

    /** Closes the device's link, classic or LE. */
    public void disconnectDevice(BluetoothIBridgeDevice device) {
        // Removed from the map first so send no longer finds it; if the address has no classic
        // link, the call goes to GATT.
        ClassicConnection conn = mClassic.remove(device.getDeviceAddress());
        if (conn != null) {
            conn.close();
        } else if (mGatt != null) {
            mGatt.disconnect(device);
        }
    }

    public void disconnectLeDevice(BluetoothIBridgeDevice device) {
        disconnectDevice(device);
    }

    /** Writes to a connected device; LE writes go through the GATT flow control. */
    public boolean send(BluetoothIBridgeDevice device, byte[] buffer, int length) {
        ClassicConnection conn = mClassic.get(device.getDeviceAddress());
        if (conn != null) {
            // Classic writes are synchronous; a failure returns false and also reports event 5.
            return conn.write(buffer, length);
        }
        if (mGatt != null) {
            // Returns true whenever a GATT helper exists, without checking that this device is
            // connected.
            mGatt.write(device, buffer, length);
            return true;
        }
        return false;
    }

    private BluetoothIBridgeDevice wrap(BluetoothDevice d, String name, boolean le) {
        // Reading the name can throw SecurityException without the Bluetooth permission; the
        // device is then wrapped with a null name.
        if (name == null) {
            try {
                name = d.getName();
            } catch (SecurityException e) {
                name = null;
            }
        }
        return new BluetoothIBridgeDevice(d.getAddress(), name, le);
    }

    private void armScanTimeout() {
        // Removing before posting makes repeated starts restart the countdown instead of stacking
        // timeouts.
        mHandler.removeCallbacks(mScanTimeout);
        mHandler.postDelayed(mScanTimeout, SCAN_TIME_MS);
    }

    private final Runnable mScanTimeout = new Runnable() {
        @Override
        public void run() {
            // Scans stop first, so receivers see no further found events after
            // onDiscoveryFinished.
            stopScan();
            for (EventReceiver r : mEventReceivers) {
                r.onDiscoveryFinished();
            }
        }
    };

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Posted as event 4 so onDeviceFound runs on the main thread like every other event.
            mHandler.obtainMessage(4, wrap(device, null, true)).sendToTarget();
        }
    };

    private final BroadcastReceiver mFoundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice d = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (d != null) {
                // Prefers the name carried in the broadcast; wrap asks the device only when that
                // extra is null.
                mHandler.obtainMessage(4, wrap(d, intent.getStringExtra(BluetoothDevice.EXTRA_NAME), false))
                        .sendToTarget();
            }
        }
    };

    private void report(int what, BluetoothIBridgeDevice device, String reason) {
        Message msg = mHandler.obtainMessage(what, device);
        // The reason travels in the message bundle; MyHandler reads it back, using an empty string
        // when there is none.
        msg.getData().putString("reason", reason);
        msg.sendToTarget();
    }

    /** An SPP link: opened on its own thread, which then reads until the link closes. */
    private final class ClassicConnection extends Thread {
        private final BluetoothIBridgeDevice mDevice;
        /**
         * Volatile because run sets these on the connection thread while write and close read them
         * from other threads.
         */
        private volatile Link mLink;
        private volatile OutputStream mOut;
        private volatile boolean mClosed = false;

        ClassicConnection(BluetoothIBridgeDevice device) {
            super("SPP " + device.getDeviceAddress());
            mDevice = device;
        }

        @Override
        public void run() {
            InputStream in;
            try {
                // Opening blocks, which is why it runs on this thread.
                mLink = sLinkFactory.open(mDevice.getDeviceAddress());
                in = mLink.getInputStream();
                mOut = mLink.getOutputStream();
            } catch (IOException | SecurityException e) {
                // On failure the entry is removed and the link closed before event 3, so a later
                // connect to the address starts clean.
                unlist();
                close();
                report(3, mDevice, String.valueOf(e.getMessage()));
                return;
            }
            // close() may have been called while the link was opening; the link is then closed and
            // nothing is reported.
            if (mClosed) {
                close();
                return;
            }
            mDevice.connected(true);
            report(1, mDevice, null);
            String reason = "closed by host";
            byte[] buf = new byte[1024];
            try {
                int n;
                // The loop ends when read returns -1 at end of stream (or 0), which is reported as
                // closed by the device.
                while ((n = in.read(buf)) > 0) {
                    // Each chunk is copied because buf is reused on the next read, while
                    // mDevice.buffer and the receivers may keep the array.
                    byte[] data = new byte[n];
                    System.arraycopy(buf, 0, data, 0, n);
                    mDevice.buffer = data;
                    mDevice.length = n;
                    List<DataReceiver> receivers;
                    synchronized (mDataReceivers) {
                        // A snapshot lets receivers register or unregister from inside a callback
                        // without holding the lock while they run.
                        receivers = new ArrayList<DataReceiver>(mDataReceivers);
                    }
                    for (DataReceiver r : receivers) {
                        r.onDataReceived(mDevice, data, n);
                    }
                }
                reason = "closed by device";
            } catch (IOException e) {
                // An exception after close() was caused by the host closing the link, so the
                // reason stays "closed by host".
                if (!mClosed) {
                    reason = String.valueOf(e.getMessage());
                }
            }
            unlist();
            close();
            mDevice.connected(false);
            report(2, mDevice, reason);
        }

        private void unlist() {
            ((ConcurrentHashMap<String, ClassicConnection>) mClassic).remove(mDevice.getDeviceAddress(), this);
        }

        boolean write(byte[] buffer, int length) {
            try {
                // Before the link is open mOut is null; the resulting exception is caught here and
                // reported as event 5.
                mOut.write(buffer, 0, length);
                mOut.flush();
                return true;
            } catch (Exception e) {
                report(5, mDevice, String.valueOf(e.getMessage()));
                return false;
            }
        }

        void close() {
            // The flag is set before closing so the reading thread treats the resulting exception
            // as a host close.
            mClosed = true;
            try {
                if (mLink != null) {
                    mLink.close();
                }
            } catch (IOException e) {
                log("close: " + e.getMessage());
            }
        }
    }

    /**
     * Turns link events into EventReceiver calls on the main thread: 1 connected, 2 disconnected,
     * 3 connect failed, 4 device found, 5 write failed. {@link BluetoothIBridgeGatt} sends 1 and 2.
     */
    final class MyHandler extends Handler {
        MyHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            BluetoothIBridgeDevice device = (BluetoothIBridgeDevice) msg.obj;
            // Found-device messages carry no bundle, so their reason is the empty string.
            String reason = msg.peekData() == null ? "" : msg.peekData().getString("reason");
            for (EventReceiver r : mEventReceivers) {
                // Each receiver gets the event matching the code; codes other than 1 to 5 are
                // ignored.
                switch (msg.what) {
                    case 1:
                        r.onDeviceConnected(device);
                        break;
                    case 2:
                        r.onDeviceDisconnected(device, reason);
                        break;
                    case 3:
                        r.onDeviceConnectFailed(device, reason);
                        break;
                    case 4:
                        r.onDeviceFound(device);
                        break;
                    case 5:
                        r.onWriteFailed(device, reason);
                        break;
                }
            }
        }
    }

    public interface EventReceiver {
        void onDeviceFound(BluetoothIBridgeDevice device);

        void onDiscoveryFinished();

        void onDeviceConnected(BluetoothIBridgeDevice device);

        void onDeviceDisconnected(BluetoothIBridgeDevice device, String reason);

        void onDeviceConnectFailed(BluetoothIBridgeDevice device, String reason);

        void onWriteFailed(BluetoothIBridgeDevice device, String reason);
    }

    public interface DataReceiver {
        void onDataReceived(BluetoothIBridgeDevice device, byte[] buffer, int length);
    }
}
