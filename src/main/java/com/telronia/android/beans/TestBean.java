/*
 * Keeps one static url, which starts as an empty string rather than null. Calling setUrl on any
 * instance therefore changes what the static getUrl() and every instance's toString() return.
 */
package com.telronia.android.beans;

public class TestBean {
    public static String url = "";

    public static String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        TestBean.url = url;
    }

    @Override
    public String toString() {
        return "TestBean{" +
                "url='" + url + '\'' +
                '}';
    }
}
