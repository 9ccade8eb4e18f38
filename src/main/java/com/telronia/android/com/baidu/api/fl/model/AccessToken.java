/*
 * Holds a token string and its expiry value, both fixed at construction; only the token has a
 * getter.
 */
package com.telronia.android.com.baidu.api.fl.model;

/**
 * 在线API返回的AccessToken
 */
public class AccessToken {
    private String accessToken;
    private int expiresIn;

    public AccessToken(String accessToken, int expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
