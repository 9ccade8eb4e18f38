package com.telronia.android.com.baidu.api.fl.model;

/**
 * 在线API返回的AccessToken
 */
public class AccessToken {
    private String accessToken;
    private int expiresIn;
    private long createTime;

    public AccessToken(String accessToken, int expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.createTime = System.currentTimeMillis();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public boolean hasExpired() {
        return System.currentTimeMillis() - createTime >= expiresIn * 1000L;
    }
}
