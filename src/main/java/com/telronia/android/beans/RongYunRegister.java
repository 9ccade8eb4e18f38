package com.telronia.android.beans;

/**
 * Reply of the chat token request.
 */
public class RongYunRegister {

    private int code;
    private String token;

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
