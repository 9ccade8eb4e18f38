package com.telronia.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import stub.device.SimulatedIdReader;

/**
 * The phone's OTG port (named in robolectric.properties): a simulated reader plugged in is listed by the USB manager,
 * and the bulk transfers of a connection to it reach it. The built-in shadow only records what the phone sends.
 */
@Implements(UsbDeviceConnection.class)
public class OtgPort extends ShadowUsbDeviceConnection
{
	private static final Map<String, SimulatedIdReader> plugged = new HashMap<>();

	@RealObject
	private UsbDeviceConnection connection;

	/** Plugs the reader in; the user allows the app to use it. */
	public static void plugIn(SimulatedIdReader reader)
	{
		plugged.put(reader.getUsbDevice().getDeviceName(), reader);
		shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(reader.getUsbDevice(), true);
	}

	@Implementation
	protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout)
	{
		SimulatedIdReader reader = plugged.get(((UsbDevice) ReflectionHelpers.getField(connection, "mDevice")).getDeviceName());
		return reader != null ? reader.bulkTransfer(endpoint, buffer, offset, length, timeout) : super.bulkTransfer(endpoint, buffer, offset, length, timeout);
	}

	@Implementation
	protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout)
	{
		return bulkTransfer(endpoint, buffer, 0, length, timeout);
	}
}
