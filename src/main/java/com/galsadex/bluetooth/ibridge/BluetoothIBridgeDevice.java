package com.galsadex.bluetooth.ibridge;

/**
 * A remote device as the adapter reports it: address, name, and whether it is reached over LE
 * (GATT) or over classic SPP. Two devices are equal when their addresses are.
 */
public class BluetoothIBridgeDevice {

    private final String mAddress;
    private final String mName;
    private final boolean mLe;
    private volatile boolean mConnected = false;

    // last packet received from the device
    public byte[] buffer;
    public int length;

    BluetoothIBridgeDevice(String address, String name, boolean le) {
        mAddress = address;
        mName = name == null ? "" : name;
        mLe = le;
    }

    public String getDeviceName() {
        return mName;
    }

    public String getDeviceAddress() {
        return mAddress;
    }

    public boolean isLeDevice() {
        return mLe;
    }

    public boolean isConnected() {
        return mConnected;
    }

    void connected(boolean connected) {
        mConnected = connected;
    }

    boolean isValidDevice() {
        return mAddress != null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BluetoothIBridgeDevice && mAddress != null
                && mAddress.equalsIgnoreCase(((BluetoothIBridgeDevice) o).mAddress);
    }

    @Override
    public int hashCode() {
        return mAddress == null ? 0 : mAddress.toUpperCase().hashCode();
    }

    @Override
    public String toString() {
        return mName + "[" + mAddress + (mLe ? ", LE]" : "]");
    }
}
