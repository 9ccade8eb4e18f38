/*
 * Implements Link over a classic Bluetooth RFCOMM socket to the single device given by its MAC
 * address. connect opens the socket and keeps its two streams, disconnect closes them, and write
 * and read use those streams directly, so both depend on a successful connect. The connected flag
 * is volatile, so threads polling isConnected see its latest value.
 */
package com.mellemex.cloud.common.link;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothLink implements Link {
	/**
	 * The standard Serial Port Profile service UUID.
	 */
	public static final UUID MY_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public final static String tag = BluetoothLink.class.getSimpleName();
	BluetoothAdapter bluetoothAdapter = null;
	InputStream inputStream = null;
	OutputStream outputStream = null;
	BluetoothSocket socket = null;
	String deviceMac = null;
	private volatile boolean connected = false;

	public BluetoothLink(String deviceMac) {
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		this.deviceMac = deviceMac;
	}

	@Override
	public void connect() throws Exception {
		if (deviceMac == null) {
			throw (new Exception(""));
		}
		// A non-null socket marks an existing connection; a second connect throws rather than
		// replacing it.
		if (socket != null) {
			throw (new Exception("已经存在一个连接，禁止再次建立连接"));
		}

		if (!bluetoothAdapter.isEnabled()) {
			throw (new Exception("手机的蓝牙没有打开"));
		}

		// An active device scan slows connection attempts, so it is stopped first.
		bluetoothAdapter.cancelDiscovery();

		try {
			BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceMac);
			socket = device.createRfcommSocketToServiceRecord(MY_UUID);
			socket.connect();
			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();
			connected = true;
		} catch (Exception connectException) {
			// Each resource is closed in its own try, so one failure does not skip the rest; a
			// null stream only raises an exception that is logged. Resetting the fields to null
			// lets a later connect pass the socket check before the original failure is rethrown.
			try {
				inputStream.close();
			} catch (Exception ignored) {
				Log.e(tag, Log.getStackTraceString(ignored));
			} finally {
				inputStream = null;
			}

			try {
				outputStream.close();
			} catch (Exception ignored) {
				Log.e(tag, Log.getStackTraceString(ignored));
			} finally {
				outputStream = null;
			}

			try {
				socket.close();
			} catch (Exception ignored) {
				Log.e(tag, Log.getStackTraceString(ignored));
			} finally {
				socket = null;
			}

			throw connectException;

		}
	}

	@Override
	public void disconnect() {
		// Null fields are skipped, so a second call only clears the flag.
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				Log.e(tag, Log.getStackTraceString(e));
			} finally {
				inputStream = null;
			}
		}

		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
				Log.e(tag, Log.getStackTraceString(e));
			} finally {
				outputStream = null;
			}
		}

		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.e(tag, Log.getStackTraceString(e));
			} finally {
				socket = null;
			}
		}
		connected = false;
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws Exception {
		outputStream.write(buffer, offset, count);
	}

	@Override
	public int read(byte[] buffer) throws Exception {
		int rcvCount = 0;
		// Bytes are read only when available() reports some, so the method returns 0 instead of
		// waiting for data.
		if (inputStream.available() > 0) {
			rcvCount = inputStream.read(buffer);
		}
		return rcvCount;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}
}
