/*
 * Receives Bluetooth adapter callbacks and keeps a list of the devices reported as found or
 * connected. Discovery-finished, connected, connect-failed and disconnected events are passed on
 * to the supplied Handler as messages whose what is 4097, 4101, 4100 and 4102. scan and onDestroy
 * work only after setBluetoothAdapter has supplied an adapter; while it is null they leave the
 * adapter alone. Additions to the device list, and its replacement in clearDevices, lock on mLock.
 */
package com.telronia.android.bluetooth;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galsadex.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeDevice;

import java.util.ArrayList;

public class BtEventHandler implements BluetoothIBridgeAdapter.EventReceiver{
	
	private Context mContext;
	/**
	 * Devices in the order first reported; the callbacks add a device only when no equal entry is
	 * already present.
	 */
	private ArrayList<BluetoothIBridgeDevice> mDevices;
	private Handler mHandler;
	private BluetoothIBridgeAdapter mAdapter;
	/**
	 * Guards the callback additions and the list swap in clearDevices.
	 */
	private final Object mLock = new Object();
	
	public BtEventHandler(Context context,Handler handler) {
		mContext = context;
		mHandler = handler;
		mDevices = new ArrayList<BluetoothIBridgeDevice>();
	}
	
	@Override
	public void onDeviceFound(BluetoothIBridgeDevice device) {
		Log.v("iBridge", "onDeviceFound");
		// A device found again in a later scan keeps its single existing entry.
		if(!deviceExisted(device))
		{
			synchronized (mLock)
			{
				mDevices.add(device);
				Log.v("BluetoothIBridgeAdapter", "+++++++++++++++["+device.getDeviceName()+"] Unknown device!!!");
			}
		}
	}

	@Override
	public void onDiscoveryFinished() {
		Log.v("BluetoothIBridgeAdapter", "+++++++++++++++\u0268\ufffd\ufffd\ufffd\ufffd\ufffd");
		Message msg = new Message();
		// Delivered on the Handler's thread; whatever reads mHandler decides what 4097 means.
		msg.what = 4097;
		
		mHandler.sendMessage(msg);
		
	}

	@Override
	public void onDeviceConnected(BluetoothIBridgeDevice device) {
		// A device that connects without having been found in a scan is still added here.
		if(!deviceExisted(device))
		{
			synchronized (mLock)
			{
				mDevices.add(device);
			}
		}
		Log.v("BluetoothIBridgeAdapter", "+++++++++++++++ connect success");
		Message msg = new Message();
		msg.what = 4101;
		
		mHandler.sendMessage(msg);
		
	}

	/**
	 * The device keeps its list entry; clearDevices drops it later once isConnected reports false.
	 */
	@Override
	public void onDeviceDisconnected(BluetoothIBridgeDevice device, String reason) {
		Message msg = new Message();
		msg.what = 4102;
		
		mHandler.sendMessage(msg);
		Log.v("BluetoothIBridgeAdapter", "+++++++++++++++\ufffd\u03ff\ufffd\ufffd\ufffd\ufffd\ufffd");
		
	}

	@Override
	public void onDeviceConnectFailed(BluetoothIBridgeDevice device,
			String reason) {
		Message msg = new Message();
		msg.what = 4100;
		
		mHandler.sendMessage(msg);
		Log.v("BluetoothIBridgeAdapter", "+++++++++++++++\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
		
	}

	@Override
	public void onWriteFailed(BluetoothIBridgeDevice device, String reason) {
		Log.v("BluetoothIBridgeAdapter", "+++++++++++++++\u0434\u02a7\ufffd\ufffd");
	}


	private void dealData(byte[] data,int size)
	{
		Log.v("Data Received", "length=" + size);
	}

	
	/**
	 * Linear scan using equals that skips null entries; a null argument returns false.
	 */
	private boolean deviceExisted(BluetoothIBridgeDevice device){
		if(device==null){
			return false;
		}
		
		for(BluetoothIBridgeDevice xrDevice : mDevices)
		{
			if(xrDevice == null )
			{
				continue;
			}

			if(xrDevice.equals(device))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a new list with only the connected, non-null entries and swaps it in. For example, [A
	 * connected, B not connected, null] becomes [A].
	 */
	public void clearDevices(){
		synchronized (mLock){
			if(mDevices!=null){
				ArrayList<BluetoothIBridgeDevice> devicesTemp = new ArrayList<BluetoothIBridgeDevice>();
				for(BluetoothIBridgeDevice device:mDevices){
					if(device!=null&&device.isConnected()){
						devicesTemp.add(device);
					}
				}
				mDevices=devicesTemp;
			}
		}
	}
	
	/**
	 * Disconnects each connected device only while an adapter is set, then unregisters this
	 * receiver from that adapter.
	 */
	public void onDestroy(){	
		for(BluetoothIBridgeDevice device:mDevices){
			if(device!=null&&device.isConnected()&&mAdapter!=null){
				mAdapter.disconnectDevice(device);
			}
		}
		if(mAdapter!=null){
			mAdapter.unregisterEventReceiver(this);
		}
	}

	/**
	 * Passing null clears the adapter, so later scan and onDestroy calls leave the adapter
	 * untouched.
	 */
	public void setBluetoothAdapter(BluetoothIBridgeAdapter adapter) {

		if (adapter != null) {
			this.mAdapter = adapter;
		} else {

			if (mAdapter != null) {
				mAdapter = null;
			}
		}
	}

	/**
	 * true starts an LE scan and false starts classic discovery; with no adapter set, nothing
	 * happens.
	 */
	public void scan(boolean isBLE) {

		if (isBLE) {
			if (mAdapter != null) {
				mAdapter.startLeScan();
			}
		} else {
			if (mAdapter != null) {
				mAdapter.startDisoveryClassic();
			}
		}
	}

	public int getDeviceCnt() {
		return mDevices.size();
	}

	/**
	 * position must be in 0..getDeviceCnt()-1, otherwise ArrayList throws
	 * IndexOutOfBoundsException.
	 */
	public Object getItem(int position) {
		return mDevices.get(position);
	}

	/**
	 * Returns the live list, not a copy; after clearDevices it is a different object from the one
	 * returned earlier.
	 */
	public ArrayList<BluetoothIBridgeDevice> getBleDeviceLists() {
		return mDevices;
	}
}
