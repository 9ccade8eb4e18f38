package com.telronia.android.net;

import android.content.Context;

import com.mapbar.android.net.HttpHandler;

/**
 * The app's HTTP handler: a cancellable request for the progress dialog.
 */
public class YCHttpHandler extends HttpHandler implements NetInterface
{
	public YCHttpHandler(Context context)
	{
		super(context);
	}

	@Override
	public void cancel()
	{
		cancel(true);
	}
}
