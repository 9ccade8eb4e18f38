package com.ft.analysis.scan;

import android.content.Context;

/**
 * The session of {@link BLEController} over classic SPP only (no LE scan), for systems without
 * LE.
 */
public class BluetoothSPP extends BLEController
{
	public BluetoothSPP(Context context, ExchangeInterface callback, int mode)
	{
		super(context, callback, mode, null, false);
	}

	public void disable()
	{
		stop();
	}
}
