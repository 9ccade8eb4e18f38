// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh.layout): how a footer follows the pull.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle
{
	/** Drawn at full size as it slides in. */
	Translate,
	/** Grows with the distance pulled. */
	Scale
}
