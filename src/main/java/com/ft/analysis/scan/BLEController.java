/*
 * Runs one measurement session. startScan registers this object with the adapter and connects at
 * once to the first matching bonded device; otherwise it starts classic discovery, plus an LE scan
 * when enabled, and the first match found stops the search and is connected. Received chunks are
 * copied and handled one by one on a single callback thread, decoded and passed to the
 * ExchangeInterface by type, while state codes reach it on the main thread through state().
 * Disconnect, connect failure, stop and an empty search all unregister the receivers.
 */
package com.ft.analysis.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ft.analysis.obj.BloodfatData;
import com.ft.analysis.obj.BodyData;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.GluData;
import com.ft.analysis.obj.NibpData;
import com.ft.analysis.obj.Spo2Data;
import com.ft.analysis.obj.TempData;
import com.ft.analysis.obj.UrineData;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.galsadex.bluetooth.ibridge.BluetoothIBridgeDevice;
import com.telronia.ecganalysis.EcgAnalysis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One measurement session: finds the chosen device (bonded, LE scan or classic discovery),
 * connects, asks the health box for its readings, decodes them ({@link DeviceFrame}) and hands
 * each to the ExchangeInterface on a callback thread, ECG samples to onEcgWaveChanged as they
 * come. The device index is the position in the device list the user picked from; without one
 * any known device is taken.
 */
public class BLEController implements BluetoothIBridgeAdapter.EventReceiver, BluetoothIBridgeAdapter.DataReceiver
{
	private static final String TAG = "BLEController";

	/** Names answered to, by device index: health box, BP, glucose, SpO2, scale, lipid meter. */
	static final String[][] DEVICE_NAMES = {
			{"telronia", "yicheng"},
			{"Bluetooth BP", "SZLSD SPPLE Module"},
			{"BJYC"},
			{"AES-XY"},
			{"Chipsea-BLE"},
			{"CardioChek Meter"}};

	/** True when the device was connected over LE, false over classic SPP. */
	public boolean mUseBleBluetooth = false;

	private final ExchangeInterface mCallback;
	private final int mMode;
	/**
	 * Only the package-private constructor can turn the LE scan off; the public ones always pass
	 * true.
	 */
	private final boolean mLeScan;
	/**
	 * null means any name in DEVICE_NAMES matches.
	 */
	private final String[] mNames;
	private final BluetoothIBridgeAdapter mAdapter;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	/**
	 * One thread, so chunks are decoded one at a time and in the order they arrived.
	 */
	private final ExecutorService mCallbackThread = Executors.newSingleThreadExecutor();
	private volatile BluetoothIBridgeDevice mDevice;
	private volatile DeviceFrame.Decoder mDecoder;
	private volatile List<Integer> mLive;
	private boolean mScanning = false;
	/**
	 * Set once a reading other than a live ECG frame is delivered; it silences the codes 2 and 37
	 * for the rest of the session.
	 */
	private volatile boolean mDelivered = false;

	public BLEController(Context context, ExchangeInterface callback, int mode)
	{
		this(context, callback, mode, null, true);
	}

	public BLEController(Context context, ExchangeInterface callback, int mode, String deviceIndex)
	{
		this(context, callback, mode, deviceIndex, true);
	}

	/**
	 * Null, non-numeric or out-of-range indexes throw RuntimeExceptions that are caught, leaving
	 * mNames null: "3" selects row 3 alone, "9" accepts any known device.
	 */
	BLEController(Context context, ExchangeInterface callback, int mode, String deviceIndex, boolean leScan)
	{
		mCallback = callback;
		mMode = mode;
		mLeScan = leScan;
		mAdapter = BluetoothIBridgeAdapter.sharedInstance(context);
		String[] names = null;
		try
		{
			names = DEVICE_NAMES[Integer.parseInt(deviceIndex)];
		}
		catch (RuntimeException e)
		{
			Log.d(TAG, "no device index, any known device");
		}
		mNames = names;
	}

	public void startScan()
	{
		Log.d(TAG, "startScan mode " + mMode + " names " + Arrays.toString(mNames));
		mScanning = true;
		mDelivered = false;
		state(6);
		mAdapter.registerEventReceiver(this);
		mAdapter.registerDataReceiver(this);
		for (BluetoothIBridgeDevice device : mAdapter.getBondedDevices())
		{
			if (matches(device))
			{
				onDeviceFound(device);
				return;
			}
		}
		// Both searches may run at once; whichever reports a match first wins, since onDeviceFound
		// clears mScanning.
		if (mLeScan)
		{
			mAdapter.startLeScan();
		}
		mAdapter.startDisoveryClassic();
	}

	public void stop()
	{
		mScanning = false;
		mAdapter.stopScan();
		BluetoothIBridgeDevice device = mDevice;
		if (device != null && device.isConnected())
		{
			mAdapter.disconnectDevice(device);
		}
		release();
	}

	public void onDestroy()
	{
		stop();
		mCallbackThread.shutdown();
	}

	public BluetoothIBridgeDevice getBleDeviceObj()
	{
		return mDevice;
	}

	private boolean matches(BluetoothIBridgeDevice device)
	{
		// Exact, case-sensitive name match over all rows when no index was given, else over the
		// chosen row only; a null device name never matches.
		for (String[] names : mNames == null ? DEVICE_NAMES : new String[][] {mNames})
		{
			for (String name : names)
			{
				if (name.equals(device.getDeviceName()))
				{
					return true;
				}
			}
		}
		return false;
	}

	private boolean speaksFrames(BluetoothIBridgeDevice device)
	{
		// BJYC and Chipsea-BLE get no request frame and have each chunk decoded alone by fromSig;
		// every other name, null included, goes through the Decoder.
		return !"BJYC".equals(device.getDeviceName()) && !"Chipsea-BLE".equals(device.getDeviceName());
	}

	private void state(final int code)
	{
		// Posted, not called, so the callback runs later on the main thread, in the order the
		// codes were posted.
		mMain.post(new Runnable()
		{
			@Override
			public void run()
			{
				mCallback.onStateResponed(code);
			}
		});
	}

	private void release()
	{
		mAdapter.unregisterEventReceiver(this);
		mAdapter.unregisterDataReceiver(this);
	}

	@Override
	public void onDeviceFound(BluetoothIBridgeDevice device)
	{
		if (!mScanning || !matches(device))
		{
			return;
		}
		mScanning = false;
		mAdapter.stopScan();
		mDevice = device;
		// A new decoder and live list per device, so nothing from an earlier session carries over.
		mDecoder = new DeviceFrame.Decoder();
		mLive = new ArrayList<Integer>();
		mUseBleBluetooth = device.isLeDevice();
		state(7);
		state(3);
		if (mUseBleBluetooth)
		{
			mAdapter.connectLeDevice(device);
		}
		else
		{
			mAdapter.connectDevice(device);
		}
	}

	@Override
	public void onDiscoveryFinished()
	{
		// Still true only when neither a match nor stop ended the search, so 9 marks a search that
		// found nothing.
		if (mScanning)
		{
			mScanning = false;
			release();
			state(9);
		}
	}

	@Override
	public void onDeviceConnected(BluetoothIBridgeDevice device)
	{
		if (!device.equals(mDevice))
		{
			return;
		}
		state(4);
		state(13);
		if (speaksFrames(device))
		{
			byte[] request = DeviceFrame.encode(DeviceFrame.REQUEST, 0, new byte[0]);
			mAdapter.send(device, request, request.length);
		}
	}

	@Override
	public void onDeviceDisconnected(BluetoothIBridgeDevice device, String reason)
	{
		if (device.equals(mDevice))
		{
			Log.d(TAG, "disconnected: " + reason);
			release();
			if (!mDelivered)
			{
				state(2);
			}
		}
	}

	@Override
	public void onDeviceConnectFailed(BluetoothIBridgeDevice device, String reason)
	{
		if (device.equals(mDevice))
		{
			Log.d(TAG, "connect failed: " + reason);
			release();
			state(5);
		}
	}

	@Override
	public void onWriteFailed(BluetoothIBridgeDevice device, String reason)
	{
		Log.d(TAG, "write failed: " + reason);
	}

	@Override
	public void onDataReceived(final BluetoothIBridgeDevice device, byte[] buffer, int length)
	{
		if (!device.equals(mDevice))
		{
			return;
		}
		// Copies exactly length bytes, because the buffer may hold more than this chunk and the
		// task runs after this method returns.
		final byte[] data = Arrays.copyOf(buffer, length);
		mCallbackThread.execute(new Runnable()
		{
			@Override
			public void run()
			{
				if (!speaksFrames(device))
				{
					Object reading = DeviceFrame.fromSig(device.getDeviceName(), data);
					if (reading != null)
					{
						deliver(reading);
					}
					return;
				}
				List<Object> readings = mDecoder.feed(data, data.length);
				for (Object reading : readings)
				{
					deliver(reading);
				}
				// If the decoder reaches the end with nothing delivered, 37 is posted and the
				// device disconnected; with mDelivered still false, onDeviceDisconnected then
				// posts 2 as well.
				if (mDecoder.isEnd() && !mDelivered)
				{
					state(37);
					mAdapter.disconnectDevice(device);
				}
			}
		});
	}

	/**
	 * Shows the samples of an ECG frame as they come (type 2, real time), with the heart rate of
	 * the samples so far once there are 3 s of them.
	 */
	private void live(ArrayList<Integer> wave)
	{
		List<Integer> all = mLive;
		all.addAll(wave);
		int hr = 0;
		// 300 samples are 3 s at 100 Hz; below that hr stays 0. Above it, every frame reanalyses
		// all samples so far, e.g. 1020 after a 20-sample frame at 1000.
		if (all.size() >= 300)
		{
			int[] ecg = new int[all.size()];
			for (int i = 0; i < ecg.length; i++)
			{
				// Sign flipped to undo the inverted polarity the samples are stored in.
				ecg[i] = -all.get(i);
			}
			EcgAnalysis analysis = new EcgAnalysis();
			analysis.EcgAnalysisInit(100, 0, 100);
			hr = analysis.EcgAnalysisMain2(analysis.EcgFilterMain(ecg, ecg.length), ecg.length).hr;
			analysis.Finish();
		}
		mCallback.onEcgWaveChanged(wave, 2, hr, 0);
	}

	@SuppressWarnings("unchecked")
	private void deliver(Object r)
	{
		// A raw ArrayList is a live ECG frame; it goes to live() and does not set mDelivered.
		if (r instanceof ArrayList)
		{
			live((ArrayList<Integer>) r);
			return;
		}
		// Set before dispatch, so even a type that matches no branch below counts as delivered.
		mDelivered = true;
		if (r instanceof EcgData)
		{
			mCallback.onEcgChanged((EcgData) r);
		}
		else if (r instanceof GluData)
		{
			mCallback.onGluChanged((GluData) r);
		}
		else if (r instanceof Spo2Data)
		{
			mCallback.onSpo2Changed((Spo2Data) r);
		}
		else if (r instanceof NibpData)
		{
			mCallback.onNibpChanged((NibpData) r);
		}
		else if (r instanceof TempData)
		{
			mCallback.onTempChanged((TempData) r);
		}
		else if (r instanceof UrineData)
		{
			mCallback.onUrineChanged((UrineData) r);
		}
		else if (r instanceof BloodfatData)
		{
			mCallback.onBFChanged((BloodfatData) r);
		}
		else if (r instanceof BodyData)
		{
			mCallback.onBodyChanged((BodyData) r);
		}
	}
}
