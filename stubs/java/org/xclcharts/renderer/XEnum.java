// Stand-in for XCL-Charts (org.xclcharts): enums of the renderer.
package org.xclcharts.renderer;

public class XEnum
{
	public enum DotStyle
	{
		PRISMATIC, RECT
	}
}
