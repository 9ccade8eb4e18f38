// Stand-in for XCL-Charts (org.xclcharts): formats an axis label given as text.
package org.xclcharts.common;

public interface IFormatterTextCallBack
{
	String textFormatter(String value);
}
