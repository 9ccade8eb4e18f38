package com.telronia.android.net;

/**
 * A network request that a progress dialog can cancel.
 */
public interface NetInterface
{
	public abstract void cancel();
}
