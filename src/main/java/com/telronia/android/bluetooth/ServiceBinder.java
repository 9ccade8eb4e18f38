package com.telronia.android.bluetooth;

import android.content.Context;

import com.galsadex.bluetooth.ibridge.BluetoothIBridgeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives a page the process-wide Bluetooth adapter, the one the measurement controllers use, so a
 * page can disconnect what a controller connected. Binding hands it to the listeners; unbinding
 * tells them it is gone.
 */
public class ServiceBinder {
	private final Context mContext;
	private final List<BluetoothAdapterListener> mListeners = new ArrayList<BluetoothAdapterListener>();
	private BluetoothIBridgeAdapter mAdapter;

	public ServiceBinder(Context context) {
		mContext = context;
	}

	public void registerBluetoothAdapterListener(BluetoothAdapterListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
			if (mAdapter != null) {
				listener.onBluetoothAdapterCreated(mAdapter);
			}
		}
	}

	public void unregisterBluetoothAdapterListener(BluetoothAdapterListener listener) {
		mListeners.remove(listener);
	}

	public void doBindService() {
		if (mAdapter == null) {
			mAdapter = BluetoothIBridgeAdapter.sharedInstance(mContext);
			for (BluetoothAdapterListener listener : new ArrayList<BluetoothAdapterListener>(mListeners)) {
				listener.onBluetoothAdapterCreated(mAdapter);
			}
		}
	}

	public void doUnbindService() {
		if (mAdapter != null) {
			mAdapter = null;
			for (BluetoothAdapterListener listener : new ArrayList<BluetoothAdapterListener>(mListeners)) {
				listener.onBluetoothAdapterDestroyed();
			}
		}
	}

	public interface BluetoothAdapterListener {
		void onBluetoothAdapterCreated(BluetoothIBridgeAdapter adapter);

		void onBluetoothAdapterDestroyed();
	}
}
