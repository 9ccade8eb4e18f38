package com.telronia.android.model;

/**
 * A reference ECG case: its name, a description and the asset path of its trace image.
 */
public class CaseInfo
{
	private String mName;
	private String mDetail;
	private String mAssetPath;

	public CaseInfo(String name, String detail, String assetPath)
	{
		mName = name;
		mDetail = detail;
		mAssetPath = assetPath;
	}

	public String getName()
	{
		return mName;
	}

	public String getDetail()
	{
		return mDetail;
	}

	public String getAssetPath()
	{
		return mAssetPath;
	}
}
