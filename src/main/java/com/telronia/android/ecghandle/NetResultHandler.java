package com.telronia.android.ecghandle;

/**
 * Result of an upload started by UploadFileByHttp; called on the main thread.
 */
public interface NetResultHandler
{
	void onSuccess();

	void onFailed();
}
