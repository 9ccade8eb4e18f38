package com.telronia.android.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own framework code under Robolectric (named in robolectric.properties).
 * The built-in shadow looks the TabWidget up in the Activity's content view, so a TabHost inflated before it is
 * attached (the ECG screen's SelectPage) would get none.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup
{
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec
	{
	}
}
