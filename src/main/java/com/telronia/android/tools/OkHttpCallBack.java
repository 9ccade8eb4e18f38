/*
 * Result contract where subclasses must handle success and error, while progress updates are
 * optional and ignored by default.
 */
package com.telronia.android.tools;

public abstract class OkHttpCallBack<T>
{
	public void onProgress(int progress)
	{

	}

	public abstract void onSuccess(T t);

	public abstract void onError(int code,String rescode);

}
