package com.telronia.android.beans;

/**
 * Reply of an avatar upload: code, msg and the URL of the stored image.
 */
public class UploadHeadImgBean {

    private int code;
    private String msg;
    private String icon;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getIcon() {
        return icon;
    }
}
