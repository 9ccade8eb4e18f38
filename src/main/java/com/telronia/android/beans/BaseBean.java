package com.telronia.android.beans;

/**
 * Plain server reply: code and msg.
 */
public class BaseBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Reply that also carries data (any JSON, kept as parsed).
     */
    public static class BaseBeanMessage {

        private int code;
        private String msg;
        private Object data;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getData() {
            return data == null ? null : String.valueOf(data);
        }
    }
}
