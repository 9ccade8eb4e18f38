package com.telronia.android.bluetooth;

import com.galsadex.bluetooth.ibridge.BluetoothIBridgeAdapter;

/**
 * Lets a page hand the Bluetooth adapter and its event handler to whoever keeps them for other
 * pages; null for both when the adapter is gone.
 */
public interface BleMessage {
	void setBluetooth(BluetoothIBridgeAdapter adapter, BtEventHandler btEvent);
}
