/*
 * Runs Bluetooth LE GATT links to a fixed set of device types. connect builds a GattConnection
 * whose callback does the setup once the link is up: it adds the connection to the shared
 * ConnectionList, starts service discovery and posts a connected message to the handler. Discovery
 * picks one matching service per device, by service UUID and for some types also by device name,
 * and turns on notifications for its data characteristic. Incoming values are sent, by
 * characteristic UUID, to the registered DataReceivers. Writes go through the ConnectionList to
 * each connection's flow controller, which also gets descriptor-write, characteristic-write and
 * MTU events.
 */
package com.galsadex.bluetooth.ibridge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds one ConnectionList, one BluetoothManager and one receiver list for all the connections it
 * creates. Each GattConnection is an inner instance, so it reads and writes these fields and the
 * shared receive buffers directly.
 */
final class BluetoothIBridgeGatt {

    private static final int MTU = 20;
    private BluetoothIBridgeAdapter.MyHandler mHandler;
    private ConnectionList mList;
    private BluetoothManager mBluetoothManager;
    /**
     * Any connection's disconnect callback resets this to zero. It is one field for the whole
     * object, not one per connection.
     */
    private int credit = 0;
    private int counter = 0;
    /**
     * Created on first use by registerDataReceiver or connect. Each GattConnection keeps a
     * reference to this same list, so a receiver registered after connecting still gets that
     * connection's data. destory only drops this object's reference, not the connections'
     * references.
     */
    private ArrayList<BluetoothIBridgeAdapter.DataReceiver> mDataReceivers;

    // received data buffers, shared by all connections
    final byte[] data1 = new byte[5000];
    final byte[] data2 = new byte[5000];
    /**
     * Collects every byte received on GATT_READ_CHARACTERISTIC or GATT_TI_READ_CHARACTERISTIC,
     * across all connections. Nothing in this class clears it, and each notification rewrites its
     * whole contents to the ecg.bin file.
     */
    final List dataArray = new ArrayList();
    /**
     * Each received byte on those two characteristics adds its signed decimal value and a comma,
     * so bytes 0x01 and 0xFF append "1,-1,". strLen adds the byte count of each notification.
     */
    String str = "";
    int strLen = 0;

    /**
     * The handler is stored and later passed to every GattConnection, which posts messages 1
     * (connected) and 2 (disconnected) to it. GattConnection's constructor gets the adapter from
     * the BluetoothManager looked up here, so connect depends on this lookup having found one.
     */
    public BluetoothIBridgeGatt(Context context, BluetoothIBridgeAdapter.MyHandler handler) {
        mHandler = handler;
        mList = new ConnectionList();
        mList.clear();

        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                BluetoothIBridgeAdapter.log("Unable to initialize BluetoothManager");
            }
        }

    }

    /**
     * Method to register receiving registered by the user.
     *
     * @param receiver The user's received allowed to access the data
     */
    void registerDataReceiver(BluetoothIBridgeAdapter.DataReceiver receiver) {
        // Lazy creation keeps one list instance. Any connection already made with this list sees
        // later registrations.
        if (mDataReceivers == null) {
            mDataReceivers = new ArrayList<BluetoothIBridgeAdapter.DataReceiver>();
        }
        // A receiver that is already registered is not added again, so it gets each packet once.
        if (!mDataReceivers.contains(receiver)) {
            mDataReceivers.add(receiver);
        }
    }

    /**
     * Method to remove the registered.
     *
     * @param receiver The user's received does not allow access to the data
     */
    void unregisterDataReceiver(BluetoothIBridgeAdapter.DataReceiver receiver) {
        if (mDataReceivers == null) {
            return;
        }
        // Removing from the shared list also stops delivery from connections that already exist,
        // because they hold this same list.
        mDataReceivers.remove(receiver);
    }

    /**
     * Closes every listed connection before clearing the handler and receivers. Connections that
     * already exist keep their own references to the old handler and list. After this, connect
     * starts a new empty receiver list.
     */
    void destory() {
        mList.releaseAllConnections();
        mHandler = null;
        mDataReceivers = null;
    }

    void connect(Context context, BluetoothIBridgeDevice device) {
        if (mDataReceivers == null) {
            mDataReceivers = new ArrayList<BluetoothIBridgeAdapter.DataReceiver>();
        }
        // The new connection is not stored here. Its callback adds it to mList only when the stack
        // reports STATE_CONNECTED, and until then disconnect and write cannot find it.
        GattConnection conn = new GattConnection(context, device, mHandler, mDataReceivers);
    }

    void disconnect(BluetoothIBridgeDevice device) {
        // The lookup uses device equality, so a connection still being set up, or one already
        // removed by releaseAllConnections, shows up as null.
        GattConnection conn = mList.foundDevice(device);
        BluetoothIBridgeAdapter.log("try to release gatt connection:" + conn);
        if (conn == null) {
            BluetoothIBridgeAdapter.log("The gatt device[" + device + "] may has been closed.");
            return;
        }
        // This only asks the stack to disconnect. Clearing the characteristics, the disconnected
        // message and close() all happen later in the STATE_DISCONNECTED callback.
        conn.disconnnect();
    }

    void write(BluetoothIBridgeDevice device, byte[] buffer, int length) {
        mList.write(device, buffer, length);
    }

    void disconnectAll() {
        // Closes every listed connection at once, without posting disconnected messages through
        // this path.
        mList.releaseAllConnections();
    }

    /**
     * A list of live connections keyed by device equality. Every access to the list holds LOCK,
     * because Bluetooth callbacks and callers on other threads reach it.
     */
    private class ConnectionList {
        private List<GattConnection> mConnectedDevices = new ArrayList<GattConnection>();
        /**
         * A zero-length array used only as the monitor for the connection list.
         */
        private byte[] LOCK = new byte[0];

        /**
         * Writes data to the specified device.
         *
         * @param device Specified device to write data
         * @param buffer The data buffer
         * @param length The data buffer length
         */
        public void write(BluetoothIBridgeDevice device, byte[] buffer, int length) {
            // A null device or buffer, or a length of zero or less, is dropped here. The
            // connection also drops a zero length, and null is never passed to foundDevice from
            // this path.
            if (device == null || buffer == null || length <= 0) {
                return;
            }
            GattConnection conn = foundDevice(device);
            if (conn != null) {
                BluetoothIBridgeAdapter.log("ConnectionList write : " + buffer.toString());
                conn.write(buffer, length);
                //将数据写给设备
                Log.e("GATT", "往设备写入数据" + buffer.toString());
            }
        }

        /**
         * Adds a connection to device list.If the device already exists,
         * the old device (corresponding to the mac address of the device) , directly replaced.
         *
         * @param conn A new device
         */
        public void addConnection(GattConnection conn) {
            // Lookup and removal take the lock in separate steps. The old connection is closed
            // after it leaves the list, so at most one entry per device stays listed.
            GattConnection tmp = foundDevice(conn.getDevice());

            if (tmp != null) {
                synchronized (LOCK) {
                    mConnectedDevices.remove(tmp);
                }
                // If the same object calls this again, it is only moved to the end of the list and
                // not closed, so a repeated connected callback leaves it working.
                if (tmp != conn) {
                    tmp.close();
                }
            }

            synchronized (LOCK) {
                mConnectedDevices.add(conn);
            }
        }

        /**
         * Find device to connect to the device list.
         *
         * @param device The device is to be found
         * @return finded null represents unfound
         */
        private GattConnection foundDevice(BluetoothIBridgeDevice device) {
            // A linear search that returns the first connection whose device equals the given one.
            // The device must not be null, because equals is called on it.
            GattConnection finded = null;
            synchronized (LOCK) {
                for (GattConnection tmp : mConnectedDevices) {
                    if (device.equals(tmp.getDevice())) {
                        finded = tmp;
                        break;
                    }
                }
            }
            return finded;
        }

        /**
         * the clear device list.
         */
        public void clear() {
            synchronized (LOCK) {
                mConnectedDevices.clear();
            }
        }

        /**
         * Free list of all device-related resources.equivalent to calling a connection
         * {@link GattConnection#close()} method for all device
         * <p>
         * {@link GattConnection#close()}
         */
        public void releaseAllConnections() {
            // close() nulls each connection's GATT client but does not remove it from the list, so
            // the list is cleared afterwards while the lock is still held.
            synchronized (LOCK) {
                for (GattConnection conn : mConnectedDevices) {
                    if (conn != null) {
                        conn.close();
                    }
                }
                mConnectedDevices.clear();
            }
        }
    }

    /**
     * One GATT client link to one device. Its callback drives setup in this order: connect,
     * discover services, enable notifications on the chosen characteristic, then route incoming
     * values to the receivers. A closed connection stays in ConnectionList until something
     * replaces or releases it, and writes to it are dropped because its controller is null.
     */
    class GattConnection {
        static final String GATT_WRITE_CHARACTERISTIC = "0000ff02-0000-1000-8000-00805f9b34fb";
        static final String GATT_TI_READ_CHARACTERISTIC = "0000ff61-0000-1000-8000-00805f9b34fb";
        static final String GATT_SERVICE = "0000ff00-0000-1000-8000-00805f9b34fb";
        static final String GATT_MTU_CHARACTERISTIC = "0000ff03-0000-1000-8000-00805f9b34fb";
        static final String GATT_READ_CHARACTERISTIC = "0000ff01-0000-1000-8000-00805f9b34fb";
        /**
         * Same value as GATT_TI_READ_CHARACTERISTIC, so the TI service uses one characteristic for
         * both directions.
         */
        static final String GATT_TI_WRITE_CHARACTERISTIC = "0000ff61-0000-1000-8000-00805f9b34fb";
        static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
        static final String GATT_TI_SERVICE = "0000ff60-0000-1000-8000-00805f9b34fb";
        /**
         * Shorter than a full UUID string, so discovery matches it with contains rather than
         * equals.
         */
        static final String GATT_CHOICE_SERVICE = "ba11f08c-5f14-0b0d";
        static final String GATT_CHOICE_READ_CHARACTERISTIC_1 = "0000cd01-0000-1000-8000-00805f9b34fb";
        static final String GATT_CHOICE_READ_CHARACTERISTIC_2 = "0000cd02-0000-1000-8000-00805f9b34fb";
        static final String GATT_CHOICE_READ_CHARACTERISTIC_3 = "0000cd03-0000-1000-8000-00805f9b34fb";
        static final String GATT_CHOICE_READ_CHARACTERISTIC_4 = "0000cd04-0000-1000-8000-00805f9b34fb";
        static final String GATT_CHOICE_WRITE_CHARACTERISTIC = "0000cd20-0000-1000-8000-00805f9b34fb";

        //读卡器
        static final String GATT_READ_CARD_READ_CHARACTERISTIC = "0000fff2-0000-1000-8000-00805f9b34fb";

        //上臂血压UUID
        static final String GATT_UPPER_ARM_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
        /**
         * Three service constants share this value and two others share another one. Discovery
         * tells those devices apart only by the advertised device name.
         */
        static final String GATT_UPPER_ARM_READ_CHARACTERISTIC = "0000fff1-0000-1000-8000-00805f9b34fb";
        static final String GATT_UPPER_ARM_WRITE_CHARACTERISTIC = "0000fff2-0000-1000-8000-00805f9b34fb";

        //卡迪克
        static final String GATT_CARDIO_CHEK_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
        /**
         * Same value as GATT_FANGDI_READ_CHARACTERISTIC.
         */
        static final String GATT_CARDIO_CHEK_READ_CHARACTERISTIC = "0000fff4-0000-1000-8000-00805f9b34fb";

        //天晟
        static final String GATT_TSEC_SERVICE = "0000181b-0000-1000-8000-00805f9b34fb";
        static final String GATT_TSEC_READ_CHARACTERISTIC = "00002a9c-0000-1000-8000-00805f9b34fb";

        //血压
        static final String GATT_XUEYA_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
        static final String GATT_XUEYA_READ_CHARACTERISTIC = "0000fff2-0000-1000-8000-00805f9b34fb";

        //AET WD 血压
        static final String GATT_AET_WD_SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
        static final String GATT_AET_WD_READ_CHARACTERISTIC = "0000ffe4-0000-1000-8000-00805f9b34fb";

        //方迪血氧
        static final String GATT_FANGDI_SERVICE = "00001808-0000-1000-8000-00805f9b34fb";
        static final String GATT_FANGDI_READ_CHARACTERISTIC = "0000fff4-0000-1000-8000-00805f9b34fb";

        //BJYC 血糖
        static final String GATT_BJYC_SUGAR_SERVICE = "00001808-0000-1000-8000-00805f9b34fb";
        static final String GATT_BJYC_SUGAR_READ_CHARACTERISTIC = "00002a18-0000-1000-8000-00805f9b34fb";



        private BluetoothIBridgeGattFlowControl mController;
        private boolean mIsTiCoustom = false;
        private ArrayList<BluetoothIBridgeAdapter.DataReceiver> mDataReceivers;
        private final Context mContext;
        private final BluetoothAdapter mBluetoothAdapter;
        private BluetoothGatt mBluetoothGatt = null;
        public final BluetoothIBridgeDevice mmDevice;
        private BluetoothGattCharacteristic mWriteCharacteristic;
        private BluetoothGattCharacteristic mReadCharacteristic;
        private BluetoothGattCharacteristic mNotifyCharacteristic;
        private BluetoothGattCharacteristic mMTUCharacteristic;
        /**
         * Log tag taken from the outer class name, shared by every connection.
         */
        private String TAG = BluetoothIBridgeGatt.class.getName();
        private final BluetoothIBridgeAdapter.MyHandler mHandler;

        /**
         * Each callback first checks that the GattConnection's gatt equals this connection's
         * current client. After close() sets mBluetoothGatt to null, late callbacks fail that
         * check and are ignored.
         */
        private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

                BluetoothIBridgeAdapter.log("onConnectionStateChange:" + newState);

                if (gatt.equals(mBluetoothGatt) && newState == BluetoothProfile.STATE_CONNECTED) {
                    // The connection is listed only from this point on, which makes write and
                    // disconnect able to find it. addConnection closes any older connection for
                    // the same device.
                    mList.addConnection(mGattConnection);
                    // Attempts to discover services after successful connection.
                    discoveryServices();
                    // send message for connect success
                    if (mHandler != null) {
                        // Message 1 signals connected. The device is marked connected before the
                        // message is sent, so the handler sees the new state.
                        Message msg = mHandler.obtainMessage(1);
                        msg.obj = mmDevice;
                        mmDevice.connected(true);
                        mHandler.sendMessage(msg);
                    }
                } else if (gatt.equals(mBluetoothGatt) && newState == BluetoothProfile.STATE_DISCONNECTED) {
                    BluetoothIBridgeAdapter.log("BluetoothGattCallback STATE_DISCONNECTED");
                    // The cached characteristics are cleared so nothing found on the old link is
                    // reused. close() then releases the client and the flow controller.
                    credit = 0;
                    mWriteCharacteristic = null;
                    mReadCharacteristic = null;
                    mNotifyCharacteristic = null;
                    mMTUCharacteristic = null;
                    // send message for disconnect
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage(2);
                        msg.obj = mmDevice;
                        mmDevice.connected(false);
                        mHandler.sendMessage(msg);
                    }
                    // Must come after the handler message: close() nulls mBluetoothGatt, and every
                    // later callback for this link is then ignored.
                    close();
                }

            }

            ;

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                Log.i("TAG", "onServicesDiscovered = " + status);

                // getSupportedGattServices returns null once the connection is closed, so
                // discovery results are used only on success and only for the current client.
                if (gatt.equals(mBluetoothGatt) && status == BluetoothGatt.GATT_SUCCESS) {
                    onServicesFound(getSupportedGattServices());
                } else {
                    BluetoothIBridgeAdapter.log("onGattServicesDiscoveredFailed");
                }
            }

            ;

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                Log.e("tag", "gatt====" + gatt);
                Log.e("tag", "mBluetoothGatt====" + mBluetoothGatt);
                // Reads that finish go through the same UUID-based routing as notifications, so a
                // value read with readCharacteristic reaches the receivers too.
                if (gatt.equals(mBluetoothGatt) && status == BluetoothGatt.GATT_SUCCESS) {
                    //Extract data
                    Log.e("tag","血糖走这步了吗？？？");
                    onDataChanged(characteristic);
                }
            }

            ;

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

                Log.i("<<<<<<<<<<<<<<<<<<<onCharacteristicChanged" , characteristic.getUuid().toString());
                // No status is passed for notifications, so only the client check applies.
                if (gatt.equals(mBluetoothGatt)) {
                    onDataChanged(characteristic);
                }
            }
            ;

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

                Log.e("tb","UUID=" + descriptor.getCharacteristic().getUuid().toString() + "\n+name = " + gatt.getDevice().getName() + "\nstatus = "+  status);
                // Bluetooth BP: fff2 is enabled once fff1's write is done, before queued writes go out
                if (descriptor.getCharacteristic().getUuid().toString().equals(GATT_UPPER_ARM_READ_CHARACTERISTIC) && "Bluetooth BP".equals(getDevice().getDeviceName())
                        && enableNotification(mBluetoothGatt,descriptor.getCharacteristic().getService().getUuid(),UUID.fromString(GATT_UPPER_ARM_WRITE_CHARACTERISTIC))) {
                    // If the device name matches this case and enabling the write characteristic
                    // starts, the flow controller is not told about this descriptor write. It is
                    // told when the second descriptor write finishes. If enabling fails, control
                    // falls through and the controller is told right away.
                    return;
                }
                // The flow controller hears about each descriptor write except the one skipped
                // above, so it can go on with its own queued work.
                mController.onDescriptorWrite(gatt,descriptor,status);

                // enable the choice characteristics one after another
                if (descriptor.getCharacteristic().getUuid().toString().equals(GATT_CHOICE_READ_CHARACTERISTIC_1)) {
                    // The four choice characteristics are enabled one at a time, each started from
                    // the previous one's write callback. This keeps only one descriptor write
                    // outstanding on the client at a time.
                    enableNotification(mBluetoothGatt,descriptor.getCharacteristic().getService().getUuid(),UUID.fromString(GATT_CHOICE_READ_CHARACTERISTIC_2));
                } else  if (descriptor.getCharacteristic().getUuid().toString().equals(GATT_CHOICE_READ_CHARACTERISTIC_2)) {
                    enableNotification(mBluetoothGatt,descriptor.getCharacteristic().getService().getUuid(),UUID.fromString(GATT_CHOICE_READ_CHARACTERISTIC_3));
                } else if (descriptor.getCharacteristic().getUuid().toString().equals(GATT_CHOICE_READ_CHARACTERISTIC_3)) {
                    enableNotification(mBluetoothGatt,descriptor.getCharacteristic().getService().getUuid(),UUID.fromString(GATT_CHOICE_READ_CHARACTERISTIC_4));
                }else if (descriptor.getCharacteristic().getUuid().toString().equals(GATT_CHOICE_READ_CHARACTERISTIC_4)) {
                    // The intent is sent only after the fourth characteristic's descriptor write
                    // completes, whatever its status.
                    mContext.sendBroadcast(new Intent("BLUETOOTH_NOTIFY_OPEN"));
                }

            };
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                Log.e("tb","--------write success----- \nUUID = " + characteristic.getUuid().toString() + "\nstatus = "+ status);
                // Every completed characteristic write goes to the flow controller, whatever its
                // status.
                mController.onCharacteristicWrite();
            };

        };
        /**
         * Lets the anonymous callback hand the enclosing connection to addConnection.
         */
        private final GattConnection mGattConnection = this;

        public GattConnection(Context context, BluetoothIBridgeDevice device,
                              BluetoothIBridgeAdapter.MyHandler handler, ArrayList<BluetoothIBridgeAdapter.DataReceiver> dataReceivers) {
            mContext = context;
            mHandler = handler;
            mDataReceivers = dataReceivers;
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            mmDevice = device;
            // autoConnect false asks for a direct connection attempt now. If the address does not
            // resolve to a client, mBluetoothGatt stays null and no flow controller is made.
            mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(mmDevice.getDeviceAddress()).connectGatt(mContext, false, mGattCallback);
            if (mBluetoothGatt != null) {
                Log.e("tb","mBluetoothGatt123---" + mBluetoothGatt.getDevice().getName());
                // The flow controller exists exactly when mBluetoothGatt is non-null, here and in
                // close(). That is why close() can call clean() after checking only the client.
                mController = new BluetoothIBridgeGattFlowControl(mBluetoothGatt);
            }
        }

        void discoveryServices() {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.discoverServices();
            }
        }

        void disconnnect() {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();
            }
        }

        /**
         * Safe to call twice: the second call finds mBluetoothGatt null and does nothing. After
         * this the connection cannot write or receive, because all callbacks are filtered on the
         * nulled client.
         */
        void close() {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
                mBluetoothGatt = null;
                mController.clean();
                mController = null;
            }
        }

        /**
         * Bytes are handed to the flow controller, which does the splitting and pacing. A closed
         * connection, or a zero length, drops the write without any error.
         */
        void write(byte[] buffer, int length) {
            if (length != 0 && mController != null) {
                mController.write(buffer, length);
            }
        }

        /**
         * setCharacteristicNotification is called once inside the log line and again for the
         * check. The CCCD write that follows happens only for the read, MTU and TI read
         * characteristics.
         */
        void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
            if (mBluetoothGatt != null) {

                Log.e("tb","characteristic is open = " + mBluetoothGatt.setCharacteristicNotification(characteristic, enabled) + "\nUUID = " + characteristic.getUuid() + "\n" + characteristic.getService().getUuid());

                if (!mBluetoothGatt.setCharacteristicNotification(characteristic, enabled)) {
                    Log.e("com.ive.bluetooth.ibridge", "notify设置错误");

                    return;
                }

                if (GATT_READ_CHARACTERISTIC.equals(characteristic.getUuid().toString())||
                        GATT_MTU_CHARACTERISTIC.equals(characteristic.getUuid().toString())||
                        GATT_TI_READ_CHARACTERISTIC.equals(characteristic.getUuid().toString())) {
                    characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    // A characteristic without the client configuration descriptor still reaches
                    // writeDescriptor, with a null argument.
                    BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
                    if (clientConfig != null) {
                        clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    }
                    mBluetoothGatt.writeDescriptor(clientConfig);
                }
            }
        }

        /**
         * Enables local notification, writes the client configuration descriptor if the
         * characteristic can notify, and then writes the enable-notification value to every
         * descriptor of the characteristic.
         */
        public void setCharacteristicNotificationForChoice(BluetoothGattCharacteristic characteristic, boolean enabled) {
            if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                Log.e("setCharacteristicNotificationForChoice", "BluetoothAdapter not initialized");
                return;
            }
            if (!mBluetoothGatt.setCharacteristicNotification(characteristic, enabled)) {
                Log.e("com.ive.bluetooth.ibridge", "notify设置错误");
                return;
            }

            // Characteristics that only indicate skip this step and get only the loop over all
            // descriptors below.
            if( (characteristic.getProperties()&BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                BluetoothGattDescriptor mDescriptor = characteristic.getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
                mDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                mBluetoothGatt.writeDescriptor(mDescriptor);
            }

            for (BluetoothGattDescriptor des : characteristic.getDescriptors()) {
                des.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                mBluetoothGatt.writeDescriptor(des);
            }
        }

        /**
         * Two passes over the service's characteristics. A match with the NOTIFY property is
         * preferred, and only if none exists is a match with INDICATE taken. For example, a UUID
         * that appears once with only INDICATE is returned by the second pass. A UUID with neither
         * property returns null.
         */
        private BluetoothGattCharacteristic findNotifyCharacteristic(BluetoothGattService service, UUID uuid) {
            BluetoothGattCharacteristic notifyCharacteristic = null;
            List<BluetoothGattCharacteristic> gattCharacteristics = service.getCharacteristics();
            // Loops through available Characteristics.
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    if (uuid.equals(gattCharacteristic.getUuid())) {
                        notifyCharacteristic = gattCharacteristic;
                        break;
                    }
                }
            }
            if (notifyCharacteristic != null) {
                return notifyCharacteristic;
            }
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                    if (uuid.equals(gattCharacteristic.getUuid())) {
                        notifyCharacteristic = gattCharacteristic;
                        break;
                    }
                }
            }
            return notifyCharacteristic;
        }

        /**
         * Returns true only when the service exists, a notify or indicate characteristic with that
         * UUID is found, and the local notification setting succeeds. Whether the descriptor
         * writes succeed is not reflected in the result.
         */
        public boolean enableNotification(BluetoothGatt gatt, UUID serviceUuid, UUID uuid) {
            boolean isEnableNotify = false;
            BluetoothGattService service = gatt.getService(serviceUuid);
            if (service != null) {
                BluetoothGattCharacteristic gattCharacteristic = findNotifyCharacteristic(service, uuid);
                if (gattCharacteristic != null) {
                    isEnableNotify = gatt.setCharacteristicNotification(gattCharacteristic, true);
                    if (isEnableNotify) {
                        List<BluetoothGattDescriptor> pDescriptors = gattCharacteristic.getDescriptors();
                        for (BluetoothGattDescriptor gattDescriptor : pDescriptors) {
                            if (gattDescriptor != null) {
                                // NOTIFY wins when a characteristic has both properties, so such a
                                // descriptor gets the notification value, not the indication
                                // value.
                                if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                    gattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                } else if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                    gattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                }
                                // Every descriptor of the characteristic is written, not only the
                                // client configuration one.
                                gatt.writeDescriptor(gattDescriptor);
                            }
                        }
                    }
                }
            }
            return isEnableNotify;
        }

        void readCharacteristic(BluetoothGattCharacteristic characteristic) {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.readCharacteristic(characteristic);
            }
        }

        /**
         * The result only says whether the write was queued. The outcome arrives later in
         * onCharacteristicWrite.
         */
        void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
            boolean isWaite = false;

            if (mBluetoothGatt != null) {
                isWaite = mBluetoothGatt.writeCharacteristic(characteristic);
            }
            BluetoothIBridgeAdapter.log("write gatt characteristic : " + characteristic.getValue().toString() + "  " + isWaite);
        }

        List<BluetoothGattService> getSupportedGattServices() {
            if (mBluetoothGatt == null) return null;

            return mBluetoothGatt.getServices();
        }

        /**
         * Goes through services in the order the stack returns them. The first service that
         * matches a branch is set up and the loop breaks, so later services are never looked at.
         * Services that match no branch are skipped. Branches that share a service UUID are told
         * apart by deviceName, so their order decides which one handles a device.
         */
        void onServicesFound(List<BluetoothGattService> services) {
            for (BluetoothGattService service : services) {
                String uuid = service.getUuid().toString();
                Log.e("tb", "uuid---" + uuid);
                Log.e("tb", "device---" + getDevice());
                String deviceName = getDevice().getDeviceName();

                if (uuid != null && uuid.equals(GATT_SERVICE)) {
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        // Every characteristic of the matched service goes to the flow controller,
                        // not only the ones kept in fields.
                        mController.onCharacteristicFound(characteristic);

                        if (characteristic.getUuid().toString().equals(GATT_WRITE_CHARACTERISTIC)) {
                            mWriteCharacteristic = characteristic;
                        }//写
                        if (characteristic.getUuid().toString().equals(GATT_READ_CHARACTERISTIC)) {
                            mNotifyCharacteristic = characteristic;
                            setCharacteristicNotification(mNotifyCharacteristic, true);
                        }//读
                    }
                    // Only the first matching service is set up.
                    break;

                } else if (uuid != null & uuid.equals(GATT_TI_SERVICE)) {
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        mController.onCharacteristicFound(characteristic);
                        if (characteristic.getUuid().toString().equals(GATT_TI_READ_CHARACTERISTIC)) {
                            mNotifyCharacteristic = characteristic;
                            setCharacteristicNotification(mNotifyCharacteristic, true);
                        }
                    }
                    break;
                } else if (uuid.contains(GATT_CHOICE_SERVICE)) {
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    List<BluetoothGattCharacteristic> characteristics2 = new ArrayList<BluetoothGattCharacteristic>();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        characteristics2.add(characteristic);
                        mController.onCharacteristicFound(characteristic);
                        if (characteristic.getUuid().toString().equals(GATT_CHOICE_READ_CHARACTERISTIC_1)) {
                            mNotifyCharacteristic = characteristic;
                            enableNotification(mBluetoothGatt, service.getUuid(), mNotifyCharacteristic.getUuid());
                        }
                    }

                    break;
                    // AET WD 血压
                } else if (uuid.contains(GATT_AET_WD_SERVICE)) {
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    List<BluetoothGattCharacteristic> characteristics2 = new ArrayList<BluetoothGattCharacteristic>();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        characteristics2.add(characteristic);
                        mController.onCharacteristicFound(characteristic);
                        if (characteristic.getUuid().toString().equals(GATT_AET_WD_READ_CHARACTERISTIC)) {
                            mNotifyCharacteristic = characteristic;
                            enableNotification(mBluetoothGatt, service.getUuid(), mNotifyCharacteristic.getUuid());
                        }
                    }
                    break;

                    // 用于方迪血氧的判断
                } else if (uuid.contains(GATT_FANGDI_SERVICE) && deviceName.equals("AES-XY")) {
                    // Matched only when the shared service UUID comes with this device name.
                    // Otherwise a later branch with the same UUID may take it.
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    List<BluetoothGattCharacteristic> characteristics2 = new ArrayList<BluetoothGattCharacteristic>();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        characteristics2.add(characteristic);
                        mController.onCharacteristicFound(characteristic);
                        if (characteristic.getUuid().toString().equals(GATT_FANGDI_READ_CHARACTERISTIC)) {
                            mNotifyCharacteristic = characteristic;
                            enableNotification(mBluetoothGatt, service.getUuid(), mNotifyCharacteristic.getUuid());
                        }
                    }
                    break;

                    //天晟血压
                } else if (uuid.contains(GATT_TSEC_SERVICE) && deviceName.equals("Chipsea-BLE")) {
                    Log.e("tb", "打开天晟service");
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    List<BluetoothGattCharacteristic> characteristics2 = new ArrayList<BluetoothGattCharacteristic>();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        characteristics2.add(characteristic);
                        mController.onCharacteristicFound(characteristic);
                        if (characteristic.getUuid().toString().equals(GATT_TSEC_READ_CHARACTERISTIC)) {
                            mNotifyCharacteristic = characteristic;
                            enableNotification(mBluetoothGatt, service.getUuid(), mNotifyCharacteristic.getUuid());
                        }
                    }
                    break;

                    //血压
                } else if (uuid.contains(GATT_XUEYA_SERVICE) && deviceName.equals("SZLSD SPPLE Module")) {
                    // One of three branches on the same service UUID. The exact device name
                    // decides which one runs.
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    List<BluetoothGattCharacteristic> characteristics2 = new ArrayList<BluetoothGattCharacteristic>();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        characteristics2.add(characteristic);
                        mController.onCharacteristicFound(characteristic);
                        if (characteristic.getUuid().toString().equals(GATT_XUEYA_READ_CHARACTERISTIC)) {
                            mNotifyCharacteristic = characteristic;
                            enableNotification(mBluetoothGatt, service.getUuid(), mNotifyCharacteristic.getUuid());
                        }
                    }
                    break;

                    //上臂血压
                } else if (uuid.contains(GATT_XUEYA_SERVICE) && deviceName.equals("Bluetooth BP")) {
                    // The read and write characteristics are enabled in two separate steps,
                    // started from onDescriptorWrite.
                    Log.e("tb", "打开优瑞恩service");
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    List<BluetoothGattCharacteristic> characteristics2 = new ArrayList<BluetoothGattCharacteristic>();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        characteristics2.add(characteristic);
                        mController.onCharacteristicFound(characteristic);
                        // Enables the read characteristic. It enables the write characteristic
                        // directly only when the service lacks the read one. Example: a service
                        // with both gets only the read characteristic here, and the write one is
                        // enabled after its descriptor write finishes. A service with only the
                        // write characteristic gets it enabled right away.
                        if (characteristic.getUuid().toString().equals(GATT_UPPER_ARM_READ_CHARACTERISTIC) || (characteristic.getUuid().toString().equals(GATT_UPPER_ARM_WRITE_CHARACTERISTIC) && service.getCharacteristic(UUID.fromString(GATT_UPPER_ARM_READ_CHARACTERISTIC)) == null)) {
                            mNotifyCharacteristic = characteristic;
                            enableNotification(mBluetoothGatt, service.getUuid(), mNotifyCharacteristic.getUuid());
                        }
                    }
                    break;

                    //打开卡迪克
                } else if (uuid.contains(GATT_CARDIO_CHEK_SERVICE) && deviceName.equals("CardioChek Meter")) {
                    // Reached only for this device name, since earlier branches on the same
                    // service UUID need other names.
                    Log.e("tb", "打开卡迪克service");

                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    List<BluetoothGattCharacteristic> characteristics2 = new ArrayList<BluetoothGattCharacteristic>();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        characteristics2.add(characteristic);
                        mController.onCharacteristicFound(characteristic);
                        if (characteristic.getUuid().toString().equals(GATT_CARDIO_CHEK_READ_CHARACTERISTIC)) {
                            mNotifyCharacteristic = characteristic;
                            enableNotification(mBluetoothGatt, service.getUuid(), mNotifyCharacteristic.getUuid());
                        }
                    }
                    break;
                }
            else if (uuid.contains(GATT_BJYC_SUGAR_SERVICE)&&deviceName.equals("BJYC")){
                Log.e("tb", "打开血糖service");
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                List<BluetoothGattCharacteristic> characteristics2 = new ArrayList<BluetoothGattCharacteristic>();
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    characteristics2.add(characteristic);
                    mController.onCharacteristicFound(characteristic);
                    Log.e("tag","uuidv====" + characteristic.getUuid().toString());
                    Log.e("tag","GATT_BJYC_SUGAR_READ_CHARACTERISTIC====" + GATT_BJYC_SUGAR_READ_CHARACTERISTIC);
                    if (characteristic.getUuid().toString().equals(GATT_BJYC_SUGAR_READ_CHARACTERISTIC)) {
                        mNotifyCharacteristic = characteristic;
                        enableNotification(mBluetoothGatt, service.getUuid(), mNotifyCharacteristic.getUuid());
                    }
                }
                break;
            }

            }
        }

        /**
         * Replaces the file's contents with datas on each call. The buffered stream is closed on
         * success and the file stream is always closed.
         */
        public void writeAllBytes(File file, byte[] datas) throws IOException {
            if(file.exists()){
                file.mkdirs();
            }

            FileOutputStream fileOutputStream = new FileOutputStream(file);// 创建FileOutputStream流
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);// 创建字节缓冲流包装fos以提高效率
            try {
                bufferedOutputStream.write(datas);// 通过bufos写数据
                bufferedOutputStream.close();// 关闭流
            } finally {
                fileOutputStream.close();
            }
        }

        /**
         * Unboxes each Byte in order into a new array of the same length. An empty list gives an
         * empty array, and a null element would fail when unboxed.
         */
        private byte[] listTobyte(List<Byte> list) {


            if(list == null || list.size() < 0) {
                return null;
            }
            byte[] bytes = new byte[list.size()];
            int i = 0;
            for (Byte b : list) {
                bytes[i++] = b; //Unboxing
            }
            return bytes;

        }


        /**
         * Returns the public Downloads folder, creating it if it does not exist.
         */
        public File getDownDirs() {
            File file = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);
            if (!file.exists()){
                file.mkdirs();
            }
            return file;
        }

        /**
         * 清空下载目录中的文件后写入一行内容
         *
         * @param content  内容
         * @param fileName 文件名
         */
        public void writeTxtToFile(String content, String fileName) {
            // Example: content "abc" leaves the file holding exactly "abc\r\n". An existing file
            // is first truncated by writing an empty string, so the seek below goes to offset
            // zero. Failures are printed and swallowed.
            String line = content + "\r\n";
            try {
                File txtFile = new File(getDownDirs(), fileName);
                if (!txtFile.exists()) {
                    txtFile.createNewFile();
                } else {
                    FileWriter fwriter = new FileWriter(txtFile);
                    fwriter.write("");
                    fwriter.flush();
                    fwriter.close();
                }

                // "rwd" mode writes content changes to storage right away.
                RandomAccessFile raf = new RandomAccessFile(txtFile, "rwd");
                // 将记录指针移动到文件最后
                raf.seek(txtFile.length());
                raf.write(line.getBytes());
                raf.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // receives data from the device and dispatches it to the registered receivers
        void onDataChanged(BluetoothGattCharacteristic characteristic) {
            // Routes a changed or read value by characteristic UUID. The first branch also
            // collects bytes and writes them to a file. The other data branches all do the same
            // work: keep the value on the device, then call each receiver while the device reports
            // valid. The MTU check is a separate if after the chain, so it runs whatever branch
            // matched.
            byte[] buffer = characteristic.getValue();
            Log.i(TAG,"data length = " +  buffer.length);

            Log.e("onDataChanged BluetoothGattCharacteristic uuid : ", characteristic.getUuid().toString());
            // Non-empty values on these two characteristics are collected into the shared buffers
            // and the ecg.bin file before they go to the receivers.
            if (GATT_READ_CHARACTERISTIC.equals(characteristic.getUuid().toString())||GATT_TI_READ_CHARACTERISTIC.equals(characteristic.getUuid().toString())) {
                buffer = characteristic.getValue();
                if (buffer != null && buffer.length > 0) {
                    strLen += buffer.length;
                    List data = new ArrayList();
                    for (int i = 0 ; i< buffer.length ; i++) {
                        // Each value is copied into data1 starting at index 0. A later
                        // notification overwrites the earlier one rather than appending to it.
                        data1[i] = buffer[i];
                        data.add(data1[i]);
                        str += data1[i] + ",";
                    }
                    // dataArray keeps every byte from every earlier notification. Example: three
                    // 20-byte notifications leave it at 60 entries, and the whole 60 bytes are
                    // written again to ecg.bin on the third.
                    dataArray.addAll(data);
                    Log.e("tag", "dataArray---------" + dataArray.size());
                    byte[] datas = new byte[0];
                    datas = listTobyte(dataArray);
                    try {
                        writeAllBytes(new File(Environment.getExternalStorageDirectory().getPath() +  "/ecg.bin"), datas);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The value is stored on the device object and then passed to receivers from
                    // there. Every receiver call in this pass gets the same array and length.
                    mmDevice.buffer = buffer;
                    mmDevice.length = buffer.length;

                    if (mDataReceivers != null) {
                        // Looping over a copy means a receiver that registers or unregisters
                        // during onDataReceived does not change this pass. isValidDevice is
                        // checked again before each receiver call.
                        ArrayList<BluetoothIBridgeAdapter.DataReceiver> datareceivers = (ArrayList<BluetoothIBridgeAdapter.DataReceiver>) mDataReceivers.clone();
                        int numListeners = datareceivers.size();
                        Log.e("blue","numListeners--------------" + numListeners);
                        for (int i = 0; i < numListeners; i++) {

                            BluetoothIBridgeAdapter.DataReceiver dataReceiver = datareceivers.get(i);

                            if (mmDevice.isValidDevice()) {
                                BluetoothIBridgeAdapter.log("length = " + mmDevice.length);
                                Log.e("blue","BluetoothIBridgeAdapter--------------" + mmDevice.length);
                                dataReceiver.onDataReceived(mmDevice, mmDevice.buffer, mmDevice.length);
                            }
                        }
                    }
                }
            }
            else if(characteristic.getUuid().toString().equals(GATT_CHOICE_READ_CHARACTERISTIC_1)||
                    characteristic.getUuid().toString().equals(GATT_CHOICE_READ_CHARACTERISTIC_2)||
                    characteristic.getUuid().toString().equals(GATT_CHOICE_READ_CHARACTERISTIC_3)||
                    characteristic.getUuid().toString().equals(GATT_CHOICE_READ_CHARACTERISTIC_4)
                    ) {
                // The four choice characteristics share one path: each non-empty value goes to the
                // receivers unchanged.
                buffer = characteristic.getValue();
                if (buffer != null && buffer.length > 0) {
                    mmDevice.buffer = buffer;
                    mmDevice.length = buffer.length;
                    if (mDataReceivers != null) {
                        ArrayList<BluetoothIBridgeAdapter.DataReceiver> receivers = (ArrayList<BluetoothIBridgeAdapter.DataReceiver>) mDataReceivers.clone();
                        int numListeners = receivers.size();
                        for (int i = 0; i < numListeners; i++) {
                            BluetoothIBridgeAdapter.DataReceiver dataReceiver = receivers.get(i);
                            if (mmDevice.isValidDevice()) {
                                BluetoothIBridgeAdapter.log("length = " + mmDevice.length);
                                dataReceiver.onDataReceived(mmDevice, mmDevice.buffer, mmDevice.length);
                            }
                        }
                    }
                }

                //AET WD 血压
            } else if(characteristic.getUuid().toString().equals(GATT_AET_WD_READ_CHARACTERISTIC)) {
                buffer = characteristic.getValue();
                if (buffer != null && buffer.length > 0) {
                    mmDevice.buffer = buffer;
                    mmDevice.length = buffer.length;
                    if (mDataReceivers != null) {
                        ArrayList<BluetoothIBridgeAdapter.DataReceiver> receivers = (ArrayList<BluetoothIBridgeAdapter.DataReceiver>) mDataReceivers.clone();
                        int numListeners = receivers.size();
                        for (int i = 0; i < numListeners; i++) {
                            BluetoothIBridgeAdapter.DataReceiver dataReceiver = receivers.get(i);
                            if (mmDevice.isValidDevice()) {
                                BluetoothIBridgeAdapter.log("length = " + mmDevice.length);
                                dataReceiver.onDataReceived(mmDevice, mmDevice.buffer, mmDevice.length);
                            }
                        }
                    }
                }
                //血压
            } else if(characteristic.getUuid().toString().equals(GATT_XUEYA_READ_CHARACTERISTIC)) {
                // This value is also GATT_UPPER_ARM_WRITE_CHARACTERISTIC, so data from that
                // characteristic is handled here whatever device sent it. The outcome is the same
                // as any other forwarding branch.
                buffer = characteristic.getValue();
                if (buffer != null && buffer.length > 0) {
                    mmDevice.buffer = buffer;
                    mmDevice.length = buffer.length;
                    if (mDataReceivers != null) {
                        ArrayList<BluetoothIBridgeAdapter.DataReceiver> receivers = (ArrayList<BluetoothIBridgeAdapter.DataReceiver>) mDataReceivers.clone();
                        int numListeners = receivers.size();
                        for (int i = 0; i < numListeners; i++) {
                            BluetoothIBridgeAdapter.DataReceiver dataReceiver = receivers.get(i);
                            if (mmDevice.isValidDevice()) {
                                BluetoothIBridgeAdapter.log("length = " + mmDevice.length);
                                dataReceiver.onDataReceived(mmDevice, mmDevice.buffer, mmDevice.length);
                            }
                        }
                    }
                }
                // 方迪血氧
            } else if(characteristic.getUuid().toString().equals(GATT_FANGDI_READ_CHARACTERISTIC)) {
                // GATT_CARDIO_CHEK_READ_CHARACTERISTIC has this same value, so data from that
                // characteristic is handled here, since this check comes first.
                buffer = characteristic.getValue();
                if (buffer != null && buffer.length > 0) {
                    mmDevice.buffer = buffer;
                    mmDevice.length = buffer.length;
                    if (mDataReceivers != null) {
                        ArrayList<BluetoothIBridgeAdapter.DataReceiver> receivers = (ArrayList<BluetoothIBridgeAdapter.DataReceiver>) mDataReceivers.clone();
                        int numListeners = receivers.size();
                        for (int i = 0; i < numListeners; i++) {
                            BluetoothIBridgeAdapter.DataReceiver dataReceiver = receivers.get(i);
                            if (mmDevice.isValidDevice()) {
                                BluetoothIBridgeAdapter.log("length = " + mmDevice.length);
                                dataReceiver.onDataReceived(mmDevice, mmDevice.buffer, mmDevice.length);
                            }
                        }
                    }
                }
                //天晟血压
            } else if(characteristic.getUuid().toString().equals(GATT_TSEC_READ_CHARACTERISTIC)) {
                Log.e("tb", "onDataChanged-----天晟");
                buffer = characteristic.getValue();
                if (buffer != null && buffer.length > 0) {
                    mmDevice.buffer = buffer;
                    mmDevice.length = buffer.length;
                    if (mDataReceivers != null) {
                        ArrayList<BluetoothIBridgeAdapter.DataReceiver> receivers = (ArrayList<BluetoothIBridgeAdapter.DataReceiver>) mDataReceivers.clone();
                        int numListeners = receivers.size();
                        for (int i = 0; i < numListeners; i++) {
                            BluetoothIBridgeAdapter.DataReceiver dataReceiver = receivers.get(i);
                            if (mmDevice.isValidDevice()) {
                                BluetoothIBridgeAdapter.log("length = " + mmDevice.length);
                                dataReceiver.onDataReceived(mmDevice, mmDevice.buffer, mmDevice.length);
                            }
                        }
                    }
                }
                //上臂血压
            } else if(characteristic.getUuid().toString().equals(GATT_UPPER_ARM_READ_CHARACTERISTIC)) {
                // Handles the read characteristic enabled first in the two-step setup done in
                // onServicesFound and onDescriptorWrite.
                Log.e("tb", "onDataChanged-----优瑞恩");
                buffer = characteristic.getValue();
                if (buffer != null && buffer.length > 0) {
                    mmDevice.buffer = buffer;
                    mmDevice.length = buffer.length;
                    if (mDataReceivers != null) {
                        ArrayList<BluetoothIBridgeAdapter.DataReceiver> receivers = (ArrayList<BluetoothIBridgeAdapter.DataReceiver>) mDataReceivers.clone();
                        int numListeners = receivers.size();
                        for (int i = 0; i < numListeners; i++) {
                            BluetoothIBridgeAdapter.DataReceiver dataReceiver = receivers.get(i);
                            if (mmDevice.isValidDevice()) {
                                BluetoothIBridgeAdapter.log("length = " + mmDevice.length);
                                dataReceiver.onDataReceived(mmDevice, mmDevice.buffer, mmDevice.length);
                            }
                        }
                    }
                }
               //卡迪克血糖
            } else  if(characteristic.getUuid().toString().equals(GATT_CARDIO_CHEK_READ_CHARACTERISTIC)) {
                Log.e("tb", "onDataChanged-----卡迪克");
                buffer = characteristic.getValue();
                if (buffer != null && buffer.length > 0) {
                    mmDevice.buffer = buffer;
                    mmDevice.length = buffer.length;
                    if (mDataReceivers != null) {
                        ArrayList<BluetoothIBridgeAdapter.DataReceiver> receivers = (ArrayList<BluetoothIBridgeAdapter.DataReceiver>) mDataReceivers.clone();
                        int numListeners = receivers.size();
                        for (int i = 0; i < numListeners; i++) {
                            BluetoothIBridgeAdapter.DataReceiver dataReceiver = receivers.get(i);
                            if (mmDevice.isValidDevice()) {
                                BluetoothIBridgeAdapter.log("length = " + mmDevice.length);
                                dataReceiver.onDataReceived(mmDevice, mmDevice.buffer, mmDevice.length);
                            }
                        }
                    }
                }
            }  else  if(characteristic.getUuid().toString().equals(GATT_BJYC_SUGAR_READ_CHARACTERISTIC)) {
                    Log.e("tb", "onDataChanged-----血糖");
                    buffer = characteristic.getValue();
                    if (buffer != null && buffer.length > 0) {
                        mmDevice.buffer = buffer;
                        mmDevice.length = buffer.length;
                        if (mDataReceivers != null) {
                            ArrayList<BluetoothIBridgeAdapter.DataReceiver> receivers = (ArrayList<BluetoothIBridgeAdapter.DataReceiver>) mDataReceivers.clone();
                            int numListeners = receivers.size();
                            for (int i = 0; i < numListeners; i++) {
                                BluetoothIBridgeAdapter.DataReceiver dataReceiver = receivers.get(i);
                                if (mmDevice.isValidDevice()) {
                                    BluetoothIBridgeAdapter.log("length = " + mmDevice.length);
                                    dataReceiver.onDataReceived(mmDevice, mmDevice.buffer, mmDevice.length);
                                }
                            }
                        }
                    }
                }


            // MTU characteristic values go to the flow controller. The controller must exist here,
            // which holds while the client is open, because callbacks are filtered on that client.
            if (GATT_MTU_CHARACTERISTIC.equals(characteristic.getUuid().toString())) {
                mController.onMtuDataChanged(characteristic);
            }

        }

        /**
         * Two connections are equal when their devices are equal. The connection list uses the
         * device directly for lookups, not this method.
         */
        @Override
        public boolean equals(Object o) {
            if(o == null) return false;
            if (!(o instanceof GattConnection)) return false;

            GattConnection target = (GattConnection) o;
            return target.mmDevice.equals(mmDevice);
        }

        /**
         * The device passed in at construction. It never changes for the life of the connection.
         */
        public BluetoothIBridgeDevice getDevice() {
            return mmDevice;
        }

    }

}
