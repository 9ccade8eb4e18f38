/*
 * A checked exception that carries a numeric code next to its message; the three constants name
 * the codes, and toString prints both as FaceError[code] message.
 */
package com.telronia.android.com.baidu.api.fl.exception;

/**
 * 人脸识别在线API的错误
 */
public class FaceError extends Exception {
    // 网络请求失败
    public static final int NETWORK_ERROR = 1;
    // AccessToken获取失败或返回无法解析
    public static final int ACCESS_TOKEN_ERROR = 2;
    // 未配置API Key / Secret Key
    public static final int KEY_NOT_CONFIGURED = 3;

    private int errorCode;
    private String errorMessage;

    public FaceError(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, null);
    }

    /**
     * The message also goes to Exception, so getMessage returns the same text; cause may be null,
     * as the two-argument constructor passes.
     */
    public FaceError(int errorCode, String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "FaceError[" + errorCode + "] " + errorMessage;
    }
}
