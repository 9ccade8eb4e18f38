package com.telronia.android.measure;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code. Robolectric's default shadow looks the tab widget up in the activity's
 * window, where a page's TabHost is not yet when the page is built (SelectPage), and answers null.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup
{
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec
	{
	}
}
